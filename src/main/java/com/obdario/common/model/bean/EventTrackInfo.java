/*
 * Serializable record of four public string fields set directly, with no accessors.
 */
package com.obdario.common.model.bean;

import java.io.Serializable;

public class EventTrackInfo implements Serializable {

    public String timestamp;

    public String common_key;

    public String click_num;

    public String id;
}
