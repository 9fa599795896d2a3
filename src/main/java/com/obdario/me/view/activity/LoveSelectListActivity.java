/*
 * Lists users in pages of 20 so that one can be picked; tapping a row returns that UserInfo under
 * "data" with RESULT_OK. The presenter field is set only through setPresenter, and initData uses
 * it right after the ProfilePresenter is built in onCreate. The first page is cached as JSON per
 * user id and shown before the network result, which then replaces it. onLoadResult merges each
 * page into users, refreshes the header, fills the empty-state view and advances pageOffset.
 */
package com.obdario.me.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.AppImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.me.model.bean.EmptyInfoBean;
import com.obdario.me.model.bean.LoveSelectResult;
import com.obdario.me.presenter.LoveSelectView;
import com.obdario.me.presenter.ProfilePresenter;
import com.obdario.me.presenter.UserAboutMePresenterContract;
import com.obdario.more.view.adapter.LoveSelectListAdapter;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseObdaRioActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/LoveSelectListActivity")
public class LoveSelectListActivity extends BaseObdaRioActivity implements LoveSelectView {

    private UserAboutMePresenterContract presenter;
    private List<UserInfo> users = new ArrayList<>();
    private TextView tipsView;
    private LoveSelectListAdapter adapter;
    private CommonTitleView titleView;
    private SmartRefreshLayout refreshLayout;
    private GsonParser jsonParser = new GsonParser();
    private int pageOffset;
    private View emptyView;
    private ImageView emptyIconView;
    private TextView emptyTipsView;
    private TextView emptyButton;


    /**
     * Shows the cached first page from the last session, if any. When there is no cache, the views
     * keep their layout state until onLoadResult runs.
     */
    private void loadCachedData() {
        String loveSelectList = AppCacheDao.getInstance().getJsonByKey("KEY_LOVE_SELECT_PEOPLE_DATA_" + AppSession.getInstance().getUserId());
        if (StringUtils2.isNotEmpty(loveSelectList)) {
            LoveSelectResult result = jsonParser.parse(loveSelectList, LoveSelectResult.class);
            if (result != null && result.getData() != null) {
                users.clear();
                updateHeader(result);
                users.addAll(result.getData());
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
            if (result != null && result.getEmpty_info() != null) {
                showEmptyInfo(result.getEmpty_info());
            }
            // An empty or unparseable cached list shows the empty view in place of the refresh
            // layout.
            if (CollectionUtils.isEmpty(users)) {
                emptyView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }
        }

    }


    /**
     * Fills the empty-state icon, tip and button. The button opens the button_tag link through
     * ConfigResponseParser, and null texts show as empty.
     */
    private void showEmptyInfo(EmptyInfoBean emptyInfo) {
        if (emptyInfo == null) {
            return;
        }
        AppImageLoader.getInstance().displayWithPlaceholder(
                this, emptyInfo.getIcon(), emptyIconView, 0);
        emptyTipsView.setText(StringUtils2.nullToEmpty(emptyInfo.getTips_text()));
        emptyButton.setText(StringUtils2.nullToEmpty(emptyInfo.getButton_text()));
        emptyButton.setOnClickListener(view -> ConfigResponseParser.openButtonLink(emptyInfo.getButton_tag(), LoveSelectListActivity.this));
    }

    private void setupRefresh() {
        refreshLayout.G(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.loadLoveSelect(pageOffset, 20);
            }

            // Refresh resets pageOffset to 0, so onLoadResult treats the answer as a first page:
            // it clears users, updates the header and rewrites the cache. Load more instead
            // requests from the current offset.
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageOffset = 0;
                presenter.loadLoveSelect(pageOffset, 20);
            }
        });

    }

    private void initData(){
        loadCachedData();
        // Cached data is drawn first; the request then starts at offset 0, and its result replaces
        // the cached rows.
        presenter.loadLoveSelect(pageOffset, 20);
    }

    private void initView(){
        tipsView = findViewById(R.id.tv_tips);
        titleView = findViewById(R.id.title_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        emptyView = findViewById(R.id.empty_view);
        emptyIconView = findViewById(R.id.ic_empty_icon);
        emptyTipsView = findViewById(R.id.tv_empty_tips);
        emptyButton = findViewById(R.id.tv_empty_button);

        setupRefresh();
        RecyclerView rv = findViewById(R.id.rv_people_list);
        adapter = new LoveSelectListAdapter(users);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        // position indexes users directly because the adapter was built on this same list.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent();
            intent.putExtra("data", users.get(position));
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
    }

    /**
     * An empty top_tips hides the tips bar, and a null title shows as an empty string.
     */
    public void updateHeader(LoveSelectResult data) {
        if (data != null) {
            if (StringUtils2.isNotEmpty(data.getTop_tips())) {
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setText(data.getTop_tips());
            } else {
                tipsView.setVisibility(View.GONE);
            }
            titleView.getTv_title().setText(StringUtils2.nullToEmpty(data.getTitle()));
        }
    }


    @Override
    public void setPresenter(UserAboutMePresenterContract presenter) {
        this.presenter = presenter;
    }


    public void onNetResult(NetResult data) {

    }

    @Override
    public void onLoadResult(LoveSelectResult result) {
        refreshLayout.x();
        refreshLayout.s();
        // Only first-page results are cached, including ones whose data is null, so the next
        // launch shows the latest first page.
        if (pageOffset == 0 && result != null) {
            AppCacheDao.getInstance().saveJson("KEY_LOVE_SELECT_PEOPLE_DATA_" + AppSession.getInstance().getUserId(),
                    jsonParser.toJsonString(result));
        }
        if (result != null && result.getData() != null) {
            if (pageOffset == 0) {
                users.clear();
            }
            if (CollectionUtils.isEmpty(result.getData()))
                refreshLayout.G(false);
            else refreshLayout.G(true);
            // The header is updated only from the first page, so later pages cannot change the
            // title or tips.
            if (pageOffset == 0) {
                updateHeader(result);
            }
            users.addAll(result.getData());
            if (adapter != null)
                adapter.notifyDataSetChanged();
        } else {
            refreshLayout.G(false);
        }
        if (result != null && result.getEmpty_info() != null) {
            showEmptyInfo(result.getEmpty_info());
        }
        // The empty view replaces the list whenever users ends up empty, for example when the
        // first page returns no data.
        if (CollectionUtils.isEmpty(users)) {
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
        // The offset advances on every call, even for null or empty results. Loads therefore
        // request 0, 20, 40 in turn until a refresh resets it.
        pageOffset += 20;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_select_list);
        new ProfilePresenter(this);
        initView();
        initData();
        // This runs after initView because tipsView is looked up there.
        ViewHelper.getInstance().applyTextStyle(tipsView);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where setPresenter was never called.
        if (presenter != null)
            presenter.detachView();
    }
}
