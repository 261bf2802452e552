/*
 * Supplies the onboarding pager with a new page for each position: two image pages, then the last
 * page with the start button.
 */
package app.dispatch2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class OnBoardingPagerAdapter extends FragmentPagerAdapter {

    /**
     * Nothing here sets count, so it stays 0 until assigned. It must not exceed 3, because getItem
     * returns null for any position past 2.
     */
    public int count;

    public OnBoardingPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new OnBoardingPageFragment(0);
            case 1:
                return new OnBoardingPageFragment(1);
            case 2:
                return new OnBoardingLastFragment();
            default:
                return null;
        }
    }
}
