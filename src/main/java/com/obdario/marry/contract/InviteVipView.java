package com.obdario.marry.contract;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.marry.bean.result.MarryInviteVipPageResult;
import com.obdario.marry.bean.result.MarryInviteVipSubmitResult;
import com.obdario.marry.bean.result.MarryVipDeleteResult;
import com.obdario.marry.bean.result.MarryWeddingCheckResult;
import com.obdario.marry.bean.result.MarryWeddingUpdateResult;
import com.obdario.me.model.bean.CommonTagBean;

/**
 * function:邀请VIP身份视图
 */
public interface InviteVipView extends MsBaseView<MarryContract> {

    /**
     * 显示邀请VIP界面
     */
    void showInviteVipPage(MarryInviteVipPageResult result, boolean isRefresh);

    /**
     * 显示校验结果
     */
    void showWeddingCheck(MarryWeddingCheckResult result);

    /**
     * 显示更新结果
     */
    void showWeddingUpdate(MarryWeddingUpdateResult result);


    /**
     * 删除VIP结果
     * @param result 结果对象
     * @param key VIP身份key
     */
    void showVipDelete(MarryVipDeleteResult result, String key);

    /**
     * 提交邀请VIP失败
     * @param result
     */
    void showInviteVipSubmitError(NetResult result);

    /**
     * 显示邀请VIP身份结果
     * @param result
     */
    void showInviteVipSubmit(MarryInviteVipSubmitResult result);


    /**
     * 显示VIP标签
     * @param bean
     * @param id
     * @param key
     * @param value
     */
    void showVipTag(CommonTagBean bean,  String id,  String key,  String value);
}
