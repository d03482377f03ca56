/*
 * Answers both pull-to-refresh callbacks with a simulated 3000 ms job: each posts a delayed
 * message to a new Handler and, when it arrives, reports the refresh or load as finished with code
 * 0 to the same layout.
 */
package com.jingchen.pulltorefresh;

import android.os.Handler;
import android.os.Message;

/**
 *     这里设置下拉刷新和上拉加载的监听
 */
public class MyListener implements PullToRefreshLayout.OnRefreshListener {
  // 刷新操作
	@Override
  public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

		// 下拉刷新操作
		new Handler() {
      @Override
      public void handleMessage(Message msg) {
				// 千万别忘了告诉控件刷新完毕了哦！
      	pullToRefreshLayout.refreshFinish(0);
			}
    }.sendEmptyMessageDelayed(0, 3000);
}

  // 加载操作
	@Override
  public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		new Handler() {
      @Override
      public void handleMessage(Message msg) {
				// 千万别忘了告诉控件加载完毕了哦！
      	pullToRefreshLayout.loadmoreFinish(0);
			}
    }.sendEmptyMessageDelayed(0, 3000);
		
}
}
