package com.dorrerel.service;

/**
 * 语音通话（SIP）后台服务的状态: "1" once DorrerelInterface.init has started the SIP layer,
 * "0" before that and after loginOut(true).
 */
public class CommonService {

    public static String startServiceState = "0";
}
