/*
 * Shows the saved lighting scenes from the local database as a grid, followed by one extra "add"
 * cell. Tapping a saved cell reads its record by id and sends either an RGB command or a
 * brightness/color-temperature command built by Bluetooth_Data_Util. Tapping the add cell opens
 * PersonalActivity in add mode (request 222), and long-pressing a saved cell opens it in update
 * mode (request 111). When either request returns, onActivityResult rebuilds datas from the
 * database and installs a fresh adapter, so the grid reflects any change.
 */
package com.ss.ebp.controlfragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.melsarel.R;
import com.melsarel.intelligentlamp.fragment.base.BaseFragment;
import com.melsarel.utill.Log_Util;
import com.ss.ebp.sqlite.Entity.ColorRGB;
import com.ss.ebp.sqlite.Entity.Lighting;
import com.ss.ebp.sqlite.Sqlite_Biz;
import com.ss.ebp.utils.Bluetooth_Data_Util;

import java.util.ArrayList;
import java.util.List;

public class Fragment_scene_one extends BaseFragment{
	
	private View                            mBaseView;
	private Context                         mContext;
	private GridViewAdapter                 gridViewAdapter;
	private GridView                        fragment_one_gridview;

	/**
	 * This is the grid model: one entry per lighting row in database order, then the "add"
	 * sentinel as the last entry. For example, three rows give types "0", "1", "2", "add", so
	 * position 3 is the add cell.
	 */
	private List<Gridone_ItemInfo> datas = new ArrayList<Gridone_ItemInfo>();
	
	private List<ColorRGB> listItems = new ArrayList<ColorRGB>();
	private Sqlite_Biz sqlite_Biz;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mBaseView = inflater.inflate(R.layout.fragment_scene_one, container, false);
		mContext = getActivity();
		sqlite_Biz = new Sqlite_Biz(getActivity());
		findView();
		return mBaseView;
	}
	 /**数据库中读取数据*/
      public void addSqliteData() {
      // This method appends without clearing, so every caller clears datas first; otherwise
      // entries would repeat.
      ArrayList<Lighting> lighting = sqlite_Biz.getAll_lighting();
      for (int i = 0; i <lighting.size(); i++) {
      Gridone_ItemInfo info1 = new Gridone_ItemInfo();
      // type holds the list index as text, which keeps it distinct from the "add" marker.
      info1.type =String.valueOf(i);
      info1.setId(lighting.get(i).getId());
		info1.setName(lighting.get(i).getName());
		info1.setUrl(lighting.get(i).getPhoto_url());
		
      datas.add(info1);
      }
      }
	private void findView() {

		if (datas != null) {
			datas.clear();
		}
		addSqliteData();
		Gridone_ItemInfo info11 = new Gridone_ItemInfo();
		info11.type = "add";
		datas.add(info11);

		fragment_one_gridview = (GridView) mBaseView.findViewById(R.id.fragment_one_gridview);

		// The third argument starts the adapter flag as false, and the add-cell handlers clear it
		// again if it has been set.
		gridViewAdapter = new GridViewAdapter(getActivity(), datas, false);
		
		fragment_one_gridview.setAdapter(gridViewAdapter);
		fragment_one_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The add cell is recognised by the tag on its image view, not by its position.
				String str = (String) view.findViewById(R.id.imageview_one_fragement).getTag();
				if (str != null && "add".equals(str)) {
					// 点击添加按钮,跳转到添加界面
					if (((GridViewAdapter) parent.getAdapter()).getFlag()) {
						((GridViewAdapter) parent.getAdapter()).setFlag(false);
					}
					to_intentActivity();
				} else {
					//点击查询数据库
					Gridone_ItemInfo gridone_ItemInfo = gridViewAdapter.getItem(position);
					Log.i("UDPP", gridone_ItemInfo.getName());
					Log.i("UDPP", gridone_ItemInfo.getId()+"");
					selectsqlite(gridone_ItemInfo.getId());
				}
			}
		});
		
		fragment_one_gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
						String str = (String) view.findViewById(R.id.imageview_one_fragement).getTag();
						if (str != null && "add".equals(str)) {
							// 长按添加按钮
							if (((GridViewAdapter) parent.getAdapter()).getFlag()) {
								((GridViewAdapter) parent.getAdapter()).setFlag(false);
							}
							Log.i("TAGG", "添加按钮");
						} else {
						//长按跳转到修改界面
							Gridone_ItemInfo gridone_ItemInfo = gridViewAdapter.getItem(position);
							Log.i("UDPP", gridone_ItemInfo.getName());
							Log.i("UDPP", gridone_ItemInfo.getId()+"");
							intentUpdateActivity(gridone_ItemInfo.getId());
						}
						// Consumed, so the tap handler does not run as well.
						return true;
					}
					
				});
	}

	/**
	 * Passes the row id as a string under "sql_id" with mode "one_update". Request code 111 is
	 * matched in onActivityResult.
	 */
	protected void intentUpdateActivity(int i) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("sql_type", "one_update");
		bundle.putString("sql_id", String.valueOf(i));
		intent.setClass(getActivity(), PersonalActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, 111);
	}

	public void selectsqlite(int id) {  //数据库选中进入这里进行解析
		Log.i("TAGG", "position======"+id);
		
		// Only the types "color" and "brightness" produce output; any other type sends nothing.
		Lighting lighting = sqlite_Biz.selectlighting(id);
		if(lighting.getType().equals("color")){
			int red =lighting.getColor_r();
			int green =lighting.getColor_g();
			int blue =lighting.getColor_b();
			//////////这里进行rgb的点击查询处理
			byte[] data = Bluetooth_Data_Util.Send_Rgb_Color(red, green, blue);
			sendDateToActivity(data);
			send_color_rgb( red, green, blue);
		}else if(lighting.getType().equals("brightness")){
			int bright =lighting.getColor_light();
			int color_te =lighting.getColor_temp();
			// Brightness and color temperature are encoded together into one frame, and the raw
			// pair is also passed to send_brightness.
			byte[] data = Bluetooth_Data_Util.Send_Brightness(bright, color_te);
			sendDateToActivity(data);
			send_brightness( bright, color_te);
		}
		
	}

	/**
	 * 跳转到添加界面去
	 */
	private void to_intentActivity() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("sql_type", "one_add");
		intent.setClass(getActivity(), PersonalActivity.class);
		 intent.putExtras(bundle);
		// Request code 222 marks the add flow, and no id is sent.
		startActivityForResult(intent, 222);
	}

	@Override
	public synchronized void onResume() {
		super.onResume();
		Log_Util.i("TAG", "onResume");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	
	/***
     * 从修改或添加界面返回后重新加载数据
     */
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent intentData) {
    	
    	 // Both branches reload regardless of resultCode, so a cancelled edit still rebuilds the
    	 // grid.
    	 if(requestCode == 111 ){//返回修改视图
   		  Log.i("UDPP", "选择图片返回的状态");
   		 if (datas != null) {
 			datas.clear();
 		}
    	addSqliteData();

 		Gridone_ItemInfo info11 = new Gridone_ItemInfo();
		info11.type = "add";
		// The "add" sentinel is re-appended after reloading, so it stays the last cell.
		datas.add(info11);
    	   	
    	 // A new adapter is created over the same datas list and set on the grid.
    	 gridViewAdapter = new GridViewAdapter(getActivity(), datas, false);
		fragment_one_gridview.setAdapter(gridViewAdapter);
			
    	gridViewAdapter.notifyDataSetChanged();
    	   
       }else if (requestCode == 222 ){//返回新添视图
    	   
    	   if (datas != null) {
   			datas.clear();
   		}
        addSqliteData();
   		Gridone_ItemInfo info11 = new Gridone_ItemInfo();
			info11.type = "add";
			datas.add(info11);
   		  
			gridViewAdapter = new GridViewAdapter(getActivity(), datas, false);
			fragment_one_gridview.setAdapter(gridViewAdapter);
		 gridViewAdapter.notifyDataSetChanged();
	}
    	  }
	
	
}
