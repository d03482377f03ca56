/*
 * Runs the Bluetooth LE scan screen. onResume clears the list and starts a scan, onPause stops it,
 * and the stopScan runnable on mHandler ends each scan after SCAN_PERIOD. All three paths go
 * through scanLeDevice, which keeps mScanning and the text_scan label in step. Scan results are
 * added to LeDeviceListAdapter on the UI thread, and a tap hands the tapped device to addLamp,
 * which writes it to the database through Sqlite_Biz.
 */
package com.melsarel.bluetooth;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.applicationn.Applicationsc;
import com.melsarel.R;
import com.ss.ebp.sqlite.Constants;
import com.ss.ebp.sqlite.Entity.Device_Light;
import com.ss.ebp.sqlite.Sqlite_Biz;
import com.ss.ebp.utils.LinearTitle_Util;
import com.ss.ebp.utils.ToastUtils;

import java.util.ArrayList;

/**
 * Scans for Bluetooth LE lamps (10 s, again on text_scan) and lists them; a tapped lamp is added
 * to light_list as an "exc_bluetooth" light with its MAC in blue_mac, unless that MAC is already
 * there.
 */
@SuppressLint({"NewApi", "MissingPermission"})
public class BleScanActivity extends Activity {
	// Scan length in ms: 10 s.
	private static final long SCAN_PERIOD = 10000;
	private static final int REQUEST_PERMISSIONS = 1;

	private BluetoothAdapter mBluetoothAdapter;
	private LeDeviceListAdapter mLeDeviceListAdapter;
	// True only between startScan and the matching stop; it drives the label and whether text_scan
	// stops or restarts.
	private boolean mScanning;
	private Handler mHandler;
	private TextView text_scan;
	private Sqlite_Biz sqlite_Biz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ble_scan_activity);
		// Registered so that Applicationsc.removeAllActivity closes this screen too.
		Applicationsc.addActivity(this);
		LinearTitle_Util.set_lineartitle((LinearLayout) findViewById(R.id.linear_title_ble), this);
		mHandler = new Handler();
		sqlite_Biz = new Sqlite_Biz(this);
		findViewById(R.id.relayout_back_ble).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		text_scan = (TextView) findViewById(R.id.text_scan);
		text_scan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mScanning) {
					scanLeDevice(false);
				} else {
					// A new scan starts with an empty list.
					mLeDeviceListAdapter.clear();
					scanLeDevice(true);
				}
			}
		});
		mLeDeviceListAdapter = new LeDeviceListAdapter();
		ListView listView = (ListView) findViewById(R.id.listView_ble);
		listView.setAdapter(mLeDeviceListAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				addLamp(mLeDeviceListAdapter.getDevice(position), mLeDeviceListAdapter.getName(position));
			}
		});

		BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;
		// Without an adapter the screen closes at once; onResume and onPause test
		// mBluetoothAdapter before scanning for this case.
		if (mBluetoothAdapter == null) {
			ToastUtils.showToast(this, getString(R.string.error_bluetooth_not_supported));
			finish();
			return;
		}
		// Android 6 to 11 scan only with location access, Android 12 on with "nearby devices". The
		// answer resumes this screen, and onResume scans.
		if (!hasScanPermissions()) {
			requestPermissions(scanPermissions(), REQUEST_PERMISSIONS);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Permissions are checked again because the user may have refused them in the request
		// dialog.
		if (mBluetoothAdapter != null && hasScanPermissions()) {
			mLeDeviceListAdapter.clear();
			scanLeDevice(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mBluetoothAdapter != null) {
			scanLeDevice(false);
		}
	}

	private String[] scanPermissions() {
		// API level 31 is Android 12, which has its own Bluetooth permissions.
		if (Build.VERSION.SDK_INT >= 31) {
			return new String[] { Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT };
		}
		return new String[] { Manifest.permission.ACCESS_FINE_LOCATION };
	}

	private boolean hasScanPermissions() {
		// Before API 23 permissions are granted at install, so there is nothing to check.
		if (Build.VERSION.SDK_INT < 23) {
			return true;
		}
		for (String permission : scanPermissions()) {
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	private final Runnable stopScan = new Runnable() {
		@Override
		public void run() {
			scanLeDevice(false);
		}
	};

	/**
	 * Starts or stops the scan. With Bluetooth off there is no scanner: the user is asked to turn
	 * it on and can scan again with text_scan.
	 */
	private void scanLeDevice(final boolean enable) {
		// With Bluetooth off no scanner is asked for, and every path below then treats the scan as
		// stopped.
		BluetoothLeScanner scanner = mBluetoothAdapter.isEnabled() ? mBluetoothAdapter.getBluetoothLeScanner() : null;
		// A pending stop is always dropped first, so a new scan gets a full SCAN_PERIOD and a
		// stopped scan leaves no stale timer behind.
		mHandler.removeCallbacks(stopScan);
		if (scanner == null) {
			if (enable) {
				ToastUtils.showToast(this, getString(R.string.bluetooth_not_able));
			}
			mScanning = false;
		} else if (enable) {
			mHandler.postDelayed(stopScan, SCAN_PERIOD);
			mScanning = true;
			scanner.startScan(mScanCallback);
		} else if (mScanning) {
			mScanning = false;
			scanner.stopScan(mScanCallback);
		}
		text_scan.setText(mScanning ? R.string.scanning : R.string.button_scan);
	}

	private final ScanCallback mScanCallback = new ScanCallback() {
		@Override
		public void onScanResult(int callbackType, final ScanResult result) {
			// Posted to the UI thread so the adapter's list and notifyDataSetChanged are touched
			// only there.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mLeDeviceListAdapter.addDevice(result.getDevice());
				}
			});
		}
	};

	/**
	 * Stores the lamp in light_list, "null" in the columns a Bluetooth lamp has no value for.
	 */
	private void addLamp(BluetoothDevice device, String name) {
		String mac = device.getAddress();
		// A MAC already in light_list gets the paired-devices toast, and nothing is written.
		if (sqlite_Biz.selectDevice_Light(mac)) {
			ToastUtils.showToast(this, getString(R.string.title_paired_devices));
			return;
		}
		Device_Light light = new Device_Light();
		light.setDevice_name(name);
		light.setDevice_address(mac);
		light.setDevice_type(Constants.DEVICE_BLE_TYPE);
		light.setSid(Constants.DEVICE_BLE_SID);
		light.setDid(Constants.DEVICE_BLE_DID);
		light.setPid("null");
		light.setWifi_mac("null");
		light.setBlue_mac(mac);
		light.setDevice_time("null");
		light.setDevice_phone("null");
		light.setGroup_name("null");
		light.setSwitcher("0");
		light.setLocal_network("null");
		light.setInter_network("null");
		light.setOnline(Constants.ble_onLine);
		// The toast appears only when addDevice_Light does not return -1.
		if (sqlite_Biz.addDevice_Light(light) != -1) {
			ToastUtils.showToast(this, getString(R.string.lamp_get));
		}
	}

	/** The lamps found, each once, with the name they advertise. */
	private class LeDeviceListAdapter extends BaseAdapter {
		private final ArrayList<BluetoothDevice> mLeDevices = new ArrayList<BluetoothDevice>();
		private final LayoutInflater mInflator = getLayoutInflater();

		void addDevice(BluetoothDevice device) {
			// BluetoothDevice equality compares addresses, so repeated scan results for one lamp
			// add no second row.
			if (!mLeDevices.contains(device)) {
				mLeDevices.add(device);
				notifyDataSetChanged();
			}
		}

		BluetoothDevice getDevice(int position) {
			return mLeDevices.get(position);
		}

		String getName(int position) {
			String name = mLeDevices.get(position).getName();
			// A lamp that advertises no name, or an empty one, is listed as unknown_device.
			return name != null && name.length() > 0 ? name : getString(R.string.unknown_device);
		}

		void clear() {
			mLeDevices.clear();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mLeDevices.size();
		}

		@Override
		public Object getItem(int i) {
			return mLeDevices.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			if (view == null) {
				// A recycled row is reused and only inflated when none is passed in.
				view = mInflator.inflate(R.layout.listitem_device, viewGroup, false);
			}
			((TextView) view.findViewById(R.id.device_name)).setText(getName(i));
			((TextView) view.findViewById(R.id.device_address)).setText(mLeDevices.get(i).getAddress());
			return view;
		}
	}
}
