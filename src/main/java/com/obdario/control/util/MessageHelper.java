package com.obdario.control.util;

/**
 * 提示消息（Toast）：ToastHelper 的另一入口
 */
public class MessageHelper {

	public static ToastHelper getInstance() {
		return ToastHelper.getInstance();
	}
}
