/*
 * Tests the Bluetooth lamp code against BleLampStandIn lamps: the scan screen lists lamps and
 * stores a picked one, DeviceControlActivity writes frames to every connected lamp, call-state
 * changes send frames only while GlobalVariable.phone_state is on, and unbinding the service ends
 * its reconnect thread. The service tests go through LampHub, which binds DeviceControlActivity
 * with one MAC extra per lamp and must be closed in a finally block so the service and the
 * bindRealServices property do not outlive the test. GlobalVariable.phone_state is static, so the
 * test that clears it sets it back to true.
 */
package com.melsarel.bluetooth;

import static com.melsarel.bluetooth.LampHub.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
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
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BleLampTest {
	private static final String LAMP_A = "AA:BB:CC:00:00:01";
	private static final String LAMP_B = "AA:BB:CC:00:00:02";

	/**
	 * Collects only the rows whose device type is "exc_bluetooth", so other rows in the shared
	 * database do not count toward the sizes asserted.
	 */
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
		// Granted before setupActivity, so the permissions are already held when the activity is
		// created.
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
		BleScanActivity activity = Robolectric.setupActivity(BleScanActivity.class);
		// The five looper passes deliver the scan results to the list before it is counted.
		idle();
		ListView list = (ListView) activity.findViewById(R.id.listView_ble);
		assertEquals(2, list.getAdapter().getCount());

		// The adapter's order is not fixed, so this finds the Bed lamp's position: if item 0 has
		// LAMP_B the result is 0, otherwise 1.
		int bed = ((android.bluetooth.BluetoothDevice) list.getAdapter().getItem(0)).getAddress().equals(LAMP_B) ? 0 : 1;
		list.performItemClick(null, bed, bed);
		// A second click on the same lamp must not store a second row; the size check below
		// expects exactly one.
		list.performItemClick(null, bed, bed);

		List<Device_Light> rows = bluetoothRows(activity);
		assertEquals(1, rows.size());
		Device_Light row = rows.get(0);
		assertEquals("Bed lamp", row.getDevice_name());
		assertEquals(LAMP_B, row.getBlue_mac());
		// The string "null", not a Java null, is what the stored row holds for these fields.
		assertEquals("null", row.getWifi_mac());
		assertEquals("null", row.getDid());
	}

	/** Seven lamps fill all seven slots (BluetoothLeService and BluetoothLeService1 to 6). */
	@Test
	public void sendDataAllWritesTheFrameToEveryConnectedLamp() {
		LampHub hub = new LampHub(LAMP_A, LAMP_B, "AA:BB:CC:00:00:03", "AA:BB:CC:00:00:04", "AA:BB:CC:00:00:05",
				"AA:BB:CC:00:00:06", "AA:BB:CC:00:00:07");
		try {
			byte[] frame = { 0x45, 0x58, 0x43, 0x09, 0x01, 0, 0, (byte) 0xFF, 0x10, 0, (byte) 0x80, 0x01 };
			// SendDataAll only queues the writes; idle() lets them reach each lamp before
			// lastFrame() is read.
			hub.service.SendDataAll(frame);
			idle();
			for (BleLampStandIn.Lamp lamp : hub.lamps) {
				assertArrayEquals(frame, lamp.lastFrame());
			}
		} finally {
			hub.close();
		}
	}

	@Test
	public void callStateSendsRingAndIdleFramesOnlyWhilePhoneStateIsOn() {
		LampHub hub = new LampHub(LAMP_A);
		TelephonyManager telephony = (TelephonyManager) hub.service.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// phone_state is on here (it is restored to true after this test), so ringing yields
			// the ring frame.
			shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
			idle();
			assertArrayEquals(new byte[] { 0x45, 0x58, 0x43, 5, 5, 1, 0, 0 }, hub.lamps[0].lastFrame());
			assertTrue(hub.lamps[0].isRinging());
			shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
			idle();
			assertArrayEquals(new byte[] { 0x45, 0x58, 0x43, 5, 5, 0, 0, 0 }, hub.lamps[0].lastFrame());

			// With listening off, the frame count taken before and after a new ringing state must
			// match.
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

	/** Unbinding ends the service and its reconnect thread. */
	@Test
	public void unbindingEndsTheReconnectThread() throws InterruptedException {
		// Threads already running are noted first, so only the thread this service starts is
		// counted.
		List<Thread> before = reconnectThreads();
		LampHub hub = new LampHub(LAMP_A);
		List<Thread> started = new ArrayList<Thread>();
		// Polls every 20 ms for up to 2 s until a new reconnect thread shows up.
		for (long end = System.currentTimeMillis() + 2000; started.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
			started = reconnectThreads();
			started.removeAll(before);
		}
		assertEquals(1, started.size());
		hub.close();
		started.get(0).join(2000);
		assertFalse(started.get(0).isAlive());
	}

	/** Live threads running code of DeviceControlActivity (its reconnect loop). */
	private static List<Thread> reconnectThreads() {
		List<Thread> found = new ArrayList<Thread>();
		// A thread counts if any frame's class name starts with DeviceControlActivity's name,
		// which also matches its nested and anonymous classes.
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : e.getValue()) {
				if (frame.getClassName().startsWith(DeviceControlActivity.class.getName())) {
					found.add(e.getKey());
					break;
				}
			}
		}
		return found;
	}
}
