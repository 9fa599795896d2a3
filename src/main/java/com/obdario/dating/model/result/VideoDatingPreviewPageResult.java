/*
 * Wraps one VideoDatingPreviewBean as the data of a CommonTagBean subclass; getData returns null
 * until setData stores a reference.
 */
package com.obdario.dating.model.result;

import com.obdario.dating.model.VideoDatingPreviewBean;
import com.obdario.me.model.bean.CommonTagBean;

public class VideoDatingPreviewPageResult extends CommonTagBean {

    private VideoDatingPreviewBean data;

    public VideoDatingPreviewBean getData() {
        return data;
    }

    public void setData(VideoDatingPreviewBean data) {
        this.data = data;
    }
}
