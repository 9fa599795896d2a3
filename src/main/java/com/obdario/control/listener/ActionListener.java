package com.obdario.control.listener;

/**
 * 事件监听：控件和请求把事件编号与数据交给它
 */
public interface ActionListener {

	void onEvent(int eventFlag, Object data);

	/**
	 * An action is an event with its number and data.
	 */
	default void onAction(int action, Object data) {
		onEvent(action, data);
	}
}
