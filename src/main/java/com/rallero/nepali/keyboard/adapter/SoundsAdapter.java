/*
 * Lists the keypress sounds by their display names and marks the row whose sound key equals the
 * sound name saved in SessionManager. soundNames supplies the labels and sounds supplies the keys
 * compared with the saved value, both read at the same position.
 */
package com.rallero.nepali.keyboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallero.nepali.keyboard.R;
import com.rallero.nepali.keyboard.utils.SessionManager;

public class SoundsAdapter extends BaseAdapter {
    private String[] soundNames;
    private String[] sounds;
    private Context mContext;
    private SessionManager sessionManager;

    public SoundsAdapter(Context context, String[] soundNames, String[] sounds) {
        this.soundNames = soundNames;
        this.sounds = sounds;
        this.mContext = context;
        sessionManager = new SessionManager(mContext);
    }

    @Override
    public int getCount() {
        // The count comes from the labels, so sounds must be at least as long as soundNames.
        return soundNames.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the label, not the key compared with the saved sound.
        return soundNames[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means a new row is inflated with a new holder; otherwise the holder in the
        // tag is reused.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.sounds_item, null);
            viewHolder = new ViewHolder();
            // ivColor is looked up but never filled in; only the label and the check are bound.
            viewHolder.ivColor = view.findViewById(R.id.color);
            viewHolder.checked = view.findViewById(R.id.checked);
            viewHolder.tv_soundName = view.findViewById(R.id.tv_soundName);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tv_soundName.setText(soundNames[position]);
        // The check compares the key in sounds with the saved value, not the label shown.
        if(sessionManager.getSoundName().equals(sounds[position])){
            viewHolder.checked.setVisibility(View.VISIBLE);
        }else {
            viewHolder.checked.setVisibility(View.GONE);
        }
        return view;
    }

    private static class ViewHolder {
            TextView tv_soundName;
            ImageView ivColor;
            ImageView checked;
    }
}
