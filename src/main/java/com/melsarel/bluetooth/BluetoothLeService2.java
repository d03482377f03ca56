package com.melsarel.bluetooth;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * BluetoothLeService for lamp slot 2 of DeviceControlActivity (its lamp 3): the same
 * connection, with broadcast actions ending in "_2" and a binder that hands out this class.
 */
public class BluetoothLeService2 extends BluetoothLeService {

	public BluetoothLeService2() {
		super("_2");
	}

	public class LocalBinder extends Binder {
		public BluetoothLeService2 getService() {
			return BluetoothLeService2.this;
		}
	}

	private final IBinder mBinder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
}
