/*
 * Shows the avatar frame mall as a two-column grid of section headers and frame cells. initData
 * first binds the last cached page so the grid is filled at once, then asks the presenter for a
 * fresh page. Each valid response is saved under the same cache key and bound through bindPage,
 * which flattens the sections into one list. An event with the reload code fetches the page again.
 * Every intent started through this activity's startActivity carries the come-from-my-props flag
 * forward. initView must run before initData because it strips the title parameter from params
 * before the request uses them.
 */
package com.obdario.avatarframe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.sdk.net.ErrorResult;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.avatarframe.adapter.AvatarFrameMallAdapter;
import com.obdario.avatarframe.bean.AvatarFrameMallBean;
import com.obdario.avatarframe.bean.result.AvatarFrameMallResult;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.frame.contract.AvatarFrameMallView;
import com.obdario.frame.contract.AvatarFramePresenter;
import com.obdario.frame.contract.AvatarFramePresenterImpl;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 头像挂件商城
 */
@EventBusEnabled
public class AvatarFrameMallActivity extends AvatarFrameBaseActivity implements AvatarFrameMallView {

    private CommonTitleView                titleView;
    private RecyclerView                   listView;
    private AvatarFrameMallAdapter         adapter;
    private AvatarFramePresenter           presenter;
    private GsonParser                     gson = new GsonParser();
    /**
     * Read once in onCreate and copied onto every intent in startActivity.
     */
    private boolean                        comeFromMyProps;

    /**
     * An empty cache, or JSON that parses to no data, binds nothing and leaves the grid empty
     * until the network reply arrives.
     */
    private void loadCachedPage() {
        String cachedJson = AppCacheDao.getInstance().getJsonByKey("KEY_AVATAR_FRAME_PAGE");
        if (StringUtil2.isNotEmpty(cachedJson)) {
            AvatarFrameMallResult mallResult = gson.parse(cachedJson, AvatarFrameMallResult.class);
            if (mallResult != null && mallResult.getData() != null) {
                bindPage(mallResult);
            }
        }
    }

    /**
     * Flattens sections into one adapter list. Each section adds a header (itemType 0) followed by
     * its frames (2 for cp_style "1", otherwise 1), and every frame is stamped with its section's
     * type. For example, sections with 3 and 0 frames give header, 3 cells, header: 5 items.
     * Expects non-null data, which both callers check first.
     */
    private void bindPage(AvatarFrameMallResult result) {
        AvatarFrameMallResult.DataBean dataBean = result.getData();
        List<AvatarFrameMallResult.ListBean> mallList = dataBean.getList();
        List<AvatarFrameMallBean> showList = new ArrayList<>();
        if (ListUtils.isNotEmpty(mallList)) {
            for (int i = 0; i < mallList.size(); i++) {
                AvatarFrameMallResult.ListBean listBean = mallList.get(i);
                String type = listBean.getType();
                String typeName = listBean.getImage();
                AvatarFrameMallBean nameBean = new AvatarFrameMallBean();
                nameBean.setType(type);
                nameBean.setImage(typeName);
                nameBean.setItemType(0);
                showList.add(nameBean);
                List<AvatarFrameMallBean> beans = listBean.getList();
                if (ListUtils.isNotEmpty(beans)) {
                    for (AvatarFrameMallBean bean : beans) {
                        bean.setType(type);
                        if ("1".equals(bean.getCp_style())) {
                            // cp 挂件
                            bean.setItemType(2);
                        } else {
                            // 普通挂件
                            bean.setItemType(1);
                        }
                        showList.add(bean);
                    }
                }
            }
        }
        adapter.setNewData(showList);
        // The right title button is shown or hidden on every bind, so a later page without a right
        // button hides the old one.
        if (dataBean.getRight_button() == null) {
            titleView.getTv_right().setVisibility(View.GONE);
        } else {
            titleView.getTv_right().setVisibility(View.VISIBLE);
            titleView.getTv_right().setText(dataBean.getRight_button().getText());
            titleView.getTv_right().setTag(dataBean.getRight_button().getTag());
        }
    }

    private void showClickPopup(DialogButton button) {
        if (button == null) {
            return;
        }
        // The handler shows the button's dialog; both callbacks here take no action on the result.
        DialogButtonHandler handler = new DialogButtonHandler();
        handler.setCallback(new ResultCallback() {
            @Override
            public void callback(int resultCode, @Nullable Object result) {

            }

            @Override
            public void callback(int resultCode, @Nullable Object result, @Nullable Object args,
                                 @Nullable Object args2) {

            }
        });
        handler.show(this, 5, "", button);
    }

    private void initData() {
        // the presenter hands itself back through setPresenter
        new AvatarFramePresenterImpl(this);
        // The adapter must exist before the span lookup below is called, because the lookup asks
        // it for view types.
        adapter = new AvatarFrameMallAdapter(new ArrayList<AvatarFrameMallBean>());
        adapter.bindToRecyclerView(listView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers (type 0) span both columns and frame cells take one, so each header
                // starts its own row.
                return adapter.getItemViewType(position) == 0 ? 2 : 1;
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AvatarFrameMallBean bean = (AvatarFrameMallBean) adapter.getData().get(position);
                // Header rows ignore clicks. For frames, a click popup takes priority over the tag
                // link, and a frame with neither does nothing.
                if (bean.getItemType() == 0) {
                    return;
                }
                if (bean.getClick_popup() != null) {
                    showClickPopup(bean.getClick_popup());
                } else {
                    if (StringUtils2.isNotEmpty(bean.getTag())) {
                        ConfigResponseParser.openUrl(bean.getTag(), AvatarFrameMallActivity.this);
                    }
                }
            }
        });
        listView.setLayoutManager(gridLayoutManager);
        // The cached page is bound before the request, and the network reply replaces it when it
        // arrives.
        loadCachedPage();
        presenter.loadAvatarFrameMall(params);
    }

    private void initView() {
        titleView = findViewById(R.id.titleView);
        // The title is taken out of params after being read, so it is shown in the title bar but
        // not sent with the mall request.
        String title = ConfigResponseParser.getParamValue(params, "title=");
        if (StringUtils2.isNotEmpty(title)) {
            params = ConfigResponseParser.removeParam(params, "title=");
            titleView.getTv_title().setText(title);
        }
        listView = findViewById(R.id.avatarFrameList);
        // The tag set by bindPage holds the link; a click before any page is bound does nothing.
        titleView.getTv_right().setOnClickListener(v -> {
            if (v.getTag() instanceof String) {
                ConfigResponseParser.openUrl((String) v.getTag(), this);
            }
        });
    }

    @Override
    public void setPresenter(AvatarFramePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onMallPageLoaded(AvatarFrameMallResult result) {
        // Only results with data are cached and bound; a failed load leaves the cached page on
        // screen.
        if (result != null && result.getData() != null) {
            AppCacheDao appCacheDao = AppCacheDao.getInstance();
            appCacheDao.saveJson("KEY_AVATAR_FRAME_PAGE", gson.toJsonString(result));
            bindPage(result);
        }
    }

    @Override
    public void onError(ErrorResult result) {
        handleErrorAction(result);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar_frame_mall);
        Intent intent = getIntent();
        comeFromMyProps = intent.getBooleanExtra("KEY_MY_PROPS_COME_FROM", false);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> messageEvent) {
        super.onMessageEvent(messageEvent);
        // The base class handles its own events first; this code then reloads the mall when the
        // event code matches.
        if ("cp_EVENT_CODE_004".equals(messageEvent.getEventCode())) {
            presenter.loadAvatarFrameMall(params);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // A null intent is passed to the superclass unchanged.
        if (intent != null) {
            intent.putExtra("KEY_MY_PROPS_COME_FROM", comeFromMyProps);
        }
        super.startActivity(intent);
    }
}
