/*
 * Hands a fixed list of fragments to a pager through FragmentStatePagerAdapter, so fragments of
 * pages off screen can be saved and dropped.
 */
package small.bag.lib_common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class ViewPagerFragmentStateAdapter<T extends Fragment> extends FragmentStatePagerAdapter {

    private final List<T> fragments;

    public ViewPagerFragmentStateAdapter(FragmentManager fm, List<T> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The position is used directly as the list index. The pager asks only for positions below
        // getCount.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
