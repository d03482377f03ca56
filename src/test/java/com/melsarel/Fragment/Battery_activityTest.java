package com.melsarel.Fragment;

import static com.melsarel.bluetooth.LampHub.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.melsarel.R;
import com.melsarel.standin.BleLampStandIn;
import com.melsarel.utill.GlobalVariable;
import com.ss.ebp.controlfragment.Control_MainActivity;
import com.ss.ebp.controlfragment.Control_MainActivityTest;
import com.ss.ebp.sqlite.Entity.Device_Light;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Battery_activityTest {
	private static final String MAC = "AA:BB:CC:00:00:01";

	/** The control screen of a Bluetooth lamp, its settings page, the battery row. */
	@Test
	public void showsTheNotifiedLevelAndFollowsNewOnes() {
		GlobalVariable.blue_one_data = null;
		System.setProperty("robolectric.bindRealServices", "true");
		Application app = RuntimeEnvironment.getApplication();
		BleLampStandIn.Lamp lamp = new BleLampStandIn(app).addLamp(MAC, "Desk lamp");
		Device_Light light = new Device_Light(); // as the scan stores a Bluetooth lamp
		light.setDevice_type("exc_bluetooth");
		light.setBlue_mac(MAC);
		Bundle extras = new Bundle();
		extras.putSerializable("device_light", light);
		ActivityController<Control_MainActivity> screen = Robolectric.buildActivity(Control_MainActivity.class,
				new Intent(app, Control_MainActivity.class).putExtras(extras)).setup();
		try {
			idle();
			Control_MainActivityTest.openSettings(screen.get());
			screen.get().findViewById(R.id.linearlayout_battery).performClick();
			idle();
			lamp.setBattery(55, false);
			idle();
			Intent battery = shadowOf(screen.get()).getNextStartedActivity();
			TextView number = (TextView) Robolectric.buildActivity(Battery_activity.class, battery).setup().get()
					.findViewById(R.id.battery_number);
			assertEquals("55%", number.getText().toString());

			lamp.setBattery(8, true);
			idle();
			assertEquals("8%", number.getText().toString());
		} finally {
			screen.pause().stop().destroy();
			System.clearProperty("robolectric.bindRealServices");
		}
	}
}
