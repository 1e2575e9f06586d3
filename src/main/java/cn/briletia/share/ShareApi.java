/*
 * Contract for sending a ShareEntity, with or without a result callback, and for exposing an
 * underlying API object.
 */
package cn.briletia.share;

public interface ShareApi {

	public boolean share(ShareEntity entity);

	public boolean shareWithCallback(ShareEntity entity, ShareCallback callback);

	public Object getNativeApi();

}
