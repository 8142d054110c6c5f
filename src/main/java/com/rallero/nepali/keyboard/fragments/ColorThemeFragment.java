/*
 * Lets the user pick a keyboard color theme from a grid of swatches and previews the result on a
 * keyboard view inside the same layout. onCreateView loads seven parallel string arrays from
 * resources, and a grid click at position p writes entry p of each array into SessionManager, then
 * slides up, redraws and recolors the preview. An interstitial ad is created only when
 * SessionManager reports ads are not removed. The ad is reloaded after it closes and after it is
 * shown, and it is shown on every second swatch click when one is loaded.
 */
package com.rallero.nepali.keyboard.fragments;

import android.graphics.Color;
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
import com.rallero.nepali.keyboard.adapter.ColorThemesAdapter;
import com.rallero.nepali.keyboard.utils.Constants;
import com.rallero.nepali.keyboard.utils.SessionManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;

public class ColorThemeFragment extends Fragment {
    SessionManager sessionManager;
    RelativeLayout rl_parent,parent_keyboard;
    private LatinKeyboardView latinKeyboardView;
    View view;
    /**
     * Parallel lists indexed by grid position, so each resource array must have at least as many
     * entries as the grid has cells, or a click will index past its end.
     */
    private ArrayList<String> keyboardColorThemes,key_normal, key_pressed, special_key_normal, special_key_pressed, specialkeyTextColor,keyTextColor;
    LinearLayout ll_keyboard;
    ImageView btn_close, btn_gift;
    private InterstitialAd mInterstitialAd;
    /**
     * Swatch clicks counted since the last shown ad; reset to 0 only when an ad is actually shown.
     */
    private int adCount = 0;

    Integer[] images;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.themes_layout, container, false);
        sessionManager = new SessionManager(getContext());

        Constants.viewFlag  = 1;
        // Create the interstitial.
        if (!sessionManager.getRemoveAds()) {
            mInterstitialAd = new InterstitialAd(getContext());
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));

            // Set the AdListener.
            mInterstitialAd.setAdListener(new AdListener() {
                // Reloading on close keeps an ad ready for the next qualifying click.
                public void onAdClosed() {
                    requestNewInterstitial();

                }
            });

            // Load the interstitial.
            requestNewInterstitial();
        }



        // Twenty-one swatch drawables handed to the adapter together with the background and text
        // color lists, matched by index.
        images = new Integer[]{R.drawable.color_1, R.drawable.color_2, R.drawable.color_3, R.drawable.color_4,
                R.drawable.color_5, R.drawable.color_6, R.drawable.color_7, R.drawable.color_8,
                R.drawable.color_9, R.drawable.color_10, R.drawable.color_11, R.drawable.color_12,
                R.drawable.color_13, R.drawable.color_14, R.drawable.color_15, R.drawable.color_16,
                R.drawable.color_17, R.drawable.color_18, R.drawable.color_19, R.drawable.color_20,
                R.drawable.color_21};



        keyboardColorThemes = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.background)));
        keyTextColor = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.foreground)));
        specialkeyTextColor = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.special_key_foreground)));

        key_normal = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.key_normal)));
        key_pressed = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.key_pressed)));
        special_key_normal = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.special_key_normal)));
        special_key_pressed = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.special_key_pressed)));

        final GridView gridView = view.findViewById(R.id.color_palette);
        final ColorThemesAdapter colorThemesAdapter = new ColorThemesAdapter(getContext(), keyboardColorThemes, images, keyTextColor);
        gridView.setAdapter(colorThemesAdapter);


        rl_parent = view.findViewById(R.id.rl_parent);
        latinKeyboardView = view.findViewById(R.id.keyboard);
        parent_keyboard = view.findViewById(R.id.parent_keyboard);
        ll_keyboard = view.findViewById(R.id.ll_keyboard);
        btn_close = view.findViewById(R.id.btn_close);
        btn_gift = view.findViewById(R.id.btn_gift);


        Animation shake= AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        btn_gift.startAnimation(shake); //to start animation


        // The keyboard here is only a preview, so key popups are turned off.
        latinKeyboardView.setPreviewEnabled(false);

        LatinKeyboard qwerty = new LatinKeyboard(getActivity(), R.xml.qwerty, R.integer.keyboard_normal);
        latinKeyboardView.setKeyboard(qwerty);

        // Every callback is empty, so touching the preview keyboard produces no input.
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


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Example: click 1 makes adCount 1 (odd, no ad); click 2 makes it 2 and shows an
                // ad if loaded, then resets to 0. If no ad was loaded at 2, click 3 gives 3 and
                // the next try is at 4.
                adCount++;
                if (!sessionManager.getRemoveAds() && adCount % 2 == 0 && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    requestNewInterstitial();
                    adCount = 0;
                }

                // All seven theme values are saved from the same index, keeping background, text
                // and key colors of one theme together.
                sessionManager.setBackgroundColor(keyboardColorThemes.get(position));
                sessionManager.setForegroundColor(keyTextColor.get(position));
                sessionManager.setSpecialKeyForegroundColor(specialkeyTextColor.get(position));

                sessionManager.setNormalKeyColor(key_normal.get(position));
                sessionManager.setPressedKeyColor(key_pressed.get(position));
                sessionManager.setSpecialNormalKeyColor(special_key_normal.get(position));
                sessionManager.setSpecialPressedKeyColor(special_key_pressed.get(position));


                // Shows the preview panel if the close button had hidden it.
                slideUp(parent_keyboard);

                // Redraws the keys so the preview picks up the newly stored colors.
                latinKeyboardView.invalidateAllKeys();
                // Color.parseColor throws IllegalArgumentException if the stored background string
                // is not a color it accepts.
                ll_keyboard.setBackgroundColor(Color.parseColor(sessionManager.getBackgroundColor()));
                // Makes the grid rebind its cells after the saved theme changes.
                colorThemesAdapter.notifyDataSetChanged();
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
     * Builds a fresh request each time; callers reach it only when mInterstitialAd was created.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }

    // slide the view from below itself to the current position
    public void slideUp(View view){
        view.setVisibility(View.VISIBLE);
        // Starts the view one full height below its place and moves it to offset 0 over 500 ms;
        // with fill-after off, the view ends at its laid-out position.
        TranslateAnimation animate = new TranslateAnimation(0,0, view.getHeight(),0);
        animate.setDuration(500);
        animate.setFillAfter(false);
        view.startAnimation(animate);
    }

    // slide the view from its current position to below itself
    public void slideDown(View view){

        // Moves from offset 0 to one height down over 500 ms, and the view is set to GONE right
        // after the animation starts.
        TranslateAnimation animate = new TranslateAnimation(0,0,0, view.getHeight());
        animate.setDuration(500);
        animate.setFillAfter(false);
        view.startAnimation(animate);
        view.setVisibility(View.GONE);
    }
}
