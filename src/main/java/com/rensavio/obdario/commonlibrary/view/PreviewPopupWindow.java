/*
 * Popup that previews an image, with a name, a divider and a pointer arrow, shown below an anchor
 * view. Callers store the image source and name through setPreviewData or its aliases. They store
 * the arrow side and margin through setArrow or setArrowLocation. showAsDropDown loads the image
 * and sets the name only when shown, so data stored afterwards appears on the next show.
 */
package com.rensavio.obdario.commonlibrary.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.R;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.android.sdk.image.ImageLoaderHelper;
import com.obdario.common.util.StringUtil2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtil;

public class PreviewPopupWindow extends PopupWindow {
    public static final int ARROW_CENTER = 0; // 箭头位置：居中
    public static final int ARROW_LEFT = 1; // 箭头位置：居左
    public static final int ARROW_RIGHT = 2; // 箭头位置：居右

    public Context context;
    public ImageView previewImage;
    public TextView nameView;
    public ImageView arrowView;
    public View dividerView;

    public Object previewData;
    public String previewName;
    /**
     * Records the side only; setArrowAlignment is what moves the arrow, and setArrow calls both.
     */
    public int arrowPosition;
    /**
     * Set to 8dp in pixels by the constructor; setArrowAlignment uses its own margin argument, not
     * this field.
     */
    public int arrowMargin = 8;

    public PreviewPopupWindow(Context context) {
        // Fixed width from a dimension resource; the height wraps the content.
        super(context.getResources().getDimensionPixelSize(R.dimen.common_size_preview_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Zero disables show and dismiss animations.
        setAnimationStyle(0);
        // Inflated with no parent, so the popup size comes from the constructor, not from the
        // layout root.
        this.setContentView(LayoutInflater.from(context).inflate(R.layout.popup_shanmeng_preview, null));
        this.context = context;
        this.previewImage = getContentView().findViewById(R.id.iv_preview);
        this.nameView = getContentView().findViewById(R.id.image_name_tv);
        this.arrowView = getContentView().findViewById(R.id.arrow_iv);
        this.dividerView = getContentView().findViewById(R.id.line_view);
        this.arrowMargin = DensityUtil.dp2px(SdkConfig.appContext, 8);
    }

    public int getArrowPosition() {
        return arrowPosition;
    }

    //设置箭头的位置
    public void setArrowAlignment(int type, int arrowMargin) {
        // Clears all three horizontal rules and both margins first, so an earlier alignment does
        // not linger. For example ARROW_RIGHT with 24 leaves only ALIGN_PARENT_RIGHT with
        // rightMargin 24. Any other type is centered with no margin. The cast requires the arrow's
        // parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
        params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        params.leftMargin = 0;
        params.rightMargin = 0;
        switch (type) {
            case ARROW_LEFT:
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.leftMargin = arrowMargin;
                break;
            case ARROW_RIGHT:
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.rightMargin = arrowMargin;
                break;
            default:
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
        }
        arrowView.setLayoutParams(params);
    }

    public void setPreviewData(Object previewData, String previewName) {
        this.previewData = previewData;
        this.previewName = previewName;
    }

    public void setArrowPosition(int arrowPosition) {
        this.arrowPosition = arrowPosition;
    }

    /**
     * Applies one View visibility constant to the name and the divider together.
     */
    public void setInfoVisibility(int visibility){
        nameView.setVisibility(visibility);
        dividerView.setVisibility(visibility);
    }

    /** 名字和分隔线一起显示或隐藏（同 setInfoVisibility） */
    public void setNameVisibility(int visibility) {
        setInfoVisibility(visibility);
    }

    /** type ARROW_CENTER, ARROW_LEFT or ARROW_RIGHT; margin in px from that side. */
    public void setArrow(int type, float margin) {
        setArrowPosition(type);
        // The float margin is truncated toward zero, so 12.7 becomes 12 px.
        setArrowAlignment(type, (int) margin);
    }

    /** 同 setArrow */
    public void setArrowLocation(int type, float margin) {
        setArrow(type, margin);
    }

    /** The image (url) and name shown next (同 setPreviewData). */
    public void setContent(String url, String name) {
        setPreviewData(url, name);
    }

    /** The image (url) and name shown next (同 setPreviewData). */
    public void setEmoji(String url, String name) {
        setPreviewData(url, name);
    }

    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff) {
        // Shows the popup first, then fills the image and name from the stored fields.
        super.showAsDropDown(anchor, xOff, yOff);
        ImageLoaderHelper.getInstance().loadImage(previewImage.getContext(), previewData, previewImage);
        nameView.setText(StringUtil2.safeText(previewName));
    }
}
