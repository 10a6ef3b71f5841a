/*
 * Binds UerInfoActivity's ten view fields to views found by id under a root view, and clears them
 * again on unbind. No click listeners are attached, so unbind only guards against a repeated call
 * and nulls the fields.
 */
package bag.small.activities.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UerInfoActivity_ViewBinding implements Unbinder {
  private UerInfoActivity target;

  @UiThread
  public UerInfoActivity_ViewBinding(UerInfoActivity target) {
    // The decor view is the search root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UerInfoActivity_ViewBinding(UerInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view is not of the requested
    // class; the quoted field name appears in the error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.userHeader = Utils.findRequiredViewAsType(source, R.id.user_header, "field 'userHeader'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.userSex = Utils.findRequiredViewAsType(source, R.id.user_sex, "field 'userSex'", TextView.class);
    target.schoolTag = Utils.findRequiredViewAsType(source, R.id.school_tag, "field 'schoolTag'", TextView.class);
    target.schoolName = Utils.findRequiredViewAsType(source, R.id.school_name, "field 'schoolName'", TextView.class);
    target.className = Utils.findRequiredViewAsType(source, R.id.class_name, "field 'className'", TextView.class);
    // rl4 is declared as a plain View, so the untyped lookup is enough and no cast is needed.
    target.rl4 = Utils.findRequiredView(source, R.id.rl4, "field 'rl4'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UerInfoActivity target = this.target;
    // Clearing target before the fields makes a second unbind fail here instead of silently
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.userHeader = null;
    target.userName = null;
    target.tvSex = null;
    target.userSex = null;
    target.schoolTag = null;
    target.schoolName = null;
    target.className = null;
    target.rl4 = null;
  }
}
