/*
 * Wraps the list it is given without copying it and builds each row on demand. getView reuses a
 * recycled row when the ListView offers one and refills every field, so nothing from an earlier
 * song lingers. setSelectedPosition only stores the position; the new mark shows when rows are
 * next built, such as after notifyDataSetChanged.
 */
package com.melsarel.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Rows of the song list (layout list_item): number, title, artist and length "m:ss". The row
 * chosen with setSelectedPosition (the song last tapped) gets the marked background.
 */
public class MyListViewAdapter extends BaseAdapter {
	private Context context;
	private List<Media> medias;
	/**
	 * -1 matches no position, so no row is marked until one is chosen.
	 */
	private int selectedPosition = -1;

	public MyListViewAdapter(Context context, List<Media> medias) {
		this.context = context;
		this.medias = medias;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return medias.size();
	}

	@Override
	public Object getItem(int position) {
		return medias.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
		}
		Media media = medias.get(position);
		LinearLayout linear_music_color = (LinearLayout) convertView.findViewById(R.id.linear_music_color);
		TextView song_id = (TextView) convertView.findViewById(R.id.song_id);
		TextView songName = (TextView) convertView.findViewById(R.id.listView_item_songName);
		TextView singer = (TextView) convertView.findViewById(R.id.listView_item_singer);
		TextView songtime = (TextView) convertView.findViewById(R.id.listView_item_songtime);
		song_id.setText(String.valueOf(position + 1));
		songName.setText(media.getName());
		singer.setText(media.getSinger());
		// Duration is in milliseconds. Whole seconds are split into minutes and a two-digit
		// remainder: 185000 ms gives 185 s, shown as "3:05".
		int seconds = media.getDuration() / 1000;
		songtime.setText(seconds / 60 + ":" + new DecimalFormat("00").format(seconds % 60));
		// Both branches set a background, so a recycled row that was marked loses the mark.
		linear_music_color.setBackgroundResource(position == selectedPosition
				? R.color.listview_item_two : R.color.listview_item);
		return convertView;
	}
}
