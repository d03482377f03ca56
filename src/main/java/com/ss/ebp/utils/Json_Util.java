/*
 * Builds the JSON command strings that the app sends to lamps, one static method per command, and
 * does no sending itself. Most methods share the same shape: a top-level object with "uid" from
 * the shared Constants.uid, the target "sid" and a "cmd" name, plus a nested "arg" object that
 * carries the command's parameters. The exceptions are the scan command, which carries only "cmd",
 * and the two status queries, which take the uid as a parameter and have no "arg". Each method
 * returns the serialized string, or null if building the JSON throws JSONException.
 */
package com.ss.ebp.utils;

import android.content.Context;
import android.util.Log;

import com.melsarel.R;
import com.ss.ebp.sqlite.Constants;
import com.ss.ebp.sqlite.Entity.ColorRGB;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Json_Util {
	/**
	 * Colour command: "arg" holds the three channel values as passed, for example red 255, green
	 * 0, blue 0 gives {"r":255,"g":0,"b":0}, and no range check is made.
	 */
	public static String sendudp_color(String sid, int red, int green, int blue) {
		String pusher = null;

		try {
			JSONObject json = new JSONObject();
			json.put("uid", Constants.uid);
			json.put("sid", sid);

			json.put("cmd", "color");
			JSONObject rgb = new JSONObject();
			rgb.put("r", red);
			rgb.put("g", green);
			rgb.put("b", blue);
			json.put("arg", rgb);
			pusher = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();

		}

		return pusher;

	}

	/**
	 * Builds the same payload layout as sendudp_color, but the "cmd" is "music-mode".
	 */
	public static String sendudp_music(String sid, int red, int green, int blue) {
		String pusher = null;

		try {
			JSONObject json = new JSONObject();
			json.put("uid", Constants.uid);
			json.put("sid", sid);

			json.put("cmd", "music-mode");
			JSONObject rgb = new JSONObject();
			rgb.put("r", red);
			rgb.put("g", green);
			rgb.put("b", blue);
			json.put("arg", rgb);
			pusher = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return pusher;

	}

	/**
	 * White-light command: "arg" carries brightness as "lum" and the colour temperature as
	 * "color-temp", both passed through unchanged.
	 */
	public static String sendudp_lighting(String sid, int brightness,
			int Color_temperature) {
		String pusher = null;

		try {
			JSONObject json = new JSONObject();
			json.put("uid", Constants.uid);
			json.put("sid", sid);

			json.put("cmd", "white");
			JSONObject white = new JSONObject();
			white.put("lum", brightness);
			white.put("color-temp", Color_temperature);
			json.put("arg", white);
			pusher = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return pusher;

	}

	/**
	 * Switch command: the int goes into "arg" as "on" as given, so the caller picks the on and off
	 * values.
	 */
	public static String sendudp_opencloseLighting(String sid, int onoff) {
		String pusher = null;

		try {
			JSONObject json = new JSONObject();
			json.put("uid", Constants.uid);
			json.put("sid", sid);

			json.put("cmd", "switch");
			JSONObject onoff_json = new JSONObject();
			onoff_json.put("on", onoff);
			json.put("arg", onoff_json);
			pusher = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();

		}

		return pusher;

	}

	/**
	 * Light-mode command: "arg" pairs the mode number with the speed.
	 */
	public static String sendudp_Mobile(String sid, int mode, int speed) {
		String pusher = null;

		try {
			JSONObject json = new JSONObject();
			json.put("uid", Constants.uid);
			json.put("sid", sid);

			json.put("cmd", "light-mode");
			JSONObject mode_json = new JSONObject();
			mode_json.put("mode", mode);
			mode_json.put("speed", speed);
			json.put("arg", mode_json);
			pusher = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();

		}

		return pusher;

	}

	/**
	 * Custom-mode command: "arg" holds "mode-type", "speed" and a "color-array" built from the
	 * list in list order, skipping each entry whose three channel strings are all exactly "0". For
	 * example, a list of (255,0,0) and (0,0,0) yields a one-element array. An empty list gives an
	 * empty array.
	 */
	public static String change_custmode_Json(String sid, int mode, int speed,
			List<ColorRGB> ColorRGBList) {
		try {
			JSONObject colorjsonobject = new JSONObject();
			colorjsonobject.put("uid", Constants.uid);
			colorjsonobject.put("sid", sid);
			colorjsonobject.put("cmd", "user-mode");
			JSONObject mode_json = new JSONObject();
			mode_json.put("mode-type", mode);
			mode_json.put("speed", speed);
			JSONArray array = new JSONArray();
			for (int i = 0; i < ColorRGBList.size(); i++) {
				ColorRGB colorrgb = ColorRGBList.get(i);
				// Channels are stored as strings, and a non-numeric one makes Integer.parseInt
				// throw NumberFormatException, which the catch below does not handle, so it
				// reaches the caller.
				String R = colorrgb.getR();
				String G = colorrgb.getG();
				String B = colorrgb.getB();
				JSONObject ColorRGBjson = new JSONObject();
				if ((R.equals("0") && G.equals("0")) && B.equals("0")) {

				} else {
					ColorRGBjson.put("r", Integer.parseInt(R));
					ColorRGBjson.put("g", Integer.parseInt(G));
					ColorRGBjson.put("b", Integer.parseInt(B));
					array.put(ColorRGBjson);
					Log.i("TAGG", "颜色不为空RRRRGB============" + R + G + B);
				}
			}
			colorjsonobject.put("arg", mode_json);
			// This runs after mode_json is placed under "arg" but still shows in the output,
			// because the outer object keeps a reference to mode_json, which is serialized only at
			// toString.
			mode_json.put("color-array", array);
			return colorjsonobject.toString();
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return null;
	}

	/**
	 * Timer command: "arg" carries the action, switch flag, time and time zone as given, plus a
	 * "week" array. The array is filled by checking whether the week text contains each localized
	 * day name from resources. Entries always come out in Monday to Sunday order, whatever order
	 * the text uses.
	 */
	public static String send_udp_opentime(Context mcontext, String sid,
			String time_zone, String action, int switcher, String time,
			String week) {
		String pusher = null;

		try {
			JSONObject json = new JSONObject();
			json.put("uid", Constants.uid);
			json.put("sid", sid);

			json.put("cmd", "light-timer");
			JSONObject send_onoff_json = new JSONObject();
			send_onoff_json.put("action", action);
			send_onoff_json.put("switch", switcher);
			send_onoff_json.put("time", time);
			send_onoff_json.put("time-zone", time_zone);

			// A null week gives an empty "week" array instead of omitting the key.
			JSONArray array = new JSONArray();
			if (week != null) {
				if (week.contains(mcontext.getString(R.string.lamp_Monday))) {
					array.put("Mon");
				}
				if (week.contains(mcontext.getString(R.string.lamp_Tuesday))) {
					array.put("Tue");
				}
				if (week.contains(mcontext.getString(R.string.lamp_Wednesday))) {
					array.put("Wed");
				}
				if (week.contains(mcontext.getString(R.string.lamp_Thursday))) {
					array.put("Thu");
				}
				if (week.contains(mcontext.getString(R.string.lamp_Friday))) {
					array.put("Fri");
				}
				if (week.contains(mcontext.getString(R.string.lamp_Saturday))) {
					array.put("Sat");
				}
				if (week.contains(mcontext.getString(R.string.lamp_Sunday))) {
					array.put("Sun");
				}
			}

			send_onoff_json.put("week", array);
			json.put("arg", send_onoff_json);
			pusher = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return pusher;

	}

	/**
	 * Builds the same "light-timer" payload as send_udp_opentime, and the day codes come out the
	 * same way.
	 */
	public static String send_udp_closetime(Context mcontext, String sid,
			String time_zone, String action, int switcher, String time,
			String week) {
		String pusher = null;

		try {
			JSONObject json = new JSONObject();
			json.put("uid", Constants.uid);
			json.put("sid", sid);

			json.put("cmd", "light-timer");
			JSONObject send_onoff_json = new JSONObject();
			send_onoff_json.put("action", action);
			send_onoff_json.put("switch", switcher);
			send_onoff_json.put("time", time);
			send_onoff_json.put("time-zone", time_zone);

			JSONArray array = new JSONArray();
			if (week != null) {
				if (week.contains(mcontext.getString(R.string.lamp_Monday))) {
					array.put("Mon");
				}
				if (week.contains(mcontext.getString(R.string.lamp_Tuesday))) {
					array.put("Tue");
				}
				if (week.contains(mcontext.getString(R.string.lamp_Wednesday))) {
					array.put("Wed");
				}
				if (week.contains(mcontext.getString(R.string.lamp_Thursday))) {
					array.put("Thu");
				}
				if (week.contains(mcontext.getString(R.string.lamp_Friday))) {
					array.put("Fri");
				}
				if (week.contains(mcontext.getString(R.string.lamp_Saturday))) {
					array.put("Sat");
				}
				if (week.contains(mcontext.getString(R.string.lamp_Sunday))) {
					array.put("Sun");
				}
			}

			send_onoff_json.put("week", array);
			json.put("arg", send_onoff_json);
			pusher = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return pusher;

	}

	/**
	 * Discovery probe: only "cmd" is set, with no uid or sid, so it does not name a device.
	 */
	public static String send_udp_scan() {
		String pusher = null;
		try {
			JSONObject json = new JSONObject();

			json.put("cmd", "devfind");

			pusher = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pusher;

	}

	/**
	 * Status query: the uid comes from the caller, not from Constants.uid, and there is no "arg".
	 */
	public static String check_statue_json(String uid, String sid) {
		String pusher = null;
		try {
			JSONObject json = new JSONObject();
			json.put("uid", uid);
			json.put("sid", sid);
			json.put("cmd", "status");
			pusher = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pusher;

	}

	/**
	 * Calling-mode command: only the calling flag varies, and "inter-mode-index" and "speed" are
	 * fixed at 0 and 99.
	 */
	public static String send_udp_phone(String sid, int openclose) {
		String pusher = null;
		try {
			JSONObject json = new JSONObject();
			json.put("uid", Constants.uid);
			json.put("sid", sid);

			json.put("cmd", "calling-mode");
			JSONObject send_onoff_json = new JSONObject();
			send_onoff_json.put("calling", openclose);
			send_onoff_json.put("inter-mode-index", 0);
			send_onoff_json.put("speed", 99);
			json.put("arg", send_onoff_json);
			pusher = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pusher;

	}

	/**
	 * Clock-status query, built like check_statue_json but with cmd "get-clock-status".
	 */
	public static String check_statue_time_json(String uid, String sid) {
		String pusher = null;
		try {
			JSONObject json = new JSONObject();
			json.put("uid", uid);
			json.put("sid", sid);
			json.put("cmd", "get-clock-status");
			pusher = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pusher;

	}
}
