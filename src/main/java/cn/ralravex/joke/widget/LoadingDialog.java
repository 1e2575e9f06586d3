package cn.ralravex.joke.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import cn.nxouj.wjlb.R;

/** The app's loading circle, shown while a task or a web page loads. */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context);
		// Must come before setContentView, or requesting the window feature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_loading);
		// Touches outside do not close it, but the back key still can.
		setCanceledOnTouchOutside(false);
	}
}
