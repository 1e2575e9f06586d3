package cn.ralravex.joke.activity;

import android.support.v4.view.ae;
import android.view.View;
import android.view.ViewGroup;

class GuidePagerAdapter extends ae {
    final GuideActivity activity;

    GuidePagerAdapter(GuideActivity activity) {
        this.activity = activity;
    }

    // Adds the page view for the position and returns it as the page key
    @Override
    public Object a(ViewGroup container, int position) {
        if(position < 0 || position > this.activity.pages.length) {
            position = 0;
        }

        container.addView(this.activity.pages[position]);
        return this.activity.pages[position];
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public boolean a(View view, Object object) {
        return view == object;
    }

    // Number of guide pages
    @Override
    public int b() {
        return this.activity.pages.length;
    }
}
