package com.obdario.control.CallBack;

/**
 * DelegateAgent 派发事件时回调的监听
 */
public interface CallBackListener {
	void EventActivated(EventArges eventArges);
}
