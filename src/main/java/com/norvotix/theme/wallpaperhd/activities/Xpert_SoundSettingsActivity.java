/*
 * Lets the user choose the sound played on key presses from twelve rows, each of which stores a
 * sound file name through Xpert_MyPrefs.setKeySound and confirms with a toast. onCreate shows a
 * non-cancellable progress overlay when a network is available and posts its dismissal for 1500 ms
 * later. It also loads a banner ad into bannerContainer and binds this activity as the click
 * listener for every row. onClick picks the file name by view id, and onDestroy dismisses any
 * overlay and destroys the banner.
 */
package com.norvotix.theme.wallpaperhd.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.norvotix.theme.wallpaperhd.R;
import com.norvotix.theme.wallpaperhd.Xpert_CheckNetworkState;
import com.norvotix.theme.wallpaperhd.utils.Xpert_MyPrefs;
import com.norvotix.theme.wallpaperhd.utils.Xpert_ThisAppNewAds;
import com.muddzdev.styleabletoast.StyleableToast;

public class Xpert_SoundSettingsActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar mToolbar;
    /**
     * Created in onCreate before any click listener is set, so onClick can always write through
     * it.
     */
    Xpert_MyPrefs mPrefs;
    /**
     * Each of these twelve rows has its own case in onClick, matched by the view id of the same
     * name.
     */
    LinearLayout mText_blop_mark, mText_click, mText_credulous, mText_get_outta_here, mText_inquisitiveness, mText_Iphone, mText_Samsung, mText_through_teeth, mText_tweet, mText_worthwhile, mText_knob, mText_question_raised;
    /**
     * Stays null when no network was found at creation, which is why onDestroy checks it before
     * dismissing.
     */
    private KProgressHUD hud;
    /**
     * Set in initBannerAds, which onCreate always calls, and destroyed in onDestroy.
     */
    private AdView adView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpert_activity_sound_settings);

        // The progress overlay is only shown when a network is available, and it is closed after
        // 1500 ms whether or not the ad has finished loading, or in onDestroy if that comes first.
        if (Xpert_CheckNetworkState.isNetworkAvailable(this)) {
            showAdProgressBar();

            // A Handler made without arguments uses the current thread's looper, here the main
            // thread, so the runnable dismisses the overlay on the UI thread.
            Handler handler = new Handler();

            final Runnable r = new Runnable() {
                public void run() {
                    hud.dismiss();
                }
            };

            handler.postDelayed(r, 1500);
        }



        // Needs setContentView to have run first, because it looks up bannerContainer in the
        // layout.
        initBannerAds();

        mPrefs = new Xpert_MyPrefs(this);


        setTitle("Keys Sounds");

        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(mToolbar);
        // Shows the up arrow, whose clicks come through onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);


        mText_blop_mark = this.findViewById(R.id.mText_blop_mark);
        mText_click = this.findViewById(R.id.mText_click);
        mText_credulous = this.findViewById(R.id.mText_credulous);
        mText_get_outta_here = this.findViewById(R.id.mText_get_outta_here);
        mText_inquisitiveness = this.findViewById(R.id.mText_inquisitiveness);
        mText_Iphone = this.findViewById(R.id.mText_Iphone);
        mText_Samsung = this.findViewById(R.id.mText_Samsung);
        mText_through_teeth = this.findViewById(R.id.mText_through_teeth);
        mText_tweet = this.findViewById(R.id.mText_tweet);
        mText_worthwhile = this.findViewById(R.id.mText_worthwhile);
        mText_knob = this.findViewById(R.id.mText_knob);
        mText_question_raised = this.findViewById(R.id.mText_question_raised);
        // All twelve rows share one listener, this activity, and onClick tells them apart only by
        // view id.
        mText_blop_mark.setOnClickListener(this);
        mText_click.setOnClickListener(this);
        mText_credulous.setOnClickListener(this);
        mText_get_outta_here.setOnClickListener(this);
        mText_inquisitiveness.setOnClickListener(this);
        mText_Iphone.setOnClickListener(this);
        mText_Samsung.setOnClickListener(this);
        mText_through_teeth.setOnClickListener(this);
        mText_tweet.setOnClickListener(this);
        mText_worthwhile.setOnClickListener(this);
        mText_knob.setOnClickListener(this);
        mText_question_raised.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {

        // The stored file name must match a sound file the playback side can load; Samsung is
        // stored as "samsung_sound.wav", the same name the setup screen stores.
        switch (v.getId()) {

            // Every case has the same shape: store one file name, show the same confirmation toast
            // and break. Nothing else on screen changes, so the toast is the only sign a choice
            // was saved.
            case R.id.mText_Iphone:
                mPrefs.setKeySound("iphone_sound.wav");
                new StyleableToast.Builder(getApplicationContext())
                        .text(getString(R.string.txt_sound_dialog_toast))
                        .textColor(Color.WHITE)
                        .backgroundColor(getResources().getColor(R.color.toast_color))
                        .show();
                break;
            // Choosing this row stores the same name the setup screen stores as the default when
            // no sound is set yet.
            case R.id.mText_Samsung:
                mPrefs.setKeySound("samsung_sound.wav");
                new StyleableToast.Builder(getApplicationContext())
                        .text(getString(R.string.txt_sound_dialog_toast))
                        .textColor(Color.WHITE)
                        .backgroundColor(getResources().getColor(R.color.toast_color))
                        .show();
                break;

            // The name is stored exactly as written, extension included, so both .wav and .mp3
            // names are kept as they are.
            case R.id.mText_blop_mark:
                mPrefs.setKeySound("blop_mark.wav");
                new StyleableToast.Builder(getApplicationContext())
                        .text(getString(R.string.txt_sound_dialog_toast))
                        .textColor(Color.WHITE)
                        .backgroundColor(getResources().getColor(R.color.toast_color))
                        .show();
                break;
            case R.id.mText_click:
                // From here the choices are .mp3 names, stored the same way as the .wav ones
                // above.
                mPrefs.setKeySound("clicking.mp3");
                new StyleableToast.Builder(getApplicationContext())
                        .text(getString(R.string.txt_sound_dialog_toast))
                        .textColor(Color.WHITE)
                        .backgroundColor(getResources().getColor(R.color.toast_color))
                        .show();
                break;
            case R.id.mText_credulous:
                mPrefs.setKeySound("credulous.mp3");
                new StyleableToast.Builder(getApplicationContext())
                        .text(getString(R.string.txt_sound_dialog_toast))
                        .textColor(Color.WHITE)
                        .backgroundColor(getResources().getColor(R.color.toast_color))
                        .show();
                break;
            case R.id.mText_get_outta_here:
                mPrefs.setKeySound("get_outta_here.mp3");
                new StyleableToast.Builder(getApplicationContext())
                        .text(getString(R.string.txt_sound_dialog_toast))
                        .textColor(Color.WHITE)
                        .backgroundColor(getResources().getColor(R.color.toast_color))
                        .show();
                break;
            case R.id.mText_inquisitiveness:
                mPrefs.setKeySound("inquisitiveness.mp3");
                new StyleableToast.Builder(getApplicationContext())
                        .text(getString(R.string.txt_sound_dialog_toast))
                        .textColor(Color.WHITE)
                        .backgroundColor(getResources().getColor(R.color.toast_color))
                        .show();
                break;
            // A later click on any row overwrites the earlier choice, so the store holds only the
            // last sound picked.
            case R.id.mText_knob:
                mPrefs.setKeySound("knob.mp3");
                new StyleableToast.Builder(getApplicationContext())
                        .text(getString(R.string.txt_sound_dialog_toast))
                        .textColor(Color.WHITE)
                        .backgroundColor(getResources().getColor(R.color.toast_color))
                        .show();
                break;
            case R.id.mText_question_raised:
                mPrefs.setKeySound("question_raised.mp3");
                new StyleableToast.Builder(getApplicationContext())
                        .text(getString(R.string.txt_sound_dialog_toast))
                        .textColor(Color.WHITE)
                        .backgroundColor(getResources().getColor(R.color.toast_color))
                        .show();
                break;
            case R.id.mText_through_teeth:
                mPrefs.setKeySound("through_teeth.mp3");
                new StyleableToast.Builder(getApplicationContext())
                        .text(getString(R.string.txt_sound_dialog_toast))
                        .textColor(Color.WHITE)
                        .backgroundColor(getResources().getColor(R.color.toast_color))
                        .show();
                break;
            case R.id.mText_tweet:
                mPrefs.setKeySound("tweet.mp3");
                new StyleableToast.Builder(getApplicationContext())
                        .text(getString(R.string.txt_sound_dialog_toast))
                        .textColor(Color.WHITE)
                        .backgroundColor(getResources().getColor(R.color.toast_color))
                        .show();
                break;

            // There is no default case, so a click from a view whose id matches none of these
            // cases stores nothing and shows no toast.
            case R.id.mText_worthwhile:
                mPrefs.setKeySound("worthwhile.mp3");
                new StyleableToast.Builder(getApplicationContext())
                        .text(getString(R.string.txt_sound_dialog_toast))
                        .textColor(Color.WHITE)
                        .backgroundColor(getResources().getColor(R.color.toast_color))
                        .show();
                break;


        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The up arrow enabled in onCreate goes through onBackPressed, so up and back both just
        // leave this screen.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

            // Only delegates, so one back press leaves, unlike the setup screen, which asks for
            // two.
            super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        // The overlay is dismissed here as well, in case the activity closes before the 1500 ms
        // runnable has run.
        if (hud != null) {
            hud.dismiss();
        }
        // adView is always set by this point, because onCreate calls initBannerAds whether or not
        // a network is available.
        adView.destroy();
        super.onDestroy();
    }
    private void initBannerAds() {

        // A banner 50 dp high, with its placement id read from the fb_banner_id string resource.
        adView = new AdView(this, getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.bannerContainer);

        // Add the ad view to your activity layout
        Xpert_ThisAppNewAds.loadFbBannerAd(adContainer, adView);
    }
    /**
     * Non-cancellable, so the user cannot dismiss the overlay; only the delayed runnable in
     * onCreate, or onDestroy, closes it.
     */
    public void showAdProgressBar() {
        // Spins with no fixed progress at speed 2 and dims the window behind it to half.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setBackgroundColor(getResources().getColor(R.color.toast_color))
                .setDimAmount(0.5f)
                .show();
    }
}
