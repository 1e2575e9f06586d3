/*
 * Cancels a LoadTask with interruption unless it is null, already cancelled or finished, and
 * ignores any exception from cancel.
 */
package cn.ralravex.joke.util;

import android.os.AsyncTask;

import cn.briletia.common.concurrent.LoadTask;

public class TaskUtils {
	public static void cancelTask(LoadTask t){
		if(isTaskDone(t)){
			return;
		}
		try{
			t.cancel(true);
		}catch(Exception ignored){
			
		}
	}
	public static boolean isTaskDone(LoadTask t){
		return t==null || t.isCancelled() || t.getStatus() == AsyncTask.Status.FINISHED;
	}
}
