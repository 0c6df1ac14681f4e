/*
 * Backs the side menu's list from two parallel string arrays. Rows show the names, and getItem
 * parses the link at the same index into a Uri, so a row can be mapped to a screen.
 */
package dorlefen.dev.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.free.quick_test.R;

/**
 * The side menu: one row per name in R.array.actions_names, each standing for the screen URI at
 * the same position of R.array.actions_links.
 */
public class ActionsAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final String[] names;
    private final String[] links;

    public ActionsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        Resources res = context.getResources();
        names = res.getStringArray(R.array.actions_names);
        links = res.getStringArray(R.array.actions_links);
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Uri getItem(int position) {
        // Shares its index with names, so links needs at least as many entries as names or this
        // throws for the extra rows; for example, row 2 parses links[2].
        return Uri.parse(links[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; the row layout's root must be a TextView for
        // this cast to hold.
        TextView row = (TextView) (convertView != null ? convertView
                : inflater.inflate(R.layout.action_list_item, parent, false));
        row.setText(names[position]);
        return row;
    }
}
