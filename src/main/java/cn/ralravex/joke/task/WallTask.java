/*
 * Task that force-loads two Wall objects in order, fromParam first and then toParam, and exposes
 * them through getters once it has run.
 */
package cn.ralravex.joke.task;

import android.content.Context;

import cn.briletia.common.exception.CustomException;
import cn.briletia.common.http.RequestSource;
import cn.ralravex.joke.api.CachedHttpLoader;
import cn.ralravex.joke.model.Wall;

public class WallTask extends ApiTask {

	private RequestSource fromParam, toParam;
	private Wall toWall, fromWall;
	
	/**
	 * 依次加载两个Wall。<br/>
	 * 
	 * @param context
	 */
	public WallTask(Context context, RequestSource fromParam, RequestSource toParam) {
		super(context);
		this.fromParam = fromParam;
		this.toParam = toParam;
	}

	@Override
	protected Object requestApi() throws CustomException {
		// An exception from the first load reaches executeWithRetry before the second load runs,
		// leaving toWall unchanged.
		fromWall = (Wall) CachedHttpLoader.loadForced(fromParam);
		toWall = (Wall) CachedHttpLoader.loadForced(toParam);
		return 1;
	}
	
	public Wall getToWall() {
		return toWall;
	}

	public Wall getFromWall() {
		return fromWall;
	}

	
}
