package cn.ralravex.joke.util;

class SensorSnapshot {

	final ShakeDetector owner;
	float values[];
	long timestamp;

	public SensorSnapshot(ShakeDetector shakeDetector, float[] sample) {
		owner = shakeDetector;
		values = new float[3];
		timestamp = System.currentTimeMillis();
		for (int i = 0; i < 3; i++)
			values[i] = sample[i];

	}
}
