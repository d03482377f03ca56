// Stand-in for com.jingchen.pulltorefresh.PullToRefreshLayout of an outside pull-to-refresh library that no
// registry serves. Small working replacement with the members the app calls. Its one child from the
// layout is the content; it adds the head (layout refresh_head) above and the foot (layout load_more)
// below. When the content is scrolled to its top, pulling down moves it by half the finger's way; let go
// past the head's height it calls onRefresh and holds the head open until refreshFinish. Pulling up at
// the content's end does the same with the foot, onLoadMore and loadmoreFinish. Less than that springs back.
package com.jingchen.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melsarel.R;

public class PullToRefreshLayout extends FrameLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	/** The content moves 1/RATIO of the finger's way. */
	private static final float RATIO = 2;

	private static final int INIT = 0, RELEASE = 1, REFRESHING = 2, LOADING = 3;

	private OnRefreshListener listener;
	private View head, foot, content;
	private TextView stateText, loadStateText;
	private final int touchSlop;
	private int state = INIT;
	private float downX, downY, lastY, pullDownY, pullUpY;
	private boolean pulling;

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void refreshFinish(int refreshResult) {
		stateText.setText(refreshResult == 0 ? R.string.refresh_succeed : R.string.refresh_fail);
		back();
	}

	public void loadmoreFinish(int refreshResult) {
		loadStateText.setText(refreshResult == 0 ? R.string.load_succeed : R.string.load_fail);
		back();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		content = getChildAt(0);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		head = inflater.inflate(R.layout.refresh_head, this, false);
		foot = inflater.inflate(R.layout.load_more, this, false);
		addView(head);
		addView(foot);
		stateText = (TextView) head.findViewById(R.id.state_tv);
		loadStateText = (TextView) foot.findViewById(R.id.loadstate_tv);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int y = (int) (pullDownY + pullUpY), w = right - left;
		head.layout(0, y - head.getMeasuredHeight(), w, y);
		content.layout(0, y, w, y + content.getMeasuredHeight());
		int end = y + content.getMeasuredHeight();
		foot.layout(0, end, w, end + foot.getMeasuredHeight());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = lastY = ev.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - lastY;
			lastY = ev.getY();
			if (state == REFRESHING || state == LOADING)
				break;
			if (!pulling) {
				float ty = ev.getY() - downY;
				boolean vertical = Math.abs(ty) > touchSlop && Math.abs(ty) > Math.abs(ev.getX() - downX);
				if (!vertical || (ty > 0 ? content.canScrollVertically(-1) : content.canScrollVertically(1)))
					break;
				pulling = true;
				dy = ty;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
			if (pullUpY == 0 && (pullDownY > 0 || dy > 0)) {
				pullDownY = Math.max(0, pullDownY + dy / RATIO);
				state = pullDownY > head.getMeasuredHeight() ? RELEASE : INIT;
				stateText.setText(state == RELEASE ? R.string.release_to_refresh : R.string.pull_to_refresh);
			} else {
				pullUpY = Math.min(0, pullUpY + dy / RATIO);
				state = -pullUpY > foot.getMeasuredHeight() ? RELEASE : INIT;
				loadStateText.setText(state == RELEASE ? R.string.release_to_load : R.string.pullup_to_load);
			}
			requestLayout();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!pulling)
				break;
			pulling = false;
			if (state == RELEASE && pullDownY > 0) {
				state = REFRESHING;
				pullDownY = head.getMeasuredHeight();
				stateText.setText(R.string.refreshing);
				requestLayout();
				if (listener != null)
					listener.onRefresh(this);
			} else if (state == RELEASE) {
				state = LOADING;
				pullUpY = -foot.getMeasuredHeight();
				loadStateText.setText(R.string.loading);
				requestLayout();
				if (listener != null)
					listener.onLoadMore(this);
			} else {
				back();
			}
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void back() {
		state = INIT;
		pullDownY = pullUpY = 0;
		requestLayout();
	}
}
