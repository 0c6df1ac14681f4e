/*
 * Robolectric tests cover the question list, the favourites list and the share screen, all reached
 * from MainActivity's menu. list and row work as in the other screen tests, and each row is
 * rebuilt from the adapter on every call. favourites counts the rows of the test table with type =
 * 1, which is how a ticked question is expected to be stored. The tests check both the rows and
 * that count, so a tick has to reach the database as well as the screen.
 */
package dorlefen.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.free.quick_test.R;

import com.facebook.FaceBookActivity;

import dorlefen.dev.main.MainActivity;
import dorlefen.dev.vo.GrammarVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuestionListTest {
    private final AppDriver app = new AppDriver();

    private static ListView list(MainActivity main) {
        return main.findViewById(R.id.listView1);
    }

    private static View row(MainActivity main, int position) {
        return list(main).getAdapter().getView(position, null, list(main));
    }

    private static long favourites(MainActivity main) {
        // The database is closed in finally, so a failing count still releases the handle.
        SQLiteDatabase db = AppDriver.database(main);
        try {
            return DatabaseUtils.queryNumEntries(db, "test", "type = 1");
        } finally {
            db.close();
        }
    }

    @Test
    public void theListShowsEveryQuestionAndColoursAPick() {
        MainActivity main = app.start().get();
        app.pick(main, "Question list");
        // The list is expected to show all 24 questions.
        assertEquals(24, list(main).getAdapter().getCount());
        GrammarVO vo = (GrammarVO) list(main).getAdapter().getItem(0);
        // This uses the same answer rule as the other tests: s1, then s2, and otherwise option 3.
        int right = vo.getS1() == 1 ? R.id.option1 : vo.getS2() == 1 ? R.id.option2 : R.id.option3;
        // Takes option 2 when option 1 is right, and option 1 otherwise.
        int wrong = right == R.id.option1 ? R.id.option2 : R.id.option1;

        row(main, 0).findViewById(wrong).performClick();
        // The row is rebuilt after the click, so the pick shows only if the adapter stored it.
        RadioButton picked = row(main, 0).findViewById(wrong);
        assertTrue(picked.isChecked());
        // In the question list a wrong pick turns red at once.
        assertEquals(main.getResources().getColor(R.color.red), picked.getCurrentTextColor());
        row(main, 0).findViewById(right).performClick();
        assertEquals(main.getResources().getColor(R.color.blue),
                ((RadioButton) row(main, 0).findViewById(right)).getCurrentTextColor());
        // Picking the right option turns it blue and returns the earlier wrong pick to black, so
        // each row keeps one pick.
        assertEquals(main.getResources().getColor(R.color.black),
                ((RadioButton) row(main, 0).findViewById(wrong)).getCurrentTextColor());
    }

    @Test
    public void aTickedQuestionIsAFavouriteUntilUntickedInFavorites() {
        MainActivity main = app.start().get();
        app.pick(main, "Question list");
        ((CheckBox) row(main, 3).findViewById(R.id.checkBox1)).setChecked(true);
        ((CheckBox) row(main, 5).findViewById(R.id.checkBox1)).setChecked(true);
        // Two ticks give two rows with type = 1.
        assertEquals(2, favourites(main));
        // Scrolled away and back, the row shows its tick.
        assertTrue(((CheckBox) row(main, 3).findViewById(R.id.checkBox1)).isChecked());

        app.pick(main, "Favorites");
        // Favorites lists only the two ticked questions.
        assertEquals(2, list(main).getAdapter().getCount());
        CheckBox box = row(main, 0).findViewById(R.id.checkBox1);
        assertTrue(box.isChecked());
        box.setChecked(false);
        // Unticking in Favorites removes the row from the list straight away and clears its flag
        // in the database.
        assertEquals(1, list(main).getAdapter().getCount());
        assertEquals(1, favourites(main));

        // Reopening Favorites shows that the removal held.
        app.pick(main, "Favorites");
        assertEquals(1, list(main).getAdapter().getCount());
    }

    @Test
    public void shareOpensTheShareScreenWhichReportsThatPostingFailed() {
        MainActivity main = app.start().get();
        app.pick(main, "Question list");
        GrammarVO vo = (GrammarVO) list(main).getAdapter().getItem(0);
        row(main, 0).findViewById(R.id.imageButton1).performClick();
        // The share button starts FaceBookActivity, and the test builds that activity from the
        // same intent.
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(FaceBookActivity.class.getName(), share.getComponent().getClassName());

        FaceBookActivity screen = Robolectric.buildActivity(FaceBookActivity.class, share).setup().get();
        String shown = ((TextView) screen.findViewById(R.id.etContentShare)).getText().toString();
        // The share text carries the question marker and the options labelled "A)" to "C)".
        assertTrue(shown, shown.contains("[*]"));
        assertTrue(shown, shown.contains("A) " + vo.getR1()));
        assertTrue(shown, shown.contains("C) " + vo.getR3()));

        screen.findViewById(R.id.postStatusUpdateButton).performClick();
        AppDriver.idle();
        // Posting is expected to fail here, and the toast reports it.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Could not post to Facebook"));
    }
}
