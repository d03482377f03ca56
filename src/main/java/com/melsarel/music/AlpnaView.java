package com.melsarel.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A–Z bar beside the song list (background a_z). The letters A..Z share the height given by
 * setHeight (the a_z picture's height) evenly; a touch reports the letter under the finger:
 * down(letter) when it lands, move(letter) when it slides onto another letter, up() when it lifts.
 */
public class AlpnaView extends View {
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
			"X", "Y", "Z" };
	private int height;
	private String current;
	private AlpnaViewSelecterListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public AlpnaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setHeight(int height) {
		this.height = height;
		invalidate();
	}

	public void setOnAlpnaViewSelecterListener(AlpnaViewSelecterListener listener) {
		this.listener = listener;
	}

	private String letterAt(float y) {
		int index = (int) (y * LETTERS.length / height);
		return LETTERS[Math.max(0, Math.min(LETTERS.length - 1, index))];
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (listener == null || height <= 0) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			current = letterAt(event.getY());
			listener.down(current);
			break;
		case MotionEvent.ACTION_MOVE:
			String letter = letterAt(event.getY());
			if (!letter.equals(current)) {
				current = letter;
				listener.move(letter);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			current = null;
			listener.up();
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (height <= 0) {
			return;
		}
		float step = (float) height / LETTERS.length;
		paint.setTextSize(step * 0.8f);
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], getWidth() / 2f, step * (i + 0.85f), paint);
		}
	}
}
