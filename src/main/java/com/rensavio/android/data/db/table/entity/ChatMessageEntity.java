/*
 * Holds one chat message as a database row built on DBEntity. It keeps the ids of the message, the
 * room and both users, and a commType code that says how body and userExt are to be read. Send
 * state, server acknowledgement, read flag, retraction and voice-call progress each have their own
 * field. Every field is public and also has a plain getter and setter, and no setter checks or
 * converts its value. The no-argument constructor keeps the initial values, while the full
 * constructor overwrites every field, including those with defaults.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

/**
 * Codes such as isatme, giftCancled and msgSendType are strings, while state, ack, commType,
 * gameState and realRead are ints. Compare the first group with equals, for example
 * "1".equals(isatme), and the second with ==.
 */
public class ChatMessageEntity extends DBEntity {
    /**
     * Boxed Long, so it stays null until a value is set, unlike the primitive fields, which start
     * at 0.
     */
    public Long _id;
    /**
     * 消息id
     */
    public String msgID;
    /**
     * 房间id
     */
    public String roomID;
    /**
     * 1=@我消息，， 0无
     */
    public String isatme = "0";
    public String showName;
    /**
     * 消息发送状态，0刚刚发送，1发送成功，-1发送失败
     */
    //    0：消息发送未接受
    //    1：消息已接受（软件本地保存状态）
    //    2：消息已读（聊天内容展示状态）
    //    -1：消息失败
    public int state;
    /*消息类型  102:文字 103:音频 104:图片 105:红包 106:聊天室盲拆红包 107:礼物*/
    public int commType = 0;
    /**
     * 消息体  、用户昵称/消息内容/礼物/时长/红包类型/红包大小/红包个数..
     */
    public String body;
    public long createTime;
    /**
     * 撤回时间
     */
    public long retractTime;
    /**
     * 消息发送类型  群聊0  私聊1
     */
    public String msgSendType;
    /**
     * 存储本地语音或图片文件的名字
     */
    public String localFileName;
    /**
     * 音频语音的长度
     */
    public long fileLength;
    /**
     * json,图片地址、音频地址、红包、礼物、红包个数、语音时长
     */
    public String userExt;
    public String accostText;

    /**
     * The code is stored as text, so the listed values must be compared as strings, for example
     * "-2" and not the number -2.
     */
    public String giftCancled = "0";// 1是有撤销 0无撤销 撤销消息禁止发送  -2是有撤回 0 无撤回
    public int flowerNumber = 0;// 记录房间礼物的碎花棵数

    public String fromUserid;
    public String toUserid;

    /**
     * 消息确认响应状态： 0-未响应; 1-用于显示发送中；2-已响应
     */
    public int ack;
    /**
     * 消息确认时间
     */
    public long ackTime;
    /**
     * 语音聊天状态，只有语音聊天有，其他为0 0.初始，1.呼出 ， 2呼出成功 3被呼 ，4被呼成功 5通话中 6通话结束
     */
    public int gameState;

    /**
     * 0: 接收到消息未阅读  1:已阅读
     */
    public int realRead=0;
    /**
     * 服务器消息编号
     */
    public String serverId = "";

    /**
     * Each getter and setter from here down only reads or writes the matching public field, with
     * no checks, copies or conversions.
     */
    public String getAccostText() {
        return this.accostText;
    }

    public int getAck() {
        return this.ack;
    }

    public long getAckTime() {
        return this.ackTime;
    }

    public String getBody() {
        return this.body;
    }

    public int getCommType() {
        return this.commType;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public long getFileLength() {
        return this.fileLength;
    }

    public int getFlowerNumber() {
        return this.flowerNumber;
    }

    public String getFromUserid() {
        return this.fromUserid;
    }

    public int getGameState() {
        return this.gameState;
    }

    public String getGiftCancled() {
        return this.giftCancled;
    }

    public String getIsatme() {
        return this.isatme;
    }

    public String getLocalFileName() {
        return this.localFileName;
    }

    public String getMsgID() {
        return this.msgID;
    }

    public String getMsgSendType() {
        return this.msgSendType;
    }

    public int getRealRead() {
        return realRead;
    }

    public long getRetractTime() {
        return this.retractTime;
    }

    public String getRoomID() {
        return this.roomID;
    }

    public String getServerId() {
        return serverId;
    }

    public String getShowName() {
        return this.showName;
    }

    public int getState() {
        return this.state;
    }

    public String getToUserid() {
        return this.toUserid;
    }

    public String getUserExt() {
        return this.userExt;
    }

    public Long get_id() {
        return this._id;
    }

    public void setAccostText(String accostText) {
        this.accostText = accostText;
    }

    public void setAck(int ack) {
        this.ack = ack;
    }

    public void setAckTime(long ackTime) {
        this.ackTime = ackTime;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCommType(int commType) {
        this.commType = commType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setFlowerNumber(int flowerNumber) {
        this.flowerNumber = flowerNumber;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }

    public void setGameState(int gameState) {
        this.gameState = gameState;
    }

    public void setGiftCancled(String giftCancled) {
        this.giftCancled = giftCancled;
    }

    public void setIsatme(String isatme) {
        this.isatme = isatme;
    }

    public void setLocalFileName(String localFileName) {
        this.localFileName = localFileName;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public void setMsgSendType(String msgSendType) {
        this.msgSendType = msgSendType;
    }

    public void setRealRead(int realRead) {
        this.realRead = realRead;
    }

    public void setRetractTime(long retractTime) {
        this.retractTime = retractTime;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setToUserid(String toUserid) {
        this.toUserid = toUserid;
    }

    public void setUserExt(String userExt) {
        this.userExt = userExt;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * Leaves every field at its initial value: isatme and giftCancled are "0", serverId is "",
     * commType, flowerNumber and realRead are 0, and the other object fields are null.
     */
    public ChatMessageEntity() {
    }

    /**
     * Takes all 24 fields in declaration order. Passing null for isatme, giftCancled or serverId
     * replaces their non-null defaults, so code reading rows built this way must allow for null
     * there.
     */
    public ChatMessageEntity(Long _id, String msgID, String roomID,
                             String isatme, String showName, int state, int commType,
                             String body, long createTime, long retractTime, String msgSendType,
                             String localFileName, long fileLength, String userExt,
                             String accostText, String giftCancled, int flowerNumber,
                             String fromUserid, String toUserid, int ack, long ackTime,
                             int gameState, int realRead, String serverId) {
        this._id = _id;
        this.msgID = msgID;
        this.roomID = roomID;
        this.isatme = isatme;
        this.showName = showName;
        // state and ack are separate values: state follows the message through sending and
        // reading, while ack holds the acknowledgement status. Setting one never changes the
        // other.
        this.state = state;
        this.commType = commType;
        this.body = body;
        this.createTime = createTime;
        this.retractTime = retractTime;
        this.msgSendType = msgSendType;
        this.localFileName = localFileName;
        this.fileLength = fileLength;
        this.userExt = userExt;
        this.accostText = accostText;
        this.giftCancled = giftCancled;
        this.flowerNumber = flowerNumber;
        this.fromUserid = fromUserid;
        this.toUserid = toUserid;
        // ack and ackTime are copied as given. Nothing here ties them together, so a row can hold
        // ack 2 with ackTime 0 if the caller passes those values.
        this.ack = ack;
        this.ackTime = ackTime;
        this.gameState = gameState;
        // realRead is a separate flag from state 2, and both are stored exactly as passed.
        this.realRead = realRead;
        this.serverId = serverId;
    }
}
