/*
 * Lets a lock widget ask its host to block or allow page scrolling and pass on a click at a
 * position.
 */
package cn.ralravex.joke.widget.locker;

public interface LockCallback {
	void setPageScrollEnabled(boolean isLocked);

	boolean onClick(int pos);

}
