/*
 * Receives a call from ShakeDetector each time it detects a shake.
 */
package cn.ralravex.joke.util;

public interface ShakeListener {
	void onShake();
}
