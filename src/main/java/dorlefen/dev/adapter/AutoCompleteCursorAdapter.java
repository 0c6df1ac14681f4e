/*
 * Supplies auto-complete suggestions from the database. Each typed constraint is trimmed and
 * passed to DBHelper.getCursorComplete with the adapter's type. Each matching row's "string"
 * column is shown in a simple_list_row and is also the text used for a picked item.
 */
package dorlefen.dev.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.TextView;

import app.free.quick_test.R;

import dorlefen.dev.main.DBHelper;

public class AutoCompleteCursorAdapter extends CursorAdapter implements Filterable {
    /**
     * Static, so the cursor from the latest query is shared by every instance, and a new instance
     * hands it to the base class as its starting cursor.
     */
    private static Cursor queryCursor;
    int layout;
    Context context;
    private int rowResID;
    private TextView txtWord;
    private TextView txtDrugManufacturer;
    private TextView txtDrugName;
    int type = 0;

    /**
     * The row layout is always simple_list_row. type is kept for every later query as the second
     * argument of getCursorComplete.
     */
    public AutoCompleteCursorAdapter(Context context, int rowResID, int type) {
        super(context, queryCursor);
        this.context = context;
        this.layout = R.layout.simple_list_row;
        this.type = type;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        this.txtWord = (TextView) view.findViewById(R.id.spinnerTarget);
        this.txtWord.setText(convertToString(cursor));
    }

    @Override
    public String convertToString(Cursor cursor) {
        // The cursor must have a column named "string". The same text fills the row and is what
        // CursorAdapter uses as the item's text when a suggestion is chosen.
        return cursor.getString(cursor.getColumnIndex("string")).toString();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(this.layout, parent, false);
        this.txtWord = (TextView) v.findViewById(R.id.spinnerTarget);
        return v;
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        Cursor cursor;
        if (getFilterQueryProvider() != null) {
            return getFilterQueryProvider().runQuery(constraint);
        }
        if (constraint != null) {
            DBHelper db = new DBHelper(this.context);
            db.openDataBase();
            queryCursor = db.getCursorComplete(constraint.toString().trim(), this.type);
        }
        if (!(queryCursor == null && constraint == null)) {
            cursor = queryCursor;
        } else {
            cursor = null;
        }
        return cursor;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
