/*
 * Pages through the question-and-answer history for one cp id in a pull-to-refresh list. A first
 * page is drawn from a cache keyed by the cp id, and then requests go to the presenter with the
 * current pageOffset and timestamp. Results arrive in showQuestionHistory, where a who of 0 marks
 * a first page that clears the list and is cached. Refresh and the matching event reset both
 * paging values and reload from the start, while load-more reuses the values left by the last
 * page.
 */
package com.obdario.cp.activity;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.sdk.utils.StringUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.refresh.RensaVioRefreshView;
import com.rensavio.obdario.commonlibrary.view.refresh.ObdaRioRefreshHeader;
import com.luck.picture.lib.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.cp.adapter.CpQuestionAnswersHistoryAdapter;
import com.obdario.cp.bean.result.CpQuestionHistoryResult;
import com.obdario.cp.presenter.CpDetailView;
import com.obdario.cp.presenter.CpPresenterImpl;
import com.obdario.cp.presenter.CpQuestionHistoryView;
import com.obdario.cp.view.CpBaseActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

/**
 * 问答记录
 */
@EventBusEnabled
public class CpQuestionAnswersHistoryActivity extends CpBaseActivity implements CpQuestionHistoryView {

    private CpDetailView presenter;
    private RecyclerView recyclerView;
    private CpQuestionAnswersHistoryAdapter adapter;

    private GsonParser jsonHelper;
    private String cpId;
    /**
     * Together these two fields form the paging cursor sent with each request. An empty timestamp
     * with offset 0 means starting from the first page.
     */
    private int pageOffset;
    private String timestamp;

    /**
     * Cached data is always treated as a first page (who 0), so it sets the title and replaces the
     * list.
     */
    private void loadCachedHistory() {
        String resultStr = AppCacheDao.getInstance().getJsonByKey("KEY_CP_QUESTION_ANSWERS_HISTORY" + cpId);
        if (StringUtils.isNotEmpty(resultStr)) {
            CpQuestionHistoryResult result = jsonHelper.parse(resultStr, CpQuestionHistoryResult.class);
            showHistory(result, 0);
        }
    }

    private void loadHistory() {
        if (presenter != null) {
            presenter.showProgressResult(cpId, pageOffset, timestamp);
        }
    }

    /**
     * If who is 0, the title is set and the list is cleared before appending. Any other value only
     * appends to the rows already shown.
     */
    private void showHistory(CpQuestionHistoryResult result, int who) {
        if (result == null || result.getData() == null) {
            return;
        }
        CpQuestionHistoryResult.DataBean data = result.getData();

        if (who == 0) {
            titleView.setText(data.getTitle());
            adapter.setNewData(new ArrayList<>());
        }

        if (ListUtils.isNotEmpty(data.getList())) {
            adapter.addData(data.getList());
            // The next offset is who plus 20. For example, a non-empty result with who 0 sets
            // pageOffset to 20, and one with who 20 sets it to 40. An empty list leaves pageOffset
            // unchanged.
            pageOffset = who + 20;
            refreshView.G(true);
        } else {
            refreshView.G(false);
        }
        // The timestamp is replaced on every result with data, even when its list is empty.
        timestamp = result.getData().getTimestamp();
    }

    private void initData() {
        // the presenter hands itself over through setPresenter
        new CpPresenterImpl(this);
        adapter = new CpQuestionAnswersHistoryAdapter(2131493261, new ArrayList<>());
        // Rows report taps through the four-argument callback, with the link in param and the
        // question text in param1. Both must be Strings.
        adapter.setListener(new ResultCallback() {
            @Override
            public void callback(int what, Object o) {

            }

            @Override
            public void callback(int what, Object param, Object param1, Object param2) {
                if (param instanceof String && param1 instanceof String) {
                    String link = (String) param;
                    String question = (String) param1;
                    if (StringUtils.isNotEmpty(link)) {
                        if (link.startsWith("obdario://cp_sweet_answer")) {
                            // Same link rule as on the question screen: the question is
                            // URL-encoded and appended to sweet-answer links.
                            link += "&question=" + Uri.encode(question);
                        }
                        ConfigResponseParser.openLink(link, CpQuestionAnswersHistoryActivity.this);
                    }
                }
            }
        });
        adapter.bindToRecyclerView(recyclerView);

        jsonHelper = new GsonParser();

        loadCachedHistory();


        // The cursor is reset after the cache load because showHistory may have advanced
        // pageOffset and replaced timestamp from the cached page.
        timestamp = "";
        pageOffset = 0;
        loadHistory();
    }

    private TextView titleView;
    private RensaVioRefreshView refreshView;

    private void initView() {
        recyclerView = findViewById(2131301773);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds 15 dp of space below every row.
                outRect.bottom = DensityUtils.dp2px(CpQuestionAnswersHistoryActivity.this, 15);
            }
        });
        refreshView = findViewById(R.id.smartRefreshLayout);
        findViewById(2131300601).setOnClickListener(view -> finish());
        titleView = findViewById(2131304136);

        // Load-more keeps the cursor from the last result, while refresh resets it so the next
        // result with who 0 rebuilds the list.
        refreshView.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadHistory();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                timestamp = "";
                pageOffset = 0;
                loadHistory();
            }
        });
        refreshView.setRefreshHeader(new ObdaRioRefreshHeader(this));
        refreshView.setHeaderTextColor(getResources().getColor(2131100663));

        View backView = findViewById(tech.sud.gip.SudGIPWrapper.R.id.iv_left);
        ViewHelper.getInstance().adjustForStatusBar(backView, titleView);
    }

    @Override
    public void showQuestionHistory(CpQuestionHistoryResult result, int who) {
        // The refresh view is updated before the null check, so it is reset even for empty
        // results, the same as in onRequestError.
        refreshView.x();
        refreshView.s();

        if (result == null || result.getData() == null) {
            return;
        }

        // Only first pages are cached, so the cache always holds the start of the list for this cp
        // id.
        if (who == 0) {
            AppCacheDao.getInstance().saveJson("KEY_CP_QUESTION_ANSWERS_HISTORY" + cpId, jsonHelper.toJsonString(result));
        }
        showHistory(result, who);
    }

    @Override
    public void setPresenter(CpDetailView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRequestError(NetResult errResult) {
        handleErrorAction(errResult);
        refreshView.x();
        refreshView.s();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492974);
        StatusBarUtils.setStatusBarColor(this, 2131100210, false);
        StatusBarUtils.setBarHeight(findViewById(R.id.statusBarTintView));
        cpId = getIntent().getStringExtra("cp_id");
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        if ("cp_EVENT_CODE_022".equals(event.getEventCode())) {
            // The same event that refreshes the question screen also restarts paging here after a
            // 500 ms delay.
            new Handler().postDelayed(() -> {
                timestamp = "";
                pageOffset = 0;
                loadHistory();
            }, 500);
        }
    }
}
