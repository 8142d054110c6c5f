/*
 * Walks StartUpActivity through its setup steps. The enable panel leads through a dialog to the
 * system input method settings. The select panel appears once this keyboard is enabled and opens
 * the picker. The done panel appears when this keyboard becomes the default, clearing the
 * first-run flag and leading on to SettingsActivity. Which of the ll_enable, ll_select and ll_done
 * panels is visible tells the step reached.
 */
package com.rallero.nepali.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.android.keyboard.SoftKeyboard;
import com.rallero.nepali.keyboard.activity.SettingsActivity;
import com.rallero.nepali.keyboard.activity.StartUpActivity;
import com.rallero.nepali.keyboard.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.Picker.class)
public class StartUpActivityTest {
    private ActivityController<StartUpActivity> controller;
    private StartUpActivity activity;

    @Before
    public void setUp() {
        Host.device();
        Host.Picker.shown = false;
        // setup() runs create through resume, so the first visibility checks see the state chosen
        // at launch.
        controller = Robolectric.buildActivity(StartUpActivity.class).setup();
        activity = controller.get();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void walkthroughEnablesSelectsAndFinishes() {
        assertEquals(View.VISIBLE, visibility(R.id.ll_enable));
        assertEquals(View.GONE, visibility(R.id.ll_select));

        activity.findViewById(R.id.iv_enable).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog cannot be cancelled, so tv_ok is the only way on to the settings screen.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // The user switches this keyboard on in the system settings and comes back.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Lists this package's SoftKeyboard as an enabled input method, so the next resume finds
        // it enabled.
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(new InputMethodInfo(
                activity.getPackageName(), SoftKeyboard.class.getName(), "Nepali Keyboard", null)));
        // Enablement is checked again on resume, which moves the walkthrough from the enable panel
        // to the select panel.
        controller.pause().resume();
        assertEquals(View.GONE, visibility(R.id.ll_enable));
        assertEquals(View.VISIBLE, visibility(R.id.ll_select));

        activity.findViewById(R.id.iv_select).performClick();
        assertTrue(Host.Picker.shown);

        // The user picks this keyboard; the picker closes and the window has focus again.
        Host.setDefaultIme(Host.THIS_IME);
        // This keyboard is made the default before focus returns, and that is what brings up the
        // done panel; the next test leaves another default and gets none.
        activity.onWindowFocusChanged(true);
        Host.idle(100);
        assertEquals(View.VISIBLE, visibility(R.id.ll_done));
        assertEquals(View.GONE, visibility(R.id.ll_select));
        assertFalse(new SessionManager(activity).getFirstRun());

        activity.findViewById(R.id.iv_done).performClick();
        // Up to a second of idle time is allowed before the next started activity is read.
        Host.idle(1000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anotherDefaultKeyboardKeepsTheWalkthroughGoing() {
        // Regaining focus without this keyboard as the default must neither show the done panel
        // nor clear the first-run flag.
        activity.onWindowFocusChanged(true);
        Host.idle(100);
        assertEquals(View.GONE, visibility(R.id.ll_done));
        assertTrue(new SessionManager(activity).getFirstRun());
    }

    @Test
    public void theShadowAppearsOnceThePhoneHasLanded() {
        // iv_shadow starts hidden and is shown only after a second of idle time.
        assertEquals(View.GONE, visibility(R.id.iv_shadow));
        Host.idle(1000);
        assertEquals(View.VISIBLE, visibility(R.id.iv_shadow));
    }
}
