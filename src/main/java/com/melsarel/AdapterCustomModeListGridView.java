/*
 * Adapts a mode's colour blocks to a GridView, with one cell per entry in the data list and cell n
 * painted with the colour of block n. The type given to the constructor picks the cell layout: the
 * compact one used inside each custom-mode list row, or the one for the custom-mode grid.
 */
package com.melsarel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class AdapterCustomModeListGridView extends BaseAdapter {
	
	static private final boolean D = false;

	static private final String TAG = "AdapterCustomModeListGridView";

	static public final int TYPE_CUSTOMMODE_GRIDVIEW = 0;

	static public final int TYPE_CUSTOMMODELIST_ITEM_GRIDVIEW = 1;
	
	/**
	 * Fixed for the life of the adapter, so a recycled cell always comes from the same layout as a
	 * new one.
	 */
	private int mType = TYPE_CUSTOMMODE_GRIDVIEW;
	
	/**
	 * Must hold at least as many blocks as the data list has entries, since getView indexes it by
	 * position.
	 */
	LinkedList<ColorBlock> mllColorBlock = null;

	private LayoutInflater mLayoutInflater;

	private Context mContext;

	private ArrayList<HashMap<String, Object>> mArrayList;

	public AdapterCustomModeListGridView(Context context, ArrayList<HashMap<String, Object>> ArrayDataStruct, int type, LinkedList<ColorBlock> llColorBlock) {

		this.mContext = context;
		this.mArrayList = ArrayDataStruct;
		mLayoutInflater = LayoutInflater.from(context);
		this.mType = type;
		mllColorBlock = llColorBlock;
	}

	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ItemConnected itemGridView;
		if (convertView == null) {
			
			itemGridView = new ItemConnected();
			// Only the two type constants inflate a layout and fill the holder.
			if(mType == TYPE_CUSTOMMODELIST_ITEM_GRIDVIEW) {
				convertView = mLayoutInflater.inflate(R.layout.custommodelist_item_gridview,
						null);
				itemGridView.color = (TextView) convertView
						.findViewById(R.id.id_tv_custommode_list_item_gridview);
			} else if(mType == TYPE_CUSTOMMODE_GRIDVIEW) {
				convertView = mLayoutInflater.inflate(R.layout.custommode_gridview,
						null);
				itemGridView.color = (TextView) convertView
						.findViewById(R.id.id_tv_custommode_gridview);
			}
			
			convertView.setTag(itemGridView);
		} else {
			itemGridView = (ItemConnected) convertView.getTag();
		}
		itemGridView.color.setText((String) mArrayList.get(position).get("name"));
		// The int is used as ARGB: 0xFFFF0000 paints opaque red, while colour 0, which the edit
		// copy gives to invalid blocks, leaves the cell transparent.
		itemGridView.color.setBackgroundColor(mllColorBlock.get(position).getmColor());

		return convertView;
	}

	public final class ItemConnected {
		public TextView color;

		public TextView getColor() {
			return color;
		}

		public void setColor(TextView color) {
			this.color = color;
		}
	}

}
