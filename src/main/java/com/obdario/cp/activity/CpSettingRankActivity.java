/*
 * Shows the ranking switches of the CP whose id comes in the "cp_id" extra, and lets the user turn
 * each switch on or off. On create, the screen builds the list and shows any JSON cached under
 * "KEY_CP_RANK_SETTING" plus the user id. It then asks the presenter for fresh data, which returns
 * through showRankBean, and that data is cached and drawn. Pressing a checkbox sends its key with
 * "1" or "0" through loadCommonTags, after a confirmation dialog when the item defines close_pop.
 * The reply reaches showTags, which writes the value into settingList and caches the whole bean
 * again.
 */
package com.obdario.cp.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.luck.picture.lib.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.cp.presenter.CpPresenter;
import com.obdario.cp.presenter.CpPresenterImpl2;
import com.obdario.cp.presenter.CpRankView;
import com.obdario.cp.adapter.binder.CpSettingRankBinder;
import com.obdario.cp.bean.CpRankBean;
import com.obdario.cp.view.CpBaseActivity;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * CP排行榜设置
 */
@EventBusEnabled
public class CpSettingRankActivity extends CpBaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnTouchListener, CpRankView {

    /** 导航栏 */
    private CommonTitleView         titleView;
    /** 数据列表 */
    private RecyclerView            recyclerView;

    /** Presenter */
    private CpPresenter             presenter;
    /**
     * Taken from the "cp_id" extra and passed unchanged to every presenter call; it stays null
     * when the extra is absent.
     */
    private String                  cpId;
    /** 数据 */
    private CpRankBean              rankBean;


    /**
     * Its items are settingList itself, so changing that list in place and then calling
     * notifyDataSetChanged redraws the rows.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    /** 当前页面的控件数据 */
    private List<CpRankBean.DataBean.SetListBean> settingList = new ArrayList<>();

    /**
     * Default text, replaced by the "KEY_TITLE_COMMON" extra and then by the title inside each
     * bean that showRank draws.
     */
    private String                  title = "CP排行榜设置";
    private GsonParser              jsonHelper = new GsonParser();
    /**
     * Draws the last saved copy for this user before the network reply arrives; an empty cache or
     * a failed parse leaves the list empty. It must run after initView because showRank uses
     * titleView.
     */
    private void loadCachedSetting() {
        String cachedJson = AppCacheDao.getInstance().getJsonByKey("KEY_CP_RANK_SETTING" + AppSession.getInstance().getUserId());
        if (StringUtils2.isNotEmpty(cachedJson)) {
            CpRankBean rankSetting = jsonHelper.parse(cachedJson, CpRankBean.class);
            if (rankSetting != null && rankSetting.getData() != null) {
                showRank(rankSetting);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void initTitleBar() {
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText(title);

        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(v -> finish());
    }

    /**
     * Keeps the bean so showTags can write the list back into it, and refills settingList in place
     * because the adapter holds that same list object.
     */
    private void showRank(CpRankBean rankBean) {
        if (rankBean == null || rankBean.getData() == null) {
            return ;
        }

        this.rankBean = rankBean;

        CpRankBean.DataBean dataBean = rankBean.getData();
        titleView.getTv_title().setText(StringUtils2.nullToEmpty(dataBean.getTitle()));

        settingList.clear();
        settingList.addAll(dataBean.getSet_list());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void handleSettingClick(String clickTag, String key) {
        if (StringUtils2.isEmpty(clickTag) || StringUtils2.isEmpty(key)) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return;
        }

        if (clickTag.startsWith("obdario://cp_setting_rank_sure")) {
            HashMap<String, String> params = new HashMap<>();
            params.put(key, "0");
            presenter.loadCommonTags(cpId, params);
        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            // 跳转到次级页面
            ConfigResponseParser.handleUrl(clickTag, this);
        }
    }

    /**
     * One binder handles every SetListBean row and reports touches and check changes back to this
     * activity.
     */
    private void initRecyclerview() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));

        adapter.setItems(settingList);
        CpSettingRankBinder binder = new CpSettingRankBinder();
        binder.setTouchListener(this);
        binder.setCheckedChangeListener(this);
        adapter.register(CpRankBean.DataBean.SetListBean.class, binder);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Views must be found before the title bar or the list is set up, and before any data is
     * drawn.
     */
    private void initView() {
        titleView = findViewById(R.id.titleView);
        recyclerView = findViewById(R.id.rv_cp_rank_setting);

        initTitleBar();
        initRecyclerview();
    }

    // 屏蔽 recyclerView 的checkbox点击事件，交由触摸监听处理
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        return ;
    }

    /**
     * 按下开关时提交设置，需要确认时先弹出确认框
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN is acted on. The view must be a CheckBox whose tag is a SetListBean.
        // isChecked is read before the box toggles, so true means the user wants to switch the
        // item off.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Object tag = view.getTag();
                if (!(view instanceof CheckBox) || !(tag instanceof CpRankBean.DataBean.SetListBean)) {
                    break;
                }
                CpRankBean.DataBean.SetListBean itemData = (CpRankBean.DataBean.SetListBean) tag;
                CheckBox checkbox = (CheckBox) view;
                if (checkbox.isChecked()) {     // 点击后要关闭
                    if (itemData.getClose_pop() != null) {
                        DialogButton dialogB = itemData.getClose_pop();
                        final CustomObdarioDialogs obdarioDialogs = new CustomObdarioDialogs(this);
                        obdarioDialogs.setPlainMessage(StringUtils2.nullToEmpty(dialogB.getContent()));
                        // The first server button becomes cancel and the second becomes ok, and
                        // any further buttons are ignored. A missing button leaves its tag as "",
                        // so picking it only redraws the rows.
                        String okBtnText = null, cancelBtnText = null, okBtnTag = "", cancelBtnTag = "";
                        for (int i=0; i < dialogB.getButton().size(); i++) {
                            DialogButton buttonData = dialogB.getButton().get(i);
                            if (i == 0) {
                                cancelBtnText = buttonData.getText();
                                cancelBtnTag = buttonData.getTag();
                            } else if (i == 1) {
                                okBtnText = buttonData.getText();
                                okBtnTag = buttonData.getTag();
                            }
                        }
                        obdarioDialogs.setButtonTexts(okBtnText, cancelBtnText, null);

                        // Final copies, so the dialog callback can capture the tags.
                        final String okBtnTag_ = okBtnTag;
                        final String cancelBtnTag_ = cancelBtnTag;
                        obdarioDialogs.setButtons(DialogEnum.DialogType.ok_cancel, (dialogPick, content, checkItems, checkItem) -> {
                            if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                                handleSettingClick(okBtnTag_, itemData.getKey());
                                obdarioDialogs.dismiss();
                            } else if (DialogEnum.DialogPick.cancel.equals(dialogPick)) {
                                handleSettingClick(cancelBtnTag_, itemData.getKey());
                                obdarioDialogs.dismiss();
                            }
                        });
                        obdarioDialogs.show();

                    } else {
                        // With no close_pop defined, switching off is sent at once with "0".
                        if (presenter != null) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put(itemData.getKey(), "0");
                            presenter.loadCommonTags(cpId, params);
                        }
                    }
                }else {     // 点击后要开启
                    if (presenter != null) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put(itemData.getKey(), "1");
                        presenter.loadCommonTags(cpId, params);
                    }
                }
                break;
            default:
                // Moves and releases are not handled and do not redraw.
                return false;
        }

        // Rebinds every row from settingList, whose val stays the same until showTags applies the
        // reply. Returning false lets the touch continue to the checkbox.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        return false;
    }

    @Override
    public void setPresenter(CpPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(NetResult result) {
        // Shows a toast only for a non-empty message, then redraws so the rows show the values
        // that were not changed.
        if (result != null && StringUtils2.isNotEmpty(result.getMessage())) {
            ToastUtils.show(result.getMessage());
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showRankBean(CpRankBean rankBean) {
        if (rankBean == null || rankBean.getData() == null) {
            return ;
        }

        // The bean is cached before it is drawn, so the next visit opens with this data.
        AppCacheDao.getInstance().saveJson("KEY_CP_RANK_SETTING" + AppSession.getInstance().getUserId(), jsonHelper.toJsonString(rankBean));

        showRank(rankBean);
    }

    @Override
    public void showTags(CommonTagBean response, HashMap<String, String> params) {
        // Sets the sent value on each row with a matching key. For example, params {k:"1"} sets
        // val "1" on every row whose key is k. The updated list is then stored into rankBean,
        // which was set by an earlier showRank, and saved to the cache.
        for (Object key : params.keySet()){
            String val = params.get(key);
            for (CpRankBean.DataBean.SetListBean bean : settingList) {
                if (bean.getKey().equals(key)) {
                    bean.setVal(val);
                }
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        rankBean.getData().setSet_list(settingList);
        // 保存到缓存
        AppCacheDao.getInstance().saveJson("KEY_CP_RANK_SETTING" + AppSession.getInstance().getUserId(), jsonHelper.toJsonString(rankBean));
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_setting_rank);

        if (getIntent().hasExtra("KEY_TITLE_COMMON")) {
            title = getIntent().getStringExtra("KEY_TITLE_COMMON");
        }
        if (getIntent().hasExtra("cp_id")) {
            cpId = getIntent().getStringExtra("cp_id");
        }


        // The new presenter is not stored here. The field is filled only through setPresenter, and
        // loadRankData below dereferences it.
        new CpPresenterImpl2(this);
        initView();
        // Views come first, then the cached copy, then the network request.
        loadCachedSetting();
        presenter.loadRankData(cpId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // detachView is called only when a presenter was set.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
