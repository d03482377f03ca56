/*
 * Hosts the color, scene and music tab fragments in one container and relays their light commands
 * to Wi-Fi and Bluetooth lamps. At creation, blueconnect reads a Device_Light from the intent
 * extra "device_light". A single "exc_wifi" lamp sets boolean_wifi_single, while an "exc_group"
 * entry is expanded from SQLite into list_wifi for Wi-Fi members and list_blue for Bluetooth MACs,
 * and the MACs are handed to a bound DeviceControlActivity service. Each fragment callback (color,
 * brightness, on/off, mode, music, custom mode) builds JSON per lamp and sends it by UDP to the
 * lamp address when local or internet network is "on", and by HTTP POST when local is "off" and
 * internet is "on". Byte frames such as the 74-byte custom mode frame go to the Bluetooth service
 * through sendCode. The static flags, mDevice, list_wifi and the UDP socket are shared state that
 * intentdisconnect resets when the screen is left.
 */
package com.ss.ebp.controlfragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.ColorBlock;
import com.melsarel.CustomMode;
import com.melsarel.CustomModeActivity;
import com.melsarel.Fragment.SettingFragment;
import com.melsarel.ExcBtSmartBulbService;
import com.melsarel.R;
import com.melsarel.Settings;
import com.melsarel.Util.TipsToast;
import com.melsarel.bluetooth.DeviceControlActivity;
import com.melsarel.intelligentlamp.fragment.base.FragmentCallback;
import com.melsarel.utill.GlobalVariable;
import com.example.applicationn.Applicationsc;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.ebp.http.HttpConfig_URL;
import com.ss.ebp.http.Http_Async_Client;
import com.ss.ebp.sqlite.Constants;
import com.ss.ebp.sqlite.Entity.ColorRGB;
import com.ss.ebp.sqlite.Entity.Device_Light;
import com.ss.ebp.sqlite.Entity.Group_Light;
import com.ss.ebp.sqlite.Sqlite_Biz;
import com.ss.ebp.utils.Activity_Send_Util;
import com.ss.ebp.utils.Hex_StringUtil;
import com.ss.ebp.utils.Json_Util;

import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

/**
 * 
 * 蓝牙界面
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class Control_MainActivity extends FragmentActivity implements
		 FragmentCallback {

	/** 蓝牙service. */
	private ExcBtSmartBulbService mExcBtSmartBulbService = null;

	/** 扫描蓝牙设备Button. */
	private TextView scanBtn = null;
	/** 断开蓝牙设备Button. */
	private TextView disconnectBtn = null;
	// UI
	private LinearLayout Linear_Bottem_Fragment_color;
	private LinearLayout Linear_Bottem_Fragment_scene;
	private LinearLayout Linear_Bottem_Fragment_music;
	private TextView textview_Bottem_Fragment_color;
	private TextView textview_Bottem_Fragment_scene;
	private TextView textview_Bottem_Fragment_music;
	private ImageView image_Bottem_Fragment_color;
	private ImageView image_Bottem_Fragment_scene;
	private ImageView image_Bottem_Fragment_music;

	private Fragment_Color fragment_Color;
	private Fragment_scene fragment_scene;
	private Fragmnet_music fragmnet_music;
	// Order must match the tab indexes 0, 1 and 2 given to MyOnClickListener, since both index and
	// currentTabIndex pick fragments from this array.
	private Fragment[] fragments;
	// index is the tab picked by the latest click; currentTabIndex is the tab whose fragment is
	// shown, starting at 0 because setFragmentIndicator shows the color fragment first.
	private int index;
	private int currentTabIndex;

	

	/** 接收来自各handler消息消息. */
	private final Handler mHandler = new ExcHandler();

	

	// Of these codes only MESSAGE_CUSTOM_MODE is acted on by ExcHandler in this class; the others
	// reach it but fall through to the default branch.
	public static final int MESSAGE_music = 0;
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_CUSTOM_MODE = 9;
	private String mbPatternRunStop = "run";
	/** 模式的开关. */
	private boolean mbPatternOpenClose = true;

	/** 存储自定义模式的运行状态,默认为运行状态. */
	private boolean mbCustomModeRunStop = true;
	/** 存储自定义模式的开关状态,默认为开. */
	private boolean mbCustomModeOpenClose = true;
	/** 自定义模式对象. */
	private CustomMode mcCustomMode = null;
	// Copied from each custom mode message along with the run and open flags; the shown code only
	// stores it.
	private boolean mbOpenAction = false;

	/** 轮询数据变量 count. */
	private Timer timer = null;
	// Polling handler built on the thread that creates the activity, so its cases run on the main
	// thread. Codes 1 and 2 come from the starttime TimerTask, and 11 carries an HTTP post queued
	// by send_music_rgb.
	private TimerTask task = null;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// The first tick that arrives stops the timer, whether it was sent while count was at
			// most 5 (what 1) or after (what 2). count goes back to 1 so a later starttime counts
			// from the beginning.
			case 1:
			case 2:
				if (timer != null && task != null) {
					task.cancel();
					task = null;
					timer.cancel(); // 退出计时器
					timer.purge();
					timer = null;
					count = 1;
					// Drops ticks of the same code already queued before the cancel took effect.
					handler.removeMessages(msg.what);

				}
				break;
			// Posts the JSON for the pid put in the bundle by send_music_rgb. Send_Http_Post
			// itself is asynchronous, so this only starts the request.
			case 11:
				String json = msg.getData().getString("json");
				String pid = msg.getData().getString("pid");
				Send_Http_Post(json, pid);
				break;
			}
			super.handleMessage(msg);
		}
	};

	// Reused by the TimerTask on the timer thread: a fresh Message on the first tick, a pooled one
	// after that.
	private Message msg = null;
	private int count = 1;
	// Order matters here. The UDP socket and sqlite_Biz must exist before blueconnect, which reads
	// group members from the database. initView must run before InitTextView, which uses the views
	// it finds. mHandler is given to the service and to Settings so custom mode messages can reach
	// ExcHandler.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.control_mainactivity);
		// The titles make the status bar translucent, which keeps the content under the action bar;
		// fitting the tabs' frame to the window insets pads it down below the bar.
		findViewById(R.id.fragment_control_color).setFitsSystemWindows(true);
		 try {
			// The no-argument DatagramSocket binds to any free local port. If it fails, udpSocket
			// stays null and sendudp silently skips every send. The field is static, so this
			// replaces the socket shared with any other instance.
			udpSocket = new DatagramSocket();
		} catch (SocketException e) {
		
			e.printStackTrace();
		}
		
		activity_Send_Util = new Activity_Send_Util(this, this);
		applicationsc = (Applicationsc) getApplication();
		
		GlobalVariable.defaultType = 0;
		sqlite_Biz = new Sqlite_Biz(this);
		blueconnect();
		setFragmentIndicator();
		initView();
		InitTextView();
		mExcBtSmartBulbService = new ExcBtSmartBulbService(this, mHandler);
		Settings.setmHandler(mHandler);
		Settings.init(getApplicationContext());
		

	}

	// Only the color and scene fragments are added here, with scene hidden; the music fragment is
	// added on its first selection by the isAdded check in MyOnClickListener.
	private void setFragmentIndicator() {
		fragment_Color = new Fragment_Color();
		fragment_scene = new Fragment_scene();
		fragmnet_music=new Fragmnet_music();
		fragments=new Fragment[] { fragment_Color, fragment_scene,fragmnet_music };
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_control_color, fragment_Color)
				.add(R.id.fragment_control_color, fragment_scene)
				.hide(fragment_scene)
				.show(fragment_Color).commit();

	}

	private void initView() {
		Linear_Bottem_Fragment_color = (LinearLayout) findViewById(R.id.Linear_Bottem_Fragment_color);
		Linear_Bottem_Fragment_scene = (LinearLayout) findViewById(R.id.Linear_Bottem_Fragment_scene);
		Linear_Bottem_Fragment_music = (LinearLayout) findViewById(R.id.Linear_Bottem_Fragment_music);

		textview_Bottem_Fragment_color = (TextView) findViewById(R.id.textview_Bottem_Fragment_color);
		textview_Bottem_Fragment_scene = (TextView) findViewById(R.id.textview_Bottem_Fragment_scene);
		textview_Bottem_Fragment_music = (TextView) findViewById(R.id.textview_Bottem_Fragment_music);

		image_Bottem_Fragment_color = (ImageView) findViewById(R.id.image_Bottem_Fragment_color);
		image_Bottem_Fragment_scene = (ImageView) findViewById(R.id.image_Bottem_Fragment_scene);
		image_Bottem_Fragment_music = (ImageView) findViewById(R.id.image_Bottem_Fragment_music);
	}

	// The color tab starts highlighted in the same blue a click uses, matching currentTabIndex 0;
	// each bottom layout gets a listener carrying its own tab index.
	private void InitTextView() {
		textview_Bottem_Fragment_color.setTextColor(Color.parseColor("#47b1e1"));
		Linear_Bottem_Fragment_color
				.setOnClickListener(new  MyOnClickListener(0));
		Linear_Bottem_Fragment_scene
				.setOnClickListener(new  MyOnClickListener(1));
		Linear_Bottem_Fragment_music
				.setOnClickListener(new   MyOnClickListener(2));

	}

	// One listener per tab; the index fixed at construction decides which icon and text to
	// highlight and which fragment to show.
	private class  MyOnClickListener implements OnClickListener {
		private int mindex = 0;

		public  MyOnClickListener(int i) {
			mindex = i;
		}

		@Override
		public void onClick(View v) {
			// A tab closes the settings page first, if it is open.
			getSupportFragmentManager().popBackStackImmediate();
			// Each case first resets all three tabs through initBottemBtn, then marks only its own
			// tab as pressed.
			switch (mindex) {
			case 0:
				initBottemBtn();
				index = 0;
				image_Bottem_Fragment_color
						.setImageResource(R.drawable.main_index_search_pressed);
				textview_Bottem_Fragment_color.setTextColor(Color.parseColor("#47b1e1"));
				break;

			case 1:
				initBottemBtn();
				index = 1;
				image_Bottem_Fragment_scene
						.setImageResource(R.drawable.main_index_checkin_pressed);
				textview_Bottem_Fragment_scene.setTextColor(Color.parseColor("#47b1e1"));
				// The help dialog appears only the first time the scene tab is ever opened,
				// because isFristRun stores false as soon as it reports true.
				if (isFristRun() == true) {
					showdialog();
				}
				break;

			case 2:
				initBottemBtn();
				index = 2;
				image_Bottem_Fragment_music
						.setImageResource(R.drawable.main_index_tuan_pressed);
				textview_Bottem_Fragment_music.setTextColor(Color.parseColor("#47b1e1"));
				break;

			default:
				break;
			}
			// Fragments are swapped only when the tab changes. For example, with color shown (0)
			// and music clicked (2), color is hidden, music is added if not yet added, then shown.
			// Clicking the shown tab changes only the highlight.
			if (currentTabIndex != index) {
				FragmentTransaction trx = getSupportFragmentManager()
						.beginTransaction();
				trx.hide(fragments[currentTabIndex]);
				if (!fragments[index].isAdded()) {
					trx.add(R.id.fragment_control_color, fragments[index]);
				}
				trx.show(fragments[index]).commit();
			}
			currentTabIndex = index;
		}

	}

	// Returns every tab to the normal icon and white text, so exactly one tab is highlighted after
	// a click.
	private void initBottemBtn() {
		image_Bottem_Fragment_color
				.setImageResource(R.drawable.main_index_search_normal);
		image_Bottem_Fragment_scene
				.setImageResource(R.drawable.main_index_checkin_normal);
		image_Bottem_Fragment_music
				.setImageResource(R.drawable.main_index_tuan_normal);

		textview_Bottem_Fragment_color.setTextColor(Color.rgb(255, 255, 255));
		textview_Bottem_Fragment_scene.setTextColor(Color.rgb(255, 255, 255));
		textview_Bottem_Fragment_music.setTextColor(Color.rgb(255, 255, 255));
	}

	// Back first closes an open settings page. Otherwise it resets the shared lamp state through
	// intentdisconnect and finishes the activity; other keys get the default handling.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back first closes the settings page, if it is open.
		if (keyCode == KeyEvent.KEYCODE_BACK && getSupportFragmentManager().popBackStackImmediate()) {
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下的如果是BACK
			intentdisconnect();
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The settings item shows SettingFragment over the current tab; back or a tab closes it.
		if (item.getItemId() == R.id.action_settings
				&& getSupportFragmentManager().getBackStackEntryCount() == 0) {
			// The back stack count check keeps a second SettingFragment from stacking on an open
			// one. Popping this entry removes the settings page and shows the hidden tab again.
			getSupportFragmentManager().beginTransaction()
					.hide(fragments[currentTabIndex])
					.add(R.id.fragment_control_color, new SettingFragment())
					.addToBackStack(null).commit();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** 向model、beep、rssi发送写消息对应的handler消息what的值. */
	public static final int MESSAGE_WRITE = 3;

	/** 接收另外的handler或者类所发送的各类消息. */
	private class ExcHandler extends Handler {
		/**
		 * For a custom mode message, stores the mode and its flags from the bundle, then rebuilds
		 * and sends the mode through upDateCustomMode.
		 */
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_CUSTOM_MODE: {
				mcCustomMode = (CustomMode) msg.getData().getSerializable(
						CustomModeActivity.EXTRA_CUSTOM_MODE); // 存储自定义模式实例对象.
				mbCustomModeRunStop = msg.getData().getBoolean(
						CustomModeActivity.EXTRA_RUN_STOP); // 存储自定义模式按钮的运行状态.
				mbCustomModeOpenClose = msg.getData().getBoolean(
						CustomModeActivity.EXTRA_OPEN_CLOSE); // 存储自定义的开关状态.
				mbOpenAction = msg.getData().getBoolean(
						CustomModeActivity.EXTRA_OPEN_ACTION);
				// getSendData appends one ColorRGB per color block, so the list is cleared first
				// to hold only this mode's colors.
				if (listItems != null) {
					listItems.clear();
				}
				upDateCustomMode();
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * 自定义的dialog
	 * */
	private void showdialog() {
		// Shows a full-screen dialog that neither back nor an outside touch can close; only a
		// click on its image dismisses it.
		final Dialog waitDialog = new Dialog(this, R.style.Transparent_two);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_show, null);
		TextView textview_showdialog = (TextView) view
				.findViewById(R.id.textview_showdialog);
		ImageView imageView_showdialog = (ImageView) view
				.findViewById(R.id.imageView_showdialog);
		Typeface typeface = Typeface.createFromAsset(this.getAssets(),
				"fonts/wkww.TTF");
		textview_showdialog.setTypeface(typeface);
		textview_showdialog.setTextColor(Color.WHITE);
		waitDialog.setContentView(view);
		waitDialog.getWindow().setGravity(Gravity.FILL);
		waitDialog.show();
		waitDialog.setCanceledOnTouchOutside(false);
		waitDialog.setCancelable(false);
		// The empty listener consumes clicks on the dialog body so they do nothing.
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		imageView_showdialog.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				waitDialog.cancel();
			}
		});
	}

	/**
	 * 判断用户是否是第一次使用APP
	 * */
	private boolean isFristRun() {
		// Returns true only while the "isFirstAdd" preference is unset or true. It writes false at
		// once, so every later call returns false, even within the same session.
		boolean isfirstRun = false;
		SharedPreferences preferences = getSharedPreferences("share",
				this.MODE_PRIVATE);
		boolean isFirstAdd = preferences.getBoolean("isFirstAdd", true);
		Editor editor = preferences.edit();
		// commit writes synchronously, so the stored false is in place before this method returns.
		if (isFirstAdd != false) {
			editor.putBoolean("isFirstAdd", false);
			editor.commit();
			isfirstRun = true;
		}
		return isfirstRun;
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered, and the service is unbound under the same non-empty
		// list_blue condition under which blueconnect bound it. The shared lamp state is then
		// reset.
		super.onDestroy();
		if (broadRe != null) {
			unregisterReceiver(broadRe);
		}
		if (!list_blue.isEmpty()) {
			unbindService(mServiceConnection);
		}
		intentdisconnect();

	}

	

	// Created in onCreate before blueconnect, which reads group members through it.
	private Sqlite_Biz sqlite_Biz;
	/** The Constant SENDUDP_PORT. */
	public static final int SENDUDP_PORT = 14580;
	/** 存储获取所有的设备的 *. */
	public static ArrayList<Device_Light> list_wifi;

	/** The Constant DEFAULT_PORT. */
	public static final int DEFAULT_PORT = 4517;
	/** Device_Light mDevice 单个wifi灯对象. */
	public static Device_Light mDevice;

	/** 灯组对象. */
	private ArrayList<Group_Light> group_list;
	/** wifi单个灯标识. */
	public static boolean boolean_wifi_single = false;

	/** wifi分组灯标识. */
	public static boolean boolean_wifi_group = false;

	/** MACs of the Bluetooth lamps of this screen, and the service bound to reach them. */
	private ArrayList<String> list_blue = new ArrayList<String>();
	// Set when the bound service connects and cleared when it disconnects. Until then, sendCode
	// and the receiver switches drop their data without error.
	private DeviceControlActivity activityservice;
	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			activityservice = ((DeviceControlActivity.LocalBinder) service).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			activityservice = null;
		}
	};

	// Registers the connection receiver, then sorts the lamp from the intent. For example, a group
	// with two "exc_wifi" members and one "exc_bluetooth" member gives list_wifi two entries and
	// list_blue one MAC, and the service is bound. A missing extra or an unknown type sets no flag
	// and binds nothing.
	private void blueconnect() {
		/** 注册广播 */
		registerReceiver(broadRe, makeGattUpdateIntentFilter());
		// mDevice is static, so the device of the latest opened screen is the one every send
		// method reads.
		mDevice = (Device_Light) getIntent().getSerializableExtra("device_light");
		if (mDevice != null) {
			if (mDevice.getDevice_type().equals("exc_wifi")) {
				if (mDevice.getDevice_address() != null) {

					
					// The single-lamp flag is set only when the lamp has an address, since UDP
					// sends go to getDevice_address.
					boolean_wifi_single = true;
					String switcher = mDevice.getSwitcher();
					// Only "0" and "1" change the picker's on/off state; any other value leaves
					// Constants.ColorPicker_openclose_state as it was.
					if (switcher.equals("0")) {
						Constants.ColorPicker_openclose_state = false;
					} else if (switcher.equals("1")) {
						Constants.ColorPicker_openclose_state = true;
					}

				}
				Log.i("TAGG", "Local_network=" + mDevice.getLocal_network());
				Log.i("TAGG", "Inter_network=" + mDevice.getInter_network());
				Log.i("TAGG", "DID=" + mDevice.getDid());
				Log.i("TAGG", "PID=" + mDevice.getPid());

			} else if (mDevice.getDevice_type().equals("exc_group")) {
				String group_intent_name = mDevice.getGroup_name();
				// A new list per group screen; it stays empty if the group has no "exc_wifi"
				// members or no rows.
				list_wifi = new ArrayList<Device_Light>();
				if (group_intent_name != null) {
					group_list = sqlite_Biz
							.getGroup_list_single(group_intent_name);
				}
				if (group_list != null) {
					// The group flag is set whenever a list comes back, even an empty one, so the
					// send methods take the group branch and simply find no members.
					boolean_wifi_group = true;
					for (int i = 0; i < group_list.size(); i++) {
						if ("exc_wifi".equals(group_list.get(i)
								.getDevice_type())) {
							// Copies the network fields the send methods read; switcher and blue
							// MAC are not copied into list_wifi entries.
							Device_Light device_Light = new Device_Light();

							device_Light.setId(group_list.get(i).getId());
							device_Light.setDevice_name(group_list.get(i)
									.getDevice_name());
							device_Light.setDevice_address(group_list.get(i)
									.getDevice_address());
							device_Light.setDevice_type(group_list.get(i)
									.getDevice_type());
							device_Light
									.setSid(group_list.get(i).getSid());
							device_Light.setDid(group_list.get(i).getDid());
							device_Light.setPid(group_list.get(i).getPid());
							device_Light.setLocal_network(group_list.get(i)
									.getLocal_network());
							device_Light.setInter_network(group_list.get(i)
									.getInter_network());
							device_Light.setOnline(group_list.get(i)
									.getOnline());
							list_wifi.add(device_Light);
							// The picker state follows each exc_wifi member's own switcher; the
							// last member read decides.
							String switcher = group_list.get(i).getSwitcher();
							if (switcher.equals("0")) {
								Constants.ColorPicker_openclose_state = false;
							} else if (switcher.equals("1")) {
								Constants.ColorPicker_openclose_state = true;
							}
						} else if ("exc_bluetooth".equals(group_list.get(i)
								.getDevice_type())) {
							list_blue.add(group_list.get(i).getBlue_mac());
						}
					}
				}
			} else if (mDevice.getDevice_type().equals("exc_bluetooth")) {
				list_blue.add(mDevice.getBlue_mac());
			}
		}
		// Bluetooth lamps are reached through DeviceControlActivity, which reads their MACs from
		// the extras "0".."6".
		if (!list_blue.isEmpty()) {
			Intent regIntent = new Intent(this, DeviceControlActivity.class);
			// At most seven MACs are passed; with nine Bluetooth members, only the first seven
			// (extras "0" to "6") reach the service.
			for (int i = 0; i < list_blue.size() && i < 7; i++) {
				regIntent.putExtra(String.valueOf(i), list_blue.get(i));
			}
			// BIND_AUTO_CREATE starts the service if needed. The connection arrives asynchronously
			// in mServiceConnection, not before this call returns.
			bindService(regIntent, mServiceConnection, BIND_AUTO_CREATE);
		}
	}

	// Listens for the actions from makeGattUpdateIntentFilter. The BLE actions are accepted
	// without any effect here; the two socket actions show a warning tip with the matching connect
	// or disconnect text.
	BroadcastReceiver broadRe = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("BLE1YES".equals(action)) {
				/** 蓝牙连接成功 */
				
			} else if ("BLE2YES".equals(action)) {
				/** 蓝牙连接成功 */
				
			} else if ("BLE3YES".equals(action)) {
				/** 蓝牙连接成功 */
				
			} else if ("BLE4YES".equals(action)) {
				/** 蓝牙连接成功 */
				
			} else if ("BLE5YES".equals(action)) {
				/** 蓝牙连接成功 */
				
			} else if ("BLE6YES".equals(action)) {
				/** 蓝牙连接成功 */
				
			} else if ("BLE7YES".equals(action)) {
				/** 蓝牙连接成功 */
				
			} else if ("BLE1NO".equals(action)) {
				/** 蓝牙未连接 */
				
			} else if ("BLE2NO".equals(action)) {
				/** 蓝牙未连接 */
				
			} else if ("BLE3NO".equals(action)) {
				/** 蓝牙未连接 */
				
			} else if ("BLE4NO".equals(action)) {
				/** 蓝牙未连接 */
				
			} else if ("BLE5NO".equals(action)) {
				/** 蓝牙未连接 */
				
			} else if ("BLE6NO".equals(action)) {
				/** 蓝牙未连接 */
				
			} else if ("BLE7NO".equals(action)) {
				/** 蓝牙未连接 */
				
			} else if ("socket_one_yes".equals(action)) {
				showTips(R.drawable.tips_warning,
						getString(R.string.connect_one));

			} else if ("socket_one_no".equals(action)) {
				
				showTips(R.drawable.tips_warning,getString(R.string.disconnect_one));
			}
		}
	};

	// Registers the fourteen BLE connection actions and the two socket ones.
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("BLE1YES");
		intentFilter.addAction("BLE2YES");
		intentFilter.addAction("BLE3YES");
		intentFilter.addAction("BLE4YES");
		intentFilter.addAction("BLE5YES");
		intentFilter.addAction("BLE6YES");
		intentFilter.addAction("BLE7YES");
		intentFilter.addAction("BLE1NO");
		intentFilter.addAction("BLE2NO");
		intentFilter.addAction("BLE3NO");
		intentFilter.addAction("BLE4NO");
		intentFilter.addAction("BLE5NO");
		intentFilter.addAction("BLE6NO");
		intentFilter.addAction("BLE7NO");
		intentFilter.addAction("socket_one_yes");
		intentFilter.addAction("socket_one_no");
		return intentFilter;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("TAGG", "onResume");

	}

	// Starts a daemon Timer ticking every 1000 ms after a 1000 ms delay. The task sends what 1 for
	// counts 1 to 5 and what 2 after, raising count each tick. Nothing happens while a timer is
	// already running.
	private void starttime() {
		if (timer == null) {
			if (task == null) {
				task = new TimerTask() { // 任务
					@Override
					public void run() {
						if (msg == null) {
							msg = new Message();
						} else {
							msg = Message.obtain();
						}
						if (count <= 5) {
							msg.what = 1;
							handler.sendMessage(msg);
						} else {
							msg.what = 2;
                            handler.sendMessage(msg);
						}
						count++;

					}
				};
			}
			// Daemon flag true, so the timer thread does not keep the process alive.
			timer = new Timer(true);
			timer.schedule(task, 1000, 1000); // 第2个参数为要延时的时间 这里是1秒 第3个参数为周期
												// 这里是1秒
		}
	}

	private static TipsToast tipsToast;

	/**
	 * 显示相应提示消息
	 * 
	 * @param iconResId
	 *            : icon ID
	 * @param tips
	 *            : 要显示的相应信息字符串
	 */
	private void showTips(final int iconResId, final String tips) {
		// One static TipsToast is shared. It is created once from the application context with the
		// first text. Below API 14 it is cancelled before being shown again. Icon and text are set
		// after show on each call, so they replace the first tip's values.
		if (null != tipsToast) {
			if (Build.VERSION.SDK_INT < 14) {
				tipsToast.cancel();
			}
		} else {
			tipsToast = TipsToast.makeText_2(getApplication()
					.getBaseContext(), tips, 0);
		}
		tipsToast.show();
		tipsToast.setIcon(iconResId);
		tipsToast.setText(tips);

	}

	/** 发送指令标识. */
	private static final byte[] TAGEXC = { 0x45, 0x58, 0x43 };

	/** 自定义模式的指令. */
	private static final byte COMMAND_CUSTOMMODE = 0x04;
	/** 更新自定义模式后的发送数据. */
	private static final byte COMMAND_CUSTOMMODE_DATA = 0x00;

	// Filled by getSendData with one ColorRGB per color block. It is then passed to
	// changeArrayDateToJson as the color list of the custom mode JSON.
	private List<ColorRGB> listItems = new ArrayList<ColorRGB>(); // 用来存储灯光效颜色对象
	// getSendData must run before changeArrayDateToJson, since it fills listItems. The frame is
	// sent to Bluetooth lamps and the JSON to Wi-Fi lamps.
	private void upDateCustomMode() {
		// 发送自定义模式的指令.
		byte[] sendData = getSendData(COMMAND_CUSTOMMODE);
		if (sendData != null && sendData.length > 0) {
			sendCode(sendData);
		}
		// The JSON mode is one above the frame's mode byte: a fashion of 0 goes out as byte 0 in
		// the frame and as mode 1 in the JSON.
		int mode = mcCustomMode.getmFashion();
		int speed = mcCustomMode.getmSpeed();
		changeArrayDateToJson(mode + 1, speed, listItems);

	}

	// Only COMMAND_CUSTOMMODE produces data; any other command returns null. The frame layout is:
	// bytes 0 to 2 TAGEXC, then 0x47, the command, sub-code 0, open/close and run/stop at bytes 3
	// to 7. From byte 8, four bytes per color block hold the valid flag, R, G and B, followed by
	// fashion at byte 72 and speed at byte 73.
	private byte[] getSendData(int command) {
		byte[] sendData = null;
		/* 获取代码 */
		switch (command) {

		case COMMAND_CUSTOMMODE: {
			byte runStop = 0;
			if (mbCustomModeRunStop == true) {
				runStop = 1;
			}
			byte nOpenClose = 0;
			if (mbCustomModeOpenClose == true) {
				nOpenClose = 1;
			}
			// Masking keeps the low eight bits, so a speed of 300 is sent as 44.
			byte mFashion = (byte) (mcCustomMode.getmFashion() & 0xFF);
			byte mSpeed = (byte) (mcCustomMode.getmSpeed() & 0xFF);
			byte[] sendData_Mode = null;
			// Blocks occupy bytes 8 to 71, so at most 16 fit: block 15 starts at 8 + 4 × 15 = 68
			// and ends at 71. A seventeenth block would start at 72 and overwrite fashion, and a
			// later one would run past index 73.
			sendData_Mode = new byte[74];
			for (int i = 0; i < TAGEXC.length; i++) {
				sendData_Mode[i] = TAGEXC[i];
			}
			sendData_Mode[3] = 0x47;
			sendData_Mode[4] = (byte) command;
			sendData_Mode[5] = COMMAND_CUSTOMMODE_DATA;
			sendData_Mode[6] = nOpenClose;
			sendData_Mode[7] = runStop;
			int nSize = mcCustomMode.getMlColorBlock().size();

			for (int i = 0; i < nSize; i++) {
				ColorBlock colorBlock = mcCustomMode.getMlColorBlock().get(i);
				int nValueIndex = 8 + 4 * i;
				boolean bValid = colorBlock.isMbValid();
				int nCustomModeColor = colorBlock.getmColor();
				/* 判断此行是否有效 */
				if (bValid == true) {
					sendData_Mode[nValueIndex] = 1;
				} else {
					sendData_Mode[nValueIndex] = 0;
				}
				// One ColorRGB per block, valid or not, so the JSON list has as many colors as the
				// mode has blocks.
				ColorRGB colorRGB = new ColorRGB();
				/* 存储 */
				sendData_Mode[nValueIndex + 1] = (byte) Color
						.red(nCustomModeColor);
				// Color.red, green and blue give 0 to 255, and the byte cast turns 128 to 255
				// negative (200 becomes -56). The ColorRGB strings are read back from these bytes
				// through Hex_StringUtil.byteToInt.
				sendData_Mode[nValueIndex + 2] = (byte) Color
						.green(nCustomModeColor);
				sendData_Mode[nValueIndex + 3] = (byte) Color
						.blue(nCustomModeColor);
				colorRGB.setR(Hex_StringUtil.byteToInt(sendData_Mode[nValueIndex+1])+"");
				colorRGB.setG(Hex_StringUtil.byteToInt(sendData_Mode[nValueIndex+2])+"");
				colorRGB.setB(Hex_StringUtil.byteToInt(sendData_Mode[nValueIndex+3])+"");
				listItems.add(colorRGB);

			}
			/* add Mfashion mode and speed */
			sendData_Mode[72] = mFashion;
			sendData_Mode[73] = mSpeed;
			sendData = sendData_Mode;
		}

			break;
		default:
			break;
		}
		return sendData;
	}


	@Override
	public void onFragmentCallback(Fragment fragment, int buttonId, Bundle args) {
		
		

	}

	// Sends a byte frame to all Bluetooth lamps at once through the bound service; the frame is
	// dropped when the service is not connected.
	@Override
	public void sendCode(byte[] sendData) {
		if (activityservice != null) {
			activityservice.SendDataAll(sendData);
		}
	}

	@Override
	public boolean sendCode(String key, byte[] sendData) {
		
		return false;
	}

	@Override
	public boolean getData(String strCharacteristicUUID) {
		
		return false;
	}

	@Override
	public void disconnect() {
		
		
	}

	// Resets the shared lamp state and closes the screen, the same as the Back path.
	@Override
	public void connect() {
		intentdisconnect();
		finish();
	}

	// Resets the static state that the next screen would otherwise inherit: the pattern thread
	// flag, list_wifi, both Wi-Fi flags, the UDP socket and the picker state. A second call finds
	// list_wifi and the socket already null, so calls from Back, connect and onDestroy can repeat
	// without harm.
	public void intentdisconnect() {
		/** 关闭场景模式发送的线程 */
		GlobalVariable.builtin_patterntrue = false;
		if (list_wifi != null) {
			list_wifi.clear();
			list_wifi = null;
		}
		boolean_wifi_single = false;
		boolean_wifi_group = false;
		closeudp();
		Constants.ColorPicker_openclose_state = false;
	}
	// Forwards to the bound service and is ignored when it is not connected.
	@Override
	public void startControlReceiver_readuuid(boolean flag) {
		if (activityservice != null) {
			activityservice.startControlReceiver_readuuid(flag);
		}
	}

	@Override
	public void startControlReceiver_notify(boolean flag) {
		if (activityservice != null) {
			activityservice.startControlReceiver(flag);
		}
	}

	@Override
	public void sendudpdata(String string) {
		
		
	}

	public static final int MESSAGE_TOAST = 5;


	// Built in onCreate with this activity as both arguments.
	private Activity_Send_Util activity_Send_Util;

	/** The Constant MAX_DATA_PACKET_LENGTH. */
	private static final int MAX_DATA_PACKET_LENGTH = 40;
	// These are static, so every instance of this activity shares one socket. closeudp affects
	// them all. Each send builds its own packet, since the send threads run at the same time.
	private static DatagramPacket dataPacket = null;// udp协议数据包
	/** The udpsocket. */
	private static DatagramSocket udpSocket = null;
	// Only the initial buffer of each packet. setData in sendudp replaces it, so the 40-byte size
	// does not limit the payload.
	private static byte[] buffer = new byte[MAX_DATA_PACKET_LENGTH];
	private Handler udpHandler;
	// Each call starts a new thread, so host lookup and sending stay off the main thread. Errors,
	// including a socket closed by closeudp meanwhile, are logged and the packet is lost.
	public void sendudp(final String dataString, final String wifiip) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A new packet per call, because several send threads may run at once.
					DatagramPacket dataPacket = new DatagramPacket(buffer, buffer.length);
					byte[] data = dataString.getBytes();
					dataPacket.setData(data);
					dataPacket.setLength(data.length);
					dataPacket.setPort(SENDUDP_PORT);
					// wifiip may be a literal address or a host name; an unknown host throws and
					// is logged.
					InetAddress broadcastAddr = InetAddress.getByName(wifiip);
					dataPacket.setAddress(broadcastAddr);
					if (udpSocket != null) {
						udpSocket.send(dataPacket);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("TAGG", e.toString());
				}
			}
		}).start();

	}
	/**
	 * Close the socket
	 */
	private void closeudp() {
		// Closes the socket shared by every instance, and nulls it so sendudp skips sending until
		// a new onCreate opens another.
		if (udpSocket != null) {
			udpSocket.close();
			udpSocket = null;
			dataPacket=null;
		}
	}

	@Override
	public void sendHttp_json(String string) {
	}

	/** The applicationsc. */
	private Applicationsc applicationsc = null;

	// Posts the JSON body (UTF-8) to the control URL, with uid and token from the application
	// object and the lamp's pid as query parameters. A success only logs the response; a failure
	// is ignored.
	private void Send_Http_Post(String json, final String pid) {
		HttpEntity entity = null;
		try {
			// 这里传递json字串
			entity = new StringEntity(json, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Read on each post, so the current login values are used.
		String uid = applicationsc.getUid();
		String token = applicationsc.getToken();
		Http_Async_Client.post_control_json(
				this,
				HttpConfig_URL.SEND_HTTPCONTROL_URL
						+ "?" + "uid=" + uid + "&token=" + token + "&pid="
						+ pid, entity, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(final int statusCode,
							final Header[] headers, final byte[] responseBody) {
						Log.i("TAGG", "广域网发送数据成功pid="+pid+"===="+new String(responseBody));
					}

					@Override
					public void onFailure(final int statusCode,
							final Header[] headers, final byte[] responseBody,
							final Throwable error) {
					}
				});
	}

	@Override
	public void setbackgroud(int time) {
		
		
	}

	// Leaves outState empty without calling super, so a recreated activity builds its fragments
	// afresh in onCreate instead of restoring the old ones.
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
	}

	@Override
	public void send_music_rgb(int R, int G, int B) {
		
		/************** 音乐发送判断 *******************/
		/*******************************发送UDP音乐数据*****************/
		String string = "";
		// UDP goes out first to each lamp with local or internet "on", then HTTP to each lamp with
		// local "off" and internet "on". A lamp with local "off" and internet "on" therefore gets
		// both. Here the HTTP posts are queued to handler as code 11 instead of being sent
		// directly.
		if (boolean_wifi_single && mDevice != null
				&& mDevice.getDevice_type().equals("exc_wifi")
				&& (mDevice.getLocal_network().equals("on")
				|| mDevice.getInter_network().equals("on"))) {
			string = Json_Util.sendudp_music(mDevice.getSid(), R, G, B);

			sendudp(string, mDevice.getDevice_address());
		}

		if (boolean_wifi_group) {
			if (list_wifi != null) {

				for (int i = 0; i < list_wifi.size(); i++) {

					if (list_wifi.get(i).getLocal_network().equals("on")
							|| list_wifi.get(i).getInter_network()
									.equals("on")) {
						string = Json_Util.sendudp_music(
								list_wifi.get(i).getSid(), R, G, B);

						sendudp(string, list_wifi.get(i).getDevice_address());
						Log.i("UDPP", "发送音乐的数据==" + list_wifi.get(i).getPid());

					}
				}
			}
		}

		/*******************************发送HttpPOST音乐数据*****************/
		if (boolean_wifi_single && mDevice != null
				&& mDevice.getDevice_type().equals("exc_wifi")
				&& (mDevice.getLocal_network().equals("off"))
				&& (mDevice.getInter_network().equals("on"))) {
			// The pid is captured here and carried in the bundle, so the handler posts for this
			// lamp even if mDevice changes before the message runs.
			final String string_music = Json_Util.sendudp_music(mDevice.getSid(),R, G, B);
			final String pid = mDevice.getPid();
			 Message message=new Message();
				message.what=11;
				Bundle bundle=new Bundle();
				bundle.putString("json", string_music);
				bundle.putString("pid", pid);
				message.setData(bundle);
				handler.sendMessage(message);
			
		}
		if (boolean_wifi_group) {
			if (list_wifi != null) {
				for (int i = 0; i < list_wifi.size(); i++) {
					if (list_wifi.get(i).getDevice_type().equals("exc_wifi")
							&& (list_wifi.get(i).getLocal_network().equals("off"))
							&& (list_wifi.get(i).getInter_network().equals("on"))) {
						final String string_music = Json_Util.sendudp_music(
								list_wifi.get(i).getSid(),R, G, B);
						final String pid = list_wifi.get(i).getPid();
						 Message message=new Message();
							message.what=11;
							Bundle bundle=new Bundle();
							bundle.putString("json", string_music);
							bundle.putString("pid", pid);
							message.setData(bundle);
							handler.sendMessage(message);
					}
				}
			}
		}

	}

	// HTTP is sent first, then UDP. In each part the single lamp takes precedence through else-if,
	// so group members are reached only when boolean_wifi_single is false.
	@Override
	public void send_color_rgb(int R, int G, int B) {
		
		if (boolean_wifi_single && mDevice != null  && mDevice.getDevice_type().equals("exc_wifi")
				&& mDevice.getLocal_network().equals("off")
				&& mDevice.getInter_network().equals("on")) {
			String string_color = Json_Util.sendudp_color(mDevice.getSid(), R, G, B);
			
			Send_Http_Post(string_color, mDevice.getPid());
		}		
		else if (boolean_wifi_group) {
			
			if (list_wifi != null) {

				for (int i = 0; i < list_wifi.size(); i++) {
					if (list_wifi.get(i).getDevice_type().equals("exc_wifi")
						&& list_wifi.get(i).getLocal_network()
									.equals("off")
							&& list_wifi.get(i).getInter_network()
									.equals("on")) {
						String string_color = Json_Util.sendudp_color(
								list_wifi.get(i).getSid(), R, G, B);
						Send_Http_Post(string_color, list_wifi.get(i).getPid());
						Log.i("UDPP", "发送颜色http的数据==" + list_wifi.get(i).getPid());

					}
				}
			}

		}
		/*******************************发送UDP颜色数据*****************/
		String string_color = "";
		if (boolean_wifi_single && mDevice != null
				&& mDevice.getDevice_type().equals("exc_wifi")
				&& (mDevice.getLocal_network().equals("on")
				|| mDevice.getInter_network().equals("on"))) {
			string_color = Json_Util.sendudp_color(mDevice.getSid(), R, G, B);
			sendudp(string_color, mDevice.getDevice_address());
		} else if (boolean_wifi_group) {

			if (list_wifi != null) {

				for (int i = 0; i < list_wifi.size(); i++) {
					// This groups as (exc_wifi and local "on") or internet "on", so a member with
					// internet "on" gets UDP whatever its local state. Every selected group member
					// gets the same packet twice.
					if ((list_wifi.get(i).getDevice_type().equals("exc_wifi")
							&& list_wifi.get(i).getLocal_network()
									.equals("on"))
							|| list_wifi.get(i).getInter_network()
									.equals("on")) {
						string_color = Json_Util.sendudp_color(
								list_wifi.get(i).getSid(), R, G, B);
						sendudp(string_color, list_wifi.get(i).getDevice_address());
						sendudp(string_color, list_wifi.get(i).getDevice_address());
						Log.i("UDPP", "发送颜的数据==" + list_wifi.get(i).getPid());

					}
				}
			}

		}
		
	}

	// Same routing as send_color_rgb for the on/off value R, except that the single lamp also gets
	// its UDP packet twice.
	@Override
	public void send_light_openclose(int R) {
		String string_color = "";
		if (boolean_wifi_single && mDevice != null
				&& mDevice.getDevice_type().equals("exc_wifi")
				&& (mDevice.getLocal_network().equals("off"))
				&& (mDevice.getInter_network().equals("on"))) {
			string_color = Json_Util.sendudp_opencloseLighting(mDevice.getSid(), R);
			Send_Http_Post(string_color, mDevice.getPid());
			
			
		}else if (boolean_wifi_group) {

			if (list_wifi != null) {

				for (int i = 0; i < list_wifi.size(); i++) {
					if (list_wifi.get(i).getDevice_type().equals("exc_wifi")
							&& (list_wifi.get(i).getLocal_network().equals("off"))
							&& (list_wifi.get(i).getInter_network().equals("on"))) {
						string_color = Json_Util.sendudp_opencloseLighting(list_wifi.get(i).getSid(), R);
						Send_Http_Post(string_color, list_wifi.get(i).getPid());
						Log.i("UDPP", "发送http开关的数据==" + list_wifi.get(i).getPid());
					}
				}
			}

		}
		if (boolean_wifi_single && mDevice != null
				&& mDevice.getDevice_type().equals("exc_wifi")
				&& (mDevice.getLocal_network().equals("on")
				|| mDevice.getInter_network().equals("on"))) {
			string_color = Json_Util.sendudp_opencloseLighting(mDevice.getSid(), R);
			sendudp(string_color, mDevice.getDevice_address());
			sendudp(string_color, mDevice.getDevice_address());
		} else if (boolean_wifi_group) {

			if (list_wifi != null) {

				for (int i = 0; i < list_wifi.size(); i++) {

					if ((list_wifi.get(i).getDevice_type().equals("exc_wifi")
							&& list_wifi.get(i).getLocal_network()
									.equals("on"))
							|| list_wifi.get(i).getInter_network()
									.equals("on")) {
						string_color = Json_Util.sendudp_opencloseLighting(list_wifi.get(i).getSid(), R);
						sendudp(string_color, list_wifi.get(i).getDevice_address());
						sendudp(string_color, list_wifi.get(i).getDevice_address());
						Log.i("UDPP", "发送开关的数据==" + list_wifi.get(i).getDevice_address());

					}
				}
			}

		}
		
	}

	// Same routing as send_color_rgb for brightness and color temperature: HTTP, then UDP, with
	// the single lamp taking precedence. Group members get each UDP packet twice; the single lamp
	// gets it once.
	@Override
	public void send_brightness(int Brightness, int ColorTemp) {
		
		String string_color = "";
		if (boolean_wifi_single && mDevice != null
				&& mDevice.getDevice_type().equals("exc_wifi")
				&& (mDevice.getLocal_network().equals("off"))
				&& (mDevice.getInter_network().equals("on"))) {
			string_color = Json_Util.sendudp_lighting(mDevice.getSid(), Brightness, ColorTemp);
			Send_Http_Post(string_color, mDevice.getPid());
			Log.i("UDPP", "发送亮度http的数据==" + mDevice.getPid());
		}else if (boolean_wifi_group) {

			if (list_wifi != null) {

				for (int i = 0; i < list_wifi.size(); i++) {
					if (list_wifi.get(i).getDevice_type().equals("exc_wifi")
							&& (list_wifi.get(i).getLocal_network()
									.equals("off"))
							&& (list_wifi.get(i).getInter_network()
									.equals("on"))) {
						string_color = Json_Util.sendudp_lighting(
								list_wifi.get(i).getSid(), Brightness,ColorTemp);
						Send_Http_Post(string_color, list_wifi.get(i).getPid());
						Log.i("UDPP", "发送亮度http的数据==" + list_wifi.get(i).getPid());
					}
				}
			}

		}
		if (boolean_wifi_single && mDevice != null
				&& mDevice.getDevice_type().equals("exc_wifi")
				&& (mDevice.getLocal_network().equals("on")
				|| mDevice.getInter_network().equals("on"))) {
			string_color = Json_Util.sendudp_lighting(mDevice.getSid(), Brightness, ColorTemp);
			sendudp(string_color, mDevice.getDevice_address());
			Log.i("UDPP", "发送亮度数据==" + mDevice.getDevice_address());
		} else if (boolean_wifi_group) {

			if (list_wifi != null) {

				for (int i = 0; i < list_wifi.size(); i++) {
					if ((list_wifi.get(i).getDevice_type().equals("exc_wifi") && list_wifi
							.get(i).getLocal_network().equals("on"))
							|| list_wifi.get(i).getInter_network()
									.equals("on")) {
						string_color = Json_Util.sendudp_lighting(
								list_wifi.get(i).getSid(), Brightness,ColorTemp);
						sendudp(string_color, list_wifi.get(i).getDevice_address());
						sendudp(string_color, list_wifi.get(i).getDevice_address());
						Log.i("UDPP", "发送亮度数据==" + list_wifi.get(i).getDevice_address());

					}
				}
			}

		}
		
	}

	// Same routing for a built-in mode and its speed. The single lamp gets one UDP packet, and
	// each selected group member gets two.
	@Override
	public void sendudp_Mobile(int mode, int speed) {
		String string_color = "";
		if (boolean_wifi_single  && mDevice!=null
				&& mDevice.getDevice_type().equals("exc_wifi")
				&& (mDevice.getLocal_network().equals("off"))
				&& (mDevice.getInter_network().equals("on"))) {
			string_color = Json_Util.sendudp_Mobile(mDevice.getSid(), mode, speed);
			Send_Http_Post(string_color, mDevice.getPid());
			Log.i("UDPP", "发送模式http的数据==" + mDevice.getPid());
		} else if (boolean_wifi_group) {

			if (list_wifi != null) {
				
				for (int i = 0; i < list_wifi.size(); i++) {
					if (list_wifi.get(i).getDevice_type().equals("exc_wifi")
							&& (list_wifi.get(i).getLocal_network()
									.equals("off"))
							&& (list_wifi.get(i).getInter_network()
									.equals("on"))) {
						string_color = Json_Util.sendudp_Mobile(
								list_wifi.get(i).getSid(), mode, speed);
						
						 Send_Http_Post(string_color, list_wifi.get(i).getPid());
						Log.i("UDPP", "发送模式http的数据==" + list_wifi.get(i).getPid());

					}
				}
			}

		}
		if (boolean_wifi_single && mDevice != null
				&& mDevice.getDevice_type().equals("exc_wifi")
				&& (mDevice.getLocal_network().equals("on")
				|| mDevice.getInter_network().equals("on"))) {
			string_color = Json_Util.sendudp_Mobile(mDevice.getSid(), mode, speed);
			sendudp(string_color, mDevice.getDevice_address());
			Log.i("UDPP", "发送模式的数据==" + mDevice.getDevice_address());
		} else if (boolean_wifi_group) {

			if (list_wifi != null) {
				
				
				for (int i = 0; i < list_wifi.size(); i++) {
					if ((list_wifi.get(i).getDevice_type().equals("exc_wifi") && list_wifi
							.get(i).getLocal_network().equals("on"))
							|| list_wifi.get(i).getInter_network()
									.equals("on")) {
						string_color = Json_Util.sendudp_Mobile(
								list_wifi.get(i).getSid(), mode, speed);
						 sendudp(string_color, list_wifi.get(i).getDevice_address());
						  sendudp(string_color, list_wifi.get(i).getDevice_address());
						Log.i("UDPP", "发送模式的数据==" + list_wifi.get(i).getDevice_address());

					}
				}
			}

		}
		
	}

	// Sends a custom mode as JSON with its colors, reached from upDateCustomMode with the mode
	// already raised by one. The routing is the same: HTTP for local "off" and internet "on", then
	// UDP, with group members sent twice.
	@Override
	public void changeArrayDateToJson(int mode, int speed,List<ColorRGB> ColorRGBList) {
		
		if (boolean_wifi_single && mDevice != null
				&& mDevice.getDevice_type().equals("exc_wifi")
				&& (mDevice.getLocal_network().equals("off"))
				&& (mDevice.getInter_network().equals("on"))) {
			String string = Json_Util.change_custmode_Json(mDevice.getSid(), mode, speed, ColorRGBList);
			Send_Http_Post(string, mDevice.getPid());
		}	else if (boolean_wifi_group) {

			if (list_wifi != null) {

				for (int i = 0; i < list_wifi.size(); i++) {
					if (list_wifi.get(i).getDevice_type().equals("exc_wifi") 
							&& (list_wifi.get(i).getLocal_network()	.equals("off")) 
							&& (list_wifi.get(i).getInter_network().equals("on"))) {
						String string_color = Json_Util.change_custmode_Json(list_wifi.get(i).getSid(), mode, speed, ColorRGBList);
						Send_Http_Post(string_color, list_wifi.get(i).getPid());
					}
				}
			}

		}
		if (boolean_wifi_single && mDevice != null
				&& mDevice.getDevice_type().equals("exc_wifi")
				&& (mDevice.getLocal_network().equals("on")
				|| mDevice.getInter_network().equals("on"))) {
			String string = Json_Util.change_custmode_Json(mDevice.getSid(), mode, speed, ColorRGBList);
			sendudp(string, mDevice.getDevice_address());
		} else if (boolean_wifi_group) {

			if (list_wifi != null) {
			

				for (int i = 0; i < list_wifi.size(); i++) {
					if ((list_wifi.get(i).getDevice_type().equals("exc_wifi") && list_wifi
							.get(i).getLocal_network().equals("on"))
							|| list_wifi.get(i).getInter_network()
									.equals("on")) {
						String string_color = Json_Util.change_custmode_Json(list_wifi.get(i).getSid(), mode, speed, ColorRGBList);
						sendudp(string_color, list_wifi.get(i).getDevice_address());
						sendudp(string_color, list_wifi.get(i).getDevice_address());
					}
				}
			}

		}

		}

	// Only the superclass handling has an effect; the orientation value read here is not used
	// outside the block.
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(getResources().getConfiguration().orientation!=Configuration.ORIENTATION_LANDSCAPE){
			int oriemtation=getResources().getConfiguration().orientation;
		}
	}
}
