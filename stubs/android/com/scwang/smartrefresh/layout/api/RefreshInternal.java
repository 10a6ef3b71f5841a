// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh) RefreshInternal: what headers and footers share.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshInternal {
    View getView();

    SpinnerStyle getSpinnerStyle();

    /** The pull moved; 1 is the distance that starts the action. */
    void onPulling(float percent);

    /** The refresh or load-more runs. */
    void onStartAnimator();

    /** The refresh or load-more ended. */
    void onFinish();
}
