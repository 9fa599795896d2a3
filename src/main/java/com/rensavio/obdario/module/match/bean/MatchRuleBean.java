package com.rensavio.obdario.module.match.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 匹配聊规则说明（msg_match_desc.php 的返回）
 */
public class MatchRuleBean extends BaseBean {
}
