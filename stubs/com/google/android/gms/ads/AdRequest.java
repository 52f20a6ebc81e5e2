/*
 * Stand-in for Google's ad SDK: an ad request; no ad is loaded for it, so its test devices are
 * not kept.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
