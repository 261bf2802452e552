/*
 * Pager adapter that serves fragments and titles from two parallel lists, both created empty.
 * Position i yields fragmentList[i] and titleList[i], and the page count comes from fragmentList
 * alone, so a title must be added for each fragment, in the same order.
 */
package app.calendar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public final class CalendarPagerAdapter extends FragmentPagerAdapter
{
    public final ArrayList fragmentList;
    
    public final ArrayList titleList;
    
    @Override
    public int getCount() {
        return this.fragmentList.size();
    }
    
    @Override
    public CharSequence getPageTitle(final int i) {
        return (CharSequence) this.titleList.get(i);
    }
    
    @Override
    public Fragment getItem(final int i) {
        return (Fragment) this.fragmentList.get(i);
    }
    
    public CalendarPagerAdapter(final FragmentManager fm) {
        super(fm);
        this.fragmentList = new ArrayList<>();
        this.titleList = new ArrayList<>();
    }
}
