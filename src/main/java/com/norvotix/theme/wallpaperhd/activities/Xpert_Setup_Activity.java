/*
 * Walks the user through setting up this app's keyboard in three steps: enable it in the system
 * input settings, pick it as the current input method, then continue to Xpert_SplashActivity.
 * startShakingButtons is where the steps meet. It reads the enabled list through
 * checkEnableKeyboard and the default input method through isThisKeyboardSetAsDefaultIME. It then
 * shows the row for the next step, sets the two pending flags and starts a long bounce on that
 * row. It runs from onCreate, from onRestart and from every ACTION_INPUT_METHOD_CHANGED broadcast,
 * and the click handlers read the flags it leaves behind. If this keyboard is already the default,
 * onCreate starts the splash screen straight away and finishes.
 */
package com.norvotix.theme.wallpaperhd.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.ads.InterstitialAd;
import com.geniusforapp.fancydialog.FancyAlertDialog;
import com.norvotix.theme.wallpaperhd.R;
import com.norvotix.theme.wallpaperhd.Xpert_BroadcastReceiver;
import com.norvotix.theme.wallpaperhd.utils.Xpert_MyPrefs;
import com.norvotix.theme.wallpaperhd.utils.Xpert_ThisAppNewAds;
import com.muddzdev.styleabletoast.StyleableToast;

import java.util.ArrayList;
import java.util.List;

public class Xpert_Setup_Activity extends AppCompatActivity {

    /**
     * Fetched again on every call to checkEnableKeyboard and showInputMethodPicker, so each use
     * gets a fresh service reference instead of one cached at creation.
     */
    InputMethodManager mInputMethodManager;
    /**
     * Refilled with this app's package name on each checkEnableKeyboard call and compared with the
     * package of each enabled input method.
     */
    String mPackageLocal;
    /**
     * Counts back presses: the first press only shows a toast and raises it to 1, and the second
     * leaves. It is never lowered, so after one warning every later press leaves.
     */
    int backCount=0;
    /**
     * Loaded in onCreate and released in onDestroy.
     */
    private InterstitialAd fbInterstitialAd = null;

    Toolbar mToolbar;


    /**
     * Request code for the input settings screen; onActivityResult switches on this value to
     * recognise that return.
     */
    static final int REQ_SELECT = 0;
    LinearLayout mLayoutEnable, mLayoutSelect, mLayoutFinish, mLayoutEnableSecond, mLayoutSelectSecond;


    /**
     * Click gates for the two steps: mEnablePending lets the enable row open its dialog,
     * mSelectPending lets the select row open its dialog. startShakingButtons and onActivityResult
     * always set them to opposite values.
     */
    boolean mSelectPending, mEnablePending;

    /** Registered by the select row on its first click, and unregistered in onDestroy. */
    BroadcastReceiver mBroadcastReceiver;

    /** The bounces startShakingButtons runs; stopped before it starts new ones and in onDestroy. */
    private final List<YoYo.YoYoString> mBounces = new ArrayList<>();


    /**
     * Registered in onCreate for ACTION_INPUT_METHOD_CHANGED, so switching keyboards while this
     * screen is alive redraws the rows and the flags without a click.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            startShakingButtons();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpert_activity_setup);
        fbInterstitialAd =  Xpert_ThisAppNewAds.loadFbInterstitialAd(this);

        setTitle("keyboard SetUp");

        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just given the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);


        Xpert_MyPrefs prefs = new Xpert_MyPrefs(this);
        // Stores the default key sound only while none is stored, so a choice made earlier in the
        // sound settings stays.
        if (prefs.getKeySound() == null) {
            prefs.setKeySound("samsung_sound.wav");
        }

        // Registered before skipSetupIfDefault may finish the activity, so the unconditional
        // unregister in onDestroy always has a registration to match.
        registerReceiver(broadcastReceiver, new IntentFilter(Intent.ACTION_INPUT_METHOD_CHANGED));

        // finish only schedules the close, so the rest of onCreate still runs and binds the rows
        // even when setup is skipped.
        skipSetupIfDefault();


        // The second rows stand in for the enable and select rows: startShakingButtons shows each
        // pair one at a time.
        mLayoutEnableSecond = this.findViewById(R.id.layout_enable_keyboardSecond);
        mLayoutSelectSecond = this.findViewById(R.id.layout_select_keyboardSecond);


        mLayoutEnable = this.findViewById(R.id.layout_enable_keyboard);
        mLayoutSelect = this.findViewById(R.id.layout_select_keyboard);
        mLayoutFinish = this.findViewById(R.id.layout_finish_keyboard);
        // Must come after all five findViewById calls because it sets the visibility of every row.
        startShakingButtons();


        mLayoutEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // mEnablePending is true only while the keyboard is not yet enabled, so the dialog
                // is offered only when enabling is the pending step; otherwise a toast is shown
                // instead.
                if (mEnablePending) {


                    new FancyAlertDialog.Builder(Xpert_Setup_Activity.this)
                            .setTextTitle(R.string.enable_txt2)
                            .setBody(R.string.txt_description_enable)
                            .setNegativeButtonText("Cancel")
                            .setOnNegativeClicked(new FancyAlertDialog.OnNegativeClicked() {
                                @Override
                                public void OnClick(View view, Dialog dialog) {

                                    dialog.dismiss();

                                }
                            })
                            .setPositiveButtonText("Ok")
                            .setOnPositiveClicked(new FancyAlertDialog.OnPositiveClicked() {
                                @Override
                                public void OnClick(View view, Dialog dialog) {

                                    dialog.dismiss();
                                    // This settings screen lists the installed keyboards and lets
                                    // the user switch one on.
                                    Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                                    // REQ_SELECT is how onActivityResult recognises the
                                    // return from settings.
                                    startActivityForResult(intent, REQ_SELECT);

                                }
                            })
                            .build()
                            .show();


                } else {
                    new StyleableToast.Builder(getApplicationContext())
                            .text(getString(R.string.txt_enable_toast))
                            .textColor(Color.WHITE)
                            .backgroundColor(getResources().getColor(R.color.toast_color))
                            .show();
                }

            }
        });
        mLayoutSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // mSelectPending is true only once the keyboard is enabled, so the picker is
                // offered only after that step is done.
                if (mSelectPending) {


                    new FancyAlertDialog.Builder(Xpert_Setup_Activity.this)
                            .setTextTitle(R.string.select_txt2)
                            .setBody(R.string.txt_description_select)
                            .setNegativeButtonText("Cancel")
                            .setOnNegativeClicked(new FancyAlertDialog.OnNegativeClicked() {
                                @Override
                                public void OnClick(View view, Dialog dialog) {

                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButtonText("Ok")
                            .setOnPositiveClicked(new FancyAlertDialog.OnPositiveClicked() {
                                @Override
                                public void OnClick(View view, Dialog dialog) {

                                    dialog.dismiss();
                                    // The system picker lets the user choose the current keyboard;
                                    // a change there raises the input-method broadcast that
                                    // refreshes this screen.
                                    showInputMethodPicker();

                                }
                            })
                            .build()
                            .show();

                } else {
                    new StyleableToast.Builder(getApplicationContext())
                            .text(getString(R.string.txt_select_toast))
                            .textColor(Color.WHITE)
                            .backgroundColor(getResources().getColor(R.color.toast_color))
                            .show();
                }

                // The first click of this row registers the receiver, whichever branch ran; later
                // clicks reuse it, and onDestroy unregisters it.
                if (mBroadcastReceiver == null) {
                    mBroadcastReceiver = new Xpert_BroadcastReceiver();
                    IntentFilter filter = new IntentFilter(Intent.ACTION_INPUT_METHOD_CHANGED);
                    registerReceiver(mBroadcastReceiver, filter);
                }


            }
        });


        mLayoutFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks the default input method again on each click instead of reading the
                // pending flags, so a keyboard change made anywhere is seen.
                if (isThisKeyboardSetAsDefaultIME(Xpert_Setup_Activity.this)) {


                    Intent intent = new Intent(Xpert_Setup_Activity.this, Xpert_SplashActivity.class);
                    startActivity(intent);
                    // finish drops this screen from the back stack, so back from the splash flow
                    // does not return to setup.
                    finish();
                } else {
                    new StyleableToast.Builder(getApplicationContext())
                            .text(getString(R.string.txt_enable_toast))
                            .textColor(Color.WHITE)
                            .backgroundColor(getResources().getColor(R.color.toast_color))
                            .show();
                }

            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_SELECT:
                // resultCode and data are not read; the enabled list is queried again instead.
                // Only the flags change here, while the rows and bounces are redrawn by
                // startShakingButtons.
                if (!checkEnableKeyboard()) {

                    mEnablePending = true;
                    mSelectPending = false;

                } else {
                    mSelectPending = true;
                    mEnablePending = false;
                }
                break;


        }
    }



    @Override
    public void onBackPressed() {
        // The first press takes the else branch and raises backCount to 1, so the second press
        // reaches the default back handling.
        if (backCount >= 1) {

            super.onBackPressed();

        } else {

            backCount++;
            new StyleableToast.Builder(getApplicationContext())
                    .text(getString(R.string.txt_backpress_toast))
                    .textColor(Color.WHITE)
                    .backgroundColor(getResources().getColor(R.color.toast_color))
                    .show();
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from another screen, such as input settings, re-checks both the enabled
        // state and the default state.
        startShakingButtons();
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreate and the one from the select row, stops the
        // bounces and releases the ad.
        unregisterReceiver(broadcastReceiver);
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
        stopBounces();
        fbInterstitialAd.destroy();
        super.onDestroy();
    }


    /**
     * True as soon as any enabled input method belongs to this app's package, and false for an
     * empty list. Being enabled does not make it the current keyboard.
     */
    public boolean checkEnableKeyboard() {

        mPackageLocal = Xpert_Setup_Activity.this.getPackageName();
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        List<InputMethodInfo> enabledInputMethods = mInputMethodManager.getEnabledInputMethodList();
        for (InputMethodInfo imp : enabledInputMethods) {
            if (imp.getPackageName().equals(mPackageLocal)) {

                return true;
            }


        }

        return false;
    }

    private void showInputMethodPicker() {
        mInputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (mInputMethodManager != null) {
            mInputMethodManager.showInputMethodPicker();
        }
    }

    /**
     * DEFAULT_INPUT_METHOD holds the flattened component of the current keyboard, which the
     * overload below splits into its package.
     */
    public static boolean isThisKeyboardSetAsDefaultIME(Context context) {
        final String defaultInputMethodId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        final String currentPackageName = context.getPackageName();
        return isThisKeyboardSetAsDefaultIME(defaultInputMethodId, currentPackageName);
    }

    public static boolean isThisKeyboardSetAsDefaultIME(final String defaultInputMethodId, final String currentPackageName) {
        // A null or empty setting means no default is known, so the answer is false.
        if (TextUtils.isEmpty(defaultInputMethodId)) return false;
        // For "a.b/.Ime" this gives package "a.b" and class "a.b.Ime", and only the package is
        // compared with this app's.
        final ComponentName componentName = ComponentName.unflattenFromString(defaultInputMethodId);
        return componentName.getPackageName().equals(currentPackageName);
    }

    public void skipSetupIfDefault() {

        // Sends the user on only when this keyboard is already the default, which is the state the
        // finish row also requires.
        if (isThisKeyboardSetAsDefaultIME(this)) {
            Intent intent = new Intent(Xpert_Setup_Activity.this, Xpert_SplashActivity.class);
            startActivity(intent);
            Log.d("TAG", "true");
            finish();

        }
    }

    public class InputMethodChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

    public void startShakingButtons() {

        // Stops earlier bounces first, because this runs again on restart and on each broadcast
        // and would otherwise stack animations on the same rows.
        stopBounces();
        // Not enabled: the enable row shows and its flag opens the dialog, while the select row is
        // swapped for its second row and its clicks give a toast.
        if (!checkEnableKeyboard()) {
            mLayoutSelect.setVisibility(View.GONE);
            mLayoutSelectSecond.setVisibility(View.VISIBLE);
            mLayoutEnable.setVisibility(View.VISIBLE);
            mLayoutEnableSecond.setVisibility(View.GONE);
            mEnablePending = true;
            mSelectPending = false;
            // 500000 repeats of a 3000 ms bounce last about 1.5 billion ms, so in practice the
            // bounce continues until stopBounces.
            mBounces.add(YoYo.with(Techniques.Bounce)
                    .repeat(500000)
                    .duration(3000)
                    .playOn(mLayoutEnable));

        } else {


            // Enabled: the rows swap over, so the select step becomes the one offered and the one
            // that bounces.
            mLayoutSelect.setVisibility(View.VISIBLE);
            mLayoutSelectSecond.setVisibility(View.GONE);
            mLayoutEnable.setVisibility(View.GONE);
            mLayoutEnableSecond.setVisibility(View.VISIBLE);
            mSelectPending = true;
            mEnablePending = false;
            mBounces.add(YoYo.with(Techniques.Bounce)
                    .repeat(500000)
                    .duration(3000)
                    .playOn(mLayoutSelect));

        }
        // Being default overrides both cases above: the enable and select rows are hidden, the
        // flags stay as the branch above set them, and the finish row bounces too. Every bounce is
        // held in mBounces and stopped together.
        if (isThisKeyboardSetAsDefaultIME(this)) {
            mLayoutSelect.setVisibility(View.GONE);
            mLayoutSelectSecond.setVisibility(View.VISIBLE);
            mLayoutEnable.setVisibility(View.GONE);
            mLayoutEnableSecond.setVisibility(View.VISIBLE);
            mBounces.add(YoYo.with(Techniques.Bounce)
                    .repeat(500000)
                    .duration(3000)
                    .playOn(mLayoutFinish));
        }

    }

    private void stopBounces() {
        for (YoYo.YoYoString bounce : mBounces) {
            bounce.stop(true);
        }
        // Clearing after stopping leaves the list empty for the next startShakingButtons call, so
        // only current bounces are held.
        mBounces.clear();
    }

}
