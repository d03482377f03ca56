// Stand-in for com.melsarel.holocolorpicker.ColorPicker, which is the HoloColorPicker library's class
// (com.larswerkman:HoloColorPicker:1.5, a dependency) under the project's package.
// This subclass only hands on the constructor the layout colorpicker_dialog inflates it with;
// everything else, including the nested OnColorChangedListener the caller names as
// ColorPicker.OnColorChangedListener, is inherited.
package com.melsarel.holocolorpicker;

import android.content.Context;
import android.util.AttributeSet;

public class ColorPicker extends com.larswerkman.holocolorpicker.ColorPicker {

	public ColorPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
