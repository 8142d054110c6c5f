/*
 * Lists the available fonts, each row showing its display name drawn in its own typeface, with an
 * overlay on the row whose key equals the font saved in SessionManager.
 */
package com.rallero.nepali.keyboard.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallero.nepali.keyboard.R;
import com.rallero.nepali.keyboard.utils.SessionManager;

public class FontsAdapter extends BaseAdapter {
    /**
     * fonts_list holds the keys compared with the saved font, and fonts_name_list holds the labels
     * shown; both are read at the same position as fonts.
     */
    String[] fonts_list, fonts_name_list;
    Typeface[] fonts;
    SessionManager sessionManager;

    private Context mContext;

    public FontsAdapter(String[] fonts_list, String[] fonts_name_list, Typeface[] fonts, Context context) {
        this.fonts_list = fonts_list;
        this.fonts_name_list = fonts_name_list;
        this.fonts = fonts;
        mContext = context;
        sessionManager = new SessionManager(mContext);
    }

    @Override
    public int getCount() {
        // The count comes from the typeface array, so the two string arrays must be at least as
        // long.
        return fonts.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(mContext, R.layout.fonts_list, null);
            ViewHolder holder = new ViewHolder();
            holder.tv_font = view.findViewById(R.id.tv_font);
            holder.checked = view.findViewById(R.id.overlay);
            view.setTag(holder);
        }
        // The holder is always read back from the tag, so a new view and a recycled one take the
        // same path.
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.tv_font.setText(fonts_name_list[position]);
        holder.tv_font.setTypeface(fonts[position]);
        // Exact, case-sensitive comparison of the saved font with this row's key.
        if (sessionManager.getFont().equals(fonts_list[position])) {
            holder.checked.setVisibility(View.VISIBLE);
        } else {
            holder.checked.setVisibility(View.GONE);
        }
        return view;
    }

    public class ViewHolder {
        TextView tv_font;
        RelativeLayout checked;
    }
}
