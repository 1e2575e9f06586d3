/*
 * Callback told that a given LoadTask was cancelled.
 */
package cn.briletia.common.concurrent;

public interface OnCancelledListener {
	public abstract void onCancelled(LoadTask task);
}
