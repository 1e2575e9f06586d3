/*
 * ProgressDialog-based prompt with a title, a message, a confirm button and a cancel button.
 * Cancel only dismisses the dialog; confirm starts XiaoMiActivity, calls
 * MiuiPermissionUtils.openFloatWindowSettings and then dismisses.
 */
package cn.ralravex.joke.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.briletia.common.util.StringUtils;
import cn.nxouj.wjlb.R;
import cn.ralravex.joke.activity.XiaoMiActivity;
import cn.ralravex.joke.util.MiuiPermissionUtils;

public class SuspendDialog extends ProgressDialog implements View.OnClickListener {
	private TextView titleView;
	private TextView messageView;

	/**
	 * Empty by default; onCreate applies these only when they are non-empty, otherwise the
	 * layout's own text stays.
	 */
	private String titleText = "";
	private String messageText = "";
	private View confirmView;
	private View cancelView;

	public SuspendDialog(Context context) {
        super(context);
        setCancelable(true);
    }

	/**
	 * Returning false bypasses Dialog's default touch handling, so touches outside the window do
	 * not cancel it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancle:
			dismiss();
			break;
		case R.id.tv_confirm:
            Context context=getContext();
            // The activity is started first, then the floating-window settings are opened, and the
            // dialog dismisses last.
            if(context!=null) context.startActivity(new Intent(context,XiaoMiActivity.class));
			MiuiPermissionUtils.openFloatWindowSettings(getContext());
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views exist only after this inflation, which happens when the dialog is created on
        // first show.
        setContentView(R.layout.widget_of_suspend_dialog);
        titleView =  (TextView) findViewById(R.id.title);
        messageView =   (TextView) findViewById(R.id.message);
        confirmView =  findViewById(R.id.tv_confirm);
        cancelView =  findViewById(R.id.tv_cancle);
		cancelView.setOnClickListener(this);
		confirmView.setOnClickListener(this);
		if (!StringUtils.isEmpty(titleText)) {
			titleView.setText(titleText);
		}
		if (!StringUtils.isEmpty(messageText)) {
			messageView.setText(messageText);
		}
    }
}
