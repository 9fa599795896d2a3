// Stand-in for the GDT ad SDK (an ad service: it loads no ad and reports no fill).
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;
import java.util.Map;

public interface RewardVideoADListener {
    public void onADClick();

    public void onADClose();

    public void onADExpose();

    public void onADLoad();

    public void onADShow();

    public void onError(AdError error);

    public void onReward(Map<String, Object> map);

    public void onVideoCached();

    public void onVideoComplete();
}
