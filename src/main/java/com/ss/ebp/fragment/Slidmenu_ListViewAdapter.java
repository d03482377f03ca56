/*
 * Serves the side-menu rows straight from the list it was given. It reuses a recycled row when one
 * is offered and refills both the icon and the text each time. Row ids are simply positions.
 */
package com.ss.ebp.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of the side menu (layout slidmenu_listview_item): each map holds "image", a drawable id, and
 * "info", a string id.
 */
public class Slidmenu_ListViewAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> listItems;

	public Slidmenu_ListViewAdapter(Context context, List<Map<String, Object>> listItems) {
		this.context = context;
		this.listItems = listItems;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row is inflated against parent without attaching it, so it keeps its layout
			// params and the ListView adds it itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.slidmenu_listview_item, parent, false);
		}
		// Both values are cast to Integer and unboxed. A map that lacks either key fails here with
		// NullPointerException, and a map holding another type fails with ClassCastException.
		Map<String, Object> item = listItems.get(position);
		((ImageView) convertView.findViewById(R.id.slidmenu_imageview)).setImageResource((Integer) item.get("image"));
		((TextView) convertView.findViewById(R.id.slidmenu_textview)).setText((Integer) item.get("info"));
		return convertView;
	}
}
