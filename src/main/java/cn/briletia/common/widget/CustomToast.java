/*
 * Builds toasts whose view is a styled TextView and keeps the last one built in a static field. A
 * call made while that toast is still on screen changes its text in place rather than stacking a
 * new toast.
 */
package cn.briletia.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class CustomToast extends Toast {
	private static int backgroundResId = android.R.drawable.toast_frame;
	private static CustomToast sCurrentToast;

	public CustomToast(Context context) {
		super(context);
	}

	public static CustomToast showToast(Context context, String content) {
		// The toast counts as showing while its view's window is visible. The cast below holds
		// because sCurrentToast is only ever assigned from makeToast, which always sets a
		// TextView.
		if (null != sCurrentToast && sCurrentToast.getView().getWindowVisibility() == View.VISIBLE) {
			((TextView) sCurrentToast.getView()).setText(content);
		} else {
			sCurrentToast = makeToast(context, content, LENGTH_SHORT);
		}
		// The toast is returned without show() being called here.
		return sCurrentToast;
	}

	public static CustomToast makeToast(Context context, String content, int duration) {
		CustomToast result = new CustomToast(context);
		TextView view = new TextView(context);
		view.setBackgroundResource(backgroundResId);
		view.setTextAppearance(context, android.R.style.TextAppearance_Small_Inverse);
		view.setTextColor(0xFFFFFFFF);
		view.setGravity(Gravity.CENTER);
		view.setShadowLayer(2.75f, 0.1f, 0.1f, 0xBB000000);
		view.setText(content);
		result.setView(view);
		result.setDuration(duration);
		return result;
	}
}
