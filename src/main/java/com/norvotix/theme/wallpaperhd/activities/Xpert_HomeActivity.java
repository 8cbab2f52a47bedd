/*
 * Runs the home screen: a toolbar with a navigation drawer, a banner ad, and five tiles that each
 * open another activity. onCreate shows a short spinner when a network is available, loads the
 * banner and an interstitial ad, shows a rating dialog, and then wires the drawer and the tiles.
 * All five tiles share one counter, so every other tap goes through the interstitial helper and
 * the other taps start their activity directly. The drawer menu opens a policy page, a feedback
 * email, a share sheet and store pages. onStart asks for microphone access on Android 6.0 and
 * later, and the back key closes the drawer or asks before exiting.
 */
package com.norvotix.theme.wallpaperhd.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.geniusforapp.fancydialog.FancyAlertDialog;
import com.google.android.material.navigation.NavigationView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.norvotix.theme.wallpaperhd.R;
import com.norvotix.theme.wallpaperhd.Xpert_CheckNetworkState;
import com.norvotix.theme.wallpaperhd.utils.Xpert_ThisAppNewAds;

import org.apache.commons.lang3.StringUtils;

public class Xpert_HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    Toolbar mToolbar;
    LinearLayout holder;
    RatingDialog ratingDialog;
    LinearLayout general_Setting, themes_Setting, sounds_Setting, fonts_Setting, dictionary_setting;

    /**
     * Loaded once in onCreate and used by all five tile listeners; onDestroy destroys it.
     */
    private InterstitialAd fbInterstitialAd = null;
    private AdView adView;

    /**
     * Counts taps across all five tiles. A tap made while the count is even goes through the
     * interstitial helper, so taps 1, 3 and 5 use it and taps 2 and 4 start the activity directly.
     */
    private int counter = 0;
    /**
     * Set by showAdProgressBar and stays null when onCreate finds no network, so onDestroy checks
     * it before dismissing.
     */
    private KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpert_activity_home);

        // The spinner appears only when a network is available; the posted runnable closes it
        // after 1500 ms.
        if (Xpert_CheckNetworkState.isNetworkAvailable(Xpert_HomeActivity.this)) {
            showAdProgressBar();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread after 1500 ms even if the activity has finished by
                    // then; onDestroy has already dismissed the spinner then, so this does nothing.
                    hud.dismiss();
                }
            }, 1500);
        }

        initBannerAds();
        // Assigned before the tile listeners are attached, so they read this field when a tile is
        // tapped.
        fbInterstitialAd = Xpert_ThisAppNewAds.loadFbInterstitialAd(Xpert_HomeActivity.this);


        setTitle(getString(R.string.label_subtype_generic));
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // ShowRatingDialog builds the dialog with session(5) and calls show() each time this
        // activity is created.
        ShowRatingDialog();

        holder = findViewById(R.id.holder);
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);

        // Subclassed so the home content moves and shrinks with the drawer as it slides.
        ActionBarDrawerToggle mToggle = new ActionBarDrawerToggle(this, drawerLayout, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // slideOffset goes from 0 when closed to 1 when open. The content shifts right by
                // the drawer width times the offset and shrinks by up to a tenth; for example, at
                // offset 0.5 with a 300 px drawer it moves 150 px and scales to 0.95.
                float slideX = drawerView.getWidth() * slideOffset;
                holder.setTranslationX(slideX);
                holder.setScaleX(1 - (slideOffset / 10));
                holder.setScaleY(1 - (slideOffset / 10));
                // Calling super keeps the toggle's toolbar icon in step with the slide.
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };

        drawerLayout.addDrawerListener(mToggle);
        // A transparent scrim leaves the shifted, scaled content undimmed beside the drawer.
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        // Sets the toolbar icon to match the drawer's current open or closed state.
        mToggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        general_Setting = findViewById(R.id.general_setting);
        themes_Setting = findViewById(R.id.themes_setting);
        sounds_Setting = findViewById(R.id.sounds_setting);
        fonts_Setting = findViewById(R.id.fonts_setting);
        dictionary_setting = findViewById(R.id.dictionary_setting);

        general_Setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Xpert_HomeActivity.this, Xpert_SettingsActivity.class);
                // With an even count, the intent goes to the helper together with the
                // interstitial; with an odd count, the activity starts at once. The counter then
                // increments on either path, and the four tiles below follow the same pattern with
                // the same counter.
                if (counter % 2 == 0) {
                    Xpert_ThisAppNewAds.adBeforeNewActivity(Xpert_HomeActivity.this, fbInterstitialAd, intent);
                } else {
                    startActivity(intent);
                }
                counter++;
            }
        });

        themes_Setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Xpert_HomeActivity.this, Xpert_ThemeActivity.class);
                if (counter % 2 == 0) {
                    Xpert_ThisAppNewAds.adBeforeNewActivity(Xpert_HomeActivity.this, fbInterstitialAd, intent);
                } else {
                    startActivity(intent);
                }
                counter++;
            }
        });

        sounds_Setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Xpert_HomeActivity.this, Xpert_SoundSettingsActivity.class);
                if (counter % 2 == 0) {
                    Xpert_ThisAppNewAds.adBeforeNewActivity(Xpert_HomeActivity.this, fbInterstitialAd, intent);
                } else {
                    startActivity(intent);
                }
                counter++;
            }
        });

        fonts_Setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Xpert_HomeActivity.this, Xpert_FontFamilyActivity.class);
                if (counter % 2 == 0) {
                    Xpert_ThisAppNewAds.adBeforeNewActivity(Xpert_HomeActivity.this, fbInterstitialAd, intent);
                } else {
                    startActivity(intent);
                }
                counter++;
            }
        });

        dictionary_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Xpert_HomeActivity.this, Xpert_DictionaryActivity.class);
                if (counter % 2 == 0) {
                    Xpert_ThisAppNewAds.adBeforeNewActivity(Xpert_HomeActivity.this, fbInterstitialAd, intent);
                } else {
                    startActivity(intent);
                }
                counter++;
            }
        });
    }

    /**
     * Requests RECORD_AUDIO with request code 1 only while it is not granted;
     * onRequestPermissionsResult matches on that code.
     */
    private void checkForPermissions() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                // An empty grantResults array means the request was interrupted, so the toast
                // appears only when the first entry is granted; a denial shows nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permissions are granted!", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_policy:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://policy-page.example/p/privacy-policy.html"));
                startActivity(browserIntent);
                break;
            case R.id.nav_feedback:
                sendEmail();
                break;
            case R.id.nav_share_app:
                // The store link is built from getPackageName(), so it follows whatever package
                // this build runs as.
                String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.link_txt) + "\n" + shareBody);
                startActivity(Intent.createChooser(sharingIntent, getString(R.string.app_name)));

                break;
            case R.id.nav_rate_app:
                // If no app handles the market URI, startActivity throws
                // ActivityNotFoundException, which is swallowed, so the tap only closes the
                // drawer.
                try {
                    Uri rateUri = Uri.parse("market://details?id=" + getPackageName());
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW, rateUri);
                    try {
                        startActivity(rateIntent);
                    } catch (ActivityNotFoundException e) {
                    }
                } catch (Exception e) {
                }
                break;
            case R.id.nav_more_apps:
                try {
                    // The address comes from a string resource; parse or launch failures are
                    // swallowed the same way.
                    Uri moreAppsUri = Uri.parse(getString(R.string.more_apps_link));
                    Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW, moreAppsUri);
                    try {
                        startActivity(moreAppsIntent);
                    } catch (ActivityNotFoundException e) {
                    }
                } catch (Exception e) {
                }
                break;
        }

        // Reached for every item, including ids not listed above, so the drawer always closes and
        // returning true marks the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // RECORD_AUDIO needs a runtime request only from API 23; because this runs in onStart, the
        // check repeats each time the screen becomes visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkForPermissions();
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; the exit dialog appears only when the drawer is
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            new FancyAlertDialog.Builder(this)
                    .setTextTitle("Exit?")
                    .setBody("Are you sure you want to Exit?")
                    .setNegativeButtonText("Cancel")
                    .setOnNegativeClicked(new FancyAlertDialog.OnNegativeClicked() {
                        @Override
                        public void OnClick(View view, Dialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButtonText("Exit")
                    .setOnPositiveClicked(new FancyAlertDialog.OnPositiveClicked() {
                        @Override
                        public void OnClick(View view, Dialog dialog) {
                            dialog.dismiss();
                            // finishAndRemoveTask ends this activity and also removes its task
                            // from the recent-apps list.
                            finishAndRemoveTask();
                        }
                    })
                    .build()
                    .show();
        }
    }

    @Override
    public void onDestroy() {
        // Closes the spinner if the activity goes before its delayed dismiss, and releases the ads.
        if (hud != null) {
            hud.dismiss();
        }
        adView.destroy();
        fbInterstitialAd.destroy();
        super.onDestroy();
    }

    /**
     * Avoids printing the maker twice when the model already starts with it. For example,
     * manufacturer "acme" with model "X1" gives "Acme X1", and model "acme X1" gives "Acme X1";
     * startsWith is case-sensitive.
     */
    private String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return StringUtils.capitalize(model);
        } else
            return StringUtils.capitalize(manufacturer) + " " + model;
    }


    /**
     * Opens an email chooser addressed to the address in a string resource. The subject is the app
     * name plus the version name, and the body lists the device name, API level and screen size in
     * pixels.
     */
    protected void sendEmail() {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Height and width are read in the current orientation.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        PackageManager manager = getApplicationContext().getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = info.versionName;

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.txt_email)});
        // App name and version are joined with no separator, so "MyApp" and "1.2" give "MyApp1.2".
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + version);
        emailIntent.putExtra(Intent.EXTRA_TEXT,
                "\n" + " Device :" + getDeviceName() +
                        "\n System Version:" + Build.VERSION.SDK_INT +
                        "\n Display Height  :" + height + "px" +
                        "\n Display Width  :" + width + "px" +
                        "\n\nHave a problem? Please share it with us and we will do our best to solve it!\n");
        startActivity(Intent.createChooser(emailIntent, "Send Email"));
    }

    protected void ShowRatingDialog() {
        ratingDialog = new RatingDialog.Builder(this)
                .session(5)
                .title("How was your experience while using our keyboard?")
                .titleTextColor(R.color.black)
                .positiveButtonText("Remind me later")
                .negativeButtonText("No thanks")
                .ratingBarColor(R.color.md_amber_500)
                .onRatingChanged(new RatingDialog.Builder.RatingDialogListener() {
                    @Override
                    public void onRatingSelected(float rating, boolean thanksToUser) {
                        try {
                            Uri uri = Uri.parse("market://details?id=" + getPackageName());
                            Intent i = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                startActivity(i);
                            } catch (ActivityNotFoundException e) {
                            }
                        } catch (Exception e) {
                        }
                    }
                })
                .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {
                    @Override
                    public void onFormSubmitted(String feedback) {
                    }
                }).build();

        ratingDialog.show();
    }

    /**
     * Stores the spinner in hud so the delayed runnable and onDestroy can dismiss it.
     */
    public void showAdProgressBar() {
        // Not cancellable, so the user cannot dismiss it; it closes through the delayed
        // hud.dismiss() in onCreate, or in onDestroy.
        hud = KProgressHUD.create(Xpert_HomeActivity.this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setBackgroundColor(getResources().getColor(R.color.toast_color))
                .setDimAmount(0.5f)
                .show();
    }

    private void initBannerAds() {
        LinearLayout adContainer = findViewById(R.id.bannerContainer);
        // BANNER_HEIGHT_50 requests a 50 dp banner. The ad id comes from a string resource, and
        // the view goes with its container to loadFbBannerAd; onDestroy destroys it.
        adView = new AdView(this, getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);
        Xpert_ThisAppNewAds.loadFbBannerAd(adContainer, adView);
    }
}
