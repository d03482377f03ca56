package com.ss.ebp.controlfragment;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melsarel.R;
import com.ss.ebp.utils.Activity_Send_Util;
import com.ss.ebp.utils.LinearTitle_Util;

import java.util.Random;

/**
 * Shake the phone to change the lamp colour. While the screen is shown it listens to the
 * accelerometer; an acceleration past SHAKE_THRESHOLD on any axis shakes the picture (anim shake)
 * and sends a new random colour through Activity_Send_Util.send_wifi_color_rgb, as
 * SoundMainActivity sends its colours. One shake sends once: readings within SHAKE_GAP_MS of the
 * last shake are ignored. The back row closes the screen.
 */
public class ShakeActivity extends Activity implements SensorEventListener {
	private static final float SHAKE_THRESHOLD = 15f;
	private static final long SHAKE_GAP_MS = 1000;
	private SensorManager sensorManager;
	private ImageView shakeBg;
	private LinearLayout back_linearshakeactivity;
	private LinearLayout shake_title_bar;
	private long lastShake = -SHAKE_GAP_MS;
	private Random random = new Random();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shake_activity);
		shake_title_bar = (LinearLayout) findViewById(R.id.shake_title_bar);
		LinearTitle_Util.set_lineartitle(shake_title_bar, ShakeActivity.this);
		shakeBg = (ImageView) findViewById(R.id.shakeBg);
		back_linearshakeactivity = (LinearLayout) findViewById(R.id.back_linearshakeactivity);
		back_linearshakeactivity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		sensorManager.unregisterListener(this);
		super.onPause();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = Math.abs(event.values[0]);
		float y = Math.abs(event.values[1]);
		float z = Math.abs(event.values[2]);
		long now = SystemClock.uptimeMillis();
		if ((x > SHAKE_THRESHOLD || y > SHAKE_THRESHOLD || z > SHAKE_THRESHOLD)
				&& now - lastShake >= SHAKE_GAP_MS) {
			lastShake = now;
			shakeBg.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
			Activity_Send_Util.send_wifi_color_rgb(random.nextInt(256),
					random.nextInt(256), random.nextInt(256));
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
