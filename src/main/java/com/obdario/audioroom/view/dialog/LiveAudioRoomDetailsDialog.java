/*
 * Bottom-sheet dialog that shows an audio room's profile: its picture and type, the host card, the
 * room level with a progress bar, the notice, and share, follow and report actions. Call setRoomId
 * and bindRoomInfo to fill the views and set the state the click handlers read, which is
 * roomUserId, shareEntity and the view tags. Follow and unfollow run async tasks whose callbacks
 * update the follow button and post a follow-status event. The dialog registers with EventBus in
 * show and unregisters in dismiss, so it can be closed or have its notice text replaced by events
 * while it is showing.
 */
package com.obdario.audioroom.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.AudioRoomButtonList;
import com.obdario.audioroom.model.AudioRoomInfoBean;
import com.obdario.audioroom.model.result.LiveAudioRoomInfoResult;
import com.obdario.audioroom.view.MaxHeightLayout;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.audioroom.task.AddFollowTask;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.nearby.asynctask.CancelFocusTask;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.user.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class LiveAudioRoomDetailsDialog extends BaseDialog {
    /**
     * 房间id
     */
    private String roomId,roomUserId;
    /**
     * Set only by bindRoomInfo. shareRoom returns without doing anything while it is still null.
     */
    private ShareEntity shareEntity;

    private TextView roomNameView, roomTypeNameView,
            ownerNicknameView, ownerAgeView, nobilityLevelView, levelNameView, upgradeDescView,
            ownerTitleView, noticeTitleView, noticeTextView,levelTitleView,
            followTextView, buttonTextView,reportButton;

    private ImageView roomPicView, roomTypeIcon, cornerIcon,
            ownerAvatarView, genderIcon,
            levelIcon, progressBarView, noticeEditIcon,
            buttonIcon, followIcon, backIcon, closeIcon;

    private ViewGroup roomTypeLayout, genderLayout, buttonListLayout,
            ownerLayout, levelLayout,
            buttonLayout, followLayout;

    private MaxHeightLayout noticeLayout;

    /**
     * Plays the SVGA animation from frame_icon. It is hidden when that URL is empty.
     */
    private RensaVioSVGAImageView frameView;

    public LiveAudioRoomDetailsDialog(@NonNull Context context) {
        // The window comes from BaseDialog. It is styled here for a transparent, bottom-anchored,
        // animated sheet before the content view is inflated.
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            //设置动画
            window.setWindowAnimations(R.style.BottomDialog_Animation);
            //设置窗口在底部
            window.setGravity(Gravity.BOTTOM);
        }
        //设置内容
        this.contentView = LayoutInflater.from(context).inflate(R.layout.aud_room_layout_room_details_dialog, null);
        // The views are looked up and their listeners attached in the constructor, so bindRoomInfo
        // can be called before show.
        initViews();
        ViewHelper.getInstance().addPressEffect(levelLayout, ownerLayout, roomTypeLayout, buttonLayout, followLayout);
    }

    /**
     * Looks up every child view from contentView and wires the click handlers. Those handlers read
     * roomId, roomUserId and the tags that bindRoomInfo stores on the layouts.
     */
    private void initViews() {
        roomTypeLayout = contentView.findViewById(R.id.cl_room_type);
        ownerTitleView = contentView.findViewById(R.id.tv_owner_title);
        ownerLayout = contentView.findViewById(R.id.cl_audio_room_owner);
        ownerAvatarView = contentView.findViewById(R.id.iv_owner_avatar);
        ownerNicknameView = contentView.findViewById(R.id.tv_owner_nickname);
        genderLayout = contentView.findViewById(R.id.ll_gender_n_age);
        genderIcon = contentView.findViewById(R.id.iv_gender);
        ownerAgeView = contentView.findViewById(R.id.tv_age);
        nobilityLevelView = contentView.findViewById(R.id.tv_nobility_level);
        cornerIcon = contentView.findViewById(R.id.avatar_iv);
        levelTitleView = contentView.findViewById(R.id.tv_level_title);
        levelLayout = contentView.findViewById(R.id.cl_audio_room_level);
        levelIcon = contentView.findViewById(R.id.iv_level_pic);
        levelNameView = contentView.findViewById(R.id.tv_level);
        upgradeDescView = contentView.findViewById(R.id.tv_upgrade_desc);
        closeIcon = contentView.findViewById(R.id.iv_close);
        progressBarView = contentView.findViewById(R.id.iv_progress_bar);
        noticeTitleView = contentView.findViewById(R.id.tv_notice_title);
        noticeTextView = contentView.findViewById(R.id.tv_notice);
        noticeEditIcon = contentView.findViewById(R.id.iv_edit);
        noticeLayout = contentView.findViewById(R.id.ll_notice);
        roomPicView = contentView.findViewById(R.id.iv_avatar);
        roomNameView = contentView.findViewById(R.id.tv_room_name);
        roomTypeIcon = contentView.findViewById(R.id.iv_room_type_icon);
        roomTypeNameView = contentView.findViewById(R.id.tv_room_type_name);
        buttonIcon = contentView.findViewById(R.id.iv_button_icon);
        buttonLayout = contentView.findViewById(R.id.cl_button_layout);
        buttonTextView = contentView.findViewById(R.id.tv_button);
        followLayout = contentView.findViewById(R.id.cl_follow_layout);
        followIcon = contentView.findViewById(R.id.iv_follow_icon);
        followTextView = contentView.findViewById(R.id.tv_follow);
        backIcon = contentView.findViewById(R.id.iv_back);
        reportButton = contentView.findViewById(R.id.tv_report_button);
        buttonListLayout = contentView.findViewById(R.id.share_layout);
        frameView = contentView.findViewById(R.id.fram_svga);
        // Passes true to the SVGA view's setInterceptDetachedFromWindow on the frame animation
        // view.
        frameView.setInterceptDetachedFromWindow(true);

        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportRoom();
            }
        });

        // Dismisses even when shareRoom returned early because no share config was bound.
        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享
                shareRoom();
                dismiss();
            }
        });

        followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // roomUserId is empty until bindRoomInfo has run, so tapping follow before then
                // does nothing.
                if (StringUtils2.isEmpty(roomUserId)) {
                    return;
                }
                // The tag is "1" when the host is already followed; any other String means not
                // followed. If no String tag was set, as in the one-button layout, the tap is
                // ignored.
                if (v.getTag() instanceof String) {//是否关注台主 1是关注 0是没关注
                    if("1".equals((String) v.getTag())){
                        unfollowHost(roomUserId);
                    }else{
                        followHost(roomUserId);
                    }
                }
            }
        });

        backIcon.setOnClickListener(v -> dismiss());

        // bindRoomInfo stores the level bean's tag here. A String tag is routed through
        // ConfigResponseParser. A null tag falls back to the controller's level dialog for roomId.
        levelLayout.setOnClickListener(v -> {
            if (v.getTag() instanceof String) {
                ConfigResponseParser.handleTag((String) v.getTag(),v.getContext());
            }else{
                LiveAudioRoomController.getInstance().showLevelDialog(context, roomId, "");
            }
        });

        noticeEditIcon.setOnClickListener(v -> {
            // The edit-notice dialog lives in the play activity's content fragment. If the
            // controller has no activity or fragment, the tap does nothing.
            if (LiveAudioRoomController.getInstance().getActivity() != null && LiveAudioRoomController.getInstance().getActivity().getContentFragment() != null) {
                LiveAudioRoomController.getInstance().getActivity().getContentFragment().showEditNoticeDialog();
            }
        });

        ownerLayout.setOnClickListener(v -> {
            if (v.getTag() instanceof LiveAudioRoomInfoResult.AudioRoomOwnerBean) {
                LiveAudioRoomInfoResult.AudioRoomOwnerBean roomOwnerBean = (LiveAudioRoomInfoResult.AudioRoomOwnerBean) v.getTag();
                LivePlayActivity livePlayActivity = LiveAudioRoomController.getInstance().getActivity();
                // The in-room user card opens only when this dialog's roomId matches the
                // controller's current room; a null roomId is compared as empty. Otherwise the
                // owner's tag, if not empty, is handled as a routing tag.
                if (livePlayActivity != null && livePlayActivity.getContentFragment() != null && StringUtils2.nullToEmpty(roomId).equals(LiveAudioRoomController.getInstance().getRoomId())) {
                    livePlayActivity.getContentFragment().showUserInfoDialog(roomOwnerBean.getUserid(), roomOwnerBean.getNickname());
                } else {
                    if(StringUtils2.isNotEmpty(roomOwnerBean.getTag())){
                        ConfigResponseParser.handleTag(roomOwnerBean.getTag(),v.getContext());
                    }
                }
            }
        });
    }
    /**
     * 举报房间
     */
    private void reportRoom() {
        // ReportParamsBean needs an Activity. With any other context type no report dialog is
        // shown.
        if (context instanceof Activity) {
            ReportParamsBean reportParamsBean = new ReportParamsBean((Activity) context);
            reportParamsBean.setReportScene("audio_room");
            reportParamsBean.setRoomId(roomId);
            reportParamsBean.setUserid(roomUserId);
            CommonUtils.showReportDialog(reportParamsBean);
        }
    }

    /**
     * 取消关注
     */
    private void unfollowHost(String userid) {
        // The user id goes in as the task argument. On success the follow state resets to "0" and
        // an unfollow event with FocusStatusData(userid, false) is posted.
        new CancelFocusTask(new AscTaskCallback() {
            @Override
            public void doAfterAscTask(BaseBean bean) {
                // The server message is toasted for every non-null response, including failures.
                // The views change only when errno is 0.
                if (bean != null) {
                    ToastUtils.show(bean.getContent());
                    if (bean.getErrno() == 0) {
                        // The result arrives after the request completes. By then the dialog may
                        // be closed or its activity destroyed, so the views are touched only while
                        // both are still alive.
                        if (isShowing() && !DeviceHelper.isContextDestroyed(getContext())) {
                            followLayout.setTag("0");
                            followIcon.setVisibility(View.VISIBLE);
                            followTextView.setText("关注房主");
                            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0016", new FocusStatusData(userid, false)));
                        }
                    }
                }
            }
        }).executeTask(new String[]{userid});
    }
    /**
     * 关注房主
     */
    private void followHost(String userid) {
        // Unlike unfollowHost, the user id and roomId are passed through the constructor and
        // executeTask gets an empty array.
        new AddFollowTask(userid, roomId, new AscTaskCallback() {
            @Override
            public void doAfterAscTask(BaseBean bean) {
                // Only an AddFollowBean counts as a result. Any other bean type, or null, is
                // ignored without a toast.
                if (bean instanceof AddFollowBean) {
                    ToastUtils.show(bean.getContent());
                    if (bean.getErrno() == 0) {
                        if (isShowing() && !DeviceHelper.isContextDestroyed(getContext())) {
                            // Marks the host as followed so the next tap unfollows, hides the plus
                            // icon, and posts FocusStatusData(userid, true) under the same event
                            // code as unfollowHost.
                            followLayout.setTag("1");
                            followIcon.setVisibility(View.GONE);
                            followTextView.setText("已关注房主");
                            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0016", new FocusStatusData(userid, true)));
                        }
                    }
                }
            }
        }).executeTask(new String[0]);
    }

    /**
     * 分享房间
     */
    private void shareRoom() {
        if (shareEntity==null) {
            return;
        }

        // The host's nickname, avatar and id come from the controller's current room info, not
        // from the bound result. If that info is missing, only the room id is set.
        UserInfo userInfo = new UserInfo();
        AudioRoomInfoBean audioRoomInfoBean = LiveAudioRoomController.getInstance().getRoomInfo();
        if (audioRoomInfoBean != null && audioRoomInfoBean.getCompere_userinfo() != null) {
            userInfo.setNickname(audioRoomInfoBean.getCompere_userinfo().getNickname());
            userInfo.setAvatar(audioRoomInfoBean.getCompere_userinfo().getAvatar());
            userInfo.setUserid(audioRoomInfoBean.getCompere_userinfo().getUserid());
        }
        // The room id here is the controller's current room, not the roomId field set on this
        // dialog.
        userInfo.setRoomid(LiveAudioRoomController.getInstance().getRoomId());
        Intent intent = new Intent(context, LiveShareActivity.class);
        intent.putExtra("userInfo", userInfo);
        intent.putExtra("from", 6);
        intent.putExtra("share_roomid", LiveAudioRoomController.getInstance().getRoomId());
        intent.putExtra("shareEntity", shareEntity);
        context.startActivity(intent);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Unregisters on every dismiss, including dismisses triggered from inside onMessageEvent. This
     * pairs with the registration in show.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // The class carries @EventBusEnabled, so this check always passes for this class.
        if (LiveAudioRoomDetailsDialog.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * 绑定数据
     */
    public void bindRoomInfo(LiveAudioRoomInfoResult audioRoomInfoResult) {
        // A null result or null data leaves every view and field as it was from any earlier bind.
        if (audioRoomInfoResult==null||audioRoomInfoResult.getData() == null) {
            return;
        }

        LiveAudioRoomInfoResult.DataBean data = audioRoomInfoResult.getData();
        // Caches the host id and share config that the follow, report and share handlers read
        // later.
        roomUserId = data.getRoom_userid();
        shareEntity =data.getShare_conf();
        // The top-left text labels the report button. When it is empty the button is hidden and
        // cannot be tapped.
        if(StringUtils2.isNotEmpty(data.getTop_left_button())){
            reportButton.setVisibility(View.VISIBLE);
            reportButton.setText(data.getTop_left_button());
        }else{
            reportButton.setVisibility(View.GONE);
        }

        if (StringUtils2.isNotEmpty(data.getFrame_icon())) {
            frameView.setVisibility(View.VISIBLE);
            SvgaCacheManager.getInstance().loadSvgaUrl(context,data.getFrame_icon(), frameView);
        } else {
            frameView.setVisibility(View.GONE);
        }

        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, data.getRoom_pic(),
                roomPicView, 0);
        if (StringUtils2.isNotEmpty(data.getCorner_icon())) {
            cornerIcon.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(context, data.getCorner_icon(),
                    cornerIcon, 0);
        } else {
            cornerIcon.setVisibility(View.GONE);
        }

        roomNameView.setText(data.getRoom_name());
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, data.getType_icon(),
                roomTypeIcon, 0);
        roomTypeNameView.setText(data.getType_name());
        // Room type "1" and "2" get their own text color and pill background. Any other value
        // keeps whatever color and background the layout already had.
        if ("1".equals(data.getRoom_type())) {
            roomTypeNameView.setTextColor(Color.parseColor("#FFA00B"));
            roomTypeLayout.setBackgroundResource(R.drawable.bg_cfffae0_c16);
        } else if ("2".equals(data.getRoom_type())) {
            roomTypeNameView.setTextColor(Color.parseColor("#4BACFF"));
            roomTypeLayout.setBackgroundResource(R.drawable.bg_c41abff_c16);
        }
        // With one button, only the share button is filled and the follow layout is hidden. With
        // two, the second entry supplies the follow icon and the follow state goes into the tag.
        // With more than two, the list is shown but nothing in it is rebound.
        if (ListUtils.isNotEmpty(data.getButton_list())) {
            buttonListLayout.setVisibility(View.VISIBLE);
            if (data.getButton_list().size() == 1) {
                AudioRoomButtonList buttonList = data.getButton_list().get(0);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(context, buttonList.getIcon(),
                        buttonIcon, 0);
                buttonTextView.setText(buttonList.getText());
                followLayout.setVisibility(View.GONE);
            } else if (data.getButton_list().size() == 2) {
                AudioRoomButtonList buttonList = data.getButton_list().get(0);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(context, buttonList.getIcon(),
                        buttonIcon, 0);
                buttonTextView.setText(buttonList.getText());
                AudioRoomButtonList followList = data.getButton_list().get(1);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(context, followList.getIcon(),
                        followIcon, 0);
                // This tag is what the follow click handler reads to choose between follow and
                // unfollow.
                followLayout.setTag(data.getIsfollow());
            }
        } else {
            buttonListLayout.setVisibility(View.GONE);
        }

        // The follow label is set from isfollow whatever the button count. Followed hosts get the
        // second text and no plus icon.
        if ("1".equals(data.getIsfollow())) {
            followIcon.setVisibility(View.GONE);
            followTextView.setText("已关注房主");
        } else {
            followIcon.setVisibility(View.VISIBLE);
            followTextView.setText("关注房主");
        }

        // A missing owner hides both the owner card and its title. This also changes where the
        // notice title is anchored further down.
        if (data.getAudio_room_owner() == null) {
            ownerLayout.setVisibility(View.GONE);
            ownerTitleView.setVisibility(View.GONE);
        } else {
            ownerLayout.setVisibility(View.VISIBLE);
            ownerTitleView.setVisibility(View.VISIBLE);
            LiveAudioRoomInfoResult.AudioRoomOwnerBean ownerBean = data.getAudio_room_owner();
            // The whole owner bean is stored as the tag so the owner click can read its user id,
            // nickname and routing tag.
            ownerLayout.setTag(ownerBean);
            ownerTitleView.setText(ownerBean.getTitle());
            RensaVioImageLoader.getInstance().displayWithPlaceholder(context, ownerBean.getAvatar(),
                    ownerAvatarView, 0);
            ownerNicknameView.setText(ownerBean.getNickname());
            ownerAgeView.setText(ownerBean.getAge());
            //勋章等级
            CommonUtils.loadBackgroundImage(context, nobilityLevelView, ownerBean.getNobility_level());
            // The gender and age pill is shown only when age is non-empty. Inside it, gender "1"
            // and "2" pick their own background and icon, and any other value clears both
            // backgrounds.
            if(StringUtil2.isNotEmpty(ownerBean.getAge())) {
                if(StringUtil2.isNotEmpty(ownerBean.getAge())){
                    if ("1".equals(ownerBean.getGender())) {
                        genderLayout.setBackgroundResource(R.drawable.bg_c4ca6fe);
                        genderIcon.setBackgroundResource(R.drawable.aud_ic_icon_newpk_man);
                    } else if ("2".equals(ownerBean.getGender())) {
                        genderLayout.setBackgroundResource(R.drawable.bg_fe7e7a);
                        genderIcon.setBackgroundResource(R.drawable.aud_ic_icon_newpk_woman);
                    } else {
                        genderLayout.setBackground(null);
                        genderIcon.setBackground(null);
                    }
                }
                genderLayout.setVisibility(View.VISIBLE);
            } else {
                genderLayout.setVisibility(View.GONE);
            }

        }

        if (data.getAudio_room_level() == null) {
            levelLayout.setVisibility(View.GONE);
            levelTitleView.setVisibility(View.GONE);
        } else {
            levelLayout.setVisibility(View.VISIBLE);
            levelTitleView.setVisibility(View.VISIBLE);
            LiveAudioRoomInfoResult.AudioRoomLevelBean roomLevelBean = data.getAudio_room_level();
            RensaVioImageLoader.getInstance().displayWithPlaceholder(context, roomLevelBean.getLevel_pic(),
                    levelIcon, 0);
            levelNameView.setText(roomLevelBean.getLevel());
            upgradeDescView.setText(roomLevelBean.getUpgrade_desc());
            levelTitleView.setText(roomLevelBean.getTitle());
            // The click handler uses this tag for routing; a null tag makes it open the level
            // dialog instead.
            levelLayout.setTag(roomLevelBean.getTag());

            ViewGroup.LayoutParams layoutParams = progressBarView.getLayoutParams();
            // The maximum is raised to at least 1 so the division below never divides by zero.
            long progressBar = StringUtil2.parseLong(roomLevelBean.getProgress_bar(), 1L);
            if (progressBar < 1) {
                progressBar = 1;
            }
            // The ratio is clamped so any progress shows a visible sliver and it never exceeds the
            // track. For example, 5 of 200 gives 0.025, raised to 0.05. 0 of 200 stays 0, so the
            // width is 0. 300 of 200 gives 1.5, capped at 1.0.
            double progressRate = StringUtil2.parseLong(roomLevelBean.getProgress_speed(), 0L) * 1.0 / progressBar;
            if (progressRate > 0 && progressRate <= 0.05) {
                progressRate = 0.05;
            } else if (progressRate >= 1) {
                progressRate = 1.0;
            }
            // Scales the full bar width of 82 dp, converted to pixels, by the ratio. At 0.05 the
            // bar is 5% of that width.
            layoutParams.width = (int) (DensityUtils.dp2px(ApplicationBase.instance, 82) * 1.0F * progressRate);
            progressBarView.setLayoutParams(layoutParams);
        }

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) noticeTitleView.getLayoutParams();
        // The notice title sits below the level card only when the owner card is gone and the
        // level card is shown. In every other case it is anchored below the owner card, even if
        // that card is hidden.
        if (ownerLayout.getVisibility() == View.GONE&&levelLayout.getVisibility() == View.VISIBLE) {
            params.topToBottom = levelLayout.getId();
        } else {
            params.topToBottom = ownerLayout.getId();
        }
        noticeTitleView.setLayoutParams(params);

        if (data.getAudio_room_notice() == null) {
            noticeTitleView.setVisibility(View.GONE);
            noticeTextView.setVisibility(View.GONE);
            noticeEditIcon.setVisibility(View.GONE);
            noticeLayout.setVisibility(View.GONE);
        } else {
            noticeTitleView.setVisibility(View.VISIBLE);
            noticeTextView.setVisibility(View.VISIBLE);
            noticeLayout.setVisibility(View.VISIBLE);
            LiveAudioRoomInfoResult.AudioRoomNoticeBean roomNoticeBean = data.getAudio_room_notice();
            // TextView shows the hint only while the text is empty, so the default text appears
            // when there is no notice.
            noticeTextView.setHint(roomNoticeBean.getDefault_text());
            noticeTextView.setText(roomNoticeBean.getNotice());
            noticeTitleView.setText(roomNoticeBean.getTitle());
            // The edit pencil appears only when is_edit is "1". Its click also needs the play
            // activity's fragment to exist.
            if ("1".equals(roomNoticeBean.getIs_edit())) {
                noticeEditIcon.setVisibility(View.VISIBLE);
            } else {
                noticeEditIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content inflated in the constructor is attached here, screen-wide and with
        // WRAP_CONTENT (-2) height.
        super.setContentView(this.contentView, new ViewGroup.LayoutParams(getScreenWidth(), -2));
    }


    @Override
    public void show() {
        super.show();
        // Registers the dialog so onMessageEvent receives events while it is showing. dismiss
        // undoes this.
        if (LiveAudioRoomDetailsDialog.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread, so the views can be changed directly
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> msg) {
        // audio_EVENT_CODE_006 closes the dialog. audio_EVENT_CODE_008 replaces the notice text
        // with the event's String data; non-String data is ignored.
        if ("audio_EVENT_CODE_006".equals(msg.getEventCode())) {
            dismiss();
        } else if ("audio_EVENT_CODE_008".equals(msg.getEventCode())) {
            if (msg.getData() instanceof String) {
                noticeTextView.setText((String) msg.getData());
            }
        }
    }
}
