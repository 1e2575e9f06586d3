package cn.briletia.common.concurrent;

class ChainedListener implements LoadListener {
	final LoadRequest task;
    final LoadListener first;
    final LoadListener second;

    ChainedListener(LoadRequest task, LoadListener first, LoadListener second) {
    	this.task = task;
        this.first = first;
        this.second = second;
    }
    @Override
    public void onStart(LoadRequest task, Object results) {
    	if (first != null)
            first.onStart(task, results);
    	if (second != null)
            second.onStart(task, results);
    }
    @Override
    public void onFinish(LoadRequest task, Object results) {
    	if (first != null)
            first.onFinish(task, results);
    	if (second != null)
            second.onFinish(task, results);
    }
}
