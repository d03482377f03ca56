package com.melsarel.bluetooth;

import static com.melsarel.bluetooth.LampHub.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.melsarel.R;
import com.melsarel.standin.BleLampStandIn;
import com.melsarel.utill.GlobalVariable;
import com.ss.ebp.sqlite.Entity.Device_Light;
import com.ss.ebp.sqlite.Sqlite_Biz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BleLampTest {
	private static final String LAMP_A = "AA:BB:CC:00:00:01";
	private static final String LAMP_B = "AA:BB:CC:00:00:02";

	private List<Device_Light> bluetoothRows(Context context) {
		List<Device_Light> rows = new ArrayList<Device_Light>();
		for (Device_Light light : new Sqlite_Biz(context).getDevice_Lights()) {
			if ("exc_bluetooth".equals(light.getDevice_type())) {
				rows.add(light);
			}
		}
		return rows;
	}

	@Test
	public void scanListsTheLampsAndAddsThePickedOneOnce() {
		Application app = RuntimeEnvironment.getApplication();
		BleLampStandIn standIn = new BleLampStandIn(app);
		standIn.addLamp(LAMP_A, "Desk lamp");
		standIn.addLamp(LAMP_B, "Bed lamp");
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
		BleScanActivity activity = Robolectric.setupActivity(BleScanActivity.class);
		idle();
		ListView list = (ListView) activity.findViewById(R.id.listView_ble);
		assertEquals(2, list.getAdapter().getCount());

		int bed = ((android.bluetooth.BluetoothDevice) list.getAdapter().getItem(0)).getAddress().equals(LAMP_B) ? 0 : 1;
		list.performItemClick(null, bed, bed);
		list.performItemClick(null, bed, bed);

		List<Device_Light> rows = bluetoothRows(activity);
		assertEquals(1, rows.size());
		Device_Light row = rows.get(0);
		assertEquals("Bed lamp", row.getDevice_name());
		assertEquals(LAMP_B, row.getBlue_mac());
		assertEquals("null", row.getWifi_mac());
		assertEquals("null", row.getDid());
	}

	@Test
	public void sendDataAllWritesTheFrameToEveryConnectedLamp() {
		LampHub hub = new LampHub(LAMP_A, LAMP_B);
		try {
			assertTrue(hub.lamps[0].isConnected() && hub.lamps[1].isConnected());
			byte[] frame = { 0x45, 0x58, 0x43, 0x09, 0x01, 0, 0, (byte) 0xFF, 0x10, 0, (byte) 0x80, 0x01 };
			hub.service.SendDataAll(frame);
			idle();
			assertArrayEquals(frame, hub.lamps[0].lastFrame());
			assertArrayEquals(frame, hub.lamps[1].lastFrame());
		} finally {
			hub.close();
		}
	}

	@Test
	public void callStateSendsRingAndIdleFramesOnlyWhilePhoneStateIsOn() {
		LampHub hub = new LampHub(LAMP_A);
		TelephonyManager telephony = (TelephonyManager) hub.service.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
			idle();
			assertArrayEquals(new byte[] { 0x45, 0x58, 0x43, 5, 5, 1, 0, 0 }, hub.lamps[0].lastFrame());
			assertTrue(hub.lamps[0].isRinging());
			shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
			idle();
			assertArrayEquals(new byte[] { 0x45, 0x58, 0x43, 5, 5, 0, 0, 0 }, hub.lamps[0].lastFrame());

			GlobalVariable.phone_state = false;
			int sent = hub.lamps[0].frames().size();
			shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
			idle();
			assertEquals(sent, hub.lamps[0].frames().size());
		} finally {
			GlobalVariable.phone_state = true;
			hub.close();
		}
	}

	/** Slot N's service broadcasts its actions with suffix "" (slot 0) or "_N", and gives the lamp service at index 3. */
	@Test
	public void eachSlotServiceBroadcastsWithItsOwnSuffix() {
		Application app = RuntimeEnvironment.getApplication();
		BleLampStandIn standIn = new BleLampStandIn(app);
		Class<?>[] slots = { BluetoothLeService.class, BluetoothLeService1.class, BluetoothLeService2.class,
				BluetoothLeService3.class, BluetoothLeService4.class, BluetoothLeService5.class, BluetoothLeService6.class };
		for (int n = 0; n < slots.length; n++) {
			String mac = "AA:BB:CC:00:01:0" + n;
			standIn.addLamp(mac, "Lamp " + n);
			@SuppressWarnings("unchecked")
			BluetoothLeService service = Robolectric.buildService((Class<BluetoothLeService>) slots[n]).create().get();
			int before = shadowOf(app).getBroadcastIntents().size();
			assertTrue(service.initialize() && service.connect(mac));
			idle();
			List<BluetoothGattService> services = service.getSupportedGattServices();
			assertEquals(BleLampStandIn.LAMP_SERVICE, services.get(3).getUuid());
			BluetoothGattCharacteristic write = services.get(3).getCharacteristics().get(0);
			write.setValue(new byte[] { 0x45, 0x58, 0x43 });
			service.writeCharacteristic(write);

			String suffix = n == 0 ? "" : "_" + n;
			List<String> actions = new ArrayList<String>();
			List<Intent> sent = shadowOf(app).getBroadcastIntents();
			for (Intent intent : sent.subList(before, sent.size())) {
				actions.add(intent.getAction());
			}
			assertEquals(java.util.Arrays.asList("com.example.bluetooth.le.ACTION_GATT_CONNECTED" + suffix,
					"com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED" + suffix,
					"com.example.bluetooth.le.ACTION_DATA_WRITE" + suffix), actions);
		}
	}
}
