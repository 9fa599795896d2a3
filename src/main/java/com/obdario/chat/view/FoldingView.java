package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.obdario.chat.effect.EffectBase;

/**
 * A message row container that draws its content through a row effect (EffectBase), so rows fold
 * smaller away from the list's middle. The listener hears the fold progress, 1 at full size and 0
 * at the smallest (half) size.
 */
public class FoldingView extends FrameLayout {

    public interface OnFoldListener {
        void onProgress(float progress);
    }

    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private EffectBase effect;
    private OnFoldListener listener;

    public FoldingView(Context context) {
        super(context);
    }

    public FoldingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FoldingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** null draws the row as it is. */
    public void setEffect(EffectBase effect) {
        this.effect = effect;
        invalidate();
    }

    public void setListener(OnFoldListener listener) {
        this.listener = listener;
    }

    /** This view's top within the list that holds it. */
    private int topInList() {
        int top = getTop();
        ViewParent parent = getParent();
        while (parent instanceof View && !(parent instanceof AbsListView)) {
            top += ((View) parent).getTop();
            parent = parent.getParent();
        }
        return top;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (effect == null) {
            super.dispatchDraw(canvas);
            return;
        }
        matrix.reset();
        effect.getMatrix(matrix, getWidth(), getHeight(), topInList());
        int save = canvas.save();
        canvas.concat(matrix);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
        if (listener != null) {
            matrix.getValues(values);
            float progress = (values[Matrix.MSCALE_X] - 0.5F) / 0.5F;
            listener.onProgress(Math.max(0F, Math.min(1F, progress)));
        }
    }
}
