package com.obdario.view.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;

/**
 * 婚姻信息
 */
public interface MarriageInfoPresenter extends BasePresenter {

    /**
     * 提交婚姻信息
     * @param area 地区
     * @param salary 月收入
     * @param car 车
     * @param houseStatus 房产
     * @param houseLoan 房贷
     */
    void submitMarriageInfo(String area, String salary, String car, String houseStatus, String houseLoan);

    /**
     * 获取地区数据
     */
    void loadAreaData();

    /**
     * 获取离婚证明
     */
    void loadDivorceCertificate(String userId);

    /**
     * 提交证书领取信息：certificate id, phone, name, area and the detail field, sent in that order
     * as submitMarriageInfo sends its five values (story_cert_receive.php).
     */
    default void submitIntroduce(String certId, String phone, String name, String area, String detail) {
        submitMarriageInfo(certId, phone, name, area, detail);
    }
}
