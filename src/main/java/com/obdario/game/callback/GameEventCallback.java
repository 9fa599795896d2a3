package com.obdario.game.callback;

/**
 * 游戏事件回调接口
 */
public interface GameEventCallback {
    /**
     * 准备游戏
     */
    void onGamePrepare(String status);

    /**
     * 游戏初始化
     */
    void onGameInit();

    /**
     * 游戏状态改变
     */
    void onGameStateChangeState(String state,String info);


    /**
     * 玩家游戏状态改变
     */
    void onPlayerStateChangeState(String state,String info,String data);

    /**
     *点击加入游戏
     */
    boolean onPreJoinGame(String state,int maxTime);

    /**
     *点击取消准备
     */
    void onCancelPrepare(String rsult);

    /**
     * 游戏结束
     */
    void onGameOver();
}
