/*
 * Bottom sheet offered after a PK round, showing the opponent's avatar and name, a "PK ends (Ns)"
 * countdown and an invite-again button. bindData fills the views from a PKDataEntity and an
 * optional LiveAgainPkBean. The again button asks the presenter to invitePk with "again" and greys
 * itself, and the close icon opens a confirmation popup whose buttons come from the bean. show
 * registers the dialog on the default EventBus, and dismiss unregisters it and releases the
 * presenter. Event EVENT_CODE_0184 closes the sheet, and EVENT_CODE_0185 restores the button's
 * normal look.
 */
package com.obdario.live.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.luck.picture.lib.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.live.callback.LivePkPresenter;
import com.obdario.live.callback.LiveRoomCallback;
import com.obdario.live.callback.TagSelectView;
import com.obdario.live.streaming.entity.LiveAgainPkBean;
import com.obdario.me.model.bean.CommonTagBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class InvitePkAgainBottomDialog extends BaseDialog implements TagSelectView {

    /**
     * Countdown callback for outside timers. Method 1 writes the seconds into the countdown text
     * in the same format as updateCountdown; other method codes and the four-argument form are
     * ignored.
     */
    public ResultCallback countdownListener = new ResultCallback() {
        @Override
        public void callback(int method, Object seconds) {
            if (method == 1) {
                if (countdownView != null) {
                    countdownView.setText("PK结束(" + seconds + "s)");
                }
            }
        }

        @Override
        public void callback(int method, Object o, Object param1, Object param2) {

        }
    };
    private ImageView avatarView;
    private TextView titleView;
    private TextView nameView;
    private TextView countdownView;
    private TextView againButton;
    private PKDataEntity pkData;
    private LiveAgainPkBean pkBean;
    /**
     * Stays null until setPresenter is called, because the LivePkPresenter built in the
     * constructor is not stored here. While it is null, the again button sends nothing and dismiss
     * releases nothing.
     */
    private LiveRoomCallback presenter;
    private TextView bottomTextView;

    public InvitePkAgainBottomDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        // Styles the inherited window before content is set. The window is then fetched again
        // through getWindow to pin the sheet to the bottom at full width with no dimming behind
        // it.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.pk_again_dialog_show);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.invite_pk_again_dialog, null);
        // Back and outside taps close the sheet directly, without the confirmation popup that the
        // close icon opens.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialogWindow.setDimAmount(0F);
        }
        initViews();

        new LivePkPresenter(this);
    }

    private void showClosePopup() {
        // Without a bean or a close_popup config, the close icon does nothing and the sheet stays
        // open.
        if (pkBean != null && pkBean.getClose_popup() != null) {
            DialogButton closePopup = pkBean.getClose_popup();
            CustomObdarioDialogs dialog = new CustomObdarioDialogs(context);
            dialog.setTitle("温馨提示");
            dialog.setPlainMessage(StringUtils2.safe(closePopup.getContent()));
            // The button list needs at least two entries. Entry 1 supplies the ok (first) text and
            // action, and entry 0 supplies the cancel text and action.
            dialog.setButtonTexts(closePopup.getButton().get(1).getText(), closePopup.getButton().get(0).getText(), null);
            dialog.setButtons(DialogEnum.DialogType
                    .ok_cancel, (dialogPick, innerDialog, entry, isPress) -> {
                if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                    // Both buttons follow the same tag rules. tag_confirm broadcasts closeMic
                    // app-wide and closes the sheet, close leaves this sheet open, and any other
                    // tag goes to ConfigResponseParser.handleScheme before the sheet closes.
                    if ("obdario://tag_confirm".equals(closePopup.getButton().get(1).getTag())) {
                        Intent intent = new Intent(BroadcastActions.closeMic);
                        ApplicationBase.appContext.sendBroadcast(intent);
                        dismiss();
                    } else if (!"obdario://close".equals(closePopup.getButton().get(1).getTag())) {
                        ConfigResponseParser.handleScheme(closePopup.getButton().get(1).getTag(), context);
                        dismiss();
                    }
                } else if (DialogEnum.DialogPick.cancel.equals(dialogPick)) {
                    if ("obdario://tag_confirm".equals(closePopup.getButton().get(0).getTag())) {
                        Intent intent = new Intent(BroadcastActions.closeMic);
                        ApplicationBase.appContext.sendBroadcast(intent);
                        dismiss();
                    } else if (!"obdario://close".equals(closePopup.getButton().get(0).getTag())) {
                        ConfigResponseParser.handleScheme(closePopup.getButton().get(0).getTag(), context);
                        dismiss();
                    }
                }
            });
            dialog.show();
        }
    }

    private void initViews() {
        avatarView = (ImageView) contentView.findViewById(R.id.iv_avatar);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        nameView = (TextView) contentView.findViewById(R.id.tv_name);
        countdownView = (TextView) contentView.findViewById(R.id.tv_countdown);
        againButton = (TextView) contentView.findViewById(R.id.tv_again);
        bottomTextView = (TextView) contentView.findViewById(R.id.common_bottom_text_tv);
        // Default label, kept when bindData receives no bean.
        againButton.setText("再来一局");
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
        againButton.setOnClickListener(this);
    }

    public void bindData(PKDataEntity pkData, LiveAgainPkBean pkBean) {
        this.pkData = pkData;
        // pkData is stored before the null checks, but pkBean is stored only once a mic user is
        // present. An early return therefore keeps the previous pkBean for the close popup.
        if (this.pkData == null) {
            return;
        }
        if (this.pkData.getMicinguser() == null) {
            return;
        }
        this.pkBean = pkBean;
        if (avatarView == null) {
            return;
        }
        // Every optional view is made visible first, so a rebind undoes hides left by an earlier
        // bean before the checks below apply again.
        againButton.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        bottomTextView.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayUrlWithPlaceholder(avatarView.getContext(), pkData.getMicinguser().getAvatar(),
                avatarView, 0);
        nameView.setText(StringUtils2.safe(pkData.getMicinguser().getNickname()));
        // A null bean leaves all three views visible with their current text. An empty field hides
        // its view: the title with INVISIBLE so it keeps its space, the others with GONE.
        if (pkBean != null) {
            if (StringUtils2.isNotEmpty(pkBean.getButton_text())) {
                againButton.setText(pkBean.getButton_text());
            } else {
                againButton.setVisibility(View.GONE);
            }
            if (StringUtils2.isNotEmpty(pkBean.getTitle())) {
                titleView.setText(pkBean.getTitle());
            } else {
                titleView.setVisibility(View.INVISIBLE);
            }
            if (StringUtils2.isNotEmpty(pkBean.getBottom_text())) {
                bottomTextView.setText(pkBean.getBottom_text());
            } else {
                bottomTextView.setVisibility(View.GONE);
            }
        }
        // Binding always resets the button to its active look.
        updateAgainButton(false);
    }

    @Override
    public void onRequestError(NetResult netResult) {
        if (netResult != null) {
            if (StringUtils2.isNotEmpty(netResult.getMessage())) {
                ToastUtils.showToast(netResult.getMessage());
            }
        }
    }

    @Override
    public void setPresenter(LiveRoomCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showTagChoice(CommonTagBean tagBean) {
        if (tagBean != null) {
            if (StringUtils2.isNotEmpty(tagBean.getContent())) {
                ToastUtils.showToast(tagBean.getContent());
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The class carries @EventBusEnabled, so this always unregisters the subscriber that show
        // registered.
        if (InvitePkAgainBottomDialog.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().unregister(this);
        }
        if (presenter != null) {
            presenter.release();
        }
    }

    public void updateCountdown(long countdown) {
        if (countdownView != null) {
            countdownView.setText("PK结束(" + countdown + "s)");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_again) {
            if (!ClickUtils.isFastClick()) {
                // The button is greyed even when nothing was sent. updateAgainButton only swaps
                // the background, so the button stays clickable and only the fast-click guard
                // limits repeats.
                if (presenter != null && pkData != null && pkData.getMicinguser() != null) {
                    Micinguser micinguser = pkData.getMicinguser();
                    presenter.invitePk(micinguser.getUserid(), micinguser.getRoom_id(), "again");
                }
                updateAgainButton(true);
            }
        } else if (v.getId() == R.id.iv_close) {
            showClosePopup();
        }
    }

    /**
     * Delivered on the main thread, so view updates are allowed here. Codes other than the two
     * below are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        switch (event.getCode()) {
            case "EVENT_CODE_0184":
                dismiss();
                break;
            case "EVENT_CODE_0185":
                updateAgainButton(false);
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Registers after super.show. Each show needs a matching dismiss first, because EventBus
        // rejects registering the same subscriber twice.
        if (InvitePkAgainBottomDialog.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * true switches to the grey background and false to the normal button background; a missing
     * view is ignored.
     */
    public void updateAgainButton(boolean disable) {
        if (againButton != null) {
            if (disable) {
                againButton.setBackgroundResource(R.drawable.pk_grey);
            } else {
                againButton.setBackgroundResource(R.drawable.login_button_genrent);
            }
        }
    }
}
