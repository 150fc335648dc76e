// Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt here): loadAd never
// loads an ad, so its listener is never called and there is nothing to show.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    public boolean show() {
        // Always false here; the SDK's show() returns true after showing a loaded ad.
        return false;
    }

    public void destroy() {
    }
}
