/*
 * Lets the user pick lights for a group and hands the picks back to the calling screen. initData
 * merges the lights passed in under "message_light" with the lights stored in the database,
 * appending stored lights not already present, and gives the merged list and a match count to
 * Group_list_chooseAdapter. Tapping a row toggles its checkbox. The OK button, the back button and
 * the hardware back key each read the adapter's checked positions, map them to lights in the
 * merged list, return them under "items" with result code 14 and finish.
 */
package com.ss.ebp.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.melsarel.R;
import com.ss.ebp.sqlite.Entity.Device_Light;
import com.ss.ebp.sqlite.Sqlite_Biz;
import com.ss.ebp.utils.LinearTitle_Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Group_list_choose_Activity extends Activity {

	private ListView lvListView = null;
	private Group_list_chooseAdapter adpAdapter = null;
	private RelativeLayout group_listchoose_OK;
	private RelativeLayout group_listchoose_back;
	private List<Device_Light> demons = null;
	private Sqlite_Biz sqlite_Biz;
	private List<Device_Light> getintentarraylist;
	private LinearLayout linear_Group_list_choose_Activity_title;
	/**
	 * Number of (passed light, stored light) pairs whose wifi and ble addresses both match; a
	 * passed light that matches two stored rows counts twice.
	 */
	private int mac_count=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_list_choose_activity);

		sqlite_Biz = new Sqlite_Biz(this);

		// initView must run before initData, which sets the adapter on the ListView found there;
		// sqlite_Biz is created first because initData queries it.
		initView();
		initData();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		group_listchoose_OK = (RelativeLayout) findViewById(R.id.group_listchoose_OK);
		group_listchoose_back = (RelativeLayout) findViewById(R.id.group_listchoose_back);
		linear_Group_list_choose_Activity_title = (LinearLayout) findViewById(R.id.linear_Group_list_choose_Activity_title);
		group_listchoose_OK.setOnClickListener(new BtnOnClickListener());// 设置点击监听
		LinearTitle_Util.set_lineartitle(linear_Group_list_choose_Activity_title, Group_list_choose_Activity.this);
		group_listchoose_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				List<Device_Light> list = new ArrayList<Device_Light>();
				// Keys are row positions, used as indices into getintentarraylist, the same list
				// the adapter was built from; only positions mapped to true are returned.
				Map<Integer, Boolean> items = adpAdapter.getCheckedItems();
				
				Iterator<Map.Entry<Integer, Boolean>> it = items.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<Integer, Boolean> entry = it.next();
					if (entry.getValue()) {
						list.add(getintentarraylist.get(entry.getKey()));
					}
				}
				Intent intent = new Intent(Group_list_choose_Activity.this,
						Group_editor_Activity.class);
				intent.putExtra("items", (Serializable) list);
				// Hands the selected lights to the calling activity with result code 14 under
				// "items".
				setResult(14, intent);
				finish();
			}
		});
		lvListView = (ListView) findViewById(R.id.lvListView);
		lvListView.setOnItemClickListener(new ListviewOnItemClickListener());
	}

	private void initData() {

		getintentarraylist = (List<Device_Light>) getIntent().getSerializableExtra("message_light");
		demons = sqlite_Biz.getDevice_wifi_ble();		
		ArrayList<String> arrayList = new ArrayList<String>();
		if(getintentarraylist!=null){
			// Count stored devices already passed in and remember their wifi+ble address keys
			for(int index=0;index<getintentarraylist.size();index++)
			{
				for(Device_Light light:demons)
				{
					// Example: passed lights A and B, stored lights A, B and C. A and B each match
					// once, so mac_count becomes 2 and their address keys are recorded; the next
					// loop then appends only C, giving A, B, C.
					if(light.getWifi_mac().equals(getintentarraylist.get(index).getWifi_mac())&&
							light.getBlue_mac().equals(getintentarraylist.get(index).getBlue_mac()))
					{
						if(!arrayList.contains(light.getWifi_mac())&&!arrayList.contains(light.getBlue_mac())){
							arrayList.add(light.getWifi_mac()+light.getBlue_mac());
						}
						
						mac_count++;
					}
				}
			}
			// Append the stored devices that were not passed in
			for(Device_Light device_Light:demons)
			{
				// The key is the wifi address followed directly by the ble address, built the same
				// way as above. The passed list is extended in place, so stored lights follow the
				// passed ones.
				if(!arrayList.contains(device_Light.getWifi_mac()+device_Light.getBlue_mac())){
					getintentarraylist.add(device_Light);
				}
			}
		}
		
		// Without a "message_light" extra no adapter is created and the list stays empty.
		if (getintentarraylist != null) {
			adpAdapter = new Group_list_chooseAdapter(this,getintentarraylist,mac_count);
			lvListView.setAdapter(adpAdapter);
		}

	}

	private class ListviewOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> listView, View itemLayout,
				int position, long id) {

			// Rows whose tag is not a ViewHolder are ignored.
			if (itemLayout.getTag() instanceof Group_list_chooseAdapter.ViewHolder) {
				Group_list_chooseAdapter.ViewHolder holder = (Group_list_chooseAdapter.ViewHolder) itemLayout
						.getTag();
				holder.tv_group_choose_CheckBox.toggle();
			}

		}

	}

	private class BtnOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			// This listener is only attached to the OK button, so the check always holds here.
			if (v == group_listchoose_OK) {
				
				List<Device_Light> list = new ArrayList<Device_Light>();
				Map<Integer, Boolean> items = adpAdapter.getCheckedItems();
				
				Iterator<Map.Entry<Integer, Boolean>> it = items.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<Integer, Boolean> entry = it.next();
					if (entry.getValue()) {
						list.add(getintentarraylist.get(entry.getKey()));
					}
				}
				Intent intent = new Intent(Group_list_choose_Activity.this,
						Group_editor_Activity.class);
				intent.putExtra("items", (Serializable) list);
				setResult(14, intent);
				finish();
			}
		
		}
	}
	
	  @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        switch (keyCode) {
	        // The back key returns the current selection the same way as the OK and back buttons
	        // rather than cancelling. After finish the event still goes to the default handler,
	        // and other keys go straight to it.
	        case KeyEvent.KEYCODE_BACK:// 点击了返回键
					List<Device_Light> list = new ArrayList<Device_Light>();
					Map<Integer, Boolean> items = adpAdapter.getCheckedItems();
					Iterator<Map.Entry<Integer, Boolean>> it = items.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry<Integer, Boolean> entry = it.next();
						if (entry.getValue()) {
							list.add(getintentarraylist.get(entry.getKey()));
						}
					}
					Intent intent = new Intent(Group_list_choose_Activity.this, Group_editor_Activity.class);
					intent.putExtra("items", (Serializable) list);
					setResult(14, intent);
					finish();
				}
	        return super.onKeyDown(keyCode, event);
	    }
}
