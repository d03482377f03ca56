/*
 * Runs the app's main screen: a bottom bar of three tabs that swap fragments in one container, a
 * side menu opened by dragging, and the lifetime of TCP_UDP_Service, which starts on create and
 * stops only on a confirmed back press. onCreate sets things up in a fixed order: fragments first,
 * then the tab views and their listeners, then the drag layout and the side menu, because later
 * steps read fields set by earlier ones. The selected tab lives in currentTabIndex and index,
 * which the tab listener compares before it builds a fragment transaction. Of the DeviceController
 * callbacks, only Open_Slidingmenu does anything here; it opens the drag layout.
 */
package com.ss.ebp.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsarel.Aboutus;
import com.melsarel.R;
import com.bluemor.reddotface.view.DragLayout;
import com.example.applicationn.Applicationsc;
import com.nineoldandroids.view.ViewHelper;
import com.ss.ebp.sqlite.Entity.Device_Light;
import com.ss.ebp.udp.TCP_UDP_Service;
import com.ss.ebp.utils.LinearTitle_Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams") public class Wifi_MainActivity extends FragmentActivity implements DeviceController
{
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
	 * the first press always shows the toast.
	 */
	private long mExitTime;
	private Fragment_device  fragment_device;
	private Fragment_shopping fragment_shopping;
	private Fragmnet_dyac fragmnet_dyac;
	/**
	 * Indexed by tab position 0..2, the same numbers each MyOnClickListener is built with.
	 */
	private  Fragment[] fragments;
	private ListView listview_sliding_menu;
	private TextView tv_sliding_menu_title;
	private Slidmenu_ListViewAdapter listViewAdapter;
	private List<Map<String, Object>> listItems;
	private TextView textview_device,textview_shopping,textview_dynamic;
	private LinearLayout linear_device,linear_shopping,linear_dynamic;
	private ImageView imageview_device,imageview_shopping,imageview_dynamic;
	private LinearLayout relativity_title;
	private Applicationsc	applicationsc;
	/**
	 * currentTabIndex is the tab whose fragment is shown and index is the tab just tapped; both
	 * start at 0, matching the device fragment that setFragmentIndicator shows.
	 */
	private int currentTabIndex,index;
	private DragLayout dl;
	private ImageView iv_icon;
	private ImageView iv_bottom;
	/**
	 * imageIDs and menuNames are read in pairs by index in getListItems, so both need the same
	 * length. Index 0..2 must also match the position branches in the menu click handler.
	 */
	private Integer[] imageIDs={
			R.drawable.slidmenu_aa3x,R.drawable.slidmenu_service,R.drawable.slidmenu_about
	};
	private Integer[] menuNames={
			R.string.slidmenu_jd,R.string.slidmenu_sale_communication,
			R.string.slidmenu_about
	};
	private TextView tv_noimg;
	private TCP_UDP_Service tcp_UDP_Service;
	public boolean isConflict = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_activity_main);
		// The service is started here and stopped only in the double-back exit branch of
		// onKeyDown.
		Intent RegIntent = new Intent(this, TCP_UDP_Service.class);
		startService(RegIntent);
		applicationsc = (Applicationsc) getApplication();
		// Registered with the application so that removeAllActivity in onKeyDown closes this
		// screen along with the rest.
		Applicationsc.addActivity(Wifi_MainActivity.this);
		relativity_title = (LinearLayout) findViewById(R.id.linear_main_title);
		LinearTitle_Util.set_lineartitle(relativity_title, this);
		// Must run before any tab can be clicked, because the tab listener indexes the fragments
		// array.
		setFragmentIndicator();
		initView();
		// Needs the views found by initView; calling it earlier would dereference null fields.
		InitTextView();
		initDragLayout();
		// Fills iv_icon, which the drag listener fades, and gives it a click handler that uses dl
		// from initDragLayout.
		initView_sliding_menu();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	/**
	 * Creates all three fragments but adds only the first two; the third is added the first time
	 * its tab is chosen. The device fragment is shown and shopping hidden, matching the starting
	 * currentTabIndex of 0.
	 */
	private void setFragmentIndicator() {
		fragment_device = new Fragment_device();
		fragment_shopping = new Fragment_shopping();
		fragmnet_dyac = new Fragmnet_dyac();
		fragments=new Fragment[]{fragment_device,fragment_shopping,fragmnet_dyac};
	FragmentTransaction ft =getSupportFragmentManager().beginTransaction();
	ft.add(R.id.fragment_container, fragment_device)
	.add(R.id.fragment_container, fragment_shopping).hide(fragment_shopping)
	.show(fragment_device).commit();
	}
	private void initView() {	
		linear_device   = (LinearLayout) findViewById(R.id.linear_device);
		linear_shopping = (LinearLayout) findViewById(R.id.linear_shopping);
		linear_dynamic  = (LinearLayout) findViewById(R.id.linear_dynamic);		
		textview_device  = (TextView) findViewById(R.id.textview_device);
		textview_shopping= (TextView) findViewById(R.id.textview_shopping);
		textview_dynamic = (TextView) findViewById(R.id.textview_dynamic);
		imageview_device   = (ImageView) findViewById(R.id.imageview_device);
		imageview_shopping = (ImageView) findViewById(R.id.imageview_shopping);
		imageview_dynamic  = (ImageView) findViewById(R.id.imageview_dynamic);
	}
	private void InitTextView() {
		textview_device.setTextColor(Color.parseColor("#47b1e1"));
		linear_device.setOnClickListener(new MyOnClickListener(0));
		linear_shopping.setOnClickListener(new MyOnClickListener(1));
		linear_dynamic.setOnClickListener(new MyOnClickListener(2));
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Log.i("UDPP", "wifi_Mainactivity onDestroy");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {  
	        int ori = this.getResources().getConfiguration().orientation;     //获取屏幕方向  
	    }  
	}
	/**
	 * Resets all three tabs to unselected icons and white labels, so each click branch only has to
	 * mark its own tab as selected.
	 */
	private void initBottemBtn(){
		imageview_device.setImageResource(R.drawable.home_device_normal3x);
		imageview_shopping.setImageResource(R.drawable.home_mall_normal3x);
		imageview_dynamic.setImageResource(R.drawable.home_news_normal3x);
		textview_device.setTextColor(Color.rgb(255, 255, 255));
		textview_shopping.setTextColor(Color.rgb(255, 255, 255));
	    textview_dynamic.setTextColor(Color.rgb(255, 255, 255));
		}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        if ((System.currentTimeMillis() - mExitTime) > 2000) {
	            Toast.makeText(this, getString(R.string.exit_program), Toast.LENGTH_SHORT).show();
	            mExitTime = System.currentTimeMillis();
	        } else {
	        	Applicationsc.removeAllActivity();
			   	Intent intent= new Intent(Wifi_MainActivity.this, TCP_UDP_Service.class);
			   	stopService(intent);
			   	finish();
	        }
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	@Override
	public void Open_Slidingmenu()
	{
	 dl.open();
	}
	/**
	 * Built with a fixed tab position; each click restyles the bar and then swaps the shown
	 * fragment.
	 */
	private class MyOnClickListener implements View.OnClickListener {

		private int mindex = 0;

		public MyOnClickListener(int position) {
			mindex = position;
		}
		public void onClick(View v) {
			switch (mindex) {
			case 0:
				 initBottemBtn();
				index=0;
				imageview_device.setImageResource(R.drawable.home_device_selected3x);
		        textview_device.setTextColor(Color.parseColor("#47b1e1"));
				break;
			case 1:
				initBottemBtn();
				index=1;
				imageview_shopping.setImageResource(R.drawable.home_mall_selected3x);
		        textview_shopping.setTextColor(Color.parseColor("#47b1e1"));
				break;
			case 2:
				initBottemBtn();
				index=2;
				imageview_dynamic.setImageResource(R.drawable.home_news_selected3x);
		        textview_dynamic.setTextColor(Color.parseColor("#47b1e1"));
				break;			
			default:
				break;
					}
			// A transaction is built only when the selection changes; tapping the shown tab only
			// restyles it. The current fragment is hidden, the target is added if this is its
			// first use, then shown.
			if (currentTabIndex != index) {
				FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
				trx.hide(fragments[currentTabIndex]);
				if (!fragments[index].isAdded()) {
					trx.add(R.id.fragment_container, fragments[index]);
				}
				trx.show(fragments[index]).commit();
			}
			currentTabIndex = index;
		}
	}
	private void initDragLayout(){
		dl = (DragLayout) findViewById(R.id.dl);
		// onDrag fades the menu icon as the drawer opens: a percent of 0.25 gives alpha 0.75, and
		// fully open gives 0.
		dl.setDragListener(new DragLayout.DragListener() {
			@Override
			public void onOpen() {
			}

			@Override
			public void onClose() {
			}

			@Override
			public void onDrag(float percent) {				
				 ViewHelper.setAlpha(iv_icon, 1 - percent);
			}
		});
	}
	private void initView_sliding_menu(){
		tv_sliding_menu_title = (TextView) findViewById(R.id.tv_sliding_menu_title);
		iv_icon=(ImageView) findViewById(R.id.iv_icon);
		tv_sliding_menu_title.setText(applicationsc.getUsername());
		listview_sliding_menu=(ListView) findViewById(R.id.listview_sliding_menu);
		listItems=getListItems();
		listViewAdapter=new Slidmenu_ListViewAdapter(this,listItems);
		listview_sliding_menu.setAdapter(listViewAdapter);
		listview_sliding_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,View view,
					int position, long id) {
				  
				// Positions follow the order of imageIDs and menuNames: 0 opens a web page, 1
				// starts an e-mail, and 2 opens Aboutus.
				if(position==0){
					Uri uri = Uri.parse("http://www.vendor.example/");
					Intent jdintent = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(jdintent); 
				}
				if(position==1){
					Uri uri = Uri.parse("mailto:support@vendor.example");
					Intent it = new Intent(Intent.ACTION_SENDTO,uri);
					// Without this resolveActivity check, startActivity would throw
					// ActivityNotFoundException on a device with no app that handles mailto.
					if (it.resolveActivity(getPackageManager()) != null) {
		                startActivity(it);
		            } else {
		            	Toast.makeText(Wifi_MainActivity.this, "Mobile E-mail is not installed, please download!", Toast.LENGTH_LONG).show();
		            }
				}
				if(position==2){
					Intent intent = new Intent(Wifi_MainActivity.this, Aboutus.class); 
					startActivity(intent);
				}
			}
		});
		iv_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0)
			{
			  dl.open();	  
			}
		});
	}
	/**
	 * Builds one map per menu entry, with "image" and "info" holding resource ids, for the list
	 * given to Slidmenu_ListViewAdapter; the loop length comes from menuNames.
	 */
	private List<Map<String, Object>> getListItems() {  
	    List<Map<String, Object>> listItems=new ArrayList<Map<String, Object>>();  
	    for (int i = 0; i < menuNames.length; i++) {  
	        Map<String, Object> map=new HashMap<String, Object>();  
	        map.put("image", imageIDs[i]);  
	        map.put("info", menuNames[i]);  
	        listItems.add(map);  
	    }  
	    return listItems;  
	}
	@Override
	protected void onStop()
	{
		super.onStop();
		Log.i("TAGG", "wifi_Mainactivity onStop");
	}
	/**
	 * These DeviceController calls have empty bodies, so calling them on this activity has no
	 * effect.
	 */
	@Override
	public void send_udp_message(String string) {
	}
	@Override
	public void send_stop_udp() {
	}
	@Override
	public void send_scan_udp(ArrayList<Device_Light> deviceList) {
	}
}
