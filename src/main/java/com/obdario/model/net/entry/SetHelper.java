/*
 * Turns the server's user settings reply into a UserSet, fetches those settings from the server
 * and sends changed settings back. RequestGetConfigt runs the request through
 * HttpNet.ExplainRequestInfo and hands the reply text to GetConfig. Both request methods return an
 * EventArges whose sender is true only on success. Its argument is then a UserSet or the reply
 * text; on failure it is the raw or explained reply.
 */
package com.obdario.model.net.entry;

import com.obdario.control.CallBack.EventArges;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.model.entity.UserSet;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.common.util.OperateJson;
import com.dorrerel.tools.SharePreferenceHelp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 隐私设置相关请求
 */
public class SetHelper {

    /**
     * 获取用户设置
     */
    public static UserSet GetConfig(String jsonString) {
        // errno defaults to -1 when missing, so a reply without it leaves every UserSet field at
        // its initial value.
        JSONObject docsss = OperateJson.ReadJsonString(jsonString, false);
        UserSet config = new UserSet();
        int status = OperateJson.getInt(docsss, "errno", -1);

        if (status == 0) {
            JSONObject array = OperateJson.getJSONObject(docsss, "data");
            // Keys are read in order, so a missing key throws JSONException there; fields filled
            // before it keep their values and the later ones stay unset.
            try {
                //消息设置
                config.m_receive_message = Integer.valueOf(array.getString("msgaccept"));
                config.m_receive_message_nomessage = Integer.valueOf(array.getString("msgdetail"));
                config.Not_Disturb_Start_Boolean = Integer.valueOf(array.getString("dndenable"));
                config.m_not_disturb_all = Integer.valueOf(array.getString("dndtype"));
                config.m_not_disturb_start = array.getString("dndstarttime");
                config.m_not_disturb_end = array.getString("dndendtime");

                //隐私设置
                config.hidden_position = array.getString("hidden_position");
                config.invisible = array.getString("invisible");
                config.msg_style = array.getString("msg_style");
                config.anonymous = array.getString("anonymous");
            } catch (JSONException e) {
                e.printStackTrace();
                AppLogs.PrintException(e);
            }
        }
        // The UserSet is returned even when errno is not 0, so callers never get null from here.
        return config;
    }

    /**
     * 获取用户设置
     */
    public static EventArges RequestGetConfigt() {
        // Sender starts false and only the full success path sets it true; every other branch just
        // replaces the argument.
        EventArges<Boolean, Object> res = new EventArges(false);
        HttpNet.RequestCallBackInfo callBackinfo = HttpInterfaceUri.GetConfig();
        if (callBackinfo.RequestStatus) {
            if (callBackinfo.ServerStatusCode == 200) {
                HttpNet.ExplainRequestInfo exInfo = HttpNet.ExplainRequestInfo.Explain(callBackinfo.ServerCallBackInfo, 0);
                // The explained message is stored first, so a failing errno still leaves a
                // readable message as the argument.
                res.setEventAges(exInfo.m_msg);
                if (exInfo.m_resultValue == 0) {
                    UserSet config = GetConfig(exInfo.m_msg);
                    // The user id comes from shared preferences under "userid", not from the
                    // reply.
                    config.m_UserId = SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("userid");
                    res.setEventAges(config);
                    res.setSender(true);
                } else {
                    res.setEventAges(exInfo.m_msg);
                }
            } else {
                // For a non-200 status the raw reply text becomes the argument.
                res.setEventAges(callBackinfo.ServerCallBackInfo);
            }
        } else {
            res.setEventAges(callBackinfo.ServerCallBackInfo);
        }
        return res;
    }


    /**
     * 设置用户配置
     */
    public static EventArges RequestSetConfigt(UserSet config) {
        EventArges<Boolean, Object> res = new EventArges(false);
        // Only the message and do-not-disturb fields are sent; the privacy fields that GetConfig
        // fills are not part of this request.
        HttpNet.RequestCallBackInfo callBackinfo = HttpInterfaceUri.SetConfig(config.m_receive_message, config.m_receive_message_nomessage, config.Not_Disturb_Start_Boolean, config.m_not_disturb_all, config.m_not_disturb_start, config.m_not_disturb_end);
        if (callBackinfo.RequestStatus) {
            if (callBackinfo.ServerStatusCode == 200) {
                HttpNet.ExplainRequestInfo exInfo = HttpNet.ExplainRequestInfo.Explain(callBackinfo.ServerCallBackInfo, 0);
                res.setEventAges(exInfo.m_msg);
                if (exInfo.m_resultValue == 0) {
                    // On success the argument stays the explained message text; no UserSet is
                    // built from the reply.
                    res.setEventAges(exInfo.m_msg);
                    res.setSender(true);
                } else {
                    res.setEventAges(exInfo.m_msg);
                }
            } else {
                res.setEventAges(callBackinfo.ServerCallBackInfo);
            }
        } else {
            res.setEventAges(callBackinfo.ServerCallBackInfo);
        }
        return res;
    }

}
