// Stand-in for Sobot's copy of SmartRefreshLayout: the load-more footer contract the layout drives.
package com.sobot.widget.refresh.layout.api;

import com.sobot.widget.refresh.layout.constant.RefreshState;

public interface RefreshFooter {
    /** The layout's state moved from oldState to newState. */
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** Loading started: the footer shows its progress. */
    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** Loading ended; returns how long (ms) the finish text stays. */
    int onFinish(RefreshLayout refreshLayout, boolean success);

    /** [0] background colour, [1] accent (text and icon) colour. */
    void setPrimaryColors(int... colors);

    /** True when the footer shows the no-more-data state itself. */
    boolean setNoMoreData(boolean noMoreData);
}
