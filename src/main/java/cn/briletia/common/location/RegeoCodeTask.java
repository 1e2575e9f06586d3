/*
 * Background task that asks the AMap web service to reverse-geocode one coordinate and keeps the
 * parsed response for its listener to read. doInBackground runs queryRegeo on the executor from
 * TaskExecutors. queryRegeo stores the response and returns 1, or logs the error and returns -1.
 */
package cn.briletia.common.location;

import android.content.Context;
import android.util.Log;

import cn.briletia.common.concurrent.LoadTask;
import cn.briletia.common.concurrent.TaskExecutors;
import cn.briletia.common.exception.CustomException;
import cn.briletia.common.http.RequestExecutor;
import cn.briletia.common.http.RequestSource;
import cn.briletia.common.http.UrlParts;
import cn.briletia.common.http.WrappedRequest;

import java.util.concurrent.Executor;

public class RegeoCodeTask extends LoadTask {
	private double latitude;
	private double longitude;

	private AMapRegeoCodeResp response;

	public RegeoCodeTask(Context context, double latitude, double longitude) {
		super(context);
		this.latitude = latitude;
		this.longitude = longitude;
		setShowProgressDialog(false);
		setShowResultMessage(false);
	}

	private RequestSource buildRequest() {
		UrlParts parts = new UrlParts("http://restapi.amap.com", "/v3", "/geocode/regeo", AMapRegeoCodeResp.class);
		WrappedRequest request = new WrappedRequest(parts);
		request.setMethod(1);
		// Longitude comes before latitude in this parameter, as in "116.4,39.9".
		request.setParam("location", (Object) (this.longitude + "," + this.latitude));
		request.setParam("extensions", (Object) "base");
		request.setParam("output", (Object) "json");
		request.setParam("key", (Object) "YOUR_AMAP_API_KEY");
		return request;
	}

	/**
	 * Only CustomException is caught. On failure the response stays null, which RegeoCallback
	 * treats as no address.
	 */
	protected Object queryRegeo(Void[] voids) {
		try {
			this.response = (AMapRegeoCodeResp) RequestExecutor.execute(buildRequest());
			return 1;
		} catch (CustomException e) {
			Log.e("RegeoCodeTask", "", e);
		}
		return -1;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return this.queryRegeo((Void[]) params);
	}

	@Override
	protected Executor getExecutor() {
		return TaskExecutors.getSerialExecutor();
	}

	/**
	 * Null until queryRegeo succeeds.
	 */
	public AMapRegeoCodeResp getResponse() {
		return response;
	}

}
