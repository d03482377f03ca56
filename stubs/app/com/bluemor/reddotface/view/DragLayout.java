// Stand-in for com.bluemor.reddotface.view.DragLayout, the side-drawer layout of an outside demo library
// that no registry serves. Small working replacement with the members the app calls: its first child is
// the menu, its second the main view. Dragging the main view to the right (or open()) slides it aside by
// RANGE of the width to show the menu; released past half of that it opens, else it closes. Dragging it
// back or tapping it while open closes it. The listener hears onDrag(percent), onOpen and onClose.
package com.bluemor.reddotface.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class DragLayout extends FrameLayout {

	public interface DragListener {
		void onOpen();

		void onClose();

		void onDrag(float percent);
	}

	/** Share of the width the main view moves aside when open. */
	private static final float RANGE = 0.6f;

	private DragListener dragListener;
	private final int touchSlop;
	private float downX, downY, startOffset;
	private boolean dragging, open;
	private float offset;

	public DragLayout(Context context) {
		this(context, null);
	}

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}

	public void open() {
		settle(true);
	}

	private View mainView() {
		return getChildAt(getChildCount() - 1);
	}

	private float range() {
		return getWidth() * RANGE;
	}

	private void moveTo(float x) {
		offset = Math.max(0, Math.min(range(), x));
		mainView().setTranslationX(offset);
		if (dragListener != null)
			dragListener.onDrag(range() > 0 ? offset / range() : 0);
	}

	private void settle(boolean toOpen) {
		moveTo(toOpen ? range() : 0);
		if (toOpen != open) {
			open = toOpen;
			if (dragListener != null) {
				if (open)
					dragListener.onOpen();
				else
					dragListener.onClose();
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			startOffset = offset;
			dragging = false;
			// while open, a touch on the main view belongs to the drawer
			return open && downX >= offset;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX, dy = ev.getY() - downY;
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && (open || dx > 0)) {
				dragging = true;
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop)
				dragging = true;
			if (dragging)
				moveTo(startOffset + ev.getX() - downX);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			settle(dragging ? offset > range() / 2 : false);
			dragging = false;
			return true;
		default:
			return true;
		}
	}
}
