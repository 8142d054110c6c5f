/*
 * Offers a grid of picture-based keyboard themes with a preview keyboard below it. A tap writes
 * the matching entries of seven image_theme string arrays through SessionManager and then shows
 * the preview panel with that background at partial opacity. onCreateView builds everything: the
 * ad setup when ads are not removed, the arrays, the thumbnail grid and the click handlers.
 * requestNewInterstitial reloads the ad, and slideUp and slideDown animate the preview panel in
 * and out. It differs from the hot-theme screen in its resource arrays, its twenty thumbnails and
 * the alpha it sets on the background.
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

public class ImagesThemeFragment extends Fragment {
    View view;
    RelativeLayout rl_parent;
    /**
     * Parallel lists indexed by the tapped grid position; each image_theme array must be at least
     * as long as the range of positions the grid can produce, or get(position) fails.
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
     * Exists only when ads were not removed at view creation; it is null otherwise.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Tap counter that decides when an ad may show; reset only after a display.
     */
    private int adCount = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle bundle) {
        view = inflater.inflate(R.layout.themes_layout, container, false);
        sessionManager = new SessionManager(getContext());
        // Constants.viewFlag is set to 2 on each view creation, matching the other theme screen.
        Constants.viewFlag = 2;
        // The ad is configured only when ads are not removed; the first load is requested
        // immediately, and each close triggers another load.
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
        // Twenty thumbnail drawables passed to the adapter beside the background and text-colour
        // lists.
        images = new Integer[]{
                R.drawable.keyboard_bg1,
                R.drawable.keyboard_bg2,
                R.drawable.keyboard_bg3,
                R.drawable.keyboard_bg4,
                R.drawable.keyboard_bg9,
                R.drawable.keyboard_bg12,
                R.drawable.keyboard_bg13,
                R.drawable.keyboard_bg14,
                R.drawable.keyboard_bg16,
                R.drawable.keyboard_bg17,
                R.drawable.keyboard_bg18,
                R.drawable.keyboard_bg19,
                R.drawable.keyboard_bg20,
                R.drawable.keyboard_bg21,
                R.drawable.keyboard_bg22,
                R.drawable.keyboard_bg23,
                R.drawable.keyboard_bg24,
                R.drawable.keyboard_bg25,
                R.drawable.keyboard_bg26,
                R.drawable.keyboard_bg27,
        };

        keyboardColorThemes = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_background)));
        keyTextColor = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_theme_foreground)));
        specialkeyTextColor = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_theme_special_key_foreground)));
        key_normal = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_theme_key_normal)));
        key_pressed = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_theme_key_pressed)));
        special_key_normal = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_theme_special_key_normal)));
        special_key_pressed = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.image_theme_special_key_pressed)));

        final GridView gridView = view.findViewById(R.id.color_palette);
        rl_parent = view.findViewById(R.id.rl_parent);
        latinKeyboardView = view.findViewById(R.id.keyboard);
        parent_keyboard = view.findViewById(R.id.parent_keyboard);
        ll_keyboard = view.findViewById(R.id.ll_keyboard);
        btn_close = view.findViewById(R.id.btn_close);
        btn_gift = view.findViewById(R.id.btn_gift);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        btn_gift.startAnimation(animation);

        // Popups are off and the listener below ignores every event, so the keyboard is only a
        // visual sample.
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
        // A tap first handles the ad, then stores the theme, refreshes the grid, shows the preview
        // and finally applies the background.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: the first tap gives adCount 1, which is odd, so no ad. The second gives
                // 2; a loaded ad is shown and the count drops to 0. If no ad is ready, the next
                // even count, 4, tries again.
                adCount = adCount + 1;
                if (!sessionManager.getRemoveAds()) {
                    if (adCount % 2 == 0) {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            // Requests the following ad straight after showing this one.
                            requestNewInterstitial();
                            adCount = 0;
                        }
                    }
                }
                // Every setting is read at the same position, so the tapped tile fixes background,
                // key text, special-key text and the normal and pressed key colours together.
                sessionManager.setBackgroundColor(keyboardColorThemes.get(position));
                sessionManager.setForegroundColor(keyTextColor.get(position));
                sessionManager.setSpecialKeyForegroundColor(specialkeyTextColor.get(position));
                sessionManager.setNormalKeyColor(key_normal.get(position));
                sessionManager.setPressedKeyColor(key_pressed.get(position));
                sessionManager.setSpecialNormalKeyColor(special_key_normal.get(position));
                sessionManager.setSpecialPressedKeyColor(special_key_pressed.get(position));
                // Grid items are rebound after the new values are stored.
                imagesThemesAdapter.notifyDataSetChanged();
                slideUp(parent_keyboard);
                // Redraws every key of the preview after the theme values have been written.
                latinKeyboardView.invalidateAllKeys();
                String background = sessionManager.getBackgroundColor();
                // The background string is treated as a drawable name in this package; if no
                // drawable has that name, the id is 0 and setBackgroundResource(0) removes the
                // background.
                int backgroundId = getResources().getIdentifier(background, "drawable", getActivity().getPackageName());
                ll_keyboard.setBackgroundResource(backgroundId);
                // setAlpha takes 0 to 255, so 87 gives about 34% opacity (87 / 255 ≈ 0.34) and
                // lets what lies behind the keyboard show through.
                ll_keyboard.getBackground().setAlpha(87);

            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only hides the preview panel and leaves the stored theme untouched.
                slideDown(parent_keyboard);
            }
        });
        return view;
    }

    /**
     * Sends a plain AdRequest to mInterstitialAd, which must already have been created.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    public void slideUp(View view) {
        view.setVisibility(View.VISIBLE);
        // Moves from one view-height below its place up to its layout position in 500 ms; a 250 px
        // panel starts 250 px down. Height 0 before layout means no visible slide.
        TranslateAnimation animate = new TranslateAnimation(
                0,
                0,
                view.getHeight(),
                0);
        animate.setDuration(500);
        // No fill-after, so the view returns to its layout position once the animation ends.
        animate.setFillAfter(false);
        view.startAnimation(animate);
    }

    public void slideDown(View view) {
        // Runs the reverse of slideUp, from the layout position down by the view's height.
        TranslateAnimation animate = new TranslateAnimation(
                0,
                0,
                0,
                view.getHeight());
        animate.setDuration(500);
        animate.setFillAfter(false);
        view.startAnimation(animate);
        // The view is set to GONE immediately after the animation starts, not when it ends.
        view.setVisibility(View.GONE);
    }
}
