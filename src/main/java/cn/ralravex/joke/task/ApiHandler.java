package cn.ralravex.joke.task;

import android.os.Handler;
import android.os.Message;

import cn.briletia.common.widget.CustomToast;

/* 处理ApiTask发来的消息 */
class ApiHandler extends Handler {
	final ApiTask aTask;
	ApiHandler(ApiTask task){
		aTask = task;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 1 : {
			if(aTask.listener != null){
				aTask.listener.onDone();
			}
			if(msg.obj != null){
				CustomToast.showToast(aTask.context, (String) msg.obj).show();
			}
		}break;
		case 2 : {
			if(aTask.isAppInForeground() && aTask.showMessage){
				CustomToast.showToast(aTask.context, (String) msg.obj).show();
			}
		}break;
		
		default :
			break;
		}
	}
}
