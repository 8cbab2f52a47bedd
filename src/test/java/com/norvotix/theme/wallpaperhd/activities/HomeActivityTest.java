/*
 * Exercises the splash and home screens. Most tests reach home as a user would: the keyboard is
 * made enabled and default, the app is launched, setup hands over to the splash, and three
 * simulated seconds later the splash starts home. The tests then check which intents the tiles and
 * drawer items start, the please-wait dialog shown while online, back-press handling, the
 * audio-permission request and the rating dialog on the fifth session. InterstitialAd.fillNextLoad
 * is called before the loads that are expected to yield a shown ad.
 */
package com.norvotix.theme.wallpaperhd.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.facebook.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.norvotix.theme.wallpaperhd.AppTest;
import com.norvotix.theme.wallpaperhd.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class HomeActivityTest extends AppTest {

    /** From the launcher, with this keyboard already the default: setup, then the splash. */
    private Xpert_SplashActivity splash() {
        setKeyboardEnabled(true);
        setDefaultKeyboard(PACKAGE + "/.Ime");
        // With this keyboard as default, the launched setup screen starts the splash, which follow
        // then builds; the setup activity itself is not kept.
        return follow(launch());
    }

    private Xpert_HomeActivity home() {
        Xpert_SplashActivity splash = splash();
        // 3000 ms is the splash delay pinned by splashOpensHomeAfterThreeSeconds; home is then
        // built from the splash's intent.
        idle(3000);
        Xpert_HomeActivity home = follow(splash);
        // Clearing drops intents home sent while starting, so the next nextStarted reads only what
        // the test's own tap caused.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    private String nextStarted(Activity activity) {
        // Reading the intent consumes it, so each call sees the next started screen, or null when
        // there is none.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void splashOpensHomeAfterThreeSeconds() {
        Xpert_SplashActivity splash = splash();
        // Checking at 2900 ms and again at 3000 ms pins the delay between them: nothing is started
        // by 2.9 s, home is started by 3 s, and the splash finishes itself.
        idle(2900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(100);
        assertEquals(Xpert_HomeActivity.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tilesOpenTheirScreens_oddClicksThroughALoadedAd() {
        Xpert_SplashActivity splash = splash();
        // The fill comes before the idle, so the interstitial loaded while home starts comes back
        // loaded.
        InterstitialAd.fillNextLoad();
        idle(3000);
        Xpert_HomeActivity home = follow(splash);
        shadowOf(home).clearNextStartedActivities();
        assertEquals(getString(R.string.label_subtype_generic), home.getSupportActionBar().getTitle());

        tap(home, R.id.general_setting);
        // With an ad loaded, the first tap starts nothing; dismissing the ad with its Close button
        // is what opens the settings screen.
        assertNull(nextStarted(home));
        // Refilling before the dismissal makes the reload that follows it come back loaded for the
        // third tap.
        InterstitialAd.fillNextLoad();
        tapDialogButton("Close");
        assertEquals(Xpert_SettingsActivity.class.getName(), nextStarted(home));

        int dialogs = ShadowDialog.getShownDialogs().size();
        tap(home, R.id.themes_setting);
        assertEquals(Xpert_ThemeActivity.class.getName(), nextStarted(home));
        // The second tap opens its screen with no new dialog, so ads go with the odd-numbered
        // taps.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        tap(home, R.id.sounds_setting);
        assertNull(nextStarted(home));
        tapDialogButton("Close");
        assertEquals(Xpert_SoundSettingsActivity.class.getName(), nextStarted(home));

        // No fill precedes the reload after the third tap's ad, and the fourth and fifth taps each
        // open their screen directly.
        tap(home, R.id.fonts_setting);
        assertEquals(Xpert_FontFamilyActivity.class.getName(), nextStarted(home));
        tap(home, R.id.dictionary_setting);
        assertEquals(Xpert_DictionaryActivity.class.getName(), nextStarted(home));
    }

    @Test
    public void drawerItemsSendTheirIntentsAndCloseTheDrawer() {
        Xpert_HomeActivity home = home();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        NavigationView nav = home.findViewById(R.id.nav_view);
        // The expected share text is the link label, a newline, then this store address built from
        // the package name.
        String store = "https://play.google.com/store/apps/details?id=" + PACKAGE;

        Intent policy = select(home, drawer, nav, R.id.nav_policy);
        assertEquals(Uri.parse("http://policy-page.example/p/privacy-policy.html"), policy.getData());

        // The email arrives wrapped the way a chooser wraps it, with the real intent in
        // EXTRA_INTENT.
        Intent email = select(home, drawer, nav, R.id.nav_feedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        // The subject is the app name followed directly by "1.0", with no space between.
        assertEquals(getString(R.string.app_name) + "1.0", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(Arrays.asList(email.getStringArrayExtra(Intent.EXTRA_EMAIL)).contains(getString(R.string.txt_email)));
        // Only the manufacturer's first letter, upper-cased, is checked after " Device :", plus
        // the SDK level on its own line.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains(" Device :" + Character.toUpperCase(Build.MANUFACTURER.charAt(0))));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("\n System Version:" + Build.VERSION.SDK_INT));

        Intent share = select(home, drawer, nav, R.id.nav_share_app).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(getString(R.string.link_txt) + "\n" + store, share.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals(Uri.parse("market://details?id=" + PACKAGE), select(home, drawer, nav, R.id.nav_rate_app).getData());
        assertEquals(Uri.parse(getString(R.string.more_apps_link)), select(home, drawer, nav, R.id.nav_more_apps).getData());
    }

    /**
     * Opens the drawer, runs one menu item as if tapped, checks that the drawer closed, and
     * returns the intent the item started.
     */
    private Intent select(Activity home, DrawerLayout drawer, NavigationView nav, int item) {
        drawer.openDrawer(GravityCompat.START);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        nav.getMenu().performIdentifierAction(item, 0);
        // The drawer must be settled after opening and again after the item, or isDrawerOpen would
        // report a slide still under way.
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void pleaseWaitWhileOnline_backClosesDrawerThenAsksBeforeExit() {
        Xpert_HomeActivity home = home();
        // While online, home shows a please-wait dialog at once and closes it within 1.5 simulated
        // seconds.
        assertTrue(latestDialog().isShowing());
        idle(1500);
        assertFalse(latestDialog().isShowing());

        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the open drawer and shows no dialog; later presses ask
        // first, where Cancel keeps home and Exit finishes it.
        home.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(latestDialog().isShowing());

        home.onBackPressed();
        tapDialogButton("Cancel");
        assertFalse(home.isFinishing());
        home.onBackPressed();
        tapDialogButton("Exit");
        assertTrue(home.isFinishing());
    }

    @Test
    public void closingHomeWhileItWaits_closesThePleaseWait() {
        // Home is built directly here, without the splash path, and destroyed while its
        // please-wait dialog is still up.
        ActivityController<Xpert_HomeActivity> home = Robolectric.buildActivity(Xpert_HomeActivity.class).setup();
        android.app.Dialog wait = latestDialog();
        assertTrue(wait.isShowing());
        home.pause().stop().destroy();
        assertFalse(wait.isShowing());
        // Idling past the wait runs the pending close on an activity that is already destroyed,
        // which must not throw.
        idle(1500);
    }

    @Test
    public void recordAudioIsAskedFor_aGrantToasts_aDenialDoesNot() {
        Xpert_HomeActivity home = home();
        String[] audio = {Manifest.permission.RECORD_AUDIO};
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions).contains(audio[0]));

        // Results are delivered straight to the callback with request code 1 rather than through
        // the system prompt.
        home.onRequestPermissionsResult(1, audio, new int[]{PackageManager.PERMISSION_DENIED});
        // A null toast means none has been shown in this test so far.
        assertNull(latestToast());
        home.onRequestPermissionsResult(1, audio, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Permissions are granted!", latestToast());
    }

    @Test
    public void ratingDialogShowsOnTheFifthSession() {
        for (int session = 1; session <= 5; session++) {
            // Each pass builds a new home as one session; only the fifth may end with a rating
            // dialog showing.
            Robolectric.buildActivity(Xpert_HomeActivity.class).setup();
            idle(1500);
            boolean rating = false;
            for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Dialogs from earlier sessions stay in getShownDialogs, so only a rating dialog
                // still showing counts.
                rating |= dialog instanceof RatingDialog && dialog.isShowing();
            }
            assertEquals(session == 5, rating);
        }
    }

    /** Runs the drawer's slide, which moves on each drawn frame; Robolectric draws none. */
    private static void settle(DrawerLayout drawer) {
        // Sixty 16 ms frames, about one simulated second, each followed by computeScroll to step
        // the slide.
        for (int frame = 0; frame < 60; frame++) {
            idle(16);
            drawer.computeScroll();
        }
    }

    private String getString(int id) {
        // Strings come from the application's resources, the same ones the screens use.
        return app.getString(id);
    }
}
