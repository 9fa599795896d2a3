/*
 * Popup showing one love-home medal. setMedalData fills the name, description, medal image and an
 * HTML charm description from a LoveHomeBean.LoveMedalItemBean. setAction configures an optional
 * action link. Unlike the certificate and lock dialogs, clicks are handled by listeners set in
 * initViews rather than by onClick.
 */
package com.obdario.ranking.views;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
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
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.ranking.bean.LoveHomeBean;

public class LoveHomeMedalDialog extends BaseDialog {

    public LoveHomeMedalDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(2131493767, null);
        initViews();
    }

    private ImageView medalImage;
    private TextView nameText;
    private TextView descText;
    private TextView actionText;
    private TextView charmText;

    private void initViews() {
        medalImage = contentView.findViewById(R.id.img_medal_icon);
        nameText = contentView.findViewById(2131301479);
        contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        descText = contentView.findViewById(R.id.tv_title_desc);
        actionText = contentView.findViewById(2131303545);
        // Passes the action's String tag to ConfigResponseParser.handleTag and, unlike the close
        // view, leaves the dialog open.
        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() instanceof String) {
                    ConfigResponseParser.handleTag((String) v.getTag(), context);
                }
            }
        });
        charmText = contentView.findViewById(R.id.charm_text);
    }

    public void setAction(String action, String tag) {
        // Empty action text hides the link. Otherwise the text and tag are set together, so the
        // tag read on click matches the text shown.
        if (StringUtils2.isEmpty(action)) {
            actionText.setVisibility(View.GONE);
        } else {
            actionText.setVisibility(View.VISIBLE);
            actionText.setText(action);
            actionText.setTag(tag);
        }
    }

    public void setMedalData(LoveHomeBean.LoveMedalItemBean loveMedalItemBean) {
        // Null beans are ignored.
        if (loveMedalItemBean == null) {
            return;
        }
        nameText.setText(loveMedalItemBean.getName());
        descText.setText(loveMedalItemBean.getDesc());
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, loveMedalItemBean.getImg(), medalImage, 0);
        // charm_desc is rendered as HTML, and nullToEmpty turns a missing value into an empty
        // string before Html.fromHtml.
        charmText.setText(Html.fromHtml(StringUtils2.nullToEmpty(loveMedalItemBean.getCharm_desc())));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width and height both wrap content (-2), unlike the screen-wide certificate and lock
        // dialogs.
        super.setContentView(contentView, new ViewGroup.LayoutParams(-2, -2));
    }

}
