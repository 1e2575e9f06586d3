package cn.briletia.common.location;

class DeferredStopTask implements Runnable {

	final LocationTracker service;

	DeferredStopTask(LocationTracker service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.provider.stop();
	}

}
