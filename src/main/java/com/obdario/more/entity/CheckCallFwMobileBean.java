package com.obdario.more.entity;

import com.obdario.me.model.bean.CommonTagBean;

/**
 * 检测转移手机号激活请求信息
 *
 * **/

public class CheckCallFwMobileBean extends CommonTagBean {

}
