/*
 * Finds DiaryFragment's refresh layout and list in its inflated layout and stores them in its
 * fields; unbind clears them and may run only once.
 */
package bag.small.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DiaryFragment_ViewBinding implements Unbinder {
  private DiaryFragment target;

  @UiThread
  public DiaryFragment_ViewBinding(DiaryFragment target, View source) {
    this.target = target;

    // The field names differ from the ids: refreshLayout comes from fragment_growth_root_refresh
    // and recyclerView from fragment_growth_recycler.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.fragment_growth_root_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_growth_recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryFragment target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
