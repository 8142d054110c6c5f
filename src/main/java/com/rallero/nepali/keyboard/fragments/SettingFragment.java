/*
 * Builds the keyboard settings screen and keeps it in step with the preferences stored through
 * SessionManager. When the view is created, init paints each row's icon from the stored value, and
 * each row click flips that value and swaps the icon to match. The screen can also open the system
 * keyboard picker and start the purchase of the ad-removal product through BillingProcessor, whose
 * callbacks store the removal flag. When removal is not stored at creation time, a banner and an
 * interstitial are loaded. The five toggle rows share one counter that shows the interstitial on
 * every second click.
 */
package com.rallero.nepali.keyboard.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.rallero.nepali.keyboard.R;
import com.rallero.nepali.keyboard.utils.SessionManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * Acts as its own click listener for every clickable row and as the billing handler passed to bp,
 * so both kinds of callback arrive on the methods below.
 */
public class SettingFragment extends Fragment implements View.OnClickListener, BillingProcessor.IBillingHandler {
    View view;
    /**
     * Plain ImageViews used as checkboxes: they hold no checked state, so the stored preference is
     * the only source of truth and the icon is only a picture of it.
     */
    ImageView checkbox_suggestions, checkBoxAutoCapitalize, checkBoxPopup, checkBoxSound, checkBoxVibrate, checkbox_voice;
    BillingProcessor bp;
    /**
     * Snapshot of the stored removal flag taken in onCreateView; it decides whether ads load for
     * this view, while onClick reads SessionManager afresh each time.
     */
    Boolean removeAds;
    TextView tv_change_keyboard;
    PackageManager pm;
    RelativeLayout rl_auto_capitalize, rl_suggestions, rl_vibrate, rl_voice, rl_popup, rl_sound;

    LinearLayout ll_remove_ads;

    SessionManager sessionManager;
    private InterstitialAd mInterstitialAd;
    private int flag = 0;
    /**
     * One counter shared by all five toggle rows, so clicks on different rows add up toward the
     * same interstitial.
     */
    private int adCount = 0;
    Dialog dialog;
    boolean isInstalled = false;

    /**
     * Product id both sent to the purchase flow and matched against owned products when purchase
     * history is restored.
     */
    static final String ITEM_SKU = "com.rallero.nepali.keyboard.ads.remove";

    public SettingFragment() {
        // Required empty public constructor
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        view = inflater.inflate(R.layout.tab1fragment, container, false);

        sessionManager = new SessionManager(getContext());
        pm = getActivity().getPackageManager();

        // Passing this registers the fragment as the receiver of the purchase, restore, error and
        // initialized callbacks.
        bp = new BillingProcessor(getContext(), "YOUR_GOOGLE_PLAY_LICENSE_KEY", this);
        removeAds = sessionManager.getRemoveAds();

        checkBoxAutoCapitalize = view.findViewById(R.id.checkbox_auto_capitalize);
        checkbox_suggestions = view.findViewById(R.id.checkbox_suggestions);
        checkBoxPopup = view.findViewById(R.id.checkbox_popup);
        checkBoxSound = view.findViewById(R.id.checkbox_sound);
        checkBoxVibrate = view.findViewById(R.id.checkbox_vibrate);
        tv_change_keyboard = view.findViewById(R.id.tv_change_keyboard);
        ll_remove_ads = view.findViewById(R.id.ll_remove_ads);

        rl_auto_capitalize = view.findViewById(R.id.rl_auto_capitalize);
        rl_suggestions = view.findViewById(R.id.rl_suggestions);
        rl_vibrate = view.findViewById(R.id.rl_vibrate);
        rl_popup = view.findViewById(R.id.rl_popup);
        rl_sound = view.findViewById(R.id.rl_sound);

        // Must run after the view lookups above, because init writes icons into those ImageViews.
        init();

        rl_auto_capitalize.setOnClickListener(this);
        rl_suggestions.setOnClickListener(this);
        rl_vibrate.setOnClickListener(this);
        rl_popup.setOnClickListener(this);
        rl_sound.setOnClickListener(this);
        ll_remove_ads.setOnClickListener(this);
        tv_change_keyboard.setOnClickListener(this);

        // With ads on, both ad types load. With removal already stored, the remove-ads row is
        // hidden because there is nothing left to buy.
        if (!removeAds) {
            initAdView();
            initInterstitial();

        } else {
            ll_remove_ads.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * Reads the id of the current default input method, which has the form package/service class,
     * and checks whether it contains this app's package name. It is therefore true only when this
     * app's keyboard is the active default, not merely when it is enabled.
     */
    public boolean isInputMethodEnabled() {
        final String defaultInputMethod =
                Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);

        // Your Input methods Id => <Package name>/<Complete path of your input method>
        if (defaultInputMethod.contains(getContext().getPackageName())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Every toggle row follows the same steps: advance
        // the ad counter, then flip one preference and its icon.
        switch (view.getId()) {

            case R.id.ll_remove_ads:
                // Starts the Play purchase flow; the outcome comes back through onProductPurchased
                // or onBillingError, not as a return value.
                bp.purchase(getActivity(), ITEM_SKU);
                break;
            case R.id.tv_change_keyboard:
                showInputMethodPicker();
                break;
            case R.id.rl_auto_capitalize:
                // Example: the first toggle click makes adCount 1 (odd, no ad); the second makes
                // it 2, shows the ad if loaded and resets it to 0. The reset happens even when the
                // ad is not loaded yet, so that turn is skipped. The removal check comes first, so
                // the interstitial is not touched once removal is stored.
                adCount++;
                if (!sessionManager.getRemoveAds() && adCount % 2 == 0) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                    adCount = 0;
                }
                // Writes the negation of the stored value, then sets the icon for the new value:
                // filled means on and outline means off, the same mapping init uses.
                if (sessionManager.isAutoCapitalize()) {
                    sessionManager.setAutoCapitalize(false);
                    checkBoxAutoCapitalize.setImageResource(R.drawable.ic_check_box_outline);
                } else {
                    sessionManager.setAutoCapitalize(true);
                    checkBoxAutoCapitalize.setImageResource(R.drawable.ic_check_box);
                }
                break;

            case R.id.rl_popup:
                adCount++;
                if (!sessionManager.getRemoveAds() && adCount % 2 == 0) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                    adCount = 0;
                }
                if (sessionManager.getPopup()) {
                    sessionManager.setPopup(false);
                    checkBoxPopup.setImageResource(R.drawable.ic_check_box_outline);
                } else {
                    sessionManager.setPopup(true);
                    checkBoxPopup.setImageResource(R.drawable.ic_check_box);

                }
                break;
            case R.id.rl_sound:
                adCount++;
                if (!sessionManager.getRemoveAds() && adCount % 2 == 0) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                    adCount = 0;
                }
                if (sessionManager.getSound()) {
                    sessionManager.setSound(false);
                    checkBoxSound.setImageResource(R.drawable.ic_check_box_outline);
                } else {
                    sessionManager.setSound(true);
                    checkBoxSound.setImageResource(R.drawable.ic_check_box);
                }
                break;
            case R.id.rl_suggestions:
                adCount++;
                if (!sessionManager.getRemoveAds() && adCount % 2 == 0) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                    adCount = 0;
                }
                if (sessionManager.isSuggestionEnabled()) {
                    sessionManager.setSuggestion(false);
                    checkbox_suggestions.setImageResource(R.drawable.ic_check_box_outline);
                } else {
                    sessionManager.setSuggestion(true);
                    checkbox_suggestions.setImageResource(R.drawable.ic_check_box);
                }

                break;
            case R.id.rl_vibrate:
                adCount++;
                if (!sessionManager.getRemoveAds() && adCount % 2 == 0) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                    adCount = 0;
                }
                if (sessionManager.getVibration()) {
                    sessionManager.setVibration(false);
                    checkBoxVibrate.setImageResource(R.drawable.ic_check_box_outline);
                } else {
                    sessionManager.setVibration(true);
                    checkBoxVibrate.setImageResource(R.drawable.ic_check_box);

                }
                break;
            default:
                break;

        }
    }

    /**
     * Initializes the ads SDK with the app id and starts the banner load. The banner stays GONE
     * until onAdLoaded makes it visible, so a failed load leaves no empty space and is only
     * logged.
     */
    private void initAdView() {
        MobileAds.initialize(getContext(), getString(R.string.app_id));

        AdView mAdView = view.findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
        mAdView.setVisibility(View.GONE);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.d("SettingFragment", "onAdFailedToLoad: " + errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);

            }
        });
    }


    /**
     * Creates the interstitial and loads the first ad immediately. The close listener requests a
     * fresh ad after each showing, because a shown interstitial must be reloaded before it can
     * show again.
     */
    private void initInterstitial() {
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

    /**
     * Copies each of the five stored booleans onto its icon, using filled for true and outline for
     * false.
     */
    private void init() {
        if (sessionManager.isAutoCapitalize()) {
            checkBoxAutoCapitalize.setImageResource(R.drawable.ic_check_box);
        } else {
            checkBoxAutoCapitalize.setImageResource(R.drawable.ic_check_box_outline);
        }

        if (sessionManager.isSuggestionEnabled()) {
            checkbox_suggestions.setImageResource(R.drawable.ic_check_box);
        } else {
            checkbox_suggestions.setImageResource(R.drawable.ic_check_box_outline);
        }
        if (sessionManager.getPopup()) {
            checkBoxPopup.setImageResource(R.drawable.ic_check_box);
        } else {
            checkBoxPopup.setImageResource(R.drawable.ic_check_box_outline);
        }

        if (sessionManager.getSound()) {
            checkBoxSound.setImageResource(R.drawable.ic_check_box);
        } else {
            checkBoxSound.setImageResource(R.drawable.ic_check_box_outline);
        }

        if (sessionManager.getVibration()) {
            checkBoxVibrate.setImageResource(R.drawable.ic_check_box);
        } else {
            checkBoxVibrate.setImageResource(R.drawable.ic_check_box_outline);
        }

    }

    /**
     * Opens the system dialog for switching keyboards; when the service cannot be obtained,
     * nothing happens.
     */
    private void showInputMethodPicker() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showInputMethodPicker();
        }
    }


    /**
     * Loads into mInterstitialAd, so it relies on initInterstitial having created that object.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Stores removal for any purchased product id. onClick reads the stored flag, so interstitials
     * stop at once, while the banner and the remove-ads row change only when the view is next
     * created.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        sessionManager.setRemoveAds(true);
    }

    @Override
    public void onPurchaseHistoryRestored() {
        // Scans the SKUs the billing library reports as owned and stores removal when ITEM_SKU is
        // among them. Nothing here sets the flag back to false.
        for (String sku : bp.listOwnedProducts())
            if (sku.equals(ITEM_SKU)) {
                removeAds = true;
                sessionManager.setRemoveAds(removeAds);
            }
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // Billing errors are only logged; no state changes and no message reaches the user.
        Log.d("MainActivity Billing", "onBillingError: " + Integer.toString(errorCode));
    }

    @Override
    public void onBillingInitialized() {
    }
}
