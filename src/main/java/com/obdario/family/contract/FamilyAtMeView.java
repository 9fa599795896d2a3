package com.obdario.family.contract;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.family.entity.FamilyAtMeMessageResult;

/**
 * onAtMeError also receives the raw result strings from submitFamilyTask and submitFamilyAction,
 * including successful ones.
 */
public interface FamilyAtMeView extends MsBaseView<FamilyView> {
    /**
     * 展示@我的消息列表
     * @param familyAtMeMessageResult 结果对象
     * @param page 当前刷新的页码
     */
    void onAtMeMessages(FamilyAtMeMessageResult familyAtMeMessageResult, int page);

    /**
     * 操作结果
     * @param dataRequestCode 操作对应DataRequestCode
     * @param result 操作结果
     */
    void onAtMeError(int dataRequestCode, String result);
}
