// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh) SpinnerStyle: how a header or footer shows a pull.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /** Keeps its own height and moves in with the content. */
    Translate,
    /** Stretches over the space the pull opens. */
    Scale
}
