package com.rallero.nepali.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.rallero.nepali.keyboard.activity.SettingsActivity;
import com.rallero.nepali.keyboard.utils.SessionManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * What the device gives the app, set through Robolectric as the host.
 */
public final class Host {
    public static final String OTHER_IME = "com.example.otherime/.OtherIme";
    public static final String THIS_IME = "com.rallero.nepali.keyboard/com.android.keyboard.SoftKeyboard";

    private Host() {
    }

    public static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A device right after install: another app's keyboard is the default, sounds can be played,
     * and frames come only as the clock moves on, so the app's endless animations do not keep the
     * main looper busy.
     */
    public static void device() {
        // Frames then come only when the looper's clock moves on, as idle does.
        ShadowChoreographer.setPaused(true);
        setDefaultIme(OTHER_IME);
        // Every sound plays as 300 ms with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    public static void setDefaultIme(String id) {
        // The app compares this setting with THIS_IME to tell whether its keyboard is the default.
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, id);
    }

    public static void finishWalkthrough() {
        new SessionManager(context()).setFirstRun(false);
    }

    /**
     * The launcher, opened and laid out.
     */
    public static SettingsActivity launch() {
        // setup runs create, start, resume and makes the window visible.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle(100);
        return activity;
    }

    /**
     * Lets the given time pass frame by frame, so animations and layout keep pace with the clock.
     */
    public static void idle(long millis) {
        Duration frame = ShadowChoreographer.getFrameDelay();
        // Steps one frame at a time and may go past millis by part of a frame. Example: a 16 ms
        // frame and 100 ms give 7 frames, 112 ms.
        for (long passed = 0; passed < millis; passed += frame.toMillis()) {
            shadowOf(Looper.getMainLooper()).idleFor(frame);
        }
    }

    /**
     * A finger lifted at (x, y) of the view, after touching down there.
     */
    public static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up share a time and place; the DOWN is needed for the view to take the UP.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    /**
     * The key of the keyboard shown by the view that types the given code.
     */
    public static Keyboard.Key key(KeyboardView view, int code) {
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            // Only a key's first code is compared.
            if (key.codes[0] == code) {
                return key;
            }
        }
        throw new AssertionError("no key " + code);
    }

    public static void tapTab(View strip, int index, int count) {
        // Taps the middle of the tab, e.g. width 400, 4 tabs, index 1 gives x 150.
        // NavigationTabStrip maps this back to 150 * 4 / 400 = 1.
        tap(strip, strip.getWidth() * (index + 0.5f) / count, strip.getHeight() / 2f);
    }

    /**
     * Only the item at position shows its check.
     */
    public static void assertCheckedOnly(AdapterView<?> list, int checkId, int position) {
        // Rows up to position must be laid out, or a missing check would go unnoticed.
        assertTrue(list.getChildCount() > position);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals("item " + i, i == position ? View.VISIBLE : View.GONE,
                    list.getChildAt(i).findViewById(checkId).getVisibility());
        }
    }

    /**
     * The system's input-method picker: it records that it was asked to show.
     */
    @Implements(InputMethodManager.class)
    public static class Picker extends ShadowInputMethodManager {
        /**
         * Static, so it stays true across tests until a test sets it back.
         */
        public static boolean shown;

        @Implementation
        protected void showInputMethodPicker() {
            shown = true;
        }
    }
}
