package com.norvotix.theme.wallpaperhd;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvotix.theme.wallpaperhd.activities.Xpert_SplashActivity;
import com.norvotix.theme.wallpaperhd.activities.Xpert_Setup_Activity;

/**
 * Registered by the setup screen when the user opens the input method picker: once the change
 * makes this keyboard the default, setup is done and the app continues to the splash screen.
 */
public class Xpert_BroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Xpert_Setup_Activity.isThisKeyboardSetAsDefaultIME(context)) {
            Intent splash = new Intent(context, Xpert_SplashActivity.class);
            if (context instanceof Activity) {
                context.startActivity(splash);
                ((Activity) context).finish();
            } else {
                context.startActivity(splash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }
}
