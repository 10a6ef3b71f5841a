/*
 * Binds a PasswordForgetActivity to its layout. The constructor looks up six required views by
 * resource ID and stores them in the activity's fields. It also attaches debounced click listeners
 * to the send-code and commit buttons, and both call the activity's onViewClicked. Those two views
 * are kept here as well, so that unbind can detach their listeners. unbind may run once; it nulls
 * the activity's view fields and this object's own references.
 */
package bag.small.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import bag.small.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PasswordForgetActivity_ViewBinding implements Unbinder {
    private PasswordForgetActivity target;

    private View view2131230846;
    private View view2131230842;

    @UiThread
    public PasswordForgetActivity_ViewBinding(PasswordForgetActivity target) {
        // With no explicit root, lookups search the window's decor view, so the activity's content
        // view must already be set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PasswordForgetActivity_ViewBinding(final PasswordForgetActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the ID is absent from source or the view is not of the
        // given type; the string names the field in that error message.
        target.pfPhoneEdt = Utils.findRequiredViewAsType(source, R.id.activity_pwd_forget_phone_edt, "field 'pfPhoneEdt'", EditText.class);
        target.pfVerificationCodeEdt = Utils.findRequiredViewAsType(source, R.id.activity_pwd_forget_verification_code_edt, "field 'pfVerificationCodeEdt'", EditText.class);
        // The view is fetched untyped first so one instance can be cast into the field, remembered
        // for unbind and given the listener.
        view = Utils.findRequiredView(source, R.id.activity_pwd_forget_send_code_btn, "field 'pfSendCodeBtn' and method 'onViewClicked'");
        target.pfSendCodeBtn = Utils.castView(view, R.id.activity_pwd_forget_send_code_btn, "field 'pfSendCodeBtn'", Button.class);
        view2131230846 = view;
        // Both buttons share one handler, so onViewClicked must tell them apart by the view passed
        // in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.pfPasswordEdt = Utils.findRequiredViewAsType(source, R.id.activity_pwd_forget_password_edt, "field 'pfPasswordEdt'", EditText.class);
        target.pfResetPasswordEdt = Utils.findRequiredViewAsType(source, R.id.activity_pwd_forget_reset_password_edt, "field 'pfResetPasswordEdt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.activity_pwd_forget_commit_btn, "field 'pfCommitBtn' and method 'onViewClicked'");
        target.pfCommitBtn = Utils.castView(view, R.id.activity_pwd_forget_commit_btn, "field 'pfCommitBtn'", Button.class);
        view2131230842 = view;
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
        PasswordForgetActivity target = this.target;
        // Because target is nulled on the first call, any second call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pfPhoneEdt = null;
        target.pfVerificationCodeEdt = null;
        target.pfSendCodeBtn = null;
        target.pfPasswordEdt = null;
        target.pfResetPasswordEdt = null;
        target.pfCommitBtn = null;

        // Clearing the listeners drops the anonymous listeners' reference to the activity, so
        // these views no longer keep it reachable.
        view2131230846.setOnClickListener(null);
        view2131230846 = null;
        view2131230842.setOnClickListener(null);
        view2131230842 = null;
    }
}
