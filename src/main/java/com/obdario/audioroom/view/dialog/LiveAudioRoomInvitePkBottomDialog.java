/*
 * Non-cancelable bottom dialog that shows an incoming PK invitation and sends the receiver's
 * accept or refuse answer through a presenter. showInvite fills the views and, when a refuse time
 * is given, registers with ClientHeartbeat. The heartbeat's repeated isExpired calls count the
 * refuse label down and refuse automatically with timeout flag "1" at zero. The remaining seconds
 * sit in refuseButton's default tag and the plain label in its tag_first slot, and updateCountdown
 * reads both back. show and dismiss keep the static isShowing flag and the EventBus registration
 * in step, and dismiss also detaches the presenter.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.ImageLoaderHelper;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.audioroom.manager.ClientHeartbeat;
import com.obdario.audioroom.presenter.PkCallback;
import com.obdario.audioroom.presenter.PkPresenterImpl;
import com.obdario.audioroom.presenter.PkStatusCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.live.entity.InvitePkReceiverBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveAudioRoomInvitePkBottomDialog extends BaseDialog implements ClientHeartbeat.Expirable, PkStatusCallback {

    private TextView titleView;
    private TextView notAcceptButton;
    private TextView subtitleView;
    private ImageView avatarView;
    private TextView nicknameView;
    private ImageView starIconView;
    private TextView refuseButton;
    private TextView acceptButton;
    private TextView pkTimeTitleView,pkTimeDescView;
    private View bottomBar;
    private InvitePkReceiverBean inviteBean;
    private PkCallback presenter;
    private String comeFrom;

    /**
     * Static, so every instance shares it: the last show or dismiss of any instance decides its
     * value, and isExpired stops counting whenever it is false.
     */
    public static boolean isShowing;

    public LiveAudioRoomInvitePkBottomDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.live_audio_room_invite_pk_bottom_dialog, null);
        //不可以取消
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The content is attached in the constructor; -1 and -2 are MATCH_PARENT and WRAP_CONTENT,
        // so the sheet spans the width and wraps its height.
        setContentView(contentView, new ViewGroup.LayoutParams(-1, -2));

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(-1, -2);
            // Zero dim leaves the screen behind the invite undarkened.
            window.setDimAmount(0.0f);
        }

        initViews();

        // The presenter field is assigned only through setPresenter; respondInvite and
        // acceptInvite call it without a null check whenever an invite is set.
        new PkPresenterImpl(this);
    }

    @Override
    public void onRequestFailed(NetResult netResult) {
        if (netResult !=null ){
            if (StringUtils2.isNotEmpty(netResult.getMessage())) {
                ToastUtils.show(netResult.getMessage());
            }
        }
    }

    @Override
    public void setPresenter(PkCallback presenter) {
        this.presenter = presenter;
    }

    /**
     * isTimeOut is "1" for the automatic refusal from isExpired and empty for a tap on refuse. The
     * dialog is dismissed even when no invite was set, and then nothing is reported.
     */
    private void respondInvite(String isTimeOut){
        if (inviteBean!=null){
            presenter.onPkResultShown(inviteBean.getFrom_userid(),inviteBean.getFrom_roomid(),isTimeOut);
        }
        dismiss();
    }

    /**
     * Reports acceptance with the sender's user and room ids, this screen's comeFrom and the
     * invite's own comefrom, then dismisses; with no invite it only dismisses.
     */
    private void acceptInvite(){
        if (inviteBean!=null){
            presenter.onPkRequestSent(inviteBean.getFrom_userid(),inviteBean.getFrom_roomid(),comeFrom,inviteBean.getComefrom());
        }
        dismiss();
    }

    /**
     * Rebuilds the refuse label from tag_first and appends the remaining seconds when the default
     * tag holds an Integer. For label "No" and 12 seconds the text is "No(12s)", length 7, and the
     * span runs from 7 - 2 - 2 = 3 to 6, colouring "12s" but not the brackets. Nothing happens if
     * tag_first is not a String.
     */
    private void updateCountdown(){
        StringBuilder strBuilder = new StringBuilder();
        if (refuseButton.getTag(R.id.tag_first) instanceof String ){
            strBuilder.append(refuseButton.getTag(R.id.tag_first));
            if (refuseButton.getTag() instanceof Integer){
                int countdown = (int)refuseButton.getTag();
                strBuilder.append("(").append(countdown).append("s").append(")");
                SpannableString spStr = new SpannableString(strBuilder);
                spStr.setSpan(new ForegroundColorSpan(Color.parseColor("#944AF5")), strBuilder.length() - 2 - String.valueOf(countdown).length(),strBuilder.length() -1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                refuseButton.setText(spStr);
            }else {
                refuseButton.setText(strBuilder);
            }
        }
    }

    private void initViews() {

        titleView = (TextView)contentView.findViewById(R.id.tv_title);
        notAcceptButton = (TextView)contentView.findViewById(R.id.tv_not_accept);
        subtitleView = contentView.findViewById(R.id.tv_subtitle);
        avatarView = contentView.findViewById(R.id.avatar_iv);
        nicknameView = contentView.findViewById(R.id.tv_room_name);
        starIconView = contentView.findViewById(R.id.iv_sender_gift_icon);
        pkTimeTitleView = contentView.findViewById(R.id.tv_pktime_title);
        pkTimeDescView = contentView.findViewById(R.id.tv_pktime_desc);
        refuseButton = (TextView)contentView.findViewById(R.id.tv_refuse);
        acceptButton = (TextView)contentView.findViewById(R.id.tv_accept);
        bottomBar = contentView.findViewById(R.id.inside_bottom_bar);
        notAcceptButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);

        ViewHelper.getInstance().applyToContentView(contentView);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (EventBus2.getInstance().isRegistered(this)) {
            EventBus2.getInstance().unregister(this);
        }

        isShowing = false;

        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public boolean isExpired() {
        if (isShowing && context != null){
            if (refuseButton.getTag() instanceof Integer){
                final int countdown = (int)refuseButton.getTag();
                if (countdown > 0){
                    refuseButton.setTag(countdown-1);
                    updateCountdown();
                }else {
                    //自动拒绝
                    respondInvite("1");//超时拒绝
                    return true;
                }
            }else {
                // A missing counter tag counts as already expired.
                respondInvite("1");//超时拒绝
                return true;
            }
        }else {
            // Once the dialog is not showing or the context is gone, it removes itself from the
            // heartbeat and reports expiry.
            ClientHeartbeat.getInstance().removeClient(this);
            return true;
        }
        return false;
    }

    /**
     * Null input is ignored. The countdown starts only when refuse_show_time is positive;
     * otherwise the refuse label stays static and no heartbeat client is registered.
     */
    public void showInvite(InvitePkReceiverBean inviteBean) {
        if (inviteBean == null) {
            return;
        }
        this.inviteBean = inviteBean;
        titleView.setText(inviteBean.getTitle());
        // The not-accept button appears only when the setting exists, and its tag decides what a
        // tap does in onClick.
        if (inviteBean.getNot_accept_setting() != null){
            notAcceptButton.setVisibility(View.VISIBLE);
            notAcceptButton.setText(inviteBean.getNot_accept_setting().getText());
            notAcceptButton.setTag(inviteBean.getNot_accept_setting().getTag());
        }else {
            notAcceptButton.setVisibility(View.GONE);
        }
        if (StringUtils2.isEmpty(inviteBean.getSubtitle())){
            subtitleView.setVisibility(View.GONE);
        }else {
            subtitleView.setVisibility(View.VISIBLE);//可见
            subtitleView.setText(Html.fromHtml(StringUtils2.nullToEmpty(inviteBean.getSubtitle())));
        }
        ImageLoaderHelper.getInstance().displayWithPlaceholder(context,inviteBean.getAvatar(),avatarView,0);
        nicknameView.setText(inviteBean.getNickname());
        ImageLoaderHelper.getInstance().displayWithPlaceholder(context,inviteBean.getXingguang_icon(),starIconView,0);
        if (StringUtils2.isEmpty(inviteBean.getPk_time_desc())){
            pkTimeTitleView.setVisibility(View.GONE);
            pkTimeDescView.setVisibility(View.GONE);
        }else {
            pkTimeTitleView.setVisibility(View.VISIBLE);
            pkTimeDescView.setVisibility(View.VISIBLE);
            pkTimeTitleView.setText(inviteBean.getPk_time_title());
            pkTimeDescView.setText(Html.fromHtml(StringUtils2.nullToEmpty(inviteBean.getPk_time_desc())));
        }
        refuseButton.setText(inviteBean.getRefuse_button());
        acceptButton.setText(inviteBean.getAccept_button());
        if (inviteBean.getRefuse_show_time() > 0){
            // Both tags must be set before updateCountdown, which reads them to build the first
            // label.
            refuseButton.setTag(inviteBean.getRefuse_show_time());
            refuseButton.setTag(R.id.tag_first,inviteBean.getRefuse_button());
            updateCountdown();
            // From here on the heartbeat drives isExpired until it returns true.
            ClientHeartbeat.getInstance().register(this);
        }
    }

    public void setComeFrom(String comeFrom){
        this.comeFrom = comeFrom;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_not_accept:{
                if (v.getTag() instanceof String){
                    String tag = (String)v.getTag();
                    // A settings tag hands the received invite back to the listener and hides the
                    // dialog rather than dismissing it. isShowing therefore stays true, the
                    // EventBus registration stays and any countdown keeps running. With no
                    // listener, nothing happens.
                    if (tag.startsWith("obdario://audio_room_not_accept_setting")){//未接过的用户的设置
                        if (listener!=null){
                            //下发的数据直接回传
                            listener.onResultWithData(0,inviteBean);
                            hide();
                        }
                    }else {
                        // Any other string tag goes to ConfigResponseParser with this dialog's
                        // context.
                        ConfigResponseParser.handleTag((String)v.getTag(),context);//其他事件
                    }
                }
            }
            break;
            case R.id.tv_refuse:{
                if (ClickUtils.isFastClick()){
                    return;//避免重复点击
                }
                // An empty timeout flag marks a manual refusal.
                respondInvite("");
            }
            break;
            case R.id.tv_accept://接受邀请
                if (ClickUtils.isFastClick()){
                    return;//避免重复点击
                }
                acceptInvite();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        // Delivered on the main thread, and only while registered, between show and dismiss.
        if ("audio_EVENT_CODE_023".equals(event.getCode())) {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();

        // The isRegistered check stops repeated show calls from registering twice.
        if (!EventBus2.getInstance().isRegistered(this)) {
            EventBus2.getInstance().register(this);
        }

        isShowing = true;
    }
}
