/*
 * Task that fetches JSON through CachedHttpLoader and stores the resulting JSONBean for getResult.
 * requestApi returns 1 when a bean arrived and -1 otherwise.
 */
package cn.ralravex.joke.task;

import android.content.Context;

import cn.briletia.common.exception.CustomException;
import cn.briletia.common.json.JSONBean;
import cn.briletia.common.http.RequestSource;
import cn.ralravex.joke.api.CachedHttpLoader;

public abstract class JsonTask extends ApiTask {

	private RequestSource params = null;
	private JSONBean result = null;
	private boolean cachedFlag = false;
	private boolean forceRefresh = false;
	private long startId = -1, endId = -1;
	
	public JsonTask(Context context, RequestSource params) {
		super(context);
		this.params = params;
		this.context = context;
		setShowProgressDialog(true);
	}

	@Override
	protected Object requestApi() throws CustomException {
		// With both ids at their -1 default, the cache-policy load is used; a non-negative id
		// switches to loading by id range.
		if(startId < 0 && endId < 0){
			result = CachedHttpLoader.loadWithPolicy(params, cachedFlag,forceRefresh);
		}else{
			result = CachedHttpLoader.loadJson(params,startId,endId);
		}
		return (result != null? Integer.valueOf(1) : Integer.valueOf(-1));
	}

	public Object getResult() {
		return result;
	}
}
