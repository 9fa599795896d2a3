/*
 * Popup for a love-home certificate. The constructor makes the window background transparent,
 * inflates the layout and binds its views. setData and setImages then fill those views from a
 * LoveHomeBean.CertificateDialogBean and two URLs. The action button carries the bean's button_tag
 * as its view tag, and onClick routes that tag through ConfigResponseParser before dismissing.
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
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.ranking.bean.LoveHomeBean;

public class LoveHomeCertificateDialog extends BaseDialog {

    public LoveHomeCertificateDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // initViews must follow inflation because every view is looked up in contentView. Since
        // the views are bound here, setData can run before the dialog is shown.
        contentView = LayoutInflater.from(context).inflate(2131493765, null);
        initViews();
    }

    private ImageView bgImageView;
    private RensaVioSVGAImageView svgaView;
    private TextView titleText;
    private ImageView popImage;
    private ImageView topImage;
    private ImageView bottomImage;
    private ImageView leftLabelImage;
    private ImageView rightLabelImage;
    private TextView buttonView;

    private void initViews() {
        bgImageView = contentView.findViewById(2131298678);
        topImage = contentView.findViewById(2131298989);
        bottomImage = contentView.findViewById(2131299260);
        leftLabelImage = contentView.findViewById(2131300593);
        rightLabelImage = contentView.findViewById(2131302659);
        svgaView = contentView.findViewById(2131298739);
        titleText = contentView.findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);
        popImage = contentView.findViewById(R.id.iv_image);
        buttonView = contentView.findViewById(2131304437);
        // The button and the close view both go to this dialog's onClick, which tells them apart
        // by id.
        buttonView.setOnClickListener(this);
        contentView.findViewById(2131300923).setOnClickListener(this);
        svgaView.setInterceptDetachedFromWindow(true);
    }

    /**
     * Loads the top and bottom images from two URLs, independently of setData.
     */
    public void setImages(String url, String url1) {
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, url, topImage, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, url1, bottomImage, 0);
    }

    @Override
    public void onClick(View v) {
        // Both handled ids dismiss the dialog. The button first passes its String tag, if it has
        // one, to ConfigResponseParser.handleTag.
        super.onClick(v);
        if (v.getId() == 2131300923) {
            dismiss();
        } else if (v.getId() == 2131304437) {
            if (v.getTag() instanceof String) {
                ConfigResponseParser.handleTag((String) v.getTag(), context);
            }
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content spans the screen width, with height -2 (WRAP_CONTENT).
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), -2));
    }

    public void setData(LoveHomeBean.CertificateDialogBean certificateDialogBean) {
        // A null bean leaves the views unchanged.
        if(certificateDialogBean == null){
            return;
        }
        // A non-empty cert_svga is loaded as an animation through SvgaCacheManager; otherwise the
        // static cert_img is drawn into the same view.
        if (StringUtils2.isNotEmpty(certificateDialogBean.getCert_svga())) {
            SvgaCacheManager.getInstance().loadSvgaUrl(svgaView.getContext(), certificateDialogBean.getCert_svga(), svgaView);
        } else {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(svgaView.getContext(), certificateDialogBean.getCert_img(), svgaView, 0);
        }
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, certificateDialogBean.getLeft_lable(), leftLabelImage, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, certificateDialogBean.getRight_lable(), rightLabelImage, 0);

        titleText.setText(certificateDialogBean.getScene_name());
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, certificateDialogBean.getCert_img_pop(), popImage, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, certificateDialogBean.getBg_img(), bgImageView, 0);
        // The button shows only with non-empty button_text. Its tag is then set to button_tag,
        // which onClick reads.
        if (!StringUtils2.isEmpty(certificateDialogBean.getButton_text())) {
            buttonView.setVisibility(View.VISIBLE);
            buttonView.setText(certificateDialogBean.getButton_text());
            buttonView.setTag(certificateDialogBean.getButton_tag());
        } else {
            buttonView.setVisibility(View.GONE);
        }
    }
}
