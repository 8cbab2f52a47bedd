/*
 * Covers the Themes screen. Its grid of preset thumbnails stores a preset after a delay or after
 * an interstitial ad closes. Its gallery path asks for storage, picks and crops an image and
 * stores it as a custom theme, and offline it shows an overlay. Each test reaches the screen from
 * its home tile and moves the clock with idle, so delays are checked to the millisecond. Ad fill
 * is decided by InterstitialAd.fillNextLoad, so a test that wants an ad shown sets it before the
 * load it is meant for.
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
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.InterstitialAd;
import com.norvotix.theme.wallpaperhd.AppTest;
import com.norvotix.theme.wallpaperhd.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class ThemeActivityTest extends AppTest {

    /** Opens Themes from its tile on the home screen; a fill asked for now goes to its interstitial. */
    private Xpert_ThemeActivity themes(boolean fillAd) {
        Xpert_HomeActivity home = Robolectric.buildActivity(Xpert_HomeActivity.class).setup().get();
        // Clears starts made while the home screen set up, so follow picks up the Themes screen
        // the tap starts.
        shadowOf(home).clearNextStartedActivities();
        // Set before the tap because the next loadAd of any interstitial takes the flag, so the
        // screen's first ad load fills.
        if (fillAd) {
            InterstitialAd.fillNextLoad();
        }
        tap(home, R.id.themes_setting);
        Xpert_ThemeActivity themes = follow(home);
        // Moves the clock on 1.5 s so delayed start-up work has run and the ad load, which reports
        // through a posted task, has called back.
        idle(1500);
        return themes;
    }

    private static void tapTheme(Activity themes, int position) {
        RecyclerView grid = themes.findViewById(R.id.recyclerView);
        // The grid binds only rows near the screen, so it is scrolled first and laid out by
        // idle(0); otherwise the view holder lookup would give null.
        grid.scrollToPosition(position);
        idle(0);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(0);
    }

    @Test
    public void thirtyFiveThumbnailsInTwoColumns_aTapAppliesThePresetAfterItsDelay() {
        // Stored as custom first, so the check below shows that a preset tap clears the custom
        // flag at once.
        prefs.isCustomTheme(true);
        Xpert_ThemeActivity themes = themes(false);
        assertEquals(View.GONE, themes.findViewById(R.id.txt_show_more).getVisibility());
        RecyclerView grid = themes.findViewById(R.id.recyclerView);
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        // Of the 35 items in two columns, the first takes one span and the last, index 34, takes
        // both, so it fills the 18th row alone after 34 items in 17 rows.
        assertEquals(35, grid.getAdapter().getItemCount());
        assertEquals(2, layout.getSpanCount());
        assertEquals(1, layout.getSpanSizeLookup().getSpanSize(0));
        assertEquals(2, layout.getSpanSizeLookup().getSpanSize(34));

        tapTheme(themes, 1);
        assertTrue(latestDialog().isShowing());
        assertFalse(prefs.isCustomTheme());
        // The preset is stored 2000 ms after the tap: at 1999 ms nothing is stored, and one more
        // millisecond stores key 1 with background #F2F2F2 and white text.
        idle(1999);
        assertNull(prefs.getTheme());
        idle(1);
        assertEquals(1, prefs.getThemeKey());
        assertEquals("#F2F2F2", prefs.getTheme());
        assertEquals("white", prefs.getTextColor());
        assertEquals(themes.getString(R.string.txt_themes_dialog_toast), latestToast());
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void aLoadedInterstitialShowsOnTheFirstAndFifthTap_theThemeIsAppliedWhenItCloses() {
        Xpert_ThemeActivity themes = themes(true);
        // With an ad loaded, the tap shows it and holds the preset back: two seconds later nothing
        // is stored.
        tapTheme(themes, 21);
        idle(2000);
        assertNull(prefs.getTheme());
        // The shown ad is spent, so a new ad must be loaded; this fill lets that load succeed for
        // the fifth tap.
        InterstitialAd.fillNextLoad();
        // Closing the ad dialog reports the dismissal, and within a second preset 21 is stored as
        // #C91E87.
        tapDialogButton("Close");
        idle(1000);
        assertEquals("#C91E87", prefs.getTheme());

        // The second to fourth taps show no ad, and each preset is expected stored within a
        // second.
        for (int position = 22; position <= 24; position++) {
            tapTheme(themes, position);
            idle(1000);
            assertEquals(position, prefs.getThemeKey());
        }
        // The fifth tap shows the reloaded ad, so key 24 stays until it is closed, then 25 is
        // stored.
        tapTheme(themes, 25);
        idle(2000);
        assertEquals(24, prefs.getThemeKey());
        tapDialogButton("Close");
        idle(2000);
        assertEquals(25, prefs.getThemeKey());
    }

    @Test
    public void galleryAsksForStorage_thenTheCroppedPickIsStoredAsACustomTheme() throws Exception {
        Xpert_ThemeActivity themes = themes(false);
        tap(themes, R.id.button_Gallery);
        // Without the grant the screen asks for storage, and the request is recorded as a start
        // for result with request code 101.
        ShadowActivity.PermissionsRequest asked = shadowOf(themes).getLastRequestedPermission();
        assertEquals(101, shadowOf(themes).getNextStartedActivityForResult().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(themes, R.id.button_Gallery);
        ShadowActivity.IntentForResult pick = shadowOf(themes).getNextStartedActivityForResult();
        // The started intent wraps the image pick intent in EXTRA_INTENT, as a chooser does.
        Intent picker = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals("image/*", picker.getType());

        shadowOf(themes).clearNextStartedActivities();
        // A cancelled pick starts no cropper and leaves the custom flag off.
        shadowOf(themes).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(themes).getNextStartedActivity());
        assertFalse(prefs.isCustomTheme());

        File photo = new File(app.getCacheDir(), "photo.png");
        // A real 400 by 200 PNG is written, since the cropper reads and decodes the picked file.
        ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", photo);
        tap(themes, R.id.button_Gallery);
        pick = shadowOf(themes).getNextStartedActivityForResult();
        shadowOf(themes).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // A picked image goes on to the cropper with the library's own request code.
        ShadowActivity.IntentForResult crop = shadowOf(themes).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);

        // Setting up the cropper with that intent is expected to finish it with RESULT_OK and a
        // result at once, with no tap.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Intent cropped = shadowOf(cropper).getResultIntent();
        shadowOf(themes).receiveResult(crop.intent, Activity.RESULT_OK, cropped);
        Uri uri = CropImage.getActivityResult(cropped).getUri();
        assertTrue(new File(uri.getPath()).exists());
        // The cropped file's URI is stored as the theme, flagged custom, with key 35, one past the
        // last preset index 34.
        assertEquals(uri.toString(), prefs.getTheme());
        assertTrue(prefs.isCustomTheme());
        assertEquals(35, prefs.getThemeKey());
        assertEquals(themes.getString(R.string.txt_themes_dialog_toast), latestToast());
    }

    @Test
    public void offline_networkUnavailableOverlayThenTheShowMoreText() {
        // No active network makes the device look offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Xpert_HomeActivity home = Robolectric.buildActivity(Xpert_HomeActivity.class).setup().get();
        shadowOf(home).clearNextStartedActivities();
        tap(home, R.id.themes_setting);
        Xpert_ThemeActivity themes = follow(home);
        // Offline, an overlay dialog shows at once with the show-more text hidden; after a second
        // the overlay is gone and the text is shown.
        assertTrue(latestDialog().isShowing());
        assertEquals(View.GONE, themes.findViewById(R.id.txt_show_more).getVisibility());
        idle(1000);
        assertFalse(latestDialog().isShowing());
        assertEquals(View.VISIBLE, themes.findViewById(R.id.txt_show_more).getVisibility());
    }
}
