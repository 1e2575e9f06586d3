/*
 * Pages through a fixed array of prebuilt views. It adds the view at a position when the pager
 * asks for it and removes that view when the page is dropped. The views themselves are never
 * created here.
 */
package cn.ralravex.joke.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class ViewArrayPagerAdapter extends PagerAdapter {

	private View[] pageViews;

	public ViewArrayPagerAdapter(View[] pageViews) {
		this.pageViews = pageViews;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		// The count is the array length, so a null array throws here.
		return pageViews.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pageViews[position]);
		return pageViews[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
