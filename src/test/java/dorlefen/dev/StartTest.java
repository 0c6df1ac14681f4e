/*
 * Checks the start path under Robolectric: a first launch through AppDriver must unzip
 * TestGrammar.sqlite and reach MainActivity titled "Score"; a later Welcome launch must forward
 * straight to MainActivity and finish itself.
 */
package dorlefen.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import dorlefen.dev.main.MainActivity;
import dorlefen.dev.main.Welcome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartUnzipsTheDatabaseThenLaterStartsGoStraightOn() {
        AppDriver app = new AppDriver();
        File db = RuntimeEnvironment.getApplication().getDatabasePath("TestGrammar.sqlite");
        // The database must be absent here, so the first start is what creates it.
        assertFalse(db.exists());

        MainActivity main = app.start().get();
        assertTrue(db.exists());
        assertEquals("Score", AppDriver.title(main));

        // With the database now on disk, a new Welcome is expected to start MainActivity at once
        // and finish itself.
        Welcome again = Robolectric.buildActivity(Welcome.class).setup().get();
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
