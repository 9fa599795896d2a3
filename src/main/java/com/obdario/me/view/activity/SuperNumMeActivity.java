/*
 * Shows the user's own numbers in a paged list, filled first from a cached JSON copy of the last
 * first page and then from the presenter. loadData asks the presenter for the page at offset, and
 * the presenter answers through showMySuperNum. That method binds the data, caches first pages and
 * moves offset on by 20 when items arrive. A row's button opens a confirmation dialog, shows a
 * toast, calls showMessage or opens a link. Pull-to-refresh, a presenter result in showBaseResult,
 * a matching event and a new intent all reload from offset 0.
 */
package com.obdario.me.view.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.ActivityHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.me.model.bean.MySuperNumBean;
import com.obdario.me.model.result.MySuperNumResult;
import com.obdario.me.presenter.MySuperNumView;
import com.obdario.me.presenter.SuperNumberPresenter;
import com.obdario.me.presenter.SuperNumberView;
import com.obdario.me.view.adapter.SuperNumMeAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *靓号-我的靓号
 */
@EventBusEnabled
public class SuperNumMeActivity extends SuperNumberBaseActivity implements MySuperNumView, View.OnClickListener {

    /**
     * Assigned only in setPresenter. loadData, the dialog and the row click handler call it
     * without a null check, so setPresenter must have run before any of them.
     */
    private SuperNumberView presenter;
    private CommonTitleView titleView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private SuperNumMeAdapter adapter;
    /**
     * Offset of the next page to request. A value of 0 means the first page, whose reply replaces
     * the list instead of appending to it.
     */
    private int offset = 0;
    private TextView tipsText;
    private TextView bottomButton;
    private GsonParser jsonHelper;

    /**
     * Binds the cached first page at offset 0 so the list has content before the network reply
     * arrives. A blank cache, or a parse that yields no result or no data, leaves the list as it
     * is.
     */
    private void loadCache() {
        String json = AppCacheDao.getInstance().getJsonByKey("KEY_ME_SUPER_NUM");
        if (StringUtil2.isNotBlank(json)) {
            MySuperNumResult result = jsonHelper.parse(json,MySuperNumResult.class);
            if (result != null && result.getData() != null) {
                bindResult(result,0);
            }
        }
    }

    private void loadData() {
        presenter.showCount(offset);
    }

    /**
     * At offset 0 the adapter is emptied and the empty-view tips, bottom button and title are set
     * again, while later pages only append. The bottom button is shown only when the tips carry
     * button text, and its tag holds the link that onClick opens.
     */
    private void bindResult(MySuperNumResult result, int offset) {
        MySuperNumResult.DataBean data = result.getData();
        if (offset == 0) {
            adapter.setNewData(new ArrayList<>());
            if (ListUtils.isNotEmpty(data.getData_tips())) {
                tipsText.setText(data.getData_tips().getTips_text());
                if (StringUtil2.isNotBlank(data.getData_tips().getBotton_text())) {
                    bottomButton.setVisibility(View.VISIBLE);
                    bottomButton.setText(data.getData_tips().getBotton_text());
                    bottomButton.setTag(data.getData_tips().getBotton_tag());
                } else {
                    bottomButton.setVisibility(View.GONE);
                }
            }
            titleView.getTv_title().setText(data.getTitle());
        }
        if (ListUtils.isNotEmpty(data.getList())) {
            adapter.addData(data.getList());
        }
    }

    private void showDialog(MySuperNumBean bean) {
        if (bean == null || bean.getDialog() == null) {
            return;
        }
        DialogButtonHandler buttonHandler = new DialogButtonHandler();
        buttonHandler.setResultCallback(new ResultCallback() {
            @Override
            public void callback(int requestType, Object data1, Object data2, Object data3) {
                if (data3 instanceof DialogButton) {
                    if ("obdario://tag_confirm".equals(((DialogButton) data3).getTag())) {
                        presenter.showMessage(bean.getId());
                    }
                }
            }

            @Override
            public void callback(int requestType, Object data) {}
        });
        buttonHandler.handleDialogButton(this, 5, "", bean.getDialog());
    }

    /**
     * The presenter built here is not kept; the field comes from setPresenter. The cache is bound
     * before the request, so the saved first page shows until the offset 0 reply replaces it in
     * showMySuperNum.
     */
    private void initData() {
        new SuperNumberPresenter(this);
        jsonHelper = new GsonParser();
        loadCache();
        offset = 0;
        loadData();
    }

    private void initView() {
        titleView = (CommonTitleView) findViewById(R.id.custom_title_bar);
        titleView.getRel_commontitleView().setBackgroundColor(ContextCompat.getColor(this, 2131099796));
        recyclerView = (RecyclerView) findViewById(R.id.rv_mysupernum);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        refreshLayout.g(false);
        adapter = new SuperNumMeAdapter(2131493382,new ArrayList<>());
        adapter.bindToRecyclerView(recyclerView);
        // Every row, the first included, gets 14dp above it and no other inset.
        final int spacing = DensityUtils.dpToPx(this,14);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.right = 0;
                outRect.left = 0;
                outRect.bottom = 0;
                outRect.top = spacing;
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                offset = 0;
                loadData();
            }

            // Load more reuses the offset that showMySuperNum advanced after the last non-empty
            // page, so the next page follows on without a reset.
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter1, View view, int position) {
                final MySuperNumBean bean = adapter.getData().get(position);
                if (view.getId() == R.id.tv_ok) {
                    if (bean.getDialog() != null) {
                        showDialog(bean);
                    } else if (StringUtils2.isNotEmpty(bean.getToast())) {
                        ToastUtils.showToast(bean.getToast());
                    } else {
                        String buttonTag = bean.getButton_tag();
                        if (StringUtils2.nullToEmpty(buttonTag).startsWith("obdario://tag_confirm")) {
                            presenter.showMessage(bean.getId());
                        } else {
                            ConfigResponseParser.openLink(buttonTag,SuperNumMeActivity.this);
                        }
                    }

                }
            }
        });
        // The tips text and bottom button live inside the adapter's empty view, so they are seen
        // only while the list has no rows.
        View emptyView = View.inflate(this,2131494754,null);
        tipsText = (TextView) emptyView.findViewById(R.id.tips_text);
        bottomButton = (TextView) emptyView.findViewById(R.id.bottom_button);
        bottomButton.setOnClickListener(this);
        adapter.setEmptyView(emptyView);

    }

    /**
     * Only offset 0 replies are cached, which keeps the cache equal to the first page a fresh
     * screen shows. A non-empty page sets offset to the reply offset plus 20, so 0 becomes 20 and
     * 20 becomes 40; an empty page leaves offset unchanged. A null result or null data binds
     * nothing.
     */
    @Override
    public void showMySuperNum(MySuperNumResult result, int offset) {
        refreshLayout.s();
        refreshLayout.x();
        if (result != null && result.getData() != null) {
            bindResult(result, offset);
            if (offset == 0) {
                AppCacheDao.getInstance().saveJson("KEY_ME_SUPER_NUM", jsonHelper.toJsonString(result));
            }
            if (ListUtils.isNotEmpty(result.getData().getList())) {
                this.offset = offset + 20;
                refreshLayout.G(true);
            } else {
                refreshLayout.G(false);
            }
        }
    }

    @Override
    public void setPresenter(SuperNumberView presenter) {
        this.presenter = presenter;
    }

    /**
     * Any content is toasted, the event nearby_EVENT_CODE_028 is posted to other listeners, and
     * the list reloads from its first page.
     */
    @Override
    public void showBaseResult(BaseBean result) {
        if (StringUtil2.isNotBlank(result.content)) {
            ToastUtils.showToast(result.content);
        }
        EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_028"));
        offset = 0;
        loadData();
    }

    @Override
    public void onRequestFailed(NetResult netResult) {
        handleErrorAction(netResult);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bottom_button) {
            if (v.getTag() instanceof String) {
                ConfigResponseParser.openLink((String) v.getTag(),this);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493167);
        ActivityHelper.StatusBarUtils.setStatusBarColor(this, 2131099796, true);
        // The base onCreate has already read giveUserId from the intent. Clearing it here means
        // startActivity from this screen never adds that extra.
        giveUserId = "";
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(presenter != null){
            presenter.detach();
        }
    }

    /**
     * me_EVENT_CODE_018 reloads from offset 0 and EVENT_CODE_0174 closes the screen; the base
     * class sees every event first.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        if ("me_EVENT_CODE_018".equals(event.getEventCode())) {
            offset = 0;
            loadData();
        } else if ("EVENT_CODE_0174".equals(event.getEventCode())) {
            finish();
        }
    }

    /**
     * A new intent only reloads the first page. It does not read any extra from the intent or
     * change giveUserId.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        offset = 0;
        loadData();
    }
}
