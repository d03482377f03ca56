/*
 * Shows a battery level as a picture, a percentage and a background tint. In onCreate it draws the
 * cached GlobalVariable.battery_data. After that, the broadcast receiver redraws the screen
 * whenever an ACTION_DATA_AVAILABLE intent carries a battery_byte array. The receiver is
 * registered in onCreate and unregistered in onDestroy. Both paths treat byte 0 as a percentage
 * and pick one of ten drawables in steps of ten: the tint is reddish up to 10, yellowish up to 30
 * and greenish above. Byte 1 is only read and logged. On KitKat and later the status bar is made
 * translucent and tinted, and the title bar is padded so it sits below it.
 */
package com.melsarel.Fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.Util.MyUtils;
import com.andexert.library.SystemBarTintManager;
import com.melsarel.R;
import com.melsarel.utill.GlobalVariable;

public class Battery_activity extends Activity{
	private LinearLayout linear_title_batteryactivity;
	private LinearLayout batteryactivity_back;
	private LinearLayout LinearLayout_battery;
	private TextView animationIV,battery_number;
	private AnimationDrawable animationDrawable;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.battery);
	// The receiver is called on the main thread, so it cannot fire before onCreate returns and the
	// views below are assigned; the registration must be matched by the unregister in onDestroy.
	registerReceiver(broadRe, makeGattUpdateIntentFilter());
	linear_title_batteryactivity = (LinearLayout) findViewById(R.id.linear_title_batteryactivity);
	batteryactivity_back = (LinearLayout) findViewById(R.id.battery_activity_back);
	LinearLayout_battery = (LinearLayout) findViewById(R.id.LinearLayout_battery);
	//4.4以后才支持透明状态栏  
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
		setTranslucentStatus(true); // 透明状态栏   
		SystemBarTintManager tintManager = new SystemBarTintManager(this);  
		tintManager.setStatusBarTintEnabled(true); // 激活状态栏   
		tintManager.setStatusBarTintResource(R.color.menu_title_selectcolor);// 设置状态栏颜色   
		SystemBarTintManager.SystemBarConfig config = tintManager.getConfig(); // 获取状态栏高度   
		linear_title_batteryactivity.setPadding(0, config.getStatusBarHeight(), 0, config.getPixelInsetBottom());  
	}
	// Before KitKat the title gets top and bottom padding computed from 0 dp rather than from the
	// status bar height.
	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
		setTranslucentStatus(true); // 透明状态栏   
		SystemBarTintManager tintManager = new SystemBarTintManager(this); // 创建状态栏的管理实例     
		tintManager.setStatusBarTintEnabled(true); // 激活状态栏   
		tintManager.setStatusBarTintResource(R.color.menu_title_selectcolor);// 设置状态栏颜色   
		SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
		int top =MyUtils.dip2px(Battery_activity.this, 0);
		linear_title_batteryactivity.setPadding(0, top, 0, top);
	}
	animationIV = (TextView) findViewById(R.id.animationIV);
	battery_number = (TextView) findViewById(R.id.battery_number);
	battery_number.setTextColor(Color.rgb(100, 100, 100));
	// Default picture, replaced by whichever band below matches; a level above 100 matches none
	// and keeps it.
	animationIV.setBackgroundResource(R.drawable.battery_20);
	byte[] data = GlobalVariable.battery_data;
	if (data != null) {
		// The array must hold at least two bytes; & 0xFF turns the signed byte into 0 to 255, so a
		// byte of -56 becomes 200, falls outside every band and leaves the battery_20 picture with
		// the text the view already had.
		int batterydata = data[0] & 0xFF;
		int Charging_status = data[1] & 0xFF;
		Log.i("TAGG", "通知的电量data==" + batterydata+"----Charging_status="+Charging_status);
		// Bands are ten points wide with the upper bound included: 47 fails the first four tests
		// and matches 40 < 47 <= 50, giving battery_50, the text "47%" and the green tint.
		if (batterydata >= 0 && batterydata <= 10) {
			animationIV.setBackgroundResource(R.drawable.battery_10);// 0%-10%
			battery_number.setText(batterydata + "%");
			LinearLayout_battery.setBackgroundColor(Color.rgb(236, 217, 216));
		} else if (batterydata > 10 && batterydata <= 20) {
			animationIV.setBackgroundResource(R.drawable.battery_20);// 11%-20%
			battery_number.setText(batterydata + "%");
			LinearLayout_battery.setBackgroundColor(Color.rgb(244, 244, 206));
		} else if (batterydata > 20 && batterydata <= 30) {
			animationIV.setBackgroundResource(R.drawable.battery_30);// 21%-30%
			battery_number.setText(batterydata + "%");
			LinearLayout_battery.setBackgroundColor(Color.rgb(244, 244, 206));
		} else if (batterydata > 30 && batterydata <= 40) {
			animationIV.setBackgroundResource(R.drawable.battery_40);// 31%-40%
			battery_number.setText(batterydata + "%");
			LinearLayout_battery.setBackgroundColor(Color.rgb(210, 246, 236));
		} else if (batterydata > 40 && batterydata <= 50) {
			animationIV.setBackgroundResource(R.drawable.battery_50);// 41%-50%
			battery_number.setText(batterydata + "%");
			LinearLayout_battery.setBackgroundColor(Color.rgb(210, 246, 236));
		} else if (batterydata > 50 && batterydata <= 60) {
			animationIV.setBackgroundResource(R.drawable.battery_60);// 51%-60%
			battery_number.setText(batterydata + "%");
			LinearLayout_battery.setBackgroundColor(Color.rgb(210, 246, 236));
		} else if (batterydata > 60 && batterydata <= 70) {
			animationIV.setBackgroundResource(R.drawable.battery_70);// 61%-70%
			battery_number.setText(batterydata + "%");
			LinearLayout_battery.setBackgroundColor(Color.rgb(210, 246, 236));
		} else if (batterydata > 70 && batterydata <= 80) {
			animationIV.setBackgroundResource(R.drawable.battery_80);// 71%-80%
			battery_number.setText(batterydata + "%");
			LinearLayout_battery.setBackgroundColor(Color.rgb(210, 246, 236));
		} else if (batterydata > 80 && batterydata <= 90) {
			animationIV.setBackgroundResource(R.drawable.battery_90);// 81%-90%
			battery_number.setText(batterydata + "%");
			LinearLayout_battery.setBackgroundColor(Color.rgb(210, 246, 236));
		} else if (batterydata > 90 && batterydata <= 100) {
			animationIV.setBackgroundResource(R.drawable.battery_100);// 91%-100%
			battery_number.setText(batterydata + "%");
			LinearLayout_battery.setBackgroundColor(Color.rgb(210, 246, 236));
		}
	} else {
		// With no cached data the level is unknown, so no number is shown.
		animationIV.setBackgroundResource(R.drawable.battery_20);
		battery_number.setText("--%");
		// Same yellowish tint as the 11 to 30 percent bands.
		LinearLayout_battery.setBackgroundColor(Color.rgb(244, 244, 206));
	}
	// The back area only closes this screen; nothing is saved or sent.
	batteryactivity_back.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
       	finish();
		}
	});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; without it the receiver would stay registered
		// after the activity is gone and keep touching its views.
		unregisterReceiver(broadRe);
		finish();
	}
	/**
	 * Created as a field initializer, so it already exists when onCreate registers it.
	 */
	BroadcastReceiver broadRe = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// The filter admits only this action, and the string must match the one in
			// makeGattUpdateIntentFilter for any update to arrive.
			if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE"
			.equals(action)) {
				// Intents of this action without a battery_byte extra give null and are ignored;
				// the array is read with the same two-byte layout as the cached data.
				byte[] battery_byte = intent.getByteArrayExtra("battery_byte");
				if (battery_byte != null) {
					int batterydata = battery_byte[0] & 0xFF;
					int Charging_status = battery_byte[1] & 0xFF;
					Log.i("TAGG", "batterydata=="+batterydata+"----Charging_status="+Charging_status);
					if (batterydata >= 0 && batterydata <= 10) {
						animationIV.setBackgroundResource(R.drawable.battery_10);// 0%-10%
						battery_number.setText(batterydata + "%");
						LinearLayout_battery.setBackgroundColor(Color.rgb(236, 217, 216));
					} else if (batterydata > 10 && batterydata <= 20) {
						animationIV.setBackgroundResource(R.drawable.battery_20);// 11%-20%
						battery_number.setText(batterydata + "%");
						LinearLayout_battery.setBackgroundColor(Color.rgb(244, 244, 206));
					} else if (batterydata > 20 && batterydata <= 30) {
						animationIV.setBackgroundResource(R.drawable.battery_30);// 21%-30%
						battery_number.setText(batterydata + "%");
						LinearLayout_battery.setBackgroundColor(Color.rgb(244, 244, 206));
					} else if (batterydata > 30 && batterydata <= 40) {
						animationIV.setBackgroundResource(R.drawable.battery_40);// 31%-40%
						battery_number.setText(batterydata + "%");
						LinearLayout_battery.setBackgroundColor(Color.rgb(210, 246, 236));
					} else if (batterydata > 40 && batterydata <= 50) {
						animationIV.setBackgroundResource(R.drawable.battery_50);// 41%-50%
						battery_number.setText(batterydata + "%");
						LinearLayout_battery.setBackgroundColor(Color.rgb(210, 246, 236));
					} else if (batterydata > 50 && batterydata <= 60) {
						animationIV.setBackgroundResource(R.drawable.battery_60);// 51%-60%
						battery_number.setText(batterydata + "%");
						LinearLayout_battery.setBackgroundColor(Color.rgb(210, 246, 236));
					} else if (batterydata > 60 && batterydata <= 70) {
						animationIV.setBackgroundResource(R.drawable.battery_70);// 61%-70%
						battery_number.setText(batterydata + "%");
						LinearLayout_battery.setBackgroundColor(Color.rgb(210, 246, 236));
					} else if (batterydata > 70 && batterydata <= 80) {
						animationIV.setBackgroundResource(R.drawable.battery_80);// 71%-80%
						battery_number.setText(batterydata + "%");
						LinearLayout_battery.setBackgroundColor(Color.rgb(210, 246, 236));
					} else if (batterydata > 80 && batterydata <= 90) {
						animationIV.setBackgroundResource(R.drawable.battery_90);// 81%-90%
						battery_number.setText(batterydata + "%");
						LinearLayout_battery.setBackgroundColor(Color.rgb(210, 246, 236));
					} else if (batterydata > 90 && batterydata <= 100) {
						animationIV.setBackgroundResource(R.drawable.battery_100);// 91%-100%
						battery_number.setText(batterydata + "%");
						LinearLayout_battery.setBackgroundColor(Color.rgb(210, 246, 236));
					}
				}
			}
		}
	};
	/**
	 * Static because it uses no instance state; a new filter is built on each onCreate.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
		return intentFilter;
	}
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
}
