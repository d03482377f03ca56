package com.melsarel.bluetooth;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * BluetoothLeService for lamp slot 6 of DeviceControlActivity (its lamp 7): the same
 * connection, with broadcast actions ending in "_6" and a binder that hands out this class.
 */
public class BluetoothLeService6 extends BluetoothLeService {

	public BluetoothLeService6() {
		super("_6");
	}

	public class LocalBinder extends Binder {
		public BluetoothLeService6 getService() {
			return BluetoothLeService6.this;
		}
	}

	private final IBinder mBinder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
}
