/*
 * Removes one activity class name's cached share APIs from the factory, rebuilding each key as the
 * name, "$" and every channel's package name.
 */
package cn.briletia.share;

class ActivityCacheCleaner implements Runnable {
	final ShareApiFactory factory;
	final String activityName;

	ActivityCacheCleaner(ShareApiFactory factory, String activityName) {
		this.factory = factory;
		this.activityName = activityName;
	}

	public void run() {
		try {
			for (ShareChannel channel : ShareChannel.ALL_CHANNELS) {
				String key = activityName + "$" + channel.packageName;
				ShareApiFactory.cache.remove(key);
			}
		} catch (Exception e) {
			// NOOP
		}
	}
}
