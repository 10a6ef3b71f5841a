/*
 * Connects the evaluation dialog's text field, face icons and emoji menu to its fields, and routes
 * taps on the send button and the face area to the dialog's click handler. Views are looked up
 * once in the constructor, each clickable view is kept so unbind can detach it, and unbind then
 * releases every reference.
 */
package bag.small.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;

public class EvaluateDialog_ViewBinding implements Unbinder {
  private EvaluateDialog target;

  /**
   * Holds the send button so its listener can be removed on unbind.
   */
  private View view2131230867;

  /**
   * Holds the face area view for the same reason.
   */
  private View view2131231327;

  @UiThread
  public EvaluateDialog_ViewBinding(EvaluateDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EvaluateDialog_ViewBinding(final EvaluateDialog target, View source) {
    this.target = target;

    View view;
    target.edContent = Utils.findRequiredViewAsType(source, R.id.edContent, "field 'edContent'", EditText.class);
    target.ivFaceNormal = Utils.findRequiredViewAsType(source, R.id.ivFaceNormal, "field 'ivFaceNormal'", ImageView.class);
    target.ivFaceChecked = Utils.findRequiredViewAsType(source, R.id.ivFaceChecked, "field 'ivFaceChecked'", ImageView.class);
    target.mFaceMenu = Utils.findRequiredViewAsType(source, R.id.mFaceMenu, "field 'mFaceMenu'", EaseEmojiconMenu.class);
    view = Utils.findRequiredView(source, R.id.btnSend, "method 'onViewClicked'");
    view2131230867 = view;
    // The debouncing listener ignores a second tap that arrives before it re-enables itself, and
    // it passes the tapped view on so onViewClicked can branch on its id, since send and the face
    // area share that method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlFace, "method 'onViewClicked'");
    view2131231327 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluateDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edContent = null;
    target.ivFaceNormal = null;
    target.ivFaceChecked = null;
    target.mFaceMenu = null;

    // Detaching the listeners drops their hold on the dialog, which the anonymous listeners
    // capture.
    view2131230867.setOnClickListener(null);
    view2131230867 = null;
    view2131231327.setOnClickListener(null);
    view2131231327 = null;
  }
}
