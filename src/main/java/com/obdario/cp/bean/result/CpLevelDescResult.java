package com.obdario.cp.bean.result;

public class CpLevelDescResult extends com.rensavio.obdario.commonlibrary.bean.BaseBean {
}
