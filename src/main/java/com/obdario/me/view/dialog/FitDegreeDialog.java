/*
 * Shows a bitmap in a dialog, scaled to fit above a bottom bar, and both the bar and a close
 * button dismiss it. The caller sets the bitmap before showing. onCreate sets the content view and
 * wires the listeners, and sizing waits for layout through a post. dismiss drops the bitmap
 * reference, so a later show with no new bitmap dismisses straight away.
 */
package com.obdario.me.view.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.control.init.ApplicationBase;

public class FitDegreeDialog extends BaseDialog {


    private View rootView;

    private Bitmap bitmap;

    private View bottomView;

    public FitDegreeDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        //去除弹窗背景
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_fit_degree_layout, null);
    }

    private void bindListeners() {
        bottomView = rootView.findViewById(R.id.ll_bottom_share_layout);
        bottomView.setOnClickListener(v -> {
            dismiss();
        });
        rootView.findViewById(R.id.tv_close).setOnClickListener(v -> {
            dismiss();
        });
        // Posted so that showImage runs after layout; before layout, the root and bar heights read
        // as 0.
        bottomView.post(this::showImage);
    }

    private void showImage(){
        ImageView imageView = rootView.findViewById(R.id.iv_image);
        int bottomLayoutHeight = bottomView.getHeight();
        // Space left above the bar minus 30dp. If this is not positive, or there is no bitmap, the
        // dialog dismisses itself.
        int maxHeight = rootView.getHeight() - bottomLayoutHeight - DensityUtils.dpToPx(context, 30);
        int maxWidth = DensityUtils.dpToPx(context, 270);
        if(bitmap != null && maxHeight > 0){
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // 宽度不超过最大宽度，按比例计算高度
            int newWidth = Math.min(maxWidth, width);
            // Example: with maxWidth 600px, maxHeight 800px and a 1200x2000 bitmap, newWidth is
            // 600 and scaledHeight is 1000. The height is then capped at 800 and the width
            // rescaled to 600*800/1000 = 480, keeping the ratio.
            int scaledHeight = height * newWidth / width;

            // 高度不超过最大高度，再按比例重新计算宽度
            int newHeight = Math.min(maxHeight, scaledHeight);
            newWidth = newWidth * newHeight / scaledHeight;
            imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true));
            // 消费图片点击
            imageView.setOnClickListener(v -> {

            });
        }else {
            dismiss();
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        bitmap = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(rootView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), resolveHeight(ApplicationBase.screenHeight)));
        bindListeners();
    }
}
