/*
 * Binds user authentication detail rows, each showing an icon, a name and a description that is
 * rendered asynchronously with inline images. The binder is the click listener for every row. A
 * click follows the first matching case in this order: open the item's tag link, open its
 * click_tag link, start an avatar-verify invite task, or show a button dialog. The invite task
 * reports back through doAfterAscTaskSuccess or doAfterAscTaskError on this same binder, which
 * send an invite card message to userId and show a toast. setUserId should therefore be called
 * before invite clicks can happen, and faceHelper is created once and shared by every row.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.base.app.SdkGlobals;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.ErrorCodeMapper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.common.dialog.CommonConfirmDialog;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.manager.FaceViewManager;
import com.obdario.common.model.bean.CommonConfirmBean;
import com.obdario.common.model.bean.InviteAvatarVerifyBean;
import com.obdario.common.view.GlideImageGetter;
import com.obdario.nearby.asynctask.InviteAvatarVerifyTask;
import com.obdario.user.model.UserAuthDetailsInfoBean;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.R;

import me.drakeet.multitype.ItemViewBinder;

public class UserInfoAuthDetailsItemBinder extends ItemViewBinder<UserAuthDetailsInfoBean, UserInfoAuthDetailsItemBinder.ViewHolder> implements View.OnClickListener, AsyncTaskCallback<InviteAvatarVerifyBean> {

    /**
     * Created on the first bind from that row's context and reused for every later row.
     */
    private FaceGifHelper faceHelper;

    /**
     * Set through setUserId. It is the target of the invite task and of the card message; while it
     * is blank, no card message is sent.
     */
    private String userId;

    /**
     * The container and the description share the binder's click listener and both carry the bound
     * item as their tag, so clicking either one dispatches the same way.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView certIcon;

        private TextView nameText;
        private TextView descText;

        private RelativeLayout container;


        public ViewHolder(@NonNull View itemView, View.OnClickListener onClickListener) {
            super(itemView);
            certIcon = itemView.findViewById(2131296526);
            nameText = itemView.findViewById(2131296529);
            descText = itemView.findViewById(R.id.desc_text);
            container = itemView.findViewById(R.id.item_layout);

            container.setOnClickListener(onClickListener);
            descText.setOnClickListener(onClickListener);
        }
    }

    /**
     * Builds the confirm bean from the item's dialog data. The first button becomes the left
     * button and the second becomes the right; any further buttons are ignored. A null
     * dialogButton still produces a dialog, only without content or buttons.
     */
    private void showButtonDialog(DialogButton dialogButton, Context context) {
        CommonConfirmDialog commonConfirmDialog = new CommonConfirmDialog(context);
        CommonConfirmBean commonConfirmBean = new CommonConfirmBean();
        commonConfirmBean.setBtShowImage(true);
        commonConfirmBean.setClickDismiss(true);
        if (dialogButton != null) {
            commonConfirmBean.setContent(dialogButton.getContent());
            if (ListUtils.isNotEmpty(dialogButton.getButton())) {
                commonConfirmBean.setLeftBtn((dialogButton.getButton().get(0)).getText());
                commonConfirmBean.setLeftBtnTag((dialogButton.getButton().get(0)).getTag());
                if (dialogButton.getButton().size()>1) {
                    commonConfirmBean.setRightBtn((dialogButton.getButton().get(1)).getText());
                    commonConfirmBean.setRightBtnTag((dialogButton.getButton().get(1)).getTag());
                }
            }
        }
        // Only the two-argument callback acts: it opens a link when the dialog passes a String as
        // data. Other data types and the four-argument form are ignored.
        commonConfirmDialog.setCallbackListener(new ResultCallback() {
            @Override
            public void callback(int tag, Object data) {
                if (data instanceof String) {
                    ConfigResponseParser.openLink((String) data, context);
                }
            }

            @Override
            public void callback(int tag, Object data, Object data2, Object data3) {

            }
        });
        if (commonConfirmDialog.getContentView() != null) {
            commonConfirmDialog.getContentView().setGravity(Gravity.CENTER_HORIZONTAL);
        }
        // Touches outside the dialog and the back key cannot dismiss it, so it closes only through
        // its own buttons.
        commonConfirmDialog.setCanceledOnTouchOutside(false);
        commonConfirmDialog.setCancelable(false);
        // Data is bound last, after the listener and the cancel flags are set.
        commonConfirmDialog.bindData(commonConfirmBean);
    }

    /**
     * Success callback of the InviteAvatarVerifyTask started in onClick.
     */
    @Override
    public void doAfterAscTaskSuccess(InviteAvatarVerifyBean inviteAvatarVerifyBean) {
        if (inviteAvatarVerifyBean != null) {

            // The invite card is sent only when the response carries card info and userId is not
            // blank. The toast below is independent of this and shows whenever content is
            // non-empty.
            if (inviteAvatarVerifyBean.getCard_info() != null && !StringUtils2.isBlank(userId)) {
                ChatModuleManager.getInstance().sendInviteMessage(userId, inviteAvatarVerifyBean.getCard_info());
            }

            if (StringUtils2.isNotEmpty(inviteAvatarVerifyBean.getContent())) {
                ToastUtils.showToast(inviteAvatarVerifyBean.getContent());
            }
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserAuthDetailsInfoBean userAuthDetailsInfoBean) {

        // The item is stored as a tag on both clickable views; onClick reads it back from there.
        holder.container.setTag(userAuthDetailsInfoBean);
        holder.descText.setTag(userAuthDetailsInfoBean);

        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.certIcon.getContext(),userAuthDetailsInfoBean.getCert_icon(), holder.certIcon, 0);


        holder.nameText.setText(userAuthDetailsInfoBean.getName());


        // The helper comes from the first bound row's context and is kept for the binder's
        // lifetime.
        if (faceHelper == null) {
            faceHelper = FaceViewManager.getInstance().getFaceView(holder.descText.getContext());
        }

        // The image indent is 13dp, or 15dp when the item key is "house". It is converted to
        // pixels and passed to the image getter used for the description.
        int imageIndent = DensityUtils.dipToPx(holder.descText.getContext(), 13);
        if ("house".equals(userAuthDetailsInfoBean.getKey())) {
            imageIndent = DensityUtils.dipToPx(holder.descText.getContext(), 15);
        }
        // A null description is rendered as an empty string.
        faceHelper.showFaceAsync(holder.descText, StringUtils2.nullToEmpty(userAuthDetailsInfoBean.getDesc()), new GlideImageGetter(holder.descText, imageIndent));

        // Both branches write to the name's layout params in place. Because holders are recycled,
        // each branch must undo the other's changes: with no description the name is centred
        // vertically with no top margin; otherwise it sits 2dp below the top and centring is
        // removed.
        if (StringUtils2.isEmpty(userAuthDetailsInfoBean.getDesc())) {
            holder.descText.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.nameText.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            holder.descText.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.nameText.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dipToPx(holder.nameText.getContext(), 2);
            layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
        }

        ViewHelper.getInstance().applyStyle(holder.certIcon);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(2131493398, viewGroup, false);
        return new ViewHolder(view, this);
    }

    /**
     * Maps the response code and message to a display message and shows it when non-empty. A
     * mapping exception is reported as a hint instead of being thrown.
     */
    @Override
    public void doAfterAscTaskError(NetResult netResult) {
        if (netResult != null) {
            try {
                String error_msg = ErrorCodeMapper.getErrorMessage(SdkGlobals.appContext, String.valueOf(netResult.getCode()), netResult.getMessage(), true);
                if (StringUtils2.isNotEmpty(error_msg)) {
                    ToastUtils.showToast(error_msg);
                }
            } catch (Exception e) {
                BuglyHelper.reportHint("错误消息解析异常:" + e.toString());
            }
        }
    }

    /**
     * Must be set before an invite click for the task and the card message to target the right
     * user.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        // Views without an item tag are ignored. For a tagged item, only the first matching case
        // below runs.
        if (v.getTag() instanceof UserAuthDetailsInfoBean) {
            UserAuthDetailsInfoBean userAuthDetailsInfoBean = (UserAuthDetailsInfoBean) v.getTag();
            if (StringUtils2.isNotEmpty(userAuthDetailsInfoBean.getTag())) {
                ConfigResponseParser.openLink(StringUtils2.nullToEmpty(userAuthDetailsInfoBean.getTag()), v.getContext());
                EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_010"));
            } else if (StringUtils2.isNotEmpty(userAuthDetailsInfoBean.getClick_tag())) {
                ConfigResponseParser.openLink(StringUtils2.nullToEmpty(userAuthDetailsInfoBean.getClick_tag()), v.getContext());
                EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_010"));
            } else if ("1".equals(StringUtils2.nullToEmpty(userAuthDetailsInfoBean.getInvite_type()))) {
                // This binder is passed as the task callback, so results arrive in
                // doAfterAscTaskSuccess or doAfterAscTaskError.
                InviteAvatarVerifyTask task = new InviteAvatarVerifyTask(UserInfoAuthDetailsItemBinder.this, userId, userAuthDetailsInfoBean.getInvite_type_classify());
                task.executeTask(new Void[0]);
            } else if (userAuthDetailsInfoBean.getClick_button() != null) {
                showButtonDialog(userAuthDetailsInfoBean.getClick_button(), v.getContext());
            }
        }
    }
}
