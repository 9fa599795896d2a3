/*
 * Represents one chat message, private or in a public room. It carries the content, ids, timing,
 * delivery state and sender details, plus references to the views currently showing it. Messages
 * compare and hash by msgID, so lists and sets find a message by id. A message with a blank msgID
 * equals only itself. Two static helpers scan a list, one by msgID and one for received messages
 * whose ack is still 0. clone is shallow, so copies share the UserExt and ChatSettingBean objects
 * with the original.
 */
package com.obdario.chat.entity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.chat.view.RoundProgressBar;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.DrawWaverView;
import com.obdario.live.entity.UserExt;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 聊天消息对象
 */
public class ChatMessage implements Cloneable, Serializable {

    /**
     * Fixed so saved instances stay readable while the serializable fields keep compatible types.
     * The transient view fields are not part of that form.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 数据库DB对象
     */
    @Deprecated
    private int _ID;

    // 消息结构 <start>
    /**
     * 消息ID
     */
    private String msgID;

    /**
     * 房间公聊ID
     */
    private String roomID = "";
    /**
     * 是否是直播主播
     * 是1
     * 否0
     */
    private String is_chatters = "0";
    /**
     * 用户属性实体类
     */
    private ChatSettingBean chatSettingBean = new ChatSettingBean();
    /**
     * 是否@我
     * 是1
     * 否0
     */
    private String isatme = "0";
    /**
     * 收到礼物发送人id，拼接字符串ID以、分割
     */
    private String giftReceiver = "";
    /**
     * 是否显示时间
     */
    private boolean showDate = false;
    /**
     * 礼物是否取消
     * 否：0
     * 是：取消礼物的消息id
     */
    private String giftCancled = "0";

    /**
     * 语音消息发送成功服务器返回ID
     */
    private String serverId = "";

    /**
     * 上一次点击时间
     */
    private long lastClickTime = 0;

    /**
     * 语音消息是否已经转换成文字
     */
    private boolean isTranslate = false;

    /**
     * 语音转换成的文字
     */
    private String soundTranslateContent = "";

    /**
     * 自动向用户发送的搭讪消息 content
     */
    private String accostText = "";

    /**
     * 礼物发送状态
     */
    private int state;//发送成功？发送失败？    未读？已读？
    /**
     * 礼物数量
     */
    private int flowerNumber = 0;
    /**
     * 消息commtype
     */
    private int commType = 0;//消息commtype
    /**
     * 消息内容
     */
    private String body;//消息内容
    /**
     * 发送时间
     */
    private long createTime;//发送时间
    /**
     * 消息类型
     */
    private String msgSendType;//单聊：聊天消息头像在左侧还是右侧 接收方还是发送方   	公聊：公聊消息所有成员可见的类型 系统类型/普通聊天类型
    /**
     * 文件路径
     */
    private String localFileName = "";//文件路径
    /**
     * 文件时长
     */
    private long fileLength;//文件时长
    /**
     * 消息发送方
     */
    private String fromUserid = "";//消息发送方
    /**
     * 消息接收方
     */
    private String toUserid;//消息接收方
    /**
     * 语音消息：距离（米）
     */
    private String pace;//语音消息：距离（米）
    /**
     * 消息ack ack = 0，表示消息待发送，如果发送成功，ack = 1，如果发送失败，ack=2；
     * 客户端设置发送时指定ack为0，如果发送成功后，服务器返回ack为1，如果发送失败，ack设置为2 如果是好友消息，如果验证好友成功，ack设置为3
     * 如果直播端发送的语音或文字消息，服务器返回的ack1：用户没开通，ack2：余额不足，ack4：上麦语音消息余额不足，ack=5：余额不足开通语音！
     * ack 用来表示消息的状态，自己发送的语音或者文字消息：0，消息待发送，1，消息发送成功，2, 消息发送失败。
     * 自己发送的图片消息用来表示是本地还是网络图片：1,本地图片，2，网络图片
     */
    private int ack;
    /**
     * 消息发送ACK完成时间
     */
    private long ackTime;
    /**
     * 经度
     */
    private double lon;
    /**
     * 纬度
     */
    private double lat;
    /**
     * 消息发送方距离（米）
     */
    private String distance = "0";
    /**
     * 消息发送方用户信息
     */
    private UserExt userExt;
    /**
     * 是否播放当前语音消息
     */
    private boolean playFlag = false;

    /**
     * Starts empty rather than null, like most string fields here. Readers can call methods on it
     * unless a setter has stored null.
     */
    private String tipContent = "";

    /**
     * Like flashLabelView and the header views, these view fields are transient, so serialization
     * drops them, and clones share them.
     */
    private transient RoundProgressBar curRoundProgressBar;

    private transient DrawWaverView drawWaverView;

    private transient LinearLayout linearLayout;
    private transient TextView gameTimeView;
    public TextView getGameTimeView() {
        return gameTimeView;
    }

    public void setGameTimeView(TextView gameTimeView) {
        this.gameTimeView = gameTimeView;
    }

    /**
     * gameState defaults to 0 before any setter runs, which is neither of its two documented
     * values, 1 and 2.
     */
    public int getGameState() {
        return gameState;
    }

    public void setGameState(int gameState) {
        this.gameState = gameState;
    }

    /**
     * 1是开始    2是结束
     */
    private int gameState;

    private transient TextView flashLabelView;
    private transient TextView flashTipsView;

    private transient View headerLeft;
    private transient View headerRight;

    //db start
    private int realRead;               /** 0未阅读，1已阅读 */
    private int isHistoryMsg;           /** 0不是历史消息，1 是历史消息 */
    /**
     * dbLongId, like _ID and the other db fields, plays no part in equals or hashCode, which go by
     * msgID alone.
     */
    private long dbLongId;
    private long retractTime;		    /** 消息撤回时间 */
    /**
     * Tips, with a capital T, is a separate field from tipContent. getTips and setTips touch only
     * this one, and toString does not print it.
     */
    private String Tips;
    //db end
    /**
     * 消息接收者的名称 如@你时，昵称变为"你"
     */
    private String showName;


    /**
     * Leaves every field at its declared default. Most strings start empty; is_chatters, isatme,
     * giftCancled and distance start as "0"; chatSettingBean starts as a new bean. msgID, body,
     * msgSendType, toUserid, pace, showName, Tips and userExt stay null. Until setMsgID is called,
     * the message equals only itself.
     */
    public ChatMessage() {
    }


    /**
     * Scans linearly and returns the first message whose msgID equals the given id, or null if
     * none does. The given id must not be null, because equals is called on it. Entries with a
     * null msgID simply never match. Searching for "a2" in [a1, a2, a2] returns the first a2.
     */
    public static ChatMessage getMessagebyId(ArrayList<ChatMessage> messageList, final String msgID) {
        for (ChatMessage msg : messageList) {
            if (msgID.equals(msg.getMsgID())) {
                return msg;
            }
        }
        return null;
    }

    /**
     * Collects, in list order, the messages whose msgSendType is exactly "receiver" and whose ack
     * is 0. Putting the literal first keeps a null msgSendType from throwing. The result is a new
     * list holding the same message objects, and it is empty when nothing matches.
     */
    public static ArrayList<ChatMessage> getMessagebyack(ArrayList<ChatMessage> messageList) {
        ArrayList<ChatMessage> missedMessages = new ArrayList<>();
        for (ChatMessage message : messageList) {
            if ("receiver".equals(message.getMsgSendType()) && message.getAck() == 0) {
                missedMessages.add(message);
            }
        }
        return missedMessages;
    }

    /**
     * Object.clone copies fields one level deep: primitives and string references are copied, but
     * the ChatSettingBean, UserExt and non-transient objects are shared. Changing the copy's
     * chatSettingBean therefore also changes the original's. The class implements Cloneable, so
     * the catch branch that returns null is only a fallback.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * If this message's msgID is blank, it equals only itself; otherwise the IDs must match
     * exactly. Arguments that are not ChatMessage fall back to identity.
     */
    @Override
    public boolean equals(Object obj) {
        // For example, two messages with msgID "m1" but different bodies or ack values are equal.
        // This lets contains or remove find an updated copy of a message by its id.
        if (obj instanceof ChatMessage)
            return StringUtil2.isBlank(this.getMsgID()) ? this == obj : this.getMsgID().equals(((ChatMessage) obj).getMsgID());
        else
            return super.equals(obj);
    }

    /**
     * Mirrors equals: the hash comes from msgID when it is non-blank, and from identity otherwise.
     * Changing msgID after the message is stored in a HashSet, or used as a HashMap key, changes
     * its hash and leaves it unreachable there.
     */
    @Override
    public int hashCode() {
        return StringUtil2.isBlank(this.getMsgID()) ? super.hashCode() : this.getMsgID().hashCode();
    }

    /**
     * 获取消息内容
     */
    public String getBody() {
        return body;
    }

    /**
     * 设置消息内容
     */
    public void setBody(String body) {
        this.body = body;
    }

    /**
     * 获取时间
     */
    public long getCreateTime() {
        return createTime;
    }

    public boolean isShowDate() {
        return showDate;
    }

    /**
     * 设置是否显示时间
     */
    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    /**
     * 设置时间
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * 消息ID
     */
    public String getMsgID() {
        return msgID;
    }

    /**
     * 消息ID
     */
    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    /**
     * 房间名
     */
    public String getRoomID() {
        return roomID;
    }

    /**
     * 房间名
     */
    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }


    /**
     * 是否是直播主播
     * 是1
     * 否0
     */
    public String getIs_chatters() {
        return is_chatters;
    }

    /**
     * 是否是直播主播
     * 是1
     * 否0
     */
    public void setIs_chatters(String is_chatters) {
        this.is_chatters = is_chatters;
    }

    /**
     * 消息是否@我 是1 否0
     */
    public String getIsatme() {
        return isatme;
    }

    /**
     * 消息是否@我 是1 否0
     */
    public void setIsatme(String isatme) {
        this.isatme = isatme;
    }

    public String getGiftReceiver() {
        return giftReceiver;
    }

    public void setGiftReceiver(String giftReceiver) {
        this.giftReceiver = giftReceiver;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getFlowerNumber() {
        return flowerNumber;
    }

    public void setFlowerNumber(int flowerNumber) {
        this.flowerNumber = flowerNumber;
    }

    public String getGiftCancled() {
        return giftCancled;
    }

    public void setGiftCancled(String giftCancled) {
        this.giftCancled = giftCancled;
    }

    public String getPace() {
        return pace;
    }

    public void setPace(String pace) {
        this.pace = pace;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public int getCommType() {
        return commType;
    }

    public void setCommType(int commType) {
        this.commType = commType;
    }

    public int getRealRead() {
        return realRead;
    }

    public void setRealRead(int realRead) {
        this.realRead = realRead;
    }

    /**
     * What ack means depends on the message kind, per the field comment. getMessagebyack selects
     * received messages by ack 0.
     */
    public int getAck() {
        return ack;
    }

    public void setAck(int ack) {
        this.ack = ack;
    }

    public String getLocalFileName() {
        return localFileName;
    }

    public void setLocalFileName(String localFileName) {
        this.localFileName = localFileName;
    }

    /**
     * Null until set. getMessagebyack matches it against "receiver" exactly, with case and spacing
     * significant.
     */
    public String getMsgSendType() {
        return msgSendType;
    }

    public TextView getFlashLabelView() {
        return flashLabelView;
    }

    public void setFlashLabelView(TextView flashLabelView) {
        this.flashLabelView = flashLabelView;
    }

    public TextView getFlashTipsView() {
        return flashTipsView;
    }

    public void setFlashTipsView(TextView flashTipsView) {
        this.flashTipsView = flashTipsView;
    }

    public long getLastClickTime() {
        return lastClickTime;
    }

    /**
     * lastClickTime starts at 0, and clone copies it, so a clone carries the original's last click
     * time.
     */
    public void setLastClickTime(long lastClickTime) {
        this.lastClickTime = lastClickTime;
    }

    public void setMsgSendType(String msgSendType) {
        this.msgSendType = msgSendType;
    }

    public int getIsHistoryMsg() {
        return isHistoryMsg;
    }

    public void setIsHistoryMsg(int isHistoryMsg) {
        this.isHistoryMsg = isHistoryMsg;
    }

    public String getToUserid() {
        return toUserid;
    }

    public void setToUserid(String toUserid) {
        this.toUserid = toUserid;
    }

    public String getFromUserid() {
        return fromUserid;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public long getAckTime() {
        return ackTime;
    }

    public void setAckTime(long ackTime) {
        this.ackTime = ackTime;
    }

    public long getDbLongId() {
        return dbLongId;
    }

    public void setDbLongId(long dbLongId) {
        this.dbLongId = dbLongId;
    }

    /**
     * isTranslate starts false and soundTranslateContent starts empty, and neither setter updates
     * the other. Set both when a voice message is converted.
     */
    public boolean isTranslate() {
        return isTranslate;
    }

    public void setTranslate(boolean translate) {
        isTranslate = translate;
    }

    public String getSoundTranslateContent() {
        return soundTranslateContent;
    }

    public void setSoundTranslateContent(String soundTranslateContent) {
        this.soundTranslateContent = soundTranslateContent;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * May be null. Unlike chatSettingBean, nothing at construction creates a UserExt.
     */
    public UserExt getUserExt() {
        return userExt;
    }

    public void setUserExt(UserExt userExt) {
        this.userExt = userExt;
    }

    public boolean isPlayFlag() {
        return playFlag;
    }

    public void setPlayFlag(boolean playFlag) {
        this.playFlag = playFlag;
    }

    public String getTipContent() {
        return tipContent;
    }

    public void setTipContent(String tipContent) {
        this.tipContent = tipContent;
    }

    public RoundProgressBar getCurRoundProgressBar() {
        return curRoundProgressBar;
    }

    public void setCurRoundProgressBar(RoundProgressBar curRoundProgressBar) {
        this.curRoundProgressBar = curRoundProgressBar;
    }

    public DrawWaverView getDrawWaverView() {
        return drawWaverView;
    }

    public void setDrawWaverView(DrawWaverView drawWaverView) {
        this.drawWaverView = drawWaverView;
    }

    public LinearLayout getLinearLayout() {
        return linearLayout;
    }

    public void setLinearLayout(LinearLayout linearLayout) {
        this.linearLayout = linearLayout;
    }

    public long getRetractTime() {
        return retractTime;
    }

    public void setRetractTime(long retractTime) {
        this.retractTime = retractTime;
    }

    public String getTips() {
        return Tips;
    }

    public void setTips(String tips) {
        Tips = tips;
    }

    /**
     * This class has no setter for chatSettingBean. The bean created at construction is handed out
     * itself and changed in place, and every clone shares it.
     */
    public ChatSettingBean getChatSettingBean() {
        return chatSettingBean;
    }


    /**
     * _ID is deprecated but still printed by toString. equals and hashCode ignore it.
     */
    public int get_ID() {
        return _ID;
    }

    public void set_ID(int _ID) {
        this._ID = _ID;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getAccostText() {
        return accostText;
    }

    public void setAccostText(String accostText) {
        this.accostText = accostText;
    }

    public View getHeaderLeft() {
        return headerLeft;
    }

    public void setHeaderLeft(View headerLeft) {
        this.headerLeft = headerLeft;
    }

    public View getHeaderRight() {
        return headerRight;
    }

    public void setHeaderRight(View headerRight) {
        this.headerRight = headerRight;
    }

    /**
     * Prints most fields, including three transient views, but omits is_chatters, chatSettingBean,
     * giftCancled, serverId, realRead, isHistoryMsg, dbLongId, retractTime and Tips, among others.
     * A log line alone cannot tell two messages apart on those.
     */
    @Override
    public String toString() {
        return "ChatMessage{" +
                "_ID=" + _ID +
                ", msgID='" + msgID + '\'' +
                ", roomID='" + roomID + '\'' +
                ", isatme='" + isatme + '\'' +
                ", showName='" + showName + '\'' +
                ", giftReceiver='" + giftReceiver + '\'' +
                ", showDate=" + showDate +
                ", state=" + state +
                ", flowerNumber=" + flowerNumber +
                ", commType=" + commType +
                ", body='" + body + '\'' +
                ", createTime=" + createTime +
                ", msgSendType='" + msgSendType + '\'' +
                ", localFileName='" + localFileName + '\'' +
                ", fileLength=" + fileLength +
                ", fromUserid='" + fromUserid + '\'' +
                ", toUserid='" + toUserid + '\'' +
                ", pace='" + pace + '\'' +
                ", ack=" + ack +
                ", ackTime=" + ackTime +
                ", lon=" + lon +
                ", lat=" + lat +
                ", distance='" + distance + '\'' +
                ", userExt=" + userExt +
                ", playFlag=" + playFlag +
                ", tipContent='" + tipContent + '\'' +
                ", curRoundProgressBar=" + curRoundProgressBar +
                ", drawWaverView=" + drawWaverView +
                ", linearLayout=" + linearLayout +
                '}';
    }
}
