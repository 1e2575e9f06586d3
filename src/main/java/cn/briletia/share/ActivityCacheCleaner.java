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
			ShareChannel[] channels = ShareChannel.ALL_CHANNELS;
			int i = channels.length;
			for (int j = 0; j < i; j++) {
				ShareChannel channel = channels[j];
				String key = activityName + "$" + channel.packageName;
				ShareApiFactory.cache.remove(key);
			}
		} catch (Exception e) {
			// NOOP
		}
	}
}
