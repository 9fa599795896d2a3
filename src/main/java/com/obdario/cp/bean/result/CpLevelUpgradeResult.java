package com.obdario.cp.bean.result;

public class CpLevelUpgradeResult extends com.rensavio.obdario.commonlibrary.bean.BaseBean {
}
