/*
 * Runs the app's main screen: a sliding panel holds the actions list beside a content area, and a
 * URI picks the fragment shown there. Menu taps go to updateContent, which hides or replaces
 * fragments and records the current URI and fragment tag. onSaveInstanceState stores both values,
 * and onCreate reads them back before it shows the first screen. Back presses find the shown
 * fragment by that tag, then return to the score screen or ask whether to exit. On creation an
 * interstitial ad starts loading behind a spinner, which the ad listener dismisses when the ad
 * closes or fails; SettingsChangedListener forwards sandbox preference changes to the panel.
 */
package dorlefen.dev.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.free.quick_test.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import dorlefen.dev.adapter.ActionsAdapter;
import dorlefen.dev.fragment.AboutFragment;
import dorlefen.dev.fragment.GrammarActivity;
import dorlefen.dev.fragment.GrammarFavActivity;
import dorlefen.dev.fragment.GrammarTestActivity;
import dorlefen.dev.fragment.SandboxFragment;
import dorlefen.dev.fragment.ScoreFragment;
import dorlefen.dev.fragment.SearchFragment;
import dorlefen.dev.fragment.TestFragment;

import shared.ui.actionscontentview.ActionsContentView;

@SuppressWarnings("deprecation")
public class MainActivity extends FragmentActivity {
    private static final String STATE_URI = "state:uri";
    private static final String STATE_FRAGMENT_TAG = "state:fragment_tag";
    /**
     * Opened in onCreate and closed in onDestroy.
     */
    DBHelper db;
    private SettingsChangedListener mSettingsChangedListener;
    private ActionsContentView viewActionsContentView;
    /**
     * Starts as the score screen, so a fresh launch with no saved state opens scores.
     */
    private Uri currentUri = ScoreFragment.SCORE_URI;
    /**
     * Tag of the fragment in the content area; it stays null until updateContent first commits,
     * and both onBackPressed and updateContent find the shown fragment through it.
     */
    private String currentContentFragmentTag = null;
    private Activity myContext;
    private TextView tvTitle;
    private String TAG = MainActivity.class.getSimpleName();
    private InterstitialAd mInterstitialAd;
    /**
     * Cleared the first time an ad loads, so onAdLoaded shows the interstitial at most once per
     * activity instance.
     */
    private boolean isShow = true;
    private ProgressDialog mLProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSettingsChangedListener = new SettingsChangedListener();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_activity);
        myContext = MainActivity.this;
        db = new DBHelper(myContext);

        viewActionsContentView = (ActionsContentView) findViewById(R.id.actionsContentView);
        // Swiping is disabled, so the panel is toggled by onActionsButtonClick and closed after a
        // menu tap.
        viewActionsContentView.setSwipingType(1);
        viewActionsContentView.setSwipingEnabled(false);

        ListView viewActionsList = (ListView) findViewById(R.id.actions);
        final ActionsAdapter actionsAdapter = new ActionsAdapter(
                MainActivity.this);
        viewActionsList.setAdapter(actionsAdapter);
        viewActionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Uri uri = actionsAdapter.getItem(position);
                // The effects entry starts its own activity instead of a fragment, so the panel is
                // left as it is.
                if (EffectsExampleActivity.URI.equals(uri)) {
                    startActivity(new Intent(getBaseContext(),
                            EffectsExampleActivity.class));
                } else {
                    updateContent(uri);
                    // Slides the panel away so the newly chosen screen is visible.
                    viewActionsContentView.showContent();
                }
            }
        });

        // The restored values are applied before the first updateContent call, so a recreated
        // activity reopens the screen it was showing.
        if (savedInstanceState != null) {
            currentUri = Uri.parse(savedInstanceState.getString(STATE_URI));
            currentContentFragmentTag = savedInstanceState.getString(STATE_FRAGMENT_TAG);
        }

        // Has to be found before updateContent runs, because updateContent sets the title text.
        tvTitle = (TextView) findViewById(R.id.tvTitleMain);
        updateContent(currentUri);
        // The dialog is built before initAds, which shows it while the first ad loads; initAds
        // also creates mInterstitialAd, which requestNewInterstitial needs.
        mLProgressDialog = getLoading();
        initAds();
        requestNewInterstitial();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        db.close();
        // Left while the first ad still loads, the spinner must not outlive the activity.
        if (mLProgressDialog != null && mLProgressDialog.isShowing()) {
            mLProgressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(currentContentFragmentTag);
        // On the score screen, back asks for confirmation and finishes the activity only on Yes;
        // No closes the dialog and does nothing else.
        if (currentFragment instanceof ScoreFragment) {
            new AlertDialog.Builder(this)
                    .setTitle("Exit application")
                    .setMessage("Are you sure?")
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    finish();
                                }
                            })
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            }).show();
        }
        // From these screens back returns to the score screen instead of leaving. On any other
        // screen back does nothing here, since super.onBackPressed is not called.
        if (currentFragment instanceof GrammarFavActivity) {
            updateContent(ScoreFragment.SCORE_URI);
        }
        if (currentFragment instanceof AboutFragment) {
            updateContent(ScoreFragment.SCORE_URI);
        }
        if (currentFragment instanceof GrammarTestActivity) {
            updateContent(ScoreFragment.SCORE_URI);
        }
        // The test's countdown is cancelled before leaving the test screen; any exception while
        // cancelling is swallowed, so the return to the score screen still happens.
        if (currentFragment instanceof TestFragment) {
            try {
                ((TestFragment) currentFragment).countdown.cancel();
            } catch (Exception e) {
            }

            updateContent(ScoreFragment.SCORE_URI);
        }

    }

    public void onActionsButtonClick(View view) {
        if (viewActionsContentView.isActionsShown()) {
            viewActionsContentView.showContent();
        } else {
            viewActionsContentView.showActions();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(STATE_URI, currentUri.toString());
        outState.putString(STATE_FRAGMENT_TAG, currentContentFragmentTag);
        super.onSaveInstanceState(outState);
    }

    /**
     * Shows the screen for uri and sets the title. The previous fragment is hidden only when the
     * URI changes, so choosing the current screen again does not hide it first. About, Search and
     * GrammarTest fragments are reused by tag if the manager still holds them; the other screens
     * get a new fragment on each call. An unrecognised URI returns before commit, which leaves the
     * screen, currentUri and the tag unchanged.
     */
    public void updateContent(Uri uri) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tr = fm.beginTransaction();
        String tag;
        Fragment fragment;
        if (!currentUri.equals(uri)) {
            Fragment currentFragment = fm.findFragmentByTag(currentContentFragmentTag);
            if (currentFragment != null) {
                tr.hide(currentFragment);
            }
        }
        if (AboutFragment.ABOUT_URI.equals(uri)) {
            tag = AboutFragment.TAG;
            Fragment foundFragment = fm.findFragmentByTag(tag);
            fragment = foundFragment != null ? foundFragment
                    : new AboutFragment();
            tvTitle.setText(R.string.action_menu_setting);
        } else if (GrammarFavActivity.GRAMMAR_URI.equals(uri)) {
            tag = GrammarFavActivity.TAG;
            fragment = new GrammarFavActivity();
            tvTitle.setText(R.string.action_menu_favorites);
        } else if (SearchFragment.SEARCH_URI.equals(uri)) {
            tag = SearchFragment.TAG;
            Fragment foundFragment = fm.findFragmentByTag(tag);
            fragment = foundFragment != null ? foundFragment
                    : new SearchFragment();
            tvTitle.setText(R.string.action_menu_dictionary);
        } else if (GrammarActivity.GRAMMAR_URI.equals(uri)) {
            tag = GrammarActivity.TAG;
            fragment = new GrammarActivity();
            tvTitle.setText("List question grammar");
        } else if (GrammarTestActivity.GRAMMARTEST_URI.equals(uri)) {
            tag = GrammarTestActivity.TAG;
            Fragment foundFragment = fm.findFragmentByTag(tag);
            fragment = foundFragment != null ? foundFragment
                    : new GrammarTestActivity();
            tvTitle.setText(R.string.action_menu_test);
        } else if (ScoreFragment.SCORE_URI.equals(uri)) {
            tag = ScoreFragment.TAG;
            // A new ScoreFragment is made on every visit, and updatescore is called before the
            // fragment is attached; any exception it throws is swallowed.
            fragment = new ScoreFragment();
            tvTitle.setText("Score");
            try {
                ((ScoreFragment) fragment).updatescore();
            } catch (Exception ex) {
            }
        } else if (SandboxFragment.SANDBOX_URI.equals(uri)) {
            tag = SandboxFragment.TAG;
            SandboxFragment sandbox = new SandboxFragment();
            // The sandbox gets the shared listener, so its preference changes reach the panel
            // through SettingsChangedListener.
            sandbox.setOnSettingsChangedListener(mSettingsChangedListener);
            fragment = sandbox;
            tvTitle.setText(R.string.action_sandbox);
        } else if (TestFragment.SCORE_TEST_URI.equals(uri)) {
            tag = TestFragment.TAG;
            fragment = new TestFragment();
            tvTitle.setText("Score");
        } else {
            return;
        }
        // A reused fragment that is still added is only shown again, which keeps its state.
        // Otherwise replace puts the fragment into the content container under tag, and later
        // findFragmentByTag calls rely on that tag.
        if (fragment.isAdded()) {
            tr.show(fragment);
        } else {
            tr.replace(R.id.content, fragment, tag);
        }
        tr.commit();

        // These two values feed onBackPressed, the next updateContent call and
        // onSaveInstanceState.
        currentUri = uri;
        currentContentFragmentTag = tag;
    }

    @Override
    public void onPause() {
        super.onPause(); // Always call the superclass method first
    }

    @Override
    public void onStart() {
        super.onStart(); // Always call the superclass method first

    }

    @Override
    public void onStop() {
        super.onStop(); // Always call the superclass method first
    }

    /**
     * Builds the ads spinner without showing it. A touch outside the dialog does not dismiss it;
     * the ad listener and onDestroy are the places that dismiss it.
     */
    public ProgressDialog getLoading() {
        ProgressDialog loading = new ProgressDialog(this);
        loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loading.setMessage("Please wait,Loading Ads...");

        loading.setIndeterminate(true);
        loading.setCanceledOnTouchOutside(false);
        return loading;
    }

    /**
     * Needs initAds to have run first, because it uses the mInterstitialAd created there.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Shows the spinner, then creates the interstitial and attaches its listener; the actual load
     * starts in requestNewInterstitial.
     */
    private void initAds() {
        if (mLProgressDialog != null && !mLProgressDialog.isShowing()) {
            mLProgressDialog.show();
        }
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (mLProgressDialog != null && mLProgressDialog.isShowing()) {
                    mLProgressDialog.dismiss();
                }
            }

            @Override
            public void onAdLoaded() {
                // Shows the spinner again if it was dismissed, and displays the ad only on the
                // first load.
                if (mLProgressDialog != null && !mLProgressDialog.isShowing()) {
                    mLProgressDialog.show();
                }
                Log.i(TAG, "onAdLoaded: ");
                if (isShow) {
                    isShow = false;
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Dismisses the spinner so a failed load does not leave it covering the screen.
                if (mLProgressDialog != null && mLProgressDialog.isShowing()) {
                    mLProgressDialog.dismiss();
                }

            }
        });
    }

    /**
     * Applies each sandbox preference to the sliding panel as it changes. Spacing widths arrive in
     * dp and are converted to pixels with the screen density. A prefId with no matching case falls
     * through the switch and has no effect.
     */
    private class SettingsChangedListener implements
            SandboxFragment.OnSettingsChangedListener {

        private final float mDensity;
        private final int mAdditionaSpacingWidth;

        {
            mDensity = getResources().getDisplayMetrics().density;
            mAdditionaSpacingWidth = (int) (100 * mDensity);
        }

        @Override
        public void onSettingChanged(int prefId, int value) {
            switch (prefId) {
                case R.id.prefFadeType:
                    viewActionsContentView.setFadeType(value);
                    break;
                case R.id.prefFadeMaxValue:
                    viewActionsContentView.setFadeValue(value);
                    break;
                case R.id.prefFlingDuration:
                    viewActionsContentView.setFlingDuration(value);
                    break;
                case R.id.prefShowShadow:
                    // A value of 1 shows the shadow; any other value hides it.
                    viewActionsContentView.setShadowVisible(value == 1);
                    break;
                case R.id.prefSpacingType:
                    int currentType = viewActionsContentView.getSpacingType();
                    // The extra width is added or removed only on an actual type change, so it is
                    // never applied twice. Other values change the type but leave the width alone.
                    if (currentType != value) {
                        int spacingWidth = viewActionsContentView.getSpacingWidth();
                        // Example at density 2.0: switching to SPACING_ACTIONS_WIDTH from a width
                        // of 300 gives 500, and switching back to SPACING_RIGHT_OFFSET from 500
                        // gives 300.
                        if (value == ActionsContentView.SPACING_ACTIONS_WIDTH) {
                            viewActionsContentView.setSpacingWidth(spacingWidth + mAdditionaSpacingWidth);
                        } else if (value == ActionsContentView.SPACING_RIGHT_OFFSET) {
                            viewActionsContentView.setSpacingWidth(spacingWidth - mAdditionaSpacingWidth);
                        }
                        viewActionsContentView.setSpacingType(value);
                    }
                    break;
                case R.id.prefSpacingWidth:
                    final int width;
                    // Under SPACING_ACTIONS_WIDTH the extra spacing stays on top of the chosen
                    // width, matching what the type change added. For example, value 80 at density
                    // 1.5 gives 120 + 150 = 270 pixels, and 120 under any other type.
                    if (viewActionsContentView.getSpacingType() == ActionsContentView.SPACING_ACTIONS_WIDTH) {
                        width = (int) (value * mDensity) + mAdditionaSpacingWidth;
                    } else {
                        width = (int) (value * mDensity);
                    }
                    viewActionsContentView.setSpacingWidth(width);
                    break;
                case R.id.prefSpacingActionsWidth:
                    viewActionsContentView.setActionsSpacingWidth((int) (value * mDensity));
                    break;
                case R.id.prefSwipingType:
                    viewActionsContentView.setSwipingType(value);
                    break;
                case R.id.prefSwipingEdgeWidth:
                    // Passed through unconverted, unlike the spacing widths.
                    viewActionsContentView.setSwipingEdgeWidth(value);
                    break;
            }
        }
    }

}
