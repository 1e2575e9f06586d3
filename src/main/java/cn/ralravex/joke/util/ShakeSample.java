/*
 * Movement between two snapshots: the square root of the axis-weighted sum of squared differences.
 * Moving x from 0 to 3 with y and z unchanged gives 3.
 */
package cn.ralravex.joke.util;

class ShakeSample {
	SensorSnapshot start;
	SensorSnapshot end;
	float distance;

	public ShakeSample(SensorSnapshot start, SensorSnapshot end) {
		this.start = start;
		this.end = end;
		float distance = 0.0F;
		for (int i = 0; i < 3; i++)
			distance += (start.values[i] - end.values[i])
					* (start.values[i] - end.values[i])
					* ShakeDetector.axisWeights[i];

		this.distance = (float) Math.sqrt(distance);
	}
}
