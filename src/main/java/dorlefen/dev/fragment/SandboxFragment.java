/*
 * Builds the settings form from the sandbox layout and wires every control to one reporting path.
 * All eight seek bars share one listener that forwards the bar's view id and progress. The shadow
 * checkbox forwards 1 or 0. Reports go to whichever listener setOnSettingsChangedListener set
 * last, so the owner must set it before changes it wants to see can happen.
 */
package dorlefen.dev.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import app.free.quick_test.R;

/**
 * Settings for the side menu. Each control reports its view id and chosen value to the listener;
 * the shadow box reports 1 when ticked and 0 when not.
 */
public class SandboxFragment extends Fragment {
    public static final String TAG = SandboxFragment.class.getSimpleName();
    private static final String SANDBOX_SCHEME = "settings";
    private static final String SANDBOX_AUTHORITY = "sandbox";
    public static final Uri SANDBOX_URI = new Uri.Builder().scheme(SANDBOX_SCHEME)
            .authority(SANDBOX_AUTHORITY).build();
    /**
     * These view ids also serve as setting keys, because the listener tells settings apart only by
     * the view that sent the value.
     */
    private static final int[] SEEK_BARS = {R.id.prefFadeType, R.id.prefFadeMaxValue,
            R.id.prefFlingDuration, R.id.prefSpacingType, R.id.prefSpacingWidth,
            R.id.prefSpacingActionsWidth, R.id.prefSwipingType, R.id.prefSwipingEdgeWidth};

    public interface OnSettingsChangedListener {
        /**
         * prefId is the view id of the control; value is the seek bar's progress, or 1 or 0 for
         * the checkbox.
         */
        void onSettingChanged(int prefId, int value);
    }

    private OnSettingsChangedListener mSettingsChangedListener;

    /**
     * Replaces any earlier listener, and passing null stops all reports.
     */
    public void setOnSettingsChangedListener(OnSettingsChangedListener listener) {
        mSettingsChangedListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.sandbox, container, false);
        SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reports every change, whether made by touch or by code, since fromUser is not
                // checked.
                report(seekBar.getId(), progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        // One listener instance serves all the bars and tells them apart through seekBar.getId().
        for (int id : SEEK_BARS) {
            ((SeekBar) v.findViewById(id)).setOnSeekBarChangeListener(seekListener);
        }
        ((CheckBox) v.findViewById(R.id.prefShowShadow)).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        report(buttonView.getId(), isChecked ? 1 : 0);
                    }
                });
        return v;
    }

    private void report(int prefId, int value) {
        // The copy the fragment manager restores after a rotation has no listener: its restored
        // controls report nothing, and updateContent replaces it with one that has the listener.
        if (mSettingsChangedListener != null) {
            mSettingsChangedListener.onSettingChanged(prefId, value);
        }
    }
}
