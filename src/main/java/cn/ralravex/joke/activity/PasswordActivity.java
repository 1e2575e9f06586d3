/*
 * Settings screen for the lock password. onResume reads the stored password type and shows or
 * hides the set, update and close rows. Each click opens NumPasswordActivity or
 * GesturePasswordActivity, choosing by that type, with a mode extra. For the numeric screen, 3
 * means update, 4 means close and 5 means verify and then open the gesture screen.
 */
package cn.ralravex.joke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.nxouj.wjlb.R;
import cn.ralravex.joke.manager.PasswordManager;
import cn.ralravex.joke.util.AnalyticsUtils;

public class PasswordActivity extends BaseFrameActivity {
	private View digitPasswordItem;

	private View gesturePasswordItem;

	private View updatePasswordItem;

	private View closePasswordItem;

	private PasswordManager passwordManager;

	/**
	 * Refreshed on every onResume, so coming back from a password screen updates which rows are
	 * shown.
	 */
	private int passwordType;

	private void initViews() {
		passwordManager = PasswordManager.getInstance(this);
		digitPasswordItem = findViewById(R.id.ll_digit_password);
		gesturePasswordItem = findViewById(R.id.ll_gesture_password);
		updatePasswordItem = findViewById(R.id.ll_update_password);
		closePasswordItem = findViewById(R.id.ll_close_password);

		digitPasswordItem.setOnClickListener(this);
		gesturePasswordItem.setOnClickListener(this);
		updatePasswordItem.setOnClickListener(this);
		closePasswordItem.setOnClickListener(this);
	}

	@Override
	protected int getContentLayoutRes() {
		return R.layout.activity_password;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_digit_password: {
			AnalyticsUtils.reportEvent(this, "SETTING_NUM_PASSWORD");

			// 设置数字密码
			if (passwordType == 0) {
				Intent intent = new Intent(this, NumPasswordActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, GesturePasswordActivity.class);
				intent.putExtra("extra_mode", 0);
				startActivity(intent);
			}
			break;
		}
		case R.id.ll_gesture_password: {
			AnalyticsUtils.reportEvent(this, "SETTING_GESTURE_PASSWORD");

			// 设置手势密码
			if (passwordType == 0) {
				Intent intent = new Intent(this, GesturePasswordActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, NumPasswordActivity.class);
				intent.putExtra(NumPasswordActivity.EXTRA_MODE, 5);
				startActivity(intent);
			}

			break;
		}
		case R.id.ll_update_password: {
			AnalyticsUtils.reportEvent(this, "SETTING_UPDATE_PASSWORD");

			// Type 1 sends update to the numeric screen in mode 3; every other type sends it to
			// the gesture screen with mode 3.
			if (passwordType == 1) {
				// 数字密码
				Intent intent = new Intent(this, NumPasswordActivity.class);
				intent.putExtra(NumPasswordActivity.EXTRA_MODE, 3);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, GesturePasswordActivity.class);
				intent.putExtra("extra_mode", 3);
				startActivity(intent);
			}
			break;
		}
		case R.id.ll_close_password: {
			AnalyticsUtils.reportEvent(this, "SETTING_CLOSE_PASSWORD");

			// Closing follows the same split, with mode 4 on either screen.
			if (passwordType == 1) {
				// 数字密码
				Intent intent = new Intent(this, NumPasswordActivity.class);
				intent.putExtra(NumPasswordActivity.EXTRA_MODE, 4);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, GesturePasswordActivity.class);
				intent.putExtra("extra_mode", 4);
				startActivity(intent);
			}

			break;
		}
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("锁屏密码");
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		passwordType = passwordManager.getPasswordType();

		// Type 1 hides the numeric row and type 2 hides the gesture row; any other value hides
		// update and close and shows both setup rows.
		if (passwordType == 1) {
			updatePasswordItem.setVisibility(View.VISIBLE);
			closePasswordItem.setVisibility(View.VISIBLE);
			digitPasswordItem.setVisibility(View.GONE);
			gesturePasswordItem.setVisibility(View.VISIBLE);
		} else if (passwordType == 2) {
			updatePasswordItem.setVisibility(View.VISIBLE);
			closePasswordItem.setVisibility(View.VISIBLE);
			digitPasswordItem.setVisibility(View.VISIBLE);
			gesturePasswordItem.setVisibility(View.GONE);
		} else {
			updatePasswordItem.setVisibility(View.GONE);
			closePasswordItem.setVisibility(View.GONE);
			digitPasswordItem.setVisibility(View.VISIBLE);
			gesturePasswordItem.setVisibility(View.VISIBLE);
		}
	}
}
