package com.obdario.chat.mvp;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

/**
 * In ChatBgPresenterImpl, downloadChatBg's int is never used as a type code; it is only echoed to
 * the view as the position.
 */
public interface ChatBgPresenter extends BasePresenter {

    /**
     * 检测聊天室背景图片
     *
     * @param bgName 图片名称
     * @param filePath 图片路径
     */
    void checkChatBg(String userId, String targetId, String bgName, String filePath);

    /**
     * 获取聊天室背景图片
     *
     * @param timestamp 时间戳
     */
    void loadChatBgImage(String timestamp);

    /**
     * 保存聊天室背景图片
     *
     * @param filePath 图片路径
     */
    void saveChatBg(String userId,String filePath);

    /**
     * 下载背景图
     * @param imgUrl
     */
    void downloadChatBg(String imgUrl,int type);
}
