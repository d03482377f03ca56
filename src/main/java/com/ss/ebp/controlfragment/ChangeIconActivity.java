/*
 * Presents a centered, screen-wide dialog-style screen with three buttons and reports the user's
 * choice back to the activity that started it for a result. Both capture buttons return RESULT_OK
 * with an int extra "changeicon", and cancel returns RESULT_CANCELED with no data. Every button
 * finishes the activity right after setting its result.
 */
package com.ss.ebp.controlfragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.melsarel.R;

public class ChangeIconActivity extends Activity implements OnClickListener
{
	private Button btnNative;	// 换原生拍摄头像
	private Button btnCamera;	// 换相机拍摄头像
	private Button btnCancel;	// 取消更换

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_icon_activity);
		// The window is stretched to the full display width, and the centered gravity keeps it in
		// the middle of the screen vertically.
		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = display.getWidth();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = display.getWidth();
		// The width change takes effect when the attributes are passed back through setAttributes.
		dialogWindow.setAttributes(lp);

		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews()
	{
		btnNative = (Button) findViewById(R.id.change_icon_native);
		btnCamera = (Button) findViewById(R.id.change_icon_camera);
		btnCancel = (Button) findViewById(R.id.change_icon_cancel);
		btnNative.setOnClickListener(this);
		btnCamera.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// The receiver tells the two capture modes apart only by the "changeicon" value: 1 for the
		// native button and 2 for the custom camera button.
		switch (v.getId())
		{
			case R.id.change_icon_native:
			{
				// 原生相机拍摄
				Intent data = new Intent();
				data.putExtra("changeicon", 1);
				setResult(Activity.RESULT_OK, data);
				finish();
				break;
			}
			case R.id.change_icon_camera:
			{
				// 自定义相机拍摄
				Intent data = new Intent();
				data.putExtra("changeicon", 2);
				setResult(Activity.RESULT_OK, data);
				finish();
				break;
			}
			case R.id.change_icon_cancel:
			{
				setResult(Activity.RESULT_CANCELED);
				finish();
				break;
			}
		}
	}
}
