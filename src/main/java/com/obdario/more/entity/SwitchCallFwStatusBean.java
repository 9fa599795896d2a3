package com.obdario.more.entity;

import com.obdario.me.model.bean.CommonTagBean;

/**
 * 呼叫转移开关请求信息返回实体
 *
 * **/

public class SwitchCallFwStatusBean extends CommonTagBean {

}
