/*
 * Pages a list of FunctionListFragment instances in a ViewPager through the activity's support
 * fragment manager. The list must be set with setFragments or setPages before the pager asks for a
 * count or an item.
 */
package com.obdario.chat.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obdario.chat.fragment.FunctionListFragment;

import java.util.List;

public class MoveFunctionListPagerAdapter extends FragmentPagerAdapter {
    public List<FunctionListFragment> fragments;

    public MoveFunctionListPagerAdapter(@NonNull FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
    }

    public void setFragments(List<FunctionListFragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions past the end of the list fall back to using the position itself as the id.
        if (position >= fragments.size()) {
            return position;
        }

        // The fragment's hash code is the id, so FragmentPagerAdapter's tag for a page changes
        // when a different fragment instance sits there. That fragment is then taken from getItem
        // instead of reusing the one stored under the old id.
        return fragments.get(position).hashCode();
    }

    /** The pages of the function panel (as setFragments). */
    public void setPages(List<FunctionListFragment> pages) {
        setFragments(pages);
    }
}
