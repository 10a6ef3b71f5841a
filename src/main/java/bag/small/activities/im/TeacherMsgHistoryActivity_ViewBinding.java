/*
 * Binds the four views of TeacherMsgHistoryActivity into its fields when constructed, and clears
 * them in unbind. Construct it after the layout is set, and unbind only once.
 */
package bag.small.activities.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TeacherMsgHistoryActivity_ViewBinding implements Unbinder {
  private TeacherMsgHistoryActivity target;

  @UiThread
  public TeacherMsgHistoryActivity_ViewBinding(TeacherMsgHistoryActivity target) {
    // Searches the window's decor view, which contains the whole inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeacherMsgHistoryActivity_ViewBinding(TeacherMsgHistoryActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type throws at once, naming the field, instead of leaving
    // a null for initData to hit.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherMsgHistoryActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.mToolbar = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
