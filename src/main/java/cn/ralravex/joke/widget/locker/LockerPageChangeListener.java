package cn.ralravex.joke.widget.locker;

import cn.ralravex.joke.adapter.EmptyPageChangeListener;

class LockerPageChangeListener extends EmptyPageChangeListener {
	final LockerView lockerView;

	LockerPageChangeListener(LockerView lockerView) {
		this.lockerView = lockerView;
	}

	@Override
	public void onPageSelected(int arg0) {
		if (arg0 == 0) {
			lockerView.resetJokePage();
			if (lockerView.lockerViewClickListener != null) {
				lockerView.lockerViewClickListener.setScreenEnabled(false);
			}
		} else {
			if (lockerView.lockerViewClickListener != null) {
				lockerView.lockerViewClickListener.setScreenEnabled(true);
			}
		}
	}
}
