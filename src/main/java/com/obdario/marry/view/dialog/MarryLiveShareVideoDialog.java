/*
 * Dialog that shows a share image decoded from a local file, a description and up to two optional
 * buttons, and reports button taps to the inherited listener. setShareInfo fills the text and
 * reveals each button whose label is non-empty. loadShareImage decodes and shows the bitmap after
 * 200 ms and stores the path as the image view's tag, and onClick routes taps by view id. dismiss
 * recycles the loaded bitmap, so the image must be loaded again before the dialog is reused.
 */
package com.obdario.marry.view.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.BitmapUtils2;
import com.obdario.control.init.CustomerServiceHelper;
import com.obdario.marry.bean.MarrySetLiveBean;

public class MarryLiveShareVideoDialog extends BaseDialog {
    private ImageView closeButton;
    private ImageView shareImage;
    private TextView descText,leftButton,rightButton;
    private Bitmap shareBitmap;

    public MarryLiveShareVideoDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.marry_live_share_video_dialog, null);
        initViews();
    }

    private void initViews() {
        closeButton=contentView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        shareImage=contentView.findViewById(R.id.iv_share);
        shareImage.setOnClickListener(this);
        leftButton=contentView.findViewById(R.id.tv_cancel);
        rightButton=contentView.findViewById(R.id.tv_enter);
        descText=contentView.findViewById(R.id.tv_desc);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // Hidden by default so a bean without button text shows none. setShareInfo only ever makes
        // them visible, so a button shown once stays visible when the dialog is reused.
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);


    }
    public void setShareInfo(MarrySetLiveBean.ShareInfoBean shareInfo){
        // A null bean leaves the description and buttons as they were.
        if (shareInfo==null){
            return;
        }
        if (StringUtils2.isNotEmpty(shareInfo.getLeft_button_text())) {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(shareInfo.getLeft_button_text());

        }
        if (StringUtils2.isNotEmpty(shareInfo.getRight_button_text())) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(shareInfo.getRight_button_text());
        }
        descText.setText(shareInfo.getDesc());

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // After the bitmap is recycled, the image view is cleared so it no longer references that
        // bitmap.
        if (shareBitmap!=null&&!shareBitmap.isRecycled()){
            shareBitmap.recycle();
        }
        if (shareImage!=null){
            shareImage.setImageBitmap(null);
        }

    }

    public void loadShareImage(String shareImagePath) {
        // Load the image after a short delay
        new Handler().postDelayed(() -> {
            if (StringUtils2.isNotEmpty(shareImagePath)) {
                shareBitmap = BitmapUtils2.loadLocalBitmap(shareImagePath);
                if (shareBitmap != null && shareBitmap.getWidth() > 0 && shareBitmap.getHeight() > 0) {
                    // The scaled result replaces the stored reference. The tag set next is what a
                    // tap on the image reads.
                    shareBitmap = BitmapUtils.scaleBitmap(shareBitmap, shareBitmap.getWidth(), shareBitmap.getHeight());
                    shareImage.setImageBitmap(shareBitmap);
                    shareImage.setTag(shareImagePath);
                }
            }
        }, 200);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_share) {
            // Until an image has loaded, the tag is unset and a tap on the image does nothing.
            if (v.getTag() instanceof  String){
                String shareUrl = (String) v.getTag();
                CustomerServiceHelper.open(context, shareUrl, "0");
            }
        } else if (v.getId() == R.id.tv_cancel) {
            // Cancel reports code 0 and enter reports code 1, both with null data. Each closes the
            // dialog whether or not a listener is set.
            if (listener != null) {
                listener.onResultWithData(0,null);
            }
            dismiss();
        } else if (v.getId() == R.id.tv_enter) {
            if (listener != null) {
                listener.onResultWithData(1,null);
            }

            dismiss();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
