package com.obdario.control.tools;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

/**
 * 字母条的触摸：按下或滑动到某个字母时显示提示并通知监听者（编号与字母），松手时清除选择
 */
class LetterTouchListener implements View.OnTouchListener {

	private final ScollLetterView view;

	LetterTouchListener(ScollLetterView view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE: {
				if (view.letters == null || view.letters.isEmpty() || view.letterHeight <= 0) {
					return true;
				}
				int index = (int) (event.getY() / view.letterHeight);
				index = Math.max(0, Math.min(index, view.letters.size() - 1));
				if (index != view.selectedIndex) {
					view.selectedIndex = index;
					String letter = view.letters.get(index);
					view.tipText.setText(letter);
					view.tipView.setVisibility(View.VISIBLE);
					if (view.focusImage.getLayoutParams() instanceof AbsoluteLayout.LayoutParams) {
						AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) view.focusImage.getLayoutParams();
						params.y = index * view.letterHeight + (view.letterHeight - view.focusSize) / 2;
						view.focusImage.setLayoutParams(params);
					}
					view.focusImage.setVisibility(View.VISIBLE);
					if (view.listener != null) {
						view.listener.onEvent(index, letter);
					}
				}
				return true;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				ScollLetterView.resetSelection(view);
				return true;
			default:
				return true;
		}
	}
}
