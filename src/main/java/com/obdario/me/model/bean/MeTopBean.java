/*
 * Holds a single show_redbag entry, reusing the nested ShowRedbag type from VisitorNewCountBean;
 * the sample shows it with icon and link_tag keys, with the icon left empty.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

public class MeTopBean implements Serializable {
    /**
     *     "show_redbag": {
     "icon": "",
     "link_tag": "https://www.baidu.com"
     }

     */
    public VisitorNewCountBean.ShowRedbag show_redbag;

    public VisitorNewCountBean.ShowRedbag getShow_redbag() {
        return show_redbag;
    }

    public void setShow_redbag(VisitorNewCountBean.ShowRedbag show_redbag) {
        this.show_redbag = show_redbag;
    }
}
