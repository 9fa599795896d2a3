/*
 * Runs a call check request on a background thread and delivers the parsed outcome to a
 * DataCallback as a map. doInBackground sends params[0..2] plus the tag, id and flag fields to
 * ApiRequests.checkCall. When errno is 0 it fills this task's fields and pushes values into
 * PreferenceUtils, AudioChatService statics and the AV chat manager. When errno is non-zero it
 * returns a DialogButton parsed from "data". onPostExecute packs errno, content, voip_switch, the
 * button, the game fields and invite_data into a map, hands the CallFwBean to
 * CallFwFloatingManager and calls onDataLoaded with code 18.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.im.common.RensaVioAVChatManager;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.floating.CallFwFloatingManager;
import com.obdario.chat.model.bean.ChatInviteVideoInitiateBean;
import com.obdario.chat.model.bean.ChatVideoCardCallBean;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.more.entity.CallFwBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CallInviteTask2 extends AsyncTask<String, Integer, DialogButton> {
    /**
     * Only cleared here, in onPostExecute; nothing in this class sets it to true.
     */
    public static boolean isRunning = false;
    /**
     * Each constructor fills only one of callbackRef and callback, and onPostExecute tries the
     * weak one first.
     */
    private WeakReference<DataCallback> callbackRef;
    /**
     * These three default to "" and go unchanged into checkCall; only the four-argument
     * constructor sets all of them.
     */
    private String requestTag       =    "";
    private String requestId        =   "";
    private String requestFlag      =   "";

    private DataCallback callback;
    private GsonParser jsonParser;
    private CallFwBean callFwBean;
    private ChatInviteVideoInitiateBean inviteData;

    /**
     * Stays -1 when the request fails, the body is blank or unparsable, or "errno" is absent,
     * which lets the callback tell a failed request apart from a server error code.
     */
    private int errno = -1;
    private String responseContent;

    /**
     * Filled only when errno is 0 and params[2] is "game_call"; in every other case "" reaches the
     * map.
     */
    private String tipsPop       =""; //游戏拨打
    private String popEveryTime  =""; //游戏拨打
    private String closeTips     =""; //游戏拨打
    /**
     * Left at -1 when the reply has no "voip_switch" key.
     */
    private int    voipSwitch    =-1;

    /**
     * Held weakly, so if the callback is collected before the task finishes nothing is delivered.
     */
    public CallInviteTask2(DataCallback callback){
        callbackRef = new WeakReference<DataCallback>(callback);
    }

    public CallInviteTask2(DataCallback callback,String requestTag){
        this.callback   =   callback;
        this.requestTag =   requestTag;
    }

    public CallInviteTask2(DataCallback callback,String requestTag,String requestId,String requestFlag){
        this.requestTag =   requestTag;
        this.requestFlag =   requestFlag;
        this.requestId  =   requestId;

        // The callback is held strongly when requestId is non-empty or requestFlag is "1"; for
        // example requestId "" with flag "0" keeps only a weak reference.
        if (StringUtils2.isNotEmpty(requestId) || "1".equals(requestFlag)){
            this.callback   =   callback;
        } else {
            callbackRef = new WeakReference<DataCallback>(callback);
        }
    }

    @Override
    protected DialogButton doInBackground(String... params) {
        // At least three params are required, otherwise this throws before any request; params[1]
        // is the user id and params[2] the call type such as "game_call" or "video_dating".
        String params0 = params[0];
        String params1 = params[1];
        String params2 = params[2];
        HttpClient.ApiResponse response =   ApiRequests.checkCall(params0, params1, params2, requestTag, requestId, requestFlag);
        jsonParser  =   new GsonParser();
        // Only a successful 200 reply with a non-blank body is parsed; anything else falls through
        // to return null with errno still -1.
        if (response.success && response.statusCode == 200 && !StringUtil2.isBlank(response.body)){
            JSONObject jsonObject   =   JsonUtils.parseJsonObject(response.body, false);
            if (jsonObject != null){
                if (jsonObject.has("errno")){
                    // Any exception in this block is printed and the method returns null, but
                    // fields already set before the throw keep their values and still reach
                    // onPostExecute.
                    try {
                        errno = jsonObject.optInt("errno");
                        responseContent = jsonObject.optString("content");
                        if (errno == 0) {
                            if (jsonObject.has("voip_tips")) {
                                String voip_tips = jsonObject.getString("voip_tips");
                                PreferenceUtils.putString("VOIP_TIPS", TextUtils.isEmpty(voip_tips) ? "" : voip_tips);
                            }
                            if (jsonObject.has("call_fw")) {
                                String str = jsonObject.optString("call_fw");
                                callFwBean = jsonParser.parse(str, CallFwBean.class);
                                if (callFwBean != null) {
                                    // Tagged with params[1] before onPostExecute passes it to
                                    // CallFwFloatingManager.
                                    callFwBean.setUser_id(params1);
                                }
                            }
                            if ("game_call".equals(params2)) {//游戏相关字段
                                tipsPop = jsonObject.optString("tips_pop");
                                popEveryTime = jsonObject.optString("pop_every_time");
                                closeTips = jsonObject.optString("close_tips");
                            }

                            if (jsonObject.has("voip_switch")) {
                                voipSwitch = jsonObject.optInt("voip_switch");
                            }

                            if (jsonObject.has("voip_type")) {
                                String voipType = jsonObject.optString("voip_type");
                                // The manager is updated on the main thread; a non-numeric
                                // voip_type becomes 0 through parseIntOrZero.
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    RensaVioAVChatManager.getInstance().setVoipType(StringUtil2.parseIntOrZero(voipType));
                                });
                            }
                            if (jsonObject.has("goldcoin")) {
                                AudioChatService.lastCallStatus = jsonObject.getString("goldcoin");
                            }

                            if (jsonObject.has("call_coast_tips")) {
                                // Records params[1], params[2] and the tip text; when the key is
                                // absent the stored ids are cleared so values from an earlier call
                                // do not carry over.
                                AudioChatService.setAudioCallIds(params.length > 1 ? params[1] : "", params.length > 2 ? params[2] : "", jsonObject.optString("call_coast_tips"));
                            } else {
                                AudioChatService.clearAudioCallIds();
                            }

                            if (jsonObject.has("video_card") || jsonObject.has("video_card_income")) {
                                String callUserId = params.length > 1 ? params[1] : "";
                                String callType = params.length > 2 ? params[2] : "";
                                // The whole reply object, not a nested field, is parsed into
                                // ChatVideoCardCallBean.
                                ChatVideoCardCallBean data = jsonParser.parse(jsonObject.toString(), ChatVideoCardCallBean.class);
                                if (data != null) {
                                    AudioChatService.setVideoCardCall(callUserId, callType, data);
                                } else {
                                    AudioChatService.clearVideoCardCall();
                                }
                            } else  {
                                AudioChatService.clearVideoCardCall();
                            }

                            if (jsonObject.has("audio_model")) {
                                final String audioModel = jsonObject.getString("audio_model");
                                // Applied only when no call is busy and the value is non-empty;
                                // Integer.parseInt runs later inside the posted Runnable, outside
                                // this method's try/catch.
                                if(!CommonUtils.isCallBusy() && StringUtils2.isNotEmpty(audioModel)){
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            RensaVioAVChatManager.getInstance().setAudioModel(Integer.parseInt(audioModel));
                                        }
                                    });
                                }
                            }
                            if (jsonObject.has("video_model")) {
                                final String video_model = jsonObject.getString("video_model");
                                // Same rule as audio_model, but gated by the video busy check.
                                if(!CommonUtils.isVideoCallBusy() && StringUtils2.isNotEmpty(video_model)){
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            RensaVioAVChatManager.getInstance().setVideoModel(Integer.parseInt(video_model));
                                        }
                                    });
                                }
                            }
                            if (jsonObject.has("invite_data")){
                                String inviteData = jsonObject.getString("invite_data");
                                this.inviteData = jsonParser.parse(inviteData, ChatInviteVideoInitiateBean.class);
                            }
                        } else {
                            // For errno 104 on a game or video-dating call a toast is shown on the
                            // main thread, using the server content or a fixed fallback message
                            // when content is empty.
                            if (errno == 104 && ("game_call".equals(params2) || "video_dating".equals(params2))){
                                final String content = jsonObject.optString("content");
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    if (StringUtils2.isNotEmpty(content)){
                                        ToastUtils.showToast(content);
                                    }else {
                                        ToastUtils.showToast("呼叫失败，请检查网络");
                                    }
                                });
                            }
                            // Every non-zero errno ends here; a missing "data" key throws
                            // JSONException, which is caught, so the button is null.
                            return jsonParser.parse(jsonObject.getString("data"), DialogButton.class);
                        }
                    }catch (Exception exception){
                        exception.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(DialogButton buttonControl) {
        super.onPostExecute(buttonControl);
        CallInviteTask2.isRunning = false;
        // The map keys form the contract read by the callback; fields never set keep their
        // defaults, for example errno -1 and voip_switch -1.
        Map<String,Object> map  =   new HashMap<>();
        map.put("errno",errno);
        map.put("content",responseContent);
        map.put("voip_switch",voipSwitch);
        map.put("dialogButton", buttonControl);
        map.put("tips_pop", tipsPop);
        map.put("pop_every_time", popEveryTime);
        map.put("close_tips", closeTips);
        map.put("invite_data", inviteData);

        // Called even when callFwBean is null, so a failed request or a reply without call_fw
        // passes null to the manager.
        CallFwFloatingManager.getInstance().setCallFwBean(callFwBean);
        // When the weak referent is alive it is used and the return prevents a second delivery; if
        // it was collected, callback is null for those constructors and nothing is delivered.
        if (callbackRef != null) {
            DataCallback dataCallback = callbackRef.get();
            if (dataCallback!=null) {
                dataCallback.onDataLoaded(18,map);
                return;
            }
        }
        if (callback != null) {
            callback.onDataLoaded(18, map);
        }
    }
}
