/*
 * Shows a four-column grid of gifts and toggles between the grid and an empty placeholder. The
 * host pushes data through updateGifts, which refills the one list object the adapter was built
 * over. The empty-state text comes from rankType, read from the arguments in onCreate or set by
 * setRankType. Tapping a gift opens GiftDetailActivity for receiverId; if receiverId is empty, it
 * falls back to the current user's cp_user_id. The root view is built once and reused on later
 * onCreateView calls.
 */
package com.obdario.cp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.chat.activity.GiftDetailActivity;
import com.obdario.chat.entity.Gift;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.activity.CpGiftListActivity;
import com.obdario.cp.adapter.CpGiftListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *  礼物列表
 */
public class CpGiftListFragment extends BaseCommonFragment {

    /**
     * The adapter wraps this exact list object, so updateGifts refills it in place and never
     * reassigns it; that keeps the adapter and updateEmptyView reading the same data.
     */
    private List<Gift>      gifts   = new ArrayList<>();

    private RecyclerView    recyclerView;
    private View            contentView;

    private View            emptyView;

    private CpGiftListAdapter adapter;

    /**
     * Compared with CpGiftListActivity.TYPE_RECEIVER only in initViews, so calling setRankType
     * after the view exists does not change the empty text.
     */
    public String     rankType;
    /**
     * Filled lazily on the first click when empty; after that it is kept for every later click.
     */
    private String receiverId;

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        // A change duration of zero stops the item animator from animating changed rows when
        // notifyDataSetChanged runs.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 4));
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setChangeDuration(0);
        }
        adapter = new CpGiftListAdapter(R.layout.cp_item_gift_package, gifts);
        adapter.bindToRecyclerView(recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Drops repeated taps that ClickUtils reports as too fast, so one gift does not
                // open several detail screens.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (StringUtils2.isEmpty(receiverId)) {
                    receiverId = ApplicationBase.getCurrentUserInfo().getCp_user_id();
                }
                // With no explicit receiver and no cp_user_id on the current user, there is nobody
                // to send to, so the tap does nothing.
                if (StringUtils2.isEmpty(receiverId)) {
                    return;
                }
                // The listener's adapter parameter shadows the field; both are backed by the gifts
                // list, so position indexes that list.
                Gift gift = (Gift) adapter.getData().get(position);
                Intent intent = new Intent(view.getContext(), GiftDetailActivity.class);
                intent.putExtra("gift", gift);
                // Only the gift and receiver_id vary here; type, sendMe and gift_total are fixed
                // values for every tap.
                intent.putExtra("type", 1);
                intent.putExtra("sendMe", false);
                intent.putExtra("receiver_id", receiverId);
                intent.putExtra("gift_total", 1);
                startActivity(intent);
            }
        });
    }

    /**
     * Null checks let this run before onCreateView has found the views, for example when
     * updateGifts arrives first.
     */
    private void updateEmptyView() {
        if (ListUtils.isEmpty(gifts)) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
            if (contentView != null) {
                contentView.setVisibility(View.GONE);
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            if (contentView != null) {
                contentView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initViews() {
        recyclerView = mRootView.findViewById(R.id.recyclerView);
        contentView = mRootView.findViewById(R.id.ll_detail_content);
        emptyView = mRootView.findViewById(R.id.ll_detail_empty);

        TextView tv_close_left = mRootView.findViewById(R.id.tv_close_left);
        TextView tv_close_right = mRootView.findViewById(R.id.tv_close_right);
        TextView tv_desc = mRootView.findViewById(R.id.tv_desc);

        View fl_container =  mRootView.findViewById(R.id.fl_container);
        fl_container.setOnClickListener(v -> {
            //拦截点击事件
        });

        // Both close labels call hideGiftDialog only when the host is CpGiftListActivity; under
        // any other host they do nothing.
        tv_close_left.setOnClickListener(v -> {
            if (getActivity() instanceof CpGiftListActivity) {
                ((CpGiftListActivity)getActivity()).hideGiftDialog();
            }
        });
        tv_close_right.setOnClickListener(v -> {
            if (getActivity() instanceof CpGiftListActivity) {
                ((CpGiftListActivity)getActivity()).hideGiftDialog();
            }
        });

        initRecyclerView();
        // Any rankType other than TYPE_RECEIVER, including null, gets the "not yet sent" text.
        if (CpGiftListActivity.TYPE_RECEIVER.equals(rankType)) {
            tv_desc.setText("暂未收到对方送出的礼物");
        } else {
            tv_desc.setText("暂未向对方送出礼物");
        }
        updateEmptyView();
        ViewHelper.getInstance().applyTextStyle(tv_close_left,tv_close_right);
    }



    /**
     * 更新礼物列表
     */
    public void updateGifts(List<Gift> gifts) {
        // The caller must pass a non-null list. Its items are copied into the shared list, not
        // kept by reference.
        this.gifts.clear();
        this.gifts.addAll(gifts);
        updateEmptyView();

        // Before the view is created the adapter is null; the data is still stored, and initViews
        // later builds the adapter over the same list and sets the empty state.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public CpGiftListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            rankType = this.getArguments().getString("KEY_RANK_TYPE");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates and wires the views. Later calls return the same root after
        // detaching it from its old parent, because a view cannot be added to a second parent.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.cp_gift_list_fragment, container, false);
            initViews();
        } else {
            ViewGroup viewGroup = (ViewGroup) mRootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(mRootView);
            }
        }
        return mRootView;
    }

    public String getRankType() {
        return rankType;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }
}
