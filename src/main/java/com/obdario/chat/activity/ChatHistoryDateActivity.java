/*
 * Shows the list of chat dates with one peer and opens the chat at a date the user taps. The
 * peer's id comes from the intent under "KEY_USERID". onCreate builds the views first and then
 * asks the presenter for the dates. The presenter answers through showChatDateHistory, which fills
 * the adapter and scrolls to the end. The adapter is shared by the item decoration, the click
 * callback and the result method, so initView must create it before any layout pass or result
 * arrives.
 */
package com.obdario.chat.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.luck.picture.lib.R;
import com.obdario.chat.adapter.ChatHistoryDateAdapter;
import com.obdario.chat.entity.ChatHistoryDateBean;
import com.obdario.chat.floating.SearchHighlightManager;
import com.obdario.chat.mvp.ChatDateHistoryView;
import com.obdario.chat.mvp.ChatHistoryPresenter;
import com.obdario.chat.mvp.ChatHistoryPresenterImpl;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.DateUtil;
import com.obdario.view.BaseObdaRioActivity;

import java.util.ArrayList;
import java.util.List;

public class ChatHistoryDateActivity extends BaseObdaRioActivity implements ChatDateHistoryView {

    private ChatHistoryPresenter presenter;
    private RecyclerView recyclerView;
    private ChatHistoryDateAdapter adapter;
    private LoadingDataView loadingView;
    private LinearLayout emptyLayout;
    private String userId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_history_date_layout);
        userId = getIntent().getStringExtra("KEY_USERID");
        initView();
        initData();
    }

    private void initData() {
        // The presenter field is only assigned in setPresenter, and it is used two lines below, so
        // it must have been handed over by the time this constructor returns.
        new ChatHistoryPresenterImpl(this);
        loadingView.setLoadingState(0);
        presenter.loadChatDateHistory(userId);
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        loadingView = findViewById(R.id.loadingView);
        emptyLayout = findViewById(R.id.ll_empty);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds 17dp below every row that maps to a data entry. Positions at or past the
                // data size get no extra space.
                if (parent.getChildLayoutPosition(view) < adapter.getData().size()) {
                    outRect.bottom = DensityUtils.dp2px(ChatHistoryDateActivity.this, 17);
                }
            }
        });
        adapter = new ChatHistoryDateAdapter(R.layout.item_list_recycle_chat_history_date_layout, new ArrayList<>());
        adapter.bindToRecyclerView(recyclerView);
        // Starts with today's date as the selected date, formatted year-month-day with dashes, so
        // it stays marked until the user picks another day.
        String currentDate = DateUtil.getCurrentDateString("yyyy-MM-dd");
        adapter.setSelectedDate(currentDate);
        adapter.setClickListener(new ResultCallback() {
            @Override
            public void callback(int i, Object object) {
                if (i == 0 && object instanceof ChatHistoryDateBean.DateBean) {
                    ChatHistoryDateBean.DateBean dateBean = (ChatHistoryDateBean.DateBean) object;
                    // Only days that have messages react to a tap. The selection moves to the
                    // tapped day, and the chat opens at that day's local message id.
                    if (dateBean.isHasDate()) {
                        adapter.setSelectedDate(dateBean.getRealDate());
                        SearchHighlightManager.getInstance().openChatFromSearch(ChatHistoryDateActivity.this, userId, "", dateBean.getLocalId(), 2);
                    }
                }
            }

            @Override
            public void callback(int i, Object object, Object object1, Object object2) {

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onNetworkResult(NetResult netResult) {

    }

    @Override
    public void setPresenter(ChatHistoryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showChatDateHistory(List<ChatHistoryDateBean> dateBeans) {
        // Replaces the loading state 0 set in initData, whether or not any dates arrived.
        loadingView.setLoadingState(1);
        if (ListUtils.isNotEmpty(dateBeans)) {
            emptyLayout.setVisibility(View.GONE);
            adapter.setNewData(dateBeans);
            // Posted so the scroll runs after the new data is laid out. With 30 entries it lands
            // on position 29, the last one.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPosition(adapter.getData().size() - 1);
                }
            });
        } else {
            // On an empty or null list the adapter keeps whatever it held, and only the empty
            // layout is shown.
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because presenter stays null if setPresenter was never called.
        if (presenter != null) {
            presenter.detach();
        }
    }
}
