/*
 * Shows a four-column grid of gifts, an HTML tip line and a filter selector on a wedding result
 * screen. The host pushes data in through setGifts, setReceiverId, setRankType and updateFilter,
 * and these calls may arrive before the view exists: setGifts always refills the list the adapter
 * was built on, and initViews reapplies any stored tip, while updateFilter has no effect until the
 * views exist. Tapping a gift opens GiftDetailActivity for the stored receiver. Picking a filter
 * in the popup calls the host MarryWeddingResultActivity's sendAction with rankType and the chosen
 * value. The inflated root view is cached and reused whenever the view is created again.
 */
package com.obdario.marry.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.chat.activity.GiftDetailActivity;
import com.obdario.chat.entity.Gift;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.marry.activity.MarryWeddingResultActivity;
import com.obdario.marry.adapter.MarryWeddingGiftFilterPopupAdapter;
import com.obdario.marry.adapter.WeddingGiftAdapter;
import com.obdario.marry.bean.result.MarryWeddingResultPageResult;
import com.obdario.R;

import java.util.ArrayList;
import java.util.List;

/**
 * TA的礼物
 */
public class WeddingGiftFragment extends BaseCommonFragment {

    private TextView tipTextView;//提示
    private RecyclerView giftRecyclerView;//礼物墙
    private ViewGroup filterContainer;
    private TextView filterTextView;
    private WeddingGiftAdapter giftAdapter;
    /**
     * The adapter is constructed on this list, so setGifts refills it in place instead of
     * replacing the reference, then notifies the adapter.
     */
    private List<Gift> gifts = new ArrayList<>();
    private String receiverId;
    private String tipHtml;
    /**
     * Comes from the "KEY_RANK_TYPE" argument or setRankType, and is sent along with every filter
     * choice.
     */
    private String rankType;

    /**
     * 初始化控件
     */
    private void initViews() {
        tipTextView = mRootView.findViewById(2131298004);
        // Applies a tip that setGifts stored before the view was created.
        if (StringUtils2.isNotEmpty(tipHtml)) {
            tipTextView.setText(Html.fromHtml(tipHtml));
        }
        giftRecyclerView = mRootView.findViewById(R.id.gift_recycler_view);
        giftRecyclerView.setLayoutManager(new GridLayoutManager(giftRecyclerView.getContext(), 4));
        // A zero change duration makes changed cells rebind at once, with no fade between old and
        // new content.
        if (giftRecyclerView.getItemAnimator() != null) {
            giftRecyclerView.getItemAnimator().setChangeDuration(0);
        }
        giftAdapter = new WeddingGiftAdapter(gifts);
        giftAdapter.bindToRecyclerView(giftRecyclerView);
        giftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Until setReceiverId has run, gift taps are ignored because the detail screen
                // needs a receiver.
                if (StringUtils2.isEmpty(receiverId)) {
                    return;
                }
                Gift gift = (Gift) adapter.getData().get(position);
                Intent intent = new Intent(view.getContext(), GiftDetailActivity.class);
                intent.putExtra("gift", gift);
                intent.putExtra("type", 1);
                intent.putExtra("sendMe", false);
                intent.putExtra("receiver_id", receiverId);
                intent.putExtra("gift_total", 1);
                startActivity(intent);
            }
        });

        filterContainer = mRootView.findViewById(R.id.filter_container);
        filterTextView = mRootView.findViewById(2131297631);
        filterContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // updateFilter stores the filter list as this view's tag; a missing or non-list
                // tag means a tap does nothing.
                if (v.getTag() instanceof List) {
                    List<MarryWeddingResultPageResult.FilterListBean> tag = (List<MarryWeddingResultPageResult.FilterListBean>) v.getTag();
                    showFilterPopup(tag);
                }
            }
        });

    }

    /**
     * 筛选框弹框
     */
    private void showFilterPopup(List<MarryWeddingResultPageResult.FilterListBean> list) {

        // An empty or missing list shows no popup at all.
        if (ListUtils.isNotEmpty(list)) {
            int[] location = new int[2];
            // The container's position on screen decides whether the popup has room to open below
            // it.
            filterContainer.getLocationOnScreen(location);

            final PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View contentView = LayoutInflater.from(filterContainer.getContext()).inflate(2131494772, null);
            RecyclerView recyclerView = contentView.findViewById(2131297629);
            BaseQuickAdapter<MarryWeddingResultPageResult.FilterListBean, BaseViewHolder> adapter = new MarryWeddingGiftFilterPopupAdapter(list);
            adapter.bindToRecyclerView(recyclerView);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    MarryWeddingResultPageResult.FilterListBean filterListBean = (MarryWeddingResultPageResult.FilterListBean) adapter.getData().get(position);
                    // The choice reaches the host only when it is a MarryWeddingResultActivity;
                    // the popup closes either way.
                    if (getActivity() instanceof MarryWeddingResultActivity) {
                        ((MarryWeddingResultActivity) getActivity()).sendAction(rankType, filterListBean.getValue());//切换筛选项
                    }
                    popupWindow.dismiss();
                }
            });
            popupWindow.setContentView(contentView);
            // Outside touches plus focus let a tap outside the popup or the back key dismiss it.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(2131952337);
            popupWindow.setFocusable(true);
            // Measuring with unspecified specs gives the content's natural height before anything
            // is shown.
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int contentViewHeight = contentView.getMeasuredHeight();
            int screenHeight = DeviceUiUtils.getScreenHeight();
            int measuredHeight = filterContainer.getHeight();
            // Example: screen height 2000px, container top 1700 and height 100 leave 200px below
            // it; content 300 tall does not fit, so the above branch runs.
            if ((screenHeight - (location[1] + measuredHeight) >= contentViewHeight)) {//弹框在下方
                recyclerView.setBackgroundResource(2131233205);
                // Shifts the popup 52dp left and raises it 8dp so it overlaps the container's
                // bottom edge.
                popupWindow.showAsDropDown(filterContainer, -1 * DensityUtils.dp2px(filterContainer.getContext(), 52), -1 * DensityUtils.dp2px(filterContainer.getContext(), 8));
            } else {//弹框在上方
                recyclerView.setBackgroundResource(2131233206);
                // The drop-down starts at the container's bottom, so raising it by content plus
                // container height (300 + 100 = 400 in the example) puts its bottom at the
                // container's top; adding 8dp back makes it overlap slightly.
                popupWindow.showAsDropDown(filterContainer, -1 * DensityUtils.dp2px(filterContainer.getContext(), 52), DensityUtils.dp2px(filterContainer.getContext(), 8) - (contentViewHeight + measuredHeight));
            }
        }
    }

    /**
     * A null gift list just clears the grid; the adapter is notified only once the view exists.
     */
    public void setGifts(List<Gift> gifts, String tip) {
        this.gifts.clear();
        if (gifts != null) {
            this.gifts.addAll(gifts);
        }
        if (giftAdapter != null) {
            giftAdapter.notifyDataSetChanged();
        }

        this.tipHtml = tip;
        // An empty tip is stored but leaves the text already on screen unchanged.
        if (tipTextView != null && StringUtils2.isNotEmpty(tipHtml)) {
            tipTextView.setText(Html.fromHtml(tipHtml));
        }
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            rankType = getArguments().getString("KEY_RANK_TYPE");

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only once; when it is reused it is first removed from its old
        // parent, because an Android view can have only one parent.
        if (mRootView == null) {
            mRootView = inflater.inflate(2131494011, container, false);
            initViews();
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    public String getRankType() {
        return rankType;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    /**
     * A non-empty title shows the filter with that text and stores filterList as the tag its click
     * handler reads; an empty title hides the filter.
     */
    public void updateFilter(String listTitle, List<MarryWeddingResultPageResult.FilterListBean> filterList) {
        if (filterContainer != null && filterTextView != null) {
            if (StringUtils2.isNotEmpty(listTitle)) {
                filterContainer.setVisibility(View.VISIBLE);
                filterTextView.setText(listTitle);
                filterContainer.setTag(filterList);
            } else {
                filterContainer.setVisibility(View.GONE);
            }
        }
    }

}
