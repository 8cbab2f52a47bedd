// Stand-in for the Audience Network SDK's banner view. No ad server is reached from here, so a
// load never fills: the banner stays an empty view of no height, as a real banner without fill.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {

    /**
     * Placement and size are ignored here, unlike the SDK's banner.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
        // No fill: nothing is added to the view.
    }

    public void destroy() {
        removeAllViews();
    }
}
