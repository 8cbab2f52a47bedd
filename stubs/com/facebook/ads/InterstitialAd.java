// Stand-in for the Audience Network SDK's InterstitialAd (its ad code ships as a dex that the JVM
// cannot load, and no ad server is reachable here). A load never fills by itself: it reports
// NO_FILL. Only a test's own call to fillNextLoad() makes the next load succeed. A shown ad is a
// plain dialog; closing it reports the dismissal to the listener, and the ad must be loaded again.
package com.facebook.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class InterstitialAd implements Ad {
    private static final long VALIDITY_MS = 60 * 60 * 1000;
    private static boolean fillNextLoad = false;

    private final Context context;
    private InterstitialAdListener listener;
    private boolean loaded;
    private long loadedAt;

    /**
     * The placement id is ignored here; the SDK uses it to request the ad.
     */
    public InterstitialAd(Context context, String placementId) {
        this.context = context;
    }

    /** For tests only: the next loadAd() of any interstitial fills. */
    public static void fillNextLoad() {
        fillNextLoad = true;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // This fill switch is the stub's own; it is read and cleared now, so only this load fills.
        final boolean fill = fillNextLoad;
        fillNextLoad = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = fill;
                loadedAt = SystemClock.elapsedRealtime();
                if (listener == null) {
                    return;
                }
                if (fill) {
                    listener.onAdLoaded(InterstitialAd.this);
                } else {
                    listener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return loaded && SystemClock.elapsedRealtime() - loadedAt > VALIDITY_MS;
    }

    /** Releases the ad: it is no longer loaded, and its listener hears nothing more. */
    public void destroy() {
        listener = null;
        loaded = false;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage("Ad")
                .setPositiveButton("Close", null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
        }
        return true;
    }
}
