/*
 * Floating preview placed above a pressed grid cell, with move-to-front and two-step delete
 * actions. showOrMove places or moves the window while input stays with the list: the window is
 * neither focusable nor outside-touchable until scheduleShow posts showRunnable. That runnable
 * flips both flags, so the action buttons take taps and an outside touch dismisses the popup.
 * Callers set the item and image source before showOrMove, and the image reloads only when the
 * shown faceId changes. dismiss clears image tracking and delete state, so a reused instance
 * starts clean.
 */
package com.rensavio.obdario.commonlibrary.view.express;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;

/**
 * 动画表情包预览弹窗
 */

public class ExpressionPreviewPopup extends PopupWindow {

    public interface ExpressionActionListener {
        void onMoveToFront(ExpressionImageInfo info);

        void onDelete(ExpressionImageInfo info);
    }

    private final ImageView previewImage;
    private final ImageView arrowView;
    private final TextView moveFrontView;
    private final View actionLayout;
    private final TextView deleteConfirmView;
    /**
     * The faceId whose image is currently loaded; null forces the next refresh to load.
     */
    private String shownFaceId;

    private boolean deleteMode;
    /**
     * The faceId the confirm button was opened for; moving to another item cancels the confirm.
     */
    private String deleteFaceId;

    private Object imageSource;
    private ExpressionImageInfo expressionInfo;
    private ExpressionActionListener listener;
    /**
     * False while the finger is still down; gates outside-touch dismissal.
     */
    private boolean previewReady;

    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            // Leaves the window alone if it has closed by the time the post runs.
            if (!isShowing()) {
                return;
            }
            previewReady = true;
            setFocusable(true);
            setOutsideTouchable(true);
            // update() applies the new focus and touch flags to the window already on screen.
            update();
        }
    };

    public ExpressionPreviewPopup(Context context) {
        super(context.getResources().getDimensionPixelSize(R.dimen.common_size_preview_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(0);
        // Starts non-focusable and not outside-touchable, so the press that opened it keeps
        // driving the list.
        setFocusable(false);
        setOutsideTouchable(false);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View contentView = LayoutInflater.from(context).inflate(R.layout.common_express_press_pop, null);
        setContentView(contentView);


        previewImage = contentView.findViewById(R.id.iv_preview);
        arrowView = contentView.findViewById(R.id.arrow_iv);
        moveFrontView = contentView.findViewById(R.id.tv_move_front);
        actionLayout = contentView.findViewById(R.id.action_layout);
        deleteConfirmView = contentView.findViewById(R.id.tv_confirm_delete);
        TextView deleteView = contentView.findViewById(R.id.tv_delete);

        moveFrontView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expressionInfo != null && listener != null) {
                    listener.onMoveToFront(expressionInfo);
                }
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap only swaps the actions for the confirm button; the delete callback
                // waits for a second tap on it.
                showDeleteConfirm();
            }
        });
        deleteConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expressionInfo != null && listener != null) {
                    listener.onDelete(expressionInfo);
                }
            }
        });

        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Outside touches reach here only after showRunnable enables outside touch; they
                // close the popup and are consumed.
                if (previewReady && event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Records which item the confirm belongs to and switches the arrow to the red triangle
     * drawable.
     */
    private void showDeleteConfirm() {
        if (expressionInfo == null) {
            return;
        }
        deleteMode = true;
        deleteFaceId = expressionInfo.faceId;
        actionLayout.setVisibility(View.GONE);
        deleteConfirmView.setVisibility(View.VISIBLE);
        arrowView.setImageResource(R.drawable.expression_magnifier_triangle_red);
    }

    private void hideDeleteConfirm() {
        if (!deleteMode) {
            return;
        }
        deleteMode = false;
        deleteFaceId = null;
        actionLayout.setVisibility(View.VISIBLE);
        deleteConfirmView.setVisibility(View.GONE);
        arrowView.setImageResource(R.drawable.expression_magnifier_triangle);
    }

    private void refreshPreviewImage() {
        String faceId = expressionInfo == null ? null : expressionInfo.faceId;
        // Same item as already shown, so there is no new load while the finger stays on one cell.
        if (faceId != null && faceId.equals(shownFaceId)) {
            return;
        }

        shownFaceId = faceId;
        // A null or empty source clears the image instead of loading.
        if (imageSource == null || !StringUtils2.isNotEmpty(String.valueOf(imageSource))) {
            previewImage.setImageDrawable(null);
            return;
        }
        ImageLoadHelper.getInstance().displayDefault(previewImage.getContext(), imageSource, previewImage);
    }

    @Override
    public void dismiss() {
        // Drops a pending showRunnable so it cannot act on the closed window; clearing shownFaceId
        // makes the next show reload the image.
        getContentView().removeCallbacks(showRunnable);
        shownFaceId = null;
        hideDeleteConfirm();
        super.dismiss();
    }

    public void scheduleShow() {
        getContentView().removeCallbacks(showRunnable);
        getContentView().post(showRunnable);
    }

    /**
     * Mode 1 pins the arrow to the left edge with margin, mode 2 to the right edge, and anything
     * else centers it. Earlier rules and margins are cleared first so they do not stack. Needs the
     * arrow's parent to be a RelativeLayout.
     */
    public void setArrowGravity(int mode, int margin) {
        RelativeLayout.LayoutParams arrowLayout = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
        arrowLayout.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        arrowLayout.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        arrowLayout.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        arrowLayout.leftMargin = 0;
        arrowLayout.rightMargin = 0;
        switch (mode) {
            case 1:
                arrowLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                arrowLayout.leftMargin = margin;
                break;
            case 2:
                arrowLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                arrowLayout.rightMargin = margin;
                break;
            default:
                arrowLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        arrowView.setLayoutParams(arrowLayout);
    }

    public void setImageSource(Object source) {
        imageSource = source;
    }

    public void setExpressionInfo(ExpressionImageInfo info) {
        expressionInfo = info;
    }

    public void setListener(ExpressionActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        // Loads the image after a first show; moves while showing refresh it in showOrMove
        // instead.
        refreshPreviewImage();
    }

    public void showOrMove(View anchor) {
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        // Keeps the confirm only if the finger is back on the item it was opened for.
        if (deleteMode) {
            if (expressionInfo == null || expressionInfo.faceId == null || !expressionInfo.faceId.equals(deleteFaceId)) {
                hideDeleteConfirm();
            }
        }
        // Each move returns to the non-interactive state until the next scheduleShow.
        previewReady = false;
        setOutsideTouchable(false);
        setFocusable(false);
        getContentView().removeCallbacks(showRunnable);


        // Measures the content at its natural size to find the height the popup must be lifted by.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final int contentHeight = getContentView().getMeasuredHeight();
        final int width = getWidth();
        int xoff;

        int[] location = new int[2];
        anchor.getLocationInWindow(location);

        int center = location[0] + anchor.getWidth() / 2;
        int screenW =  DensityUtils.getScreenWidth(anchor.getContext());

        int arrowOff = DensityUtils.dpToPx(anchor.getContext(), 7.5f);

        int half = width / 2;

        // Placement follows the anchor's center. Example: popup width 300, anchor width 100,
        // arrowOff 20, center 70. Since 70 < 150, the popup's left edge meets the anchor's, and
        // the arrow sits max(50 - 20, 20) = 30 px from the left. A center between 150 and screenW
        // - 150 gives xoff 100, which centers the popup over the anchor.
        if (center < half) {
            setArrowGravity(1, Math.max(anchor.getWidth() / 2 - arrowOff, arrowOff));
           xoff = 0;
        } else if (center > screenW - half) {
            setArrowGravity(2, Math.max(anchor.getWidth() / 2 - arrowOff, arrowOff));
            // The popup's right edge lines up with the anchor's right edge.
            xoff = width - anchor.getWidth();
        } else {
            setArrowGravity(0, 0);
            xoff = (width - anchor.getWidth()) / 2;
        }

        // The negative offset lifts the popup from below the anchor to above it, leaving a 3dp
        // gap. An anchor of 100 and content of 200 give -(300 + gap).
        int yoff = -(anchor.getHeight() + contentHeight + DensityUtils.dpToPxInt(anchor.getContext(), 3));

        if (isShowing()) {
            // A showing popup is moved in place; xoff is negated because it is a leftward shift.
            update(anchor, -xoff, yoff, width, contentHeight);
            refreshPreviewImage();
        } else {
            showAsDropDown(anchor, -xoff, yoff);
        }
    }
}
