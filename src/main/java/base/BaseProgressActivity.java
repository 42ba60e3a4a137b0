/*
 * Shows a single progress page: setupViews hides the pager and its indicator, reveals the fragment
 * container and fills it with one ProgressPageFragment. The flags are read only in setupViews, so
 * their setters must be called before it runs.
 */
package base;

import android.view.View;

import com.cyrodor.baselibrary.R;

import adapters.ProgressPageFragment;

/** A progress screen of one page: the mastered words or the mistakes, in the progress layout's page container. */
public abstract class BaseProgressActivity extends BaseActivity2 {
    private boolean showMistakes;
    private boolean showMastery;

    public void setShowMistakes(boolean showMistakes) {
        this.showMistakes = showMistakes;
    }

    public void setShowMastery(boolean showMastery) {
        this.showMastery = showMastery;
    }

    @Override
    public void setupViews() {
        super.setupViews();
        setupBackButton();
        findViewById(R.id.progressViewPager).setVisibility(View.GONE);
        findViewById(R.id.progressPageIndicator).setVisibility(View.GONE);
        findViewById(R.id.progressFragmentContainer).setVisibility(View.VISIBLE);
        // Mistakes wins when both flags are set; with neither set, no fragment is added and the
        // shown container stays empty.
        int page = showMistakes ? ProgressPageFragment.MISTAKES : ProgressPageFragment.MASTERY;
        if (showMistakes || showMastery) {
            // commitNow attaches the fragment synchronously, before setupViews returns.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.progressFragmentContainer, ProgressPageFragment.newInstance(page))
                    .commitNow();
        }
    }
}
