/*
 * Shows the video dating home screen and lets the user turn the dating switch on or off. Page data
 * comes either as JSON in the intent extra "KEY_DATA" or from the presenter's loadHomePage, and
 * both paths end in showHomePage, which fills or hides the header, switch, recording and incentive
 * sections. The presenter field is set only through setPresenter and is used once initDatas has
 * created the presenter; the page reloads on every resume after the first and on the
 * "EVENT_CODE_0235" event. Switch taps go through optional confirm popups to
 * presenter.changeSwitch, and several views carry a tag that is handed to
 * ConfigResponseParser.handleTag when clicked.
 */
package com.obdario.dating.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.dating.adapter.VideoDatingHomeRewardAdapter;
import com.obdario.dating.adapter.VideoDatingRecordTipsAdapter;
import com.obdario.dating.model.result.VideoDatingHomePageResult;
import com.obdario.dating.view.dialog.VideoDatingRewardDialog;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.dating.contract.VideoDatingHomeView;
import com.obdario.dating.contract.VideoDatingPresenter;
import com.obdario.dating.contract.VideoDatingPresenterImpl;
import com.obdario.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * function:视频相亲-首页
 */
@EventBusEnabled
public class VideoDatingHomeActivity extends VideoDatingBaseActivity implements VideoDatingHomeView, View.OnClickListener {
    /**
     * Stays true only until the first onResume ends, so the load already done by initDatas is not
     * repeated right after onCreate.
     */
    private boolean firstResume = true;
    private VideoDatingPresenter presenter;
    private ViewGroup incentiveContainer;
    private TextView incentiveTitleView;
    private ViewGroup durationContainer;
    private TextView durationLabelView;
    private TextView durationTextView;
    private RecyclerView rewardRecyclerView;
    private VideoDatingHomeRewardAdapter rewardAdapter;
    /**
     * Width in pixels of one reward column, fixed in initDatas. It is shared by the reward
     * adapter, the progress bar margins and the progress length in updateProgressWidth.
     */
    private int itemWidth;
    private View progressView;
    private View progressBarView;
    private TextView bottomTipsView;
    private TextView ruleTextView;
    private ImageView ruleIconView;
    private ViewGroup ruleContainer;
    private ViewGroup switchContainer;
    private ImageView incomeIconView;
    private TextView incomeTextView;
    private ViewGroup incomeContainer;
    /**
     * Last switch block from showHomePage, kept so showOpenResult can pick the open or closed
     * description text later.
     */
    private VideoDatingHomePageResult.SwitchInfoBean switchInfo;
    private TextView switchTitleView;
    private TextView switchDescView;
    private CheckBox switchCheckBox;
    /**
     * Confirm popups for turning the switch on or off; when one is null, the touch handler sends
     * the request directly without a popup.
     */
    private DialogButton openTipsPopup;
    private DialogButton closeTipsPopup;
    private ImageView titleIconView;
    private CommonRoundFrameLayout cardLayout;
    private RecyclerView tipsRecyclerView;
    private VideoDatingRecordTipsAdapter recordTipsAdapter;
    private TextView recordTitleView;
    private TextView recordSubtitleView;
    private ImageView videoPicView;
    private ImageView playIconView;
    private ImageView thumbPicView;
    private RelativeLayout thumbContainer;
    private TextView loadTextView;
    private ViewGroup watchNumContainer;
    private TextView watchNumView;
    private ViewGroup auditContainer;
    private ImageView auditIconView;
    private TextView auditStatusView;
    private RensaVioSVGAImageView rewardSvgView;
    private TextView titleView;
    /**
     * 重新录制
     */
    private TextView reRecordView;
    private RensaVioSVGAImageView switchSvgView;
    private TextView incentiveRuleTextView;
    private ViewGroup recordingContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AudioChatService.clearAudioCallIds();
        setContentView(2131493197);
        StatusBarUtils.setStatusBarColor(this, 2131100210, false);
        StatusBarUtils.setBarHeight(findViewById(R.id.statusBarTintView));
        // initViews must run before initDatas, because initDatas binds adapters to views found
        // there and may call showHomePage right away.
        initViews();
        initDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the first resume because initDatas has already shown intent data or started a
        // load. Later resumes, such as returning from another screen, refresh the page.
        if (!firstResume) {
            if (presenter != null) {
                presenter.loadHomePage();
            }
        }
        firstResume = false;
    }

    @Override
    public void setPresenter(VideoDatingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRequestError(NetResult err) {
        handleErrorAction(err);
    }

    @Override
    public void onSwitchFailed(NetResult err) {
        handleErrorAction(err);
    }

    @Override
    public void showHomeError(NetResult err) {
        handleErrorAction(err);
    }

    /**
     * Called with the outcome of a switch change. Status "1" means on; any other value, null
     * included, leaves the box unchecked and shows the closed description.
     */
    @Override
    public void showOpenResult(CommonTagBean msg, String status) {
        if (msg != null) {
            ToastUtils.showToast(msg.getContent());
        }
        switchCheckBox.setChecked("1".equals(status));
        if (switchInfo != null) {
            if (switchCheckBox.isChecked()) {
                switchDescView.setText(switchInfo.getDesc());
            } else {
                switchDescView.setText(switchInfo.getClose_desc());
            }
        }
    }

    @Override
    public void showHomePage(VideoDatingHomePageResult result) {
        // Each section below is shown only when its block is present in the data and is hidden
        // otherwise, so a later reload with fewer blocks clears the old ones.
        if (result != null && result.getData() != null) {
            VideoDatingHomePageResult.DataBean dataBean = result.getData();
            if (dataBean.getHeader() != null) {
                VideoDatingHomePageResult.HeaderBean headerBean = dataBean.getHeader();
                titleView.setText(headerBean.getTitle());
                // Only the exact string "1" shows the rule entry. Its tag is the string that
                // onClick later passes to ConfigResponseParser.handleTag.
                if ("1".equals(headerBean.getShow_rule_icon())) {
                    ruleContainer.setVisibility(View.VISIBLE);
                    ruleContainer.setTag(headerBean.getRule_tag());
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(this, headerBean.getRule_icon(), ruleIconView, 0);
                } else {
                    ruleContainer.setVisibility(View.GONE);
                }
            }
            if (dataBean.getSwitch_info() != null) {
                switchContainer.setVisibility(View.VISIBLE);
                VideoDatingHomePageResult.SwitchInfoBean switchInfoBeanTmp = dataBean.getSwitch_info();
                // Kept in a field so showOpenResult can switch descriptions without a new page
                // load.
                switchInfo = switchInfoBeanTmp;
                SvgaCacheManager.getInstance().loadSvgaUrl(this, switchInfoBeanTmp.getIcon_svga(), switchSvgView);
                switchTitleView.setText(switchInfoBeanTmp.getTitle());
                if (switchInfoBeanTmp.getIncome() != null) {
                    incomeContainer.setVisibility(View.VISIBLE);
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(this, switchInfoBeanTmp.getIncome().getIcon(), incomeIconView, 0);
                    incomeTextView.setText(switchInfoBeanTmp.getIncome().getText());
                    // The income entry navigates through the String tag branch of onClick.
                    incomeContainer.setTag(switchInfoBeanTmp.getIncome().getTag());
                } else {
                    incomeContainer.setVisibility(View.GONE);
                }
                // Null popups are kept as null on purpose: the touch handler then skips the
                // confirm step.
                openTipsPopup = switchInfoBeanTmp.getOpen_tips_popup();
                closeTipsPopup = switchInfoBeanTmp.getClose_tips_popup();
                // The checkbox state is set only here and in showOpenResult, since the touch
                // handler never lets the CheckBox toggle itself.
                switchCheckBox.setChecked("1".equals(switchInfoBeanTmp.getSwitch_status()));
                if (switchCheckBox.isChecked()) {
                    switchDescView.setText(switchInfoBeanTmp.getDesc());
                } else {
                    switchDescView.setText(switchInfoBeanTmp.getClose_desc());
                }
            } else {
                switchContainer.setVisibility(View.GONE);
            }
            if (dataBean.getRecording_info() != null) {
                recordingContainer.setVisibility(View.VISIBLE);
                VideoDatingHomePageResult.RecordingInfoBean recordingInfoBeanTmp = dataBean.getRecording_info();
                recordTitleView.setText(recordingInfoBeanTmp.getTitle());
                recordSubtitleView.setText(recordingInfoBeanTmp.getSubtitle());
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this, recordingInfoBeanTmp.getVideo_pic(), videoPicView, 0);
                if (StringUtils2.isNotEmpty(recordingInfoBeanTmp.getRe_record_text())) {
                    reRecordView.setVisibility(View.VISIBLE);
                    reRecordView.setText(recordingInfoBeanTmp.getRe_record_text());
                    // The whole recording block is stored as the tag so onClick can choose between
                    // its popup and its tag.
                    reRecordView.setTag(recordingInfoBeanTmp);
                } else {
                    reRecordView.setVisibility(View.GONE);
                }
                if (ListUtils.isNotEmpty(recordingInfoBeanTmp.getTips_list())) {
                    tipsRecyclerView.setVisibility(View.VISIBLE);
                    // Columns equal the tip count, capped at 4: 2 tips give 2 columns, 6 tips give
                    // 4 columns over two rows. The adapter gets the same count so its item layout
                    // matches the grid.
                    int spanCount = Math.min(recordingInfoBeanTmp.getTips_list().size(), 4);
                    tipsRecyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
                    recordTipsAdapter.setSpanCount(spanCount);
                    recordTipsAdapter.setNewData(recordingInfoBeanTmp.getTips_list());
                } else {
                    tipsRecyclerView.setVisibility(View.GONE);
                }
                // 审核状态和观看人数
                if ("0".equals(recordingInfoBeanTmp.getStatus()) || "2".equals(recordingInfoBeanTmp.getStatus())) {
                    // Status "0" or "2" shows the audit badge instead of the watch count, and only
                    // when there is audit text; without text both are hidden.
                    if (StringUtils2.isNotEmpty(recordingInfoBeanTmp.getAudit_status_text())) {
                        auditContainer.setVisibility(View.VISIBLE);
                        watchNumContainer.setVisibility(View.GONE);
                        auditStatusView.setText(recordingInfoBeanTmp.getAudit_status_text());
                        // Status "2" gets the red text, its own icon and its own background;
                        // status "0" gets white text.
                        if ("2".equals(recordingInfoBeanTmp.getStatus())) {
                            auditIconView.setImageResource(2131236899);
                            auditStatusView.setTextColor(Color.parseColor("#FF3A3A"));
                            auditContainer.setBackgroundResource(2131236742);
                        } else {
                            auditIconView.setImageResource(2131236896);
                            auditStatusView.setTextColor(Color.parseColor("#ffffff"));
                            auditContainer.setBackgroundResource(2131236741);
                        }
                    } else {
                        auditContainer.setVisibility(View.GONE);
                        watchNumContainer.setVisibility(View.GONE);
                    }
                } else {
                    auditContainer.setVisibility(View.GONE);
                    // For any other status the audit badge is hidden and the watch count shows
                    // only when it is non-empty.
                    if (StringUtils2.isNotEmpty(recordingInfoBeanTmp.getWatch_num())) {
                        watchNumContainer.setVisibility(View.VISIBLE);
                        watchNumView.setText(recordingInfoBeanTmp.getWatch_num());
                    } else {
                        watchNumContainer.setVisibility(View.GONE);
                    }
                }
                // 视频预览和等待加载
                if (StringUtils2.isNotEmpty(recordingInfoBeanTmp.getVideo_url())) {
                    // With a playable video the preview and play icon are shown; a click on the
                    // preview opens the preview route set in initViews.
                    thumbContainer.setVisibility(View.GONE);
                    videoPicView.setVisibility(View.VISIBLE);
                    playIconView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the space of the preview, so the thumbnail
                    // overlay and the layout around it keep their size.
                    videoPicView.setVisibility(View.INVISIBLE);
                    playIconView.setVisibility(View.INVISIBLE);
                    if (StringUtils2.isNotEmpty(recordingInfoBeanTmp.getThumb_pic_url())) {
                        thumbContainer.setVisibility(View.VISIBLE);
                        // The thumbnail is drawn blurred with radius 25 while the video is not yet
                        // available.
                        RensaVioImageLoader.getInstance().displayBlurredRadius(this, recordingInfoBeanTmp.getThumb_pic_url(), thumbPicView, 25);
                        loadTextView.setText(recordingInfoBeanTmp.getLoad_text());
                        // The listener is replaced on each showHomePage, so it always shows the
                        // toast of the latest data.
                        thumbContainer.setOnClickListener(v -> {
                            ToastUtils.showToast(recordingInfoBeanTmp.getLoad_toast());
                        });
                    } else {
                        thumbContainer.setVisibility(View.GONE);
                    }
                }
            } else {
                recordingContainer.setVisibility(View.GONE);
            }
            if (dataBean.getIncentive_info() != null) {
                incentiveContainer.setVisibility(View.VISIBLE);
                VideoDatingHomePageResult.IncentiveInfoBean incentiveInfoBeanTmp = dataBean.getIncentive_info();
                incentiveTitleView.setText(incentiveInfoBeanTmp.getTitle());
                // The title icon loads with the icon view's own context rather than the activity.
                RensaVioImageLoader.getInstance().displayWithPlaceholder(titleIconView.getContext(), incentiveInfoBeanTmp.getTitle_icon(), titleIconView, 0);
                durationLabelView.setText(incentiveInfoBeanTmp.getDuration_label());
                durationTextView.setText(incentiveInfoBeanTmp.getDuration_text());
                bottomTipsView.setText(incentiveInfoBeanTmp.getBottom_tips());
                // The rule text is shown only when non-empty; its tag is opened by the click
                // listener set in initViews.
                if (StringUtils2.isNotEmpty(incentiveInfoBeanTmp.getRule_text())) {
                    incentiveRuleTextView.setText(incentiveInfoBeanTmp.getRule_text());
                    incentiveRuleTextView.setVisibility(View.VISIBLE);
                    incentiveRuleTextView.setTag(incentiveInfoBeanTmp.getRule_tag());
                } else {
                    incentiveRuleTextView.setVisibility(View.GONE);
                }
                SvgaCacheManager.getInstance().playSvgaFromNet(this, rewardSvgView, "chat/spyh_jdt.svga");
                // The task list must be in the adapter before updateProgressWidth runs, since that
                // method reads the durations back from the adapter.
                rewardAdapter.setNewData(incentiveInfoBeanTmp.getTask_list());
                // Posted so the progress bar has been laid out and getMeasuredWidth in
                // updateProgressWidth returns its real width.
                progressView.post(() -> {
                    updateProgressWidth(incentiveInfoBeanTmp.getDuration_seconds());
                });
            } else {
                incentiveContainer.setVisibility(View.GONE);
                // Without the incentive block, the card is stretched to fill the empty space below
                // the recording section, once that section has been laid out.
                if (recordingContainer.getVisibility() == View.VISIBLE) {
                    recordingContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            int[] location = new int[2];
                            recordingContainer.getLocationInWindow(location);
                            int y = location[1];
                            int h = recordingContainer.getMeasuredHeight();
                            int safeMargin = DensityUtils.dp2px(ApplicationBase.appContext, 28);
                            // Worked example at 3x density: screenH 2400, y 600, h 900 and a 28dp
                            // margin of 84px give yPosHead 1584; the card then becomes 280dp
                            // (840px) plus 816px, 1656px tall. If yPosHead is not below screenH
                            // the card keeps its size.
                            int screenH = CommonUtils.getScreenHeight() + DeviceUiUtils.getStatusBarHeight();
                            int yPosHead = y + h + safeMargin;
                            if (yPosHead < screenH) {
                                ViewGroup.LayoutParams cardLayoutParams = cardLayout.getLayoutParams();
                                cardLayoutParams.height = DensityUtils.dp2px(ApplicationBase.appContext, 280) + (screenH - yPosHead);
                                cardLayout.setLayoutParams(cardLayoutParams);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void initDatas() {
        // The new instance is not kept here; presenter is assigned only in setPresenter, and the
        // loadHomePage call at the end of this method relies on that field being set.
        new VideoDatingPresenterImpl(this);
        recordTipsAdapter = new VideoDatingRecordTipsAdapter(new ArrayList<>());
        // Both adapters start empty and are bound before any data arrives, so showHomePage can
        // always call setNewData on them.
        recordTipsAdapter.bindToRecyclerView(tipsRecyclerView);
        rewardAdapter = new VideoDatingHomeRewardAdapter(new ArrayList<>());
        rewardAdapter.bindToRecyclerView(rewardRecyclerView);
        rewardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                rewardAdapter.getData();
                // The bounds check keeps a stale position from reading past the list; a task
                // without reward dialog data opens nothing.
                if (position < rewardAdapter.getData().size()) {
                    VideoDatingHomePageResult.TaskListBean taskListBean = rewardAdapter.getData().get(position);
                    if (taskListBean != null && taskListBean.getReward_dialog() != null) {
                        VideoDatingRewardDialog videoDatingRewardDialog = new VideoDatingRewardDialog(VideoDatingHomeActivity.this);
                        videoDatingRewardDialog.bindReward(taskListBean.getReward_dialog());
                        videoDatingRewardDialog.show();
                    }
                }
            }
        });
        // Four columns share the screen width minus 56dp. Example: 1080px wide at 3x density gives
        // (1080 - 168) / 4 = 228px.
        itemWidth = (DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 56)) / 4;
        rewardAdapter.setRewardWidth(itemWidth);
        // The bar starts half a column in and is three columns wide, so with 228px columns it runs
        // from 114px to 798px, the centres of the first and fourth columns.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) progressBarView.getLayoutParams();
        marginLayoutParams.setMarginStart(itemWidth / 2);
        marginLayoutParams.width = 3 * itemWidth;
        progressBarView.setLayoutParams(marginLayoutParams);
        // If the extra is absent or does not parse to a result, the page is loaded through the
        // presenter instead.
        String dataStr = getIntent().getStringExtra("KEY_DATA");
        VideoDatingHomePageResult homePageResult = new GsonParser().parse(dataStr, VideoDatingHomePageResult.class);
        if (homePageResult != null) {
            showHomePage(homePageResult);
        } else {
            presenter.loadHomePage();
        }
    }

    @Override
    protected void initViews() {
        titleView = findViewById(2131304136);
        ruleIconView = findViewById(2131303032);
        ruleContainer = findViewById(R.id.rule_container);
        switchSvgView = findViewById(R.id.top_icon);
        rewardSvgView = findViewById(2131299188);
        switchTitleView = findViewById(2131304243);
        switchDescView = findViewById(2131304192);
        incomeContainer = findViewById(R.id.income_layout);
        incomeIconView = findViewById(R.id.income_icon_iv);
        incomeTextView = findViewById(R.id.income_tv);
        // Both containers go through the String tag branch of onClick, which does nothing until
        // showHomePage sets a tag.
        incomeContainer.setOnClickListener(this);
        ruleContainer.setOnClickListener(this);
        switchCheckBox = findViewById(R.id.checkBox);
        recordTitleView = findViewById(R.id.content_title_tv);
        recordSubtitleView = findViewById(R.id.content_desc_tv);
        cardLayout = findViewById(2131301830);
        cardLayout.setRadius(DensityUtils.dp2px(this, 10));
        reRecordView = findViewById(2131302099);
        reRecordView.setOnClickListener(this);
        tipsRecyclerView = findViewById(2131301685);
        incentiveTitleView = findViewById(2131302546);
        durationLabelView = findViewById(2131302533);
        durationTextView = findViewById(2131302534);
        videoPicView = findViewById(2131297291);
        rewardRecyclerView = findViewById(2131302539);
        // Reward items run in one horizontal row, which the progress bar under them follows column
        // by column.
        rewardRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        progressBarView = findViewById(2131301966);
        bottomTipsView = findViewById(2131296711);
        progressView = findViewById(2131301977);
        watchNumContainer = findViewById(2131305874);
        watchNumView = findViewById(2131305875);
        auditContainer = findViewById(2131302528);
        auditIconView = findViewById(2131299252);
        auditStatusView = findViewById(2131302529);
        loadTextView = findViewById(2131304838);
        thumbPicView = findViewById(2131299044);
        thumbContainer = findViewById(2131302886);
        playIconView = findViewById(2131299458);
        titleIconView = findViewById(2131302545);
        incentiveRuleTextView = findViewById(2131305128);
        // Does nothing when the tag is not a String, such as before the first showHomePage.
        incentiveRuleTextView.setOnClickListener(v -> {
            if (v.getTag() instanceof String) {
                ConfigResponseParser.handleTag((String) v.getTag(), VideoDatingHomeActivity.this);
            }
        });
        recordingContainer = findViewById(2131302148);
        incentiveContainer = findViewById(R.id.incentive_info_layout);
        switchContainer = findViewById(2131303844);

        switchSvgView.setLoops(0);
        switchSvgView.setInterceptDetachedFromWindow(true);
        rewardSvgView.setLoops(0);
        rewardSvgView.setInterceptDetachedFromWindow(true);
        findViewById(2131296569).setOnClickListener(v -> finish());
        videoPicView.setOnClickListener(v -> {
            ConfigResponseParser.handleTag("obdario://video_dating_preview", VideoDatingHomeActivity.this);
        });
        // checkbox点击事件监听
        switchCheckBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN is handled and it is always consumed, so the CheckBox's own
                // handling never starts a toggle; the visible state changes only when new data
                // arrives.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A rapid repeat tap is swallowed without sending anything.
                    if (ClickUtils.isFastClick()) {
                        return true;
                    }
                    // The request is the opposite of the current state: a checked box asks for
                    // "0", an unchecked one for "1".
                    if (switchCheckBox.isChecked()) {
                        if (closeTipsPopup != null) {
                            showCloseTipsPopup();
                        } else {
                            requestSwitch("0");
                        }
                    } else {
                        if (openTipsPopup != null) {
                            showOpenTipsPopup();
                        } else {
                            requestSwitch("1");
                        }
                    }
                    return true;
                }
                // Other actions pass on unhandled.
                return false;
            }
        });
    }

    private void showCloseTipsPopup() {
        DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
        dialogButtonHandler.setCallback(new ResultCallback() {
            @Override
            public void callback(int flag, Object data) {

            }

            @Override
            public void callback(int flag, Object success, Object failure, Object data) {
                if (data instanceof DialogButton && "obdario://tag_confirm".equals(((DialogButton) data).getTag())) {
                    requestSwitch("0");
                }
            }
        });
        dialogButtonHandler.showDialog(VideoDatingHomeActivity.this, 5, "", closeTipsPopup);
    }

    /**
     * Same as the close popup, but a confirm sends "1".
     */
    private void showOpenTipsPopup() {
        DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
        dialogButtonHandler.setCallback(new ResultCallback() {
            @Override
            public void callback(int flag, Object data) {

            }

            @Override
            public void callback(int flag, Object success, Object failure, Object data) {
                if (data instanceof DialogButton && "obdario://tag_confirm".equals(((DialogButton) data).getTag())) {
                    requestSwitch("1");
                }
            }
        });
        dialogButtonHandler.showDialog(VideoDatingHomeActivity.this, 5, "", openTipsPopup);
    }

    /**
     * "1" and "0" match the status values that showOpenResult and showHomePage read as on and off.
     */
    private void requestSwitch(String switchStr) {
        presenter.changeSwitch(switchStr);
    }

    /**
     * Walks the tasks in order, adding one full column for each threshold already passed and a
     * fraction of a column for the one in progress. Example with thresholds 60, 120, 300 and
     * durationTime "90": 60 is passed (+1 column), then (90 - 60) / (120 - 60) = 0.5 column, total
     * 1.5 columns, about 342px at 228px per column.
     */
    private void updateProgressWidth(String durationTime) {
        int progressLength = 0;
        if (ListUtils.isNotEmpty(rewardAdapter.getData())) {
            int duration = 0;
            // Unparsable values count as 0.
            int currentTime = StringUtil2.parseInt(durationTime, 0);
            for (VideoDatingHomePageResult.TaskListBean dataBean : rewardAdapter.getData()) {
                int t = StringUtil2.parseInt(dataBean.getDuration(), 0);
                // A zero threshold or zero current time adds nothing and only moves the segment
                // start, so a current time of 0 leaves the bar empty.
                if (t == 0 || currentTime == 0) {
                    duration = t;
                } else if (currentTime < t) {
                    progressLength += (int) (1.0d * (currentTime - duration) / (t - duration) * itemWidth);
                    break;
                } else {
                    progressLength += itemWidth;
                    duration = t;
                }
            }
        }
        int width = progressBarView.getMeasuredWidth();
        // A small non-zero progress is raised to 5% of the bar so it stays visible: on a 684px bar
        // anything from 1 to 34px becomes 34px. Zero stays zero.
        if (progressLength > 0 && progressLength < width * 0.05f) {
            progressLength = (int) (width * 0.05f);
        }
        // The animated marker appears only when the filled part is longer than 20dp.
        if (progressLength > DensityUtils.dp2px(ApplicationBase.appContext, 20)) {
            rewardSvgView.setVisibility(View.VISIBLE);
        } else {
            rewardSvgView.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams layoutParams = progressView.getLayoutParams();
        layoutParams.width = progressLength;
        progressView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // This is the id reRecordView was found with; its tag is the recording block set in
        // showHomePage.
        if (id == 2131302099) {
            // 跳转
            if (v.getTag() instanceof VideoDatingHomePageResult.RecordingInfoBean) {
                VideoDatingHomePageResult.RecordingInfoBean recordingInfoBean = (VideoDatingHomePageResult.RecordingInfoBean) v.getTag();
                // A re-record popup, when present, takes the place of the direct route.
                if (recordingInfoBean.getRe_record_popup() != null) {
                    DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
                    dialogButtonHandler.showDialog(VideoDatingHomeActivity.this, 0, "", recordingInfoBean.getRe_record_popup());
                } else {
                    ConfigResponseParser.handleTag(recordingInfoBean.getRe_record_tag(), VideoDatingHomeActivity.this);
                }
            }
        } else {
            // The rule and income containers end here, with the String tag given by showHomePage.
            if (v.getTag() instanceof String) {
                ConfigResponseParser.handleTag((String) v.getTag(), VideoDatingHomeActivity.this);
            }
        }
    }

    /**
     * Detaches the presenter so results arriving after the screen closes are not sent to it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        String code = event.getCode();
        // Only this event code reloads the page; other events go only to the base class handler.
        if ("EVENT_CODE_0235".equals(code)) {
            if (presenter != null) {
                presenter.loadHomePage();
            }
        }
    }
}
