package small.bag.lib_common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * FragmentPagerAdapter whose pages are the fragments of a list, either passed in at construction
 * or swapped in later with setFragments.
 */
public class ViewPagerFragmentAdapter<T extends Fragment> extends FragmentPagerAdapter {

	private List<T> fragments;

	/**
	 * The list stays null until setFragments is called, and getCount reports 0 until then.
	 */
	public ViewPagerFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	public ViewPagerFragmentAdapter(FragmentManager fm, List<T> fragments) {
		this(fm);
		this.fragments = fragments;
	}

	public void setFragments(List<T> fragments) {
		this.fragments = fragments;
		// Tells the pager the page count may have changed.
		notifyDataSetChanged();
	}

	@Override
	public T getItem(int position) {
		// Only positions below getCount are requested, so a null list is never read here.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}
}
