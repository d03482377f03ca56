package com.melsarel.bluetooth;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * BluetoothLeService for lamp slot 3 of DeviceControlActivity (its lamp 4): the same
 * connection, with broadcast actions ending in "_3" and a binder that hands out this class.
 */
public class BluetoothLeService3 extends BluetoothLeService {

	public BluetoothLeService3() {
		super("_3");
	}

	public class LocalBinder extends Binder {
		public BluetoothLeService3 getService() {
			return BluetoothLeService3.this;
		}
	}

	private final IBinder mBinder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
}
