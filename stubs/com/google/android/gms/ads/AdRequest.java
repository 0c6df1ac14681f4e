/*
 * Stand-in for the ad service's request (Google Mobile Ads): carries nothing, as no ad network is
 * reached here.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The load failed for want of a network. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
