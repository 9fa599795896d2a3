/*
 * Holds one entry of the recent-contacts list: the peer's userid and optional roomID, the last
 * message, unread count, pin flag, display name and attached user, gift and chat message objects,
 * and it orders entries through compareTo. Sorting reads shared state on every comparison:
 * FlashChatUtils decides which entries have a running flash chat and RecentMsgSortManager supplies
 * the current sort type, so both should stay unchanged while a list is being sorted. equals
 * matches entries by userid, while getShowName refreshes the stored name from userInfo whenever
 * that is set. Most other fields are plain data filled through the setters or the ten-argument
 * constructor.
 */
package com.obdario.chat.entity;

import android.text.TextUtils;

import com.misalia.StringUtils2;
import com.obdario.chat.utils.FlashChatUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.RecentMsgSortManager;
import com.obdario.common.util.StringUtil2;
import com.obdario.live.entity.UserExt;
import com.obdario.user.model.UserInfo;

import java.io.Serializable;

/**
 * 最近联系人消息
 */
public class RecentMessage implements Comparable<RecentMessage>, Serializable {
    /**
     * Starts at 0; nothing in this class increments it, so the value comes only from
     * setLocalRecentMessageId.
     */
    private int localRecentMessageId = 0;//自增Id
    private String msgID = "";
    /**
     * compareTo treats an empty roomID (the default) differently from a non-empty one: pinned
     * entries with a room id go first, and in sort type 3 a room id zeroes the friendliness score.
     */
    private String roomID = "";   //房间ID
    private String isatme = "0";
    private String message = "";
    /**
     * Key of equals and the last tie-breaker in compareTo; the default empty string still takes
     * part in equals.
     */
    private String userid  = "";

    /**
     * May be overwritten by getShowName from userInfo, so a value given to setShowName survives
     * only while userInfo is null or has a blank nickname and username.
     */
    private String showName = "";
    private String remark;
    private String gender = "";
    private int commType = 0;
    /**
     * Sort type 6 only checks whether this is above zero, not how large it is.
     */
    private int newNum = 0; //新消息数

    /**
     * Compared descending, so the newest entry comes first, in every sort type of compareTo.
     */
    private long createTime = 0;
    private double distance = 0;
    private int flag = 0; //认证标示
    /**
     * compareTo subtracts this value from the other entry's, so a larger value sorts earlier; only
     * the value 1 gets the extra room-id rule for two pinned entries.
     */
    private int flag_top = 0; //置顶标识,1：置顶
    private int state = -1; //消息发送状态
    private String realMsgID = "";
    private String giftCancled = "0"; //是否为取消礼物
    private String msgSendType = ""; //消息是否是发送类型
    private String accostText = "";
    private String fromUserid = "";
    private String localFileName = "";
    private UserExt userExt;  //会话消息缺少的信息
    private long fileLength;

    public int viewType = 1;
    /**
     * Checked before any other key in compareTo.
     */
    public boolean enableSort = true;  //是否允许排序，默认参与排序

    private String logoUrl = "";
    private String chatRoomType;//聊天房间类型

    public int topSortNumber = 0;//置顶的最近联系人的顺序编号
    private boolean showMask = false;//是否显示遮罩
    private String mwStatus = "";//麦位状态
    private String is_red_name_list = "";

    private Gift gift;

    private String saccost_girl_replay;//向对方打招呼提示随机文案
    private String can_tag_saccost_boy_replay;
    private String saccost_boy_replay;//对方向自己打招呼提示及打招呼标识
    private String system_accost_tag;//官方召回搭讪标签
    private String is_new_system_accost;

    public String getAccostText() {
        return accostText;
    }

    public void setAccostText(String accostText) {
        this.accostText = accostText;
    }

    public String getCan_tag_saccost_boy_replay() {
        return can_tag_saccost_boy_replay;
    }

    public void setCan_tag_saccost_boy_replay(String can_tag_saccost_boy_replay) {
        this.can_tag_saccost_boy_replay = can_tag_saccost_boy_replay;
    }

    public String getChatRoomType() {
        return chatRoomType;
    }

    public void setChatRoomType(String chatRoomType) {
        this.chatRoomType = chatRoomType;
    }

    public String getMwStatus() {
        return mwStatus;
    }

    public void setMwStatus(String mwStatus) {
        this.mwStatus = mwStatus;
    }

    public boolean isShowMask() {
        return showMask;
    }

    public void setShowMask(boolean showMask) {
        this.showMask = showMask;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Read by getShowName and by sort type 3 for its friendliness value; a null userInfo counts
     * there as a score of 0.
     */
    private UserInfo userInfo;  //用户详细信息

    /**
     * Leaves every field at its declared default, such as empty strings, state -1 and flag_top 0.
     */
    public RecentMessage() {

    }

    /**
     * Sets only these ten fields; the rest keep their defaults, e.g. roomID stays empty and
     * flag_top 0, so the entry starts unpinned and without a room.
     */
    public RecentMessage(String msgID, String message, String userid, String showName, int newNum, long createTime,
                         int commType, double distance, int state, String gender) {
        this.msgID = msgID;
        this.message = message;
        this.userid = userid;
        this.showName = showName;
        this.newNum = newNum;
        this.createTime = createTime;
        this.commType = commType;
        this.distance = distance;
        this.state = state;
        this.gender = gender;
    }

    /**
     * Two RecentMessage objects are equal when this one's userid is non-null and equals the
     * other's, even if their messages differ, so list lookups such as indexOf or remove find the
     * entry of the same user; a null userid here or an object of another type falls back to
     * identity.
     */
    @Override
    public boolean equals(Object obj) {//使用userid进行对象对比
        if (obj != null && obj instanceof  RecentMessage && userid != null) {
            return userid.equals(((RecentMessage) obj).userid);
        }
        return super.equals(obj);
    }

    public String getLocalFileName() {
        return localFileName;
    }

    public void setLocalFileName(String localFileName) {
        this.localFileName = localFileName;
    }

    /**
     * 排序规则：
     * 闪聊房间消息始终排在最前；其次按置顶标识排序，置顶标识相同时按当前排序方式排序，最后按用户id排序。
     */
    @Override
    public int compareTo(RecentMessage o) {
        // An entry that opts out sorts before every entry that takes part, whatever the other
        // keys are. Two entries that both opt out compare as equal.
        if (!o.enableSort || !enableSort) {//用于决定是否参与排序
            return Boolean.compare(enableSort, o.enableSort);
        }
        // Entries with a running flash chat go ahead of all others, before pin flags are looked
        // at.
        boolean isThisFlashChat = FlashChatUtils.isFlashChatRunning(this);
        boolean isOFlashChat = FlashChatUtils.isFlashChatRunning(o);
        // One running flash chat: that entry wins at once. Both running: the one whose active tip
        // was created later goes first, e.g. this 200 against other 100 gives Long.compare(100,
        // 200) = -1 so this entry leads; equal times fall through to the rules below.
        if (isThisFlashChat || isOFlashChat) {
            if (isThisFlashChat && isOFlashChat) {
                int compare = Long.compare(FlashChatUtils.getActiveTipCreateTime(o), FlashChatUtils.getActiveTipCreateTime(this));//使用开始时间做降序排序来判断闪聊是否是最新
                if (compare != 0) {
                    return compare;
                }
            } else {
                return isThisFlashChat ? -1 : 1;
            }
        }

        // When both are pinned with flag 1, an entry with a non-empty roomID precedes one without;
        // if both or neither have a room id, the next rules decide.
        if (o.getFlag_top() == 1 && this.getFlag_top() == 1) {
            if (!TextUtils.isEmpty(o.getRoomID()) && TextUtils.isEmpty(this.getRoomID())) {
                return 1;
            } else if (!TextUtils.isEmpty(this.getRoomID()) && TextUtils.isEmpty(o.getRoomID())) {
                return -1;
            }
        }

        // Different pin flags decide alone and the sort type is skipped: this at 1 and other at 0
        // give 0 - 1 = -1, so this entry comes first.
        int compare = o.getFlag_top() - getFlag_top();
        if (compare == 0) {// 置顶标识相同时
            // 按多种最近联系人排序方式
            switch (RecentMsgSortManager.getInstance().getSortType()) {
                case 1:
                    compare = Long.compare(o.getCreateTime(), this.getCreateTime());
                    break;
                // Friendliness order: higher score first, newest createTime as tie-breaker. A
                // score counts only for an entry with no roomID for which
                // CommonUtils.isLongDuration(userid) holds, otherwise it is 0. Example: this
                // scores 12.5 and qualifies, the other has a roomID so 0, and Float.compare(0,
                // 12.5) = -1 puts this entry first.
                case 3:
                    float selfFriendly = getUserInfo() == null ? 0 : StringUtil2.parseFloat(getUserInfo().getFriendly());
                    float otherFriendly = o.getUserInfo() == null ? 0 : StringUtil2.parseFloat(o.getUserInfo().getFriendly());
                    selfFriendly = StringUtils2.isNotEmpty(getRoomID()) || !CommonUtils.isLongDuration(userid) ? 0 : selfFriendly;
                    otherFriendly = StringUtils2.isNotEmpty(o.getRoomID()) || !CommonUtils.isLongDuration(o.userid) ? 0 : otherFriendly;
                    compare = Float.compare(otherFriendly, selfFriendly);
                    if (compare == 0) {
                        compare = Long.compare(o.getCreateTime(), this.getCreateTime());
                    }
                    break;
                // Unread first: any newNum above zero counts as 1, so 5 unread and 1 unread tie
                // and then fall back to newest createTime.
                case 6:
                    int state1 = this.getNewNum() > 0 ? 1 : 0;
                    int state2 = o.getNewNum() > 0 ? 1 : 0;
                    compare = Integer.compare(state2, state1);
                    if (compare == 0) {
                        compare = Long.compare(o.getCreateTime(), this.getCreateTime());
                    }
                    break;
                default:
                    compare = Long.compare(o.getCreateTime(), this.getCreateTime());
                    break;

            }

            // Numeric user ids compare descending, e.g. this "200" and other "100" give
            // Long.compare(100, 200) = -1, so this entry is first.
            if (compare == 0) {
                // 时间相同时，再按用户id排一次，保证列表顺序稳定
                compare = Long.compare(StringUtil2.parseLongOrZero(o.getUserid()), StringUtil2.parseLongOrZero(this.getUserid()));
            }
        }

        // A negative result places this entry earlier in an ascending sort such as
        // Collections.sort.
        return compare;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of most fields; nested userExt, userInfo and chatMessage use
        // their own toString and print null when unset.
        return "RecentMessage{" +
                "msgID='" + msgID + '\'' +
                ", roomID='" + roomID + '\'' +
                ", isatme='" + isatme + '\'' +
                ", message='" + message + '\'' +
                ", userid='" + userid + '\'' +
                ", showName='" + showName + '\'' +
                ", remark='" + remark + '\'' +
                ", gender='" + gender + '\'' +
                ", commType=" + commType +
                ", newNum=" + newNum +
                ", createTime=" + createTime +
                ", distance=" + distance +
                ", flag=" + flag +
                ", flag_top=" + flag_top +
                ", state=" + state +
                ", realMsgID='" + realMsgID + '\'' +
                ", giftCancled='" + giftCancled + '\'' +
                ", msgSendType='" + msgSendType + '\'' +
                ", accostText='" + accostText + '\'' +
                ", fromUserid='" + fromUserid + '\'' +
                ", localFileName='" + localFileName + '\'' +
                ", userExt=" + userExt +
                ", fileLength=" + fileLength +
                ", viewType=" + viewType +
                ", enableSort=" + enableSort +
                ", logoUrl='" + logoUrl + '\'' +
                ", topSortNumber=" + topSortNumber +
                ", showMask=" + showMask +
                ", mwStatus='" + mwStatus + '\'' +
                ", is_red_name_list='" + is_red_name_list + '\'' +
                ", saccost_girl_replay='" + saccost_girl_replay + '\'' +
                ", saccost_boy_replay='" + saccost_boy_replay + '\'' +
                ", system_accost_tag='" + system_accost_tag + '\'' +
                ", userInfo=" + userInfo +
                ", chatMessage=" + chatMessage +
                '}';
    }

    public String getSystem_accost_tag() {
        return system_accost_tag;
    }

    public void setSystem_accost_tag(String system_accost_tag) {
        this.system_accost_tag = system_accost_tag;
    }

    public String getSaccost_girl_replay() {
        return saccost_girl_replay;
    }

    public String getSaccost_boy_replay() {
        return saccost_boy_replay;
    }

    public void setSaccost_girl_replay(String saccost_girl_replay) {
        this.saccost_girl_replay = saccost_girl_replay;
    }

    public void setSaccost_boy_replay(String saccost_boy_replay) {
        this.saccost_boy_replay = saccost_boy_replay;
    }

    public UserExt getUserExt() {
        return userExt;
    }

    public void setUserExt(UserExt userExt) {
        this.userExt = userExt;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    /**
     * Attached chat message; printed by toString but not used by compareTo or equals.
     */
    private ChatMessage chatMessage;

    public ChatMessage getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage(ChatMessage chatMessage) {
        this.chatMessage = chatMessage;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public String getIsatme() {
        return isatme;
    }

    public void setIsatme(String isatme) {
        this.isatme = isatme;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Prefers userInfo's nickname, then its username, skipping blank ones, and stores the pick in
     * showName, so later reads keep it even after userInfo is cleared; with no userInfo the stored
     * name is returned as is.
     */
    public String getShowName() {
        if (userInfo != null) {
            if (!StringUtil2.isBlank(userInfo.getNickname())) {
                showName = userInfo.getNickname();
            } else if (!StringUtil2.isBlank(userInfo.getUsername())) {
                showName = userInfo.getUsername();
            }
        }
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public int getNewNum() {
        return newNum;
    }

    public void setNewNum(int newNum) {
        this.newNum = newNum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getCommType() {
        return commType;
    }

    public void setCommType(int commType) {
        this.commType = commType;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getRealMsgID() {
        return realMsgID;
    }

    public void setRealMsgID(String realMsgID) {
        this.realMsgID = realMsgID;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getFlag_top() {
        return flag_top;
    }

    public void setFlag_top(int flag_top) {
        this.flag_top = flag_top;
    }

    /**
     * An empty value counts as no room in compareTo; TextUtils.isEmpty also treats null as empty
     * there.
     */
    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getGiftCancled() {
        return giftCancled;
    }

    public void setGiftCancled(String giftCancled) {
        this.giftCancled = giftCancled;
    }

    public String getMsgSendType() {
        return msgSendType;
    }

    public void setMsgSendType(String msgSendType) {
        this.msgSendType = msgSendType;
    }

    public String getIs_red_name_list() {
        return is_red_name_list;
    }

    public void setIs_red_name_list(String is_red_name_list) {
        this.is_red_name_list = is_red_name_list;
    }

    public String getFromUserid() {
        return fromUserid;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }

    public int getLocalRecentMessageId() {
        return localRecentMessageId;
    }

    public void setLocalRecentMessageId(int localRecentMessageId) {
        this.localRecentMessageId = localRecentMessageId;
    }

    /**
     * Gift attached to the entry; it is not printed by toString and plays no part in sorting.
     */
    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    /**
     * Stored as a string flag and used neither in sorting nor in toString.
     */
    public String getIs_new_system_accost() {
        return is_new_system_accost;
    }

    public void setIs_new_system_accost(String is_new_system_accost) {
        this.is_new_system_accost = is_new_system_accost;
    }
}
