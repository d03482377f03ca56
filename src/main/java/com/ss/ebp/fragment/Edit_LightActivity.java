/*
 * Edits one light's name, its incoming-call switch and its daily on and off timers. Timer settings
 * are loaded from a hex record stored with the device, from JSON replies the device sends over
 * UDP, or from JSON carried by heartbeat broadcasts. onCreate binds a UDP socket and starts a
 * listener thread, and that thread hands each reply to a main-thread handler. The chosen timer
 * values sit in byte fields that the picker result, the switch listeners and the save path all
 * share. Saving packs ten bytes for SQLite and builds open and close JSON from the visible views.
 * A background task then sends that JSON, closes the socket and finishes the screen.
 */
package com.ss.ebp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.AlarmTime;
import com.melsarel.R;
import com.melsarel.Util.SwitchView;
import com.example.applicationn.Applicationsc;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.ebp.http.HttpConfig_URL;
import com.ss.ebp.http.Http_Async_Client;
import com.ss.ebp.sqlite.Entity.Device_Light;
import com.ss.ebp.sqlite.GlobalConsts;
import com.ss.ebp.sqlite.Sqlite_Biz;
import com.ss.ebp.utils.Hex_StringUtil;
import com.ss.ebp.utils.Json_Util;
import com.ss.ebp.utils.LinearTitle_Util;
import com.melsarel.utill.Log_Util;
import com.ss.ebp.utils.TimeUtils;
import com.ss.ebp.utils.ToastUtils;
import com.ss.ebp.utils.UIHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 编辑灯具 */
@SuppressLint({ "HandlerLeak", "DefaultLocale" })
public class Edit_LightActivity extends Activity {

	// Holds the light's name; on save its text is read and must be non-empty before anything is
	// stored or sent.
	private EditText Edit_LightActivity_name;
	private TextView Edit_LightActivity_tv_ok;
	private LinearLayout Edit_LightActivity_Linear_ok;
	private SwitchView editlight_phone_switch;
    private Sqlite_Biz sqlite_Biz;
    // Comes from the "Light_Type" extra and defaults to GlobalConsts.Light_update. Only that value
    // loads the device and lets the save button act.
    private int opType_light;
    // Comes from the "Light_Data" extra. The send, HTTP and save paths all read it, so they depend
    // on the Light_update branch of onCreate having run.
    private static Device_Light device_Light;
    private LinearLayout linear_title_timer;

	LinearLayout back;
	LinearLayout timer_open;
	LinearLayout timer_close;
	TextView open_hour;
	TextView open_minute;
	TextView open_week;
	TextView close_hour;
	TextView close_minute;
	TextView close_week;
	private SwitchView openSwitchButton;
	private SwitchView closeSwitchButton;

	// Message code the listener thread uses to hand a received UDP reply to the handler.
	private final static int code = 13;
	// Set to 1 while the open timer is enabled. It is written by the open switch, the picker
	// result, the stored record and JSON replies. It becomes byte 3 of the stored record and the
	// switcher value in the open JSON.
	private byte openclock_openclose = 0;// 开灯定时开关表示
	// Byte 4 of the stored record; it is only loaded from that record and written back unchanged.
	private byte openmusic_state = 0;// 开灯播放的音乐
	// Close-timer counterpart of openclock_openclose; it becomes byte 8 of the stored record.
	private byte closeclock_openclose = 0;// 关灯定时开关表示
	private byte closemusic_state = 0;// 关灯播放的音乐

	// "1" or "0" as the incoming-call switch last set it; saved to SQLite through updateLight.
	private String phoneswitch = "0";
	// Zero byte, used as the fallback for "weekbyte_back" and as the "weekbyte" extra sent to the
	// picker.
	private byte defaultbyte = 0;

	// Static, filled by onActivityResult from the picker and then read by openData or closeData to
	// fill the views.
	public static int hour = 0;
	public static int minute = 0;
	private static String week = "星期";
	// Tells which picker returned: timer1 (1) means the open timer and timer2 (0) means the close
	// timer. The starting value 3 matches neither.
	static int state = 3;
	static int timer1 = 1;
	static int timer2 = 0;

	private int device_id;
	private String device_name;
	private Applicationsc applicationsc;
	private String Time_zone;

	// Static socket bound to DEFAULT_PORT. It both sends to the device on SENDUDP_PORT and
	// receives the device's replies. closeudp closes it and sets it to null.
	private static DatagramSocket udpSocket = null;
	private static DatagramPacket datagramPacket_receive;
	private static DatagramPacket dataPacket_send = null;
	private static final int SENDUDP_PORT = 14580;
	private static final int DEFAULT_PORT = 4517;
	private static Udp_Listen_Time udp_listen_time;
	// Open and close JSON built when save is clicked and sent later by UpdateTextTask on its
	// worker thread.
	private String opentime_udpmessage;
	private String closetime_udpmessage;
	// Sender address and text of the most recent datagram the listener accepted.
	private static String ip_address = null;
	private static String ip_message = null;
	private static boolean start = true;
	// Loop flag for StartListen; closeudp clears it and Udp_Listen_Time sets it again.
	private static boolean listening = true;
	private Udp_send_Task udp_send_Task;
	// Runs on the main thread, so it may touch views. It parses replies shaped as
	// {"result":{"open-clock":{enable,time,week},"close-clock":{...}}}.
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case code:
				// These keys match the ones StartListen puts into the Bundle.
				String ipaddress = msg.getData().getString("wifi_ip");
				String wifi_json = msg.getData().getString("wifi_json");
				String open_enable = null;
				String open_time =null;
				String open_hour = null;
				String open_minute = null;
				String close_enable = null;
				String close_time = null;
				String close_hour = null;
				String close_minute = null;
				Log.d("UDPP", "局域网接收---定时开关灯查询的数据" + wifi_json);
				// A message missing either value is dropped without touching the views.
				if (wifi_json != null && ipaddress != null) {
					try {
						JSONObject obj = new JSONObject(wifi_json);
						// The returned values are discarded. getString throws JSONException when a
						// key is missing, so a reply without rsp, sid or cmd skips the whole
						// update.
						obj.getString("rsp");
						obj.getString("sid");
						obj.getString("cmd");
						JSONObject json_result = obj.getJSONObject("result");
					    JSONObject json_openclock = json_result.getJSONObject("open-clock");
					    open_enable = json_openclock.getString("enable").trim();
					    open_time = json_openclock.getString("time").trim();
					    Log.i("UDPP", "open_time length=="+open_time.length()+"--------open_time"+open_time);
					    // Time is split at the first colon, so "07:30" gives "07" and "30". An
					    // empty value, "null:null" or a value without a colon leaves hour and
					    // minute null, and read_json_open_data then shows "00".
					    if(open_time != null && open_time.length() > 0 && !open_time.equals("null:null") && open_time.contains(":")){
					    	open_hour = open_time.substring(0,open_time.indexOf(":"));
					    	open_minute = open_time.substring( open_time.indexOf(":")+1, open_time.length());
					    }
					    JSONArray open_array_week = json_openclock.getJSONArray("week");
					    StringBuffer open_weeks = new StringBuffer();
					    // An empty JSONArray prints as "[]", which is two characters, so an empty
					    // week list skips the loop and leaves an empty label.
					    if(open_array_week.toString().length() > 2 ){
					    	Boolean first = false;
						    // Each element is matched by substring, so both "Mon" and "Monday"
						    // match. Labels follow the array's order, and a repeated day is
						    // appended again. "、" is written before every label after the first,
						    // so ["Mon","Wed"] gives the Monday label, then "、", then the
						    // Wednesday label.
						    for(int i=0; i < open_array_week.length(); i++){
						    	if (open_array_week.get(i).toString().contains("Mon")){
									if(first)
										open_weeks.append("、");
						    		open_weeks.append(getString(R.string.lamp_Monday));
									first = true;
						    	}
						    	if (open_array_week.get(i).toString().contains("Tue")){
									if(first)
										open_weeks.append("、");
						    		open_weeks.append(getString(R.string.lamp_Tuesday));
									first = true;
						    	}
						    	if (open_array_week.get(i).toString().contains("Wed")){
									if(first)
										open_weeks.append("、");
						    		open_weeks.append(getString(R.string.lamp_Wednesday));
									first = true;
						    	}
						    	if (open_array_week.get(i).toString().contains("Thu")){
									if(first)
										open_weeks.append("、");
						    		open_weeks.append(getString(R.string.lamp_Thursday));
									first = true;
						    	}
						    	if (open_array_week.get(i).toString().contains("Fri")){
									if(first)
										open_weeks.append("、");
						    		open_weeks.append(getString(R.string.lamp_Friday));
									first = true;
						    	}
						    	if (open_array_week.get(i).toString().contains("Sat")){
									if(first)
										open_weeks.append("、");
						    		open_weeks.append(getString(R.string.lamp_Saturday));
									first = true;
						    	}
						    	if (open_array_week.get(i).toString().contains("Sun")){
									if(first)
										open_weeks.append("、");
						    		open_weeks.append(getString(R.string.lamp_Sunday));
									first = true;
						    	}
						    }
					    }
					    // The open section reaches the views before the close section is parsed. A
					    // JSONException in the close section therefore leaves the open views
					    // updated and the close views unchanged.
					    read_json_open_data(open_weeks.toString().trim(),open_hour,open_minute,open_enable);
					    Log.i("UDPP", "局域网解析出来的开灯数据open_week="+open_weeks+"----open_time="+open_time);
					    JSONObject json_closeclock = json_result.getJSONObject("close-clock");
					    close_enable = json_closeclock.getString("enable").trim();
					    close_time = json_closeclock.getString("time").trim();
					    if(close_time != null && close_time.length() > 0 && !close_time.equals("null:null") && close_time.contains(":")){
					    	close_hour = close_time.substring(0,close_time.indexOf(":"));
					    	close_minute = close_time.substring( close_time.indexOf(":")+1, close_time.length());
					    }
					    JSONArray close_array_week = json_closeclock.getJSONArray("week");
					    StringBuffer close_sbuffer = new StringBuffer();
					    if(close_array_week.toString().length() > 2){
					    	Boolean close_first = false;
					    	for(int i=0; i < close_array_week.length(); i++){
						    	if (close_array_week.get(i).toString().contains("Mon")){
									if(close_first)
										close_sbuffer.append("、");
						    		close_sbuffer.append(getString(R.string.lamp_Monday));
						    		close_first = true;
						    	}
						    	if (close_array_week.get(i).toString().contains("Tue")){
									if(close_first)
										close_sbuffer.append("、");
						    		close_sbuffer.append(getString(R.string.lamp_Tuesday));
						    		close_first = true;
						    	}
						    	if (close_array_week.get(i).toString().contains("Wed")){
									if(close_first)
										close_sbuffer.append("、");
						    		close_sbuffer.append(getString(R.string.lamp_Wednesday));
						    		close_first = true;
						    	}
						    	if (close_array_week.get(i).toString().contains("Thu")){
									if(close_first)
										close_sbuffer.append("、");
						    		close_sbuffer.append(getString(R.string.lamp_Thursday));
						    		close_first = true;
						    	}
						    	if (close_array_week.get(i).toString().contains("Fri")){
									if(close_first)
										close_sbuffer.append("、");
						    		close_sbuffer.append(getString(R.string.lamp_Friday));
						    		close_first = true;
						    	}
						    	if (close_array_week.get(i).toString().contains("Sat")){
									if(close_first)
										close_sbuffer.append("、");
						    		close_sbuffer.append(getString(R.string.lamp_Saturday));
						    		close_first = true;
						    	}
						    	if (close_array_week.get(i).toString().contains("Sun")){
									if(close_first)
										close_sbuffer.append("、");
						    		close_sbuffer.append(getString(R.string.lamp_Sunday));
						    		close_first = true;
						    	}
						    }
					    	Log.i("UDPP", "局域网解析出来的关灯数据close_array_week="+close_array_week.toString()+"----close_time="+close_time);
					    }
				    	// Runs whether or not the week list was empty, so the time and enable
				    	// state still update when no days are set.
				    	read_json_close_data(close_sbuffer.toString().trim(),close_hour,close_minute,close_enable);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}				
				break;
			default:
				break;
			}
		}
	};

	// UDP 发送缓冲区
	private byte[] buffer = new byte[40];
	// Week bitmask for the open timer. Bit values 1 through 64 stand for Monday through Sunday, as
	// read_sqlite_time decodes them. It is byte 0 of the stored record.
	private byte openclockbyte;
	private byte openclock_hour;
	private byte openclock_min;
	// Week bitmask for the close timer, byte 5 of the stored record.
	private byte closeclockbyte;
	private byte closeclock_hour;
	private byte closeclock_min;
	// Set on save and read by UpdateTextTask on its worker thread; closeudp clears both.
	private String sqlite_name = null;
	private String sqlite_time = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_lightactivity);
		// Adds this screen to the activity list that Applicationsc keeps.
		Applicationsc.addActivity(this);
		applicationsc = (Applicationsc)getApplication();
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		registerReceiver(broadRe, makeGattUpdateIntentFilter());
		// Time zone sent inside both the open and the close JSON.
		Time_zone = TimeUtils.getCurrentTimeZone();

		try {
			// Binds the fixed local port. If the bind fails, the exception is only printed and
			// udpSocket stays null, so later sends and receives are skipped.
			udpSocket = new DatagramSocket(DEFAULT_PORT);
		} catch (SocketException e) {
			e.printStackTrace();
		}
		// The listener starts before the query below is sent, so the device's reply can be
		// received.
		udp_listen_time = new Udp_Listen_Time();
		new Thread(udp_listen_time).start();
		opType_light = getIntent().getIntExtra("Light_Type", GlobalConsts.Light_update);
		
		sqlite_Biz = new Sqlite_Biz(this);
		// Must run before set_lineartitle, because findview assigns linear_title_timer.
		findview();
		LinearTitle_Util.set_lineartitle(linear_title_timer, this);
		switch (opType_light) {
		case GlobalConsts.Light_update:
			Edit_LightActivity_tv_ok.setText(this.getString(R.string.group_edit_update));
			device_Light = (Device_Light) getIntent().getSerializableExtra("Light_Data");
			device_name = device_Light.getDevice_name();
			device_id = device_Light.getId();
			String devicetime = device_Light.getDevice_time();
			// Only a 20-character value is decoded, which is the length the save path's ten bytes
			// produce. Any other length leaves the views as findview set them.
			if (devicetime != null && devicetime.length() == 20)
				read_sqlite_time(Hex_StringUtil.hexStringToBytes(devicetime));
			
			String phonesw = device_Light.getDevice_phone();
			device_Light.getDid();
			String uid = applicationsc.getUid();
			// The query JSON is built once and sent by UDP or by HTTP, depending on the network
			// flags below.
			String jsontime = Json_Util.check_statue_time_json(uid, device_Light.getSid());
			// When local network is "on", the query goes by UDP from a background task; the reply
			// arrives at the listener and then reaches the handler.
			if(device_Light.getLocal_network() != null && device_Light.getDevice_type().equals("exc_wifi") && device_Light.getLocal_network().equals("on"))
			{
				udp_send_Task = new Udp_send_Task(this, jsontime);
				udp_send_Task.execute();
			}
			// When local network is "off" and internet network is "on", the query goes over HTTP.
			// The HTTP reply itself is only logged. If local network is null, neither branch sends
			// anything.
			if((device_Light.getLocal_network() != null && device_Light.getDevice_type().equals("exc_wifi") && device_Light.getLocal_network().equals("off")) && 
					(device_Light.getInter_network().equals("on")))
			{
				sendHttp_json(jsontime);
			}
			if (device_name != null) {
				Edit_LightActivity_name.setText(device_name);
			}
			// Any value other than "1" or "0" leaves the switch in the off state that findview
			// set.
			if(phonesw != null && phonesw.equals("1"))
			{
				editlight_phone_switch.setState(true);
			}
			else if(phonesw != null && phonesw.equals("0"))
			{
				editlight_phone_switch.setState(false);
			}
			break;
		default:
			break;
		}
		
		Edit_LightActivity_Linear_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The name is read at click time, so it reflects the user's edits.
				sqlite_name = Edit_LightActivity_name.getText().toString();
				switch (opType_light) {
				case GlobalConsts.Light_update:
					if (TextUtils.isEmpty(sqlite_name)) {
						ToastUtils.showToast(Edit_LightActivity.this, Edit_LightActivity.this.getString(R.string.light_edit_name_null));
					} else if (!TextUtils.isEmpty(sqlite_name) && sqlite_name != null) {
						// Byte order: open week mask, hour, minute, enable, music, then the same
						// five for close. read_sqlite_time reads the same offsets, so both must
						// change together.
						byte[] datetime = {openclockbyte, openclock_hour, openclock_min, openclock_openclose,
								openmusic_state, closeclockbyte, closeclock_hour, closeclock_min, closeclock_openclose,
								closemusic_state };
						// onCreate reads this value back through hexStringToBytes and accepts it
						// only when it is 20 characters long.
						sqlite_time = Hex_StringUtil.bytetoString(datetime);
						// Both JSON messages are built from the views' text, not from the byte
						// fields above.
						opentime_udpmessage = send_open_time();
						closetime_udpmessage = send_close_time();
						// The loading dialog stays up until UpdateTextTask.onPostExecute hides it.
						UIHelper.showDialogForLoading(Edit_LightActivity.this, Edit_LightActivity.this.getString(R.string.dialog_loading), false);
						// The row is written here on the main thread, and UpdateTextTask writes it
						// again on its worker thread with the same values.
						updateLight(sqlite_name, sqlite_time, phoneswitch, device_id);
						new UpdateTextTask(Edit_LightActivity.this).execute();
					}
					break;
				default:
					break;
				}
			}
		});

	}

	// Joins the hour and minute views with a colon, so "07" and "05" become "07:05". It passes the
	// enable flag, the time zone and the trimmed week label to the JSON builder.
	private String send_open_time() {
		String open_h = open_hour.getText().toString();
		String open_m = open_minute.getText().toString();
		String time = open_h + ":" + open_m;
		String action = "open";
		int switcher = openclock_openclose;
        return Json_Util.send_udp_opentime(Edit_LightActivity.this,device_Light.getSid(),Time_zone,action,switcher,time,open_week.getText().toString().trim());
	}
	// Close-timer counterpart of send_open_time, reading the close views and closeclock_openclose.
	private String send_close_time() {
		String close_h = close_hour.getText().toString();
		String close_m = close_minute.getText().toString();
		String time = close_h + ":" + close_m;
		String action = "close";
		int switcher = closeclock_openclose;
        return Json_Util.send_udp_closetime(Edit_LightActivity.this,device_Light.getSid(),Time_zone,action,switcher,time,close_week.getText().toString().trim());
	}

	/**
	 * 更新灯具列表和分组列表中的灯具信息
	 */
	public void updateLight(String newdeviceName, String datetime,String phoneswitch, int deviceid) {
		int count = sqlite_Biz.updateDevice_Light(newdeviceName, datetime,phoneswitch, deviceid);
		if (count > 0) {
			Log_Util.d("TAGG", "修改灯具列表里面的灯的名字成功＝＝" + newdeviceName + datetime
					+ phoneswitch + deviceid);
		}
		int count2 = sqlite_Biz.updateGroup_list_devicename(newdeviceName,device_Light);
		if (count2 > 0) {
			Log_Util.d("TAGG", "修改分组列表里面的灯的名字成功＝＝" + newdeviceName + datetime
					+ phoneswitch + deviceid);
		}

	}

	public void sendCode(final byte[] data) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 15) {
			state = data.getIntExtra("Timer", 0);
			week = data.getStringExtra("Week");
			hour = data.getIntExtra("Hour", 0);
			minute = data.getIntExtra("Minute", 0);
			if (state == timer1) {
				// openData runs before openclock_openclose is set to 1, so inside it the flag
				// still holds its earlier value.
				openData(true);
				openclockbyte = data.getByteExtra("weekbyte_back", defaultbyte);
				// An hour from 0 to 23 fits in a byte without loss.
				openclock_hour = (byte) hour;
				openclock_min = (byte) minute;
				// Picking a time enables that timer.
				openclock_openclose = 1;
			}
			if (state == timer2) {
				closeData(true);
				closeclockbyte = data.getByteExtra("weekbyte_back", defaultbyte);
				closeclock_hour = (byte) hour;
				closeclock_min = (byte) minute;
				closeclock_openclose = 1;
			}
			Log.i("TAGG", "设置闹钟返回的数据" + state + "星期＝" + week + "小时＝" + hour
					+ "分＝" + minute +"openclockbyte=="+openclockbyte+"--closeclockbyte====="+closeclockbyte);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("TAGG", "onResume()");

	}

	/** 发送UDP数据至局域网设备 */
	private void sendupddata(String dataString) {
		dataPacket_send = null;
		try {
			dataPacket_send = new DatagramPacket(buffer, buffer.length);
			byte[] data = dataString.getBytes();
			dataPacket_send.setData(data);
			dataPacket_send.setLength(data.length);
			dataPacket_send.setPort(SENDUDP_PORT);
			// getByName resolves the host, and an unknown host is caught and printed, so nothing
			// is sent.
			InetAddress broadcastAddr = InetAddress.getByName(device_Light.getDevice_address());
			dataPacket_send.setAddress(broadcastAddr);

			if (udpSocket != null) {
				udpSocket.send(dataPacket_send);
			}

		} catch (UnknownHostException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
	}
	 // Runs on the listener thread until listening is false. Each datagram goes into a 1024-byte
	 // buffer, and a longer datagram is cut to that size.
	 private void StartListen() {
	  byte[] message = new byte[1024];
	  datagramPacket_receive =  new DatagramPacket(message,message.length);
	  while(listening){
		String strMsg = null;
		String quest_ip = null;
		
		try {
				  if(udpSocket != null && listening)
				  {
						
			   // Blocks until a datagram arrives. closeudp closes this socket from another thread,
			   // which makes the call throw; the exception is caught, strMsg stays null, and the
			   // loop then sees listening false and ends.
			   udpSocket.receive(datagramPacket_receive);
		
				  // Only the received length is decoded, so nothing of a longer earlier datagram
				  // is left in the buffer's tail. The text is decoded as GB2312.
				  strMsg=new String(datagramPacket_receive.getData(),0,datagramPacket_receive.getLength(),"gb2312").trim();
				  // InetAddress.toString puts a slash before the numeric address, which is why the
				  // value is cut later.
				  quest_ip = datagramPacket_receive.getAddress().toString();
			  }
		   
		  } catch (UnsupportedEncodingException e1) {
		   e1.printStackTrace();
		  } catch (IOException e1) {
		   e1.printStackTrace();
		  }
  // Skips failed receives and packets from the wildcard address.
  if(strMsg != null && quest_ip != null && !quest_ip.contains("0.0.0.0"))
  {
	     Log.d("UDPP","strMsg======"+strMsg);
	      
	     // substring(1) drops the leading slash that InetAddress.toString adds.
	     ip_address = datagramPacket_receive.getAddress().toString().substring(1);
	     ip_message = strMsg;
	     // A new Bundle goes with each message, so the handler never reads a Bundle that this
	     // thread later changes.
	     Message msg = new Message();
	     msg.what=code;
	     Bundle b=new Bundle();
	     b.putString("wifi_ip", ip_address);
	     b.putString("wifi_json", ip_message);
	     msg.setData(b);
	     handler.sendMessage(msg);
		 }
	  }
	}
		 

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeudp();
			finish();
			onKeyDown = true;
		} else {
			onKeyDown = super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}

	// Decodes the ten-byte record at offsets 0 to 9, so data must hold at least ten bytes. In byte
	// 0, bits 1 to 64 stand for Monday to Sunday, so 0x15 (1+4+16) gives Monday, Wednesday and
	// Friday. Bit 128 is ignored.
	private void read_sqlite_time(byte[] data) {
		if (data != null) {
			StringBuffer weekBuffer = new StringBuffer();
			Boolean first = false;
			if ((data[0] & 1) != 0) {
				if (first)
					weekBuffer.append("、");
				weekBuffer.append(this.getString(R.string.lamp_Monday));
				first = true;
			}
			if ((data[0] & 2) != 0) {
				if (first)
					weekBuffer.append("、");
				weekBuffer.append(this.getString(R.string.lamp_Tuesday));
				first = true;
			}
			if ((data[0] & 4) != 0) {
				if (first)
					weekBuffer.append("、");
				weekBuffer.append(this.getString(R.string.lamp_Wednesday));
				first = true;
			}
			if ((data[0] & 8) != 0) {
				if (first)
					weekBuffer.append("、");
				weekBuffer.append(this.getString(R.string.lamp_Thursday));
				first = true;
			}
			if ((data[0] & 16) != 0) {
				if (first)
					weekBuffer.append("、");
				weekBuffer.append(this.getString(R.string.lamp_Friday));
				first = true;
			}
			if ((data[0] & 32) != 0) {
				if (first)
					weekBuffer.append("、");
				weekBuffer.append(this.getString(R.string.lamp_Saturday));
				first = true;
			}
			if ((data[0] & 64) != 0) {
				if (first)
					weekBuffer.append("、");
				weekBuffer.append(this.getString(R.string.lamp_Sunday));
			}
			String week1 = weekBuffer.toString();
			Log.i("TAGG", "week1" + week1 + "data[0]=" + ((int) data[0])
					+ ",data[1]小时" + ((int) data[1]) + ",data[2]分钟"
					+ ((int) data[2]) + ",data[3]开关" + ((int) data[3]));
			// The raw bytes are kept so that saving without edits writes the same record back.
			openclockbyte = data[0];
			openclock_hour = data[1];
			openclock_min = data[2];
			openclock_openclose = data[3];
			openmusic_state = data[4];
			// The mask & 0xff turns a signed byte into 0 to 255 before display.
			int openclock_hour1 = data[1]& 0xff;
			int openclock_min1 = data[2]& 0xff;
			int openclock_openclose = data[3]& 0xff;
			int musicOpenState = data[4]& 0xff;
			// The switch turns on for any nonzero enable byte.
			readuuidopenData(week1, openclock_hour1, openclock_min1,openclock_openclose);
			

			// 下面是关闭的情况
			StringBuffer weekBufferclose = new StringBuffer();
			Boolean first_close = false;
			if ((data[5] & 1) != 0) {
				if (first_close)
					weekBufferclose.append("、");
				weekBufferclose.append(this.getString(R.string.lamp_Monday));
				first_close = true;
			}
			if ((data[5] & 2) != 0) {
				if (first_close)
					weekBufferclose.append("、");
				weekBufferclose.append(this.getString(R.string.lamp_Tuesday));
				first_close = true;
			}
			if ((data[5] & 4) != 0) {
				if (first_close)
					weekBufferclose.append("、");
				weekBufferclose.append(this.getString(R.string.lamp_Wednesday));
				first_close = true;
			}
			if ((data[5] & 8) != 0) {
				if (first_close)
					weekBufferclose.append("、");
				weekBufferclose.append(this.getString(R.string.lamp_Thursday));
				first_close = true;
			}
			if ((data[5] & 16) != 0) {
				if (first_close)
					weekBufferclose.append("、");
				weekBufferclose.append(this.getString(R.string.lamp_Friday));
				first_close = true;
			}
			if ((data[5] & 32) != 0) {
				if (first_close)
					weekBufferclose.append("、");
				weekBufferclose.append(this.getString(R.string.lamp_Saturday));
				first_close = true;
			}
			if ((data[5] & 64) != 0) {
				if (first_close)
					weekBufferclose.append("、");
				weekBufferclose.append(this.getString(R.string.lamp_Sunday));
			}
			closeclockbyte = data[5];
			closeclock_hour = data[6];
			closeclock_min = data[7];
			closeclock_openclose = data[8];
			closemusic_state = data[9];
			String week_close = weekBufferclose.toString();
			
			int closeclock_hour1 = data[6]& 0xff;
			int closeclock_min1 = data[7]& 0xff;
			int closeclock_openclose = data[8]& 0xff;
			int musicCloseState = data[9]& 0xff;
			readuuidcloseData(week_close, closeclock_hour1, closeclock_min1,closeclock_openclose);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Queued listener messages are dropped before the socket closes, so none of them reach
		// the views after destruction.
		handler.removeCallbacksAndMessages(null);
		// Closing the socket unblocks the listener's receive, so the thread can see that listening
		// is false.
		closeudp();
		udp_send_Task = null;
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(broadRe);
		finish();
		Log.i("TAGG", "Timer onDestroy");
	}

	// Binds the views and sets all three switches to off. It wires listeners that keep the enable
	// flags and phoneswitch in step with the switches.
	private void findview() {
		Edit_LightActivity_name = (EditText) findViewById(R.id.Edit_LightActivity_name);
		Edit_LightActivity_tv_ok = (TextView) findViewById(R.id.Edit_LightActivity_tv_ok);
		Edit_LightActivity_Linear_ok = (LinearLayout) findViewById(R.id.Edit_LightActivity_Linear_ok);
		linear_title_timer = (LinearLayout) findViewById(R.id.linear_title_timer);

		back = (LinearLayout) findViewById(R.id.timer_back);
		timer_open = (LinearLayout) findViewById(R.id.timer_open);
		timer_close = (LinearLayout) findViewById(R.id.timer_close);

		back.setOnClickListener(new ClockOnclickListener());
		timer_open.setOnClickListener(new ClockOnclickListener());
		timer_close.setOnClickListener(new ClockOnclickListener());

		open_hour = (TextView) findViewById(R.id.timer_open_hour);
		open_minute = (TextView) findViewById(R.id.timer_open_minute);
		open_week = (TextView) findViewById(R.id.timer_open_week);
		close_hour = (TextView) findViewById(R.id.timer_close_hour);
		close_minute = (TextView) findViewById(R.id.timer_close_minute);
		close_week = (TextView) findViewById(R.id.timer_close_week);

		openSwitchButton = (SwitchView) findViewById(R.id.open_switch);
		openSwitchButton.setState(false);
		openSwitchButton.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

			@Override
			public void toggleToOn(View view) {
				// The flag is updated before the frame is packed, so the frame carries the new
				// state. This flag is also what the save path stores.
				openclock_openclose = 1;
				byte data[] = { 'E', 'X', 'C', 0x08, 0x06, 0x02, openclockbyte,
						openclock_hour, openclock_min, openclock_openclose, 0 };
				sendCode(data);
				// The switch is redrawn only after the field has changed.
				openSwitchButton.toggleSwitch(true);
			}

			@Override
			public void toggleToOff(View view) {
				openclock_openclose = 0;
				byte data[] = { 'E', 'X', 'C', 0x08, 0x06, 0x02, openclockbyte,
						openclock_hour, openclock_min, openclock_openclose, 0 };
				sendCode(data);
				openSwitchButton.toggleSwitch(false);
			}
		});
		closeSwitchButton = (SwitchView) findViewById(R.id.close_switch);
		closeSwitchButton.setState(false);
		closeSwitchButton.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

			@Override
			public void toggleToOn(View view) {
				// Close-timer counterpart of the open switch's toggleToOn.
				closeclock_openclose = 1;
				byte data[] = { 'E', 'X', 'C', 0x08, 0x06, 0x02, closeclockbyte,
						closeclock_hour, closeclock_min, closeclock_openclose, 0 };
				sendCode(data);
				Log.i("TAGG", "定时关灯指令打开");
				closeSwitchButton.toggleSwitch(true);
			}

			@Override
			public void toggleToOff(View view) {
				closeclock_openclose = 0;
				byte data[] = { 'E', 'X', 'C', 0x08, 0x06, 0x02, closeclockbyte,
						closeclock_hour, closeclock_min, closeclock_openclose, 0 };
				sendCode(data);
				Log.i("TAGG", "定时关灯指令关闭");
				closeSwitchButton.toggleSwitch(false);
			}
		});
		editlight_phone_switch = (SwitchView) findViewById(R.id.Edit_LightActivity_phone_switch);
		editlight_phone_switch.setState(false);
		editlight_phone_switch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

			@Override
			public void toggleToOn(View view) {
				// Stored in the phone column through updateLight when save is clicked.
				phoneswitch = "1";
				Log.i("TAGG", "来电提醒打开");
				editlight_phone_switch.toggleSwitch(true);
			}

			@Override
			public void toggleToOff(View view) {
				phoneswitch = "0";
				Log.i("TAGG", "来电提醒关闭");
				editlight_phone_switch.toggleSwitch(false);
			}
		});
	}
	// Fills the open views from the stored record, zero-padding to two digits, so 7 becomes "07"
	// and 12 stays "12". A nonzero enable value turns the switch on.
	private void readuuidopenData(String week , int hour, int minute,int openState ) {

		if (hour >= 10)
			open_hour.setText(hour + "");
		else
			open_hour.setText("0" + hour);

		if (minute >= 10)
			open_minute.setText(minute + "");
		else
			open_minute.setText("0" + minute);
		open_week.setText(week);
		if (openState != 0)
			openSwitchButton.setState(true);
		else
			openSwitchButton.setState(false);

	}
	// Fills the open views from the static hour, minute and week that onActivityResult set,
	// zero-padding the same way.
	private void openData(Boolean switchOn) {
		if (hour >= 10)
			open_hour.setText(hour + "");
		else
			open_hour.setText("0" + hour);

		if (minute >= 10)
			open_minute.setText(minute + "");
		else
			open_minute.setText("0" + minute);
		open_week.setText(week);
		// The switch is turned on only when the flag is still 0; when it is already 1, the switch
		// is left as it is.
		if (openclock_openclose != 1 && openclock_openclose == 0) {
			openSwitchButton.setState(true);
		}
	}

	// Close-timer counterpart of openData, using the same static picker values.
	private void closeData(Boolean switchOn) {
		if (hour >= 10)
			close_hour.setText(hour + "");
		else
			close_hour.setText("0" + hour);

		if (minute >= 10)
			close_minute.setText(minute + "");
		else
			close_minute.setText("0" + minute);
		close_week.setText(week);
		if (closeclock_openclose != 1 && closeclock_openclose == 0) {
			closeSwitchButton.setState(true);
		}
	}
	

	// Close-timer counterpart of readuuidopenData for the stored record.
	private void readuuidcloseData(String week, int hour, int minute,int closeState) {
		if (hour >= 10)
			close_hour.setText(hour + "");
		else
			close_hour.setText("0" + hour);

		if (minute >= 10)
			close_minute.setText(minute + "");
		else
			close_minute.setText("0" + minute);
		close_week.setText(week);
		if (closeState != 0)
			closeSwitchButton.setState(true);
		else
			closeSwitchButton.setState(false);
	}

	// Back closes the socket and finishes. The open and close rows start AlarmTime with request
	// code 15, which returns to onActivityResult.
	private class ClockOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.timer_back:
				closeudp();
				finish();
				break;
			case R.id.timer_open:
				Intent intent = new Intent();
				intent.setClass(Edit_LightActivity.this, AlarmTime.class);
				intent.putExtra("timer", timer1);
				// parseInt throws NumberFormatException if the view text is not a plain number.
				intent.putExtra("timerHour", Integer.parseInt((String) open_hour.getText()));
				intent.putExtra("timerMinute", Integer.parseInt((String) open_minute.getText()));
				intent.putExtra("timerWeek", open_week.getText());
				intent.putExtra("weekbyte", defaultbyte);
				startActivityForResult(intent, 15);
				break;
			case R.id.timer_close:
				Intent intent2 = new Intent();
				intent2.setClass(Edit_LightActivity.this, AlarmTime.class);
				intent2.putExtra("timer", timer2);
				intent2.putExtra("timerHour", Integer.parseInt((String) close_hour.getText()));
				intent2.putExtra("timerMinute", Integer.parseInt((String) close_minute.getText()));
				intent2.putExtra("timerWeek", close_week.getText());
				intent2.putExtra("weekbyte", defaultbyte);
				startActivityForResult(intent2, 15);
				break;
			default:
				break;
			}
		}

	}
	// Stops the listener and closes the static socket; the null checks let it run more than once.
	// It also clears sqlite_name and sqlite_time, so UpdateTextTask calls it only after its worker
	// thread has used them.
	public void closeudp(){
		start = false;
		listening = false;
		if(udpSocket != null)
		{
		udpSocket.close();
		udpSocket = null;
		}
		if(datagramPacket_receive != null)
		{
			datagramPacket_receive = null;
		}
		if(dataPacket_send != null)
		{
			dataPacket_send = null;
		}
		sqlite_name = null;
		sqlite_time = null;
		
	}
	// POSTs the query JSON as a UTF-8 body to the control URL, with uid, token and the device pid
	// as query parameters. Both the success and the failure callbacks only log.
	public void sendHttp_json(String data)
	{

		HttpEntity entity = null;
		try {
			// If the entity cannot be built, the exception is printed and the post still goes out
			// with a null entity.
			entity = new StringEntity(data, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String uid = applicationsc.getUid();
		String token = applicationsc.getToken();
		String pid = device_Light.getPid();
		
		String URL = HttpConfig_URL.SEND_HTTPCONTROL_URL + "?"
							+ "uid=" + uid + "&token=" + token+ "&pid="+pid;
		Http_Async_Client.post_control_json(this, URL, entity, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						Log.i("UDPP", "查询服务器返回的定时*************查询时间JSON="
								+ new String(responseBody));
					}

					@Override
					public void onFailure(int errorCode,
							Header[] headers, byte[] responseBody,
							Throwable error) {
						Log.i("UDPP", "查询服务器返回的***************定时查询时间JSON="
								+ error);
					}
				});
	}
	// Same request shape as sendHttp_json. data is final so the callback can log it next to the
	// response.
	public  void send_Timer_Http_json(final String data)
	{

		HttpEntity entity = null;
		try {
			entity = new StringEntity(data, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String uid = applicationsc.getUid();
		String token = applicationsc.getToken();
		String pid = device_Light.getPid();
		
		String URL = HttpConfig_URL.SEND_HTTPCONTROL_URL + "?"
							+ "uid=" + uid + "&token=" + token+ "&pid="+pid;
		Http_Async_Client.post_control_json(this, URL, entity, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						Log.i("UDPP", "服务器发送定时数据JSON="
								+ new String(responseBody)+"-----data=="+data);
					}

					@Override
					public void onFailure(int errorCode,
							Header[] headers, byte[] responseBody,
							Throwable error) {
						Log.i("UDPP", "服务器发送定时数据返回JSON=="
								+ error);
					}
				});
	}
	/** 发送UDP数据至局域网设备 */
	public void sendudp(String dataString,String wifiip) {
		 try {
		   // buffer only starts the packet; setData replaces it, so the 40-byte size does not
		   // limit the message.
		   dataPacket_send = new DatagramPacket(buffer, buffer.length);
		   byte[] data = dataString.getBytes();
		   dataPacket_send.setData(data);
		   dataPacket_send.setLength(data.length);
		   dataPacket_send.setPort(SENDUDP_PORT);
		   InetAddress broadcastAddr = InetAddress.getByName(wifiip);
		   dataPacket_send.setAddress(broadcastAddr);
		   // After closeudp the socket is null and the send is skipped without any error.
		   if(udpSocket != null)
		   {
		    udpSocket.send(dataPacket_send);
		   }
		  } catch (UnknownHostException e) {
		   e.printStackTrace();
		  } catch (IOException e) {
		   e.printStackTrace();
		  }
	}
	/** 监听自动发送的UDP */
	private class Udp_Listen_Time implements Runnable {

		/**
		 * Starts the blocking receive loop on this thread.
		 */
		@Override
		public void run() {
			// listening is static and closeudp leaves it false, so it is set again here before
			// looping. Otherwise a listener started by a later instance would exit at once.
			listening = true;
			StartListen();
		}
		
	
	}
	// Sends the timer query off the main thread, because Android does not allow socket I/O on the
	// main thread. The result is always null.
	class Udp_send_Task extends AsyncTask<Void, Integer, Integer> {

		private String senddata = null;
		private Context mcontext;

		public Udp_send_Task(Context context,String data) {
			this.senddata = data;
			this.mcontext = context;
		}
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Integer doInBackground(Void... params) {
			sendudp(senddata, device_Light.getDevice_address());
			Log.i("UDPP", "局域网发送查询定时开关灯的数据完成"+senddata);
			return null;
		}

		@Override
		protected void onPostExecute(Integer integer) {
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}
	}
	// Sends the open JSON, waits 100 ms, sends the close JSON and writes the row, then waits 100
	// ms again. onPostExecute then runs on the main thread to close the socket, hide the dialog
	// and finish.
	class UpdateTextTask extends AsyncTask<Void, Integer, Integer> {

		private Context mcontext;

		UpdateTextTask(Context context) {
			mcontext = context;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Integer doInBackground(Void... params) {
			
			sendudp(opentime_udpmessage, device_Light.getDevice_address());
			try {
				// Spaces the two datagrams 100 ms apart.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			sendudp(closetime_udpmessage, device_Light.getDevice_address());
			updateLight(sqlite_name, sqlite_time, phoneswitch, device_id);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Integer integer) {
			// The socket closes only after both sends have run, since onPostExecute follows
			// doInBackground.
			closeudp();
			UIHelper.hideDialogForLoading();
			finish();
			Log.i("UDPP", "定时设备完毕----------------------");
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}
	}
	
	// Matches only the heartbeat action that broadRe handles.
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.wifi_udp.Heartbeat");
		return intentFilter;
	}

	// Parses the same reply format as the handler, taken from the "Heartbeat" extra. Unlike the
	// handler, it trims hour and minute after splitting and does not trim enable.
	BroadcastReceiver broadRe = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			final String action = intent.getAction();
			if ("com.example.wifi_udp.Heartbeat".equals(action)) {
				String Heartbeat = intent.getStringExtra("Heartbeat");
				String open_enable = null;
				String open_time =null;
				String open_h = null;
				String open_m = null;
				String close_enable = null;
				String close_time = null;
				String close_h = null;
				String close_m = null;
				Log.d("UDPP", "广域网心跳包返回的定时开关灯查询的数据===" + Heartbeat);
				// A missing or empty extra is ignored.
				if (Heartbeat != null && Heartbeat.length() > 0) {
					try {
							JSONObject obj = new JSONObject(Heartbeat);
							obj.getString("rsp");
							obj.getString("sid");
							obj.getString("cmd");
							JSONObject json_result = obj.getJSONObject("result");
						    JSONObject json_openclock = json_result.getJSONObject("open-clock");
						    // Not trimmed here, so a value with surrounding spaces does not equal
						    // "1" in read_json_open_data and turns the switch off.
						    open_enable = json_openclock.getString("enable");
						    open_time = json_openclock.getString("time");
						    if(open_time != null && open_time.length() > 0 && !open_time.equals("null:null") && open_time.contains(":")){
						    	open_h = open_time.substring(0,open_time.indexOf(":")).trim();
						    	open_m = open_time.substring( open_time.indexOf(":")+1, open_time.length()).trim();
						    }
						    JSONArray open_array_week = json_openclock.getJSONArray("week");
						    StringBuffer open_weeks = new StringBuffer();
						    if(open_array_week.toString().length() > 2 ){
						    	Boolean first = false;
							    for(int i=0; i < open_array_week.length(); i++){
							    	if (open_array_week.get(i).toString().contains("Mon")){
										if(first)
											open_weeks.append("、");
							    		open_weeks.append(getString(R.string.lamp_Monday));
										first = true;
							    	}
							    	if (open_array_week.get(i).toString().contains("Tue")){
										if(first)
											open_weeks.append("、");
							    		open_weeks.append(getString(R.string.lamp_Tuesday));
										first = true;
							    	}
							    	if (open_array_week.get(i).toString().contains("Wed")){
										if(first)
											open_weeks.append("、");
							    		open_weeks.append(getString(R.string.lamp_Wednesday));
										first = true;
							    	}
							    	if (open_array_week.get(i).toString().contains("Thu")){
										if(first)
											open_weeks.append("、");
							    		open_weeks.append(getString(R.string.lamp_Thursday));
										first = true;
							    	}
							    	if (open_array_week.get(i).toString().contains("Fri")){
										if(first)
											open_weeks.append("、");
							    		open_weeks.append(getString(R.string.lamp_Friday));
										first = true;
							    	}
							    	if (open_array_week.get(i).toString().contains("Sat")){
										if(first)
											open_weeks.append("、");
							    		open_weeks.append(getString(R.string.lamp_Saturday));
										first = true;
							    	}
							    	if (open_array_week.get(i).toString().contains("Sun")){
										if(first)
											open_weeks.append("、");
							    		open_weeks.append(getString(R.string.lamp_Sunday));
										first = true;
							    	}
							    }
						    }

						    // As in the handler, the open views update before the close section is
						    // parsed.
						    read_json_open_data(open_weeks.toString().trim(),open_h,open_m,open_enable);
						    Log.i("UDPP", "广域网心跳包解析出来的开灯数据open_week="+open_weeks+"----open_time="+open_time);
						    JSONObject json_closeclock = json_result.getJSONObject("close-clock");
						    close_enable = json_closeclock.getString("enable");
						    close_time = json_closeclock.getString("time");
						    if(close_time != null && close_time.length() > 0 && !close_time.equals("null:null") && close_time.contains(":")){
						    	close_h = close_time.substring(0,close_time.indexOf(":")).trim();
						    	close_m = close_time.substring( close_time.indexOf(":")+1, close_time.length()).trim();
						    }
						    JSONArray close_array_week = json_closeclock.getJSONArray("week");
						    StringBuffer close_sbuffer = new StringBuffer();
						    if(close_array_week.toString().length() > 2){
						    	Boolean close_first = false;
						    	for(int i=0; i < close_array_week.length(); i++){
							    	if (close_array_week.get(i).toString().contains("Mon")){
										if(close_first)
											close_sbuffer.append("、");
							    		close_sbuffer.append(getString(R.string.lamp_Monday));
							    		close_first = true;
							    	}
							    	if (close_array_week.get(i).toString().contains("Tue")){
										if(close_first)
											close_sbuffer.append("、");
							    		close_sbuffer.append(getString(R.string.lamp_Tuesday));
							    		close_first = true;
							    	}
							    	if (close_array_week.get(i).toString().contains("Wed")){
										if(close_first)
											close_sbuffer.append("、");
							    		close_sbuffer.append(getString(R.string.lamp_Wednesday));
							    		close_first = true;
							    	}
							    	if (close_array_week.get(i).toString().contains("Thu")){
										if(close_first)
											close_sbuffer.append("、");
							    		close_sbuffer.append(getString(R.string.lamp_Thursday));
							    		close_first = true;
							    	}
							    	if (close_array_week.get(i).toString().contains("Fri")){
										if(close_first)
											close_sbuffer.append("、");
							    		close_sbuffer.append(getString(R.string.lamp_Friday));
							    		close_first = true;
							    	}
							    	if (close_array_week.get(i).toString().contains("Sat")){
										if(close_first)
											close_sbuffer.append("、");
							    		close_sbuffer.append(getString(R.string.lamp_Saturday));
							    		close_first = true;
							    	}
							    	if (close_array_week.get(i).toString().contains("Sun")){
										if(close_first)
											close_sbuffer.append("、");
							    		close_sbuffer.append(getString(R.string.lamp_Sunday));
							    		close_first = true;
							    	}
							    }
						    	Log.i("UDPP", "广域网心跳包解析出来的关灯数据close_array_week="+close_array_week.toString()+"----close_time="+close_time);
						    }
					    	read_json_close_data(close_sbuffer.toString().trim(),close_h,close_m,close_enable);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			}
		}
			
	};
	// Null, empty or "null" hour and minute show as "00"; other text is shown as received, without
	// padding. Only an enable of exactly "1" turns the timer on. Of the open byte fields, only
	// openclock_openclose changes; the week mask, hour and minute bytes keep their earlier values
	// for the stored record.
	private void read_json_open_data(String week , String hour, String minute,String enable ) {
		if(hour != null && hour.length() > 0 && !hour.equals("null")) open_hour.setText(hour + "");
		else open_hour.setText("00");
		if (minute != null && minute.length() > 0 && !minute.equals("null")) open_minute.setText(minute + "");
		else open_minute.setText("00");
		open_week.setText(week);
		if(enable.equals("1")){
			openclock_openclose = 1;
			openSwitchButton.setState(true);
		}
		else{
			openclock_openclose = 0;
			openSwitchButton.setState(false);
		}
	}
	// Close-timer counterpart of read_json_open_data, with the same "00" fallback and the same
	// exact "1" test.
	private void read_json_close_data(String week , String hour, String minute,String enable) {
		if(hour != null && hour.length() > 0 && !hour.equals("null")) close_hour.setText(hour + "");
		else close_hour.setText("00");
		if (minute != null && minute.length() > 0 && !minute.equals("null")) close_minute.setText(minute + "");
		else close_minute.setText("00");
		close_week.setText(week);
		if(enable.equals("1")){
			closeclock_openclose = 1;
			closeSwitchButton.setState(true);
		}
		else{
			closeclock_openclose = 0;
			closeSwitchButton.setState(false);
		}

	}
	}
