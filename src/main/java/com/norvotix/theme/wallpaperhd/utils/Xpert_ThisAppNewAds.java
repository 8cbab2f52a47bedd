package com.norvotix.theme.wallpaperhd.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.norvotix.theme.wallpaperhd.R;

/**
 * Loads the app's banner and interstitial ads, and puts a loaded interstitial in front of a
 * screen change.
 */
public class Xpert_ThisAppNewAds {
    private static final String TAG = "Xpert_ThisAppNewAds";

    /**
     * Starts loading an interstitial; the returned ad is shown later, once it has loaded.
     */
    public static InterstitialAd loadFbInterstitialAd(Context context) {
        InterstitialAd interstitialAd = new InterstitialAd(context, context.getString(R.string.fb_interstitial_id));
        // The default listener only logs load errors; the other callbacks do nothing.
        interstitialAd.setAdListener(new AdListener());
        interstitialAd.loadAd();
        return interstitialAd;
    }

    /**
     * Shows the interstitial when one is loaded and opens the screen once it is closed, then loads
     * the next ad; without a loaded ad the screen opens at once.
     */
    public static void adBeforeNewActivity(final Context context, final InterstitialAd interstitialAd, final Intent intent) {
        // An ad that is missing, not loaded yet, or invalidated is skipped, and the screen opens
        // at once.
        if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
            // Replaces the listener so that closing the ad opens the screen.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    context.startActivity(intent);
                    // Reloads into the same object, so the caller's reference holds the next ad.
                    interstitialAd.loadAd();
                }
            });
            interstitialAd.show();
        } else {
            context.startActivity(intent);
        }
    }

    public static void loadFbBannerAd(LinearLayout adContainer, AdView adView) {
        // The view joins the container before loading, so a filled ad appears without further
        // steps.
        adContainer.addView(adView);
        adView.loadAd();
    }

    /**
     * Every callback of the interface must be implemented, hence the empty bodies.
     */
    private static class AdListener implements InterstitialAdListener {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            Log.d(TAG, "interstitial not loaded: " + adError.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad ad) {
        }

        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }
    }
}
