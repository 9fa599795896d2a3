package com.obdario.common.view.vgame;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.chat.activity.VideoChatActivity;
import com.obdario.common.asynctask.GameInvitationQueryTask;
import com.obdario.common.asynctask.VGameAnswerTask;
import com.obdario.common.entity.VGameAnswerResult;
import com.obdario.common.entity.VGameInvitationBean;
import com.obdario.common.entity.VGameInvitationResult;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.init.PreferenceUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VGameInvitationDialog extends BaseDialog {

    private ImageView iconView;
    private TextView  contentTextView;
    private TextView  firstButton;
    private TextView  secondButton;
    private ImageView titleView;

    private InvitationCountDownTimer countDownTimer;
    private TextView                 refuseButton;
    private String                   refuseTag;
    private String                   refuseText;
    /**
     * Static, so the flag is shared by all instances. It is set in show() and cleared in
     * dismiss().
     */
    public  static boolean           showing;

    public VGameInvitationDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog3);
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            //设置弹出动画
            window.setWindowAnimations(R.style.share_animstyle);
            //设置对话框置于底部
            window.setGravity(Gravity.BOTTOM);
        }
        // Back and outside taps never cancel the dialog. Outside taps are handled in onTouchEvent
        // instead.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the window behind it.
            // FLAG_WATCH_OUTSIDE_TOUCH delivers those touches here as ACTION_OUTSIDE. Without both
            // flags, tapping outside would not refuse the invitation.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_vgame_invitation, null);
        initViews();
    }

    /**
     * The refuse request runs with no callback and only when a refuse tag was bound. The dialog is
     * dismissed either way.
     */
    private void sendRefuseAndDismiss() {
        if (StringUtils2.isNotEmpty(refuseTag)) {
            String queryString = ConfigResponseParser.getQueryString(refuseTag);
            //发送拒绝接口
            new GameInvitationQueryTask(queryString, null).executeTask();
        }
        dismiss();
    }

    private void initViews() {
        iconView = (ImageView) contentView.findViewById(R.id.icon);
        contentTextView = (TextView) contentView.findViewById(R.id.contentView);
        firstButton = (TextView) contentView.findViewById(R.id.firstBt);
        secondButton = (TextView) contentView.findViewById(R.id.secondBt);
        titleView = (ImageView) contentView.findViewById(R.id.titleView);
        // Buttons stay hidden until bindData supplies them. With one entry, only the first button
        // is shown.
        firstButton.setVisibility(View.GONE);
        secondButton.setVisibility(View.GONE);
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        contentView.findViewById(R.id.ivClose).setOnClickListener(this);
    }

    public void bindData(VGameInvitationBean vGameInvitationBean,boolean  vgameAnswer) {
        if(vGameInvitationBean == null){
            return;
        }
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, vGameInvitationBean.getIcon(), iconView, 0);
        contentTextView.setText(vGameInvitationBean.getContent());
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, vGameInvitationBean.getTitle(), titleView, 0);
        if (ListUtils.isNotEmpty(vGameInvitationBean.getButton())) {
            firstButton.setVisibility(View.VISIBLE);
            firstButton.setText(vGameInvitationBean.getButton().get(0).getText());
            firstButton.setTag(vGameInvitationBean.getButton().get(0).getTag());
            // A button becomes the refuse button when its tag has the refuse prefix. If both
            // buttons match, the second one wins.
            if (vGameInvitationBean.getButton().get(0).getTag().startsWith("obdario://call_game_refuse_invite")) {
                refuseTag = vGameInvitationBean.getButton().get(0).getTag();
                refuseText = vGameInvitationBean.getButton().get(0).getText();
                refuseButton = firstButton;
            }

            if (vGameInvitationBean.getButton().size() > 1) {
                secondButton.setVisibility(View.VISIBLE);
                secondButton.setText(vGameInvitationBean.getButton().get(1).getText());
                secondButton.setTag(vGameInvitationBean.getButton().get(1).getTag());
                if (vGameInvitationBean.getButton().get(1).getTag().startsWith("obdario://call_game_refuse_invite")) {
                    refuseTag = vGameInvitationBean.getButton().get(1).getTag();
                    refuseText = vGameInvitationBean.getButton().get(1).getText();
                    refuseButton = secondButton;
                }
            }
        }
        if (vgameAnswer){
            long expiredTime = ParseUtils.toLong(vGameInvitationBean.getExpired_time());
            // Expiry is checked against local seconds plus the stored "time_d_value" offset, which
            // defaults to 0. Example: expired_time 1000 and curr_t 970 give a 30 s timer (30000
            // ms). If the invitation is already expired, or expired_time is not positive, no timer
            // is created and nothing auto-refuses.
            long curr_t = System.currentTimeMillis() / 1000 + PreferenceUtils.getLong("time_d_value", 0);
            if (expiredTime > 0) {
                long down_time = expiredTime - curr_t;
                if (down_time > 0) {
                    countDownTimer = new InvitationCountDownTimer(down_time * 1000, 1000);
                }
            }
        }
        else {
            // This path uses a relative down_time in seconds, so "15" gives 15000 ms. Zero or an
            // unparseable value means no countdown.
            int down_t = ParseUtils.toInt(vGameInvitationBean.getDown_time());
            if (down_t > 0) {
                countDownTimer = new InvitationCountDownTimer(down_t * 1000, 1000);
            }
        }


    }

    @Override
    public void dismiss() {
        // Every step is guarded, so dismissing twice does no harm. Cancelling the timer stops
        // onFinish from sending a refuse after the dialog has closed.
        super.dismiss();
        showing = false;
        if (EventBus2.getInstance().isRegistered(this)) {
            EventBus2.getInstance().unregister(this);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ivClose) {
            sendRefuseAndDismiss();
        } else {
            if (v.getTag() instanceof String) {
                // The 300 ms debounce applies only to tagged buttons. The close icon is not
                // debounced.
                if (ClickUtils.isFastClick(300)) {
                    return;
                }
                String tag = (String) v.getTag();
                if (tag.startsWith("obdario://call_game_accept_invite")) {
                    //答题接受邀请
                    String queryString = ConfigResponseParser.getQueryString(tag);
                    new VGameAnswerTask(queryString, new AsyncTaskCallback<VGameAnswerResult>() {
                        @Override
                        public void doAfterAscTaskSuccess(VGameAnswerResult result) {
                            // The response can arrive after the host context is destroyed. In that
                            // case no dialog is shown on it.
                            if (DeviceHelper.isContextDestroyed(VGameInvitationDialog.this.context)) {
                                return;
                            }
                            if (result != null && result.getData() != null) {
                                VGameDialog vGameDialog = new VGameDialog(VGameInvitationDialog.this.context);
                                vGameDialog.showAnswerPage(result.getData());
                                vGameDialog.show();
                                // The answer dialog is shown before this one is dismissed.
                                // dismiss() cancels the timer, so an accepted invitation never
                                // sends an automatic refuse.
                                VGameInvitationDialog.this.dismiss();
                            }
                        }

                        @Override
                        public void doAfterAscTaskError(NetResult error) {
                            ToastUtils.show(error.getMessage());
                        }
                    }).executeTask();
                } else if (tag.startsWith("obdario://call_game_refuse_invite")) {
                    //答题拒绝邀请
                    String queryString = ConfigResponseParser.getQueryString(tag);
                    new GameInvitationQueryTask(queryString, new AsyncTaskCallback<VGameInvitationResult>() {
                        @Override
                        public void doAfterAscTaskSuccess(VGameInvitationResult result) {
                            ToastUtils.show(result.getContent());
                            // The dialog closes only after the refuse request succeeds. On error
                            // it stays open and its countdown keeps running.
                            VGameInvitationDialog.this.dismiss();
                        }

                        @Override
                        public void doAfterAscTaskError(NetResult error) {
                            ToastUtils.show(error.getMessage());
                        }
                    }).executeTask();
                } else {
                    ConfigResponseParser.handleLink(tag, v.getContext());
                }

            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        // The event is received only while the dialog is showing, because registration happens in
        // show(). Optional string data is shown as a toast before closing.
        if ("chat_EVENT_CODE_060".equals(event.getCode())) {
            if (event.getData() instanceof String) {
                ToastUtils.show((String) event.getData());
            }
            dismiss();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            // The activity also gets this touch because the window is not touch-modal. The flag is
            // set on the activity before the dialog refuses and dismisses.
            if(titleView.getContext() instanceof VideoChatActivity){
                ((VideoChatActivity) ((titleView.getContext()))).ignoreClick =true;
            }

            sendRefuseAndDismiss();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void show() {
        super.show();
        showing = true;
        if (!EventBus2.getInstance().isRegistered(this)) {
            EventBus2.getInstance().register(this);
        }
        // The timer is cancelled before it starts, so a repeated show() restarts the countdown
        // from the full duration with a single tick stream.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }

    class InvitationCountDownTimer extends CountDownTimer {

        public InvitationCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendRefuseAndDismiss();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            StringBuilder builder = new StringBuilder();
            // With refuseText "拒绝" and 9500 ms left, the label reads "拒绝(10s)". The +1 makes the
            // label stop at 1s instead of showing 0s.
            builder.append(refuseText)
                    .append("(")
                    .append((millisUntilFinished / 1000) + 1)
                    .append("s)");
            refuseButton.setText(builder.toString());
        }
    }


}
