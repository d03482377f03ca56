package com.melsarel.bluetooth;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * BluetoothLeService for lamp slot 1 of DeviceControlActivity (its lamp 2): the same
 * connection, with broadcast actions ending in "_1" and a binder that hands out this class.
 */
public class BluetoothLeService1 extends BluetoothLeService {

	public BluetoothLeService1() {
		super("_1");
	}

	public class LocalBinder extends Binder {
		public BluetoothLeService1 getService() {
			return BluetoothLeService1.this;
		}
	}

	private final IBinder mBinder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
}
