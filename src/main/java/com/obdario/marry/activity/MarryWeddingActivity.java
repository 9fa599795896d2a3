/*
 * Shows and edits the settings of one wedding as a list, filled either from a MarryWeddingResult
 * passed in the intent or from presenter.loadWedding, with bindResult drawing the rows, title and
 * buttons. An edit to an "open" or "hold_time" row goes to presenter.checkWedding, and the answer
 * comes back in showWeddingCheck. An optional confirm popup leads to handleCheckResult, which
 * either calls updateWedding at once or, for compere and witness, opens FriendsActivity; that
 * picker's result in onActivityResult then calls updateWedding. showWeddingUpdate sends any chat
 * messages, then patches the matching row in place or reloads the page. Cancelling runs from the
 * row popup to the confirm dialog to loadCommonTag, and showTag then closes the screen.
 */
package com.obdario.marry.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.picker.OptionPickerBuilder;
import com.obdario.marry.adapter.MarryWeddingAdapter;
import com.obdario.marry.bean.MarryMessageBean;
import com.obdario.marry.bean.MarryPopupBean;
import com.obdario.marry.bean.result.MarryWeddingCheckResult;
import com.obdario.marry.bean.result.MarryWeddingResult;
import com.obdario.marry.bean.result.MarryWeddingUpdateResult;
import com.obdario.marry.contract.MarryContract;
import com.obdario.marry.contract.MarryPresenter;
import com.obdario.marry.contract.WeddingView;
import com.obdario.marry.model.MarryMakeAppointmentSettingModelBean;
import com.obdario.marry.model.MarryWeddingBean;
import com.obdario.marry.view.BaseMarryActivity;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.view.custom.pickerview.PickerViews;
import com.obdario.view.custom.pickerview.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tech.sud.gip.SudGIPWrapper.R;

/**
 * 婚礼设置
 */
@EventBusEnabled
public class MarryWeddingActivity extends BaseMarryActivity implements WeddingView, View.OnClickListener {

    /**
     * The only assignment is in setPresenter; initData calls loadWedding right after constructing
     * MarryPresenter with this view, so that construction must have delivered the presenter by
     * then.
     */
    private MarryContract       presenter;
    /**
     * The raw "key_params" intent extra, kept so that each reload (event 014, event 007 or a
     * compere/witness change) can call loadWedding with the same parameters.
     */
    private String              keyParams;
    /**
     * 列表
     */
    private RecyclerView        recyclerView;
    /**
     * 婚礼设置适配器
     */
    private MarryWeddingAdapter adapter;
    /**
     * 按钮容器
     */
    private LinearLayout        buttonBar;
    /**
     * 左侧按钮
     */
    private TextView            leftButton;
    /**
     * 右侧按钮
     */
    private TextView            rightButton;
    /**
     * Shows page_title from the latest bound result.
     */
    private TextView            titleView;
    /**
     * 右上角按钮
     */
    private FrameLayout         rightButtonContainer;
    /**
     * Handed to ViewHelper.attach once the views and data are set up in onCreate.
     */
    private View                placeholderView;
    /**
     * 取消婚礼信息及按钮文案
     */
    private MarryWeddingResult.CancelButtonBean cancelButton;
    /**
     * 婚礼 Id
     */
    private String                              marryId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView must run before initData, because initData may call bindResult at once, and
        // bindResult writes to the adapter and the button views that initView creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.marry_wedding_activity);
        StatusBarUtils.setColor(this, com.obdario.R.color.label_color, false);
        StatusBarUtils.setBarHeight(findViewById(R.id.statusBar));
        initView();
        initData();
        // Runs after initData, so the placeholder is attached whether the data came from the
        // intent or is still loading.
        ViewHelper.getInstance().attach(placeholderView);
        // The pending "open time apply" result is stored per user, as a JSON string under this
        // key; showPopup empties it after reading.
        String key = "common_KEY_MARRY_UPDATE_OPEN_TIME_APPLY_" + AppSession.getInstance().getUserId();
        String openTimePopupStr = PreferenceManager2.getInstance().getString(key);
        if (StringUtils2.isNotEmpty(openTimePopupStr)) {
            // If parsing yields null, nothing is scheduled and the stored string stays in place
            // until a later showPopup call clears it.
            MarryPopupBean modelBean = new GsonParser().parse(openTimePopupStr, MarryPopupBean.class);
            if (modelBean != null) {
                // The Handler is created on the main thread inside onCreate, so showPopup runs on
                // the main thread 500 ms later; by then marryId has been set by initData.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPopup(modelBean);
                    }
                }, 500);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The null check covers a destroy that happens before the presenter has been delivered
            // through setPresenter.
            presenter.detach();
        }
    }

    private void initData() {
        new MarryPresenter(this);
        keyParams = getIntent().getStringExtra("key_params");
        // marryId is read out of keyParams by the "id=" prefix and is sent as "id" in every check,
        // update and cancel request.
        marryId = ConfigResponseParser.getParamPrefixValue(keyParams, "id=");
        MarryWeddingResult result = (MarryWeddingResult) getIntent().getSerializableExtra("KEY_DATA");
        // A result passed in with non-null data is bound straight away with no network call;
        // otherwise, including when KEY_DATA is missing, the page is fetched.
        if (result != null && result.getData() != null) {
            bindResult(result);
        } else {
            presenter.loadWedding(keyParams);
        }
    }

    /**
     * Runs on every load, so each branch must reset what an earlier call may have changed. With
     * one button, the left one is hidden and the right one gets a fixed width of 260 dp and entry
     * 0. With two buttons, the left gets entry 0 and the right gets entry 1. For any other
     * non-empty size the bar is shown, but the buttons keep their earlier state.
     */
    private void bindResult(MarryWeddingResult result) {
        MarryWeddingResult.DataBean dataBean = result.getData();
        cancelButton = dataBean.getCancel_button();
        adapter.setCancelButton(dataBean.getCancel_button());
        adapter.setNewData(dataBean.getContent_list());
        titleView.setText(dataBean.getPage_title());
        if (ListUtils.isNotEmpty(dataBean.getButton_list())) {
            buttonBar.setVisibility(View.VISIBLE);
            if (dataBean.getButton_list().size() == 1) {
                leftButton.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rightButton.getLayoutParams();
                layoutParams.width = DensityUtils.dipToPx(this, 260);
                layoutParams.weight = -1;
                rightButton.setLayoutParams(layoutParams);
                rightButton.setText(dataBean.getButton_list().get(0).getText());
                // The tag is the link that onClick opens when the button is tapped.
                rightButton.setTag(dataBean.getButton_list().get(0).getTag());
            } else if (dataBean.getButton_list().size() == 2) {
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setText(dataBean.getButton_list().get(0).getText());
                leftButton.setTag(dataBean.getButton_list().get(0).getTag());

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rightButton.getLayoutParams();
                // Width 0 with weight 1 lets LinearLayout size the button by weight again, undoing
                // the fixed 260 dp width a prior one-button bind may have set.
                layoutParams.width = 0;
                layoutParams.weight = 1;
                rightButton.setLayoutParams(layoutParams);
                rightButton.setText(dataBean.getButton_list().get(1).getText());
                rightButton.setTag(dataBean.getButton_list().get(1).getTag());
            }
        } else {
            buttonBar.setVisibility(View.GONE);
        }
        // The top-right container is shown only when the server sends a tag; onClick then opens
        // that tag as a link.
        if (StringUtils2.isNotEmpty(dataBean.getRight_button_tag())) {
            rightButtonContainer.setVisibility(View.VISIBLE);
            rightButtonContainer.setTag(dataBean.getRight_button_tag());
        } else {
            rightButtonContainer.setVisibility(View.GONE);
        }
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        // Adds a 10 dp gap under every row except rows of view type 2. The adapter field is
        // assigned only further down, but offsets are asked for only during layout, after initView
        // has finished.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int type = adapter.getItemViewType(position);
                if (type != 2) {
                    outRect.bottom = DensityUtils.dipToPx(MarryWeddingActivity.this, 10);
                } else {
                    outRect.bottom = 0;
                }
            }
        });
        // Starts empty; bindResult fills it through setNewData.
        adapter = new MarryWeddingAdapter(new ArrayList<>());
        adapter.bindToRecyclerView(recyclerView);
        buttonBar = findViewById(R.id.buttonBar);
        leftButton = findViewById(R.id.leftButton);
        rightButton = findViewById(R.id.rightButton);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        titleView = findViewById(R.id.tv_title);
        rightButtonContainer = findViewById(R.id.rightButtonContainer);
        rightButtonContainer.setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
        placeholderView = findViewById(R.id.placeholderView);
        // Only rows of item type 2 react to taps, and among them only the keys listed below; any
        // other key falls through the switch and does nothing.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                MarryWeddingBean data = (MarryWeddingBean) baseQuickAdapter.getData().get(position);
                if (data.getItemType() == 2) {
                    // 各个 item view 点击事件
                    switch (data.getKey()) {
                    case "open":
                        // is_click must be exactly "1" for the picker to open; any other value, or
                        // null, leaves the row read-only.
                        if ("1".equals(data.getIs_click())) {
                            showOptionPicker(data.getOption(), data.getDefault_value(), data.getKey(), data.getOption_title());
                        }
                        break;
                    case "hold_time":
                        if ("1".equals(data.getIs_click())) {
                            showTimePicker(data, position);
                        }
                        break;
                    case "compere":
                    case "witness":
                        // Both roles use the same invite link: type=1 for compere and type=2 for
                        // witness, each carrying the current marryId.
                        ConfigResponseParser.openLink("compere".equals(data.getKey())?"obdario://marry_invite_compere" + "?type=1&id=" + marryId:"obdario://marry_invite_compere" + "?type=2&id=" + marryId, MarryWeddingActivity.this);
                        break;
                    case "gift":
                        if (StringUtils2.isNotEmpty(data.getTag())) {
                            ConfigResponseParser.openLink(data.getTag(), MarryWeddingActivity.this);
                        }
                        break;
                    }
                }

            }
        });
        // Handles taps on the views inside a row; a tap that matches none of the four view ids
        // does nothing.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                MarryWeddingBean data = (MarryWeddingBean) baseQuickAdapter.getData().get(position);
                if (view.getId() == R.id.tv_invite_status) {
                    // 邀请状态按钮点击
                    if (StringUtils2.isNotEmpty(data.getInvite_status_tag())) {
                        ConfigResponseParser.openLink(data.getInvite_status_tag(), MarryWeddingActivity.this);
                    }
                } else if (view.getId() == R.id.tv_nickname) {
                    // The nickname prefers the invite status link and only falls back to the
                    // user's own link when the status tag is empty.
                    if (StringUtils2.isNotEmpty(data.getInvite_status_tag())) {
                        ConfigResponseParser.openLink(data.getInvite_status_tag(), MarryWeddingActivity.this);
                    } else if(data.getUserinfo() != null && StringUtils2.isNotEmpty(data.getUserinfo().getTag())) {
                        ConfigResponseParser.openLink(data.getUserinfo().getTag(), MarryWeddingActivity.this);
                    }
                } else if (view.getId() == R.id.iv_avatar) {
                    if (data.getUserinfo() != null && StringUtils2.isNotEmpty(data.getUserinfo().getTag())) {
                        ConfigResponseParser.openLink(data.getUserinfo().getTag(), MarryWeddingActivity.this);
                    }
                } else if (view.getId() == R.id.tvCancelMarry) {
                    // 取消婚礼点击
                    showDeletePopup(view);
                }
            }
        });
    }

    /**
     * 显示取消婚礼按钮
     */
    private void showDeletePopup(View anchor) {
        // cancelButton comes from the last bindResult; before any data is bound there is nothing
        // to show.
        if (cancelButton == null) {
            return;
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Wrap-content size, so the popup takes its size from the inflated layout.
        final PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.marry_wedding_item_cancel_popup_layout, null);
        TextView deleteView = contentView.findViewById(R.id.tvDel);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is opened first and the popup dismissed after it, both from the
                // popup's own click.
                showCancelDialog();
                popupWindow.dismiss();
            }
        });
        deleteView.setText(cancelButton.getText());
        popupWindow.setContentView(contentView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popup_window_anim);
        // Focusable together with outside-touchable lets a tap outside the popup dismiss it.
        popupWindow.setFocusable(true);
        // Shifted 69 dp to the left of the anchor's left edge, directly under it.
        popupWindow.showAsDropDown(anchor, -1*DensityUtils.dipToPx(this, 69), 0);
    }

    /**
     * 显示取消婚礼弹窗
     */
    private void showCancelDialog() {
        if (cancelButton == null) {
            return;
        }
        // The dialog content comes from cancelButton.getDialog(); only the two-argument callback
        // is used.
        CommonUtils.showMarryPopup(this, cancelButton.getDialog(), new ResultCallback() {
            @Override
            public void callback(int type, Object object) {
                if (object instanceof String) {
                    String tag = (String) object;
                    // 确认取消婚礼
                    if ("obdario://tag_confirm".equals(tag)) {
                        confirmCancel();
                    } else  {
                        ConfigResponseParser.openLink(tag, MarryWeddingActivity.this);
                    }
                }
            }

            @Override
            public void callback(int type, Object object, Object object2, Object object3) {

            }
        });
    }

    /**
     * 确认取消婚礼
     */
    private void confirmCancel() {
        // The response arrives in showTag, which shows its text and closes the screen.
        presenter.loadCommonTag(marryId);
    }

    @Override
    protected void onMarryEventCode014() {
        super.onMarryEventCode014();
        // Event 014 reloads the whole page with the original parameters, and bindResult redraws
        // it.
        presenter.loadWedding(keyParams);
    }

    @Override
    public void setPresenter(MarryContract presenter) {
        this.presenter = presenter;
    }

    // region 获取婚礼信息
    @Override
    public void showWedding(MarryWeddingResult result) {
        // A null result or null data is ignored, so the page keeps what it last showed.
        if(result != null && result.getData() != null) {
            bindResult(result);
        }
    }

    @Override
    public void onRequestError(NetResult result) {
        // The base handling runs first; code 333 then also closes the screen, while other codes
        // leave it open.
        handleErrorAction(result);
        if (result.getCode() == 333 ) {
            finish();
        }
    }
    // endregion

    // region 编辑婚礼数据检查

    /**
     * 婚礼数据检查结果
     * @param result
     * @param params
     */
    @Override
    public void showWeddingCheck(MarryWeddingCheckResult result, HashMap<String, String> params) {
        // params are the same map handed to checkWedding, carried back so the follow-up step knows
        // which key and value to act on. If popup_info is present, the user must confirm before
        // going on; otherwise the step runs at once. A null result drops the edit.
        if(result != null) {
            if (result.getPopup_info() != null) {
                CommonUtils.showMarryPopup(this, result.getPopup_info(), new ResultCallback() {
                    @Override
                    public void callback(int type, Object object) {
                        if (object instanceof String) {
                            String tag = (String) object;
                            // 确认后继续处理
                            if ("obdario://tag_confirm".equals(tag)) {
                                handleCheckResult(params, result.getFilter_userids(), result.getCheck_dialog());
                            } else  {
                                ConfigResponseParser.openLink(tag, MarryWeddingActivity.this);
                            }
                        }
                    }

                    @Override
                    public void callback(int type, Object object, Object object2, Object object3) {

                    }
                });
            } else {
                handleCheckResult(params, result.getFilter_userids(), result.getCheck_dialog());
            }

        }
    }

    /**
     * 处理婚礼数据检查通过后的动作
     * @param params
     * @param filterUserIds
     * @param checkDialog
     */
    private void handleCheckResult(HashMap<String, String> params, List<String> filterUserIds, MarryPopupBean checkDialog) {
        // A null map or a missing "key" drops the request; keys other than the four handled below
        // also do nothing.
        if (params != null) {
            String key = params.get("key");
            if (key != null) {
                switch (key) {
                    case "open":
                    case "hold_time":
                        // 直接提交编辑
                        presenter.updateWedding(params);
                        break;
                    case "compere":
                    case "witness":
                        // 主婚人和证婚人选择，选择嘉宾
                        ArrayList<String> list = new ArrayList<>();
                        // Collects the user ids of rows that pass ListUtils.isNotEmpty on their
                        // user info and whose invite status is neither "2" nor "3"; a row without
                        // an invite status counts as "". For example, rows with statuses "1", "2"
                        // and none yield the first and third user ids.
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            MarryWeddingBean bean = adapter.getData().get(i);
                            String status = bean.getInvite_status() != null ? bean.getInvite_status().getStatus() : "";
                            if (ListUtils.isNotEmpty(bean.getUserinfo()) && !"2".equals(status) && !"3".equals(status)) {
                                list.add(bean.getUserinfo().getUserid());
                            }
                        }
                        // Ids returned by the check request are added after the row ids, so an id
                        // can appear twice.
                        if(ListUtils.isNotEmpty(filterUserIds)) {
                            list.addAll(filterUserIds);
                        }
                        Intent intent = new Intent(this, FriendsActivity.class);
                        intent.putExtra("FRIEND_MODE", 2);
                        intent.putExtra("fromPage", MarryWeddingActivity.class.getSimpleName());
                        if("compere".equals(key)) { // 主婚人
                            intent.putExtra("type", "1");
                        } else { // 证婚人
                            intent.putExtra("type", "2");
                        }
                        // Handed to FriendsActivity as "filter_user", together with mode 2, this
                        // page's name and the role type.
                        intent.putExtra("filter_user", list);
                        if(checkDialog != null) {
                            intent.putExtra("marry_popup", checkDialog);
                        }
                        // 2111 means compere and 2112 means witness; onActivityResult maps these
                        // codes back to the keys.
                        startActivityForResult(intent, "witness".equals(key)?2112:2111);
                        break;
                }
            }
        }
    }
    // endregion

    // region 取消婚礼
    @Override
    public void showTag(CommonTagBean bean) {
        // Reached only from the cancel flow: the server text is toasted and the screen closes.
        ToastUtils.show(bean.getContent());
        finish();
    }
    // endregion

    // region 编辑婚礼
    @Override
    public void showWeddingUpdate(MarryWeddingUpdateResult result, HashMap<String, String> params) {
        // Compere and witness messages are handled independently. For each, an invite message is
        // sent only when the message field is present, and a system tip only when tips is
        // non-empty. Both go to that message's userid.
        if (result != null) {
            ToastUtils.show(result.getContent());
            if(result.getData() != null) {
                MarryWeddingUpdateResult.DataBean dataBean = result.getData();
                if(dataBean.getCompere_message() != null) {
                    MarryMessageBean compereMessage = dataBean.getCompere_message();
                    if(compereMessage.getMessage() != null) {
                        // 发消息
                        MarryMessageBean.InviteMessageBean messageBean = compereMessage.getMessage();
                        ChatModuleManager.getInstance().sendMarryReserveMessage(messageBean.getType(), compereMessage.getUserid(), compereMessage.getContent(), compereMessage.getMessageid(), messageBean.getInvite_message());
                    }
                    if(StringUtils2.isNotEmpty(compereMessage.getTips())) {
                        ChatModuleManager.getInstance().sendSystemTips(compereMessage.getUserid(), compereMessage.getTips());
                    }
                }
                if (dataBean.getWitness_message() != null) {
                    MarryMessageBean witnessMessage = dataBean.getWitness_message();
                    if(witnessMessage.getMessage() != null) {
                        // 发消息
                        MarryMessageBean.InviteMessageBean messageBean = witnessMessage.getMessage();
                        ChatModuleManager.getInstance().sendMarryReserveMessage(messageBean.getType(), witnessMessage.getUserid(), witnessMessage.getContent(), witnessMessage.getMessageid(), messageBean.getInvite_message());
                    }
                    if(StringUtils2.isNotEmpty(witnessMessage.getTips())) {
                        ChatModuleManager.getInstance().sendSystemTips(witnessMessage.getUserid(), witnessMessage.getTips());
                    }
                }
            }
        }
        // Then the first row whose key equals params "key" (null counts as "") is patched locally;
        // once a row matches, the method returns. If no row matches, nothing changes.
        if (params != null) {
            String key = params.get("key");
            String value = params.get("value");
            String text = params.get("name");
            for (int i = 0; i < adapter.getData().size(); i++) {
                MarryMakeAppointmentSettingModelBean bean = adapter.getData().get(i);
                if (StringUtils2.nullToEmpty(key).equals(bean.getKey())) {
                    switch (StringUtils2.nullToEmpty(key)) {
                    case "open":
                        // For "open", the stored value and its display name both change, so a
                        // later showOptionPicker preselects the new option.
                        bean.setDefault_value(value);
                        bean.setDefault_text(text);
                        adapter.notifyItemChanged(i);
                        return;
                    case "hold_time":
                        // hold_time params carry the formatted time as "value" and have no "name",
                        // so the value itself becomes the text shown, and showTimePicker later
                        // reads it back as the default.
                        bean.setDefault_text(value);
                        adapter.notifyItemChanged(i);
                        return;
                    case "compere":
                    case "witness":
                        // 主婚人和证婚人选择
                        presenter.loadWedding(keyParams);
                        return;
                    default:
                        return;
                    }
                }
            }
        }
    }
    // endregion

    //region 选项选择器
    private void showOptionPicker(List<MarryMakeAppointmentSettingModelBean.OptionBean> options, String value, String key, String optionTitle) {
        // options1 is the index of the chosen option in options. The loop only checks that a row
        // with this key still exists, and then sends one check request with id, key, value and
        // name; the answer arrives in showWeddingCheck.
        OptionPickerBuilder.Builder builder = new OptionPickerBuilder.Builder(this, (options1, options2, options3, v) -> {
            String newValue = options.get(options1).getValue(); // 新值
            String newText = options.get(options1).getName(); // 新文案
            for (int i = 0; i < adapter.getData().size(); i++) {
                MarryMakeAppointmentSettingModelBean bean = adapter.getData().get(i);
                if (StringUtils2.nullToEmpty(key).equals(bean.getKey())) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("id", marryId);
                    params.put("key", key);
                    params.put("value", newValue);
                    params.put("name", newText);
                    presenter.checkWedding(params);
                    break;
                }
            }
        });
        builder.setSubmitText("\u786e\u5b9a");//确定按钮文字
        builder.setTitleText("");// title文字
        builder.setSubmitTextSize(16);
        builder.setCancelTextSize(16);
        builder.setTypeface(Typeface.DEFAULT);
        builder.setTitleColor(0xff333333);
        // The same pink is used for the submit text and the outer wheel text.
        int marryColor = 0xFFFF3667;
        builder.setSubmitColor(marryColor);
        builder.setCancelColor(0xFF808080);
        builder.setTitleHint(optionTitle);
        builder.setBgColor(Color.WHITE);
        builder.setTextColorCenter(Color.WHITE);
        builder.setGravity(Gravity.CENTER);

        builder.setTextColorOut(marryColor);
        builder.setTextColorDisabled(0xff808080);
        builder.setDividerColor(0xFFCCCCCC);
        builder.setDividerWidth(DeviceUiUtils.dipToPx(this, 0.5f));
        builder.setVisibleCount(9);
        builder.setLineSpacingMultiplier(2.4f);

        builder.setCyclic(false);
        builder.setLinkage(false, false, false);
        builder.setTouchable(false);
        builder.setOutSideCancelable(false);
        // The decor view is used when it is a ViewGroup, otherwise its content view; without a
        // window no decor view is set.
        if (getWindow() != null) {
            if (getWindow().getDecorView() instanceof ViewGroup) {
                builder.setDecorView((ViewGroup) getWindow().getDecorView());
            } else
                builder.setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content));
        }
        // Preselects the first option whose value equals value, with null treated as "", falling
        // back to index 0. For example, values "0", "1", "2" with value "1" give index 1.
        int selectPositon = 0;
        for (int i = 0; i < options.size(); i++) { // 默认选中
            if (StringUtils2.nullToEmpty(value).equals(options.get(i).getValue())) {
                selectPositon = i;
                break;
            }
        }
        builder.setSelectedIndex(selectPositon);
        OptionPickerBuilder optionPickerBuilder = builder.build();
        // These settings are applied to the built picker after build(), on top of the builder's
        // own.
        optionPickerBuilder.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        optionPickerBuilder.setTouchable(false);
        optionPickerBuilder.setBgColor("#FFF2F5");
        optionPickerBuilder.setTitleTypeface(Typeface.DEFAULT_BOLD);
        optionPickerBuilder.setPicker(options);//条件选择器
        optionPickerBuilder.show();
    }
    //endregion

    // region 系统日期选择器

    /**
     * 显示时间选择器
     */
    private void showTimePicker(MarryMakeAppointmentSettingModelBean bean, int position) {
        // Expected as "yyyy-MM-dd HH:mm", the same format the confirm callback writes and
        // showWeddingUpdate stores back as default_text.
        String defaultDate = bean.getDefault_text();
        Calendar minCalendar = Calendar.getInstance();
        // The lower limit is now plus update_wedding_time_min seconds, in whole minutes. For
        // example, 3600 moves it 60 minutes ahead, while anything under 60, including a value that
        // cannot be parsed (which gives 0), leaves it at now.
        long minSpace = StringUtil2.parseLongOrZero(ApplicationBase.getAfterBean().getUpdate_wedding_time_min()); // 可选日期时间间隔（秒）
        if(minSpace >= 60L) {
            minCalendar.add(Calendar.MINUTE, (int) (minSpace/ 60L));
        }
        Calendar selectDate = Calendar.getInstance();
        // The stored time is used only if the text has both '-' and ':'; otherwise the default is
        // now plus the same offset as the lower limit.
        if(StringUtils2.isNotEmpty(defaultDate) && defaultDate.contains("-") && defaultDate.contains(":")) {
            // 进入默认展示当前设定的时间
            selectDate.setTime(new Date(DateUtil.getTimeLong("yyyy-MM-dd HH:mm", defaultDate)));
        } else {  // 否则默认最小可选时间分钟间隔时间
            if(minSpace >= 60L) {
                selectDate.add(Calendar.MINUTE, (int) (minSpace/60L));
            }
        }
        // A stored time that is already past the lower limit is replaced by the limit itself, so
        // the picker never opens on a time it cannot select.
        if(selectDate.before(minCalendar)) { // 保证默认选中时间大于等于最小可选时间
            selectDate = minCalendar;
        }
        Calendar maxCalendar = Calendar.getInstance();
        // The upper limit is update_wedding_time_max seconds, in whole hours. For example, 86400
        // adds 24 hours and 5400 adds only 1 hour because of integer division. Under 60 seconds,
        // it falls back to 7 days.
        long maxSpace = StringUtil2.parseLongOrZero(ApplicationBase.getAfterBean().getUpdate_wedding_time_max());
        if(maxSpace >= 60L) {
            maxCalendar.add(Calendar.HOUR_OF_DAY, (int) (maxSpace/60L/60L));
        } else { // 最大可选时间为 7天后
            maxCalendar.add(Calendar.DAY_OF_YEAR, 7);
        }
        PickerViews.TimePickerBuilder builder = new PickerViews.TimePickerBuilder(this, (date, v) -> {// 选中事件回调
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            String selectedTime = sdf.format(date);
            // Picking the same minute as the stored text sends nothing; the old text also goes
            // along as "oldValue" with the check request.
            if (StringUtils2.nullToEmpty(defaultDate).equals(selectedTime)) {
                // 选中的时间和默认值相同则不执行请求
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("id", marryId);
            params.put("key", bean.getKey());
            params.put("value", selectedTime);
            // 同时记录原来的值
            params.put("oldValue", defaultDate);

            presenter.checkWedding(params);
        });
        builder.setSubmitText("\u786e\u5b9a");//确定按钮文字
        builder.setCancelText("\u53d6\u6d88");//取消按钮文字
        builder.setSubmitColor(0xFFFF3381);//确定按钮文字颜色
        builder.setCancelColor(0xFFA1A1A1);//取消按钮文字颜色
        builder.setTextSize(17);
        builder.setTitleText(bean.getOption_title());
        builder.setType(new boolean[]{true, true, true, true, true, false});
        builder.setLineSpacingMultiplier(2.8f);
        builder.setOutSideCancelable(true);
        // Overridden by the later setDrawDisabled(false); the last call is the one in effect at
        // build().
        builder.setDrawDisabled(true);
        builder.setLayoutRes(R.layout.pickerview_time_layout);
        builder.setCancelable(false);
        if (getWindow() != null) {
            builder.setDecorView((ViewGroup) getWindow().getDecorView());
        }
        builder.setPickerActionListener(new PickerViews.PickerActionListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        });
        builder.setDrawDisabled(false);
        // The range is given after the start date, and the start date was already clamped to be no
        // earlier than minCalendar.
        builder.setDate(selectDate);
        builder.setRangeDate(minCalendar, maxCalendar);

        TimePickerView pvTime = builder.build();
        pvTime.setTouchable(false);
        pvTime.show();
    }

    // endregion

    @Override
    public void onClick(View v) {
        // Apart from back, any view whose tag is a String opens it as a link: the bottom buttons
        // and the top-right container get their tags in bindResult. Clicks on untagged views do
        // nothing.
        if(v.getId() == R.id.ivBack) {
            // 返回按钮
            finish();
        } else if (v.getTag() instanceof String) {
            String tag = (String) v.getTag();
            ConfigResponseParser.openLink(tag, this);
        }
    }

    // region startActivityForResult

    /**
     * 展示开放时间申请结果弹窗，并清除缓存
     */
    public void showPopup(MarryPopupBean popupBean) {
        // The dialog appears only if the stored popup belongs to this wedding; it is sent to
        // CommonDialogActivity as JSON with index 9.
        if(popupBean != null && StringUtils2.nullToEmpty(popupBean.getMarry_id()).equals(marryId)) {
            ARouter.getInstance().build("/app/CommonDialogActivity").withInt("KEY_COMMONDIALOG_INDEXFROM", 9)
                    .withSerializable("KEY_COMMONDIALOG_RESBODY", new GsonParser().toJsonString(popupBean)).navigation();
        }
        // 清除本次消息
        String key = "common_KEY_MARRY_UPDATE_OPEN_TIME_APPLY_" + AppSession.getInstance().getUserId();
        // Cleared whether or not the popup matched, so a stored result is offered only once, on
        // the first wedding page opened after it is saved.
        PreferenceManager2.getInstance().putString(key, "");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the compere (2111) or witness (2112) picker is handled; a
        // result without a user id is dropped.
        if (resultCode == RESULT_OK && (requestCode == 2111 || requestCode == 2112)) {
            String userId = data == null ? "" : data.getStringExtra("KEY_USERID");
            if(StringUtils2.isEmpty(userId)) {
                return;
            }
            String userNickname = data == null ? "" : data.getStringExtra("KEY_NICKNAME");
            String avatar = data == null ? "" : data.getStringExtra("KEY_AVATAR");
            // The request code decides the key, so the picked user goes to the row opened for that
            // role.
            String key = requestCode == 2111?"compere":"witness";
            String value = userId; // 意向人 userId
            // 主婚人和证婚人选择回调成功，发起编辑请求
            for (int i = 0; i < adapter.getData().size(); i++) {
                MarryMakeAppointmentSettingModelBean bean = adapter.getData().get(i);
                if (key.equals(bean.getKey())) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("id", marryId);
                    params.put("key", key);
                    params.put("value", value);
                    params.put("name", userNickname);
                    // Goes straight to updateWedding, because the check for this role already ran
                    // before the picker opened. The request is sent only if a row with this key
                    // exists.
                    presenter.updateWedding(params);
                    break;
                }
            }
        }
    }

    // endregion

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        // Event 007 carries a Boolean: true reloads the page, and false closes it. Other codes, or
        // data of another type, are left to the base class.
        if ("marry_EVENT_CODE_007".equals(event.getCode()) && event.getData() instanceof Boolean) {
            if ((Boolean) event.getData()) {
                presenter.loadWedding(keyParams);
            } else {
                finish();
            }
        }
    }
}
