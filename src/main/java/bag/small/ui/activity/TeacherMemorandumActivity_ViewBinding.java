/*
 * Binds the memorandum screen's banner, list and floating edit image into the activity's fields. A
 * tap on the image calls the activity's no-argument onViewClicked(). unbind() clears these fields
 * and the image's listener, and only works once.
 */
package bag.small.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import small.bag.lib_common.banner.BannerView;

public class TeacherMemorandumActivity_ViewBinding implements Unbinder {
  private TeacherMemorandumActivity target;

  private View floatImageClickView;

  @UiThread
  public TeacherMemorandumActivity_ViewBinding(TeacherMemorandumActivity target) {
    // Searches from the window's decor view, so the activity's content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeacherMemorandumActivity_ViewBinding(final TeacherMemorandumActivity target,
      View source) {
    this.target = target;

    View view;
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", BannerView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.memorandum_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.memorandum_edit_float_image, "field 'mFloatImage' and method 'onViewClicked'");
    target.mFloatImage = Utils.castView(view, R.id.memorandum_edit_float_image, "field 'mFloatImage'", ImageView.class);
    floatImageClickView = view;
    // Since onViewClicked() takes no argument, this binding has only one tap target and nothing to
    // branch on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherMemorandumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A null target marks the bindings as cleared, so a second unbind() throws.
    this.target = null;

    target.bannerView = null;
    target.mRecyclerView = null;
    target.mFloatImage = null;

    // Removing the listener drops the anonymous listener's captured reference to the activity.
    floatImageClickView.setOnClickListener(null);
    floatImageClickView = null;
  }
}
