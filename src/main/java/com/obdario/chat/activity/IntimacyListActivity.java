/*
 * Shows a paged list of close contacts ("亲密的人") with the total in the title. loadData starts an
 * IntimacyListTask with pageSize, offset and sortType unless one is already running.
 * doAfterAscTask takes the result, replaces or extends items, moves offset forward and clears the
 * loading flag. The refresh-layout callbacks, the reload button and the sort panel all call
 * loadData, some of them resetting offset to 0 first. A bus event stores a removal target, and
 * onResume applies it to the list.
 */
package com.obdario.chat.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.network.api.NetworkUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.luck.picture.lib.R;
import com.obdario.chat.asynctask.IntimacyListTask;
import com.obdario.chat.model.bean.IntimacyBean;
import com.obdario.chat.model.binder.IntimacyEmptyBinder;
import com.obdario.chat.model.binder.IntimacyItemBinder;
import com.obdario.chat.view.IntimacySortTypeView;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.BaseObdaRioActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 亲密列表
 */
@EventBusEnabled
public class IntimacyListActivity extends BaseObdaRioActivity implements AscTaskCallback,
        View.OnClickListener, IntimacySortTypeView.IntimacySortTypeListener {
    public TextView titleView;//标题
    private ImageView backButton;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LoadingDataView loadingView;


    private IntimacySortTypeView sortTypeView;
    private ImageView sortArrow;
    private TextView sortLabel;
    private LinearLayout sortLayout;

    private MultiTypeAdapter adapter;

    /**
     * Set just before a task starts and cleared in doAfterAscTask, which happens only when the
     * result is an IntimacyBean; while it is true, loadData starts nothing.
     */
    private boolean loading;//是否已在加载

    /**
     * 列表item数据
     */
    private Items items = new Items();

    /**
     * 每次请求列表个数
     */
    private int pageSize = 20;
    /**
     * 偏移量
     */
    private int offset = 0;
    /**
     * 排序类型: 1:亲密度排序 其他:最近聊天排序
     */
    private int sortType = 1;

    // 总数
    public int count;


    /**
     * 是否需要删除
     */
    public RemoveTarget removeTarget = new RemoveTarget();

    /**
     * Runs on each resume. When the action is "0" and the list has items, it removes only the
     * first item whose userid (null read as empty) equals the target userId. It then redraws,
     * decrements count and rewrites the title, for example 12 becomes "亲密的人(11)".
     */
    private void removeDeletedItem() {
        if ("0".equals(removeTarget.getAction()) && items.size() > 0) {
            boolean isRemove = false;
            for (int i = 0; i < items.size(); i ++) {
                if (items.get(i) instanceof IntimacyBean.IntimacyDataBean
                        && StringUtil2.nullToEmpty(((IntimacyBean.IntimacyDataBean) items.get(i)).getUserid()).equals(removeTarget.getUserId())) {
                    // The break ends the loop right after the removal, so indexes shifted by
                    // remove are never visited.
                    items.remove(i);
                    isRemove = true;
                    refreshAdapter(false);
                    break;
                }
            }
            if (isRemove) {
                count--;
                titleView.setText("亲密的人(" + count + ")");
            }
        }
    }

    private void refreshAdapter(boolean doLoadMore) {
        adapter.notifyDataSetChanged();
    }


    private void loadData() {
        // Every call resets the sort to 1, so each request and any label written after loadData
        // use 1.
        sortType = 1;
        // With no network, the refresh layout calls run and the loading view gets state 3. No task
        // starts and loading is not set.
        if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
            refreshLayout.x();
            refreshLayout.s();
            loadingView.setState(3);
            return;
        }

        if (!loading) {
            loading = true;
            IntimacyListTask intimacyListTask = new IntimacyListTask(this);
            // The arguments are passed as strings in the order pageSize, offset, sortType; the
            // first page sends {"20", "0", "1"}.
            intimacyListTask.executeTask(new String[]{String.valueOf(pageSize), String.valueOf(offset), String.valueOf(sortType)});
        }
    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void Z1(@NonNull RefreshLayout refreshlayout) {
                // Loads from the current offset, so the result is appended after what is already
                // shown.
                loadData();
            }

            @Override
            public void l7(@NonNull RefreshLayout refreshLayout) {
                // Offset 0 makes doAfterAscTask clear the list before adding the new page.
                offset = 0;
                loadData();
            }
        });
    }

    private void setupReloadAction() {
        loadingView.getReloadAction().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload button restarts from the first page.
                offset = 0;
                loadData();
            }
        });
    }

    private void initData() {
        loadData();

        // Because loadData has just set sortType to 1, this shows "亲密度排序".
        sortLabel.setText((1 == sortType) ? "亲密度排序" : "最近聊天排序");
    }

    private void initView() {
        loadingView = findViewById(R.id.loading_view);
        setupReloadAction();
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        setupRefresh();

        sortTypeView = findViewById(R.id.sort_view);
        sortTypeView.setOnIntimacySortTypeClickListener(this);

        titleView = findViewById(R.id.tv_title);
        titleView.setText("亲密的人");
        backButton = findViewById(R.id.iv_left);
        backButton.setOnClickListener(this);

        sortArrow = findViewById(R.id.sort_arrow);
        sortLabel = findViewById(R.id.sort_label);
        sortLayout = findViewById(R.id.sort_layout);
        sortLayout.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerView);


        adapter = new MultiTypeAdapter(items);
        adapter.register(IntimacyBean.IntimacyDataBean.class, new IntimacyItemBinder());
        adapter.register(IntimacyEmptyBinder.IntimacyEmptyItem.class, new IntimacyEmptyBinder());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void OnIntimacyPanelClick() {
        sortArrow.setImageResource(R.drawable.arrow_down);
    }

    @Override
    public void OnIntimacySortTypeClick() {
        // A sort choice jumps to the top and restarts from offset 0, so the new page replaces the
        // old list.
        recyclerView.scrollToPosition(0);
        offset = 0;
        loadData();
        sortLabel.setText((1 == sortType) ? "亲密度排序" : "最近聊天排序");

        sortArrow.setImageResource(R.drawable.arrow_down);

    }


    @Override
    public void doAfterAscTask(BaseBean result) {
        // Results of any other type are ignored completely, including the loading flag and the
        // refresh layout calls.
        if (result instanceof IntimacyBean) {
            int errno = result.getErrno();
            if (errno == 0) {
                IntimacyBean loadBean = (IntimacyBean) result;
                // count gets the parsed value, while the title shows the raw data_num string.
                if (!TextUtils.isEmpty(loadBean.getData_num())) {
                    this.count = StringUtil2.parseIntOrZero(loadBean.getData_num());
                    titleView.setText("亲密的人(" + loadBean.getData_num() + ")");
                }

                if (loadBean.getData() != null) {
                    // Offset 0 marks a first page, so old items are cleared. A non-empty page
                    // moves offset forward by a fixed 20, the same as pageSize, whatever its real
                    // size: a first page of 20 gives 20, and a next page of 7 gives 40.
                    if (offset == 0) {
                        items.clear();
                    }
                    if (loadBean.getData().size() > 0) {
                        offset += 20;
                    }

                    items.addAll(loadBean.getData());
                    // When the list is still empty after merging, one placeholder item is added so
                    // the empty binder draws.
                    if (items.size() <= 0) {
                        items.add(new IntimacyEmptyBinder.IntimacyEmptyItem());
                        refreshLayout.G(false);
                        refreshLayout.g(false);
                    }
                    refreshAdapter(true);
                }

            }
            // Runs for every IntimacyBean, even one with a non-zero errno; such a result leaves
            // items untouched but still ends the load.
            refreshLayout.x();
            refreshLayout.s();
            loading = false;
            loadingView.setState(1);

        }

    }

    /**
     * Holds a pending removal: removeDeletedItem reads both fields on resume, and the bus event
     * fills the action.
     */
    public static class RemoveTarget {
        private String action;

        private String userId;

        public String getAction() {
            return action;
        }

        public String getUserId() {
            return userId;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.sort_layout:
                // Tapping the sort bar toggles the sort panel, with the arrow pointing up while
                // the panel is open.
                if (sortTypeView.getVisibility()!=View.VISIBLE) {
                    sortArrow.setImageResource(R.drawable.arrow_up);
                    sortTypeView.setVisibility(View.VISIBLE);
                } else{
                    sortArrow.setImageResource(R.drawable.arrow_down);
                    sortTypeView.setVisibility(View.GONE);
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intimacy_list);

        // initView must come first because loadData uses refreshLayout and loadingView.
        initView();
        initData();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        String messageCode = message.getCode();
        switch (messageCode) {
            // The String data is stored as removeTarget's action; the list changes only on the
            // next onResume.
            case "EVENT_CODE_0027":
                if (message.getData() instanceof String) {
                    String delUserId = (String) message.getData();
                    removeTarget.setAction(delUserId);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        removeDeletedItem();
    }
}
