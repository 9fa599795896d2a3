/*
 * Renders the about-me section of a profile and opens the about-me editor when its owner taps it.
 * Binding picks one of three layouts. Another user's section shows the content in AboutMeDataView.
 * The owner's section shows content plus an enter arrow when it has a verify desc or a
 * description, and otherwise collapses to the title row with a grey prompt or reward tips. A tap
 * runs onClick and then openAboutMeEdit, which asks the server through CheckSetAboutMeAsyncTask
 * before starting AboutMeEditActivity, or shows a dialog or toast on error. The context saved when
 * a holder is created is shared by all holders and used by those async callbacks.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.user.ErrorCodeMapper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.luck.picture.lib.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.adapter.BaseVideoPlayHolder;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.me.asynctask.CheckSetAboutMeAsyncTask;
import com.obdario.me.asynctask.UserAboutMeInfoAsyncTask;
import com.obdario.me.asynctask.SelfIntroUploadTask;
import com.obdario.me.model.bean.UserAboutMeDataBean;
import com.obdario.me.view.activity.AboutMeEditActivity;
import com.obdario.me.view.view.AboutMeDataView;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class UserinfoIntroduceBinder extends ItemViewBinder<UserinfoIntroduceBinder.UserinfoIntroduceBean, UserinfoIntroduceBinder.ViewHolder> implements View.OnClickListener {

    /**
     * Set from the most recently inflated view and read later by the async callbacks; it stays
     * null until a holder has been created.
     */
    private Context context;


    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull UserinfoIntroduceBean item) {
        // Returns without touching the holder, so a recycled holder keeps whatever it showed
        // before when the bean has no about-me info.
        if (item.getUserAboutMeInfo() == null) {
            return;
        }
        holder.clickLayout.setTag(item);
        holder.titleView.setData(item.getTitle());
        // The top margin from the bean is applied only under page style "5"; other styles keep the
        // layout's own margin.
        if ("5".equals(ApplicationBase.getAfterBean().getUserinfo_page_style())) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.titleView.getLayoutParams();
            layoutParams.setMargins(0, item.getMarginTop(), 0, 0);
            holder.titleView.setLayoutParams(layoutParams);
        }
        // Clipping is turned back on at every bind because the reward-tips branch turns it off,
        // and a recycled holder would otherwise keep that.
        holder.titleView.getRl_title_parent().setClipChildren(true);
        holder.titleView.getRl_title_parent().setClipToPadding(true);
        if (item.isSelf()) {
            holder.titleView.setShowEnter(true);
            holder.titleView.setRightText(getVerifyDesc(item.getUserAboutMeInfo()));
            // The owner's section counts as empty only when both verify desc and description are
            // empty; default content, pictures and video are not checked.
            if (StringUtils2.isEmpty(getVerifyDesc(item.getUserAboutMeInfo()))
                    && StringUtils2.isEmpty(getDescription2(item.getUserAboutMeInfo()))) {
                // The context is cast without a check, so this branch assumes the binder only
                // shows the owner's section inside UserInfoDetailActivity.
                UserInfoDetailActivity uia = (UserInfoDetailActivity) holder.clickLayout.getContext();
                if (uia.userInfo == null || StringUtil2.isBlank(uia.userInfo.getUserid())) {
                    holder.titleView.setRightGreyText("去完善");
                } else {
                    if (uia.userInfo.getReward_info_list() == null) {
                        holder.titleView.setRightGreyText("去完善");
                    } else {
                        // info_text gets the bean and this listener whenever a reward info object
                        // exists, even when its intro list is empty and only the grey prompt is
                        // shown.
                        holder.titleView.getInfo_text().setTag(item);
                        holder.titleView.getInfo_text().setOnClickListener(this);
                        if (ListUtils.isNotEmpty(uia.userInfo.getReward_info_list().getIntroduce_myself())) {
                            holder.titleView.getRl_title_parent().setClipChildren(false);
                            holder.titleView.getRl_title_parent().setClipToPadding(false);
                            holder.titleView.setTips(uia.userInfo.getReward_info_list().getIntroduce_myself());
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.titleView.getInfo_text().getLayoutParams();
                            // A 0.33 dp bottom margin, turned into pixels for the current screen
                            // density, is set on info_text while the tips are shown.
                            layoutParams.bottomMargin = DeviceUiUtils.dipToPx(holder.titleView.getInfo_text().getContext(), 0.33f);
                            holder.titleView.getInfo_text().setLayoutParams(layoutParams);
                        } else {
                            holder.titleView.setRightGreyText("去完善");
                        }
                    }
                }
                // Collapsed form: content hidden, top padding zero and the title row pinned to a
                // fixed height taken from a dimension resource.
                holder.dataView.setVisibility(View.GONE);
                holder.titleView.setPadding(0,0,0,0);
                holder.titleView.setTitleParentHeight((int) holder.titleView.getContext().getResources().getDimension(2131166135));
            } else {
                // Restores wrap-content height, because the collapsed form pins a fixed height
                // that a recycled holder would keep.
                holder.titleView.setTitleParentHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.dataView.bindUserInfo(getDefaultContent(item.getUserAboutMeInfo()), getDescription2(item.getUserAboutMeInfo()), getPics(item.getUserAboutMeInfo()), getVideoUrl(item.getUserAboutMeInfo()), getAutoPlay(item.getUserAboutMeInfo()), item.userId);
                holder.dataView.setVisibility(View.VISIBLE);
                holder.titleView.setPadding(0,DensityUtils.dp2px(holder.titleView.getContext(), 5),0,0);
            }
        } else {
            // Other users get no arrow and no right text; padding and title height are not reset
            // in this branch.
            holder.titleView.setShowEnter(false);
            holder.titleView.setRightText("");
            holder.dataView.bindUserInfo(getDefaultContent(item.getUserAboutMeInfo()), getDescription2(item.getUserAboutMeInfo()), getPics(item.getUserAboutMeInfo()), getVideoUrl(item.getUserAboutMeInfo()), getAutoPlay(item.getUserAboutMeInfo()), item.userId);
        }
        holder.bottomLine.setVisibility(item.isShowBottomLine() ? View.VISIBLE : View.GONE);

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(2131494404, parent, false);
        if (view != null) {
            context = view.getContext();
        }
        // Passing this binder makes every rl_about_me tap reach onClick.
        return new ViewHolder(view, this);
    }

    /**
     * Like the other getters below, returns "" when data or its verify part is missing, so the
     * views never get a null string.
     */
    private String getVerifyDesc(UserAboutMeInfoAsyncTask.UserAboutMeInfo userAboutMeInfo) {
        if (userAboutMeInfo.getData() == null) {
            return "";
        }
        if (userAboutMeInfo.getData().getVerify() == null) {
            return "";
        }
        return StringUtils2.emptyIfNull(userAboutMeInfo.getData().getVerify().getDesc());
    }

    private String getAutoPlay(UserAboutMeInfoAsyncTask.UserAboutMeInfo userAboutMeInfo) {
        if (userAboutMeInfo.getData() == null) {
            return "";
        }
        return StringUtils2.emptyIfNull(userAboutMeInfo.getData().getAuto_play());
    }

    private String getDefaultContent(UserAboutMeInfoAsyncTask.UserAboutMeInfo userAboutMeInfo) {
        if (userAboutMeInfo.getData() == null) {
            return "";
        }
        return StringUtils2.emptyIfNull(userAboutMeInfo.getData().getDefault_content());
    }

    private String getDescription2(UserAboutMeInfoAsyncTask.UserAboutMeInfo userAboutMeInfo) {
        if (userAboutMeInfo.getData() == null) {
            return "";
        }
        return StringUtils2.emptyIfNull(userAboutMeInfo.getData().getDescription());
    }

    private String getVideoUrl(UserAboutMeInfoAsyncTask.UserAboutMeInfo userAboutMeInfo) {
        if (userAboutMeInfo.getData() == null) {
            return "";
        }
        return StringUtils2.emptyIfNull(userAboutMeInfo.getData().getVideo_url());
    }

    /**
     * An empty list is returned only when data is missing; otherwise the data's own picture list
     * is passed on unchanged.
     */
    private List<UserAboutMeDataBean.DataBean.PicData> getPics(UserAboutMeInfoAsyncTask.UserAboutMeInfo userAboutMeInfo) {
        if (userAboutMeInfo.getData() == null) {
            return new ArrayList<>();
        }
        return userAboutMeInfo.getData().getPic();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the whole section and info_text lead here; the tag must be the bean set during
        // binding, and only the owner's section goes on to the editor.
        if (id == R.id.rl_about_me || id == R.id.info_text) {
            if (v.getContext() instanceof UserInfoDetailActivity) {
                Object tag = v.getTag();
                if (tag instanceof UserinfoIntroduceBean) {
                    if (!((UserinfoIntroduceBean) tag).isSelf()) {
                        return;
                    }
                    openAboutMeEdit();
                }
            }
        }
    }

    /**
     * 点击edit
     */
    private void openAboutMeEdit() {
        // When checkRepeatSubmit reports true, no request is sent and the editor is not opened.
        if (SelfIntroUploadTask.checkRepeatSubmit()) {
            return;
        }
        new CheckSetAboutMeAsyncTask(new AsyncTaskCallback<CheckSetAboutMeAsyncTask.CheckSetAboutMeBean>() {
            @Override
            public void doAfterAscTaskSuccess(CheckSetAboutMeAsyncTask.CheckSetAboutMeBean result) {
                // Both callbacks bail out when no context has been captured, since it is needed
                // both to start the activity and to show a dialog.
                if (context == null) {
                    return;
                }
                Intent intent = new Intent(context, AboutMeEditActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (context == null) {
                    return;
                }
                // A DialogButton with non-blank content from the server is shown as a dialog that
                // an outside touch cannot dismiss, and "nearby_EVENT_CODE_010" is broadcast; any
                // other error becomes a toast after its code is mapped to a message.
                if (result.getData() instanceof DialogButton && !StringUtil2.isBlank(((DialogButton) result.getData()).getContent())) {
                    DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
                    dialogButtonHandler.showDialog(context, 0, "", (DialogButton) result.getData());
                    Dialog dialog = dialogButtonHandler.customDialog;
                    if (dialog != null) {
                        dialog.setCanceledOnTouchOutside(false);
                    }
                    EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_010"));
                } else {
                    try {
                        // A failure while mapping the error message is reported through
                        // BuglyHelper instead of thrown, so the callback never crashes here.
                        String errorMessage = ErrorCodeMapper.getErrorMessage(SdkConfig.AppContext, String.valueOf(result.getCode()), result.getMessage(), true);
                        showToast(errorMessage);
                    } catch (Exception e) {
                        BuglyHelper.reportHint("错误消息解析异常:" + e.toString());
                    }

                }
            }
        }).execute();
    }

    private void showToast(String content) {
        // An empty message shows no toast at all.
        if(StringUtils2.isNotEmpty(content)){
            ToastUtils.show(StringUtil2.nullToEmpty(content));
        }
    }

    /**
     * isSelf decides whether the section can be edited and which layout is used; userId is passed
     * to AboutMeDataView.bindUserInfo when content is shown.
     */
    public static class UserinfoIntroduceBean extends UserinfoBase implements Serializable {
        private UserAboutMeInfoAsyncTask.UserAboutMeInfo userAboutMeInfo;
        private String userId;
        private boolean isSelf;

        public boolean isSelf() {
            return isSelf;
        }

        public void setSelf(boolean self) {
            isSelf = self;
        }

        public UserAboutMeInfoAsyncTask.UserAboutMeInfo getUserAboutMeInfo() {
            return userAboutMeInfo;
        }

        public void setUserAboutMeInfo(UserAboutMeInfoAsyncTask.UserAboutMeInfo userAboutMeInfo) {
            this.userAboutMeInfo = userAboutMeInfo;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * The video getters delegate to AboutMeDataView, so the BaseVideoPlayHolder playback logic
     * uses that view's cover, container, icon and URL.
     */
    public static class ViewHolder extends BaseVideoPlayHolder {
        private RelativeLayout clickLayout;
        private UserinfoItemTitleView3 titleView;
        private AboutMeDataView dataView;
        private View bottomLine;


        public ViewHolder(@NonNull View view, View.OnClickListener listener) {
            super(view);
            clickLayout = view.findViewById(R.id.rl_about_me);
            clickLayout.setOnClickListener(listener);
            titleView = view.findViewById(R.id.view_title);
            dataView = view.findViewById(R.id.adv_about_me_data);
            bottomLine = view.findViewById(R.id.v_bottom_line);
        }

        @Override
        public ImageView getCoverView() {
            return dataView.getVideoCover();
        }

        @Override
        public ViewGroup getContainerView() {
            return dataView.getVideoParent();
        }

        @Override
        public ImageView getPlayIcon() {
            return dataView.getVideoIcon();
        }

        @Override
        public String getPlayUrl() {
            return dataView.getVideoUrl();
        }
    }
}
