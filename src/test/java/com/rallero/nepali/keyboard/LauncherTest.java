/*
 * Checks how SettingsActivity routes the user. On a first run it starts StartUpActivity and
 * finishes itself. Once Host has marked the walkthrough finished, it stays open and its four-tab
 * strip swaps the fragment held in main_container. Each check reads the current screen through
 * shown, so it relies on the tab's fragment already being in place when tapTab returns.
 */
package com.rallero.nepali.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rallero.nepali.keyboard.activity.SettingsActivity;
import com.rallero.nepali.keyboard.activity.StartUpActivity;
import com.rallero.nepali.keyboard.fragments.FreeThemesFragment;
import com.rallero.nepali.keyboard.fragments.PolicyFragment;
import com.rallero.nepali.keyboard.fragments.SettingFragment;
import com.rallero.nepali.keyboard.fragments.TypingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Before
    public void setUp() {
        Host.device();
    }

    @Test
    public void firstRunOpensTheWalkthrough() {
        // setup() drives the activity through create, start and resume, so a redirect decided in
        // any of those callbacks is already recorded as the next started activity.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartUpActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void afterTheWalkthroughTheTabsShowTheirScreens() {
        Host.finishWalkthrough();
        SettingsActivity activity = Host.launch();
        assertTrue(shown(activity) instanceof SettingFragment);
        // Tabs are visited in turn and then tab 0 again, so the test covers moving away from the
        // first screen as well as coming back to it.
        Host.tapTab(activity.findViewById(R.id.nts_main), 1, 4);
        assertTrue(shown(activity) instanceof FreeThemesFragment);
        Host.tapTab(activity.findViewById(R.id.nts_main), 2, 4);
        assertTrue(shown(activity) instanceof TypingFragment);
        Host.tapTab(activity.findViewById(R.id.nts_main), 3, 4);
        Fragment policy = shown(activity);
        assertTrue(policy instanceof PolicyFragment);
        // The policy screen must be a ScrollView whose first child is a TextView holding the
        // policy string; the casts throw if that layout changes.
        assertEquals(activity.getString(R.string.policy),
                ((TextView) ((ScrollView) policy.getView()).getChildAt(0)).getText().toString());
        // Returning to tab 0 must put a SettingFragment back rather than leave the policy screen
        // showing.
        Host.tapTab(activity.findViewById(R.id.nts_main), 0, 4);
        assertTrue(shown(activity) instanceof SettingFragment);
    }

    /**
     * Returns whatever fragment currently sits in main_container, or null if none is attached
     * there.
     */
    private static Fragment shown(SettingsActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }
}
