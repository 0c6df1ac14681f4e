/*
 * Stand-in for the Facebook sign-in service: nothing signs in here, so there is never a session.
 */
package com.facebook.android;

public class Facebook {
    private final String appId;

    public Facebook(String appId) {
        this.appId = appId;
    }
}
