/*
 * Carries the result of a background upload: a bg_id and a fileName string, both public and both
 * null until set, with plain accessors.
 */
package com.obdario.chat.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class ChatBgUpLoadResult extends BaseBean{

    public String bg_id;
    public String fileName;

    public String getBg_id() {
        return bg_id;
    }

    public void setBg_id(String bg_id) {
        this.bg_id = bg_id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
