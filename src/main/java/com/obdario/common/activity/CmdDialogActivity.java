/*
 * Shows one dialog chosen by the integer extra comefrom and finishes the activity when that dialog
 * is dismissed. The dialog's data comes as a JSON string in the KEY_DATA extra. onCreate and
 * onNewIntent both read the current intent and call showDialogByType. Before showing a new dialog,
 * any existing one is dismissed with its dismiss listener removed, so replacing it does not close
 * the activity. If the type is unknown or its data cannot be used, the activity finishes
 * immediately. The back key is swallowed, so a dialog dismissal is the normal way out.
 */
package com.obdario.common.activity;

import android.content.Intent;
import android.os.Bundle;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.model.bean.CallInviteCmdBean;
import com.obdario.chat.model.bean.ChatVideoInviteInitiateCmdBean;
import com.obdario.chat.view.dialog.CallInviteDialog;
import com.obdario.chat.view.dialog.ChatVideoInviteInitiateDialog;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.more.entity.ShowCallFwDialogBean;
import com.obdario.view.BaseObdaRioActivity;

/**
 * 根据 comefrom 展示对应的弹窗，弹窗关闭时结束界面
 */
public class CmdDialogActivity extends BaseObdaRioActivity {
    private CallInviteDialog callInviteDialog;
    private CustomObdarioDialogs callFwDialog;
    private ChatVideoInviteInitiateDialog videoInviteDialog;

    /**
     * Read from the intent's comefrom extra. It defaults to 0, which matches no case and so leads
     * straight to finish.
     */
    private int comeFrom= 0;

    private void readComeFrom(){
        Intent intent= getIntent();
        comeFrom= intent.getIntExtra("comefrom",0);
    }

    /**
     * Each handled case returns after showing its dialog. Breaking out of the switch means the
     * data was empty, failed to parse or was incomplete, so control reaches the final finish.
     */
    private void showDialogByType(){
        switch (comeFrom){
            // 通话邀请
            case 8:{
                String dataString= getIntent().getStringExtra("KEY_DATA");
                if (StringUtils2.isNotEmpty(dataString)){
                    CallInviteCmdBean dataBean= new GsonParser().parse(dataString,CallInviteCmdBean.class);
                    if (dataBean!= null){
                        // The old dialog's listener is cleared before dismissing it, so its
                        // dismissal does not call finish while the replacement is being shown.
                        if (callInviteDialog!= null){
                            callInviteDialog.setOnDismissListener(null);
                            callInviteDialog.dismiss();
                            callInviteDialog= null;
                        }
                        callInviteDialog= new CallInviteDialog(this);
                        callInviteDialog.bindData(dataBean);
                        callInviteDialog.setOnDismissListener(dialog -> finish());
                        callInviteDialog.show();
                        return;
                    }
                }
            }break;
            case 9:{
                String dataString= getIntent().getStringExtra("KEY_DATA");
                if (StringUtils2.isNotEmpty(dataString)){
                    ShowCallFwDialogBean dataBean= new GsonParser().parse(dataString,ShowCallFwDialogBean.class);
                    // This type also needs a popup object. Without one, or without any buttons
                    // (checked below), no dialog is shown and the activity finishes.
                    if (dataBean!= null && dataBean.getPopup()!= null){
                        DialogButton callFwPopup= dataBean.getPopup();
                        if (callFwDialog!= null){
                            callFwDialog.setOnDismissListener(null);
                            callFwDialog.dismiss();
                            callFwDialog= null;
                        }
                        callFwDialog= new CustomObdarioDialogs(this);
                        callFwDialog.setTitle(callFwPopup.getText());
                        callFwDialog.setPlainMessage(callFwPopup.getContent());
                        // The dialog cannot be cancelled by touching outside or by back, so it
                        // closes only through its buttons.
                        callFwDialog.setCanceledOnTouchOutside(false);
                        callFwDialog.setCancelable(false);
                        if (StringUtils2.isNotEmpty(callFwPopup.getContent_desc())) {
                            callFwDialog.addGrayMessage(callFwPopup.getContent_desc());
                        }
                        if (CollectionUtils.isNotEmpty(callFwPopup.getButton())) {
                            // With exactly one button, that button becomes the ok action and runs
                            // its tag.
                            if (callFwPopup.getButton().size() == 1) {
                                callFwDialog.setButtonTexts(callFwPopup.getButton().get(0).getText(), "","");
                                callFwDialog.setButtons(DialogEnum.DialogType.ok, (pick, dialogs, extra1, extra2) -> {
                                    if (pick == DialogEnum.DialogPick.ok) {
                                        ConfigResponseParser.handleTag(callFwPopup.getButton().get(0).getTag(),this);
                                    }
                                });
                            } else {
                                // With two or more buttons, the first label shows button 1 and the
                                // second shows button 0, and the picks map the same way. For
                                // example, buttons [A, B] show B as ok and A as cancel. Entries
                                // after index 1 are ignored.
                                callFwDialog.setButtonTexts(callFwPopup.getButton().get(1).getText(), callFwPopup.getButton().get(0).getText(),"");
                                callFwDialog.setButtons(DialogEnum.DialogType.ok_cancel, (pick, dialogs, extra1, extra2) -> {
                                    if (pick == DialogEnum.DialogPick.ok) {
                                        ConfigResponseParser.handleTag(callFwPopup.getButton().get(1).getTag(),this);
                                    } else if (pick == DialogEnum.DialogPick.cancel) {
                                        ConfigResponseParser.handleTag(callFwPopup.getButton().get(0).getTag(),this);
                                    }
                                });
                            }
                            callFwDialog.setOnDismissListener(dialog -> finish());
                            callFwDialog.show();
                            return;
                        }
                    }
                }
            }break;
            // 视频邀请
            case 10:{
                String dataString= getIntent().getStringExtra("KEY_DATA");
                if (StringUtils2.isNotEmpty(dataString)){
                    ChatVideoInviteInitiateCmdBean dataBean= new GsonParser().parse(dataString, ChatVideoInviteInitiateCmdBean.class);
                    if (dataBean!= null){
                        if (videoInviteDialog!= null){
                            videoInviteDialog.setOnDismissListener(null);
                            videoInviteDialog.dismiss();
                            videoInviteDialog= null;
                        }
                        videoInviteDialog= new ChatVideoInviteInitiateDialog(this);
                        videoInviteDialog.bindData(dataBean);
                        videoInviteDialog.setOnDismissListener(dialog -> finish());
                        videoInviteDialog.show();
                        return;
                    }
                }
            }break;
            /**********这儿增加各类dialog展示逻辑*********/
            default:
                break;
        }
        /**未找到目标dialog或者目标类型dialog数据解析失败，直接关闭Activity*/
        finish();
    }


    /**
     * Removes each dialog's dismiss listener before dismissing it, so clearing dialogs for a new
     * intent does not finish the activity.
     */
    private void dismissShownDialogs(){
        if (callInviteDialog!= null){
            callInviteDialog.setOnDismissListener(null);
            callInviteDialog.dismiss();
            callInviteDialog= null;
        }
        if (callFwDialog!= null){
            callFwDialog.setOnDismissListener(null);
            callFwDialog.dismiss();
            callFwDialog= null;
        }
        if (videoInviteDialog!= null){
            videoInviteDialog.setOnDismissListener(null);
            videoInviteDialog.dismiss();
            videoInviteDialog= null;
        }
    }

    /**
     * Left empty so the back key does nothing. The activity ends only through a dialog dismissal
     * or the finish in showDialogByType.
     */
    @Override
    public void onBackPressed() {
        // 拦截返回键
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTranslucentStatus(this);
        readComeFrom();
        showDialogByType();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is required because readComeFrom and showDialogByType read getIntent().
        // Without it, they would reuse the extras from the first launch.
        setIntent(intent);
        readComeFrom();
        dismissShownDialogs();
        showDialogByType();
    }
}
