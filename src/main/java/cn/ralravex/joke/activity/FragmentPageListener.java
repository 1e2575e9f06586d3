/*
 * Runs on each page selection: it fetches that position's fragment from
 * MainActivity.createFragment, then calls onShow if the fragment is a BaseFragment and showUpdate
 * if it is Refreshable, in that order.
 */
package cn.ralravex.joke.activity;

import android.support.v4.app.Fragment;

import cn.ralravex.joke.activity.interfaces.Refreshable;
import cn.ralravex.joke.adapter.EmptyPageChangeListener;

class FragmentPageListener extends EmptyPageChangeListener {
	private final MainActivity activity;

	FragmentPageListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		Fragment f = activity.createFragment(position);
		if (f instanceof BaseFragment) {
			((BaseFragment) f).onShow();
		}
		if (f instanceof Refreshable) {
			((Refreshable)f).showUpdate();
		}
	}
}
