/*
 * Shows a paged list of wish notices through a MultiTypeAdapter that renders each NoticeListBean
 * with StarWishNoticeBinder. onCreate wires the views, shows notices cached under a fixed key, and
 * sends the first request through loadNotices. It also clears a red point through a new
 * StarWishRedInfoBean. requestList sends loadOffset, pageSize and timestamp, and onNoticesLoaded
 * caches, replaces or appends rows and advances those fields. isLoading links the refresh listener
 * to the reply and error callbacks.
 */
package com.obdario.starwish.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.starwish.contract.StarWishNoticeView;
import com.obdario.starwish.contract.StarWishPresenter;
import com.obdario.starwish.contract.StarWishPresenterImpl;
import com.obdario.starwish.adapter.binder.StarWishNoticeBinder;
import com.obdario.starwish.model.NoticeListBean;
import com.obdario.starwish.model.StarWishNoticeBean;
import com.obdario.starwish.model.StarWishRedInfoBean;
import com.obdario.view.BaseObdaRioActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 心愿通知
 */
@EventBusEnabled
public class StarWishNoticeActivity extends BaseObdaRioActivity implements View.OnClickListener, StarWishNoticeView {

    /**
     * Assigned only in setPresenter, and requestList calls it without a null check.
     */
    private StarWishPresenter presenter;

    private String pageTitle = "通知";
    private String scene = "";

    /**
     * Offset of the next request; onNoticesLoaded also reads it to tell a first page from a later
     * one, then adds pageSize to it.
     */
    private int loadOffset = 0;
    private int pageSize = 20;

    private GsonParser jsonParser = new GsonParser();

    private SmartRefreshLayout refreshLayout;

    /**
     * Created when the field is set up, so loadCache can notify it; its items and binder are
     * attached in setupRecycler.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter();

    private String timestamp = "0";

    /**
     * Shared with the adapter through setItems and only changed in place.
     */
    private ArrayList<NoticeListBean> noticeList = new ArrayList();

    private View emptyView;
    private TextView emptyText;
    private boolean isLoading;
    private TextView publishButton;

    private RecyclerView recyclerView;
    private CommonTitleView titleView;
    private boolean isFromHome = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFullStatusBar = false;
        guestView = false;
        setContentView(R.layout.starwish_activity_star_wish_notice);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.setStatusBarColor(this, 2131100210, false);
        BarHeightUtils.setBarHeight(findViewById(R.id.view_barHeight));
        // the presenter registers itself through setPresenter
        new StarWishPresenterImpl(this);
        readIntentExtras();
        initView();
        setupEmptyView();
        // With the list still empty this shows the empty view; loadCache then hides it if cached
        // rows exist, before the request goes out.
        updateEmptyVisibility();
        loadCache();
        refreshList();
        // A fresh bean is enough for clearMarriageRedPoint here, because nothing else is set on
        // it.
        StarWishRedInfoBean redBean = new StarWishRedInfoBean();
        redBean.clearMarriageRedPoint();
        ViewHelper.getInstance().bindViews(emptyView);
    }

    /**
     * Appends cached notices without clearing first; it runs once in onCreate while the list is
     * empty, and a first-page reply clears these rows.
     */
    private void loadCache() {
        String cacheString = AppCacheDao.getInstance().getJsonByKey("KEY_STAR_NOTICE_CACHE");
        if (StringUtils2.isNotEmpty(cacheString)) {
            StarWishNoticeBean bean = jsonParser.parse(cacheString, StarWishNoticeBean.class);
            if (bean != null && bean.getData() != null) {
                if (bean.getData().getList() != null) {
                    noticeList.addAll(bean.getData().getList());
                }
                adapter.notifyDataSetChanged();
            }
            updateEmptyVisibility();
        }
    }



    private void readIntentExtras() {
        if (getIntent().hasExtra("title")) {
            pageTitle = getIntent().getStringExtra("title");
        }
        if (getIntent().hasExtra("scene")) {
            scene = getIntent().getStringExtra("scene");
        }
        if (getIntent().hasExtra("isFromHome")) {
            isFromHome = getIntent().getBooleanExtra("isFromHome", false);
        }
    }

    /**
     * At offset 0 the timestamp is reset so a new first page does not carry an old cursor.
     */
    private void requestList() {

        isLoading = true;

        if(loadOffset == 0){
            timestamp = "0";
        }

        presenter.loadNotices(scene,loadOffset,pageSize,timestamp);
    }

    private void setupTitleBar(){
        titleView.getTv_title().setText(pageTitle);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(v -> {
            finish();
        });
        titleView.getRel_commontitleView().setBackgroundColor(getResources().getColor(2131100614));
    }
    /**
     * Items and binder are registered before setAdapter, so the first layout can already render
     * NoticeListBean rows.
     */
    private void setupRecycler() {
        StarWishNoticeBinder binder = new StarWishNoticeBinder();
        adapter.setItems(noticeList);
        adapter.register(NoticeListBean.class, binder);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);

        //取消动画
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }


    /**
     * Load-more sends the current loadOffset, and a pull is dropped while a request is pending.
     */
    private void setupRefresh() {

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if(isLoading){
                    StarWishNoticeActivity.this.refreshLayout.x();
                    return;
                }
                refreshList();
            }
        });

    }


    /**
     * Restarting at offset 0 makes the reply clear the list and overwrite the cache.
     */
    private void refreshList() {
        loadOffset = 0;
        requestList();
    }

    private void setupEmptyView() {
        publishButton.setText("发布心愿");
        publishButton.setOnClickListener(this);
        emptyText.setText("将你的心愿写在心愿墙上~");
    }


    private void updateEmptyVisibility() {
        if (noticeList.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Views are found before the setup helpers that use them, and the empty view starts hidden.
     */
    private void initView() {
        refreshLayout = this.findViewById(R.id.refreshLayout);
        titleView = this.findViewById(R.id.rel_top);
        recyclerView = findViewById(R.id.rv_recycleview);
        emptyView = this.findViewById(R.id.rel_empty);
        emptyText = this.findViewById(R.id.empty_tv);
        publishButton = this.findViewById(R.id.btn_publish);


        emptyView.setVisibility(View.GONE);
        refreshLayout.G(false);

        setupTitleBar();
        setupRefresh();
        setupRecycler();

    }

    /**
     * The offset argument is never read; the first-page decision uses the loadOffset field. Trace:
     * a refresh sets 0, the reply caches, clears and appends, and the field becomes 20; a
     * load-more sends 20, and its reply appends and moves the field to 40.
     */
    @Override
    public void onNoticesLoaded(StarWishNoticeBean response, int offset) {
        refreshLayout.x();
        refreshLayout.s();

        isLoading = false;

        // Only a first-page reply is cached for loadCache.
        if(loadOffset == 0){
            AppCacheDao.getInstance().saveJson("KEY_STAR_NOTICE_CACHE", jsonParser.toJsonString(response));
        }

        // A reply without data still clears isLoading but leaves loadOffset and the rows alone.
        if (response == null || response.getData() == null) {
            return;
        }

        timestamp = response.getData().getTimestamp();

        if(loadOffset == 0){
            noticeList.clear();
        }

        // Advanced by pageSize however many rows came back.
        loadOffset += pageSize;

        if (response.getData().getList() != null) {
            noticeList.addAll(response.getData().getList());
        }

        if (response.getData().getList() != null && response.getData().getList().size() != 0) {
            refreshLayout.G(true);
        } else {
            refreshLayout.G(false);
        }

        adapter.notifyDataSetChanged();
        updateEmptyVisibility();
    }

    /**
     * Clears isLoading; since loadOffset moves only on success, the empty view is refreshed only
     * when a first page failed.
     */
    @Override
    public void onNoticesError(NetResult error) {
        refreshLayout.x();
        refreshLayout.s();
        isLoading = false;
        if(loadOffset == 0){
            updateEmptyVisibility();
        }
    }

    @Override
    public void onNetworkError(NetResult error) {

    }

    @Override
    public void setPresenter(StarWishPresenter presenter) {
        this.presenter = presenter;
    }


    /**
     * Request 100 with RESULT_OK closes this screen, opening the wish home route first unless the
     * screen came from home.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK && requestCode == 100){
            if(!isFromHome){
                ConfigResponseParser.openUrl("obdario://star_wish_home",this);
            }
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the empty view's publish button is registered with this listener.
        if(v.getId() == R.id.btn_publish){
            startActivity(new Intent(this,StarWishPublishActivity.class));
        }
    }

    /**
     * Detaching lets the presenter drop this view when the screen closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }

    /**
     * This event code reloads the notices from offset 0; any other code only gets the base
     * handling.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> msg) {
        super.onMessageEvent(msg);
        if (msg == null) {
            return;
        }
        if ("EVENT_CODE_0147".equals(msg.getCode())) {
            refreshList();
        }
    }
}
