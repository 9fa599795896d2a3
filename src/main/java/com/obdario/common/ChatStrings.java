package com.obdario.common;

/**
 * Holds the display texts. The getters below return alternate texts when StateHolder.mode is 1.
 */
public class ChatStrings {

    private String aboutTitle = "关于星语";
    private String versionLabel = "星语版本号";
    private String rateAppLabel = "给星语评价";
    private String secretBookLabel = "星语小秘书";
    private String promptLabel = "星语提示您";
    private String accountIdLabel = "星语号";
    private String coinLabel = "星语金币";
    private String openReceiveHint = "请打开星语接听";
    private String passwordHint = "为您的星语账号设置一个登录密码";
    private String privilegeLabel = "星语特权";
    private String memberLabel = "星语会员";
    private String shareLabel = "分享星语";
    private String notificationHint = "请打开系统通知，否则无法使用星语";
    private String welcomeText = "欢迎加入星语";
    private String grabbedInChatText = "我刚刚在星语里抢到了";
    private String grabbedTotalText = "我在星语中一共抢到了";
    private String enterChatLabel = "进入星语";
    private String blankTextOne = "";
    private String blankTextTwo = "";
    private String silentModeTip = "开启该功能后，手机在设置的时间段收到星语的任何消息都不会有声音和振动提醒。";
    private String searchByIdLabel = "按ID搜索用户";
    private String coinDescription = "金币是星语中流通使用的虚拟货币，可用于星语中的各种消费，比如不在WIFI网络下的通话资费等。";
    private String customerServiceText = "如你有其他问题，请联系星语客服，QQ：10001000";
    private String recommendLabel = "推荐星语";
    private String closeNotifyTip = "关闭后星语不会给您发新消息通知";
    private String closeContentTip = "关闭后，当收到星语消息时，通知提示将不显示消息内容";
    private String shareExpTip = "分享星语提升经验值";

    public String getAccountLabel() {
        if (StateHolder.mode == 1) {
            // The field itself is overwritten, so after one call in mode 1 the alternate text is
            // returned even if mode changes back. The other getters behave the same way.
            accountIdLabel = "星语号";
        }
        return accountIdLabel;
    }

    public String getGrabbedInLiveText() {
        if (StateHolder.mode == 1) {
            grabbedInChatText = "我刚刚在直播里抢到了";
        }
        return grabbedInChatText;
    }

    public String getGrabbedTotalLiveText() {
        if (StateHolder.mode == 1) {
            grabbedTotalText = "我在直播中一共抢到了";
        }
        return grabbedTotalText;
    }

    public String getSecretBookLabel() {
        if (StateHolder.mode == 1) {
            secretBookLabel = "小秘书";
        }
        return secretBookLabel;
    }

    /** The sender shown on a system red packet: the app's secretary account. */
    public String getDefaultNickname() {
        return getSecretBookLabel();
    }

    /** The name a chat with the system account shows. */
    public String getSystemUserName() {
        return getSecretBookLabel();
    }

    /** The display name passed on when a chat with the system account is opened. */
    public String getFriendShowName() {
        return getSecretBookLabel();
    }

    /** The title of the app's own prompt dialogs ("星语提示您"). */
    public String getDialogTitle() {
        if (StateHolder.mode == 1) {
            promptLabel = "温馨提示";
        }
        return promptLabel;
    }

    /** The text shared after a gold red packet was grabbed; the amount follows it. */
    public String getShareText() {
        return getGrabbedInLiveText();
    }

    /** The text shared after a cash red packet was grabbed; the amount follows it. */
    public String getCashShareText() {
        return getGrabbedInLiveText() + "现金红包";
    }
}
