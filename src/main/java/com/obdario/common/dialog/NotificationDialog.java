/*
 * Shows a full-screen dialog that leads the user to the notification permission, with an image and
 * message taken from the app-wide open_push_window settings. All setup happens in the constructor:
 * inflate the layout, find the views, load the content, then set it as content. When color mode is
 * enabled, the decor view is also passed to GrayscaleModeManager. Tapping the content area calls
 * NotificationUtils.openNotificationPermission and closes the dialog, while the close button only
 * closes it.
 */
package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.GrayscaleModeManager;
import com.luck.picture.lib.R;
import com.obdario.common.util.NotificationUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;

/**
 * Title: NotificationDialog
 *
 * @Description: 通知打开弹窗
 */
public class NotificationDialog extends Dialog implements View.OnClickListener{

    private Window window;
    private LinearLayout contentLayout;
    private ImageView closeButton;
    private ImageView imageView;
    private TextView messageView;

    public NotificationDialog(Context context) {
        super(context, R.style.commonMyDialog3);
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_open_notification, null);
        initView(view);
        // Runs after initView because it writes to imageView and messageView. The settings are
        // read only here, so later changes to them need a new dialog.
        loadContent();
        setCancelable(true);
        // The back key can cancel the dialog, but touches outside it do not.
        setCanceledOnTouchOutside(false);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        this.window = getWindow();
        if (window != null && GrayscaleModeManager.getInstance().isColorModeEnabled()) {
            GrayscaleModeManager.getInstance().allApplication(window.getDecorView());
        }
    }

    private void loadContent() {
        // Without an open_push_window the image and text keep the layout's defaults. The url and
        // message are passed through nullToEmpty before use.
        if (ApplicationBase.getAfterBean().getOpen_push_window() != null) {
            RensaVioImageLoader.getInstance().displayDefault(getContext(), StringUtil2.nullToEmpty(ApplicationBase.getAfterBean().getOpen_push_window().getImg_url()), imageView);
            messageView.setText(StringUtil2.nullToEmpty(ApplicationBase.getAfterBean().getOpen_push_window().getMsg()));
        }
    }

    private void initView(View view) {
        messageView = view.findViewById(R.id.tv_desc);
        imageView = view.findViewById(R.id.iv_picture);

        contentLayout = view.findViewById(R.id.ll_content);
        contentLayout.setOnClickListener(this);
        closeButton = view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                this.dismiss();
                break;
            case R.id.ll_content:
                // The permission helper is called with the dialog's context before the dialog
                // closes.
                NotificationUtils.openNotificationPermission(getContext());
                this.dismiss();
                break;
            default:
                break;

        }
    }
}
