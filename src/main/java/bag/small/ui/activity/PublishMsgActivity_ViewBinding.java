/*
 * Binds PublishMsgActivity's toolbar, its title and two action text views, the message edit text
 * and a list. The send and cancel text views both forward clicks to the activity's onViewClicked
 * with the clicked view. Their views are also kept here so that unbind can detach those listeners.
 */
package bag.small.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PublishMsgActivity_ViewBinding implements Unbinder {
  private PublishMsgActivity target;

  /**
   * Held only so unbind can remove the listener from the send view; cancelClick plays the same
   * role for cancel.
   */
  private View sendClick;
  private View cancelClick;

  @UiThread
  public PublishMsgActivity_ViewBinding(PublishMsgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishMsgActivity_ViewBinding(final PublishMsgActivity target, View source) {
    this.target = target;

    View view;
    // The send view lives under create_memorandum_send_tv and is stored in toolbarRightTv, so the
    // layout must provide that id.
    view = Utils.findRequiredView(source, R.id.create_memorandum_send_tv, "field 'toolbarRightTv' and method 'onViewClicked'");
    target.toolbarRightTv = Utils.castView(view, R.id.create_memorandum_send_tv, "field 'toolbarRightTv'", TextView.class);
    sendClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.acPublishEdt = Utils.findRequiredViewAsType(source, R.id.ac_publish_edt, "field 'acPublishEdt'", EditText.class);
    target.acPublishRecycler = Utils.findRequiredViewAsType(source, R.id.ac_publish_recycler, "field 'acPublishRecycler'", RecyclerView.class);
    target.toolbarTitleTv = Utils.findRequiredViewAsType(source, R.id.toolbar_title_tv, "field 'toolbarTitleTv'", TextView.class);
    // Cancel uses the same handler, and the activity tells the two clicks apart by the view it
    // receives.
    view = Utils.findRequiredView(source, R.id.create_memorandum_cancel_tv, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.create_memorandum_cancel_tv, "field 'cancel'", TextView.class);
    cancelClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishMsgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so any later unbind throws.
    this.target = null;

    target.toolbarRightTv = null;
    target.acPublishEdt = null;
    target.acPublishRecycler = null;
    target.toolbarTitleTv = null;
    target.cancel = null;
    target.toolbar = null;

    // Listeners are removed after the fields are cleared. Both holders are non-null here because
    // the constructor assigned them before returning.
    sendClick.setOnClickListener(null);
    sendClick = null;
    cancelClick.setOnClickListener(null);
    cancelClick = null;
  }
}
