package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

public class AuthenticityResult extends BaseBean implements Serializable {

}
