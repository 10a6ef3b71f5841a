/*
 * Binds StudentMemorandumActivity's banner, list, subject title and a toolbar image, and routes
 * taps on the image to the activity's no-argument onViewClicked. The image view is also held here
 * so that unbind can take its listener off after clearing the four activity fields.
 */
package bag.small.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import small.bag.lib_common.banner.BannerView;

public class StudentMemorandumActivity_ViewBinding implements Unbinder {
  private StudentMemorandumActivity target;

  /**
   * Only used by unbind to detach the listener set on the toolbar image.
   */
  private View toolbarRightIvClick;

  @UiThread
  public StudentMemorandumActivity_ViewBinding(StudentMemorandumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentMemorandumActivity_ViewBinding(final StudentMemorandumActivity target, View source) {
    this.target = target;

    // Declared before the plain lookups but first used for the toolbar image.
    View view;
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", BannerView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.memorandum_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_right_iv, "field 'toolbarRightIv' and method 'onViewClicked'");
    target.toolbarRightIv = Utils.castView(view, R.id.toolbar_right_iv, "field 'toolbarRightIv'", ImageView.class);
    toolbarRightIvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The handler takes no view, so it cannot tell sources apart; this image is the only view
        // wired to it here.
        target.onViewClicked();
      }
    });
    target.subjectTitle = Utils.findRequiredViewAsType(source, R.id.memorandum_subject_title_tv, "field 'subjectTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentMemorandumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerView = null;
    target.mRecyclerView = null;
    target.toolbarRightIv = null;
    target.subjectTitle = null;

    // Without this, the image's listener would keep the activity reachable through the captured
    // target.
    toolbarRightIvClick.setOnClickListener(null);
    toolbarRightIvClick = null;
  }
}
