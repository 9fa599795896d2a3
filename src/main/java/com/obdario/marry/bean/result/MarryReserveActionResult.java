/*
 * Carries a reserve action response: a MarryReserveUpdateBean as data and, beside it at the top
 * level rather than inside data, a MarryRedPacketInfo; both are plain references that stay null
 * until set.
 */
package com.obdario.marry.bean.result;

import com.obdario.marry.bean.MarryRedPacketInfo;
import com.obdario.marry.bean.MarryReserveUpdateBean;
import com.obdario.me.model.bean.CommonTagBean;

public class MarryReserveActionResult extends CommonTagBean {

    private MarryReserveUpdateBean data;
    private MarryRedPacketInfo redpacket;           //聊天红包信息

    public MarryReserveUpdateBean getData() {
        return data;
    }

    public void setData(MarryReserveUpdateBean data) {
        this.data = data;
    }

    public MarryRedPacketInfo getRedpacket() {
        return redpacket;
    }

    public void setRedpacket(MarryRedPacketInfo redpacket) {
        this.redpacket = redpacket;
    }
}
