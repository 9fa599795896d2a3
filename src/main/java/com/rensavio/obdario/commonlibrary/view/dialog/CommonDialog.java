/*
 * Shows content views in separate inner Dialogs at the top, center, bottom or right of the screen,
 * chosen by an int from 1 to 4. Each inner Dialog is built on the Activity passed to the
 * constructor and configured once by configureDialog. Margin, background colour and the
 * outside-touch flag therefore have to be set before the first showDialog for a position to affect
 * its window. This CommonDialog itself only gets a no-title feature and the screen width;
 * hideDialog and isDialogShowing act on the inner dialogs, while dismiss acts on this dialog.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.GrayscaleModeManager;

/**
 * 多功能自定义Dialog。可设置顶部显示、中部显示、底部显示、右侧显示。
 *
 */


public class CommonDialog extends BaseDialog {


    protected Context context2;
    protected Activity activity;
    /*底部窗口布局*/
    private View bottomView = null;
    private Dialog bottomDialog;
    /*中部窗口布局*/
    private View centerView = null;
    private Dialog centerDialog;
    /*顶部窗口布局*/
    private View topView = null;
    private Dialog topDialog;
    /*右侧窗口*/
    private Dialog rightDialog;
    /*两侧距离*/
    private int horizontalMargin = 0;
    /*窗口的宽度*/
    public int screenWidth = 720;
    /*窗口的高度*/
    public int dialogHeight = WindowManager.LayoutParams.WRAP_CONTENT;

    /**
     * Kept apart from BaseDialog's flag; the setCanceledOnTouchOutside override writes only here,
     * and configureDialog reads it when an inner dialog is created.
     */
    private boolean canceledOnTouchOutside2 = true;

    /**
     * 设置背景颜色
     * default: R.color.common_white
     */
    public int backgroundColor = R.color.common_white;


    /**
     * pos selects the window: 1 top, 2 center, 3 bottom, 4 right. Other values only log. Each
     * position's Dialog is created on first use and reused, with its gravity and window width
     * fixed at that point. Later calls only swap the content view.
     */
    public void showDialog(final int pos, final View contextView) {
        if (pos == 3) { // 底部弹窗
            bottomView = contextView;
            if (bottomDialog == null) {
                bottomDialog = new Dialog(context2);
                configureDialog(bottomDialog, horizontalMargin, Gravity.BOTTOM);
            }
            // The content width uses the current margin on every call, while the window width was
            // fixed at creation; e.g. with screenWidth 1080 and margin 80, both are 1000px wide
            // until the margin changes.
            bottomDialog.setContentView(bottomView, new ViewGroup.LayoutParams(screenWidth - horizontalMargin, dialogHeight));
            bottomDialog.show();
        } else if (pos == 2) { // 中部弹窗
            centerView = contextView;
            if (centerDialog == null) {
                centerDialog = new Dialog(context2);
                configureDialog(centerDialog, horizontalMargin, Gravity.CENTER);
            }
            centerDialog.setContentView(centerView, new ViewGroup.LayoutParams(screenWidth - horizontalMargin, dialogHeight));
            centerDialog.show();
        } else if (pos == 1) { // 顶部弹窗
            topView = contextView;
            if (topDialog == null) {
                topDialog = new Dialog(context2);
                configureDialog(topDialog, horizontalMargin, Gravity.TOP);
            }
            topDialog.setContentView(topView, new ViewGroup.LayoutParams(screenWidth - horizontalMargin, dialogHeight));
            topDialog.show();
        } else if (pos == 4) { // 右侧弹窗
            // The right-hand dialog stores its content in the topView field.
            topView = contextView;
            if (rightDialog == null) {
                rightDialog = new Dialog(context2);
                configureDialog(rightDialog, horizontalMargin, Gravity.RIGHT);
            }
            rightDialog.setContentView(topView, new ViewGroup.LayoutParams(screenWidth - horizontalMargin, dialogHeight));
            rightDialog.show();
        } else {
            // Any other position only logs; nothing is shown.
            Log.i("CommonDialog", "Dialog的ID传错了");
        }
    }

    /**
     * Dismisses only a dialog that was created and is showing; the passed view is just stored in
     * that position's field.
     */
    public void hideDialog(final int pos, final View contextView) {
        if (pos == 3) {
            bottomView = contextView;
            if (bottomDialog != null && bottomDialog.isShowing()) {
                bottomDialog.dismiss();
            }
        } else if (pos == 2) {
            centerView = contextView;
            if (centerDialog != null && centerDialog.isShowing()) {
                centerDialog.dismiss();
            }
        } else if (pos == 1) {
            topView = contextView;
            if (topDialog != null && topDialog.isShowing()) {
                topDialog.dismiss();
            }
        } else if (pos == 4) {
            topView = contextView;
            if (rightDialog != null && rightDialog.isShowing()) {
                rightDialog.dismiss();
            }
        } else {
            Log.i("CommonDialog", "Dialog的ID传错了");
        }
    }

    /**
     * Positions other than 1 to 4 fall through to false.
     */
    public boolean isDialogShowing(final int pos) {
        if (pos == 3) {
            // True only when that dialog exists and is showing.
            if (bottomDialog != null && bottomDialog.isShowing()) {
                return bottomDialog.isShowing();
            }
        } else if (pos == 2) {
            if (centerDialog != null && centerDialog.isShowing()) {
                return centerDialog.isShowing();
            }
        } else if (pos == 1) {
            if (topDialog != null && topDialog.isShowing()) {
                return topDialog.isShowing();
            }
        } else if (pos == 4) {
            if (rightDialog != null && rightDialog.isShowing()) {
                return rightDialog.isShowing();
            }
        }
        return false;
    }


    @Override
    public void dismiss() {
        // Dismisses only while the owning Activity is set and not finishing, then goes through
        // BaseDialog.dismiss, which adds its own finishing check and exception reporting.
        final Context ctx = this.activity;
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            super.dismiss();
        }
    }



    /**
     * 设置两侧的间距，单位为px
     *
     * @param horizontalMargin
     *         The distance between sides, the unit is px
     */
    public void setHorizontalMargin(final int horizontalMargin) {
        // Read by configureDialog for the window width on first creation and by showDialog for the
        // content width on every call.
        this.horizontalMargin = horizontalMargin;
    }

    public int getHorizontalMargin() {
        return horizontalMargin;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    public CommonDialog(Context context) {
        super(context);
        context2 = context;
        initWindow(context);
    }

    protected void initWindow(final Context context) {
        // The cast requires an Activity context; any other Context throws ClassCastException here.
        activity = ((Activity) context);
        // Replaces the 720px default with the real screen width, which sizes every inner dialog.
        screenWidth = DensityUtils.getScreenWidth(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * 设置点击外部是否可关闭，true 点外面可关闭窗口，false 点外面不可关闭窗口
     *
     * @param cancel
     *         点击外部是否可以关闭 true 点外面可关闭窗口，false 点外面不可关闭窗口,默认为 true
     */
    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        // Only records the flag and does not call super, so this dialog's own outside-touch
        // behaviour is unchanged; inner dialogs created afterwards use it.
        canceledOnTouchOutside2 = cancel;
    }

    /**
     * 配置缺省配置--弹框
     *
     * @param dialog
     *         要设置成弹框样式的dialog
     * @param margin
     *         从窗口宽度中减去的间距
     * @param windowGravity
     *         弹框显示位置
     */
    private void configureDialog(Dialog dialog, int margin, int windowGravity) {
        // Requested before any content is set, as Android requires window features before
        // setContentView; showDialog calls this only for a new dialog, ahead of its first
        // setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window w = dialog.getWindow();

        // The colour resource is read once here, so later changes to backgroundColor affect only
        // dialogs created afterwards.
        w.setBackgroundDrawableResource(backgroundColor);
        WindowManager.LayoutParams lp = w.getAttributes();
        // 表示位置
        w.setGravity(windowGravity);
        // 表示宽度
        lp.width = screenWidth - margin;

        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;

        w.setAttributes(lp);
        w.setWindowAnimations(android.R.style.Animation_Dialog);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside2);
        // Grayscale is applied to each inner dialog on its own, since BaseDialog's constructor
        // only covered this dialog's window.
        if (GrayscaleModeManager.getInstance().isColorModeEnabled() && w != null) {
            GrayscaleModeManager.getInstance().allApplication(w.getDecorView());
        }
    }
}
