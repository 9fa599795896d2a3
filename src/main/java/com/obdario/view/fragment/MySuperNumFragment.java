/*
 * Shows the user's super-number list as a paged vertical list: view setup paints a cached first
 * page, then asks the presenter for the page at pageOffset. Each response goes through
 * showSuperNumList, which replaces or appends rows through showResult, caches only first-page
 * responses, and advances pageOffset by 20 when rows came back. A tap on a row's action shows a
 * confirmation dialog, a toast, or acts on a button tag, and confirming calls presenter.playRing.
 * The reply to playRing, in showSuperNumResult, reloads from the first page. Event-bus messages
 * can force a reload or close the host activity.
 */
package com.obdario.view.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.me.model.bean.MySuperNumBean;
import com.obdario.me.model.result.MySuperNumResult;
import com.obdario.me.view.adapter.SuperNumMeAdapter;
import com.obdario.view.presenter.SuperNumView;
import com.obdario.view.presenter.PropsPresenterImpl;
import com.obdario.view.presenter.RingPresenter;
import com.rensavio.android.sdk.net.NetResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j_2;
import com.scwang.smartrefresh.layout.b.e_2;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class MySuperNumFragment extends BaseCommonFragment implements SuperNumView, View.OnClickListener {
    private View contentView;
    private RecyclerView recyclerView;
    private TextView tipsView;
    private TextView actionButton;
    private View emptyView;
    private SmartRefreshLayout refreshLayout;
    private SuperNumMeAdapter adapter;
    private int itemSpacing = DensityUtils.dp2px(ApplicationBase.instance, 4.5f);
    /**
     * Start offset of the next request. It is 0 for the first page and is reset to 0 before every
     * full reload.
     */
    private int pageOffset = 0;
    private GsonParser jsonParser = new GsonParser();
    private RingPresenter presenter;

    /**
     * Offset 0 is passed so that cached rows replace whatever the adapter holds. A blank value, an
     * unparsable value, or one without data is ignored.
     */
    private void loadCachedResult() {
        String cacheValue = AppCacheDao.getInstance().getJsonByKey("KEY_PROPS_ME_SUPER_NUM");
        if (StringUtil2.isNotBlank(cacheValue)) {
            MySuperNumResult result = jsonParser.parse(cacheValue, MySuperNumResult.class);
            if (result != null && result.getData() != null) {
                showResult(result, 0);
            }
        }
    }


    /**
     * Requires result.getData() to be non-null, which both callers check. Offset 0 clears the rows
     * and rewrites the tips; any other offset only appends. The empty layout follows the adapter's
     * total rows, so a later page with no rows keeps earlier rows visible.
     */
    private void showResult(MySuperNumResult result, int offset) {
        MySuperNumResult.DataBean dataBean = result.getData();
        if (offset == 0) {
            adapter.setNewData(new ArrayList<MySuperNumBean>());
            if (ListUtils.isNotEmpty(dataBean.getData_tips())) {
                tipsView.setText(StringUtils2.emptyIfNull(dataBean.getData_tips().getTips_text()));
                // The button is shown only with non-blank text, and its tag is what onClick reads.
                if (StringUtil2.isNotBlank(dataBean.getData_tips().getBotton_text())) {
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText(StringUtils2.emptyIfNull(dataBean.getData_tips().getBotton_text()));
                    actionButton.setTag(dataBean.getData_tips().getBotton_tag());
                } else {
                    actionButton.setVisibility(View.GONE);
                }
            }
        }
        if (ListUtils.isNotEmpty(dataBean.getList())) {
            adapter.addData(dataBean.getList());
        }
        setEmptyVisible(ListUtils.isEmpty(adapter.getData()));
    }


    private void findView(View rootView) {

        recyclerView = rootView.findViewById(R.id.recyclerView);
        contentView = rootView.findViewById(R.id.layout_content);
        emptyView = rootView.findViewById(R.id.layout_empty);
        tipsView = rootView.findViewById(R.id.tipsTextView);
        actionButton = rootView.findViewById(R.id.actionButton);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        // The listener is attached once here; onClick then acts only when the button carries a
        // String tag.
        actionButton.setOnClickListener(this);
    }

    private void requestData() {
        // Sends the current pageOffset to the presenter; nothing is requested while the presenter
        // is null.
        if (presenter != null) {
            presenter.setPageIndex(pageOffset);
        }
    }

    /**
     * 设置空布局显示隐藏
     */
    private void setEmptyVisible(boolean visibility) {
        if (visibility) {
            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Nothing happens for a null bean or a bean without dialog data. Only the four-argument
     * callback acts: a clicked button whose tag equals the confirm tag exactly calls playRing with
     * the bean id, and any other button does nothing here.
     */
    private void showDialog(MySuperNumBean bean) {
        if (bean != null) {
            if (bean.getDialog() != null) {
                final DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
                dialogButtonHandler.setCallback(new ResultCallback() {
                    @Override
                    public void callback(int type, Object object) {

                    }

                    @Override
                    public void callback(int type, Object object1, Object object2, Object clickedButton) {
                        if (clickedButton instanceof DialogButton) {
                            if ("obdario://tag_confirm".equals(((DialogButton) clickedButton).getTag())) {
                                presenter.playRing(bean.getId());
                            }
                        }
                    }
                });
                dialogButtonHandler.handleDialogButton(getActivity(), 5, "", bean.getDialog());
            }
        }

    }

    private void initViews() {
        // Only a 4dp top padding is set; the sides and bottom stay at 0.
        recyclerView.setPadding(0, DensityUtils.dp2px(ApplicationBase.instance, 4.0f), 0, 0);
        refreshLayout.g(false);
        refreshLayout.G(false);
        adapter = new SuperNumMeAdapter(R.layout.list_item_super_num, new ArrayList<MySuperNumBean>());
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // 14dp is added above every row, including the first, on top of the 4dp list padding.
        final int topSpacing = DensityUtils.dp2pxInt(ApplicationBase.instance, 14);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@androidx.annotation.NonNull Rect outRect, @androidx.annotation.NonNull View view, @androidx.annotation.NonNull RecyclerView parent, @androidx.annotation.NonNull RecyclerView.State state) {
                outRect.right = 0;
                outRect.left = 0;
                outRect.bottom = 0;
                outRect.top = topSpacing;
            }
        });

        // The first callback resets pageOffset to 0 and requests from the start. The second
        // requests at the current pageOffset, which continues after the last page that returned
        // rows.
        refreshLayout.M(new e_2() {
            @Override
            public void l7(@androidx.annotation.NonNull j_2 refreshLayout) {
                pageOffset = 0;
                requestData();
            }

            @Override
            public void Z1(@androidx.annotation.NonNull j_2 refreshLayout) {
                requestData();
            }
        });
        // Only taps on actionTextView act. The precedence is dialog data first, then a non-empty
        // toast, then the button tag.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MySuperNumBean bean = (MySuperNumBean) adapter.getData().get(position);
                if (view.getId() == R.id.actionTextView) {
                    if (bean.getDialog() != null) {
                        showDialog(bean);
                    } else {
                        if (StringUtils2.isNotEmpty(bean.getToast())) {
                            ToastUtils.showToast(bean.getToast());
                        } else {
                            // emptyIfNull lets a null tag reach handleTag instead of failing on
                            // startsWith. Here a prefix match is enough, whereas the dialog
                            // callback needs the exact tag.
                            String buttonTag = bean.getButton_tag();
                            if (StringUtils2.emptyIfNull(buttonTag).startsWith("obdario://tag_confirm")) {
                                presenter.playRing(bean.getId());
                            } else {
                                ConfigResponseParser.handleTag(buttonTag, getActivity());
                            }
                        }
                    }
                }
            }
        });
        ViewHelper.getInstance().applyButtonStyle(actionButton);
        // Runs last in initViews, once the adapter and the tip views exist, and before
        // onCreateView issues the first request.
        loadCachedResult();
    }

    @Override
    public void onRequestDone(NetResult netResult) {
    }

    @Override
    public void showSuperNumList(MySuperNumResult res, int offset) {
        refreshLayout.s();
        refreshLayout.x();
        // A null response, or one with null data, leaves both the rows and pageOffset unchanged.
        if (res != null && res.getData() != null) {
            showResult(res, offset);
            if (offset == 0) {
                // Only first-page responses are cached, matching loadCachedResult, which always
                // redraws the cache at offset 0.
                AppCacheDao.getInstance().saveJson("KEY_PROPS_ME_SUPER_NUM", jsonParser.toJsonString(res));
            }
            // The step is a fixed 20, whatever the row count. For example, offset 0 with rows
            // gives pageOffset 20; a response at offset 20 with rows gives 40; an empty page
            // leaves pageOffset at its last value.
            if (ListUtils.isNotEmpty(res.getData().getList())) {
                pageOffset = offset + 20;
                refreshLayout.G(true);
            } else {
                refreshLayout.G(false);
            }
        }
    }

    @Override
    public void showSuperNumResult(BaseBean result) {

        // Shows the server message only when it is non-blank, then broadcasts
        // nearby_EVENT_CODE_028 and refetches the list from the first page.
        if (StringUtil2.isNotBlank(result.content)) {
            ToastUtils.showToast(result.content);
        }
        EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_028"));
        pageOffset = 0;
        requestData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.actionButton) {
            // Unlike the ring screen, a missing or non-String tag makes the click do nothing.
            if (v.getTag() instanceof String) {
                ConfigResponseParser.handleTag((String) v.getTag(), getActivity());
            }
        }
    }

    @Override
    public void setPresenter(RingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new PropsPresenterImpl(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On the first call views are bound, then initViews configures them and paints the cache,
        // and only then is the first page requested. A retained root is detached from its old
        // parent, because Android rejects a view that already has one.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_props_layout, container, false);
            findView(mRootView);
            initViews();
            requestData();
        } else {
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
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        super.onMessageEvent(eventMessage);
        String eventCode = eventMessage.getCode();
        // me_EVENT_CODE_018 reloads from the first page, while EVENT_CODE_0174 finishes the host
        // activity unless it is already destroyed.
        if ("me_EVENT_CODE_018".equals(eventCode)) {
            //请求新数据
            pageOffset = 0;
            requestData();
        } else if ("EVENT_CODE_0174".equals(eventCode)) {
            if (DeviceHelper.isContextDestroyed(getActivity())) {
                return;
            }
            getActivity().finish();
        }
    }
}
