/*
 * Marker type for cities; it only requires Parcelable and adds no methods.
 */
package cn.briletia.common.location;

import android.os.Parcelable;

public interface ICity extends Parcelable{
}
