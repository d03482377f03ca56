/*
 * Stores a Context per instance and a Handler in a static field that each new instance overwrites.
 */
package com.melsarel;

import android.content.Context;
import android.os.Handler;

public class ExcBtSmartBulbService {
	Context mContext=null;
	public static Handler mHandler = null;
	public ExcBtSmartBulbService(Context context,
			Handler handler){
		mContext = context;
		mHandler = handler;
	}
}
