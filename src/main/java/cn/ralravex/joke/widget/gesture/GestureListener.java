package cn.ralravex.joke.widget.gesture;

/** Told of a gesture being drawn on a {@link GestureContentView}. */
public interface GestureListener {
	/** A finger is down and drawing. */
	void onGestureHold();

	/** The finger is up. */
	void onGestureEnd();

	/** The pattern drawn: the indices (0 to 8) of the points passed, in order. */
	void onGestureComplete(String pattern);
}
