/*
 * Hosts the scene screen: a title bar with a back area and two tab labels that swap between two
 * child fragments in the Frlayout_fragment_sceneee container. When the activity is created, it
 * looks up the title views, adds the first child as the initial content, styles the title bar and
 * attaches the click listeners, in that order. mContent tracks the child currently shown.
 * switchContent hides that child and either adds or shows the target, so each child is created
 * once and keeps its state while hidden.
 */
package com.ss.ebp.controlfragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.R;
import com.melsarel.intelligentlamp.fragment.base.BaseFragment;
import com.ss.ebp.utils.LinearTitle_Util;

/** 
 *   情景模式页面
 */
public class Fragment_scene extends BaseFragment {
	
	/**
	 * The child fragment currently visible. switchContent hides it, so initContent must set it
	 * before any tab can be tapped.
	 */
	private Fragment mContent;
	private Fragment_scene_one fragment_scene_one;
	private Fragment_scene_two fragment_scene_two;
	private LinearLayout Fragment_sceneee_title, linear_fragment_sceneee_back;
	private TextView  btn_fragment_scene_titleone, btn_fragment_scene_titletwo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_sceneee, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When the saved state carries isConflict as true, none of the views, content or listeners
		// are set up.
		if ((savedInstanceState != null)
				&& savedInstanceState.getBoolean("isConflict", false)) {
		} else {
			initTitleView();
			LinearTitle_Util.set_lineartitle(Fragment_sceneee_title,getActivity());
			initviewOnclick();
		}
	}
	private void initTitleView() {
		Fragment_sceneee_title = (LinearLayout) getView().findViewById(R.id.Fragment_sceneee_title);
		linear_fragment_sceneee_back = (LinearLayout) getView().findViewById(R.id.linear_fragment_sceneee_back); 

		btn_fragment_scene_titleone = (TextView) getView().findViewById(R.id.btn_fragment_scene_titleone);
		btn_fragment_scene_titletwo = (TextView) getView().findViewById(R.id.btn_fragment_scene_titletwo);
		// Title two starts with white text, matching its unselected look while the first child is
		// shown.
		btn_fragment_scene_titletwo.setTextColor(Color.parseColor("#FFFFFF"));
		// Adding the first child here makes mContent non-null before initviewOnclick wires the
		// tabs.
		initContent();
	}

	public void switchContent(Fragment to) {
		// Tapping the tab that is already visible does nothing, so no empty transaction is
		// committed.
		if (mContent != to) {
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			if (!to.isAdded()) { // 先判断是否被add过
				// On the first visit the target is added to the container. Later visits only show
				// it, so its views are not rebuilt.
				transaction.hide(mContent).add(R.id.Frlayout_fragment_sceneee, to).commit();
			} else {
				transaction.hide(mContent).show(to).commit(); // 隐藏当前的fragment，显示下一个
			}
			mContent = to;
		}
	}

	/**设置默认的初始化Content*/
	private void initContent() {
		fragment_scene_one = new Fragment_scene_one();
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.add(R.id.Frlayout_fragment_sceneee, fragment_scene_one);
		mContent = fragment_scene_one;
		transaction.commit();
	}
	
	/**TitleBar上面的View的OnclickListener*/
	private void initviewOnclick() {
		//返回界面
		linear_fragment_sceneee_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				connect();
			}
		});
		//标题一的OnclickListener
		btn_fragment_scene_titleone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selected tab gets the selected background and grey text, and the other tab
				// gets the normal background and white text. The title two handler below swaps
				// these.
				btn_fragment_scene_titleone.setBackgroundResource(R.drawable.left_selected3x);
				btn_fragment_scene_titletwo.setBackgroundResource(R.drawable.right_normal);
				btn_fragment_scene_titleone.setTextColor(Color.parseColor("#818181"));
				btn_fragment_scene_titletwo.setTextColor(Color.parseColor("#FFFFFF"));
				if (fragment_scene_one == null) {
					fragment_scene_one = new Fragment_scene_one();
				}
				switchContent(fragment_scene_one);
			}
		});
		// 标题二的OnclickListener
		btn_fragment_scene_titletwo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btn_fragment_scene_titleone.setBackgroundResource(R.drawable.left_normal3x);
				btn_fragment_scene_titletwo.setBackgroundResource(R.drawable.right_selected);
				btn_fragment_scene_titleone.setTextColor(Color.parseColor("#FFFFFF"));
				btn_fragment_scene_titletwo.setTextColor(Color.parseColor("#818181"));
				if (fragment_scene_two == null) {
					fragment_scene_two = new Fragment_scene_two();
				}
				switchContent(fragment_scene_two);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	
}
