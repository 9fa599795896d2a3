/*
 * Converts a JSON string into a Gift object using a shared Gson instance.
 */
package com.obdario.chat.dao;

import com.obdario.chat.entity.Gift;
import com.obdario.common.GsonHelper;

public class GiftPaser {
	
	public static Gift paserToGift(String info){
		return GsonHelper.gson.fromJson(info, Gift.class);
	}
	

}
