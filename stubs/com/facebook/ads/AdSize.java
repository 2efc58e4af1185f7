/* Stand-in for Facebook Audience Network's banner size (see AdView): the one size that is called. */
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_320_50 = new AdSize();
}
