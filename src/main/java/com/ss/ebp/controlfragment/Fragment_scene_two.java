/*
 * Shows a grid of lighting scenes: up to twelve stored scene tiles from the database, then one
 * tile per saved custom mode, then an "add" tile, all held in the shared datas list behind
 * GridViewAdapter_Two. Tapping a scene tile picks a pattern number, and upDatePatternMode sends it
 * with the seek bar speed over Bluetooth and UDP. Tapping a custom mode tile packs that mode into
 * a 74-byte frame in getSendData and sends it. Long presses open the name editor or the custom
 * mode editor. onCreateView and onResume rebuild the grid, as does the list adapter's observer,
 * each in the order clear, database rows, custom modes, add tile, and the position arithmetic in
 * the click handlers relies on that order.
 */
package com.ss.ebp.controlfragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.melsarel.AdapterCustomModeList;
import com.melsarel.ColorBlock;
import com.melsarel.CustomMode;
import com.melsarel.CustomModeActivity;
import com.melsarel.R;
import com.melsarel.Settings;
import com.melsarel.intelligentlamp.fragment.base.BaseFragment;
import com.melsarel.utill.Log_Util;
import com.ss.ebp.sqlite.Entity.ColorRGB;
import com.ss.ebp.sqlite.Entity.Lighting_Two;
import com.ss.ebp.sqlite.Sqlite_Biz;
import com.ss.ebp.utils.Bluetooth_Data_Util;
import com.ss.ebp.utils.Hex_StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class Fragment_scene_two extends BaseFragment{
	private static final String TAG = "CustomModeListActivity";
	private View mBaseView;
	private Context mContext;

	/**
	 * Command byte written at offset 4 of the custom mode frame and used as the switch key in
	 * getSendData.
	 */
	private static final byte COMMAND_CUSTOMMODE = 0x04;

	private static final byte COMMAND_CUSTOMMODE_DATA = 0x0;

	
	/**
	 * Three-byte tag copied into offsets 0 to 2 of every custom mode frame.
	 */
	private static final byte[] TAGEXC = { 'E', 'X', 'C' };

	/**
	 * Both flags start true and nothing here changes them, so getSendData writes 1 into bytes 6
	 * and 7.
	 */
	private boolean mbCustomModeRunStop = true;
	private boolean mbCustomModeOpenClose = true;

	private CustomMode mcCustomMode = null;
	private GridView gridview = null;
	private LinkedList<CustomMode> mCustomModes = null;

	private ArrayList<HashMap<String, Object>> mArrayListCustomMode = null;
	private AdapterCustomModeList mAdapterCustomModeList = null;

	/**
	 * Pattern number sent by upDatePatternMode. It stays 0 until a scene tile is tapped, so moving
	 * the seek bar first sends pattern 0.
	 */
	private int PatternMode;
	/**
	 * Starting speed, also used as the seek bar's first position so the two agree before any drag.
	 */
	private int miPatternSpeed = 86;
	private GridView fragment_two_gridview;
	private List<Gridone_ItemInfo_Two> datas = new ArrayList<Gridone_ItemInfo_Two>();
	/**
	 * RGB strings of the last frame built by getSendData. upDateCustomMode clears it before each
	 * build so only the current mode's blocks remain.
	 */
	private List<ColorRGB> listItems = new ArrayList<ColorRGB>();

	private GridViewAdapter_Two gridViewAdapter;


	private SeekBar seekbar;

	private Sqlite_Biz sqlite_Biz;


	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mBaseView = inflater.inflate(R.layout.fragment_scene_two, container,
				false);
		mContext = getActivity();
		sqlite_Biz = new Sqlite_Biz(getActivity());

		findViewtwo();
		findView();

		return mBaseView;
	}

	private void findViewtwo() {
		seekbar = (SeekBar) mBaseView.findViewById(R.id.id_sb_speed);
		seekbar.setProgress(miPatternSpeed);
		gridview = (GridView) mBaseView.findViewById(R.id.id_gridview);
		
	}

	/**
	 * Appends, without clearing, one tile for each of the first twelve database rows. The tile
	 * type is the row index as text, "0" to "11". A null result adds nothing. Callers clear datas
	 * first.
	 */
	public void addSqliteData() {
		ArrayList<Lighting_Two> list_lighting_two = sqlite_Biz
				.getAll_lighting_Two();// 获取灯光数据
		if (list_lighting_two != null) {
			for (int i = 0; i < list_lighting_two.size(); i++) {
				if(i<=11){
					Gridone_ItemInfo_Two gridone_ItemInfo_Two1 = new Gridone_ItemInfo_Two();
					gridone_ItemInfo_Two1.type = String.valueOf(i);
					gridone_ItemInfo_Two1.setName(list_lighting_two.get(i).getName());
					gridone_ItemInfo_Two1.setUrl(list_lighting_two.get(i).getPhoto_url());
					datas.add(gridone_ItemInfo_Two1);
				}
			
			}
		}
	}

	

	/**
	 * Builds the tile list, then binds the lower grid. UpdateListView must run after addSqliteData
	 * so custom mode tiles follow the scene tiles, and the add tile goes last.
	 */
	private void findView() {
		if (datas != null) {
			datas.clear();
		}
		addSqliteData();
		UpdateListView();
		// 最后加入一个带“加号”类型的节点（添加按钮）
		Gridone_ItemInfo_Two gridone_ItemInfo1 = new Gridone_ItemInfo_Two();
		gridone_ItemInfo1.type = "add";
		datas.add(gridone_ItemInfo1);

		fragment_two_gridview = (GridView) mBaseView
				.findViewById(R.id.fragment_two_gridview);
		gridViewAdapter = new GridViewAdapter_Two(getActivity(), datas, false);
		fragment_two_gridview.setAdapter(gridViewAdapter);
		fragment_two_gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The tile's kind ("add", "addcustmode" or a scene index) is read from the tag on
				// its image view.
				String type = (String) view
						.findViewById(R.id.imageview_one_fragement).getTag();

				// Maps grid position to pattern number. Positions 0 to 4 become 1 to 5, positions
				// 5 to 10 become 7 to 12 (position 5 gives 7), and position 11 becomes 20.
				if (position <= 4) {
					PatternMode = position + 1;
					upDatePatternMode();
					Log.i("TAGG", "" + PatternMode);
				} else if (position >= 5 && position <= 10) {
					PatternMode = position + 2;
					upDatePatternMode();
					Log.i("TAGG", "" + PatternMode);
				} else if (position == 11) {
					PatternMode = 20;
					upDatePatternMode();
					Log.i("TAGG", "" + PatternMode);

				}

			
				// The add tile clears the adapter's flag and opens a blank mode in the editor.
				if (type != null && "add".equals(type)) {
					if (((GridViewAdapter_Two) parent.getAdapter()).getFlag()) {
						((GridViewAdapter_Two) parent.getAdapter()).setFlag(false);
					}
					intentActivity();
				}

				if (type != null && "addcustmode".equals(type)) {
					if (((GridViewAdapter_Two) parent.getAdapter()).getFlag()) {
						((GridViewAdapter_Two) parent.getAdapter()).setFlag(false);
					}
					// Custom mode tiles start after the twelve scene tiles, so position 13 selects
					// custom mode 1.
					upDateCustomMode(position - 12);
					Log.i("UDPP", "点击position==" + position + "---"
							+ (position - 12));
				}
			}
		});

		// 监听长点击事件，自定义模式进入编辑界面
		fragment_two_gridview
				.setOnItemLongClickListener(new OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Scene tiles open the name editor with a one-based id, so position 0
						// sends sql_id "1".
						if (position <= 11) {
							intentUpdateActivity(position+1);
						}

						String type = (String) view
								.findViewById(R.id.imageview_one_fragement).getTag();
						if (type != null && "addcustmode".equals(type)) {
							if (((GridViewAdapter_Two) parent.getAdapter())
									.getFlag()) {
								((GridViewAdapter_Two) parent.getAdapter()).setFlag(false);
							}
							// Same twelve-tile offset as the tap handler, here opening the mode
							// for editing.
							intentCustmodeActivity(position - 12);// 编辑模式
						}
						// Consumed, so the tap handler does not send the mode as well.
						return true;
					}
				});

		seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Sends once more when the drag ends, after the per-step sends from
				// onProgressChanged.
				upDatePatternMode();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Every progress step updates the speed and sends the current pattern right away.
				miPatternSpeed = progress;
				upDatePatternMode();
			}
		});
	}

	/**
	 * The id arrives already one-based and is passed as text under sql_id with request code 33.
	 */
	protected void intentUpdateActivity(int position) {// 打开设置灯光名字的界面
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("sql_type", "two_update");
		bundle.putString("sql_id", String.valueOf(position));
		intent.setClass(getActivity(), PersonalActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, 33);

	}

	
	/**
	 * Builds an empty mode (MAX_COLOR_BLOCK invalid black blocks, gradient, speed 90) and opens
	 * the editor in add mode with index -1 and deletion disabled.
	 */
	private void intentActivity() {
		String msName = getString(R.string.custom_mode);
		boolean mbValid = false;
		LinkedList<ColorBlock> llColorBlock = new LinkedList<ColorBlock>();
		for (int j = 0; j < Settings.MAX_COLOR_BLOCK; j++) {
			ColorBlock colorBlock = new ColorBlock(false, 0);
			llColorBlock.add(colorBlock);
		}
		int mFashion = CustomModeActivity.FASHION_GRADIENT;
		int mSpeed = 90;
		CustomMode customMode = new CustomMode(msName, "null", mbValid,
				llColorBlock, mFashion, mSpeed);

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable(CustomModeActivity.EXTRA_CUSTOM_MODE, customMode);
		bundle.putBoolean(CustomModeActivity.EXTRA_ADD_EDIT, true);
		bundle.putInt(CustomModeActivity.EXTRA_CUSTOM_MODE_INDEX, -1);
		bundle.putString("delete", "no");// 设置为不可删除
		intent.setClass(getActivity(), CustomModeActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public synchronized void onResume() {
		super.onResume();

		if (datas != null) {
			datas.clear();
		}
		addSqliteData();
		UpdateListView();
		// 最后加入一个带“加号”类型的节点（添加按钮）
		Gridone_ItemInfo_Two gridone_ItemInfo1 = new Gridone_ItemInfo_Two();
		gridone_ItemInfo1.type = "add";
		datas.add(gridone_ItemInfo1);
		gridViewAdapter.notifyDataSetChanged();
		Log_Util.i("UDPP", "-----------------onResume");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		Log_Util.i(TAG, "onPause");

	}

	@Override
	public void onStop() {
		super.onStop();
		Log_Util.i(TAG, "onStop");
	}

	/**
	 * Reloads the custom modes into mCustomModes before getCustomModeListData iterates them. As a
	 * side effect, that call appends the custom mode tiles to datas. Each call binds a fresh list
	 * adapter to the upper grid and registers a new observer on it.
	 */
	public void UpdateListView() {
		mCustomModes = Settings.getCustomModes();
		mArrayListCustomMode = this.getCustomModeListData();

		if (mArrayListCustomMode != null) {
			mAdapterCustomModeList = new AdapterCustomModeList(getActivity(),
					mArrayListCustomMode);
			gridview.setAdapter(mAdapterCustomModeList);
			mAdapterCustomModeList.notifyDataSetChanged();
			// A row deleted in the list drops its tile too; a stale tile would point past the modes.
			mAdapterCustomModeList.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					datas.clear();
					addSqliteData();
					// Called only for its side effect of appending custom mode tiles to datas. The
					// returned list is not used here.
					getCustomModeListData();
					Gridone_ItemInfo_Two add = new Gridone_ItemInfo_Two();
					add.type = "add";
					datas.add(add);
					gridViewAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * For each custom mode, builds a name, fashion and speed map for the upper list and an
	 * "addcustmode" tile for the lower grid. A fashion value outside the three known ones leaves
	 * the fashion label unset. mCustomModes must already be loaded.
	 */
	public ArrayList<HashMap<String, Object>> getCustomModeListData() {
		ArrayList<HashMap<String, Object>> arrayList = new ArrayList<HashMap<String, Object>>();

		for (int i = 0; i < mCustomModes.size(); i++) {
			CustomMode customMode = mCustomModes.get(i);
			HashMap<String, Object> hashMap = new HashMap<String, Object>();

			Gridone_ItemInfo_Two gridone_ItemInfo = new Gridone_ItemInfo_Two();

			hashMap.put("name", customMode.getMsName());
			gridone_ItemInfo.setName(customMode.getMsName());
			gridone_ItemInfo.setUrl(customMode.getPhotourl());
			Log.i("UDPPP", "customMode.getPhotourl()=="+customMode.getPhotourl() );
			switch (customMode.getmFashion()) {
			case CustomModeActivity.FASHION_GRADIENT:
				hashMap.put("fashion", this.getString(R.string.gradient));
				gridone_ItemInfo.setFashion(getString(R.string.gradient));// 加上渐变模式
				break;

			case CustomModeActivity.FASHION_JUMP:
				hashMap.put("fashion", this.getString(R.string.jump));
				gridone_ItemInfo.setFashion(getString(R.string.jump));// 加上跳变模式
				break;

			case CustomModeActivity.FASHION_STROBE:
				hashMap.put("fashion", this.getString(R.string.strobe));
				gridone_ItemInfo.setFashion(getString(R.string.strobe));// 加上闪烁模式
				break;
			default:
				break;
			}
			hashMap.put("speed", "" + customMode.getmSpeed());
			gridone_ItemInfo.setSpeed("" + customMode.getmSpeed());
			gridone_ItemInfo.setType("addcustmode");// 添加自定义模式标签
			arrayList.add(hashMap);
			datas.add(gridone_ItemInfo);
		}

		return arrayList;
	}

	/**
	 * The position indexes Settings.customModes. The frame is sent only if getSendData produced
	 * bytes. The fashion is then passed on incremented by one, so fashion 0 becomes 1, together
	 * with the RGB list that the build just filled.
	 */
	private void upDateCustomMode(int position) {
		mcCustomMode = Settings.customModes.get(position);
		if (listItems != null) {

			listItems.clear();

		}

		byte[] btCustomModeData = getSendData(COMMAND_CUSTOMMODE);
		if (btCustomModeData != null && btCustomModeData.length > 0) {
			sendDateToActivity(btCustomModeData);
		}
		int mode = mcCustomMode.getmFashion();
		int speed = mcCustomMode.getmSpeed();
		if (listItems != null) {
			changeArrayDateToJson(mode + 1, speed, listItems);
			Log.i("UDPPP", "mode===" + mode + "---" + "speed=" + speed);
		}

	}

	/**
	 * Copies the first MAX_COLOR_BLOCK blocks into new ColorBlock objects, so the editor works on
	 * a copy rather than the stored mode. Invalid blocks are reset to color 0. The editor opens in
	 * edit mode with deletion enabled and request code 5.
	 */
	public void intentCustmodeActivity(int position) {
		CustomMode customMode = Settings.customModes.get(position);
		String msName = customMode.getMsName();
		if (msName == null) {
			msName = getString(R.string.custom_mode);
		}
		boolean mbValid = true;
		LinkedList<ColorBlock> llColorBlockDest = customMode.getMlColorBlock();
		LinkedList<ColorBlock> llColorBlock = new LinkedList<ColorBlock>();
		for (int j = 0; j < Settings.MAX_COLOR_BLOCK; j++) {
			ColorBlock colorBlockDest = llColorBlockDest.get(j);
			ColorBlock colorBlock = new ColorBlock(false, 0);
			if (colorBlockDest.isMbValid() == true) {
				colorBlock.setMbValid(true);
				colorBlock.setmColor(colorBlockDest.getmColor());
			} else {
				colorBlock.setMbValid(false);
				colorBlock.setmColor(0);
			}
			llColorBlock.add(colorBlock);
		}
		int mFashion = customMode.getmFashion();
		int mSpeed = customMode.getmSpeed();
		String photourl  = customMode.getPhotourl();
		CustomMode customModeTemp = new CustomMode(msName, photourl,mbValid,
				llColorBlock, mFashion, mSpeed);

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable(CustomModeActivity.EXTRA_CUSTOM_MODE,
				customModeTemp);
		bundle.putBoolean(CustomModeActivity.EXTRA_ADD_EDIT, false);

		bundle.putInt(CustomModeActivity.EXTRA_CUSTOM_MODE_INDEX, position);
		bundle.putString("delete", "yes");
		intent.setClass(getActivity(), CustomModeActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, 5);
	}

	/**
	 * Frame layout: bytes 0 to 2 hold the tag, 3 a fixed byte, 4 and 5 the command and subcommand,
	 * 6 and 7 the open and run flags. Each color block takes four bytes from offset 8 (valid flag,
	 * red, green, blue), so block 2 starts at 16 and sixteen blocks fill up to 71. Byte 72 holds
	 * the fashion and byte 73 the speed. Any command other than COMMAND_CUSTOMMODE returns null.
	 */
	private byte[] getSendData(int command) {
		byte[] btSendData = null;
		byte btRunStop = 0x00;
		byte btOpenClose = 0x00;
		switch (command) {
		case COMMAND_CUSTOMMODE:
			if (mbCustomModeRunStop == true) {
				btRunStop = 0x01;
			}
			if (mbCustomModeOpenClose == true) {
				btOpenClose = 0x01;
			}

			btSendData = new byte[74];
			int size = 0;
			int i = 0;
			int index = 0;
			for (i = 0; i < 3; i++) {
				btSendData[i] = TAGEXC[i];
			}
			btSendData[3] = 0x47;
			btSendData[4] = COMMAND_CUSTOMMODE;
			btSendData[5] = COMMAND_CUSTOMMODE_DATA;
			btSendData[6] = btOpenClose;
			btSendData[7] = btRunStop;
			size = mcCustomMode.getMlColorBlock().size();
			for (i = 0; i < size; i++) {
				ColorBlock colorBlock = mcCustomMode
						.getMlColorBlock().get(i);
				index = 8 + i * 4;
				boolean bValid = colorBlock.isMbValid();
				int color = colorBlock.getmColor();
				if (bValid == true) {
					btSendData[index] = 0x01;
				} else {
					btSendData[index] = 0x00;
				}
				btSendData[index + 1] = (byte) Color.red(color);
				btSendData[index + 2] = (byte) Color.green(color);
				btSendData[index + 3] = (byte) Color.blue(color);
				ColorRGB rgb = new ColorRGB();
				rgb.setR("" + Hex_StringUtil.byteToInt(btSendData[index + 1]));
				rgb.setG("" + Hex_StringUtil.byteToInt(btSendData[index + 2]));
				rgb.setB("" + Hex_StringUtil.byteToInt(btSendData[index + 3]));
				// Also records each block's RGB as text in listItems for upDateCustomMode to pass
				// on.
				listItems.add(rgb);
			}
			// Only the low eight bits are kept, so a speed of 300 is sent as 44.
			btSendData[72] = (byte) (mcCustomMode.getmFashion() & 0xFF);
			btSendData[73] = (byte) (mcCustomMode.getmSpeed() & 0xFF);
			break;
		default:
			break;
		}
		return btSendData;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

	}

	/**
	 * Both values are cut to their low byte, so a speed of 200 becomes the signed byte -56. The
	 * same pair goes out over Bluetooth and over UDP.
	 */
	private void upDatePatternMode() {
		byte mode = (byte) (PatternMode & 0xFF);
		byte speed = (byte) (miPatternSpeed & 0xFF);
		byte[] data = Bluetooth_Data_Util.Send_Mode(mode, speed);
		sendDateToActivity(data);// 蓝牙

		sendudp_Mobile(mode, speed);// 通过UDP发送

	}

	/**
	 * Opens the editor with the raw grid position, without the twelve-tile offset. It returns
	 * false, so the press is not consumed.
	 */
	private class GridviewOnItemLongClickListener implements
			OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			intentCustmodeActivity(position);
			return false;
		}
	}

}
