/*
 * Builds the More screen: help, feedback, update and about rows plus a title-bar avatar, all
 * routed through one click handler. On inflation, if more than a day has passed since the stored
 * check time, it starts a version check that gives no up-to-date toast. Tapping the update row
 * starts a check that does give one. The check runs as a ListTask whose UpdateCallback stores the
 * result in newVersion and then calls handleUpdateResult. That method shows a release-note dialog
 * when the server's version code is higher than the installed one. onShow puts the current
 * wallpaper bitmap into the avatar.
 */
package cn.ralravex.joke.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import cn.briletia.common.util.DisplayUtil;
import cn.briletia.common.util.PackageUtils;
import cn.briletia.common.util.StringUtils;
import cn.briletia.common.widget.AsyncImageView;
import cn.briletia.common.widget.CustomToast;
import cn.nxouj.wjlb.R;
import cn.ralravex.joke.api.JokeApi;
import cn.ralravex.joke.manager.WallpaperDataManager;
import cn.ralravex.joke.model.NewVersionModel;
import cn.ralravex.joke.task.ListTask;
import cn.ralravex.joke.util.AnalyticsUtils;
import cn.ralravex.joke.util.PreferenceUtils;

public class MoreFragment extends BaseFragment {
	private AsyncImageView headImage;
	private View helpView;
	private View feedbackView;
	private View updateView;
	private View aboutView;

	
	/**
	 * Package-private so UpdateCallback can write the fetched result here before calling
	 * handleUpdateResult. It stays null until a check succeeds.
	 */
	NewVersionModel newVersion;

    /**
     * The message is the release note, or an empty string when there is none. The update button
     * hands this fragment to UpdateDialogListener.
     */
    private void showUpdateDialog() {
	    if (context != null) {
            AlertDialog.Builder adBuilder = new AlertDialog.Builder(context);
            adBuilder.setTitle("检查更新");
            String msg = "";
            if (newVersion != null && !StringUtils.isEmpty(newVersion.release_note)) {
                msg = newVersion.release_note;
            }
            adBuilder.setMessage(msg);
            adBuilder.setNegativeButton("取消", null);
			adBuilder.setPositiveButton("更新", new UpdateDialogListener(this));
			
	        // The dialog is skipped when the activity is gone or finishing, because its window is
	        // going away.
	        if (getActivity() != null && !getActivity().isFinishing()) {
	            adBuilder.show();
	        }
	    }
	}


    /**
     * showToast only controls whether an up-to-date result is announced; the progress dialog shows
     * either way. Nothing runs while the fragment is detached.
     */
    private void checkUpdate(boolean showToast) {
		if (getActivity() != null) {
			ListTask task = new ListTask(getActivity(), JokeApi.buildCheckVersionRequest());
			task.setShowProgressDialog(true);
			task.setCallback(new UpdateCallback(this, task, showToast));
            task.execute();
        }
	}

	@Override
	protected void onViewInflated() {
		super.onViewInflated();
		setTitle("更多");
		
		helpView = findView(R.id.ll_help);
		feedbackView = findView(R.id.ll_feedback);
		updateView = findView(R.id.ll_update);
		aboutView = findView(R.id.ll_about);
		

		helpView.setOnClickListener(this);
		feedbackView.setOnClickListener(this);
		updateView.setOnClickListener(this);
		aboutView.setOnClickListener(this);
		
        
		// Adds a 30 dp square avatar button to the title bar. The size in pixels is density times
		// 30, truncated by the int cast; for example, density 3.0 gives 90 px.
		View userInfo = addTitleButton(R.id.head_image, View.inflate(getActivity(),
                R.layout.simple_circle_asyncimage_view, null), (int) (DisplayUtil.getDensity(getActivity()) * 30),
                (int) (DisplayUtil.getDensity(getActivity()) * 30));
        userInfo.setOnClickListener(this);
		headImage = (AsyncImageView)userInfo;
        headImage.setImageResource(R.drawable.ic_head_image);

        // The threshold is one day: 1000*60*60*24 = 86,400,000 ms. A stored time 90,000,000 ms old
        // triggers the check. The time is only refreshed after a successful check, so a failing
        // check is retried on every inflation.
        if (System.currentTimeMillis() - PreferenceUtils.getLong(getActivity(), "key_update_time") > 1000 * 60 * 60 * 24) {
            checkUpdate(false);
		}
	}
	
	/**
	 * Called by UpdateCallback after a successful check. Does nothing when there is no result or
	 * no context.
	 */
	protected void handleUpdateResult(boolean showToast) {
        if (newVersion != null && context != null) {
            // Compares integer version codes. A server version of 12 against an installed 11 shows
            // the dialog. A server version of 11 against 11 falls through to the toast, which
            // appears only for a check the user started.
            if (newVersion.version > PackageUtils.getVersionCode(context)) {
                showUpdateDialog();
            } else if (showToast){
                CustomToast.showToast(context, "当前已经是最新版本").show();
            }
        }
    }

	@Override
	protected int getContainerLayoutRes() {
		return R.layout.fragment_more;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.head_image:
			AnalyticsUtils.reportEvent(getActivity(), "WALL_USERINFO");
			Intent i = new Intent(getActivity(), UserInfoActivity.class);
			startActivity(i);
			break;
		case R.id.ll_help:
			AnalyticsUtils.reportEvent(getActivity(), "MORE_HELP");
			Intent helpIntent = new Intent();
			helpIntent.setClass(getActivity(), WebViewActivity.class);
			helpIntent.putExtra("extra_url", "http://app.example/duanzi.php/other/help");
			helpIntent.putExtra("extra_title", "常见问题");
			startActivity(helpIntent);
			break;
		case R.id.ll_feedback:
			AnalyticsUtils.reportEvent(getActivity(), "MORE_FEEDBACK");
			startActivity(new Intent(getActivity(), FeedbackActivity.class));
			break;
		case R.id.ll_update:
			AnalyticsUtils.reportEvent(getActivity(), "MORE_UPDATE");
			checkUpdate(true);
			break;
		case R.id.ll_about:
			AnalyticsUtils.reportEvent(getActivity(), "MORE_ABOUT");
			Intent aboutIntent = new Intent(getActivity(), AboutUsActivity.class);
			startActivity(aboutIntent);
			break;
		default:
			// Any other id goes to the base fragment's handler.
			super.onClick(v);
		}
	}
	
	@Override
	public void onShow() {
		super.onShow();
		// The avatar is replaced only when a current wallpaper bitmap exists; otherwise the
		// default head image set at inflation stays.
		Bitmap bitmap = WallpaperDataManager.getInstance(getActivity()).getCurrentBitmap();
		if (bitmap != null) {
			headImage.setImageBitmap(bitmap);
		}
	}
}
