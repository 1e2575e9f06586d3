/*
 * Runs the guide screen's page-specific effects when the pager settles on a page. Each selection
 * updates the page indicator and then starts the entrance animations that belong to that page, so
 * each effect replays whenever its page is shown again.
 */
package cn.ralravex.joke.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.nxouj.wjlb.R;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final GuideActivity activity;

    GuidePageChangeListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    // Called with the newly shown guide page
    @Override
    public void onPageSelected(int position) {
        // Page index 4 passes a different visibility value to the indicator than the other pages
        // do, and the current page is set in both cases.
        if(position == 4) {
            this.activity.indicator.setVisibility(8);
        } else {
            this.activity.indicator.setVisibility(0);
        }

        this.activity.indicator.setCurrentPage(position);
        if(position == 1) {
            this.activity.slideInViews(new View[]{this.activity.guide2Text1, this.activity.guide2Text2});
        }

        if(position == 2) {
            this.activity.handView.startAnimation(this.activity.translateAnimation);
            this.activity.slideInViews(new View[]{this.activity.guide3Text1, this.activity.guide3Text2});
        }

        if(position == 3) {
            this.activity.animateWalls();
        }

        // Index 4 also slides the start button in from the bottom and loads a fresh animation on
        // every visit.
        if(position == 4) {
            Animation animation = AnimationUtils.loadAnimation(this.activity.context, R.anim.slide_in_from_bottom);
            this.activity.startButton.startAnimation(animation);
        }

    }
}
