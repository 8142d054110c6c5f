/*
 * Static holders for two shared keyboard instances, null until assigned.
 */
package com.rallero.nepali.keyboard.utils;

import com.android.keyboard.LatinKeyboard;

public class KeyboardState {
    public static LatinKeyboard keyboard;
    public static LatinKeyboard phoneKeyboard;
}
