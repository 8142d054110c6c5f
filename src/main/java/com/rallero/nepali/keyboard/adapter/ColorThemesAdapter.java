/*
 * Fills a grid of colour swatches for the keyboard background. Each cell loads its swatch drawable
 * through Picasso and shows a check mark when the saved background colour from SessionManager
 * equals the colour at the same position. Cells are recycled through a view holder kept in the
 * view's tag.
 */
package com.rallero.nepali.keyboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rallero.nepali.keyboard.R;
import com.rallero.nepali.keyboard.utils.SessionManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ColorThemesAdapter extends BaseAdapter {
    private Integer[] swatches;
    private ArrayList<String> bgColors;
    private Context mContext;
    private SessionManager sessionManager;

    /**
     * bgColors must have at least as many entries as swatches, because getView indexes
     * it by the same position. textColors is accepted but not stored.
     */
    public ColorThemesAdapter(Context context, ArrayList<String> bgColors, Integer[] swatches, ArrayList<String> textColors) {
        this.swatches = swatches;
        this.bgColors = bgColors;
        this.mContext = context;
        sessionManager = new SessionManager(mContext);
    }

    @Override
    public int getCount() {
        // The swatch array alone sets the count, so bgColors is only read at positions below
        // swatches.length.
        return swatches.length;
    }

    @Override
    public Object getItem(int position) {
        return swatches[position];
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means a new cell; otherwise the holder stored in the tag is reused, and both
        // branches rebind image and check below.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.color_palette_item, null);
            viewHolder = new ViewHolder();
            viewHolder.ivTheme = view.findViewById(R.id.color);
            viewHolder.checked = view.findViewById(R.id.checked);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Picasso.with(mContext).load(swatches[position]).into(viewHolder.ivTheme);
        // Only the list entry is uppercased, so the stored value must already be uppercase to
        // match: "#ff0000" in the list matches a stored "#FF0000" but not a stored "#ff0000".
        if(sessionManager.getBackgroundColor().equals(bgColors.get(position).toUpperCase())){
            viewHolder.checked.setVisibility(View.VISIBLE);
        }else {
            viewHolder.checked.setVisibility(View.GONE);
        }
        return view;
    }

    private static class ViewHolder {
        ImageView ivTheme;
        ImageView checked;
    }
}
