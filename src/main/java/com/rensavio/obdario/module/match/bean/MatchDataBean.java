package com.rensavio.obdario.module.match.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/**
 * 匹配聊入口数据
 */
public class MatchDataBean extends BaseBean {

    public MatchData data;

    public MatchData getData() {
        return data;
    }

    public static class MatchData {
        public MsgMatchBean msg_match;
        public SipMsgMatchBean sip_msg_match;

        public MsgMatchBean getMsg_match() {
            return msg_match;
        }

        public SipMsgMatchBean getSip_msg_match() {
            return sip_msg_match;
        }

        /**
         * 消息匹配：desc 里的 {num} 换成匹配人数
         */
        public static class MsgMatchBean {
            public String title;
            public String desc;
            public String match_num;
            public List<String> avatar;

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getMatch_num() {
                return match_num;
            }

            public List<String> getAvatar() {
                return avatar;
            }
        }

        /**
         * 语音匹配
         */
        public static class SipMsgMatchBean {
            public String title;
            public String desc;
            public String avatar;

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
