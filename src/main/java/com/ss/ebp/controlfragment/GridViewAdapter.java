/*
 * Binds a list of Gridone_ItemInfo entries to grid cells and picks each cell's picture and caption
 * from the entry's type string. getView inflates a cell or reuses one, then hands it to initItem.
 * initItem chooses between ten preset types, the add and delete tiles, and a branch for everything
 * else. The flag field decides whether those other cells show a delete button. A click on that
 * button posts the cell's position to the handler, which removes that index from the list and
 * redraws the grid. When the caller passes a list, the adapter keeps that same object, so removals
 * change the caller's list as well.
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
 * Silences lint warnings about inflating with a null parent and about the anonymous Handler
 * subclass declared below.
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class GridViewAdapter extends BaseAdapter {
	// Backing data for every count, item and removal call. It is never null after construction.
	private List<Gridone_ItemInfo> list;
	private LayoutInflater inflater;
	// When true, cells in the fallback branch show their delete button. Changes made through
	// setFlag show up the next time cells are bound.
	private boolean flag;
	private Context context;

	public GridViewAdapter(Context context, List<Gridone_ItemInfo> list,
			boolean flag) {

		// A null argument is replaced by an empty list, so getCount returns 0 instead of throwing.
		if (list != null) {
			this.list = list;
		} else {
			this.list = new ArrayList<Gridone_ItemInfo>();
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
	public Gridone_ItemInfo getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift down after an entry is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh cell is inflated and searched. The looked-up views are kept in a ViewHolder
		// on the cell's tag, so a recycled cell skips findViewById.
		if (convertView == null) {
			// Inflating with a null parent means the layout root's layout_ attributes are not
			// applied against the grid.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.fragment_one_gridview_item, null);

			holder = new ViewHolder();

			holder.mAppIcon = (ImageView) convertView
					.findViewById(R.id.imageview_one_fragement);

			holder.name = (TextView) convertView.findViewById(R.id.item_text);

			holder.delFlag = (ImageButton) convertView.findViewById(R.id.del_btn);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Gridone_ItemInfo item = getItem(position);

		// A null entry leaves the cell untouched, so a recycled cell keeps showing its previous
		// content.
		if (item != null) {

			initItem(item, holder, position);

		}

		return convertView;
	}

	private void initItem(Gridone_ItemInfo item, ViewHolder holder,
			final int position) {

		// Each comparison puts the constant on the left, so a null type matches no preset and
		// falls to the final else branch without an exception.
		String type = item.type;
		// All ten preset branches follow the same steps: hide the delete button, clear the
		// background, load the stored image or fall back to a bundled drawable, set the name, and
		// tag the icon with the type. For example, type "3" matches ITEM_DEFAULT4 and falls back
		// to pattern_04.
		if (Gridone_ItemInfo.ITEM_DEFAULT1.equals(type)) {
			holder.delFlag.setVisibility(ImageView.GONE);
			holder.mAppIcon.setBackgroundDrawable(null);

			String photo_url = item.getUrl();
			// The literal text "null" counts as a missing path, the same as a real null reference.
			if (photo_url != null && !photo_url.equals("null")) {
				/****
				 * 获取预设模式的图片
				 */
				Bitmap bitmap = Bitmap_Util.getDiskBitmap(photo_url);
				// The bitmap is read by Bitmap_Util.getDiskBitmap from the stored path exactly as
				// given.
				holder.mAppIcon.setImageBitmap(bitmap);
			} else {
				holder.mAppIcon.setImageResource(R.drawable.pattern_01);
			}
			holder.name.setText(list.get(position).getName());
			holder.mAppIcon.setTag(Gridone_ItemInfo.ITEM_DEFAULT1);
		} else if (Gridone_ItemInfo.ITEM_DEFAULT2.equals(type)) {
			holder.delFlag.setVisibility(ImageView.GONE);
			holder.mAppIcon.setBackgroundDrawable(null);

			String photo_url = item.getUrl();
			if (photo_url == null || photo_url.equals("null")) {
				holder.mAppIcon.setImageResource(R.drawable.pattern_02);
			} else {
				/****
				 * 获取预设模式的图片
				 */
				Bitmap bitmap = Bitmap_Util.getDiskBitmap(photo_url);
				holder.mAppIcon.setImageBitmap(bitmap);

			}
			holder.name.setText(list.get(position).getName());
			holder.mAppIcon.setTag(Gridone_ItemInfo.ITEM_DEFAULT2);
		} else if (Gridone_ItemInfo.ITEM_DEFAULT3.equals(type)) {
			holder.delFlag.setVisibility(ImageView.GONE);
			holder.mAppIcon.setBackgroundDrawable(null);
			String photo_url = item.getUrl();
			if (photo_url == null || photo_url.equals("null")) {
				holder.mAppIcon.setImageResource(R.drawable.pattern_03);
			} else {
				/****
				 * 获取预设模式的图片
				 */
				Bitmap bitmap = Bitmap_Util.getDiskBitmap(photo_url);
				holder.mAppIcon.setImageBitmap(bitmap);

			}
			holder.name.setText(list.get(position).getName());
			holder.mAppIcon.setTag(Gridone_ItemInfo.ITEM_DEFAULT3);

		} else if (Gridone_ItemInfo.ITEM_DEFAULT4.equals(type)) {
			holder.delFlag.setVisibility(ImageView.GONE);
			holder.mAppIcon.setBackgroundDrawable(null);
			String photo_url = item.getUrl();
			if (photo_url == null || photo_url.equals("null")) {
				holder.mAppIcon.setImageResource(R.drawable.pattern_04);

			} else {
				/****
				 * 获取预设模式的图片
				 */
				Bitmap bitmap = Bitmap_Util.getDiskBitmap(photo_url);
				holder.mAppIcon.setImageBitmap(bitmap);

			}
			holder.name.setText(list.get(position).getName());
			holder.mAppIcon.setTag(Gridone_ItemInfo.ITEM_DEFAULT4);

		} else if (Gridone_ItemInfo.ITEM_DEFAULT5.equals(type)) {
			holder.delFlag.setVisibility(ImageView.GONE);
			holder.mAppIcon.setBackgroundDrawable(null);
			String photo_url = item.getUrl();
			if (photo_url == null || photo_url.equals("null")) {
				holder.mAppIcon.setImageResource(R.drawable.pattern_05);
			} else {
				/****
				 * 获取预设模式的图片
				 */
				Bitmap bitmap = Bitmap_Util.getDiskBitmap(photo_url);
				holder.mAppIcon.setImageBitmap(bitmap);

			}
			holder.name.setText(list.get(position).getName());
			holder.mAppIcon.setTag(Gridone_ItemInfo.ITEM_DEFAULT5);
		} else if (Gridone_ItemInfo.ITEM_DEFAULT6.equals(type)) {
			holder.delFlag.setVisibility(ImageView.GONE);
			holder.mAppIcon.setBackgroundDrawable(null);
			String photo_url = item.getUrl();
			if (photo_url == null || photo_url.equals("null")) {
				holder.mAppIcon.setImageResource(R.drawable.pattern_06);
			} else {
				/****
				 * 获取预设模式的图片
				 */
				Bitmap bitmap = Bitmap_Util.getDiskBitmap(photo_url);
				holder.mAppIcon.setImageBitmap(bitmap);

			}
			holder.name.setText(list.get(position).getName());
			holder.mAppIcon.setTag(Gridone_ItemInfo.ITEM_DEFAULT6);
		} else if (Gridone_ItemInfo.ITEM_DEFAULT7.equals(type)) {
			holder.delFlag.setVisibility(ImageView.GONE);
			holder.mAppIcon.setBackgroundDrawable(null);
			String photo_url = item.getUrl();
			if (photo_url == null || photo_url.equals("null")) {
				holder.mAppIcon.setImageResource(R.drawable.pattern_07);
			} else {
				/****
				 * 获取预设模式的图片
				 */
				Bitmap bitmap = Bitmap_Util.getDiskBitmap(photo_url);
				holder.mAppIcon.setImageBitmap(bitmap);

			}
			holder.name.setText(list.get(position).getName());
			holder.mAppIcon.setTag(Gridone_ItemInfo.ITEM_DEFAULT7);
		} else if (Gridone_ItemInfo.ITEM_DEFAULT8.equals(type)) {
			holder.delFlag.setVisibility(ImageView.GONE);
			holder.mAppIcon.setBackgroundDrawable(null);
			String photo_url = item.getUrl();
			/****
			 * 获取预设模式的图片
			 */
			if (photo_url == null || photo_url.equals("null")) {
				holder.mAppIcon.setImageResource(R.drawable.pattern_08);
			} else {
				Bitmap bitmap = Bitmap_Util.getDiskBitmap(photo_url);
				holder.mAppIcon.setImageBitmap(bitmap);

			}

			holder.name.setText(list.get(position).getName());
			holder.mAppIcon.setTag(Gridone_ItemInfo.ITEM_DEFAULT8);
		} else if (Gridone_ItemInfo.ITEM_DEFAULT9.equals(type)) {
			holder.delFlag.setVisibility(ImageView.GONE);
			holder.mAppIcon.setBackgroundDrawable(null);
			String photo_url = item.getUrl();
			/****
			 * 获取预设模式的图片
			 */

			if (photo_url == null || photo_url.equals("null")) {
				holder.mAppIcon.setImageResource(R.drawable.pattern_09);
			} else {
				Bitmap bitmap = Bitmap_Util.getDiskBitmap(photo_url);
				holder.mAppIcon.setImageBitmap(bitmap);

			}

			holder.name.setText(list.get(position).getName());
			holder.mAppIcon.setTag(Gridone_ItemInfo.ITEM_DEFAULT9);
		} else if (Gridone_ItemInfo.ITEM_DEFAULT10.equals(type)) {
			holder.delFlag.setVisibility(ImageView.GONE);
			holder.mAppIcon.setBackgroundDrawable(null);
			String photo_url = item.getUrl();
			/****
			 * 获取预设模式的图片
			 */
			if (photo_url == null || photo_url.equals("null")) {
				// ITEM_DEFAULT10 is "9", and its fallback drawable is pattern_12.
				holder.mAppIcon.setImageResource(R.drawable.pattern_12);
			} else {
				Bitmap bitmap = Bitmap_Util.getDiskBitmap(photo_url);
				holder.mAppIcon.setImageBitmap(bitmap);

			}

			holder.name.setText(list.get(position).getName());
			holder.mAppIcon.setTag(Gridone_ItemInfo.ITEM_DEFAULT10);
		}

		else if (Gridone_ItemInfo.ITEM_ADD.equals(type)
				|| Gridone_ItemInfo.ITEM_DEL.equals(type)) {
			// The add and delete tiles hide the delete button and show fixed captions instead of
			// the entry's name.
			holder.delFlag.setVisibility(ImageView.GONE);
			if (Gridone_ItemInfo.ITEM_ADD.equals(type)) {

				holder.mAppIcon.setBackgroundDrawable(null);
				holder.mAppIcon.setImageResource(R.drawable.pattern_add);
				holder.name.setText("Add");
				holder.mAppIcon.setTag(Gridone_ItemInfo.ITEM_ADD);
			}
			if (Gridone_ItemInfo.ITEM_DEL.equals(type)) {

				holder.mAppIcon.setBackgroundDrawable(null);
				holder.mAppIcon.setImageResource(R.drawable.device_delete2);
				holder.name.setText("Del");
				holder.mAppIcon.setTag(Gridone_ItemInfo.ITEM_DEL);
			}

		}
		else
         {
             // Only positions above 9 get a fresh image and name here. A cell at positions 0 to 9
             // that reaches this branch keeps whatever image and text it already showed.
             if(position > 9)
             {
                 holder.delFlag.setVisibility(ImageView.GONE);
                 holder.mAppIcon.setBackgroundDrawable(null);
                 String photo_url = item.getUrl();
                 /****获取自定义模式的图片*/
                 if(photo_url == null || photo_url.equals("null")){
                	 holder.mAppIcon.setImageResource(R.drawable.custmode_color);
                 }else{
                	 Bitmap bitmap = Bitmap_Util.getDiskBitmap(photo_url);
                     holder.mAppIcon.setImageBitmap(bitmap); 
                 }
                 holder.name.setText(list.get(position).getName());
                 holder.mAppIcon.setTag(Gridone_ItemInfo.ITEM_CUSTMODE);
             }
             // The icon of every cell in this branch is tagged ITEM_CUSTMODE, whatever its
             // position.
             holder.mAppIcon.setTag(Gridone_ItemInfo.ITEM_CUSTMODE);
             // The button's tag holds the position that the click will remove. When delete mode is
             // off, the tag is cleared to null.
             if (!flag) {
                 holder.delFlag.setVisibility(ImageView.GONE);
                 holder.delFlag.setTag(null);
             }else{
                 holder.delFlag.setVisibility(ImageView.VISIBLE);
                 holder.delFlag.setTag(position);
             }
         }

		/****
		 * 删除custom nodes
		 */
		holder.delFlag.setOnClickListener(new View.OnClickListener() {
			// Reads back the position stored on the button and posts it as the message's what
			// value. The removal then runs later from the handler's message queue, not inside the
			// click callback.
			public void onClick(View v) {
				int ps = (Integer) v.getTag();
				System.out.println(ps);
				handler.sendEmptyMessage(ps);
			}
		});

	}

	// Holds the three looked-up views of one cell and is stored as the cell's tag. delFlag is
	// declared as ImageView and holds an ImageButton, which is a subclass.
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

	// The no-argument Handler constructor binds this handler to the Looper of the thread that
	// constructs the adapter.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what is an int, so list.remove(int) removes by index. For example, a click on
			// the cell at position 12 removes the thirteenth entry, notifyDataSetChanged rebinds
			// the grid, and every later entry moves down one position.
			list.remove(msg.what);
			notifyDataSetChanged();
		}
	};

	
	

}
