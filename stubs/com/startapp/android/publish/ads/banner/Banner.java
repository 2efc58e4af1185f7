/* Stand-in for StartApp's banner: an ad service is not rebuilt here. An empty view; no ad arrives. */
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.view.View;

public class Banner extends View {
    public Banner(Context context) {
        super(context);
    }
}
