/*
 * Handles an ApiTask's messages on the Looper of the thread that created the task. Message 1 calls
 * the listener's onDone and toasts any text. Message 2 toasts its text only while the app is in
 * the foreground and showMessage is set.
 */
package cn.ralravex.joke.task;

import android.os.Handler;
import android.os.Message;

import cn.briletia.common.widget.CustomToast;

/* 处理ApiTask发来的消息 */
class ApiHandler extends Handler {
	final ApiTask task;
	ApiHandler(ApiTask task){
		this.task = task;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 1 : {
			if(task.listener != null){
				task.listener.onDone();
			}
			if(msg.obj != null){
				CustomToast.showToast(task.context, (String) msg.obj).show();
			}
		}break;
		case 2 : {
			if(task.isAppInForeground() && task.showMessage){
				CustomToast.showToast(task.context, (String) msg.obj).show();
			}
		}break;
		
		default :
			break;
		}
	}
}
