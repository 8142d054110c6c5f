package com.android.keyboard;

import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.inputmethod.InputConnection;

import com.rallero.nepali.keyboard.R;
import com.rallero.nepali.keyboard.utils.KeyboardState;

/**
 * The input method: a LatinKeyboardView showing the qwerty keyboard, which types what is tapped.
 */
public class SoftKeyboard extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
    private LatinKeyboardView inputView;

    @Override
    public View onCreateInputView() {
        inputView = new LatinKeyboardView(this, null);
        KeyboardState.keyboard = new LatinKeyboard(this, R.xml.qwerty, R.integer.keyboard_normal);
        inputView.setKeyboard(KeyboardState.keyboard);
        inputView.setOnKeyboardActionListener(this);
        return inputView;
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection inputConnection = getCurrentInputConnection();
        if (inputConnection == null) {
            return;
        }
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                inputConnection.deleteSurroundingText(1, 0);
                break;
            case Keyboard.KEYCODE_SHIFT:
                KeyboardState.keyboard.setShifted(!KeyboardState.keyboard.isShifted());
                inputView.invalidateAllKeys();
                break;
            case '\n':
                sendKeyChar('\n');
                break;
            default:
                String text = String.valueOf((char) primaryCode);
                inputConnection.commitText(KeyboardState.keyboard.isShifted() ? text.toUpperCase() : text, 1);
                break;
        }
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
}
