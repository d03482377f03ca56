/*
 * Lists Device_Light entries with check boxes for choosing devices and keeps each row's checked
 * state in isCheckMap, keyed by position, so the state survives view recycling. The first
 * repeatCount rows are locked: they are forced checked, not clickable, tinted, and disabled
 * through isEnabled. getCheckMap and getCheckedItems both return the same live map, and add and
 * remove keep its keys lined up with the list.
 */
package com.ss.ebp.group;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.R;
import com.ss.ebp.sqlite.Entity.Device_Light;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Group_list_chooseAdapter extends BaseAdapter {

	private Context context = null;

	private List<Device_Light> datas = null;

	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
	private int repeatCount;

	public Group_list_chooseAdapter(Context context, List<Device_Light> datas, int count) {
		this.datas = datas;
		this.context = context;
		configCheckMap(false);
		repeatCount = count;
		// The locked rows count as checked from the start, not only once a bind has shown them.
		for (int i = 0; i < repeatCount && i < datas.size(); i++) {
			isCheckMap.put(i, true);
		}
	}

	/**
	 * Overwrites the entry for every position, locked ones included; a locked row gets true back
	 * when getView next binds it.
	 */
	public void configCheckMap(boolean bool) {
		for (int i = 0; i < datas.size(); i++) {
			isCheckMap.put(i, bool);
		}
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		ViewGroup layout=null;
		if (convertView == null) {
			layout = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.group_list_choose_item,parent, false);
		} else {
			layout = (ViewGroup) convertView;
		}
		final Device_Light bean = datas.get(position);
		final boolean  canRemove=bean.isCanRemove();
		
		ImageView imageview_group_choose = (ImageView) layout.findViewById(R.id.imageview_group_choose);
		TextView tvname = (TextView) layout.findViewById(R.id.tv_group_choose_name);
		TextView tvaddress = (TextView) layout.findViewById(R.id.tv_group_choose_address);
		CheckBox cbCheck = (CheckBox) layout.findViewById(R.id.tv_group_choose_CheckBox);
		LinearLayout linear_group_list_choose = (LinearLayout) layout.findViewById(R.id.linear_group_list_choose);
		
		tvname.setText(bean.getDevice_name());
		tvaddress.setText(bean.getDevice_address());
		imageview_group_choose.setBackgroundResource(R.drawable.device_online3);
		// The locked rows are set back to checked on every bind, which undoes any earlier
		// configCheckMap(false).
		if (position < repeatCount) {
			isCheckMap.put(position, true);
			cbCheck.setClickable(false);
			linear_group_list_choose.setBackgroundColor(Color.parseColor("#30F2F2F2"));
		}else{
			cbCheck.setClickable(true);
			linear_group_list_choose.setBackgroundColor(Color.TRANSPARENT);
		}
		
		// A new listener is installed before setChecked, so a recycled check box writes to this
		// row's position and not to the one it showed before. setChecked also calls it and stores
		// the value back.
		cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isCheckMap.put(position, isChecked);
			}
		});

		// setChecked(false) runs the listener just installed, so a row whose device can't be
		// removed is stored as unchecked, even inside the locked range.
		if (!canRemove) {
			cbCheck.setVisibility(View.GONE);
			cbCheck.setChecked(false);
			// A recycled view may carry a removable row's holder; without it a tap toggles nothing.
			layout.setTag(null);
		} else {
			cbCheck.setVisibility(View.VISIBLE);
			// Gives a default for positions not yet in the map, so unboxing the Boolean in
			// setChecked never meets null.
			if (isCheckMap.get(position) == null) {
				isCheckMap.put(position, false);
			}
			cbCheck.setChecked(isCheckMap.get(position));
			ViewHolder holder = new ViewHolder();
			holder.tv_group_choose_CheckBox = cbCheck;
			holder.tv_group_choose_name = tvname;
			holder.tv_group_choose_address = tvaddress;
			holder.imageview_group_choose = imageview_group_choose;
			holder.linear_group_list_choose = linear_group_list_choose;
			layout.setTag(holder);
		}
		return layout;
	}

	/**
	 * The new row goes to index 0, which moves every other row down one; all checks are then
	 * cleared instead of moved along with their rows.
	 */
	public void add(Device_Light bean) {
		datas.add(0, bean);
		configCheckMap(false);
	}

	/**
	 * The check states after position move up one index with their rows.
	 */
	public void remove(int position) {
		// Example: with 4 rows, remove(1) moves rows 2 and 3 to indexes 1 and 2; entry 1 takes the
		// old entry 2, entry 2 takes the old entry 3, and key 3 is dropped.
		datas.remove(position);
		for (int i = position; i < datas.size(); i++) {
			isCheckMap.put(i, isCheckMap.get(i + 1));
		}
		isCheckMap.remove(datas.size());
	}

	public Map<Integer, Boolean> getCheckMap() {
		return isCheckMap;
	}

	public List<Device_Light> getDatas(){
		return datas;
	}

	public Map<Integer, Boolean> getCheckedItems() {
		return isCheckMap;
	}
	
	@Override
	public boolean isEnabled(int position)  {  
	     // With repeatCount 2, rows 0 and 1 can't be tapped, while later rows fall back to the
	     // default.
	     if(position < repeatCount) {
			return false;
		}
	 	return super.isEnabled(position);
	} 
	
	

	public static class ViewHolder {
		public ImageView imageview_group_choose;
		public TextView tv_group_choose_name = null;
		public TextView tv_group_choose_address = null;
		public TextView tv_group_choose_sid = null;
		public CheckBox tv_group_choose_CheckBox = null;
		public Object data = null;
		public LinearLayout linear_group_list_choose = null;
	}
 
}
