/*
 * Renders a two-room PK contest panel for an audio room, including live scores, the countdown,
 * double-score and fog effect indicators, top-gifter slots and the win/lose/draw result. The host
 * pushes data through setmPKDataEntity, which copies the time fields, calls calculateTimes to turn
 * server times into local offsets, and then refreshData to read scores and fill the rank slots.
 * After that, startPkTimer registers a half-second tick listener that recomputes every
 * remaining-seconds field and redraws through updateTimeDisplay. When PK time runs out, finishPk
 * hands control to startPunishTimer, whose listener counts the punishment down and ends the PK
 * when it reaches zero. Gift calls add to the left or right score, and refreshPkState redraws the
 * result. Hiding the view or calling resetPk unregisters both listeners and clears every time
 * field.
 */
package com.obdario.audioroom.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.R;
import com.obdario.audioroom.model.AudioRoomInfoBean;
import com.obdario.audioroom.model.AudioRoomPkData;
import com.obdario.audioroom.model.AudioRoomPkRoomInfo;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.common.dialog.CommonConfirmDialog;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.model.bean.CommonConfirmBean;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.common.callback.DataCallback;
import com.obdario.f0.util.CountdownTimer;
import com.obdario.live.entity.PkIntercationTips;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.live.cache.HalfSecondTickDispatcher;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.task.CommonTagQueryTask;
import com.obdario.audioroom.task.CommonTagTripleQueryTask;
import com.obdario.audioroom.task.QuadCommonTagMoreFetchTask;

import java.util.Map;

import org.json.JSONObject;

/**
 * Listens for its own child clicks and for DataCallback results. Most public entry points return
 * early once pkDisabled is set by resetPk(true).
 */
public class LiveAudioRoomPkView extends FrameLayout implements View.OnClickListener, DataCallback {
    /**
     * Minimum widths in pixels for the title bar. Bold is used while the PK countdown runs and
     * normal during punishment. initViews multiplies both once more by the ViewHelper scale.
     */
    private int normalMinWidth = DensityUtils.dp2px(ApplicationBase.instance, 91);
    private int boldMinWidth = DensityUtils.dp2px(ApplicationBase.instance, 83);

    // PK值
    private Float anchorPkValue = 0f;
    /**
     * Right-room score. addViceScore and refreshData change it, and setVicePkValue replaces it.
     */
    private Float vicePkValue = 0f;
    /**
     * 房间id
     */
    private String liveRoomId;
    /**
     * 用户是否打开了声音
     */
    private boolean soundOpen = true;
    /**
     * pk的开始和结束时间,精确时间,当前系统时间
     */
    private String pkStartTime;
    /**
     * getPKCurrTime multiplies the PK end time by 1000, so it is read as seconds.
     */
    private String pkEndTime;
    /**
     * Server time used by calculateTimes to build timeOffset. The arithmetic subtracts it directly
     * from currentTimeMillis, so it is read as milliseconds.
     */
    private String precisionTime;
    /**
     * Server time used to build effectOffset. setmPKDataEntity falls back to precisionTime when
     * this is empty.
     */
    private String systemTime;
    /**
     * 惩罚结束时间
     */
    private String punishEndTime;
    /**
     * 对应项目服务器和手机时间差
     */
    private long timeOffset;
    /**
     * Difference between local time and systemTime. It is applied only to the four effect end
     * times, while the PK and punishment end times use timeOffset.
     */
    private long effectOffset;
    /**
     * Whole seconds of PK time left, truncated by integer division. A value of zero or less means
     * the scoring phase is over: gifts are ignored, and updateResultState may show the result.
     */
    private long pkRemainingSeconds = 0;
    /**
     * Seconds of punishment left. The tick listener and updateCountDown clamp it at zero, but
     * calculateTimes can leave it negative.
     */
    private long punishRemainingSeconds = 0;

    private boolean hasShownData;

    /**
     * Double-score end time for the left room, in seconds, turned into leftDoubleSeconds through
     * effectOffset.
     */
    private String leftDoubleEffectTime;
    private long leftDoubleSeconds = 0;

    /**
     * Fog end time for the left room. Its seconds go out only through fastCallback code 2.
     */
    private String leftFogTime;
    private long leftFogSeconds = 0;

    /**
     * Double-score end time for the right room, which drives the blue boost and the right double
     * icon.
     */
    private String rightDoubleEffectTime;
    private long rightDoubleSeconds = 0;

    /**
     * Fog end time for the right room, which drives the seek bar smoke on each tick.
     */
    private String rightFogTime;
    private long rightFogSeconds = 0;

    private boolean showSoundButton = false;

    /**
     * Set only by resetPk. While true, scoring, timers, result updates and the tip pulse all
     * return at once.
     */
    private boolean pkDisabled;

    /**
     * Receives result codes 0 (current pkData), 1 (left double seconds), 2 (left fog seconds) and
     * 3 (PK finished, null value).
     */
    private ResultCallback fastCallback;

    private Context context;
    private LayoutInflater inflater;

    private ImageView countDownIcon;
    private TextView countDownText;
    private View tipView;
    /**
     * Built lazily by startTipAnimation and reused, so the countdown pulse is never stacked.
     */
    AnimatorSet tipAnimatorSet;

    private ImageView soundButton;
    private ImageView textButton;

    private TextView rankButton;
    private TextView propButton;

    private View pkTitleBar;
    private View pkHeaderContainer;
    private View pkHeaderArea;

    private AudioRoomPkGiftSeekBar giftSeekBar;

    /**
     * Makes the result entrance animation play once per PK. resetPk clears it, and later forced
     * refreshes only re-show the icons.
     */
    private boolean resultShown = false;

    private ViewGroup resultContainer;
    private ImageView leftResultIcon;
    private ImageView rightResultIcon;
    private TextView winStreakText;
    /**
     * Center result view used when pkType is not 1. leftPkResultView and rightPkResultView show
     * per-side results when pkType is 1.
     */
    private LiveAudioRoomPkResultVictoryView pkResultView;
    private LiveAudioRoomPkResultVictoryView leftPkResultView;
    private LiveAudioRoomPkResultVictoryView rightPkResultView;

    private ImageView leftDoubleIcon;
    private ImageView rightDoubleIcon;

    /**
     * Receives code 1 with the punishment seconds on every punishment tick. resetPk clears it.
     */
    private ResultCallback downTimeCallback;

    private AudioRoomPkData pkData;


    /**
     * PK 计时器
     */
    private HalfSecondTickDispatcher.HalfSecondTickListener pkCurrTimer;
    /**
     * 惩罚计时器
     */
    private HalfSecondTickDispatcher.HalfSecondTickListener pkEndTimer;

    /**
     * 1 or 2, set from pk_type in setmPKDataEntity. It chooses between per-side results and the
     * center result with win streak.
     */
    private int pkType;

    private ViewGroup pkTypeContainer;

    private ObjectAnimator leftDoubleAnimator;
    private ObjectAnimator rightDoubleAnimator;

    /**
     * Nulling the field after cancel lets startLeftPulseAnimation build a fresh animator next
     * time.
     */
    private void cancelLeftDoubleAnimator() {
        if (leftDoubleAnimator != null) {
            leftDoubleAnimator.cancel();
            leftDoubleAnimator = null;
        }
    }

    private void cancelRightDoubleAnimator() {
        if (rightDoubleAnimator != null) {
            rightDoubleAnimator.cancel();
            rightDoubleAnimator = null;
        }
    }

    public interface PkVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    private PkVisibilityListener pkVisibilityListener;

    /**
     * Broadcasts the end event and stops the PK on the shared controller. Both the punishment
     * listener and the zero-punishment path reach it.
     */
    private void notifyPkEnded() {
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0184"));
        LiveAudioRoomController.getInstance().stopPk();
    }

    public boolean isSupported() {
        return true;
    }

    /**
     * Needs both rooms. The opponent owner id stays empty when the right room has no compere info.
     * The server reply's content, or a non-empty error message, is shown as a toast.
     */
    private void sendRoomRequest() {
        if (pkData==null || pkData.getLeft_room() == null || pkData.getRight_room()==null){
            return;
        }
        String otherRoomOwnerId = "";
        if (pkData.getRight_room().getCompere_userinfo() != null) {
            otherRoomOwnerId = pkData.getRight_room().getCompere_userinfo().getUserid();
        }
        new CommonTagQueryTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean aBoolean) {
                if (aBoolean != null) {
                    ToastUtils.showToast(aBoolean.getContent());
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (result != null && StringUtils2.isNotEmpty(result.getMessage()))
                    ToastUtils.showToast(result.getMessage());
            }
        },otherRoomOwnerId,pkData.getRight_room().getRoomid(), LiveAudioRoomController.getInstance().getRoomId()).executeTask(new Void[0]);
    }

    private AudioRoomPkRankUserView leftRank1View;
    private AudioRoomPkRankUserView leftRank2View;
    private AudioRoomPkRankUserView leftRank3View;

    private AudioRoomPkRankUserView rightRank1View;
    private AudioRoomPkRankUserView rightRank2View;
    private AudioRoomPkRankUserView rightRank3View;

    private TextView leftRank1Gold;
    private TextView leftRank2Gold;
    private TextView leftRank3Gold;
    private TextView rightRank1Gold;
    private TextView rightRank2Gold;
    private TextView rightRank3Gold;

    private ViewGroup sendListLayout;
    private ImageView sendListIcon;

    /**
     * Does nothing while the send list is hidden, so slots keep their old content until
     * refreshData makes it visible. Each side fills as many of its three slots as the send list
     * has entries and clears the rest. For example, a two-entry left list fills ranks 1 and 2 and
     * clears rank 3.
     */
    private void refreshRankViews() {
        if (this.sendListLayout.getVisibility() != VISIBLE) {
            return;
        }
        if (pkData != null && pkData.getLeft_room() != null && ListUtils.isNotEmpty(pkData.getLeft_room().getSend_list())) {
            CommonAudioRoomUserBean user1 = pkData.getLeft_room().getSend_list().get(0);
            fillRankView(this.leftRank1View, this.leftRank1Gold, user1, 1);
            if (pkData.getLeft_room().getSend_list().size() > 1) {
                CommonAudioRoomUserBean user2 = pkData.getLeft_room().getSend_list().get(1);
                fillRankView(this.leftRank2View, this.leftRank2Gold, user2, 2);
                if (pkData.getLeft_room().getSend_list().size() > 2) {
                    CommonAudioRoomUserBean user3 = pkData.getLeft_room().getSend_list().get(2);
                    fillRankView(this.leftRank3View, this.leftRank3Gold, user3, 3);
                } else {
                    clearRankView(this.leftRank3View, this.leftRank3Gold, true);
                }
            } else {
                clearRankView(this.leftRank2View, this.leftRank2Gold, true);
                clearRankView(this.leftRank3View, this.leftRank3Gold, true);
            }
        } else {
            clearRankView(this.leftRank1View, this.leftRank1Gold, true);
            clearRankView(this.leftRank2View, this.leftRank2Gold, true);
            clearRankView(this.leftRank3View, this.leftRank3Gold, true);
        }


        if (pkData != null && pkData.getRight_room() != null && ListUtils.isNotEmpty(pkData.getRight_room().getSend_list())) {
            CommonAudioRoomUserBean user1 = pkData.getRight_room().getSend_list().get(0);
            fillRankView(this.rightRank1View, this.rightRank1Gold, user1, 1);
            if (pkData.getRight_room().getSend_list().size() > 1) {
                CommonAudioRoomUserBean user2 = pkData.getRight_room().getSend_list().get(1);
                fillRankView(this.rightRank2View, this.rightRank2Gold, user2, 2);
                if (pkData.getRight_room().getSend_list().size() > 2) {
                    CommonAudioRoomUserBean user3 = pkData.getRight_room().getSend_list().get(2);
                    fillRankView(this.rightRank3View, this.rightRank3Gold, user3, 3);
                } else {
                    clearRankView(this.rightRank3View, this.rightRank3Gold, false);
                }
            } else {
                clearRankView(this.rightRank2View, this.rightRank2Gold, false);
                clearRankView(this.rightRank3View, this.rightRank3Gold, false);
            }
        } else {
            clearRankView(this.rightRank1View, this.rightRank1Gold, false);
            clearRankView(this.rightRank2View, this.rightRank2Gold, false);
            clearRankView(this.rightRank3View, this.rightRank3Gold, false);
        }
    }

    /**
     * A contributor marked invisible gets a hidden avatar and an empty-string tag. onClick then
     * ignores that slot instead of opening the user or the send list.
     */
    private void fillRankView(AudioRoomPkRankUserView rankView, TextView goldText, CommonAudioRoomUserBean user, int rank) {
        rankView.setAvatar(user.getAvatar(), "1".equals(user.getContribution_invisible()));

        if ("1".equals(user.getContribution_invisible())) {
            rankView.setTag("");
        } else {
            rankView.setTag(user);
        }

        goldText.setVisibility(VISIBLE);
        goldText.setText(user.getGold_num());

        // Rank 1, 2 and 3 get the same border colors that initViews sets.
        if (rank == 1) {
            rankView.setBorderColor(Color.parseColor("#FDF57E"));
        } else if (rank == 2) {
            rankView.setBorderColor(Color.parseColor("#BBC8EB"));
        } else {
            rankView.setBorderColor(Color.parseColor("#CD9860"));
        }
    }

    /**
     * A null tag makes onClick fall back to the send-list tag. An empty rank-1 slot keeps the
     * rank-1 color, and empty lower slots get a side color chosen by isLeft.
     */
    private void clearRankView(AudioRoomPkRankUserView rankView, TextView goldText, boolean isLeft) {
        rankView.setAvatar("", false);
        goldText.setVisibility(GONE);
        rankView.setTag(null);
        if (isLeft) {
            if (rankView == leftRank1View) {
                rankView.setBorderColor(Color.parseColor("#FDF57E"));
            } else {
                rankView.setBorderColor(Color.parseColor("#DA78DE"));
            }
        } else {
            if (rankView == rightRank1View) {
                rankView.setBorderColor(Color.parseColor("#FDF57E"));
            } else {
                rankView.setBorderColor(Color.parseColor("#7BA8ED"));
            }
        }

    }

    /**
     * Runs the full result logic only when the PK has ended and forceRefresh is true, which
     * refreshPkState passes from the timer. An ended PK that is not forced only re-shows an
     * existing result. Any other case hides all result views.
     */
    final void updateResultState(boolean forceRefresh) {
        if (pkDisabled) {
            return;
        }

        if (pkRemainingSeconds <= 0 && forceRefresh) {
            CommonAudioRoomUserBean top;
            // Equal scores fall through to the draw branch. For example, 120 against 80 gives a
            // left victory, and 100 against 100 gives a draw.
            if (anchorPkValue > vicePkValue) {
                leftResultIcon.setImageResource(R.drawable.icon_audio_room_pk_result_victory);
                rightResultIcon.setImageResource(R.drawable.icon_audio_room_pk_result_defeat);

                if (pkType == 1) {
                    top = null;
                    if (pkData != null && pkData.getLeft_room() != null && ListUtils.isNotEmpty(pkData.getLeft_room().getSend_list())) {
                        top = pkData.getLeft_room().getSend_list().get(0);
                    }

                    leftPkResultView.showResult("1", top);
                    rightPkResultView.showResult("3", null);
                } else {
                    top = null;
                    if (pkData != null && pkData.getLeft_room() != null && ListUtils.isNotEmpty(pkData.getLeft_room().getSend_list())) {
                        top = pkData.getLeft_room().getSend_list().get(0);
                    }
                    pkResultView.showResult("1", top);

                    // A win_num that cannot be parsed becomes -1 and is not written back. Any
                    // count of zero or less leaves the streak text INVISIBLE.
                    if (pkData != null && pkData.getLeft_room() != null && StringUtils2.isNotEmpty(pkData.getLeft_room().getWin_num())) {

                        int winStreak = StringUtil2.parseInt(pkData.getLeft_room().getWin_num(), -1);
                        if (winStreak >= 0) {
                            pkData.getLeft_room().setWin_num(String.valueOf(winStreak));
                        }

                        // GONE here is a marker rather than a final state. animateVictoryResult
                        // turns GONE into VISIBLE but keeps INVISIBLE, so only a positive streak
                        // is shown.
                        winStreakText.setVisibility(GONE);
                        winStreakText.setText(winStreak + "连胜");
                        winStreakText.setBackgroundResource(R.drawable.live_pk_defeat);
                        winStreakText.setTextColor(Color.parseColor("#B34700"));

                        if (winStreak <= 0) {
                            winStreakText.setVisibility(INVISIBLE);
                        }

                    } else {
                        winStreakText.setVisibility(INVISIBLE);
                    }

                    // After a left win, the right room's stored streak is zeroed.
                    if (pkData != null && pkData.getRight_room() != null && StringUtils2.isNotEmpty(pkData.getRight_room().getWin_num())) {
                        pkData.getRight_room().setWin_num("0");
                    }
                }
                if (giftSeekBar != null) {
                    // The seek bar gets the same outcome code as the result view: 1 for left, 2
                    // for right, 0 for draw.
                    giftSeekBar.markPkFinished("1");
                }


            } else if (vicePkValue > anchorPkValue) {
                leftResultIcon.setImageResource(R.drawable.icon_audio_room_pk_result_defeat);
                rightResultIcon.setImageResource(R.drawable.icon_audio_room_pk_result_victory);

                if (pkType == 1) {
                    CommonAudioRoomUserBean rightTop = null;
                    if (pkData != null && pkData.getRight_room() != null && ListUtils.isNotEmpty(pkData.getRight_room().getSend_list())) {
                        rightTop = pkData.getRight_room().getSend_list().get(0);
                    }
                    leftPkResultView.showResult("3", null);
                    rightPkResultView.showResult("1", rightTop);
                } else {
                    pkResultView.showResult("2", null);

                    // When the left room loses, its streak is zeroed. If it had a positive streak,
                    // the broken-streak text with that old count is prepared for the animation.
                    if (pkData != null && pkData.getLeft_room() != null && StringUtils2.isNotEmpty(pkData.getLeft_room().getWin_num())) {

                        int winStreak = StringUtil2.parseInt(pkData.getLeft_room().getWin_num(), -1);
                        if (winStreak >= 0) {
                            pkData.getLeft_room().setWin_num("0");
                        }

                        if (winStreak > 0) {
                            winStreakText.setVisibility(GONE);
                            winStreakText.setText(winStreak + "连胜中断");
                            winStreakText.setBackgroundResource(R.drawable.live_pk_defeat_text_bg);
                            winStreakText.setTextColor(Color.parseColor("#424CA6"));
                        } else {
                            winStreakText.setVisibility(INVISIBLE);
                        }

                    }
                    // The winning right room keeps its parsed streak. An unparsable value is left
                    // as it was.
                    if (pkData != null && pkData.getRight_room() != null && StringUtils2.isNotEmpty(pkData.getRight_room().getWin_num())) {

                        int winStreak = StringUtil2.parseInt(pkData.getRight_room().getWin_num(), -1);
                        if (winStreak >= 0) {
                            pkData.getRight_room().setWin_num(String.valueOf(winStreak));
                        }
                    }

                }
                if (giftSeekBar != null) {
                    giftSeekBar.markPkFinished("2");
                }

            } else {
                leftResultIcon.setImageResource(R.drawable.icon_audio_room_pk_result_draw);
                rightResultIcon.setImageResource(R.drawable.icon_audio_room_pk_result_draw);

                if (pkType == 1) {
                    leftPkResultView.showResult("0", null);
                    rightPkResultView.showResult("0", null);
                } else {
                    pkResultView.showResult("0", null);

                    // A draw also zeroes the left streak and shows the broken-streak text when the
                    // old count was positive.
                    if (pkData != null && pkData.getLeft_room() != null && StringUtils2.isNotEmpty(pkData.getLeft_room().getWin_num())) {

                        int winStreak = StringUtil2.parseInt(pkData.getLeft_room().getWin_num(), -1);
                        if (winStreak >= 0) {
                            pkData.getLeft_room().setWin_num("0");
                        }

                        if (winStreak > 0) {
                            winStreakText.setVisibility(GONE);
                            winStreakText.setText(winStreak + "连胜中断");
                            winStreakText.setBackgroundResource(R.drawable.live_pk_defeat_text_bg);
                            winStreakText.setTextColor(Color.parseColor("#424CA6"));
                        } else {
                            winStreakText.setVisibility(INVISIBLE);
                        }

                    }
                    if (pkData != null && pkData.getRight_room() != null && StringUtils2.isNotEmpty(pkData.getRight_room().getWin_num())) {
                        pkData.getRight_room().setWin_num("0");
                    }

                }

                if (giftSeekBar != null) {
                    giftSeekBar.markPkFinished("0");
                }

            }

            notifyFastCallback();

            // On forced refreshes after the first, the icons are made visible again without
            // replaying the entrance.
            if (resultShown) {
                leftResultIcon.setVisibility(View.VISIBLE);
                rightResultIcon.setVisibility(View.VISIBLE);
            }
            if (!resultShown) {
                resultShown = true;

                // Type 1 uses only the icon fade-in. Other types run the center scale-in with the
                // win-streak sequence.
                if (pkType == 1) {
                    playResultFadeIn();
                } else {
                    animateVictoryResult();
                }

            }
        } else if (!forceRefresh && pkRemainingSeconds <= 0 && resultShown) {

            leftResultIcon.setVisibility(View.VISIBLE);
            rightResultIcon.setVisibility(View.VISIBLE);

            notifyFastCallback();
        } else {
            leftResultIcon.setVisibility(View.GONE);
            rightResultIcon.setVisibility(View.GONE);
            pkResultView.setVisibility(View.GONE);
            resultContainer.setVisibility(GONE);
            winStreakText.setVisibility(GONE);
        }
    }

    private void initViews() {
        // With attachToRoot true, inflate returns this view, so the bare findViewById calls below
        // search the same tree.
        View rootView = inflater.inflate(R.layout.view_live_room_pk_new, this, true);

        giftSeekBar = rootView.findViewById(R.id.live_audio_room_pk_giftseekbar);
        countDownText = rootView.findViewById(R.id.live_audio_room_pk_currtime);
        soundButton = rootView.findViewById(R.id.sound_button);
        soundButton.setOnClickListener(this);
        textButton = rootView.findViewById(R.id.text_button);
        textButton.setOnClickListener(this);
        pkTitleBar = rootView.findViewById(R.id.live_audio_room_pk_title_lay);
        pkHeaderContainer = rootView.findViewById(R.id.pk_header_container);
        pkHeaderArea = rootView.findViewById(R.id.pk_header_area);
        countDownIcon = rootView.findViewById(R.id.live_audio_room_pk_currtime_icon);

        resultContainer = rootView.findViewById(R.id.live_audio_room_pk_result_layout);
        pkResultView = rootView.findViewById(R.id.live_audio_room_pk_result);
        leftPkResultView = rootView.findViewById(R.id.live_audio_room_left_pk_result);
        rightPkResultView = rootView.findViewById(R.id.live_audio_room_right_pk_result);

        rankButton = rootView.findViewById(R.id.pk_rank_button);

        propButton = rootView.findViewById(R.id.pk_prop_button);

        pkTypeContainer = rootView.findViewById(R.id.pk_type_container);

        leftDoubleIcon = (ImageView) findViewById(R.id.live_audio_room_pk_left_double_icon);
        rightDoubleIcon = (ImageView) findViewById(R.id.live_audio_room_pk_right_double_icon);

        leftResultIcon = (ImageView) rootView.findViewById(R.id.live_audio_room_pk_left_result_icon);
        rightResultIcon = (ImageView) rootView.findViewById(R.id.live_audio_room_pk_right_result_icon);
        winStreakText = (TextView) rootView.findViewById(R.id.live_audio_room_pk_winstreak);

        tipView = rootView.findViewById(R.id.live_audio_room_pk_currtime_container);

        sendListLayout = rootView.findViewById(R.id.send_list_layout);
        leftRank3View = rootView.findViewById(R.id.left_rank3);
        leftRank2View = rootView.findViewById(R.id.left_rank2);
        leftRank1View = rootView.findViewById(R.id.left_rank1);

        rightRank3View = rootView.findViewById(R.id.right_rank3);
        rightRank2View = rootView.findViewById(R.id.right_rank2);
        rightRank1View = rootView.findViewById(R.id.right_rank1);

        leftRank1Gold = rootView.findViewById(R.id.left_rank1_gold);
        leftRank2Gold = rootView.findViewById(R.id.left_rank2_gold);
        leftRank3Gold = rootView.findViewById(R.id.left_rank3_gold);

        rightRank1Gold = rootView.findViewById(R.id.right_rank1_gold);
        rightRank2Gold = rootView.findViewById(R.id.right_rank2_gold);
        rightRank3Gold = rootView.findViewById(R.id.right_rank3_gold);

        sendListIcon = rootView.findViewById(R.id.send_list_icon);
        leftRank1View.setBorderColor(Color.parseColor("#FDF57E"));
        leftRank2View.setBorderColor(Color.parseColor("#BBC8EB"));
        leftRank3View.setBorderColor(Color.parseColor("#CD9860"));
        rightRank1View.setBorderColor(Color.parseColor("#FDF57E"));
        rightRank2View.setBorderColor(Color.parseColor("#BBC8EB"));
        rightRank3View.setBorderColor(Color.parseColor("#CD9860"));

        this.sendListLayout.setOnClickListener(this);
        this.leftRank3View.setOnClickListener(this);
        this.leftRank2View.setOnClickListener(this);
        this.leftRank1View.setOnClickListener(this);
        this.rightRank3View.setOnClickListener(this);
        this.rightRank2View.setOnClickListener(this);
        this.rightRank1View.setOnClickListener(this);
        this.rankButton.setOnClickListener(this);
        this.propButton.setOnClickListener(this);


        // The widths were already converted from dp in the field initializers. This extra scale is
        // applied once per construction.
        boldMinWidth = (int) (boldMinWidth * ViewHelper.getInstance().getScale());
        normalMinWidth = (int) (normalMinWidth * ViewHelper.getInstance().getScale());

    }

    /**
     * Timeline: the container shows at once with full alpha and the icons transparent. 1500 ms
     * later the container fades out over 100 ms while both icons fade in over 500 ms.
     */
    private void playResultFadeIn() {
        resultContainer.setVisibility(View.VISIBLE);
        leftResultIcon.setVisibility(View.VISIBLE);
        rightResultIcon.setVisibility(View.VISIBLE);

        resultContainer.setAlpha(1.0F);
        leftResultIcon.setAlpha(0.0F);
        rightResultIcon.setAlpha(0.0F);

        // A Handler built without a looper posts to the calling thread's looper. The run step
        // skips everything if the context is no longer valid.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (DeviceHelper.isContextInvalid(getContext())) {
                    return;
                }

                ObjectAnimator alphaOut = ObjectAnimator.ofFloat(resultContainer, "alpha", new float[]{1.0F, 0.0F});
                alphaOut.setDuration(100L);
                alphaOut.start();

                ObjectAnimator leftAlphaIn = ObjectAnimator.ofFloat(leftResultIcon, "alpha", new float[]{0.0F, 1.0F});
                leftAlphaIn.setDuration(500L);
                leftAlphaIn.start();

                ObjectAnimator rightAlphaIn = ObjectAnimator.ofFloat(rightResultIcon, "alpha", new float[]{0.0F, 1.0F});
                rightAlphaIn.setDuration(500L);
                rightAlphaIn.start();

            }
        }, 1500L);
    }

    /**
     * Timeline in ms: 0 to 240, the result scales from 0 to 1.2. 240 to 360, it settles to 1.0
     * while the streak text fades in. The streak holds until 1360. Then the streak and the result
     * fade out together by 1460. Both icons fade in from 1460 to 1960.
     */
    private void animateVictoryResult() {

        // Keeps the INVISIBLE marker set in updateResultState and turns any other state into
        // VISIBLE, so a zero streak never appears.
        if (winStreakText.getVisibility() == View.INVISIBLE) {
            winStreakText.setVisibility(INVISIBLE);
        } else {
            winStreakText.setVisibility(View.VISIBLE);
        }
        pkResultView.setVisibility(View.VISIBLE);
        leftResultIcon.setVisibility(View.VISIBLE);
        rightResultIcon.setVisibility(View.VISIBLE);

        winStreakText.setAlpha(0.0F);
        leftResultIcon.setAlpha(0.0F);
        rightResultIcon.setAlpha(0.0F);

        pkResultView.setAlpha(1.0F);
        pkResultView.setScaleX(0.0F);
        pkResultView.setScaleY(0.0F);

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(pkResultView, "scaleX", new float[]{0.0F, 1.2F});
        scaleX1.setDuration(240L);
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(pkResultView, "scaleY", new float[]{0.0F, 1.2F});
        scaleY1.setDuration(240L);

        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(pkResultView, "scaleX", new float[]{1.2F, 1.0F});
        scaleX2.setDuration(120L);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(pkResultView, "scaleY", new float[]{1.2F, 1.0F});
        scaleY2.setDuration(120L);

        ObjectAnimator winStreakAlphaIn = ObjectAnimator.ofFloat(winStreakText, "alpha", new float[]{0.0F, 1.0F});
        winStreakAlphaIn.setDuration(120L);

        ObjectAnimator winStreakAlphaKeep = ObjectAnimator.ofFloat(winStreakText, "alpha", new float[]{1.0F, 1.0F});
        winStreakAlphaKeep.setDuration(1000L);

        ObjectAnimator winStreakAlphaOut = ObjectAnimator.ofFloat(winStreakText, "alpha", new float[]{1.0F, 0.0F});
        winStreakAlphaOut.setDuration(100L);

        ObjectAnimator alphaOut = ObjectAnimator.ofFloat(pkResultView, "alpha", new float[]{1.0F, 0.0F});
        alphaOut.setDuration(100L);

        ObjectAnimator leftAlphaIn = ObjectAnimator.ofFloat(leftResultIcon, "alpha", new float[]{0.0F, 1.0F});
        leftAlphaIn.setDuration(500L);
        ObjectAnimator rightAlphaIn = ObjectAnimator.ofFloat(rightResultIcon, "alpha", new float[]{0.0F, 1.0F});
        rightAlphaIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Pins both icons to full opacity and visible once the last fade ends, whatever
            // another path did during the sequence.
            @Override
            public void onAnimationEnd(Animator animation) {

                if (leftResultIcon != null) {
                    leftResultIcon.setAlpha(1.0F);
                    leftResultIcon.setVisibility(View.VISIBLE);
                }
                if (rightResultIcon != null) {
                    rightResultIcon.setAlpha(1.0F);
                    rightResultIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        rightAlphaIn.setDuration(500L);
        animatorSet.play(scaleX1).with(scaleY1);
        animatorSet.play(scaleX1).before(scaleX2);
        animatorSet.play(scaleX2).with(scaleY2).with(winStreakAlphaIn);
        animatorSet.play(scaleX2).before(winStreakAlphaKeep);
        animatorSet.play(winStreakAlphaKeep).before(winStreakAlphaOut);
        animatorSet.play(winStreakAlphaOut).with(alphaOut);
        animatorSet.play(winStreakAlphaOut).before(leftAlphaIn);
        animatorSet.play(leftAlphaIn).with(rightAlphaIn);
        animatorSet.start();
    }

    /**
     * Starts the punishment countdown first, so punishRemainingSeconds is current before
     * fastCallback receives code 3.
     */
    private void finishPk() {
        startPunishTimer();

        giftSeekBar.playSmokeEnd();
        if (this.fastCallback != null) {
            this.fastCallback.callback(3, null);
        }

    }

    /**
     * Records that data was shown, toggles the send list and buttons from pkData, and reads both
     * scores. pkvalue must be numeric text, since Float.parseFloat throws on anything else. With
     * null pkData, only the rank slots are refreshed, which clears them.
     */
    private void refreshData() {
        if (pkDisabled) {
            return;
        }

        if (!hasShownData) {
            hasShownData = true;
        }
        if (this.pkData != null) {
            if ("1".equals(this.pkData.getShow_send_list())) {
                this.sendListLayout.setVisibility(VISIBLE);
            } else {
                this.sendListLayout.setVisibility(GONE);
            }

            // Type-1 PKs hide the sound and text buttons here, after setmPKDataEntity made the
            // text button visible.
            if ("1".equals(this.pkData.getPk_type())) {
                soundButton.setVisibility(GONE);
                textButton.setVisibility(GONE);
            }

            RensaVioImageLoader.getInstance().displayWithPlaceholder(context, this.pkData.getSend_list_icon(), this.sendListIcon, 0);
            // The send-list tag is the fallback action for empty rank slots in onClick.
            this.sendListLayout.setTag(this.pkData.getSend_list_tag());

            if (this.pkData.getLeft_room() != null && StringUtils2.isNotEmpty(this.pkData.getLeft_room().getPkvalue())) {
                anchorPkValue = Float.parseFloat(this.pkData.getLeft_room().getPkvalue());
            }
            if (this.pkData.getRight_room() != null && StringUtils2.isNotEmpty(this.pkData.getRight_room().getPkvalue())) {
                vicePkValue = Float.parseFloat(this.pkData.getRight_room().getPkvalue());
            }
        }


        refreshRankViews();
    }

    /**
     * Acts only on dialogs with exactly two buttons when the clicked value is a DialogButton. The
     * close tag dismisses the dialog, and any other tag sends the triple query if both rooms are
     * present.
     */
    private void showPkDialog(final DialogButton dialogButton) {
        if (dialogButton == null) {
            return;
        }
        final DialogButtonHandler handler = new DialogButtonHandler();
        handler.setCallback(new ResultCallback() {
            @Override
            public void callback(int resultCode, Object resultValue, Object result2, Object value) {
                if (CollectionUtils.isNotEmpty(dialogButton.getButton()) && dialogButton.getButton().size() == 2 && value instanceof DialogButton) {
                    if ("obdario://close".equals(((DialogButton) value).getTag())) {
                        handler.customDialog.dismiss();
                    } else {
                        String otherRoomOwnerId = "";
                        if (pkData != null && pkData.getLeft_room() != null && pkData.getRight_room() != null) {
                            if (pkData.getRight_room().getCompere_userinfo() != null) {
                                otherRoomOwnerId = pkData.getRight_room().getCompere_userinfo().getUserid();
                            }
                            new CommonTagTripleQueryTask(new AsyncTaskCallback<CommonTagBean>() {
                                @Override
                                public void doAfterAscTaskSuccess(CommonTagBean aBoolean) {
                                    if (aBoolean != null) {
                                        ToastUtils.showToast(aBoolean.getContent());
                                    }
                                }

                                @Override
                                public void doAfterAscTaskError(NetResult result) {
                                    if (result != null) {
                                        ToastUtils.showToast(result.getMessage());
                                    }
                                }
                            },otherRoomOwnerId,pkData.getRight_room().getRoomid(), LiveAudioRoomController.getInstance().getRoomId()).executeTask(new Void[0]);
                        }

                    }
                }
            }

            @Override
            public void callback(int resultCode, Object value) {
            }
        });
        handler.handleDialogButton(getContext(), 5, "", dialogButton);
    }

    /**
     * Switches the countdown to punishment style: white regular text, no icon, normal minimum
     * width, 12 dp scaled, with 10 dp side padding.
     */
    private void updateCountDown() {

        this.countDownText.setTextColor(Color.WHITE);
        this.countDownIcon.setVisibility(GONE);
        this.pkTitleBar.setMinimumWidth(normalMinWidth);
        this.countDownText.setTypeface(Typeface.DEFAULT);
        this.countDownText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f * ViewHelper.getInstance().getScale());
        this.countDownText.setPadding(DensityUtils.dp2px(this.countDownText.getContext(), 10), this.countDownText.getPaddingTop(), DensityUtils.dp2px(this.countDownText.getContext(), 10), 0);

        // Clamping happens before the null check, so the stored value never stays negative even
        // when there is nothing to draw.
        if (punishRemainingSeconds < 0) {
            punishRemainingSeconds = 0;
        }

        if (this.pkData == null) {
            return;
        }


        // The seconds are appended last, so lastIndexOf finds this pair even if the title has
        // parentheses. For a title X with 42 seconds left, the text is X(42s) and only 42 is
        // bolded.
        String title = StringUtils2.nullToEmpty(this.pkData.getPk_end_title()) + "(" + punishRemainingSeconds + "s)";
        try {
            SpannableString spannableString = new SpannableString(title);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), title.lastIndexOf("(") + 1, title.lastIndexOf(")"),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.countDownText.setText(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stops the red pulse left over from the final PK seconds. Listeners then get code 0 on
        // every punishment tick.
        this.cancelTipAnimation();

        notifyFastCallback();
    }

    /**
     * Null tips skip the dialog and send the request at once. The key is scoped to the signed-in
     * user and handed to the dialog. When the tips allow "don't show again" and the stored value
     * is "1", the dialog is skipped as well.
     */
    private void showIntercationTips(PkIntercationTips intercationTips) {
        if (intercationTips == null) {
            sendRoomRequest();
            return;
        }
        final String spKey = "audio_KEY_LIVE_INVITE_INTERCATION_" + AppSession.getInstance().getUserId();
        String dialogShowed = PreferenceManager2.getInstance().getString(spKey, "");
        if ("1".equals(intercationTips.getShow_unpopup()) && "1".equals(dialogShowed)) {
            sendRoomRequest();
            return;
        }

        final CommonConfirmDialog dialog = new CommonConfirmDialog(getContext());
        CommonConfirmBean confirmBean = new CommonConfirmBean();
        confirmBean.setTitle(intercationTips.getTitle());
        confirmBean.setContent(intercationTips.getContent());
        confirmBean.setCheckShow(intercationTips.getShow_unpopup());
        confirmBean.setCheckSelected(intercationTips.getSelect_unpopup());
        confirmBean.setCheckText(intercationTips.getSelect_unpopup_text());
        confirmBean.setSpKey(spKey);
        // One button fills only the right slot, and two fill left then right. Any other count
        // leaves both slots unset.
        if (intercationTips.getButton() != null && intercationTips.getButton().size() > 0) {
            if (intercationTips.getButton().size() == 1) {
                confirmBean.setRightBtn(intercationTips.getButton().get(0).getText());
                confirmBean.setRightBtnTag(intercationTips.getButton().get(0).getTag());
            } else if (intercationTips.getButton().size() == 2) {
                confirmBean.setLeftBtn(intercationTips.getButton().get(0).getText());
                confirmBean.setLeftBtnTag(intercationTips.getButton().get(0).getTag());

                confirmBean.setRightBtn(intercationTips.getButton().get(1).getText());
                confirmBean.setRightBtnTag(intercationTips.getButton().get(1).getTag());
            }
        }
        dialog.setCallbackListener(new ResultCallback() {
            @Override
            public void callback(int resultCode, Object resultValue) {
                // Only a String result starting with the confirm tag sends the request. Every
                // click dismisses the dialog.
                if (resultValue instanceof String) {
                    String u = (String) resultValue;
                    if (u.startsWith("obdario://tag_confirm")) {
                        sendRoomRequest();
                    }
                }
                dialog.dismiss();
            }

            @Override
            public void callback(int resultCode, Object resultValue, Object result2, Object value) {

            }
        });
        dialog.bindData(confirmBean);
    }

    /**
     * Each second, the icon scales from 1.0 down to 0.9 at the half point and back to 1.0. The
     * animation repeats until cancelLeftDoubleAnimator.
     */
    private void startLeftPulseAnimation() {
        Keyframe holder1 = Keyframe.ofFloat(0.0F, 1.0F);
        Keyframe holder2 = Keyframe.ofFloat(0.5F, 0.9F);
        Keyframe holder3 = Keyframe.ofFloat(1.0F, 1.0F);

        PropertyValuesHolder holderX = PropertyValuesHolder.ofKeyframe("scaleX", new Keyframe[]{holder1, holder2, holder3});
        PropertyValuesHolder holderY = PropertyValuesHolder.ofKeyframe("scaleY", new Keyframe[]{holder1, holder2, holder3});

        leftDoubleAnimator = ObjectAnimator.ofPropertyValuesHolder(leftDoubleIcon, new PropertyValuesHolder[]{holderX, holderY});
        leftDoubleAnimator.setDuration(1000L);
        leftDoubleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        leftDoubleAnimator.setRepeatMode(ValueAnimator.RESTART);

        leftDoubleAnimator.start();
    }

    private void startRightPulseAnimation() {
        Keyframe holder1 = Keyframe.ofFloat(0.0F, 1.0F);
        Keyframe holder2 = Keyframe.ofFloat(0.5F, 0.9F);
        Keyframe holder3 = Keyframe.ofFloat(1.0F, 1.0F);

        PropertyValuesHolder holderX = PropertyValuesHolder.ofKeyframe("scaleX", new Keyframe[]{holder1, holder2, holder3});
        PropertyValuesHolder holderY = PropertyValuesHolder.ofKeyframe("scaleY", new Keyframe[]{holder1, holder2, holder3});

        rightDoubleAnimator = ObjectAnimator.ofPropertyValuesHolder(rightDoubleIcon, new PropertyValuesHolder[]{holderX, holderY});
        rightDoubleAnimator.setDuration(1000L);
        rightDoubleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rightDoubleAnimator.setRepeatMode(ValueAnimator.RESTART);

        rightDoubleAnimator.start();
    }

    /**
     * Milliseconds left, computed as end times 1000 minus the precision time, less the local time
     * elapsed since calculateTimes. For example, end 1000 s, precision 940000 ms, and 10 s elapsed
     * locally give 50000 ms.
     */
    private long getPKCurrTime() {
        return StringUtil2.parseLong(this.pkEndTime) * 1000L - System.currentTimeMillis() + this.timeOffset;
    }

    /**
     * Same form as getPKCurrTime, but corrected by effectOffset, which is derived from systemTime.
     */
    private long getPKDoubleTime() {
        return StringUtil2.parseLong(this.leftDoubleEffectTime) * 1000L - System.currentTimeMillis() + this.effectOffset;
    }

    /**
     * Punishment end uses timeOffset, the same clock as the PK end.
     */
    private long getPKEndCurrTime() {
        return StringUtil2.parseLong(this.punishEndTime) * 1000L - System.currentTimeMillis() + this.timeOffset;
    }

    private long getPKFogTime() {
        return StringUtil2.parseLong(this.leftFogTime) * 1000L - System.currentTimeMillis() + this.effectOffset;
    }

    private long getPKRightDoubleTime() {
        return StringUtil2.parseLong(this.rightDoubleEffectTime) * 1000L - System.currentTimeMillis() + this.effectOffset;
    }

    private long getPKRightFogTime() {
        return StringUtil2.parseLong(this.rightFogTime) * 1000L - System.currentTimeMillis() + this.effectOffset;
    }

    /**
     * Code 0 hands over the whole pkData, so listeners see the current scores and win counts.
     */
    private void notifyFastCallback() {
        if (this.fastCallback != null) {
            this.fastCallback.callback(0, pkData);
        }
    }

    /**
     * Cancels only when running. The set is kept for the next startTipAnimation.
     */
    public void cancelTipAnimation() {
        if (tipAnimatorSet != null && tipAnimatorSet.isRunning()) {
            tipAnimatorSet.cancel();
        }
    }

    /**
     * A timer refresh pushes both scores to the seek bar, truncated to int, and forces the result
     * logic. Gift-driven refreshes skip both.
     */
    public void refreshPkState(boolean isTimer) {
        if (pkDisabled) {
            return;
        }

        if (isTimer) {
            giftSeekBar.updateScores(anchorPkValue.intValue(), vicePkValue.intValue());
        }

        updateResultState(isTimer);
    }

    public void onGiftSent(String uid, int giftBagNumbet, Gift gift) {
        // Gifts count only while PK time remains, the sender uid is non-blank, and the PK is
        // enabled.
        if (pkRemainingSeconds <= 0 || StringUtil2.isBlank(uid) || pkDisabled) {
            return;
        }
        // Missing rooms or a non-positive pktimelong hide the view, which also resets it through
        // setVisibility. pktimelong must be numeric, since Long.parseLong throws otherwise.
        if (pkData == null || pkData.getLeft_room() == null || pkData.getRight_room() == null || StringUtil2.isBlank(pkData.getPktimelong()) || Long.parseLong(pkData.getPktimelong()) <= 0) {
            setVisibility(View.GONE);
            return;
        }

        if (giftBagNumbet > 0) {
            // The price is multiplied by the count when a count is given; otherwise it is added
            // once. For example, price 10 with count 5 adds 50, and with count 0 adds 10. The seek
            // bar below is given the same amount.
            anchorPkValue += StringUtil2.toInt(gift.getPrice()) * giftBagNumbet;
        } else {
            anchorPkValue += StringUtil2.toInt(gift.getPrice());
        }

        // Without forcing, a running PK takes the hide branch of updateResultState, so no result
        // is shown mid-PK.
        refreshPkState(false);
        giftSeekBar.addBonus(StringUtil2.toInt(gift.getPrice()) * (giftBagNumbet > 0 ? giftBagNumbet : 1));
    }

    /**
     * Reads the punishment end from punishEndTime through timeOffset. With time left, it registers
     * the tick listener. Otherwise it draws a zero countdown and ends the PK at once.
     */
    public void startPunishTimer() {
        if (pkDisabled) {
            return;
        }

        // 惩罚时间
        punishRemainingSeconds = getPKEndCurrTime() / 1000L;
        if (punishRemainingSeconds > 0) {
            // The listener is created once. On later calls it is removed before being added again,
            // so it is never registered twice.
            if (pkEndTimer == null) {
                updateCountDown();
                pkEndTimer = new HalfSecondTickDispatcher.HalfSecondTickListener() {
                    @Override
                    public boolean isFinished() {
                        // Each tick recomputes from the clock instead of decrementing, so missed
                        // ticks do not drift. The listener ends itself once the value reaches
                        // zero.
                        punishRemainingSeconds = getPKEndCurrTime() / 1000L;
                        if (punishRemainingSeconds < 0) {
                            punishRemainingSeconds = 0;
                        }
                        updateCountDown();

                        if (downTimeCallback != null) {
                            downTimeCallback.callback(1, punishRemainingSeconds);
                        }

                        if (punishRemainingSeconds <= 0) {
                            notifyPkEnded();
                            return true;
                        } else {
                            return false;
                        }
                    }
                };
            } else {
                HalfSecondTickDispatcher.getInstance().removeListener(pkEndTimer);
            }
            HalfSecondTickDispatcher.getInstance().addListenerAndStart(pkEndTimer);
        } else {
            updateCountDown();
            notifyPkEnded();
        }


    }

    /**
     * 开始计时
     */
    public void startPkTimer() {
        if (pkDisabled) {
            return;
        }

        // All five remaining values are refreshed together so updateTimeDisplay sees a consistent
        // snapshot.
        pkRemainingSeconds = getPKCurrTime() / 1000L;
        leftFogSeconds = getPKFogTime() / 1000L;
        leftDoubleSeconds = getPKDoubleTime() / 1000L;
        rightDoubleSeconds = getPKRightDoubleTime() / 1000L;
        rightFogSeconds = getPKRightFogTime() / 1000L;

        // Data that arrives after PK time has ended goes straight to the punishment phase without
        // registering the PK listener.
        if (pkRemainingSeconds <= 0) {
            finishPk();
            return;
        }

        // The first call draws once before registering so the countdown appears immediately. Later
        // calls unregister both listeners, so a restarted PK cannot run alongside an old
        // punishment countdown.
        if (pkCurrTimer == null) {
            updateTimeDisplay();
            pkCurrTimer = new HalfSecondTickDispatcher.HalfSecondTickListener() {
                @Override
                public boolean isFinished() {
                    try {
                        pkRemainingSeconds = getPKCurrTime() / 1000L;

                        leftFogSeconds = getPKFogTime() / 1000L;
                        leftDoubleSeconds = getPKDoubleTime() / 1000L;

                        rightDoubleSeconds = getPKRightDoubleTime() / 1000L;
                        rightFogSeconds = getPKRightFogTime() / 1000L;

                        updateTimeDisplay();
                        if (pkRemainingSeconds <= 0) {
                            // The finish work is posted to the main looper so the data request and
                            // the view updates run on the UI thread. The event is sent right away,
                            // and returning true ends this listener.
                            new Handler(Looper.getMainLooper()).post(() -> {
                                if (!isSupported()) {
                                    postDelayed(new PkDelayedRunnable(LiveAudioRoomPkView.this), 1000);
                                }
                                LiveAudioRoomController.getInstance().requestPkData();
                                finishPk();
                            });

                            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0184"));
                            return true;
                        } else {
                            return false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }

                }
            };
        } else {
            HalfSecondTickDispatcher.getInstance().removeListener(pkCurrTimer);
            if (pkEndTimer != null) {
                HalfSecondTickDispatcher.getInstance().removeListener(pkEndTimer);
            }
        }
        HalfSecondTickDispatcher.getInstance().addListenerAndStart(pkCurrTimer);
    }

    @Override
    public void onDataLoaded(int type, Map<String, Object> data) {
        if (pkDisabled) {
            return;
        }

        // resultStr must be JSON text. Any parse or cast failure is swallowed, and the message
        // step is skipped.
        try {
            final String resultStr = (String) data.get("resultStr");
            JSONObject jsonObject = new JSONObject(resultStr);
            if (jsonObject.has("errno")) {
                jsonObject.getInt("errno");
            }

            CommonUtils.showContentMessage(resultStr);
        } catch (Exception e) {

        }
    }

    /**
     * True once PK time is up and punishment is not negative. For example, pk 0 with punishment 0
     * gives true, while a negative value left by calculateTimes gives false.
     */
    public boolean isInPunishPhase() {
        return (pkRemainingSeconds <= 0 && punishRemainingSeconds >= 0);

    }

    /**
     * The right-side counterpart of onGiftSent, with the same guards, but the price arrives
     * already totaled.
     */
    public void addViceScore(int gift_price) {
        if (pkRemainingSeconds <= 0 || pkDisabled) {
            return;
        }
        if (pkData == null || pkData.getLeft_room() == null || pkData.getRight_room() == null || StringUtil2.isBlank(pkData.getPktimelong()) || Long.parseLong(pkData.getPktimelong()) <= 0) {
            setVisibility(View.GONE);
            return;
        }

        vicePkValue = vicePkValue + gift_price;
        refreshPkState(false);
        giftSeekBar.addRightScore(gift_price);
    }

    /**
     * Clears timing and result state but not the scores or pkData. The two listeners are only
     * unregistered, so startPkTimer and startPunishTimer reuse them. With disabled true, most
     * later calls become no-ops until the next reset.
     */
    public void resetPk(boolean disabled) {
        this.resultShown = false;
        pkDisabled = disabled;
        pkRemainingSeconds = 0L;
        punishRemainingSeconds = 0L;
        pkStartTime = "";
        pkEndTime = "";
        punishEndTime = "";
        precisionTime = "";
        systemTime = "";

        leftDoubleEffectTime = "";
        leftFogTime = "";

        rightDoubleEffectTime = "";
        rightFogTime = "";

        downTimeCallback = null;

        // Removing the listeners stops the periodic callbacks that would otherwise keep redrawing
        // the cleared state.
        if (pkCurrTimer != null) {
            HalfSecondTickDispatcher.getInstance().removeListener(pkCurrTimer);
        }
        if (pkEndTimer != null) {
            HalfSecondTickDispatcher.getInstance().removeListener(pkEndTimer);
        }

        if (giftSeekBar != null) {
            giftSeekBar.reset();
        }

        cancelLeftDoubleAnimator();
        cancelRightDoubleAnimator();

        clearAnimation();
    }

    /**
     * 计算相关时间
     */
    public void calculateTimes() {

        long localTime = StringUtil2.parseLong(this.precisionTime);
        this.timeOffset = System.currentTimeMillis() - localTime;

        localTime = StringUtil2.parseLong(this.systemTime);
        this.effectOffset = System.currentTimeMillis() - localTime;

        this.pkRemainingSeconds = getPKCurrTime() / 1000L;
        this.punishRemainingSeconds = getPKEndCurrTime() / 1000L;

        leftDoubleSeconds = getPKDoubleTime() / 1000L;
        leftFogSeconds = getPKFogTime() / 1000L;

        rightDoubleSeconds = getPKRightDoubleTime() / 1000L;
        rightFogSeconds = getPKRightFogTime() / 1000L;

    }

    /**
     * The seek bar boost is re-applied on every call. The icon fade runs only when the icon is not
     * already visible, so calls on each tick do not restart it.
     */
    public void showLeftDoubleEffect() {

        if (giftSeekBar != null) {
            giftSeekBar.showRedBoost();
        }

        if (leftDoubleIcon.getVisibility() == VISIBLE) {
            return;
        }

        leftDoubleIcon.setScaleX(1.0f);
        leftDoubleIcon.setScaleY(1.0f);
        leftDoubleIcon.setAlpha(0.0f);
        leftDoubleIcon.setVisibility(VISIBLE);

        ObjectAnimator iconAnimOut = ObjectAnimator.ofFloat(leftDoubleIcon, "alpha", new float[]{0.0f, 1f});
        iconAnimOut.setDuration(480L);
        iconAnimOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // updateTimeDisplay may hide the icon during the 480 ms fade, so the pulse starts
                // only if the icon is still visible and the context is valid.
                if (DeviceHelper.isContextInvalid(getContext())) {
                    return;
                }

                if (leftDoubleIcon.getVisibility() != VISIBLE) {
                    return;
                }

                startLeftPulseAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        iconAnimOut.start();

    }

    /**
     * Runs on each PK tick. It reports the left effect seconds, shows or tears down both double
     * effects, and toggles the right fog. It then restyles the countdown in bold with its icon and
     * wider title bar.
     */
    public void updateTimeDisplay() {

        if (this.fastCallback != null) {
            this.fastCallback.callback(1, leftDoubleSeconds);
            this.fastCallback.callback(2, leftFogSeconds);
        }

        if (leftDoubleSeconds > 0) {
            showLeftDoubleEffect();
        } else {
            giftSeekBar.disableRedBoost();
            leftDoubleIcon.setVisibility(View.GONE);
            cancelLeftDoubleAnimator();
        }

        if (rightDoubleSeconds > 0) {
            showRightDoubleEffect();
        } else {
            giftSeekBar.disableBlueBoost();
            rightDoubleIcon.setVisibility(View.GONE);
            cancelRightDoubleAnimator();
        }

        // Only the right fog is drawn here. The left fog reaches listeners only through callback
        // code 2.
        if (rightFogSeconds <= 0) {
            giftSeekBar.playSmokeEnd();
        } else {
            giftSeekBar.showSmoke(false);
        }
        this.countDownText.setText(CountdownTimer.formatHmsShort(pkRemainingSeconds));
        this.countDownIcon.setVisibility(VISIBLE);
        this.pkTitleBar.setMinimumWidth(boldMinWidth);
        this.countDownText.setTypeface(Typeface.DEFAULT_BOLD);
        this.countDownText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f * ViewHelper.getInstance().getScale());
        this.countDownText.setPadding(0, this.countDownText.getPaddingTop(), 0, 0);

        // At 15 seconds or fewer, the text turns red and the tip pulse restarts on each tick once
        // the previous one has ended.
        if (this.pkRemainingSeconds <= 15) {
            // 需要闪烁
            this.countDownText.setTextColor(Color.parseColor("#ff7373"));
            this.startTipAnimation();
        } else {
            this.countDownText.setTextColor(Color.WHITE);
            this.cancelTipAnimation();
        }
        notifyFastCallback();
    }

    public void showRightDoubleEffect() {

        if (giftSeekBar != null) {
            giftSeekBar.showBlueBoost();
        }

        // Like the left side, the seek bar boost always runs, but the icon fade runs only while
        // the icon is hidden.
        if (rightDoubleIcon.getVisibility() == VISIBLE) {
            return;
        }

        rightDoubleIcon.setScaleX(1.0f);
        rightDoubleIcon.setScaleY(1.0f);
        rightDoubleIcon.setAlpha(0.0f);
        rightDoubleIcon.setVisibility(VISIBLE);

        ObjectAnimator iconAnimOut = ObjectAnimator.ofFloat(rightDoubleIcon, "alpha", new float[]{0.0f, 1f});
        iconAnimOut.setDuration(480L);
        iconAnimOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                if (DeviceHelper.isContextInvalid(getContext())) {
                    return;
                }

                if (rightDoubleIcon.getVisibility() != VISIBLE) {
                    return;
                }

                startRightPulseAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        iconAnimOut.start();

    }

    public String getLiveRoomid() {
        return this.liveRoomId;
    }

    public long getPkPunishTime() {
        return this.punishRemainingSeconds;
    }

    /**
     * Passes true to the seek bar, unlike the tick path in updateTimeDisplay, which passes false.
     */
    public void showSmokeEffect() {
        if (giftSeekBar != null) {
            giftSeekBar.showSmoke(true);
        }
    }

    /**
     * The set scales the tip up to 1.06 over 200 ms and back over 400 ms. A running set is left
     * alone, so half-second ticks never overlap it.
     */
    public void startTipAnimation() {
        if (pkDisabled) {
            return;
        }
        if (tipAnimatorSet == null) {
            tipAnimatorSet = new AnimatorSet();
            ObjectAnimator xAnim = ObjectAnimator.ofFloat(tipView, "scaleX", new float[]{1, 1.06f});
            xAnim.setDuration(200L);

            ObjectAnimator yAnim = ObjectAnimator.ofFloat(tipView, "scaleY", new float[]{1, 1.06f});
            yAnim.setDuration(200L);

            ObjectAnimator xAnim2 = ObjectAnimator.ofFloat(tipView, "scaleX", new float[]{1.06f, 1});
            xAnim2.setDuration(400L);

            ObjectAnimator yAnim2 = ObjectAnimator.ofFloat(tipView, "scaleY", new float[]{1.06f, 1});
            yAnim2.setDuration(400L);

            tipAnimatorSet.play(xAnim).with(yAnim).before(xAnim2);
            tipAnimatorSet.play(xAnim2).with(yAnim2);
        }
        if (tipAnimatorSet.isRunning()) {
            return;
        }

        try {
            tipAnimatorSet.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs pkData to be set. The room owner always sees the button, while others see it only when
     * selected is true. The icon follows selected either way.
     */
    public void setTextButtonState(boolean selected) {


        if (this.textButton != null && this.pkData != null ) {
            if (LiveAudioRoomController.getInstance().isRoomOwner()) {
                this.textButton.setVisibility(VISIBLE);
            } else {
                if (!selected) {
                    this.textButton.setVisibility(GONE);
                }else{
                    this.textButton.setVisibility(VISIBLE);
                }
            }
            if (selected) {
                this.textButton.setImageResource(R.drawable.icon_pk_text_open);
            } else {
                this.textButton.setImageResource(R.drawable.icon_pk_text_close);
            }
        }
    }

    /**
     * Stores the state even when the button is missing. onClick reads it to choose which action
     * the owner's tap sends.
     */
    public void setSoundOpenState(boolean state) {
        this.soundOpen = state;
        if (this.soundButton != null) {
            if (this.soundOpen) {
                this.soundButton.setImageResource(R.drawable.icon_pk_sound_open);
            } else {
                this.soundButton.setImageResource(R.drawable.icon_pk_sound_close);
            }
        }
    }

    /**
     * The stored flag is also read by setmPKDataEntity before it reapplies visibility.
     */
    public void setSoundButtonVisible(boolean visible) {
        this.showSoundButton = visible;
        if (this.soundButton != null) {
            if (this.showSoundButton) {
                this.soundButton.setVisibility(VISIBLE);
            } else {
                this.soundButton.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sound_button:
                // Fast repeated taps are dropped before any work.
                if ( ClickUtils.isFastClick() ){
                    return;
                }

                if (LiveAudioRoomController.getInstance().isRoomOwner()){
                    AudioRoomInfoBean infoBean = LiveAudioRoomController.getInstance().getRoomInfo();
                    if (infoBean == null || infoBean.getPk_data() == null || infoBean.getPk_data().getRight_room() == null) {
                        return;
                    }
                    AudioRoomPkRoomInfo pkInfo = infoBean.getPk_data().getRight_room();
                    if (pkInfo.getCompere_userinfo() == null) {
                        return;
                    }
                    // The request asks for the opposite of the current state. The success handler
                    // does nothing, so the icon changes only when a later setSoundOpenState call
                    // arrives.
                    String tag = soundOpen ? "close" : "open";
                    new QuadCommonTagMoreFetchTask(tag, StringUtils2.nullToEmpty(pkInfo.getCompere_userinfo().getUserid()),pkInfo.getRoomid(), LiveAudioRoomController.getInstance().getRoomId(),new AsyncTaskCallback<CommonTagBean>() {
                        @Override
                        public void doAfterAscTaskSuccess(CommonTagBean bean) {

                        }

                        @Override
                        public void doAfterAscTaskError(NetResult result) {
                            ToastUtils.showMessage(result.getMessage());
                        }
                    }).executeTask(new Void[0]);
                } else {
                    AudioRoomInfoBean infoBean = LiveAudioRoomController.getInstance().getRoomInfo();
                    if (infoBean == null || infoBean.getPk_data() == null || infoBean.getPk_data().getSound_config() == null) {
                        return;
                    }
                    ToastUtils.showMessage(infoBean.getPk_data().getSound_config().getClick_toast());
                }

                break;
            case R.id.text_button:
                if ( ClickUtils.isFastClick() ){
                    return;
                }

                if (LiveAudioRoomController.getInstance().isRoomOwner()) {
                    AudioRoomInfoBean infoBean = LiveAudioRoomController.getInstance().getRoomInfo();
                    if (infoBean == null || infoBean.getPk_data() == null || infoBean.getPk_data().getRight_room() == null || infoBean.getPk_data().getText_config() == null || infoBean.getPk_data().getRight_room().getCompere_userinfo() == null) {
                        return;
                    }
                    // A status of "1" shows the configured dialog. Any other status goes through
                    // the tips flow, which may end in the same room request.
                    if ("1".equals(infoBean.getPk_data().getText_config().getStatus())) {
                        showPkDialog(infoBean.getPk_data().getText_config().getDialog());
                    } else {
                        showIntercationTips(infoBean.getPk_data().getText_config().getIntercation_tips());
                    }
                } else {
                    AudioRoomInfoBean infoBean = LiveAudioRoomController.getInstance().getRoomInfo();
                    if (infoBean == null || infoBean.getPk_data() == null || infoBean.getPk_data().getText_config() == null) {
                        return;
                    }
                    ToastUtils.showMessage(infoBean.getPk_data().getText_config().getClick_toast());
                }

                break;
            case R.id.pk_rank_button:
                LiveAudioRoomController.getInstance().showOutsidePkRank();
                break;
            case R.id.pk_prop_button:
                LiveAudioRoomController.getInstance().showPkPropCards();
                break;
            case R.id.send_list_layout:
                if (v.getTag() instanceof String) {
                    ConfigResponseParser.handleTag((String) v.getTag(), getContext());
                }
                break;
            case R.id.left_rank3:
            case R.id.left_rank2:
            case R.id.left_rank1:
                // A user tag opens that user. A null tag from an empty slot falls back to the
                // send-list tag. An empty-string tag from an invisible contributor does nothing.
                if (v.getTag() instanceof CommonAudioRoomUserBean) {
                    CommonAudioRoomUserBean user = (CommonAudioRoomUserBean) v.getTag();
                    LiveAudioRoomController.getInstance().forwardToFragment(user.getUserid(), user.getNickname(), true);
                } else if (!(v.getTag() instanceof String)) {
                    if (this.sendListLayout.getTag() instanceof String) {
                        ConfigResponseParser.handleTag((String) this.sendListLayout.getTag(), getContext());
                    }
                }
                break;
            case R.id.right_rank3:
            case R.id.right_rank2:
            case R.id.right_rank1:
                if (v.getTag() instanceof CommonAudioRoomUserBean) {
                    CommonAudioRoomUserBean user = (CommonAudioRoomUserBean) v.getTag();
                    // Left slots always pass true, while right slots pass true only for type-1
                    // PKs.
                    LiveAudioRoomController.getInstance().forwardToFragment(user.getUserid(), user.getNickname(), this.pkType == 1 ? true : false);
                } else if (!(v.getTag() instanceof String)) {
                    if (this.sendListLayout.getTag() instanceof String) {
                        ConfigResponseParser.handleTag((String) this.sendListLayout.getTag(), getContext());
                    }
                }
                break;
            default:
                break;
        }

    }

    public void setAnchorPkvalue(Float anchorPkvalue) {
        anchorPkValue = anchorPkvalue;
    }

    /**
     * Type 1 places the title bar under the header with a 7 dp overlap, fixes the header at 42 dp
     * and hides the type container. Other types put the header under the title with an 11 dp
     * overlap and let it wrap its content.
     */
    public void setAudioRoomPkType(int type) {
        if (type == 1) {
            pkTitleBar.setBackgroundResource(R.drawable.icon_pk_panel_pk);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)  pkTitleBar.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.pk_header_area);
            layoutParams.topMargin = DensityUtils.dp2px(getContext(), 7) * -1;
            pkTitleBar.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)  pkHeaderArea.getLayoutParams();
            layoutParams2.removeRule(RelativeLayout.BELOW);
            pkHeaderArea.setLayoutParams(layoutParams2);

            pkTypeContainer.setVisibility(GONE);

            ViewGroup.LayoutParams pkHeaderContainerLayoutParams = pkHeaderContainer.getLayoutParams();
            pkHeaderContainerLayoutParams.height = DensityUtils.dip2px(ApplicationBase.instance, 42.0f);
            pkHeaderContainer.setLayoutParams(pkHeaderContainerLayoutParams);
        } else {

            pkTitleBar.setBackgroundResource(R.drawable.icon_pk_panel_level);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)  pkTitleBar.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.BELOW);
            layoutParams.topMargin = 0;
            pkTitleBar.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)  pkHeaderArea.getLayoutParams();
            layoutParams2.addRule(RelativeLayout.BELOW, R.id.live_audio_room_pk_title_lay);
            layoutParams2.topMargin = -DensityUtils.dip2px(ApplicationBase.instance, 11.0f);
            pkHeaderArea.setLayoutParams(layoutParams2);

            pkTypeContainer.setVisibility(VISIBLE);

            ViewGroup.LayoutParams pkHeaderContainerLayoutParams = pkHeaderContainer.getLayoutParams();
            pkHeaderContainerLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            pkHeaderContainer.setLayoutParams(pkHeaderContainerLayoutParams);
        }
    }

    public void setDownTimeCallBack(ResultCallback downTimeCallback) {
        this.downTimeCallback = downTimeCallback;
    }

    public void setFastCallBack(ResultCallback fastCallback) {
        this.fastCallback = fastCallback;
    }

    public void setLiveRoomid(String roomid) {
        this.liveRoomId = roomid;
    }

    public void setPkType(int type) {
        pkType = type;

        if (giftSeekBar != null) {
            giftSeekBar.setPkType(type);
        }
    }

    public void setPkVisibilityListener(PkVisibilityListener listener) {
        this.pkVisibilityListener = listener;
    }

    public void setPk_end_time(String pk_end_time) {
        this.pkEndTime = pk_end_time;
    }

    public void setPk_start_time(String pk_start_time) {
        this.pkStartTime = pk_start_time;
    }

    /**
     * Overwritten by the next calculateTimes or tick, so it holds only until the clock is read
     * again.
     */
    public void setPkingTime(long pkingTime) {
        this.pkRemainingSeconds = pkingTime;
    }

    public void setPrecision_time(String precision_time) {
        this.precisionTime = precision_time;
    }

    public void setPunishtime_end_time(String punishtime_end_time) {
        this.punishEndTime = punishtime_end_time;
    }

    public void setVicePkValue(Float vicePkvalue) {
        vicePkValue = vicePkvalue;
    }

    /**
     * Any hide, whether INVISIBLE or GONE, resets the PK and stops the timers. The listener is
     * told before super runs, so getVisibility still returns the old value inside it.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility != VISIBLE) {
            this.hasShownData = false;
            resetPk(false);
        }
        if (pkVisibilityListener != null) {
            pkVisibilityListener.onVisibilityChanged(visibility==VISIBLE);
        }
        super.setVisibility(visibility);
    }

    /**
     * Null data only clears the rank slots through refreshData. The time fields stay as they were.
     */
    public void setmPKDataEntity(AudioRoomPkData data) {
        this.pkData = data;
        if (data == null) {
            refreshData();
            return;
        }

        if (showSoundButton) {
            soundButton.setVisibility(VISIBLE);
        }
        textButton.setVisibility(VISIBLE);

        // All time strings must be stored before calculateTimes. setPkType maps "1" to 1 and
        // anything else to 2, and also forwards it to the seek bar.
        setPrecision_time(data.getPrecision_time());
        setPunishtime_end_time(data.getPunishtime_end_time());
        setPk_start_time(data.getPk_start_time());
        setPkType("1".equals(data.getPk_type()) ? 1 : 2);
        setPk_end_time(data.getPk_end_time());

        this.systemTime = data.getSystem_time();
        if (StringUtils2.isEmpty(this.systemTime)) {
            this.systemTime = data.getPrecision_time();
        }

        if (data.getLeft_room() != null) {
            this.leftDoubleEffectTime = data.getLeft_room().getDouble_effect_time();
            this.leftFogTime = data.getLeft_room().getDense_fog_time();
        } else {
            this.leftDoubleEffectTime = "";
            this.leftFogTime = "";
        }

        if (data.getRight_room() != null) {
            this.rightDoubleEffectTime = data.getRight_room().getDouble_effect_time();
            this.rightFogTime = data.getRight_room().getDense_fog_time();
        } else {
            this.rightDoubleEffectTime = "";
            this.rightFogTime = "";
        }
        calculateTimes();
        // For non-type-1 PKs, the owner always sees the sound button, while others see it only
        // when the sound status is not "1". The open state is status "1" for everyone.
        if (!"1".equals(data.getPk_type())) {
            if (data.getSound_config() != null) {
                if (LiveAudioRoomController.getInstance().isRoomOwner()) {
                    setSoundButtonVisible(true);
                } else {
                    if (!"1".equals(data.getSound_config().getStatus())) {
                        setSoundButtonVisible(true);
                    } else {
                        setSoundButtonVisible(false);
                    }
                }
                setSoundOpenState("1".equals(data.getSound_config().getStatus()));
            } else {
                setSoundButtonVisible(false);
            }

            // A missing text config hides the button. Otherwise setTextButtonState decides
            // visibility from the owner flag and the status.
            if (data.getText_config() != null) {
                setTextButtonState("1".equals(data.getText_config().getStatus()));
            } else {
                textButton.setVisibility(GONE);
            }
        }

        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), data.getCount_down_icon(), this.countDownIcon, 0);

        if (giftSeekBar != null) {
            giftSeekBar.loadAvatars(data.getLeft_value_icon(), data.getRight_value_icon());
        }

        if (StringUtils2.isNotEmpty(data.getRank_button_txt())) {
            rankButton.setVisibility(View.VISIBLE);
            rankButton.setText(data.getRank_button_txt());
        } else {
            rankButton.setVisibility(View.GONE);
        }

        if (StringUtils2.isNotEmpty(data.getProp_button_txt())) {
            propButton.setVisibility(View.VISIBLE);
            propButton.setText(data.getProp_button_txt());
        } else {
            propButton.setVisibility(View.GONE);
        }

        // Runs last so the scores and rank slots use the data and layout set above.
        refreshData();

    }

    public LiveAudioRoomPkView(@NonNull Context context) {
        this(context, null);
    }

    public LiveAudioRoomPkView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context and inflater must be stored before initViews, which inflates the layout with
     * them.
     */
    public LiveAudioRoomPkView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initViews();
    }


}
