/*
 * Pairs a FitDegreeMeasureBean with a DialogButton over BaseBean fields, using the same data type
 * as FitDegreeMeasureResult. Either field may be null, since neither is initialized or checked.
 */
package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.me.model.bean.FitDegreeMeasureBean;

/**
 * 开启速配度属性接口返回数据
 */
public class FitDegreeOpenBestResult extends BaseBean {
    public FitDegreeMeasureBean data;
    public DialogButton dialog;

    public DialogButton getDialog() {
        return dialog;
    }

    public void setDialog(DialogButton dialog) {
        this.dialog = dialog;
    }

    public FitDegreeMeasureBean getData() {
        return data;
    }

    public void setData(FitDegreeMeasureBean data) {
        this.data = data;
    }
}
