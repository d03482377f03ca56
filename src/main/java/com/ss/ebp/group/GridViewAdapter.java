/*
 * Backs a grid of Device_Light entries in which entries typed "add" or "del" show action icons and
 * every other entry shows its device name with an optional delete badge. flag turns the badges on,
 * and a badge click sends its position to the adapter's handler, which removes that entry and
 * refreshes the grid. What else happens on removal depends on the static
 * Constants.Group_editor_Activity_update mode at that moment.
 */
package com.ss.ebp.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.R;
import com.ss.ebp.sqlite.Constants;
import com.ss.ebp.sqlite.Entity.Device_Light;
import com.ss.ebp.sqlite.GlobalConsts;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "InflateParams", "HandlerLeak" }) 
public  class GridViewAdapter extends BaseAdapter {
	private List<Device_Light> list;
	private boolean flag;
	private Context context;
	
	// msg.what carries the list position to remove. In TYPE_ADD mode the entry is only dropped
	// from the list; in TYPE_UPDATE mode the removed device is also passed to
	// Group_editor_Activity.deletesqlitedevice.
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(Constants.Group_editor_Activity_update == GlobalConsts.TYPE_ADD)
			{
				list.remove(msg.what);
				GridViewAdapter.this.notifyDataSetChanged();
			}
			if(Constants.Group_editor_Activity_update == GlobalConsts.TYPE_UPDATE)
			{
				Device_Light device_Light = list.remove(msg.what);
				Group_editor_Activity.deletesqlitedevice(device_Light);
				GridViewAdapter.this.notifyDataSetChanged();
			}
		};
	};

	// Keeps the caller's list object rather than a copy, so removals here appear in the caller's
	// list and getlist_griddata returns that same object. A null list is replaced by an empty one,
	// so getCount returns 0.
	public GridViewAdapter(Context context, List<Device_Light> infos, boolean flag) {
		if (infos != null) {
			list = infos;
		} else {
			list = new ArrayList<Device_Light>();
		}
		this.context = context;
		this.flag = flag;
	}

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
	public List<Device_Light> getlist_griddata(){
		return list;
	}
	
	// Both the inflate path and the reuse path call initItem, so a recycled view is fully reset
	// for its new position.
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		Device_Light info = getItem(position);
		if (convertView == null) {
			holder=new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_group_item, null);
			holder.mAppIcon = (ImageView)convertView.findViewById(R.id.item_img);
			holder.name = (TextView)convertView.findViewById(R.id.item_text);
			holder.delFlag = (ImageButton)convertView.findViewById(R.id.del_btn);
			holder.name.setText("");
			initItem(info, holder, position);
			convertView.setTag(holder);
		} else {
			ViewHolder holder2 = (ViewHolder)convertView.getTag();
			initItem(info, holder2, position);
		}
		return convertView;
	}
	
	//初始化单个部件
	private void initItem(Device_Light info, ViewHolder holder, final int position) {
		String type = info.device_type;
		if ("add".equals(type) || "del".equals(type)) {
			holder.delFlag.setVisibility(View.GONE);
			if ("add".equals(type)) {
				holder.mAppIcon.setBackgroundDrawable(null);
				holder.mAppIcon.setImageResource(R.drawable.btn_add_device);
				holder.name.setText("");
				holder.mAppIcon.setTag("add");
			}
			if ("del".equals(type)) {
				holder.mAppIcon.setBackgroundDrawable(null);
				holder.mAppIcon.setImageResource(R.drawable.btn_del_device);
				holder.name.setText("");
				holder.mAppIcon.setTag("del");
			}
		} else {
			holder.mAppIcon.setTag(null);
			if (!flag) {
				holder.delFlag.setVisibility(View.GONE);
				holder.delFlag.setTag(null);
			} else {
				holder.delFlag.setVisibility(View.VISIBLE);
				holder.delFlag.setTag(position);
			}
			holder.name.setText(info.device_name);
			holder.mAppIcon.setImageDrawable(null);
			holder.mAppIcon.setImageResource(R.drawable.device_edit_press3);
		}
		// The position is read from the badge's tag at click time, and initItem has just set that
		// tag for this row.
		holder.delFlag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int ps = (Integer)v.getTag();
				System.out.println(ps);
				handler.sendEmptyMessage(ps);
			}
		});
		
		
	}
	
	static class ViewHolder{
		ImageView mAppIcon;//应用图标
		ImageView delFlag;//删除标识
		TextView name;//应用名
	}
	
	public boolean getFlag() {
		return flag;
	}
	// A new flag shows only in views bound afterwards; rows already drawn keep their badges until
	// getView runs for them again.
	public void setFlag(boolean b) {
		flag = b;
	}
	
}
