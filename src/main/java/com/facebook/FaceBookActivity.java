/*
 * Shows a piece of HTML passed in by intent and, on a button press, sends the shown text as a
 * status message to the user's Facebook feed through an AsyncFacebookRunner, with a
 * FacebookPostListener reporting the outcome on this activity.
 */
package com.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.free.quick_test.R;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;

import dorlefen.dev.fragment.FacebookPostListener;

/**
 * The app's share screen: shows the question handed in the "content" extra (HTML) and posts it to
 * the user's Facebook feed.
 */
public class FaceBookActivity extends Activity {
    private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.postfb);
        final TextView etContentShare = (TextView) findViewById(R.id.etContentShare);
        // String.valueOf turns a missing extra into the text "null" rather than passing null on;
        // Html.fromHtml then renders the tags as styled text.
        etContentShare.setText(Html.fromHtml(String.valueOf(getIntent().getStringExtra("content"))));
        findViewById(R.id.postStatusUpdateButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                // Read at click time, so the message is whatever the view shows when the button is
                // pressed, with the HTML tags already gone.
                params.putString("message", etContentShare.getText().toString());
                new AsyncFacebookRunner(new Facebook(APP_ID)).request("me/feed", params, "POST",
                        new FacebookPostListener(FaceBookActivity.this), null);
            }
        });
    }
}
