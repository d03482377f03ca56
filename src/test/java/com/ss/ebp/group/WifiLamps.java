package com.ss.ebp.group;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.widget.CheckBox;

import com.melsarel.AlarmTime;
import com.melsarel.Phone;
import com.melsarel.R;
import com.melsarel.bluetooth.DeviceControlActivity;
import com.melsarel.standin.WifiLampStandIn;
import com.melsarel.time_view.WheelView;
import com.ss.ebp.sqlite.Entity.Device_Light;
import com.ss.ebp.sqlite.Sqlite_Biz;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Test support for the timer screens: two Wi-Fi lamp stand-ins (127.0.0.1 and 127.0.0.2) with their
 * light_list rows, AlarmTime's bound lamp service (no Bluetooth lamps in range), and a user's timer pick.
 */
public class WifiLamps implements AutoCloseable {
	public final WifiLampStandIn a, b;
	public final Phone phone = new Phone();

	public WifiLamps() throws Exception {
		System.setProperty("melsarel.lamp.address", "127.0.0.1");
		a = new WifiLampStandIn("127.0.0.1", "sid-a", "did-a", "AC0001");
		b = new WifiLampStandIn("127.0.0.2", "sid-b", "did-b", "AC0002");
		DeviceControlActivity bt = Robolectric.buildService(DeviceControlActivity.class).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), DeviceControlActivity.class), bt.new LocalBinder());
	}

	@Override
	public void close() {
		phone.closeAll(); // frees the app's UDP port 4517
		a.close();
		b.close();
	}

	/** A Wi-Fi lamp row as the app keeps it, stored in light_list; local/inter are "on"/"off". */
	public static Device_Light row(String name, String ip, String sid, String local, String inter, String time) {
		Device_Light d = new Device_Light();
		d.setDevice_name(name);
		d.setDevice_address(ip);
		d.setDevice_type("exc_wifi");
		d.setSid(sid);
		d.setDid("did" + sid.substring(3));
		d.setPid("null");
		d.setWifi_mac("mac-" + sid);
		d.setBlue_mac("null");
		d.setDevice_time(time);
		d.setDevice_phone("0");
		d.setGroup_name("null");
		d.setSwitcher("1");
		d.setLocal_network(local);
		d.setInter_network(inter);
		d.setOnline("on");
		d.setId((int) new Sqlite_Biz(RuntimeEnvironment.getApplication()).addDevice_Light(d));
		return d;
	}

	/** Taps a timer row of screen, sets AlarmTime's wheels and days (0 = Monday) and confirms it. */
	public void pickTime(Activity screen, int row, int hour, int minute, int... days) {
		screen.findViewById(row).performClick();
		phone.until(() -> phone.top() instanceof AlarmTime);
		AlarmTime alarm = (AlarmTime) phone.top();
		((WheelView) alarm.findViewById(R.id.hour)).setCurrentItem(hour);
		((WheelView) alarm.findViewById(R.id.mins)).setCurrentItem(minute);
		int[] boxes = { R.id.checkbox_monday, R.id.checkbox_tuesday, R.id.checkbox_wednesday, R.id.checkbox_thursday,
				R.id.checkbox_friday, R.id.checkbox_saturday, R.id.checkbox_sunday };
		for (int day : days)
			((CheckBox) alarm.findViewById(boxes[day])).setChecked(true);
		alarm.findViewById(R.id.alarmtime_OK).performClick();
		returnResult(screen);
	}

	/** The top screen has finished with a result: close it and hand the result to screen below. */
	public void returnResult(Activity below) {
		Activity top = phone.top();
		ShadowActivity shadow = shadowOf(top);
		phone.until(() -> phone.top() == below);
		shadowOf(below).receiveResult(top.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
	}

	/** The light-timer commands a lamp was sent, by "action": {"switch","time","week"} as text. */
	public static List<String> timers(WifiLampStandIn lamp) {
		List<String> out = new ArrayList<>();
		for (String text : lamp.received()) {
			if (!text.contains("light-timer"))
				continue;
			try {
				JSONObject arg = new JSONObject(text).getJSONObject("arg");
				out.add(arg.getString("action") + " " + arg.getInt("switch") + " " + arg.getString("time") + " "
						+ arg.getJSONArray("week"));
			} catch (JSONException e) {
				throw new AssertionError(text, e);
			}
		}
		return out;
	}
}
