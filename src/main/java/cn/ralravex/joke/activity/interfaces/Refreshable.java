/*
 * Lets a page refresh its display; FragmentPageListener calls showUpdate whenever that page is
 * selected.
 */
package cn.ralravex.joke.activity.interfaces;

/**
 * 界面可刷新
 *
 */

public interface Refreshable {
	void showUpdate();
}
