/*
 * Holds three values side by side: a DialogBean, a MarriageSelfBean and a tag string. Each is
 * reachable directly as a public field or through its getter and setter, and nothing here checks
 * or links them.
 */
package com.obdario.marriage.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class CheckActionBean  extends BaseBean{
    public DialogBean data;
    public MarriageSelfBean detail_info;
    public String tag;

    public DialogBean getData() {
        return data;
    }

    public MarriageSelfBean getDetail_info() {
        return detail_info;
    }

    public String getTag() {
        return tag;
    }

    public void setData(DialogBean data) {
        this.data = data;
    }

    public void setDetail_info(MarriageSelfBean detail_info) {
        this.detail_info = detail_info;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
