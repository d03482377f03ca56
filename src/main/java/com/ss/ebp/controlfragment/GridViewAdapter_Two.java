/*
 * Binds a list of Gridone_ItemInfo_Two entries to grid cells in the same way as GridViewAdapter,
 * but matches type strings "0" to "11" as literals and uses the frsc_pattern drawables. getView
 * reuses or inflates a cell and passes it to initItem, which styles it by type. Any type outside
 * the presets and the add and delete tiles is drawn as a custom entry, with its own name and image
 * at every position. In delete mode (flag true) those custom cells show a button that posts the
 * cell's position to the handler, which removes that index from the shared list and redraws.
 */
package com.ss.ebp.controlfragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.ss.ebp.utils.Bitmap_Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Silences lint warnings about the null parent used when inflating and about the anonymous Handler
 * subclass.
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class GridViewAdapter_Two extends BaseAdapter {
	// Holds the caller's list object when one is given, so removals made here change the caller's
	// list too.
	private List<Gridone_ItemInfo_Two> list;
	private LayoutInflater inflater;
	// Controls the delete button on custom cells. It is read each time a cell is bound, so setFlag
	// takes effect on the next redraw.
	private boolean flag;
	private Context context;

	public GridViewAdapter_Two(Context context,
			List<Gridone_ItemInfo_Two> list, boolean flag) {

		// A null argument becomes an empty list, so the grid starts with zero cells instead of
		// failing in getCount.
		if (list != null) {
			this.list = list;
		} else {
			this.list = new ArrayList<Gridone_ItemInfo_Two>();
		}

		this.context = context;
		this.flag = flag;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Gridone_ItemInfo_Two getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable across removals.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new cell is inflated and searched once. Its views are cached in a ViewHolder tag that
		// later reuses read back.
		if (convertView == null) {
			// Inflating with a null parent skips the grid's layout parameters for the layout root.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.fragment_one_gridview_item, null);

			holder = new ViewHolder();

			holder.mAppIcon = (ImageView) convertView
					.findViewById(R.id.imageview_one_fragement);

			holder.name = (TextView) convertView.findViewById(R.id.item_text);

			holder.delFlag = (ImageButton) convertView
					.findViewById(R.id.del_btn);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Gridone_ItemInfo_Two item = getItem(position);

		// A null entry skips binding, so a reused cell keeps its previous content.
		if (item != null) {

			initItem(item, holder, position);

		}

		return convertView;
	}

	private void initItem(Gridone_ItemInfo_Two item, ViewHolder holder,
			final int position) {

		// With the literal on the left of equals, a null type matches nothing and ends in the
		// custom branch.
		String type = item.type;

		// Preset types "0" to "11" hide the delete button, clear the background, and show the
		// stored image, or a bundled drawable when the path is null or the text "null". They then
		// set the name and tag the icon with the type string.
		if ("0".equals(type)) {
			holder.delFlag.setVisibility(ImageView.GONE);
			holder.mAppIcon.setBackgroundDrawable(null);

			String photo_url = item.getUrl();
			if (photo_url != null && !photo_url.equals("null")) {
				/****
				 * 获取预设模式的图片
				 */
				Bitmap bitmap = Bitmap_Util.getDiskBitmap(photo_url);
				// The bitmap is read from disk by Bitmap_Util.getDiskBitmap using the stored path
				// unchanged.
				holder.mAppIcon.setImageBitmap(bitmap);
			} else {
				holder.mAppIcon.setImageResource(R.drawable.frsc_pattern_01);
			}
			holder.name.setText(list.get(position).getName());
			holder.mAppIcon.setTag("0");
		} else if ("1".equals(type)) {
			holder.delFlag.setVisibility(ImageView.GONE);
			holder.mAppIcon.setBackgroundDrawable(null);

			String photo_url = item.getUrl();
			if (photo_url == null || photo_url.equals("null")) {
				holder.mAppIcon.setImageResource(R.drawable.frsc_pattern_02);
			} else {
				/****
				 * 获取预设模式的图片
				 */
				Bitmap bitmap = Bitmap_Util.getDiskBitmap(photo_url);
				holder.mAppIcon.setImageBitmap(bitmap);

			}
			holder.name.setText(list.get(position).getName());
			holder.mAppIcon.setTag("1");
		} else if ("2".equals(type)) {
			holder.delFlag.setVisibility(ImageView.GONE);
			holder.mAppIcon.setBackgroundDrawable(null);
			String photo_url = item.getUrl();
			if (photo_url == null || photo_url.equals("null")) {
				holder.mAppIcon.setImageResource(R.drawable.frsc_pattern_03);
			} else {
				/****
				 * 获取预设模式的图片
				 */
				Bitmap bitmap = Bitmap_Util.getDiskBitmap(photo_url);
				holder.mAppIcon.setImageBitmap(bitmap);

			}
			holder.name.setText(list.get(position).getName());
			holder.mAppIcon.setTag("2");

		} else if ("3".equals(type)) {
			holder.delFlag.setVisibility(ImageView.GONE);
			holder.mAppIcon.setBackgroundDrawable(null);
			String photo_url = item.getUrl();
			if (photo_url == null || photo_url.equals("null")) {
				holder.mAppIcon.setImageResource(R.drawable.frsc_pattern_04);

			} else {
				/****
				 * 获取预设模式的图片
				 */
				Bitmap bitmap = Bitmap_Util.getDiskBitmap(photo_url);
				holder.mAppIcon.setImageBitmap(bitmap);

			}
			holder.name.setText(list.get(position).getName());
			holder.mAppIcon.setTag("3");

		} else if ("4".equals(type)) {
			holder.delFlag.setVisibility(ImageView.GONE);
			holder.mAppIcon.setBackgroundDrawable(null);
			String photo_url = item.getUrl();
			if (photo_url == null || photo_url.equals("null")) {
				holder.mAppIcon.setImageResource(R.drawable.frsc_pattern_05);
			} else {
				/****
				 * 获取预设模式的图片
				 */
				Bitmap bitmap = Bitmap_Util.getDiskBitmap(photo_url);
				holder.mAppIcon.setImageBitmap(bitmap);

			}
			holder.name.setText(list.get(position).getName());
			holder.mAppIcon.setTag("4");
		} else if ("5".equals(type)) {
			holder.delFlag.setVisibility(ImageView.GONE);
			holder.mAppIcon.setBackgroundDrawable(null);
			String photo_url = item.getUrl();
			if (photo_url == null || photo_url.equals("null")) {
				// The fallback numbers do not follow the type: "5" falls back to frsc_pattern_07,
				// and frsc_pattern_06 is not used by any branch here.
				holder.mAppIcon.setImageResource(R.drawable.frsc_pattern_07);
			} else {
				/****
				 * 获取预设模式的图片
				 */
				Bitmap bitmap = Bitmap_Util.getDiskBitmap(photo_url);
				holder.mAppIcon.setImageBitmap(bitmap);

			}
			holder.name.setText(list.get(position).getName());
			holder.mAppIcon.setTag("5");
		} else if ("6".equals(type)) {
			holder.delFlag.setVisibility(ImageView.GONE);
			holder.mAppIcon.setBackgroundDrawable(null);
			String photo_url = item.getUrl();
			if (photo_url == null || photo_url.equals("null")) {
				holder.mAppIcon.setImageResource(R.drawable.frsc_pattern_08);
			} else {
				/****
				 * 获取预设模式的图片
				 */
				Bitmap bitmap = Bitmap_Util.getDiskBitmap(photo_url);
				holder.mAppIcon.setImageBitmap(bitmap);

			}
			holder.name.setText(list.get(position).getName());
			holder.mAppIcon.setTag("6");
		} else if ("7".equals(type)) {
			holder.delFlag.setVisibility(ImageView.GONE);
			holder.mAppIcon.setBackgroundDrawable(null);
			String photo_url = item.getUrl();
			/****
			 * 获取预设模式的图片
			 */
			if (photo_url == null || photo_url.equals("null")) {
				holder.mAppIcon.setImageResource(R.drawable.frsc_pattern_09);
			} else {
				Bitmap bitmap = Bitmap_Util.getDiskBitmap(photo_url);
				holder.mAppIcon.setImageBitmap(bitmap);

			}

			holder.name.setText(list.get(position).getName());
			holder.mAppIcon.setTag("7");
		} else if ("8".equals(type)) {
			holder.delFlag.setVisibility(ImageView.GONE);
			holder.mAppIcon.setBackgroundDrawable(null);
			String photo_url = item.getUrl();
			/****
			 * 获取预设模式的图片
			 */
			if (photo_url == null || photo_url.equals("null")) {
				holder.mAppIcon.setImageResource(R.drawable.frsc_pattern_10);
			} else {
				Bitmap bitmap = Bitmap_Util.getDiskBitmap(photo_url);
				holder.mAppIcon.setImageBitmap(bitmap);

			}

			holder.name.setText(list.get(position).getName());
			holder.mAppIcon.setTag("8");
		} else if ("9".equals(type)) {
			holder.delFlag.setVisibility(ImageView.GONE);
			holder.mAppIcon.setBackgroundDrawable(null);
			String photo_url = item.getUrl();
			/****
			 * 获取预设模式的图片
			 */

			if (photo_url == null || photo_url.equals("null")) {
				holder.mAppIcon.setImageResource(R.drawable.frsc_pattern_11);
			} else {
				Bitmap bitmap = Bitmap_Util.getDiskBitmap(photo_url);
				holder.mAppIcon.setImageBitmap(bitmap);

			}

			holder.name.setText(list.get(position).getName());
			holder.mAppIcon.setTag("9");
		} else if ("10".equals(type)) {
			holder.delFlag.setVisibility(ImageView.GONE);
			holder.mAppIcon.setBackgroundDrawable(null);
			String photo_url = item.getUrl();
			/****
			 * 获取预设模式的图片
			 */
			if (photo_url == null || photo_url.equals("null")) {
				holder.mAppIcon.setImageResource(R.drawable.frsc_pattern_12);
			} else {
				Bitmap bitmap = Bitmap_Util.getDiskBitmap(photo_url);
				holder.mAppIcon.setImageBitmap(bitmap);

			}

			holder.name.setText(list.get(position).getName());
			holder.mAppIcon.setTag("10");
		}else if ("11".equals(type)) {
			holder.delFlag.setVisibility(ImageView.GONE);
			holder.mAppIcon.setBackgroundDrawable(null);
			String photo_url = item.getUrl();
			/****
			 * 获取预设模式的图片
			 */
			if (photo_url == null || photo_url.equals("null")) {
				// Type "11" falls back to frsc_pattern_20.
				holder.mAppIcon.setImageResource(R.drawable.frsc_pattern_20);
			} else {
				Bitmap bitmap = Bitmap_Util.getDiskBitmap(photo_url);
				holder.mAppIcon.setImageBitmap(bitmap);

			}

			holder.name.setText(list.get(position).getName());
			holder.mAppIcon.setTag("11");
		}

		else if ("add".equals(type)
				|| "del".equals(type)) {
			// The add and delete tiles never show the delete button. The add tile's caption is
			// "Add", while the delete tile's caption is an empty string.
			holder.delFlag.setVisibility(ImageView.GONE);
			if ("add".equals(type)) {

				holder.mAppIcon.setBackgroundDrawable(null);
				holder.mAppIcon.setImageResource(R.drawable.pattern_add);
				holder.name.setText("Add");
				holder.mAppIcon.setTag("add");
			}
			if ("del".equals(type)) {

				holder.mAppIcon.setBackgroundDrawable(null);
				holder.mAppIcon.setImageResource(R.drawable.device_delete2);
				holder.name.setText("");
				holder.mAppIcon.setTag("del");
			}

		} else {
			// Sets the button state before anything else. When delete mode is on, the button's tag
			// holds this position for the click handler to read; when it is off, the tag is null.
			if (!flag) {
				holder.delFlag.setVisibility(ImageView.GONE);
				holder.delFlag.setTag(null);
			} else {
				holder.delFlag.setVisibility(ImageView.VISIBLE);

				holder.delFlag.setTag(position);
			}
			holder.name.setText(list.get(position).getName());
			String photo_url = list.get(position).getUrl();
			// The old drawable is cleared before the new image is set, and a missing path falls
			// back to custmode_color.
			if (photo_url == null || photo_url.equals("null")) {
				holder.mAppIcon.setImageDrawable(null);
				holder.mAppIcon.setImageResource(R.drawable.custmode_color);
			} else {
				holder.mAppIcon.setImageDrawable(null);
				Bitmap bitmap = Bitmap_Util.getDiskBitmap(photo_url);
				holder.mAppIcon.setImageBitmap(bitmap);
			}
			// "addcustmode" is the same value as Gridone_ItemInfo.ITEM_CUSTMODE.
			holder.mAppIcon.setTag("addcustmode");
		}

		/****
		 * 删除custom nodes
		 */
		holder.delFlag.setOnClickListener(new View.OnClickListener() {
			// Casts the button's tag back to the position and sends it as the message's what
			// value, so the removal happens later on the handler's thread.
			public void onClick(View v) {
				int ps = (Integer) v.getTag();
				System.out.println(ps);
				handler.sendEmptyMessage(ps);
			}
		});

	}

	// Caches one cell's icon, caption and delete button. delFlag is typed as ImageView but holds
	// the ImageButton found in the layout.
	public static class ViewHolder {
		ImageView mAppIcon;
		TextView name;
		ImageView delFlag;
	}

	public boolean getFlag() {
		return flag;
	}

	public void setFlag(boolean b) {
		this.flag = b;

	}

	// Built with the no-argument constructor, so it runs on the Looper of the thread that created
	// the adapter.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Removes by index because msg.what is an int. Sending 3, for example, drops the
			// fourth entry, and notifyDataSetChanged rebinds the grid with the later entries
			// shifted down.
			list.remove(msg.what);
			notifyDataSetChanged();
		}
	};

}
