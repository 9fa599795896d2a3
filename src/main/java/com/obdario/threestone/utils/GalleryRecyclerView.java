/*
 * Draws a horizontal RecyclerView as a folding gallery. Each time a child is drawn, drawChild
 * rotates it about the Y axis and shifts it sideways according to how far its centre sits from the
 * parent's centre. Rotation grows with a cosine ease and the sideways shift with a quartic ease,
 * so children near the centre stay nearly flat and still. Children whose angle passes a threshold
 * become transparent, and setUseAlpha dims non-highlighted children when the view is scaled
 * vertically.
 */
package com.obdario.threestone.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GalleryRecyclerView extends RecyclerView {

    private int intervalDistance = 0;
    private boolean useAlpha         = false;

    public GalleryRecyclerView(@NonNull Context context) {
        super(context);
        initChildrenDrawingOrder();
    }

    /**
     * Maps 0..1 to 0..1 with a slow start: 0.5 gives about 0.29, and 1 gives 1.
     */
    private float applyCosineEase(float factor) {
        return (float) (1 - Math.cos(factor * Math.PI / 2));
    }

    private float easeInQuart(float factor) {
        return factor * factor * factor * factor;
    }


    private void initChildrenDrawingOrder() {
        setChildrenDrawingOrderEnabled(true);
    }

    private LinearLayoutManager getLayoutManger() {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            return (LinearLayoutManager) getLayoutManager();
        }
        return null;
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {

        int width = child.getWidth() - child.getPaddingLeft() - child.getPaddingRight();


        int height = child.getHeight() - child.getPaddingTop() - child.getPaddingBottom();

        int parentWidth = getWidth();

        // A child as wide as the parent or wider is drawn with no transform.
        if (parentWidth <= child.getWidth()) {
            return super.drawChild(canvas, child, drawingTime);
        }

        int viewCenterPos = (parentWidth / 2);

        int translate = (viewCenterPos - (child.getLeft() + width / 2));


        // Example: a parent 1000 wide and a child with left 0 and content width 400 give translate
        // 300 and rotation 0.6. That makes factor 1 - cos(0.3π) ≈ 0.41 and angle ≈ -37°, while an
        // exactly centred child gets 0.
        float rotation = 1F * translate / viewCenterPos;// 相对中心位置的偏移比例



        float factor = 0;
        if (rotation > 0) {
            factor = applyCosineEase(Math.abs(rotation));

        } else {
            factor = -applyCosineEase(Math.abs(rotation));
        }
        // Odd adapter positions hinge at their top edge and even ones at their bottom edge.
        if (getChildAdapterPosition(child) % 2 == 1) {

            child.setPivotY(0);
        } else {

            child.setPivotY(height);
        }
        float angle=-90f * factor;
        // At normal vertical scale a child is hidden at 97° or more, otherwise at 87° or more; at
        // rotation ±1 the angle is exactly ∓90°.
        if (getScaleY() == 1) {

            if(Math.abs(angle)>=97f){
                child.setAlpha(0.0f);
            }else{
                child.setAlpha(1.0f);
                if(angle>0){
                    child.setPivotX(0);
                }else{
                    child.setPivotX(width);
                }
            }


            child.setRotationY(angle);
        } else {


            if(Math.abs(angle)>=87f){
                child.setAlpha(0.0f);
            }else{
                child.setAlpha(1.0f);
                if(angle>0){
                    child.setPivotX(0);
                }else{
                    child.setPivotX(width);
                }
            }
            child.setRotationY(angle);


            // Scroll state 2 is RecyclerView.SCROLL_STATE_SETTLING, so dimming is skipped while a
            // fling settles. Visible children tagged "1" stay opaque, and the rest drop to 0.3.
            if (useAlpha && getScrollState() != 2) {

                if (child.getAlpha() != 0) {
                    if("1".equals(child.getTag())){
                        child.setAlpha(1.0f);
                    }else{

                        child.setAlpha(0.3f);
                    }
                } else {

                    child.setAlpha(0.0f);
                }

            }
        }

        float moveFactor;
        if (rotation > 0) {
            moveFactor = easeInQuart(Math.abs(rotation));


        } else {

            moveFactor = -easeInQuart(Math.abs(rotation));

        }
        // This is integer division: a width of 400 gives a margin of 66. With rotation 0.6,
        // moveFactor is 0.6^4 ≈ 0.13, a shift of about 8.6 pixels toward the centre.
        float margin = width / 6;
        if (moveFactor > 0) {
            child.setTranslationX(moveFactor * margin);
        } else {
            child.setTranslationX(moveFactor * margin);
        }

        return super.drawChild(canvas, child, drawingTime);
    }

    public int getIntervalDistance() {
        return intervalDistance;
    }

    public void setUseAlpha(boolean useAlpha) {
        this.useAlpha = useAlpha;
    }

    public GalleryRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initChildrenDrawingOrder();
    }

    public GalleryRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChildrenDrawingOrder();
    }


}
