/*
 * A custom action bar that inflates its child views, shakes a gift icon, and loads a full-screen
 * interstitial ad unless the stored remove-ads flag is set. All three constructors funnel into
 * init, which wires both tappable images to this view's onClick. A gift tap shows the ad if one
 * has finished loading. Closing the ad triggers a reload, so later taps can show another. A tap on
 * the second image opens a list dialog that leads to rating, sharing or an about dialog.
 */
package com.rallero.nepali.keyboard.utils;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallero.nepali.keyboard.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class ActionbarView extends RelativeLayout implements View.OnClickListener {

	private ImageView gift_box;
	private ImageView view_actionbar_second;
	private ImageView secondImageView;
	private TextView titleTextView;
	private InterstitialAd mInterstitialAd;
	/**
	 * Read once in init to decide whether to build the ad, and again on each gift tap.
	 */
	SessionManager sessionManager;

	public ActionbarView(Context context) {
		super(context);
		init(context);
	}

	public ActionbarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ActionbarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Passing this as the root attaches the layout as children of this view, so the lookups
		// below find them.
		View view = inflate(context, R.layout.view_actionbar, this);
		gift_box =view.findViewById(R.id.gift_box);
		view_actionbar_second = view.findViewById(R.id.view_actionbar_second);
		// Same view as view_actionbar_second, looked up a second time.
		secondImageView = view.findViewById(R.id.view_actionbar_second);
		titleTextView = view.findViewById(R.id.view_actionbar_title);
		sessionManager= new SessionManager(context);
		// The animation is loaded and started only here, once per construction.
		Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
		gift_box.startAnimation(shake); // starts animation

		// getRemoveAds returns a boxed value read from preferences, so this is true when the flag
		// is stored false or was never stored. The ad object is created only in this branch.
		if(sessionManager.getRemoveAds().equals(false)) {
			mInterstitialAd = new InterstitialAd(context);
			mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
			// Reloading on close gives the next gift tap a fresh ad, since an interstitial that
			// has been shown is not shown again.
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					requestNewInterstitial();
				}
			});

			requestNewInterstitial();
		}
		gift_box.setOnClickListener(this);
		view_actionbar_second.setOnClickListener(this);
	}




	/**
	 * Builds a default request. Loading is asynchronous, so isLoaded turns true only later; this
	 * assumes mInterstitialAd was created in init.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();

		mInterstitialAd.loadAd(adRequest);
	}


	/**
	 * The index passed to the listener is the position in items: 0 rates, 1 shares, 2 opens about.
	 * Reordering the array needs matching branch changes.
	 */
	protected void moreOptionsDialog() {
		final CharSequence[] items = { "Rate us", "Share App", "About Us" };

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(R.string.app_name);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if (item == 0) {
					try {
						// A market-scheme URI built from this app's package name opens its page in
						// an installed store app.
						getContext()
								.startActivity(
										new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("market://details?id="
														+ getContext()
																.getPackageName())));
					} catch (ActivityNotFoundException anfe) {
						// No store app installed: open the store page in a browser instead
						getContext()
								.startActivity(
										new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("https://play.google.com/store/apps/details?id="
														+ getContext()
																.getPackageName())));
					}
				} else if (item == 1) {

					shareApp();
				} else if (item == 2) {

					aboutUs();
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Held in a field so the close button's listener can dismiss this same dialog. Each aboutUs
	 * call replaces it.
	 */
	Dialog aboutDialog;

	private void aboutUs() {
		aboutDialog = new Dialog(getContext(), R.style.Theme_Dialog);
		aboutDialog.setContentView(R.layout.about_dialog);
		// The back button closes the dialog as well as btnClose.
		aboutDialog.setCancelable(true);
		Button btnClose = aboutDialog.findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				aboutDialog.dismiss();
			}
		});

		aboutDialog.show();
	}

	/**
	 * Sends plain text with a subject and a store link built from the package name through a
	 * chooser. Any exception is swallowed, so a failure shows nothing to the user.
	 */
	private void shareApp() {
		try {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Nepali Keyboard");
			sendIntent.putExtra(
					Intent.EXTRA_TEXT,
					"\nLet me recommend you this application\n\n" + "Nepali Keyboard" + " \n\nhttps://play.google.com/store/apps/details?id="
							+ getContext().getPackageName() + " \n\n");
			getContext().startActivity(Intent.createChooser(sendIntent, "choose one"));
		}catch (Exception e){

		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			case R.id.gift_box: {
				if(sessionManager.getRemoveAds().equals(false))
				{
					if (mInterstitialAd.isLoaded()) {
						mInterstitialAd.show();
					}
				}


				break;
			}

			case R.id.view_actionbar_second: {
				moreOptionsDialog();
				break;
			}

		}
	}
}
