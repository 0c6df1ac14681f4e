/*
 * Handles the result of a Facebook request and turns both success and failure into one message,
 * which is logged and, when a context was given, also shown as a long toast.
 */
package dorlefen.dev.fragment;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;

/**
 * Logs how a post to Facebook ended and, given a context, tells the user.
 */
public class FacebookPostListener implements AsyncFacebookRunner.RequestListener {
    private static final String TAG = FacebookPostListener.class.getSimpleName();
    private final Context context;

    /**
     * Without a context, results are only logged.
     */
    public FacebookPostListener() {
        this(null);
    }

    public FacebookPostListener(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete(String response, Object state) {
        report("Posted to Facebook");
    }

    @Override
    public void onError(Exception e, Object state) {
        // The exception's message is appended by string concatenation, so an exception with no
        // message reads as "null".
        report("Could not post to Facebook: " + e.getMessage());
    }

    private void report(String message) {
        Log.i(TAG, message);
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }
}
