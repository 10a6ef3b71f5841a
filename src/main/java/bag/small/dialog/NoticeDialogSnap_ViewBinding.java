/*
 * Attaches the snap notice dialog's title, content text, recycler and close label to its fields,
 * and a debounced tap on the close label calls the dialog's onViewClicked(). Binding happens once
 * in the constructor; unbind reverses it and refuses a second call.
 */
package bag.small.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NoticeDialogSnap_ViewBinding implements Unbinder {
  private NoticeDialogSnap target;

  private View view2131231253;

  /**
   * Convenience entry point that searches the dialog window's decor view for every required id.
   */
  @UiThread
  public NoticeDialogSnap_ViewBinding(NoticeDialogSnap target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeDialogSnap_ViewBinding(final NoticeDialogSnap target, View source) {
    this.target = target;

    View view;
    target.noticeSnapTitleTv = Utils.findRequiredViewAsType(source, R.id.notice_snap_title_tv, "field 'noticeSnapTitleTv'", TextView.class);
    target.noticeSnapContentTv = Utils.findRequiredViewAsType(source, R.id.notice_snap_content_tv, "field 'noticeSnapContentTv'", TextView.class);
    target.noticeSnapRecycler = Utils.findRequiredViewAsType(source, R.id.notice_snap_recycler, "field 'noticeSnapRecycler'", RecyclerView.class);
    // One lookup serves both the close label field and its click listener, and castView checks the
    // type before assigning.
    view = Utils.findRequiredView(source, R.id.notice_snap_close_tv, "field 'noticeSnapCloseTv' and method 'onViewClicked'");
    target.noticeSnapCloseTv = Utils.castView(view, R.id.notice_snap_close_tv, "field 'noticeSnapCloseTv'", TextView.class);
    view2131231253 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeDialogSnap target = this.target;
    // Nulling target first means any later unbind fails fast with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noticeSnapTitleTv = null;
    target.noticeSnapContentTv = null;
    target.noticeSnapRecycler = null;
    target.noticeSnapCloseTv = null;

    // The stored close view is the only way to reach and remove its listener here.
    view2131231253.setOnClickListener(null);
    view2131231253 = null;
  }
}
