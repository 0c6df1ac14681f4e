/*
 * Runs the dictionary's search screen. A word can come from an autocomplete suggestion, a history
 * row, a link in a result page, a voice result or the launching intent; each is resolved through
 * DBHelper to a row holding its id, text and favourite flag, and that row is handed to getDetails.
 * getDetails fetches the word's senses, groups them by part of speech into HTML, loads the page
 * into a WebView and records the word in history. Two panels share the screen and are switched by
 * visibility: llMain shows a result and llRecent shows the history list, which RecentData
 * refreshes. The field _id holds the shown word's id and is the row that favourite check box
 * changes are written to, so it must be set before the check box is touched.
 */
package dorlefen.dev.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.widget.CursorAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.free.quick_test.R;

import dorlefen.dev.adapter.AutoCompleteCursorAdapter;
import dorlefen.dev.adapter.RecentAdapter;
import dorlefen.dev.main.DBHelper;
import dorlefen.dev.vo.ContentVO;
import dorlefen.dev.vo.DescriptionVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Implements OnInitListener so that the TextToSpeech engine created in onCreateView reports back
 * through onInit once it is ready.
 */
public class SearchFragment extends Fragment implements TextToSpeech.OnInitListener {
	DBHelper dbHelper;
	/**
	 * Rebuilt on every keystroke by the text watcher so that it carries intType; the suggestion
	 * click handler reads its cursor from the list's current adapter rather than from this field.
	 */
	private AutoCompleteCursorAdapter cursorAddapter;
	/**
	 * Kept between refreshes so that RecentData can detach the previous history cursor before
	 * binding a new one.
	 */
	private RecentAdapter recentAdapter;
	Vector<String> wordList;
	ArrayAdapter<String> adapterAutoComplete;
	ListView lv1;

	private AutoCompleteTextView etFillter;
	private ListView lvHistory;
	private CheckBox cbIsFavories;
	private LinearLayout llTop;
	private LinearLayout llMain;
	private LinearLayout llRecent;
	private WebView tvResultSearch;
	private TextView tvSword;
	private ImageView ivRead;
	private Button btnChangeLanguage;
	private Button btnRemoveCache;
	private static final String languageCodeMa = "MA";
	private static final String SEARCH_SCHEME = "search";
	private static final String SEARCH_AUTHORITY = SEARCH_SCHEME;
	public static final Uri SEARCH_URI = new Uri.Builder().scheme(SEARCH_SCHEME).authority(SEARCH_AUTHORITY).build();
	private static final String languageCodeEn = "EN";
	private static final String strTTSC2 = "en_US";
	/**
	 * Locale tag sent to the speech recognizer when intType is 1; any other value sends plain "en"
	 * instead.
	 */
	private static final String strVoiceC2 = "en_US";

	private TextToSpeech tts;
	private Locale locale;
	private Activity activity;
	private ImageButton btnVoice, buttonClear;
	boolean loadingMore = false;
	int currentFirstVisibleItem;
	boolean isSearch;
	int intPosition = 0;
	public static final String TAG = SearchFragment.class.getSimpleName();
	/**
	 * Tags the voice recognition request so that onActivityResult can pick out its reply; the
	 * value fits within the low 16 bits that onActivityResult checks.
	 */
	private static final int REQUEST_CODE = 2;
	/**
	 * Id of the word now shown, set by getDetails and getContent; the favourite check box listener
	 * writes to this row, and it is 0 before any word is shown.
	 */
	private int _id = 0;
	/**
	 * Per-category sense counters, reset for each lookup and used to number entries within a
	 * category, so two nouns and a verb show as 1, 2 and 1.
	 */
	private int adjectiveCount;
	private int nounCount;
	private int adverbCount;
	private int verbCount;
	/**
	 * HTML for each part of speech, rebuilt for every lookup and stitched into the page in the
	 * fixed order noun, adjective, adverb, verb, whatever order the rows arrived in.
	 */
	private StringBuilder adjectiveBuffer;
	private StringBuilder nounBuffer;
	private StringBuilder adverbBuffer;
	private StringBuilder verbBuffer;
	/**
	 * Mode value passed to the autocomplete adapter and to updateFov, and tested by onInit and the
	 * voice button; it starts at 0, which selects English for both speech paths.
	 */
	private int intType = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.serch_main, container, false);
		// The engine starts asynchronously; this fragment is the listener, so onInit runs later
		// with the outcome.
		tts = new TextToSpeech(getActivity(), this);
		tvSword = (TextView) view.findViewById(R.id.tvSword);
		locale = Locale.ENGLISH;
		// A missing or unreadable font asset only leaves the headword in the default typeface,
		// because the exception is swallowed.
		try {
			Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "font/HelveticaNeue-Bold.ttf");
			tvSword.setTypeface(tf);
		} catch (Exception e) {
			e.getMessage();
		}
		buttonClear = (ImageButton) view.findViewById(R.id.buttonClear);
		tvResultSearch = (WebView) view.findViewById(R.id.tvResultSearch);
		WebSettings settings = tvResultSearch.getSettings();
		settings.setDefaultTextEncodingName("utf-8");
		settings.setJavaScriptEnabled(true);
		WebViewClient mWebClient = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// links in the result page carry a word to look up
				Cursor cursor = dbHelper.getIDByString(url.trim());
				// Column 0 is the word id, 1 the word text and 2 the favourite flag, the same
				// layout read at every lookup in this class. A link whose trimmed text matches no
				// word only shows a toast.
				if (cursor.getCount() == 0) {

					Toast.makeText(getActivity(), "Word not found", Toast.LENGTH_LONG).show();
				} else {
					cursor.moveToFirst();
					String strkey = cursor.getString(1).toString();
					int id = cursor.getInt(0);
					int fav = cursor.getInt(2);
					getDetails(strkey, id, fav);
				}
				cursor.close();

				// Returning true keeps the WebView on the current page whatever the link, so a
				// click acts only as a lookup.
				return true;
			}
		};
		tvResultSearch.setWebViewClient(mWebClient);
		etFillter = (AutoCompleteTextView) view.findViewById(R.id.editText1);
		ivRead = (ImageView) view.findViewById(R.id.ivRead);
		llTop = (LinearLayout) view.findViewById(R.id.llTop);
		lvHistory = (ListView) view.findViewById(R.id.lvRecent);
		llMain = (LinearLayout) view.findViewById(R.id.llMain);
		llRecent = (LinearLayout) view.findViewById(R.id.llRecent);
		btnRemoveCache = (Button) view.findViewById(R.id.btnDeleteRecent);
		btnRemoveCache.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Clearing runs on a background thread, and removeCache refreshes the history list
				// when it finishes.
				new removeCache().execute("");
			}
		});
		ivRead.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					tts.setLanguage(Locale.ENGLISH);
					// QUEUE_FLUSH drops anything still being spoken, so repeated taps restart the
					// headword instead of queueing copies.
					tts.speak(tvSword.getText().toString().trim(), TextToSpeech.QUEUE_FLUSH, null);

				} catch (Exception e) {
					e.getMessage();
				}
			}
		});
		cbIsFavories = (CheckBox) view.findViewById(R.id.checkBox1);
		cbIsFavories.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				// CompoundButton reports only real state changes, and getDetails and getContent
				// change the box in code. Showing a word whose flag differs from the current box
				// state therefore also writes that flag back to the new _id.
				int fov = isChecked ? 1 : 0;

				dbHelper.updateFov(_id, fov, intType);
			}

		});

		// Permitting everything on this thread lets the DBHelper calls below, and those in the
		// listeners, run on the main thread without StrictMode penalties.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		activity = getActivity();
		dbHelper = new DBHelper(this.activity);
		try {
			// Any failure here is discarded, and later queries run regardless.
			dbHelper.createDataBase();
		} catch (Exception e) {
			e.getMessage();
		}

		wordList = new Vector<String>();
		// Suggestions begin after a single typed character.
		etFillter.setThreshold(1);
		etFillter.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				s.toString().trim();
				Log.i("type", String.valueOf(intType));
				// A fresh adapter is made on each change so that it carries the current intType.
				// onTextChanged always runs before afterTextChanged, so cursorAddapter is already
				// set when afterTextChanged uses it, even for the setText("") from the clear
				// button.
				cursorAddapter = new AutoCompleteCursorAdapter(getActivity(), R.layout.simple_list_row, intType);
				etFillter.setAdapter(cursorAddapter);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				cursorAddapter.notifyDataSetChanged();
				// The clear button is shown only while the box holds text, so emptying the box
				// through setText("") also hides the button.
				if (s.length() > 0) {
					buttonClear.setVisibility(View.VISIBLE);
				} else {
					buttonClear.setVisibility(View.GONE);
				}
			}
		});

		etFillter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
				// The clicked row is read by moving the adapter's own cursor to the clicked
				// position, and it uses the same id, text and favourite column layout.
				Cursor cursor = ((CursorAdapter) parent.getAdapter()).getCursor();
				cursor.moveToPosition(position);
				// The keyboard is hidden while the search box still has focus; hideSoftKeyboard
				// needs a focused view, and clearFocus leaves none from API 28 on.
				hideSoftKeyboard(activity, 0);
				etFillter.clearFocus();
				String strKey = cursor.getString(1).toString();
				int wordId = cursor.getInt(0);
				int fav = cursor.getInt(2);
				getDetails(strKey, wordId, fav);

			}
		});

		buttonClear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Focus goes back to the box and the keyboard is requested before the text is
				// emptied, and the history panel then replaces any shown result.
				etFillter.requestFocus();
				InputMethodManager mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.showSoftInput(etFillter, InputMethodManager.SHOW_IMPLICIT);
				etFillter.setText("");
				llMain.setVisibility(View.GONE);
				llRecent.setVisibility(View.VISIBLE);
				RecentData();
			}
		});
		btnVoice = (ImageButton) view.findViewById(R.id.btnVoice);
		btnVoice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				try {

					Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
					intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

					// intType 1 asks for the en_US locale and anything else asks for plain "en".
					// One result is requested, though onActivityResult also handles several.
					if (intType == 1) {
						intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, strVoiceC2);

					} else {

						intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en");
					}
					intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
					intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak now");
					intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);

					// When no app handles the recognizer intent, this call throws, and the catch
					// below offers to open the store listing of a voice search app instead.
					startActivityForResult(intent, REQUEST_CODE);
				} catch (Exception e) {
					AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
					builder1.setMessage("please install googlevoice.");
					builder1.setCancelable(true);
					// Yes opens the listing through an ACTION_VIEW intent and then cancels the
					// dialog; No only cancels it.
					builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
									.parse("https://play.google.com/store/apps/details?id=com.google.android.voicesearch"));
							startActivity(browserIntent);
							dialog.cancel();
						}
					});

					builder1.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

					AlertDialog alert11 = builder1.create();
					alert11.show();
				}

			}

		});

		// The history table must exist before RecentData queries it for the first list.
		dbHelper.CreateTableHistory();
		RecentData();
		lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
				try {
					// History rows are read through the column named string, so the word is looked
					// up again to get its current id and favourite flag; any failure in this
					// handler is ignored.
					Cursor cursor = (Cursor) parent.getItemAtPosition(position);
					String strKey = cursor.getString(cursor.getColumnIndex("string"));
					Cursor cursor2 = dbHelper.getIDByString(strKey);
					if (cursor2.getCount() == 0) {
						Toast.makeText(getActivity(), "Word not found", Toast.LENGTH_LONG).show();
					} else {
						cursor2.moveToFirst();
						String strkey = cursor2.getString(1).toString();
						int wordId = cursor2.getInt(0);
						int fav = cursor2.getInt(2);
						getDetails(strkey, wordId, fav);
					}
					cursor2.close();
					etFillter.clearFocus();
					hideSoftKeyboard(activity, 0);
				} catch (Exception e) {
				}
			}

		});

		Intent startingIntent = getActivity().getIntent();
		// A launching intent may carry a nested bundle under EXTRA_INTENT whose strkey entry names
		// a word to open at once; without that bundle the history list stays shown.
		Bundle bundle = startingIntent.getBundleExtra(Intent.EXTRA_INTENT);
		if (bundle != null) {
			try {
				String strkeyw = bundle.getString("strkey");
				Cursor cursor = dbHelper.getIDByString(strkeyw);
				if (cursor.getCount() == 0) {

					Toast.makeText(getActivity(), "Word not found", Toast.LENGTH_LONG).show();
				} else {
					cursor.moveToFirst();
					String strkey = cursor.getString(1).toString();
					int id = cursor.getInt(0);
					int fav = cursor.getInt(2);
					getDetails(strkey, id, fav);
				}
				cursor.close();

			} catch (Exception e) {
			}
		}

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The speech engine is made with the view, so it is released with it.
		tts.shutdown();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request codes handled here fit in 16 bits, so a value with high bits set is not a code
		// this fragment issued directly, and it goes to the superclass. For REQUEST_CODE, 2 >> 16
		// is 0, so it continues.
		int fragmentindex = requestCode >> 16;
		if (fragmentindex != 0) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE:
			try {
				// A null data intent only produces a toast.
				if (data == null) {

					Toast.makeText(getActivity(), "Cant not find", Toast.LENGTH_LONG).show();

				} else {
					ArrayList<String> textMatchList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
					// Exactly one match is looked up directly, while zero or several open a list
					// of the matches instead. A null result list throws and is absorbed by the
					// outer catch.
					if (textMatchList.size() == 1) {
						try {
							String strkeyw = textMatchList.get(0).toString().trim();
							Cursor cursor = dbHelper.getIDByString(strkeyw);
							if (cursor.getCount() == 0) {

								Toast.makeText(getActivity(), "Word not found", Toast.LENGTH_LONG).show();
							} else {
								cursor.moveToFirst();
								String strkey = cursor.getString(1).toString();
								int id = cursor.getInt(0);
								
								int fav = cursor.getInt(2);
								getDetails(strkey, id, fav);
							}
							cursor.close();

						} catch (Exception e) {
						}
						etFillter.clearFocus();

					} else {
						// The picker lists every returned phrase, and choosing one only closes the
						// dialog.
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setTitle("Ý của bạn là");
						final ListView modeList = new ListView(activity);
						ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(activity,
								android.R.layout.simple_list_item_1, android.R.id.text1, textMatchList);
						modeList.setAdapter(modeAdapter);
						builder.setView(modeList);
						final Dialog dialog = builder.create();
						dialog.show();
						modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
								dialog.dismiss();
							}

						});

					}

				}
			} catch (Exception e) {
				e.getMessage();
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Takes the window token from whichever view in the activity currently holds focus, and passes
	 * flags straight to hideSoftInputFromWindow.
	 */
	public static void hideSoftKeyboard(Activity activity, int flags) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), flags);
	}

	public void getDetails(String strkey, int id, int fov) {
		// _id is assigned before the check box changes so that the listener, which fires on a
		// state change, writes the flag to this word and not the previous one. For example, moving
		// from a favourite word to a non-favourite one unchecks the box and calls updateFov(newId,
		// 0, intType).
		_id = id;
		if (fov == 1) {
			cbIsFavories.setChecked(true);
		} else {
			cbIsFavories.setChecked(false);
		}

		// The result panel is shown first so that even a failed lookup ends on it; the same switch
		// is repeated at the end.
		llMain.setVisibility(View.VISIBLE);
		llRecent.setVisibility(View.GONE);
		List<DescriptionVO> results = new ArrayList<DescriptionVO>();
		adjectiveBuffer = new StringBuilder();
		nounBuffer = new StringBuilder();
		adverbBuffer = new StringBuilder();
		verbBuffer = new StringBuilder();
		tvSword.setText(strkey);

		// A failing query is logged and leaves results empty, which falls through to the not-found
		// toast.
		try {
			results = dbHelper.getFindByID(id);
		} catch (Exception e) {
			Log.i("category", e.getMessage());
		}
		adjectiveCount = 0;
		nounCount = 0;
		adverbCount = 0;
		verbCount = 0;
		// Rows are routed by their trimmed category code: n, a, r and v build noun, adjective,
		// adverb and verb entries, and a row with any other code is skipped and not counted.
		if (results.size() > 0) {
			for (int i = 0; i < results.size(); i++) {
				if (results.get(i).getCategory().trim().equals("n")) {
					nounCount++;
					// Each noun entry is a numbered description followed by optional example,
					// synonym, hypernym, hyponym and antonym blocks; the other three categories
					// build the same blocks with slightly different opening markup.
					StringBuilder content = new StringBuilder();
					content.append("<style='background-color:silver padding:15px;'><font face='MyFont1' color='black'>");
					content.append(nounCount + ".  ");
					content.append(results.get(i).getDescription());
					content.append("</font>");
					content.append("</br>");

					String strExample = results.get(i).getExample();
					// Examples are split on newlines. With two or more lines, each line is wrapped
					// in quotes and a gray font, so "a\nb" gives two gray quoted lines; a single
					// line is quoted as it stands.
					if (strExample.trim().length() > 0) {
						content.append("Example :</br>");
						String[] arrexample = strExample.split("\n");
						if (arrexample.length > 1) {
							for (int j = 0; j < arrexample.length; j++) {
								content.append('"');
								content.append("<font color='gray'>");
								content.append(arrexample[j]);
								content.append("</font>");
								content.append('"');
								content.append("</br>");
							}

						} else {
							content.append('"');
							content.append(results.get(i).getExample());
							content.append('"');
							content.append("</br>");
						}

					}
					// Related-word fields are newline-separated lists. Each term becomes a link
					// whose href is the bare term, so clicking it sends that word to
					// shouldOverrideUrlLoading for a fresh lookup; each term is followed by a
					// semicolon and a tab.
					if (!results.get(i).getSynonyns().trim().equals("")) {
						content.append("<font face='MyFont' color='blue'>");
						content.append("sysnonyms : ");
						content.append("</font>");
						String text = results.get(i).getSynonyns();

						if (text.trim().length() > 0) {
							String[] s = text.split("\n");
							for (int j = 0; j < s.length; j++) {
								content.append("<a href=");
								content.append('"');
								content.append(s[j]);
								content.append('"');
								content.append(">");
								content.append("<font face='MyFont' color='#680000'>");
								content.append(s[j]);
								content.append("</font>");
								content.append("</a>");
								content.append(";\t");
							}
						}
						content.append("<br>");

					}

					// Hypernyms, hyponyms and antonyms repeat the synonym pattern, and each block
					// is emitted only when its trimmed field is non-empty.
					if (!results.get(i).getHypernyms().trim().equals("")) {
						content.append("<font face='MyFont' color='blue'>");
						content.append("Hypernyms : ");
						content.append("</font>");
						String text = results.get(i).getHypernyms();
						if (text.trim().length() > 0) {
							String[] s = text.split("\n");
							for (int j = 0; j < s.length; j++) {
								content.append("<a href=");
								content.append('"');
								content.append(s[j]);
								content.append('"');
								content.append(">");
								content.append("<font face='MyFont' color='#680000'>");
								content.append(s[j]);
								content.append("</font>");
								content.append("</a>");
								content.append(";\t");
							}
						}
						content.append("<br>");

					}
					if (!results.get(i).getHyponyms().trim().equals("")) {
						content.append("<font face='MyFont' color='blue'>");
						content.append("getHyponyms : ");
						content.append("</font>");
						String text = results.get(i).getHyponyms();
						if (text.trim().length() > 0) {
							String[] s = text.split("\n");
							for (int j = 0; j < s.length; j++) {
								content.append("<a href=");
								content.append('"');
								content.append(s[j]);
								content.append('"');
								content.append(">");
								content.append("<font face='MyFont' color='#680000'>");
								content.append(s[j]);
								content.append("</font>");
								content.append("</a>");
								content.append(";\t");
							}
						}
						content.append("<br>");
					}
					if (!results.get(i).getAntonyms().trim().equals("")) {
						content.append("<font face='MyFont' color='blue'>");
						content.append("getAntonyms : ");
						content.append("</font>");
						String text = results.get(i).getAntonyms();

						if (text.trim().length() > 0) {
							String[] s = text.split("\n");
							for (int j = 0; j < s.length; j++) {
								content.append("<a href=");
								content.append('"');
								content.append(s[j]);
								content.append('"');
								content.append(">");
								content.append("<font face='MyFont' color='#680000'>");
								content.append(s[j]);
								content.append("</font>");
								content.append("</a>");
								content.append(";\t");
							}
						}
						content.append("<br>");
					}
					// The finished entry is appended to its category buffer, so within a category
					// the entries keep the order in which the query returned them.
					nounBuffer.append(content);

				}
				// Adjective entries use the same blocks as nouns and are numbered by
				// adjectiveCount.
				if (results.get(i).getCategory().trim().equals("a")) {

					adjectiveCount++;
					StringBuilder content = new StringBuilder();
					content.append("<style='background-color:silver;'><font face='MyFont1' color='black'>");
					content.append(adjectiveCount + ". ");
					content.append(results.get(i).getDescription());
					content.append("</font>");
					content.append("<br>");
					String strExample = results.get(i).getExample();
					if (strExample.trim().length() > 0) {
						content.append("Example :</br>");
						String[] arrexample = strExample.split("\n");
						if (arrexample.length > 1) {
							for (int j = 0; j < arrexample.length; j++) {
								content.append('"');
								content.append("<font color='gray'>");
								content.append(arrexample[j]);
								content.append("</font>");
								content.append('"');
								content.append("</br>");
							}

						} else {
							content.append('"');
							content.append(results.get(i).getExample());
							content.append('"');
							content.append("</br>");
						}

					}
					if (!results.get(i).getSynonyns().trim().equals("")) {
						content.append("<font face='MyFont' color='blue'>");
						content.append("sysnonyms : ");
						content.append("</font>");
						String text = results.get(i).getSynonyns();

						if (text.trim().length() > 0) {
							String[] s = text.split("\n");
							for (int j = 0; j < s.length; j++) {
								content.append("<a href=");
								content.append('"');
								content.append(s[j]);
								content.append('"');
								content.append(">");
								content.append("<font face='MyFont' color='#680000'>");
								content.append(s[j]);
								content.append("</font>");
								content.append("</a>");
								content.append(";\t");
							}
						}
						content.append("<br>");

					}

					if (!results.get(i).getHypernyms().trim().equals("")) {
						content.append("<font face='MyFont' color='blue'>");
						content.append("Hypernyms : ");
						content.append("</font>");
						String text = results.get(i).getHypernyms();
						if (text.trim().length() > 0) {
							String[] s = text.split("\n");
							for (int j = 0; j < s.length; j++) {
								content.append("<a href=");
								content.append('"');
								content.append(s[j]);
								content.append('"');
								content.append(">");
								content.append("<font face='MyFont' color='#680000'>");
								content.append(s[j]);
								content.append("</font>");
								content.append("</a>");
								content.append(";\t");
							}
						}
						content.append("<br>");

					}
					if (!results.get(i).getHyponyms().trim().equals("")) {
						content.append("<font face='MyFont' color='blue'>");
						content.append("getHyponyms : ");
						content.append("</font>");
						String text = results.get(i).getHyponyms();
						if (text.trim().length() > 0) {
							String[] s = text.split("\n");
							for (int j = 0; j < s.length; j++) {
								content.append("<a href=");
								content.append('"');
								content.append(s[j]);
								content.append('"');
								content.append(">");
								content.append("<font face='MyFont' color='#680000'>");
								content.append(s[j]);
								content.append("</font>");
								content.append("</a>");
								content.append(";\t");
							}
						}
						content.append("<br>");
					}
					if (!results.get(i).getAntonyms().trim().equals("")) {
						content.append("<font face='MyFont' color='blue'>");
						content.append("getAntonyms : ");
						content.append("</font>");
						String text = results.get(i).getAntonyms();

						if (text.trim().length() > 0) {
							String[] s = text.split("\n");
							for (int j = 0; j < s.length; j++) {
								content.append("<a href=");
								content.append('"');
								content.append(s[j]);
								content.append('"');
								content.append(">");
								content.append("<font face='MyFont' color='#680000'>");
								content.append(s[j]);
								content.append("</font>");
								content.append("</a>");
								content.append(";\t");
							}
						}
						content.append("<br>");
					}
					adjectiveBuffer.append(content);

				}
				// Category r collects adverb entries, numbered by adverbCount.
				if (results.get(i).getCategory().trim().equals("r")) {
					adverbCount++;

					StringBuilder content = new StringBuilder();
					content.append("<style='background-color:silver;'><font face='MyFont1' color='black'>");
					content.append(adverbCount + ". ");
					content.append(results.get(i).getDescription());
					content.append("</font>");
					content.append("<br>");
					String strExample = results.get(i).getExample();
					if (strExample.trim().length() > 0) {
						content.append("Example :</br>");
						String[] arrexample = strExample.split("\n");
						if (arrexample.length > 1) {
							for (int j = 0; j < arrexample.length; j++) {
								content.append('"');
								content.append("<font color='gray'>");
								content.append(arrexample[j]);
								content.append("</font>");
								content.append('"');
								content.append("</br>");
							}

						} else {
							content.append('"');
							content.append(results.get(i).getExample());
							content.append('"');
							content.append("</br>");
						}

					}
					if (!results.get(i).getSynonyns().trim().equals("")) {
						content.append("<font face='MyFont' color='blue'>");
						content.append("sysnonyms : ");
						content.append("</font>");
						String text = results.get(i).getSynonyns();

						if (text.trim().length() > 0) {
							String[] s = text.split("\n");
							for (int j = 0; j < s.length; j++) {
								content.append("<a href=");
								content.append('"');
								content.append(s[j]);
								content.append('"');
								content.append(">");
								content.append("<font face='MyFont' color='#680000'>");
								content.append(s[j]);
								content.append("</font>");
								content.append("</a>");
								content.append(";\t");
							}
						}
						content.append("<br>");

					}

					if (!results.get(i).getHypernyms().trim().equals("")) {
						content.append("<font face='MyFont' color='blue'>");
						content.append("Hypernyms : ");
						content.append("</font>");
						String text = results.get(i).getHypernyms();
						if (text.trim().length() > 0) {
							String[] s = text.split("\n");
							for (int j = 0; j < s.length; j++) {
								content.append("<a href=");
								content.append('"');
								content.append(s[j]);
								content.append('"');
								content.append(">");
								content.append("<font face='MyFont' color='#680000'>");
								content.append(s[j]);
								content.append("</font>");
								content.append("</a>");
								content.append(";\t");
							}
						}
						content.append("<br>");

					}
					if (!results.get(i).getHyponyms().trim().equals("")) {
						content.append("<font face='MyFont' color='blue'>");
						content.append("getHyponyms : ");
						content.append("</font>");
						String text = results.get(i).getHyponyms();
						if (text.trim().length() > 0) {
							String[] s = text.split("\n");
							for (int j = 0; j < s.length; j++) {
								content.append("<a href=");
								content.append('"');
								content.append(s[j]);
								content.append('"');
								content.append(">");
								content.append("<font face='MyFont' color='#680000'>");
								content.append(s[j]);
								content.append("</font>");
								content.append("</a>");
								content.append(";\t");
							}
						}
						content.append("<br>");
					}
					if (!results.get(i).getAntonyms().trim().equals("")) {
						content.append("<font face='MyFont' color='blue'>");
						content.append("getAntonyms : ");
						content.append("</font>");
						String text = results.get(i).getAntonyms();

						if (text.trim().length() > 0) {
							String[] s = text.split("\n");
							for (int j = 0; j < s.length; j++) {
								content.append("<a href=");
								content.append('"');
								content.append(s[j]);
								content.append('"');
								content.append(">");
								content.append("<font face='MyFont' color='#680000'>");
								content.append(s[j]);
								content.append("</font>");
								content.append("</a>");
								content.append(";\t");
							}
						}
						content.append("<br>");
					}

					adverbBuffer.append(content);

				}
				// Category v collects verb entries, numbered by verbCount.
				if (results.get(i).getCategory().trim().equals("v")) {
					verbCount++;

					StringBuilder content = new StringBuilder();
					content.append("<style='background-color:silver;'><font face='MyFont1' color='black'>");
					content.append(verbCount + ". ");
					content.append(results.get(i).getDescription());
					content.append("</font>");
					content.append("<br>");
					String strExample = results.get(i).getExample();
					if (strExample.trim().length() > 0) {
						content.append("Example :</br>");
						String[] arrexample = strExample.split("\n");
						if (arrexample.length > 1) {
							for (int j = 0; j < arrexample.length; j++) {
								content.append('"');
								content.append("<font color='gray'>");
								content.append(arrexample[j]);
								content.append("</font>");
								content.append('"');
								content.append("</br>");
							}

						} else {
							content.append('"');
							content.append(results.get(i).getExample());
							content.append('"');
							content.append("</br>");
						}

					}
					if (!results.get(i).getSynonyns().trim().equals("")) {
						content.append("<font face='MyFont' color='blue'>");
						content.append("sysnonyms : ");
						content.append("</font>");
						String text = results.get(i).getSynonyns();

						if (text.trim().length() > 0) {
							String[] s = text.split("\n");
							for (int j = 0; j < s.length; j++) {
								content.append("<a href=");
								content.append('"');
								content.append(s[j]);
								content.append('"');
								content.append(">");
								content.append("<font face='MyFont' color='#680000'>");
								content.append(s[j]);
								content.append("</font>");
								content.append("</a>");
								content.append(";\t");
							}
						}
						content.append("<br>");

					}

					if (!results.get(i).getHypernyms().trim().equals("")) {
						content.append("<font face='MyFont' color='blue'>");
						content.append("Hypernyms : ");
						content.append("</font>");
						String text = results.get(i).getHypernyms();
						if (text.trim().length() > 0) {
							String[] s = text.split("\n");
							for (int j = 0; j < s.length; j++) {
								content.append("<a href=");
								content.append('"');
								content.append(s[j]);
								content.append('"');
								content.append(">");
								content.append("<font face='MyFont' color='#680000'>");
								content.append(s[j]);
								content.append("</font>");
								content.append("</a>");
								content.append(";\t");
							}
						}
						content.append("<br>");

					}
					if (!results.get(i).getHyponyms().trim().equals("")) {
						content.append("<font face='MyFont' color='blue'>");
						content.append("getHyponyms : ");
						content.append("</font>");
						String text = results.get(i).getHyponyms();
						if (text.trim().length() > 0) {
							String[] s = text.split("\n");
							for (int j = 0; j < s.length; j++) {
								content.append("<a href=");
								content.append('"');
								content.append(s[j]);
								content.append('"');
								content.append(">");
								content.append("<font face='MyFont' color='#680000'>");
								content.append(s[j]);
								content.append("</font>");
								content.append("</a>");
								content.append(";\t");
							}
						}
						content.append("<br>");
					}
					if (!results.get(i).getAntonyms().trim().equals("")) {
						content.append("<font face='MyFont' color='blue'>");
						content.append("getAntonyms : ");
						content.append("</font>");
						String text = results.get(i).getAntonyms();

						if (text.trim().length() > 0) {
							String[] s = text.split("\n");
							for (int j = 0; j < s.length; j++) {
								content.append("<a href=");
								content.append('"');
								content.append(s[j]);
								content.append('"');
								content.append(">");
								content.append("<font face='MyFont' color='#680000'>");
								content.append(s[j]);
								content.append("</font>");
								content.append("</a>");
								content.append(";\t");
							}
						}
						content.append("<br>");
					}
					verbBuffer.append(content);
				}

			}
			try {
				StringBuilder sb = new StringBuilder();
				sb.append("<html>");
				sb.append("<head>");

				// The style block declares four @font-face families from the app's assets; entries
				// name MyFont and MyFont1, and the body defaults to MyFont2.
				sb.append("<style type='text/css'>");
				sb.append("@font-face {font-family: MyFont;");
				sb.append("src: url('file:///android_asset/font/arial.ttf')}");
				sb.append("@font-face {font-family: MyFont1;");
				sb.append("src: url('file:///android_asset/font/HelveticaNeue-Bold.ttf')}");
				sb.append("@font-face {font-family: MyFont2;");
				sb.append("src: url('file:///android_asset/font/HelveticaNeue-Light.ttf')}");
				sb.append("@font-face {font-family: MyFont3;");
				sb.append("src: url('file:///android_asset/font/HelveticaNeue-Roman.ttf')}");
				sb.append("body { font-family:'MyFont2'}");
				sb.append("</style>");

				sb.append("</head>");
				sb.append("<body>");

				// Each entry begins with a markup string far longer than five characters, so these
				// length tests pass exactly when a category received at least one entry; an empty
				// category gets no heading.
				if (nounBuffer.length() > 2) {

					sb.append(
							"<div style='width:70%;background:#E0E0E0; padding:5px 5px;text-align:left;box-shadow: 5px 5px 5px #888888;'><b> Noun </b></div>");
					sb.append("<div style='width:100%; padding:0px 0px 0px 10px;text-align:left;'>");
					sb.append(nounBuffer);
					sb.append("</div>");

				}
				if (adjectiveBuffer.length() > 2) {

					sb.append(

							"<div style='width:70%;background:#E0E0E0; padding:5px 5px;text-align:left;box-shadow: 5px 5px 5px #888888;'><b> Adjective </b></div>");
					sb.append("<div style='width:100%; padding:0px 0px 0px 10px;text-align:left;'>");

					sb.append(adjectiveBuffer);
					sb.append("</div>");

				}
				if (adverbBuffer.length() > 5) {
					sb.append(

							"<div style='width:70%;background:#E0E0E0; padding:5px 5px;text-align:left;box-shadow: 5px 5px 5px #888888;'><b> Adverb </b></div>");

					sb.append("<div style='width:100%; padding:0px 0px 0px 10px;text-align:left;'>");
					sb.append(adverbBuffer);
					sb.append("</div>");

				}
				if (verbBuffer.length() > 2) {
					sb.append(

							"<div style='width:70%;background:#E0E0E0; padding:5px 5px;text-align:left;box-shadow: 5px 5px 5px #888888;'><b> Verb </b></div>");

					sb.append("<div style='width:100%; padding:0px 0px 0px 10px;text-align:left;'>");
					sb.append(verbBuffer);
					sb.append("</div>");

				}
				sb.append("</body>");
				sb.append("</html>");

				// The generated markup is passed with a null base URL and utf-8 encoding, and link
				// clicks in it reach the WebViewClient set in onCreateView.
				tvResultSearch.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);

				// History is written only after the page is handed to the WebView, so a word with
				// no senses, or one whose page building threw, is not recorded.
				dbHelper.insertHistory(id, strkey);

			} catch (Exception e) {
				e.getMessage();
			}
		} else {
			// Reached when the query found no senses or failed; the message quotes the word
			// itself.
			Toast.makeText(activity, "'" + strkey + " 'not found in the dictionary .", Toast.LENGTH_LONG).show();
		}
		llMain.setVisibility(View.VISIBLE);
		llRecent.setVisibility(View.GONE);

	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			// The engine language is set to the field locale, which onCreateView sets to English,
			// and the result code decides the log message; with intType 0, English is applied once
			// more.
			int result = tts.setLanguage(locale);
			if (intType == 0) {
				tts.setLanguage(Locale.ENGLISH);
			}
			// A missing or unsupported language is only logged, and the read button still calls
			// speak later.
			if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Log.e("TTS", "This Language is not supported");
			}
		} else {
			Log.e("TTS", "Initilization Failed!");
		}
	}

	/**
	 * Switches to the history panel and rebinds the list to a new history cursor, closing the old
	 * one. On error the previous adapter stays in place.
	 */
	public void RecentData() {
		llMain.setVisibility(View.GONE);
		llRecent.setVisibility(View.VISIBLE);
		try {
			Cursor clv = dbHelper.GetHistoryData();
			if (recentAdapter != null) {
				recentAdapter.changeCursor(null);
			}
			// The new adapter wraps the fresh cursor, and lvHistory's click handler reads the
			// string column from its rows.
			recentAdapter = new RecentAdapter(activity, clv);
			lvHistory.setAdapter(recentAdapter);
		} catch (Exception e) {
		}
	}

	/**
	 * Looks up a word by text on a background thread and applies the first hit on the main thread.
	 * Unlike getDetails, it reads one ContentVO whose meanings arrive as a single packed string.
	 */
	class getContent extends AsyncTask<String, String, List<ContentVO>> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected List<ContentVO> doInBackground(String... params) {
			List<ContentVO> list = new ArrayList<ContentVO>();
			try {
				// params[0] is the search text and the second argument is fixed at 0; a failing
				// query is logged and an empty list is returned.
				list = dbHelper.getFind(params[0], 0);
			} catch (Exception e) {
				Log.i("category", e.getMessage());
			}
			return list;
		}

		@Override
		protected void onPostExecute(final List<ContentVO> results) {
			super.onPostExecute(results);
			// Only the first result is used: it supplies _id, the favourite state and the
			// headword. Because _id is set before the check box, any favourite write goes to this
			// word.
			if (results.size() > 0) {
				llTop.setVisibility(View.VISIBLE);
				_id = results.get(0).get_id();
				int fov = results.get(0).getIsoxford();
				if (fov == 1) {
					cbIsFavories.setChecked(true);
				} else {
					cbIsFavories.setChecked(false);
				}
				tvSword.setText(results.get(0).getSword());
				String content = "";

				// The meanings text is processed line by line after trimming. A line containing *
				// becomes bold red, one containing - becomes blue, and one containing = is split
				// at the first +. The tests run in that order and later ones replace earlier
				// markup, so a line holding both * and - ends up blue.
				String[] lines = results.get(0).getSmeanings().split("\n");

				for (int i = 0; i < lines.length; i++) {

					String result = lines[i].trim();
					String valuesspit = "";
					if (result.contains("*")) {
						valuesspit = "<b><font color='#CC0000'>" + result + "</font></b>" + "<br>";
					}
					if (result.contains("-")) {
						valuesspit = "<font color='blue'>" + result + "</font>" + "<br>";
					}
					if (result.contains("=")) {
						// For a line like "=walk+to move on foot", plusIndex is 5, so substring(1,
						// 5) drops the leading character and gives walk as the bold head, and the
						// text after + becomes the tail "to move on foot".
						int plusIndex = result.indexOf("+");
						String head = "<b><font color='black'>" + "\t" + result.substring(1, plusIndex) + "</font></b>"
								+ " : ";
						String tail = "\n" + (result.substring(plusIndex + 1)) + "<br>";
						valuesspit = head + tail;
					}
					// A line matching none of the markers adds nothing, since valuesspit stays
					// empty.
					content += valuesspit;
				}

			}

		}

		@Override
		protected void onCancelled() {

		}
	}

	/**
	 * Clears the history table off the main thread, then rebuilds the history panel on the main
	 * thread.
	 */
	class removeCache extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			try {
				dbHelper.ClearDataRecent();
			} catch (Exception e) {
				Log.i("category", e.getMessage());
			}
			// The returned string only satisfies the AsyncTask result type.
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// onPostExecute runs on the main thread, so it can rebind lvHistory; RecentData also
			// switches the screen to the history panel.
			RecentData();
		}

		@Override
		protected void onCancelled() {

		}
	}
}
