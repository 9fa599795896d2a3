// Stand-in for the Aliyun video player (a native player: it plays nothing).
package com.aliyun.player.bean;

public class InfoBean {
    public boolean getCode() {  // GEN: if (infoBean.getCode() == InfoCode.CurrentPosition) {
        return false;
    }

    public Object getExtraMsg() {  // GEN: if (EXTRA_STR_STOP_BY_STOP.equals(infoBean.getExtraMsg())) {
        return null;
    }

    public long getExtraValue() {  // GEN: long currentPosition = infoBean.getExtraValue();
        return 0;
    }
}
