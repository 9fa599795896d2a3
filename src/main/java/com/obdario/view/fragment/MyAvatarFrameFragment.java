/*
 * Lists the user's avatar frames in a two-column grid with full-width group titles, showing a
 * cached first-page reply before requesting fresh data. showAvatarFrame caches page-0 replies and
 * passes them to showData, which flattens the grouped response into title and frame rows for the
 * adapter. Item clicks and the empty view's button open either AvatarFrameInfoActivity or a URL
 * through ConfigResponseParser, adding the giveUserId of a hosting MyPropsActivity when it is set.
 * Refresh, load-more and a matching event-bus message all go through requestData, which sends the
 * page field to the presenter.
 */
package com.obdario.view.fragment;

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

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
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
import com.obdario.avatarframe.activity.AvatarFrameInfoActivity;
import com.obdario.avatarframe.bean.AvatarFrameMallBean;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.activity.MyPropsActivity;
import com.obdario.view.adapter.PropsMyAvatarFrameAdapter;
import com.obdario.view.presenter.PropsPresenterImpl;
import com.obdario.view.presenter.RingPresenter;
import com.obdario.view.presenter.AvatarFrameView2;
import com.obdario.view.model.bean.MineAvatarFrameResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 头像框
 *
 */
@EventBusEnabled
public class MyAvatarFrameFragment extends BaseCommonFragment implements AvatarFrameView2, View.OnClickListener {

    private RecyclerView                    recyclerView;
    private SmartRefreshLayout              refreshLayout;
    private PropsMyAvatarFrameAdapter          adapter;

    /**
     * Null until setPresenter is called, and requestData does nothing until then.
     */
    private RingPresenter presenter;
    private GsonParser jsonHelper = new GsonParser();

    /**
     * Sent with every request but only ever set to 0 in this class.
     */
    private int page = 0;

    private void findView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.g(false);
        refreshLayout.G(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts from page 0, while load-more resends the current page value
                // unchanged.
                page = 0;
                requestData();
            }
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestData();
            }
        });
    }

    /**
     * Row types come from showData: 0 for a group title, and 1 or 2 for a frame.
     */
    private void initRecyclerView() {
        recyclerView.setPadding(DensityUtils.dp2px(ApplicationBase.appContext, 9), DensityUtils.dp2px(ApplicationBase.appContext, 16), DensityUtils.dp2px(ApplicationBase.appContext, 9), 0);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // titles (0) and the adapter's empty view (1365) span the whole row
                if (adapter.getItemViewType(position) != 0 && adapter.getItemViewType(position) != 1365) {
                    // A frame takes one of the two columns, so two frames sit side by side.
                    return 1;
                } else {
                    return 2;
                }
            }
        });
        adapter = new PropsMyAvatarFrameAdapter(new ArrayList<AvatarFrameMallBean>());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Any exception, such as a position outside the data or a failed cast, is caught
                // and only printed, so such a click does nothing.
                try {
                    // Clicks are skipped after the host activity is destroyed and when clicks come
                    // too fast; title rows (type 0) are ignored after that.
                    if (DeviceHelper.isContextDestroyed(getActivity())) {
                        return;
                    }
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    AvatarFrameMallBean item = (AvatarFrameMallBean) adapter.getData().get(position);
                    if (item.getItemType() == 0) {
                        return;
                    }
                    if (StringUtils2.isNotEmpty(item.getTag())) {
                        // A tag starting with the frame info scheme opens the detail screen
                        // directly and passes the tag's query string as key_params; any other tag
                        // is opened as a URL with give_userid appended.
                        if (item.getTag().startsWith("obdario://avatar_frame_info")) {
                            String key_params = ConfigResponseParser.getQueryString(item.getTag());
                            Intent intent = new Intent(getContext(), AvatarFrameInfoActivity.class);
                            intent.putExtra("me_avatar_frame_bean", item);
                            intent.putExtra("avatar_frame_id", item.getId());
                            intent.putExtra("key_params", key_params);
                            // The giving user's id is forwarded only when the host is
                            // MyPropsActivity and its giveUserId is not empty.
                            if (getActivity() instanceof MyPropsActivity && StringUtils2.isNotEmpty(((MyPropsActivity) getActivity()).giveUserId)) {
                                intent.putExtra("key_give_user_id", ((MyPropsActivity) getActivity()).giveUserId);
                            }
                            startActivity(intent);
                        } else {
                            ConfigResponseParser.openUrl(appendGiveUserId(item.getTag()), getContext());
                        }
                    } else {
                        // Without a tag, the detail screen opens with the bean and its id but with
                        // no key_params.
                        Intent intent = new Intent(getContext(), AvatarFrameInfoActivity.class);
                        intent.putExtra("me_avatar_frame_bean", item);
                        intent.putExtra("avatar_frame_id", item.getId());
                        if (getActivity() instanceof MyPropsActivity && StringUtils2.isNotEmpty(((MyPropsActivity) getActivity()).giveUserId)) {
                            intent.putExtra("key_give_user_id", ((MyPropsActivity) getActivity()).giveUserId);
                        }
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(layoutManager);
    }

    private String appendGiveUserId(String url) {
        if (getActivity() instanceof MyPropsActivity && StringUtils2.isNotEmpty(((MyPropsActivity) getActivity()).giveUserId) && !url.contains("give_userid")) {
            String giveUserId = ((MyPropsActivity) getActivity()).giveUserId;
            if (url.contains("?")) {
                url += "&give_userid=" + giveUserId;
            } else {
                url += "?give_userid=" + giveUserId;
            }
        }
        return url;
    }

    /**
     * Shows the reply that showAvatarFrame cached under one fixed key, before the network answers;
     * blank JSON or a null parse result changes nothing.
     */
    private void loadCache() {
        String key = "KEY_PROPS_ME_AVATAR_FRAME";
        String mallJson = AppCacheDao.getInstance().getJsonByKey(key);
        if(StringUtil2.isNotBlank(mallJson)){
            MineAvatarFrameResult result = jsonHelper.parse(mallJson, MineAvatarFrameResult.class);
            if(null != result) {
                showData(result, 0);
            }
        }
    }

    /**
     * Each group with a non-empty name adds a title row of type 0; each of its frames gets type 2
     * when cp_style is "1" and type 1 otherwise. Example: group A holding f1 (cp_style "1") and
     * f2, plus an unnamed group holding f3, gives title A, f1 as 2, f2 as 1, f3 as 1.
     */
    private void showData(MineAvatarFrameResult r, int page) {
        if (r == null) {
            return;
        }
        MineAvatarFrameResult.DataBean data = r.getData();
        if (data == null) {
            return;
        }
        // The list is rebuilt from scratch and replaces the adapter's data, so a reply without
        // list_new clears the grid.
        List<AvatarFrameMallBean> newData = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(data.getList_new())) {
            for (MineAvatarFrameResult.ListNewBean listNewBean : data.getList_new()) {
                if (StringUtils2.isNotEmpty(listNewBean.getName())) {
                    AvatarFrameMallBean  titleBean = new AvatarFrameMallBean();
                    titleBean.setItemType(0);
                    titleBean.setName(listNewBean.getName());
                    newData.add(titleBean);
                }
                if (CollectionUtils.isNotEmpty(listNewBean.getList())) {
                    for (AvatarFrameMallBean bean : listNewBean.getList()) {
                        if ("1".equals(bean.getCp_style())) {
                            bean.setItemType(2);
                        } else {
                            bean.setItemType(1);
                        }
                        newData.add(bean);
                    }
                }
            }
        }
        adapter.setNewData(newData);
        // Only page-0 replies refresh the empty view's texts.
        if (page == 0) {
            showEmptyView(data.getData_tips());//空view
        }


    }

    /**
     * Built on first use and reused afterwards; a null tips bean leaves the texts unchanged, which
     * is what onError relies on.
     */
    private void showEmptyView(MineAvatarFrameResult.DataTipsBean tips_text) {
        View emptyView;
        if (adapter.getEmptyViewCount() == 0) {
            emptyView = View.inflate(getContext(), R.layout.empty_view_common_1, null);
            adapter.setEmptyView(emptyView);
        } else {
            emptyView = adapter.getEmptyView();
        }
        if (emptyView != null) {
            if (null == tips_text) {
                return;
            }
            TextView content = emptyView.findViewById(R.id.content);
            TextView tv_recharge = emptyView.findViewById(R.id.tv_recharge);
            ViewHelper.getInstance().applyButtonStyle(tv_recharge);
            content.setText(tips_text.getTips_text());
            tv_recharge.setText(tips_text.getBotton_text());
            // onClick opens this tag, or the avatar frame mall when the tag is not a String.
            tv_recharge.setTag(tips_text.getBotton_tag());
            tv_recharge.setOnClickListener(this);
        }
    }

    /**
     * Sends the page field through setRingType, and sends nothing while no presenter is set.
     */
    private void requestData() {
        if (presenter != null) {
            presenter.setRingType(page);
        }
    }

    @Override
    public void onError(NetResult netResult) {
        refreshLayout.x();
        refreshLayout.s();
        // The failure goes to the base class handler; the empty view is then made to exist without
        // its texts changing.
        handleErrorAction(netResult);
        showEmptyView(null);
    }

    @Override
    public void showAvatarFrame(MineAvatarFrameResult r, int page) {
        refreshLayout.x();
        refreshLayout.s();
        if (r == null) {
            return;
        }
        MineAvatarFrameResult.DataBean data = r.getData();
        if (data == null) {
            return;
        }
        // Page-0 replies are saved as re-serialized JSON under the fixed key that loadCache reads.
        if (page == 0) {
            //记录缓存
            String key = "KEY_PROPS_ME_AVATAR_FRAME";
            AppCacheDao.getInstance().saveJson(key, jsonHelper.toJsonString(r));
        }
        showData(r, page);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_recharge) {
            if(v.getTag() instanceof String){
                // The button's tag also gets give_userid appended, as item URLs do.
                ConfigResponseParser.openUrl(appendGiveUserId((String) v.getTag()), getActivity());
            } else {
                ConfigResponseParser.openUrl("obdario://avatar_frame_mall", getActivity());
            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not stored here; the presenter field is set only through setPresenter.
        new PropsPresenterImpl(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is built once. findView must run before initRecyclerView, and the adapter must
        // exist before loadCache shows cached rows.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_props_tab, container, false);
            findView(mRootView);
            initRecyclerView();//初始化recyclerView
            loadCache();
            requestData();
        } else {
            // A reused root can still be attached to its old parent; Android does not allow adding
            // a view that already has one, so it is detached first.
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
        // The presenter is detached only when the fragment itself is destroyed, not when just its
        // view goes.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> message) {
        super.onMessageEvent(message);
        // A bus message with this code, delivered on the main thread, reloads from page 0.
        if ("me_EVENT_CODE_020".equals(message.getCode())) {
            page = 0;
            requestData();
        }
    }

    @Override
    public void setPresenter(RingPresenter presenter) {
        // This presenter is the one requestData uses and onDestroy detaches.
        this.presenter = presenter;
    }
}
