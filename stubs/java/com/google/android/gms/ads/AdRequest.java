// Stand-in for the AdMob SDK (com.google.android.gms.ads), an ad service that is not rebuilt here.
// It shows no ad; a request carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
