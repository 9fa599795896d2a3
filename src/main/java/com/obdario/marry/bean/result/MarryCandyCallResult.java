package com.obdario.marry.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseObjectDataBean;
import com.obdario.marry.bean.CallMarryCandyBean;

/**
 * 打招呼接口
 */
public class MarryCandyCallResult extends BaseObjectDataBean<CallMarryCandyBean> {

}
