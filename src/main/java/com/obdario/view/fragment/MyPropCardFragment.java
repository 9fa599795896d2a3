/*
 * Shows the user's prop cards in a two-column grid, with the adapter's empty view carrying tips
 * and an optional button when there are none. On first view creation it renders the cached
 * MyPropCardResult and then asks the presenter for the list. showPropCard caches a response while
 * pageIndex is 0 and hands it to updateList. The refresh layout's listener callbacks and the event
 * with code me_EVENT_CODE_020 lead back to requestData, and errors lead to showEmptyView. The
 * presenter is set only via setPresenter, so calls to it are null-guarded.
 */
package com.obdario.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.adapter.MyPropCardAdapter;
import com.obdario.view.presenter.PropCardView;
import com.obdario.view.presenter.PropsPresenterImpl;
import com.obdario.view.presenter.RingPresenter;
import com.obdario.view.model.bean.MyPropCardResult;
import com.obdario.view.model.bean.PropCardListBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的道具卡
 */
@EventBusEnabled
public class MyPropCardFragment extends BaseCommonFragment implements PropCardView, View.OnClickListener {

    /**
     * Holds the card list and also hosts the empty view built by showEmptyView.
     */
    private MyPropCardAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * The same parser writes first-page responses into the cache and reads them back in loadCache.
     */
    private GsonParser jsonParser = new GsonParser();

    /**
     * Does nothing until setPresenter has supplied a presenter.
     */
    private void requestData() {
        if (presenter != null) {
            presenter.loadMyPropCards();
        }
    }

    /**
     * The empty view is inflated and attached only while the adapter reports none, then reused, so
     * repeated calls update the same view. A null emptyBean stops after that step and leaves the
     * layout's own texts. A non-empty button text shows a styled button whose tag onClick routes,
     * and an empty one hides it.
     */
    private void showEmptyView(MyPropCardResult.EmptyBean emptyBean) {
        if (adapter == null) {
            return;
        }

        View emptyView;
        if (adapter.getEmptyViewCount() == 0) {
            emptyView = View.inflate(getContext(), R.layout.view_empty_props_my_card, null);
            adapter.setEmptyView(emptyView);
        } else {
            emptyView = adapter.getEmptyView();
        }

        if (emptyView == null || emptyBean == null) {
            return;
        }

        TextView tvTips = emptyView.findViewById(R.id.tv_tips);
        TextView tvBtn = emptyView.findViewById(R.id.tv_btn);

        if (StringUtils2.isNotEmpty(emptyBean.getBotton_text())) {
            tvBtn.setVisibility(View.VISIBLE);
            ViewHelper.getInstance().applyButtonStyle(tvBtn);
            tvBtn.setText(emptyBean.getBotton_text());
            tvBtn.setTag(emptyBean.getBotton_tag());
            tvBtn.setOnClickListener(this);
        } else {
            tvBtn.setVisibility(View.GONE);
        }
        tvTips.setText(emptyBean.getText());
    }


    /**
     * In the listener, the first callback resets pageIndex to 0 before requesting, while the
     * second requests without touching pageIndex.
     */
    private void findView(View view) {
        recyclerView = view.findViewById(R.id.rv_car);
        refreshLayout = view.findViewById(R.id.srl_car);
        refreshLayout.g(false);
        refreshLayout.G(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void l7(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 0;
                requestData();
            }

            @Override
            public void Z1(@NonNull RefreshLayout refreshLayout) {
                requestData();
            }
        });
    }

    private void initRecyclerView() {
        // Side padding of 9 dp and top padding of 16 dp, with no bottom padding.
        recyclerView.setPadding(DensityUtils.dp2px(ApplicationBase.instance, 9.0f),
                DensityUtils.dp2px(ApplicationBase.instance, 16.0f),
                DensityUtils.dp2px(ApplicationBase.instance, 9.0f),
                0);

        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // The lookup reads the adapter field assigned a few lines below; it runs only during
        // layout, and the layout manager is attached after binding, so the field is set by then.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // the adapter's empty view spans both columns
                if (adapter.getItemViewType(position) == 1365) {
                    return 2;
                }
                return 1;
            }
        });

        adapter = new MyPropCardAdapter(new ArrayList<>());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Cards with an empty tag do nothing on tap; others are routed by their tag using
                // the tapped view's context.
                PropCardListBean cardBean = (PropCardListBean) adapter.getData().get(position);
                if (StringUtils2.isNotEmpty(cardBean.getTag())) {
                    ConfigResponseParser.handleTag(cardBean.getTag(), view.getContext());
                }
            }
        });
        adapter.bindToRecyclerView(recyclerView);

        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * The cached response is treated as page 0, so it can also fill the empty view's tips.
     */
    private void loadCache() {
        String cache = AppCacheDao.getInstance().getJsonByKey("KEY_MY_PROP_CARD");
        if (StringUtil2.isNotEmpty(cache)) {
            MyPropCardResult propCardResult = jsonParser.parse(cache, MyPropCardResult.class);
            if (propCardResult != null) {
                updateList(propCardResult, 0);
            }
        }
    }

    /**
     * Each call replaces the adapter's whole list through setNewData whatever the page; the
     * empty-view tips are refreshed only for page 0.
     */
    private void updateList(MyPropCardResult propCardResult, int pageIndex) {
        if (adapter == null || propCardResult == null || propCardResult.getData() == null) {
            return;
        }
        MyPropCardResult.DataBean dataBean = propCardResult.getData();
        adapter.setNewData(dataBean.getList());
        if (pageIndex == 0) {
            showEmptyView(dataBean.getNo_data_tips());
        }
    }

    /**
     * Stays null until setPresenter runs.
     */
    private RingPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new PropsPresenterImpl(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is kept in the inherited mRootView and reused. Here the first request is made
        // in onCreateView, not on each resume.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.fragment_props_my_car, container, false);
            findView(mRootView);
            initRecyclerView();
            loadCache();

            // Requested right after loadCache so cached cards stay visible while the fresh list
            // loads.
            requestData();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Set to 0 by the first refresh-layout callback and by the event below; showPropCard reads it
     * to decide whether to cache and whether to update the empty view.
     */
    private int pageIndex = 0;

    /**
     * Delivered on the main thread, so the handler can touch the adapter and views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        // The event with code "me_EVENT_CODE_020" forces a reload from page 0; other codes reach
        // only the base class.
        if ("me_EVENT_CODE_020".equals(event.getEventCode())) {
            pageIndex = 0;
            requestData();
        }
    }

    @Override
    public void showPropCard(MyPropCardResult propCardResult) {
        // A response arriving after the fragment is detached is dropped, since getContext would
        // then be null when the empty view is inflated.
        if (!isAdded()) {
            return;
        }
        // The refresh layout is updated before the data is handled, so a null result still reaches
        // this step but changes nothing else.
        if (refreshLayout != null) {
            refreshLayout.x();
            refreshLayout.s();
        }
        if (propCardResult != null && propCardResult.getData() != null) {
            // Only page-0 responses are cached, matching loadCache, which restores them as page 0.
            if (pageIndex == 0) {
                AppCacheDao.getInstance().saveJson("KEY_MY_PROP_CARD", jsonParser.toJsonString(propCardResult));
            }
            updateList(propCardResult, pageIndex);
        }
    }

    @Override
    public void onRequestError(NetResult netResult) {
        // Errors arriving after detachment are dropped for the same reason as in showPropCard.
        if (!isAdded()) {
            return;
        }
        handleErrorAction(netResult);
        if (refreshLayout != null) {
            refreshLayout.x();
            refreshLayout.s();
        }

        // With null it only makes sure the empty view exists; its tips and button stay as
        // inflated.
        showEmptyView(null);
    }

    @Override
    public void setPresenter(RingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_btn) {
            // Only a String tag on the empty-view button acts; unlike the car screen there is no
            // fallback destination.
            if (v.getTag() instanceof String) {
                ConfigResponseParser.handleTag((String) v.getTag(), getActivity());
            }
        }
    }
}
