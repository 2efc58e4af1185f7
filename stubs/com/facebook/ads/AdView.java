/*
 * Stand-in for Facebook Audience Network's banner view: an ad service is not rebuilt here. An empty
 * view that never receives an ad.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Does nothing in this stub, whereas the real view requests an ad.
     */
    public void loadAd() {
    }
}
