/*
 * Stand-in for Google's ad SDK (not served by the registries here): a plain stand-in, no ad is
 * ever loaded or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
