/*
 * Robolectric tests exercise the timed quick test that button1 starts from the Score screen, plus
 * a SimpleCrypto round trip. rightButton finds the shown question's row in the test table by its
 * three option texts. It then returns the button of the first s column equal to 1, and wrongButton
 * picks another button. The tests expect each right answer to add 10 points and move to a new
 * question. A wrong answer or the 30-second timer shows llResult. The best score is kept in
 * ScoreFragment's shared preferences under "bestscore". bestScore reads it to prove that a timer
 * left running after leaving did not end a run.
 */
package dorlefen.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.free.quick_test.R;

import dorlefen.dev.fragment.ScoreFragment;
import dorlefen.dev.fragment.TestFragment;
import dorlefen.dev.main.MainActivity;
import dorlefen.dev.utils.SimpleCrypto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QuickTestTest {
    /**
     * Button ids in the same order as the columns s1, s2 and s3.
     */
    private static final int[] BUTTONS = {R.id.btnR1, R.id.btnR2, R.id.btnR3};
    private final AppDriver app = new AppDriver();

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The button of the shown question's right option (1 to 3), looked up by its options. */
    private static int rightButton(MainActivity main) {
        SQLiteDatabase db = AppDriver.database(main);
        // The three option texts identify the row, and moveToFirst takes the first match. If no
        // row matches, the cursor has no row and getInt throws.
        try (Cursor c = db.rawQuery("SELECT s1, s2, s3 FROM test WHERE r1 = ? AND r2 = ? AND r3 = ?",
                new String[]{text(main, R.id.btnR1), text(main, R.id.btnR2), text(main, R.id.btnR3)})) {
            c.moveToFirst();
            for (int i = 0; i < 3; i++) {
                if (c.getInt(i) == 1) {
                    return BUTTONS[i];
                }
            }
            // A row with no 1 in s1 to s3 fails the test here.
            throw new AssertionError("no right option");
        } finally {
            // try-with-resources closes the cursor, and finally closes the database.
            db.close();
        }
    }

    private static int wrongButton(MainActivity main) {
        // Returns btnR2 when btnR1 is right, and btnR1 otherwise.
        return rightButton(main) == R.id.btnR1 ? R.id.btnR2 : R.id.btnR1;
    }

    private MainActivity startQuickTest() {
        MainActivity main = app.start().get();
        main.findViewById(R.id.button1).performClick();
        app.settle();
        return main;
    }

    private static int bestScore(MainActivity main) {
        // Mode 0 is MODE_PRIVATE, and a missing key reads as 0.
        return main.getSharedPreferences(ScoreFragment.PREFS_NAME, 0).getInt("bestscore", 0);
    }

    @Test
    public void rightAnswersScoreUntilAWrongOneEndsTheRunAndTheBestScoreShows() {
        MainActivity main = app.start().get();
        // The Score screen shows the best score, which starts at 0.
        assertEquals("0", text(main, R.id.textView1));
        main.findViewById(R.id.button1).performClick();
        app.settle();

        String first = text(main, R.id.tvQuestionDes);
        // The quick test marks the gap as "[ * ]" with spaces, unlike the grammar test's "[*]".
        assertTrue(first, first.contains("[ * ]"));
        assertEquals(View.GONE, main.findViewById(R.id.llResult).getVisibility());
        main.findViewById(rightButton(main)).performClick();
        assertEquals("10", text(main, R.id.tvScore));
        assertNotEquals(first, text(main, R.id.tvQuestionDes));

        // The right button is captured before the wrong click because the run ends on that click.
        int right = rightButton(main);
        main.findViewById(wrongButton(main)).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.llResult).getVisibility());
        assertEquals("Score : 10", text(main, R.id.tvResultScore));
        // Ending on a wrong answer paints the right button with bg_true.
        assertEquals(main.getResources().getColor(R.color.bg_true),
                ((ColorDrawable) main.findViewById(right).getBackground()).getColor());

        // textView4 returns to Score, which now shows the new best of 10.
        main.findViewById(R.id.textView4).performClick();
        app.settle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof ScoreFragment);
        assertEquals("10", text(main, R.id.textView1));
    }

    @Test
    public void rightAnswersThroughEveryQuestionEndTheRunWithTheFullScore() {
        MainActivity main = startQuickTest();
        SQLiteDatabase db = AppDriver.database(main);
        // Every question in the table is answered right, one click each.
        int questions = (int) DatabaseUtils.queryNumEntries(db, "test");
        db.close();
        for (int i = 0; i < questions; i++) {
            main.findViewById(rightButton(main)).performClick();
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.llResult).getVisibility());
        // Each answer scores 10, so 5 questions would give "Score : 50".
        assertEquals("Score : " + questions * 10, text(main, R.id.tvResultScore));
        // The timer was stopped, so it does not end the run a second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        main.findViewById(R.id.textView4).performClick();
        app.settle();
        // The full run becomes the best score.
        assertEquals(String.valueOf(questions * 10), text(main, R.id.textView1));
    }

    @Test
    public void aLowerScoreKeepsTheBestScore() {
        MainActivity main = startQuickTest();
        // A best score of 50 is stored before the run.
        main.getSharedPreferences(ScoreFragment.PREFS_NAME, 0).edit().putInt("bestscore", 50).commit();
        main.findViewById(rightButton(main)).performClick();
        main.findViewById(wrongButton(main)).performClick();
        assertEquals("Score : 10", text(main, R.id.tvResultScore));
        // The run's 10 points are below 50, so the stored best stays.
        assertEquals(50, bestScore(main));
    }

    @Test
    public void theTimerRunningOutEndsTheRunAndTryAgainStartsAFreshOne() {
        MainActivity main = startQuickTest();
        // 10 s in, the timer reads 20, so it counts down from 30. Another 21 s brings the total to
        // 31, past zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("20", text(main, R.id.tvTimer));
        assertEquals(View.GONE, main.findViewById(R.id.llResult).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals(View.VISIBLE, main.findViewById(R.id.llResult).getVisibility());
        // No answer was given, so the score is 0.
        assertEquals("Score : 0", text(main, R.id.tvResultScore));

        // textView3 shows a fresh TestFragment with the result hidden, the score at 0 and a new
        // question.
        main.findViewById(R.id.textView3).performClick();
        app.settle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof TestFragment);
        assertEquals(View.GONE, main.findViewById(R.id.llResult).getVisibility());
        assertEquals("0", text(main, R.id.tvScore));
        assertTrue(text(main, R.id.tvQuestionDes).contains("[ * ]"));
    }

    @Test
    public void backFromTheTestStopsItsTimer() {
        MainActivity main = startQuickTest();
        main.findViewById(rightButton(main)).performClick();
        main.onBackPressed();
        AppDriver.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof ScoreFragment);
        // 31 s is past the 30-second timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // A timer left running would end the run and keep its 10 points as best score.
        assertEquals(0, bestScore(main));
    }

    @Test
    public void leavingTheTestThroughTheMenuStopsItsTimer() {
        MainActivity main = startQuickTest();
        main.findViewById(rightButton(main)).performClick();
        app.pick(main, "Dictionary");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // The same check as above, after leaving through the menu instead of back.
        assertEquals(0, bestScore(main));
    }

    @Test
    public void simpleCryptoRoundTripsAndRefusesAWrongSeed() throws Exception {
        // encrypt is expected to return lowercase hex.
        String hex = SimpleCrypto.encrypt("grammar", "She [*] to school every day.");
        assertTrue(hex.matches("[0-9a-f]+"));
        assertEquals("She [*] to school every day.", SimpleCrypto.decrypt("grammar", hex));
        // A wrong seed passes if it throws or yields different text. Only a match with the
        // original text fails the test.
        try {
            String clear = SimpleCrypto.decrypt("other", hex);
            assertNotEquals("She [*] to school every day.", clear);
        } catch (Exception expected) {
            return;
        }
        fail("a wrong seed decrypted");
    }
}
