/*
 * On the locker pager, landing on the first page resets the joke page and turns shake off, and any
 * other page turns shake on; both steps are skipped when no listener is set.
 */
package cn.ralravex.joke.widget.locker;

import cn.ralravex.joke.adapter.EmptyPageChangeListener;

class LockerPageChangeListener extends EmptyPageChangeListener {
	final LockerView lockerView;

	LockerPageChangeListener(LockerView lockerView) {
		this.lockerView = lockerView;
	}

	@Override
	public void onPageSelected(int position) {
		if (position == 0) {
			lockerView.resetJokePage();
			if (lockerView.screenEventListener != null) {
				lockerView.screenEventListener.setShakeEnabled(false);
			}
		} else {
			if (lockerView.screenEventListener != null) {
				lockerView.screenEventListener.setShakeEnabled(true);
			}
		}
	}
}
