/*
 * Assigns the guide fragment's single image view from the given root view and sets it back to null
 * in unbind(), which throws if called twice.
 */
package bag.small.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GuideFragment_ViewBinding implements Unbinder {
  private GuideFragment target;

  @UiThread
  public GuideFragment_ViewBinding(GuideFragment target, View source) {
    this.target = target;

    target.fragmentGuideIv = Utils.findRequiredViewAsType(source, R.id.fragment_guide_iv, "field 'fragmentGuideIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentGuideIv = null;
  }
}
