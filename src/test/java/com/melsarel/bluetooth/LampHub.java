package com.melsarel.bluetooth;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.melsarel.standin.BleLampStandIn;

import org.robolectric.RuntimeEnvironment;

/**
 * Test support: stand-in lamps in range and DeviceControlActivity bound (real bound services, as
 * on a phone) with their MACs in extras "0", "1", …; close() unbinds, which ends the services.
 */
public class LampHub implements ServiceConnection {
	public final BleLampStandIn.Lamp[] lamps;
	public DeviceControlActivity service;

	public LampHub(String... macs) {
		System.setProperty("robolectric.bindRealServices", "true");
		Context app = RuntimeEnvironment.getApplication();
		BleLampStandIn standIn = new BleLampStandIn(app);
		lamps = new BleLampStandIn.Lamp[macs.length];
		Intent intent = new Intent(app, DeviceControlActivity.class);
		for (int i = 0; i < macs.length; i++) {
			lamps[i] = standIn.addLamp(macs[i], "Lamp " + i);
			intent.putExtra(String.valueOf(i), macs[i]);
		}
		app.bindService(intent, this, Context.BIND_AUTO_CREATE);
		idle();
	}

	/** Runs what the main looper holds, including what that posts. */
	public static void idle() {
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public void close() {
		RuntimeEnvironment.getApplication().unbindService(this);
		idle();
		System.clearProperty("robolectric.bindRealServices");
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		service = ((DeviceControlActivity.LocalBinder) binder).getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
