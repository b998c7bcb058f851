// Stand-in for the AdMob SDK (com.google.android.gms.ads), an ad service that is not rebuilt here.
// It shows no ad; this only names the banner size.
package com.google.android.gms.ads;

public final class AdSize {

    /** The standard 320x50 dp banner. */
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
