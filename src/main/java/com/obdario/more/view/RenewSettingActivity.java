/*
 * Shows the auto-renew settings screen as a RecyclerView list built from a presenter response.
 * onCreate creates the presenter, builds the list, shows any cached copy for the current user and
 * then asks the presenter for fresh data. Each response is cached as JSON under "KEY_RENEW_DATA"
 * plus the user id. bindData then flattens it into the shared items list: one ChargeListBean row
 * per switch, an empty-string spacer, then the bottom tip strings. Flipping a switch either opens
 * a confirmation dialog first or goes straight to toggleRenewSwitch, which posts the new value
 * keyed by the item's key.
 */
package com.obdario.more.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.obdario.network.api.NetworkUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.luck.picture.lib.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.more.presenter.MorePresenter;
import com.obdario.more.presenter.MorePresenterImpl;
import com.obdario.more.presenter.RenewSettingView;
import com.obdario.more.entity.ChargeBean;
import com.obdario.more.entity.ChargeListBean;
import com.obdario.more.entity.RenewSettingBean;
import com.obdario.more.entity.RenewSettingResult;
import com.obdario.more.view.adapter.ChargeEmptyBinder;
import com.obdario.more.view.adapter.ChargeListBinder;
import com.obdario.more.view.adapter.ChargeTipsBinder;
import com.obdario.view.BaseObdaRioActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 自动续费设置类
 */
public class RenewSettingActivity extends BaseObdaRioActivity implements RenewSettingView {

    private CommonTitleView titleView;
    private RecyclerView recyclerView;
    //处理Json数据
    private GsonParser gsonParser = new GsonParser();
    /**
     * Backing list of the adapter; bindData clears and refills this same instance, so the
     * reference handed over by adapter.setItems must never be replaced.
     */
    private Items items = new Items();
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    private MorePresenter presenter;
    /**
     * Created lazily by createPopup and shared with the tips binder; it is torn down in onDestroy
     * through releasePopup.
     */
    private FaceGifHelper popup;

    /**
     * A null result leaves the current rows untouched. Each entry of getList becomes its own
     * ChargeListBean holding a one-element list, so each switch gets its own row. Example: two
     * switches and bottom text ["a","b"] give items [row, row, "", "a", "b"].
     */
    private void bindData(RenewSettingResult data) {
        if (data == null) {
            return;
        }
        items.clear();
        //头部视图 服务切换
        if (CollectionUtils.isNotEmpty(data.getList())) {
            for (RenewSettingResult itemData : data.getList()) {
                ChargeBean item = new ChargeBean();
                item.setTitle(itemData.getRenew_switch_text());
                // switch_value and value both start from renew_switch; only switch_value is
                // rewritten later by the toggle code and the dialog path.
                item.setSwitch_value(itemData.getRenew_switch());
                item.setValue(itemData.getRenew_switch());
                item.setRenew_popup(itemData.getRenew_popup());
                item.setKey(itemData.getKey());
                List<ChargeBean> chargeList = new ArrayList<>();
                chargeList.add(item);

                ChargeListBean chargeListBean = new ChargeListBean();
                chargeListBean.setData(chargeList);
                items.add(chargeListBean);
            }
        }
        // The empty string is routed to ChargeEmptyBinder by the linker below and separates the
        // switch rows from the tip strings.
        items.add("");
        items.addAll(data.getBottom_text());

        adapter.notifyDataSetChanged();

    }

    private void initRecyclerview() {
        adapter.setItems(items);
        ChargeListBinder itemViewBinder = new ChargeListBinder();
        // Receives the switch's new checked state and its item. Turning a switch off while
        // renew_popup is non-null forces the value back to "1" and redraws, so the switch stays on
        // until the dialog is answered. RenewConfirmListener then gets the original isCheck and
        // item. Every other change is applied at once.
        itemViewBinder.setCheckListener((isCheck, item) -> {
            if (item instanceof ChargeBean) {

                ChargeBean renewSettingResult = (ChargeBean) item;
                //如果开启了就提示是否关闭
                if(!isCheck && renewSettingResult.getRenew_popup()!=null){
                    renewSettingResult.setSwitch_value("1");
                    adapter.notifyDataSetChanged();
                    DialogButtonHandler dialogHandler = new DialogButtonHandler();
                    dialogHandler.setListener(new RenewConfirmListener(this,isCheck,item));
                    dialogHandler.handleDialogButton(this,5,"",renewSettingResult.getRenew_popup());
                }else{
                    toggleRenewSwitch(isCheck, renewSettingResult);
                }

            }

        });
        ChargeTipsBinder tipsViewBinder = new ChargeTipsBinder(createPopup(this));

        ChargeEmptyBinder emptyViewBinder = new ChargeEmptyBinder();
        // String rows are split between two binders: the linker returns an index into the to(...)
        // list. Example: "" gives 1 and is drawn by emptyViewBinder, while a tip such as "Renews
        // monthly" gives 0 and is drawn by tipsViewBinder.
        adapter.register(String.class).to(
                tipsViewBinder, emptyViewBinder
        ).withLinker(new Linker<String>() {
            @Override
            public int index(int index, @NonNull String event) {
                if (StringUtils2.isEmpty(event)) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        adapter.register(ChargeListBean.class, itemViewBinder);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);


    }

    /**
     * 提交数据
     */
    private void submitSettings(HashMap<String, String> posts) {
        if (presenter != null) {
            presenter.submitTags(posts);
        }
    }


    private void initView() {
        titleView = (CommonTitleView) findViewById(R.id.titleView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        initTitleBar();
        initRecyclerview();
    }



    private void initTitleBar() {
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("自动续费设置");

        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(v -> finish());
    }

    /**
     * 切换开关
     */
    final void toggleRenewSwitch(boolean isChecked, ChargeBean renewSettingResult) {
        if (!NetworkUtils.isNetworkConnected(this)) {
            renewSettingResult.setSwitch_value(isChecked?"0":"1");
            adapter.notifyDataSetChanged();
            ToastUtils.show("网络异常，请检查网络");
            return;
        }

        //把当前开关状态保存下，
        renewSettingResult.setSwitch_value(isChecked?"1":"0");

        HashMap<String, String> posts = new HashMap<>();
        String key = renewSettingResult.getKey();
        // Same mapping as the stored switch_value: checked sends "1", unchecked sends "0".
        posts.put(key, !isChecked?"0":"1");

        submitSettings(posts);
        adapter.notifyDataSetChanged();

    }

    /**
     * 创建表情弹窗
     */
    public FaceGifHelper createPopup(Context activity) {
        if (popup == null) {
            popup = new FaceGifHelper(activity);
            popup.setFaceSize(R.color.common_c_0d0dff);
            popup.setAnimated(false);
            popup.setEnabled(true);
            popup.setBold(true);
            popup.startThread();
        }
        return this.popup;
    }

    /**
     * 释放表情变量
     */
    public void releasePopup() {
        if (popup != null) {
            popup.clearCaches();
            popup.stopThread();
            popup = null;
        }
    }

    @Override
    public void setPresenter(MorePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showRenewSetting(RenewSettingBean renewSettingBean) {
        // Null bean or null data neither caches nor binds. Otherwise the whole bean is saved under
        // the per-user key before binding, which is what loadCachedData reads on the next launch.
        if (renewSettingBean != null && renewSettingBean.getData() != null) {
            AppCacheDao.getInstance().saveJson("KEY_RENEW_DATA" + AppSession.getInstance().getUserId(), gsonParser.toJsonString(renewSettingBean));

            bindData(renewSettingBean.getData());

        }
    }

    @Override
    public void showRenewSuccess() {
    }

    @Override
    public void showError(NetResult errorMessage) {
        handleErrorAction(errorMessage);
    }

    /**
     * 加载缓存数据
     */
    private void loadCachedData() {
        // An empty or missing cache shows no rows. A parse result that is null or has no data is
        // skipped.
        String json = AppCacheDao.getInstance().getJsonByKey("KEY_RENEW_DATA" + AppSession.getInstance().getUserId());
        if (StringUtils2.isNotEmpty(json)) {
            RenewSettingBean configBean = gsonParser.parse(json, RenewSettingBean.class);
            if (configBean != null && configBean.getData() != null) {
                bindData(configBean.getData());
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_renew_setting);
        // The presenter field is only assigned through setPresenter, so this constructor has to
        // call it back; otherwise loadRenewSetting below would hit a null.
        new MorePresenterImpl(this);
        initView();

        // Cached rows are shown before the network reply. When the reply arrives, bindData clears
        // the list first, so rows are replaced rather than duplicated.
        loadCachedData();
        presenter.loadRenewSetting();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the helper thread started by createPopup before the presenter is detached.
        releasePopup();
        if (presenter != null) {
            // 当用户退出Activity时，切断View与Presenter的连接，释放资源
            presenter.detachView();
        }
    }

}
