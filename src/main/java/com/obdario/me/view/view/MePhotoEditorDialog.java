/*
 * Shows a centred dialog with an image, a tips text, a close control and an upload-style button.
 * initWindow builds the content view and wires the clicks. The close control logs an analytics
 * event and dismisses; the button logs its own event and reports to the inherited listener.
 * setTips and showImage write into views that initWindow assigns, so they rely on it having run.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.luck.picture.lib.R;
import com.obdario.control.tools.AnalyticsEvents;

public class MePhotoEditorDialog extends CommonDialog {
    private String imageUrl;
    private String tips;

    private ImageView imageView;
    private TextView tipsText;

    public MePhotoEditorDialog(Context context) {
        super(context);
    }

    /**
     * The value is always stored, but the text view only changes for non-empty tips. The tips are
     * parsed as HTML, so markup in them is rendered rather than shown literally.
     */
    public void setTips(String tips) {
        this.tips = tips;
        if (StringUtils2.isNotEmpty(tips)) {
            Logger.errorTagged("MePhotoEditorDialog", "TIPS:" + tips);
            tipsText.setText(Html.fromHtml(tips));
        }
    }

    /**
     * Uses the loader's default display into the image view found in initWindow.
     */
    public void showImage(String imageUrl){
        this.imageUrl = imageUrl;
        RensaVioImageLoader.getInstance().displayDefault(context, imageUrl, imageView);
    }

    @Override
    public void dismiss() {
        hideDialog(2, contentView);
    }

    @Override
    public void show() {
        showDialog(2, contentView);
    }

    @Override
    protected void initWindow(Context context) {
        super.initWindow(context);
        backgroundColor = 2131100614;
        window.getAttributes().gravity = Gravity.CENTER;
        // Passes the screen width minus a resource dimension as the horizontal margin. For
        // example, 1080 px minus a 900 px dimension gives 180.
        setHorizontalMargin(((int) (screenWidth - (context.getResources().getDimension(2131165935)))));
        setCanceledOnTouchOutside(false);

        // This same contentView is the one show and dismiss hand to showDialog and hideDialog.
        contentView = View.inflate(context, 2131494841, null);

        imageView = contentView.findViewById(R.id.imageView);

        tipsText = contentView.findViewById(com.obdario.R.id.tipsText);

        View closeView = contentView.findViewById(com.obdario.R.id.imageViewClose);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsEvents.onEvent(AnalyticsEvents.headPortraitClose);
                dismiss();
            }
        });

        View upView = contentView.findViewById(com.obdario.R.id.buttonImageUp);
        upView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsEvents.onEvent(AnalyticsEvents.headPortrait);
                // The event is logged even when no listener is set; the callback always reports
                // (0, 0).
                if (listener != null) {
                    listener.onButtonClick(0, 0);
                }
            }
        });

        ViewHelper.getInstance().adaptButton(upView);
    }
}
