/*
 * Shows and edits the lamp's two timers through a bound Bluetooth service. onCreate registers
 * broadRe and binds DeviceControlActivity. Once the service connects it is asked to read, and
 * read_time copies the answer into the cached open and close bytes and the views. Each switch
 * sends one frame built from its timer's cached mask, hour and minute plus the new on/off flag. A
 * row tap hands the shown values to AlarmTime, and onActivityResult writes the chosen time back
 * into the cache. Until a record or a result arrives the cache holds zeros, so a switch then sends
 * mask 0 at 00:00.
 */
package com.ss.ebp.group;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.applicationn.Applicationsc;
import com.melsarel.AlarmTime;
import com.melsarel.R;
import com.melsarel.Util.SwitchView;
import com.melsarel.bluetooth.DeviceControlActivity;
import com.ss.ebp.utils.LinearTitle_Util;

/**
 * The Bluetooth lamp's timers (SettingFragment's timer row). Once bound to DeviceControlActivity
 * it reads the lamp's 10-byte timer record, which comes back as DATA_AVAILABLE: open weekday
 * mask (bit 0 Monday … bit 6 Sunday), hour, minute, on/off, music, then the same five for the
 * close timer. A row opens AlarmTime (which sends the new timer itself); a switch sends
 * 45 58 43 08 06 02 mask hh mm on/off 00 to every lamp.
 */
public class Timer extends Activity {
	private static final int timer1 = 1;// AlarmTime "timer": the open timer
	private static final int timer2 = 0;// the close timer
	/**
	 * Indexed by mask bit: entry i names the day of bit i, so bit 0 is lamp_Monday and bit 6 is
	 * lamp_Sunday. weekText relies on this order.
	 */
	private static final int[] WEEK_NAMES = { R.string.lamp_Monday, R.string.lamp_Tuesday, R.string.lamp_Wednesday,
			R.string.lamp_Thursday, R.string.lamp_Friday, R.string.lamp_Saturday, R.string.lamp_Sunday };

	private LinearLayout linear_title_timer;
	private TextView open_hour, open_minute, open_week, close_hour, close_minute, close_week;
	private SwitchView openSwitchButton, closeSwitchButton;
	/**
	 * Null until onServiceConnected and again after onServiceDisconnected; sendCode drops frames
	 * while it is null.
	 */
	private DeviceControlActivity activityservice;
	/**
	 * Always 0 here. It is the fallback mask when the weekbyte_back extra is missing, and the
	 * weekbyte handed to AlarmTime.
	 */
	private byte defaultbyte = 0;
	/**
	 * Cached open timer: week mask, hour, minute and on/off flag. read_time or onActivityResult
	 * fills it, and the open switch resends it.
	 */
	private byte openclockbyte, openclock_hour, openclock_min, openclock_openclose;
	/**
	 * The same four values for the close timer, read from record bytes 5..8 and resent by the
	 * close switch.
	 */
	private byte closeclockbyte, closeclock_hour, closeclock_min, closeclock_openclose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timer);
		Applicationsc.addActivity(this);
		// Registered before the bind, so it is already in place when the read started in
		// onServiceConnected answers; onDestroy unregisters it.
		registerReceiver(broadRe, new IntentFilter("com.example.bluetooth.le.ACTION_DATA_AVAILABLE"));
		// The connection callback comes later on the main thread, so activityservice is still null
		// when onCreate returns.
		bindService(new Intent(this, DeviceControlActivity.class), mServiceConnection, Context.BIND_AUTO_CREATE);
		findview();
		LinearTitle_Util.set_lineartitle(linear_title_timer, this);
	}

	private void findview() {
		linear_title_timer = (LinearLayout) findViewById(R.id.linear_title_timer);
		findViewById(R.id.timer_back).setOnClickListener(new ClockOnclickListener());
		findViewById(R.id.timer_open).setOnClickListener(new ClockOnclickListener());
		findViewById(R.id.timer_close).setOnClickListener(new ClockOnclickListener());
		open_hour = (TextView) findViewById(R.id.timer_open_hour);
		open_minute = (TextView) findViewById(R.id.timer_open_minute);
		open_week = (TextView) findViewById(R.id.timer_open_week);
		close_hour = (TextView) findViewById(R.id.timer_close_hour);
		close_minute = (TextView) findViewById(R.id.timer_close_minute);
		close_week = (TextView) findViewById(R.id.timer_close_week);

		openSwitchButton = (SwitchView) findViewById(R.id.open_switch);
		openSwitchButton.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
			@Override
			public void toggleToOn(View view) {
				// The flag is stored before sending so the cache matches what the lamp was told;
				// mask, hour and minute go out unchanged from the cache.
				openclock_openclose = 1;
				sendSwitch(openclockbyte, openclock_hour, openclock_min, openclock_openclose);
				// toggleSwitch only redraws the switch in its new state, the same call read_time
				// uses to show a state without sending.
				openSwitchButton.toggleSwitch(true);
			}

			@Override
			public void toggleToOff(View view) {
				openclock_openclose = 0;
				sendSwitch(openclockbyte, openclock_hour, openclock_min, openclock_openclose);
				openSwitchButton.toggleSwitch(false);
			}
		});
		closeSwitchButton = (SwitchView) findViewById(R.id.close_switch);
		closeSwitchButton.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
			@Override
			public void toggleToOn(View view) {
				closeclock_openclose = 1;
				sendSwitch(closeclockbyte, closeclock_hour, closeclock_min, closeclock_openclose);
				closeSwitchButton.toggleSwitch(true);
			}

			@Override
			public void toggleToOff(View view) {
				closeclock_openclose = 0;
				sendSwitch(closeclockbyte, closeclock_hour, closeclock_min, closeclock_openclose);
				closeSwitchButton.toggleSwitch(false);
			}
		});
	}

	/** The lamp's switch frame for one timer: week mask, hour, minute, on/off. */
	private void sendSwitch(byte week, byte hour, byte minute, byte onoff) {
		// Eleven bytes in all. Example: mask 0x1F (Monday to Friday), 07:30, on gives 45 58 43 08
		// 06 02 1F 07 1E 01 00.
		sendCode(new byte[] { 'E', 'X', 'C', 0x08, 0x06, 0x02, week, hour, minute, onoff, 0 });
	}

	/**
	 * Shows the lamp's record. The switches are only redrawn (toggleSwitch), so showing them sends
	 * nothing back.
	 */
	private void read_time(byte[] data) {
		// Bytes 4 and 9 (music) are skipped. The highest index read is 8, within the 10 bytes the
		// receiver requires.
		openclockbyte = data[0];
		openclock_hour = data[1];
		openclock_min = data[2];
		openclock_openclose = data[3];
		show(open_hour, open_minute, open_week, data[0], data[1], data[2]);
		// Any non-zero byte counts as on.
		openSwitchButton.toggleSwitch(data[3] != 0);
		closeclockbyte = data[5];
		closeclock_hour = data[6];
		closeclock_min = data[7];
		closeclock_openclose = data[8];
		show(close_hour, close_minute, close_week, data[5], data[6], data[7]);
		closeSwitchButton.toggleSwitch(data[8] != 0);
	}

	private void show(TextView hour, TextView minute, TextView week, byte mask, int h, int m) {
		// & 0xff reads the byte unsigned, so -1 shows as 255. %02d pads 7 to 07, text that
		// openAlarmTime later parses back.
		hour.setText(String.format("%02d", h & 0xff));
		minute.setText(String.format("%02d", m & 0xff));
		week.setText(weekText(mask));
	}

	/** The days of mask bits 0..6 joined with "、", as AlarmTime writes them; set_week for none. */
	private String weekText(byte mask) {
		StringBuffer weeks = new StringBuffer();
		for (int i = 0; i < 7; i++) {
			// Example: mask 0x41 sets bits 0 and 6 and gives the lamp_Monday and lamp_Sunday
			// strings joined by the separator. Bit 7 is never tested.
			if ((mask & (0x01 << i)) != 0) {
				if (weeks.length() > 0)
					weeks.append("、");
				weeks.append(getString(WEEK_NAMES[i]));
			}
		}
		return weeks.length() > 0 ? weeks.toString() : getString(R.string.set_week);
	}

	/** The lamp's answer to the read; the battery's 2-byte notifications on the same action are not timers. */
	private final BroadcastReceiver broadRe = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Intents without this extra, or with fewer than 10 bytes, are ignored.
			byte[] data = intent.getByteArrayExtra("battery_byte");
			if (data != null && data.length >= 10) {
				read_time(data);
			}
		}
	};

	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast requires the service's onBind to return DeviceControlActivity.LocalBinder;
			// any other binder throws ClassCastException here.
			activityservice = ((DeviceControlActivity.LocalBinder) service).getService();
			// The record this read produces comes back later as a broadcast to broadRe, not as a
			// return value.
			activityservice.startControlReceiver_readuuid(true);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			activityservice = null;
		}
	};

	/**
	 * Frames sent before the service connects, or after it disconnects, are dropped without any
	 * error.
	 */
	public void sendCode(byte[] data) {
		if (activityservice != null) {
			activityservice.SendDataAll(data);
		}
	}

	/** AlarmTime's answer (result 15): its frame already switched that timer on. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 15 is the result AlarmTime sets. Any other result code leaves the cache and the views as
		// they were.
		if (resultCode == 15) {
			int hour = data.getIntExtra("Hour", 0);
			int minute = data.getIntExtra("Minute", 0);
			// Timer 1 is the open timer. Any other value, including the default 0 when the extra
			// is missing, updates the close timer.
			if (data.getIntExtra("Timer", 0) == timer1) {
				openclockbyte = data.getByteExtra("weekbyte_back", defaultbyte);
				// The cast keeps the low 8 bits, which is enough for hours 0..23 and minutes
				// 0..59; show is given the int values.
				openclock_hour = (byte) hour;
				openclock_min = (byte) minute;
				// Cached as 1 so a later toggle of this switch resends the new time with a
				// matching flag.
				openclock_openclose = 1;
				show(open_hour, open_minute, open_week, openclockbyte, hour, minute);
				openSwitchButton.toggleSwitch(true);
			} else {
				closeclockbyte = data.getByteExtra("weekbyte_back", defaultbyte);
				closeclock_hour = (byte) hour;
				closeclock_min = (byte) minute;
				closeclock_openclose = 1;
				show(close_hour, close_minute, close_week, closeclockbyte, hour, minute);
				closeSwitchButton.toggleSwitch(true);
			}
		}
	}

	private class ClockOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// timer_back finishes the activity; the two rows differ only in the timer number and
			// the views they hand over.
			switch (v.getId()) {
			case R.id.timer_back:
				finish();
				break;
			case R.id.timer_open:
				openAlarmTime(timer1, open_hour, open_minute, open_week);
				break;
			case R.id.timer_close:
				openAlarmTime(timer2, close_hour, close_minute, close_week);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Integer.parseInt needs plain digits in the hour and minute views, as show writes them, or it
	 * throws NumberFormatException. timerWeek carries the displayed day names.
	 */
	private void openAlarmTime(int timer, TextView hour, TextView minute, TextView week) {
		Intent intent = new Intent(Timer.this, AlarmTime.class);
		intent.putExtra("timer", timer);
		intent.putExtra("timerHour", Integer.parseInt(hour.getText().toString()));
		intent.putExtra("timerMinute", Integer.parseInt(minute.getText().toString()));
		intent.putExtra("timerWeek", week.getText().toString());
		intent.putExtra("weekbyte", defaultbyte);
		// onActivityResult checks only the result code, never this request code.
		startActivityForResult(intent, 15);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes both onCreate registrations; a receiver or binding left in place would outlive
		// the destroyed activity.
		unregisterReceiver(broadRe);
		unbindService(mServiceConnection);
	}
}
