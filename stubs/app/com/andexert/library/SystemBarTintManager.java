// Stand-in for com.andexert.library.SystemBarTintManager, which is the SystemBarTint library's class
// (com.readystatesoftware.systembartint:systembartint:1.0.3, a dependency) under another package.
// This subclass only hands its constructor on; everything else, including the nested
// SystemBarConfig the callers name as SystemBarTintManager.SystemBarConfig, is inherited.
package com.andexert.library;

import android.app.Activity;

public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {

	public SystemBarTintManager(Activity activity) {
		super(activity);
	}
}
