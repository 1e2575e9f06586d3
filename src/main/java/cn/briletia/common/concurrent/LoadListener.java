/*
 * Callbacks for the start and finish of a LoadTask, each with an object.
 */
package cn.briletia.common.concurrent;

public interface LoadListener {
	public abstract void onStart(LoadTask task, Object object) ;

	public abstract void onFinish(LoadTask task, Object object)  ;
}
