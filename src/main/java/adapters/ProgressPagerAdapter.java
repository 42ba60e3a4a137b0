package adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cyrodor.baselibrary.R;

/** The progress pages: summary, mastered words, mistakes. */
public class ProgressPagerAdapter extends FragmentPagerAdapter {
    private static final int[] TITLES = {R.string.progressSummaryTitle, R.string.masteryOfWordsTitle, R.string.mistakesTitle};

    private final Context context;

    /** containerId is the view that holds a single page (ProgressPageFragment) on the screens without the pager. */
    public ProgressPagerAdapter(FragmentManager fragmentManager, Context context, int containerId) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return ProgressPageFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(TITLES[position]);
    }
}
