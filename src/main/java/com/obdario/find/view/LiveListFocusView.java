/*
 * Grid of followed live rooms with an empty-state container. setFocusData refills focusList, the
 * list given to the LiveGridAdapter constructor. The adapter and grid layout are created on the
 * first non-empty data, and only notified on later calls. The column count and display mode are
 * read only when the adapter is created, so setNumColumns and setIsfirstpage must come before that
 * first non-empty setFocusData. updateLiveState changes one room's fettle in place and refreshes
 * only that row.
 */
package com.obdario.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.StringUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.luck.picture.lib.R;
import com.obdario.find.adapter.LiveGridAdapter;
import com.obdario.find.entity.LiveListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播列表——关注页面，封装到view里
 */
public class LiveListFocusView extends LinearLayout {

    private Context context;

    private LiveGridAdapter adapter;

    private List<LiveListEntity> focusList = new ArrayList<>();

    private RecyclerView recyclerView;

    private TextView emptyTextView;

    /**
     * Must be set to at least 1 before the first non-empty setFocusData, because GridLayoutManager
     * rejects span counts below 1.
     */
    private int numColumns;

    /**
     * Passed to adapter.setDisplayMode when the adapter is created. The value 0 also selects the
     * highlighted empty-state background.
     */
    private int firstPageFlag;
    //是否需要首页顶部 特殊色
    private boolean firstPageHighlight = true;
    private LinearLayout emptyContainer;

    public LiveListFocusView(Context context) {
        this(context, null);
    }

    public LiveListFocusView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveListFocusView(Context context, @Nullable AttributeSet attrs, int def) {
        super(context, attrs, def);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = View.inflate(context, com.luck.picture.lib.R.layout.layout_live_list_focus, this);
        emptyContainer = view.findViewById(com.luck.picture.lib.R.id.empty_container);
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyTextView = view.findViewById(R.id.empty_tv);
        ViewHelper.getInstance().applyTextStyle(emptyTextView);
    }

    /**
     * 更新列表中对应房间的直播状态，有变化时刷新该item
     */
    public void updateLiveState(LiveListEntity liveListEntity) {
        if (liveListEntity == null) {
            return;
        }
        // No adapter exists until data has been shown once, so updates before that are dropped.
        if (adapter == null || ListUtils.isEmpty(adapter.getData())) {
            return;
        }
        for (int i = 0; i < adapter.getData().size(); i++) {
            LiveListEntity itemEntity = adapter.getData().get(i);
            // The incoming room id is compared as given, so an incoming entity with a null roomid
            // matches no item.
            String roomId = StringUtils.nullToEmpty(itemEntity.getRoomid());
            if (roomId.equals(liveListEntity.getRoomid())) {
                //判断大状态是否有变化，在播、下播等状态改变直接修改刷新
                String newFettle = StringUtils.nullToEmpty(liveListEntity.getFettle());
                // Only a change in fettle triggers a refresh. For example, stored "x" and incoming
                // "y" updates the item and notifies it, while equal values leave it untouched.
                if (!newFettle.equals(itemEntity.getFettle())) {
                    itemEntity.setFettle(liveListEntity.getFettle());
                    // i indexes the data list, which excludes headers, so the header count is
                    // added to get the adapter position. The "refresh_live_state" payload reaches
                    // onBindViewHolder so the row can be partly rebound.
                    adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount(), "refresh_live_state");
                }
                // Stops at the first matching room; later items with the same room id are not
                // updated.
                return;
            }
        }
    }

    /**
     * 设置关注列表数据
     */
    public void setFocusData(List<LiveListEntity> data) {
        // Null or empty data only toggles visibility and notifies the adapter. focusList keeps its
        // previous contents.
        if (ListUtils.isEmpty(data)) {
            emptyContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            if (adapter != null)
                adapter.notifyDataSetChanged();
        } else {
            emptyContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // focusList is refilled in place instead of being reassigned, because it is the list
            // object handed to the adapter's constructor.
            focusList.clear();
            focusList.addAll(data);
            if (adapter == null) {
                adapter = new LiveGridAdapter(focusList);
                adapter.setDisplayMode(firstPageFlag);
                recyclerView.setLayoutManager(new GridLayoutManager(context, numColumns));
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setIsfirstpage(int isFirstPage) {
        this.firstPageFlag = isFirstPage;
        if (emptyContainer != null && getContext() != null) {
            // For example, isFirstPage 0 with the highlight on gives page_main_color, and any
            // other value gives white. This only recolors the empty-state container; an adapter
            // that already exists keeps its display mode.
            if (firstPageHighlight && isFirstPage == 0) {
                emptyContainer.setBackgroundColor(getResources().getColor(com.luck.picture.lib.R.color.page_main_color));
            } else {
                emptyContainer.setBackgroundColor(getResources().getColor(com.kwad.sdk.R.color.white));
            }
        }
    }


    public void setNumColumns(int numColumns) {
        // Read only when the adapter is first created, so later calls do not change the existing
        // grid.
        this.numColumns = numColumns;
    }

}
