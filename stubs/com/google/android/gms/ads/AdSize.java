/* Stand-in for the AdMob SDK's banner size (see AdView): the one size that is called. */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();
}
