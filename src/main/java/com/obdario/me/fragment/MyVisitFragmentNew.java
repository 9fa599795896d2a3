/*
 * Shows a paged list of visitor entries of type "myvisit" in a pull-to-refresh RecyclerView, fed
 * by a presenter that answers through showMyVisitList or showMyVisitError. When the view is first
 * created, the cached first page is bound at once. The first time the fragment becomes visible, a
 * fresh request starts at offset 0. Each successful response goes through bindResult, which
 * replaces or appends rows, toggles a bottom bar together with a spacer footer, and refreshes the
 * empty view. pageOffset advances by 20 only when a page brings data, and event-bus messages can
 * redraw the rows or reload from the start.
 */
package com.obdario.me.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.accost.AccostSender;
import com.obdario.accost.DataCallback;
import com.obdario.me.presenter.VisitorPresenter;
import com.obdario.me.presenter.VisitorPresenterImpl;
import com.obdario.me.presenter.VisitorView2;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.util.ViewTranslationUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.view.adapter.VisitorAdapterNew;
import com.obdario.me.view.view.MyVisitNoUser;
import com.obdario.me.view.view.VisitorBottomView;
import com.obdario.model.entity.VisitorEntity;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.view.model.bean.VisitorMeResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives EventBus messages through onMessageEvent; the view tree and presenter are built once
 * per instance and reused on later onCreateView calls.
 */
@EventBusEnabled
public class MyVisitFragmentNew extends BaseLazyFragment implements VisitorPresenter {

    private View              rootView;
    private RecyclerView      recyclerView;
    private RelativeLayout    titleLayout;
    private MyVisitNoUser     noUserView;
    private VisitorBottomView bottomView;
    private SmartRefreshLayout refreshLayout;

    private VisitorAdapterNew adapter;

    private VisitorView2 presenter;
    /**
     * Offset sent with the next request; it is set back to 0 for a reload and raised by 20 after
     * each page that returns data, e.g. 0, then 20, then 40.
     */
    private int     pageOffset = 0;
    /**
     * Gates the automatic first request in onLazyLoadVisible so it happens once per fragment
     * instance.
     */
    private boolean firstLoad  = true;

    /**
     * Request type passed to the presenter, and also the suffix of the cache key, giving
     * "KEY_GET_VISITOR_LIST_NEW_myvisit".
     */
    private String visitType = "myvisit";

    private void initViews() {
        titleLayout = rootView.findViewById(R.id.rl_title);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Passes each vertical scroll delta to ViewTranslationUtils.offsetGrandchildrenY
                // for the title layout.
                ViewTranslationUtils.offsetGrandchildrenY(titleLayout, dy);
            }
        });
        noUserView = rootView.findViewById(R.id.no_user_view);
        noUserView.setVisibility(View.GONE);
        bottomView = rootView.findViewById(R.id.bottom_view);
        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        // The adapter starts with an empty list; rows arrive only through bindResult.
        adapter = new VisitorAdapterNew(new ArrayList<>(), adapterCallback);
        adapter.setTitleLayout(titleLayout);
        adapter.bindToRecyclerView(recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VisitorEntity item = (VisitorEntity) adapter.getData().get(position);
                // Opening one's own entry uses the plain launcher, while any other user's entry
                // also passes that item's avatar to the detail screen.
                if (item.getUserid().equals(ApplicationBase.getCurrentUserInfo().getUserid())) {
                    UserInfoDetailLauncher.startUserInfoDetail(getActivity(), item.getUserid(), "my_visitor");
                } else {
                    UserInfoDetailLauncher.startUserInfoDetailWithAvatar(getActivity(), item.getUserid(), "my_visitor", item.getAvatar());
                }
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void l7(@NonNull RefreshLayout refreshLayout) {
                // 下拉刷新 pageOffset 要设置为 0
                pageOffset = 0;
                // Resetting the offset first makes this callback reload from the start; the
                // response then comes back with offset 0, so bindResult clears the old rows.
                requestList();
            }

            @Override
            public void Z1(@NonNull RefreshLayout refreshLayout) {
                // This callback keeps pageOffset, so it asks for the page after the last one that
                // returned data.
                requestList();
            }
        });

        ViewHelper.getInstance().applyScale(bottomView);
    }

    /**
     * Offset 0 replaces the list and any other offset appends to it; G(true) or G(false) follows
     * whether this page had data. The bottom-bar check uses the accumulated adapter data, so an
     * empty later page does not hide a bar shown earlier.
     */
    private void bindResult(VisitorMeResult visitorMeResult, int pageOffset) {
        if (pageOffset == 0) {
            adapter.setNewData(new ArrayList<>());
        }
        if (CollectionUtils.isNotEmpty(visitorMeResult.getData())) {
            adapter.addData(visitorMeResult.getData());
            refreshLayout.G(true);
        } else {
            refreshLayout.G(false);
        }

        if (CollectionUtils.isNotEmpty(visitorMeResult.getBottom_text()) && CollectionUtils.isNotEmpty(adapter.getData())) {
            bottomView.setVisibility(View.VISIBLE);
            bottomView.setButtonBean(visitorMeResult.getBottom_text());
            // The count check keeps repeated pages from stacking footers; the single footer's
            // foot_view is forced to a height of 87dp.
            if (adapter.getFooterLayoutCount() == 0) {
                View view = View.inflate(getContext(), R.layout.view_me_visit_me_bottom,null);
                View footerBottomView = view.findViewById(R.id.foot_view);
                ViewGroup.LayoutParams layoutParams = footerBottomView.getLayoutParams();
                layoutParams.height = DensityUtils.dp2px(bottomView.getContext(), 87);
                footerBottomView.setLayoutParams(layoutParams);
                adapter.addFooterView(view);
            }
        } else {
            bottomView.setVisibility(View.GONE);
            // When the bar is hidden, the spacer footer is removed as well, so the two stay in
            // step.
            if (adapter.getFooterLayoutCount() > 0) {
                adapter.removeAllFooterView();
            }
        }
        updateEmptyView();
    }

    /**
     * Inflates the empty view on first use; on later calls it treats getEmptyView() as a
     * FrameLayout whose child 0 is that same layout. It then writes "Hi," plus the current
     * nickname and loads the avatar only when one exists, otherwise the image view is left as it
     * was.
     */
    private void updateEmptyView() {
        View emptyView = null;
        if (adapter.getEmptyViewCount() == 0){
            emptyView = View.inflate(getContext(), R.layout.layout_empty_old,null);
            adapter.setEmptyView(emptyView);
        } else {
            emptyView= ((FrameLayout) adapter.getEmptyView()).getChildAt(0);
        }
        TextView tvEmptyShow = emptyView.findViewById(R.id.tv_empty_show);
        tvEmptyShow.setText("Hi,"+ApplicationBase.getCurrentUserInfo().getNickname());
        if (!StringUtils2.isEmpty(ApplicationBase.getCurrentUserInfo().getAvatar())){
            ImageView mIvAvatar = emptyView.findViewById(R.id.iv_avatar);
            ImageLoader.getInstance()
                    .displayUrlWithPlaceholder(getContext(), ApplicationBase.getCurrentUserInfo().getAvatar(),mIvAvatar,0);
        }
    }


    /**
     * Nothing is bound when the cache is empty or fails to parse. pageOffset is not advanced here,
     * so the first network request still starts at 0.
     */
    private void loadCache() {
        String json = AppCacheDao.getInstance().getJsonByKey("KEY_GET_VISITOR_LIST_NEW_" + visitType);
        if (StringUtils2.isNotEmpty(json)) {
            VisitorMeResult parse = new GsonParser().parse(json, VisitorMeResult.class);
            if (parse != null) {
                bindResult(parse, 0);
            }
        }
    }

    private void requestList() {
        // visitme 访问我的； myvisit 我访问的
        if (presenter != null) {
            // Does nothing until setPresenter has supplied a presenter; the answer arrives later
            // in showMyVisitList or showMyVisitError.
            presenter.showVisitorItem(visitType, pageOffset);
        }
    }

    private void initPresenter() {
        // The constructed presenter is not kept here; the field is filled only through
        // setPresenter. The cache is bound right after, so rows can show before any response.
        new VisitorPresenterImpl(this);
        loadCache();
    }

    @Override
    public void setPresenter(VisitorView2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMyVisitList(VisitorMeResult visitorMeResult, int pageOffset) {
        // x() and s() run before the null check, so they are called for null results too.
        refreshLayout.x();
        refreshLayout.s();

        if (visitorMeResult == null) {
            return;
        }
        if (pageOffset == 0) {
            // Only offset-0 responses are saved, so the cache holds a single first page, replaced
            // on each successful reload.
            AppCacheDao.getInstance().saveJson("KEY_GET_VISITOR_LIST_NEW_" + visitType, new GsonParser().toJsonString(visitorMeResult));
        }
        bindResult(visitorMeResult, pageOffset);
        if (CollectionUtils.isNotEmpty(visitorMeResult.getData())) {
            // Uses the offset echoed back with the response, not the field: a response for offset
            // 20 with data sets the next offset to 40, while an empty page leaves it unchanged.
            this.pageOffset = pageOffset + 20;
        }
    }

    @Override
    public void showMyVisitError(NetResult result) {
        refreshLayout.x();
        refreshLayout.s();
        // Rows and pageOffset are left as they were, so a later request retries the same offset.
        handleErrorAction(result);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A retained root view is first detached from its old parent, because Android refuses to
        // add a view that already has one; as a result, initViews and initPresenter run only once
        // per instance.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup)rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_visitor_list, container, false);
            initViews();
            initPresenter();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onLazyLoadVisible() {
        // Only the first visibility triggers a load; later visibility changes rely on the refresh
        // callbacks or on events.
        if (firstLoad) {
            // 第一次进页面，自动刷新下
            pageOffset = 0;
            requestList();
            firstLoad = false;
        }
    }

    @Override
    public void onLazyLoadInvisible() {
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> msg) {
        super.onMessageEvent(msg);
        // Runs on the main thread: the first code only redraws the current rows, and the second
        // reloads from offset 0 the same way l7 does.
        if ("me_EVENT_CODE_007".equals(msg.getCode())) {
            adapter.notifyDataSetChanged();
        } else if ("EVENT_CODE_0189".equals(msg.getCode())) {
            pageOffset = 0;
            requestList();
        }
    }

    private ResultCallback adapterCallback = new ResultCallback() {
        @Override
        public void callback(int callbackId, Object data) {
        }

        @Override
        public void callback(int callbackId, Object data, Object data2, Object data3) {
            // For callback id 102 with a String payload, that string is handed to AccostSender
            // with "visitorlist" as its source.
            if (callbackId == 102 && data instanceof String) {
                new AccostSender(getContext(), (String) data, "visitorlist").accost(new DataCallback() {
                    @Override
                    public void onSuccess(Object accostInfo) {

                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                    }
                });
            }
        }
    };

}
