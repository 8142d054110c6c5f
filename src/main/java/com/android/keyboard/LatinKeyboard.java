package com.android.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;

/**
 * The keyboard layout that the input method and the theme previews show.
 */
public class LatinKeyboard extends Keyboard {

    /**
     * Rows whose keyboard mode differs from modeId are left out of the layout.
     */
    public LatinKeyboard(Context context, int xmlLayoutResId, int modeId) {
        super(context, xmlLayoutResId, modeId);
    }
}
