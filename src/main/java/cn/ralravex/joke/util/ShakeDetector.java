/*
 * Detects shakes from accelerometer events. Each pair of consecutive SensorSnapshots becomes a
 * ShakeSample, and samples older than 500 ms are dropped. No more than once per 100 ms, the
 * variance of their distances is tested; a hit notifies the listener and starts a cooldown. The
 * main-thread handler posts this object, and its run clears the cooldown flag.
 */
package cn.ralravex.joke.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ShakeDetector implements SensorEventListener, Runnable {
	/**
	 * Weights for the squared axis differences: x counts fully, while y and z count one tenth.
	 */
	static final float[] axisWeights = new float[] { 1.0F, 0.1F, 0.1F };
	private ShakeListener listener;
	private SensorManager sensorManager;
	/**
	 * True while a cooldown is pending, and onSensorChanged drops events while it is set.
	 */
	private boolean cooldown = false;
	private long lastCheckTime;
	private long lastShakeTime;
	private SensorSnapshot lastSample;
	/**
	 * Holds ShakeSample entries, oldest first, because they are appended in arrival order.
	 */
	private LinkedList samples;
	private Handler handler;
	private Context context;

	public ShakeDetector(Context context, ShakeListener shakeListener) {
		samples = new LinkedList();
		this.context = context.getApplicationContext();
		sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
		handler = new Handler(this.context.getMainLooper());
		listener = shakeListener;
	}

	/**
	 * Sample variance with an n-1 divisor, and 0 for fewer than two values. Distances 1 and 3 give
	 * mean 2 and variance (1 + 1) / 1 = 2.
	 */
	private double computeVariance(List<Double> doubles) {
		double var = 0.0D;
		int num = doubles.size();
		if (num > 1) {
			double mean = computeMean(doubles);
			double diff = 0.0D;
			for (double d : doubles) {
				diff += (d - mean) * (d - mean);
			}
			var = diff / (double)(num - 1);
		}
		return var;
	}

	private void startCooldown(long cooldown) {
		this.cooldown = true;
		handler.postDelayed(this, cooldown);
	}

	private double computeMean(List<Double> list) {
		double mean = 0.0D;
		int num = list.size();
		if (num != 0) {
			double sum = 0.0D;
			for (double value : list) {
				sum += value;
			}

			mean = sum / (double) num;
		}
		return mean;
	}

	private void pruneSamples() {
		// Forgets the last snapshot and drops head samples whose start is older than 500 ms,
		// stopping at the first newer one.
		long thresholdForShake = System.currentTimeMillis() - 500L;
		if (lastSample != null && lastSample.timestamp < thresholdForShake)
			lastSample = null;
		if (!samples.isEmpty()) {
			for (ShakeSample sample = (ShakeSample) samples.getFirst(); sample.start.timestamp < thresholdForShake;) {
				samples.removeFirst();
				if (samples.isEmpty())
					break;
				sample = (ShakeSample) samples.getFirst();
			}

		}
	}

	private boolean isShaking() {
		boolean flag = false;
		int size = samples.size();
		// Fewer samples need a higher spread. With 2 to 4 samples the variance must exceed 15;
		// with 5 or more it must exceed 10.
		if (size < 2) {
			flag = false;
		} else {
			double variance = currentVariance();
			if (size < 5 && variance > 15) {
				flag = true;
			} else if (size >= 5 && variance > 10) {
				flag = true;
			}
		}
		return flag;
	}

	private double currentVariance() {
		List<Double> list = new ArrayList();
		for (Object sample : samples) {
			list.add((double) ((ShakeSample) sample).distance);
		}
		return computeVariance(list);
	}

	private void notifyShake() {
		listener.onShake();
	}

	public void start() {
		if (sensorManager == null)
			return;
		// Unregisters first, so calling start again does not add a second registration.
		stop();
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
		// If a shake happened in the last 2 s, the 2 s cooldown starts again; otherwise readings
		// are skipped for 500 ms.
		if (System.currentTimeMillis() - lastShakeTime <= 2000L)
			startCooldown(2000L);
		else
			startCooldown(500L);
	}

	public void onSample(float[] sample) {
		if (sample == null || sample.length < 3)
			return;
		SensorSnapshot sensorSnapshot = new SensorSnapshot(sample);
		// The first snapshot after a gap has no predecessor, so it only becomes lastSample.
		if (lastSample != null)
			samples.add(new ShakeSample(lastSample, sensorSnapshot));
		lastSample = sensorSnapshot;
		pruneSamples();
		long timestamp = System.currentTimeMillis();
		// lastCheckTime is updated whether or not a shake was found.
		if (timestamp - lastCheckTime >= 100L) {
			if (isShaking()) {
				lastShakeTime = timestamp;
				startCooldown(2000L);
				notifyShake();
			}
			lastCheckTime = timestamp;
		}
	}

	public void stop() {
		try {
			if (sensorManager != null)
				sensorManager.unregisterListener(this);

		} catch (Exception exception) {
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent se) {
		if (!cooldown) {
			onSample(se.values);
			return;
		}
	}

	public void run() {
		cooldown = false;
	}
}
