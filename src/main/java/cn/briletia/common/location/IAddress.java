package cn.briletia.common.location;

import android.os.Parcelable;

import java.io.Serializable;

/**
 * 地址接口
 *
 */
public interface IAddress extends Serializable , Parcelable {
	/**
	 * 详细地址
	 */
	String getDetailAddress();

	/**
	 * 城市名称
	 */
	String getCityName();
}
