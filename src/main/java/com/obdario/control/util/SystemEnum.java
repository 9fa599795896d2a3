/*
 * Collects the enums shared across the app for dialogs, update messages, packet and load states,
 * activity and network status, control focus, sort order and fill direction. Several of them add a
 * static lookup that maps a name to a constant and returns null instead of throwing when the input
 * is null or names no constant.
 */
package com.obdario.control.util;

public final class SystemEnum {
    public enum DialogsIco{
        Error,
        General,
        Warning,
        LoadIng,
        Logo,
        None
    }
    public enum DialogType{
        ok,
        cancel,
        ok_cancel,
        ok_cancel_retry,
        None,
    }

    public enum DialogPick {
        ok,
        cancel,
        retry,
        set;
        /**
         * Matches obj.toString() against the constant names exactly and case-sensitively: the
         * string "ok" gives ok, "OK" gives null, and the exception valueOf throws for an unknown
         * name is swallowed.
         */
        public static DialogPick valueOfObject(Object obj) {
            DialogPick result = null;
            try
            {
                if (obj != null)
                    result = DialogPick.valueOf(obj.toString());
            } catch (Exception e)
            {
            }
            return result;
        }
    }
    public enum MessageType{
        update,
        check_update,
        down_update,
        sure_install;
        /**
         * Same lenient lookup for a string: "check_update" gives check_update, while null or
         * "Update" gives null.
         */
        public static MessageType valueOfString(String obj) {
            MessageType result = null;
            try
            {
                if (obj != null)
                    result = MessageType.valueOf(obj);
            } catch (Exception e)
            {
            }
            return result;
        }
    }
    public enum PacketStatus{
        load_process,
        down_process,
        down_done,
        install_process,
        install_done,
        error,
        None;
        /**
         * The None constant is distinct from the null this method returns: "None" gives None, but
         * an unknown name such as "done" gives null, so callers can get two different empty
         * results.
         */
        public static PacketStatus valueOfString(String obj) {
            PacketStatus result = null;
            try
            {
                if (obj != null)
                    result = PacketStatus.valueOf(obj);
            } catch (Exception e)
            {
            }
            return result;
        }
    }

    /**
     * Each constant carries a numeric packet code: the LOGIN group uses 10001 to 10004, the P2P
     * group 5000 to 5003, the MSG group 1001 to 1003, and NONE uses -1.
     */
    public enum IMMessagePacketType {
        NONE(-1),
        LOGIN(10001),
        LOGIN_KEEP_ALIVE(10002),//保持连接（登录成功之后）
        GET_FRIEND(10003),
        TRANSFER(10004),//透传报文

        P2P_ACCPET(5000),
        P2P_RESPONSE(5001),
        P2P_KEEP_ALIVE(5002),//保持连接（登录成功之后）
        P2P_PUBLIC(5003),//透传报文

        MSG_PUBLIC(1001),//广播消息
        MSG_TALK(1002),//P2P消息
        MSG_SMS(1003),//短信
        ;
        /**
         * The -1 default is always replaced, since every constant passes its own code to the
         * constructor.
         */
        private int code = -1;

        private IMMessagePacketType(int code) {
            this.code = code;
        }

        public final int getCode() {
            return code;
        }

    }
    public enum ActivityStatus {
        Runing,//运行
        Paused,//暂停
        Stoped,//停止
        Killed,//已销毁
        Create;//新建
    }
    public enum DataLoadStatus {
        None,
        Load,
        Success,
        Error,
        ;
        /**
         * Lenient name lookup as above: "Success" gives Success, while "success" or any other
         * unknown spelling gives null.
         */
        public static DataLoadStatus valueOfString(String obj) {
            DataLoadStatus result = null;
            try
            {
                if (obj != null)
                    result = DataLoadStatus.valueOf(obj);
            } catch (Exception e)
            {
            }
            return result;
        }
    }

    public enum NetWorkStatus {
        load,
        success,
        error,
        approve,
        updata
    }
    //网络可用状态变化
    public enum NetWorkChangeStatus {
        Unavailable,//网络不可用
        Available,//网络可用
        Connection,//连接可用
    }

    public enum ControlSummit {
        Left,
        Right,
        Top,
        Bottom,
        None,
        LostFocus,
        First;
        /**
         * Same pattern for control positions: "LostFocus" gives LostFocus, and null or an unknown
         * name gives null.
         */
        public static ControlSummit valueOfString(String obj) {
            ControlSummit result = null;
            try
            {
                if (obj != null)
                    result = ControlSummit.valueOf(obj);
            } catch (Exception e)
            {
            }
            return result;
        }
    }
    public enum OrderType{
        DESC,
        ASC
    }

    public enum FillDirection {
        LeftToRight,
        TopToBottom
    }
}
