/*
 * Binds a cursor of history entries to a list, one TextView row per cursor row, reading its
 * "string" column.
 */
package dorlefen.dev.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.free.quick_test.R;

/**
 * The dictionary's history list: one row per history entry, showing its "string" column.
 */
public class RecentAdapter extends CursorAdapter {

    public RecentAdapter(Context context, Cursor c) {
        // With flags 0 the adapter neither requeries nor observes its data, so added or deleted
        // history appears only once a new cursor is given.
        super(context, c, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.recent_list_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view).setText(cursor.getString(cursor.getColumnIndex("string")));
    }
}
