/*
 * Tests the launcher's action bar through its menu dialog. Each test opens SettingsActivity past
 * the walkthrough, taps the menu view, picks an item by list position, and checks what was started
 * or shown. Rate us should open the app-store link when an app resolves it and the web link
 * otherwise. Share should wrap a text send intent containing the web link in a chooser. About
 * shows a dialog that its close button dismisses. The gift box test passes as long as the tap does
 * not throw.
 */
package com.rallero.nepali.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.rallero.nepali.keyboard.activity.SettingsActivity;
import com.rallero.nepali.keyboard.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActionbarViewTest {
    /**
     * The app-store link and its web equivalent.
     */
    private static final String STORE = "market://details?id=com.rallero.nepali.keyboard";
    private static final String WEB = "https://play.google.com/store/apps/details?id=com.rallero.nepali.keyboard";
    private SettingsActivity activity;

    @Before
    public void setUp() {
        // A fresh device with the walkthrough marked done, so each launch goes straight to the
        // tabs rather than StartUpActivity.
        Host.device();
        Host.finishWalkthrough();
    }

    private void chooseFromMenu(int item) {
        // This view opens the menu as an AlertDialog. Items are picked by position: 0 rate, 1
        // share, 2 about.
        activity.findViewById(R.id.view_actionbar_second).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, item, 0);
        // Lets work posted by the click run before anything is checked.
        Host.idle(100);
    }

    /** An app on the device that opens the given link. */
    private static void installAppFor(String link) {
        // Registers an activity that resolves exactly this ACTION_VIEW link, so the package
        // manager reports an app for it.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.viewer";
        app.activityInfo.name = "Viewer";
        shadowOf(Host.context().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), app);
    }

    private Uri openedLink() {
        // Takes the most recent activity the launcher asked to start off the queue.
        return shadowOf(activity).getNextStartedActivity().getData();
    }

    @Test
    public void rateUsOpensTheStore() {
        // With activity checking on, starting an intent that nothing resolves throws. The app must
        // therefore choose a link that something can open.
        shadowOf(Host.context()).checkActivities(true);
        installAppFor(STORE);
        activity = Host.launch();
        chooseFromMenu(0);
        assertEquals(Uri.parse(STORE), openedLink());
    }

    @Test
    public void rateUsFallsBackToTheWebWithoutAStore() {
        shadowOf(Host.context()).checkActivities(true);
        // Only the web link resolves here, so the app-store link would fail and the web one is
        // expected.
        installAppFor(WEB);
        activity = Host.launch();
        chooseFromMenu(0);
        assertEquals(Uri.parse(WEB), openedLink());
    }

    @Test
    public void shareOpensAChooser() {
        activity = Host.launch();
        chooseFromMenu(1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text only has to contain the web link, not equal it.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(WEB));
    }

    @Test
    public void aboutOpensAndCloses() {
        activity = Host.launch();
        chooseFromMenu(2);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        about.findViewById(R.id.btnClose).performClick();
        assertFalse(about.isShowing());
    }

    @Test
    public void giftBoxWithAdsRemovedShowsNone() {
        // Saved before launch, so the activity reads it while starting.
        new SessionManager(Host.context()).setRemoveAds(true);
        activity = Host.launch();
        // No interstitial was made, so the tap must not reach one.
        activity.findViewById(R.id.gift_box).performClick();
    }
}
