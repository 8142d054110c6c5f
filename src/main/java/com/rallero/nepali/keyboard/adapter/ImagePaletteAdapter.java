/*
 * Fills a grid of background image thumbnails from drawable resource ids. A cell shows a check
 * mark when the saved background value in SessionManager equals the image name at the same
 * position. ColorThemesAdapter compares the same saved value against colour strings.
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

import java.util.ArrayList;

public class ImagePaletteAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<Integer> mImages;
    private SessionManager sessionManager;
    private ArrayList<String> mImagesNames;

    public ImagePaletteAdapter(Context c, ArrayList<Integer> mThumbImages,ArrayList<String> mImagesNames) {
        this.mImages = mThumbImages;
        this.mImagesNames = mImagesNames;
        this.mContext = c;
        sessionManager = new SessionManager(mContext);
    }

    @Override
    public int getCount() {
        // The count comes from the image list, so mImagesNames must have at least as many entries.
        return mImages.size();
    }

    @Override
    public Object getItem(int position) {
        return mImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new cell is inflated and given a holder; a recycled cell reuses the holder from its
        // tag.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.image_palette_item, null);
            viewHolder = new ViewHolder();
            viewHolder.bg_image = view.findViewById(R.id.bg_image);
            viewHolder.checked = view.findViewById(R.id.checked);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Loads the drawable directly on the calling thread, unlike the Picasso loading in the
        // theme adapters.
        viewHolder.bg_image.setImageResource(mImages.get(position));
        // Exact comparison, with no case change.
        if(sessionManager.getBackgroundColor().equals(mImagesNames.get(position))){
            viewHolder.checked.setVisibility(View.VISIBLE);
        }else {
            viewHolder.checked.setVisibility(View.GONE);
        }
        return view;
    }

    private static class ViewHolder {
        ImageView bg_image;
        ImageView checked;
    }
}
