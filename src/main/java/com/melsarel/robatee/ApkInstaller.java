package com.melsarel.robatee;

import android.app.Activity;

/**
 * Helper that would install the speech engine app. The screens only construct it.
 */
public class ApkInstaller {
	private Activity mActivity;

	public ApkInstaller(Activity activity) {
		mActivity = activity;
	}
}
