/*
 * Lists favorite ContentVO words, each row showing the word and a remove icon that passes the
 * item, its shown position and 0 to the presenter's isFov. Two lists are kept: originalList, the
 * full set given at construction, and list, the set shown now. WordFilter searches originalList
 * case-insensitively for a substring, and publishResults makes the result the new list and refills
 * the ArrayAdapter's own items from it. A TextToSpeech engine is created on the first row bind,
 * and its init callback selects US English.
 */
package dorlefen.dev.adapter;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.free.quick_test.R;

import dorlefen.dev.main.DBHelper;
import dorlefen.dev.main.IPresener;
import dorlefen.dev.vo.ContentVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FavAdapter extends ArrayAdapter<ContentVO> implements Filterable, TextToSpeech.OnInitListener {
    private static final int hide = View.GONE;
    private static LinearLayout ll;
    private static final int show = View.VISIBLE;
    private WordFilter filter;
    private Context context;
    private IPresener presener;
    /**
     * Rows shown now. getCount and getView read this list, and each filter result replaces it.
     */
    private List<ContentVO> list;
    /**
     * Full item set from the constructor. Every filter pass searches it, so an empty constraint
     * brings back all items.
     */
    private List<ContentVO> originalList;
    private DBHelper db1;
    TextToSpeech tts;

    /**
     * list and originalList each get their own ArrayList copy of orders. An exception from
     * createDataBase is caught and ignored.
     */
    public FavAdapter(Context context, int textViewResourceId, List<ContentVO> orders, IPresener _pre) {
        super(context, textViewResourceId, orders);
        this.context = context;
        this.presener = _pre;
        this.list = new ArrayList();
        this.list.addAll(orders);
        this.originalList = new ArrayList();
        this.originalList.addAll(orders);
        this.db1 = new DBHelper(context);
        try {
            this.db1.createDataBase();
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    @Override
    public Filter getFilter() {
        // Built once and reused for every later filter request.
        if (this.filter == null) {
            this.filter = new WordFilter();
        }
        return this.filter;
    }

    @Override
    public int getCount() {
        // Counts the filtered list rather than the base class's item store; publishResults keeps
        // the two equal.
        return this.list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // position indexes the filtered list, so it refers to the row as currently shown.
        final ContentVO vo = this.list.get(position);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.favorite_list_item, null);
        }
        // The engine is created only once per adapter, with this adapter as the listener that
        // receives its init result.
        if (this.tts == null) {
            this.tts = new TextToSpeech(this.context, this);
        }
        TextView tv1 = (TextView) convertView.findViewById(R.id.favorite_list_item_word);
        tv1.setText(vo.getSword());
        ImageView ivFov = (ImageView) convertView.findViewById(R.id.ivRemoveFov);
        ivFov.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the item, its shown position and 0 to the presenter.
                FavAdapter.this.presener.isFov(vo, position, 0);
            }
        });
        return convertView;
    }

    private class WordFilter extends Filter {
        private WordFilter() {
        }

        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            CharSequence lowerConstraint = constraint.toString().toLowerCase();
            Filter.FilterResults result = new Filter.FilterResults();
            if (lowerConstraint != null && lowerConstraint.toString().length() > 0) {
                ArrayList<ContentVO> filteredItems = new ArrayList<>();
                int l = FavAdapter.this.originalList.size();
                for (int i = 0; i < l; i++) {
                    ContentVO word = FavAdapter.this.originalList.get(i);
                    if (word.getSword().toString().toLowerCase().contains(lowerConstraint)) {
                        filteredItems.add(word);
                    }
                }
                result.count = filteredItems.size();
                result.values = filteredItems;
            } else {
                synchronized (this) {
                    result.values = FavAdapter.this.originalList;
                    result.count = FavAdapter.this.originalList.size();
                }
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // The new list comes first, then the base adapter is cleared and refilled item by item
            // from it, so getItem and getCount agree on the same rows.
            FavAdapter.this.list = (ArrayList) results.values;
            FavAdapter.this.notifyDataSetChanged();
            FavAdapter.this.clear();
            int l = FavAdapter.this.list.size();
            for (int i = 0; i < l; i++) {
                FavAdapter.this.add(FavAdapter.this.list.get(i));
            }
            FavAdapter.this.notifyDataSetInvalidated();
        }
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            int result = this.tts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
                return;
            }
            return;
        }
        Log.e("TTS", "Initilization Failed!");
    }
}
