// Stand-in for com.baoyz.swipemenulistview.SwipeMenu of the SwipeMenuListView library, which no registry
// serves. The items of one row's swipe menu, in the order added (their index is what
// OnMenuItemClickListener gets).
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

	final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}
}
