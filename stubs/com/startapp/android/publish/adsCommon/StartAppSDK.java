/* Stand-in for StartApp's SDK entry point: an ad service is not rebuilt here; init does nothing. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
