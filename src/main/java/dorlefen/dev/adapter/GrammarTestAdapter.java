/*
 * Draws each test question row from a GrammarVO. It decrypts the question under a fixed seed,
 * fills three radio options from R1 to R3 and ticks them from the VO's checked flags. A tap is
 * sent to the presener as the row position and a 1-based option number. Colours depend on
 * showResult, the ticks and the S flags together.
 */
package dorlefen.dev.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import app.free.quick_test.R;

import dorlefen.dev.main.IPresener;
import dorlefen.dev.utils.SimpleCrypto;
import dorlefen.dev.vo.GrammarVO;

import java.util.List;

/**
 * Rows of the grammar test: the decrypted question and its three options. A pick goes to the
 * presenter. While the test runs only the pick shows; once showResult is set, a picked right
 * option is blue and a picked wrong one red.
 */
public class GrammarTestAdapter extends ArrayAdapter<GrammarVO> {
    private final Activity context;
    private final int layout;
    private final List<GrammarVO> list;
    private final IPresener presener;
    private final boolean showResult;

    public GrammarTestAdapter(Activity context, int layout, List<GrammarVO> list, IPresener presener,
                              boolean showResult) {
        super(context, layout, list);
        this.context = context;
        this.layout = layout;
        this.list = list;
        this.presener = presener;
        this.showResult = showResult;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : context.getLayoutInflater().inflate(layout, parent, false);
        GrammarVO vo = list.get(position);
        TextView tvContentQuestion = (TextView) row.findViewById(R.id.tvContentQuestion);
        // The stored question is hex of an IV plus AES ciphertext; a failure such as a bad padding
        // check is logged, and the row still gets its options.
        try {
            tvContentQuestion.setText(SimpleCrypto.decrypt("grammar", vo.getContent()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RadioButton[] options = {(RadioButton) row.findViewById(R.id.option1),
                (RadioButton) row.findViewById(R.id.option2), (RadioButton) row.findViewById(R.id.option3)};
        String[] texts = {vo.getR1(), vo.getR2(), vo.getR3()};
        boolean[] checked = {vo.isChecked1(), vo.isChecked2(), vo.isChecked3()};
        int[] right = {vo.getS1(), vo.getS2(), vo.getS3()};
        // The parallel arrays put option i's view, text, pick and right flag at index i, so all
        // three options go through one loop.
        for (int i = 0; i < options.length; i++) {
            // A final copy for the listener, turned into the 1-based numbering used by R1 to R3
            // and the checked flags.
            final int option = i + 1;
            options[i].setText(texts[i]);
            options[i].setChecked(checked[i]);
            // Black unless results are shown and this option is ticked; then blue when its S flag
            // is 1 and red otherwise. For example, with showResult true a ticked option whose S is
            // 0 turns red, while an unticked right option stays black.
            int color = !showResult || !checked[i] ? R.color.black : right[i] == 1 ? R.color.blue : R.color.red;
            options[i].setTextColor(context.getResources().getColor(color));
            options[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captures the row and option, so tapping the third option of row 4 calls
                    // refresh(4, 3).
                    presener.refresh(position, option);
                }
            });
        }
        return row;
    }
}
