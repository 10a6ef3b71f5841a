/*
 * Fills ScannerActivity's toolbar, title and scanner fields from views found under one root,
 * failing at once if any id is missing or has the wrong type. unbind clears these fields and may
 * run only once.
 */
package bag.small.activities.scanner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.zxing.scanner.ScannerView;

public class ScannerActivity_ViewBinding implements Unbinder {
  private ScannerActivity target;

  @UiThread
  public ScannerActivity_ViewBinding(ScannerActivity target) {
    // The window's decor view is the root when only the activity is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScannerActivity_ViewBinding(ScannerActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolTitle'", TextView.class);
    target.mScannerView = Utils.findRequiredViewAsType(source, R.id.mScannerView, "field 'mScannerView'", ScannerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target before the fields makes a second unbind throw.
    ScannerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolTitle = null;
    target.mScannerView = null;
  }
}
