/*
 * A view that drives entry into a chat room rather than drawing anything. Callers set the room id,
 * entry source and optional flags through the setters, then call showLoading. showLoading may show
 * a progress dialog and, when roomType is "CHATROOM", sends a LoadingRequestTask whose reply comes
 * back to onDataLoaded. A reply with room init data opens ChatRoomChatActivity with the room
 * fields and flags. Any other reply resets the chat-room state and shows either a square dialog or
 * the server's message. leaveRoom later resumes the recommend task or resets the state, depending
 * on whether a room was joined from the list.
 */
package com.obdario.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.view.ChatSquareFullDialog;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.entity.CheckJoinRoomBean;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.callback.DataCallback;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.discover.task.RecommendRoomTask;
import com.obdario.parser.ResponseParser;
import com.obdario.remote.LoadingRequestTask;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadingView extends View implements DataCallback {
    /**
     * When true and the room opens, roomJoined is set and RecommendRoomTask is resumed.
     */
    private boolean fromRoomList;
    private String fromPage;
    private String roomId;
    private SendBean roomInfo;
    /**
     * Set only on a successful join from the room list; it decides which branch leaveRoom takes.
     */
    private boolean roomJoined;
    /**
     * Empty by default, so showLoading sends no request until setIndex gives "CHATROOM".
     */
    private String roomType = "";
    private CustomizecLoadingProgress progressDialog;
    private String toastMsg;
    private String redAirTag;
    private Context context;
    /**
     * Lets a failed join show the square dialog before falling back to a toast.
     */
    private boolean showDialog = false;
    private String isOpenKeyboard;
    private String isOpenMore;
    private String isOpenGame;
    private String isOpenTopMessage;
    /**
     * true by default; when false, showLoading skips the progress dialog but still sends the
     * request.
     */
    private boolean showLoadingProgress = true;
    private String openTaskList;

    public LoadingView(Context context) {
        super(context);
        this.context = context;
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Undoes the effects of entering: a room joined from the list only resumes the recommend task,
     * and every other case resets the chat-room state.
     */
    public void leaveRoom() {
        if (roomJoined) {
            RecommendRoomTask.resume();
        } else {
            ConfigResponseParser.resetChatRoomState(fromRoomList, fromPage);
        }
    }

    @Override
    public void onDataLoaded(int requestCode, Map<String, Object> resultMap) {
        // Dismiss failures are swallowed so the reply is still handled.
        try {
            if (null != progressDialog) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
        // Only request 1001 is handled; any other code only dismisses the dialog.
        if (requestCode == 1001) {
            String resultStr = (String) resultMap.get("resultStr");
            ResponseParser responseParser = new ResponseParser();
            roomInfo = responseParser.parseSendBean(resultStr, null);
            if (null != roomInfo && null != roomInfo.init) {
                // When started from inside a chat room, that activity is finished and released
                // before the new room opens.
                if (context instanceof ChatRoomChatActivity) {
                    ((ChatRoomChatActivity) context).finish();
                    ((ChatRoomChatActivity) context).releaseResources();
                }
                Intent intent = new Intent(context, ChatRoomChatActivity.class);
                intent.putExtra("pic_background", roomInfo.init.backgroud);
                intent.putExtra("chatroom_name", roomInfo.init.name);
                intent.putExtra("tips_time", roomInfo.init.tips.time);
                intent.putExtra("tips_title", roomInfo.init.tips.title);
                intent.putExtra("tips_description", roomInfo.init.tips.description);
                intent.putExtra("room_id", roomInfo.init.room_id);
                intent.putExtra("key", roomInfo.init.group_key);
                intent.putExtra("role", roomInfo.init.role);
                intent.putExtra("count", roomInfo.init.users.getCount());
                intent.putExtra("inputmode", roomInfo.init.inputmode);
                intent.putExtra("male_min_honor", roomInfo.init.male_min_honor);
                intent.putExtra("female_min_honor", roomInfo.init.female_min_honor);
                // Optional flags are added only when non-empty, so the activity sees them as
                // absent otherwise.
                if (StringUtils2.isNotEmpty(openTaskList)) {
                    intent.putExtra("open_task_list", openTaskList);
                }
                if (StringUtils2.isNotEmpty(toastMsg)) {
                    intent.putExtra("show_toast", toastMsg);
                }
                if (StringUtils2.isNotEmpty(redAirTag)) {
                    intent.putExtra("red_air_tag", redAirTag);
                }
                if (StringUtils2.isNotEmpty(isOpenKeyboard)) {
                    intent.putExtra("is_open_keyboard", isOpenKeyboard);
                }
                if (StringUtils2.isNotEmpty(isOpenMore)) {
                    intent.putExtra("is_open_more", isOpenMore);
                }
                if (StringUtils2.isNotEmpty(isOpenGame)) {
                    intent.putExtra("is_open_game", isOpenGame);
                }
                if (StringUtils2.isNotEmpty(isOpenTopMessage)) {
                    intent.putExtra("is_open_top_message", isOpenTopMessage);
                }

                // A member of the room's family gets type 2 for "myroom", 1 for "chat" and 0
                // otherwise. Anyone else gets 0 plus isFamilyVisitor for "myfamily", 2 for
                // "myroom" and 1 otherwise; e.g. "chat" from outside the family gives 1.
                if (null != ApplicationBase.getCurrentUserInfo()
                        && null != ApplicationBase.getCurrentUserInfo().getFamily()
                        && StringUtils2.isNotEmpty(ApplicationBase.getCurrentUserInfo().getFamily().getId())
                        && StringUtil2.nullToEmpty(ApplicationBase.getCurrentUserInfo().getFamily().getId()).equals(roomInfo.init.familyid)) {
                    if ("myroom".equals(roomInfo.init.msgtype)) {
                        intent.putExtra("type", 2);
                    } else if ("chat".equals(roomInfo.init.msgtype)) {
                        intent.putExtra("type", 1);
                    } else {
                        intent.putExtra("type", 0);
                    }
                } else {
                    if ("myfamily".equals(roomInfo.init.msgtype)) {
                        intent.putExtra("isFamilyVisitor", true);
                        intent.putExtra("type", 0);
                    } else if ("myroom".equals(roomInfo.init.msgtype)) {
                        intent.putExtra("type", 2);
                    } else {
                        intent.putExtra("type", 1);
                    }
                }
                context.startActivity(intent);
                // Only entries from the room list are marked joined and resume the recommend task.
                if (fromRoomList) {
                    roomJoined = true;
                    RecommendRoomTask.resume();
                }
            } else {
                // Without room init data, entry failed, so the state is reset before any message
                // is shown.
                ConfigResponseParser.resetChatRoomState(fromRoomList, fromPage);
                if (showDialog) {
                    // When the square dialog is shown, the method returns and no toast follows.
                    CheckJoinRoomBean checkJoinRoomBean = new GsonParser().parse(resultStr, CheckJoinRoomBean.class);
                    if (checkJoinRoomBean != null && checkJoinRoomBean.getData() != null
                            && showSquareDialog(checkJoinRoomBean.getData())) {
                        return;
                    }
                }
                // Otherwise a non-blank "content" field is shown as a toast; unparsable replies
                // show nothing.
                JSONObject jsonObject = JsonUtils.parseJsonObject(resultStr, false);
                if (null != jsonObject && jsonObject.has("content")) {
                    try {
                        String content = jsonObject.getString("content");
                        if (!StringUtil2.isBlank(content)) {
                            ToastUtil.showToast(content);
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        }

    }

    /**
     * Returns false when nothing was shown (null info, no current activity, or one that is
     * finishing or destroyed), so the caller falls back to the toast. The dialog attaches to the
     * top activity from ActivityStack, not to this view's context.
     */
    private boolean showSquareDialog(final DialogButton buttonInfo) {
        if (buttonInfo == null) {
            return false;
        }
        if (ActivityStack.getInstance().getCurrentActivityRef() == null || ActivityStack.getInstance().getCurrentActivityRef().get() == null) {
            return false;
        }
        final Activity activity = ActivityStack.getInstance().getCurrentActivityRef().get();
        if (activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        ChatSquareFullDialog fullDialog = new ChatSquareFullDialog((Context) ActivityStack.getInstance().getCurrentActivityRef().get());
        fullDialog.setButtonInfo(buttonInfo);
        fullDialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
            @Override
            public void onResult(int resId) {

            }

            @Override
            public void onResultWithData(int resId, Object data) {
                // Only String results are routed, using the activity captured when the dialog was
                // built.
                if(data == null || !(data instanceof String)) {
                    return;
                }
                ConfigResponseParser.handleRoute((String)data,activity);
            }
        });
        fullDialog.show();
        return true;
    }

    /**
     * Asks the server about roomId; the reply arrives in onDataLoaded.
     */
    public void requestRoomCheck() {
        new LoadingRequestTask(this).startTask(new String[]{roomId});
    }

    public void setEntryInfo(boolean fromRoomList, String fromPage) {
        this.fromRoomList = fromRoomList;
        this.fromPage = fromPage;
    }

    /**
     * Sets the room type; only "CHATROOM" makes showLoading send the request.
     */
    public void setIndex(String roomType) {
        this.roomType = roomType;
    }

    public void setIs_open_game(String isOpenGame) {
        this.isOpenGame = isOpenGame;
    }

    public void setIs_open_keyboard(String isOpenKeyboard) {
        this.isOpenKeyboard = isOpenKeyboard;
    }

    public void setIs_open_more(String isOpenMore) {
        this.isOpenMore = isOpenMore;
    }

    public void setIs_open_top_message(String isOpenTopMessage) {
        this.isOpenTopMessage = isOpenTopMessage;
    }

    public void setOpen_task_list(String openTaskList) {
        this.openTaskList = openTaskList;
    }

    public void setRed_air_tag(String redAirTag) {
        this.redAirTag = redAirTag;
    }

    public void setRoomid(String bigroomid) {
        this.roomId = bigroomid;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public void setShowLoadingProgress(boolean b) {
        showLoadingProgress = b;
    }

    public void setToast(String toast) {
        this.toastMsg = toast;
    }


    /**
     * Shows the icon-only progress dialog first so onDataLoaded can dismiss it, then sends the
     * room check.
     */
    public void showLoading() {
        if (showLoadingProgress) {
            progressDialog = new CustomizecLoadingProgress(context);
            progressDialog.showIconOnly();
            try {
                progressDialog.showLoading();
            } catch (Exception e) {
            }
        }
        if ("CHATROOM".equals(roomType)) {
            requestRoomCheck();
        }
    }
}
