package com.melsarel.bluetooth;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * BluetoothLeService for lamp slot 4 of DeviceControlActivity (its lamp 5): the same
 * connection, with broadcast actions ending in "_4" and a binder that hands out this class.
 */
public class BluetoothLeService4 extends BluetoothLeService {

	public BluetoothLeService4() {
		super("_4");
	}

	public class LocalBinder extends Binder {
		public BluetoothLeService4 getService() {
			return BluetoothLeService4.this;
		}
	}

	private final IBinder mBinder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
}
