/*
 * Wraps one private preferences file with a getter and a setter per setting. Each setter writes
 * through apply, which saves in the background while later reads through the same
 * SharedPreferences see the new value at once. Unset values fall back to defaults: sound,
 * vibration and suggestions on, custom theme off, theme key 0, and the string settings null. The
 * dictionary words are kept as one JSON array string that is read and rewritten whole.
 */
package com.norvotix.theme.wallpaperhd.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The keyboard's settings, kept in shared preferences: what the settings screens store here is
 * what the keyboard reads.
 */
public class Xpert_MyPrefs {
    /**
     * Every instance opens this file by name whatever context it is given, so separate
     * Xpert_MyPrefs objects see one another's writes.
     */
    private static final String PREFS_NAME = "keyboard_prefs";
    private static final String KEY_SOUND = "key_sound";
    private static final String KEY_SOUND_ENABLE = "key_sound_enable";
    private static final String KEY_VIBRATE_ENABLE = "key_vibrate_enable";
    private static final String KEY_SUGGESTIONS_ENABLE = "suggestions_enable";
    private static final String KEY_FONT_NAME = "font_name";
    private static final String KEY_THEME = "theme";
    private static final String KEY_THEME_KEY = "theme_key";
    private static final String KEY_TEXT_COLOR = "text_color";
    private static final String KEY_CUSTOM_THEME = "custom_theme";
    private static final String KEY_WORDS = "dictionary_words";

    private final SharedPreferences prefs;

    public Xpert_MyPrefs(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getKeySound() {
        return prefs.getString(KEY_SOUND, null);
    }

    public void setKeySound(String keySound) {
        prefs.edit().putString(KEY_SOUND, keySound).apply();
    }

    public boolean isKeySoundEnable() {
        return prefs.getBoolean(KEY_SOUND_ENABLE, true);
    }

    /**
     * The boolean setters reuse their getter's name with a parameter: isKeySoundEnable(false)
     * stores false rather than reading.
     */
    public void isKeySoundEnable(boolean enable) {
        prefs.edit().putBoolean(KEY_SOUND_ENABLE, enable).apply();
    }

    public boolean isKeyVibrateEnable() {
        return prefs.getBoolean(KEY_VIBRATE_ENABLE, true);
    }

    public void isKeyVibrateEnable(boolean enable) {
        prefs.edit().putBoolean(KEY_VIBRATE_ENABLE, enable).apply();
    }

    public boolean isSuggestionsEnable() {
        return prefs.getBoolean(KEY_SUGGESTIONS_ENABLE, true);
    }

    public void isSuggestionsEnable(boolean enable) {
        prefs.edit().putBoolean(KEY_SUGGESTIONS_ENABLE, enable).apply();
    }

    /** The chosen keyboard font as "Family-Style", or null while none has been chosen. */
    public String getFontName() {
        return prefs.getString(KEY_FONT_NAME, null);
    }

    public void setFontName(String fontName) {
        prefs.edit().putString(KEY_FONT_NAME, fontName).apply();
    }

    public String getTheme() {
        return prefs.getString(KEY_THEME, null);
    }

    public void setTheme(String theme) {
        prefs.edit().putString(KEY_THEME, theme).apply();
    }

    public int getThemeKey() {
        // A stored key of 0 cannot be told apart from no key stored yet.
        return prefs.getInt(KEY_THEME_KEY, 0);
    }

    public void setThemeKey(int themeKey) {
        prefs.edit().putInt(KEY_THEME_KEY, themeKey).apply();
    }

    public String getTextColor() {
        return prefs.getString(KEY_TEXT_COLOR, null);
    }

    public void setTextColor(String textColor) {
        prefs.edit().putString(KEY_TEXT_COLOR, textColor).apply();
    }

    public boolean isCustomTheme() {
        return prefs.getBoolean(KEY_CUSTOM_THEME, false);
    }

    public void isCustomTheme(boolean customTheme) {
        prefs.edit().putBoolean(KEY_CUSTOM_THEME, customTheme).apply();
    }

    /** The user's own dictionary words, in the order they were added. */
    public List<String> getWords() {
        List<String> words = new ArrayList<>();
        try {
            // The "[]" default makes a list that was never written parse as an empty array rather
            // than fail.
            JSONArray array = new JSONArray(prefs.getString(KEY_WORDS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                words.add(array.getString(i));
            }
        } catch (JSONException e) {
            // A damaged list reads as empty.
        }
        return words;
    }

    /**
     * Each add reads the whole list, appends and writes all of it back, so the cost grows with the
     * list. No empty, null or repeat check is made here; the dictionary screen refuses empty words
     * before calling. If the stored text was damaged, getWords gives an empty list and this write
     * replaces the damaged value with the new word alone.
     */
    public void addWord(String word) {
        List<String> words = getWords();
        words.add(word);
        prefs.edit().putString(KEY_WORDS, new JSONArray(words).toString()).apply();
    }
}
