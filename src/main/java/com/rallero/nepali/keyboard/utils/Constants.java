/*
 * App-wide mutable static values that any class can read or change.
 */
package com.rallero.nepali.keyboard.utils;

public class Constants {

    public static boolean isFromKeyboard = false;

    public static String input = "eng";

    public static int viewFlag = 1;
}
