package com.melsarel.Util;

import android.content.Context;

/** Unit conversion for layout sizes. */
public class MyUtils {

	/** dp to pixels on this screen, rounded. */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
