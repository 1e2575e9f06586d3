/*
 * Shows the setting tab and routes each row's click to its settings screen, with the fragment
 * itself listening on all four rows. The Xiaomi row is hidden unless Build.BRAND equals "xiaomi",
 * compared ignoring case.
 */
package cn.ralravex.joke.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import cn.nxouj.wjlb.R;

/** The setting tab: lock password, auto-lock time, lock-screen shortcuts and, on Xiaomi phones, its settings. */
public class SettingFragment extends BaseFragment {

	@Override
	protected int getContainerLayoutRes() {
		return R.layout.fragment_setting;
	}

	@Override
	protected void onViewInflated() {
		super.onViewInflated();
		setTitle("设置");
		findView(R.id.ll_password).setOnClickListener(this);
		findView(R.id.ll_auto_lock).setOnClickListener(this);
		findView(R.id.ll_shotcut).setOnClickListener(this);
		View xiaomi = findView(R.id.ll_xiaomi);
		xiaomi.setVisibility("xiaomi".equalsIgnoreCase(Build.BRAND) ? View.VISIBLE : View.GONE);
		xiaomi.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Class target = null;
		switch (v.getId()) {
		case R.id.ll_password:
			target = PasswordActivity.class;
			break;
		case R.id.ll_auto_lock:
			target = AutoLockerActivity.class;
			break;
		case R.id.ll_shotcut:
			target = ShotCutSetActivity.class;
			break;
		case R.id.ll_xiaomi:
			target = XiaoMiActivity.class;
			break;
		// Clicks on other views go to the base fragment, and target stays null, so no screen
		// starts.
		default:
			super.onClick(v);
		}
		if (target != null) {
			startActivity(new Intent(getActivity(), target));
		}
	}
}
