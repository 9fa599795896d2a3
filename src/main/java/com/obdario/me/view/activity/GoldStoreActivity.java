/*
 * Shows a gold store screen with a title bar, a top header and a vertical list of store items. The
 * screen is first filled from a cached JSON copy, then refreshed from the presenter on every
 * resume. The presenter reports back through setPresenter, showGoldStore and
 * onLoadGoldStoreFailed, and the isRequesting flag keeps a second load from starting until one of
 * those callbacks arrives. A successful response is saved under the key that loadCachedData reads,
 * drawn by bindData, and announced as an event when its gold count differs from the last count
 * seen.
 */
package com.obdario.me.view.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.luck.picture.lib.R;
import com.obdario.me.presenter.GoldStorePresenter;
import com.obdario.me.presenter.GoldStorePresenterContract;
import com.obdario.me.presenter.GoldStoreView;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.me.model.bean.GoldStoreBean;
import com.obdario.me.view.adapter.GoldStoreAdapter;
import com.obdario.me.view.view.GoldStoreTopView;
import com.obdario.view.BaseObdaRioActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName GoldStoreActivity.java
 * @Description 金币商店界面
 */
public class GoldStoreActivity extends BaseObdaRioActivity implements GoldStoreView {

    /**
     * Assigned only in setPresenter; onCreate does not keep the object it constructs, so this
     * stays null until setPresenter is called.
     */
    private GoldStorePresenterContract presenter;
    // 商品列表数据
    private List<GoldStoreBean.ListBean> goldList       = new ArrayList<>();
    // 上次获取到的金币数目
    private String                       lastGoldNum    = "";
    // 金币商店是否正在请求数据标志
    private boolean                      isRequesting   = false;

    /**
     * Created around goldList itself in initRecyclerView, so bindData has to change that same list
     * in place for notifyDataSetChanged to show the new rows.
     */
    private GoldStoreAdapter             adapter;
    private CommonTitleView              titleView;
    private GoldStoreTopView             topView;

    /**
     * initFullStatusBar is assigned before super.onCreate so the value is already set while the
     * base class's onCreate runs; autoStatusBar is assigned only after it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        initFullStatusBar = false;
        super.onCreate(savedInstanceState);
        autoStatusBar = false;
        setContentView(2131493026);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.initStatusBar(this);
        //设置状态栏高度
        BarHeightUtils.setBarHeight(findViewById(R.id.statusBarTintView));
        // The returned presenter is discarded here; the field is filled through setPresenter
        // instead.
        new GoldStorePresenter(this);
        initView();
        // Must follow initView, because loadCachedData reaches bindData, which writes into
        // titleView, topView and adapter.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }

    private void initView(){
        initTitle();
        initTopView();
        initRecyclerView();
    }

    private void initTitle(){
        titleView =  (CommonTitleView) findViewById(2131304139);
        titleView.getRel_commontitleView().setBackgroundResource(R.color.common_transparent);
        titleView.getTv_title().setIncludeFontPadding(true);
    }

    private void initTopView(){
        topView = (GoldStoreTopView) findViewById(R.id.top_view);
    }

    private void initRecyclerView(){
        RecyclerView recyclerView = (RecyclerView) findViewById(2131303056);
        adapter = new GoldStoreAdapter(goldList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void initData(){
        loadCachedData();
    }

    /**
     * Runs on the first resume after onCreate as well, so the cached content drawn in onCreate is
     * soon replaced by fresh data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestData();
    }

    /**
     * Drops the call while a load is still in flight; the flag is cleared again only by
     * showGoldStore or onLoadGoldStoreFailed.
     */
    private void requestData() {
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        if (null != presenter) {
            presenter.loadGoldStore();
        }
    }

    /**
     * 获取缓存数据并显示
     */
    private void loadCachedData() {
        // Same key that showGoldStore writes, so this shows whatever the last successful response
        // was.
        String cacheStrData = AppCacheDao.getInstance().getJsonByKey("KEY_GOLD_STORE");
        if (StringUtils2.isNotEmpty(cacheStrData)) {
            GoldStoreBean storeBean = new GsonParser().parse(cacheStrData, GoldStoreBean.class);
            if (storeBean != null) {
                bindData(storeBean);
            }
        }
    }

    /**
     * 显示数据
     *
     * @param data
     */
    private void bindData(GoldStoreBean data) {
        // A bean without data leaves the screen unchanged; an empty title keeps whatever text the
        // title view already shows.
        if(data.getData()==null){
            return ;
        }
        GoldStoreBean.DataBean dataBean = data.getData();
        if (StringUtils2.isNotEmpty(dataBean.getTitle())) {
            titleView.getTv_title().setText(dataBean.getTitle());
        }
        topView.setData(dataBean);
        // Cleared and refilled rather than reassigned because the adapter holds this exact list; a
        // null list simply empties the rows.
        goldList.clear();
        if(dataBean.getList()!=null){
            goldList.addAll(dataBean.getList());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(GoldStorePresenterContract presenter) {
        this.presenter = presenter;
    }

    /**
     * Callback for a successful load: it caches the bean, draws it, and may send a gold-count
     * event.
     */
    @Override
    public void showGoldStore(GoldStoreBean storeBean) {
        // 解除正在请求数据标志位
        isRequesting = false;

        /*** 缓存商店数据 ***/
        String jsonStr = new GsonParser().toJsonString(storeBean);
        // Saved before binding, so the next onCreate starts from this response even when its data
        // is null.
        AppCacheDao.getInstance().saveJson("KEY_GOLD_STORE", jsonStr);
        /**** 数据显示 ****/
        bindData(storeBean);
        /**** 金币变化Event通知 ****/
        if(storeBean.getData()!=null && StringUtils2.isNotEmpty(storeBean.getData().getGold_num())){
            // lastGoldNum starts as "" and the cached load never updates it, so the first
            // non-empty count after launch always fires. Example: "120" then fires and is stored,
            // a later "120" sends nothing, and "150" fires again.
            if (lastGoldNum != null && !lastGoldNum.equals(storeBean.getData().getGold_num())) {
                lastGoldNum = storeBean.getData().getGold_num();
                EventBus2.getInstance().sendEvent(new EventMessage<Object>("me_EVENT_CODE_016", lastGoldNum));
            }
        }
    }

    /**
     * Only the flag is cleared; the cached or previous content stays on screen and the next
     * onResume tries again.
     */
    @Override
    public void onLoadGoldStoreFailed(NetResult result) {
        // 解除正在请求数据标志位
        isRequesting = false;
    }


}
