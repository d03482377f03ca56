package com.melsarel.Util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round knob (green and knob on the right when on).
 * A tap, and setState once a listener is set, ask the listener (toggleToOn / toggleToOff); the
 * listener commits the change with toggleSwitch. Without a listener setState sets the state directly.
 */
public class SwitchView extends View {

	private boolean opened;
	private OnStateChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SwitchView(Context context) {
		this(context, null);
	}

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setState(!opened);
			}
		});
	}

	public interface OnStateChangedListener {
		void toggleToOn(View view);

		void toggleToOff(View view);
	}

	public void setOnStateChangedListener(OnStateChangedListener listener) {
		this.listener = listener;
	}

	public void setState(boolean isOpened) {
		if (listener == null) {
			toggleSwitch(isOpened);
		} else if (isOpened) {
			listener.toggleToOn(this);
		} else {
			listener.toggleToOff(this);
		}
	}

	public void toggleSwitch(boolean isOpened) {
		opened = isOpened;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		float r = h / 2f;
		rect.set(0, 0, w, h);
		paint.setColor(opened ? Color.rgb(76, 217, 100) : Color.rgb(204, 204, 204));
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(opened ? w - r : r, r, r - 2, paint);
	}
}
