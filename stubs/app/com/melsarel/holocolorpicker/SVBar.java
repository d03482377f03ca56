// Stand-in for com.melsarel.holocolorpicker.SVBar, which is the HoloColorPicker library's class
// (com.larswerkman:HoloColorPicker:1.5, a dependency) under the project's package.
// This subclass only hands on the constructor the layout colorpicker_dialog inflates it with;
// everything else is inherited.
package com.melsarel.holocolorpicker;

import android.content.Context;
import android.util.AttributeSet;

public class SVBar extends com.larswerkman.holocolorpicker.SVBar {

	public SVBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
