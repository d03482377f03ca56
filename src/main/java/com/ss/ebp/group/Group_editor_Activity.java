/*
 * Screen for creating or editing a named group of lights and the group's two timers, one that
 * switches the lights on and one that switches them off. The mode comes from the "Glob_Type"
 * intent extra and is kept in the shared Constants.Group_editor_Activity_update field, which both
 * initGriView and the confirm button read. Lights are picked through a grid that always ends with
 * "add" and "del" cells, and the timers are picked through AlarmTime. Both results come back
 * through onActivityResult and land in the byte fields that form a 10-byte time record. On
 * confirm, the group rows are written to SQLite, remote Wi-Fi lights get HTTP posts, and an
 * AsyncTask sends UDP frames to local Wi-Fi lights, saves the time record, closes the socket and
 * finishes the screen.
 */
package com.ss.ebp.group;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsarel.AlarmTime;
import com.melsarel.R;
import com.melsarel.Util.SwitchView;
import com.melsarel.utill.Log_Util;
import com.example.applicationn.Applicationsc;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ss.ebp.http.HttpConfig_URL;
import com.ss.ebp.http.Http_Async_Client;
import com.ss.ebp.sqlite.Constants;
import com.ss.ebp.sqlite.Entity.Device_Light;
import com.ss.ebp.sqlite.Entity.Group_Light;
import com.ss.ebp.sqlite.Entity.Groups;
import com.ss.ebp.sqlite.GlobalConsts;
import com.ss.ebp.sqlite.Sqlite_Biz;
import com.ss.ebp.utils.Hex_StringUtil;
import com.ss.ebp.utils.Json_Util;
import com.ss.ebp.utils.LinearTitle_Util;
import com.ss.ebp.utils.TimeUtils;
import com.ss.ebp.utils.ToastUtils;
import com.ss.ebp.utils.UIHelper;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

@SuppressLint("ShowToast")
public class Group_editor_Activity extends Activity{
	/**
	 * 编写组 定时所在的activity
	 */
	private Applicationsc applicationsc;
	/**
	 * Static so that the static deletesqlitedevice can reach the database; each onCreate replaces
	 * it.
	 */
	static Sqlite_Biz sqlite_Biz;
	private GridView gridView;
	private Context context;
	/**
	 * Holds the "Timer" extra from the alarm screen; timer1 (1) marks the on-timer and timer2 (0)
	 * marks the off-timer, and onActivityResult compares state against both.
	 */
	static int state = 3;
	static int timer1 = 1;
	static int timer2 = 0;
	private static String week = "星期";
	/**
	 * Last hour and minute returned by AlarmTime, shared across instances because they are static;
	 * openData and closeData format them into the labels.
	 */
	public static int hour = 0;
	public static int minute = 0;
	public static boolean flag = false;
	private List<Device_Light> datas = new ArrayList<Device_Light>();
	private List<Device_Light> list_receive = new ArrayList<Device_Light>();
	private List<Device_Light> list_udp = new ArrayList<Device_Light>();
	private List<Device_Light> list_openclosetime = new ArrayList<Device_Light>();
	private List<Device_Light> list_addgroup;
	private List<Device_Light> list_updategroup;
	private GridViewAdapter gridViewAdapter;
	private int device_intent_id;
	private int group_intent_id;
	/**
	 * SENDUDP_PORT is the destination port on each light; DEFAULT_PORT is the local port the
	 * socket binds in onCreate.
	 */
	public static final int SENDUDP_PORT = 14580, DEFAULT_PORT = 4517;
	private static final int MAX_DATA_PACKET_LENGTH = 40;
	private static String group_intent_name;
	private LinearLayout linear_title_group, timer_open, timer_close;
	private TextView Group_editor_textview_ok;
	private SwitchView editlight_phone_switch, openSwitchButton, closeSwitchButton;
	private RelativeLayout group_rel_back, group_editor_rel_ok;
	private EditText Group_editor_Activity_edit_groupname;
	private ArrayList<Group_Light> group_list;
	private TextView open_hour, open_minute, open_week, close_hour, close_minute, close_week;
	/**
	 * Together with the open/close switch and music bytes below, these make up the 10-byte record
	 * [open week mask, open hour, open minute, open switch, open music, close week mask, close
	 * hour, close minute, close switch, close music] that is saved as a string and parsed back by
	 * read_sqlite_time.
	 */
	private byte openclockbyte, openclock_hour, openclock_min;
	private byte closeclockbyte, closeclock_hour, closeclock_min;
	private byte openclock_openclose = 0x00,openmusic_state=0x00;
	private byte closeclock_openclose= 0x00,closemusic_state=0x00;
	/**
	 * "1" or "0" from the phone switch, stored next to the time record by addgroup and by both
	 * tasks.
	 */
	private String phoneswitch = "0";
	/**
	 * Current time zone string, passed into every open/close timer payload built by send_open_time
	 * and send_close_time.
	 */
	private String Time_zone;
	private byte defaultbyte=0x00;

	/**
	 * Initial backing array for the send packet; sendupddata replaces it with setData, so the
	 * payload length is not capped at 40.
	 */
	private byte[] buffer = new byte[MAX_DATA_PACKET_LENGTH];
	/**
	 * Bound once in onCreate and shared by every sendupddata call until closeudp nulls it; while
	 * it is null, sends are skipped.
	 */
	private DatagramSocket udpSocket = null;
	private DatagramPacket dataPacket_send = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_editor_activity);
		Applicationsc.addActivity(this);
		applicationsc = (Applicationsc) getApplication();
		try {
			// If binding port 4517 fails, for example because another socket already holds it,
			// udpSocket stays null and later UDP sends do nothing.
			udpSocket = new DatagramSocket(DEFAULT_PORT);
		} catch (SocketException e) {
			e.printStackTrace();
		}
		Time_zone = TimeUtils.getCurrentTimeZone(); 
		sqlite_Biz = new Sqlite_Biz(this);
		// Must be set before initGriView and before the confirm button is used, because both
		// branch on it; a missing extra falls back to TYPE_ADD.
		Constants.Group_editor_Activity_update = getIntent().getIntExtra("Glob_Type", GlobalConsts.TYPE_ADD);
		context = this;
		linear_title_group = (LinearLayout) findViewById(R.id.linear_title_group);
		group_rel_back = (RelativeLayout) findViewById(R.id.group_rel_back);
		group_editor_rel_ok = (RelativeLayout) findViewById(R.id.group_editor_rel_ok);
		Group_editor_Activity_edit_groupname = (EditText) findViewById(R.id.Group_editor_Activity_edit_groupname);
		gridView = (GridView) findViewById(R.id.grid_view);
		Group_editor_textview_ok = (TextView) findViewById(R.id.Group_editor_textview_ok);

		LinearTitle_Util.set_lineartitle(linear_title_group, this);
		// initviewdatetime runs first because the update branch of initGriView calls
		// read_sqlite_time and sets the phone switch, and both need the views and switches looked
		// up here.
		initviewdatetime();
		initGriView();
		initviewonclick();
		
	}

	/**
	 * Wires the two timer rows to AlarmTime and sets up three switches. The open and close
	 * switches rebuild an 11-byte frame from the current week mask, hour, minute and new on/off
	 * flag and hand it to sendCode. The phone switch only records "1" or "0" in phoneswitch for
	 * the later save.
	 */
	private void initviewdatetime() {
		timer_open = (LinearLayout) findViewById(R.id.timer_open);
		timer_close = (LinearLayout) findViewById(R.id.timer_close);
		timer_open.setOnClickListener(new ClockOnclickListener());
		timer_close.setOnClickListener(new ClockOnclickListener());
		open_hour = (TextView) findViewById(R.id.timer_open_hour);
		open_minute = (TextView) findViewById(R.id.timer_open_minute);
		open_week = (TextView) findViewById(R.id.timer_open_week);
		close_hour = (TextView) findViewById(R.id.timer_close_hour);
		close_minute = (TextView) findViewById(R.id.timer_close_minute);
		close_week = (TextView) findViewById(R.id.timer_close_week);
		//定时开灯开关
		openSwitchButton = (SwitchView)findViewById(R.id.open_switch);
		// Starts off; read_sqlite_time or openData may turn it on later from stored or newly
		// picked times.
		openSwitchButton.setState(false);
		openSwitchButton.setOnStateChangedListener(new SwitchView.OnStateChangedListener(){
			@Override
			public void toggleToOn(View view) {
				// The flag is stored before the frame is built, so the frame carries the new state
				// at index 9 and the saved record reflects it too.
				openclock_openclose=0X01;
				byte[] data = {0x45,0x58,0x43,0X08,0X06,0X02,openclockbyte,openclock_hour,openclock_min,openclock_openclose,0x00};
				sendCode(data);
				openSwitchButton.toggleSwitch(true);
			}
			@Override
			public void toggleToOff(View view) {
				openclock_openclose=0X00;
				byte[] data = {0x45,0x58,0x43,0X08,0X06,0X02,openclockbyte,openclock_hour,openclock_min,openclock_openclose,0x00};
				sendCode(data);
				openSwitchButton.toggleSwitch(false);
			}
		});
		//定时关灯开关
		closeSwitchButton = (SwitchView)findViewById(R.id.close_switch);
		closeSwitchButton.setState(false);
		closeSwitchButton.setOnStateChangedListener(new SwitchView.OnStateChangedListener(){
			@Override
			public void toggleToOn(View view) {
				closeclock_openclose=0X01;
				byte[] data = {0x45,0x58,0x43,0X08,0X06,0X02,closeclockbyte,closeclock_hour,closeclock_min,closeclock_openclose,0x00};
				sendCode(data);
				closeSwitchButton.toggleSwitch(true);
			}
			@Override
			public void toggleToOff(View view) {
				closeclock_openclose=0X00;
				byte[] data = {0x45,0x58,0x43,0X08,0X06,0X02,closeclockbyte,closeclock_hour,closeclock_min,closeclock_openclose,0x00};
				sendCode(data);
				closeSwitchButton.toggleSwitch(false);
			}
		});
		editlight_phone_switch = (SwitchView) findViewById(R.id.Group_editor_Activity_phone_switch);
		editlight_phone_switch.setState(false);
		// Changes only the in-memory phoneswitch; nothing is written until the group is confirmed.
		editlight_phone_switch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
			@Override
			public void toggleToOn(View view) {
				phoneswitch = "1";
				editlight_phone_switch.toggleSwitch(true);
			}
			@Override
			public void toggleToOff(View view) {
				phoneswitch = "0";
				editlight_phone_switch.toggleSwitch(false);
			}
		});	
	}

	@Override
	protected void onResume() {
		Log.i("TAGG", "onResume");
		super.onResume();
	}

	private void initviewonclick() {
		// The adapter marks the two trailing sentinel cells through the item_img tag, "add" or
		// "del"; clicks on ordinary light cells only log.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Log_Util.d("TAGG", "点击的item="+gridViewAdapter.getItem(position).getDevice_address()+gridViewAdapter.getItem(position).getDevice_name());
				String tag = (String) v.findViewById(R.id.item_img).getTag();
				// The add cell clears the adapter flag and opens Group_list_choose_Activity with
				// the currently chosen lights, the sentinels removed, under request 14; the
				// chooser's reply is handled by the resultCode == 14 branch of onActivityResult.
				if (tag != null && "add".equals(tag)) {
					if (((GridViewAdapter) parent.getAdapter()).getFlag()) {
						((GridViewAdapter) parent.getAdapter()).setFlag(false);
					}
					gridViewAdapter.notifyDataSetChanged();
					List<Device_Light> list_grid = gridViewAdapter.getlist_griddata();
					List<Device_Light> list_lights = new ArrayList<Device_Light>();
					for (Device_Light device_Light : list_grid) {
						// Sentinel cells carry device_type "add" or "del" and are removed wherever
						// the grid list is turned into real lights.
						if (!"add".equals(device_Light.device_type)&&!"del".equals(device_Light.device_type)) {
							list_lights.add(device_Light);
						}
					}
					Intent intent = new Intent();
					// The cast relies on list_lights being an ArrayList, which is Serializable.
					intent.putExtra("message_light", (Serializable) list_lights);
					intent.setClass(Group_editor_Activity.this, Group_list_choose_Activity.class);
					overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
					Applicationsc.addActivity(Group_editor_Activity.this);
					startActivityForResult(intent, 14);
				}
				// The del cell flips the adapter flag on each tap, and notifyDataSetChanged
				// redraws the grid in the new state.
				if (tag != null && "del".equals(tag)) {
					if (((GridViewAdapter) parent.getAdapter()).getFlag()) {
						((GridViewAdapter) parent.getAdapter()).setFlag(false);
					} else {
						((GridViewAdapter) parent.getAdapter()).setFlag(true);
					}
					gridViewAdapter.notifyDataSetChanged();
				}
			}
		});
		// Closes the UDP socket before leaving, so port 4517 is free for the next instance.
		group_rel_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeudp();
				finish();
			}
		});
		group_editor_rel_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed, so a name made only of spaces counts as empty and is rejected by
				// addgroup or updategroup.
				String groupName = Group_editor_Activity_edit_groupname.getText().toString().trim();
				switch (Constants.Group_editor_Activity_update) {
				case GlobalConsts.TYPE_ADD:
					addgroup(groupName);
					break;
				case GlobalConsts.TYPE_UPDATE:
					updategroup(groupName);
					break;
				}
			}
		});
	}
	/**
	 * Order matters: HTTP posts for remote lights are queued on the calling thread first, then the
	 * background task handles local UDP and the time save. Both read list_openclosetime, so
	 * update_list_time must run before this.
	 */
	public void add_udp_thread(String groupname) {
		sendHttp_json();
		AddTextTask addTextTask = new AddTextTask(Group_editor_Activity.this, groupname);
		addTextTask.execute();
	}
	/**
	 * Same as add_udp_thread, but the task saves the time by group_intent_id instead of by name.
	 */
	public void update_udp_thread() {
		sendHttp_json();
		UpdateTextTask updateTextTask= new UpdateTextTask(Group_editor_Activity.this);
		updateTextTask.execute();
	}

	/**
	 * Rejects an empty name, and rejects a name already used by a different group; keeping the
	 * group's current name is allowed. It then renames the group row, syncs its light rows,
	 * renames the group's entry in the device-light table, shows the loading dialog and starts the
	 * push, whose task finishes the screen.
	 */
	public void updategroup(String newgroupName) {
		if (TextUtils.isEmpty(newgroupName)) {
			ToastUtils.showToast(this, getString(R.string.group_name_null));
		} else if (newgroupName != null && !TextUtils.isEmpty(newgroupName)) {
			// Column 1 of the groups cursor is compared as the group name; every row is checked,
			// and the cursor is closed on both the early-return path and the normal path.
			Cursor cursor = sqlite_Biz.getAllGroups_cursor();
			while (cursor.moveToNext()) {
				if (cursor.getString(1).equals(newgroupName)){
					if (!newgroupName.equals(group_intent_name)) {
						ToastUtils.showToast(context, getString(R.string.group_name));
						cursor.close();
						return;
					}else{
						Log_Util.d("TAGG", "可以修改执行下一步修改");
					}
				}
			}
			cursor.close();
			// Renames by the id loaded in initGriView; group_intent_id is only set in update mode.
			int count = sqlite_Biz.updateGroups(newgroupName, group_intent_id);
			if (count>0) {
				Log_Util.d("TAGGG", "修改分组的名称数据库成功＝＝"+newgroupName+group_intent_id);
			}
			// Runs after the group rename; its light rows are still matched by the old name, which
			// is passed as the second argument.
			updategrouplight(newgroupName, group_intent_name);
			//修改device灯具列表里面的数据库====
			int count2 = sqlite_Biz.updateDevice_Light_groupname(newgroupName, device_intent_id);
			if (count2>0) {
				Log_Util.d("TAGGG", "修改device彩灯列表里面的数据库成功＝＝"+newgroupName+"  ID=="+device_intent_id);
			}
			// The dialog stays up until a task's onPostExecute hides it and finishes the screen.
			UIHelper.showDialogForLoading(this, getString(R.string.dialog_loading), false);
			update_list_time();
			update_udp_thread();
		}
	}

	/**
	 * For each real light now in the grid, a group-light row already filed under the old name is
	 * renamed, and a light without one gets a new row under the new name. Rows for lights taken
	 * out of the grid are not touched here.
	 */
	public void updategrouplight(String newgroupName, String group_intent_name) {
		list_updategroup = gridViewAdapter.getlist_griddata();
		for (Device_Light device_Light : list_updategroup) {
			if (!"add".equals(device_Light.device_type)&&!"del".equals(device_Light.device_type)) {
				Log_Util.d("TAGGG", "adapter里面的灯MAC="+device_Light.getWifi_mac()+"---ID="+device_Light.getId());
			     // The lookup uses the old name, so it must run before any row has been renamed to
			     // the new one.
			     boolean selgroupname= sqlite_Biz.select_Grouplist_lightexist(device_Light, group_intent_name);
			     if (selgroupname) {
			    	 int code=sqlite_Biz.updateGroup_list(newgroupName, group_intent_name, device_Light);
			    	 if (code>0) {
			    		 Log_Util.d("TAGGG", "修改分组列表里面的灯新的名字=="+newgroupName+"--灯的MAC=="+device_Light.getWifi_mac());
					}
				} else if (!selgroupname) {
					// A return of -1 is treated as a failed insert and only skips the log line.
					long group_single = sqlite_Biz.addGroup_Light_single(newgroupName, device_Light);
					if (group_single != -1) {
						Log_Util.d("TAGGG", "添加了新的灯到分组列表里面"+newgroupName+"－－地址"+device_Light.getDevice_address());
					}
				}
			}
		}
	}

	/**
	 * Creates a group only when the name is non-empty, not already present in Groups, and at least
	 * one real light was chosen. If the name exists and no light was chosen, both toasts are
	 * shown.
	 */
	public void addgroup(String groupName) {
		if (TextUtils.isEmpty(groupName)) {
			ToastUtils.showToast(this, getString(R.string.group_name_null));
		} else if (groupName != null && !TextUtils.isEmpty(groupName)) {
			list_addgroup = gridViewAdapter.getlist_griddata();
			boolean selgroupname = sqlite_Biz.select_Groups_name(groupName);
			// The grid list always contains the two sentinel cells, so a size of 2 or less means
			// no real light has been chosen; with one light the size is 3.
			if (list_addgroup.size() <= 2) {
				ToastUtils.showToast(context, getString(R.string.choose_light_tolist));
			}
			// select_Groups_name returning true means the name is taken, and nothing is written.
			if (selgroupname) {
				ToastUtils.showToast(context, getString(R.string.group_name));
			} else if (!selgroupname && list_addgroup.size() > 2) {
				// Packs the current timer fields in the 10-byte record order; before any timer is
				// picked, every byte is still 0.
				byte[] datetime = { openclockbyte, openclock_hour, openclock_min, openclock_openclose,openmusic_state, closeclockbyte, closeclock_hour, closeclock_min,closeclock_openclose,closemusic_state};
				String groupstime = Hex_StringUtil.bytetoString(datetime);
				//增加分组
				long groups = sqlite_Biz.addGroups(groupName,"0","0");
				if (groups != -1) {
					Log_Util.d("TAGG", "分组添加成功＝＝" + groupName);
				}
				//增加分组列表灯具
				long addGroup_Light = sqlite_Biz.addGroup_Light(groupName, list_addgroup);
				if (addGroup_Light != -1) {
					Log_Util.d("TAGG", "添加灯具到分组列表成功" + groupName);
				}
				//彩灯列表增加时间
				long addDevice_Light_name = sqlite_Biz.addDevice_Light_groupname("group_devicename", "group_address","exc_group", "group_sid", groupstime, phoneswitch, groupName);
				if (addDevice_Light_name != -1) {
					Log_Util.d("TAGG", "添加分组的名称到列表成功" + groupName);
				}
				// update_list_time must come before add_udp_thread because sendHttp_json and
				// AddTextTask both iterate list_openclosetime.
				UIHelper.showDialogForLoading(this, getString(R.string.dialog_loading), false);
				update_list_time();
				add_udp_thread(groupName);
			}
		}
	}
	/**
	 * Sets the confirm label for the mode. In update mode it loads the stored group, its name,
	 * time record, phone flag and lights into the screen. The add and del sentinels are always
	 * appended last, so the grid always ends with these two cells.
	 */
	private void initGriView() {
		switch (Constants.Group_editor_Activity_update) {
		case GlobalConsts.TYPE_ADD:
			Group_editor_textview_ok.setText(getString(R.string.group_edit_add));
			break;
		case GlobalConsts.TYPE_UPDATE:
			Group_editor_textview_ok.setText(getString(R.string.group_edit_update));
			// Mode 2 requires a Device_Light under "Glob_Data" whose group name exists in Groups.
			// Otherwise group is null and the next lines throw.
			Device_Light device_intent = (Device_Light) getIntent().getSerializableExtra("Glob_Data");
			device_intent_id=device_intent.getId();
			Groups group = sqlite_Biz.getGroups(device_intent.getGroup_name());
			Log.i("TAGG", "分组的名称=" + device_intent.getGroup_name());
			group_intent_name = group.getGroup_name();
			group_intent_id = group.getId();
			String grouptime = group.getGroup_time();
			String phonesw = group.getGroup_phone();
			if (group_intent_name != null) {
				Group_editor_Activity_edit_groupname.setText(group_intent_name);
			}
			if (grouptime != null) {
				// The stored hex string is parsed back into bytes; any length other than 10 leaves
				// the default labels and zero bytes in place.
				byte[] datetime = Hex_StringUtil.hexStringToBytes(grouptime);
				if (datetime.length==10) {
					read_sqlite_time(datetime);
				}
			}
			// Only "1" or "0" change the switch; any other value leaves it off, as set in
			// initviewdatetime.
			if (phonesw != null && phonesw.equals("1")) {
				editlight_phone_switch.setState(true);
			} else if (phonesw != null && phonesw.equals("0")) {
				editlight_phone_switch.setState(false);
			}
			// group_list stays null when no name was found, and then the grid gets only the two
			// sentinel cells.
			if (group_intent_name != null)
				group_list = sqlite_Biz.getGroup_list_single(group_intent_name);
			if (group_list != null) {
				for (int i = 0; i < group_list.size(); i++) {
					Log.i("TAGGG", "分组列表里面的灯ID==" + group_list.get(i).getId());
					Device_Light device_Light = new Device_Light();
					device_Light.setId(group_list.get(i).getId());
					device_Light.setDevice_name(group_list.get(i).getDevice_name());
					device_Light.setDevice_address(group_list.get(i).getDevice_address());
					device_Light.setDevice_type(group_list.get(i).getDevice_type());
					device_Light.setSid(group_list.get(i).getSid());
					device_Light.setDid(group_list.get(i).getDid());
					device_Light.setPid(group_list.get(i).getPid());
					device_Light.setWifi_mac(group_list.get(i).getWifi_mac());
					device_Light.setBlue_mac(group_list.get(i).getBlue_mac());
					device_Light.setSwitcher(group_list.get(i).getSwitcher());
					device_Light.setLocal_network(group_list.get(i).getLocal_network());
					device_Light.setInter_network(group_list.get(i).getInter_network());
					device_Light.setOnline(group_list.get(i).getOnline());
					datas.add(device_Light);
				}
			}
			break;
		}
		// Sentinels go after the real lights; onActivityResult rebuilds datas in the same order.
		Device_Light info = new Device_Light();
		info.device_type = "add";
		datas.add(info);
		Device_Light info1 = new Device_Light();
		info1.device_type = "del";
		datas.add(info1);
		gridViewAdapter = new GridViewAdapter(context, datas, false);
		gridView.setAdapter(gridViewAdapter);
	}

	/**
	 * Requests are told apart by resultCode, not requestCode: 14 is the light chooser returning
	 * "items", and 15 is AlarmTime returning a timer. Other codes, including a cancelled result,
	 * are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 14) {
			List<Device_Light> info = (List<Device_Light>) data.getSerializableExtra("items");
			if (list_receive.size() > 0) {
				list_receive.clear();
				list_receive = null;
			}
			List<Device_Light> list2 = new ArrayList<Device_Light>();
			// Removes duplicates by Device_Light.equals and keeps the first copy of each, so [A,
			// B, A] becomes [A, B].
			for (int i = 0; i < info.size(); i++) {
				if (!list2.contains(info.get(i))) {
					list2.add(info.get(i));
				}
			}
			// datas is cleared and refilled in place rather than replaced, because the adapter
			// keeps a reference to this list.
			datas.clear();
			datas.addAll(list2);
			Device_Light info2 = new Device_Light();
			info2.device_type = "add";
			datas.add(info2);
			Device_Light info1 = new Device_Light();
			info1.device_type = "del";
			datas.add(info1);
			gridViewAdapter.notifyDataSetChanged();
		} else if (resultCode == 15) {
			// A missing "Timer" extra gives 0, which equals timer2 and is treated as the close
			// timer.
			state = data.getIntExtra("Timer", 0);
			week = data.getStringExtra("Week");
			hour = data.getIntExtra("Hour", 0);
			minute = data.getIntExtra("Minute", 0);
			// Example: Timer=1, Hour=7, Minute=5 shows "07" and "05" on the open row and stores
			// openclock_hour=7, openclock_min=5 and the switch byte 0x01.
			if (state == timer1) {
				openData(true);
				// The returned week bitmask is kept as is; defaultbyte 0 is used when the extra is
				// absent.
				openclockbyte = data.getByteExtra("weekbyte_back", defaultbyte);
				openclock_hour=(byte) hour;
				openclock_min=(byte)minute;
				openclock_openclose=0X01;
			}
			// Separate if, not else-if, but state can only equal one of 1 or 0.
			if (state == timer2) {
				closeData(true);
				closeclockbyte = data.getByteExtra("weekbyte_back", defaultbyte);
				closeclock_hour=(byte) hour;
				closeclock_min=(byte)minute;
				closeclock_openclose=0X01;
			}
			Log.i("TAGG", "设置闹钟返回的数据" + state + "星期＝" + week + "小时＝" + hour + "分＝" + minute + "openclockbyte==" + openclockbyte + "--closeclockbyte====="
					+ closeclockbyte);
		}
	}

	/**
	 * 去除重复元素
	 * @param list
	 * @return list
	 */
	public static List<Device_Light> removeDuplicate(List<Device_Light> list) {
		// LinkedHashSet drops later duplicates by equals/hashCode and keeps first-seen order; the
		// given list is changed in place and returned.
		Set<Device_Light> set = new LinkedHashSet<Device_Light>();
		set.addAll(list);
		list.clear();
		list.addAll(set);
		return list;
	}
	/**
	 * Turns a 10-byte time record into labels and fields. Byte 0 (open) and byte 5 (close) are
	 * week masks, bit 0x01 for Monday up to 0x40 for Sunday, joined with "、". For example, a mask
	 * of 0x05 gives Monday、Wednesday. The remaining bytes are copied into the matching fields and
	 * shown on the rows.
	 */
	private void read_sqlite_time( byte[] data) {
		if (data != null) {
			StringBuffer weekBuffer = new StringBuffer();
			Boolean first = false;
			// The first flag adds the separator only between names, so one set bit gives a single
			// name with no leading "、".
			if ((data[0] & 0x01) != 0) {
				if (first)
					weekBuffer.append("、");
				weekBuffer.append(getString(R.string.lamp_Monday));
				first = true;
			}
			if ((data[0] & 0x02) != 0) {
				if (first)
					weekBuffer.append("、");
				weekBuffer.append(getString(R.string.lamp_Tuesday));
				first = true;
			}
			if ((data[0] & 0x04) != 0) {
				if (first)
					weekBuffer.append("、");
				weekBuffer.append(getString(R.string.lamp_Wednesday));
				first = true;
			}
			if ((data[0] & 0x08) != 0) {
				if (first)
					weekBuffer.append("、");
				weekBuffer.append(getString(R.string.lamp_Thursday));
				first = true;
			}
			if ((data[0] & 0x10) != 0) {
				if (first)
					weekBuffer.append("、");
				weekBuffer.append(getString(R.string.lamp_Friday));
				first = true;
			}
			if ((data[0] & 0x20) != 0) {
				if (first)
					weekBuffer.append("、");
				weekBuffer.append(getString(R.string.lamp_Saturday));
				first = true;
			}
			if ((data[0] & 0x40) != 0) {
				if (first)
					weekBuffer.append("、");
				weekBuffer.append(getString(R.string.lamp_Sunday));
				Boolean openSunday = true;
			}
			// This local shadows the static week field, so the stored labels do not change what
			// openData later shows.
			String week = weekBuffer.toString();
			Log.i("TAGG", new StringBuilder().append("week1").append(week).append("data[0]=").append(data[0]).append(",data[1]小时").append(data[1]).append(",data[2]分钟")
					.append(data[2]).append(",data[3]开关").append(data[3]).toString());
			// The raw bytes are kept so that saving again rewrites the same record unless the user
			// picks new times.
			openclockbyte = data[0];
			openclock_hour = data[1];
			openclock_min=data[2];
			openclock_openclose=data[3];
			openmusic_state=data[4];
			// Masking with 0xff reads the byte as unsigned, so a stored 0xC8 becomes 200 instead
			// of -56.
			int timerHour1 = data[1] & 0x000000ff;
			int timerMinute1 = data[2] & 0x000000ff;
			int timerSwitch1 = data[3] & 0x000000ff;
			int timerMusic1 = data[4] & 0x000000ff;
			readuuidopenData(week, timerHour1, timerMinute1, timerSwitch1);
			StringBuffer weekBufferclose = new StringBuffer();
			Boolean first_close = false;
			// Same week decoding as for byte 0, applied to the close timer's mask.
			if ((data[5] & 0x01) != 0) {
				if (first_close)
					weekBufferclose.append("、");
				weekBufferclose.append(getString(R.string.lamp_Monday));
				first_close = true;
			}
			if ((data[5] & 0x02) != 0) {
				if (first_close)
					weekBufferclose.append("、");
				weekBufferclose.append(getString(R.string.lamp_Tuesday));
				first_close = true;
			}
			if ((data[5] & 0x04) != 0) {
				if (first_close)
					weekBufferclose.append("、");
				weekBufferclose.append(getString(R.string.lamp_Wednesday));
				first_close = true;
			}
			if ((data[5] & 0x08) != 0) {
				if (first_close)
					weekBufferclose.append("、");
				weekBufferclose.append(getString(R.string.lamp_Thursday));
				first_close = true;
			}
			if ((data[5] & 0x10) != 0) {
				if (first_close)
					weekBufferclose.append("、");
				weekBufferclose.append(getString(R.string.lamp_Friday));
				first_close = true;
			}
			if ((data[5] & 0x20) != 0) {
				if (first_close)
					weekBufferclose.append("、");
				weekBufferclose.append(getString(R.string.lamp_Saturday));
				first_close = true;
			}
			if ((data[5] & 0x40) != 0) {
				if (first_close)
					weekBufferclose.append("、");
				weekBufferclose.append(getString(R.string.lamp_Sunday));
				Boolean openSunday = true;
			}
			// Bytes 5 to 9 fill the close-timer fields in the same order as bytes 0 to 4 fill the
			// open ones.
			closeclockbyte = data[5];
			closeclock_hour = data[6];
			closeclock_min=data[7];
			closeclock_openclose=data[8];
			closemusic_state=data[9];
			String week_close = weekBufferclose.toString();
			int timerHour2 = data[6] & 0x000000ff;
			int timerMinute2 = data[7] & 0x000000ff;
			int timerSwitch2 = data[8] & 0x000000ff;
			int timerMusic2 = data[9] & 0x000000ff;
			readuuidcloseData(week_close, timerHour2, timerMinute2, timerSwitch2);
		}
	}

	/**
	 * Pads hour and minute to two digits, so 9 shows as "09", and turns the open switch on for any
	 * non-zero switch byte. ClockOnclickListener later parses these labels back with
	 * Integer.parseInt.
	 */
	private void readuuidopenData(String week, int timerHour1, int timerMinute1, int switcher) {
		if (timerHour1 >= 10) {
			open_hour.setText(new StringBuilder().append(timerHour1).toString());
		} else {
			open_hour.setText("0" + timerHour1);
		}
		if (timerMinute1 >= 10) {
			open_minute.setText(new StringBuilder().append(timerMinute1).toString());
		} else {
			open_minute.setText("0" + timerMinute1);
		}
		open_week.setText(week);
		// Any non-zero value counts as on, not just 0x01.
		if (switcher != 0) {
			openSwitchButton.setState(true);
		} else {
			openSwitchButton.setState(false);
		}
	}

	/**
	 * Shows the static hour, minute and week from the last AlarmTime result on the open row.
	 */
	private void openData(Boolean isOpen) {
		if (hour >= 10) {
			open_hour.setText(new StringBuilder().append(hour).toString());
		} else {
			open_hour.setText("0" + hour);
		}
		if (minute >= 10) {
			open_minute.setText(new StringBuilder().append(minute).toString());
		} else {
			open_minute.setText("0" + minute);
		}
		Log.i("UDPP", "open_week====" + week);
		open_week.setText(week);
		// This runs before onActivityResult sets openclock_openclose to 0x01, so a timer that was
		// off gets its switch shown on, and one already on is left as is.
		if (openclock_openclose!=1) {
			if(openclock_openclose==0) {
				openSwitchButton.setState(true);
			}
		}
	}
	/**
	 * Close-row counterpart of openData, using the same static hour, minute and week values.
	 */
	private void closeData(Boolean isOpen) {
		if (hour >= 10) {
			close_hour.setText(new StringBuilder().append(hour).toString());
		} else {
			close_hour.setText("0" + hour);
		}
		if (minute >= 10) {
			close_minute.setText(new StringBuilder().append(minute).toString());
		} else {
			close_minute.setText("0" + minute);
		}
		close_week.setText(week);
		Log.i("UDPP", "close_week====" + week);
		if (closeclock_openclose!=1) {
			if(closeclock_openclose==0) {
				closeSwitchButton.setState(true);
			}
		}
	}
	/**
	 * Close-row counterpart of readuuidopenData, with the same two-digit padding and non-zero
	 * switch rule.
	 */
	private void readuuidcloseData(String week, int timerHour1, int timerMinute1, int switcher) {
		if (timerHour1 >= 10) {
			close_hour.setText(new StringBuilder().append(timerHour1).toString());
		} else {
			close_hour.setText("0" + timerHour1);
		}
		if (timerMinute1 >= 10) {
			close_minute.setText(new StringBuilder().append(timerMinute1).toString());
		} else {
			close_minute.setText("0" + timerMinute1);
		}
		close_week.setText(week);
		if (switcher != 0) {
			closeSwitchButton.setState(true);
		} else {
			closeSwitchButton.setState(false);
		}
	}

	public void sendCode(final byte[] data) {
	}

	
	/**
	 * Static, so it uses the static database and group_intent_name. group_intent_name is only
	 * assigned in update mode, and being static it keeps the value from the last update-mode
	 * instance.
	 */
	public static void deletesqlitedevice(Device_Light device_Light) {
		if (group_intent_name != null) {
			sqlite_Biz.remove_Groupeditor_light(device_Light, group_intent_name);
		}
	}
	/**
	 * Sends one payload string as a UDP datagram to wifi_ip on port 14580 through the shared
	 * socket. The string is encoded with the platform default charset.
	 */
	private void sendupddata(String dataString, String wifi_ip) {
		dataPacket_send = null;
		try {
			dataPacket_send = new DatagramPacket(buffer, MAX_DATA_PACKET_LENGTH);
			byte[] data = dataString.getBytes();
			
			// setData replaces the 40-byte buffer, so the datagram carries exactly the encoded
			// string.
			dataPacket_send.setData(data);
			dataPacket_send.setLength(data.length);
			dataPacket_send.setPort(SENDUDP_PORT);
			InetAddress broadcastAddr;
			// getByName accepts a literal IP or a host name; a lookup failure is caught and logged
			// above.
			broadcastAddr = InetAddress.getByName(wifi_ip);
			dataPacket_send.setAddress(broadcastAddr);

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TAGG", e.toString());
		}
		try {
			// A null socket, after a failed bind or after closeudp, skips the send without an
			// error.
			if (udpSocket != null) {
				udpSocket.send(dataPacket_send);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Safe to call more than once: the null checks make repeat calls do nothing, and it is reached
	 * from the back button, the back key, onDestroy and both tasks' onPostExecute.
	 */
	public void closeudp() {
		if (udpSocket != null) {
			udpSocket.close();
			udpSocket = null;
		}
		if (dataPacket_send != null) {
			dataPacket_send = null;
		}
	}

	/**
	 * Builds the open-timer payload from what the screen shows rather than from the byte fields:
	 * "HH:MM" from the labels (for example "07:05"), the week text, the on/off byte and the time
	 * zone.
	 */
	private String send_open_time(String sid) {
		String open_h = open_hour.getText().toString();
		String open_m = open_minute.getText().toString();
		// The labels are already zero-padded, so the time string is always two digits on each side
		// of the colon.
		String time = new StringBuilder().append(open_h).append(":").append(open_m).toString();
		String action = "open";
		int switcher = openclock_openclose;
		return Json_Util.send_udp_opentime(this, sid, Time_zone, action, switcher, time, open_week.getText().toString().trim());
	}

	private String send_close_time(String sid) {
		String close_h = close_hour.getText().toString();
		String close_m = close_minute.getText().toString();
		String time = new StringBuilder().append(close_h).append(":").append(close_m).toString();
		String action = "close";
		int switcher = closeclock_openclose;
		return Json_Util.send_udp_closetime(this, sid, Time_zone, action, switcher, time, close_week.getText().toString().trim());
	}
	
	/**
	 * Releases the UDP port even when the screen is destroyed without the back button.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeudp();
		finish();
	}

	/**
	 * Opens AlarmTime under request 15 for the row that was tapped, passing timer1 or timer2 so
	 * the result can be routed. The current labels are passed as the start time.
	 */
	private class ClockOnclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.timer_open:
				Intent intent = new Intent();
				intent.setClass(Group_editor_Activity.this, AlarmTime.class);
				intent.putExtra("timer", timer1);
				// The label must hold digits, as written by the readuuid and open/close data
				// methods, otherwise parseInt throws NumberFormatException.
				intent.putExtra("timerHour", Integer.parseInt((String)open_hour.getText()));
				intent.putExtra("timerMinute", Integer.parseInt((String)open_minute.getText()));
				intent.putExtra("timerWeek", open_week.getText());
				intent.putExtra("weekbyte", defaultbyte);
					startActivityForResult(intent, 15);
				break;
			case R.id.timer_close:
				Intent intent2 = new Intent();
				intent2.setClass(Group_editor_Activity.this, AlarmTime.class);
				intent2.putExtra("timer", timer2);
				intent2.putExtra("timerHour", Integer.parseInt((String)close_hour.getText()));
				intent2.putExtra("timerMinute", Integer.parseInt((String)close_minute.getText()));
				intent2.putExtra("timerWeek", close_week.getText());
				intent2.putExtra("weekbyte", defaultbyte);
					startActivityForResult(intent2, 15);
				break;
			}
		}
	}
	/**
	 * Rebuilds list_openclosetime as the grid's real lights with the add and del sentinels
	 * removed; sendHttp_json and both tasks read that list.
	 */
	private void update_list_time() {
		if (list_udp != null) {
			list_udp.clear();
		}
		if (list_openclosetime != null) {
			list_openclosetime.clear();
		}
		// list_udp now points at the adapter's own list rather than a copy.
		list_udp = gridViewAdapter.getlist_griddata();
		if (list_udp != null) {
			for (Device_Light device_Light : list_udp) {
				if (!"add".equals(device_Light.device_type)&&!"del".equals(device_Light.device_type)) {
					list_openclosetime.add(device_Light);
				}
			}
		}
	}
	/**
	 * The back key closes the socket and finishes the screen, then returns true so the default
	 * back handling does not run as well.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeudp();
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	/**
	 * Background pass for a new group. Each Wi-Fi light on the local network gets the open and
	 * then the close payload by UDP. Once the timers have been set, the time record is saved to
	 * the group by name. After the pass, the socket is closed and the screen finishes.
	 */
	class AddTextTask extends AsyncTask<Void, Integer, Integer> {
		private String name;
		private Context context;

		AddTextTask(Context context, String groupname) {
			this.context = context;
			name = groupname;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Each flag allows at most one successful save per branch; a save that changes no rows
			// leaves its flag set, so the next matching light tries again.
			boolean flagupdate = true;
			boolean flagupdatetwo = true;
			// The list was filled by update_list_time before the task started.
			for (int i = 0; i < list_openclosetime.size(); i++) {
				// Only "exc_wifi" lights with local_network "on" get UDP frames; lights on other
				// paths are handled below or by sendHttp_json.
				if (list_openclosetime.get(i).getDevice_type().equals("exc_wifi")&&list_openclosetime.get(i).getLocal_network().equals("on")) {
					try {
						String opentime = send_open_time(list_openclosetime.get(i).getSid());
						sendupddata(opentime, list_openclosetime.get(i).getDevice_address());
						// 10 ms gaps separate the open and close datagrams sent to the same light.
						Thread.sleep(10);
						String closetime = send_close_time(list_openclosetime.get(i).getSid());
						sendupddata(closetime, list_openclosetime.get(i).getDevice_address());
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// The save is skipped while either week label is empty or still shows the
					// R.string.set_week prompt, meaning that timer was never picked.
					if (flagupdate&&open_week!=null&&close_week!=null) {
						if (!open_week.getText().toString().equals("")&&!open_week.getText().toString().equals(getString(R.string.set_week))&&!close_week.getText().toString().equals(getString(R.string.set_week))&&!close_week.getText().toString().equals("")) {
							byte[] datetimeup={openclockbyte,openclock_hour,openclock_min,openclock_openclose,openmusic_state,closeclockbyte,closeclock_hour,closeclock_min,closeclock_openclose,closemusic_state};
							String datetimeupstring= Hex_StringUtil.bytetoString(datetimeup);
							int count = sqlite_Biz.updateGroups_time_name(datetimeupstring, phoneswitch, name);
							if (count>0) {
								Log_Util.d("TAGGG", "修改分组里面的灯定时时间成功＝＝"+datetimeupstring+"---phoneswitch="+phoneswitch+name);
								flagupdate=false;
							}
						}
					}
				}
				// Lights reachable only over the internet already got their payloads from
				// sendHttp_json on the UI thread; this branch only saves the time record.
				if (list_openclosetime.get(i).getDevice_type().equals("exc_wifi")&&list_openclosetime.get(i).getLocal_network().equals("off")&&list_openclosetime.get(i).getInter_network().equals("on")&&flagupdatetwo) {
					if (open_week!=null&&close_week!=null) {
						if (!open_week.getText().toString().equals("")&&!open_week.getText().toString().equals(getString(R.string.set_week))&&!close_week.getText().toString().equals(getString(R.string.set_week))&&!close_week.getText().toString().equals("")) {
							byte[] datetimeup={openclockbyte,openclock_hour,openclock_min,openclock_openclose,openmusic_state,closeclockbyte,closeclock_hour,closeclock_min,closeclock_openclose,closemusic_state};
							String datetimeupstring= Hex_StringUtil.bytetoString(datetimeup);
							int count = sqlite_Biz.updateGroups_time_name(datetimeupstring, phoneswitch, name);
							if (count>0) {
								Log_Util.d("TAGGG", "修改分组里面的灯定时时间成功＝＝"+datetimeupstring+"---phoneswitch="+phoneswitch+name);
								flagupdatetwo=false;
							}
						}
					}
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		/**
		 * Runs on the UI thread after every light has been processed; it closes the socket,
		 * removes the loading dialog and leaves the screen.
		 */
		@Override
		protected void onPostExecute(Integer result) {
			closeudp();
			UIHelper.hideDialogForLoading();
			finish();
			Log.i("UDPP", "定时设备完毕----------------------");
		}
	}

	/**
	 * Update-mode counterpart of AddTextTask: the same send order, 10 ms gaps and one-time save
	 * rule, but the time record is saved by group_intent_id through updateGroups_time.
	 */
	class UpdateTextTask extends AsyncTask<Void, Integer, Integer> {
		private Context context;

		UpdateTextTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Integer doInBackground(Void... params) {
			boolean flagupdate = true;
			boolean flagupdatetwo = true;
			// Iterates the list prepared by update_list_time inside updategroup.
			for (int i = 0; i < list_openclosetime.size(); i++) {
				if (list_openclosetime.get(i).getDevice_type().equals("exc_wifi")&&list_openclosetime.get(i).getLocal_network().equals("on")) {
					try {
						String opentime = send_open_time(list_openclosetime.get(i).getSid());
						sendupddata(opentime, list_openclosetime.get(i).getDevice_address());
						Thread.sleep(10);
						String closetime = send_close_time(list_openclosetime.get(i).getSid());
						sendupddata(closetime, list_openclosetime.get(i).getDevice_address());
						Thread.sleep(10);
						if (flagupdate&&!open_week.getText().toString().equals("")&&!close_week.getText().toString().equals("")&&open_week!=null&&close_week!=null) {
							if (!open_week.getText().toString().equals(getString(R.string.set_week))&&!close_week.getText().toString().equals(getString(R.string.set_week))) {
								byte[] datetimeup={openclockbyte,openclock_hour,openclock_min,openclock_openclose,openmusic_state,closeclockbyte,closeclock_hour,closeclock_min,closeclock_openclose,closemusic_state};
								String datetimeupstring= Hex_StringUtil.bytetoString(datetimeup);
								// Saves by group id, which stays the same when the group is
								// renamed in updategroup.
								int count = sqlite_Biz.updateGroups_time(datetimeupstring, phoneswitch, group_intent_id);
								if (count>0) {
									Log_Util.d("UDPP", "修改分组里面的灯定时时间成功＝＝"+phoneswitch+group_intent_id);
									flagupdate=false;
								}
							}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Remote-only lights were already posted over HTTP, so only the time record is
				// saved here.
				if (list_openclosetime.get(i).getDevice_type().equals("exc_wifi")&&list_openclosetime.get(i).getLocal_network().equals("off")&&list_openclosetime.get(i).getInter_network().equals("on")&&flagupdatetwo) {
					if (!open_week.getText().toString().equals("")&&!close_week.getText().toString().equals("")&&open_week!=null&&close_week!=null) {
						if (!open_week.getText().toString().equals(getString(R.string.set_week))&&!close_week.getText().toString().equals(getString(R.string.set_week))) {
							byte[] datetimeup={openclockbyte,openclock_hour,openclock_min,openclock_openclose,openmusic_state,closeclockbyte,closeclock_hour,closeclock_min,closeclock_openclose,closemusic_state};
							String datetimeupstring= Hex_StringUtil.bytetoString(datetimeup);
							int count = sqlite_Biz.updateGroups_time(datetimeupstring, phoneswitch, group_intent_id);
							if (count>0) {
								Log_Util.d("UDPP", "修改分组里面的灯定时时间成功＝＝"+phoneswitch+group_intent_id);
								flagupdatetwo=false;
							}
						}
					}
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		/**
		 * Same ending as AddTextTask: the socket is closed, the dialog hidden and the screen
		 * finished.
		 */
		@Override
		protected void onPostExecute(Integer result) {
			closeudp();
			UIHelper.hideDialogForLoading();
			finish();
			Log.i("UDPP", "定时设备完毕----------------------");
		}
	}
	/**
	 * For each "exc_wifi" light with local_network "off" and inter_network "on", posts the open
	 * and then the close payload over HTTP, keyed by the light's pid. Lights that are on the local
	 * network are left to the UDP task.
	 */
	public void sendHttp_json() {
		if (list_openclosetime != null) {
			for (int i = 0; i < list_openclosetime.size(); i++) {
				// The same three-way test as the tasks' second branch, so the HTTP posts and that
				// branch cover the same lights.
				if (list_openclosetime.get(i).getDevice_type().equals("exc_wifi")
						&&list_openclosetime.get(i).getLocal_network().equals("off")
						&&list_openclosetime.get(i).getInter_network().equals("on")) {
					String opentime = send_open_time(list_openclosetime.get(i).getSid());
					Send_Http_Post(opentime,list_openclosetime.get(i).getPid());
					String closetime = send_close_time(list_openclosetime.get(i).getSid());
					Send_Http_Post(closetime,list_openclosetime.get(i).getPid());
					Log.i("TAGG", "发送广域网定时的数据分组的PID===" + list_openclosetime.get(i).getPid());
				}
			}
		}
	}
	/**
	 * Posts one payload to SEND_HTTPCONTROL_URL with uid, token and pid as query parameters. The
	 * uid and token come from the Application object, and the call is asynchronous, so it returns
	 * before any response arrives.
	 */
	private void Send_Http_Post(String data, final String pid) {
		HttpEntity entity = null;
		try {
			// The payload is sent as a UTF-8 string body; if building the entity throws, entity
			// stays null and is passed on as null.
			entity = new StringEntity(data, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String uid = applicationsc.getUid();
		String token = applicationsc.getToken();
		// The success handler only logs the pid and response body.
		Http_Async_Client.post_control_json(Group_editor_Activity.this, HttpConfig_URL.SEND_HTTPCONTROL_URL + "?" + "uid=" + uid + "&token=" + token + "&pid=" + pid, entity, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Log.i("TAGG", "广域网发送数据成功" + "pid=" + pid + "====" + new String(responseBody));
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
	}
}
