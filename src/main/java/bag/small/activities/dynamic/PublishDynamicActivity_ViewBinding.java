/*
 * Connects PublishDynamicActivity to its layout. The constructor looks up each required view under
 * the source view, assigns the activity's view fields, and attaches listeners that forward clicks
 * to viewOnClick and focus changes to viewOnFocusChange. Each view that gets a listener is also
 * kept in a field here, so unbind can detach the listener and drop the reference. unbind clears
 * the activity's fields too, and it can run only once.
 */
package bag.small.activities.dynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;

public class PublishDynamicActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value means the bindings are already
   * gone.
   */
  private PublishDynamicActivity target;

  private View edContentClick;
  private View mRecyclerViewFocus;
  private View rlContentClick;
  private View btnCancelClick;
  private View btnCommitClick;
  private View rlFaceClick;

  @UiThread
  public PublishDynamicActivity_ViewBinding(PublishDynamicActivity target) {
    // The window's decor view serves as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishDynamicActivity_ViewBinding(final PublishDynamicActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and the description string names the field and
    // method in that failure message.
    view = Utils.findRequiredView(source, R.id.edContent, "field 'edContent' and method 'viewOnClick'");
    target.edContent = Utils.castView(view, R.id.edContent, "field 'edContent'", EditText.class);
    edContentClick = view;
    // DebouncingOnClickListener drops a repeat click that arrives straight after one it has
    // handled, so a double tap on commit or cancel reaches viewOnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    target.ivFaceNormal = Utils.findRequiredViewAsType(source, R.id.ivFaceNormal, "field 'ivFaceNormal'", ImageView.class);
    target.ivFaceChecked = Utils.findRequiredViewAsType(source, R.id.ivFaceChecked, "field 'ivFaceChecked'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView' and method 'viewOnFocusChange'");
    target.mRecyclerView = Utils.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    mRecyclerViewFocus = view;
    // The recycler view gets a focus listener rather than a click listener, forwarding both
    // gaining and losing focus.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.viewOnFocusChange(p0, p1);
      }
    });
    target.mFaceMenu = Utils.findRequiredViewAsType(source, R.id.mFaceMenu, "field 'mFaceMenu'", EaseEmojiconMenu.class);
    // These four views have no activity field; they are looked up only to attach click handlers
    // and are kept here for unbind.
    view = Utils.findRequiredView(source, R.id.rlContent, "method 'viewOnClick'");
    rlContentClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'viewOnClick'");
    btnCancelClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCommit, "method 'viewOnClick'");
    btnCommitClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlFace, "method 'viewOnClick'");
    rlFaceClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishDynamicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a second unbind call hits the check above and
    // throws.
    this.target = null;

    target.edContent = null;
    target.ivFaceNormal = null;
    target.ivFaceChecked = null;
    target.mRecyclerView = null;
    target.mFaceMenu = null;

    // Each listener is removed, because the anonymous listeners hold the activity, and the views
    // would otherwise keep referring to it after unbind.
    edContentClick.setOnClickListener(null);
    edContentClick = null;
    mRecyclerViewFocus.setOnFocusChangeListener(null);
    mRecyclerViewFocus = null;
    rlContentClick.setOnClickListener(null);
    rlContentClick = null;
    btnCancelClick.setOnClickListener(null);
    btnCancelClick = null;
    btnCommitClick.setOnClickListener(null);
    btnCommitClick = null;
    rlFaceClick.setOnClickListener(null);
    rlFaceClick = null;
  }
}
