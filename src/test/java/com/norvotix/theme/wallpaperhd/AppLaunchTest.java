/*
 * Launches the app through its launch intent and lets the main looper run one simulated second. It
 * then prints the class of the screen that opened and every visible non-empty text on it, and
 * checks that the screen is the setup screen with its three row labels.
 */
package com.norvotix.theme.wallpaperhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvotix.theme.wallpaperhd.activities.Xpert_Setup_Activity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Starts the app as its launcher does and prints the screen that shows (the README's start command). */
public class AppLaunchTest extends AppTest {

    @Test
    public void launcherShowsSetupWithEnableSelectAndFinishRows() {
        Activity activity = launch();
        // Runs startup work posted for up to 1000 ms before the screen is read.
        idle(1000);

        List<String> texts = visibleTexts(activity.getWindow().getDecorView());
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        assertEquals(Xpert_Setup_Activity.class, activity.getClass());
        // Labels must match a whole view's text exactly, case included.
        assertTrue(texts.contains("Enable Keyboard"));
        assertTrue(texts.contains("Select Keyboard"));
        assertTrue(texts.contains("Finish"));
    }

    /**
     * Walks the view tree depth first in child order. A view that is not visible hides its whole
     * subtree, and empty TextViews are skipped; Buttons are TextViews, so their labels are
     * collected too.
     */
    static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
