package cn.briletia.common.location;

class ShiftedCoord {
	final CoordTransform owner;
	int longitude; // 经度
	int latitude; // 纬度

	ShiftedCoord(CoordTransform owner) {
		this.owner = owner;
		longitude = 0;
		latitude = 0;
	}
}
