package com.obdario.control.reciver;

/**
 * The kind of an IM message handed to an ImReceiveBase handler; its code is the Message.what the
 * handler receives and removes by.
 */
public class ImReceiveType {

	private final int code;

	public ImReceiveType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
