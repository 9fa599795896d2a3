/*
 * Shows an hourly room ranking as a bottom dialog and keeps it current while it stays open.
 * showRankData fills three podium slots, a list of the remaining ranks, the user's own rank row
 * and the rule text, then restarts a countdown. When the countdown ends, loadRankData requests
 * fresh data with requestParam and passes it back to showRankData, which starts a new countdown,
 * so the refresh repeats while the dialog is showing. Tapping a podium avatar, a list item or the
 * own-rank row joins that room. dismiss() and a destroyed context stop the timer, which ends the
 * loop.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.audioroom.adapter.LiveAudioRoomHourRankAdapter;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.result.LiveAudioRoomHourResult;
import com.obdario.audioroom.task.LiveAudioRoomHourTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.ranking.entity.RankAudioRoomBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LiveAudioRoomHourRankDialog extends BaseDialog {

    private TextView titleText;

    private TextView countdownText;

    private TextView ruleText;

    /**
     * Container for the list area, sized in initViews to a fixed share of the screen height.
     */
    private ViewGroup listContainer;

    private ImageView firstPic, firstBadge, secondPic, thirdPic;

    private ImageView firstLiveIcon, secondLiveIcon, thirdLiveIcon;

    private ImageView myLiveIcon;

    private TextView firstName, secondName, thirdName;

    private TextView firstType, secondType, thirdType;

    private TextView firstGold, secondGold, thirdGold;

    private RensaVioSVGAImageView firstSvga, secondSvga, thirdSvga;

    private ViewGroup myRankLayout;

    private TextView myRankText;

    private ImageView myAvatar;

    private TextView myNameText, myGoldText, myGoldSubText;

    private RensaVioSVGAImageView mySvga;

    private TextView myTypeText;

    private TextView emptyText;

    private RecyclerView recyclerView;

    private LiveAudioRoomHourRankAdapter rankAdapter;

    /**倒计时显示模板**/
    private String countdownTemplate;

    /**
     * Holds the single running countdown, or null when none is running; cancelCountdown is the
     * only place that clears it.
     */
    private RankCountdownTimer countdownTimer;

    /**请求参数**/
    private String requestParam;

    public LiveAudioRoomHourRankDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // 窗口动画样式
            window.setWindowAnimations(2131952296);
            // Anchors the dialog to the bottom of the screen, with a transparent window background
            // so only the inflated layout is drawn.
            window.setGravity(Gravity.BOTTOM);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.live_room_hour_rank_layout, null);
        initViews();
        ViewHelper.getInstance().setTextStyle(countdownText, ruleText);
    }

    /**
     * With true, the list gets height 0 and its bottom is tied to the parent, so under
     * ConstraintLayout it stretches to the parent's bottom edge; bindRankList passes true when
     * there are three entries or fewer, so the empty view fills the remaining space. With false,
     * the list wraps its content and its bottom is unconstrained.
     */
    private void adjustRecyclerHeight(boolean isShowHead) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
        if (isShowHead) {
            layoutParams.height = 0;
            layoutParams.bottomToBottom = ConstraintSet.PARENT_ID;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.bottomToBottom = ConstraintSet.UNSET;
        }
        recyclerView.setLayoutParams(layoutParams);
    }

    /**
     * 进入房间
     */
    private void onRankItemClick(RankAudioRoomBean bean) {
        // Every route into a room comes through here: podium avatars, list rows and the own-rank
        // row.
        LiveAudioRoomController.getInstance().joinRoomFromRank(context , bean);
        // A second after joining, the timer is cancelled if the title view's context has been
        // destroyed, so a countdown from a closed screen does not go on to reload data. The
        // Handler runs the check on the thread that built it.
        new Handler().postDelayed(() -> {
            if (DeviceHelper.isContextDestroyed(titleText.getContext())) {
                cancelCountdown();
            }
        }, 1000);
    }

    private void initViews() {
        recyclerView = contentView.findViewById(R.id.rv_rank);
        // Nested scrolling is turned off so the list does not hand its scroll gestures to an outer
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        rankAdapter = new LiveAudioRoomHourRankAdapter(new ArrayList<>());
        rankAdapter.bindToRecyclerView(recyclerView);
        View emptyView = View.inflate(context, R.layout.layout_empty_tips, null);
        emptyText = emptyView.findViewById(R.id.red_packet_empty_tips_tv);
        // The adapter shows this view whenever its data is empty, which bindRankList causes for
        // any list of three entries or fewer; its text is replaced from each response.
        rankAdapter.setEmptyView(emptyView);
        ruleText = contentView.findViewById(R.id.rule_text);
        listContainer = contentView.findViewById(R.id.list_bg_layout);
        titleText = contentView.findViewById(R.id.tv_title);
        countdownText = contentView.findViewById(R.id.tv_countdown);
        firstPic = contentView.findViewById(R.id.audio_znhbb_icon);
        firstName = contentView.findViewById(R.id.audioroom_name_first);
        firstGold = contentView.findViewById(R.id.audioroom_gold_first);
        firstLiveIcon = contentView.findViewById(R.id.icon_live_stauts_first);
        firstSvga = contentView.findViewById(R.id.first_svga);
        firstType = contentView.findViewById(R.id.first_room_type);
        firstSvga.setInterceptDetachedFromWindow(true);
        firstPic.setOnClickListener(this);
        firstBadge = contentView.findViewById(R.id.hour_rank_first_badge);
        myLiveIcon = contentView.findViewById(R.id.icon_live_stauts);
        secondPic = contentView.findViewById(R.id.audio_rank_second_icon);
        secondName = contentView.findViewById(R.id.audioroom_name_second);
        secondGold = contentView.findViewById(R.id.audioroom_gold_second);

        secondLiveIcon = contentView.findViewById(R.id.icon_live_stauts_second);
        secondSvga = contentView.findViewById(R.id.second_svga);
        secondType = contentView.findViewById(R.id.second_room_type);
        secondSvga.setInterceptDetachedFromWindow(true);
        secondPic.setOnClickListener(this);

        thirdPic = contentView.findViewById(R.id.audio_rank_third_icon);
        thirdName = contentView.findViewById(R.id.audioroom_name_third);
        thirdGold = contentView.findViewById(R.id.audioroom_gold_third);

        thirdLiveIcon = contentView.findViewById(R.id.icon_live_stauts_third);
        thirdSvga = contentView.findViewById(R.id.third_svga);
        thirdType = contentView.findViewById(R.id.third_room_type);
        thirdSvga.setInterceptDetachedFromWindow(true);
        thirdPic.setOnClickListener(this);

        myRankLayout = contentView.findViewById(R.id.my_rank_layout);
        myRankText = contentView.findViewById(R.id.audio_rank_top);

        myAvatar = contentView.findViewById(R.id.user_avatar_iv);
        myNameText = contentView.findViewById(R.id.user_name_tv);
        myGoldText = contentView.findViewById(R.id.audio_gold_count);
        myGoldSubText = contentView.findViewById(R.id.room_receive_progress);
        mySvga = contentView.findViewById(R.id.my_svga);
        mySvga.setInterceptDetachedFromWindow(true);
        myTypeText = contentView.findViewById(R.id.user_room_type);

        // Caps the list area at six sevenths of the screen height; on a 2100 px screen that is
        // 2100 * 6 / 7 = 1800 px. Integer math rounds down.
        int maxHeight = getScreenHeight() * 6 / 7;
        ViewGroup.LayoutParams layoutParams = listContainer.getLayoutParams();
        layoutParams.height = maxHeight;
        listContainer.setLayoutParams(layoutParams);

        // 规则提示
        ruleText.setOnClickListener(v -> {
            // The tag is the rule object stored by showRankData; before any data arrives, or if
            // the tag is something else, the tap does nothing.
            if (v.getTag() instanceof LiveAudioRoomHourResult.RuleInfoBean) {
                showRuleTips((LiveAudioRoomHourResult.RuleInfoBean) v.getTag());
            }
        });

        rankAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter holds only the entries after the podium, so position 0 is the
                // fourth-ranked room.
                RankAudioRoomBean bean = (RankAudioRoomBean) adapter.getData().get(position);
                onRankItemClick(bean);
            }
        });

        myRankLayout.setOnClickListener(this);
    }

    /**
     * 格式化倒计时显示
     */
    private static String formatDuration(long totalSeconds) {
        // Negative input is clamped to zero. Minutes are not wrapped into hours: 125 gives
        // "02分05秒" and 3700 gives "61分40秒".
        long safeSeconds = Math.max(totalSeconds, 0);
        long minutes = safeSeconds / 60;
        long seconds = safeSeconds % 60;
        return String.format(Locale.getDefault(), "%02d分%02d秒", minutes, seconds);
    }

    /**
     * 倒计时结束后刷新榜单
     */
    private void loadRankData() {
        new LiveAudioRoomHourTask(requestParam , new AsyncTaskCallback<LiveAudioRoomHourResult>() {
            @Override
            public void doAfterAscTaskSuccess(LiveAudioRoomHourResult result) {
                // A response that arrives after the dialog closed or its context died is dropped,
                // and in that case no new countdown starts.
                if (DeviceHelper.isContextDestroyed(context) || !LiveAudioRoomHourRankDialog.this.isShowing()) {
                    return;
                }
                if (result != null && result.getData() != null) {
                    // showRankData rebinds everything and starts the next countdown, which keeps
                    // the refresh cycle going.
                    showRankData(result.getData());
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                // On failure only a toast is shown; no new timer starts, so the countdown stays at
                // zero until showRankData is called again.
                ToastUtils.show(netResult.getMessage());
            }
        }).executeTask();
    }

    private void resetSlot(int slotIndex, TextView nameText, TextView goldText, ImageView avatarImage, ImageView liveIcon, RensaVioSVGAImageView svgaImage) {
        nameText.setText("虚位以待");
        // Clearing the tag makes onClick ignore taps on an empty podium slot.
        avatarImage.setTag(null);
        // Slot 0 and 1 get their own placeholder images; any other index gets the third one.
        if (slotIndex == 0) {
            avatarImage.setImageResource(R.drawable.icon_no_add_audioroom_first);
        } else if (slotIndex == 1) {
            avatarImage.setImageResource(R.drawable.icon_no_add_audioroom_second);
        } else {
            avatarImage.setImageResource(R.drawable.icon_no_add_audioroom_third);
        }
        goldText.setText("");
        liveIcon.setVisibility(View.GONE);
        svgaImage.setVisibility(View.GONE);
    }

    /**
     * With three entries or fewer, the podium takes them in order, the remaining slots show
     * placeholders and the list is emptied. With more, the first three go to the podium and the
     * rest go to the list. For example, five entries put indices 0 to 2 on the podium and indices
     * 3 and 4 in the list.
     */
    private void bindRankList(List<RankAudioRoomBean> rankList) {
        if (ListUtils.isEmpty(rankList)) {
            rankAdapter.setNewData(new ArrayList<>());
            adjustRecyclerHeight(true);
            bindSlot(0 , null);
            bindSlot(1 , null);
            bindSlot(2 , null);
        } else if (rankList.size() == 1) {
            rankAdapter.setNewData(new ArrayList<>());
            adjustRecyclerHeight(true);
            bindSlot(0 , rankList.get(0));
            bindSlot(1 , null);
            bindSlot(2 , null);
        } else if (rankList.size() == 2) {
            rankAdapter.setNewData(new ArrayList<>());
            adjustRecyclerHeight(true);
            bindSlot(0 , rankList.get(0));
            bindSlot(1 , rankList.get(1));
            bindSlot(2 , null);
        } else if (rankList.size() == 3) {
            rankAdapter.setNewData(new ArrayList<>());
            adjustRecyclerHeight(true);
            bindSlot(0 , rankList.get(0));
            bindSlot(1 , rankList.get(1));
            bindSlot(2 , rankList.get(2));
        } else {
            // In this branch the size is above three, so indexStart is always 3 and the three get
            // calls are in range.
            adjustRecyclerHeight(false);
            bindSlot(0 , rankList.get(0));
            bindSlot(1 , rankList.get(1));
            bindSlot(2 , rankList.get(2));
            int indexStart = Math.min(3, rankList.size());
            // subList is a view backed by the response list, not a copy, and the adapter keeps it
            // as its data.
            List<RankAudioRoomBean> extraList = rankList.subList(indexStart, rankList.size());
            rankAdapter.setNewData(extraList);
        }
    }

    /**
     * Each slot first stops its animation, so a slot that changes from live to not live or empty
     * does not keep playing. Then it either resets to a placeholder or shows the room, storing the
     * bean as the avatar's tag so a tap joins that room. Status "1" shows the live icon and plays
     * the live animation. Indices outside 0 to 2 change nothing.
     */
    private void bindSlot(int slotIndex, RankAudioRoomBean bean) {
        if (slotIndex == 0) {
            firstSvga.stopPlay();
            if (bean == null) {
                firstType.setVisibility(View.GONE);
                resetSlot(slotIndex , firstName , firstGold , firstPic , firstLiveIcon, firstSvga);
            } else {
                firstName.setText(bean.getRoom_name());
                firstGold.setText(bean.getGold_desc());
                firstPic.setTag(bean);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(context , bean.getRoom_pic(), firstPic, 0);
                if ("1".equals(bean.getStatus())) {
                    firstLiveIcon.setVisibility(View.VISIBLE);
                    firstSvga.setVisibility(View.VISIBLE);
                    SvgaCacheManager.getInstance().playSvgaFromNet(getContext(), firstSvga, "audioroom/rank_live_zise.svga");
                } else {
                    firstLiveIcon.setVisibility(View.GONE);
                    firstSvga.setVisibility(View.GONE);
                }
                if (StringUtils2.isNotEmpty(bean.getType_name())) {
                    firstType.setVisibility(View.VISIBLE);
                    firstType.setText(bean.getType_name());
                } else {
                    firstType.setVisibility(View.GONE);
                }
            }
        } else if (slotIndex == 1) {
            secondSvga.stopPlay();
            if (bean == null) {
                secondType.setVisibility(View.GONE);
                resetSlot(slotIndex , secondName , secondGold , secondPic , secondLiveIcon, secondSvga);
            } else {
                secondName.setText(bean.getRoom_name());
                secondGold.setText(bean.getGold_desc());
                secondPic.setTag(bean);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(context , bean.getRoom_pic(), secondPic, 0);
                if ("1".equals(bean.getStatus())) {
                    secondLiveIcon.setVisibility(View.VISIBLE);
                    secondSvga.setVisibility(View.VISIBLE);
                    SvgaCacheManager.getInstance().playSvgaFromNet(getContext(), secondSvga, "audioroom/rank_live_zise.svga");
                } else {
                    secondLiveIcon.setVisibility(View.GONE);
                    secondSvga.setVisibility(View.GONE);
                }
                if (StringUtils2.isNotEmpty(bean.getType_name())) {
                    secondType.setVisibility(View.VISIBLE);
                    secondType.setText(bean.getType_name());
                } else {
                    secondType.setVisibility(View.GONE);
                }
            }
        } else if (slotIndex == 2) {
            thirdSvga.stopPlay();
            if (bean == null) {
                thirdType.setVisibility(View.GONE);
                resetSlot(slotIndex , thirdName , thirdGold , thirdPic , thirdLiveIcon, thirdSvga);
            } else {
                thirdName.setText(bean.getRoom_name());
                thirdGold.setText(bean.getGold_desc());
                thirdPic.setTag(bean);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(context , bean.getRoom_pic(), thirdPic, 0);
                if ("1".equals(bean.getStatus())) {
                    thirdLiveIcon.setVisibility(View.VISIBLE);
                    thirdSvga.setVisibility(View.VISIBLE);
                    SvgaCacheManager.getInstance().playSvgaFromNet(getContext(), thirdSvga, "audioroom/rank_live_zise.svga");
                } else {
                    thirdLiveIcon.setVisibility(View.GONE);
                    thirdSvga.setVisibility(View.GONE);
                }
                if (StringUtils2.isNotEmpty(bean.getType_name())) {
                    thirdType.setVisibility(View.VISIBLE);
                    thirdType.setText(bean.getType_name());
                } else {
                    thirdType.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * 点击规则
     */
    private void showRuleTips(LiveAudioRoomHourResult.RuleInfoBean rule) {
        // A result with data from the tips dialog also closes this dialog; a plain onResult from
        // it is ignored.
        LiveAudioRoomHourRankTipsDialog rankTipsDialog = new LiveAudioRoomHourRankTipsDialog(context);
        rankTipsDialog.showRuleInfo(rule);
        rankTipsDialog.setDialogListener(new OnDialogResultListener() {
            @Override
            public void onResultWithData(int type, Object result) {
                dismiss();
            }
            @Override
            public void onResult(int type) {
            }
        });
        rankTipsDialog.show();
    }

    /**
     * 刷新倒计时显示
     * @param countTime 倒计时格式化后的样式, 如: 01分02秒
     */
    private void updateCountdownText(String countTime) {
        // When a template is set, its "{time}" marker is replaced; for example "ends in {time}"
        // with "01分02秒" becomes "ends in 01分02秒". With no template, the bare time is shown.
        String timeText = countTime;
        if (StringUtils2.isNotEmpty(countdownTemplate)) {
            timeText = countdownTemplate.replace("{time}", countTime);
        }
        countdownText.setText(timeText);
    }

    /**
     * Safe to call repeatedly: the null check makes a second call do nothing.
     */
    private void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * 显示榜单数据
     */
    public void showRankData(final LiveAudioRoomHourResult.DataBean data) {
        // Null data leaves the previous content and any running timer unchanged.
        if (data == null) return;
        bindRankList(data.getList());
        titleText.setText(data.getTitle());
        emptyText.setText(data.getEmpty_text());
        // The countdown arrives as text in seconds, and the parsed value drives both the first
        // display and the timer.
        long totalSeconds = StringUtil2.parseLong(data.getCountdown());
        String defTimeText = formatDuration(totalSeconds);
        countdownTemplate = data.getCountdown_text();
        updateCountdownText(defTimeText);
        // 启动倒计时
        cancelCountdown();
        // The duration is in milliseconds with one-second ticks, so 90 seconds becomes 90000 ms.
        countdownTimer = new RankCountdownTimer(totalSeconds * 1000, 1000);
        countdownTimer.start();

        // 我的排名榜单信息
        if (data.getMy_rank() == null) {
            myRankLayout.setVisibility(View.GONE);
        } else {
            myRankLayout.setVisibility(View.VISIBLE);
            RankAudioRoomBean bean = data.getMy_rank();
            // The tag lets onClick join the user's own room when the row is tapped.
            myRankLayout.setTag(bean);
            myRankText.setText(bean.getRank());
            RensaVioImageLoader.getInstance().displayWithPlaceholder(context , bean.getRoom_pic(), myAvatar, 0);
            myNameText.setText(bean.getRoom_name());
            if ("1".equals(bean.getStatus())) {
                mySvga.setVisibility(View.VISIBLE);
                myLiveIcon.setVisibility(View.VISIBLE);
                SvgaCacheManager.getInstance().playSvgaFromNet(getContext(), mySvga, "audioroom/rank_live_zise.svga");
            } else {
                mySvga.setVisibility(View.GONE);
                myLiveIcon.setVisibility(View.GONE);
            }
            // The gold line and its sub line are each hidden when empty rather than left blank.
            if (StringUtils2.isEmpty(bean.getGold_desc())) {
                myGoldText.setVisibility(View.GONE);
            } else {
                myGoldText.setVisibility(View.VISIBLE);
                myGoldText.setText(bean.getGold_desc());
            }
            if (StringUtils2.isEmpty(bean.getGold_desc_sub())) {
                myGoldSubText.setVisibility(View.GONE);
            } else {
                myGoldSubText.setVisibility(View.VISIBLE);
                myGoldSubText.setText(bean.getGold_desc_sub());
            }
            if (StringUtils2.isNotEmpty(bean.getType_name())) {
                myTypeText.setVisibility(View.VISIBLE);
                myTypeText.setText(bean.getType_name());
            } else {
                myTypeText.setVisibility(View.GONE);
            }
        }
        // 规则文案
        if (StringUtils2.isNotEmpty(data.getRule_text())) {
            ruleText.setVisibility(View.VISIBLE);
            ruleText.setText(data.getRule_text());
            // The rule object rides on the view's tag for the click listener set in initViews.
            ruleText.setTag(data.getRule_info());
        } else {
            ruleText.setVisibility(View.GONE);
        }
    }
    /**
     * loadRankData sends this value when the countdown ends, so it should be set before the first
     * countdown finishes.
     */
    public void setRequestParam(String requestParam) {
        this.requestParam = requestParam;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stopping the timer on dismiss means no reload is requested after the dialog closes.
        cancelCountdown();
    }

    @Override
    public void onClick(View view) {
        // Only views tagged with a room bean react: filled podium avatars and the own-rank row.
        // Placeholder slots carry a null tag.
        if (view.getTag() instanceof RankAudioRoomBean) {
            onRankItemClick((RankAudioRoomBean) view.getTag());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content spans the full screen width and wraps its height; the list area itself was
        // given a fixed height in initViews.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * An inner class, so its callbacks can reach the dialog's text view, its timer field and its
     * reload method.
     */
    private class RankCountdownTimer extends CountDownTimer {

        RankCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The field is cleared before the reload, so the showRankData call that follows starts
            // from a clean state.
            cancelCountdown();
            // 倒计时结束后, 刷新数据显示最新的排名
            loadRankData();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the partial second, so 61999 ms shows as 61 seconds,
            // "01分01秒".
            String countTime = formatDuration(millisUntilFinished / 1000);
            updateCountdownText(countTime);
        }
    }

}
