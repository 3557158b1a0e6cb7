/*
 * Supplies the tab fragments by position: 0 gives the video tab, 1 the image tab and 2 the edit
 * tab, and any other position gives null. Titles are read from the given array by position, so the
 * array needs at least count entries. count is used as given and is not taken from titles.
 */
package com.pribelio.laazyvidrotate;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class TabPagerAdapter extends FragmentPagerAdapter {

    CharSequence[] titles;
    int count;

    public TabPagerAdapter(FragmentManager fm, CharSequence[] titles, int count){
        super(fm);
        this.count = count;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        switch(position){
            case 0: return new VideoTabFragment();
            case 1: return new ImageTabFragment();
            case 2: return new EditTabFragment();
            default: break;
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return count;
    }
}
