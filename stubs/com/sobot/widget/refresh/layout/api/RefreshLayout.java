// Stand-in for Sobot's copy of SmartRefreshLayout: the RefreshLayout type that footers are handed.
package com.sobot.widget.refresh.layout.api;

public interface RefreshLayout {
}
