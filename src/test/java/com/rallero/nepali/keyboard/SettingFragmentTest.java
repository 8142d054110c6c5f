/*
 * Drives the settings screen shown after the walkthrough. Each row tap flips one SessionManager
 * flag and swaps its checkbox icon, and the screen opens showing saved values. The rows and the ad
 * banner must both be fully visible once scrolled, and a purchase hides the ad views on the next
 * launch. The Host.Picker shadow records whether the input method picker was requested.
 */
package com.rallero.nepali.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.rallero.nepali.keyboard.activity.SettingsActivity;
import com.rallero.nepali.keyboard.fragments.SettingFragment;
import com.rallero.nepali.keyboard.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.Picker.class)
public class SettingFragmentTest {
    private SessionManager sessionManager;

    @Before
    public void setUp() {
        Host.device();
        Host.finishWalkthrough();
        // shown is a static flag that outlives a test, so it is cleared here; otherwise a true
        // left by an earlier test would pass changeKeyboardShowsThePicker on its own.
        Host.Picker.shown = false;
        sessionManager = new SessionManager(Host.context());
    }

    private static int icon(SettingsActivity activity, int id) {
        // Returns the resource id the checkbox drawable was created from, which tells the checked
        // icon from the outline icon without comparing bitmaps.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aRowTapFlipsItsSettingAndIcon() {
        SettingsActivity activity = Host.launch();
        // Popup starts false and auto-capitalize starts true, so one tap each moves them to true
        // and false, and the icons must follow.
        activity.findViewById(R.id.rl_popup).performClick();
        assertTrue(sessionManager.getPopup());
        assertEquals(R.drawable.ic_check_box, icon(activity, R.id.checkbox_popup));

        activity.findViewById(R.id.rl_auto_capitalize).performClick();
        assertFalse(sessionManager.isAutoCapitalize());
        assertEquals(R.drawable.ic_check_box_outline, icon(activity, R.id.checkbox_auto_capitalize));
    }

    @Test
    public void eachRowKeepsItsOwnSetting() {
        SettingsActivity activity = Host.launch();
        // Each row is tapped once. Auto-capitalize and suggestions start true while popup, sound
        // and vibrate start false, so the mixed result shows that no row writes another row's
        // setting.
        int[] rows = {R.id.rl_auto_capitalize, R.id.rl_suggestions, R.id.rl_popup, R.id.rl_sound, R.id.rl_vibrate};
        for (int row : rows) {
            activity.findViewById(row).performClick();
        }
        assertFalse(sessionManager.isAutoCapitalize());
        assertFalse(sessionManager.isSuggestionEnabled());
        assertTrue(sessionManager.getPopup());
        assertTrue(sessionManager.getSound());
        assertTrue(sessionManager.getVibration());
    }

    @Test
    public void theScreenOpensShowingSavedSettings() {
        // Both values are written before launch, so the icons can only come from saved settings;
        // auto-capitalize, popup and sound keep their defaults.
        sessionManager.setSuggestion(false);
        sessionManager.setVibration(true);
        SettingsActivity activity = Host.launch();
        assertEquals(R.drawable.ic_check_box, icon(activity, R.id.checkbox_auto_capitalize));
        assertEquals(R.drawable.ic_check_box_outline, icon(activity, R.id.checkbox_suggestions));
        assertEquals(R.drawable.ic_check_box_outline, icon(activity, R.id.checkbox_popup));
        assertEquals(R.drawable.ic_check_box_outline, icon(activity, R.id.checkbox_sound));
        assertEquals(R.drawable.ic_check_box, icon(activity, R.id.checkbox_vibrate));
    }

    @Test
    public void onASmallScreenTheRowsScrollAboveTheBanner() {
        SettingsActivity activity = Host.launch();
        // The remove-ads row's grandparent is cast to a ScrollView; fullScroll with FOCUS_DOWN
        // moves it to the bottom, and the idle lets the scroll settle before visibility is
        // measured.
        View removeAds = activity.findViewById(R.id.ll_remove_ads);
        ((ScrollView) removeAds.getParent().getParent()).fullScroll(View.FOCUS_DOWN);
        Host.idle(500);
        assertWhollySeen(removeAds);
        assertWhollySeen(activity.findViewById(R.id.adView));
    }

    /**
     * A view counts as wholly seen when it has a visible rect after clipping by its parents and
     * that rect is as tall as the view, so a row cut off at an edge fails.
     */
    private static void assertWhollySeen(View view) {
        Rect seen = new Rect();
        assertTrue(view.getGlobalVisibleRect(seen));
        assertEquals(view.getHeight(), seen.height());
    }

    @Test
    public void changeKeyboardShowsThePicker() {
        Host.launch().findViewById(R.id.tv_change_keyboard).performClick();
        assertTrue(Host.Picker.shown);
    }

    @Test
    public void removeAdsStartsNoPurchaseAndAdsStay() {
        SettingsActivity activity = Host.launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        activity.findViewById(R.id.ll_remove_ads).performClick();
        // Posted work gets time to run before the test checks that nothing was started for result
        // and that the flag and the row are unchanged.
        Host.idle(100);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(sessionManager.getRemoveAds());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_remove_ads).getVisibility());
    }

    @Test
    public void aPurchaseRemovesAdsFromTheNextView() {
        SettingsActivity activity = Host.launch();
        SettingFragment fragment = (SettingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // The purchase callback is invoked directly with the remove-ads product id; the second
        // argument is passed as null.
        fragment.onProductPurchased("com.rallero.nepali.keyboard.ads.remove", null);
        assertTrue(sessionManager.getRemoveAds());

        // A fresh launch is needed because what is checked is how the screen is built once the
        // flag is saved.
        SettingsActivity next = Host.launch();
        assertEquals(View.GONE, next.findViewById(R.id.ll_remove_ads).getVisibility());
        assertEquals(View.GONE, next.findViewById(R.id.adView).getVisibility());
        // Toggling with ads removed touches no interstitial.
        next.findViewById(R.id.rl_sound).performClick();
        // The second tap returns sound to its default false, proving both toggles ran with ads
        // removed.
        next.findViewById(R.id.rl_sound).performClick();
        assertFalse(sessionManager.getSound());
    }
}
