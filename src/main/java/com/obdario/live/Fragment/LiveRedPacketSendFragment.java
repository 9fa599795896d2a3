/*
 * Shows a form for sending a gold red packet from a live room or a chat, checks the gold total and
 * packet count, and submits them through ForwardStringTask with request id 100. The task answers
 * through onDataLoaded, which clears the isSending flag and passes the response to
 * handleSendResult: errno "0" counts as success, "108" leads to a charge prompt, and any other
 * code shows the server message. The arguments read in onCreate (room id, fromNewchat, comeFrom,
 * style) pick the layout and decide where a success is delivered. A soft-keyboard watcher docks
 * the panel above the keyboard and recentres it when the keyboard hides. The shared static
 * ContentFragment.redPacketCount is 4 while this fragment exists and is reset to 0 on destroy.
 */
package com.obdario.live.Fragment;

import com.obdario.view.BaseFragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.obdario.R;
import com.obdario.common.callback.DataCallback;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.live.task.ForwardStringTask;
import com.obdario.keyboard.SoftKeyboardWatcher;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.streaming.Fragment.ContentFragment;

import java.util.Map;

import org.json.JSONObject;

public class LiveRedPacketSendFragment extends BaseFragment implements AdapterView.OnItemClickListener, DataCallback, View.OnTouchListener {

    private ViewGroup root_layout;
    /** 直播间详细信息**/
    private LiveRoomInfo roomInfo;

    private LinearLayout header_layout;
    private String liveRoomId = "";
    private LinearLayout hint_layout;
    private EditText goldEt = null;
    private EditText numEt = null;
    private EditText contentEt = null;
    private TextView close_btn;
    private LinearLayout send_layout = null;
    private LinearLayout root_layout_ll = null;
    /**
     * Guards against double submission: set in sendRedpacket and cleared when result 100 arrives
     * or in onDestroy.
     */
    private boolean isSending = false;
    /**
     * Kept as a field so handleSendResult can save the same total after a successful send, ready
     * to pre-fill the gold field next time.
     */
    private String sendGoldNum = "";
    /**从新聊页面打开*/
    private boolean fromNewChat = false;

    /**
     * mingold and minnum are used only as input hints, and only when no LiveRoomInfo was passed.
     */
    private String mingold;
    private String minnum;
    /**
     * Passed to the task, and compared with "room" and "family" to decide whether a success posts
     * a chat event.
     */
    private String comeFrom ;

    /**
     * "1" (the default) selects the dialog layout with a dimmed backdrop; any other value selects
     * the plain layout.
     */
    private String redPacketSendStyle;

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Having a listener makes the panel clickable, so taps inside it are consumed here
                // and do not reach root_layout's close handler.
                case R.id.root_layout_ll:
                    break;
                case R.id.send_layout:

                    sendGoldNum = goldEt.getText().toString().trim();
                    String sendNum = numEt.getText().toString().trim();
                    String sendStr = contentEt.getText().toString().trim();
                    if (isSending) {
                        DialogUtil.showMessageDialog(getActivity(), "红包正在发送中,请稍候...", 3);
                    } else {
                        if (StringUtil2.isBlank(sendGoldNum)) {
                            DialogUtil.showMessageDialog(getActivity(), "金币总数不能为空", 3);
                            return;
                        }
                        // Only compared with the count below; no check against the mingold or
                        // minnum hints happens here.
                        int goldNum = StringUtil2.parseInteger(sendGoldNum);
                        if (StringUtil2.isBlank(sendNum)) {
                            DialogUtil.showMessageDialog(getActivity(), "红包个数不能为空", 3);
                            return;
                        }
                        // Each packet needs at least one gold: gold 10 with count 12 is rejected,
                        // while gold 10 with count 10 goes through.
                        if (StringUtil2.parseInteger(sendNum) > goldNum) {
                            DialogUtil.showMessageDialog(getActivity(), "红包个数不可大于金币总数", 3);
                            return;
                        }
                        sendRedpacket(sendGoldNum, sendNum,sendStr);
                        KeyboardUtils.hideKeyboard(getActivity(),goldEt);
                    }
                    break;
                case R.id.close_btn:
                    // Index 5 marks a close from the close button; a tap on the backdrop and a
                    // successful send use index 2 instead.
                    Intent intent = new Intent(BroadcastActions.closeNotice);
                    intent.putExtra("index", 5);
                    ApplicationBase.instance.sendBroadcast(intent);
                    if (fromNewChat && NewChatBaseActivity.current != null) {
                        closeInputPanel();
                    }
                    break;
            }
        }
    };
    /**
     * 发送红包
     *
     */
    private void sendRedpacket(String goldNum,String redpacketNum,String contentStr){
        // Second guard, so a direct call cannot start a second task while one is pending.
        if (!isSending) {
            isSending = true;
            // Id 100 is the value onDataLoaded matches to recognise this task's reply.
            ForwardStringTask task = new ForwardStringTask(LiveRedPacketSendFragment.this, 100,comeFrom);
            // Argument order is room id, gold total, packet count, greeting text.
            task.execute(liveRoomId, goldNum, redpacketNum,contentStr);
        }
    }
    /**
     * Holds the field last touched (0 gold, 1 count, 2 content), so focus can be restored once the
     * keyboard appears.
     */
    private int focusIndex = 0;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.et_input_gold_num :
                focusIndex = 0;
                break;
            case R.id.et_input_red_num :
                focusIndex = 1;
                break;
            case R.id.et_input_content:
                focusIndex = 2;
                break;
        }
        // Returning false leaves the touch unconsumed, so the EditText still handles it and places
        // the cursor and focus as usual.
        return false;
    }
    /**
     * 设置输入面板位置
     *
     * @param gravity
     */
    private void updateInputGravity(int gravity, int bottomMargin) {
        // Handles only FrameLayout and RelativeLayout parents; with any other root the panel
        // position is left unchanged.
        if (root_layout instanceof FrameLayout) {
            FrameLayout.LayoutParams root_layout_ll_params = (FrameLayout.LayoutParams)root_layout_ll.getLayoutParams();
            root_layout_ll_params.gravity = gravity;
            root_layout_ll_params.bottomMargin = bottomMargin;
            root_layout_ll.setLayoutParams(root_layout_ll_params);
        } else if (root_layout instanceof RelativeLayout) {
            RelativeLayout.LayoutParams root_layout_ll_params = (RelativeLayout.LayoutParams)root_layout_ll.getLayoutParams();
            // RelativeLayout has no gravity field, so gravity is mapped to rules; the opposing
            // rules are removed first so centring and bottom alignment never stay set together.
            if(gravity == Gravity.CENTER) {
                root_layout_ll_params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                root_layout_ll_params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                root_layout_ll_params.addRule(RelativeLayout.CENTER_IN_PARENT);
            } else {
                root_layout_ll_params.removeRule(RelativeLayout.CENTER_IN_PARENT);
                root_layout_ll_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                root_layout_ll_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            }
            root_layout_ll_params.bottomMargin = bottomMargin;
            root_layout_ll.setLayoutParams(root_layout_ll_params);
        }
    }

    /**
     * 设置键盘监听器
     */
    private void setupKeyboardListener() {
        if ( getActivity() == null ) {
            return;
        }
        SoftKeyboardWatcher.register(getActivity(),new SoftKeyboardWatcher.KeyboardListener(){

            @Override
            public void onKeyboardShown(int height) {
                // The keyboard height becomes the bottom margin, which lifts the panel just above
                // the keyboard.
                updateInputGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, height);
                switch (focusIndex){
                    case 0 :
                        goldEt.requestFocus();
                        break;
                    case 1 : numEt.requestFocus();
                        break;
                    case 2 : contentEt.requestFocus();
                        break;
                }
            }
            @Override
            public void onKeyboardHidden(int height) {
                // A zero margin and centre gravity return the panel to the middle of the screen.
                updateInputGravity(Gravity.CENTER, 0);

            }

        });
    }

    /**
     * 关闭输入面板
     */
    private void closeInputPanel() {
        // Callers must first check that NewChatBaseActivity.current is not null.
        KeyboardUtils.hideKeyboard(ApplicationBase.instance, goldEt);
        NewChatBaseActivity.current.removeRedPacketFragment();
    }
    /**
     * 处理发送结果
     *
     * @param resultStr
     */
    private void handleSendResult(String resultStr) {
        // A blank or unparsable response is ignored silently, with no message shown.
        if (StringUtil2.isNotBlank(resultStr)) {
            JSONObject jsonObj = JsonUtils.parseJsonObject(resultStr, false);
            if (jsonObj != null) {
                // errno is read as a string and compared textually, so "0" means success and "108"
                // means insufficient balance.
                String msgCode = jsonObj.optString("errno");
                String msgInfo = jsonObj.optString("content");
                if (StringUtil2.isNotBlank(msgCode)
                        && "0".equals(msgCode)) {
                    // 发送成功
                    if (StringUtil2.isNotBlank(sendGoldNum)) {
                        PreferenceUtils.putString("goldnum_redsend", sendGoldNum);
                    }
                    Intent intent = new Intent(BroadcastActions.closeNotice);
                    intent.putExtra("index", 2);
                    intent.putExtra("content", "");
                    ApplicationBase.instance.sendBroadcast(intent);
                    // In chat mode the server's data string is sent as a chat message and the
                    // panel closes; otherwise only the "room" and "family" sources do more,
                    // parsing data into a LiveRedPacket and posting it as event
                    // chat_EVENT_CODE_032.
                    if (fromNewChat) {
                        if (NewChatBaseActivity.current != null) {
                            String itemMsg = jsonObj.optString("data");
                            NewChatBaseActivity.current.sendUnplayMessage(itemMsg);
                            closeInputPanel();
                        }
                    } else {
                        if ("room".equals(comeFrom) || "family".equals(comeFrom)) {
                            String redPacketStr = jsonObj.optString("data");
                            LiveRedPacket redPacket = new GsonParser().parse(StringUtils2.safeString(redPacketStr), LiveRedPacket.class);
                            // If the data does not parse into a LiveRedPacket, no event is posted.
                            if (redPacket != null) {
                                EventBus2.getInstance().sendEvent(new EventMessage<Object>("chat_EVENT_CODE_032", redPacket));
                            }
                        }

                    }
                } else if (StringUtil2.isNotBlank(msgCode)
                        && "108".equals(msgCode)) {
                    // On code 108 the server's content text is broadcast as a charge tip; in chat
                    // mode the panel also closes and the chat page is opened with that text.
                    Intent intent = new Intent(BroadcastActions.chargeTips);
                    intent.putExtra("content", msgInfo);
                    ApplicationBase.instance.sendBroadcast(intent);
                    if (fromNewChat && NewChatBaseActivity.current != null) {
                        closeInputPanel();
                        NewChatBaseActivity.current.openChatPage(msgInfo);
                    }
                } else {
                    // The dialog is skipped when there is no message or the fragment is no longer
                    // attached.
                    if (StringUtil2.isNotBlank(msgInfo) && getActivity() != null) {
                        DialogUtil.showMessageDialog(getActivity(), msgInfo, 3);
                    }
                }
            }
        }
    }
    @Override
    public void onDataLoaded(int id, Map<String, Object> data) {
        if(id == 100){
            // Cleared before the result is checked, so even a blank reply lets the user try again.
            isSending = false;
            String backStr = (String) data.get("resultStr");
            if (StringUtil2.isNotBlank(backStr)) {
                handleSendResult(backStr);
            }

        }
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The timer fragment sets the same static to 1, so the value shows which red-packet
        // fragment was created last.
        ContentFragment.redPacketCount = 4;

        Bundle bundle = getArguments();
        // getArguments() is dereferenced without a null check, so this fragment must always be
        // created with an arguments bundle.
        liveRoomId = bundle.getString("liveRoomId");
        fromNewChat = bundle.getBoolean("fromNewchat");
        roomInfo = (LiveRoomInfo)bundle.getSerializable("liveRoomInfo");
        mingold = bundle.getString("mingold");
        minnum = bundle.getString("minnum");
        comeFrom = bundle.getString("putpackets_comefrom","");
        redPacketSendStyle = bundle.getString("KEY_SEND_RED_PACKET_STYLE","1");
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v ;
        // #80000000 is black at half alpha, which dims the content behind the dialog.
        if ("1".equals(redPacketSendStyle)) {
            v = inflater.inflate(R.layout.layout_live_red_packet_send_dialog, container, false);
            root_layout = (ViewGroup) v.findViewById(R.id.root_layout);
            root_layout.setBackgroundColor(Color.parseColor("#80000000"));
        } else {
            v = inflater.inflate(R.layout.layout_live_red_packet_send, container, false);
            root_layout = (ViewGroup) v.findViewById(R.id.root_layout);
        }

        header_layout = v.findViewById(R.id.header_layout);

        // Tapping the backdrop closes the form with index 2; unlike the close button, this closes
        // the chat panel whenever a chat activity is current, even outside chat mode.
        root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BroadcastActions.closeNotice);
                intent.putExtra("index", 2);
                ApplicationBase.instance.sendBroadcast(intent);
                if (NewChatBaseActivity.current != null) {
                    closeInputPanel();
                }
            }
        });
        hint_layout = v.findViewById(R.id.hint_layout);
        close_btn = v.findViewById(R.id.close_btn);
        goldEt = v.findViewById(R.id.et_input_gold_num);
        goldEt.setOnTouchListener(this);
        numEt = v.findViewById(R.id.et_input_red_num);
        numEt.setOnTouchListener(this);
        contentEt = v.findViewById(R.id.et_input_content);
        contentEt.setOnTouchListener(this);
        root_layout_ll = v.findViewById(R.id.root_layout_ll);
        send_layout = v.findViewById(R.id.send_layout);

        root_layout_ll.setOnClickListener(clickListener);
        send_layout.setOnClickListener(clickListener);
        close_btn.setOnClickListener(clickListener);
        // Hints from LiveRoomInfo take precedence; the loose argument strings apply only when no
        // room info was passed.
        if (roomInfo != null) {
            goldEt.setHint(roomInfo.getMingold());
            numEt.setHint(roomInfo.getMinnum());
        } else {
            if (StringUtils2.isNotEmpty(mingold))
                goldEt.setHint(mingold);
            if (StringUtils2.isNotEmpty(minnum))
                numEt.setHint(minnum);
        }
        // Pre-fills the gold total saved by the last successful send and moves the cursor to its
        // end.
        String savedGoldNum = PreferenceUtils.getString("goldnum_redsend", "");
        if (goldEt != null && StringUtil2.isNotBlank(savedGoldNum)) {
            goldEt.setText(savedGoldNum);
            goldEt.setSelection(savedGoldNum.length());
        }
        setupKeyboardListener();


        // In chat mode the header is hidden but still takes space (INVISIBLE), the hint row is
        // removed, and the count is preset to "1".
        if (fromNewChat) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) header_layout.getLayoutParams();
            params.topMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 10.0f);
            header_layout.setVisibility(View.INVISIBLE);
            hint_layout.setVisibility(View.GONE);
            send_layout.getLayoutParams();
            numEt.setText("1");
        }
        goldEt.requestFocus();
        // The keyboard opens after 200 ms, and getActivity() is checked because the fragment may
        // have been detached by then.
        goldEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    KeyboardUtils.showKeyboard(getActivity(), goldEt);
                }
            }
        }, 200);


        return v;
    }
    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared counter that onCreate set to 4.
        ContentFragment.redPacketCount = 0;
        isSending = false;
    }
    @Override
    public void onStart() {
        super.onStart();

    }

}
