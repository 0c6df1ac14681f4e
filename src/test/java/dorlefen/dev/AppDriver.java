package dorlefen.dev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import dorlefen.dev.main.MainActivity;
import dorlefen.dev.main.Welcome;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as the launcher does and drives it: Welcome unzips the database on a background
 * executor, then the activity it starts is built from the intent it sent.
 */
public final class AppDriver {
    public final PausedExecutorService background = new PausedExecutorService();

    public AppDriver() {
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /** Lets queued background work and main-thread messages run. */
    public void settle() {
        for (int i = 0; i < 5; i++) {
            background.runAll();
            idle();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches Welcome and returns the MainActivity it opens, started and resumed. */
    public ActivityController<MainActivity> start() {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        settle();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        settle();
        return main;
    }

    /** Picks the menu entry with this name, as a tap on its row does. */
    public void pick(MainActivity activity, String name) {
        ListView actions = activity.findViewById(app.free.quick_test.R.id.actions);
        for (int i = 0; i < actions.getAdapter().getCount(); i++) {
            View row = actions.getAdapter().getView(i, null, actions);
            if (name.equals(((TextView) row).getText().toString())) {
                actions.performItemClick(row, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("No menu entry " + name);
    }

    /** The app's unzipped database, opened read-only for checks. */
    public static SQLiteDatabase database(Context context) {
        return SQLiteDatabase.openDatabase(context.getDatabasePath("TestGrammar.sqlite").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
    }

    public static String title(Activity activity) {
        return ((TextView) activity.findViewById(app.free.quick_test.R.id.tvTitleMain)).getText().toString();
    }

    /** The texts of all shown TextViews under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }
}
