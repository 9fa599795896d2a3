/*
 * Shows a centered announcement dialog with a title, body text and a close icon. The constructor
 * inflates the view, attaches it and sizes the window, so the setters can fill in text right after
 * construction and before the dialog is shown.
 */
package com.obdario.family.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;

public class FamilyAnnounceDialog extends BaseDialog implements View.OnClickListener {

    private Window dialogWindow;
    private ImageView closeView;
    private TextView contentText;
    private TextView titleText;

    public FamilyAnnounceDialog(Context context) {
        super(context, 2131952269);
        // Views are found before the content is attached, so the text setters work on a dialog
        // that has not been shown yet.
        View contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(2131493871, null);
        initView(contentView);
        this.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialogWindow = getWindow();
        // The view is laid out to match its parent, but the window itself wraps its content and is
        // centered vertically.
        dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initView(View contentView) {
        closeView = contentView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);

        contentText = contentView.findViewById(R.id.tv_content);
        titleText = contentView.findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);
    }

    /**
     * A null or empty info string leaves the body text as it is.
     */
    public void setContentText(String info) {
        if (!StringUtils2.isEmpty(info)) {
            contentText.setText(info);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only the close icon is wired to this listener, and a click on it dismisses the dialog.
        if (i == R.id.iv_close) {
            FamilyAnnounceDialog.this.dismiss();

        }
    }

    /**
     * Ignored while the title view is missing or the text is null or empty, so an earlier title is
     * not cleared.
     */
    public void setTitleText(String announcement) {
        if (titleText != null) {
            if (!TextUtils.isEmpty(announcement)) {
                titleText.setText(announcement);
            }
        }
    }
}
