/*
 * Drives the keyboard's settings screens through Robolectric the way a user reaches them, opening
 * each from its tile on a freshly built home screen. Each test checks both the views and the prefs
 * object from the base test class. Settings switches must start from stored values and save each
 * flip at once, key-sound rows store a file name, a picked font is later applied to the settings
 * switches, and the dictionary trims input, rejects blanks and keeps its words. Reopening builds a
 * new activity, so a reopen shows only what was stored.
 */
package com.norvotix.theme.wallpaperhd.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.norvotix.theme.wallpaperhd.AppTest;
import com.norvotix.theme.wallpaperhd.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Settings, Key sounds, Fonts and Dictionary, each opened from its tile on the home screen. */
public class SettingsScreensTest extends AppTest {

    /**
     * Builds and sets up a new home screen, taps the given tile and returns the screen that tap
     * started; T comes from the caller's variable, so each test names the screen type it expects.
     */
    private <T extends Activity> T open(int tile) {
        Xpert_HomeActivity home = Robolectric.buildActivity(Xpert_HomeActivity.class).setup().get();
        // Clears starts made while the home screen set itself up, so the next started activity is
        // the one the tap starts.
        shadowOf(home).clearNextStartedActivities();
        tap(home, tile);
        return follow(home);
    }

    private static Switch sw(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void settingsSwitchesStartFromAndSaveTheStoredValues_keyboardRowsOpenSystemScreens() {
        // Only vibration is stored off; sound and suggestions are left untouched and expected on,
        // so each switch must take its own state from prefs.
        prefs.isKeyVibrateEnable(false);
        Xpert_SettingsActivity settings = open(R.id.general_setting);
        assertTrue(sw(settings, R.id.switch_key_sound).isChecked());
        assertFalse(sw(settings, R.id.switch_key_vibration).isChecked());
        assertTrue(sw(settings, R.id.switch_show_suggestions).isChecked());
        // Each tap flips one switch, and the new values are expected in prefs straight away, with
        // the screen still open.
        tap(settings, R.id.switch_key_sound);
        tap(settings, R.id.switch_key_vibration);
        tap(settings, R.id.switch_show_suggestions);
        assertFalse(prefs.isKeySoundEnable());
        assertTrue(prefs.isKeyVibrateEnable());
        assertFalse(prefs.isSuggestionsEnable());

        // A second open is a new activity, so its switches can only show the flipped states by
        // reading them back from prefs.
        Xpert_SettingsActivity again = open(R.id.general_setting);
        assertFalse(sw(again, R.id.switch_key_sound).isChecked());
        assertTrue(sw(again, R.id.switch_key_vibration).isChecked());
        assertFalse(sw(again, R.id.switch_show_suggestions).isChecked());

        // The layout_Deselect_keyboard row shows the input method picker, as recorded by
        // PickerShadow, and the layout_Disbale_keyboard row starts an activity with the input
        // method settings action.
        tap(again, R.id.layout_Deselect_keyboard);
        assertTrue(PickerShadow.pickerShown);
        tap(again, R.id.layout_Disbale_keyboard);
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(again).getNextStartedActivity().getAction());
    }

    @Test
    public void keySoundRowsStoreTheirSoundAndConfirm() {
        Xpert_SoundSettingsActivity sounds = open(R.id.sounds_setting);
        tap(sounds, R.id.mText_Iphone);
        assertEquals("iphone_sound.wav", prefs.getKeySound());
        assertEquals(sounds.getString(R.string.txt_sound_dialog_toast), latestToast());
        tap(sounds, R.id.mText_Samsung);
        assertEquals("samsung_sound.wav", prefs.getKeySound());
        tap(sounds, R.id.mText_Iphone);
        launch();
        assertEquals("iphone_sound.wav", prefs.getKeySound());
    }

    @Test
    public void fontPickedOnTheFontsScreenIsAppliedToTheSettingsSwitches() {
        Xpert_FontFamilyActivity fonts = open(R.id.fonts_setting);
        ListView list = fonts.findViewById(R.id.list_fonts);
        // The row is found by name in the screen's own fontNames list, so the test does not depend
        // on where that font sits in the list.
        int serif = fonts.fontNames.indexOf("DejaVuSerif-Italic");
        shadowOf(list).performItemClick(serif);
        assertEquals("DejaVuSerif-Italic", prefs.getFontName());
        assertEquals(fonts.getString(R.string.txt_font_toast), latestToast());

        Xpert_SettingsActivity settings = open(R.id.general_setting);
        for (int id : new int[]{R.id.switch_key_sound, R.id.switch_key_vibration, R.id.switch_show_suggestions}) {
            // Robolectric's shadow typeface keeps the asset path as its family name, so the picked
            // name DejaVuSerif-Italic is expected to map to
            // fonts/DejaVuSerif/DejaVuSerif-Italic.ttf, the folder being the part before the dash.
            assertEquals("fonts/DejaVuSerif/DejaVuSerif-Italic.ttf",
                    shadowOf(sw(settings, id).getTypeface()).getFontDescription().getFamilyName());
        }
    }

    @Test
    public void noFontOrAFontWithoutItsAssetLeavesTheDefaultTypeface() {
        // The typeface of a screen opened with no font stored is the baseline.
        Typeface standard = sw(open(R.id.general_setting), R.id.switch_key_sound).getTypeface();
        // A font name whose asset file is not there must leave that baseline in place rather than
        // fail.
        prefs.setFontName("Missing-Regular");
        assertEquals(standard, sw(open(R.id.general_setting), R.id.switch_key_sound).getTypeface());
    }

    @Test
    public void dictionaryAddsAndKeepsTypedWords_andRefusesAnEmptyField() {
        Xpert_DictionaryActivity dictionary = open(R.id.dictionary_setting);
        EditText field = dictionary.findViewById(R.id.edit_word);
        // Spaces alone count as empty, so the text is trimmed before the empty check and nothing
        // is stored.
        field.setText("   ");
        tap(dictionary, R.id.button_add_word);
        assertEquals(dictionary.getString(R.string.txt_word_empty_toast), latestToast());
        assertTrue(prefs.getWords().isEmpty());

        // The surrounding spaces are trimmed away, so the stored and listed word is hello, and the
        // field is cleared after the add.
        field.setText(" hello ");
        tap(dictionary, R.id.button_add_word);
        assertEquals(dictionary.getString(R.string.txt_word_added_toast), latestToast());
        ListView list = dictionary.findViewById(R.id.list_words);
        assertEquals("hello", list.getAdapter().getItem(0));
        assertEquals("", field.getText().toString());

        // The cast makes open return Activity; the reopened list is read from prefs, and a count
        // of 1 shows the word was kept once.
        ListView reopened = ((Activity) open(R.id.dictionary_setting)).findViewById(R.id.list_words);
        assertEquals(1, reopened.getAdapter().getCount());
        assertEquals("hello", reopened.getAdapter().getItem(0));
    }
}
