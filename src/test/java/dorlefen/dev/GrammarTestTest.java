/*
 * Robolectric tests drive the grammar test screen inside MainActivity. Each test opens the screen
 * from the menu through AppDriver, starts a test with the start button, picks options in the list
 * rows and ends the test through the confirmation dialog. The helpers build on one another: list
 * finds the question ListView, row gets a row view from its adapter, option finds one of that
 * row's radio buttons by its number, and pick clicks that button. right reads the answer key from
 * the GrammarVO behind a row, so a test can choose a right or a wrong option without knowing the
 * questions. finish returns the confirmation text, and result then reads the score dialog.
 */
package dorlefen.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.free.quick_test.R;

import dorlefen.dev.main.MainActivity;
import dorlefen.dev.vo.GrammarVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GrammarTestTest {
    /**
     * Radio button ids indexed by option number minus one, so option 1 is index 0.
     */
    private static final int[] OPTIONS = {R.id.option1, R.id.option2, R.id.option3};
    private final AppDriver app = new AppDriver();

    private MainActivity openGrammarTest() {
        MainActivity main = app.start().get();
        app.pick(main, "Grammar test");
        return main;
    }

    private static ListView list(MainActivity main) {
        return main.findViewById(R.id.listView1);
    }

    private static View row(MainActivity main, int position) {
        // A null convertView makes the adapter build a new row, so a checked state or colour seen
        // on it must come from what the adapter holds now. That is why assertions made after a
        // pick fetch the row again.
        return list(main).getAdapter().getView(position, null, list(main));
    }

    /** The option number (1 to 3) that is right for the question at position. */
    private static int right(MainActivity main, int position) {
        GrammarVO vo = (GrammarVO) list(main).getAdapter().getItem(position);
        // Checks s1, then s2, and otherwise returns 3 without looking at s3. For example, s1 = 0
        // and s2 = 1 gives 2.
        return vo.getS1() == 1 ? 1 : vo.getS2() == 1 ? 2 : 3;
    }

    private static RadioButton option(View row, int option) {
        // option must be 1 to 3, because 0 or 4 falls outside OPTIONS and throws
        // ArrayIndexOutOfBoundsException.
        return row.findViewById(OPTIONS[option - 1]);
    }

    private static void pick(MainActivity main, int position, int option) {
        option(row(main, position), option).performClick();
    }

    private static String finish(MainActivity main) {
        main.findViewById(R.id.ivNextQuestion).performClick();
        // The latest alert dialog here is the confirmation raised by the next-question button.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The message is read before the positive click because result() afterwards expects the
        // latest dialog to be the score dialog.
        String message = shadowOf(confirm).getMessage().toString();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled so that the work queued by the positive click has run before
        // result() is called.
        AppDriver.idle();
        return message;
    }

    private static String result() {
        // This is only meaningful right after finish, when the latest dialog holds the score.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void startPickFinishShowsTheResultAndMarksTheAnswers() {
        MainActivity main = openGrammarTest();
        TextView countDown = main.findViewById(R.id.tvCountDown);
        assertEquals(View.GONE, countDown.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ivNextQuestion).getVisibility());

        main.findViewById(R.id.ivStartTest).performClick();
        // One second of looper time lets the countdown tick once: 10:00 becomes 09:59 for a
        // ten-question test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(10, list(main).getAdapter().getCount());
        assertEquals(View.VISIBLE, countDown.getVisibility());
        assertEquals("09:59", countDown.getText().toString());
        String question = ((TextView) row(main, 0).findViewById(R.id.tvContentQuestion)).getText().toString();
        assertTrue(question, question.contains("[*]"));

        int right0 = right(main, 0);
        // Adding 1 and wrapping gives the next option, so 1→2, 2→3 and 3→1, which can never equal
        // the right one.
        int wrong1 = right(main, 1) % 3 + 1;
        pick(main, 0, right0);
        pick(main, 1, wrong1);
        assertTrue(option(row(main, 0), right0).isChecked());

        // Two of ten questions are picked, leaving 8 unfinished. Only row 0 was picked right, so
        // the score is 1/10.
        assertEquals("You have 8 questions unfinished.Are you sure finish test?", finish(main));
        assertEquals("result :1/10", result());
        assertEquals(View.GONE, countDown.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivStartTest).getVisibility());
        // Once the test ends, a right pick turns blue and a wrong pick turns red.
        assertEquals(main.getResources().getColor(R.color.blue),
                option(row(main, 0), right0).getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.red),
                option(row(main, 1), wrong1).getCurrentTextColor());
    }

    @Test
    public void twentyQuestionsRunTwentyMinutesAndAnEmptyTestScoresNothing() {
        MainActivity main = openGrammarTest();
        // radioButton2 selects the 20-question size, as the count of 20 and the 19:59 countdown
        // confirm.
        main.findViewById(R.id.radioButton2).performClick();
        main.findViewById(R.id.ivStartTest).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(20, list(main).getAdapter().getCount());
        assertEquals("19:59", ((TextView) main.findViewById(R.id.tvCountDown)).getText().toString());
        // Choosing 10 while the test runs does not change the test under way.
        main.findViewById(R.id.radioButton1).performClick();
        // No option was picked, so all 20 questions count as unfinished and the score is 0/20.
        assertEquals("You have 20 questions unfinished.Are you sure finish test?", finish(main));
        assertEquals("result :0/20", result());
    }

    @Test
    public void aQuestionKeepsOnePickAndOnlyAPickedRightOptionScores() {
        MainActivity main = openGrammarTest();
        main.findViewById(R.id.ivStartTest).performClick();
        AppDriver.idle();
        int right = right(main, 0);
        int wrong = right % 3 + 1;
        pick(main, 0, right);
        // A second pick on the same row replaces the first one rather than adding to it.
        pick(main, 0, wrong);
        View row = row(main, 0);
        assertFalse(option(row, right).isChecked());
        assertTrue(option(row, wrong).isChecked());
        // While the test runs the pick shows but not whether it is right.
        assertEquals(main.getResources().getColor(R.color.black), option(row, wrong).getCurrentTextColor());

        for (int i = 1; i < 10; i++) {
            pick(main, i, right(main, i));
        }
        // With all ten answered, the message drops the unfinished count. Row 0's final pick is
        // wrong, so the score is 9/10.
        assertEquals("Are you sure finish test?", finish(main));
        assertEquals("result :9/10", result());
    }

    @Test
    public void leavingARunningTestStopsItsTimer() {
        MainActivity main = openGrammarTest();
        main.findViewById(R.id.ivStartTest).performClick();
        AppDriver.idle();
        app.pick(main, "Score");
        // A timer left running blinks its text in the last 30 s, with no screen left to style it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        // The check is that ten minutes of looper time pass without an exception and that Score is
        // still the title.
        assertEquals("Score", AppDriver.title(main));
    }
}
