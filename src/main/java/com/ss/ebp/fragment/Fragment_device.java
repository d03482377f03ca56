/*
 * Shows the stored lights and groups in a swipeable list and keeps their online and switch state
 * current from two sources. On each resume the stored states are reset in the database and the
 * list is rebuilt from it: Bluetooth lights first, then Wi‑Fi lights, then groups. For Wi‑Fi
 * lights two pool threads share one UDP socket: one broadcasts discovery and then status queries
 * every 8 seconds, the other blocks on receive and passes parsed replies to the main-thread
 * handler. Wi‑Fi lights with a pid are also queried over HTTP, and heartbeat broadcasts update the
 * list. The adapter reads the shared field list, so each change edits that list and then installs
 * a new adapter; closeudp must run before leaving for another screen.
 */
package com.ss.ebp.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsarel.Util.MyUtils;
import com.melsarel.R;
import com.melsarel.bluetooth.BleScanActivity;
import com.melsarel.utill.Log_Util;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.espressif.iot.esptouch.demo_activity.EsptouchDemoActivity;
import com.example.applicationn.Applicationsc;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.ss.ebp.controlfragment.Control_MainActivity;
import com.ss.ebp.group.Group_editor_Activity;
import com.ss.ebp.http.HttpConfig_URL;
import com.ss.ebp.http.Http_Async_Client;
import com.ss.ebp.login.HttpParams;
import com.ss.ebp.sqlite.Constants;
import com.ss.ebp.sqlite.Entity.Device_Light;
import com.ss.ebp.sqlite.GlobalConsts;
import com.ss.ebp.sqlite.Sqlite_Biz;
import com.ss.ebp.utils.Json_Util;
import com.ss.ebp.utils.LinearTitle_Util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备列表
 * 1，修改局域网的sqlite的全部灯的状态为OFF-操作数据库
 * 2，发送UDP去广播是否有wifi灯
 * 3，接收灯的报文，写入数据库orUI
 */
@SuppressLint("HandlerLeak")
@TargetApi(18)
public class Fragment_device extends  Fragment {
	/**
	 * Handler message code whose msg.obj is a BluetoothDevice, handed to initData to mark matching
	 * Bluetooth rows online.
	 */
	private static final int RECORD = 1;
	private RelativeLayout mCanversLayout;
	private PopupWindow mPopupWindow;
	private View mPopView;
	private LinearLayout linearLayout_title_add, linearLayout_title,linear_fragment_device_slidmenu;
	private TextView textview_fragment_device_add,textview_fragment_device_sildmenu;
	private SwipeMenuListView mListView;
	private AppAdapter mAdapter;
	private LinearLayout pop_rellayout_wifi, pop_rellayout_ble,
	pop_rellayout_group;

	/**
	 * Bluetooth addresses already applied by initData; a repeated address is ignored until
	 * initarraylist clears this list.
	 */
	private ArrayList<String> blue_arraylist = new ArrayList<String>();
	/**
	 * Sids whose LAN status reply has been applied by init_wifi_ipaddress; only the first reply
	 * per sid after each rebuild changes anything.
	 */
	private ArrayList<String> wifi_arraylist = new ArrayList<String>();
	/**
	 * Sids whose discovery reply has been handled by init_wifi_did, with the same first-reply-only
	 * rule.
	 */
	private ArrayList<String> wifi_did = new ArrayList<String>();
	private SwipeRefreshLayout mSwipeLayout;

	private PullToRefreshLayout ptrl;
	private ArrayList<Device_Light> sqlite_list = new ArrayList<Device_Light>();
	private List<String> wifi_list_string = new ArrayList<String>();
	/**
	 * The exc_wifi subset of list, filled by initarraylist; the UDP send loop and the HTTP status
	 * queries iterate it.
	 */
	private ArrayList<Device_Light> list_wifi = new ArrayList<Device_Light>();
	private Sqlite_Biz sqlite_Biz;
	private Applicationsc applicationsc;
	// ACTIVITY回调
	private DeviceController mController;
	/**
	 * arrayList_sqlite holds every row read from the database, while list holds the display order
	 * that the adapter, the handler and the receiver all read and edit; list is replaced on each
	 * initarraylist.
	 */
	private ArrayList<Device_Light> arrayList_sqlite;
	private ArrayList<Device_Light> list;
	// udp发送数据
	private static final int DEFAULT_PORT = 4517;
	/**
	 * Destination port of every datagram sent; replies come back to DEFAULT_PORT, the port
	 * udpSocket is bound to.
	 */
	private static final int SENDUDP_PORT = 14580;
	/**
	 * udpcode (status reply) and udpscan (discovery reply) are the message codes StartListen posts
	 * to handler.
	 */
	private final int udpcode = 10;
	/**
	 * Only sizes the initial buffer of the send packet; sendupddata then replaces that buffer with
	 * setData, so a longer payload is still sent whole.
	 */
	private static final int MAX_DATA_PACKET_LENGTH = 40;
	private boolean phoneflagg1 = true;
	private boolean phoneflagg2 = true;
	private boolean phoneflagg3 = true;
	private DatagramSocket udpSocket = null;
	private DatagramPacket dataPacket_send = null;
	private byte[] buffer = new byte[MAX_DATA_PACKET_LENGTH];
	private ExecutorService threadPool;
	/**
	 * start keeps MyTask sending and listening keeps StartListen receiving; check_Local_network
	 * sets both true and closeudp sets both false.
	 */
	private boolean start = true;
	private boolean listening = true;
	private final int udpscan = 11;
	private DatagramPacket datagramPacket_receive;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 加载布局文件
		return inflater.inflate(R.layout.fragment_device, container, false);	
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When the saved state carries isConflict=true, setup stops here, before any view,
		// database helper or receiver is set up.
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("isConflict", false))
			return;
		initTitleView();
		sqlite_Biz = new Sqlite_Biz(getActivity());
		applicationsc = (Applicationsc) getActivity().getApplication();
		// Runs once per view creation, before the first resume. The log texts report pids restored
		// to "null", and initarraylist then requests a fresh pid for each Wi‑Fi light that has a
		// did.
		int codedefault = sqlite_Biz.update_Light_restore_default_pid();
		if (codedefault > 0) {
			Log.i("TAGG", "恢复默认--灯的PID=null成功");
		}
		int code2 = sqlite_Biz.update_Group_restore_default_pid();
		if (code2 > 0) {
			Log.i("TAGG", "恢复默认--分组里面灯的PID=null成功");
		}
		LinearTitle_Util.set_lineartitle(linearLayout_title, getActivity());
		mListView = (SwipeMenuListView) getView().findViewById(
				R.id.listView_device);
		ptrl = (PullToRefreshLayout) getView().findViewById(
				R.id.refresh_view_activity_list);
		// 设置监听器
		ptrl.setOnRefreshListener(new MyListener());
		// initTitleView has to run first, because findViewclick attaches listeners to the popup
		// views and title views it creates.
		findViewlistview();
		findViewclick();
		// 注册广播接收者，用来接聆听Wifi灯返回来的广域网验证数据-暂时只有控制灯返回心跳报文
		getActivity().registerReceiver(broadRe, makeGattUpdateIntentFilter());
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return super.onContextItemSelected(item);
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	@Override
	public void onResume() {
		// The order matters: the database reset comes before initarraylist so the rebuilt list
		// starts from default states. initarraylist also fills list_wifi before the UDP tasks and
		// HTTP queries iterate it.
		super.onResume();
		Log.i("TAGG","OnResume=====");
		// 灯的状态初始化
		int code = sqlite_Biz.update_Light_restore_default();
		if (code > 0) {
			Log.i("TAGG", "恢复默认的灯的状态Light-----------------------------");
		}
		//广域网此时分组里面的灯的状态
		int code2 = sqlite_Biz.update_Group_restore_default();
		if (code2 > 0) {
			Log.i("TAGG", "恢复默认的分组里面灯的状态Group-----------------------------");
		}
		// 初始化要显示的灯的list
		initarraylist();
		// 查询局域网的灯的状态
		check_Local_network();
		// 查询广域网的灯的状态
		check_inter_network();
	}
	/**
	 * 联网模式下checkstatus
	 */
	private void check_inter_network() {
		// Lights whose pid is still the text "null" are skipped. initarraylist has already sent
		// getPid for them, and getPid sends the status query itself once a pid arrives.
		for (int i = 0; i < list_wifi.size(); i++) {
			if (!list_wifi.get(i).getPid().equals("null")) {
				//请求网络
				String sid = list_wifi.get(i).getSid();
				String pid = list_wifi.get(i).getPid();
				check_internet_work(sid, pid);
				Log.i("UDPP", "查询广域网灯的状态是否在线====="+pid);
			}
		}
	}
	/**
	 * 局域网发送UDP报文，接收UDP报文并且进行解析
	 */
	private void check_Local_network() {
		// Both flags are reset because closeudp cleared them in onStop; without this, the tasks
		// started after returning to the screen would exit at once.
		start =true;
		listening=true;
		try {
			// If binding fails, the exception is only printed and udpSocket stays null, so
			// sendupddata sends nothing.
			udpSocket = new DatagramSocket(DEFAULT_PORT);
		} catch (SocketException e) {
			e.printStackTrace();
		}
		// A new pool is made on every call: one thread runs the sender MyTask and the other runs
		// the listener MyTask2, both on the shared udpSocket.
		threadPool = Executors.newFixedThreadPool(2);
		MyTask t1 = new MyTask();
		MyTask2 t2 = new MyTask2();
		threadPool.execute(t1);
		threadPool.execute(t2); 
		Log.i("TAGG", "start listen=====");
	}
	/**
	 * 发送UDP广播报文
	 */
	private void sendupddata(String dataString) {
		dataPacket_send = null;
		try {
			dataPacket_send = new DatagramPacket(buffer,
					MAX_DATA_PACKET_LENGTH);
			byte[] data = dataString.getBytes();
			dataPacket_send.setData(data);
			dataPacket_send.setLength(data.length);
			dataPacket_send.setPort(SENDUDP_PORT);
			InetAddress broadcastAddr;
			broadcastAddr = InetAddress.getByName(System.getProperty("melsarel.lamp.address", "255.255.255.255"));
			dataPacket_send.setAddress(broadcastAddr);

			// udpSocket is null after closeudp or a failed bind, and then nothing is sent. Send
			// errors are only printed, so one failed datagram does not end the MyTask loop.
			if (udpSocket != null) {
				udpSocket.send(dataPacket_send);
				Log.i("TAGG", "发送UDP广播");
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	/**
	 * UDP监听返回的报文
	 */
	public void StartListen() {
		// One 1024-byte packet is reused for every receive. Each receive sets its length to the
		// datagram size, and bytes past 1024 are cut off.
		byte[] message = new byte[1024];
 		datagramPacket_receive = new DatagramPacket(message, message.length);
		// The loop ends when closeudp clears listening. A receive that is blocked at that moment
		// is released because closing the socket makes it throw a SocketException, which the
		// IOException catch below takes.
		while (listening) {

			Log.d("TAGG", "准备接受UDP");
			String quest_ip=null;
			String strMsg=null;
			
			try {
				Log.i("TAGG", "udp socket : " + udpSocket);
				Log.i("TAGG", "udp packet : " + datagramPacket_receive);
				// 读取UDP方式发送的数据
				if (udpSocket != null) {
					if (listening == true) {
						udpSocket.receive(datagramPacket_receive);
						// udp通信方式接收到的数据即为字符串！--ip地址

						strMsg = new String(datagramPacket_receive.getData(), 0,
								datagramPacket_receive.getLength(), "gb2312").trim();
						quest_ip = datagramPacket_receive.getAddress().toString().trim();
					}
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// 回调信息解析
			if (!TextUtils.isEmpty(quest_ip) && !TextUtils.isEmpty(strMsg)
					&& !quest_ip.contains("0.0.0.0")) {
				Log.d("TAGG", "局域网JSON解析==" + strMsg);
				String sid = null;
				String rsp = null;
				String status = null;
				String switcher = null;
				String lum = null;

				String objscansid = null;
				String objscandid = null;
				String objscanmac = null;
				String objscanrsp = null;
				String objscancmd = null;
				// 截取到的返回值--发现设备
				try {
					JSONObject objscan = new JSONObject(strMsg);
					objscanrsp = objscan.getString("rsp");
					objscancmd = objscan.getString("cmd");
					JSONObject jsonObject = objscan.getJSONObject("arg");
					objscansid = jsonObject.getString("sid");
					objscandid = jsonObject.getString("did");
					objscanmac = jsonObject.getString("mac");
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				// mac is read after sid and did and is not checked here, so a discovery reply
				// without mac is still posted, with a null mac.
				if (objscancmd != null && objscanrsp != null
						&& objscancmd.equals("devfind") && objscanrsp.equals("0")
						&& objscansid != null && objscandid != null) {

					// Messages go to handler, so list, the adapter and the database are changed on
					// the handler's thread and not on this pool thread.
					Message msg = new Message();
					msg.what = udpscan;
					Bundle bundle = new Bundle();
					bundle.putString("objscan_sid", objscansid);
					bundle.putString("objscan_did", objscandid);
					bundle.putString("objscan_mac", objscanmac);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}

				// 获取设备的状态
				try {
					JSONObject obj = new JSONObject(strMsg);
					rsp = obj.getString("rsp");
					sid = obj.getString("sid");
					status = obj.getString("cmd");
					JSONObject jsonObject = obj.getJSONObject("result");
					switcher = jsonObject.getString("switch");
					lum = jsonObject.getString("lum");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				// 返回的数据用来更新灯的状态
				if (status != null && rsp != null && status.equals("status") && rsp.equals("0")
						&& sid != null && switcher != null) {
					String ip_address = quest_ip.substring(1);
					// 进行数据的处理并发给UI
					Message msg = new Message();
					msg.what = udpcode;
					Bundle bundle = new Bundle();
					bundle.putString("wifi_ip", ip_address);
					bundle.putString("wifi_switcher", switcher);
					bundle.putString("wifi_sid", sid);
					bundle.putString("wifi_localnetwork", "on");
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}
		}
	}
	// 关闭socket
	public void closeudp() {
		Log.i("TAGG", "**&*&*&*&*&%^&*&^");
		// The flags are cleared first so both loops stop after their current step. shutdownNow
		// interrupts MyTask's sleep, and closing the socket unblocks StartListen's receive. Each
		// step checks for null, so onStop, onDestroy and the click handlers can all call this in
		// turn.
		start = false;
		listening = false;
		if (threadPool != null) {
			threadPool.shutdownNow();
		}
		if (udpSocket != null) {
			udpSocket.close();
			udpSocket = null;
		}

		if (datagramPacket_receive != null) {
			datagramPacket_receive = null;
		}
		if (dataPacket_send != null) {
			dataPacket_send = null;
		}
	}
	@Override
	public void onStop() {
		super.onStop();
		// Stops the UDP threads whenever the screen is no longer visible; onResume starts them
		// again.
		closeudp();
		Log.i("TAGG","onStop=====");
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with the registerReceiver call in onActivityCreated.
		getActivity().unregisterReceiver(broadRe);
		closeudp();
		Log.i("TAGG","onDestroy=====");
	}
	/**
	 * Writes nothing into outState and does not call the superclass.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {

	}
	/**
	 * Clearing the sid and address lists lets the first reply from each light apply again after a
	 * rebuild.
	 */
	private void initarraylist() {
		if (blue_arraylist != null) {
			blue_arraylist.clear();
		}
		if (wifi_arraylist != null) {
			wifi_arraylist.clear();
		}
		if (wifi_list_string != null) {
			wifi_list_string.clear();
		}
		if (sqlite_list != null) {
			sqlite_list.clear();
		}
		if (list_wifi != null) {
			list_wifi.clear();
		}
		if (wifi_did != null) {
			wifi_did.clear();
		}
		// 数据库取值----灯
		arrayList_sqlite = sqlite_Biz.getDevice_Lights();
		// 转list，刷新UI并设置adapter
		list = new ArrayList<Device_Light>();
		// 先蓝牙
		for (Device_Light device_Light : arrayList_sqlite) {
			if (device_Light.getDevice_type().equals("exc_bluetooth")) {
				list.add(device_Light);
			}
		}
		// 后wifi
		for (Device_Light device_Light : arrayList_sqlite) {
			if (device_Light.getDevice_type().equals("exc_wifi")) {
				list.add(device_Light);
				// wifi灯的返回状态处理
				list_wifi.add(device_Light);
			}
		}
		// 后group
		for (Device_Light device_Light : arrayList_sqlite) {
			if (device_Light.getDevice_type().equals("exc_group")) {
				list.add(device_Light);
			}
		}
		// Both checks compare against the text "null". A light whose did is still "null" gets no
		// pid request and has to wait for a discovery reply to store its did first.
		for (int i = 0; i < list_wifi.size(); i++) {
			//如果PID没有获取到重新获取PID，本次者不进行发现查询
			if (list_wifi.get(i).getPid().equals("null")&&(!list_wifi.get(i).getDid().equals("null"))) {
				getPid(list_wifi.get(i).getDid(), list_wifi.get(i).getSid());
			} 

		}
		// A new adapter over the new list replaces the old one.
		mAdapter = new AppAdapter();
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 
	 * @des:广域网POST用来请求灯的状态
	 * @param pid
	 * @param sid
	 */
	private void check_internet_work(String sid, String pid) {
		// uid and token come from the application object. The request body is built from uid and
		// sid, and pid travels only in the query string.
		String uid = applicationsc.getUid();
		String token = applicationsc.getToken();
		String data = Json_Util.check_statue_json(uid, sid);
		Log.i("UDP", "广域网扫描灯的状态PID==" + pid);
		HttpEntity entity = null;
		try {
			// If the entity cannot be built it stays null, and the post is still made.
			entity = new StringEntity(data, "UTF-8");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The reply is only logged. In this class, list state changes come from the heartbeat
		// broadcast and the UDP replies instead.
		Http_Async_Client.post_control_json(getActivity(),
				HttpConfig_URL.SEND_HTTPCONTROL_URL //广域网地址
				+"?"+"uid="+uid 
				+"&token="+token
				+"&pid="+pid,//控制广域网的地址URL
				entity,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						Log.i("UDPP", "广域网扫描灯的状态发送"
								+ new String(responseBody) + "成功");
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Log.i("UDPP", "广域网扫描灯的状态失败==" + error);
					}
				});
	}

	private void findViewlistview() {

		// Every row gets two 90dp swipe items: index 0 is edit and index 1 is delete, which is
		// what the switch in onMenuItemClick relies on.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(getActivity()
						.getApplicationContext());
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
						0xCE)));
				// set item width
				openItem.setWidth(dp2px(90));
				// set a icon
				openItem.setIcon(R.drawable.ic_edit);
				// add to menu
				menu.addMenuItem(openItem);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity()
						.getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		mListView.setMenuCreator(creator);

		// step 2. listener item click event
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				switch (index) {
				case 0:
					// Edit first stops UDP, because onResume restarts it when the user returns.
					// Bluetooth and Wi‑Fi lights open the same edit screen with Light_update, and
					// groups open the group editor with TYPE_UPDATE.
					Device_Light device_Light = mAdapter.getItem(position);
					if (device_Light.getDevice_type()
							.equals("exc_bluetooth")) {
						closeudp();
						Intent intent = new Intent(getActivity(),
								Edit_LightActivity.class);
						intent.putExtra("Light_Type", GlobalConsts.Light_update);
						intent.putExtra("Light_Data", device_Light);
						startActivity(intent);
					} else if (device_Light.getDevice_type()
							.equals("exc_wifi")) {
						closeudp();
						Intent intent = new Intent(getActivity(),
								Edit_LightActivity.class);
						intent.putExtra("Light_Type", GlobalConsts.Light_update);
						intent.putExtra("Light_Data", device_Light);
						startActivity(intent);
					} else if (device_Light.getDevice_type().equals(
							"exc_group")) {
						closeudp();
						Intent intent = new Intent(getActivity(),
								Group_editor_Activity.class);
						intent.putExtra("Glob_Type", GlobalConsts.TYPE_UPDATE);
						intent.putExtra("Glob_Data", device_Light);
						startActivity(intent);
					}
					break;
				case 1:
					// The database row is deleted first, and the row is removed from list only
					// when at least one row was deleted.
					Device_Light device_Lightdel = mAdapter.getItem(position);
					// 删除数据库
					int count = sqlite_Biz
							.removeDevice_Light(device_Lightdel);
					if (count != 0) {
						mAdapter.removeItem(position);
						Log_Util.d("TAGG", "删除设备列表里面的灯成功");
					}
					// 判断是否属于分组，来删除灯
					if (device_Lightdel.getDevice_type().equals(
							"exc_bluetooth")
							|| device_Lightdel.getDevice_type().equals(
									"exc_wifi")) {
						int count2 = sqlite_Biz
								.remove_Grouplist_light(device_Lightdel);
						if (count2 != 0) {

							Log_Util.d("TAGG", "删除分组列表里面的灯成功");
						}
						mAdapter = new AppAdapter();
						mListView.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					}
					// A group is deleted in two steps: its name row first, then its member rows,
					// both found by group name.
					if (device_Lightdel.getDevice_type()
							.equals("exc_group")) {
						// 删除名称
						int count3 = sqlite_Biz
								.deleteDataFromGroups(device_Lightdel
										.getGroup_name());
						if (count3 != 0) {
							Log_Util.i(
									"TAGG",
									"删除分组名称成功"
											+ device_Lightdel.getGroup_name());
						}
						// 删除分组里的内容
						int count4 = sqlite_Biz
								.removeGroup_list(device_Lightdel
										.getGroup_name());
						if (count4 != 0) {
							Log_Util.i("TAGG", "count4 删除分组里面的灯成功");
						}
						mAdapter = new AppAdapter();
						mListView.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					}
					break;
				}
				return false;
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping a row stops UDP and opens the control screen, with the row passed as a
				// Serializable under "device_light".
				closeudp();
				Device_Light device_Light = mAdapter.getItem(position);
				// 转跳到控制界面--wifi返回时更新
				Intent intent = new Intent(getActivity(),
						Control_MainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("device_light", device_Light);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
		// set SwipeListener
		mListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
			}

			@Override
			public void onSwipeEnd(int position) {
			}
		});
	}

	private void findViewclick() {
		// Each of the three popup entries stops UDP, opens its screen and then dismisses the
		// popup. The group entry opens the editor in TYPE_ADD mode.
		pop_rellayout_wifi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeudp();
				Intent intent = new Intent(getActivity(),
						EsptouchDemoActivity.class);
				startActivity(intent);
				mPopupWindow.dismiss();
			}
		});
		pop_rellayout_ble.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				closeudp();
				Intent intent = new Intent(getActivity(),
						BleScanActivity.class);
				startActivity(intent);
				mPopupWindow.dismiss();
			}
		});
		pop_rellayout_group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeudp();
				Intent intent = new Intent(getActivity(),
						Group_editor_Activity.class);
				intent.putExtra("Glob_Type", GlobalConsts.TYPE_ADD);
				startActivity(intent);
				mPopupWindow.dismiss();
			}
		});
		linearLayout_title_add.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				// The popup drops below the add button on a dark background. mCanversLayout stays
				// visible while it is shown and is hidden again by the dismiss listener below.
				mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color
						.parseColor("#2E2E2D")));
				mPopupWindow.showAsDropDown(linearLayout_title_add);
				mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
				mPopupWindow.setFocusable(true);
				mPopupWindow.setOutsideTouchable(true);
				mPopupWindow.update();
				mCanversLayout.setVisibility(View.VISIBLE);
			}
		});
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mCanversLayout.setVisibility(View.GONE);
			}
		});
		linear_fragment_device_slidmenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// mController is the host activity, cast in onAttach.
				mController.Open_Slidingmenu();// 跳转
			}
		});	
	}

	/* 初始化 */
	private void initTitleView() {
		// Looks up the title views and builds the add popup. findViewclick uses these fields, so
		// this has to run before it.
		linearLayout_title = (LinearLayout) getView().findViewById(
				R.id.linear_fr_device_title);
		linearLayout_title_add = (LinearLayout) getView().findViewById(
				R.id.linear_fragment_device_add);

		textview_fragment_device_add = (TextView) getView().findViewById(
				R.id.textview_fragment_device_add);
		textview_fragment_device_sildmenu = (TextView) getView()
				.findViewById(R.id.textview_fragment_device_silemenu);
		linear_fragment_device_slidmenu = (LinearLayout) getView()
				.findViewById(R.id.linear_fragment_device_slidmenu);
		textview_fragment_device_sildmenu
				.setBackgroundResource(R.drawable.home_catalog3);
		setBtnRight(R.drawable.device_add3x);

		mPopView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_news_pop, null);
		mCanversLayout = (RelativeLayout) getView().findViewById(
				R.id.fr_device_canvers);
		// The popup is created focusable, so touches outside it dismiss it.
		mPopupWindow = new PopupWindow(mPopView,
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT, true);
	
        pop_rellayout_wifi = (LinearLayout) mPopView
				.findViewById(R.id.pop_rellayout_wifi);
		pop_rellayout_ble = (LinearLayout) mPopView
				.findViewById(R.id.pop_rellayout_ble);

		pop_rellayout_group = (LinearLayout) mPopView
				.findViewById(R.id.pop_rellayout_group);

	}
	/**
	 * 设置右边和左边的drawable
	 * 
	 * @param icon
	 */
	public void setBtnRight(int icon) {
		// The height is fixed at 42dp and the width keeps the image's aspect ratio. For example,
		// at density 3 the height is 126 px, and an image of intrinsic size 60x40 gets width
		// 126*60/40 = 189.
		Drawable img = getActivity().getResources().getDrawable(icon);
		int height = MyUtils.dip2px(getActivity(), 42);

		int width = height * img.getIntrinsicWidth()
				/ img.getIntrinsicHeight();
		img.setBounds(0, 0, width, height);// 设置图片高度和宽度
		textview_fragment_device_add.setCompoundDrawables(img, null, null, null);
	}
	public void setBtnleft(int icon) {
		// Same sizing as setBtnRight, but for the slide-menu text view.
		Drawable img = getActivity().getResources().getDrawable(icon);
		int height = MyUtils.dip2px(getActivity(), 42);
		int width = height * img.getIntrinsicWidth()
				/ img.getIntrinsicHeight();
		img.setBounds(0, 0, width, height);// 设置图片高度和宽度
		textview_fragment_device_sildmenu.setCompoundDrawables(img, null, null,
				null);
	}

	/**
	 * Reads the outer field list on every call, not a copy taken when the adapter was built.
	 * Changes to list show up once the view redraws or a new adapter is set.
	 */
	private class AppAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Device_Light getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void removeItem(int position) {
			// Out-of-range positions are ignored, not thrown.
			if (position >= 0 && position < list.size()) {
				list.remove(position);
				// 通知更新
				notifyDataSetChanged();
			}
		}

		public List<Device_Light> getlist_griddata() {
			return list;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder = null;
			// Views are recycled through the ViewHolder tag. Because of this, each branch below
			// clears icons that it does not set, so images from an earlier row do not remain.
			if (convertView == null) {
				view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_list_app, null);
				holder = new ViewHolder();
				holder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
				holder.tv_id = (TextView) view.findViewById(R.id.tv_id);
				holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
				holder.tv_address = (TextView) view
						.findViewById(R.id.tv_address);
				holder.tv_sid = (TextView) view.findViewById(R.id.tv_sid);// sid隐藏
				holder.tv_wifi_mac = (TextView) view
						.findViewById(R.id.tv_wifi_mac);
				// 设备在线与否的图标
				holder.device_im = (ImageView) view
						.findViewById(R.id.imageview_device_type);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			int device_id = list.get(position).getId();
			String device_address = list.get(position).getDevice_address();
			String device_name = list.get(position).getDevice_name();
			String device_sid = list.get(position).getSid();
			String device_mac = list.get(position).getWifi_mac();
			String device_type = list.get(position).getDevice_type();
			String switcher = list.get(position).getSwitcher();
			String device_groupname = list.get(position).getGroup_name();
			String online = list.get(position).getOnline();
			// Group rows show the group icon and the group name. Bluetooth rows show the Bluetooth
			// MAC in the address field.
			if (device_type.equals("exc_group")) {
				holder.iv_icon
				.setBackgroundResource(R.drawable.device_group3);
				holder.tv_name.setText(device_groupname);
				holder.tv_id.setText(device_id + ""); // 设备数据库ID
				// 组的唯一标示
				holder.tv_sid.setText(device_sid);
				holder.tv_wifi_mac.setText(device_mac);
				holder.device_im.setBackgroundDrawable(null);
			} else if (device_type.equals("exc_bluetooth")) {
				holder.tv_id.setText(device_id + ""); // 设备数据库ID
				holder.tv_name.setText(device_name);
				holder.tv_address.setText(list.get(position).getBlue_mac());// 蓝牙MAC
				holder.iv_icon.setBackgroundDrawable(null);
				holder.device_im.setBackgroundDrawable(null);
			} else if (device_type.equals("exc_wifi")) {
				holder.tv_id.setText(device_id + ""); // 设备数据库ID
				// 设备唯一Wi-Fi类
				holder.tv_sid.setText(device_sid);
				holder.tv_wifi_mac.setText(device_mac);// wifi去mAC
				// 设备的名称
				holder.tv_name.setText(device_name);
				holder.tv_address.setText(device_address);
				// 灯的开关状态
				if (switcher.equals("0")) {
					holder.iv_icon
					.setBackgroundResource(R.drawable.device_not_online3);
				} else if (switcher.equals("1")) {
					holder.iv_icon
					.setBackgroundResource(R.drawable.device_online3);
				}
				// 设备的网络类型
				if (online.equals("off")) {
					holder.device_im
					.setBackgroundResource(R.drawable.device_wifi_offline3x);
				} else if (online.equals("on")) {
					holder.device_im
					.setBackgroundResource(R.drawable.device_wifi_online3x);
				} else {
					holder.device_im.setBackgroundDrawable(null);
				}
			}
			return view;
		}
	}

	public static class ViewHolder {
		ImageView iv_icon;
		ImageView device_im;// 设备类型图标
		TextView tv_id;
		TextView tv_name;
		TextView tv_address;
		TextView tv_sid;// 局域网和广域网以及组 的唯一表示
		TextView tv_wifi_mac;// 设备wifi唯一表示
	}

	/**
	 * Converts dp to pixels with the screen density; for example, 90dp at density 3 gives 270 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/*
	 * 刷新数据
	 */
	public void initData(BluetoothDevice device) {
		// 判断数据库是否已经使用
		if (blue_arraylist.contains(device.getAddress())) {
		} else {
			// 加入到已使用内存
			blue_arraylist.add(device.getAddress());
			// 本地数据库取值并刷新数据--修改列表状态
			for (int i = 0; i < list.size(); i++) {
				if (device.getAddress().equals(list.get(i).getBlue_mac())
						&& "exc_bluetooth".equals(list.get(i).getDevice_type())) {
					list.get(i).setOnline("on");
					list.get(i).setSwitcher("1");
				}
			}
			mAdapter = new AppAdapter();
			mListView.setAdapter(mAdapter);

		}
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity has to implement DeviceController. Otherwise attaching fails with
			// a ClassCastException that names the activity.
			mController = (DeviceController) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement DeviceController callback interface.");
		}
	}

	private final static String ACTION_HEARTBEAT = "com.example.wifi_udp.Heartbeat";
	private final static String ACTION_RECEIVER = "com.example.wifi_udp.RECEIVER";

	/**
	 * Both actions are in the filter, but onReceive acts only on ACTION_HEARTBEAT.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_RECEIVER);
		intentFilter.addAction(ACTION_HEARTBEAT);
		return intentFilter;
	}

	BroadcastReceiver broadRe = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ACTION_HEARTBEAT.equals(action)) {
				// 获取服务器发送的灯状态的信息并InterNet,OnlineStatue
				String Heartbeat = intent.getStringExtra("Heartbeat");
				String rsp = null;
				String sid = null;
				String status = null;
				String switcher = null;
				// udp返回数据请求处理方式--心跳报文-根据心跳报文去更新灯的状态和在线信息
				// 解析JSON{"rsp":"0","sid":"002","cmd":"status","result":{"switch":"0","lum":"0"}}
				if (Heartbeat != null && !TextUtils.isEmpty(Heartbeat)) {
					// 获取JSON--上报步骤
					try {
						JSONObject obj = new JSONObject(Heartbeat);
						rsp = obj.getString("rsp");
						sid = obj.getString("sid");
						status = obj.getString("cmd");
						JSONObject jsonObject = obj.getJSONObject("result");
						switcher = jsonObject.getString("switch");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					if (rsp != null && rsp.equals("0") && sid != null
							&& switcher != null) {
						// 循环遍历UI
						for (int i = 0; i < list.size(); i++) {
							if (sid.equals(list.get(i).getSid())
									&& list.get(i).device_type
											.equals("exc_wifi")) {
								// 发送数据更新广域网的状态--OnLineInterNet
								list.get(i).setInter_network("on");
								list.get(i).setOnline("on");
								sqlite_Biz.update_light_pid(sid, list.get(i).getPid(), "on");
								if (switcher.equals("0")) {
									list.get(i).setSwitcher("0");

								} else if (switcher.equals("1")) {
									list.get(i).setSwitcher("1");
								}
								Log.i("UDP", "解析广域网成功JSON返回的灯的数据状态==="
										+ sid + "--switcher=" + switcher);
							}
						}
						// 更新在线数据状态
						mAdapter = new AppAdapter();
						mListView.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
						// 更新分组里面的灯的状态--外网状态灯改变的时候
						int code2 = sqlite_Biz.update_Group_InterState(sid,
								"on", "on");
						if (code2 > 0) {
							Log.i("TAGG", "**************修改分组设备列表里面的灯sid=" + sid
									+ "--sid=" + sid);
						}
					}
				}
			}
		}
	};
	/*
	 * 用来处理Wifi灯返回的JSON报文，用来水平更新局域网灯的状态
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RECORD:
				BluetoothDevice device = (BluetoothDevice) msg.obj;
				initData(device);
				break;
			case udpcode:
				String ip_address = msg.getData().getString("wifi_ip");
				String wifi_switcher = msg.getData().getString("wifi_switcher");
				String sid = msg.getData().getString("wifi_sid");
				String wifi_localnetwork = msg.getData().getString(
						"wifi_localnetwork");
				// wifi_localnetwork is passed through as is; only ip, sid and switcher have to be
				// non-null.
				if (ip_address != null && sid != null && wifi_switcher != null) {
					// 返回数据判空
					init_wifi_ipaddress(ip_address, wifi_switcher, sid,
							wifi_localnetwork);
				}
				break;

			case udpscan:
				String udp_sid = msg.getData().getString("objscan_sid");
				String udp_did = msg.getData().getString("objscan_did");
				String udp_mac = msg.getData().getString("objscan_mac");
				Log.i("UDPPP", "udp_did====" + udp_did);
				// A did equal to the text "null" is treated as missing.
				if (udp_did != null && !udp_did.equals("null") && udp_sid != null) {
					init_wifi_did(udp_sid, udp_did);
				}
				break;
			}
		}
	};

	private void init_wifi_did(String sid, String did) {

		// Only the first discovery reply per sid after a rebuild is handled. Rows whose did is
		// still "null" get the did written to the light table and the group table.
		if (wifi_did.contains(sid)) {

		} else {
			wifi_did.add(sid);

			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getDid().equals("null") && sid.equals(list.get(i).getSid())) {
						// 修改数据库
						int code = sqlite_Biz.update_light_did_only(sid, did);
						if (code > 0) {
							Log.d("TAGGG", "+++++++++++++++局域网修改设备列表sid成功="
									+ sid + "---did==" + did);
						}
						// 修改数据库分组列表
						int code2 = sqlite_Biz.update_Group_did(sid, did);
						if (code2 > 0) {
							Log.d("TAGGG", "++++++++++++++局域网修改分组设备列表里面的sid成功="
									+ sid + "---did==" + did);
						}

					}
				}
				// Only the database rows change here. The objects in list keep did "null" until
				// the next initarraylist reads them again, and that rebuild is where getPid is
				// then sent.
				mAdapter = new AppAdapter();
				mListView.setAdapter(mAdapter);
			}

		}

	}

	/*
	 * 广播发现报文，之后每隔8秒发送一次状态查询
	 */
	private class MyTask implements Runnable {

		@Override
		public void run() {
			String json;
			// Sends one identical discovery broadcast per Wi‑Fi light; for example, three Wi‑Fi
			// lights give three datagrams, and none are sent when list_wifi is empty.
			for (int i = 0; start && i < list_wifi.size(); i++) {
				// 发现wifi灯的广播UDP
				json = Json_Util.send_udp_scan();
				sendupddata(json);
			}
			// After discovery, each Wi‑Fi light's sid gets one status query every 8 seconds, built
			// with Constants.uid. closeudp ends the loop: shutdownNow interrupts the sleep, and
			// the cleared start flag stops the next pass.
			while (start) {
				// 灯的状态请求
				for (int i = 0; start && i < list_wifi.size(); i++) {
					String udp_json = Json_Util.check_statue_json(
							Constants.uid, list_wifi.get(i).getSid());
					sendupddata(udp_json);
				}
				try {
					Thread.sleep(8000);// 8s心跳报文
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/*
	 * 监听局域网UDP报文
	 */
	private class MyTask2 implements Runnable {

		@Override
		public void run() {
			// 查询局域网的灯的状态
			StartListen();
		}
	}

	/**
	 * @des:保存局域网WI-FI灯发送过来的IP和灯返回的数据
	 * @param wifi_ip
	 * @param switcher
	 * @param sid
	 */
	private void init_wifi_ipaddress(String wifi_ip, String switcher,
			String sid, String wifi_localnetwork) {
		// 判断是否发现了新的灯
		if (wifi_arraylist.contains(sid)) {
		} else {
			wifi_arraylist.add(sid);
			// 修改局域网内wifi的状态
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					if (sid.equals(list.get(i).getSid())
							&& "exc_wifi".equals(list.get(i).getDevice_type())) {
						// Matching Wi‑Fi rows get online and local network "on", the sender's IP
						// as their address, and the switch state if it is "0" or "1".
						list.get(i).setOnline("on");
						list.get(i).setLocal_network("on");
						list.get(i).setDevice_address(wifi_ip);
						if (switcher.equals("0")) {
							list.get(i).setSwitcher("0");
						} else if (switcher.equals("1")) {
							list.get(i).setSwitcher("1");
						}
						Log.d("TAGGG", "更新局域网扫描的状态成功一个灯ip=="
								+ wifi_ip);
					}

				}
				// 更新状态
				mAdapter = new AppAdapter();
				mListView.setAdapter(mAdapter);
			}
			// 修改设备列表里面有关灯的sid和状态
			int code = sqlite_Biz.update_light_sid_ip(sid, switcher, wifi_ip);
			if (code > 0) {
				Log.d("TAGGG", "+++++++++++++++局域网修改设备列表数据库成功=" + sid);
			}
			// 更新分组列表里面灯的状态
			int code2 = sqlite_Biz.update_Group_list_state(sid, switcher,
					wifi_ip, "on", "off", "on");
			if (code2 > 0) {
				Log.d("TAGGG", "++++++++++++++局域网修改分组设备列表里面的数据库成功" + sid);
			}
		}
	}
	/**
	 * 获取wifi灯的PID
	 */
	private void getPid(String did, final String sid) {
		// Sends uid, did and token as form parameters. A light whose pid is still "null" gets its
		// pid from here.
		String uid = applicationsc.getUid();
		String token = applicationsc.getToken();
		RequestParams params = new RequestParams();
		params.put(HttpParams.GetPIDHttp.uid, uid);
		params.put(HttpParams.GetPIDHttp.did, did);
		params.put(HttpParams.GetPIDHttp.token, token);

		Http_Async_Client.post(
				HttpConfig_URL.GET_PID_URL,
				params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String rsp = null;
						String pid = null;
						try {
							Log.i("UDPP", "获取设备的PID成功=="+new String(responseBody));
							JSONObject obj = new JSONObject(new String(
									responseBody));
							rsp = obj.getString("rsp");
							// The following steps run only when rsp is "0". A missing pid key
							// throws and skips all of them.
							if (rsp != null && "0".equals(rsp)) {
								pid = obj.getString("pid");
								// 数据库更新PID和广域网状态on
								int code = sqlite_Biz.update_light_pid(sid,
										pid, "on");
								if (code > 0) {
									Log.i("TAGG", "*************修改设备列表里面的灯PID="
											+ pid + "--sid=" + sid);
								}
								// 修改分组列表在线信息on
								int code2 = sqlite_Biz.update_Group_pid(sid,
										pid, "on");
								if (code2 > 0) {
									Log.i("TAGG",
											"**************修改分组设备列表里面的灯PID="
													+ pid + "--sid=" + sid);
								}
								check_internet_work(sid, pid);
								Log.i("UDPP", "获取PID之后查询广域网灯的状态是否在线====="+pid);
								if (pid != null) {
									for (int i = 0; i < list.size(); i++) {
										if (sid.equals(list.get(i).getSid())
												&& "exc_wifi".equals(list
														.get(i).getDevice_type())) {
											list.get(i).setPid(pid);
										}
									}
									mAdapter = new AppAdapter();
									mListView.setAdapter(mAdapter);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						Log.i("TAGGGG", "获取设备PID失败");
					}
				});
	}

	// 下拉刷新和上拉加载监听
	class MyListener implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 灯的状态初始化
					int code = sqlite_Biz.update_Light_restore_default();
					if (code > 0) {
						Log.i("TAGG", "恢复默认的灯的状态Light-----------------------------");
					}
					// 广域网此时分组里面的灯的状态
					int code2 = sqlite_Biz.update_Group_restore_default();
					if (code2 > 0) {
						Log.i("TAGG",
								"恢复默认的分组里面灯的状态Group-----------------------------");
					}
					// 初始化要显示的灯的list
					initarraylist();
					// 查询广域网的灯的状态
					check_inter_network();
					// 千万别忘了告诉控件刷新完毕了哦！
					pullToRefreshLayout.refreshFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 3000);
		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			// 加载操作
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 千万别忘了告诉控件加载完毕了哦！
					pullToRefreshLayout.loadmoreFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 5000);
		}

	}
}
