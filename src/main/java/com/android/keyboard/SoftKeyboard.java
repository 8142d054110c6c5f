/*
 * Runs the keyboard as an input method service. onCreateInputView builds the view and a fresh
 * qwerty keyboard, stored in KeyboardState.keyboard, where the view and the key handlers share it.
 * onStartInputView applies the saved background and key-preview settings, then sets Shift from the
 * editor's caps mode. Each press plays the saved click sound and vibrates when those settings are
 * on. onKey turns codes into deletions, Shift toggles or committed text, then recomputes Shift so
 * auto capitalization follows the cursor. SessionManager is created in onCreate, before any of
 * these callbacks.
 */
package com.android.keyboard;

import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.rallero.nepali.keyboard.R;
import com.rallero.nepali.keyboard.utils.KeyboardState;
import com.rallero.nepali.keyboard.utils.SessionManager;

/**
 * The input method: a LatinKeyboardView showing the qwerty keyboard, which types what is tapped,
 * following the settings saved in SessionManager each time it is shown.
 */
public class SoftKeyboard extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
    /**
     * Length of the key-press vibration, in milliseconds.
     */
    private static final long VIBRATION_MILLIS = 30;
    private LatinKeyboardView inputView;
    private SessionManager sessionManager;

    @Override
    public void onCreate() {
        super.onCreate();
        sessionManager = new SessionManager(this);
    }

    @Override
    public View onCreateInputView() {
        // Made anew each time the framework asks for an input view, and the shared keyboard is
        // replaced too, so an older keyboard's shift state does not carry over.
        inputView = new LatinKeyboardView(this, null);
        KeyboardState.keyboard = new LatinKeyboard(this, R.xml.qwerty, R.integer.keyboard_normal);
        inputView.setKeyboard(KeyboardState.keyboard);
        inputView.setOnKeyboardActionListener(this);
        return inputView;
    }

    /**
     * Settings change while the service lives, so they are read again each time the keyboard is
     * shown. A saved background beginning with '#' is a colour; any other is a drawable's name.
     */
    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        String background = sessionManager.getBackgroundColor();
        if (background.startsWith("#")) {
            inputView.setBackgroundColor(Color.parseColor(background));
        } else {
            // If no drawable has that name, getIdentifier returns 0, and setBackgroundResource(0)
            // leaves the view with no background.
            inputView.setBackgroundResource(getResources().getIdentifier(background, "drawable", getPackageName()));
        }
        // Key previews are the popups KeyboardView shows above a pressed key.
        inputView.setPreviewEnabled(sessionManager.getPopup());
        updateShift();
    }

    /**
     * Shifted where auto capitalize is on and the editor asks for a capital here, else unshifted,
     * so a Shift applies to the next letter only.
     */
    private void updateShift() {
        EditorInfo info = getCurrentInputEditorInfo();
        InputConnection inputConnection = getCurrentInputConnection();
        // getCursorCapsMode returns non-zero flags when the editor's input type asks for a capital
        // at the cursor. A missing editor or connection leaves the keyboard unshifted.
        KeyboardState.keyboard.setShifted(sessionManager.isAutoCapitalize() && info != null && inputConnection != null
                && inputConnection.getCursorCapsMode(info.inputType) != 0);
        // Labels are upper-cased at draw time from isShifted, so every key must be redrawn.
        inputView.invalidateAllKeys();
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection inputConnection = getCurrentInputConnection();
        // With no editor bound there is nowhere to type, so even Shift is ignored.
        if (inputConnection == null) {
            return;
        }
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                // Removes one character before the cursor.
                inputConnection.deleteSurroundingText(1, 0);
                break;
            case Keyboard.KEYCODE_SHIFT:
                // Returns early so updateShift does not undo the toggle. A manual Shift then lasts
                // until the next typed key.
                KeyboardState.keyboard.setShifted(!KeyboardState.keyboard.isShifted());
                inputView.invalidateAllKeys();
                return;
            case '\n':
                // sendKeyChar turns '\n' into Enter key events, so the editor handles it as its
                // own Enter action.
                sendKeyChar('\n');
                break;
            default:
                // Any other code is committed as one char. The 1 puts the cursor just after the
                // new text.
                String text = String.valueOf((char) primaryCode);
                inputConnection.commitText(KeyboardState.keyboard.isShifted() ? text.toUpperCase() : text, 1);
                break;
        }
        // Runs after every typed key. This clears a manual Shift unless the editor asks for a
        // capital at the new position.
        updateShift();
    }

    @Override
    public void onPress(int primaryCode) {
        // The sound is a raw resource named by the saved setting. Each press gets its own player,
        // which releases itself when playback ends, so quick presses overlap.
        if (sessionManager.getSound()) {
            int id = getResources().getIdentifier(sessionManager.getSoundName(), "raw", getPackageName());
            MediaPlayer player = MediaPlayer.create(this, id);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                }
            });
            player.start();
        }
        if (sessionManager.getVibration()) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(VIBRATION_MILLIS);
        }
    }

    /**
     * Only onKey and onPress are used; the remaining listener methods do nothing.
     */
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
}
