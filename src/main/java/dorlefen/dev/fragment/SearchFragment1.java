/*
 * A two-language dictionary lookup screen: the user types and picks an autocomplete suggestion, or
 * speaks a word, and getDetails looks it up through DBHelper and shows the first match's headword,
 * favourite flag and meanings. intType (0 with English, 1 with the "tr" locale) is passed to the
 * suggestion adapter, the database query, speech recognition and text-to-speech, and the language
 * button switches it together with locale. getDetails records the match's id so that the favourite
 * checkbox writes back to the same row with updateFov. The speech engine made in onCreateView is
 * shut down in onDestroyView, and voice input returns through onActivityResult.
 */
package dorlefen.dev.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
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
import dorlefen.dev.main.DBHelper;
import dorlefen.dev.utils.SimpleCrypto;
import dorlefen.dev.vo.ContentVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class SearchFragment1 extends Fragment implements TextToSpeech.OnInitListener {
	public static final String TAG = SearchFragment.class.getSimpleName();
	private static final String SEARCH_SCHEME = "search";
	private static final String SEARCH_AUTHORITY = "search";
	public static final Uri SEARCH_URI = new Uri.Builder().scheme(SEARCH_SCHEME)
			.authority(SEARCH_AUTHORITY).build();
	private AutoCompleteTextView etFillter;
	private ImageButton buttonClear;
	private WebView tvResultSearch;
	private CheckBox cbIsFavories;
	Vector<String> wordList;
	/**
	 * Rebuilt on every text change in onTextChanged; afterTextChanged then notifies it.
	 */
	private AutoCompleteCursorAdapter cursorAddapter;
	private ImageButton btnVoice;
	private Button btnChangeLanguage;
	/**
	 * Language applied to the speech engine in onInit, changed together with intType by the
	 * language button and by the incoming bundle.
	 */
	private Locale locale; 
	private TextView tvSword;
	private Activity activity;
	private TextToSpeech tts;
	private ImageView ivRead;
	private static final String ttsLanguageTr = "tr";

	private static final String voiceLanguageTr = "tr";
	private LinearLayout llTop;

	private static final String LANG_EN = "EN";
	private static final String LANG_TR = "TR";

	boolean loadingMore = false;
	boolean isSearch;

	ArrayAdapter<String> adapterAutoComplete;
	int intPosition = 0;

	private static final int REQUEST_CODE = 2;

	/**
	 * Row id of the entry last shown by getDetails; 0 until a lookup succeeds, and used by the
	 * favourite checkbox.
	 */
	private int id = 0;

	/**
	 * 0 selects English, 1 the "tr" language, for every lookup and speech call.
	 */
	private int intType = 0;

	DBHelper dbHelper;

	ListView resultListView;

	int currentFirstVisibleItem;

 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.serch_main, container, false);
		tts = new TextToSpeech(getActivity(), this);
		tvSword = (TextView) v.findViewById(R.id.tvSword);
		locale=Locale.ENGLISH;
		Typeface tf;
		// If the font asset cannot be loaded, the error is dropped and the headword keeps its
		// default typeface.
		try {
			tf = Typeface.createFromAsset(getActivity().getAssets(),
					"font/HelveticaNeue-Bold.ttf");
			tvSword.setTypeface(tf);
		} catch (Exception e) {
			e.getMessage();
		}
		buttonClear = (ImageButton) v.findViewById(R.id.buttonClear);
		tvResultSearch = (WebView) v.findViewById(R.id.tvResultSearch);
		etFillter = (AutoCompleteTextView) v.findViewById(R.id.editText1);
		ivRead = (ImageView) v.findViewById(R.id.ivRead);
		llTop = (LinearLayout) v.findViewById(R.id.llTop);
		try { 
			Typeface.createFromAsset(
					getActivity().getAssets(), "font/HelveticaNeue-Light.ttf");
		} catch (Exception e) {
			e.getMessage();
		}
		ivRead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The language is set again on each tap, so reading aloud follows the latest
				// toggle rather than the one applied in onInit.
				if (intType == 1) {
					tts.setLanguage(new Locale(ttsLanguageTr));
				} else {
					tts.setLanguage(Locale.ENGLISH);
				}
				try {
					tts.speak(tvSword.getText().toString().trim(), TextToSpeech.QUEUE_FLUSH, null);
				} catch (Exception e) {
					e.getMessage();
				}
			}
		});
		cbIsFavories = (CheckBox) v.findViewById(R.id.checkBox1);
		cbIsFavories.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked maps to 1 and unchecked to 0, written for the current id and intType.
				// setChecked in getDetails also fires this listener whenever the state changes.
				int fov = 0;
				if (isChecked == true) {
					fov = 1;
				}
				dbHelper.updateFov(id, fov, intType);
			}
		});
		// Permits every operation on the main thread, so the database calls that getDetails makes
		// on the UI thread are not reported by StrictMode.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		activity = getActivity();
		dbHelper = new DBHelper(activity);
		// A failure here is dropped; later lookups go through getFind, whose errors getDetails
		// catches.
		try {
			dbHelper.createDataBase();
		} catch (Exception e1) {
			e1.getMessage();
		}
		wordList = new Vector<String>();
		// Suggestions appear from the first typed character.
		etFillter.setThreshold(1);
		etFillter.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// afterTextChanged runs after onTextChanged for the same edit, so the adapter made
				// there already exists.
				cursorAddapter.notifyDataSetChanged();
				if (s.length() > 0) {
					buttonClear.setVisibility(View.VISIBLE);
				} else {
					buttonClear.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				s.toString().trim();
				// A fresh adapter is bound with the current intType, so suggestions switch
				// language right after a toggle.
				cursorAddapter = new AutoCompleteCursorAdapter(getActivity(),
						R.layout.simple_list_row, intType);
				etFillter.setAdapter(cursorAddapter);
			}
		});

		etFillter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
				etFillter.clearFocus();
				isSearch = true;
				hideSoftKeyboard(activity, 0);
				// After a suggestion is picked, the field holds its text, which is looked up in
				// the current language.
				String strAlpha = etFillter.getText().toString();
				getDetails(strAlpha, intType);			 
			}
		});

		buttonClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etFillter.requestFocus();
				InputMethodManager mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.showSoftInput(etFillter, InputMethodManager.SHOW_IMPLICIT);
				// Emptying the field triggers afterTextChanged, which hides this clear button
				// again.
				etFillter.setText("");
			}
		});

		btnVoice = (ImageButton) v.findViewById(R.id.btnVoice);

		btnVoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					try {
						// Asks the recognizer for one free-form result in the language matching
						// intType; the answer arrives in onActivityResult under REQUEST_CODE 2.
						Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
						intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
						if (intType == 1) {
							intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
									voiceLanguageTr);
						} else {
							intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
									"en");
						}

						intent.putExtra(
								RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);

						intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
								"Speak now");

						intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);

						startActivityForResult(intent, REQUEST_CODE);

					} catch (Exception e) {
						// Any exception while starting recognition, such as no app handling the
						// intent, shows a dialog whose positive button opens a store page and
						// whose negative button just closes it.
						AlertDialog.Builder builder1 = new AlertDialog.Builder(
								activity);
						builder1.setMessage("Thiết bị chưa được cài Google Voice Search.Để sử dụng được chức năng tìm kiếm bằng giọng nói bạn phải cài đặt 'google voice search'.");
						builder1.setCancelable(true);
						builder1.setPositiveButton(
								"Đồng ý",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.voicesearch"));
										startActivity(browserIntent);
										dialog.cancel();
									}
								});
						builder1.setNegativeButton(
								"Không",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
						builder1.show();
					}
				 
			}
		});

		btnChangeLanguage = (Button) v.findViewById(R.id.btnChangeLanguage);
		btnChangeLanguage.setText(LANG_EN);
		btnChangeLanguage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle is driven by the button's own label: "EN" switches to "TR" with
				// intType 1 and the "tr" locale, anything else switches back. The field is then
				// cleared and the result header hidden, so an entry from the other language is no
				// longer shown.
				String text = btnChangeLanguage.getText().toString();
				if (text.trim().equals(LANG_EN)) {
					btnChangeLanguage.setText(LANG_TR);
					intType = 1;
					 locale = new Locale(ttsLanguageTr);
					 
				} else {
					btnChangeLanguage.setText(LANG_EN);
					intType = 0;
					 locale=Locale.ENGLISH;
					 
				}

				etFillter.requestFocus();
				InputMethodManager mgr = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.showSoftInput(etFillter, InputMethodManager.SHOW_IMPLICIT);
				etFillter.setText("");
				llTop.setVisibility(View.GONE);
			}
		});

		// ScoreFragment fills this extra. A missing "isFov" reads as false. When it is true,
		// "sword" must be present or trim() fails.
		Bundle b=getActivity().getIntent().getBundleExtra(Intent.EXTRA_INTENT);
		// Without the bundle, the screen opens empty in English.
		if (b!=null) {
			boolean isFov=b.getBoolean("isFov");
			if (isFov) {
				String sword=b.getString("sword").trim();
				int type=b.getInt("type");
				// Any type other than 1, including the getInt default of 0, selects English, and
				// the language is set before the lookup runs.
				if (type==1) {
					btnChangeLanguage.setText(LANG_TR);
					intType = 1;
					 locale = new Locale(ttsLanguageTr);
				} else {
					btnChangeLanguage.setText(LANG_EN);
					 
					intType = 0;
					 locale=Locale.ENGLISH;
				}
				getDetails(sword, type);
			}
			
		}
		return v;	
		}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The speech engine is made with the view, so it is released with it.
		tts.shutdown();
	}
 
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request codes whose upper 16 bits are zero are handled here. For example 2 >> 16 is
		// 0, so the voice request reaches the switch, while a code such as 0x10002 gives 1 and
		// goes to super.
		int fragmentindex = requestCode >> 16;
		if (fragmentindex != 0) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE:
			try {
				// A cancelled recognition returns null data, which shows a toast and ends here.
				if(data==null){
					Toast.makeText(getActivity(), "Cant not find",Toast.LENGTH_LONG).show();
					return;
				}
				final ArrayList<String> textMatchList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				// A single match is lowercased and looked up at once; otherwise a dialog lists
				// every match and the tapped one is looked up.
				if (textMatchList.size() == 1) {
					getDetails(textMatchList.get(0).toString().trim().toLowerCase(), intType);
					etFillter.clearFocus();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle("Ý của bạn là");
					final ListView modeList = new ListView(activity);
					ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, android.R.id.text1, textMatchList);
					modeList.setAdapter(modeAdapter);
					builder.setView(modeList);
					final Dialog dialog = builder.create();
					dialog.show();
					modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View clickedView, int position,long id) {
							getDetails(textMatchList.get(position).toLowerCase(), intType);
							dialog.dismiss();
						}
					});
				}
			} catch (Exception e) {
				e.getMessage();
			}
			break;
		}
	}

	/**
	 * Hides the keyboard by using the window token of the activity's currently focused view, so
	 * the activity needs a focused view; flags are passed through unchanged (0 from the suggestion
	 * click).
	 */
	public static void hideSoftKeyboard(Activity activity, int flags) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), flags);
	}

	/**
	 * If getFind throws, result stays the empty list and the not-found toast is shown. Only the
	 * first row is used, for the id, the favourite flag, the headword and the meanings.
	 */
	public void getDetails(String strkey,int type) {
		List<ContentVO> result = new ArrayList<ContentVO>();
		try {
			result = dbHelper.getFind(strkey, type);
		} catch (Exception e) {
			Log.i("category", e.getMessage());
		}
		if (result.size() > 0) {
			llTop.setVisibility(View.VISIBLE);
			id = result.get(0).get_id();
			int fov = result.get(0).getIsoxford();
			if (fov == 1) {
				cbIsFavories.setChecked(true);
			} else {
				cbIsFavories.setChecked(false);
			}

			tvSword.setText(result.get(0).getSword());

			String full = result.get(0).getSmeanings();
			try {
				// If decryption fails, the stored text is kept and displayed as it is.
				full = SimpleCrypto.decrypt("", full);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Each semicolon becomes a bold red separator before the text is rendered as HTML,
				// so "a;b" becomes "a<b><font color='red'> ; </b>b".
				full = full.replaceAll(";", "<b><font color='red'> ; </b>");
				tvResultSearch.loadDataWithBaseURL(null, full, "text/html", "utf-8", null);
			} catch (Exception e) {
				e.getMessage();
			}

		} else {
			Toast.makeText(activity, "'" + strkey + " 'not found in the dictionary .", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Does the same lookup in the background, always with type 0, and shows the first row's id,
	 * flag and headword. It splits the meanings into lines and formats each one by its markers.
	 */
	class getContent extends AsyncTask<String, String, List<ContentVO>> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected List<ContentVO> doInBackground(String... params) {
			List<ContentVO> result = new ArrayList<ContentVO>();
			try {
				result = dbHelper.getFind(params[0], 0);
			} catch (Exception e) {
				Log.i("category", e.getMessage());
			}
			return result;
		}

		@Override
		protected void onPostExecute(List<ContentVO> result) {
			super.onPostExecute(result);
			if (result.size() > 0) {
				llTop.setVisibility(View.VISIBLE);
				id = result.get(0).get_id();
				int fov = result.get(0).getIsoxford();
				if (fov == 1) {
					cbIsFavories.setChecked(true);
				} else {
					cbIsFavories.setChecked(false);
				}

				tvSword.setText(result.get(0).getSword());

				String[] values = result.get(0).getSmeanings().split("\n");

				
				String resultValues = "";
				for (int i = 0; i < values.length; i++) {

					String valuesspit = "";
					String var = values[i].trim();
					// The checks run in order and each match overwrites valuesspit, so a line
					// holding both "-" and "=" gets the "=" format. A line with none of the
					// markers adds an empty string.
					if (var.contains("*")) {
						valuesspit = "<b><font color='#CC0000'>" + var
								+ "</font></b><br>";

					}
					if (var.contains("-")) {
						valuesspit = "<font color='blue'>" + var
								+ "</font><br>";

					}

					if (var.contains("=")) {
						// For "=cat+dog", the text between the first character and "+" ("cat")
						// becomes the bold label, and "dog" follows it.
						int plusPos = var.indexOf("+");
						String temp = "<b><font color='black'>\t"
								+ var.substring(1, plusPos) + "</font></b> : ";
						temp += "\n" + var.substring(plusPos + 1) + "<br>";
						valuesspit = temp;

					}
					resultValues = resultValues + valuesspit;
				} 

			} 
		}

		@Override
		protected void onCancelled() {
		}
	}

	@Override
	public void onInit(int status) {
		// A language without data or support is only logged, and the engine keeps its previous
		// language.
		if (status == TextToSpeech.SUCCESS) {
			int result = tts.setLanguage(locale);
			if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Log.e("TTS", "This Language is not supported");
			}
		} else {
			Log.e("TTS", "Initilization Failed!");
		}
	}
}
