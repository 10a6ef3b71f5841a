/*
 * Base for fragments implementing IFragment. onCreateView inflates getLayoutResId without
 * attaching, and onViewCreated then runs initView before initData. Show and hide changes become
 * onFragmentShow and onFragmentHide calls. The init and onFirst hooks get empty defaults.
 */
package bag.small.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bag.small.interfaze.IFragment;
import small.bag.lib_common.utils.ProgressDialogUtil;

public abstract class BaseFragment extends Fragment implements IFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onFragmentHide();
        } else {
            onFragmentShow();
        }
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onFirst() {
    }

    @Override
    public void showProgress() {
        // getActivity() is null while the fragment is not attached.
        ProgressDialogUtil.show(getActivity());
    }

    @Override
    public void hideProgress() {
        ProgressDialogUtil.dismiss();
    }
}
