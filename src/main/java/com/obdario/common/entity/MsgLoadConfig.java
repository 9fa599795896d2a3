/*
 * Serializable config of three strings: a page limit and two upload times, one named for ANR and
 * one for block.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class MsgLoadConfig implements Serializable {

    /**
     * The numeric values are kept as strings, so callers must parse them and handle null or
     * non-numeric text.
     */
    public String page_limit;
    public String anr_upload_time;
    public String block_upload_time;

    public String getAnr_upload_time() {
        return anr_upload_time;
    }

    public String getBlock_upload_time() {
        return block_upload_time;
    }

    public String getPage_limit() {
        return page_limit;
    }

    public void setAnr_upload_time(String anr_upload_time) {
        this.anr_upload_time = anr_upload_time;
    }

    public void setBlock_upload_time(String block_upload_time) {
        this.block_upload_time = block_upload_time;
    }

    public void setPage_limit(String page_limit) {
        this.page_limit = page_limit;
    }
}
