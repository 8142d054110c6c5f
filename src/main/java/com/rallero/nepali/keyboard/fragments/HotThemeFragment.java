/*
 * Shows a grid of sample keyboard themes and a preview keyboard. Tapping a tile stores that
 * theme's seven colour or drawable strings through SessionManager, then slides the preview panel
 * up with the chosen background applied. onCreateView loads the parallel string arrays, wires the
 * grid and close button, and, unless ads were removed, prepares an interstitial ad that can show
 * on every second tap. The grid click is the only path that writes settings; slideUp and slideDown
 * only move the preview panel.
 */
package com.rallero.nepali.keyboard.fragments;

import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.keyboard.LatinKeyboard;
import com.android.keyboard.LatinKeyboardView;
import com.rallero.nepali.keyboard.R;
import com.rallero.nepali.keyboard.adapter.ImagesThemesAdapter;
import com.rallero.nepali.keyboard.utils.Constants;
import com.rallero.nepali.keyboard.utils.SessionManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;

public class HotThemeFragment extends Fragment {
    View view;
    RelativeLayout rl_parent;
    /**
     * These seven lists are all read with the same grid position, so every resource array needs an
     * entry at each position the adapter can report; a shorter array makes get(position) throw
     * IndexOutOfBoundsException.
     */
    private ArrayList<String> keyboardColorThemes;
    private ArrayList<String> keyTextColor;
    private ArrayList<String> specialkeyTextColor;
    private ArrayList<String> key_normal;
    private ArrayList<String> key_pressed;
    private ArrayList<String> special_key_normal;
    private ArrayList<String> special_key_pressed;
    Integer[] images;
    String[] images_names;
    SessionManager sessionManager;
    RelativeLayout parent_keyboard;
    LinearLayout ll_keyboard;
    private LatinKeyboardView latinKeyboardView;
    ImageView btn_close, btn_gift;
    /**
     * Created only in onCreateView when ads are not removed, otherwise it stays null, and
     * requestNewInterstitial needs it to exist.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Counts grid taps since the last ad actually shown.
     */
    private int adCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle bundle) {
        view = inflater.inflate(R.layout.themes_layout, container, false);
        sessionManager = new SessionManager(getContext());
        // Constants.viewFlag is set to 2 on each view creation, before anything else reads it.
        Constants.viewFlag = 2;
        if (!sessionManager.getRemoveAds()) {
            //Initialize ads
            mInterstitialAd = new InterstitialAd(this.getContext());
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    requestNewInterstitial();
                }
            });
            requestNewInterstitial();
        }
        // Eight thumbnail drawables handed to the adapter together with the background and
        // text-colour lists.
        images = new Integer[]{R.drawable.hot_sample1, R.drawable.hot_sample2, R.drawable.hot_sample3, R.drawable.hot_sample4, R.drawable.hot_sample5, R.drawable.hot_sample6, R.drawable.hot_sample7, R.drawable.hot_sample8};

        keyboardColorThemes = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.hot_theme_background)));
        keyTextColor = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.hot_theme_foreground)));
        specialkeyTextColor = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.hot_theme_special_key_foreground)));
        key_normal = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.hot_theme_key_normal)));
        key_pressed = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.hot_theme_key_pressed)));
        special_key_normal = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.hot_theme_special_key_normal)));
        special_key_pressed = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.hot_theme_special_key_pressed)));

        final GridView gridView = view.findViewById(R.id.color_palette);
        rl_parent = view.findViewById(R.id.rl_parent);
        latinKeyboardView = view.findViewById(R.id.keyboard);
        parent_keyboard = view.findViewById(R.id.parent_keyboard);
        ll_keyboard = view.findViewById(R.id.ll_keyboard);
        btn_close = view.findViewById(R.id.btn_close);
        btn_gift = view.findViewById(R.id.btn_gift);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        btn_gift.startAnimation(animation);

        // With popups off and every callback of the listener below empty, taps and swipes on the
        // preview keyboard produce nothing.
        latinKeyboardView.setPreviewEnabled(false);
        LatinKeyboard latinKeyboard = new LatinKeyboard(getActivity(), R.xml.qwerty, R.integer.keyboard_normal);
        latinKeyboardView.setKeyboard(latinKeyboard);
        latinKeyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {

            }

            @Override
            public void onPress(int primaryCode) {
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void onText(CharSequence text) {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }
        });

        final ImagesThemesAdapter imagesThemesAdapter = new ImagesThemesAdapter(getContext(), keyboardColorThemes, images, keyTextColor);
        gridView.setAdapter(imagesThemesAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: tap 1 makes adCount 1 (odd, no ad); tap 2 makes it 2, and if an ad is
                // loaded it is shown and the count returns to 0. If nothing is loaded on tap 2,
                // the count stays 2, tap 3 is odd and skipped, and tap 4 tries again. With ads
                // removed the count only grows.
                adCount = adCount + 1;
                if (!sessionManager.getRemoveAds()) {
                    if (adCount % 2 == 0) {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            // Loading of the next ad starts at once; onAdClosed requests another
                            // when the ad is dismissed.
                            requestNewInterstitial();
                            adCount = 0;
                        }
                    }
                }
                // All seven settings come from one index, so a tap replaces the whole theme, not
                // just the background.
                sessionManager.setBackgroundColor(keyboardColorThemes.get(position));
                sessionManager.setForegroundColor(keyTextColor.get(position));
                sessionManager.setSpecialKeyForegroundColor(specialkeyTextColor.get(position));
                sessionManager.setNormalKeyColor(key_normal.get(position));
                sessionManager.setPressedKeyColor(key_pressed.get(position));
                sessionManager.setSpecialNormalKeyColor(special_key_normal.get(position));
                sessionManager.setSpecialPressedKeyColor(special_key_pressed.get(position));
                imagesThemesAdapter.notifyDataSetChanged();
                slideUp(parent_keyboard);
                latinKeyboardView.invalidateAllKeys();
                String background = sessionManager.getBackgroundColor();
                // The stored background string is looked up as a drawable name in this package;
                // getIdentifier returns 0 if none matches, and setBackgroundResource(0) then
                // clears the background.
                int backgroundId = getResources().getIdentifier(background, "drawable", getActivity().getPackageName());
                ll_keyboard.setBackgroundResource(backgroundId);
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slideDown(parent_keyboard);
            }
        });
        return view;
    }

    /**
     * Builds a default AdRequest and loads it into mInterstitialAd.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    public void slideUp(View view) {
        view.setVisibility(View.VISIBLE);
        // Starts offset down by the view's own height and moves to its layout position over 500
        // ms, e.g. a 300 px panel starts 300 px lower. If the view has not been laid out,
        // getHeight() is 0 and there is no offset.
        TranslateAnimation animate = new TranslateAnimation(
                0,
                0,
                view.getHeight(),
                0);
        animate.setDuration(500);
        // With fillAfter false no transform remains, so the view ends at its normal layout
        // position.
        animate.setFillAfter(false);
        view.startAnimation(animate);
    }

    public void slideDown(View view) {
        TranslateAnimation animate = new TranslateAnimation(
                0,
                0,
                0,
                view.getHeight());
        animate.setDuration(500);
        animate.setFillAfter(false);
        view.startAnimation(animate);
        // GONE is set right after startAnimation, so the view gives up its layout space at once.
        view.setVisibility(View.GONE);
    }


}
