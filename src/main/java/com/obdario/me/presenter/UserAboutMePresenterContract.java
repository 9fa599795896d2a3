package com.obdario.me.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.obdario.me.model.bean.NoblePriceBean;
import com.obdario.me.model.bean.UserAboutMeDataBean;

import java.util.ArrayList;

/**
 * Single presenter contract behind the profile screen and its related views, such as verification,
 * authenticity, nobility and universities.
 */
public interface UserAboutMePresenterContract extends BasePresenter {

    void showLoading();

    void loadData();

    void loadConf();

    void loadAuthenticity(); //个人信息真实度

    void updateCount(int count, int state);

    void updateField(String paramName, String paramValue);

    void saveUserInfo(String nickName, ArrayList<UserAboutMeDataBean.DataBean.PicData> pics
            , String remark, String city, int height, int bodyType
            , int educationId, int monthlyIncomeId);

    void refresh();

    void loadNobility();

    void saveNoblePrice(NoblePriceBean noblePriceBean, String charid, String phone);
}
