/*
 * Binds the views of EducationNoticeDetailsActivity. The constructor looks up each view by id
 * under a root view and stores it in the matching activity field, and unbind clears those fields
 * again. Construct it only after the layout is set, and call unbind at most once.
 */
package bag.small.activities.education;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import small.bag.lib_common.banner.BannerView;

public class EducationNoticeDetailsActivity_ViewBinding implements Unbinder {
  private EducationNoticeDetailsActivity target;

  @UiThread
  public EducationNoticeDetailsActivity_ViewBinding(EducationNoticeDetailsActivity target) {
    // With no root given, the window's decor view is searched, which holds the whole inflated
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EducationNoticeDetailsActivity_ViewBinding(EducationNoticeDetailsActivity target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // type. A layout change therefore fails at bind time rather than as a later null.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.mBannerView, "field 'mBannerView'", BannerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EducationNoticeDetailsActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws here instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.mToolbar = null;
    target.mBannerView = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.ivImage = null;
    target.tvContent = null;
  }
}
