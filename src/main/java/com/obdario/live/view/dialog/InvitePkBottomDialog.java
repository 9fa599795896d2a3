/*
 * Bottom sheet for an incoming PK invitation, showing the inviter's avatar, nickname, optional
 * subtitle and PK time, with refuse and accept buttons and an optional not-accept-settings link.
 * bindData fills it from an InvitePkReceiverBean. When a refuse time is given, bindData also
 * subscribes to SecondTickDispatcher, so isFinished counts the refuse label down once per tick and
 * sends an automatic refusal after zero. show sets LivePkManager's shared pkDisplayed flag and
 * dismiss clears it; isFinished stops ticking once the flag is false. Refuse, accept and the
 * timeout all answer through the presenter and then dismiss.
 */
package com.obdario.live.view.dialog;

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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.live.cache.LivePkManager;
import com.obdario.live.cache.SecondTickDispatcher;
import com.obdario.live.callback.LiveBaseView;
import com.obdario.live.callback.LivePkPresenter;
import com.obdario.live.callback.LiveRoomCallback;
import com.obdario.live.entity.InvitePkReceiverBean;

public class InvitePkBottomDialog extends BaseDialog implements SecondTickDispatcher.SecondTickListener, LiveBaseView {

    private TextView titleView;
    private ImageView avatarView;
    private View container;
    private TextView nicknameView;
    private TextView subtitleView;
    private TextView pkTimeTitleView;
    private TextView pkTimeDescView;
    private TextView refuseView;
    private TextView acceptView;
    private ImageView xingguangIconView;
    private LiveRoomCallback presenter;
    /**
     * Inviter data from the last bindData. While it is null, refuse and accept only close the
     * sheet.
     */
    private InvitePkReceiverBean receiverBean;
    /**
     * Passed through to onPkResult on accept.
     */
    private String source;
    private TextView notAcceptView;

    public InvitePkBottomDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.invite_pk_dialog, null);
        // Neither back nor an outside tap closes the invitation, so it ends only through a button,
        // the timeout or a direct dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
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

    /**
     * option is "" for a manual refuse and "1" for the timeout refusal. presenter is not
     * null-checked, so it must be set whenever receiverBean is present.
     */
    private void sendResponse(String option) {
        if (receiverBean != null) {
            presenter.onTitleChanged(receiverBean.getFrom_userid(), receiverBean.getFrom_roomid(), option);
        }
        dismiss();
    }

    private void accept() {
        if (receiverBean != null) {
            presenter.onPkResult(receiverBean.getFrom_userid(), receiverBean.getFrom_roomid(), source, receiverBean.getComefrom());
        }
        dismiss();
    }
    /**
     * Rebuilds the refuse label from two view tags: the txt_tag_object tag holds the plain label,
     * and the default tag holds the remaining seconds. For label "Refuse" and 10 seconds the text
     * is "Refuse(10s)" (length 11), and the span runs from 11-2-2=7 to 10, colouring "10s" but not
     * the brackets. Without a String label tag, the text is left unchanged.
     */
    private void refreshRefuseText() {
        StringBuilder textBuilder = new StringBuilder();
        if (refuseView.getTag(R.id.txt_tag_object) instanceof String) {
            textBuilder.append(refuseView.getTag(R.id.txt_tag_object));
            if (refuseView.getTag() instanceof Integer) {
                int countDown = (int) refuseView.getTag();
                textBuilder.append("(");
                textBuilder.append(countDown);
                textBuilder.append("s)");
                SpannableString spannableString = new SpannableString(textBuilder);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#944AF5")), textBuilder.length() - 2 - String.valueOf(countDown).length(), textBuilder.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                refuseView.setText(spannableString);
            } else {
                refuseView.setText(textBuilder);
            }
        }
    }

    private void initViews() {
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        notAcceptView = (TextView) contentView.findViewById(R.id.tv_not_accept);
        subtitleView = (TextView) contentView.findViewById(R.id.common_bottom_text_tv);
        avatarView = (ImageView) contentView.findViewById(R.id.avatar_iv);
        nicknameView = (TextView) contentView.findViewById(R.id.tv_nickname);
        xingguangIconView = (ImageView) contentView.findViewById(R.id.iv_xingguang_icon);
        pkTimeTitleView = (TextView) contentView.findViewById(R.id.tv_pk_time_title);
        pkTimeDescView = (TextView) contentView.findViewById(R.id.tv_pk_time_desc);
        refuseView = (TextView) contentView.findViewById(R.id.tv_refuse);
        acceptView = (TextView) contentView.findViewById(R.id.tv_accept);
        container = contentView.findViewById(R.id.container_ll);
        notAcceptView.setOnClickListener(this);
        refuseView.setOnClickListener(this);
        acceptView.setOnClickListener(this);
        ViewHelper.getInstance().setupView(contentView);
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
    public void dismiss() {
        super.dismiss();
        // Clearing the shared flag makes the next isFinished call remove this listener from
        // SecondTickDispatcher.
        LivePkManager.getInstance().pkDisplayed = false;
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public boolean isFinished() {
        // Once the flag is cleared or no context is left, the listener removes itself, so a closed
        // sheet stops ticking.
        if (!LivePkManager.getInstance().pkDisplayed || context == null) {
            SecondTickDispatcher.getInstance().removeListener(this);
            return true;
        }

        // Each tick lowers the stored count by one. Starting from 3, the label shows 2, 1 and 0 on
        // the next three ticks, and the fourth tick sends the timeout refusal.
        if (refuseView.getTag() instanceof Integer) {
            int countDown = (int) refuseView.getTag();
            if (countDown <= 0) {
                sendResponse("1");
                return true;
            } else {
                countDown--;
                refuseView.setTag(countDown);
                refreshRefuseText();
                return false;
            }
        } else {
            // A missing Integer count is also treated as a timeout refusal.
            sendResponse("1");
            return true;
        }
    }

    public void bindData(InvitePkReceiverBean extInfoBean) {
        // A null bean leaves the views and receiverBean as they were.
        if (extInfoBean == null) {
            return;
        }
        receiverBean = extInfoBean;
        titleView.setText(extInfoBean.getTitle());
        if (extInfoBean.getNot_accept_setting() != null) {
            notAcceptView.setVisibility(View.VISIBLE);
            notAcceptView.setText(extInfoBean.getNot_accept_setting().getText());
            // onClick reads this tag back to choose between the listener and a scheme handler.
            notAcceptView.setTag(extInfoBean.getNot_accept_setting().getTag());
        } else {
            notAcceptView.setVisibility(View.GONE);
        }

        if (StringUtils2.isEmpty(extInfoBean.getSubtitle())) {
            subtitleView.setVisibility(View.GONE);
        } else {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(Html.fromHtml(StringUtils2.safe(extInfoBean.getSubtitle())));
        }

        ImageLoader.getInstance().displayWithPlaceholder(context, extInfoBean.getAvatar(),
                avatarView, 0);
        nicknameView.setText(extInfoBean.getNickname());
        ImageLoader.getInstance().displayWithPlaceholder(context, extInfoBean.getXingguang_icon(),
                xingguangIconView, 0);

        // Only the description decides whether the PK time block shows. An empty description hides
        // the title too, even when a title is given.
        if (StringUtils2.isEmpty(extInfoBean.getPk_time_desc())) {
            pkTimeTitleView.setVisibility(View.GONE);
            pkTimeDescView.setVisibility(View.GONE);
        } else {
            pkTimeTitleView.setVisibility(View.VISIBLE);
            pkTimeDescView.setVisibility(View.VISIBLE);
            pkTimeTitleView.setText(extInfoBean.getPk_time_title());
            pkTimeDescView.setText(Html.fromHtml(StringUtils2.safe(extInfoBean.getPk_time_desc())));
        }
        refuseView.setText(extInfoBean.getRefuse_button());
        acceptView.setText(extInfoBean.getAccept_button());

        // Both tags must be set before refreshRefuseText, which appends the count only when the
        // default tag is an Integer. With no positive refuse time, the plain label stays and no
        // timer runs.
        if (extInfoBean.getRefuse_show_time() > 0) {
            refuseView.setTag(extInfoBean.getRefuse_show_time());
            refuseView.setTag(R.id.txt_tag_object, extInfoBean.getRefuse_button());
            refreshRefuseText();
            SecondTickDispatcher.getInstance().addListenerAndStart(this);
        }
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_not_accept:
                if (v.getTag() instanceof String) {
                    String notAcceptResult = (String) v.getTag();
                    // Uses hide rather than dismiss, so pkDisplayed stays true and the presenter
                    // is kept. A running refuse countdown therefore keeps ticking while the sheet
                    // is hidden. With no listener set, the tap does nothing.
                    if (notAcceptResult.startsWith("obdario://not_accept_setting")) {
                        if (listener != null) {
                            listener.onResultWithData(0, receiverBean);
                            hide();
                        }
                    } else {
                        // Any other scheme is handled without closing the sheet.
                        ConfigResponseParser.handleScheme(notAcceptResult, context);
                    }
                }
                break;
            case R.id.tv_refuse:
                if (!ClickUtils.isFastClick()) {
                    sendResponse("");
                }
                break;
            case R.id.tv_accept:
                if (!ClickUtils.isFastClick()) {
                    accept();
                }
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show. isFinished reads this shared flag, so the refuse countdown runs
        // only while it is true.
        LivePkManager.getInstance().pkDisplayed = true;
    }
}
