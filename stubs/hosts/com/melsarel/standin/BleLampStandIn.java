/*
 * Stand-in for the Bluetooth LE lamps (what BleScanActivity scans for and BluetoothLeService … BluetoothLeService6
 * connect to), for tests and the start. Built on Robolectric's Bluetooth shadows: the phone's adapter is switched on;
 * each lamp in range advertises through the adapter's LE scanner and answers connectGatt with its GATT database
 * (services 1800, 1801, 180A and the lamp service F789, in that handle order; the lamp service holds FFF1 write,
 * FFF2 read and FFF4 notify with its 2902 configuration descriptor). A lamp accepts a connection a moment after it is
 * asked (a task on the main looper) and keeps what it is sent: every frame written to FFF1, its two timers (set by
 * the 45 58 43 08 06 02 frames, answered on FFF2 as the 10-byte record), whether a call is ringing (45 58 43 05 05 x)
 * and whether its notifications are on; setBattery sends [level, charging] as an FFF4 notification when they are.
 */
package com.melsarel.standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class BleLampStandIn {

	private static UUID uuid16(int id) {
		return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", id));
	}

	public static final UUID LAMP_SERVICE = uuid16(0xF789);
	public static final UUID WRITE = uuid16(0xFFF1);
	public static final UUID READ = uuid16(0xFFF2);
	public static final UUID NOTIFY = uuid16(0xFFF4);
	private static final UUID CONFIG = uuid16(0x2902);

	/** One lamp in range. */
	public static class Lamp {
		public final String mac;
		public final String name;
		private final List<BluetoothGattService> services = new ArrayList<>();
		private final BluetoothGattCharacteristic write, read, notify;
		private final List<byte[]> frames = new ArrayList<>();
		/** open: mask (bit 7 marks the open timer), hour, minute, on, music; then the same for close */
		private final byte[] timers = { (byte) 0x80, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		private boolean ringing, notifying;
		private BluetoothGatt gatt;

		Lamp(String mac, String name) {
			this.mac = mac;
			this.name = name;
			int handle = 1;
			for (int id : new int[] { 0x1800, 0x1801, 0x180A }) {
				services.add(new BluetoothGattService(uuid16(id), handle, BluetoothGattService.SERVICE_TYPE_PRIMARY));
				handle += 8;
			}
			BluetoothGattService lamp = new BluetoothGattService(LAMP_SERVICE, handle, BluetoothGattService.SERVICE_TYPE_PRIMARY);
			write = new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE,
					BluetoothGattCharacteristic.PERMISSION_WRITE);
			read = new BluetoothGattCharacteristic(READ, BluetoothGattCharacteristic.PROPERTY_READ,
					BluetoothGattCharacteristic.PERMISSION_READ);
			notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
					BluetoothGattCharacteristic.PERMISSION_READ);
			notify.addDescriptor(new BluetoothGattDescriptor(CONFIG,
					BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
			lamp.addCharacteristic(write);
			lamp.addCharacteristic(read);
			lamp.addCharacteristic(notify);
			services.add(lamp);
			read.setValue(timers.clone());
		}

		/** Every frame written to FFF1, oldest first. */
		public synchronized List<byte[]> frames() {
			return new ArrayList<>(frames);
		}

		public synchronized byte[] lastFrame() {
			return frames.isEmpty() ? null : frames.get(frames.size() - 1);
		}

		/** The 10-byte timer record the lamp answers on FFF2. */
		public synchronized byte[] timers() {
			return timers.clone();
		}

		public synchronized boolean isRinging() {
			return ringing;
		}

		public boolean isConnected() {
			return gatt != null && shadowOf(gatt).isConnected();
		}

		/** The lamp's battery changed: it notifies [level, charging] if the phone turned notifications on. */
		public void setBattery(int level, boolean charging) {
			byte[] value = { (byte) level, (byte) (charging ? 1 : 0) };
			if (!notifying || !isConnected()) {
				return;
			}
			BluetoothGattCallback callback = shadowOf(gatt).getGattCallback();
			notify.setValue(value);
			if (Build.VERSION.SDK_INT >= 33) {
				callback.onCharacteristicChanged(gatt, notify, value);
			} else {
				callback.onCharacteristicChanged(gatt, notify);
			}
		}

		private synchronized void received(byte[] frame) {
			frames.add(frame);
			if (frame.length < 6 || frame[0] != 'E' || frame[1] != 'X' || frame[2] != 'C') {
				return;
			}
			if (frame[3] == 0x08 && frame[4] == 0x06 && frame[5] == 0x02 && frame.length >= 10) {
				int at = (frame[6] & 0x80) != 0 ? 0 : 5;
				System.arraycopy(frame, 6, timers, at, 4);
				timers[0] |= (byte) 0x80;
				read.setValue(timers.clone());
			} else if (frame[3] == 0x05 && frame[4] == 0x05) {
				ringing = frame[5] == 1;
			}
		}

		/** The phone called connectGatt: serve the database and accept the link shortly. */
		void connected(final BluetoothGatt newGatt) {
			final ShadowBluetoothGatt shadow = shadowOf(newGatt);
			for (BluetoothGattService service : services) {
				shadow.addDiscoverableService(service);
			}
			shadow.allowCharacteristicNotification(notify);
			shadow.setGattCallback(new LampSide(shadow.getGattCallback()));
			gatt = newGatt;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					shadow.notifyConnection(mac);
				}
			});
		}

		/** Sits between the phone's callback and the shadow: sees what the phone writes. */
		private class LampSide extends BluetoothGattCallback {
			private final BluetoothGattCallback app;

			LampSide(BluetoothGattCallback app) {
				this.app = app;
			}

			@Override
			public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
				app.onConnectionStateChange(g, status, newState);
			}

			@Override
			public void onServicesDiscovered(BluetoothGatt g, int status) {
				app.onServicesDiscovered(g, status);
			}

			@Override
			public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
				if (c.getUuid().equals(WRITE)) {
					received(c.getValue().clone());
				}
				app.onCharacteristicWrite(g, c, status);
			}

			@Override
			public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
				if (d.getUuid().equals(CONFIG)) {
					notifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				}
				app.onDescriptorWrite(g, d, status);
			}

			@Override
			public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
				app.onCharacteristicRead(g, c, status);
			}

			@Override
			public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
				app.onCharacteristicRead(g, c, value, status);
			}

			@Override
			public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
				app.onCharacteristicChanged(g, c);
			}

			@Override
			public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
				app.onCharacteristicChanged(g, c, value);
			}
		}
	}

	private final BluetoothAdapter adapter;

	/** Switches the phone's Bluetooth on; no lamp is in range yet. */
	public BleLampStandIn(Context context) {
		adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		shadowOf(adapter).setEnabled(true);
	}

	/** A lamp comes into range: it advertises its name and answers connections. */
	public Lamp addLamp(String mac, String name) {
		final Lamp lamp = new Lamp(mac, name);
		BluetoothDevice device = adapter.getRemoteDevice(mac);
		shadowOf(device).setName(name);
		shadowOf(device).setGattConnectionInterceptor(lamp::connected);
		shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0));
		return lamp;
	}
}
