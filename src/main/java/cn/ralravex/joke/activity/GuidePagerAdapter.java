/*
 * Pager adapter over the guide activity's prebuilt page views. Each view serves as its own key: it
 * is added on instantiate and removed on destroy, so isViewFromObject is a plain identity test.
 */
package cn.ralravex.joke.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class GuidePagerAdapter extends PagerAdapter {
    final GuideActivity activity;

    GuidePagerAdapter(GuideActivity activity) {
        this.activity = activity;
    }

    // Adds the page view for the position and returns it as the page key
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A negative position falls back to the first page.
        if(position < 0 || position > this.activity.pages.length) {
            position = 0;
        }

        container.addView(this.activity.pages[position]);
        return this.activity.pages[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem returned.
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // Number of guide pages
    @Override
    public int getCount() {
        return this.activity.pages.length;
    }
}
