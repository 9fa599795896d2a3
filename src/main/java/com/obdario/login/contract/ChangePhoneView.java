/*
 * Callbacks a phone-change screen gets from the presenter: a user-info update result with its user
 * id, and the change-phone response together with both numbers.
 */
package com.obdario.login.contract;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.login.data.bean.RetrieveChangePhoneResult;

public interface ChangePhoneView extends MsBaseView<LoginContract> {

    void onChangePhoneSuccess(BaseBean result, String user_id);

    void onRetrieveChangePhone(RetrieveChangePhoneResult result, String old_phone, String new_phone);
}
