package cn.ralravex.joke.util;

import android.os.AsyncTask;

import cn.briletia.common.task.CommonTask;

public class TaskUtils {
	public static void cancelTask(CommonTask t){
		if(isTaskDone(t)){
			return;
		}
		try{
			t.cancel(true);
		}catch(Exception ignored){
			
		}
	}
	public static boolean isTaskDone(CommonTask t){
		return t==null || t.isCancelled() || t.getStatus() == AsyncTask.Status.FINISHED;
	}
}
