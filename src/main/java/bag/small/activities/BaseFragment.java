/*
 * Base for fragments in this package. onAttach keeps the host as an Activity. onCreateView
 * inflates the subclass layout without attaching it, binds views with ButterKnife and then runs
 * initData. onDestroyView releases the binding.
 */
package bag.small.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {

    protected Activity activity;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected abstract void initData();

    /**
     * 切换到该页时由宿主界面调用
     */
    public void onVisible() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is an Activity; showMessage uses this field as its Context.
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // Runs before the view is returned, so initData sees bound fields while getView() is still
        // null.
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void showMessage(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
