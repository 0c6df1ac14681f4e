/*
 * Binds the favorites list of GrammarVO quiz rows with the same row layout as the main grammar
 * list. The question is decrypted with the key "grammar", and the share icon opens
 * FaceBookActivity with the question and options as HTML. Each answer shows its stored pick and
 * colour, and all three answer buttons are disabled at the end of each bind. Any change of the
 * favorite checkbox writes 0 for the item through updateFovGrammar and then calls the presenter's
 * updatefav with the position.
 */
package dorlefen.dev.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import app.free.quick_test.R;

import com.facebook.FaceBookActivity;
import com.facebook.android.Facebook;

import dorlefen.dev.main.DBHelper;
import dorlefen.dev.main.IPresener;
import dorlefen.dev.utils.SimpleCrypto;
import dorlefen.dev.vo.GrammarVO;

import java.util.List;

public class GrammarFavAdapter extends ArrayAdapter<GrammarVO> {
    private static String APP_ID = "YOUR_FACEBOOK_APP_ID";
    Facebook facebook;
    final Runnable mUpdateFacebookNotification = new Runnable() {
        @Override
        public void run() {
            Toast.makeText(GrammarFavAdapter.this.context, "Facebook updated !", Toast.LENGTH_LONG).show();
        }
    };
    private IPresener _pre;
    private Activity context;
    private DBHelper db1;
    private List<GrammarVO> list;
    private SimpleCrypto crypt;
    /**
     * Holds the holder of the row bound most recently. The listeners capture position, not vh.
     */
    ViewHolder vh = null;

    /**
     * Caches a row's child views and is kept as the row's tag, so recycled rows reuse it.
     */
    static class ViewHolder {
        CheckBox cbIsFavories;
        ImageView ibFacebook;
        RadioButton rb1;
        RadioButton rb2;
        RadioButton rb3;
        TextView tvContentQuestion;

        ViewHolder() {
        }
    }

    /**
     * Reads the caller's list by reference. Any exception from createDataBase is caught and
     * ignored.
     */
    public GrammarFavAdapter(Activity context, int textViewResourceId, List<GrammarVO> orders, IPresener pre) {
        super(context, textViewResourceId, orders);
        this.context = context;
        this.list = orders;
        this.db1 = new DBHelper(context);
        this._pre = pre;
        this.crypt = new SimpleCrypto();
        try {
            this.db1.createDataBase();
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a freshly inflated row gets a new holder; a recycled row takes its holder from the
        // tag.
        View row = convertView;
        if (row == null) {
            this.vh = new ViewHolder();
            row = this.context.getLayoutInflater().inflate(R.layout.row_grammar, null);
            this.vh.rb1 = (RadioButton) row.findViewById(R.id.option1);
            this.vh.rb2 = (RadioButton) row.findViewById(R.id.option2);
            this.vh.rb3 = (RadioButton) row.findViewById(R.id.option3);
            this.vh.tvContentQuestion = (TextView) row.findViewById(R.id.tvContentQuestion);
            this.vh.ibFacebook = (ImageView) row.findViewById(R.id.imageButton1);
            this.vh.cbIsFavories = (CheckBox) row.findViewById(R.id.checkBox1);
            row.setTag(this.vh);
        } else {
            this.vh = (ViewHolder) row.getTag();
        }
        // Set on each bind so the captured position matches the item now shown in a recycled row.
        this.vh.rb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GrammarFavAdapter.this._pre.refresh(position, 1);
            }
        });
        this.vh.rb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GrammarFavAdapter.this._pre.refresh(position, 2);
            }
        });
        this.vh.rb3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GrammarFavAdapter.this._pre.refresh(position, 3);
            }
        });
        try {
            // decrypt uses the key "grammar"; if it throws, the trace is printed and the rest of
            // the row is still bound.
            String encryptedContent = this.list.get(position).getContent();
            String strContent = SimpleCrypto.decrypt("grammar", encryptedContent);
            this.vh.tvContentQuestion.setText(strContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.vh.ibFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The extra is HTML with the question followed by options A, B and C, each
                    // bold on its own line.
                    GrammarVO vo = GrammarFavAdapter.this.list.get(position);
                    String encryptedContent = vo.getContent();
                    String strContent = SimpleCrypto.decrypt("grammar", encryptedContent);
                    Intent intentfacebook = new Intent(GrammarFavAdapter.this.context, FaceBookActivity.class);
                    String optionA = "A) " + vo.getR1();
                    String optionB = "B) " + vo.getR2();
                    String optionC = "C) " + vo.getR3();
                    intentfacebook.putExtra("content", String.valueOf(strContent) + "<br><b>" + optionA + "</b><br><b>" + optionB + "</b><br><b>" + optionC + "</b><br>");
                    GrammarFavAdapter.this.context.startActivity(intentfacebook);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Detach the recycled row's listener so setting the state does not remove a favorite
        this.vh.cbIsFavories.setOnCheckedChangeListener(null);
        // type 1 shows the box checked. In this list that is the expected state, since unchecking
        // removes the item.
        if (this.list.get(position).getType() == 1) {
            this.vh.cbIsFavories.setChecked(true);
        } else {
            this.vh.cbIsFavories.setChecked(false);
        }
        this.vh.cbIsFavories.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Any toggle in the favorites list removes the item from favorites
                int fov = 0;
                try {
                    // The database write comes before updatefav, so the presenter runs only after
                    // storage is updated. If either call throws, the exception is ignored.
                    GrammarFavAdapter.this.db1.updateFovGrammar(GrammarFavAdapter.this.list.get(position).getId(), fov);
                    GrammarFavAdapter.this._pre.updatefav(position);
                } catch (Exception e) {
                }
            }
        });
        // A checked answer is blue when its S value is 1 and red otherwise, and an unchecked one
        // is black. Both state and colour are set on each branch, so recycled rows carry nothing
        // over.
        this.vh.rb1.setText(this.list.get(position).getR1());
        this.vh.rb2.setText(this.list.get(position).getR2());
        this.vh.rb3.setText(this.list.get(position).getR3());
        if (this.list.get(position).isChecked3()) {
            this.vh.rb3.setChecked(true);
            if (this.list.get(position).getS3() == 1) {
                this.vh.rb3.setTextColor(this.context.getResources().getColor(R.color.blue));
            } else {
                this.vh.rb3.setTextColor(this.context.getResources().getColor(R.color.red));
            }
        } else {
            this.vh.rb3.setChecked(false);
            this.vh.rb3.setTextColor(this.context.getResources().getColor(R.color.black));
        }
        if (this.list.get(position).isChecked2()) {
            this.vh.rb2.setChecked(true);
            if (this.list.get(position).getS2() == 1) {
                this.vh.rb2.setTextColor(this.context.getResources().getColor(R.color.blue));
            } else {
                this.vh.rb2.setTextColor(this.context.getResources().getColor(R.color.red));
            }
        } else {
            this.vh.rb2.setChecked(false);
            this.vh.rb2.setTextColor(this.context.getResources().getColor(R.color.black));
        }
        if (this.list.get(position).isChecked1()) {
            this.vh.rb1.setChecked(true);
            if (this.list.get(position).getS1() == 1) {
                this.vh.rb1.setTextColor(this.context.getResources().getColor(R.color.blue));
            } else {
                this.vh.rb1.setTextColor(this.context.getResources().getColor(R.color.red));
            }
        } else {
            this.vh.rb1.setChecked(false);
            this.vh.rb1.setTextColor(this.context.getResources().getColor(R.color.black));
        }
        // Disabled after their state is set, so this list only shows earlier picks and the buttons
        // cannot be changed from here.
        this.vh.rb1.setEnabled(false);
        this.vh.rb2.setEnabled(false);
        this.vh.rb3.setEnabled(false);
        return row;
    }
}
