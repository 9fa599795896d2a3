/*
 * Shows one tab of extra props in a two-column grid, first from the tab's cached JSON and then
 * from the presenter's reply, which showMyMoreProps caches and redisplays. The tab name read from
 * the fragment arguments keys both the request and the cache entry. Pull-to-refresh, load-more, a
 * dialog result and a matching event-bus message all lead to requestData. The empty view's button
 * carries a tag that onClick opens through ConfigResponseParser when it is a String.
 */
package com.obdario.view.fragment;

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
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.android.sdk.net.NetResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.adapter.MyMorePropsAdapter;
import com.obdario.view.dialog.MorePropDialog;
import com.obdario.view.presenter.PropsPresenterImpl;
import com.obdario.view.presenter.RingPresenter;
import com.obdario.view.presenter.MyMorePropsView;
import com.obdario.view.model.bean.MorePropsListBean;
import com.obdario.view.model.bean.MyMorePropsResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 更多道具
 *
 */
@EventBusEnabled
public class MorePropsFragment extends BaseCommonFragment implements MyMorePropsView, View.OnClickListener {

    private RecyclerView    recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Stays null until setPresenter is called, and requestData sends nothing while it is null.
     */
    private RingPresenter presenter;
    private GsonParser jsonHelper = new GsonParser();
    private MyMorePropsAdapter adapter;
    /**
     * Only ever set to 0 in this class; it is read to decide whether a reply is cached and whether
     * the empty view's texts are refreshed.
     */
    private int page = 0;
    /**
     * Read from the KEY_TAB_NAME argument in onCreateView; with no arguments it stays null, and
     * string concatenation then makes the cache key end in the text null.
     */
    private String                          tabName;

    /**
     * Only the tab name is passed to the presenter, never the page number.
     */
    private void requestData() {
        if (presenter != null) {
            presenter.applyRing(tabName);
        }
    }

    /**
     * Inflates the empty view on first use and reuses the adapter's instance afterwards, so each
     * first-page reply overwrites the texts of the last one. A null tips bean still makes sure the
     * view exists but leaves its texts as they were, which onError relies on.
     */
    private void showEmptyView(MyMorePropsResult.EmptyBean tips_text) {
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
            TextView content     = emptyView.findViewById(R.id.content);
            TextView tv_recharge = emptyView.findViewById(R.id.tv_recharge);
            ViewHelper.getInstance().applyButtonStyle(tv_recharge);
            content.setText(tips_text.getText());
            tv_recharge.setText(tips_text.getBotton_text());
            // The tag is what onClick later opens, provided it is a String.
            tv_recharge.setTag(tips_text.getBotton_tag());
            tv_recharge.setOnClickListener(this);
        }
    }

    /**
     * Must run before initRecyclerView, which uses the RecyclerView found here.
     */
    private void findView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.g(false);
        refreshLayout.G(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh goes back to page 0, so the reply is cached and the empty view's texts
                // are updated.
                page = 0;
                requestData();
            }
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more sends the same request again without changing page.
                requestData();
            }
        });
    }

    /**
     * The adapter is created here, so this must run before loadCache or any reply reaches
     * showData.
     */
    private void initRecyclerView() {
        recyclerView.setPadding(DensityUtils.dp2px(ApplicationBase.appContext, 9), DensityUtils.dp2px(ApplicationBase.appContext, 16), DensityUtils.dp2px(ApplicationBase.appContext, 9), 0);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // The grid has 2 spans, so a span of 2 fills a row and a span of 1 puts two items side by
        // side.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 1365: the adapter's empty view spans the whole row
                if (adapter.getItemViewType(position) == 1365) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        adapter = new MyMorePropsAdapter(new ArrayList<MorePropsListBean>());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter he, View view, int position) {
                MorePropsListBean listBean = adapter.getData().get(position);
                MorePropDialog dialog = new MorePropDialog(view.getContext());
                dialog.bindData(listBean);
                // Any result the dialog reports with data reloads the tab from page 0; a plain
                // result does nothing.
                dialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
                    @Override
                    public void onResultWithData(int code, Object data) {
                        page = 0;
                        requestData();
                    }

                    @Override
                    public void onResult(int dialogResult) {
                    }
                });
                dialog.show();
            }
        });

        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Shows the last cached first-page reply for this tab before the network answers. Blank JSON
     * or a null parse result leaves the list untouched.
     */
    private void loadCache() {
        // Example: a tab named hot gives KEY_MY_MORE_PROPShot, the same key showMyMoreProps
        // writes.
        String propsMyMorePropsKey = "KEY_MY_MORE_PROPS" + tabName ;
        String mallJson = AppCacheDao.getInstance().getJsonByKey(propsMyMorePropsKey);
        if(StringUtil2.isNotBlank(mallJson)){
            MyMorePropsResult MyMorePropsResult = jsonHelper.parse(mallJson, MyMorePropsResult.class);
            if(null != MyMorePropsResult) {
                showData(MyMorePropsResult, 0);
            }
        }
    }

    /**
     * The page parameter shadows the field. The adapter's data is replaced, not appended, on every
     * call; only page 0 also updates the empty view.
     */
    private void showData(MyMorePropsResult r, int page) {
        if (r == null) {
            return;
        }
        MyMorePropsResult.DataBean       data    = r.getData();
        if (data == null) {
            return;
        }
        adapter.setNewData(data.getList());

        if (page == 0) {
            showEmptyView(data.getNo_data_tips());//空view
        }

    }



    @Override
    public void setPresenter(RingPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void showMyMoreProps(MyMorePropsResult r) {
        // x and s are called on the refresh layout before the null checks, so they run for every
        // reply, including one without data.
        refreshLayout.x();
        refreshLayout.s();
        if (r == null) {
            return;
        }
        MyMorePropsResult.DataBean  data = r.getData();
        if (data == null) {
            return;
        }
        // Only page-0 replies are stored, serialized back to JSON under the per-tab key that
        // loadCache reads.
        if (page == 0) {
            //记录缓存
            String propsMyMorePropsKey = "KEY_MY_MORE_PROPS" + tabName ;
            AppCacheDao.getInstance().saveJson(propsMyMorePropsKey, jsonHelper.toJsonString(r));
        }
        showData(r, page);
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
    public void onClick(View v) {
        // Only the empty view's button is handled; a tag that is not a String, including a missing
        // one, is ignored.
        if (v.getId() == R.id.tv_recharge) {
            if(v.getTag() instanceof String){
                ConfigResponseParser.openUrl((String) v.getTag(),getActivity());
            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is not kept here; the presenter field is filled only through setPresenter.
        new PropsPresenterImpl(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is built once and reused across view recreation. The order matters: the tab
        // name must be read before loadCache and requestData use it, and the adapter must exist
        // before cached data is shown.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_props_tab, container, false);
            findView(mRootView);

            Bundle arguments = getArguments();
            if (null != arguments) {
                tabName = arguments.getString("KEY_TAB_NAME");
            }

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
        // A bus message with this code, delivered on the main thread, reloads the tab from page 0.
        if ("me_EVENT_CODE_020".equals(message.getCode())) {
            page = 0;
            requestData();
        }
    }
}
