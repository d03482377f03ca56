/*
 * Builds the settings screen by inflating a layout, filling its title bar, then looking up one
 * switch and several rows and attaching click actions to them. The switch reads and writes the
 * shared GlobalVariable.phone_state flag. Most rows open another activity or a web page, and one
 * row shows a confirm dialog that places a phone call. Before the timer screen opens, the current
 * date and time are packed after a fixed header into a byte frame, which is passed through
 * sendMessage to sendDateToActivity.
 */
package com.melsarel.Fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melsarel.Aboutus;
import com.melsarel.R;
import com.melsarel.Util.AlertDialog;
import com.melsarel.Util.SwitchView;
import com.melsarel.intelligentlamp.fragment.base.BaseFragment;
import com.melsarel.utill.GlobalVariable;
import com.ss.ebp.group.Timer;
import com.ss.ebp.utils.LinearTitle_Util;

import java.util.Calendar;
import java.util.TimeZone;


/**
 * All views are looked up once per onCreateView and kept in fields, so the listeners registered in
 * init read these fields after the view exists.
 */
public class SettingFragment extends BaseFragment {

	private View mBaseView;
	private Context mContext;
	private LinearLayout linear_SettingFragment_title;
	private LinearLayout linearlayout_myEXC;
	private LinearLayout linearlayout_excphone;
	private LinearLayout linearlayout_jdmall;
	private LinearLayout linearlayout_taobaomall;
	private LinearLayout linearlayout_excmall;
	private LinearLayout linearlayout_appmaket;
	private LinearLayout linearlayout_timer;
	private LinearLayout linearlayout_battery;
	private LinearLayout linearlayout_update;
	private SwitchView phone_switch;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		// With a null parent, no layout params from a container are applied to the root; the
		// inflated view is returned as the fragment's view.
		mBaseView = inflater.inflate(R.layout.fragment_mine, null);
		linear_SettingFragment_title = (LinearLayout) mBaseView.findViewById(R.id.linear_SettingFragment_title);
		LinearTitle_Util.set_lineartitle(linear_SettingFragment_title, getActivity());
		// findView must run before init, because init registers listeners on the fields that
		// findView assigns; in the other order those fields would still be null.
		findView();
		init();
		return mBaseView;
	}

	private void findView() {
		phone_switch=(SwitchView) mBaseView.findViewById(R.id.phone_switch);
		// The switch starts in the position of the current GlobalVariable.phone_state.
		phone_switch.setState(GlobalVariable.phone_state);
		linearlayout_myEXC = (LinearLayout) mBaseView.findViewById(R.id.linearlayout_myEXC);
		linearlayout_excphone = (LinearLayout) mBaseView.findViewById(R.id.linearlayout_excphone);
		linearlayout_jdmall = (LinearLayout) mBaseView.findViewById(R.id.linearlayout_jdmall);
		linearlayout_taobaomall = (LinearLayout) mBaseView.findViewById(R.id.linearlayout_taobaomall);
		linearlayout_excmall = (LinearLayout) mBaseView.findViewById(R.id.linearlayout_excmall);
		linearlayout_appmaket = (LinearLayout) mBaseView.findViewById(R.id.linearlayout_appmaket);
		linearlayout_timer = (LinearLayout) mBaseView.findViewById(R.id.linearlayout_timer);
		linearlayout_battery = (LinearLayout) mBaseView.findViewById(R.id.linearlayout_battery);
		linearlayout_update = (LinearLayout) mBaseView.findViewById(R.id.linearlayout_update);
		
	}

	private void init() {
		// Each callback writes the shared flag first and then moves the switch to match, so the
		// flag and the switch show the same state.
		phone_switch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

			@Override
			public void toggleToOn(View view) {
				GlobalVariable.phone_state = true;
				Log.i("TAG", "来电监听已开启");
				phone_switch.toggleSwitch(true);

			}

			@Override
			public void toggleToOff(View view) {
				GlobalVariable.phone_state = false;
				phone_switch.toggleSwitch(false);
				Log.i("TAG", "来电监听已关闭");
			}
		});
		linearlayout_myEXC.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(mContext, Aboutus.class);
				startActivity(intent);
			}
		});
		linearlayout_timer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The receiver is started and the clock frame is sent before the Timer activity is
				// launched.
				startControlReceiver_readuuid(true);
				synTime();
				Intent intent=new Intent();
				intent.setClass(mContext, Timer.class);
				startActivity(intent);
			}
		});
		linearlayout_battery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The notify receiver is started before Battery_activity is launched.
				startControlReceiver_notify(true);
				Intent intent=new Intent();
				intent.setClass(mContext, Battery_activity.class);
				startActivity(intent);
			}
		});
		linearlayout_update.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
		linearlayout_excphone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// This is the app's own AlertDialog from com.melsarel.Util; builder() returns the
				// dialog, so its setters can be chained.
				final AlertDialog dialog = new AlertDialog(
						mContext).builder();
				dialog.setTitle(getString(R.string.service_telephone))
						.setMsg(getString(R.string.phone_message))
						.setPositiveButton(getString(R.string.confirm),
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										String number = "4000000000";

										// ACTION_CALL places the call without showing the dialer
										// first, and on Android it needs the CALL_PHONE
										// permission.
										Intent intent = new Intent(
												Intent.ACTION_CALL, Uri
														.parse("tel:" + number));
										startActivity(intent);
									}
								})
						.setNegativeButton(getString(R.string.cancel),
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {

									}
								}).show();

			}
		});
		linearlayout_jdmall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// ACTION_VIEW on an http Uri lets the system choose a browser or another app that
				// can handle the link; the other shop rows work the same way.
				Uri uri = Uri.parse("http://shop-one.example/");
				Intent jdintent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(jdintent);
			}
		});
		linearlayout_taobaomall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Uri uri = Uri.parse("http://shop-two.example/");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		linearlayout_excmall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Uri uri = Uri.parse("http://www.vendor.example/");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		linearlayout_appmaket.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Uri uri = Uri.parse("http://market.example/appinfo/app/4");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

	}
	// 同步时间
		private void synTime() {

			// The time zone is set to GMT+8 before any field is read, so the frame carries that
			// zone's wall-clock time whatever zone the phone is in.
			Calendar mCalendar;
			mCalendar = Calendar.getInstance();
			mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
			// The year is sent as a one-byte offset from 2000, so 2024 is sent as 24.
			Byte year = (byte) (mCalendar.get(mCalendar.YEAR) - 2000);
			// Calendar.MONTH counts from zero, so March (2) is sent as 3.
			Byte month = (byte) (mCalendar.get(mCalendar.MONTH) + 1);
			Byte day = (byte) mCalendar.get(mCalendar.DAY_OF_MONTH);
			// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so subtracting 1 gives 0 for Sunday
			// through 6 for Saturday; Wednesday (4) is sent as 3.
			Byte week = (byte) (mCalendar.get(mCalendar.DAY_OF_WEEK) - 1);
			Log.i("TAGG", "week===============" + week);
			// HOUR_OF_DAY is 0–23, so 3 pm is sent as 15.
			Byte hour = (byte) mCalendar.get(mCalendar.HOUR_OF_DAY);
			Byte minute = (byte) mCalendar.get(mCalendar.MINUTE);
			Byte second = (byte) mCalendar.get(mCalendar.SECOND);
			if (week < 0) {
				week = (byte) 6;
			}
			// The frame is 13 bytes: six fixed header bytes followed by year, month, day, week,
			// hour, minute and second, in that order.
			final byte[] setTimerInfo = { 0x45, 0x58, 0x43, 0x10, 0x07, 0x00,
					year, month, day, week, hour, minute, second };
			sendMessage(setTimerInfo);
			Log.i("TAGG", "\u767c\u78c5\u540c\u7707\u6642\u9593year=" + year + ",month" + month + ",day" + day + ",week"
					+ week + ",hour" + hour + "minute" + minute);

		}
		/**
		 * Passes the frame unchanged to sendDateToActivity.
		 */
		private void sendMessage(byte[] send) {
			sendDateToActivity(send);
		}

}
