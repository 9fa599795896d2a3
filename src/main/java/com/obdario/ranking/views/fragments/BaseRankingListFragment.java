/*
 * Base for ranking pager pages that read a ranking type name from the fragment arguments and
 * inflate one layout holding a pull-to-refresh list and empty-state views. The root view is built
 * once and reused each time the view is recreated. The fragment itself receives the list's refresh
 * and item-click callbacks, and subclasses implement them.
 */
package com.obdario.ranking.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.R;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public abstract class BaseRankingListFragment extends BasePagerFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

	protected String rankingTypeName;
	protected LinearLayout containerLayout;
	protected TextView emptyText;
	protected ImageView emptyImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null, so the fragment has to be created with an arguments
		// bundle; a missing key leaves the name null.
		rankingTypeName = getArguments().getString("rankingTypeName");
	}

	private View rootView;
	private PullToRefreshListView refreshListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view tree is inflated only on the first call and kept in rootView; later calls
		// return the same tree.
		if (rootView == null) {
			rootView = inflater.inflate(2131494976, container, false);
			containerLayout = (LinearLayout) rootView.findViewById(2131300878);
			emptyImage = (ImageView) rootView.findViewById(R.id.img_authentication);
			emptyText = (TextView) rootView.findViewById(2131304392);
			refreshListView = (PullToRefreshListView) rootView.findViewById(2131302005);
			// Image loading keeps running during a slow scroll and pauses only while the list is
			// flinging.
			refreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderConfig.imageLoader, false, true));
			refreshListView.setOnRefreshListener(this);
			refreshListView.setOnItemClickListener(this);
		} else {
			// A reused root may still be attached to its old container, and a view can have only
			// one parent, so it is detached before it is returned.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	/**
	 * Null until onCreateView has run once.
	 */
	protected PullToRefreshListView getRefreshListView() {
		return refreshListView;
	}

}
