package cn.briletia.common.util;

import android.content.Context;

public class DisplayUtil {

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Adds 0.5 before truncating to round to the nearest pixel for non-negative dp: 3dp at density
	 * 1.5 is 4.5, giving 5.
	 */
	public static int dpToPx(Context context, float dp) {
		return (int) (dp * getDensity(context) + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
