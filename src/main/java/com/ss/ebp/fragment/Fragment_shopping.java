/*
 * Inflates its layout, then, once the activity exists, fills the title bar and wires the menu row
 * to the host's Open_Slidingmenu. onAttach runs before onActivityCreated, so deviceController is
 * set before any click can reach it.
 */
package com.ss.ebp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melsarel.R;
import com.ss.ebp.utils.LinearTitle_Util;

/**
 * Tab 1 of Wifi_MainActivity. Its title menu opens the side menu, as Fragmnet_dyac's does; the host
 * activity must implement DeviceController.
 */
public class Fragment_shopping extends Fragment {
	private DeviceController deviceController;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_shopping, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView() is non-null here because onCreateView has already returned the inflated
		// layout.
		LinearTitle_Util.set_lineartitle((LinearLayout) getView().findViewById(R.id.Fragment_shopping_title), getActivity());
		getView().findViewById(R.id.linear_fragment_shopping_slidmenu).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deviceController.Open_Slidingmenu();
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException at attach time if the host does not implement
		// DeviceController.
		this.deviceController = (DeviceController) activity;
	}
}
