/*
 * Shows an anniversary popup. The constructor inflates the layout and wires both buttons to
 * onClick, and onCreate attaches that view sized from the app's stored screen width and height.
 * bindData fills the popup from a CpMemorialTipsBean: it picks the background, the avatar or icon,
 * and the button set from the bean's type and lists. It also stores each button's link string as
 * that view's tag, and onClick reads the tag back, so a button only acts after bindData has tagged
 * it.
 */
package com.obdario.cp.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.bean.result.CpMemorialTipsBean;

/**
 *  纪念日弹窗
 **/
public class CpMemorialTipsDialog extends BaseDialog {

    // 内容
    private TextView   contentText;
    // 日期
    private TextView   daytimeText;
    private ImageView  leftAvatarFrame;
    private ImageView  myAvatarImage;
    private ImageView  userAvatarImage;
    private ImageView  iconImage;
    private TextView   confirmButton;
    private TextView   cancelButton;
    private LinearLayout buttonLayout;
    /**
     * 顶部背景图片
     */
    private ImageView  topBgImage;
    private View contentLayout;
    /**
     * birthday类型时显示的图标
     */
    private View birthdayIcon;

    /**
     * Runs before onCreate, so contentView already exists when onCreate hands it to
     * setContentView.
     */
    public CpMemorialTipsDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);

        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.obdario_dialog_memorial_day, null);

        initViews();
    }

    private void initViews() {
        birthdayIcon = contentView.findViewById(R.id.imv_birthday_icon);
        topBgImage = contentView.findViewById(R.id.top_bg_iv);
        daytimeText = contentView.findViewById(R.id.tv_daytime);
        contentText = contentView.findViewById(R.id.tv_content);
        buttonLayout = contentView.findViewById(R.id.button_layout);
        cancelButton = contentView.findViewById(R.id.tv_cancel);
        confirmButton = contentView.findViewById(R.id.tv_confirm);
        leftAvatarFrame = contentView.findViewById(R.id.left_avatar_frame_iv);
        myAvatarImage = contentView.findViewById(R.id.my_avatar_iv);
        userAvatarImage = contentView.findViewById(R.id.user_avatar_iv);
        iconImage = contentView.findViewById(R.id.icon_iv);
        contentLayout = contentView.findViewById(R.id.content_layout);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if ((id == R.id.tv_cancel || id == R.id.tv_confirm) && v.getTag() instanceof String) {
            String link = (String) v.getTag();
            if (link.startsWith("obdario://close")) {
                dismiss();
            } else {
                ConfigResponseParser.openLink(link, v.getContext());
                dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView,new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), resolveHeight(ApplicationBase.screenHeight)));
    }

    public void bindData(CpMemorialTipsBean bean) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        // 生日类型的纪念日，显示的背景不同
        if ("birthday".equals(bean.getType())) {
            birthdayIcon.setVisibility(View.VISIBLE);
            topBgImage.setImageResource(R.drawable.bg_cp_birthday_dialog);
            // The birthday type pushes the content down 69dp, converted with the view's density.
            // The other branch sets the margin back to 0, so a reused dialog does not keep the
            // birthday offset.
            layoutParams.topMargin = DensityUtils.dpToPx(contentLayout.getContext(), 69);
        } else {
            birthdayIcon.setVisibility(View.GONE);
            topBgImage.setImageResource(R.drawable.bg_cp_memorial_day_dialog_top_bg);
            layoutParams.topMargin = DensityUtils.dpToPx(contentLayout.getContext(), 0);
        }

        contentLayout.setLayoutParams(layoutParams);
        // The content is run through StringUtils2.formatContent and then parsed as HTML, so markup
        // in it is shown as styled text.
        contentText.setText(Html.fromHtml(StringUtils2.formatContent(bean.getContent())));
        daytimeText.setText(bean.getDaytime());

        // Avatar data takes priority, and when it is present the icon branch is skipped. All three
        // avatar views are made visible, but each avatar is loaded only if its user object is
        // non-null.
        if(ListUtils.isNotEmpty(bean.getAvatar_list())){
            CpMemorialTipsBean.UserInfoBean userInfoBean = bean.getAvatar_list();
            leftAvatarFrame.setVisibility(View.VISIBLE);
            myAvatarImage.setVisibility(View.VISIBLE);
            userAvatarImage.setVisibility(View.VISIBLE);

            if(userInfoBean.getMy() != null){
                ImageLoader.getInstance().displayDefault(myAvatarImage.getContext(), userInfoBean.getMy().getAvatar(), myAvatarImage);
            }

            if(userInfoBean.getTo() != null){
                ImageLoader.getInstance().displayDefault(userAvatarImage.getContext(), userInfoBean.getTo().getAvatar(), userAvatarImage);
            }
        }else if(ListUtils.isNotEmpty(bean.getIcon())){
            // For birthdays the icon is loaded into the partner avatar slot; other types use the
            // separate icon view. Both calls pass 0 as the placeholder.
            if ("birthday".equals(bean.getType())) {
                userAvatarImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayWithPlaceholder(userAvatarImage.getContext(), bean.getIcon(), userAvatarImage, 0);
            } else {
                iconImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayWithPlaceholder(iconImage.getContext(), bean.getIcon(), iconImage, 0);
            }
        }

        // The button count picks the layout. None hides the row; one hides cancel and gives the
        // first entry to confirm; two give the first entry to cancel and the second to confirm.
        // Counts above two match no branch, so the buttons keep their earlier text and tags.
        if(ListUtils.isEmpty(bean.getButton())){
            buttonLayout.setVisibility(View.GONE);
        }else if(bean.getButton().size() == 1){
            buttonLayout.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            confirmButton.setText(bean.getButton().get(0).getText());
            confirmButton.setTag(bean.getButton().get(0).getTag());

        }else if(bean.getButton().size() == 2){
            buttonLayout.setVisibility(View.VISIBLE);
            cancelButton.setText(bean.getButton().get(0).getText());
            cancelButton.setTag(bean.getButton().get(0).getTag());

            confirmButton.setText(bean.getButton().get(1).getText());
            confirmButton.setTag(bean.getButton().get(1).getTag());
        }
    }
}
