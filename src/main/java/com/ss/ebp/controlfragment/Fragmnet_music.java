/*
 * Shows a menu of lamp features with a title bar styled by LinearTitle_Util. The rows are bound
 * and wired once the activity exists. One row runs the inherited connect, three rows start the
 * shake, music and sound screens, and one row shows a prompt dialog. When the saved state carries
 * isConflict set to true, no views are bound and no listeners are set.
 */
package com.ss.ebp.controlfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.R;
import com.melsarel.Util.AlertDialog;
import com.melsarel.intelligentlamp.fragment.base.BaseFragment;
import com.melsarel.music.MusicActivity;
import com.ss.ebp.utils.LinearTitle_Util;

public class Fragmnet_music extends BaseFragment{
	
	private LinearLayout linear_Fragmnet_music_back,linear_music,linear_awat,linear_yaoyao,linear_sound,Fragmnet_dyac_title;
	private TextView image_more,image_music,image_yao,imageview_sound;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragmnet_music, container,false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);	
		// Views and listeners are set up only on a fresh start or when the saved state does not
		// flag a conflict. With the flag set, every row stays without a click handler.
		if (savedInstanceState == null
				|| !savedInstanceState.getBoolean("isConflict", false)){
			initview();
			initclick();
		}
	}
	
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return super.onContextItemSelected(item);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private void initview() {
		// getView is only non-null after onCreateView has returned, which is why binding happens
		// here rather than in onCreateView.
		Fragmnet_dyac_title = (LinearLayout)getView().findViewById(R.id.Fragmnet_dyac_title);
		LinearTitle_Util.set_lineartitle(Fragmnet_dyac_title,getActivity());
		
		linear_Fragmnet_music_back = (LinearLayout)getView().findViewById(R.id.linear_Fragmnet_music_back);
		linear_music = (LinearLayout)getView().findViewById(R.id.linear_music);
		linear_awat = (LinearLayout)getView().findViewById(R.id.linear_awat);
		linear_yaoyao = (LinearLayout)getView().findViewById(R.id.linear_yaoyao);
		linear_sound = (LinearLayout)getView().findViewById(R.id.linear_sound);
		
		image_more = (TextView)getView().findViewById(R.id.imageview_more);
		image_music = (TextView)getView().findViewById(R.id.imageview_music);
		image_yao = (TextView)getView().findViewById(R.id.imageview_yao);
		imageview_sound = (TextView)getView().findViewById(R.id.imageview_sound);

	}
	
	private void initclick() {
		linear_Fragmnet_music_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hands the back row to the base fragment's connect method.
				connect();
			}
		});
		
		linear_yaoyao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getActivity(),ShakeActivity.class);
				startActivity(intent);
			}
		});
		
		linear_music.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), MusicActivity.class);
				startActivity(intent);
			}
		});
		linear_awat.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Shows a title and message with a single confirm button whose handler does
				// nothing further.
				new AlertDialog(getActivity()).builder()
						.setTitle(getString(R.string.prompt))
						.setMsg(getString(R.string.ok_message))
						.setNegativeButton(getString(R.string.confirm), new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
							}
						}).show();
			}
		});
		linear_sound.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),SoundMainActivity.class);
				startActivity(intent);
			}
		});
		
	}

}
