/*
 * Shows a list of settings rows loaded first from a per-account cache and then from the presenter
 * using the cp_id extra. Each row is a SetListBean drawn by CpSettingBinder, and tapping one
 * passes its tag to ConfigResponseParser. Cached and fresh results both go through showSettings,
 * which replaces the list and the title; fresh ones are also written to the cache under the
 * user-scoped key that loadCache reads.
 */
package com.obdario.cp.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.cp.adapter.binder.CpSettingBinder;
import com.obdario.cp.bean.CPSettingBean;
import com.obdario.cp.bean.SetListBean;
import com.obdario.cp.presenter.CpPresenter;
import com.obdario.cp.presenter.CpPresenterImpl2;
import com.obdario.cp.presenter.CpSettingView;
import com.obdario.cp.view.CpBaseActivity;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

@EventBusEnabled
public class CpSettingActivity extends CpBaseActivity implements CpSettingView {
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    /**
     * This one Items instance is handed to the adapter once, and showSettings changes its contents
     * in place.
     */
    private Items items = new Items();
    private CommonTitleView titleView;
    private String cpId;
    private CpPresenter presenter;
    private GsonParser jsonHelper = new GsonParser();

    private void loadCache() {
        // The session user's id is appended to the key so that different accounts keep separate
        // caches.
        String cacheKey = "KEY_CP_SETTING_LIST" + AppSession.getInstance().getUserId();
        String json = AppCacheDao.getInstance().getJsonByKey(cacheKey);
        if (StringUtils2.isNotEmpty(json)) {
            CPSettingBean resultBean = jsonHelper.parse(json, CPSettingBean.class);
            // Only a cached result that has data is shown.
            if (resultBean != null && resultBean.getData() != null) {
                showSettings(resultBean);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_setting);
        cpId = getIntent().getStringExtra("cp_id");
        // the presenter registers itself through setPresenter
        new CpPresenterImpl2(this);
        // initView must run before loadCache, because showSettings writes to the title view and
        // the adapter created there.
        initView();
        loadCache();
        // The request goes out after the cache is shown, so the cached list stays visible until
        // fresh data arrives.
        presenter.loadCpSetting(cpId);
    }

    @SuppressLint("SetTextI18n")
    private void setupTitleBar() {
        titleView.getTv_title().setVisibility(View.VISIBLE);
        // This title stays only until showSettings replaces it with the server's title.
        titleView.getTv_title().setText("CP设置");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    private void showSettings(CPSettingBean bean) {
        // Clearing first makes each call replace the rows rather than append; a bean without data
        // leaves the list empty. A missing server title sets an empty title.
        items.clear();
        if (bean != null && bean.getData() != null) {
            items.addAll(bean.getData().getSet_list());
            titleView.getTv_title().setText(StringUtils2.nullToEmpty(bean.getData().getTitle()));
        }
        adapter.notifyDataSetChanged();
    }

    private void initRecyclerview() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter.setItems(items);
        BaseItemBinder itemBinder = new CpSettingBinder();
        // A tap on a SetListBean passes its tag on; any other item is ignored.
        itemBinder.setOnItemClickListener((view, item) -> {
            if (item instanceof SetListBean) {
                ConfigResponseParser.handleTag(((SetListBean) item).getTag(), CpSettingActivity.this);
            }
        });
        // Only SetListBean has a registered binder, so only rows of that type can be shown.
        adapter.register(SetListBean.class, itemBinder);
        recyclerView.setAdapter(adapter);
    }

    private void initView() {
        titleView = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.recyclerview);
        setupTitleBar();
        initRecyclerview();
    }

    @Override
    public void setPresenter(CpPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showSetting(CPSettingBean bean) {
        // A null or data-less response is neither cached nor shown, so whatever the cache put on
        // screen stays.
        if (bean != null && bean.getData() != null) {
            String cacheKey = "KEY_CP_SETTING_LIST" + AppSession.getInstance().getUserId();
            // Fresh data is written to the cache before it is shown, under the same key loadCache
            // reads.
            AppCacheDao.getInstance().saveJson(cacheKey, jsonHelper.toJsonString(bean));
            showSettings(bean);
        }
    }

    @Override
    public void onError(NetResult netResult) {
        handleErrorAction(netResult);
    }
}
