/*
 * Shows the settings screen: three switches for key sound, key vibration and suggestions, each
 * read from and written back to Xpert_MyPrefs, plus links to the system input method picker and
 * the input method settings screen. onStart applies the stored font from the app assets to the
 * switches. A banner ad is created in onCreate and destroyed in onDestroy. Two static helpers
 * report whether this app's package owns the current default input method.
 */
package com.norvotix.theme.wallpaperhd.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.norvotix.theme.wallpaperhd.R;
import com.norvotix.theme.wallpaperhd.utils.Xpert_MyPrefs;
import com.norvotix.theme.wallpaperhd.utils.Xpert_ThisAppNewAds;

public class Xpert_SettingsActivity extends AppCompatActivity {
    Xpert_MyPrefs mPrefs;
    InputMethodManager mInputMethodManager;
    TextView layout_Deselect_keyboard, layout_Disbale_keyboard;

    private static final int IMAGE_PICK = 1;

    Toolbar mToolbar;
    Switch mSwitchSound, mSwitchVibration, mSwitchSuggestions;

    private KProgressHUD hud;
    private AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpert_activity_settings);

        initBannerAds();

        setTitle("Settings");
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        mSwitchSound = findViewById(R.id.switch_key_sound);
        mSwitchVibration = findViewById(R.id.switch_key_vibration);
        mSwitchSuggestions = findViewById(R.id.switch_show_suggestions);
        layout_Deselect_keyboard = findViewById(R.id.layout_Deselect_keyboard);
        layout_Disbale_keyboard = findViewById(R.id.layout_Disbale_keyboard);

        // onStart returns early while this is null, so it must be created before the font step can
        // run.
        mPrefs = new Xpert_MyPrefs(this);

        // The initial states are set before the listeners are attached, so loading them does not
        // write to the preferences.
        mSwitchSound.setChecked(mPrefs.isKeySoundEnable());
        mSwitchVibration.setChecked(mPrefs.isKeyVibrateEnable());
        mSwitchSuggestions.setChecked(mPrefs.isSuggestionsEnable());

        mSwitchSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The one-argument overload stores the new state; the no-argument form used above
                // reads it.
                mPrefs.isKeySoundEnable(isChecked);
            }
        });

        mSwitchVibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPrefs.isKeyVibrateEnable(isChecked);
            }
        });

        mSwitchSuggestions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPrefs.isSuggestionsEnable(isChecked);
            }
        });

        layout_Deselect_keyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInputMethodPicker();
            }
        });

        layout_Disbale_keyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system screen listing installed input methods so the user can enable
                // or disable them.
                startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS),0);
            }
        });
    }

    @Override
    protected void onStart() {
        // The try covers the whole method, so any RuntimeException, such as a missing font asset,
        // is logged instead of crashing; super.onStart still runs first inside it.
        try {
            super.onStart();
            if (mPrefs == null) {
                return;
            }

            if (mPrefs.getFontName() == null) {
                return;
            }

            // The font path is fonts/<prefix>/<name>.ttf, where the prefix is the name up to its
            // first hyphen. For example, "Abc-Bold" maps to fonts/Abc/Abc-Bold.ttf, and a name
            // without a hyphen uses itself for both parts.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + mPrefs.getFontName().split("-")[0] + "/" + mPrefs.getFontName() + ".ttf");
            mSwitchSound.setTypeface(typeface);
            mSwitchVibration.setTypeface(typeface);
            mSwitchSuggestions.setTypeface(typeface);
        } catch (RuntimeException err) {
            Log.d(getLocalClassName(), err.toString());
        }
    }

    private void showInputMethodPicker()
    {
        // The service is null-checked before showInputMethodPicker opens the system dialog for
        // choosing the active keyboard.
        mInputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mInputMethodManager != null) {
            mInputMethodManager.showInputMethodPicker();
        }
    }

    public static boolean isThisKeyboardSetAsDefaultIME(final @NonNull Context context) {
        // Reads the flattened component name of the current default input method from secure
        // settings.
        final String defaultKeyboardId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        return isThisKeyboardSetAsDefaultIME(defaultKeyboardId, context.getPackageName());
    }

    public static boolean isThisKeyboardSetAsDefaultIME(final String defaultKeyboardId,
                                                        final @NonNull String appPackageName) {
        // A null or empty id means no default is set, so the result is false. Otherwise the id is
        // unflattened and its package is compared with appPackageName; for example, "com.x/.Ime"
        // against "com.x" gives true.
        if (TextUtils.isEmpty(defaultKeyboardId)) return false;
        return ComponentName.unflattenFromString(defaultKeyboardId).getPackageName().equals(appPackageName);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases the banner created in initBannerAds.
        adView.destroy();
        super.onDestroy();
    }

    public void showAdProgressBar() {
        // Stores a non-cancellable spinner in hud.
        hud = KProgressHUD.create(Xpert_SettingsActivity.this)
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
        // Same 50 dp banner setup as the home screen, with its id from a string resource.
        adView = new AdView(this, getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);
        Xpert_ThisAppNewAds.loadFbBannerAd(adContainer,adView);

    }
}
