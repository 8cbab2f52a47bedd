/*
 * Base for the Robolectric tests. A shadow swaps the system input-method picker for a flag. Before
 * each test, animations are turned off, the flag is reset, and the test gets the application and a
 * preferences wrapper. Helpers start activities from real intents, advance the main looper's
 * clock, fake which keyboards are enabled or default, and find and tap buttons. Screens are
 * followed one intent at a time: a test reads what the previous screen started and builds that
 * activity itself.
 */
package com.norvotix.theme.wallpaperhd;

import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.norvotix.theme.wallpaperhd.utils.Xpert_MyPrefs;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

/** Drives the app under Robolectric as a user would: starts screens from the intents the app sends. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.PickerShadow.class)
public abstract class AppTest {
    protected static final String PACKAGE = "com.norvotix.theme.wallpaperhd";

    /** Records the input-method picker, which the system shows outside the app. */
    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        /**
         * Static, so tests can read it without the shadow instance; it must be reset before each
         * test, or one test's value would carry into the next.
         */
        public static boolean pickerShown;

        @Implementation
        protected void showInputMethodPicker() {
            pickerShown = true;
        }
    }

    protected Application app;
    protected Xpert_MyPrefs prefs;

    @Before
    public void animationsOff() {
        // The setup rows bounce for days; with animations off they end at once.
        ValueAnimator.setDurationScale(0);
        // Cleared here because the static flag outlives each test.
        PickerShadow.pickerShown = false;
        app = RuntimeEnvironment.getApplication();
        prefs = new Xpert_MyPrefs(app);
    }

    protected static void idle(long millis) {
        // idleFor advances the paused main looper's clock by millis and runs every task due by
        // then; idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected <T extends Activity> T start(Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible;
        // idle(0) then runs work posted during those calls. The cast is unchecked, so a caller
        // expecting the wrong screen fails with a ClassCastException where the result is assigned.
        T activity = (T) Robolectric.buildActivity(classOf(intent), intent).setup().get();
        idle(0);
        return activity;
    }

    static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Only intents that name a component class work; a class that cannot be loaded becomes
            // a test failure rather than a checked exception.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the app from its launcher icon. */
    protected <T extends Activity> T launch() {
        // The package manager resolves the launcher activity from the manifest, the same screen
        // the icon opens.
        return start(app.getPackageManager().getLaunchIntentForPackage(PACKAGE));
    }

    /** Opens the screen that {@code from} has just started. */
    protected <T extends Activity> T follow(Activity from) {
        // getNextStartedActivity takes the oldest started intent not yet read, so repeated follow
        // calls move through the started screens in order.
        return start(shadowOf(from).getNextStartedActivity());
    }

    protected void setKeyboardEnabled(boolean enabled) {
        ((ShadowInputMethodManager) shadowOf(app.getSystemService(InputMethodManager.class)))
                .setEnabledInputMethodInfoList(enabled
                        ? Collections.singletonList(new InputMethodInfo(PACKAGE, PACKAGE + ".Ime", "Keyboard", null))
                        : Collections.<InputMethodInfo>emptyList());
    }

    protected void setDefaultKeyboard(String id) {
        // The id takes the form used elsewhere in the tests, PACKAGE + "/.Ime".
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, id);
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the button with this text in the dialog on top. */
    protected static void tapDialogButton(String text) {
        // Only the most recently shown dialog is searched.
        View button = find(latestDialog().getWindow().getDecorView(), text);
        if (button == null) {
            throw new AssertionError("no button " + text);
        }
        button.performClick();
        idle(0);
    }

    static View find(View view, String text) {
        // Only Buttons match, the label must equal text in full, and the first match in
        // depth-first order wins.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void tap(Activity activity, int id) {
        // An id missing from the screen makes findViewById return null, which ends the test with a
        // NullPointerException.
        activity.findViewById(id).performClick();
        idle(0);
    }
}
