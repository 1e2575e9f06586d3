/*
 * Copies the first three sensor values and stamps them with the wall-clock time in milliseconds.
 */
package cn.ralravex.joke.util;

class SensorSnapshot {

	float values[];
	long timestamp;

	public SensorSnapshot(float[] sample) {
		values = new float[3];
		timestamp = System.currentTimeMillis();
		for (int i = 0; i < 3; i++)
			values[i] = sample[i];

	}
}
