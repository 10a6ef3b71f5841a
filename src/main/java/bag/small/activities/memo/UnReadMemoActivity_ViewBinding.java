/*
 * Binds the title, toolbar, recycler view and empty text of the unread list layout to the activity
 * by id and sets them back to null on unbind. A missing view or one of the wrong type makes the
 * lookup throw, and a second unbind throws because target is cleared the first time.
 */
package bag.small.activities.memo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UnReadMemoActivity_ViewBinding implements Unbinder {
    private UnReadMemoActivity target;

    @UiThread
    public UnReadMemoActivity_ViewBinding(UnReadMemoActivity target) {
        // The decor view is used as the root so the lookups can reach every view in the activity's
        // content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UnReadMemoActivity_ViewBinding(UnReadMemoActivity target, View source) {
        this.target = target;

        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.tvEmptyText = Utils.findRequiredViewAsType(source, R.id.tvEmptyText, "field 'tvEmptyText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UnReadMemoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.mToolbar = null;
        target.mRecyclerView = null;
        target.tvEmptyText = null;
    }
}
