/*
 * Shows a grid of key sounds. The sounds array holds raw resource names, and sound_names holds the
 * labels shown in the grid. Clicking a cell stores that sound's name in SessionManager, looks up
 * the matching raw resource and plays it once as a preview. When ad removal is not stored, every
 * tenth click shows an interstitial.
 */
package com.rallero.nepali.keyboard.fragments;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.rallero.nepali.keyboard.R;
import com.rallero.nepali.keyboard.adapter.SoundsAdapter;
import com.rallero.nepali.keyboard.utils.SessionManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SoundsFragment extends Fragment {

    /**
     * Parallel arrays: index i of sounds is the resource name for the label at index i of
     * sound_names, so both must keep the same order and length.
     */
    String[] sounds;
    String[] sound_names;
    RelativeLayout rl_parent;
    View view;

    SessionManager sessionManager;
    private InterstitialAd mInterstitialAd;
    private int adCount = 0;

    public SoundsFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.themes_layout, container, false);
        sessionManager = new SessionManager(getContext());

        // The interstitial exists only when removal was not stored at creation; the click handler
        // checks removal first, so it never reaches the ad in the other case.
        if (!sessionManager.getRemoveAds()) {
            mInterstitialAd = new InterstitialAd(getContext());

            mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();
                }
            });
            requestNewInterstitial();
        }

        // Seven entries each; SoundsAdapter receives both arrays, so the grid position lines up
        // with the stored name.
        sounds = new String[]{"default_sound", "tick", "water", "water2", "piano", "key_drop", "switch_btn"};
        sound_names = new String[]{"Default", "Tick", "Water", "Water Drop", "Piano Button", "Key Drop", "Switch"};


        rl_parent = view.findViewById(R.id.rl_parent);

        final GridView gridView = view.findViewById(R.id.color_palette);

        final SoundsAdapter soundsAdapter = new SoundsAdapter(getContext(), sound_names, sounds);
        gridView.setAdapter(soundsAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long rowId) {
                // Example: clicks 1 to 9 only advance the counter; click 10 shows the ad if it is
                // loaded and resets the counter to 0, so the next ad comes at the twentieth click
                // overall.
                adCount++;
                if (!sessionManager.getRemoveAds() && adCount % 10 == 0) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                    adCount = 0;
                }
                // Rebuilds the grid rows so the adapter can reflect the newly chosen sound.
                soundsAdapter.notifyDataSetChanged();

                sessionManager.setSoundName(sounds[position]);

                // Reads the name back from SessionManager and resolves it as a raw resource in
                // this package; getIdentifier returns 0 when no resource has that name.
                int id = getResources().getIdentifier(sessionManager.getSoundName(), "raw", getActivity().getPackageName());

                // A new player is created for each click and released in its completion listener,
                // so previews that overlap each hold their own player until they finish.
                MediaPlayer player = MediaPlayer.create(getActivity(), id);
                player.start();
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.release();
                    }
                });
            }
        });

        return view;
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
}
