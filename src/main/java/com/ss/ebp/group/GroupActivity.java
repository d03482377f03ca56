/*
 * Shows a screen with a back control and a create-group button. Back only closes the screen.
 * Create opens Group_editor_Activity in TYPE_ADD mode with a slide animation and then finishes
 * this screen, so leaving the editor does not come back here.
 */
package com.ss.ebp.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melsarel.R;
import com.example.applicationn.Applicationsc;
import com.ss.ebp.sqlite.GlobalConsts;
import com.ss.ebp.utils.LinearTitle_Util;

public class GroupActivity extends Activity
{
	private Button btn_group_create;
	private LinearLayout linear_title_group;
	private RelativeLayout group_rel_back;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_create_activity);
		// Registered so that the application's removeAllActivity can close this screen too.
		Applicationsc.addActivity(this);
		linear_title_group = (LinearLayout)findViewById(R.id.GroupActivity_linear_title);
		group_rel_back = (RelativeLayout) findViewById(R.id.group_rel_back);
		LinearTitle_Util.set_lineartitle(linear_title_group, this);
		// initview must run before initviewonclick, which sets a listener on btn_group_create.
		initview();
		initviewonclick();
	}
	private void initview()
	{
		btn_group_create = (Button) findViewById(R.id.btn_group_create);
	}
	private void initviewonclick()
	{
		group_rel_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		btn_group_create.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(GroupActivity.this, Group_editor_Activity.class);
				intent.putExtra("Glob_Type", GlobalConsts.TYPE_ADD);//创建组
				startActivity(intent);
				// overridePendingTransition has to follow startActivity to apply to that
				// transition.
				overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
				finish();
			}
		});
	}
}
