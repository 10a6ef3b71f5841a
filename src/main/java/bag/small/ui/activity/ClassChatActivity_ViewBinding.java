/*
 * Binds the ClassChatActivity's toolbar right-hand text view into toolbarRightTv and routes its
 * clicks to the no-argument onViewClicked(). unbind undoes both. Construction fails if the layout
 * lacks that id, and unbind can run only once.
 */
package bag.small.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ClassChatActivity_ViewBinding implements Unbinder {
  private ClassChatActivity target;

  private View view2131231456;

  @UiThread
  public ClassChatActivity_ViewBinding(ClassChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassChatActivity_ViewBinding(final ClassChatActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_right_tv, "field 'toolbarRightTv' and method 'onViewClicked'");
    target.toolbarRightTv = Utils.castView(view, R.id.toolbar_right_tv, "field 'toolbarRightTv'", TextView.class);
    // Kept so unbind can still reach the view after toolbarRightTv on the activity is nulled.
    view2131231456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // No view is passed, because this is the only click target bound here.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassChatActivity target = this.target;
    // After the first unbind, target is null, so any repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarRightTv = null;

    // Detaching the listener drops the view's path back to the activity through the captured
    // target.
    view2131231456.setOnClickListener(null);
    view2131231456 = null;
  }
}
