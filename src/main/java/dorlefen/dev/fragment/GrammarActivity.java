/*
 * Loads every grammar question from DBHelper once, when its view is made, and shows them through a
 * GrammarAdapter that is handed a presener built on this fragment. As the view behind that
 * presener, it records a pick by setting the matching checked flag on the question in arr and then
 * redrawing the list.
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

import dorlefen.dev.adapter.GrammarAdapter;
import dorlefen.dev.main.DBHelper;
import dorlefen.dev.main.IPresener;
import dorlefen.dev.main.IViewMain;
import dorlefen.dev.vo.GrammarVO;

import java.util.List;

/**
 * Lists every grammar question. A picked option is recorded so the adapter colours it right or
 * wrong.
 */
public class GrammarActivity extends Fragment implements IViewMain {
    public static final String TAG = GrammarActivity.class.getSimpleName();
    private static final String GRAMMAR_SCHEME = "grammar";
    private static final String GRAMMAR_AUTHORITY = "grammar";
    public static final Uri GRAMMAR_URI = new Uri.Builder().scheme(GRAMMAR_SCHEME)
            .authority(GRAMMAR_AUTHORITY).build();
    private List<GrammarVO> arr;
    private GrammarAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.grammar_activity, container, false);
        // The helper is closed right after the read, so arr is a list held in memory; picks change
        // only these objects and nothing in the database.
        DBHelper db1 = new DBHelper(getActivity());
        arr = db1.getGrammarTest();
        db1.close();
        adapter = new GrammarAdapter(getActivity(), R.layout.row_grammar, arr, new IPresener(this));
        ((ListView) v.findViewById(R.id.listView1)).setAdapter(adapter);
        return v;
    }

    @Override
    public Context getAppContext() {
        return getActivity();
    }

    @Override
    public void requestupdate(int pos, int param) {
        // For param 1 to 3 exactly one flag ends up true; for example, param 2 sets only checked2,
        // and any other value clears all three. pos must be a valid index into arr.
        GrammarVO vo = arr.get(pos);
        vo.setChecked1(param == 1);
        vo.setChecked2(param == 2);
        vo.setChecked3(param == 3);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateFav(int position) {
    }
}
