package com.obdario.family.contract;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.obdario.family.entity.GiftUsersMember;

/**
 * 家族总视图对应的接口
 */
public interface FamilyView extends BasePresenter {

    /**
     * 收到礼物处理
     * @param message_id 消息ID
     */
    void receiveGift(String userid, String message_id, String user_id);

    /**
     * 删除礼物用户成员
     * @param data 所选择的用户成员
     */
    void removeGiftUser(GiftUsersMember data);

    /**
     * 处理家族申请的业务逻辑
     * @param room_id 申请的家族ID
     */
    void checkJoinFamily(String room_id);

    /**
     * 获取@我的数据
     */
    void loadAtMeMessages(String family_channel_id, String userid, int page, int page_size);

    /**
     * 申请加入家族
     * @param family_id 家族ID
     * @param reason 理由
     */
    void applyToFamily(String family_id, String reason);

    /**
     * 申请加入家族（家族资料页）：与joinFamily同一请求（join_family.php，id与理由），
     * 结果回到发起申请的页面（onJoinFamily）
     * @param family_id 家族ID
     * @param reason 理由
     */
    default void applyJoinFamily(String family_id, String reason) {
        joinFamily(family_id, reason);
    }

    /**
     * 根据搜索结果获取群聊大厅
     * @param type 搜索结果
     * @param keyword 搜索关键字
     */
    void loadChatSquare(String type, String keyword);

    /**
     * 加入家族
     * @param room_id 家族ID
     * @param last_message_id 最新消息ID
     */
    void joinFamily(String room_id, String last_message_id);

    /**
     * 获取家族审核状态
     */
    void loadFamilyCheck();

    /**
     * The result goes to FamilyFollowView.onFamilyFollow.
     */
    void loadFamilyFollow(String type, String roomId);

    /**
     * The result goes to GiftUsersView.onGiftUsers.
     */
    void loadGiftUsers(String userid, String dedicate, String type);

    /**
     * The raw result string goes to FamilyAtMeView.onAtMeError under the given request code.
     */
    void submitFamilyTask(int dataRequestCode, String url, String from, String describe);

    /**
     * The result is reported like submitFamilyTask, through onAtMeError.
     */
    void submitFamilyAction(int requestCode, boolean isGet, String url, String room_id, String from, String dedicate);

    /**
     * On failure, showError gets data 2.
     */
    void loadAdFamily();

    /**
     * The result goes to FamilyListView.onFamilyList.
     */
    void loadFamilyList();

    /**
     * 设置游客禁言 (status "1" mutes the visitors, "0" lets them speak). The saved status goes to
     * FamilyActionView.onActionResult, a failure to its showError.
     */
    void setVisitorForbidden(String familyId, String status);
}
