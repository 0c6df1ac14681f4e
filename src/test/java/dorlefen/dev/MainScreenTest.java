/*
 * Robolectric tests of the MainActivity shell cover the side menu toggle, the fragment and title
 * each menu entry shows, the start spinner, survival across recreation, and back navigation. shown
 * reads whatever fragment currently fills R.id.content. Each test walks one activity through
 * several screens in sequence, so every step starts from the state the step before it left. Back
 * is expected to ask for exit on the Score screen, to return to Score from some screens, and to
 * leave Dictionary in place.
 */
package dorlefen.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;

import app.free.quick_test.R;

import dorlefen.dev.fragment.AboutFragment;
import dorlefen.dev.fragment.GrammarActivity;
import dorlefen.dev.fragment.GrammarFavActivity;
import dorlefen.dev.fragment.GrammarTestActivity;
import dorlefen.dev.fragment.SandboxFragment;
import dorlefen.dev.fragment.ScoreFragment;
import dorlefen.dev.fragment.SearchFragment;
import dorlefen.dev.fragment.TestFragment;
import dorlefen.dev.main.EffectsExampleActivity;
import dorlefen.dev.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import shared.ui.actionscontentview.ActionsContentView;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final AppDriver app = new AppDriver();

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void menuOpensClosesAndEachEntryShowsItsScreenWithItsTitle() {
        MainActivity main = app.start().get();
        ActionsContentView menu = main.findViewById(R.id.actionsContentView);
        // The menu button is taken as the first child of the title's parent view, so reordering
        // that layout breaks this lookup.
        View menuButton = ((android.view.ViewGroup) main.findViewById(R.id.tvTitleMain).getParent()).getChildAt(0);
        menuButton.performClick();
        assertTrue(menu.isActionsShown());
        menuButton.performClick();
        assertFalse(menu.isActionsShown());

        // Each row holds the menu label to click, the expected title and the expected fragment
        // class. The "Question list" label differs from its title.
        Object[][] entries = {
                {"Grammar test", "Grammar test", GrammarTestActivity.class},
                {"Question list", "List question grammar", GrammarActivity.class},
                {"Favorites", "Favorites", GrammarFavActivity.class},
                {"Dictionary", "Dictionary", SearchFragment.class},
                {"Setting", "Setting", AboutFragment.class},
                {"Sandbox", "Sandbox", SandboxFragment.class},
                {"Score", "Score", ScoreFragment.class},
        };
        for (Object[] entry : entries) {
            // The menu is opened before every pick, and the assertion below expects the pick to
            // close it again.
            menuButton.performClick();
            app.pick(main, (String) entry[0]);
            assertEquals(entry[1], AppDriver.title(main));
            assertEquals(entry[2], shown(main).getClass());
            assertFalse(menu.isActionsShown());
        }

        // Effects starts a separate activity instead of swapping fragments, so the title stays
        // that of the last entry, Score.
        app.pick(main, "Effects");
        assertEquals(EffectsExampleActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Score", AppDriver.title(main));
    }

    @Test
    public void theStartSpinnerIsDismissedWhenTheAdFailsToLoad() {
        MainActivity main = app.start().get();
        // After a normal start the spinner dialog exists but is expected to be dismissed already.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner instanceof ProgressDialog);
        assertFalse(spinner.isShowing());

        // Turned or closed while the ad still loads, the screen takes its spinner along.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class, main.getIntent()).create();
        spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        again.destroy();
        assertFalse(spinner.isShowing());
    }

    @Test
    public void theShownScreenSurvivesRecreation() {
        ActivityController<MainActivity> controller = app.start();
        app.pick(controller.get(), "Dictionary");
        controller.recreate();
        // Idling lets the restored activity finish its pending work before the title and fragment
        // are checked.
        AppDriver.idle();
        MainActivity main = controller.get();
        assertEquals("Dictionary", AppDriver.title(main));
        // The fragment is looked up by its tag to confirm that the restored instance is the
        // visible one.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(SearchFragment.TAG).isVisible());
    }

    @Test
    public void backAsksToExitOnScoreAndReturnsToScoreFromTheListedScreens() {
        MainActivity main = app.start().get();
        // Score is the start screen, so back asks to exit. Pressing the negative button keeps the
        // activity alive.
        main.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Exit application", shadowOf(exit).getTitle().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.idle();
        assertFalse(main.isFinishing());

        // From each of these screens, back returns to Score rather than asking to exit.
        for (String name : new String[]{"Favorites", "Setting", "Grammar test"}) {
            app.pick(main, name);
            main.onBackPressed();
            AppDriver.idle();
            assertEquals("Score", AppDriver.title(main));
            assertTrue(shown(main) instanceof ScoreFragment);
        }

        // SCORE_TEST_URI opens the quick test directly, and back from it also lands on Score.
        main.updateContent(TestFragment.SCORE_TEST_URI);
        app.settle();
        main.onBackPressed();
        AppDriver.idle();
        assertTrue(shown(main) instanceof ScoreFragment);

        // Dictionary is not in that group, so back leaves it showing.
        app.pick(main, "Dictionary");
        main.onBackPressed();
        AppDriver.idle();
        assertEquals("Dictionary", AppDriver.title(main));

        // Back on Score followed by the positive button finishes the activity.
        main.updateContent(ScoreFragment.SCORE_URI);
        AppDriver.idle();
        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertTrue(main.isFinishing());
    }
}
