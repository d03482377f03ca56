package com.melsarel.Fragment;

import static com.melsarel.bluetooth.LampHub.idle;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.melsarel.R;
import com.melsarel.bluetooth.LampHub;
import com.melsarel.utill.GlobalVariable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Battery_activityTest {

	@Test
	public void showsTheNotifiedLevelAndFollowsNewOnes() {
		GlobalVariable.blue_one_data = null;
		LampHub hub = new LampHub("AA:BB:CC:00:00:01");
		try {
			hub.service.startControlReceiver(true);
			idle();
			hub.lamps[0].setBattery(55, false);
			idle();
			Battery_activity activity = Robolectric.setupActivity(Battery_activity.class);
			TextView number = (TextView) activity.findViewById(R.id.battery_number);
			assertEquals("55%", number.getText().toString());

			hub.lamps[0].setBattery(8, true);
			idle();
			assertEquals("8%", number.getText().toString());
		} finally {
			hub.close();
		}
	}
}
