package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

public class SetUserInfoBean extends BaseBean implements Serializable {

}
