package com.dalroren.webtopdf;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Ad unit ids for the three banner sources that R.string.ads picks from. The AdMob ids are
 * Google's sample test units.
 */
class AdConfig {

    static class AdMobIds {
        static final String bannerId = "ca-app-pub-3940256099942544/6300978111";
        static final String interstitialId = "ca-app-pub-3940256099942544/1033173712";

        /**
         * Each call adds another AdView to the container, so a second call shows a second banner.
         * BANNER is the fixed 320x50 size.
         */
        static void showBanner(Activity activity, LinearLayout container) {
            AdView adView = new AdView(activity);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(bannerId);
            container.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    static class StartAppIds {
        static final String appId = "000000000";
    }

    static class FacebookIds {
        static final String placementId = "YOUR_PLACEMENT_ID";
    }
}
