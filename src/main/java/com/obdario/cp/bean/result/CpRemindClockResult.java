package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpMessageInfoBean;

import java.io.Serializable;

/**
 * 打卡提醒: the reminder card to send to the CP (message_info).
 */
public class CpRemindClockResult extends BaseBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public CpMessageInfoBean message_info;

        public CpMessageInfoBean getMessage_info() {
            return message_info;
        }
    }
}
