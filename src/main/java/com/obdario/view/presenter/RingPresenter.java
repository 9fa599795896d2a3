package com.obdario.view.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.obdario.ring.entity.RingInfoBean;

/**
 * Presenter for ring management. Rings are addressed by string id. setRingType takes an int, while
 * saveRing takes its ringType as a string.
 */
public interface RingPresenter extends BasePresenter {
    /**
     * 刷新数据
     */
    void refreshRings();

    /**
     * 设置铃声类型
     */
    void setRingType(int ringType);

    /**
     * 保存铃声
     */
    void saveRing(String ringType, String ring, RingInfoBean ringInfo);

    /**
     * 应用铃声
     */
    void applyRing(String ringId);

    /**
     * 播放音乐
     */
    void playRing(String ringId);

    /**
     * 销毁当前播放音乐
     */
    void cancelRing();
    /**
     * 删除音乐
     */
    void deleteRing(String ringId);

    /**
     * 下载音乐
     */
    void downloadRing(String ringId);

    /**
     * 分享音乐
     */
    void shareRing(String ringId, String ringName);

    /**
     * 试听
     */
    void previewRing(String ringId);

    void setPageIndex(int pageIndex);

    /**
     * 道具商城：loads the props store page for data (the props stone request of deleteRing), shown
     * through RingOperationView.showPropsStone.
     */
    default void requestPropsStore(String data) {
        deleteRing(data);
    }

    /**
     * 购买戒指：buys ring rid, for toUserId when set (ring_buy.php, as saveRing); the result comes
     * back with ringInfo through RingOperationView.showRingOperation.
     */
    default void buyRing(String rid, String toUserId, RingInfoBean ringInfo) {
        saveRing(rid, toUserId, ringInfo);
    }

    /**
     * 我的道具卡：loads the user's prop cards (as refreshRings), shown through PropCardView.
     */
    default void loadMyPropCards() {
        refreshRings();
    }
}
