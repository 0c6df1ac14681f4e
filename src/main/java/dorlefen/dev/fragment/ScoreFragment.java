/*
 * Shows the best score saved under "bestscore" in a private preferences file, and offers a button
 * that sends the hosting MainActivity to a test screen. onCreateView inflates the layout, opens
 * the preferences, wires the button and then calls updatescore to fill the text view. updatescore
 * uses settings and textView1, so it works only after onCreateView has assigned them.
 */
package dorlefen.dev.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.free.quick_test.R;

import dorlefen.dev.main.MainActivity;

public class ScoreFragment extends Fragment {
	public static final String TAG=ScoreFragment.class.getSimpleName();
	private TextView textView1;
	SharedPreferences settings; 
	public static final String PREFS_NAME = "MyPrefsFile";
	private static final String SCORE_SCHEME = "settings";
	private static final String SCORE_AUTHORITY = "score";
	public static final Uri SCORE_URI = new Uri.Builder().scheme(SCORE_SCHEME)
			.authority(SCORE_AUTHORITY).build();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.score_activity, container, false);
		// The same file name must be used wherever "bestscore" is written.
		settings = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		textView1=(TextView) v.findViewById(R.id.textView1);
		View button1=v.findViewById(R.id.button1);
		button1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Activity activity=getActivity();
				// When the fragment is hosted by any other activity, the click does nothing.
				if (activity instanceof MainActivity) {
					MainActivity mainActivity=(MainActivity) activity;
					Bundle extras = new Bundle();
		            // An empty Bundle is put under Intent.EXTRA_INTENT on the activity's own
		            // intent, replacing whatever bundle was stored under that key, so the next
		            // screen that reads it finds no keys left from an earlier visit.
		            mainActivity.getIntent().putExtra(Intent.EXTRA_INTENT, extras);
					mainActivity.updateContent(TestFragment.SCORE_TEST_URI);
				}
			}
		});
		updatescore();
		return v;
	}
	public void updatescore() {
		// With no score saved yet, getInt returns the default 0, so a fresh install shows "0".
		int score=settings.getInt("bestscore", 0);
		textView1.setText(String.valueOf(score));
	}
}
