/*
 * Checks the Bluetooth Timer screen against a LampHub: a timer frame sent through the hub's
 * service before the screen is built fills the open row, and tapping close_switch sends a frame to
 * the first lamp. idle() after each step runs the posted work before anything is read.
 */
package com.ss.ebp.group;

import static com.melsarel.bluetooth.LampHub.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.melsarel.R;
import com.melsarel.bluetooth.LampHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {

	private static String text(Timer timer, int id) {
		return ((TextView) timer.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheLampsTimersAndSendsTheSwitchFrame() {
		LampHub hub = new LampHub("AA:BB:CC:00:00:01");
		try {
			// The lamp's open timer: Monday and Wednesday at 06:45, on.
			hub.service.SendDataAll(new byte[] { 0x45, 0x58, 0x43, 0x08, 0x06, 0x02, (byte) 0x85, 6, 45, 1, 0 });
			idle();
			// Built only after the frame is stored, so setup shows the lamp's timers.
			ActivityController<Timer> controller = Robolectric.buildActivity(Timer.class).setup();
			Timer timer = controller.get();
			idle();
			assertEquals("06", text(timer, R.id.timer_open_hour));
			assertEquals("45", text(timer, R.id.timer_open_minute));
			assertEquals("Monday、Wednesday", text(timer, R.id.timer_open_week));
			// The close timer was never set, so its row shows the set_week prompt.
			assertEquals(timer.getString(R.string.set_week), text(timer, R.id.timer_close_week));

			timer.findViewById(R.id.close_switch).performClick();
			idle();
			assertArrayEquals(new byte[] { 0x45, 0x58, 0x43, 0x08, 0x06, 0x02, 0, 0, 0, 1, 0 }, hub.lamps[0].lastFrame());
			// Besides the frame sent, the lamp's stored timers must change.
			assertEquals(1, hub.lamps[0].timers()[8]);
			controller.destroy();
		} finally {
			// Closing in finally releases the hub even when an assertion fails.
			hub.close();
		}
	}
}
