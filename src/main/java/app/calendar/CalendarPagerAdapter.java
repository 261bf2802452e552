package app.calendar;

import androidx.fragment.app.g_2;
import androidx.fragment.app.u_2;
import androidx.fragment.app.x_2;

import java.util.ArrayList;

/**
 * The fragments and titles lists start empty and are filled by callers. Every fragment index needs
 * a title at the same index.
 */
public final class CalendarPagerAdapter extends x_2
{
    public final ArrayList fragments;
    
    public final ArrayList titles;
    
    @Override
    public int c() {
        return this.fragments.size();
    }
    
    @Override
    public CharSequence d(final int i) {
        return (CharSequence) this.titles.get(i);
    }
    
    @Override
    public g_2 f(final int i) {
        return (g_2) this.fragments.get(i);
    }
    
    public CalendarPagerAdapter(final u_2 fm) {
        super(fm);
        this.fragments = new ArrayList<>();
        this.titles = new ArrayList<>();
    }
}
