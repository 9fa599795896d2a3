package com.obdario.model.constant;

import com.obdario.broadcast.BroadcastActions;
import com.obdario.control.init.ApplicationBase;

/**
 * Broadcast actions of the charge setting and SMS code pages, beside those of BroadcastActions.
 */
public class BlogActions extends BroadcastActions {
    /** 通话收费设置成功，extra "goldcoinname" 为所选收费名称 */
    public static final String CHARGE_SET_ACTION = ApplicationBase.packageName + ".charge.set.action";
    /** 收到短信验证码 */
    public static final String ACTION_SMS_CODE = ApplicationBase.packageName + ".sms.code.action";
}
