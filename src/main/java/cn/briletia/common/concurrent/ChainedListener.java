/*
 * Merges two load listeners, passing each start and finish event to first, then second, skipping a
 * null one.
 */
package cn.briletia.common.concurrent;

class ChainedListener implements LoadListener {
	final LoadTask task;
    final LoadListener first;
    final LoadListener second;

    ChainedListener(LoadTask task, LoadListener first, LoadListener second) {
    	this.task = task;
        this.first = first;
        this.second = second;
    }
    @Override
    public void onStart(LoadTask task, Object results) {
    	// An exception thrown by first skips second for that event.
    	if (first != null)
            first.onStart(task, results);
    	if (second != null)
            second.onStart(task, results);
    }
    @Override
    public void onFinish(LoadTask task, Object results) {
    	if (first != null)
            first.onFinish(task, results);
    	if (second != null)
            second.onFinish(task, results);
    }
}
