/*
 * Empty subclass giving the change-phone response its own CommonTagBean type.
 */
package com.obdario.login.data.bean;

import com.obdario.me.model.bean.CommonTagBean;

public class RetrieveChangePhoneResult extends CommonTagBean {
}
