/*
 * Shows a list of fonts rendered in their own typefaces and saves the chosen font's asset path in
 * SessionManager. onCreateView builds the display names, the loaded Typeface objects and the asset
 * path strings, and hands all three to FontsAdapter. A list click stores fonts[position] and
 * refreshes the list. It uses the same interstitial scheme as the color theme screen: the ad is
 * created only when ads are not removed and is shown on every second click once loaded.
 */
package com.rallero.nepali.keyboard.fragments;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rallero.nepali.keyboard.R;
import com.rallero.nepali.keyboard.adapter.FontsAdapter;
import com.rallero.nepali.keyboard.utils.SessionManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class FontsFragment extends Fragment {

    View view;
    ListView listView;
    SessionManager sessionManager;
    String[] fonts, fonts_names;
    private InterstitialAd mInterstitialAd;
    /**
     * Font clicks counted since the last shown ad; reset to 0 only when an ad is shown.
     */
    private int adCount = 0;
    Typeface[] fonts_typeface;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fonts_fragment, container, false);

        sessionManager = new SessionManager(getContext());
        // mInterstitialAd is left null when ads are removed; the click check tests getRemoveAds
        // first so it is never dereferenced then.
        if (!sessionManager.getRemoveAds()) {
            mInterstitialAd = new InterstitialAd(getContext());
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));

            // Set the AdListener.
            mInterstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {
                    requestNewInterstitial();

                }
            });

            // Load the interstitial.
            requestNewInterstitial();
        }

        listView = view.findViewById(R.id.list);
        // Labels shown in the list, matched to the typeface and path arrays by index.
        fonts_names = new String[]{"Default", "You Murderer", "Price Down", "Feast of Flesh Regular",
                "fighting spirit", "Rounded Text", "Dot Trail", "Skinny Drip", "Font 8", "Font 9", "Font 10", "Font 11"};


        // Each asset file is loaded into a Typeface once, when the view is created, so the adapter
        // can draw every row in its own font.
        fonts_typeface = new Typeface[]{Typeface.createFromAsset(getContext().getAssets(), "fonts/default.ttf"),
                Typeface.createFromAsset(getContext().getAssets(), "fonts/youmurdererbb.ttf"),
                Typeface.createFromAsset(getContext().getAssets(), "fonts/pricedown.ttf"),
                Typeface.createFromAsset(getContext().getAssets(), "fonts/fofbb_reg.otf"),
                Typeface.createFromAsset(getContext().getAssets(), "fonts/fighting_spirit.ttf"),
                Typeface.createFromAsset(getContext().getAssets(), "fonts/rount_text.ttf"),
                Typeface.createFromAsset(getContext().getAssets(), "fonts/dot_trail.ttf"),
                Typeface.createFromAsset(getContext().getAssets(), "fonts/skinny_drip.ttf")};

        // Asset paths in the same order as fonts_typeface; the path string, not the Typeface, is
        // what gets persisted.
        fonts = new String[]{"fonts/default.ttf", "fonts/youmurdererbb.ttf",
                "fonts/pricedown.ttf", "fonts/fofbb_reg.otf",
                "fonts/fighting_spirit.ttf",
                "fonts/rount_text.ttf",
                "fonts/dot_trail.ttf", "fonts/skinny_drip.ttf"};


        final FontsAdapter fontsAdapter = new FontsAdapter(fonts, fonts_names, fonts_typeface, getContext());
        listView.setAdapter(fontsAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // With adCount starting at 0, clicks 2, 4, 6 and so on try to show an ad, and a
                // shown ad restarts the count at 0.
                adCount++;
                if (!sessionManager.getRemoveAds() && adCount % 2 == 0 && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    requestNewInterstitial();
                    adCount = 0;
                }

                // Saves the relative asset path, for example "fonts/pricedown.ttf" for position 2.
                sessionManager.setFont(fonts[position]);
                // Rebinds the list rows after the saved font changes.
                fontsAdapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }

}
