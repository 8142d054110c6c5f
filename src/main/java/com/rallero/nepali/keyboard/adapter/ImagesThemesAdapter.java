/*
 * Fills a grid of background image themes. Each cell loads its image through Picasso, and a check
 * mark appears when the saved background value in SessionManager equals the theme string at the
 * same position in keyboardColorThemes. Cells are recycled through a view holder kept in the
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

public class ImagesThemesAdapter extends BaseAdapter {
    /**
     * Drawable ids, one per cell; this array sets the count.
     */
    private Integer[] backgroundImages;
    /**
     * Read at the same position as backgroundImages, so it needs at least as many entries.
     */
    private ArrayList<String> keyboardColorThemes;
    private ArrayList<String> textColors;
    private Context mContext;
    private SessionManager sessionManager;

    public ImagesThemesAdapter(Context context, ArrayList<String> keyboardColorThemes,Integer[] backgroundImages, ArrayList<String> textColors) {
        this.backgroundImages = backgroundImages;
        this.keyboardColorThemes = keyboardColorThemes;
        this.textColors = textColors;
        this.mContext = context;
        sessionManager = new SessionManager(mContext);
    }

    @Override
    public int getCount() {
        return backgroundImages.length;
    }

    @Override
    public Object getItem(int position) {
        return backgroundImages[position];
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.image_themes_item, null);
            viewHolder = new ViewHolder();
            viewHolder.ivTheme = view.findViewById(R.id.color);
            viewHolder.checked = view.findViewById(R.id.checked);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Picasso loads the drawable into the cell's image view; the recycled holder means the
        // same image view gets each new load.
        Picasso.with(mContext).load(backgroundImages[position]).into(viewHolder.ivTheme);
        // Unlike ColorThemesAdapter, neither side is uppercased, so the match is exact and
        // case-sensitive.
        if(sessionManager.getBackgroundColor().equals(keyboardColorThemes.get(position))){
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
