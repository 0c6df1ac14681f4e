/*
 * Runs a timed multiple-choice quiz. onCreateView binds the views and answer buttons, prepares the
 * database and loads the questions on a background task; once they arrive, startcheck shows the
 * question at index and starts a 30-second countdown. Each button passes its number to setResult:
 * a correct answer adds 10 points, advances index and shows the next question, while a wrong
 * answer or the timer running out cancels the timer and calls ShowResult. ShowResult saves a new
 * best score to shared preferences and shows the result panel, whose two links ask MainActivity to
 * open the score screen or this test again.
 */
package dorlefen.dev.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.free.quick_test.R;

import dorlefen.dev.main.DBHelper;
import dorlefen.dev.main.MainActivity;
import dorlefen.dev.utils.SimpleCrypto;
import dorlefen.dev.vo.GrammarVO;

import java.util.List;

public class TestFragment extends Fragment {

	public static final Uri SCORE_TEST_URI = new Uri.Builder().scheme(
			TestFragment.SCORE_TEST_SCHEME).authority(TestFragment.SCORE_TEST_AUTHORITY)
			 .build();

	public static final String TAG = TestFragment.class.getSimpleName();

	private static final String SCORE_TEST_AUTHORITY = "score_test";
	private static final String SCORE_TEST_SCHEME = "settings";

	private TextView tvQuestionDes;

	private LinearLayout llResult;

	/**
	 * Filled by getdata on a background thread, so it is null until that task returns.
	 */
	private List<GrammarVO> arr;

	/**
	 * Position of the current question in arr; only a correct answer advances it.
	 */
	private int index = 0;

	private Button btnr1, btnr2, btnr3;

	/**
	 * Grows by 10 for each correct answer, so five correct answers give 50.
	 */
	private int score = 0;
	public static final String PREFS_NAME = "MyPrefsFile";
	SharedPreferences settings;
	ImageView imgFreeApp;

	DBHelper db1;

	private TextView tvScore;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.score_test_activity, container,
				false);

		llResult = (LinearLayout) v.findViewById(R.id.llResult);
		llResult.setVisibility(View.GONE);
		tvResult = (TextView) v.findViewById(R.id.tvResultScore);

		llResult.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		// These preferences hold the "bestscore" value that ShowResult reads and updates.
		settings = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		score = 0;
		index = 0;

		tvQuestionDes = (TextView) v.findViewById(R.id.tvQuestionDes);
		tvTimer = (TextView) v.findViewById(R.id.tvTimer);

		btnr1 = (Button) v.findViewById(R.id.btnR1);
		btnr2 = (Button) v.findViewById(R.id.btnR2);
		btnr3 = (Button) v.findViewById(R.id.btnR3);

		tvScore = (TextView) v.findViewById(R.id.tvScore);
		tvScore.setText("0");

		// Opens the score screen through the host activity, first putting an empty Bundle into its
		// intent under EXTRA_INTENT.
		v.findViewById(R.id.textView4).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						llResult.setVisibility(View.GONE);
						Activity a = getActivity();
						if (a instanceof MainActivity) {
							MainActivity mainActivity = (MainActivity) a;
							Bundle b = new Bundle();
						
							mainActivity.getIntent().putExtra(
									Intent.EXTRA_INTENT, b);
							mainActivity.updateContent(ScoreFragment.SCORE_URI);

						}
					}
				});

		// Loads this test's URI again, which gives a fresh run with score and index reset to 0.
		v.findViewById(R.id.textView3).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						llResult.setVisibility(View.GONE);
						Activity a = getActivity();
						if (a instanceof MainActivity) {
							MainActivity mainActivity = (MainActivity) a;
							Bundle b = new Bundle();
							
							mainActivity.getIntent().putExtra(
									Intent.EXTRA_INTENT, b);
							mainActivity.updateContent(SCORE_TEST_URI);

						}
					}
				});

		// The number passed to setResult picks which of the S1, S2 or S3 flags is checked.
		btnr1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(1);
			}
		});
		btnr2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(2);
			}
		});
		btnr3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(3);
			}
		});

		// The database must be created before getdata queries it; any failure here is ignored.
		db1 = new DBHelper(getActivity());
		try {
			db1.createDataBase();
		} catch (Exception e) {
			e.getMessage();
		}
		// Questions are loaded off the UI thread, and the first one is shown from onPostExecute.
		new getdata().execute();

		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Leaving the screen ends the run: its timer must not end it again later.
		if (countdown != null) {
			countdown.cancel();
		}
	}

	boolean blink;

	/**
	 * Resets the button colours, shows the question at index and restarts the timer. When the
	 * questions have run out, the run ends as a wrong answer ends it.
	 */
	public void startcheck() {
		// After the last correct answer index equals the size (for example 5 of 5), so the run
		// ends with the full score.
		if (index >= arr.size()) {
			countdown.cancel();
			ShowResult();
			return;
		}
		btnr1.setBackgroundColor(getActivity().getResources().getColor(
				R.color.bg_result));
		btnr2.setBackgroundColor(getActivity().getResources().getColor(
				R.color.bg_result));
		btnr3.setBackgroundColor(getActivity().getResources().getColor(
				R.color.bg_result));

		GrammarVO current = arr.get(index);
		String des;
		try {
			// The question text is stored encrypted; after decrypting it, the [*] blank becomes a
			// red placeholder rendered as HTML. If decryption throws, the previous texts stay but
			// the timer still restarts.
			des = SimpleCrypto.decrypt("grammar", current.getContent());

			des = des.replace("[*]", "<font color='red'> [ * ] </font>");

			tvQuestionDes.setText(Html.fromHtml(des));
			btnr1.setText(current.getR1());
			btnr2.setText(current.getR2());
			btnr3.setText(current.getR3());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Setting the blink threshold equal to the total time makes the timer flash from the first
		// tick.
		timeBlinkInMilliseconds = 30 * 1000;
		// Cancelling the old timer keeps only one countdown running, so an earlier one cannot call
		// ShowResult later.
		if (countdown != null) {
			try {
				countdown.cancel();

			} catch (Exception e) {

			}

		}

		// Ticks every 500 ms; below the threshold each tick flips visibility, so the timer shows
		// for half a second and hides for half a second. The text is whole seconds modulo 60, e.g.
		// 29500 ms left shows "29".
		countdown = new CountDownTimer(totalTimeCountInMilliseconds, 500) {

			@Override
			public void onTick(long leftTimeInMilliseconds) {
				long seconds = leftTimeInMilliseconds / 1000;

				if (leftTimeInMilliseconds < timeBlinkInMilliseconds) {
					if (tvTimer != null) {
					}
					if (blink) {
						if (tvTimer != null) {
							tvTimer.setVisibility(View.VISIBLE);
						}

					} else {
						if (tvTimer != null) {
							tvTimer.setVisibility(View.INVISIBLE);
						}
					}
					if (tvTimer != null) {
						blink = !blink; // toggle
					}

				}

				if (tvTimer != null) {
					tvTimer.setText(String.format("%02d", seconds % 60));
				}
			}

			@Override
			public void onFinish() {
				// Running out of time ends the run just as a wrong answer does.
				ShowResult();
			}
		}.start();
	}

	/**
	 * 30 seconds per question.
	 */
	long totalTimeCountInMilliseconds = 1 * 30 * 1000;
	long timeBlinkInMilliseconds = 1 * 30 * 1000;

	public CountDownTimer countdown;

	private TextView tvTimer;
	TextView tvResult;

	/**
	 * An answer is correct when its flag, turned to a string, equals "1". Correct answers score
	 * and move on through startcheck; a wrong one ends the run.
	 */
	public void setResult(final int r) {
		GrammarVO vo = arr.get(index);
		String result1 = String.valueOf(vo.getS1());
		String result2 = String.valueOf(vo.getS2());
		String result3 = String.valueOf(vo.getS3());

		switch (r) {
		case 1:
			if (result1.trim().equals("1")) {
				btnr1.setBackgroundColor(getActivity().getResources().getColor(
						R.color.bg_true));
				index++;
				score += 10;
				tvScore.setText(String.valueOf(score));
				startcheck();

			} else {
				// The timer is cancelled before ShowResult so its onFinish cannot show the result
				// a second time.
				countdown.cancel();
				btnr1.setBackgroundColor(getActivity().getResources().getColor(
						R.color.bg_fail));
				// Besides marking the chosen button as failed, every other button whose flag is
				// "1" is marked as the right one.
				if (result2.equals("1")) {
					btnr2.setBackgroundColor(getActivity().getResources()
							.getColor(R.color.bg_true));
				}
				if (result3.equals("1")) {
					btnr3.setBackgroundColor(getActivity().getResources()
							.getColor(R.color.bg_true));
				}
				ShowResult();

			}

			break;
		case 2:
			if (result2.trim().equals("1")) {
				btnr2.setBackgroundColor(getActivity().getResources().getColor(
						R.color.bg_true));
				index++;
				score += 10;
				tvScore.setText(String.valueOf(score));
				startcheck();
			} else {
				countdown.cancel();
				btnr2.setBackgroundColor(getActivity().getResources().getColor(
						R.color.bg_fail));
				if (result1.equals("1")) {
					btnr1.setBackgroundColor(getActivity().getResources()
							.getColor(R.color.bg_true));
				}
				if (result3.equals("1")) {
					btnr3.setBackgroundColor(getActivity().getResources()
							.getColor(R.color.bg_true));
				}
				ShowResult();

			}
			break;
		case 3:
			if (result3.trim().equals("1")) {
				btnr3.setBackgroundColor(getActivity().getResources().getColor(
						R.color.bg_true));
				index++;
				score += 10;
				tvScore.setText(String.valueOf(score));
				startcheck();
			} else {
				countdown.cancel();
				btnr3.setBackgroundColor(getActivity().getResources().getColor(
						R.color.bg_fail));
				if (result2.equals("1")) {
					btnr2.setBackgroundColor(getActivity().getResources()
							.getColor(R.color.bg_true));
				}
				if (result1.equals("1")) {
					btnr1.setBackgroundColor(getActivity().getResources()
							.getColor(R.color.bg_true));
				}
				ShowResult();
			}
			break;

		}

	}

	/**
	 * The stored best changes only on a strictly higher score, e.g. best 40 and score 50 stores
	 * 50, while a score of 40 leaves it unchanged. Any preference error is ignored and the result
	 * is still shown.
	 */
	public void ShowResult() {
		try{
			int result = settings.getInt("bestscore",0);
			if(score>result) {
				
				settings.edit().putInt("bestscore", score).commit();
			}
		}catch(Exception e){
			
		}
	

		tvResult.setText(Html.fromHtml("Score : <b><font color='red'>" + score
				+ "</font></b>"));
		// Showing the panel makes its two navigation links reachable.
		llResult.setVisibility(View.VISIBLE);

	}

	/**
	 * Reads the test questions from DBHelper on a worker thread and hands them to the UI thread.
	 */
	private class getdata extends AsyncTask<String, Void, List<GrammarVO>> {

		@Override
		protected List<GrammarVO> doInBackground(final String... urls) {
			try {

				arr = db1.getGrammarTest();

			} catch (Exception e) {
				Log.i("category", String.valueOf(e.getMessage()));
			}
			return arr;
		}

		@Override
		protected void onPostExecute(final List<GrammarVO> result) {
			// The quiz starts only when at least one question was loaded.
			if (result.size() > 0) {
				try {
					startcheck();
				} catch (Exception e) {

					e.printStackTrace();
				}

			}
		}

	}

}
