/*
 * Shows a bottom-anchored dialog that describes one seat from an AudioRoomEmperorDialogInfoBean
 * and, when the seat has an occupant, that user's avatar with an optional anonymous toggle.
 * Callers give the room and seat through setRoomInfo and fill and open the dialog through
 * bindAndShow; show registers with EventBus and dismiss unregisters. Flipping the anonymous box is
 * a two-step round trip: a touch sends a request, and only a successful reply flips the box. The
 * change listener then swaps the avatar and name and broadcasts the new state. avatarUrl and
 * seatName are cached during binding so that listener can redraw either state later.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.AudioRoomEmperorDialogInfoBean;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.task.CommonTagPairTask2;
import com.obdario.audioroom.view.StrokeTextView;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.me.model.bean.CommonTagBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class AudioRoomEmperorInfoDialog extends BaseDialog {
    /**
     * buttonIcon is loaded from the bean's button_text value as an image and acts as the action
     * button; its click handler is set in bindAndShow.
     */
    private ImageView buttonIcon;
    private TextView descText;
    private TextView titleText;
    private TextView subtitleText;
    private ImageView frameIcon;
    private ImageView avatarView;
    private StrokeTextView seatNameText;
    private CheckBox anonymousCheckBox;
    /**
     * Occupant avatar saved by bindAndShow so the checkbox listener can reload it in plain or
     * cropped form.
     */
    private String avatarUrl;
    /**
     * Seat name from the bean, restored by the checkbox listener when anonymity is turned off.
     */
    private String seatName;
    private ViewGroup anonymousContainer;
    private ImageView anonymousMask;
    /**
     * roomId and seatId are sent with the anonymity request and stay null until setRoomInfo is
     * called.
     */
    private String roomId;
    private String seatId;

    public AudioRoomEmperorInfoDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog3);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(2131952296);
            window.setGravity(Gravity.BOTTOM);
        }
        // The inflated view is kept in contentView but only attached in onCreate, so the view
        // fields below exist before the dialog is first shown.
        contentView = LayoutInflater.from(context).inflate(2131493734, null);
        initViews();
    }

    private void initViews() {
        buttonIcon = contentView.findViewById(R.id.iv_button_icon); // 按钮图标
        descText = contentView.findViewById(R.id.tv_desc); // 描述文字
        titleText = contentView.findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title); // 标题文字
        subtitleText = contentView.findViewById(R.id.tv_sub_title); // 副标题文字
        frameIcon = contentView.findViewById(R.id.iv_frame); // 头像框
        avatarView = contentView.findViewById(R.id.iv_avatar);
        seatNameText = contentView.findViewById(R.id.tv_seat_name);
        anonymousCheckBox = contentView.findViewById(R.id.cb_anonymous);
        anonymousContainer = contentView.findViewById(R.id.ll_anonymous_container);
        // Hidden by default; bindAndShow shows it only for an occupant whose show_anonymous is
        // "1".
        anonymousContainer.setVisibility(View.GONE);
        anonymousMask = contentView.findViewById(R.id.iv_avatar_anonymous_mask);

        // 关闭
        contentView.findViewById(2131302783).setOnClickListener(v -> {
            dismiss();
        });
        contentView.findViewById(R.id.btn_1).setOnClickListener(v -> {

        });
        contentView.findViewById(R.id.btn_2).setOnClickListener(v -> {

        });
        contentView.findViewById(R.id.btn_3).setOnClickListener(v -> {

        });

        // The stroke width is 1.33dp converted to pixels for the current screen density.
        seatNameText.setStroke(Color.parseColor("#E22626"), DensityUtils.dp2px(ApplicationBase.instance, 1.33f));
        // 匿名开关：按下时先请求接口，成功后再切换选中状态
        anonymousCheckBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (ClickUtils.isFastClick()) {
                            return true;
                        }
                        toggleAnonymousRequest();
                        return true;
                    default:
                        return false;
                }
            }
        });
        // Fires only when the checked state actually changes. That can come from a successful
        // request or from bindAndShow, and both cases send the broadcast.
        anonymousCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    anonymousMask.setVisibility(View.VISIBLE);
                    seatNameText.setText("神秘人");
                    // Anonymous state uses the loader's cropped variant with the extra argument
                    // 25; the plain branch below loads the same avatarUrl without it.
                    RensaVioImageLoader.getInstance().displayCroppedWithPlaceholder(getContext(), avatarUrl, avatarView, 25, 0);
                } else {
                    anonymousMask.setVisibility(View.GONE);
                    seatNameText.setText(seatName);
                    RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(context, avatarUrl, avatarView, 0);
                }

                // Sends a platform broadcast carrying the new boolean under the "isAnonymous"
                // extra so other components can follow the state.
                Intent intent = new Intent(BroadcastActions.emperorAnonymous);
                intent.putExtra("isAnonymous", isChecked);
                ApplicationBase.instance.sendBroadcast(intent);
            }
        });
    }

    /**
     * Sends the room and seat IDs from setRoomInfo. On success the box is inverted, unless the
     * context is destroyed or the dialog has closed in the meantime. On error nothing changes, so
     * the box keeps its old state.
     */
    private void toggleAnonymousRequest() {
        new CommonTagPairTask2(roomId, seatId, new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                if (DeviceHelper.isContextDestroyed(context)) {
                    return;
                }

                if (!isShowing()) {
                    return;
                }

                anonymousCheckBox.setChecked(!anonymousCheckBox.isChecked());
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {

            }
        }).execute(new Void[0]);
    }

    public void setRoomInfo(String roomId, String seatId) {
        this.seatId = seatId;
        this.roomId = roomId;
    }

    @Override
    public void dismiss() {
        super.dismiss();

        if (AudioRoomEmperorInfoDialog.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Fills every view from the bean and userBean, then opens the dialog. isInAudioRoom decides
     * whether avatar and button actions go through LiveAudioRoomController or through the hosting
     * activity's content fragment.
     */
    public void bindAndShow(final boolean isInAudioRoom, AudioRoomEmperorDialogInfoBean bean, CommonAudioRoomUserBean userBean) {
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, bean.getFrame_icon(), frameIcon, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, bean.getButton_text(), buttonIcon, 0);
        seatNameText.setText(bean.getSeat_name());
        seatName = bean.getSeat_name();
        titleText.setText(bean.getTitle_first());
        // Replaces the {coins_need} placeholder. For example, title_second "Pay {coins_need}
        // coins" with coins_need "500" becomes "Pay 500 coins", and a null coins_need becomes an
        // empty string. The result is rendered as HTML below.
        String titleSecond = bean.getTitle_second().contains("{coins_need}") ? bean.getTitle_second().replace("{coins_need}", StringUtils2.nullToEmpty(bean.getCoins_need())) : bean.getTitle_second();
        descText.setText(Html.fromHtml(titleSecond));
        subtitleText.setText(bean.getTitle_third());

        // Resets the anonymity views first, so a dialog bound a second time does not keep the
        // previous occupant's state.
        anonymousContainer.setVisibility(View.GONE);
        anonymousMask.setVisibility(View.GONE);
        // Counts as an occupant only when userBean is present and has a non-empty userid.
        // Otherwise the seat icon is shown and avatar clicks are cleared.
        if (userBean != null && StringUtils2.isNotEmpty(userBean.getUserid())) {
            if ("1".equals(userBean.getAnonymous())) {
                anonymousMask.setVisibility(View.VISIBLE);
                seatNameText.setText("神秘人");
                RensaVioImageLoader.getInstance().displayCroppedWithPlaceholder(getContext(), userBean.getAvatar(), avatarView, 25, 0);
            } else {
                anonymousMask.setVisibility(View.GONE);
                RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(context, userBean.getAvatar(), avatarView, 0);
            }
            avatarUrl = userBean.getAvatar();

            // Avatar taps do nothing while the anonymous mask is showing. Outside an audio room,
            // only LivePlayActivity and LiveAnchorActivity hosts get a reaction.
            avatarView.setOnClickListener(v -> {
                if (anonymousMask.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (isInAudioRoom) {
                    LiveAudioRoomController.getInstance().sendFragmentMessage(userBean.getUserid());
                } else {
                    if (context instanceof LivePlayActivity) {
                        ((LivePlayActivity) context).getContentFragment().showUserInfo(userBean.getUserid(), "");
                    } else if (context instanceof LiveAnchorActivity) {
                        ((LiveAnchorActivity) context).getContentFragment().showUserInfo(userBean.getUserid(), "");
                    }
                }
            });
            // setChecked here runs the change listener only if the value differs from the box's
            // current state. In that case the broadcast is sent during binding too.
            if ("1".equals(userBean.getShow_anonymous())) {
                anonymousContainer.setVisibility(View.VISIBLE);
                if ("1".equals(userBean.getAnonymous())) {
                    anonymousCheckBox.setChecked(true);
                } else {
                    anonymousCheckBox.setChecked(false);
                }
            }
        } else {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(context, bean.getSeat_icon(), avatarView, 0);
            avatarView.setOnClickListener(null);
        }

        buttonIcon.setOnClickListener(v -> {
            if (StringUtils2.isEmpty(bean.getButton_tag())) {
                return;
            }
            if (bean.getButton_tag().startsWith("obdario://tag_confirm")) {
                if (isInAudioRoom) {
                    LiveAudioRoomController.getInstance().showContentTab();
                } else {
                    if (context instanceof LivePlayActivity) {
                        ((LivePlayActivity) context).getContentFragment().onTagConfirm();
                    } else if (context instanceof LiveAnchorActivity) {
                        ((LiveAnchorActivity) context).getContentFragment().onTagConfirm();
                    }
                }
                dismiss();
            } else {
                ConfigResponseParser.handleTag(bean.getButton_tag(), context);
                dismiss();
            }
        });

        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches the inflated view at full screen width with wrap-content height (-2).
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), -2));

        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * Runs on the main thread and closes the dialog on the audio_EVENT_CODE_006 event; any
     * exception from dismiss is swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        if ("audio_EVENT_CODE_006".equals(event.getCode())) {
            try {
                dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void show() {
        super.show();

        if (AudioRoomEmperorInfoDialog.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().register(this);
        }
    }
}
