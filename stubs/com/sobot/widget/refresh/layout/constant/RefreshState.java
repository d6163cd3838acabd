// Stand-in for Sobot's copy of SmartRefreshLayout: the layout states a footer reacts to.
package com.sobot.widget.refresh.layout.constant;

public enum RefreshState {
    None,
    PullUpToLoad,
    ReleaseToLoad,
    LoadReleased,
    Loading,
    Refreshing
}
