/*
 * A fragment that only gives BaseFragment its layout id; its show and hide callbacks do nothing.
 */
package bag.small.ui.fragment;

import bag.small.R;
import bag.small.base.BaseFragment;

/**
 * 宝箱 fragment
 *
 */
public class TreasureChestFragment extends BaseFragment {
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_treasure_chest;
    }

    @Override
    public void onFragmentShow() {

    }

    @Override
    public void onFragmentHide() {

    }
}
