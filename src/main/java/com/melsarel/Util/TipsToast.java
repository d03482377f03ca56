package com.melsarel.Util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsarel.R;

/**
 * A toast showing an icon above a message (layout view_tips), centred on the screen.
 * Icon and text can be changed on a toast already made, even while it shows.
 */
public class TipsToast extends Toast {

	public TipsToast(Context context) {
		super(context);
	}

	public static TipsToast makeText_2(Context context, CharSequence text, int duration) {
		TipsToast result = new TipsToast(context);
		View v = LayoutInflater.from(context).inflate(R.layout.view_tips, null);
		((TextView) v.findViewById(R.id.tips_msg)).setText(text);
		result.setView(v);
		result.setGravity(Gravity.CENTER, 0, 0);
		result.setDuration(duration);
		return result;
	}

	public void setIcon(int iconResId) {
		((ImageView) getView().findViewById(R.id.tips_icon)).setImageResource(iconResId);
	}

	/** Toast's own setText refuses a toast with its own view, so the message view is set here. */
	@Override
	public void setText(CharSequence s) {
		((TextView) getView().findViewById(R.id.tips_msg)).setText(s);
	}
}
