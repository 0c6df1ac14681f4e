/*
 * Loads the favourite questions once, when its view is made, and shows them through a
 * GrammarFavAdapter tied to a presener on this fragment. When told that a favourite was dropped,
 * it removes that row from arr and redraws the list.
 */
package dorlefen.dev.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.free.quick_test.R;

import dorlefen.dev.adapter.GrammarFavAdapter;
import dorlefen.dev.main.DBHelper;
import dorlefen.dev.main.IPresener;
import dorlefen.dev.main.IViewMain;
import dorlefen.dev.vo.GrammarVO;

import java.util.List;

/**
 * Lists the questions marked favourite. Unticking one drops it from favourites and from the list.
 */
public class GrammarFavActivity extends Fragment implements IViewMain {
    public static final String TAG = GrammarFavActivity.class.getSimpleName();
    private static final String GRAMMAR_SCHEME = "grammarfav";
    private static final String GRAMMAR_AUTHORITY = "grammarfav";
    public static final Uri GRAMMAR_URI = new Uri.Builder().scheme(GRAMMAR_SCHEME)
            .authority(GRAMMAR_AUTHORITY).build();
    private List<GrammarVO> arr;
    private GrammarFavAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.grammarfav_activity, container, false);
        // Closed after the read, so arr lives only in memory and removing from it here does not
        // touch the database.
        DBHelper db1 = new DBHelper(getActivity());
        arr = db1.getGrammarFavTest();
        db1.close();
        adapter = new GrammarFavAdapter(getActivity(), R.layout.row_grammar, arr, new IPresener(this));
        ((ListView) v.findViewById(R.id.listView1)).setAdapter(adapter);
        return v;
    }

    @Override
    public Context getAppContext() {
        return getActivity();
    }

    @Override
    public void requestupdate(int pos, int param) {
    }

    @Override
    public void updateFav(int position) {
        // Removes by index and shifts later rows up, so position must refer to the current list;
        // for example, dropping row 1 of three leaves the old rows 0 and 2 as rows 0 and 1.
        arr.remove(position);
        adapter.notifyDataSetChanged();
    }
}
