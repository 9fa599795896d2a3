/*
 * Lets the user answer an auction invite. bindData fills the icon, title and button texts, takes
 * the invite id from the command bean and takes the room id from LiveAudioRoomController.
 * Accepting runs PairCommonTagDetailFetchTask and, on success, opens the apply-sale deep link in
 * the controller's activity. Refusing runs CommonTagByTwoParamsAltTask. The handled flag is never
 * reset, so each dialog instance sends at most one of these requests: accept, explicit refuse, or
 * the refusal sent on dismiss.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.ImageLoadManager;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.AudioRoomSaleInviteGuestCmdBean;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.task.CommonTagByTwoParamsAltTask;
import com.obdario.audioroom.task.PairCommonTagDetailFetchTask;

public class LiveAudioRoomSaleInviteGuestDialog extends BaseDialog {

    private TextView titleText;
    private TextView acceptText;
    private TextView refuseText;
    private ImageView iconImage;

    private String roomId;
    private String inviteId;
    /**
     * Set before dismiss in both button handlers so the dismiss listener does not send a second
     * refusal.
     */
    private boolean handled = false;

    public LiveAudioRoomSaleInviteGuestDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(2131952296);
            window.setGravity(Gravity.BOTTOM);
        }

        contentView = LayoutInflater.from(context).inflate(2131493754, null);
        initViews();
    }

    private void initViews() {
        ViewGroup contentLayout = contentView.findViewById(R.id.ll_bottom_content_layout);
        titleText = contentView.findViewById(R.id.tv_title);
        ViewGroup acceptLayout = contentView.findViewById(R.id.ll_accept_layout);
        acceptText = contentView.findViewById(R.id.tv_confirm);
        refuseText = contentView.findViewById(R.id.tv_refuse);
        iconImage = contentView.findViewById(R.id.iv_icon);

        acceptLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request starts before dismiss, and its callbacks touch no view of this
                // dialog, so closing right away does not affect them.
                handled = true;
                acceptInvite();
                dismiss();
            }
        });

        refuseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handled = true;
                refuseInvite(true);
                dismiss();
            }
        });

        // 未点击接受或拒绝而关闭弹窗时，静默拒绝邀请
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!handled) {
                    handled = true;
                    refuseInvite(false);
                }
            }
        });

        // The close icon just dismisses, so the dismiss listener treats it as a refusal.
        contentView.findViewById(R.id.iv_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // An empty listener makes the panel consume its own taps.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ViewHelper.getInstance().fitBottomLayout(contentLayout);

    }

    /**
     * hasToast is true only for the refuse button; the refusal sent on dismiss makes the same
     * request but shows neither success nor error text.
     */
    private void refuseInvite(boolean hasToast) {
        new CommonTagByTwoParamsAltTask(roomId, inviteId, new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean tagBean) {
                if (tagBean != null && hasToast) {
                    ToastUtils.show(tagBean.getContent());
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (hasToast) {
                    ToastUtils.show(netResult.getMessage());
                }
            }
        }).executeTask(new Void[0]);
    }

    private void acceptInvite() {
        new PairCommonTagDetailFetchTask(roomId, inviteId, new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean tagBean) {
                if (tagBean != null) {
                    ToastUtils.show(tagBean.getContent());
                }
                // The link opens in the controller's current activity rather than this dialog's
                // context, and is skipped when that activity is reported invalid.
                if (!DeviceHelper.isContextInvalid(LiveAudioRoomController.getInstance().getActivity())) {
                    // For example, room 88 and invite 5 give a query of
                    // roomid=88&invite_id=5&is_invite=1.
                    String deepLink = "obdario://audio_room_apply_sale?roomid=" + roomId + "&invite_id=" + inviteId + "&is_invite=1";
                    ConfigResponseParser.handleScheme(deepLink, LiveAudioRoomController.getInstance().getActivity());
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.show(netResult.getMessage());
            }
        }).executeTask(new Void[0]);
    }

    public void bindData(AudioRoomSaleInviteGuestCmdBean cmdBean) {
        // A null bean closes the dialog at once; handled is still false, so the dismiss listener
        // sends a refusal with whatever ids are already set.
        if (cmdBean == null) {
            dismiss();
            return;
        }
        ImageLoadManager.getInstance().displayWithPlaceholder(context, cmdBean.getIcon(), iconImage, 0);
        titleText.setText(cmdBean.getTitle());
        acceptText.setText(cmdBean.getAccept_button());
        refuseText.setText(cmdBean.getRefuse_button());
        // bindData must run before either button is used, since it is the only place both ids are
        // set.
        inviteId = cmdBean.getInvite_id();
        roomId = LiveAudioRoomController.getInstance().getRoomId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
