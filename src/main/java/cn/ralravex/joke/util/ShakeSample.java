package cn.ralravex.joke.util;

class ShakeSample {
	final ShakeDetector owner;
	SensorSnapshot start;
	SensorSnapshot end;
	float distance;

	public ShakeSample(ShakeDetector shakeDetector, SensorSnapshot snapshot, SensorSnapshot sensorSnapshot) {
		owner = shakeDetector;
		start = snapshot;
		end = sensorSnapshot;
		float distance = 0.0F;
		for (int i = 0; i < 3; i++)
			distance += (start.values[i] - end.values[i])
					* (start.values[i] - end.values[i])
					* ShakeDetector.axisWeights[i];

		this.distance = (float) Math.sqrt(distance);
	}
}
