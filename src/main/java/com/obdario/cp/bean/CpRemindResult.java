package com.obdario.cp.bean;

public class CpRemindResult extends com.rensavio.obdario.commonlibrary.bean.BaseBean {
}
