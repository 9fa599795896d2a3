/*
 * Base for nearby-user list fragments. onCreate inspects the arguments to decide whether a preset
 * list of search parameters was supplied, and turns needLoadData off in that case. onCreateView
 * inflates and wires the layout only once and caches it in rootView. Later calls detach the cached
 * view from its old parent and return it again, so list and refresh state survive view recreation.
 */
package com.obdario.nearby.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.nearby.adapter.NearByNewListAdapter;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public abstract class BaseNearbyUserFragment extends BaseLazyFragment implements OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

	protected NearByNewListAdapter adapter;
	protected LinearLayoutManager linearLayoutManager;

	protected RelativeLayout contentLayout;
	protected RecyclerView recyclerView;
	protected SmartRefreshLayout refreshLayout;
	protected LinearLayout bottomLayout;
	protected ImageView backgroundImage;

	private View rootView;

	/**
	 * Returns the cached root rather than the framework's view; it is null until onCreateView or
	 * setView assigns it.
	 */
	@Override
	@Nullable
	public View getView() {
		return rootView;
	}

	public void setView(View view) {
		this.rootView = view;
	}

	/**
	 * Set in onCreate to the inverse of hasArgumentData; it stays true if there are no arguments.
	 */
	protected boolean needLoadData = true;
	protected boolean hasArgumentData;
	protected List<SearchParameterEntity> searchParams;
	protected GridLayoutManager gridLayoutManager;
	protected LoadingDataView loadingView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if ( getArguments() != null ) {
			getArguments().getInt("show_tag", 0);
			hasArgumentData = getArguments().getBoolean("KEY_BOOLEAN", false);
		}

		// searchParams is read only when "KEY_BOOLEAN" is true; otherwise it stays null.
		if (hasArgumentData) {
			searchParams = (List<SearchParameterEntity>) getArguments().getSerializable("KEY_DATA");
		}

		// For example, arguments carrying KEY_BOOLEAN=true give hasArgumentData true and
		// needLoadData false.
		needLoadData = !hasArgumentData;
	}



	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The first call inflates and looks up every view. Later calls reuse the same view tree
		// and fields.
		if (rootView == null) {
			rootView = inflater.inflate(2131493989, container, false);
			contentLayout = rootView.findViewById(R.id.rel_accost_container);
			recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
			bottomLayout = (LinearLayout) rootView.findViewById(2131301280);
			backgroundImage = (ImageView) rootView.findViewById(R.id.imageLoadingAnimation);

			refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smartRefreshLayout);
			loadingView = rootView.findViewById(2131301292);
			refreshLayout.G(true);

			// The list uses a vertical linear layout; gridLayoutManager is not assigned in this
			// class.
			linearLayoutManager = new LinearLayoutManager(mContext);
			recyclerView.setLayoutManager(linearLayoutManager);
			refreshLayout.M(this);
		} else {
			// A View can have only one parent, and adding one that still has a parent throws
			// IllegalStateException. Removing it here lets the container attach it again.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}
}
