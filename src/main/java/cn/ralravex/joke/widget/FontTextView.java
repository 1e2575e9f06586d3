package cn.ralravex.joke.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A title text: long texts are cut to a limit with an ellipsis. */
public class FontTextView extends TextView {
	private static final int MAX_TITLE_LENGTH = 12;

	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextWithLimit(CharSequence text) {
		if (text != null && text.length() > MAX_TITLE_LENGTH) {
			// Keeps 11 characters and adds the ellipsis, 12 in all. The result is a plain String,
			// so styling spans are dropped.
			text = text.subSequence(0, MAX_TITLE_LENGTH - 1) + "…";
		}
		setText(text);
	}
}
