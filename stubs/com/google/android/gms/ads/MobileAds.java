// Stand-in for Google Mobile Ads, which no registry here serves; ads are not rebuilt.
// It holds only what the app calls and does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
