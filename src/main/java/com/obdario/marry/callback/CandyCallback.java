package com.obdario.marry.callback;

import com.obdario.marry.bean.MarryCandyEntity;

/**
 * function:糖果的回调结口
 */
public interface CandyCallback {


    /**
     * 糖果被点击
     * @param candy 糖果
     */
    void onCandySelected(MarryCandyEntity candy);

    /**
     *  刷新列表
     */
    void onRefresh();

    /**
     * 取消选中
     *  @param candy 糖果
     */
    void onCandyRemoved(MarryCandyEntity candy);

    /**
     * 出错
     */
    void onError(String msg);

}
