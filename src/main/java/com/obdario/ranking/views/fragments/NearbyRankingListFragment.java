/*
 * Lazy-loaded nearby ranking page that reads a ranking type from its arguments and builds one
 * cached view tree, as the pager-based ranking base does. Unlike that base, it holds both a
 * pull-to-refresh list and a header grid. The show_type argument decides which of the two stays
 * visible. Both views send their refresh and item-click callbacks to this fragment, so subclasses
 * handle either.
 */
package com.obdario.ranking.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshHeaderGridView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.R;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public abstract class NearbyRankingListFragment extends BaseLazyFragment
		implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {

	protected String rankingTypeName;
	protected LinearLayout containerLayout;
	protected TextView emptyText;
	protected ImageView emptyImage;
	protected int showType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rankingTypeName = getArguments().getString("rankingTypeName");
		// A missing show_type defaults to 1, which keeps only the list.
		showType = getArguments().getInt("show_type", 1);
		getArguments().getInt("show_tag", 0); // show_tag 的值未被使用
	}

	private View rootView;
	private PullToRefreshListView listView;
	private PullToRefreshHeaderGridView gridView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated once and reused; on later calls the cached tree is detached from its old parent
		// below before it is returned.
		if (rootView == null) {
			rootView = inflater.inflate(2131494975, container, false);
			containerLayout = (LinearLayout) rootView.findViewById(2131300878);
			emptyImage = (ImageView) rootView.findViewById(R.id.img_authentication);
			emptyText = (TextView) rootView.findViewById(2131304392);
			listView = (PullToRefreshListView) rootView.findViewById(2131302005);
			listView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderConfig.imageLoader, false, true));
			listView.setOnRefreshListener(this);
			listView.setOnItemClickListener(this);

			gridView = (PullToRefreshHeaderGridView) rootView.findViewById(2131302004);
			gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderConfig.imageLoader, false, true));
			gridView.setOnRefreshListener(this);
			gridView.setOnItemClickListener(this);

			// Types 1 and 3 keep the list and hide the grid, and 2 keeps the grid and hides the
			// list; any other value leaves both visible.
			if (showType == 1) {
				gridView.setVisibility(View.GONE);
			} else if (showType == 2) {
				listView.setVisibility(View.GONE);
			} else if (showType == 3) {
				gridView.setVisibility(View.GONE);
			}
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

}
