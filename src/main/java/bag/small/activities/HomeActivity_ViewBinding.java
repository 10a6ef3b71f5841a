/*
 * The constructor looks up each required view by id in source, casts it and stores it in
 * HomeActivity's package-visible fields. It keeps its own references to the four clickable views
 * so unbind can detach their listeners. Each click goes through ButterKnife's
 * DebouncingOnClickListener, which hands the clicked view to viewOnClick. unbind clears target
 * first, so a second call throws instead of running twice.
 */
package bag.small.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds HomeActivity's toolbar, drawer, tabs and badge, and routes the tab, VR and toolbar icon
 * clicks to viewOnClick.
 */
public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which also serves as the guard against a second unbind.
   */
  private HomeActivity target;

  /**
   * These four views are kept only so unbind can remove the listeners set on them.
   */
  private View toolbarRightIvView;
  private View btnHomeView;
  private View btnDiaryView;
  private View btnVrView;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as root, so every id is searched in the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.toolTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolTitle'", TextView.class);
    // toolbar_right_iv is both a field and a click source, so it is found once, then cast, and the
    // raw view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.toolbar_right_iv, "field 'toolbarRightIv' and method 'viewOnClick'");
    target.toolbarRightIv = Utils.castView(view, R.id.toolbar_right_iv, "field 'toolbarRightIv'", ImageView.class);
    toolbarRightIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    target.mainHome = Utils.findRequiredViewAsType(source, R.id.mainHome, "field 'mainHome'", TextView.class);
    target.mainDiary = Utils.findRequiredViewAsType(source, R.id.mainDiary, "field 'mainDiary'", TextView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.mDrawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.mContentView, "field 'mContentView'", RelativeLayout.class);
    target.rlLeftView = Utils.findRequiredViewAsType(source, R.id.rlLeftView, "field 'rlLeftView'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tipMsg = Utils.findRequiredViewAsType(source, R.id.tipMsg, "field 'tipMsg'", TextView.class);
    target.roleRecyclerView = Utils.findRequiredViewAsType(source, R.id.roleRecyclerView, "field 'roleRecyclerView'", RecyclerView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The home, diary and VR buttons are click-only: they get no field on target, just a kept view
    // for unbind.
    view = Utils.findRequiredView(source, R.id.btnHome, "method 'viewOnClick'");
    btnHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDiary, "method 'viewOnClick'");
    btnDiaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnVr, "method 'viewOnClick'");
    btnVrView = view;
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
    HomeActivity target = this.target;
    // Throwing here makes a second unbind fail instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the bound views.
    target.toolTitle = null;
    target.toolbarRightIv = null;
    target.mainHome = null;
    target.mainDiary = null;
    target.mDrawerLayout = null;
    target.mContentView = null;
    target.rlLeftView = null;
    target.toolbar = null;
    target.tipMsg = null;
    target.roleRecyclerView = null;
    target.mRecyclerView = null;

    // Each listener captures target, so it is removed before the kept view is dropped.
    toolbarRightIvView.setOnClickListener(null);
    toolbarRightIvView = null;
    btnHomeView.setOnClickListener(null);
    btnHomeView = null;
    btnDiaryView.setOnClickListener(null);
    btnDiaryView = null;
    btnVrView.setOnClickListener(null);
    btnVrView = null;
  }
}
