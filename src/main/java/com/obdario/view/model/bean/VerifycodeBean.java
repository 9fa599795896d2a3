package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

/**
 * Response of the verification-code request; errno and content come from BaseBean.
 */
public class VerifycodeBean extends BaseBean implements Serializable {
}
