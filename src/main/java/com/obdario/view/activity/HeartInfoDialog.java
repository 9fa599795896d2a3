/*
 * Shows a non-cancellable popup about one user (background and title images, avatar, nickname,
 * remark, age, gender badge and content text) with an action button and an unread badge. The view
 * tree is inflated and its views bound once in the constructor, and onCreate attaches that root
 * view at a size worked out from the stored screen dimensions. Callers store data with
 * setHeartInfo and setBadgeCount, then call refresh, which pushes everything into the views; if no
 * HeartInfoBean has been set, refresh dismisses the dialog instead. The action button passes the
 * bean's button tag to ConfigResponseParser and then dismisses.
 */
package com.obdario.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;
import com.obdario.view.model.bean.CommButtonBean;
import com.obdario.view.model.bean.HeartInfoBean;

public class HeartInfoDialog extends BaseDialog implements View.OnClickListener {
    private final View             rootView;
    private       ImageView        bgImage;
    private       ImageView        titleImage;
    private       CircleBorderImageView avatar;
    private       TextView         nameText;
    private       TextView         remarkText;
    private       TextView         ageText; // 年龄
    private       View             genderBg;
    private       ImageView        genderIcon;
    private       TextView         contentText;
    private       View             closeButton;
    private       TextView         actionButton;
    private       TextView         badgeText;

    /**
     * Data read by fillData; when this is null, refresh closes the dialog and onClick ignores the
     * action button.
     */
    private HeartInfoBean heartInfo;
    /**
     * Unread count drawn by updateBadge; zero or a negative value hides the badge.
     */
    private int           badgeCount;

    public HeartInfoDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        // A transparent window background leaves only the inflated layout's own shapes visible.
        if (window!=null)
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Inflated with no parent, so it has no layout params yet; onCreate supplies them when it
        // sets this view as content.
        rootView = LayoutInflater.from(context).inflate(R.layout.widget_heart_info_layout, null);

        bindViews();
        // Together with the empty onBackPressed, this leaves the close and action buttons as the
        // user's ways to close the popup.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void bindViews() {
        badgeText = rootView.findViewById(R.id.tv_heart_badge);

        bgImage = rootView.findViewById(R.id.iv_bg);
        titleImage = rootView.findViewById(R.id.iv_title);
        closeButton = rootView.findViewById(R.id.ll_close_btn);
        avatar = rootView.findViewById(R.id.iv_img_avatar);
        nameText = rootView.findViewById(R.id.tv_name);
        genderBg = rootView.findViewById(R.id.tv_age_bg);
        genderIcon = rootView.findViewById(R.id.tv_age_man_woman);
        ageText = rootView.findViewById(R.id.tv_age);
        remarkText = rootView.findViewById(R.id.tv_photo_auth_identity);
        contentText = rootView.findViewById(R.id.tv_content);
        badgeText = rootView.findViewById(R.id.tv_heart_badge);
        actionButton = rootView.findViewById(R.id.btn_action);

        actionButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        ViewHelper.getInstance().styleDialogViews(contentText, avatar, nameText, genderBg, remarkText, actionButton, closeButton);
        ViewHelper.getInstance().styleBadge(badgeText);
    }

    private void fillData() {
        if (heartInfo == null) {
            dismiss();
            return;
        }
        RensaVioImageLoader.getInstance().displayWithPlaceholder(bgImage.getContext(), heartInfo.getBg_url(), bgImage, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(titleImage.getContext(), heartInfo.getTitle_url(), titleImage, 0);
        contentText.setText(StringUtils2.orEmpty(heartInfo.getContent()));

        // Without a UserInfo, the avatar, name, remark, age and gender views keep whatever they
        // showed before.
        UserInfo model = heartInfo.getUserinfo();
        if (model != null) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(avatar.getContext(), model.getAvatar(), avatar, 0);
            nameText.setText(StringUtils2.orEmpty(model.getNickname()));
            remarkText.setText(StringUtils2.orEmpty(model.getRemark()));
            ageText.setText(StringUtils2.orEmpty(model.getAge()));

            // A gender of "3" or an empty value clears both backgrounds, and "1" or "2" selects
            // the man or lady drawables; any other value leaves the earlier backgrounds in place.
            if (TextUtils.isEmpty(model.getGender()) || model.getGender().equals("3")) {
                genderBg.setBackgroundResource(0);
                genderIcon.setBackgroundResource(0);
            } else if (model.getGender().equals("1")) {
                genderBg.setBackgroundResource(R.drawable.bg_gender_man_layout);
                genderIcon.setBackgroundResource(R.drawable.ic_gender_man_white);
            } else if (model.getGender().equals("2")) {
                genderBg.setBackgroundResource(R.drawable.bg_gender_lady_layout);
                genderIcon.setBackgroundResource(R.drawable.ic_gender_lady_white);
            }
        }

        // Without a button bean the action label keeps its layout text, and taps on it do nothing.
        CommButtonBean button = heartInfo.getButton();
        if (button != null) {
            actionButton.setText(StringUtils2.orEmpty(button.getText()));
        }
        updateBadge();
    }

    /**
     * Public so a new count can be shown without a full refresh: call setBadgeCount first, then
     * this. For example, 150 shows "99+" and 7 shows "7".
     */
    public void updateBadge() {
        if (badgeCount <= 0) {
            badgeText.setVisibility(View.GONE);
        } else {
            badgeText.setVisibility(View.VISIBLE);
            badgeText.setText(badgeCount > 99 ? String.format("%s+", 99) : badgeCount + "");
            CommonUtils.setUnreadBadge(badgeText, badgeCount);
        }
    }


    public void refresh() {
        fillData();
    }

    public void setHeartInfo(HeartInfoBean heartInfo) {
        this.heartInfo = heartInfo;
    }

    public void setBadgeCount(int count) {
        this.badgeCount = count;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_action) {
            if (heartInfo == null || heartInfo.getButton() == null) {
                return;
            }
            // The tag is handled with the clicked view's context before dismiss runs, so the
            // dialog's context is still available to it.
            ConfigResponseParser.handleTag(heartInfo.getButton().getTag(), v.getContext());
            dismiss();
        } else if (v.getId() == R.id.ll_close_btn) {
            // The close button dismisses without running the button tag.
            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // do nothing：阻止弹窗被返回键取消。
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view is sized from ApplicationBase's stored screen width and height, each
        // passed through resolveWidth or resolveHeight.
        super.setContentView(
                rootView,
                new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), resolveHeight(ApplicationBase.screenHeight))
        );
    }
}
