/*
 * Drives AlarmTime under Robolectric. Each test opens the screen with a timer's extras and checks
 * the wheels and weekday boxes it shows. It then presses OK and checks the frame that reaches the
 * hub's first lamp, plus the result handed back. A fresh LampHub is made before each test, and
 * every screen opened is destroyed after the test, before the hub is closed.
 */
package com.melsarel;

import static com.melsarel.bluetooth.LampHub.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.melsarel.bluetooth.LampHub;
import com.melsarel.time_view.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmTimeTest {
	private LampHub hub;
	/**
	 * Every controller open() built, so unbind() can destroy them all; one test opens two screens.
	 */
	private final List<ActivityController<AlarmTime>> opened = new ArrayList<ActivityController<AlarmTime>>();

	@Before
	public void lamp() {
		hub = new LampHub("AA:BB:CC:00:00:01");
	}

	@After
	public void unbind() {
		// The screens go first, while the hub they were opened against is still open.
		for (ActivityController<AlarmTime> controller : opened) {
			controller.destroy();
		}
		hub.close();
	}

	private ActivityController<AlarmTime> open(int timer, int hour, int minute, String week) {
		// The extras AlarmTime reads at start. weekbyte is 0 in every call, yet the masks asserted
		// below carry the days, so they follow the week text and the boxes.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmTime.class)
				.putExtra("timer", timer).putExtra("timerHour", hour).putExtra("timerMinute", minute)
				.putExtra("timerWeek", week).putExtra("weekbyte", (byte) 0);
		ActivityController<AlarmTime> controller = Robolectric.buildActivity(AlarmTime.class, intent).setup();
		opened.add(controller);
		// Lets pending work finish before the caller reads the screen.
		idle();
		return controller;
	}

	@Test
	public void okSendsTheTimerFrameAndReturnsTheChoice() {
		// The week text, joined with 、, checks the Monday and Friday boxes and leaves Tuesday
		// clear.
		AlarmTime activity = open(1, 7, 30, "Monday、Friday").get();
		assertEquals(7, ((WheelView) activity.findViewById(R.id.hour)).getCurrentItem());
		assertEquals(30, ((WheelView) activity.findViewById(R.id.mins)).getCurrentItem());
		assertTrue(((CheckBox) activity.findViewById(R.id.checkbox_monday)).isChecked());
		assertFalse(((CheckBox) activity.findViewById(R.id.checkbox_tuesday)).isChecked());
		assertTrue(((CheckBox) activity.findViewById(R.id.checkbox_friday)).isChecked());

		activity.findViewById(R.id.alarmtime_OK).performClick();
		idle();
		// Worked mask: 0x91 has bits 7, 4 and 0 set, that is timer open, Friday (day 4) and Monday
		// (day 0). Bytes 7 and 8 are the hour and minute, 7 and 30.
		assertArrayEquals(new byte[] { 0x45, 0x58, 0x43, 0x08, 0x06, 0x02, (byte) 0x91, 7, 30, 1, 0 },
				hub.lamps[0].lastFrame());
		assertTrue(activity.isFinishing());
		// OK finishes with result code 15 and hands the choice back under other keys (Timer, Hour,
		// Minute, Week, weekbyte_back), the mask included.
		assertEquals(15, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(1, result.getIntExtra("Timer", -1));
		assertEquals(7, result.getIntExtra("Hour", -1));
		assertEquals(30, result.getIntExtra("Minute", -1));
		assertEquals("Monday、Friday", result.getStringExtra("Week"));
		assertEquals((byte) 0x91, result.getByteExtra("weekbyte_back", (byte) 0));
	}

	/** Bit i of the mask is day i from Monday; bit 7 marks the open timer; no day gives set_week. */
	@Test
	public void weekdayMask() {
		// Closed timer and empty week text, so no box starts checked and only the two set below
		// count.
		AlarmTime close = open(0, 22, 5, "").get();
		((CheckBox) close.findViewById(R.id.checkbox_tuesday)).setChecked(true);
		((CheckBox) close.findViewById(R.id.checkbox_sunday)).setChecked(true);
		close.findViewById(R.id.alarmtime_OK).performClick();
		idle();
		// 0x42 has bits 6 and 1 set, Sunday and Tuesday, with bit 7 clear because timer is 0. The
		// returned Week lists the days Monday first.
		assertArrayEquals(new byte[] { 0x45, 0x58, 0x43, 0x08, 0x06, 0x02, 0x42, 22, 5, 1, 0 }, hub.lamps[0].lastFrame());
		assertEquals("Tuesday、Sunday", shadowOf(close).getResultIntent().getStringExtra("Week"));

		// A null week text and no box checked: only the open-timer bit stays, and the returned
		// Week falls back to the set_week string.
		AlarmTime open = open(1, 0, 0, null).get();
		open.findViewById(R.id.alarmtime_OK).performClick();
		idle();
		assertEquals((byte) 0x80, hub.lamps[0].lastFrame()[6]);
		assertEquals(open.getString(R.string.set_week), shadowOf(open).getResultIntent().getStringExtra("Week"));
	}
}
