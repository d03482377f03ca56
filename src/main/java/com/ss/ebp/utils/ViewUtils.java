/*
 * Gives an AbsListView a centred placeholder text that the list shows in place of its rows when
 * its adapter is empty.
 */
package com.ss.ebp.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

public class ViewUtils {
	  public static void setEmptyView(Context ctx, AbsListView view) {
	        TextView emptyView = new TextView(ctx);
	        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	        emptyView.setText("暂无内容");
	        emptyView.setGravity(Gravity.CENTER);
	        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
	        // Starts hidden, and the list itself toggles it according to whether the adapter has
	        // items.
	        emptyView.setVisibility(View.GONE);
	        ((ViewGroup) view.getParent()).addView(emptyView);
	        // The list must already sit inside a ViewGroup parent, because the placeholder is
	        // added to that parent.
	        view.setEmptyView(emptyView);
	    }
}
