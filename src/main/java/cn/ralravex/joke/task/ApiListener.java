/*
 * Single callback that ApiHandler invokes on message 1.
 */
package cn.ralravex.joke.task;

public interface ApiListener {
	public void onDone();
}
