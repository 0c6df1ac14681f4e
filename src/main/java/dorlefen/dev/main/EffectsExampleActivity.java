package dorlefen.dev.main;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.free.quick_test.R;

/**
 * The Effects screen, opened as its own activity from the menu: lists the menu's effects.
 */
public class EffectsExampleActivity extends Activity {
    private static final String EFFECTS_SCHEME = "settings";
    private static final String EFFECTS_AUTHORITY = "effects";
    public static final Uri URI = new Uri.Builder().scheme(EFFECTS_SCHEME)
            .authority(EFFECTS_AUTHORITY).build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made in code and set as the whole content view, so no layout file or view id exists for
        // this list.
        ListView list = new ListView(this);
        // simple_list_item_1 is a single TextView, so each row shows one string; no click listener
        // is set on the rows.
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.effects_name)));
        setContentView(list);
    }
}
