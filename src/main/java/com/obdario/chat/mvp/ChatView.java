package com.obdario.chat.mvp;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.obdario.chat.data.bean.ChatKitResult;
import com.obdario.chat.data.bean.GuardianInfoResult;
import com.obdario.chat.data.bean.LoveTreeResult;
import com.obdario.chat.entity.ChatBoxEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chat.entity.InviteFamilyCardBean;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.chat.model.bean.ChatBoxSendBean;
import com.obdario.chat.model.bean.ChatInfoCardResultBean;
import com.obdario.common.entity.MenuData;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.entity.MedalGiftsResult;
import com.obdario.marry.bean.result.MarryApplyPopupResult;

import java.util.List;

/**
 * Its presenter type is ChatPresenter, which it shares with GiftView, ChatHintView,
 * ChatUserInfoView and ChatBaseView.
 */
public interface ChatView extends MsBaseView<ChatPresenter> {

    /**
     * 显示系统公告内容
     *
     * @param resultContent
     */
    void showNoticeText(String resultContent);

    // 显示mGiftFragment
    void showGiftPanel(int posi,String fromuserid, String touserid, boolean flag);

    // 显示聊天主页
    void loadChatKit(ChatKitResult result, String type);

    /**
     * 显示聊天信息回调
     *
     * @param info  聊天详情
     */
    void showInfoCard(ChatInfoCardResultBean.InfoCardBean info);

    // 设置悬浮按钮
    void showMenu(List<MenuData> list);

    // 设置悬浮按钮
    void showTitle(String title);

    /**
     * Carries the anchor id together with the card, unlike showInfoCard, which gets the card
     * alone.
     */
    void showInfoCardFor(String anchorID, ChatInfoCardResultBean.InfoCardBean infoCard);

    void showBeanResult(BaseBean beanResult);

    // 游戏消息
    void showGame(GameEntity.Game game);

    /**
     * 请求出错时回调
     *
     * @param text 错误信息
     */
    void showErrorText(String text);

    void showBaseBean(BaseBean beanResult);

    // 结果弹窗
    void showDialogButton(DialogButton dialogButton);

    // 主播配对或举报主播结果弹窗
    void showPairInfo(String dialogTitle, String dialogMessage);

    // 游戏结果弹窗
    void showGameInfo(GameInfoEntity.GameInfo gameInfo);

    // 游戏结果弹窗
    void showFamilyJoinResult(JoinFamilyEntity result);

    /**
     * Gets the whole NetResult, unlike showErrorText, which receives only the message text.
     */
    void showChatError(NetResult netResult);

    // 打开结婚信
    void showGuardianInfo(GuardianInfoResult result);

    // 结婚信 结果
    void showMedalGifts(MedalGiftsResult result);

    /**
     * 显示聊天输入框是否可输入
     *
     * @param isEnabled
     */
    void setInputEnabled(boolean isEnabled);

    /**
     * 刷新聊天列表
     */
    void refreshMessages();

    /**
     * 加载真心话，大冒险 加载题目
     */
    void showChatBox(String vid, ChatBoxEntity result);

    /**
     * 加载真心话，大冒险 随机
     */
    void showSentChatBox(ChatBoxSendBean chatBoxSendBean, final ChatMessage chatMessage);

    /**
     * 查看真心话，大冒险参与情况
     */
    void showMarryApplyPopup(MarryApplyPopupResult result);

    /**
     * 缘分任务提示
     *
     * @param accostInfo
     */
    void showAccostInfo(AccostInfo accostInfo);

    /**
     * 清空输入框
     *
     */
    void clearInput();

    /**
     * buttonLeft and buttonRight are lists of strings, not single labels.
     */
    void showQuickMessages(List<MatchQuickMessageBean> quickMessageBeanList, String dialogTitle,List<String> buttonLeft,List<String> buttonRight);

    /**
     * 显示亲密度亲密度首页
     *
     * @param intimacyDetailsBean 亲密度亲密度首页
     */
    void showLoveTree(LoveTreeResult intimacyDetailsBean);

    void showJoinFamily(JoinFamilyEntity joinFamilyEntity);

    void showInviteCard(InviteFamilyCardBean inviteFamilyCardBean);

    /** A request failed on the network or the server. */
    void showNetError(NetResult netResult);

    /** A request failed; the result's message is shown. */
    void showRequestError(NetResult netResult);

    /** The "hide next message" setting was reset on the server. */
    void onHideNextMessageReset();

    /** The avatar-verify invitation was sent; content is the server's message. */
    void showAvatarVerifyContent(String content);
}
