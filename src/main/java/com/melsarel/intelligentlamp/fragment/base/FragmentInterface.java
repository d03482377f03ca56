/*
 * Two hooks on a fragment: redraw its views, and commit data returning a boolean.
 */
package com.melsarel.intelligentlamp.fragment.base;

public interface FragmentInterface {
    void refreshViews();

    boolean commitData();
}
