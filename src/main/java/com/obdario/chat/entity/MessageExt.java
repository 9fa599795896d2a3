/*
 * Holds the custom extension payload of a chat message: an int type code plus optional sub-objects
 * for each kind of message. These cover images and stickers, video, questions, medals, air drops,
 * red packets, marriage info, pats, gift requests, flash chat, position updates, team invites,
 * reply details, an embedded game and a chat box. The type constants fall into a text-tips group
 * and a content-text group. Nothing in the class ties a field to a type, so every field a message
 * does not use stays at its default of null, 0 or false.
 */
package com.obdario.chat.entity;

import com.obdario.chat.model.bean.FlashChatMsgBean;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.MedalRoomMessage;
import com.obdario.live.entity.VideoInfoBean;
import com.obdario.model.entity.QuestionMessageEntity;

/**
 * 消息自定义实体对象
 */

public class MessageExt {

    /**
     * Defaults to 0, which matches no constant below. A type that was never set therefore reads as
     * no defined kind.
     */
    private int type;

    /*************************************************************/
    //text_tips类型
    public static final int TEXT_TIPS = 6;//动态文本flash_chat
    /**
     * The constants are not contiguous: this class defines 1 to 4, 6, and 12 to 16. 5 and 7 to 11
     * are not defined here.
     */
    public static final int DICE = 1;//通用骰子
    public static final int KIT_QA_QUESTION = 12;//今日提问
    public static final int KIT_QA_ANSWER = 13;//今日回答
    public static final int KIT_BRAIN_TEASERS = 14;//脑筋急转弯
    public static final int KIT_HAPPY = 15;//真心话大冒险
    public static final int CHAT_KIT = 4;//看见说
    public static final int FAMILY_INVITED = 16;//战队邀请消息

    /**
     * TEXT_TIPS = 6;(TEXT_TIPS=6&&text=动态文本)
     * DICE = 1; (通用骰子)
     * KIT_QA_QUESTION = 12;(今日提问)
     * KIT_QA_ANSWER = 13;(今日回答)
     * KIT_BRAIN_TEASERS = 14;(脑筋急转弯)
     * KIT_HAPPY = 15;(真心话大冒险)
     * CHAT_KIT = 4;(看见说)
     */
    //***************************************************************

    /*************************************************************/
    //contenttext类型
    public static final int FINGER = 2;//石头剪刀布
    public static final int LOVE_TREE = 3;//爱情树
    /**
     * FINGER = 2;(石头剪刀布)
     * LOVE_TREE = 3;(爱情树)
     */
    //***************************************************************

    //如果是动态文本，下面文本了里面的内容
    private String kits_content;
    private String image_id;//标识id 分享表情特有字段
    private String image_url;//图片下载地址
    private String image_md5;//图片md5
    /**
     * An int, so an unset value reads as 0, the same as the first listed location. Absence cannot
     * be told apart from 0.
     */
    private int image_type;// 0 存在社区，1存在文件夹(来自tob) 分享特有字段
    /**
     * A primitive boolean, false when unset. Its getter is isExpression() and its setter is
     * setExpression.
     */
    private boolean isExpression;// 是否是表情包
    private String webp;
    private String webp_name;
    private VideoInfoBean video_info;//视频消息体
    private QuestionMessageEntity sincerewords;
    private MedalRoomMessage medal_info;  // 房间内 礼物暴击时 勋章等级升级的消息
    private AirDropEntity airDrop;
    private LiveRedPacket redPacket;//红包
    private ChatMarryBean marry_info;

    /**
     * 拍一拍
     */
    private PatInfoMessage pat_info;
    /**
     * 礼物求爱相关信息
     */
    private AskGiftBean ask_gift;
    /**
     * 闪聊相关信息
     */
    private FlashChatMsgBean flash_chat;
    /**
     * 好友定位更新信息
     */
    private PositionInfo positionInfo;
    
    private FamilyInvitedInfoEntity familyInvite;//战队邀请消息体

    /**
     * isReply defaults to false and replyType to 0, so a message that is not a reply still reports
     * those values. replyName, replyContent and replyMsgId stay null unless set.
     */
    private boolean isReply;
    private String replyName;
    private String replyContent;// 回复的哪条内容
    private String replyMsgId;
    private int replyType; // 回复消息类型

    /**
     * Reuses GameEntity.Game, so isWZQGame, getGameName and getGameImage work on a game embedded
     * in a message.
     */
    private GameEntity.Game h5Game;

    /**
     * 宠物游戏透传消息
     */
    private ChatBoxEntity chatBox;

    public AirDropEntity getAirDrop() {
        return airDrop;
    }

    public AskGiftBean getAsk_gift() {
        return ask_gift;
    }

    public ChatBoxEntity getChatBox() {
        return chatBox;
    }

    public FamilyInvitedInfoEntity getFamilyInvite() {
        return familyInvite;
    }

    public FlashChatMsgBean getFlash_chat() {
        return flash_chat;
    }

    public GameEntity.Game getH5Game() {
        return h5Game;
    }

    public String getImage_id() {
        return image_id;
    }

    public String getImage_md5() {
        return image_md5;
    }

    public int getImage_type() {
        return image_type;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getKits_content() {
        return kits_content;
    }

    public ChatMarryBean getMarry_info() {
        return marry_info;
    }

    public MedalRoomMessage getMedal_info() {
        return medal_info;
    }

    public PatInfoMessage getPat_info() {
        return pat_info;
    }

    public PositionInfo getPositionInfo() {
        return positionInfo;
    }

    public LiveRedPacket getRedPacket() {
        return redPacket;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public String getReplyMsgId() {
        return replyMsgId;
    }

    public String getReplyName() {
        return replyName;
    }

    public int getReplyType() {
        return replyType;
    }

    public QuestionMessageEntity getSincerewords() {
        return sincerewords;
    }

    public int getType() {
        return type;
    }

    public VideoInfoBean getVideo_info() {
        return video_info;
    }

    public String getWebp() {
        return webp;
    }

    public String getWebp_name() {
        return webp_name;
    }

    public boolean isExpression() {
        return isExpression;
    }

    public boolean isReply() {
        return isReply;
    }

    public void setAirDrop(AirDropEntity airDrop) {
        this.airDrop = airDrop;
    }

    public void setAsk_gift(AskGiftBean ask_gift) {
        this.ask_gift = ask_gift;
    }

    public void setChatBox(ChatBoxEntity chatBox) {
        this.chatBox = chatBox;
    }

    /**
     * The parameter name drops the "is" prefix, so the assignment needs no this qualifier.
     */
    public void setExpression(boolean expression) {
        isExpression = expression;
    }

    public void setFamilyInvite(FamilyInvitedInfoEntity familyInvite) {
        this.familyInvite = familyInvite;
    }

    public void setFlash_chat(FlashChatMsgBean flash_chat) {
        this.flash_chat = flash_chat;
    }

    public void setH5Game(GameEntity.Game h5Game) {
        this.h5Game = h5Game;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public void setImage_md5(String image_md5) {
        this.image_md5 = image_md5;
    }

    public void setImage_type(int image_type) {
        this.image_type = image_type;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setKits_content(String kits_content) {
        this.kits_content = kits_content;
    }

    public void setMarry_info(ChatMarryBean marry_info) {
        this.marry_info = marry_info;
    }

    public void setMedal_info(MedalRoomMessage medal_info) {
        this.medal_info = medal_info;
    }

    public void setPat_info(PatInfoMessage pat_info) {
        this.pat_info = pat_info;
    }

    public void setPositionInfo(PositionInfo positionInfo) {
        this.positionInfo = positionInfo;
    }

    public void setRedPacket(LiveRedPacket redPacket) {
        this.redPacket = redPacket;
    }

    public void setReply(boolean reply) {
        isReply = reply;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public void setReplyMsgId(String replyMsgId) {
        this.replyMsgId = replyMsgId;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    public void setSincerewords(QuestionMessageEntity sincerewords) {
        this.sincerewords = sincerewords;
    }

    /**
     * No range check. Any int is stored, including values that match no constant.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setVideo_info(VideoInfoBean video_info) {
        this.video_info = video_info;
    }

    public void setWebp(String webp) {
        this.webp = webp;
    }

    public void setWebp_name(String webp_name) {
        this.webp_name = webp_name;
    }
}
