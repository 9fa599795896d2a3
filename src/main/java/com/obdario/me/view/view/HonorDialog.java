/*
 * Dialog showing a user's level for one honour kind, chosen by the honor_type string "tuhao" or
 * "charm". The constructor inflates the content view unattached and stores the type and the user.
 * onCreate sets that view as content at getDialogWidth() wide, finds the children, enlarges two
 * heights when the shared scale rate is above 1, then binds the avatar, labels, colours and honour
 * values. Any other type string keeps the layout's own images and texts, and only the avatar and
 * close button are set up.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @Description 土豪魅力
 *
 * 页面描述：土豪魅力等级弹窗
 *
 */
public class HonorDialog extends BaseDialog {
    private View contentView52;
    private UserInfo userInfo;
    private String honorType;
    private ImageView colorBackground;
    private ImageView closeButton;
    private ImageView honorIcon;
    private ImageView avatarView;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private TextView levelTitleText;
    private TextView levelText;
    private TextView valueLabel;
    private TextView valueText;
    private TextView nameLabel;
    private TextView nameText;
    private View topBackground;
    private View separatorView;

    public HonorDialog(@NonNull Context context, String honor_type, @NonNull UserInfo userInfo) {
        // window is inherited from BaseDialog. The transparent background keeps a default dialog
        // frame from drawing behind the layout's own shape.
        super(context, R.style.commonMyDialog2);
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated with a null parent, so it stays unattached until onCreate adds it with explicit
        // layout params. Root-less inflation ignores the layout's own root size.
        contentView52 = LayoutInflater.from(context).inflate(2131493709, null);
        this.honorType = honor_type;
        this.userInfo = userInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width comes from BaseDialog's getDialogWidth, and the height wraps the content.
        super.setContentView(contentView52, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

        initViews();

        // Must run after initViews, because it writes into the fields initViews fills.
        bindHonorInfo();
    }

    private void initViews() {
        topBackground = contentView52.findViewById(2131305777);
        separatorView = contentView52.findViewById(2131302820);
        colorBackground = contentView52.findViewById(2131298824);
        closeButton = contentView52.findViewById(R.id.iv_close);
        honorIcon = contentView52.findViewById(2131299399);
        avatarView = contentView52.findViewById(2131299398);
        leftIcon = contentView52.findViewById(R.id.left_icon);
        rightIcon = contentView52.findViewById(2131299118);
        levelTitleText = contentView52.findViewById(2131304788);
        levelText = contentView52.findViewById(2131304783);
        valueLabel = contentView52.findViewById(2131305390);
        valueText = contentView52.findViewById(R.id.value_text);
        nameLabel = contentView52.findViewById(2131304921);
        nameText = contentView52.findViewById(2131304918);
        // Only a rate above 1 changes anything: the two blocks become 154dp and 85dp times the
        // rate. Example: rate 1.2 at density 2 gives 369px and 204px.
        float rate = ViewHelper.getInstance().getScaleRate();
        if (rate > 1) {
            ViewGroup.LayoutParams lp = contentView52.findViewById(2131305699).getLayoutParams();
            lp.height = (int) (DensityUtils.dp2px(context, 154) * rate);
            contentView52.findViewById(2131305699).setLayoutParams(lp);
            lp = topBackground.getLayoutParams();
            lp.height = (int) (DensityUtils.dp2px(context, 85) * rate);
            topBackground.setLayoutParams(lp);
        }
    }

    private void bindHonorInfo() {

        //头像
        if (DeviceHelper.isImageCached(StringUtils2.nullToEmpty(userInfo.getAvatar()))) {
            // A cached avatar is shown through the universal image loader directly. Otherwise it
            // goes through RensaVioImageLoader's default display.
            ImageLoader.getInstance().displayImage(userInfo.getAvatar(), avatarView);
        } else {
            RensaVioImageLoader.getInstance().displayDefault(context, userInfo.getAvatar(), avatarView);
        }

        // A switch on a String throws NullPointerException when honorType is null. Matching is
        // exact and case-sensitive.
        switch (honorType) {
            case "tuhao":
                topBackground.setBackgroundResource(2131231066);
                honorIcon.setImageResource(2131232969);
                levelTitleText.setText("土豪等级");
                leftIcon.setImageResource(2131232873);
                rightIcon.setImageResource(2131232872);
                valueLabel.setText("土豪值");
                nameLabel.setText("土豪称号");
                colorBackground.setBackgroundColor(0xFFFEE7B8);
                valueText.setTextColor(0xffFFAB00);
                nameText.setTextColor(0xffFFAB00);
                // Value, name and level text are set only when the matching honour object exists;
                // otherwise they keep the layout's text. The value passes through ellipsizeText
                // with 14.
                if (userInfo.getTuhao_honor() != null) {
                    valueText.setText(CommonUtils.ellipsizeText(userInfo.getTuhao_honor().getValue(),14));
                    nameText.setText(userInfo.getTuhao_honor().getName());
                    levelText.setText(userInfo.getTuhao_honor().getLevel_text());
                }
                // Radius 12 with offset 6,6 gives the level title and level a drop shadow in the
                // type's colour.
                levelTitleText.setShadowLayer(12, 6, 6, 0xFFFC7330);
                levelText.setShadowLayer(12, 6, 6, 0xFFFC7330);
                break;
            case "charm":
                topBackground.setBackgroundResource(2131231065);
                honorIcon.setImageResource(2131232946);
                levelTitleText.setText("魅力等级");
                leftIcon.setImageResource(2131232846);
                rightIcon.setImageResource(2131232845);
                valueLabel.setText("魅力值");
                nameLabel.setText("魅力称号");
                colorBackground.setBackgroundColor(0xFFF2E6FF);
                valueText.setTextColor(0xFFAB5EFB);
                nameText.setTextColor(0xFFAB5EFB);
                if (userInfo.getCharm_honor() != null) {
                    valueText.setText(CommonUtils.ellipsizeText(userInfo.getCharm_honor().getValue(),14));
                    nameText.setText(userInfo.getCharm_honor().getName());
                    levelText.setText(userInfo.getCharm_honor().getLevel_text());
                }
                // The charm branch repeats the same shadow geometry as the tuhao branch, only in
                // its own colour.
                levelTitleText.setShadowLayer(12, 6, 6, 0xFF7128BD);
                levelText.setShadowLayer(12, 6, 6, 0xFF7128BD);
                break;
        }
        // Closing only dismisses the dialog and sets no result.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
