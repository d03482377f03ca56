/*
 * Feeds a list of saved custom lighting modes, one row each. A row shows name, fashion and speed
 * texts, a small grid of the mode's colour blocks, and delete, edit and send buttons. Row texts
 * come from the map list passed in, while the colours and all button actions use
 * Settings.customModes at the same position, so the two lists must keep the same order and length.
 * Delete removes the entry from both lists and saves. Edit hands a copy of the mode to
 * CustomModeActivity for a result, and send posts the stored mode to ExcBtSmartBulbService's
 * handler.
 */
package com.melsarel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.ebp.controlfragment.Control_MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class AdapterCustomModeList extends BaseAdapter {

	static private final boolean D = false;

	static private final String TAG = "AdapterCustomModeList";

	private LayoutInflater mLayoutInflater;

	private Context mContext;

	private AdapterCustomModeListGridView mAdapterCustomModeListGridView = null;

	/**
	 * Row data keyed "name", "fashion" and "speed", each cast to String when bound; it runs
	 * parallel to Settings.customModes by index.
	 */
	private ArrayList<HashMap<String, Object>> mArrayList;

	/**
	 * Rebuilt on every getView call; only its size, one entry per colour block, matters to the
	 * grid adapter.
	 */
	private ArrayList<HashMap<String, Object>> mArrayListCustomModeGridView = null;

	public AdapterCustomModeList(Context context, ArrayList<HashMap<String, Object>> ArrayDataStruct) {

		this.mContext = context;
		this.mArrayList = ArrayDataStruct;
		mLayoutInflater = LayoutInflater.from(context);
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
		// Recycled rows reuse the holder stored as the view's tag, so the findViewById lookups run
		// only when a row is first inflated.
		ItemCustomModeList itemGridView;
		
		if (convertView == null) {
			itemGridView = new ItemCustomModeList();
			convertView = mLayoutInflater.inflate(R.layout.custommodelist_item, null);
			itemGridView.gridview = (GridView)convertView.findViewById(R.id.id_gv_custommodelist);
			ItemCustomModeList.listitemcustom_id = (TextView) convertView.findViewById(R.id.listitemcustom_id);
			itemGridView.name = (TextView) convertView.findViewById(R.id.id_tv_custommode_list_name);
			itemGridView.fashion = (TextView) convertView.findViewById(R.id.id_tv_custommode_list_fashion);
			itemGridView.speed = (TextView) convertView.findViewById(R.id.id_tv_custommode_list_speed);
			itemGridView.delete = (LinearLayout)convertView.findViewById(R.id.id_btn_custommode_list_delete);
			itemGridView.edit = (LinearLayout)convertView.findViewById(R.id.id_btn_custommode_list_edit);
			itemGridView.send = (LinearLayout)convertView.findViewById(R.id.id_btn_custommode_list_send);
			convertView.setTag(itemGridView);	
		} else {
			itemGridView = (ItemCustomModeList) convertView.getTag();
		}
		// The grid data and its adapter are built on every bind, using the colour blocks of
		// the position shown, so a recycled row does not keep another mode's colours.
		mArrayListCustomModeGridView = getCustomModeListGridViewData();
		LinkedList<ColorBlock> llColorBlock = Settings.customModes.get(position).getMlColorBlock();
		mAdapterCustomModeListGridView = new AdapterCustomModeListGridView(mContext, mArrayListCustomModeGridView, AdapterCustomModeListGridView.TYPE_CUSTOMMODELIST_ITEM_GRIDVIEW, llColorBlock);
		itemGridView.gridview.setAdapter(mAdapterCustomModeListGridView);
		itemGridView.name.setText((String)mArrayList.get(position).get("name"));
		itemGridView.fashion.setText((String)mArrayList.get(position).get("fashion"));
		itemGridView.speed.setText((String)mArrayList.get(position).get("speed"));
		// A fresh listener per bind captures this row's current position; after a delete,
		// notifyDataSetChanged rebinds the rows, so the captured positions move with the shortened
		// list.
		itemGridView.delete.setOnClickListener(new ExcBtnOnClickListener(position));
		itemGridView.edit.setOnClickListener(new ExcBtnOnClickListener(position));
		itemGridView.send.setOnClickListener(new ExcBtnOnClickListener(position));

		return convertView;
		
	}

	/**
	 * Returns a one-row sample list in which name and fashion hold string resource ids as Integers
	 * and speed holds the text "20".
	 */
	public ArrayList<HashMap<String, Object>> getCustomModeListData() {
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

		for (int Pos = 0; Pos < 1; Pos++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("name", R.string.add_mode);
			map.put("fashion", R.string.gradient);
			map.put("speed", "20");
			data.add(map);
		}
		return data;
	}

	/**
	 * One map per colour block, MAX_COLOR_BLOCK in all. The grid adapter indexes the mode's colour
	 * list by the same positions, so that list must hold at least this many blocks.
	 */
	private ArrayList<HashMap<String, Object>> getCustomModeListGridViewData() {
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map;
		for (int Pos = 0; Pos < Settings.MAX_COLOR_BLOCK; Pos++) {
			map = new HashMap<String, Object>();
			map.put("color", R.id.id_tv_custommode_list_item_gridview);
			data.add(map);
		}

		return data;
	}

	/**
	 * Builds a list of MAX_COLOR_BLOCK identical empty strings.
	 */
	private List<String> getCustomModeGvData() {
		String item = "";
		List<String> data = new ArrayList<String>();
		for (int i = 0; i < Settings.MAX_COLOR_BLOCK; i++) {
			data.add(item);
		}

		return data;
	}

	/**
	 * Holder for one row's views, kept as the row view's tag.
	 */
	public final static class ItemCustomModeList {
		public GridView gridview;
		public TextView name;
        public static TextView listitemcustom_id;
		public TextView fashion;
		public TextView speed;
		public LinearLayout delete;
		public LinearLayout edit;
		public LinearLayout send;
		
		
		public GridView getGridview() {
			return gridview;
		}
		public void setGridview(GridView gridview) {
			this.gridview = gridview;
		}
		public TextView getName() {
			return name;
		}
		public void setName(TextView name) {
			this.name = name;
		}
		public TextView getFashion() {
			return fashion;
		}
		public void setFashion(TextView fashion) {
			this.fashion = fashion;
		}
		public TextView getSpeed() {
			return speed;
		}
		public void setSpeed(TextView speed) {
			this.speed = speed;
		}
		public LinearLayout getDelete() {
			return delete;
		}
		public void setDelete(LinearLayout delete) {
			this.delete = delete;
		}
		public LinearLayout getEdit() {
			return edit;
		}
		public void setEdit(LinearLayout edit) {
			this.edit = edit;
		}
		public LinearLayout getSend() {
			return send;
		}
		public void setSend(LinearLayout send) {
			this.send = send;
		}
	}
	
	
	
	/**
	 * Serves all three buttons of a row and tells them apart by view id; index is the row position
	 * captured at bind time.
	 */
	private class ExcBtnOnClickListener implements View.OnClickListener {
		private int index;
	
		ExcBtnOnClickListener(int position) {
			this.index = position;
		}
		@Override
		public void onClick(View v) {
			int vid = v.getId();
			if (vid == R.id.id_btn_custommode_list_delete) {
				// Both lists drop the same index so they stay aligned. The change is then
				// persisted, and a failure to save is only printed, so the in-memory removal stays
				// in place.
				mArrayList.remove(index);			
				Settings.customModes.remove(index);
				try {
					Settings.setCustomModes();
				} catch (Exception e) {
					e.printStackTrace();
				}
				notifyDataSetChanged();
			} else if (vid == R.id.id_btn_custommode_list_edit) {
				CustomMode customMode = Settings.customModes.get(index);
				String msName = customMode.getMsName();
				// A mode stored without a name reaches the editor under the custom_mode string.
				if(msName == null) {
					msName = mContext.getString(R.string.custom_mode);
				}
				boolean mbValid = true;
				LinkedList<ColorBlock> llColorBlockDest = customMode.getMlColorBlock();
				LinkedList<ColorBlock> llColorBlock = new LinkedList<ColorBlock>();
				// Copies exactly 16 blocks, so the stored list must hold at least 16. Blocks
				// flagged valid keep their colour, and the rest get colour 0. Edits then work on
				// the copy, not on the stored mode.
				for(int i = 0; i < Settings.MAX_COLOR_BLOCK; i++) {
					ColorBlock blockDest = llColorBlockDest.get(i);
					ColorBlock block = new ColorBlock(false, 0);
					if(blockDest.isMbValid()) {
						block.setMbValid(true);
						block.setmColor(blockDest.getmColor());
					} else {
						block.setMbValid(false);
						block.setmColor(0);
					}
					llColorBlock.add(block);
				}
				int mFashion = customMode.getmFashion();
				int mSpeed = customMode.getmSpeed();
				// The copy is always marked valid; photo url, fashion and speed carry over
				// unchanged.
				CustomMode customModeTemp = new CustomMode(msName, customMode.getPhotourl(), mbValid, llColorBlock, mFashion, mSpeed);
				Intent intent = new Intent();
				Bundle data = new Bundle();
				data.putSerializable(CustomModeActivity.EXTRA_CUSTOM_MODE, customModeTemp);
				data.putBoolean(CustomModeActivity.EXTRA_ADD_EDIT, false);
				data.putInt(CustomModeActivity.EXTRA_CUSTOM_MODE_INDEX, index);
				intent.setClass(mContext, CustomModeActivity.class);
				intent.putExtras(data);
				((Activity)mContext).startActivityForResult(intent, 5);
			} else if (vid == R.id.id_btn_custommode_list_send) {
				upDateCustomMode(index);
			}
		}

	}

	/**
	 * ExcBtSmartBulbService.mHandler must already be set, because the message is both obtained
	 * from it and sent to it. index must also be valid in Settings.customModes.
	 */
	private void upDateCustomMode(int index) {
		// Sent as CustomModeActivity sends a mode: message 9 to the service handler, with the
		// light running and open.
		Message msg = ExcBtSmartBulbService.mHandler.obtainMessage(Control_MainActivity.MESSAGE_CUSTOM_MODE);
		Bundle bundle = new Bundle();
		bundle.putSerializable(CustomModeActivity.EXTRA_CUSTOM_MODE, Settings.customModes.get(index));
		bundle.putBoolean(CustomModeActivity.EXTRA_RUN_STOP, true);
		bundle.putBoolean(CustomModeActivity.EXTRA_OPEN_CLOSE, true);
		bundle.putBoolean(CustomModeActivity.EXTRA_OPEN_ACTION, false);
		msg.setData(bundle);
		ExcBtSmartBulbService.mHandler.sendMessage(msg);
	}

}
