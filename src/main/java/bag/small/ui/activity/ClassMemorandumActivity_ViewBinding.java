/*
 * Connects the class memorandum activity to its layout. It binds the toolbar's right-hand text, a
 * banner, a tab layout, a recycler view and a floating edit image into the activity's fields. Only
 * the toolbar text and the floating image get debounced click listeners, and both forward to
 * onViewClicked. unbind reverses all of this and may run only once.
 */
package bag.small.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import small.bag.lib_common.banner.BannerView;

public class ClassMemorandumActivity_ViewBinding implements Unbinder {
  private ClassMemorandumActivity target;

  /**
   * These two fields keep the clickable views so unbind can detach their listeners.
   */
  private View view2131231456;

  private View view2131231213;

  @UiThread
  public ClassMemorandumActivity_ViewBinding(ClassMemorandumActivity target) {
    // Searches the window's decor view, so the content view must be set before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassMemorandumActivity_ViewBinding(final ClassMemorandumActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_right_tv, "field 'toolbarRightTv' and method 'onViewClicked'");
    target.toolbarRightTv = Utils.castView(view, R.id.toolbar_right_tv, "field 'toolbarRightTv'", TextView.class);
    view2131231456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The banner, tabs and list are only looked up and get no listener here.
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", BannerView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mTabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.memorandum_edit_float_image, "field 'mFloatImage' and method 'onViewClicked'");
    target.mFloatImage = Utils.castView(view, R.id.memorandum_edit_float_image, "field 'mFloatImage'", ImageView.class);
    view2131231213 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both listeners share onViewClicked, which has to branch on v's id to tell the toolbar
        // text from the floating image.
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassMemorandumActivity target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarRightTv = null;
    target.bannerView = null;
    target.mTabLayout = null;
    target.mRecyclerView = null;
    target.mFloatImage = null;

    // Removing the listeners drops their captured reference to the activity before the view fields
    // themselves are cleared.
    view2131231456.setOnClickListener(null);
    view2131231456 = null;
    view2131231213.setOnClickListener(null);
    view2131231213 = null;
  }
}
