/*
 * Robolectric tests that launch the whole app through AppDriver, open the Dictionary from the side
 * menu and check lookups, suggestions, favourites, history and speech from the outside. They check
 * the shown word, the HTML loaded into the entry WebView, panel visibility, toasts and the
 * database. Background work waits on AppDriver's paused executor until settle runs it. Helpers
 * read state back or drive the screen as a user would.
 */
package dorlefen.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import app.free.quick_test.R;

import dorlefen.dev.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {
    /**
     * Created for each test instance; its constructor routes AsyncTask work to a paused executor,
     * so background jobs run only inside settle.
     */
    private final AppDriver app = new AppDriver();

    private MainActivity openDictionary() {
        MainActivity main = app.start().get();
        app.pick(main, "Dictionary");
        return main;
    }

    private static String word(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tvSword)).getText().toString();
    }

    private static String page(MainActivity main) {
        // Only the latest loadDataWithBaseURL call is visible here, so this is the HTML of the
        // entry shown last.
        return shadowOf((WebView) main.findViewById(R.id.tvResultSearch)).getLastLoadDataWithBaseURL().data;
    }

    /** A tap on a link in the entry page. */
    private static void follow(MainActivity main, String href) {
        WebView web = main.findViewById(R.id.tvResultSearch);
        // A true return means the app handled the link itself and looked the word up, rather than
        // letting the WebView load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, href));
    }

    private static List<String> history(MainActivity main) {
        ListView list = main.findViewById(R.id.lvRecent);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh row for each index; RecentAdapter
            // rows are TextViews holding each entry's string.
            words.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return words;
    }

    private void type(MainActivity main, String text) throws InterruptedException {
        AutoCompleteTextView search = main.findViewById(R.id.editText1);
        search.requestFocus();
        // Focus is set on both the view and the shadow activity so the screen treats this field as
        // the one being typed in.
        shadowOf(main).setCurrentFocus(search);
        search.setText(text);
        // The suggestions are filtered on the filter's own thread.
        for (int i = 0; i < 100 && search.getAdapter().getCount() == 0; i++) {
            // Polls up to 100 times at 20 ms, about 2 s in all, idling the main looper so that
            // posted filter results reach the adapter; the loop ends early once any suggestion
            // appears.
            Thread.sleep(20);
            AppDriver.idle();
        }
    }

    @Test
    public void typingSuggestsWordsAndPickingOneRendersItsEntry() throws Exception {
        MainActivity main = openDictionary();
        type(main, "qu");
        AutoCompleteTextView search = main.findViewById(R.id.editText1);
        // Two words in the test data start with "qu", and the clear button shows once the field
        // has text.
        assertEquals(2, search.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.buttonClear).getVisibility());

        // A tap on the second suggestion of the drop-down list.
        ListView dropDown = new ListView(main);
        dropDown.setAdapter(search.getAdapter());
        // Position and id 1 pick the second suggestion, which the test expects to be "quickly".
        search.getOnItemClickListener().onItemClick(dropDown, null, 1, 1);
        assertEquals("quickly", word(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.llMain).getVisibility());
        // Opening an entry shows the entry panel and hides the history panel.
        assertEquals(View.GONE, main.findViewById(R.id.llRecent).getVisibility());
        String html = page(main);
        assertTrue(html, html.contains("<b> Adverb </b>"));
        assertTrue(html, html.contains("with rapid movements"));
        // Related words are rendered as links whose href is the word itself, here "slowly".
        assertTrue(html, html.contains("<a href=\"slowly\">"));
    }

    @Test
    public void anEntryGroupsItsSensesAndItsLinksLookWordsUp() {
        MainActivity main = openDictionary();
        follow(main, "fast");
        String html = page(main);
        int adjective = html.indexOf("<b> Adjective </b>");
        int adverb = html.indexOf("<b> Adverb </b>");
        int verb = html.indexOf("<b> Verb </b>");
        // adjective > 0 also fails when the heading is missing (-1); the strict order checks that
        // senses are grouped under Adjective, then Adverb, then Verb.
        assertTrue(html, adjective > 0 && adverb > adjective && verb > adverb);
        assertFalse(html, html.contains("<b> Noun </b>"));
        // Examples appear in gray inside double quotes.
        assertTrue(html, html.contains("\"<font color='gray'>run fast</font>\""));
        follow(main, "move");
        assertTrue(page(main), page(main).contains("<a href=\"go\">"));

        follow(main, "quick");
        assertEquals("quick", word(main));
        // Reset so that the toast read next can only come from the failed lookup.
        ShadowToast.reset();
        follow(main, "nowhere");
        assertEquals("Word not found", ShadowToast.getTextOfLatestToast());
        // An unknown word leaves the current entry on screen.
        assertEquals("quick", word(main));
    }

    @Test
    public void theFavouriteBoxMarksTheWordShown() {
        MainActivity main = openDictionary();
        follow(main, "house");
        CheckBox favourite = main.findViewById(R.id.checkBox1);
        assertFalse(favourite.isChecked());
        favourite.setChecked(true);
        SQLiteDatabase db = AppDriver.database(main);
        // Read through a separate read-only connection, which confirms that the tick was written
        // at once and that exactly one key, house, is marked.
        try (Cursor c = db.rawQuery("SELECT string FROM keys WHERE fav = 1", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("house", c.getString(0));
        } finally {
            db.close();
        }
        follow(main, "home");
        // The box follows the stored mark of whichever word is shown, not the last click.
        assertFalse(favourite.isChecked());
        follow(main, "house");
        assertTrue(favourite.isChecked());
    }

    @Test
    public void historyListsNewestFirstOpensItsWordsAndIsCleared() {
        MainActivity main = openDictionary();
        follow(main, "happy");
        follow(main, "glad");
        follow(main, "sad");
        // With an entry open, the clear button brings back the history panel.
        main.findViewById(R.id.buttonClear).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.llRecent).getVisibility());
        // Newest first: sad was looked up last.
        assertEquals(Arrays.asList("sad", "glad", "happy"), history(main));

        ListView list = main.findViewById(R.id.lvRecent);
        // Index 2 is the oldest entry, happy.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertEquals("happy", word(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.llMain).getVisibility());

        main.findViewById(R.id.btnDeleteRecent).performClick();
        // settle runs any queued background work and main-thread messages before the list is read
        // back.
        app.settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.llRecent).getVisibility());
        // Deleting empties the list but leaves the history panel shown.
        assertTrue(history(main).isEmpty());
    }

    @Test
    public void readAloudSpeaksTheWordAndAVoiceMatchOpensIt() {
        MainActivity main = openDictionary();
        follow(main, "walk");
        main.findViewById(R.id.ivRead).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("walk", shadowOf(tts).getLastSpokenText());

        main.findViewById(R.id.btnVoice).performClick();
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        // The surrounding spaces check that the first recognition result is trimmed before the
        // lookup.
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList(" building ")));
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, heard);
        assertEquals("building", word(main));

        main.findViewById(R.id.btnVoice).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        // A cancelled recognition with no data shows this toast.
        assertEquals("Cant not find", ShadowToast.getTextOfLatestToast());

        app.pick(main, "Score");
        // Leaving the dictionary for another screen shuts the speech engine down.
        assertTrue(shadowOf(tts).isShutdown());
    }
}
