// Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt here): an empty
// banner view whose loadAd never loads an ad, so its listener is never called.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
