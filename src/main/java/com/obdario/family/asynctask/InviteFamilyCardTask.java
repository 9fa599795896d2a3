/*
 * Fetches an invite family card on a background thread from two string params plus the card type
 * set at construction. It parses the card into an InviteFamilyCardBean and hands each non-null
 * bean to InviteCardCache.save before returning it. Null is returned when the call fails or the
 * body is blank.
 */
package com.obdario.family.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.chat.entity.InviteFamilyCardBean;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

public class InviteFamilyCardTask extends BaseAsyncTask<String, Integer, InviteFamilyCardBean> {

    private String cardType;

    public InviteFamilyCardTask(AsyncTaskCallback<InviteFamilyCardBean> callback, String cardType) {
        super(callback);
        this.cardType = cardType;
    }

    @Override
    protected InviteFamilyCardBean doInBackground(String... strings) {
        // strings must hold at least two values, and the card type is sent as the third argument.
        // FamilyActionTask case 81 makes the same call with type "2".
        HttpClient.ApiResponse apiResponse = ApiRequests.getInviteFamilyCard(strings[0], strings[1], cardType);
        String result = null;
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        if (StringUtil2.isBlank(result)) {
            return null;
        } else {
            InviteFamilyCardBean bean = BeanParser.parse(result, InviteFamilyCardBean.class);
            // Only a non-null parsed bean is passed to the cache; when parsing yields null, save
            // is not called.
            if (bean != null) {
                InviteCardCache.save(bean);
            }
            return bean;
        }
    }
}
