/*
 * Covers the first-run setup screen, which leads the user through enabling this keyboard and
 * choosing it as the default before passing on to the splash screen. The tests move the system
 * state with setKeyboardEnabled and setDefaultKeyboard. They then tap rows, or send
 * ACTION_INPUT_METHOD_CHANGED and run the looper, and check which rows show, which dialogs, toasts
 * and pickers appear, and what gets started. One test follows the screen through its lifecycle to
 * check that its looping animation and change receivers start and end with it. The last pins the
 * rule that decides whether this keyboard is the default.
 */
package com.norvotix.theme.wallpaperhd.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.norvotix.theme.wallpaperhd.AppTest;
import com.norvotix.theme.wallpaperhd.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

public class SetupActivityTest extends AppTest {
    /**
     * The default input method setting names a package and a service class joined by a slash; this
     * one names this app's package with a short class name.
     */
    static final String OWN_IME = PACKAGE + "/.Ime";

    @Test
    public void notEnabled_enableRowOpensInputMethodSettings_selectRowOnlyToasts() {
        Xpert_Setup_Activity setup = launch();
        // The first launch is expected to store samsung_sound.wav as the key sound.
        assertEquals("samsung_sound.wav", prefs.getKeySound());

        // The enable row asks first; only after Ok is input method settings started for a result
        // with REQ_SELECT, so the screen can recheck when the user comes back.
        tap(setup, R.id.layout_enable_keyboard);
        tapDialogButton("Ok");
        ShadowActivity.IntentForResult started = shadowOf(setup).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, started.intent.getAction());
        assertEquals(Xpert_Setup_Activity.REQ_SELECT, started.requestCode);

        // While the keyboard is not enabled the select row only toasts: the last dialog is still
        // the one Ok closed, and no picker is shown.
        tap(setup, R.id.layout_select_keyboard);
        assertEquals(setup.getString(R.string.txt_select_toast), latestToast());
        assertFalse(latestDialog().isShowing());
        assertFalse(PickerShadow.pickerShown);
    }

    @Test
    public void enabled_selectRowShowsPicker_thenBecomingDefaultContinuesToSplash() {
        // Enabled before launch, so the screen sets its rows while it is created: select shown,
        // enable gone.
        setKeyboardEnabled(true);
        Xpert_Setup_Activity setup = launch();
        assertEquals(View.VISIBLE, setup.findViewById(R.id.layout_select_keyboard).getVisibility());
        assertEquals(View.GONE, setup.findViewById(R.id.layout_enable_keyboard).getVisibility());

        tap(setup, R.id.layout_select_keyboard);
        tapDialogButton("Ok");
        assertTrue(PickerShadow.pickerShown);

        // The broadcast alone, with no further tap, must carry the screen on once this keyboard is
        // the default; idle(0) runs the receiver on the main looper.
        setDefaultKeyboard(OWN_IME);
        setup.sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED));
        idle(0);
        // The splash start is recorded on the application, not on the activity, and the mask keeps
        // only the clear-task bit, which must be set whatever other flags are there.
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(Xpert_SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, splash.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Test
    public void finishRowOpensSplashOnlyWhenThisKeyboardIsTheDefault() {
        setKeyboardEnabled(true);
        Xpert_Setup_Activity setup = launch();
        // Enabled but not yet the default, the finish row only toasts and starts nothing.
        tap(setup, R.id.layout_finish_keyboard);
        assertEquals(setup.getString(R.string.txt_enable_toast), latestToast());
        assertNull(shadowOf(setup).getNextStartedActivity());

        setDefaultKeyboard(OWN_IME);
        tap(setup, R.id.layout_finish_keyboard);
        Activity splash = follow(setup);
        assertTrue(splash instanceof Xpert_SplashActivity);
        assertTrue(setup.isFinishing());
    }

    @Test
    public void alreadyTheDefault_goesStraightToSplash() {
        setKeyboardEnabled(true);
        setDefaultKeyboard(OWN_IME);
        Xpert_Setup_Activity setup = launch();
        // Already the default at launch, the screen finishes during creation and hands over to the
        // splash screen.
        assertTrue(setup.isFinishing());
        assertTrue(follow(setup) instanceof Xpert_SplashActivity);
    }

    @Test
    public void firstBackToasts_secondLeaves() {
        Xpert_Setup_Activity setup = launch();
        // The first back press only toasts and the screen stays; the second finishes it.
        setup.onBackPressed();
        assertEquals(setup.getString(R.string.txt_backpress_toast), latestToast());
        assertFalse(setup.isFinishing());
        setup.onBackPressed();
        assertTrue(setup.isFinishing());
    }

    @Test
    public void enablingElsewhere_updatesTheRowsOnChangeAndOnReturnFromSettings() {
        Xpert_Setup_Activity setup = launch();
        // The keyboard is enabled behind the open screen; the change broadcast alone must swap the
        // rows, and since it is still not the default nothing is started.
        setKeyboardEnabled(true);
        setup.sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED));
        idle(0);
        assertEquals(View.VISIBLE, setup.findViewById(R.id.layout_select_keyboard).getVisibility());
        assertEquals(View.GONE, setup.findViewById(R.id.layout_enable_keyboard).getVisibility());
        assertNull(shadowOf(setup).getNextStartedActivity());

        setKeyboardEnabled(false);
        Xpert_Setup_Activity other = launch();
        tap(other, R.id.layout_enable_keyboard);
        tapDialogButton("Ok");
        setKeyboardEnabled(true);
        // The settings screen returns with RESULT_CANCELED, yet the select row then shows the
        // picker, so the return rechecks the state whatever the result code.
        shadowOf(other).receiveResult(shadowOf(other).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        tap(other, R.id.layout_select_keyboard);
        tapDialogButton("Ok");
        assertTrue(PickerShadow.pickerShown);
    }

    @Test
    public void returningRestartsTheOneBounce_closingStopsItAndUnregistersTheReceivers() {
        // Frames wait for the clock, so the days-long bounce runs without blocking the looper.
        ShadowChoreographer.setPaused(true);
        // With a scale of 1 the animator runs for its full duration instead of ending at once, so
        // it stays counted as running.
        ValueAnimator.setDurationScale(1);
        setKeyboardEnabled(true);
        // Built with the launcher intent so the screen starts with the same intent a launch from
        // the launcher gives it.
        ActivityController<Xpert_Setup_Activity> controller = Robolectric.buildActivity(Xpert_Setup_Activity.class,
                app.getPackageManager().getLaunchIntentForPackage(PACKAGE)).setup();
        assertEquals(1, ValueAnimator.getCurrentAnimationsCount());
        // A full stop and restart must leave exactly one bounce running, not two.
        controller.pause().stop().restart().start().resume();
        assertEquals(1, ValueAnimator.getCurrentAnimationsCount());

        Intent change = new Intent(Intent.ACTION_INPUT_METHOD_CHANGED);
        // Each select tap opens a dialog that Cancel closes; the test expects two receivers for
        // the change action after these two taps, and none once the screen is destroyed.
        for (int click = 0; click < 2; click++) {
            tap(controller.get(), R.id.layout_select_keyboard);
            tapDialogButton("Cancel");
        }
        assertEquals(2, shadowOf(app).getReceiversForIntent(change).size());
        controller.pause().stop().destroy();
        assertEquals(0, ValueAnimator.getCurrentAnimationsCount());
        assertEquals(0, shadowOf(app).getReceiversForIntent(change).size());
    }

    @Test
    public void defaultKeyboardRule_comparesThePackageOfTheSetting() {
        // Null, empty and another package's setting all give false; a setting whose package part
        // before the slash equals the given package gives true.
        assertFalse(Xpert_Setup_Activity.isThisKeyboardSetAsDefaultIME(null, PACKAGE));
        assertFalse(Xpert_Setup_Activity.isThisKeyboardSetAsDefaultIME("", PACKAGE));
        assertFalse(Xpert_Setup_Activity.isThisKeyboardSetAsDefaultIME("com.other.keyboard/.Ime", PACKAGE));
        assertTrue(Xpert_Setup_Activity.isThisKeyboardSetAsDefaultIME(OWN_IME, PACKAGE));
    }
}
