package com.obdario.match.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

/**
 * 退出语音匹配接口的返回（errno / content）
 */
public class AudioMatchQuitBean extends BaseBean implements Serializable {
}
