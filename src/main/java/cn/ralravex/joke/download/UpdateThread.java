/*
 * Makes one pass over stored downloads. Every row is read; records with status 0, 1 or 2 are
 * re-dispatched and mark the service alive, and the service stops itself when none remain. Expired
 * downloads are purged next. Finally the service's thread reference is cleared under its lock, so
 * a new pass can start.
 */
package cn.ralravex.joke.download;

import cn.briletia.common.util.LogUtil;

import java.util.Iterator;
import java.util.List;

class UpdateThread extends Thread {

	final DownloadService service;
	UpdateThread(DownloadService service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			List infos = this.service.manager.getDbHelper().queryByStatus((int[])null);
			boolean alive = false;
			int status;
			for(Iterator it = infos.iterator(); it.hasNext(); ) {
				DownloadInfo info = (DownloadInfo)it.next();
				if (info != null && !info.isInvalid()) {
					status = info.getStatus();
					switch(status) {
					case 0:
					case 1:
					case 2:
						this.service.manager.dispatchByStatus(info);
						alive = true;
						break;
					case 9:

					case 10:
						break;
					}
				}
			}
			this.service.setAlive(alive);

			LogUtil.d("DownloadService alive=" + this.service.isAlive());
			if (!this.service.isAlive()) {
				this.service.stopSelf();
			}
		} catch (Throwable e) {
			LogUtil.d("DownloadService update failed. " + e);
		}

		// Runs even when the pass above failed, because that pass catches its own exceptions.
		try {
			this.service.manager.cancelExpired();
		} catch (Throwable e) {
			LogUtil.d("Expired Downloads Update Failed. " + e);
		}

		synchronized(this.service) {
			this.service.updateThread = null;
		}

	}
}
