/*
 * List adapter that shows WIFI_Address items and tracks which rows are checked in a map from row
 * position to Boolean. getView fills the name, address and icon, shows a checkbox only for items
 * whose isWifi_choose is true, and writes each checkbox change into the map. add resets every flag
 * because it moves all rows down, while remove shifts the later flags up. Callers read selections
 * through getCheckMap or getCheckedItems, which return the same map.
 */
package com.ss.ebp.udp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WIFIAdapter extends BaseAdapter {
	private Context context = null;
	private List<WIFI_Address> datas = null;
	/**
	 * Keys are row positions, not item identities, so the map has to be shifted or reset whenever
	 * rows move.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();

	/**
	 * Leaves datas null; getCount then reports 0.
	 */
	public WIFIAdapter() {
	}

	public WIFIAdapter(Context context, List<WIFI_Address> datas) {
		this.datas = datas;
		this.context = context;
		configCheckMap(false);
	}

	/**
	 * Writes bool for every current index but does not remove keys past the end.
	 */
	public void configCheckMap(boolean bool) {
		for (int i = 0; i < datas.size(); i++) {
			isCheckMap.put(i, bool);
		}
	}

	public WIFI_Address getDevice(int position) {
		return datas.get(position);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewGroup layout = null;
		if (null == convertView) {
			layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.listitem_wifi, parent, false);
		} else {
			layout = (ViewGroup) convertView;
		}

		final WIFI_Address bean = datas.get(position);
		boolean canRemove = bean.isWifi_choose();
		TextView tvTitle = (TextView) layout.findViewById(R.id.wifi_name);
		TextView tvnumber = (TextView) layout.findViewById(R.id.wifi_address);
		ImageView imageview = (ImageView) layout.findViewById(R.id.wifi_imageView);
		String ipname = bean.getWifi_name();
		String ipaddress = bean.getWifi_address();
		// With a null or empty address, the text and image views are cleared, so a recycled row
		// shows nothing of the device it showed before.
		if (ipaddress != null && !ipaddress.equals("")) {
			tvTitle.setText(ipname);
			tvnumber.setText(ipaddress);
			imageview.setBackgroundResource(R.drawable.device_online3);
		} else {
			tvTitle.setText(null);
			tvnumber.setText(null);
			imageview.setBackgroundDrawable(null);
		}

		final CheckBox cbCheck = (CheckBox) layout.findViewById(R.id.wifi_CheckBox);
		// Set before setChecked below, so a recycled box's earlier listener is replaced first, and
		// any change that setChecked triggers is written to this position, not the row the view
		// showed before.
		cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isCheckMap.put(position, isChecked);
			}
		});

		// Rows whose item cannot be chosen hide the box and leave it unchecked.
		if (!canRemove) {
			cbCheck.setVisibility(View.GONE);
			cbCheck.setChecked(false);
		} else {
			cbCheck.setVisibility(View.VISIBLE);
			// Positions with no stored flag start unchecked.
			if (isCheckMap.get(position) == null) {
				isCheckMap.put(position, false);
			}
			cbCheck.setChecked(isCheckMap.get(position));
			Wifi_ViewHolder wifi_ViewHolder = new Wifi_ViewHolder();
			wifi_ViewHolder.cbCheck = cbCheck;
			wifi_ViewHolder.tvblename = tvTitle;
			wifi_ViewHolder.tvbleaddress = tvnumber;
			wifi_ViewHolder.imageview = imageview;

			// The tag is set only on rows with a visible checkbox; getView looks up its views
			// again each time.
			layout.setTag(wifi_ViewHolder);
		}
		return layout;
	}

	/**
	 * Inserting at index 0 moves every row down one, so the old flags would point at the wrong
	 * rows; all flags are reset to false instead.
	 */
	public void add(WIFI_Address bean) {
		datas.add(0, bean);
		configCheckMap(false);
	}

	public void remove(int position) {
		datas.remove(position);
		// The flags after position move up one index with their rows.
		for (int i = position; i < datas.size(); i++) {
			isCheckMap.put(i, isCheckMap.get(i + 1));
		}
		isCheckMap.remove(datas.size());
	}

	public static class Wifi_ViewHolder {
		public TextView tvblename = null;
		public TextView tvbleaddress = null;
		public ImageView imageview = null;
		public CheckBox cbCheck = null;
		public Object data = null;
	}

	public Map<Integer, Boolean> getCheckMap() {
		return isCheckMap;
	}

	public List<WIFI_Address> getDatas() {
		return datas;
	}

	/**
	 * Returns the same map object as getCheckMap, with unchecked entries included.
	 */
	public Map<Integer, Boolean> getCheckedItems() {
		return isCheckMap;
	}
}
