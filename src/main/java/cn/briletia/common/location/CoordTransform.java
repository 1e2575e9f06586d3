/*
 * Applies a position-dependent offset to a location's latitude and longitude, in place.
 * transformLocation scales degrees to integer units of 1/3686400 degree and calls transform twice.
 * The first call uses state 0, which returns the input unchanged; the second uses state 1, which
 * adds offsets built by transformLat and transformLon and turned into degrees by deltaLon and
 * deltaLat on an ellipsoid of radius 6378245. Points outside the box of longitude 72.004–137.8347
 * and latitude 0.8293–55.8271 come back as (0, 0).
 */
package cn.briletia.common.location;

public class CoordTransform {
	
	/**
	 * Reset to 0 at the start of every transformLocation call and left at 1 afterwards. Its only
	 * role is to select which branch transform takes.
	 */
	private int initState = 0;
	
	
	// 坐标单位为 1/3686400 度; state 为 0 时原样返回, 否则加上偏移; 超出范围时返回 (0, 0)
	private ShiftedCoord transform(int state, int earthLon, int earthLat) {
		// Converts scaled units back to degrees. For example, 429096960 / 3686400 = 116.4.
		double earthLonFrac = earthLon / 3686400.0D;
		double earthLatFrac = earthLat / 3686400.0D;
		if (earthLonFrac >= 72.004D && earthLonFrac <= 137.8347D && earthLatFrac >= 0.8293D && earthLatFrac <= 55.8271D) {
			// 对正常范围内的值进行处理
			if (state == 0) {
				ShiftedCoord raw = new ShiftedCoord();
				raw.longitude = earthLon;
				raw.latitude = earthLat;
				return raw;
			}
			// Offsets are measured from 105°E, 35°N, so 116.4°E, 39.9°N gives 11.4 and 4.9. The
			// value from transformLat feeds deltaLon, and the value from transformLon feeds
			// deltaLat.
			double deltaDiffLon = earthLonFrac - 105.0D;
			double deltaDiffLat = earthLatFrac - 35.0D;
			double latOffset = transformLat(deltaDiffLon, deltaDiffLat);
			double lonOffset = transformLon(deltaDiffLon, deltaDiffLat);
			
			// The (int) cast truncates toward zero, so each result can lose up to one unit, about
			// 2.7e-7 degree.
			int marsLon = (int) ((earthLonFrac + deltaLon(earthLatFrac, latOffset)) * 3686400.0D);
			int marsLat = (int) ((earthLatFrac + deltaLat(earthLatFrac, lonOffset)) * 3686400.0D);
			ShiftedCoord mars = new ShiftedCoord();
			mars.longitude = marsLon;
			mars.latitude = marsLat;
			return mars;
		} else {
			// Out-of-range input yields the default (0, 0), which transformLocation then writes
			// into the location.
			return new ShiftedCoord();
		}
	}
	
	
	// 用泰勒级数近似计算正弦
	private double sin(double angle) {
		boolean isNegative = false;
		if (angle < 0.0D) {
			isNegative = true;
			angle = -angle;
		}

		// Strips whole turns to bring the angle into [0, 2π). It then folds the angle into [0, π],
		// flipping the sign, since sin(x + π) = -sin(x).
		angle -= (int)(angle / 6.28318530717959D) * 6.28318530717959D;
		if (angle > 3.1415926535897931D) {
			angle -= 3.1415926535897931D;
			isNegative = !isNegative;
		}
		double square = angle * angle;
		double pow3 = square * angle;
		double pow5 = pow3 * square;
		double pow7 = pow5 * square;
		double pow9 = square * pow7;
		// Taylor series through the x^11 term. The error stays below the next term, which is about
		// 5e-4 at the upper end of π.
		double results = angle - 0.166666666666667D * pow3 + 0.00833333333333333D * pow5 - 0.000198412698412698D * pow7 + 2.75573192239859E-06D * pow9 - 2.50521083854417E-08D * (square * pow9);
		if (isNegative) results = -results;
		return results;
		
	}
	
	private double transformLat(double longitudeOffset, double latitudeOffset) {
		// sqrt(sqrt(x*x)) equals the square root of |x|. The sine pairs have periods of 1/3, 1, 2,
		// 6, 24 and 60 in the offset, and each pair is scaled by 0.6667.
		double results = (300.0D + 1.0D * longitudeOffset + 2.0D * latitudeOffset + 0.1D * longitudeOffset * longitudeOffset + 0.1D * longitudeOffset * latitudeOffset + 0.1D * Math.sqrt(Math.sqrt(longitudeOffset * longitudeOffset))) + (20.0D * sin(18.849555921538762D * longitudeOffset) + 20.0D * sin(6.283185307179588D * longitudeOffset)) * 0.6667D + (20D * sin(3.141592653589794D * longitudeOffset) + 40D * sin(1.047197551196598D * longitudeOffset)) * 0.6667D + (150D * sin(0.2617993877991495D * longitudeOffset) + 300D * sin(0.1047197551196598D * longitudeOffset)) * 0.6667D;
		return results;
	}
	
	private double transformLon(double longitudeOffset, double latitudeOffset) {
		double results = -100D + 2.0D * longitudeOffset + 3D * latitudeOffset + 0.2D * latitudeOffset * latitudeOffset + 0.10000000000000001D * longitudeOffset * latitudeOffset + 0.2D * Math.sqrt(Math.sqrt(longitudeOffset * longitudeOffset)) + (20D * sin(18.849555921538762D * longitudeOffset) + 20D * sin(6.283185307179588D * longitudeOffset)) * 0.6667D + (20D * sin(3.141592653589794D * latitudeOffset) + 40D * sin(1.047197551196598D * latitudeOffset)) * 0.6667D + (160D * sin(0.2617993877991495D * latitudeOffset) + 320D * sin(0.1047197551196598D * latitudeOffset)) * 0.6667D;
		return results;
	}


	/**
	 * Converts degrees to units of 1/3686400 degree (3600 × 1024), truncating toward zero. For
	 * example, 39.9 becomes 147087360.
	 */
	private int toScaledInt(double x) {
		return (int) (x * 3600.0D * 1024.0D);
	}

	private double deltaLon(double marsLatitude, double lonOffset) {
		double sinMars = sin(marsLatitude * 0.0174532925199433D);
		double sinMarsH = sinMars * 0.00669342D * sinMars;
		double root = Math.sqrt(1.0D - sinMarsH);
		// N·cos(lat)·π is half the length of the parallel, where N is the prime-vertical radius
		// using e² = 0.00669342. So 180·offset divided by it gives degrees of longitude.
		double parallelLength = 6378245D / root * Math.cos(marsLatitude * 0.0174532925199433D) * 3.1415926D;
		return 180D * lonOffset / parallelLength;
	}

	private double deltaLat(double marsLatitude, double latOffset) {
		double sinLat = sin(marsLatitude * 0.0174532925199433D);
		double sinH = 0.00669342D * sinLat * sin(0.0174532925199433D * marsLatitude);
		double factor = 1.0D - sinH;
		// factor·sqrt(factor) is (1 − e²sin²φ)^1.5, which gives the meridian radius of curvature.
		// Dividing offset·180 by it times π yields degrees of latitude.
		double meridianRadius = 6378245D * (1.0D - 0.00669342D) / (factor * Math.sqrt(factor));
		return latOffset * 180D / (meridianRadius * 3.1415926D);
	}

	/**
	 * Mutates the passed Location and returns that same object.
	 */
	public Location transformLocation(Location location) {
		initState = 0;

		int earthLon = toScaledInt(location.getLongitude());
		int earthLat = toScaledInt(location.getLatitude());
		// Always true here, because initState was just reset. This first call's result is
		// discarded, and setting initState to 1 makes the next call apply the offset.
		if (initState == 0) {
			transform(initState, earthLon, earthLat);
			initState = 1;
		}
		ShiftedCoord mars = transform(initState, earthLon, earthLat);
		double newLon = (double) mars.longitude / 3686400D;
		double newLat = (double) mars.latitude / 3686400D;
		location.setLatitude(newLat);
		location.setLongitude(newLon);
		return location;
	}
	
	
	
}
