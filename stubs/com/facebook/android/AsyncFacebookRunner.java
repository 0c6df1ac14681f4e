/*
 * Stand-in for the Facebook posting service. Without a session no request can be sent, so each
 * request reports failure to its listener, on the main thread.
 */
package com.facebook.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class AsyncFacebookRunner {
    private final Facebook facebook;

    public AsyncFacebookRunner(Facebook facebook) {
        this.facebook = facebook;
    }

    public void request(final String graphPath, Bundle parameters, String httpMethod,
                        final RequestListener listener, final Object state) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new IllegalStateException("No Facebook session for " + graphPath), state);
            }
        });
    }

    public interface RequestListener {
        void onComplete(String response, Object state);

        void onError(Exception e, Object state);
    }
}
