/*
 * Shows a box of rings in a four-column grid, filled from a CpRingBoxPageBean, plus a button whose
 * text and tag also come from the bean. setPageBean may be called before or after the view exists.
 * refreshData refills ringList, which the adapter shares, and touches only views already created;
 * initRecyclerView calls it again so data set earlier still appears. Tapping a ring either hands
 * its tag to ConfigResponseParser or opens RingInfoActivity; tapping the button hands the button's
 * tag to ConfigResponseParser.
 */
package com.obdario.cp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.cp.adapter.CpHomeRingAdapter;
import com.obdario.cp.bean.CpRingBoxPageBean;
import com.obdario.ring.activity.RingInfoActivity;
import com.obdario.ring.entity.RingInfoBean;

import java.util.ArrayList;
import java.util.List;

public class CpRingBoxFragment extends BaseCommonFragment implements View.OnClickListener {

    private CpHomeRingAdapter ringAdapter;
    private RecyclerView ringRecyclerView;
    private List<RingInfoBean> ringList = new ArrayList<>();
    private String emptyText;
    private CpRingBoxPageBean pageBean;
    public String boxTitle;
    private TextView buttonView;
    private String sourceFrom;

    private void initRecyclerView() {
        ringRecyclerView.setLayoutManager(new GridLayoutManager(ringRecyclerView.getContext(), 4));
        if (ringRecyclerView.getItemAnimator() != null) {
            // A zero change duration lets items updated by notifyDataSetChanged appear without a
            // change animation.
            ringRecyclerView.getItemAnimator().setChangeDuration(0);
        }

        ringAdapter = new CpHomeRingAdapter(2131493263, ringList);
        ringAdapter.bindToRecyclerView(ringRecyclerView);
        ringAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Repeated taps inside the ClickUtils fast-click window are dropped.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                RingInfoBean bean = (RingInfoBean) adapter.getData().get(position);
                // A non-empty tag takes precedence over opening the ring detail page.
                if (StringUtils2.isNotEmpty(bean.getTag())) {
                    ConfigResponseParser.handleTag(bean.getTag(), getContext());
                } else {

                    RingInfoActivity.startFromNetwork("2",
                            bean.getRid(),
                            bean.getOid(),
                            bean.getOid_a(),
                            bean.getOid_b(),
                            getContext(), true, "18", sourceFrom);
                }
            }
        });

        // Applies any bean that setPageBean stored before the views existed.
        refreshData();
    }

    private void initViews() {
        ringRecyclerView = mRootView.findViewById(R.id.recyclerView);
        buttonView = mRootView.findViewById(R.id.box_ring_title_more);
        mRootView.findViewById(R.id.box_ring_title).setOnClickListener(v -> {
        });
        buttonView.setOnClickListener(this);
        initRecyclerView();
    }

    private void refreshData() {
        // ringList is the same list the adapter holds, so it is cleared and refilled in place
        // rather than replaced. With a null pageBean the list ends up empty, while emptyText keeps
        // its previous value.
        ringList.clear();
        if (pageBean != null) {
            ringList.addAll(pageBean.getList());
            emptyText = pageBean.getEmpty_text();
            if (buttonView != null) {
                buttonView.setText(pageBean.getButton_text());
                buttonView.setTag(pageBean.getButton_tag());
            }

        }
        // Before the views exist ringAdapter is null, so only ringList and the fields are updated;
        // initRecyclerView applies them later.
        if (ringAdapter != null) {
            ringAdapter.notifyDataSetChanged();
            updateEmptyView(emptyText);
        }
    }

    private void updateEmptyView(String hintText) {
        if (ringAdapter == null) {
            return;
        }

        View emptyView;
        // The empty view is inflated only once. On later calls the adapter's FrameLayout container
        // is unwrapped to reach the inflated view at child 0, so only its text changes.
        if (ringAdapter.getEmptyViewCount() == 0) {
            emptyView = View.inflate(getContext(), 2131494663, null);
            ringAdapter.setEmptyView(emptyView);
        } else {
            FrameLayout viewGroup = (FrameLayout) ringAdapter.getEmptyView();
            emptyView = viewGroup.getChildAt(0);
        }

        if (emptyView == null) {
            return;
        }
        TextView textView = emptyView.findViewById(R.id.textView);
        textView.setText(hintText);
    }

    public String getBoxTitle() {
        return boxTitle;
    }

    public void setBoxTitle(String boxTitle) {
        this.boxTitle = boxTitle;
    }

    /**
     * Can be called at any time; the grid refreshes at once only if the views already exist.
     */
    public void setPageBean(CpRingBoxPageBean pageBean) {
        this.pageBean = pageBean;
        refreshData();
    }

    @Override
    public void onClick(View v) {
        // The tag is set in refreshData from the bean's button tag; until a bean arrives, clicks
        // on the button do nothing.
        if (v.getTag() != null) {
            ConfigResponseParser.handleTag((String) v.getTag(), getContext());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Same one-time inflation and detach-from-old-parent reuse as in the rank fragment.
        if (mRootView == null) {
            mRootView = inflater.inflate(2131493905, container, false);
            initViews();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    /**
     * Passed as the last argument to RingInfoActivity.startFromNetwork when a ring without a tag
     * is tapped.
     */
    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }
}
