/*
 * Connects DiaryMessageDetailsActivity to its layout: the constructor finds each annotated view in
 * the source view, assigns it to the matching activity field, and routes the five clickable views
 * to viewOnClick. The one-argument constructor uses the activity window's decor view as the
 * source. unbind undoes this by nulling the activity's view fields and detaching every click
 * listener, and it may run only once.
 */
package bag.small.activities.dynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;

public class DiaryMessageDetailsActivity_ViewBinding implements Unbinder {
    private DiaryMessageDetailsActivity                   target;
    /**
     * Clickable views are kept here so unbind can detach their listeners; review, send and rlFace
     * are held only here and have no field on the activity.
     */
    private View                                          deleteClick;
    private View                                          dianZanClick;
    private View                                          reviewClick;
    private View                                          sendClick;
    private View                                          rlFaceClick;

    @UiThread
    public DiaryMessageDetailsActivity_ViewBinding(DiaryMessageDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DiaryMessageDetailsActivity_ViewBinding(final DiaryMessageDetailsActivity target, View source) {
        this.target = target;

        // Each required lookup throws when the id is missing or the view has another type, using
        // the quoted field name in the error.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.userHeader = Utils.findRequiredViewAsType(source, R.id.user_header, "field 'userHeader'", ImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        target.imageListView = Utils.findRequiredViewAsType(source, R.id.imageListView, "field 'imageListView'", RecyclerView.class);
        target.dateTime = Utils.findRequiredViewAsType(source, R.id.date_time, "field 'dateTime'", TextView.class);
        View view;
        // delete and dian_zan are both fields and click targets, so each view is found once, cast
        // for the field and also kept for unbind.
        view        = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'viewOnClick'");
        target.delete = Utils.castView(view, R.id.delete, "field 'delete'", TextView.class);
        deleteClick = view;
        // Every listener forwards to viewOnClick, which tells the views apart by id;
        // DebouncingOnClickListener filters rapid repeated clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewOnClick(p0);
            }
        });
        view         = Utils.findRequiredView(source, R.id.dian_zan, "field 'dianZan' and method 'viewOnClick'");
        target.dianZan = Utils.castView(view, R.id.dian_zan, "field 'dianZan'", ImageView.class);
        dianZanClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewOnClick(p0);
            }
        });
        target.dianZanList = Utils.findRequiredViewAsType(source, R.id.dian_zan_list, "field 'dianZanList'", TextView.class);
        target.reviewListView = Utils.findRequiredViewAsType(source, R.id.reviewListView, "field 'reviewListView'", RecyclerView.class);
        target.ivFaceNormal = Utils.findRequiredViewAsType(source, R.id.ivFaceNormal, "field 'ivFaceNormal'", ImageView.class);
        target.ivFaceChecked = Utils.findRequiredViewAsType(source, R.id.ivFaceChecked, "field 'ivFaceChecked'", ImageView.class);
        target.mFaceMenu = Utils.findRequiredViewAsType(source, R.id.mFaceMenu, "field 'mFaceMenu'", EaseEmojiconMenu.class);
        target.editContent = Utils.findRequiredViewAsType(source, R.id.editContent, "field 'editContent'", EditText.class);
        // review, send and rlFace are looked up only to attach the click listener; the activity
        // has no field for them.
        view        = Utils.findRequiredView(source, R.id.review, "method 'viewOnClick'");
        reviewClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewOnClick(p0);
            }
        });
        view      = Utils.findRequiredView(source, R.id.send, "method 'viewOnClick'");
        sendClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewOnClick(p0);
            }
        });
        view         = Utils.findRequiredView(source, R.id.rlFace, "method 'viewOnClick'");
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
        DiaryMessageDetailsActivity target = this.target;
        // target is nulled before the fields are cleared, so a second call fails on this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarTitle = null;
        target.mToolbar = null;
        target.userHeader = null;
        target.userName = null;
        target.content = null;
        target.imageListView = null;
        target.dateTime = null;
        target.delete = null;
        target.dianZan = null;
        target.dianZanList = null;
        target.reviewListView = null;
        target.ivFaceNormal = null;
        target.ivFaceChecked = null;
        target.mFaceMenu = null;
        target.editContent = null;

        // Detaching the listeners drops their references to target so the activity is no longer
        // reachable from these views.
        deleteClick.setOnClickListener(null);
        deleteClick = null;
        dianZanClick.setOnClickListener(null);
        dianZanClick = null;
        reviewClick.setOnClickListener(null);
        reviewClick = null;
        sendClick.setOnClickListener(null);
        sendClick = null;
        rlFaceClick.setOnClickListener(null);
        rlFaceClick = null;
    }
}
