/*
 * Lets the user choose a start date and a duration option for publishing the image at the local
 * path passed in the intent, then charges the option's gold price and submits it. onCreate reads
 * that path, the server page configuration and the content bean from the intent and seeds
 * submitParams before initView builds the widgets and initData fills the day grid, the labels and
 * the earliest and latest dates, which are stored as tags on the date field. A tap on the pay
 * button passes through bntEnClick, an optional confirm dialog, a local balance check, the image
 * upload and finally the presenter request. showBaseResult or showError then ends the loading
 * state. The chosen date is saved to preferences on back or cancel, and restored on the next visit
 * if its comparison with the minimum date allows it.
 */
package com.obdario.cp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.common.dialog.CommonConfirmDialog;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.model.bean.CommonConfirmBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.util.StringParseUtil;
import com.obdario.cp.adapter.CpUnfoldScreenPushTimeAdapter;
import com.obdario.cp.bean.CpUnfoldScreenBean;
import com.obdario.cp.bean.CpUnfoldScreenPushCycleListBean;
import com.obdario.cp.bean.result.CpUnfoldScreenEditResult;
import com.obdario.cp.dialog.CpUnfoldScreenRuleDialog;
import com.obdario.cp.view.CpBaseActivity;
import com.obdario.cp.presenter.CpBaseBeanView;
import com.obdario.cp.presenter.CpDetailView;
import com.obdario.cp.presenter.CpPresenterImpl;
import com.obdario.view.custom.pickerview.PickerViews.TimePickerBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import support.content.res.util.ColorHelper;

/**
 * CP开屏-发布开屏
 */
@EventBusEnabled
public class CpUnfoldScreenPushActivity extends CpBaseActivity implements View.OnClickListener, CpBaseBeanView {
    /**
     * Server configuration for this page, read once from the intent. initData takes the day
     * options, date range, titles, rule visibility and pay-button template from it, and the rule
     * icon and showSubmitTips read it again on click. When it or its data is null, initData fills
     * nothing and showSubmitTips returns without submitting.
     */
    private CpUnfoldScreenEditResult editResult;
    /**
     * Only read in onCreate, to copy sign, content and template_id into submitParams.
     */
    private          CpUnfoldScreenBean       screenBean;
    /**
     * Assigned only through setPresenter; used to send submitParams once the upload succeeds, and
     * detached in onDestroy.
     */
    private          CpDetailView             presenter;
    private          String                   cpId;
    private          RelativeLayout           titleLayout;// 标题栏
    private          RecyclerView             cycleRecyclerView;// 开屏天数
    private          TextView                 titleText;// 标题
    private          TextView selectTimeTitle;// 选定开屏时间
    private          TextView                      timeEdit;// 开屏时间输入框
    private          TextView                      cancelView;// 取消发布
    private          TextView                      payButton;// 确认
    private          TextView                      cycleTitle;// 开屏天数
    private          String                        picPath;            // 图片路径
    private          ImageView               previewImage;// 效果预览
    private          ImageView                     ruleIcon;// 规则说明
    private          CpUnfoldScreenPushTimeAdapter cycleAdapter;
    private          LinearLayout             ruleLayout;// 规则说明
    /**
     * Request parameters built in stages: cp_id, sign, content and pic_id in onCreate, time and
     * day just before payment, and pic after the upload. The same map is reused, so a repeated
     * submit overwrites those keys with the latest values.
     */
    private          HashMap<String, String> submitParams = new HashMap<>();// 请求参数
    /*
     * -----------------------------------------程序入口-----------------------------------------
     * */

    /**
     * 界面信息初始化
     *
     * @param savedInstanceState 保存的状态
     */

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cp_activity_unfold_screen_push);
        // The extras are read before initView and initData because initData decodes picPath and
        // fills the page from editResult.
        picPath = this.getIntent().getStringExtra("KEY_CP_UNFOLD_SCREEN_PIC_PATH");
        editResult = (CpUnfoldScreenEditResult) this.getIntent().getSerializableExtra("KEY_CP_UNFOLD_SCREEN_PUSH_PAGE");
        screenBean = (CpUnfoldScreenBean) this.getIntent().getSerializableExtra("KEY_CP_UNFOLD_SCREEN_DATA");
        cpId = getIntent().getStringExtra("cp_id");
        // cp_id is stored even when the extra is missing, as a null value; the three bean keys are
        // added only when the bean was passed.
        submitParams.put("cp_id", cpId);
        if (screenBean != null) {
            submitParams.put("sign", screenBean.getSign());
            submitParams.put("content", screenBean.getContent());
            submitParams.put("pic_id", screenBean.getTemplate_id());
        }
        initView();
        initData();
    }

    /**
     * 资源回收
     *
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Guarded because presenter stays null until setPresenter has been called.
            presenter.detach();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event (repeat count 0) saves the date. The default handling that
        // follows still runs, so the date is kept the same way as for cancel and the title back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            saveSelectedTime();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 设置Presenter
     *
     * @param presenter 入参
     */
    @Override
    public void setPresenter(CpDetailView presenter) {
        this.presenter = presenter;
    }

    /**
     * 提交成功
     *
     * @param data 返回数据
     */
    @Override
    public void showBaseResult(BaseBean data) {
        if (StringUtils2.isNotEmpty(data.getContent())) {
            ToastUtils.show(data.getContent());
        }
        // After a successful submit, the draft cache and the saved date are cleared so the next
        // visit restores no date. Three events are then sent, and the details page opens for the
        // same cp_id before this page finishes.
        AppCacheDao.getInstance().removeByKey("KEY_CP_UNFOLD_SCREEN_DRAFT");
        PreferenceManager2.getInstance().putString("cp_KEY_CP_UNFOLD_SCREEN_SAVE_TIME", "");// 清除时间配置信息
        EventBus2.getInstance().sendEvent(new EventMessage<>("cp_EVENT_CODE_025"));
        EventBus2.getInstance().sendEvent(new EventMessage<>("cp_EVENT_CODE_015"));
        EventBus2.getInstance().sendEvent(new EventMessage<>("cp_EVENT_CODE_026"));
        hideLoading();
        Intent intent = new Intent(this, CpUnfoldScreenDetailsActivity.class);
        intent.putExtra("cp_id", cpId);
        startActivity(intent);

        finish();// 跳转到详情
    }

    @Override
    public void showError(NetResult data) {
        // Loading is hidden before either path runs. Code 619 goes to the same gold handler that
        // payAndSubmit uses for its local check, and any other code goes to the base error
        // handling.
        hideLoading();
        if (data.getCode() == 619) {// 余额不足
            CommonUtils.handleGoldNotEnough(this);
        } else {
            handleErrorAction(data);
        }
    }

    /*
     * -----------------------------------------视图绑定-----------------------------------------
     * */

    /**
     * 初始化视图
     */
    private void initView() {
        titleLayout = findViewById(R.id.rl_title);
        titleLayout.setBackgroundColor(ColorHelper.getColor(this, R.color.white));
        ruleIcon = findViewById(R.id.iv_right);
        ruleIcon.setImageResource(R.drawable.cp_icon_unfold_screen_rule);
        ruleIcon.setOnClickListener(this);
        findViewById(R.id.layoutRight).setVisibility(View.VISIBLE);
        findViewById(R.id.layoutLeft).setOnClickListener(this);
        ruleLayout = findViewById(R.id.layoutRight);
        cycleRecyclerView = findViewById(R.id.rlv_cycle_list);
        titleText = findViewById(R.id.tv_title);
        previewImage = findViewById(R.id.iv_preview_image);
        selectTimeTitle = findViewById(R.id.tv_select_time_title);
        timeEdit = findViewById(R.id.tv_time_edit);
        timeEdit.setOnClickListener(this);
        cancelView = findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        payButton = findViewById(R.id.btn_pay);
        payButton.setOnClickListener(this);
        cycleTitle = findViewById(R.id.tv_cycle_title);
        // Four columns; each cell gets 6 dp above it and 7 dp on each side.
        cycleRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        cycleRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.top = DensityUtils.dp2px(CpUnfoldScreenPushActivity.this, 6);
                outRect.left = DensityUtils.dp2px(CpUnfoldScreenPushActivity.this, 7);
                outRect.right = DensityUtils.dp2px(CpUnfoldScreenPushActivity.this, 7);
            }
        });
        cycleAdapter = new CpUnfoldScreenPushTimeAdapter(R.layout.cp_item_unfold_screen_text, new ArrayList<CpUnfoldScreenPushCycleListBean>());
        cycleAdapter.bindToRecyclerView(cycleRecyclerView);
        cycleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the cell that is already selected does nothing; otherwise the adapter
                // takes the new position.
                if (cycleAdapter.getSelectedPosition() == position) {
                    return;
                }
                cycleAdapter.setSelectedPosition(position);
            }
        });
        cycleAdapter.setListener(new ResultCallback() {
            @Override
            public void callback(int i, Object o) {
                // The adapter reports a position through code 0. The item at that index supplies
                // the text for the pay button, and the button state is refreshed without a toast.
                // The size check skips positions past the end of the current list.
                if (i == 0 && o instanceof Integer) {
                    int currentPosition = (int) o;
                    if (cycleAdapter.getData().size() > currentPosition) {
                        CpUnfoldScreenPushCycleListBean cycleListBean = cycleAdapter.getData().get(currentPosition);
                        updateButtonText(cycleListBean.getButton_desc());
                        bntEnClick(false);// 更新按钮可点击效果
                    }
                }
            }

            @Override
            public void callback(int i, Object o, Object o1, Object o2) {

            }
        });
        // 动态设置预览图大小
        previewImage.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout so that getHeight is known, and sets the width so the preview
                // keeps a 360:780 ratio to its measured height. Example: at 2 px per dp, width is
                // 720 and height is 1560, so a view 1170 px high gets 720 * 1170 / 1560 = 540 px.
                // Multiplying before dividing keeps integer precision.
                int width = DensityUtils.dp2px(CpUnfoldScreenPushActivity.this, 360);
                int height = DensityUtils.dp2px(CpUnfoldScreenPushActivity.this, 780);
                int dynamicWidth = width * previewImage.getHeight() / height;
                ViewGroup.LayoutParams layoutParams = previewImage.getLayoutParams();
                layoutParams.width = dynamicWidth;
                previewImage.setLayoutParams(layoutParams);
            }
        });
        float resize = ViewHelper.getInstance().getScale();
        // Only for scales above 1. The rule icon grows from 18 dp square, and both bottom buttons
        // grow from 44 dp high, by the same factor; for example, a scale of 1.5 gives the buttons
        // the pixel height of 66 dp.
        if (resize > 1) {// 修改宽高
            ViewGroup.LayoutParams layoutParams = ruleIcon.getLayoutParams();
            layoutParams.width = layoutParams.height = (int) (DensityUtils.dp2px(this, 18) * resize);
            ruleIcon.setLayoutParams(layoutParams);
            layoutParams = cancelView.getLayoutParams();
            layoutParams.height = (int) (DensityUtils.dp2px(this, 44) * resize);
            cancelView.setLayoutParams(layoutParams);
            layoutParams = payButton.getLayoutParams();
            layoutParams.height = (int) (DensityUtils.dp2px(this, 44) * resize);
            payButton.setLayoutParams(layoutParams);
        }
        View view = this.findViewById(R.id.layoutLeft);
        ViewHelper.getInstance().adaptViews( titleText,view, timeEdit);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The presenter is created with this view; the presenter field is filled only when
        // setPresenter is called.
        new CpPresenterImpl(this);// 创建Presenter
        titleText.setText("定制开屏");
        // A null bitmap leaves the preview without an image.
        Bitmap bitmap = BitmapFactory.decodeFile(picPath);// 显示图片
        if (bitmap != null) {
            previewImage.setImageBitmap(bitmap);
        }
        if (editResult != null && editResult.getData() != null) {// 信息配置
            CpUnfoldScreenEditResult.DataBean dataBean = editResult.getData();
            if (dataBean.getSubmit_conf() != null) {
                CpUnfoldScreenEditResult.SubmitConfBean submitConfBean = dataBean.getSubmit_conf();
                cycleAdapter.setNewData(submitConfBean.getCycle_list());// 天数列表
                // The first item whose selected value is "1" wins; with none marked, or with an
                // empty list, position 0 is used.
                int selectedPosition = 0;
                if (ListUtils.isNotEmpty(cycleAdapter.getData())) {
                    for (int i = 0; i < cycleAdapter.getData().size(); i++) {// 判断选定的数据
                        if ("1".equals(cycleAdapter.getData().get(i).getSelected())) {// 选定
                            selectedPosition = i;
                            break;
                        }
                    }
                }
                cycleAdapter.setSelectedPosition(selectedPosition);// 设置选定位置

                selectTimeTitle.setText(submitConfBean.getSelect_time_title());// 设置标题
                cycleTitle.setText(submitConfBean.getCycle_time_title());
                if (submitConfBean.getService_time() != null) {// 开屏日期信息
                    CpUnfoldScreenEditResult.ServiceTimeBean serviceTimeBean = submitConfBean.getService_time();
                    timeEdit.setHint(serviceTimeBean.getDefault_text());// 默认文字
                    // The earliest and latest allowed dates are kept as view tags under these ids,
                    // and showDatePicker reads them back as the picker range.
                    timeEdit.setTag(R.id.tv_name, serviceTimeBean.getMin_time());// 最早日期
                    timeEdit.setTag(R.id.tv_hobby, serviceTimeBean.getMax_time());// 最晚日期
                    // A date saved on an earlier exit is restored only when compareTwoDate against
                    // min_time returns "1" or "3". Any other result clears the stored value so it
                    // is not offered again.
                    String savedTime = PreferenceManager2.getInstance().getString("cp_KEY_CP_UNFOLD_SCREEN_SAVE_TIME");
                    if (StringUtils2.isNotEmpty(savedTime)) {
                        String compare = DateUtil.compareTwoDate(serviceTimeBean.getMin_time(), savedTime);
                        if ("1".equals(compare) || "3".equals(compare)) { // 保存的时间仍可用
                            timeEdit.setText(savedTime);
                        } else {
                            PreferenceManager2.getInstance().putString("cp_KEY_CP_UNFOLD_SCREEN_SAVE_TIME", "");
                        }
                    }
                    // The server default fills the field only when it is still empty, so a
                    // restored date takes priority over it.
                    if (StringUtils2.isEmpty(timeEdit.getText().toString()) && StringUtils2.isNotEmpty(serviceTimeBean.getDefault_time())) {// 输入框为空之后默认设定
                        timeEdit.setText(serviceTimeBean.getDefault_time());
                    }
                    // Refreshed after the date is filled in, so the button background matches the
                    // field.
                    bntEnClick(false);// 更新按钮可点击效果
                }
            }
            // The rule area is shown only when rule_desc exists. The rule icon click checks
            // editResult again before opening the dialog.
            if (dataBean.getRule_desc() == null) {//规则显示
                ruleLayout.setVisibility(View.GONE);
            } else {
                ruleLayout.setVisibility(View.VISIBLE);
            }
            // The pay_button text is kept as the button's tag, and updateButtonText reads it as
            // its template.
            payButton.setTag(dataBean.getPay_button());
        }
    }

    /*
     * -----------------------------------------逻辑处理-----------------------------------------
     * */

    /**
     * 点击处理
     *
     * @param v 点击视图
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel: // 取消
            case R.id.layoutLeft: // 返回
                // Cancel and the title back button both save the chosen date before closing, the
                // same as onKeyDown does.
                saveSelectedTime();
                finish();
                break;
            case R.id.tv_time_edit:// 日期选择
                // The current field text becomes the picker's starting date.
                showDatePicker(timeEdit.getText().toString());
                break;
            case R.id.iv_right://规则说明
                if (editResult != null && editResult.getData() != null) {
                    CpUnfoldScreenRuleDialog ruleDialog = new CpUnfoldScreenRuleDialog(this);
                    ruleDialog.setRuleBean(editResult.getData().getRule_desc());
                    ruleDialog.showRules();
                }
                break;
            case R.id.btn_pay:// 点击支付 上传图片发布开屏
                // A fast repeated tap is ignored, so one click cannot start two payments.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // A true result means the position is not negative and the date is not blank; a
                // blank date may also show the toast. Only after this check is the selected day
                // option read.
                if (bntEnClick(true)) {// 检查是否可提交
                    CpUnfoldScreenPushCycleListBean cycleListBean = cycleAdapter.getData().get(cycleAdapter.getSelectedPosition());// 选定的开屏天数
                    showSubmitTips(cycleListBean);
                }
                break;
            default:
                break;
        }
    }

    private void showSubmitTips(CpUnfoldScreenPushCycleListBean cycleListBean) {// 提交信息弹框
        // Without submit_tips the click ends here, and nothing is paid or uploaded.
        if (editResult == null || editResult.getData() == null || editResult.getData().getSubmit_tips() == null) {
            return;
        }
        CpUnfoldScreenEditResult.SubmitTipsBean submitTipsBean = editResult.getData().getSubmit_tips();// 弹框提示信息
        // The no-popup flag is stored per user id, and the same key is handed to the confirm
        // dialog.
        String keyInSharedPreferences = "cp_KEY_CP_UNFOLD_SCREEN_PAY_" + AppSession.getInstance().getUserId();
        String show_unpopup = PreferenceManager2.getInstance().getString(keyInSharedPreferences, "");
        // The dialog is skipped only when the server allows it (show_unpopup is "1") and this
        // user's stored flag is also "1"; in every other case it is shown.
        if ("1".equals(submitTipsBean.getShow_unpopup()) && "1".equals(show_unpopup)) {
            submitParams.put("time", timeEdit.getText().toString());
            submitParams.put("day", cycleListBean.getDay());
            payAndSubmit(cycleListBean.getGold());
        } else {
            CommonConfirmDialog dialog = new CommonConfirmDialog(this);
            CommonConfirmBean mBean = new CommonConfirmBean();
            // Every "{gold}" in the tip text is replaced by the price of the chosen option, and
            // the text is rendered as HTML.
            mBean.setContent(submitTipsBean.getContentX().replace("{gold}", cycleListBean.getGold()));
            mBean.setSupportHtml(true);
            mBean.setCheckShow(submitTipsBean.getSelect_unpopup());
            mBean.setCheckSelected(submitTipsBean.getSelect_unpopup());
            mBean.setCheckText(submitTipsBean.getSelect_unpopup_text());
            mBean.setSpKey(keyInSharedPreferences);
            // Button texts and tags are taken only when at least two buttons are configured; the
            // first fills the left button and the second the right.
            if (submitTipsBean.getButton() != null && submitTipsBean.getButton().size() >= 2) {
                mBean.setLeftBtn(submitTipsBean.getButton().get(0).getText());
                mBean.setLeftBtnTag(submitTipsBean.getButton().get(0).getTag());
                mBean.setRightBtn(submitTipsBean.getButton().get(1).getText());
                mBean.setRightBtnTag(submitTipsBean.getButton().get(1).getTag());
            }
            dialog.setCallbackListener(new ResultCallback() {
                @Override
                public void callback(int i, Object o) {
                    // Code 1 submits with the date and day option as they are at that moment; the
                    // dialog is dismissed for every code.
                    if (i == 1) {
                        submitParams.put("time", timeEdit.getText().toString());
                        submitParams.put("day", cycleListBean.getDay());
                        payAndSubmit(cycleListBean.getGold());
                    }
                    dialog.dismiss();
                }

                @Override
                public void callback(int code, Object data, Object data2, Object data3) {
                }
            });
            if (dialog.getContentView() != null) {
                dialog.getContentView().setGravity(Gravity.CENTER_HORIZONTAL);
            }
            dialog.bindData(mBean);
        }
    }

    private void payAndSubmit(String gold) {// 开屏支付
        // This is a local pre-check against the cached balance. A price of 0 or less skips it, and
        // a server-side shortfall is handled in showError.
        int priceGold = StringUtil2.parseInt(gold);
        // Example: a price of "30" with a cached balance of "20" gives 20 < 30, so the shortage
        // handler runs and no upload starts.
        int userGold = StringUtil2.parseInt(PreferenceUtils.getString("goldcoin", ""));// 仅验证余额是否足够
        if (priceGold > 0 && userGold < priceGold) {// 小于价格
            CommonUtils.handleGoldNotEnough(this);
            return;
        }
        // Loading is shown before the upload. It is hidden by the upload failure callback,
        // showBaseResult or showError.
        showLoading();// loading动画显示
        uploadPicAndSubmit();
    }

    /**
     * @param showToast 显示提醒
     * @return bool true 可点击
     */
    private boolean bntEnClick(boolean showToast) {// 确定按钮是否可点击
        // A missing day option gives no toast, only the disabled background. A date that is blank
        // after trimming shows the toast when asked. Each call resets the background so it matches
        // both checks.
        if (cycleAdapter.getSelectedPosition() < 0) {//没选中开屏天数
            payButton.setBackgroundResource(R.drawable.cp_bg_unfold_screen_btn_disable);// 不可点击
            return false;
        }
        if (StringUtils2.isEmpty(timeEdit.getText().toString().trim())) {//没选中开屏时间
            if (showToast) {
                ToastUtils.show("请选择开屏时间"); //显示提醒
            }
            payButton.setBackgroundResource(R.drawable.cp_bg_unfold_screen_btn_disable);// 不可点击
            return false;
        }
        payButton.setBackgroundResource(R.drawable.cp_bg_unfold_screen_btn_able);// 可点击
        return true;
    }

    private void saveSelectedTime() { // 自动保存设定时间
        // Only a non-empty date is stored, so closing with an empty field keeps any value saved
        // earlier.
        if (StringUtils2.isNotEmpty(timeEdit.getText().toString())) {
            PreferenceManager2.getInstance().putString("cp_KEY_CP_UNFOLD_SCREEN_SAVE_TIME", timeEdit.getText().toString());
        }
    }

    /**
     * 显示日期选择弹框
     *
     * @param selected 已选定的日期
     */
    private void showDatePicker(String selected) {// 日期选择器
        Calendar minCalendar = null;
        Calendar maxCalendar = null;
        Calendar calendar = Calendar.getInstance();
        // Tomorrow is the fallback for any part of the earliest or latest date that is missing or
        // parses out of range.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        int year = calendar.get(Calendar.YEAR);// 明天 对应的年份
        int month = calendar.get(Calendar.MONTH);// 明天 对应的月份
        int day = calendar.get(Calendar.DAY_OF_MONTH);// 明天

        int miniYear = 0;
        int miniMonth = 0;
        int miniDay = 0;

        if (timeEdit.getTag(R.id.tv_name) instanceof String) {
            String miniTime = (String) timeEdit.getTag(R.id.tv_name);// 最早日期
            if (StringUtils2.isNotEmpty(miniTime)) {
                String[] time = miniTime.split("-");
                // Expects year, month and day separated by '-'. The month is made 0-based for
                // Calendar, so "03" becomes 2, and a month that parses to 0 becomes -1 and falls
                // back below.
                if (ListUtils.isNotEmpty(time) && time.length >= 3) {
                    miniYear = StringParseUtil.parseInt(time[0]);
                    miniMonth = StringParseUtil.parseInt(time[1]) - 1;
                    miniDay = StringParseUtil.parseInt(time[2]);
                }
            }
        }
        // Each part falls back on its own, so a partly valid string mixes parsed parts with
        // tomorrow's.
        if (miniYear <= 0) {// 无效时取明天
            miniYear = year;
        }
        if (miniMonth < 0) {
            miniMonth = month;
        }
        if (miniDay <= 0) {
            miniDay = day;
        }

        // The starting date defaults to the earliest date. Each part of the current text that
        // parses to 0 or less, or a month below 0 after the shift, falls back to the matching
        // earliest part.
        int selectedYear = miniYear;
        int selectedMonth = miniMonth;
        int selectedDay = miniDay;
        if (StringUtils2.isNotEmpty(selected)) {
            String[] time = selected.split("-");
            if (ListUtils.isNotEmpty(time) && time.length >= 3) {
                selectedYear = StringParseUtil.parseInt(time[0]);
                if (selectedYear <= 0) {
                    selectedYear = miniYear;
                }
                selectedMonth = StringParseUtil.parseInt(time[1]) - 1;
                if (selectedMonth < 0) {
                    selectedMonth = miniMonth;
                }
                selectedDay = StringParseUtil.parseInt(time[2]);
                if (selectedDay <= 0) {
                    selectedDay = miniDay;
                }
            }
        }

        TimePickerBuilder builder = TimePickerBuilder
                .create(this, (date, v) -> {
                    // java.util.Date counts years from 1900 and months from 0, hence the offsets.
                    // Month and day are padded to two digits, so month 3 becomes "03" while 11
                    // stays "11", giving the dash-separated form this method parses.
                    int year1 = date.getYear() + 1900; //  日期组件
                    int month1 = date.getMonth() + 1;
                    int day1 = date.getDate();
                    String sMonth = month1 < 10 ? ("0" + month1) : String.valueOf(month1);
                    String sDay = day1 < 10 ? ("0" + day1) : String.valueOf(day1);
                    String time = year1 + "-" + sMonth + "-" + sDay;
                    timeEdit.setText(time);
                    bntEnClick(false);// 更新按钮可点击效果
                }, getWindow());
        Calendar selectedCalendar = Calendar.getInstance();
        selectedCalendar.set(selectedYear, selectedMonth, selectedDay);//设置选中的日期
        builder.setDate(selectedCalendar);
        minCalendar = Calendar.getInstance();// 最早日期
        minCalendar.set(miniYear, miniMonth, miniDay);
        maxCalendar = Calendar.getInstance();// 最晚日期
        int miniYear2 = 0;
        int miniMonth2 = 0;
        int miniDay2 = 0;
        // The latest date is parsed and defaulted in the same way as the earliest, so a missing
        // max_time makes tomorrow the upper bound.
        if (timeEdit.getTag(R.id.tv_hobby) instanceof String) {
            String miniTime = (String) timeEdit.getTag(R.id.tv_hobby);// 最晚日期
            if (StringUtils2.isNotEmpty(miniTime)) {
                String[] time = miniTime.split("-");
                if (ListUtils.isNotEmpty(time) && time.length >= 3) {
                    miniYear2 = StringParseUtil.parseInt(time[0]);
                    miniMonth2 = StringParseUtil.parseInt(time[1]) - 1;
                    miniDay2 = StringParseUtil.parseInt(time[2]);
                }
            }
        }
        if (miniYear2 <= 0) {// 无效时取明天
            miniYear2 = year;
        }
        if (miniMonth2 < 0) {
            miniMonth2 = month;
        }
        if (miniDay2 <= 0) {
            miniDay2 = day;
        }
        maxCalendar.set(miniYear2, miniMonth2, miniDay2);
        builder.setRangeDate(minCalendar, maxCalendar);
        builder.build().show();
    }

    /**
     * @param text 设置按钮文字-适配规则及颜色显示
     */
    private void updateButtonText(String text) {// 处理按钮文案
        // The template comes from the pay_button tag set in initData; without one, a built-in
        // template with the {button_desc} placeholder is used. A template without the placeholder
        // is shown as it is.
        String content = payButton.getTag() instanceof String ? (String) payButton.getTag() : "";
        if (StringUtils2.isEmpty(content)) {
            content = "立即定制{button_desc}";
        }
        // The index is found before the replacement, so it marks where the inserted text starts.
        // Example: in the built-in template the placeholder starts at 4, so a 2-character text is
        // spanned from 4 to 6 and the 4 leading characters are bold. replace swaps every
        // placeholder, but the spans follow only the first.
        int index = content.indexOf("{button_desc}");
        if (index == -1) {
            payButton.setText(content);
            return;
        }
        content = content.replace("{button_desc}", text);
        // An empty text gets no spans, because its range would be empty.
        if (StringUtils2.isEmpty(text)) {
            payButton.setText(content);
            return;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        float resize = ViewHelper.getInstance().getTextScale();// 放大倍数
        // The inserted text is sized at 13 sp times the text scale and drawn in partly transparent
        // white; everything before it is bold.
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(CpUnfoldScreenPushActivity.this, 13 * resize)), index, index + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#B3ffffff")), index, index + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        payButton.setText(spannableStringBuilder);// 设置提示
    }

    /**
     * 上传图片并提交
     *
     */
    private void uploadPicAndSubmit() {
        // The object name is built from the local path. On failure, a network toast is shown and
        // loading is hidden, and no request is sent.
        String picName = AliOssHelper.getInstance().createObjectName("cp", picPath);// 名称
        AliOssHelper.getInstance().uploadFile("type_cp", picName, picPath, new AliOssHelper.UploadCallback() {
            @Override
            public void onFailure(String picName, String url) {
                ToastUtils.show("网络异常，请检查网络");
                hideLoading();
            }

            @Override
            public void onSuccess(String picName, String url, String fileName) {// 上传成功后提交
                // The name returned by the upload is sent as "pic". Loading stays visible until
                // showBaseResult or showError.
                submitParams.put("pic", fileName);
                presenter.showSettingsMap(submitParams);

            }
        });
    }
}
