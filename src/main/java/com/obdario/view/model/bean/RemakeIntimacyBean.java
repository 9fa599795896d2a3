/*
 * Wraps a single DialogButton from the chat package under CommonTagBean.
 */
package com.obdario.view.model.bean;

import com.obdario.chat.entity.DialogButton;
import com.obdario.me.model.bean.CommonTagBean;

public class RemakeIntimacyBean extends CommonTagBean {

    /**
     * A fixed UID keeps serialized copies readable after compatible changes to the class; changing
     * the value makes earlier copies fail with InvalidClassException.
     */
    public static final long serialVersionUID = -8047819670260138266L;
    public DialogButton data ;

    public DialogButton getData() {
        return data;
    }

    public void setData(DialogButton data) {
        this.data = data;
    }
}
