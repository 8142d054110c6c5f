/*
 * Wraps one private SharedPreferences file with typed getters and setters for keyboard options,
 * theme colours, counters and flags. Each getter returns the stored value or a fixed default when
 * the key is absent. The simple setters reuse a single editor and call apply, which updates memory
 * at once and writes to disk in the background. Lists are stored as a size entry plus one entry
 * per index, and maps as one JSON string. Any number of instances may exist, and all of them share
 * the same file.
 */
package com.rallero.nepali.keyboard.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class SessionManager {

    private static final String PREFS_NAME = "keyboard_prefs";

    private static final String FONT_KEY = "key_font";
    private static final String POPUP_KEY = "popup";
    private static final String VIBRATION_KEY = "vibration";
    private static final String TRANSLITERATION_KEY = "transliteration";
    private static final String SUGGESTION_KEY = "suggestion";
    private static final String SPEECH_TO_TEXT_KEY = "speech_to_text";
    private static final String SOUND_KEY = "sound";
    private static final String BACKGROUND_COLOR = "background_color";
    private static final String FOREGROUND_COLOR = "foreground_color";
    private static final String AUTO_CAPITALIZE_KEY = "auto_capitalize";
    private static final String ENABLE_KEY = "enable";
    private static final String SOUND_NAME_KEY = "sound_name";
    private static final String NORMAL_KEY_COLOR = "normal_key_color";
    private static final String PRESSED_KEY_COLOR = "pressed_key_color";
    private static final String TRANSLITERATION_ON_COLOR = "transliteration_on_color";
    private static final String TRANSLITERATION_OFF_COLOR = "transliteration_off_color";
    private static final String SPECIAL_NORMAL_KEY_COLOR = "special_normal_key_color";
    private static final String SPECIAL_PRESSED_KEY_COLOR = "special_pressed_key_color";
    private static final String SPECIAL_KEY_FOREGROUND_COLOR = "special_foreground_color";
    private static final String OPEN_COUNT = "open_count";
    /**
     * Every instance opens the same named file, so a value written through one instance is seen by
     * the others.
     */
    private SharedPreferences mPrefs;
    /**
     * Created once and shared by all simple setters; each of them puts one value and then applies
     * it.
     */
    private SharedPreferences.Editor editor;
    /**
     * Set by setKeyboard; getKeyboard reads the preferences instead of this field.
     */
    private Boolean keyboard;
    private String keyboardKey = "KEYBOARD";
    /**
     * Overwritten from preferences on every getRemoveAds call.
     */
    private Boolean removeAds;
    private String removeAdsKey = "REMOVE_ADS";


    public SessionManager(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = mPrefs.edit();
    }

    /**
     * Auto-capitalize, suggestion and transliteration default to true. Speech-to-text, sound,
     * vibration and popup default to false.
     */
    public Boolean isAutoCapitalize() {
        return mPrefs.getBoolean(AUTO_CAPITALIZE_KEY, true);
    }

    public void setAutoCapitalize(Boolean autoCapitalize) {
        editor.putBoolean(AUTO_CAPITALIZE_KEY, autoCapitalize);
        editor.apply();
    }

    public Boolean isSuggestionEnabled() {
        return mPrefs.getBoolean(SUGGESTION_KEY, true);
    }

    public void setSuggestion(Boolean suggestion) {
        editor.putBoolean(SUGGESTION_KEY, suggestion);
        editor.apply();
    }

    public Boolean isSpeechToText() {
        return mPrefs.getBoolean(SPEECH_TO_TEXT_KEY, false);
    }

    public void setSpeechToText(Boolean speechToText) {
        editor.putBoolean(SPEECH_TO_TEXT_KEY, speechToText);
        editor.apply();
    }

    public Boolean getSound() {
        return mPrefs.getBoolean(SOUND_KEY, false);
    }

    public void setSound(Boolean sound) {
        editor.putBoolean(SOUND_KEY, sound);
        editor.apply();
    }

    public String getSoundName() {
        return mPrefs.getString(SOUND_NAME_KEY, "default_sound");
    }

    public void setSoundName(String sound) {
        editor.putString(SOUND_NAME_KEY, sound);
        editor.apply();
    }

    public Boolean getTransliteration() {
        return mPrefs.getBoolean(TRANSLITERATION_KEY, true);
    }

    public void setTransliteration(Boolean transliteration) {
        editor.putBoolean(TRANSLITERATION_KEY, transliteration);
        editor.apply();
    }

    public Boolean getVibration() {
        return mPrefs.getBoolean(VIBRATION_KEY, false);
    }

    public void setVibration(Boolean vibration) {
        editor.putBoolean(VIBRATION_KEY, vibration);
        editor.apply();
    }

    public Boolean getPopup() {
        return mPrefs.getBoolean(POPUP_KEY, false);
    }

    public void setPopup(Boolean popup) {
        editor.putBoolean(POPUP_KEY, popup);
        editor.apply();
    }

    public String getFont() {
        return mPrefs.getString(FONT_KEY, "fonts/default.ttf");
    }

    public void setFont(String font) {
        editor.putString(FONT_KEY, font);
        editor.apply();
    }

    /**
     * Colour values are stored as given, with no checking. Some defaults are hex strings and
     * others are names.
     */
    public String getBackgroundColor() {
        return mPrefs.getString(BACKGROUND_COLOR, "hot_theme4");
    }

    public void setBackgroundColor(String backgroundColor) {
        editor.putString(BACKGROUND_COLOR, backgroundColor);

        editor.apply();
    }

    public String getForegroundColor() {
        return mPrefs.getString(FOREGROUND_COLOR, "#1dd4e3");
    }

    public void setForegroundColor(String foregroundColor) {
        editor.putString(FOREGROUND_COLOR, foregroundColor);

        editor.apply();
    }

    public String getSpecialKeyForegroundColor() {
        return mPrefs.getString(SPECIAL_KEY_FOREGROUND_COLOR, "#1dd4e3");
    }

    public void setSpecialKeyForegroundColor(String specialKeyForegroundColor) {
        editor.putString(SPECIAL_KEY_FOREGROUND_COLOR, specialKeyForegroundColor);

        editor.apply();
    }

    public String getNormalKeyColor() {
        return mPrefs.getString(NORMAL_KEY_COLOR, "hot_theme4_key_normal");
    }

    public void setNormalKeyColor(String normalKeyColor) {
        editor.putString(NORMAL_KEY_COLOR, normalKeyColor);

        editor.apply();
    }

    public String getPressedKeyColor() {
        return mPrefs.getString(PRESSED_KEY_COLOR, "hot_theme4_key_pressed");
    }

    public void setPressedKeyColor(String pressedKeyColor) {
        editor.putString(PRESSED_KEY_COLOR, pressedKeyColor);

        editor.apply();
    }

    public String getSpecialNormalKeyColor() {
        return mPrefs.getString(SPECIAL_NORMAL_KEY_COLOR, "hot_theme4_special_key_normal");
    }

    public void setSpecialNormalKeyColor(String specialnormalKeyColor) {
        editor.putString(SPECIAL_NORMAL_KEY_COLOR, specialnormalKeyColor);

        editor.apply();
    }

    public String getSpecialPressedKeyColor() {
        return mPrefs.getString(SPECIAL_PRESSED_KEY_COLOR, "hot_theme4_special_key_pressed");
    }

    public void setSpecialPressedKeyColor(String specialpressedKeyColor) {
        editor.putString(SPECIAL_PRESSED_KEY_COLOR, specialpressedKeyColor);

        editor.apply();
    }

    public String getBtnOnForegroundColor() {
        return mPrefs.getString(TRANSLITERATION_ON_COLOR, "#09eeb6");
    }

    public void setBtnOnForegroundColor(String btnOnForegroundColor) {
        editor.putString(TRANSLITERATION_ON_COLOR, btnOnForegroundColor);

        editor.apply();
    }

    public String getBtnOffForegroundColor() {
        return mPrefs.getString(TRANSLITERATION_OFF_COLOR, "#F94541");
    }

    public void setBtnOffForegroundColor(String btnOffForegroundColor) {
        editor.putString(TRANSLITERATION_OFF_COLOR, btnOffForegroundColor);

        editor.apply();
    }

    /**
     * Returns 0 until a count has been stored; the setter stores whatever it is given.
     */
    public int getOpenCount() {
        return mPrefs.getInt(OPEN_COUNT, 0);
    }

    public void setOpenCount(int openCount) {
        editor.putInt(OPEN_COUNT, openCount);
        editor.apply();
    }

    /**
     * Stored under the enable key, and true until it is set to false.
     */
    public Boolean getFirstRun() {
        return mPrefs.getBoolean(ENABLE_KEY, true);
    }

    public void setFirstRun(Boolean firstRun) {
        editor.putBoolean(ENABLE_KEY, firstRun);

        editor.apply();
    }

    /**
     * The default is false, so ads are enabled until the flag is stored as true. The returned
     * Boolean is never null because it is boxed from a primitive.
     */
    public Boolean getRemoveAds() {
        removeAds = mPrefs.getBoolean(removeAdsKey, false);

        return removeAds;

    }

    public void setRemoveAds(Boolean removeAds) {
        this.removeAds = removeAds;
        editor.putBoolean(removeAdsKey, removeAds);
        editor.apply();
    }

    public Boolean getKeyboard() {
        return mPrefs.getBoolean(keyboardKey, false);

    }

    public void setKeyboard(Boolean keyboard) {
        this.keyboard = keyboard;
        editor.putBoolean(keyboardKey, keyboard);
        editor.apply();
    }

    /**
     * Uses its own editor and commit, so this write is synchronous and returns whether it
     * succeeded. For example, key "words" with ["a","b"] stores words_size=2, words_0="a" and
     * words_1="b". When a list shrinks, entries past the new size stay in the file but loadArray
     * ignores them.
     */
    public boolean saveArray(ArrayList<String> arrayList, String key) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt(key + "_size", arrayList.size());
        for (int i = 0; i < arrayList.size(); i++)
            editor.putString(key + "_" + i, arrayList.get(i));
        return editor.commit();
    }

    /**
     * Mirrors the last value passed to the setter. The isRequestCompleted() method reads the
     * stored flag instead, defaulting to false.
     */
    public boolean isRequestCompleted = false;


    /**
     * Uses a fresh editor rather than the shared one. Its apply still writes asynchronously.
     */
    public void setRequestCompleted(boolean isRequestCompleted) {
        SharedPreferences.Editor editor = mPrefs.edit();
        this.isRequestCompleted = isRequestCompleted;
        editor.putBoolean("IS_REQUEST_COMPLETED", this.isRequestCompleted);
        editor.apply();
    }

    /**
     * The map is turned into a JSON object and saved as one string under key. Any exception is
     * printed and swallowed, so the caller gets no signal that the save failed.
     */
    public void saveMap(Map<String, String> inputMap, String key) {
        try {
            if (mPrefs != null) {
                JSONObject jsonObject = new JSONObject(inputMap);
                String jsonString = jsonObject.toString();
                SharedPreferences.Editor editor = mPrefs.edit();
                editor.putString(key, jsonString);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing key parses as an empty JSON object and gives an empty map. For example, a stored
     * {"a":"1"} yields a→"1". A non-string value makes the cast throw, and then the method returns
     * only the entries read before it. Key order is not kept.
     */
    public Map<String, String> loadMap(String key) {
        Map<String, String> outputMap = new HashMap<>();
        try {
            if (mPrefs != null) {
                String jsonString = mPrefs.getString(key, (new JSONObject()).toString());
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator<String> keysItr = jsonObject.keys();
                while (keysItr.hasNext()) {
                    String k = keysItr.next();
                    String v = (String) jsonObject.get(k);
                    outputMap.put(k, v);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outputMap;
    }


    public boolean isRequestCompleted() {
        return mPrefs.getBoolean("IS_REQUEST_COMPLETED", false);

    }

    /**
     * A missing size entry gives 0 and an empty list. An index entry that is absent comes back as
     * null in its slot.
     */
    public ArrayList<String> loadArray(String key) {
        int size = mPrefs.getInt(key + "_size", 0);
        ArrayList<String> array = new ArrayList<String>();
        for (int i = 0; i < size; i++)
            array.add(mPrefs.getString(key + "_" + i, null));
        return array;
    }

}
