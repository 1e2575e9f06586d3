/*
 * Reads a four-digit numeric password and, on each confirm, steps a small mode machine. Mode 1
 * captures the first entry and switches to mode 0, which saves the password if a second entry
 * matches. Mode 3 checks the stored password and then drops to mode 1 to set a new one, mode 4
 * checks it and clears it, and mode 5 checks it and then opens the gesture screen. The confirm
 * button is highlighted only at exactly four characters, and that text watcher is attached only
 * while the activity is resumed.
 */
package cn.ralravex.joke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import cn.briletia.common.widget.CustomToast;
import cn.nxouj.wjlb.R;
import cn.ralravex.joke.manager.PasswordManager;

public class NumPasswordActivity extends BaseFrameActivity implements TextWatcher {
	private TextView cancelText;

	private TextView confirmText;

	private EditText passwordInput;

	/**
	 * First entry, held between mode 1 and the mode 0 comparison.
	 */
	private String pendingPassword;

	private TextView tipsText;

	/**
	 * Intent key for the starting mode; a missing extra means mode 1.
	 */
	public static String EXTRA_MODE = "extra_mode";

	private int mode = 1;

	private PasswordManager passwordManager;

    @Override
    public void afterTextChanged(Editable s) {
    	// Exactly four characters highlight the button; any other length greys it.
    	if (s.length() == 4) {
    		confirmText.setBackgroundResource(R.drawable.btn_green);
    		confirmText.setTextColor(getResources().getColor(R.color.white));
    	} else {
    		confirmText.setBackgroundResource(R.drawable.btn_gray);
    		confirmText.setTextColor(getResources().getColor(R.color.gray));
    	}
    }

    @Override
    public void beforeTextChanged(CharSequence s,
    		int start, int count, int after) {
    }

	@Override
    protected int getContentLayoutRes() {
	    return R.layout.activity_numpassword;
    }

	private void initViews() {
		setTitle("数字密码");
		mode = getIntent().getIntExtra(EXTRA_MODE, 1);
		passwordManager = PasswordManager.getInstance(this);
		tipsText = (TextView)findViewById(R.id.tv_tips);
		cancelText = (TextView)findViewById(R.id.tv_cancle);
		confirmText = (TextView)findViewById(R.id.tv_confirm);
		passwordInput = ((EditText)findViewById(R.id.et_num));
		cancelText.setOnClickListener(this);
		confirmText.setOnClickListener(this);
		passwordInput.requestFocus();
	}

	private void onConfirm() {
		Editable input = passwordInput.getText();

		// Entries shorter than four characters are rejected the same way in every mode.
		if ((input == null) || (input.length() < 4)) {
			tipsText.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
			tipsText.setText("数字密码必须包括 4 个数字");
			tipsText.setTextColor(getResources().getColor(R.color.red_text));
		} else if (mode == 0) {
			// 确认密码阶段
			if (input.toString().equals(pendingPassword)) {
				passwordManager.setNumPassword(input.toString());
				CustomToast.showToast(this, "设置成功").show();
				finish();
			} else {
				showMismatch();
			}
		} else if (mode == 1) {
			// 输入密码阶段
			tipsText.setText("确认您的数字密码");
			// The first entry is kept, the field is cleared, and the next confirm runs the mode 0
			// comparison.
			pendingPassword = input.toString();
			passwordInput.setText("");
			confirmText.setText("确认");
			confirmText.setBackgroundResource(R.drawable.btn_gray);
			confirmText.setTextColor(getResources().getColor(R.color.gray));
			mode = 0;
		} else if (mode == 4) {
			// 关闭数字密码
			String password = passwordManager.getNumPassword();
			if (input.toString().equals(password)) {
				// Turning the password off stores an empty string.
				passwordManager.setNumPassword("");
				CustomToast.showToast(this, "关闭成功").show();
				finish();
			} else {
				showMismatch();
			}
		} else if (mode == 3) {
			// 更新密码阶段
			String password = passwordManager.getNumPassword();

			if (input.toString().equals(password)) {
				// After the old password checks out, the screen returns to mode 1, so the new
				// password is entered twice like a first setup.
				mode = 1;
				tipsText.setText("请输入您的数字密码");
				tipsText.setTextColor(getResources().getColor(R.color.white));
				passwordInput.setText("");
			} else {
				showMismatch();
			}
		} else if (mode == 5) {
			String password = passwordManager.getNumPassword();
			if (input.toString().equals(password)) {
				// The screen finishes before the gesture screen starts, so it is not left in the
				// back stack.
				finish();
				startActivity(new Intent(this, GesturePasswordActivity.class));
			} else {
				showMismatch();
			}
		}
	}

	/**
	 * Clears the field so the user retypes from scratch; the current mode is kept.
	 */
	private void showMismatch() {
	    tipsText.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
	    tipsText.setText("密码不匹配");
	    passwordInput.setText("");
	    tipsText.setTextColor(getResources().getColor(R.color.red_text));
    }

	    @Override
	    public void onClick(View view) {
	    	switch (view.getId()) {
	    	case R.id.tv_cancle:
	    		finish();
	    		break;
	    	case R.id.tv_confirm:
	    		onConfirm();
	    		break;
	    	default:
	    		super.onClick(view);
		    	break;
	    	}
	    }

	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	    	initViews();
	    }

    @Override
    protected void onPause() {
	    super.onPause();
	    // Paired with onResume, so the watcher is attached only while the screen is in the
	    // foreground.
	    passwordInput.removeTextChangedListener(this);
    }

    @Override
    protected void onResume() {
	    super.onResume();
	    passwordInput.addTextChangedListener(this);
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
            int before, int count) {
    }
}
