/*
 * Base class for API request tasks, built on the common library's LoadTask rather than the
 * download package's. doInBackground runs requestApi through executeWithRetry, which turns an
 * APIException's RespMsg into a status code and lets handleCode decide whether to retry. Messages
 * back to the UI go through an ApiHandler created as a field initializer. That uses the
 * no-argument Handler constructor, so the task must be constructed on a thread that has a Looper.
 */
package cn.ralravex.joke.task;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.briletia.common.exception.CustomException;
import cn.briletia.common.concurrent.LoadTask;
import cn.briletia.common.util.PackageUtils;
import cn.briletia.common.util.StringUtils;
import cn.ralravex.joke.exception.APIException;
import cn.ralravex.joke.model.RespMsg;
import cn.ralravex.joke.widget.LoadingDialog;

import java.util.List;

/**
 * 基本的Task
 */
public abstract class ApiTask extends LoadTask {
	/** 剩余的重试次数 **/
	private int retriesLeft = 0;

	/** 上下文 **/
	protected Context context;

	/** Server返回的消息 **/
	protected RespMsg response;

	/** 自己用的Handler **/
	private Handler handler = new ApiHandler(this);
	
	/** 任务完成时的监听事件 */
	ApiListener listener;

	
	/**
	 * 针对不同状态码进行处理，注意需要控制返回值。<br/>
	 * 
	 * @return 是否重试
	 */
	protected boolean handleCode(int code) {
		Log.w("ApiTask", "api task received code " + code);
		
		// Only a non-empty server message is posted, as message 2. Returning false means no retry
		// unless a subclass overrides this.
		if(response != null && StringUtils.isNotEmpty(response.msg)){
			Message message = Message.obtain();
			message.what = 2;
			message.obj = response.msg;
			handler.sendMessage(message);
		}
		
		return false;
	}
	
	
	/**
	 * 构造方法，设置当前Context和retriesLeft。
	 * 
	 * @param context
	 */
	public ApiTask(Context context) {
		super(context);
		// A context that implements ApiListener automatically becomes the completion listener.
		if(context instanceof ApiListener){
			listener = (ApiListener) context;
		}
		this.context = context;
		setShowProgressDialog(true);
		// Sets the message shown for code -1, which executeWithRetry returns when no RespMsg came
		// back.
		setCodeMessage(-1, "\u54ce\u5440\uff0c\u7f51\u7edc\u597d\u50cf\u4e0d\u592a\u597d\uff0c\u68c0\u67e5\u4e00\u4e0b\u5427");
		// Starting at 3 allows at most three requestApi calls: failed attempts drop this to 2,
		// then 1, then 0, where retrying stops.
		retriesLeft = 3;
	}

	/**
	 * 覆盖默认的Dialog，使用自定义的加载圈。
	 */
	@Override
	protected Dialog createProgressDialog() {
		return new LoadingDialog(context);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return runTask((Void[]) params);
	}



	/**
	 * Returns true if any running process named after the package has visible or foreground
	 * importance; a null process list gives false.
	 */
	public boolean isAppInForeground() {
		boolean isForeground = false;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager
				.getRunningAppProcesses();
		String packageName = PackageUtils.getPackageName(context);

		if (runningProcesses != null) {

			for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {

				if (processInfo.processName.equals(packageName)) {

					int importance = processInfo.importance;
					if (importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
							|| importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						isForeground = true;
					}

				}

			}

		}
		return isForeground;
	}

	/**
	 * 执行请求的方法runTask，封装一些catch处理。<br/>
	 */
	protected final Object runTask(Void... params) {
		return executeWithRetry();
	}

	/**
	 * request一次接口。<br/>
	 * 
	 * @throws CustomException
	 */
	protected abstract Object requestApi() throws CustomException;

	/**
	 * 对request的过程进行定义，并处理exception的catch。<br/>
	 */
	protected Object executeWithRetry() {
		boolean retryFlag = false;
		
		// Cleared on every attempt so a RespMsg from an earlier attempt cannot leak into this
		// attempt's return code.
		response = null;
		try {
			return requestApi();
		} catch (APIException re) {
			response = re.getError();
			Log.d("ApiTask", "request api failed. error resp = " + response);
			// Only an APIException that carries a RespMsg can lead to a retry. CustomException and
			// other exceptions fall through with the retry flag false.
			if(response != null){
				retryFlag = handleCode(response.code);
			}
		} catch (CustomException ce) {
			Log.d("ApiTask", "request api failed. ce=", ce);
		} catch (Exception e) {
			Log.v("ApiTask", "task running fail. ", e);
		}
		if(retryFlag) {
			retriesLeft--;
			if(retriesLeft > 0) {
				return executeWithRetry();
			}
		}
		// On failure the result is the server's code, or -1 when there was no response.
		return Integer.valueOf(response == null ? -1 : response.code);
	}

}
