package com.obdario.chat.dao;

import com.obdario.chat.entity.Gift;
import com.obdario.common.Globals;

public class GiftPaser {
	
	/**
	 * Malformed JSON throws JsonSyntaxException, and a null string yields null.
	 */
	public static Gift paserToGift(String info){
		return Globals.gson.fromJson(info, Gift.class);
	}
	

}
