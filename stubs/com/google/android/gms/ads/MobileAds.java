// Stand-in for Google Mobile Ads (ad services are not rebuilt here): no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
