/*
 * Binds a FamiliesSchoolConnectionFragment's banner and grid RecyclerView from a given root view
 * into the fragment's fields, and unbind clears them again. unbind may be called only once per
 * binding, and a repeat throws IllegalStateException.
 */
package bag.small.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import small.bag.lib_common.banner.BannerView;

public class FamiliesSchoolConnectionFragment_ViewBinding implements Unbinder {
    private FamiliesSchoolConnectionFragment target;

    @UiThread
    public FamiliesSchoolConnectionFragment_ViewBinding(FamiliesSchoolConnectionFragment target, View source) {
        this.target = target;

        target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", BannerView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_family_grid_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FamiliesSchoolConnectionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // No listeners were attached here, so clearing the two fields is all that unbinding
        // involves.
        target.bannerView = null;
        target.recyclerView = null;
    }
}
