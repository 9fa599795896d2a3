/*
 * Shows a centered description dialog for intimacy interactions: bindDialog loads a title image
 * and an icon, renders the bean's text as HTML, and sets up an optional action button whose tag
 * holds a link. A press opens that link through ConfigResponseParser when the tag is a string, and
 * the dialog closes after any press.
 */
package com.obdario.chat.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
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
import com.obdario.chat.model.bean.IntimacyDetailsBean;
import com.obdario.common.router.ConfigResponseParser;

public class IntimacyInteractionDescDialog extends BaseDialog {
    private TextView buttonView;
    private TextView contentText;
    private ImageView iconImage;
    private ImageView titleImage;

    public IntimacyInteractionDescDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            this.window.setBackgroundDrawableResource(android.R.color.transparent);
            this.window.setGravity(Gravity.CENTER);
        }
        contentView = LayoutInflater.from(context).inflate(2131493711, null);
        initViews();
    }

    private void initViews() {
        titleImage = contentView.findViewById(R.id.title_iv);
        contentText = contentView.findViewById(R.id.descView);
        buttonView = contentView.findViewById(R.id.buttonView);
        iconImage = contentView.findViewById(R.id.icon_iv);
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-string or missing tag skips the link and only closes the dialog.
                if ((v.getTag() instanceof String)) {
                    ConfigResponseParser.openLink((String) v.getTag(), v.getContext());
                }
                IntimacyInteractionDescDialog.this.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content spans the full screen width that the base dialog reports.
        setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), -2));
    }

    public void bindDialog(IntimacyDetailsBean.DialogBean dialogBean) {
        // A null bean leaves the current content unchanged.
        if (dialogBean == null) {
            return;
        }
        RensaVioImageLoader.getInstance().loadImage(context, dialogBean.getTitle(), titleImage, 0);
        RensaVioImageLoader.getInstance().loadImage(context, dialogBean.getIcon(), iconImage, 0);
        // Null text becomes an empty string before HTML parsing, so the view shows nothing rather
        // than old text.
        contentText.setText(Html.fromHtml(StringUtils2.nullToEmpty(dialogBean.getText())));
        // Without a button bean the button is hidden and its old tag stays as it was; when the
        // button is shown, its tag carries the link used by the click handler.
        if (dialogBean.getButton() == null) {
            buttonView.setVisibility(8);
            return;
        }
        buttonView.setVisibility(0);
        buttonView.setText(dialogBean.getButton().getText());
        buttonView.setTag(dialogBean.getButton().getTag());
    }
}
