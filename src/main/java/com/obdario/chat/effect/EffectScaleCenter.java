/*
 * Scales each row by how far its center lies from the middle of a drawing area of fixed height,
 * down to half size. getMatrix takes the factor from calculateFactor2 and applies it around the
 * row's own center.
 */
package com.obdario.chat.effect;

import android.annotation.SuppressLint;
import android.graphics.Matrix;

import com.obdario.chat.activity.NewChatActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 中间项放大，两边项缩小封装类
 */
public class EffectScaleCenter extends EffectBase{
	private int mHeight ;
	
	@SuppressLint("UseSparseArrays")
	private Map<Integer, float[]> map = new HashMap<Integer, float[]>();
	
	/**
	 * @param height 物体绘制时的高度
	 */
	public EffectScaleCenter(int height) {
		mHeight = height ;
	}

	@Override
	public synchronized  Matrix getMatrix(Matrix matrix, int width, int height, int top) {
		Matrix localMatrix = matrix;
		
		float f = calculateFactor2(top);
		
		// Zero width or height leaves the given matrix unchanged.
		if (height != 0.0f && width != 0.0f)
			localMatrix.setScale(f, f, (width / 2), (height / 2));
		return localMatrix;
	}
	
    /**
	 * 根据物体的中心位置计算缩小尺寸
	 */
	private synchronized  float calculateFactor2(int widgetTop) {
		float middleLH = NewChatActivity.lineHeight;
		float middleFS = 0.5f;
		float cutScaleWeight = 2.0f;
		
		float absoluteDistance = Math.abs(widgetTop + NewChatActivity.lineHeight / 2 - mHeight / 2);

		// Example: lineHeight 100, mHeight 1000, top 350 gives distance |400 - 500| = 100 and
		// factor 1 - 100/200 = 0.5; the result is clamped to 0.5..1.
		float f = 1.0f - absoluteDistance / (cutScaleWeight * middleLH);
		
		if (f < middleFS)
			f = middleFS;

		if (f > 1)
			f = 1;
		
		return f;
	}
}
