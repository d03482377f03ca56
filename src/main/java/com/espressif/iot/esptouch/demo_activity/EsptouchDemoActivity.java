/*
 * Runs a lamp search on this Wi-Fi screen. Confirm saves the network name and password, disables
 * itself and starts FindTask on a new thread. FindTask sends one UDP scan packet and collects the
 * replies until SEARCH_TIME has passed. It then hands the list back to the UI thread as a
 * WIFIAdapter with every row ticked and enables confirm again. Confirm stays disabled in between,
 * so a second search cannot start and try to bind DEFAULT_PORT while the first still holds it. OK
 * reads the adapter's check map and stores the ticked lamps.
 */
package com.espressif.iot.esptouch.demo_activity;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melsarel.R;
import com.ss.ebp.sqlite.Constants;
import com.ss.ebp.sqlite.Sqlite_Biz;
import com.ss.ebp.udp.WIFIAdapter;
import com.ss.ebp.udp.WIFI_Address;
import com.ss.ebp.utils.Json_Util;
import com.ss.ebp.utils.LinearTitle_Util;
import com.ss.ebp.utils.SharedPreferencesUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加Wi-Fi灯: shows the phone's Wi-Fi name and takes its password (kept in the prefs
 * exc_wifi_name / exc_wifi_pwd). Confirm sends devfind to the lamp address and lists, ticked, the
 * lamps that answer within SEARCH_TIME; OK stores the ticked ones not stored yet as exc_wifi rows
 * and closes.
 */
public class EsptouchDemoActivity extends Activity {
	/**
	 * Local port the search socket binds to, so the lamps' replies arrive here.
	 */
	private static final int DEFAULT_PORT = 4517;
	/**
	 * Destination port of the devfind packet.
	 */
	private static final int SENDUDP_PORT = 14580;
	/** How long confirm waits for devfind replies, in ms. */
	private static final int SEARCH_TIME = 2000;

	private TextView tvApSsid;
	private EditText edtApPassword;
	private View btnConfirm;
	private ListView listView_wifi;
	/**
	 * Null until the first search has finished; the OK handler checks for that.
	 */
	private WIFIAdapter wifiAdapter;
	private SharedPreferencesUtils preferencesUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.esptouch_demo_activity);
		LinearTitle_Util.set_lineartitle((LinearLayout) findViewById(R.id.linear_title_wifi), this);
		tvApSsid = (TextView) findViewById(R.id.tvApSsid);
		edtApPassword = (EditText) findViewById(R.id.edtApPassword);
		btnConfirm = findViewById(R.id.btnConfirm);
		listView_wifi = (ListView) findViewById(R.id.listView_wifi);
		preferencesUtils = new SharedPreferencesUtils(this);

		WifiInfo info = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		// getSSID returns the name in double quotes, so "\"Home\"" becomes Home; without
		// connection info the name is empty.
		String ssid = info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
		tvApSsid.setText(ssid);
		// The stored password is filled in only when the stored name matches the network the phone
		// is on now.
		if (ssid.equals(preferencesUtils.getPreferenceValue(SharedPreferencesUtils.PREFERENCE_WIFINAME, ""))) {
			edtApPassword.setText(preferencesUtils.getPreferenceValue(SharedPreferencesUtils.PREFERENCE_WIFIPASSWORD, ""));
		}

		findViewById(R.id.relayout_back_wifi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both values are saved before the search, so the password comes back the next
				// time this network is shown.
				preferencesUtils.setPreferenceValue(SharedPreferencesUtils.PREFERENCE_WIFINAME, tvApSsid.getText().toString());
				preferencesUtils.setPreferenceValue(SharedPreferencesUtils.PREFERENCE_WIFIPASSWORD, edtApPassword.getText().toString());
				btnConfirm.setEnabled(false);
				new Thread(new FindTask()).start();
			}
		});
		findViewById(R.id.rel_wifi_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a finished search there is nothing to store, and OK only closes the
				// screen.
				if (wifiAdapter != null) {
					Sqlite_Biz sqlite_Biz = new Sqlite_Biz(EsptouchDemoActivity.this);
					for (Map.Entry<Integer, Boolean> checked : wifiAdapter.getCheckMap().entrySet()) {
						WIFI_Address lamp = wifiAdapter.getDevice(checked.getKey());
						// A ticked lamp is added only when select_Wifi_addressmac returns false
						// for its MAC, so confirming the same lamp twice adds no second row.
						if (checked.getValue() && !sqlite_Biz.select_Wifi_addressmac(lamp.getWifi_mac())) {
							sqlite_Biz.add_Wifi_Device(lamp);
						}
					}
				}
				finish();
			}
		});
	}

	/**
	 * Sends devfind to the lamp address and collects the lamps that answer, one per sid.
	 */
	private class FindTask implements Runnable {
		@Override
		public void run() {
			final List<WIFI_Address> found = new ArrayList<WIFI_Address>();
			List<String> sids = new ArrayList<String>();
			DatagramSocket socket = null;
			try {
				socket = new DatagramSocket(DEFAULT_PORT);
				byte[] data = Json_Util.send_udp_scan().getBytes();
				socket.send(new DatagramPacket(data, data.length,
						InetAddress.getByName(System.getProperty("melsarel.lamp.address", "255.255.255.255")), SENDUDP_PORT));
				// One deadline for the whole search, not for each reply.
				long end = System.currentTimeMillis() + SEARCH_TIME;
				byte[] buffer = new byte[1024];
				while (System.currentTimeMillis() < end) {
					DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
					// The wait is the time left, e.g. 500 ms when 1500 ms of the 2000 have passed.
					// The floor of 1 matters because a timeout of 0 would block without limit if
					// the deadline passed between the loop test and this line.
					socket.setSoTimeout((int) Math.max(1, end - System.currentTimeMillis()));
					try {
						socket.receive(packet);
					} catch (SocketTimeoutException e) {
						break;
					}
					try {
						// Only getLength bytes are decoded, because the buffer is reused and may
						// still hold the end of a longer earlier reply.
						JSONObject obj = new JSONObject(new String(packet.getData(), 0, packet.getLength(), "gb2312").trim());
						JSONObject arg = obj.getJSONObject("arg");
						String sid = arg.getString("sid");
						// Only a successful devfind reply from a sid not seen yet is kept;
						// repeated replies from the same lamp are dropped.
						if ("0".equals(obj.getString("rsp")) && "devfind".equals(obj.getString("cmd")) && !sids.contains(sid)) {
							sids.add(sid);
							String did = arg.optString("did", "null");
							String mac = arg.optString("mac", "null");
							// The second argument is the reply's MAC, or the sid when the reply
							// had no mac field.
							found.add(new WIFI_Address(0, "null".equals(mac) ? sid : mac, packet.getAddress().getHostAddress(),
									Constants.DEVICE_WIFI_TYPE, sid, did, "null", mac, "null", "null", "0", "null", true,
									"0", "off", "off", "off"));
						}
					} catch (JSONException e) {
						// A reply that is not JSON, or lacks arg or sid, is skipped and the search
						// goes on.
						e.printStackTrace();
					}
				}
			} catch (IOException e) {
				// A failure to bind, send or receive ends the search; the lamps found until then
				// are still shown.
				e.printStackTrace();
			} finally {
				if (socket != null) {
					// Frees DEFAULT_PORT for the next search.
					socket.close();
				}
			}
			// Runs after success and failure alike, so confirm is always enabled again.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					wifiAdapter = new WIFIAdapter(EsptouchDemoActivity.this, found);
					wifiAdapter.configCheckMap(true);
					listView_wifi.setAdapter(wifiAdapter);
					btnConfirm.setEnabled(true);
				}
			});
		}
	}
}
