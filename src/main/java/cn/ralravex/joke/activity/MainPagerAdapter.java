/*
 * Supplies the main pager's pages. Each position's fragment comes from the activity's
 * createFragment, and the page count is the length of the activity's fragments array, so the two
 * must stay in step.
 */
package cn.ralravex.joke.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class MainPagerAdapter extends FragmentPagerAdapter {
    private final MainActivity activity;

    public MainPagerAdapter(MainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return activity.createFragment(position);
    }

    @Override
    public int getCount() {
        return activity.fragments.length;
    }
}
