package com.norvotix.theme.wallpaperhd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvotix.theme.wallpaperhd.activities.Xpert_SplashActivity;
import com.norvotix.theme.wallpaperhd.activities.Xpert_Setup_Activity;

/**
 * Registered by the setup screen when the user opens the input method picker: once the change
 * makes this keyboard the default, setup is done, and the splash screen replaces the setup task.
 */
public class Xpert_BroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast that arrives while another keyboard is still the default does nothing, and
        // the user stays on setup.
        if (Xpert_Setup_Activity.isThisKeyboardSetAsDefaultIME(context)) {
            // CLEAR_TASK only works with NEW_TASK; together they drop the setup screens so back
            // cannot return to them.
            context.startActivity(new Intent(context, Xpert_SplashActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }
}
