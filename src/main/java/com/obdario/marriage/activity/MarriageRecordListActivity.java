/*
 * Shows a paged list of message records in a pull-to-refresh RecyclerView. It first fills the list
 * from a cached JSON copy of the first page, then asks the presenter for fresh data. onCreate
 * wires the views, loads the cache and requests page 1. Results come back through showRecordList:
 * on page 1 it rewrites the cache and clears the list, then it appends the new items and advances
 * page. Load-more sends the current page and the id of the last record, while pull-to-refresh
 * restarts at page 1. updateEmptyView chooses between two empty-state layouts using a "published
 * before" flag, and an EVENT_CODE_0144 event reloads the cached list.
 */
package com.obdario.marriage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.marriage.adapter.binder.MarriageRecordBinder;
import com.obdario.marriage.bean.EmptyTipsReplyBean;
import com.obdario.marriage.bean.MarriageRecordInfoBean;
import com.obdario.marriage.bean.MarriageRecordListBean;
import com.obdario.marriage.bean.MarriageRedInfoBean;
import com.obdario.marriage.view.DartMarriagePresenter;
import com.obdario.marriage.view.MarriageRecordListView;
import com.obdario.marriage.view.MarriageView;
import com.obdario.view.BaseObdaRioActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements MarriageRecordListView so the presenter can push list results, errors and request
 * completion back into this screen.
 */
@EventBusEnabled
public class MarriageRecordListActivity extends BaseObdaRioActivity implements MarriageRecordListView {
    private SmartRefreshLayout refreshLayout;//刷新控件
    private CommonTitleView titleView;
    private RecyclerView recyclerView;
    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyText;
    private TextView emptyButton;
    private TextView emptyButtonPublished;
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    /**
     * The adapter is handed this same list in initRecyclerView, so any clear or addAll on records
     * only shows up after notifyDataSetChanged.
     */
    private ArrayList<MarriageRecordInfoBean> records = new ArrayList<>();
    /**
     * Default title, kept when the intent carries no "title" extra.
     */
    private String title = "留言通知";
    /**
     * Overwritten in onCreate with the intent's "scene" extra, which may be null when absent; it
     * is passed unchanged to every presenter request.
     */
    private String scene = "";
    /**
     * Next page number for load-more, set to startIndex + 1 after each response that has data.
     */
    private int page = 1;
    private GsonParser gson = new GsonParser();

    private MarriageView presenter;

    private void initTitleBar() {
        titleView.getTv_title().setText(title);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(v -> finish());
        titleView.getRel_commontitleView().setBackgroundColor(getResources().getColor(2131100614));
    }

    private void initRecyclerView() {
        MarriageRecordBinder itemBinder = new MarriageRecordBinder();
        adapter.setItems(records);
        // Only MarriageRecordInfoBean is registered, which matches the only type records can hold.
        adapter.register(MarriageRecordInfoBean.class, itemBinder);
        recyclerView.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // 解决change闪烁问题
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With 20 records loaded and page 2, this requests page 2 with the 20th record's
                // id as the cursor; with no records the id stays "". If getId throws, the trace is
                // printed and the request still goes out with "".
                String operateMessageId = "";
                try {
                    if (records != null && records.size() > 0) {
                        operateMessageId = records.get(records.size() - 1).getId();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                presenter.showOperationResult(page, operateMessageId, scene);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh always asks for page 1 with no cursor, so showRecordList clears the list
                // and rewrites the cache.
                presenter.showOperationResult(1, "", scene);
            }
        });
    }

    private void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        titleView = findViewById(R.id.titleView);
        recyclerView = findViewById(R.id.record_list);
        emptyView = findViewById(R.id.empty_layout);
        emptyImage = findViewById(R.id.empty_img);
        emptyText = findViewById(R.id.empty_tv);
        emptyButton = findViewById(R.id.empty_btn);
        emptyButtonPublished = findViewById(R.id.empty_btn_published);

        // The empty view stays hidden until updateEmptyView decides from response data.
        emptyView.setVisibility(View.GONE);
        initTitleBar();
        initRefresh();
        initRecyclerView();
    }

    @Override
    public void showRecordList(MarriageRecordListBean marriageRecordListBean, int startIndex) {
        refreshLayout.s();
        refreshLayout.x();
        // A null response or null data leaves the list, page and empty view untouched.
        if (marriageRecordListBean != null && marriageRecordListBean.getData() != null) {
            //下拉刷新
            if (startIndex == 1) {
                // Only the first page is cached, so loadCache can restore at most the newest page.
                AppCacheDao.getInstance().saveJson("KEY_MARRIAGE_RECORD", gson.toJsonString(marriageRecordListBean));
                records.clear();
            }

            // A null or empty page adds nothing, but it still counts as loaded and advances page
            // below.
            if (marriageRecordListBean.getData().getList() == null || marriageRecordListBean.getData().getList().size() == 0) {
                refreshLayout.G(false);
            } else {
                refreshLayout.G(true);
                records.addAll(marriageRecordListBean.getData().getList());
            }

            // Passing false makes updateEmptyView take the publish flag from the server and store
            // it in preferences.
            updateEmptyView(false, marriageRecordListBean);
            adapter.notifyDataSetChanged();
            // For example, a response for startIndex 3 sets page to 4 for the next load-more.
            page= startIndex +1;
        }
    }

    /**
     * 加载缓存数据
     */
    public void loadCache() {
        // Replaces the whole list with the cached first page; unlike showRecordList it leaves page
        // and the refresh layout alone.
        String json = AppCacheDao.getInstance().getJsonByKey("KEY_MARRIAGE_RECORD");
        if (StringUtils2.isNotEmpty(json)) {
            MarriageRecordListBean marriageRecordListBean = gson.parse(json, MarriageRecordListBean.class);
            if (marriageRecordListBean != null && marriageRecordListBean.getData() != null) {
                records.clear();
                if (marriageRecordListBean.getData().getList() != null) {
                    // Cached data whose list is null leaves the list empty, so the empty view can
                    // still be shown.
                    records.addAll(marriageRecordListBean.getData().getList());
                }
                updateEmptyView(true, marriageRecordListBean);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void updateEmptyView(boolean fromCache, MarriageRecordListBean marriageRecordListBean) {
        // Without empty_tips_reply the empty view keeps its current visibility, which after
        // initView is GONE.
        if (marriageRecordListBean != null && marriageRecordListBean.getData() != null && marriageRecordListBean.getData().getEmpty_tips_reply() != null) {
            EmptyTipsReplyBean emptyTipsReply = marriageRecordListBean.getData().getEmpty_tips_reply();

            //takePublishBn=1表示已经发布过，不等于1表示未发布
            String takePublishBn = "";
            if (fromCache) {
                // The key joins a fixed prefix with the current user id, so each user keeps a
                // separate flag; a missing or empty value becomes "0".
                takePublishBn = PreferenceManager2.getInstance().getString("marriage_KEY_IS_PUBLISH_MARRIAGE_" + AppSession.getInstance().getUserId(), "");
                if (!StringUtils2.isNotEmpty(takePublishBn)) {
                    takePublishBn = "0";
                }
            } else {
                // The server value is saved so that later cache loads for this user use the same
                // choice.
                takePublishBn = marriageRecordListBean.getData().getPublish_before();
                PreferenceManager2.getInstance().putString("marriage_KEY_IS_PUBLISH_MARRIAGE_" + AppSession.getInstance().getUserId(), takePublishBn);
            }
            //有数据
            if (records.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {//无数据
                //已发布
                if ("1".equals(takePublishBn)) {
                    emptyImage.setImageResource(R.drawable.empty_shoudaoliwu);
                    emptyImage.setVisibility(View.VISIBLE);

                    emptyText.setText(emptyTipsReply.getContent_text_published());
                    emptyText.setVisibility(View.VISIBLE);

                    emptyButton.setText(emptyTipsReply.getButton_text_published());
                    emptyButton.setVisibility(View.VISIBLE);
                    // The listener captures this call's emptyTipsReply, so each later call
                    // replaces it with the latest tags.
                    emptyButton.setOnClickListener(v -> {
                        ConfigResponseParser.handleTag(emptyTipsReply.getTag_published(), MarriageRecordListActivity.this);
                    });

                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    // Any value other than "1", including "0" or a null server value, lands in the
                    // not-yet-published layout.
                    emptyImage.setImageResource(2131232389);
                    emptyImage.setVisibility(View.VISIBLE);

                    emptyText.setText(emptyTipsReply.getContent_text());
                    emptyText.setVisibility(View.VISIBLE);

                    emptyButton.setText(emptyTipsReply.getButton_text());
                    emptyButton.setVisibility(View.VISIBLE);
                    emptyButton.setOnClickListener(v -> {
                        ConfigResponseParser.handleTag(emptyTipsReply.getTag(), MarriageRecordListActivity.this);
                    });

                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void setPresenter(MarriageView presenter) {
        // The only place presenter is assigned; the request at the end of onCreate relies on this
        // having run by then.
        this.presenter = presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFullStatusBar = false;
        defaultStatusBar = false;
        setContentView(2131493071);
        setRootViewFitsSystemWindows(false);
        new DartMarriagePresenter(this);
        StatusBarUtils.setStatusBarColor(this, 2131100210, false);
        BarHeightUtils.setBarHeight(findViewById(R.id.rel_root));
        // Title is replaced only when the extra exists, while scene is read unconditionally.
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        }
        scene = getIntent().getStringExtra("scene");
        initView();
        // Cached records are shown before the network request so the screen has content at once.
        loadCache();
        new MarriageRedInfoBean().clearMarriageRedPoint();
        refreshLayout.G(false);

        new DartMarriagePresenter(this);
        //重置数据
        page = 1;
        // Starts the first network load; its response goes through showRecordList with startIndex
        // 1.
        presenter.showOperationResult(page, "", scene);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against release when setPresenter was never called.
        if (this.presenter != null) {
            this.presenter.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) //在ui线程执行
    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        if (event == null) {
            return;
        }
        // Only this code is handled here, and it swaps the current list for the cached first page.
        if ("EVENT_CODE_0144".equals(event.getCode())) {
            loadCache();
        }
    }

    @Override
    public void showRecordListError(NetResult result) {
        refreshLayout.s();
        refreshLayout.x();
        // On failure the list and page are unchanged, so the next load-more asks for the same page
        // again.
        refreshLayout.G(true);
    }


    /**
     * No extra work is needed once a request finishes.
     */
    @Override
    public void onRequestFinish(NetResult result) {

    }

}
