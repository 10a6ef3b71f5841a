/*
 * Binds StudentMemorandumSubjectOrTimeActivity's banner, pull-to-refresh container, list and
 * floating image to fields, with no click listeners, and nulls those four fields on unbind. The
 * refresh layout comes from the SmartRefreshLayout library, so the view under its id must be of
 * that type.
 */
package bag.small.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import small.bag.lib_common.banner.BannerView;

public class StudentMemorandumSubjectOrTimeActivity_ViewBinding implements Unbinder {
  private StudentMemorandumSubjectOrTimeActivity target;

  @UiThread
  public StudentMemorandumSubjectOrTimeActivity_ViewBinding(
      StudentMemorandumSubjectOrTimeActivity target) {
    // The one-argument form searches the activity's decor view; the two-argument form below
    // accepts any root that contains the four ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentMemorandumSubjectOrTimeActivity_ViewBinding(
      StudentMemorandumSubjectOrTimeActivity target, View source) {
    this.target = target;

    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", BannerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_memorandum_root_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.memorandum_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // The floating image gets no listener here, unlike the clickable views in the other bindings.
    target.mFloatImage = Utils.findRequiredViewAsType(source, R.id.memorandum_edit_float_image, "field 'mFloatImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentMemorandumSubjectOrTimeActivity target = this.target;
    // Throws if unbind already ran, since target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerView = null;
    target.refreshLayout = null;
    target.mRecyclerView = null;
    target.mFloatImage = null;
  }
}
