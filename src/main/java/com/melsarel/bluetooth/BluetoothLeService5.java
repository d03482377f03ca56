package com.melsarel.bluetooth;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * BluetoothLeService for lamp slot 5 of DeviceControlActivity (its lamp 6): the same
 * connection, with broadcast actions ending in "_5" and a binder that hands out this class.
 */
public class BluetoothLeService5 extends BluetoothLeService {

	public BluetoothLeService5() {
		super("_5");
	}

	public class LocalBinder extends Binder {
		public BluetoothLeService5 getService() {
			return BluetoothLeService5.this;
		}
	}

	private final IBinder mBinder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
}
