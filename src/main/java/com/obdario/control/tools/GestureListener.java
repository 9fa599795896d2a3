package com.obdario.control.tools;

import android.view.GestureDetector;

/**
 * 字母条的手势：只交给 GestureDetector 计算，不另作处理（选择由 LetterTouchListener 完成）
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {

	GestureListener(ScollLetterView view, byte unused) {
	}
}
