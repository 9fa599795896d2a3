/*
 * Popup for a locked love-home location. setLockData fills the lock image, location name, bottom
 * text, pop image and background from a LoveHomeBean.LoveLockItemBean, and setImages sets the top
 * and bottom images. setButton configures the action button, which can carry a DialogButton and a
 * scheme string at once. onClick prefers the DialogButton, shown through
 * DialogButtonHandler.showConfirmPopup, falls back to the scheme through
 * ConfigResponseParser.handleTag, and dismisses in either case.
 */
package com.obdario.ranking.views;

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
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.ranking.bean.LoveHomeBean;

public class LoveHomeLockDialog extends BaseDialog {

    public LoveHomeLockDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // initViews must follow inflation because all views are looked up in contentView.
        contentView = LayoutInflater.from(context).inflate(2131493766, null);
        initViews();
    }

    private ImageView bgImageView;
    private TextView locationText;
    private TextView bottomDescText;
    private ImageView popImage;
    private ImageView lockImage;
    private ImageView topImage;
    private ImageView bottomImage;
    private TextView buttonView;

    private void initViews() {
        bgImageView = contentView.findViewById(2131298678);
        topImage = contentView.findViewById(2131298989);
        bottomImage = contentView.findViewById(2131299260);
        lockImage = contentView.findViewById(2131299047);
        locationText = contentView.findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);
        bottomDescText = contentView.findViewById(2131304703);
        popImage = contentView.findViewById(R.id.iv_image);
        buttonView = contentView.findViewById(2131304437);
        // The close view and the button both go to onClick, which tells them apart by id.
        buttonView.setOnClickListener(this);
        contentView.findViewById(2131300923).setOnClickListener(this);
    }


    public void setLockData(LoveHomeBean.LoveLockItemBean lockItemBean) {
        // A null bean is ignored, and the views keep their earlier content.
        if (lockItemBean == null) {
            return;
        }
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, lockItemBean.getLock_img(), lockImage, 0);
        locationText.setText(lockItemBean.getLocation_name());
        bottomDescText.setText(lockItemBean.getBottom_desc());
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, lockItemBean.getLocation_img_pop(), popImage, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, lockItemBean.getBg_img(), bgImageView, 0);
    }

    /**
     * Sets the top and bottom images from two URLs, independently of setLockData.
     */
    public void setImages(String url, String url1) {
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, url, topImage, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, url1, bottomImage, 0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == 2131300923) {
            dismiss();
        } else if (v.getId() == 2131304437) {
            // A DialogButton stored under R.id.id_tag takes precedence over the plain String tag.
            // With neither, the click only dismisses.
            if (v.getTag(R.id.id_tag) instanceof DialogButton) {
                DialogButton dialogButton = (DialogButton) v.getTag(R.id.id_tag);
                DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
                dialogButtonHandler.showConfirmPopup(context, dialogButton, 0, true);
            } else if (v.getTag() instanceof String) {
                ConfigResponseParser.handleTag((String) v.getTag(), context);
            }
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen-wide content with wrapping height (-2).
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), -2));
    }

    public void setButton(String buttonText, String scheme, DialogButton dialogButton) {
        // Empty text hides the button and leaves its earlier tags untouched. Otherwise both tags
        // are written, so a null dialogButton makes onClick use the scheme.
        if (StringUtils2.isEmpty(buttonText)) {
            buttonView.setVisibility(View.GONE);
        } else {
            buttonView.setVisibility(View.VISIBLE);
            buttonView.setText(buttonText);
            buttonView.setTag(scheme);
            buttonView.setTag(R.id.id_tag, dialogButton);
        }
    }
}
