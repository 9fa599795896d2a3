/*
 * Opens a verify page for a type code after fetching auth data. navigateToVerify maps the type to
 * an event name and runs CheckAuthTask with it. On success it starts the matching activity with
 * picture values from the result as extras; on error it shows a mapped error message as a toast.
 */
package com.obdario.search.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.ReportHelper;
import com.rensavio.obdario.commonlibrary.user.ErrorCodeMapper;
import com.obdario.common.util.CommonUtils;
import com.obdario.me.asynctask.CheckAuthTask;
import com.obdario.me.model.bean.CheckAuthBean;
import com.obdario.me.view.activity.EduVerifyActivity;
import com.obdario.me.view.activity.HouseVerifyActivity;
import com.obdario.me.view.activity.kt.AuthCarActivity;

public class VerifyNavigator {

    /**
     * Checks the auth state for the given verify type (4 education, 5 car, 6 house)
     * and opens the matching verify page.
     */
    public static void navigateToVerify(final Context context, final String type) {
        // Nothing at all happens, not even a toast, while this busy check is true.
        if (CommonUtils.checkAudioInterceptBusy()) {
            return;
        }
        String mEvent = "";
        // Only an Activity context goes on; any other context does nothing.
        if (context instanceof Activity) {
            // A switch on a String throws NullPointerException when type is null.
            switch (type) {
                case "5":
                    mEvent = "car_verify";
                    break;
                case "4":
                    mEvent = "education_verify";
                    break;
                case "6":
                    mEvent = "house_verify";
                    break;
                default:
                    break;
            }
            // Unknown types stop here, before any request is sent.
            if (StringUtils2.isEmpty(mEvent))
                return;
            final String finalMEvent2 = mEvent;
            new CheckAuthTask(new AsyncTaskCallback<CheckAuthBean>() {
                @Override
                public void doAfterAscTaskSuccess(CheckAuthBean data) {
                    Intent intent = null;
                    // This switch covers the same three codes as the first one, so intent is set
                    // for every type that reaches the task.
                    switch (type) {
                        case "5":
                            intent = new Intent(context, AuthCarActivity.class);
                            break;
                        case "4":
                            intent = new Intent(context, EduVerifyActivity.class);

                            break;
                        case "6":
                            intent = new Intent(context, HouseVerifyActivity.class);

                            break;
                    }
                    if (null != intent) {
                        intent.putExtra("me_LEFT_PIC", data.getLeft_pic());
                        intent.putExtra("me_RIGHT_PIC", data.getRight_pic());
                        // the education page takes no single picture
                        if (!"4".equals(type)) {
                            intent.putExtra("me_KEY_SINGLE_PIC", data.getAuth_single_pic());
                        }
                        context.startActivity(intent);
                    }
                }

                @Override
                public void doAfterAscTaskError(NetResult result) {
                    // Failures while mapping the error or showing the toast are caught and
                    // reported through ReportHelper instead of propagating out of the callback.
                    try {
                        ToastUtils.show(ErrorCodeMapper.getErrorMessage(SdkConfig.AppContext, String.valueOf(result.getCode()), result.getMessage(), true));
                    } catch (Exception e) {
                        ReportHelper.reportHint("错误消息解析异常:" + e.toString());
                    }
                }
            }, finalMEvent2).executeTask();
        }
    }
}
