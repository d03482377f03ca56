// Stand-in for com.melsarel.holocolorpicker.SaturationBar, which is the HoloColorPicker library's class
// (com.larswerkman:HoloColorPicker:1.5, a dependency) under the project's package.
// This subclass only hands on the constructor the layout colorpicker_dialog inflates it with;
// everything else is inherited.
package com.melsarel.holocolorpicker;

import android.content.Context;
import android.util.AttributeSet;

public class SaturationBar extends com.larswerkman.holocolorpicker.SaturationBar {

	public SaturationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
