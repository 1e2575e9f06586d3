/*
 * Mutable coordinate pair in units of 1/3686400 degree, defaulting to (0, 0).
 */
package cn.briletia.common.location;

class ShiftedCoord {
	int longitude; // 经度
	int latitude; // 纬度

	ShiftedCoord() {
		longitude = 0;
		latitude = 0;
	}
}
