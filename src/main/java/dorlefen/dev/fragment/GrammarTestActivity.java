/*
 * Runs a timed grammar quiz inside a support-library fragment. The two radio buttons pick 10 or 20
 * questions and the matching timer length. Start loads that many questions from DBHelper into arr,
 * shows them through GrammarTestAdapter and starts a countdown. Each option the user picks comes
 * back through the presenter into requestupdate, which marks it on the shared arr. Finishing asks
 * for confirmation, stops the timer and scores arr with getQuestiontrue.
 */
package dorlefen.dev.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.free.quick_test.R;

import dorlefen.dev.adapter.GrammarTestAdapter;
import dorlefen.dev.main.DBHelper;
import dorlefen.dev.main.IPresener;
import dorlefen.dev.main.IViewMain;
import dorlefen.dev.vo.GrammarVO;

import java.util.ArrayList;
import java.util.List;

public class GrammarTestActivity extends Fragment implements IViewMain {
	public static final String TAG = GrammarTestActivity.class.getSimpleName();
	private static final String GRAMMARTEST_SCHEME = "grammartest";
	private static final String GRAMMARTEST_AUTHORITY = "grammartest";
	public static final Uri GRAMMARTEST_URI = new Uri.Builder().scheme(
			GRAMMARTEST_SCHEME).authority(GRAMMARTEST_AUTHORITY).build();
	boolean loadingMore = false;
	int intPosition = 0;
	/**
	 * Holds the questions of the current test. loadQuestions replaces it, requestupdate edits it
	 * by row index, and both counting methods read it.
	 */
	private List<GrammarVO> arr;
	private GrammarTestAdapter adapter = null;
	private Activity activity;
	private IPresener presener;
	DBHelper db1;
	ListView lv, lv1;
	ImageView ivNext, ivStartTest;
	private RadioButton rb10, rb20;
	int currentFirstVisibleItem;
	private TextView tvCountDown;
	/**
	 * Stays null until Start is tapped, and is set back to null when a test is finished by hand.
	 */
	private CountDownTimer countdown;
	/**
	 * The timer is built from this value when Start is tapped, so a radio change only takes effect
	 * from the next test.
	 */
	long totalTimeCountInMilliseconds;

	long timeBlinkInMilliseconds; // start blink at..denote: (ms)
	boolean blink; // controls the blinking

	/**
	 * Defaults to 10 to match rb10, which is checked when the view is created.
	 */
	private int numberquestion = 10;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.grammar_test_activity, container,
				false);
		// The presenter is built around this fragment and passed to every adapter, so row choices
		// reach requestupdate.
		presener = new IPresener(this);
		// Permitting everything lets the database work in loadQuestions run on the main thread
		// without StrictMode penalties.
		StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(threadPolicy);
		activity = this.getActivity();

		this.rb10 = (RadioButton) v.findViewById(R.id.radioButton1);
		this.rb20 = (RadioButton) v.findViewById(R.id.radioButton2);
		db1 = new DBHelper(activity);

		// A failure here is swallowed, because getMessage's result is discarded, and setup
		// continues.
		try {
			db1.createDataBase();
		} catch (Exception ioe) {
			ioe.getMessage();
		}

		// These are the defaults for 10 questions: 600,000 ms, or 10 minutes, with blinking in the
		// last 30,000 ms.
		totalTimeCountInMilliseconds = 10 * 60 * 1000;
		timeBlinkInMilliseconds = 30 * 1000;
		arr = new ArrayList<GrammarVO>();
		lv = (ListView) v.findViewById(R.id.listView1);
		ivNext = (ImageView) v.findViewById(R.id.ivNextQuestion);
		ivStartTest = (ImageView) v.findViewById(R.id.ivStartTest);
		tvCountDown = (TextView) v.findViewById(R.id.tvCountDown);
		this.rb10.setChecked(true);
		this.rb20.setChecked(false);
		ivNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String questionResult;
				int count = getNumberNotCheck();
				if (count > 0) {
					questionResult = "You have " + count
							+ " questions unfinished." + "Are you sure finish test?";
				} else {
					questionResult = "Are you sure finish test?";
				}
				// With 3 unanswered questions the message reads "You have 3 questions
				// unfinished.Are you sure finish test?".
				new AlertDialog.Builder(getActivity())
						.setTitle("Finish Test")
						.setMessage(questionResult.toString().trim())
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Here the adapter is rebuilt with the last argument true,
										// whereas loadQuestions passes false when a test starts.
										adapter = new GrammarTestAdapter(
												activity,
												R.layout.row_grammar_test, arr,
												presener, true);
										lv.setAdapter(adapter);
										// onFinish is invoked directly, then cancel stops further
										// ticks. Nulling the field lets onDestroyView skip the
										// cancel.
										countdown.onFinish();
										countdown.cancel();
										countdown = null;
										tvCountDown.setVisibility(View.GONE);
										tvCountDown.setText("");
										// Swapping Next for Start lets the user begin a new test.
										ivNext.setVisibility(View.GONE);
										ivStartTest
												.setVisibility(View.VISIBLE);
										// The score is read from arr after the rebuilt adapter is
										// set.
										String message = getQuestiontrue();
										AlertDialog.Builder alert = new AlertDialog.Builder(
												getActivity());
										alert.setTitle("Result Test");
										alert.setMessage(message);
										alert.setNegativeButton("Cancel",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog1,
															int whichButton) {

													}
												});
										alert.show();
									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
			}
		});

		// Each radio button fixes both the count and the timer; the 20-question choice gives 20 *
		// 60 * 1000 = 1,200,000 ms.
		rb10.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rb10.setChecked(true);
				rb20.setChecked(false);
				numberquestion = 10;
				totalTimeCountInMilliseconds = 10 * 60 * 1000;
				timeBlinkInMilliseconds = 30 * 1000;
			}
		});

		rb20.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rb10.setChecked(false);
				rb20.setChecked(true);
				numberquestion = 20;
				totalTimeCountInMilliseconds = 20 * 60 * 1000;
				timeBlinkInMilliseconds = 30 * 1000;
			}
		});

		ivStartTest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Questions are loaded before the timer starts, so the clock covers only the
				// loaded test.
				loadQuestions(numberquestion);
				ivStartTest.setVisibility(View.GONE);
				ivNext.setVisibility(View.VISIBLE);
				tvCountDown.setVisibility(View.VISIBLE);
				countdown = new CountDownTimer(totalTimeCountInMilliseconds,
						500) {
					// 500 means, onTick function will be called at every 500
					// milliseconds

					@Override
					public void onTick(long leftTimeInMilliseconds) {
						// Whole seconds feed the display: 65,400 ms gives 65 s, shown as 01:05.
						long seconds = leftTimeInMilliseconds / 1000;

						// Below 30,000 ms the flag flips on every 500 ms tick, so the text is
						// shown and hidden in alternate half-seconds.
						if (leftTimeInMilliseconds < timeBlinkInMilliseconds) {
							tvCountDown.setTextAppearance(getActivity(),
									R.style.blinkText);
							// change the style of the textview

							if (blink) {
								tvCountDown.setVisibility(View.VISIBLE);
								// if blink is true, textview will be visible
							} else {
								tvCountDown.setVisibility(View.INVISIBLE);
							}

							blink = !blink; // toggle the value of blink
						}
						tvCountDown.setText(String.format("%02d", seconds / 60)
								+ ":" + String.format("%02d", seconds % 60));
						// format the textview to show the easily readable
						// format
					}

					@Override
					public void onFinish() {
						// When time runs out, only the text changes; the answers stay editable and
						// Next stays visible.
						tvCountDown.setText("Time up!");
					}
				};

				countdown.start();
			}
		});

		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The timer updates this screen's views; it must not outlive them.
		if (countdown != null) {
			countdown.cancel();
		}
	}

	/**
	 * Counts questions where none of the three options is checked; an empty arr gives 0.
	 */
	public int getNumberNotCheck() {
		int count = 0;
		for (int i = 0; i < arr.size(); i++) {
			GrammarVO vo = arr.get(i);
			if (!vo.isChecked1() && (!vo.isChecked2()) && !vo.isChecked3()) {
				count++;
			}
		}

		return count;
	}

	/**
	 * Adds one point for each checked option whose S value is 1. For example, 7 correct answers
	 * out of 10 give "result :7/10".
	 */
	public String getQuestiontrue() {
		int count = 0;
		for (int i = 0; i < arr.size(); i++) {
			GrammarVO vo = arr.get(i);
			if (vo.isChecked1() && vo.getS1() == 1) {
				count++;
			}
			if (vo.isChecked2() && vo.getS2() == 1) {
				count++;
			}
			if (vo.isChecked3() && vo.getS3() == 1) {
				count++;
			}
		}
		// The denominator is the number of questions in the test, which a radio choice made while
		// it runs does not change.
		return "result :" + count + "/" + arr.size();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Shifting drops the low 16 bits. A code of 0x10001 gives 1 and is forwarded, while a code
		// of 5 gives 0 and is ignored.
		int fragmentindex = requestCode >> 16;
		if (fragmentindex != 0) {
			super.onActivityResult(requestCode, resultCode, data);

		}
	}

	public void loadQuestions(int number) {
		try {
			// If this throws, arr keeps its previous list. String.valueOf logs "null" when the
			// exception has no message.
			arr = db1.getGrammarTest(number);
		} catch (Exception z) {
			Log.i("category", String.valueOf(z.getMessage()));
		}

		// An empty result leaves the ListView on its previous adapter.
		if (arr.size() > 0) {
			adapter = new GrammarTestAdapter(activity,
					R.layout.row_grammar_test, arr, presener, false);
			lv.setAdapter(adapter);
		}
	}

	/**
	 * Takes the window token from the activity's focused view, so a view must have focus when this
	 * is called.
	 */
	public static void hideSoftKeyboard(Activity activity, int flags) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
				.getWindowToken(), flags);
	}

	@Override
	public Context getAppContext() {
		// Returns the hosting activity, which is null while the fragment is detached.
		return getActivity();
	}

	@Override
	public void requestupdate(int index, int i) {
		try {
			GrammarVO vo = arr.get(index);
			if (i == 1) {
				vo.setChecked1(true);
				vo.setChecked2(false);
				vo.setChecked3(false);
			}

			if (i == 2) {
				vo.setChecked1(false);
				vo.setChecked2(true);
				vo.setChecked3(false);
			}
			if (i == 3) {
				vo.setChecked1(false);
				vo.setChecked2(false);
				vo.setChecked3(true);
			}
			// The same object is stored back; notifyDataSetChanged then redraws the rows with the
			// new selection.
			arr.set(index, vo);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {

		}

	}

	@Override
	public void updateFav(int pos) {

	}

	public void FinishTest() {

	}

}
