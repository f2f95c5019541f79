/*
 * Supplies the main screen's ViewPager with one new HomeFrag per position, page titles from the
 * array passed in and a page count fixed at construction.
 */
package com.jaldalin.echosystem.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jaldalin.echosystem.HomeFrag1;
import com.jaldalin.echosystem.HomeFrag2;
import com.jaldalin.echosystem.HomeFrag3;
import com.jaldalin.echosystem.HomeFrag4;

/**
 * The main screen's pages, in reverse: 3 home, 2 notifications, 1 messages, 0 wallet.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

    private final CharSequence[] titles;
    private final int numberOfTabs;

    public TabsPagerAdapter(FragmentManager fm, CharSequence[] titles, int numberOfTabs) {
        super(fm);
        this.titles = titles;
        this.numberOfTabs = numberOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 3, 2 and 1 map to HomeFrag1, HomeFrag2 and HomeFrag3. Position 0 and any other
        // value fall to the default and get HomeFrag4.
        switch (position) {
            case 3:
                return new HomeFrag1();
            case 2:
                return new HomeFrag2();
            case 1:
                return new HomeFrag3();
            default:
                return new HomeFrag4();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexed directly, so titles must hold at least numberOfTabs entries.
        return titles[position];
    }

    @Override
    public int getCount() {
        return numberOfTabs;
    }
}
