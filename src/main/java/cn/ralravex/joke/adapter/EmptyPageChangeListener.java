package cn.ralravex.joke.adapter;

import android.support.v4.view.ViewPager;

public class EmptyPageChangeListener implements ViewPager.OnPageChangeListener {

	@Override
	public void onPageScrollStateChanged(int command) {
		
	}

	@Override
	public void onPageScrolled(int arg, float offsize, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		
	}

}
