/*
 * Binds one certification badge (icon plus title) and decides what a tap on it does. onClick takes
 * the first matching action in a fixed order: ask the section to expand, open the item's tag
 * route, send an invite, or act on the popup type (fetch and show verification, show a notice
 * dialog, or show a toast). The section binder configures it through setters before each bind:
 * user id, expandable, dialog style and wrap-content layout. The context is captured when a holder
 * is created, and every dialog path needs it. The binder is also the invite task's callback,
 * reporting the outcome by toast and, when card info comes back, by a chat invite.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.ErrorCodeMapper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogPick;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType;
import com.luck.picture.lib.R;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.common.dialog.CommonConfirmDialog;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.model.bean.CommonConfirmBean;
import com.obdario.common.model.bean.InviteAvatarVerifyBean;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.me.asynctask.AuthenticationTask;
import com.obdario.me.model.AuthenticationResult;
import com.obdario.nearby.asynctask.InviteAvatarVerifyTask;
import com.obdario.nearby.view.dialog.AuthenticationDialog;
import com.obdario.user.model.UserInfo;

import me.drakeet.multitype.ItemViewBinder;

public class UserinfoAuthItemBinder extends ItemViewBinder<UserInfo.CertificationInfo, UserinfoAuthItemBinder.ViewHolder> implements View.OnClickListener, AsyncTaskCallback {

    /**
     * Taken from the most recently created holder's view; the dialog methods do nothing while it
     * is null.
     */
    private Context          context;
    private String           userId;
    private boolean          expandable;
    private ResultCallback   expandListener;
    private boolean          wrapContent;
    /**
     * Created on first use and then reused for later verification results.
     */
    private AuthenticationDialog authDialog;
    /**
     * 确认弹窗的样式(只对 popup_type=2 生效)
     * <p>
     * true  CommonConfirmDialog
     * false CustomObdarioDialogs
     */
    private boolean          showConfirmDialog;

    @Override
    protected void onBindViewHolder(ViewHolder viewHolder, UserInfo.CertificationInfo item) {
        // The tag lets onClick recover the badge data from the clicked container.
        viewHolder.itemView.setTag(item);
        // The image is requested only when a picture URL is present, with placeholder 0.
        if (StringUtils2.isNotEmpty(item.getPic())) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(viewHolder.itemView.getContext(), item.getPic(), viewHolder.icon, 0);
        }
        viewHolder.titleText.setText(item.getTitle());
        // Wrap mode (horizontal row): the container wraps, the title gets 7dp top and 14dp bottom,
        // and the icon gets 3dp top. Grid mode fills the cell with 10dp, 0 and 0. Both branches
        // set every margin, so a recycled holder does not keep the other mode's values.
        if (wrapContent) {
            ViewGroup.LayoutParams lp = viewHolder.container.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            viewHolder.container.setLayoutParams(lp);
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) viewHolder.titleText.getLayoutParams();
            mp.topMargin = DensityUtils.dip2px(viewHolder.titleText.getContext(), 7);
            mp.bottomMargin = DensityUtils.dip2px(viewHolder.titleText.getContext(), 14);
            viewHolder.titleText.setLayoutParams(mp);
            ViewGroup.MarginLayoutParams mp2 = (ViewGroup.MarginLayoutParams) viewHolder.icon.getLayoutParams();
            mp2.topMargin = DensityUtils.dip2px(viewHolder.titleText.getContext(), 3);
            viewHolder.icon.setLayoutParams(mp2);
        } else {
            ViewGroup.LayoutParams lp       = viewHolder.container.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            viewHolder.container.setLayoutParams(lp);
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) viewHolder.titleText.getLayoutParams();
            mp.bottomMargin = 0;
            mp.topMargin = DensityUtils.dip2px(viewHolder.titleText.getContext(), 10);
            viewHolder.titleText.setLayoutParams(mp);
            ViewGroup.MarginLayoutParams mp2 = (ViewGroup.MarginLayoutParams) viewHolder.icon.getLayoutParams();
            mp2.topMargin = DensityUtils.dip2px(viewHolder.titleText.getContext(), 0);
            viewHolder.icon.setLayoutParams(mp2);
        }

        ViewHelper.getInstance().updateIconAndTitle(viewHolder.icon, viewHolder.titleText);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.uniform_userinfo_auth_item_item_layout, parent, false);
        // Storing the context here is what later enables the dialog and verification paths.
        if (view != null) {
            context = view.getContext();
        }
        return new ViewHolder(view, this);
    }

    public void setExpandListener(ResultCallback expandListener) {
        this.expandListener = expandListener;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    public void setShowConfirmDialog(boolean showConfirmDialog) {
        this.showConfirmDialog = showConfirmDialog;
    }

    public void setWrapContent(boolean wrapContent) {
        this.wrapContent = wrapContent;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 请求认证信息
     *
     * @param item
     */
    private void requestVerifyInfo(UserInfo.CertificationInfo item) {
        if (context == null) {
            return;
        }
        // Fetches verification data for this user and the badge's verify type. A non-null result
        // opens the dialog; an error is mapped to a message and shown as a toast, and any failure
        // while mapping is reported instead.
        AuthenticationTask task = new AuthenticationTask(new AsyncTaskCallback<AuthenticationResult>() {
            @Override
            public void doAfterAscTaskSuccess(AuthenticationResult result) {
                if (result != null) {
                    showVerifyDialog(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                try {
                    String errMsg = ErrorCodeMapper.getErrorMessage(SdkConfig.AppContext, String.valueOf(error.getCode()), error.getMessage(), true);
                    if (StringUtils2.isNotEmpty(errMsg)) {
                        ToastUtils.showMessage(StringUtils2.nullToEmpty(errMsg));
                    }
                } catch (Exception e) {
                    BuglyHelper.reportHint("错误消息解析异常:" + e.toString());
                }

            }
        }, userId, item.getVerify_type());
        task.execute();
    }

    /**
     * 显示认证信息弹窗
     *
     * @param authenticationResult
     */
    private void showVerifyDialog(AuthenticationResult authenticationResult) {
        if (context == null) {
            return;
        }
        // The dialog needs verify_info; without it only a debug line is logged.
        if (authenticationResult != null && authenticationResult.getVerify_info() != null) {
            if (authDialog == null) {
                authDialog = new AuthenticationDialog(context);
            }
            authDialog.showAuthenticationResult(authenticationResult);
            authDialog.show();
        } else {
            Logger.debugTagged("UserinfoAuthItemBinder", "verifyInfo信息为空");
        }
    }

    /**
     * 测量标题与图标中较宽者的宽度
     *
     * @param context
     * @return
     */
    public int measureTitleWidth(Context context) {
        // Inflates a detached badge and measures its icon and its title, set to a fixed sample
        // label, with no size limit. The section holder uses the larger of the two widths as the
        // badge width when it works out grid spacing.
        View view = LayoutInflater.from(context).inflate(R.layout.uniform_userinfo_auth_item_item_layout, null);
        ImageView iconView = view.findViewById(R.id.iv_icon);
        iconView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        TextView titleText = view.findViewById(R.id.tv_title);
        titleText.setText("真人已认证");
        titleText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return titleText.getMeasuredWidth() < iconView.getMeasuredWidth() ? iconView.getMeasuredWidth() : titleText.getMeasuredWidth();
    }

    /**
     * 确定弹窗
     *
     * @param item
     */
    private void showNoticeDialog(UserInfo.CertificationInfo item) {
        if (context == null) {
            return;
        }
        // Without notice info there is nothing to show, so the tap does nothing.
        UserInfo.CertificationInfo.NoticeInfo noticeInfo = item.getNotice_info();
        if (noticeInfo == null) {
            return;
        }
        // Used only by the CustomObdarioDialogs branch; the other branch takes the tag from the
        // clicked button.
        String certTag = StringUtils2.nullToEmpty(noticeInfo.getButton_tag());
        // The confirm style has a left button with an empty tag and a right button tagged with
        // button_tag. Its callback forwards any String it receives to handleTag, and neither style
        // can be cancelled by back or an outside touch.
        if (showConfirmDialog) {
            CommonConfirmDialog customDialog = new CommonConfirmDialog(context);
            CommonConfirmBean commonDialogBean = new CommonConfirmBean();
            commonDialogBean.setBtShowImage(true);
            commonDialogBean.setClickDismiss(true);
            commonDialogBean.setContent(noticeInfo.getMessage());
            commonDialogBean.setLeftBtn("暂不");
            commonDialogBean.setLeftBtnTag("");
            commonDialogBean.setRightBtn(noticeInfo.getButton_text());
            commonDialogBean.setRightBtnTag(noticeInfo.getButton_tag());
            customDialog.setCallbackListener(new ResultCallback() {
                @Override
                public void callback(int what, Object object) {
                    if (object instanceof String) {
                        ConfigResponseParser.handleTag((String)object, context);
                    }
                }

                @Override
                public void callback(int what, Object object, Object extra, Object extra2) {

                }
            });
            if (customDialog.getContentView() != null) {
                customDialog.getContentView().setGravity(Gravity.CENTER_HORIZONTAL);
            }
            customDialog.setCanceledOnTouchOutside(false);
            customDialog.setCancelable(false);
            customDialog.bindData(commonDialogBean);
        } else {
            // The fallback dialog routes the notice tag on OK only when it is non-empty, and
            // dismisses itself on OK or cancel.
            CustomObdarioDialogs customDialog = new CustomObdarioDialogs(context);
            customDialog.setCancelable(false);
            customDialog.setPlainMessage(StringUtils2.nullToEmpty(noticeInfo.getMessage()));
            customDialog.setTitle("温馨提示");
            customDialog.setButtonTexts(StringUtils2.nullToEmpty(noticeInfo.getButton_text()), "暂不", null);
            customDialog.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                @Override
                public void EventActivated(DialogEnum.DialogPick buttonPressed, CustomObdarioDialogs dialog, Object source, Object data) {
                    if (DialogEnum.DialogPick.ok == buttonPressed) {
                        if (StringUtils2.isNotEmpty(certTag)) {
                            ConfigResponseParser.handleTag(certTag, context);
                        }
                        customDialog.dismiss();

                    } else if (DialogEnum.DialogPick.cancel == buttonPressed) {
                        customDialog.dismiss();
                    }
                }
            });
            customDialog.show();
        }
    }

    /**
     * toast提示
     */
    private void showToast(UserInfo.CertificationInfo item) {
        // Shows nothing when the item has no toast message.
        if (StringUtils2.isNotEmpty(item.getToast_message())) {
            ToastUtils.showText(StringUtils2.nullToEmpty(item.getToast_message()));
        }
    }

    @Override
    public void onClick(View view) {
        // Only the container id is handled; it is the same constant the ViewHolder uses to find
        // and wire the container.
        switch (view.getId()) {
            case 2131301244:
                Object object = view.getTag();
                if (object instanceof UserInfo.CertificationInfo) {
                    UserInfo.CertificationInfo item = (UserInfo.CertificationInfo) object;
                    // The order decides precedence: expansion beats the tag route, which beats an
                    // invite, which beats a popup. A click-to-expand item in a binder that is not
                    // expandable falls through to the tag check.
                    if (expandable && "1".equals(item.getClick_expand())) {
                        if (expandListener != null) {
                            expandListener.callback(1, item);
                        }
                    } else if (StringUtils2.isNotEmpty(item.getTag())) {
                        ConfigResponseParser.handleTag(StringUtils2.nullToEmpty(item.getTag()), view.getContext());
                        // An event is posted after the tag is routed, so listeners can react to
                        // the navigation.
                        EventBus2.getDefault().sendEvent(new EventMessage<>("nearby_EVENT_CODE_010"));
                    } else if ("1".equals(StringUtils2.nullToEmpty(item.getInvite_type()))) {
                        /**
                         * 发送邀请
                         */
                        InviteAvatarVerifyTask task = new InviteAvatarVerifyTask(this, userId, item.getInvite_type_classify());
                        // The binder is the callback, so the result arrives in
                        // doAfterAscTaskSuccess or doAfterAscTaskError below.
                        task.execute();
                    } else if (StringUtils2.isNotEmpty(item.getPopup_type()) && !"0".equals(StringUtils2.nullToEmpty(item.getPopup_type()))) {
                        // An empty popup type or "0" skips this switch, and values other than 1, 2
                        // or 3 do nothing.
                        switch (StringUtils2.nullToEmpty(item.getPopup_type())) {
                            case "1":
                                /**
                                 * 请求认证信息并弹窗
                                 */
                                requestVerifyInfo(item);
                                break;
                            case "2":
                                /**
                                 * 确定弹窗
                                 */
                                showNoticeDialog(item);
                                break;
                            case "3":
                                /**
                                 * toast提示
                                 */
                                showToast(item);
                                break;
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void doAfterAscTaskError(NetResult error) {
        // A null error is ignored; otherwise the mapped message is toasted when non-empty.
        if (error != null) {
            try {
                String errMsg = ErrorCodeMapper.getErrorMessage(SdkConfig.AppContext, String.valueOf(error.getCode()), error.getMessage(), true);
                if (StringUtils2.isNotEmpty(errMsg)) {
                    ToastUtils.showMessage(errMsg);
                }
            } catch (Exception e) {
                BuglyHelper.reportHint("错误消息解析异常:" + e.toString());
            }
        }
    }

    @Override
    public void doAfterAscTaskSuccess(Object result) {
        // The invite result is tested first; any other BaseBean result only shows its content
        // text.
        if (result instanceof InviteAvatarVerifyBean) {
            InviteAvatarVerifyBean bean = (InviteAvatarVerifyBean)result;
            ToastUtils.showMessage(StringUtils2.nullToEmpty(bean.getContent()));
            // The chat invite is sent only when card info came back and a user id was set.
            if (bean.getCard_info() != null && !StringUtils2.isEmpty(userId)) {
                ChatModuleManager.getInstance().sendInviteMessage(userId, bean.getCard_info());
            }
        }else if (result instanceof BaseBean) {
            ToastUtils.showMessage(StringUtils2.nullToEmpty(((BaseBean) result).getContent()));
        }
    }

    /**
     * Holds the badge views; the container's click goes to the binder's onClick.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        ImageView    icon;
        TextView     titleText;

        ViewHolder(View itemView, View.OnClickListener clickListener) {
            super(itemView);
            container = itemView.findViewById(2131301244);
            container.setOnClickListener(clickListener);
            icon = itemView.findViewById(R.id.iv_icon);
            titleText = itemView.findViewById(R.id.tv_title);
        }
    }
}
