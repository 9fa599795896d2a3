/*
 * Builds a dialog that shows a content text and a tips text beside a checkbox, filled from a
 * DialogButton. bindButton prefixes the tips with 我已同意, while bindButtonWithTitle uses the tips as
 * given and also sets the dialog title. Both store the button and skip empty fields, so the
 * layout's own text stays. Callers read the checkbox state through getCheckBox.
 */
package com.obdario.live.streaming.view;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.luck.picture.lib.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.view.express.ExpressTextHelper;

public class RealNameTipsDialog extends CustomObdarioDialogs {

    private CheckBox checkBox;
    private TextView contentText, tipsText;
    private DialogButton dialogButton;

    public RealNameTipsDialog(Context context) {
        super(context);
        // This string is the value of Context.LAYOUT_INFLATER_SERVICE.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        // Inflated without a parent; MATCH_PARENT sizing is supplied through setContentView
        // instead.
        View rootView = inflater.inflate(R.layout.common_dialog_checkbox, null);

        initView(rootView);

        // The back key closes the dialog, but touches outside it don't.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(rootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void initView(View rootView) {
        checkBox = rootView.findViewById(R.id.choice);
        contentText = rootView.findViewById(R.id.textView);
        tipsText = rootView.findViewById(R.id.textCheckBox);

        checkBox.setButtonDrawable(R.drawable.nim_checkbox);
        // Lets long tips text scroll inside its TextView.
        tipsText.setMovementMethod(ScrollingMovementMethod.getInstance());

        ViewHelper.getInstance().applyTextStyle(contentText, tipsText);
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public void bindButton(DialogButton button) {
        // A null button leaves the dialog unchanged.
        if (button == null) {
            return;
        }

        dialogButton = button;
        String content = button.getContent();

        if (StringUtils2.isNotEmpty(content)) {
            contentText.setText(content);
        }

        if (StringUtils2.isNotEmpty(button.getTips_tag())) {
            String tips = "我已同意" + button.getTips_tag();
            // The current time in milliseconds serves as the key passed to setExpressText for this
            // text.
            ExpressTextHelper.getInstance().setExpressText(String.valueOf(System.currentTimeMillis()),tipsText,tips);
        }
    }

    public void bindButtonWithTitle(DialogButton button){
        if (button == null) {
            return;
        }
        dialogButton = button;
        String content = button.getContent();
        if (StringUtils2.isNotEmpty(content)) {
            contentText.setText(content);
        }
        // The title is set from getText with no emptiness check, unlike the two texts.
        setTitle(button.getText());

        if (StringUtils2.isNotEmpty(button.getTips_tag())) {
            String tips = button.getTips_tag();
            ExpressTextHelper.getInstance().setExpressText(String.valueOf(System.currentTimeMillis()),tipsText,tips);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
