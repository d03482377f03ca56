/*
 * Fragment that shows a message screen under the shared title bar. An exit button clears the saved
 * login password, opens LoginActivity and finishes the host. A menu area asks the host to open its
 * sliding menu through DeviceController. The host is cast to DeviceController in onAttach, and
 * views are bound in onActivityCreated, after onCreateView has inflated the layout. initView must
 * run before initViewclick, because the listeners are attached to the fields that initView sets.
 */
package com.ss.ebp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.R;
import com.ss.ebp.login.LoginActivity;
import com.ss.ebp.utils.LinearTitle_Util;
import com.ss.ebp.utils.SharedPreferencesUtils;
import com.ss.ebp.utils.Textview_Util;
import com.ss.ebp.utils.ToastUtils;

public class Fragmnet_dyac extends Fragment {
	private DeviceController deviceController;
	private Button fragment_dyac_exit;
	private boolean hidden;
	private TextView textview_fragdyac;
	/**
	 * 标题栏线性布局
	 */
	private LinearLayout Fragmnet_dyac_title, linear_fragment_dyac_slidmenu;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_dyy, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When restored state carries isConflict set to true, setup is skipped, leaving the views
		// unbound and with no listeners.
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("isConflict", false))
			return;
		initView();		
		textview_fragdyac=(TextView) getView().findViewById(R.id.textview_fragdyac);
		String message=getString(R.string.fragment_dyy_message);
		textview_fragdyac.setText(Textview_Util.ToDBC(message));
		initViewclick();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return super.onContextItemSelected(item);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Writes nothing into outState.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	private void initViewclick() {
		fragment_dyac_exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removes only the stored password, then starts LoginActivity with login_reason 1
				// and finishes the host activity.
				SharedPreferencesUtils preferencesUtils=new SharedPreferencesUtils(getActivity());
				preferencesUtils.removePreferenceValue(SharedPreferencesUtils.PREFERENCE_LOGIN_PASSWORD);
				Intent loginIntent = new Intent(getActivity(),LoginActivity.class);
				loginIntent.putExtra("login_reason",1);
				startActivity(loginIntent);
				getActivity().finish();
				ToastUtils.showToast(getActivity(), "本次登录已失效,请重新登录");			
			}
		});
		
		// Opening the menu is left to the host through the DeviceController cast in onAttach.
		linear_fragment_dyac_slidmenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deviceController.Open_Slidingmenu();
				
			}
		});
	}

	/**
	 * Looks the views up from getView(), so it only works after onCreateView has returned the
	 * inflated layout.
	 */
	private void initView() {
		Fragmnet_dyac_title = (LinearLayout) getView()
				.findViewById(R.id.Fragmnet_dyacccc_title);
		fragment_dyac_exit=(Button) getView().findViewById(R.id.fragment_dyac_exit);
		linear_fragment_dyac_slidmenu=(LinearLayout) getView().findViewById(R.id.linear_fragment_dyacc_slidmenu);
		LinearTitle_Util.set_lineartitle(Fragmnet_dyac_title,getActivity());
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement DeviceController.
		this.deviceController = (DeviceController) activity;
	}

}
