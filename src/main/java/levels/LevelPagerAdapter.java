package levels;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages the level fragments of the question list, one page per entry of pages, which the caller
 * sets before handing the adapter to the pager.
 */
public final class LevelPagerAdapter extends FragmentPagerAdapter {
    public ArrayList pages;

    public LevelPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) pages.get(position);
    }
}
