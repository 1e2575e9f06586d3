/*
 * Tapping the wallpaper save/share panel closes it and restores the time, battery and slide
 * locker, undoing showShareButton. It then lets the host pager scroll again and reports the screen
 * as locked.
 */
package cn.ralravex.joke.widget.locker;

import android.view.View;

class ShowLockerClickListener implements View.OnClickListener {
	final ScreenView screenView;

	ShowLockerClickListener(ScreenView screenView) {
		this.screenView = screenView;
	}

	@Override
	public void onClick(View v) {
		screenView.shareSaveContainer.setVisibility(View.GONE);
		screenView.timeAndBatteryContainer.setVisibility(View.VISIBLE);
		screenView.screenLocker.setVisibility(View.VISIBLE);
		if (screenView.screenListener != null) {
			screenView.screenListener.setViewPageNoScroll(false);
			screenView.screenListener.onScreenLockChanged(true);
		}
	}
}
