package com.obdario.common.view;

/**
 * ObservableScrollView 滚动时的回调：当前的纵向滚动位置
 */
public interface ScrollListener {
	void onScrollChanged(ObservableScrollView view, int scrollY);
}
