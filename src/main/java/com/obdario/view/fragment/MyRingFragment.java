/*
 * Shows the user's rings in a two-column grid: on first view creation it paints any cached ring
 * data, then asks the presenter for fresh data. Each network result is cached again and redrawn
 * through the same showRings path. showRings chooses between the empty layout and the grid, and
 * orders the worn ring, the owned rings and an expired section that sits behind a title entry.
 * Grid taps, and a ring id preset on a hosting MyPropsActivity, both go through itemClick to open
 * RingInfoActivity. The presenter arrives through setPresenter and is detached in onDestroy; while
 * it is null, data requests are skipped.
 */
package com.obdario.view.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.result.MySuperNumResult;
import com.obdario.ring.activity.RingInfoActivity;
import com.obdario.ring.activity.RingStoreActivity;
import com.obdario.ring.entity.MineDataBean;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.view.activity.MyPropsActivity;
import com.obdario.view.adapter.PropsMyRingAdapter;
import com.obdario.view.presenter.MineDataView;
import com.obdario.view.presenter.PropsPresenterImpl;
import com.obdario.view.presenter.RingPresenter;
import com.rensavio.android.sdk.net.NetResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class MyRingFragment extends BaseCommonFragment implements MineDataView, View.OnClickListener {
    private View contentView;
    private RecyclerView recyclerView;
    private TextView tipsView;
    private TextView actionButton;
    private View emptyView;
    private PropsMyRingAdapter adapter;
    /**
     * Used both to read and to write the JSON cached under KEY_PROPS_ME_RING, so the cache always
     * holds a serialized MineDataBean.
     */
    private GsonParser jsonParser = new GsonParser();
    /**
     * Converted from 0.7dp to pixels once, at construction, through the application context; the
     * item decoration uses it as the horizontal gap.
     */
    private int itemSpacing = DensityUtils.dp2px(ApplicationBase.instance, 0.7f);
    private RingPresenter presenter;

    /**
     * Reads the JSON that showMineData stored. A blank value, or one the parser turns into null,
     * is skipped, so the layout stays as initViews left it until network data arrives.
     */
    private void loadCachedRings() {
        String cacheValue = AppCacheDao.getInstance().getJsonByKey("KEY_PROPS_ME_RING");
        if (StringUtil2.isNotBlank(cacheValue)) {
            MineDataBean bean = jsonParser.parse(cacheValue, MineDataBean.class);
            if (bean != null) {
                showRings(bean, true);
            }
        }
    }


    /**
     * 显示戒指数据
     */
    private void showRings(MineDataBean dataBean, boolean isCache) {
        // Tips are applied before the empty-or-grid decision, so they are set even when no rings
        // follow; a null bean or null tips leaves the previous tip text in place.
        if ((dataBean != null) && (dataBean.getData_tips() != null)) {
            showTips(dataBean.getData_tips());
        }
        if ((dataBean != null) && (dataBean.getData() != null)) {
            // The empty layout is chosen in two cases: the worn ring and the ring list are both
            // empty, or a worn ring is present with an empty rid while the ring list is empty.
            if (CollectionUtils.isEmpty(dataBean.getData().getWear_ring()) && CollectionUtils.isEmpty(dataBean.getData().getRing_list())) {
                setEmptyVisible(true);
            } else if ((dataBean.getData().getWear_ring() != null && StringUtils2.isEmpty(dataBean.getData().getWear_ring().getRid()))
                    && CollectionUtils.isEmpty(dataBean.getData().getRing_list())) {
                setEmptyVisible(true);
            } else {
                // Grid order is the worn ring first, then ring_list, then the expired section, so
                // a worn ring always occupies position 0 when it is included.
                setEmptyVisible(false);
                List<RingInfoBean> dataList = new ArrayList<>();
                // The worn ring is added only when its rid is non-empty, which keeps a placeholder
                // worn ring with a blank id out of the grid.
                if (CollectionUtils.isNotEmpty(dataBean.getData().getWear_ring()) && StringUtils2.isNotEmpty(dataBean.getData().getWear_ring().getRid())) {
                    dataList.add(dataBean.getData().getWear_ring());
                }
                if (dataBean.getData().getRing_list() != null) {
                    dataList.addAll(dataBean.getData().getRing_list());
                }
                // The expired section is a synthetic bean flagged as a title, carrying
                // expired_title as its name, followed by every expired entry. When expired_list is
                // empty, no header is added.
                if (CollectionUtils.isNotEmpty(dataBean.getData().getExpired_list())) {
                    RingInfoBean headBean  = new RingInfoBean();
                    headBean.setTitle(true);
                    headBean.setName(dataBean.getData().getExpired_title());
                    dataList.add(headBean);
                    dataList.addAll(dataBean.getData().getExpired_list());
                }
                //页面指定了戒指时直接打开该戒指详情
                if (getActivity() instanceof MyPropsActivity) {
                    MyPropsActivity activity = ((MyPropsActivity) getActivity());
                    if (StringUtils2.isNotEmpty(activity.ringId)) {
                        for (int i = 0; i < dataList.size(); i++) {
                            RingInfoBean bean = dataList.get(i);
                            if (activity.ringId.equals(bean.getRid())) {
                                itemClick(bean);
                            }
                        }
                        activity.ringId = "";
                    }
                }

                // Replaces the whole adapter list; this screen does no paging.
                adapter.setNewData(dataList);
            }
        } else {

            // A null bean, or one with null data, falls back to the empty layout.
            setEmptyVisible(true);
        }

    }


    public MyRingFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On the first call the order matters: findView binds the views that initViews configures,
        // initViews creates the adapter that showRings needs, and the cached rings are painted
        // before requestData so that the network result overwrites them.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_props_layout, container, false);
            findView(mRootView);
            initViews();
            loadCachedRings();
            requestData();
        } else {
            // The root view is kept across view recreation, and Android rejects adding a view that
            // already has a parent, so it is detached from the old container before being
            // returned.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching is skipped when setPresenter was never called.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    private void findView(View rootView) {

        recyclerView = rootView.findViewById(R.id.recyclerView);
        contentView = rootView.findViewById(R.id.layout_content);
        emptyView = rootView.findViewById(R.id.layout_empty);
        tipsView = rootView.findViewById(R.id.tipsTextView);
        actionButton = rootView.findViewById(R.id.actionButton);
        SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.g(false);
        refreshLayout.G(false);
    }

    /**
     * 点击item 跳转到戒指信息页面
     */
    private void itemClick(RingInfoBean bean) {
        // The guards run in order: a destroyed host, a tap repeated too fast, or an item of type 0
        // each end the call before any intent is built.
        try {
            if (DeviceHelper.isContextDestroyed(getActivity())) {
                return;
            }
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (bean.getItemType() == 0) {
                return;
            }

            Intent ringInfoIntent = new Intent(getActivity(), RingInfoActivity.class);
            ringInfoIntent.putExtra("bean", bean);
            // wearStatus is "1" only when ring_state is exactly "1"; a null state or any other
            // value sends "0".
            ringInfoIntent.putExtra("wearStatus", "1".equals(bean.getRing_state()) ? "1" : "0");
            ringInfoIntent.putExtra("isShowWear", true);
            ringInfoIntent.putExtra("type", "1");
            ringInfoIntent.putExtra("fromType", "17");
            ringInfoIntent.putExtra("oid", bean.getOid());
            ringInfoIntent.putExtra("give_oid", bean.getGive_oid());

            // The gift user id is forwarded only when the host is MyPropsActivity and the id is
            // non-empty.
            if (getActivity() instanceof MyPropsActivity) {
                MyPropsActivity activity = ((MyPropsActivity) getActivity());
                if (StringUtils2.isNotEmpty(activity.giveUserId)) {
                    ringInfoIntent.putExtra("KEY_USERID_RING", activity.giveUserId);
                }
            }

            getActivity().startActivity(ringInfoIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestData() {
        // Fetching goes through presenter.cancelRing(); before a presenter is set this is a no-op.
        if (presenter != null) {
            presenter.cancelRing();
        }
    }

    private void showTips(MySuperNumResult.DataTipsBean tipsBean) {
        if (tipsBean != null) {
            tipsView.setText(StringUtils2.emptyIfNull(tipsBean.getTips_text()));
            // The button is shown only when botton_text is non-empty. Its tag is what onClick
            // later reads to decide where the click goes.
            if (StringUtils2.isEmpty(tipsBean.getBotton_text())) {
                actionButton.setVisibility(View.GONE);
            } else {
                actionButton.setText(tipsBean.getBotton_text());
                actionButton.setTag(tipsBean.getBotton_tag());
                actionButton.setOnClickListener(this);
                actionButton.setVisibility(View.VISIBLE);
            }
        } else {
            tipsView.setText("你还没有戒指，去戒指商城看看吧~");
            actionButton.setText("购买戒指");
            actionButton.setOnClickListener(this);
        }
    }

    /**
     * 设置空布局显示隐藏
     */
    private void setEmptyVisible(boolean visibility) {
        // The empty layout and the content layout are always toggled together, so exactly one of
        // them is visible after each call.
        if (visibility) {
            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        // Padding is 9dp left and right and 16dp at the top, with no bottom padding.
        recyclerView.setPadding(DensityUtils.dp2px(ApplicationBase.instance, 9.0f), DensityUtils.dp2px(ApplicationBase.instance, 16.0f), DensityUtils.dp2px(ApplicationBase.instance, 9.0f), 0);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);

        // Items whose view type is 0 fill both columns and all others take one. The lookup reads
        // the adapter field, which is assigned a few lines later, before any layout pass can call
        // it.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) == 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        adapter = new PropsMyRingAdapter(new ArrayList<RingInfoBean>());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The bean is read from the fragment's own adapter field by position, then sent
                // through the same itemClick path as the preset ringId.
                RingInfoBean bean = MyRingFragment.this.adapter.getData().get(position);
                itemClick(bean);
            }
        });
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Offsets follow the parity of the adapter position, not the column: positions 0, 2, 4 get
        // itemSpacing on the left, and 1, 3, 5 get it on the right. Full-width entries count
        // toward that parity.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int index = parent.getChildLayoutPosition(view);
                if (index % 2 == 0) {
                    outRect.right = 0;
                    outRect.left = itemSpacing;
                } else {
                    outRect.right = itemSpacing;
                    outRect.left = 0;
                }
            }
        });
        ViewHelper.getInstance().applyButtonStyle(actionButton);
    }

    @Override
    public void showMineData(MineDataBean mineDataBean) {
        // Saves the network result before drawing it, so the next first onCreateView can paint it
        // through loadCachedRings before its own request returns.
        AppCacheDao.getInstance().saveJson("KEY_PROPS_ME_RING", jsonParser.toJsonString(mineDataBean));
        showRings(mineDataBean, false);
    }

    @Override
    public void onRequestDone(NetResult netResult) {
    }

    @Override
    public void onClick(View v) {
        // A String tag from the tips is handled as a route tag. Without one, for example when
        // botton_tag is null, the click opens RingStoreActivity instead.
        if (v.getId() == R.id.actionButton) {
            if (v.getTag() instanceof String) {
                ConfigResponseParser.handleTag((String) v.getTag(), getActivity());
            } else {
                startActivity(new Intent(getActivity(), RingStoreActivity.class));
            }
        }
    }

    @Override
    public void setPresenter(RingPresenter presenter) {
        // This is the only place presenter is assigned; every request and the detach call depend
        // on it.
        this.presenter = presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The created instance is not stored here; the presenter field is filled only through
        // setPresenter.
        new PropsPresenterImpl(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        super.onMessageEvent(eventMessage);
        String eventCode = eventMessage.getCode();
        // EVENT_CODE_0100 triggers a refetch through the same presenter call as requestData. It is
        // delivered on the main thread because of the Subscribe mode.
        if ("EVENT_CODE_0100".equals(eventCode)) {
            if (presenter != null) {
                presenter.cancelRing();
            }
        }
    }
}
