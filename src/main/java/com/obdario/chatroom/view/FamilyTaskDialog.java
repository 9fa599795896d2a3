/*
 * Shows a bottom sheet of family tasks and activity rewards, filled by showTaskResult from a
 * fetched FamilyTaskResult. Clicking a task either completes it through CommonTagTask or routes
 * its link. Clicking a reward either previews it in FamilyTaskRewardDialog, claims it through
 * FamilyRewardTask, or routes its link. Each successful completion or claim posts an event bus
 * message and then refetches through refreshTasks, which feeds showTaskResult again. setFamilyId
 * must be called before any refetch or completion, because both send familyId. The dialog listens
 * on the event bus only between show and dismiss.
 */
package com.obdario.chatroom.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.chatroom.adapter.FamilyTaskAdapter;
import com.obdario.chatroom.adapter.FamilyTaskRewardAdapter;
import com.obdario.chatroom.entity.FamilyReceiveRewardResult;
import com.obdario.chatroom.entity.FamilyTaskBean;
import com.obdario.chatroom.entity.FamilyTaskResult;
import com.obdario.chatroom.entity.FamilyTaskRewardBean;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.remote.CommonTagTask;
import com.obdario.remote.FamilyRewardTask;
import com.obdario.remote.FamilyTaskFetchTask;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FamilyTaskDialog extends BaseDialog {

    /**
     * Sent with every task fetch and task completion; set through setFamilyId.
     */
    private String            familyId;

    private RecyclerView      taskList, rewardList;

    private FamilyTaskAdapter               taskAdapter;
    private FamilyTaskRewardAdapter         rewardAdapter;
    private TextView                        titleText;
    private TextView                        leftText;
    private TextView                        rightText;
    private ViewGroup                       container;
    private CommonRoundFrameLayout          topRoundLayout;
    private SeekBar                         progressBar;
    private RensaVioSVGAImageView             progressSvga;
    private View                            progressThumb;
    private NestedScrollView                scrollView;
    /**
     * Replaced by each result; updateProgress plays it once the activity count reaches 25.
     */
    private String                          progressSvgaUrl;
    /**
     * Activity count from the latest result; it drives both the progress mapping and whether the
     * SVGA is shown.
     */
    private int                             currentNumber;
    /**
     * Reward tags starting with this prefix are claimed in place rather than routed as links.
     */
    private String receiveActiveRewardUrl = "obdario://family_receive_active_reward";
    // 家族任务活跃度阶段对应进度条比例
    private int[] rewardThresholds = new int[]{15, 43, 72, 100};

    private TextView ruleText;
    private ViewGroup ruleContainer;
    private ImageView ruleIcon;

    /**
     * Anchored to the bottom of the screen with a transparent window background, so only the
     * inflated layout with its rounded top corners is drawn.
     */
    public FamilyTaskDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog3);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.Animation_RensaVioMyDialogBottom);
            window.setGravity(Gravity.BOTTOM);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.sk_dialog_chatroom_family_quest, null);
        initViews();
    }

    private void initViews() {
        taskList         = contentView.findViewById(R.id.rv_family_task);
        rewardList       = contentView.findViewById(R.id.rv_daily_task);
        titleText        = contentView.findViewById(R.id.tv_daily_title);
        leftText         = contentView.findViewById(R.id.tv_tip_left);
        rightText        = contentView.findViewById(R.id.tv_tip_right);
        container        = contentView.findViewById(R.id.content_container);
        topRoundLayout   = contentView.findViewById(R.id.layout_top_round);
        topRoundLayout.setTopRightRadius(DensityUtils.dp2px(context, 20));
        topRoundLayout.setTopLeftRadius(DensityUtils.dp2px(context, 20));
        progressBar      = contentView.findViewById(R.id.sb_progress);
        progressSvga     = contentView.findViewById(R.id.iv_daily_progress_svga);
        progressSvga.setInterceptDetachedFromWindow(true);
        progressSvga.setVisibility(View.GONE);
        progressThumb    = contentView.findViewById(R.id.tv_daily_progress_thumb);
        scrollView       = contentView.findViewById(R.id.scroll_view);
        ruleText = contentView.findViewById(R.id.tv_rule);
        ruleContainer = contentView.findViewById(R.id.layout_rule);
        ruleIcon = contentView.findViewById(R.id.iv_icon_quest);
        // showTaskResult stores the rule's link as this view's tag; without a String tag a click
        // does nothing.
        ruleContainer.setOnClickListener(v -> {
            Object tag = v.getTag();
            if (tag instanceof String) {
                ConfigResponseParser.handleScheme((String) tag, context);
            }
        });

        // Nested scrolling is turned off on both lists, which sit inside the NestedScrollView, so
        // the outer view does the scrolling.
        rewardList.setNestedScrollingEnabled(false);
        rewardList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rewardList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The first reward gets a 13dp left inset and later ones get 2dp, which spaces the
                // horizontal row.
                int pos = parent.getChildAdapterPosition(view);
                if (pos == 0) {
                    outRect.left = DensityUtils.dp2px(context, 13);
                } else {
                    outRect.left = DensityUtils.dp2px(context, 2);
                }
            }
        });

        taskList.setNestedScrollingEnabled(false);
        taskList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                if (pos == 0) {
                    outRect.top = DensityUtils.dp2px(context, 10);
                } else {
                    outRect.top = DensityUtils.dp2px(context, 7);
                }
                // --size turns the count into the last index, so only the last task gets the 10dp
                // bottom inset. With no adapter, size becomes -1 and no position matches.
                int size = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
                if (pos == --size) {
                    outRect.bottom = DensityUtils.dp2px(context, 10);
                } else {
                    outRect.bottom = 0;
                }
            }
        });

        taskAdapter = new FamilyTaskAdapter(new ArrayList<>());
        taskAdapter.bindToRecyclerView(taskList);
        taskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                FamilyTaskBean bean = (FamilyTaskBean) adapter.getData().get(position);
                // Status "1" calls completeTask. Status "2" with a non-empty tag routes the tag:
                // check-in links leave this dialog open, while any other link closes it. Other
                // statuses do nothing.
                if ("1".equals(bean.getStatus())) {
                    completeTask(bean);
                } else if ("2".equals(bean.getStatus()) && StringUtils2.isNotEmpty(bean.getTag())) {
                    if (bean.getTag().startsWith("obdario://member_checkin")) {
                        ConfigResponseParser.handleScheme(bean.getTag(), context);
                    } else {
                        ConfigResponseParser.handleScheme(bean.getTag(), context);
                        dismiss();
                    }
                }
            }
        });
        rewardAdapter = new FamilyTaskRewardAdapter(new ArrayList<>());
        rewardAdapter.bindToRecyclerView(rewardList);
        rewardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FamilyTaskRewardBean bean = (FamilyTaskRewardBean) adapter.getData().get(position);
                // Status "0" or "2" opens a preview built from the reward's dialog content. For
                // any other status, a tag starting with receiveActiveRewardUrl is claimed with the
                // string ConfigResponseParser.getQueryString derives from it, and any other tag is
                // routed as a link.
                if ("0".equals(bean.getStatus()) || "2".equals(bean.getStatus())) {
                    FamilyTaskRewardDialog dialog = new FamilyTaskRewardDialog(context);
                    dialog.bind(bean.getDialog());
                    dialog.show();
                } else {
                    String tag = bean.getTag();
                    if (StringUtils2.nullToEmpty(tag).startsWith(receiveActiveRewardUrl)) { // 领取奖励url
                        String url = ConfigResponseParser.getQueryString(tag);
                        receiveReward(url);
                    } else {
                        ConfigResponseParser.handleScheme(tag, context);
                    }
                }
            }
        });

        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires on user drags and also when showTaskResult sets a new progress value, so
                // the thumb follows either.
                updateProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Claims a reward with the given request string. On success it toasts the message and posts
     * the family event. If a reward dialog came back and the activity is alive, it shows that
     * dialog at a fixed height. It then refetches while this dialog is still showing. Errors only
     * toast.
     */
    private void receiveReward(String url) {
        new FamilyRewardTask(url, new AsyncTaskCallback<FamilyReceiveRewardResult>() {
            @Override
            public void doAfterAscTaskSuccess(FamilyReceiveRewardResult msg) {
                if (msg != null) {
                    ToastUtils.showToast(msg.getContent());
                    EventBus2.getInstance().sendEvent(new EventMessage<Object>("family_EVENT_CODE_0004"));
                    if (msg.getDialog() != null && !DeviceHelper.isActivityFinishing(context)) {
                        FamilyTaskRewardDialog dialog = new FamilyTaskRewardDialog(context);
                        dialog.setFixedHeight();
                        dialog.bind(msg.getDialog());
                        dialog.show();
                    }
                }
                if (!DeviceHelper.isActivityFinishing(context) && isShowing()) refreshTasks();
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.showToast(netResult.getMessage());
            }
        }).executeTask();
    }

    /**
     * Refetches this family's tasks and redraws through showTaskResult. The redraw happens only if
     * the dialog is still showing and the activity is not finishing when the response arrives; a
     * null result is ignored.
     */
    private void refreshTasks() {
        String q = "family_id=" + familyId;
        new FamilyTaskFetchTask(q, new AsyncTaskCallback<FamilyTaskResult>() {
            @Override
            public void doAfterAscTaskSuccess(FamilyTaskResult result) {
                if (result == null) return;
                if (!DeviceHelper.isActivityFinishing(context) && isShowing()) showTaskResult(result);
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.showToast(netResult.getMessage());
            }
        }).executeTask();
    }

    private void updateProgress(int progress) {
        // Pixels per progress unit along the track: screen width less 79dp, divided by the bar max
        // of 100. On a 1080px screen at density 3 this is (1080 - 237) / 100 = 8.43px, so progress
        // 54 puts the thumb's start margin at 455px.
        float perProgress = (float) (getScreenWidth() - DensityUtils.dp2px(context, 79)) / Math.abs(progressBar.getMax());
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) progressThumb.getLayoutParams();
        params.setMarginStart((int) (perProgress * progress));
        progressThumb.setLayoutParams(params);
        // The SVGA starts only on the change from hidden to visible, so repeated progress updates
        // do not restart it; a count below 25 hides it again.
        if (currentNumber >= 25) {
            if (progressSvga.getVisibility() == View.GONE) {
                progressSvga.setVisibility(View.VISIBLE);
                SvgaCacheManager.getInstance().playSvgaFromNet(context, progressSvga, progressSvgaUrl);
            }
        } else {
            progressSvga.setVisibility(View.GONE);
        }
    }

    /**
     * Completes the task of the bean's type for this family. On success it toasts any message,
     * posts the family event and refetches while the dialog is showing; errors only toast.
     */
    private void completeTask(FamilyTaskBean bean) {
        new CommonTagTask(familyId, bean.getType(), new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean msg) {
                if (msg != null) ToastUtils.showToast(msg.getContent());
                EventBus2.getInstance().sendEvent(new EventMessage<Object>("family_EVENT_CODE_0004"));
                if (!DeviceHelper.isActivityFinishing(context) && isShowing()) refreshTasks();
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.showToast(netResult.getMessage());
            }
        }).executeTask();
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    /**
     * Redraws the whole sheet from a result; a null result changes nothing.
     */
    public void showTaskResult(FamilyTaskResult result) {
        if (result == null) return;
        this.progressSvgaUrl = result.getProgress_svga();
        int total = ParseUtils.parseInt(result.getTotal_number());
        currentNumber = ParseUtils.parseInt(result.getCurrent_number());
        // The bar's max is the last threshold, 100, so progress values are the threshold
        // percentages themselves.
        progressBar.setMax(rewardThresholds[rewardThresholds.length - 1]);
        int progress = 0;
        if (ListUtils.isNotEmpty(result.getFamily_active_reward())) {
            int lastNumber = 0;
            // Reward tier i owns the bar span up to rewardThresholds[i]. A reached tier sets
            // progress to its threshold; the first unreached tier adds its share of its span and
            // stops. With tier numbers 20, 50 and 100 and a count of 70, tiers 0 and 1 give 43.
            // Then (70 - 50) / (100 - 50) = 0.4 of the span 72 - 43 = 29 adds 11, so progress is
            // 54. A count past every tier stays at the last reached threshold, and no rewards
            // leave progress at 0.
            for (int i = 0; i < result.getFamily_active_reward().size(); i++) {
                int number = ParseUtils.parseInt(result.getFamily_active_reward().get(i).getNumber());
                if (currentNumber >= number) {
                    lastNumber = number;
                    progress = rewardThresholds[i];
                } else {
                    float perNumber = (float) (currentNumber - lastNumber) / (number - lastNumber);
                    int progressBlock = i > 0 ? rewardThresholds[i] - rewardThresholds[i - 1] : rewardThresholds[i];
                    progress += (int) (perNumber * progressBlock);
                    break;
                }
            }
        }
        // When the value changes, this triggers onProgressChanged and so updateProgress.
        // currentNumber is already set by then, so the SVGA check sees the new count.
        progressBar.setProgress(progress);
        rewardAdapter.setCurrentCount(currentNumber);
        rewardAdapter.setNewData(result.getFamily_active_reward());

        taskAdapter.setNewData(result.getList());
        // Returns the sheet to its top after each refill.
        scrollView.fullScroll(ScrollView.FOCUS_UP);

        titleText.setText(result.getText());
        leftText.setText(result.getLeft_txt());
        rightText.setText(result.getRight_txt());

        // The rule area is hidden when the result has no rule. Otherwise its tag carries the link
        // the click listener routes.
        if (result.getRule() == null) {
            ruleContainer.setVisibility(View.GONE);
        } else {
            ruleContainer.setVisibility(View.VISIBLE);
            ruleText.setText(result.getRule().getText());
            RensaVioImageLoader.getInstance().displayWithPlaceholder(context, result.getRule().getIcon(), ruleIcon, 0);
            ruleContainer.setTag(result.getRule().getTag());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is laid out at full screen width with wrapped height.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void show() {
        super.show();
        // The isRegistered guard keeps a repeated show from registering twice. dismiss
        // unregisters, so a closed dialog stops refetching on events.
        if (!EventBus2.getInstance().isRegistered(this)) EventBus2.getInstance().register(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (EventBus2.getInstance().isRegistered(this)) EventBus2.getInstance().unregister(this);
    }

    /**
     * Refetches on the code family_EVENT_CODE_0003 while the dialog is open and the activity is
     * alive. Completions and claims post a different code, so they do not reach this branch and
     * refetch directly instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        String code = message.getCode();
        if ("family_EVENT_CODE_0003".equals(code)) {
            if (isShowing() && !DeviceHelper.isActivityFinishing(context)) {
                refreshTasks();
            }
        }
    }
}
