/*
 * Sends an accost to another user in two stages. An AccostTask first fetches the accost info,
 * including a gift and a message. If the locally stored gold coin balance covers the gift price,
 * AccostManager then sends the gift, saves a record and sends the accost itself. Outcomes reach a
 * caller's DataCallback, and failures from either stage pass their code and message through
 * unchanged. All fields are fixed at construction.
 */
package com.obdario.accost;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.AccostTask;
import com.obdario.common.entity.AccostResult;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.live.entity.AccostInfo;

/**
 * 搭讪发送类
 */
public class AccostSender {

    private String toUserId;
    private String sourceId;
    private String sourceTag;
    private String extraInfo;

    private Context context;

    /**
     * With this constructor extraInfo stays null, and that null is passed on to both the task and
     * AccostManager.
     */
    public AccostSender(
            Context context,
            String otherUserId,
            String sourceId
    ) {
        this.toUserId = otherUserId;
        this.sourceId = sourceId;
        this.context = context;
    }

    public AccostSender(
            Context context,
            String otherUserId,
            String sourceId,
            String extra
    ) {
        this.toUserId = otherUserId;
        this.sourceId = sourceId;
        this.extraInfo = extra;
        this.context = context;
    }

    /**
     * 请求搭讪数据
     *
     * @param otherUserId Id
     * @param fromType    sourceId
     * @param fromExtra   extraInfo
     */
    private void sendAccost(String otherUserId, final String fromType, String fromExtra, final AccostListener listener) {
        new AccostTask(otherUserId, fromType, fromExtra, new AsyncTaskCallback<AccostResult>() {
            @Override
            public void doAfterAscTaskSuccess(AccostResult result) {
                if (listener != null) {
                    listener.onSuccess(result.data);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (listener != null) {
                    listener.onFailed(result.getCode(), result.getMessage());
                }
            }
        }).executeTask(new String[0]);
    }

    /**
     * When callback is null the exchange still runs, but its outcome is discarded.
     */
    public void accost(final DataCallback callback) {
        sendAccost(toUserId, sourceId, extraInfo, new AccostListener() {
            @Override
            public void onSuccess(AccostInfo accostInfo) {
                String gitId = accostInfo.getGift_info().getId();
                String textId = accostInfo.getMsg_info().getId();
                // The balance is stored as a string, and "0" is used when nothing is stored.
                String goldcoin = PreferenceUtils.getString("goldcoin", "0");
                int goldCoin = StringUtil2.parseIntOrZero( goldcoin );
                int price = StringUtil2.parseIntOrZero( accostInfo.getGift_info().getPrice());
                // With a balance of 50 and a price of 100, the user gets the dialog and the method
                // returns; nothing is sent, and neither callback method is called.
                if (goldCoin < price) {
                    // 余额不足弹窗
                    if (context instanceof FragmentActivity) {
                        CommonUtils.showConfirmDialog((FragmentActivity) context, "");
                    }
                    return;
                }
                AccostManager.getInstance().sendAccostGift(context, toUserId, accostInfo);
                AccostManager.getInstance().saveAccostRecord(toUserId, sourceId, sourceTag);
                // Runs after the gift send and the record save; only the result of this call
                // reaches the caller.
                AccostManager.getInstance().sendAccost(toUserId, gitId, textId, sourceId, extraInfo, new AccostCallback() {
                    @Override
                    public void onSuccess() {
                        if (callback != null) {
                            // Success carries no data, so null is passed.
                            callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailed(int errorId, String errorMsg) {
                        if (callback != null) {
                            callback.onFailed(errorId, errorMsg);
                        }
                    }

                });
            }

            @Override
            public void onFailed(int errorId, String errorMsg) {
                // Errors from the first-stage task are passed on with their original code and
                // message.
                if (callback != null) {
                    callback.onFailed(errorId, errorMsg);
                }
            }
        });
    }
}
