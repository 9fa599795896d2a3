/*
 * Turns server-described DialogButton data into popups and routes each choice to
 * ConfigResponseParser.dispatchTag, then to the one ResultCallback registered through
 * setResultCallback or one of its aliases. handleDialogButton is the usual entry point: for a
 * button whose status is set and not "0", it picks a gift-send, real-check or tip dialog. Tip
 * dialogs go through showButtonDialog, which builds a dialog with up to two buttons, or hands
 * longer lists to showListDialog. A pick in a tip dialog re-enters handleButtonClick, so a picked
 * button that has its own nested buttons opens another tip dialog. The confirm and audio-room
 * methods build a CommonConfirmDialog instead, and most of the remaining public methods only
 * forward to these.
 */
package com.obdario.control.tools;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.obdario.audioroom.model.AudioRoomButtonBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.dialog.CommonConfirmDialog;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.model.bean.CommonConfirmBean;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.util.ToastUtil;
import com.obdario.view.CommonGiftSendDialog;
import com.obdario.view.RealCheckDialogs;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗按钮点击处理逻辑
 */
public class DialogButtonHandler {

    // 提示对话框
    public CustomObdarioDialogs customDialog;
    /** 最近一次显示的按钮对话框（与 customDialog 相同） */
    public CustomObdarioDialogs dialog;
    //确认弹窗
    public CommonConfirmDialog commonConfirmDialog;

    /**
     * One callback shared by every dialog this handler shows. Listeners read it when the user
     * picks, not when the dialog is built, so replacing it later also redirects dialogs that are
     * already open. Each setter alias overwrites it.
     */
    private ResultCallback resultCallback = null;

    /**
     * Shows the gift-send popup bound to button.getGift_send_popup(). Only a result that carries a
     * DialogButton acts: its tag, with callTag appended as userid, is dispatched, and then the
     * callback gets resultTag with that button in both object slots. Plain onResult events do
     * nothing.
     */
    private void showGiftSendDialog(Context context, DialogButton button, String callTag, int resultTag) {
        CommonGiftSendDialog giftSendDialog = new CommonGiftSendDialog(context);
        giftSendDialog.bindData(button.getGift_send_popup());
        giftSendDialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
            @Override
            public void onResultWithData(int i, Object o) {
                if (o instanceof DialogButton) {
                    DialogButton button0 = (DialogButton) o;
                    ConfigResponseParser.dispatchTag(appendUserId(button0.getTag(), callTag), context);
                    if (resultCallback != null) {
                        resultCallback.callback(resultTag, button0, callTag, button0);
                    }
                }
            }

            @Override
            public void onResult(int i) {}
        });
        giftSendDialog.show();
    }

    /**
     * Builds the verification-style dialog from the nested button list. Only lists of one or two
     * entries configure buttons and a pick listener; a null button, a null list or any other size
     * still shows the dialog, but with nothing wired to a pick. In the two-entry case, entry 1 is
     * the OK side and entry 0 is the cancel side.
     */
    private void showRealCheckDialog(final Context context, final DialogButton dialogButton, final String callTag, final int resultTag) {
        RealCheckDialogs tDialog = new RealCheckDialogs(context);
        tDialog.bindButton(dialogButton);
        if (dialogButton != null && dialogButton.getButton() != null) {
            switch (dialogButton.getButton().size()) {
                case 1:
                    // With one entry, the same button serves every pick.
                    tDialog.setLabels(dialogButton.getButton().get(0).getText(), "");
                    tDialog.styleOkButton(dialogButton.getButton().get(0).getColor());
                    tDialog.setButtons(DialogEnum.DialogType.ok, new RealCheckDialogs.OnPickListener() {
                        @Override
                        public void onPick(DialogEnum.DialogPick pick, RealCheckDialogs dialog, Object payload, Object extra) {
                            if (DialogEnum.DialogPick.ok == pick) {
                                DialogButton dialogButton1 = dialogButton.getButton().get(0);
                                ConfigResponseParser.dispatchTag(appendUserId(dialogButton1.getTag(), callTag), context);
                                if (resultCallback != null) {
                                    resultCallback.callback(resultTag, dialogButton1, callTag, dialogButton1);
                                }
                            } else {
                                // Any pick other than OK dispatches newStyle's verify_tag when it
                                // is present and falls back to entry 0's own tag. The callback
                                // still reports entry 0, even when verify_tag was the tag
                                // dispatched.
                                DialogButton dialogButton1 = dialogButton.getButton().get(0);
                                if (dialogButton.getNewStyle() != null && StringUtils2.isNotEmpty(dialogButton.getNewStyle().getVerify_tag())) {
                                    ConfigResponseParser.dispatchTag(appendUserId(dialogButton.getNewStyle().getVerify_tag(), callTag), context);
                                } else {
                                    ConfigResponseParser.dispatchTag(appendUserId(dialogButton1.getTag(), callTag), context);
                                }
                                if (resultCallback != null) {
                                    resultCallback.callback(resultTag, dialogButton1, callTag, dialogButton1);
                                }
                            }
                        }
                    });
                    break;
                case 2:
                    // Labels are passed OK first: entry 1's text goes on OK and entry 0's text on
                    // cancel, matching the colors set next.
                    tDialog.setLabels(dialogButton.getButton().get(1).getText(), dialogButton.getButton().get(0).getText());
                    tDialog.styleCancelButton(dialogButton.getButton().get(0).getColor());
                    tDialog.styleOkButton(dialogButton.getButton().get(1).getColor());
                    tDialog.setButtons(DialogEnum.DialogType.ok_cancel, new RealCheckDialogs.OnPickListener() {
                        @Override
                        public void onPick(DialogEnum.DialogPick pick, RealCheckDialogs dialog, Object payload, Object extra) {
                            if (DialogEnum.DialogPick.ok == pick) {
                                // OK
                                DialogButton dialogButton1 = dialogButton.getButton().get(1);
                                ConfigResponseParser.dispatchTag(appendUserId(dialogButton1.getTag(), callTag), context);
                                if (resultCallback != null) {
                                    resultCallback.callback(resultTag, dialogButton1, callTag, dialogButton1);
                                }
                            } else if (DialogEnum.DialogPick.set == pick) {
                                // Set
                                DialogButton dialogButton1 = dialogButton.getButton().get(1);
                                // The set pick reports entry 1, as OK does, but dispatches
                                // newStyle's verify_tag when present instead of entry 1's tag.
                                if (dialogButton.getNewStyle() != null && StringUtils2.isNotEmpty(dialogButton.getNewStyle().getVerify_tag())) {
                                    ConfigResponseParser.dispatchTag(appendUserId(dialogButton.getNewStyle().getVerify_tag(), callTag), context);
                                } else {
                                    ConfigResponseParser.dispatchTag(appendUserId(dialogButton1.getTag(), callTag), context);
                                }
                                if (resultCallback != null) {
                                    resultCallback.callback(resultTag, dialogButton1, callTag, dialogButton1);
                                }
                            } else {
                                // Cancel
                                DialogButton dialogButton1= dialogButton.getButton().get(0);
                                // Every pick that is neither OK nor set is treated as cancel and
                                // dispatches entry 0's tag.
                                ConfigResponseParser.dispatchTag(appendUserId(dialogButton1.getTag(), callTag), context);
                                if (resultCallback != null) {
                                    resultCallback.callback(resultTag, dialogButton1, callTag, dialogButton1);
                                }
                            }
                        }
                    });
                    break;
            }
        }
        tDialog.show();
    }

    public String appendUserId(String tag , String callTag) {
        if (StringUtil2.isNotEmpty(tag) && StringUtil2.isNotEmpty(callTag) && tag.indexOf("userid") == -1) {
            if (tag.indexOf("?") == -1) {
                tag = tag + "?userid=" + callTag;
            } else {
                tag = tag + (tag.endsWith("?") || tag.endsWith("&") ? "" : "&") + "userid=" + callTag;
            }
        }
        return tag;
    }

    /**
     * Acts on one picked button: it either opens the button's follow-up tip dialog or dispatches
     * the button's tag. A null button does nothing here, but every caller fires its own callback
     * afterwards regardless.
     */
    public void handleButtonClick(Context context, CustomObdarioDialogs dialog, int resultTag, String callTag, DialogButton b) {
        if (b == null) {
            return;
        }
        String status = b.getStatus();
        String tag = b.getTag();
        String content = b.getContent();
        final ArrayList<DialogButton> button = b.getButton();
        // A status such as "1" means the button carries its own content and nested buttons. The
        // current dialog is dismissed first, so the old one closes before the next opens. A null,
        // empty or "0" status dispatches the tag instead, with callTag appended as userid.
        if (StringUtil2.isNotEmpty(status) && !"0".equals(status)) {
            // 关闭对话框
            if (dialog != null) {
                dialog.dismiss();
            }
            // resultTag is passed on unchanged, so the nested dialog's picks report under the same
            // tag as this one.
            showTipDialog(context, resultTag, content, callTag, button);
        } else {
            ConfigResponseParser.dispatchTag(appendUserId(tag, callTag), context);
        }
    }

    /**
     * Returns true whenever the status is set and not "0", even when the dispatch below returns
     * false and nothing is shown. A null button, an empty status or "0" returns false, leaving the
     * button to the caller.
     */
    public boolean handleDialogButton(final Context context , int resultTag, String callTag, DialogButton dialogButton) {
        if (dialogButton != null && StringUtil2.isNotEmpty(dialogButton.getStatus()) && !"0".equals(dialogButton.getStatus())) {
            // The raw tag is dispatched here without any userid, and only a true result from
            // dispatchTag opens a popup.
            if(ConfigResponseParser.dispatchTag(dialogButton.getTag(), context)) {
                // popup_style "2" with gift data gives the gift dialog, and "1" with newStyle
                // gives the real-check dialog. Anything else, including "2" without gift data,
                // falls through to a tip dialog of the button's content and nested list.
                if (dialogButton.getGift_send_popup() != null && "2".equals(dialogButton.getPopup_style())) {
                    showGiftSendDialog(context, dialogButton, callTag, resultTag);
                } else if (dialogButton.getNewStyle() != null && StringUtils2.isNotEmpty(dialogButton.getPopup_style()) && "1".equals(dialogButton.getPopup_style())) {
                    showRealCheckDialog(context, dialogButton, callTag, resultTag);
                } else {
                    showTipDialog(context, resultTag, dialogButton.getContent(), callTag, dialogButton.getButton());
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Replaces the single shared callback; passing null silences the callback for every later
     * pick.
     */
    public void setResultCallback(ResultCallback result) {
        this.resultCallback = result;
    }

    /**
     * A null list only shows a toast. More than two buttons switch to a list dialog. Otherwise a
     * new CustomObdarioDialogs replaces the one in customDialog. An empty list still shows it,
     * with no buttons configured.
     */
    public void showButtonDialog(final Context context , final int resultTag , String content , String title , final String callTag , final ArrayList<DialogButton> button) {
        if (button != null) {//显示按钮
            int len = button.size();
            if (len > 2) {
                //显示列表（多个按钮用列表方式显示）
                showListDialog(context , content  , resultTag , callTag , button);
            } else {
                // 显示按钮对话框
                dialog = customDialog = new CustomObdarioDialogs(context);
                // Both fields now hold this new dialog. The listeners below read the customDialog
                // field when the click happens, so if another button dialog is built before this
                // one is clicked, they act on the newer instance.
                customDialog.setTitle(title);
                if (StringUtil2.isNotEmpty(content)) {
                    customDialog.setPlainMessage(content);
                } else {
                    // Empty content is replaced by a fixed error message, so the body is never
                    // blank.
                    customDialog.setPlainMessage("操作失败,权限不足");
                }
                customDialog.setCancelable(true);
                // 默认提示信息
                String defaultTip1 = "送礼物";
                // Fallback labels for buttons with empty text. defaultTxtCancel is later
                // overwritten with entry 0's text, and in the one-button case that text ends up on
                // the OK button.
                String defaultTxtOK = defaultTip1;
                String defaultTxtCancel = "取消";
                String defaultTxtRetry = null;
                DialogButton ba0 = null;
                DialogButton ba1 = null;
                if (len > 0) {
                    ba0 = button.get(0);
                    // With a single entry, entry 0 becomes the lone OK button and its payload; its
                    // label falls back to the gift text when empty.
                    defaultTxtCancel = ba0.getText();
                    if (len == 1) {
                        // 仅有一个按钮项
                        customDialog.setPayload(ba0);
                        customDialog.setButtonTexts(StringUtil2.isNotEmpty(defaultTxtCancel) ? defaultTxtCancel : defaultTxtOK, null, null);
                        customDialog.setOkButtonColor(ba0.getButton_color());
                        // Only the OK pick acts. The button is read from the dialog passed with
                        // the event and, if that yields null, from the customDialog field. A
                        // failing cast is swallowed and leaves null.
                        customDialog.setButtons(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogEventListener() {
                            @Override
                            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object payload, Object extra) {
                                AppLogs.d("EventActivated==1");
                                if(DialogEnum.DialogPick.ok.equals(pick)) {
                                    DialogButton b = null;
                                    try {
                                        b = (DialogButton) dialog.getPayload();
                                    } catch (Exception ignore1) {
                                    }
                                    if (b == null) {
                                        try {
                                            b = (DialogButton) customDialog.getPayload();
                                        } catch (Exception ignore) {
                                        }
                                    }
                                    // handleButtonClick runs before the callback, so any follow-up
                                    // tip dialog has already been shown when the callback sees the
                                    // pick. The callback fires even when b is null.
                                    handleButtonClick(context, customDialog, resultTag, callTag, b);
                                    if (resultCallback != null) {
                                        resultCallback.callback(resultTag, customDialog, callTag, b);
                                    }
                                }
                            }
                        });
                    }
                }
                if (len > 1) {
                    ba1 = button.get(1);
                    defaultTxtOK = ba1.getText();
                    // With two entries, entry 1 is the OK button and payload, and entry 0 is the
                    // cancel button and extra payload. Their labels fall back to the gift text and
                    // to "取消".
                    if (len == 2) {
                        // 仅有两个按钮项
                        customDialog.setPayload(ba1);
                        customDialog.setExtraPayload(ba0);
                        customDialog.setOkButtonColor(ba1.getButton_color());
                        customDialog.setCancelButtonColor(ba0.getButton_color());
                        customDialog.setButtonTexts(StringUtil2.isNotEmpty(defaultTxtOK) ? defaultTxtOK : defaultTip1, StringUtil2.isNotEmpty(defaultTxtCancel) ? defaultTxtCancel : "取消", null);
                        // Each pick resolves its button in three steps: the object passed with the
                        // event, then the event's dialog, then the customDialog field. OK uses the
                        // payload and cancel uses the extra payload; other picks do nothing.
                        customDialog.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                            @Override
                            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object payload, Object extra) {
                                AppLogs.d("EventActivated==2");
                                if(DialogEnum.DialogPick.ok.equals(pick)) {
                                    DialogButton b = (DialogButton) payload;
                                    if (b == null) {
                                        try {
                                            b = (DialogButton) dialog.getPayload();
                                        } catch (Exception ignore1) {
                                        }
                                    }
                                    if (b == null) {
                                        try {
                                            b = (DialogButton) customDialog.getPayload();
                                        } catch (Exception ignore) {
                                        }
                                    }
                                    handleButtonClick(context, customDialog, resultTag, callTag, b);
                                    if (resultCallback != null) {
                                        resultCallback.callback(resultTag, customDialog ,callTag, b);
                                    }
                                }
                                // Cancel is a real action here: entry 0 is handled like OK's entry
                                // 1, so its tag is dispatched or its nested tip dialog opens, and
                                // the callback fires.
                                if(DialogEnum.DialogPick.cancel.equals(pick)) {
                                    DialogButton b = (DialogButton) extra;
                                    if (b == null) {
                                        try {
                                            b = (DialogButton) dialog.getExtraPayload();
                                        } catch (Exception ignore1) {
                                        }
                                    }
                                    if (b == null) {
                                        try {
                                            b = (DialogButton) customDialog.getExtraPayload();
                                        } catch (Exception ignore) {
                                        }
                                    }
                                    handleButtonClick(context, customDialog, resultTag, callTag, b);
                                    if (resultCallback != null) {
                                        resultCallback.callback(resultTag, customDialog, callTag, b);
                                    }
                                }
                            }
                        });
                    }
                }
                if (len > 2) {
                    defaultTxtRetry = button.get(2).getText();
                    if (len >= 3) {
                        customDialog.setPayload(ba1);
                        customDialog.setExtraPayload(ba0);
                        customDialog.setOkButtonColor(ba1.getButton_color());
                        customDialog.setCancelButtonColor(ba0.getButton_color());
                        customDialog.setButtonTexts(StringUtil2.isNotEmpty(defaultTxtOK) ? defaultTxtOK : defaultTip1, StringUtil2.isNotEmpty(defaultTxtCancel) ? defaultTxtCancel : "取消", defaultTxtRetry);
                        customDialog.setButtons(DialogEnum.DialogType.ok_cancel_retry, new CustomObdarioDialogs.DialogEventListener() {
                            @Override
                            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object payload, Object extra) {
                                AppLogs.d("EventActivated==3");
                                if(DialogEnum.DialogPick.ok.equals(pick)) {
                                    DialogButton b = (DialogButton) payload;
                                    if (b == null) {
                                        try {
                                            b = (DialogButton) dialog.getPayload();
                                        } catch (Exception ignore1) {
                                        }
                                    }
                                    if (b == null) {
                                        try {
                                            b = (DialogButton) customDialog.getPayload();
                                        } catch (Exception ignore) {
                                        }
                                    }
                                    handleButtonClick(context, customDialog, resultTag, callTag, b);
                                    if (resultCallback != null) {
                                        resultCallback.callback(resultTag, customDialog, callTag, b);
                                    }
                                }

                                if(DialogEnum.DialogPick.cancel.equals(pick)) {
                                    DialogButton b = (DialogButton) extra;
                                    if (b == null) {
                                        try {
                                            b = (DialogButton) dialog.getExtraPayload();
                                        } catch (Exception ignore1) {
                                        }
                                    }
                                    if (b == null) {
                                        try {
                                            b = (DialogButton) customDialog.getExtraPayload();
                                        } catch (Exception ignore) {
                                        }
                                    }
                                    handleButtonClick(context, customDialog, resultTag, callTag, b);
                                    if (resultCallback != null) {
                                        resultCallback.callback(resultTag, customDialog, callTag, b);
                                    }
                                }
                            }
                        });
                    }
                }
                customDialog.show();
            }
        } else {
            // The toast carries resultTag; a null list with resultTag 7 shows "数据错误(7)".
            ToastUtil.showToast("数据错误(" + resultTag + ")");
        }
    }

    /**
     * Variant of showButtonDialog with a fixed title. handleButtonClick and handleDialogButton
     * both open their tip dialogs through here.
     */
    public  void showTipDialog(final Context context , final int  resultTag , String content , String callTag , ArrayList<DialogButton> button) {
        showButtonDialog(context , resultTag , content , "温馨提示" , callTag, button);
    }

    /** The tips popup the create-room entries show: the buttons under the title "温馨提示". */
    public void showTipsPopup(Context context, int resultTag, String content, List<DialogButton> buttons) {
        // The list is copied into a new ArrayList because showButtonDialog takes that type. A null
        // list stays null and so leads to the error toast.
        showTipDialog(context, resultTag, content, "", buttons == null ? null : new ArrayList<DialogButton>(buttons));
    }

    public  void showListDialog(final Context context , String content , final int resultTag , final String callTag , final ArrayList<DialogButton> buttons) {
        if (buttons != null) {
            // 显示列表（多个按钮用列表方式显示）
            CustomObdarioListDialogs listDialog = new CustomObdarioListDialogs(context);
            List<ListDialogBinder.ListDialogBean> array = new ArrayList<ListDialogBinder.ListDialogBean>();
            int len = buttons.size();
            if (len > 0) {
                boolean isTag = false;
                for (int i = 0; i < len; i++) {
                    DialogButton b = buttons.get(i);
                    if (b != null) {
                        array.add(new ListDialogBinder.ListDialogBean(i, b.getText()));
                        if (b.getTag() != null && "obdario://close".equals(b.getTag())) {
                            isTag = true;
                        }
                    }
                }
                if (!isTag)
                    array.add(new ListDialogBinder.ListDialogBean(-1000, "取消"));
                listDialog.setItems(array);
                // Empty content gives the title "请选择".
                listDialog.setDialogTitle(!StringUtil2.isNotEmpty(content)?"请选择":content);
                listDialog.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
                    @Override
                    public void OnItemClick(View view, ListDialogBinder.ListDialogBean bean) {
                        // The cancel row's negative id maps to null, so clicking it triggers
                        // neither handling nor callback.
                        DialogButton button0 = bean.getMenuId() >= 0 ? buttons.get(bean.getMenuId()) : null;
                        if (button0 != null) {
                            // The row index, not the caller's resultTag, is passed to
                            // handleButtonClick, so any nested tip dialog reports under that
                            // index. No dialog is passed, so nothing is dismissed here. The
                            // callback then gets the caller's resultTag, with the index as its
                            // second argument.
                            handleButtonClick(context, null, bean.getMenuId(), callTag, button0);
                            if (resultCallback != null) {
                                resultCallback.callback(resultTag, bean.getMenuId(), callTag, button0);
                            }
                        }
                    }
                });
                listDialog.show();
            }
        }
    }

    //确认弹窗
    public void showConfirmDialog(Context context, DialogButton button) {
        // Confirm dialog built by CommonUtils.toConfirmBean. Unlike showConfirmPopup, it is kept
        // only in a local, always uses button style 1, and applies the skip check below to every
        // unpopup key.
        if (button == null) {//按钮为空
            return;
        }
        // Skip path. When the stored string is "1" under "common_KEY_SUMMON_ME_TIME_" plus the
        // unpopup key plus the current user id, the dialog is not shown; instead the last button's
        // tag is dispatched and reported with result 0. The skip also needs a non-empty button
        // list and a registered callback; without a callback the dialog is shown even when the
        // flag is set.
        if (button.getUnpopup() != null) {
            if("1".equals(PreferenceManager2.getInstance().getString("common_KEY_SUMMON_ME_TIME_"+button.getUnpopup().getKey_unpopup()+ AppSession.getInstance().getUserId(), ""))
                    && CollectionUtils.isNotEmpty(button.getButton()) && resultCallback != null) {//已选择过不再提醒
                // The last entry acts as the default action, so for a two-entry list it is entry
                // 1.
                String leftBtnTag = button.getButton().get(button.getButton().size() - 1).getTag();
                ConfigResponseParser.dispatchTag(leftBtnTag, context);
                if (resultCallback != null) {
                    resultCallback.callback(0, "", "", leftBtnTag);
                }
                return;
            }
        }
        CommonConfirmBean commonConfirmBean = CommonUtils.toConfirmBean(button);
        commonConfirmBean.setClickDismiss(true);
        commonConfirmBean.setSupportHtml(true);
        CommonConfirmDialog confirmDialog = new CommonConfirmDialog(context);
        confirmDialog.bindData(commonConfirmBean);
        confirmDialog.setButtonStyle(1);
        // A String response from the dialog is treated as a tag and dispatched, then forwarded
        // with empty strings in the middle slots. The four-argument form is left empty.
        confirmDialog.setCallbackListener(new ResultCallback() {
            @Override
            public void callback(int resultTag, Object response) {
                if (response instanceof String) {
                    ConfigResponseParser.dispatchTag((String) response, context);
                }
                if (resultCallback != null) {
                    resultCallback.callback(resultTag, "", "", response);
                }
            }

            @Override
            public void callback(int i, Object o, Object o1, Object o2) {
            }
        });
        // Android calls this on every dismissal, including one that follows a click, so the
        // callback can receive a click result followed by -1 with a null response.
        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {//监听关闭隐藏
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (resultCallback != null) {
                    resultCallback.callback(-1,null);
                }
            }
        });
        confirmDialog.show();
    }

    /**
     * 显示语音房弹窗
     * @param shouldDismiss 是否允许返回键及点击外部关闭
     */
    public void showAudioRoomDialog(Context context, AudioRoomButtonBean audioRoomButtonBean, int resultTag, boolean shouldDismiss) {
        // Maps button_list onto the confirm bean. One entry fills only the right button; two or
        // more put entry 0 on the left and entry 1 on the right, and later entries are dropped. An
        // empty title becomes "温馨提示". The dialog is kept in commonConfirmDialog, and resultTag is
        // used only as the button style.
        if (audioRoomButtonBean == null) {
            return;
        }
        CommonConfirmBean commonConfirmBean = new CommonConfirmBean();
        if (StringUtils2.isEmpty(audioRoomButtonBean.getTitle())) {
            commonConfirmBean.setTitle("温馨提示");
        } else {
            commonConfirmBean.setTitle(audioRoomButtonBean.getTitle());
        }
        commonConfirmBean.setContent(audioRoomButtonBean.getContent());
        if (ListUtils.isNotEmpty(audioRoomButtonBean.getButton_list())) {
            if (audioRoomButtonBean.getButton_list().size() == 1) {//只有一个按钮
                commonConfirmBean.setRightBtn(audioRoomButtonBean.getButton_list().get(0).getText());
                commonConfirmBean.setRightBtnTag(audioRoomButtonBean.getButton_list().get(0).getTag());
            } else if (audioRoomButtonBean.getButton_list().size() > 1) {
                commonConfirmBean.setLeftBtn(audioRoomButtonBean.getButton_list().get(0).getText());
                commonConfirmBean.setLeftBtnTag(audioRoomButtonBean.getButton_list().get(0).getTag());
                commonConfirmBean.setRightBtn(audioRoomButtonBean.getButton_list().get(1).getText());
                commonConfirmBean.setRightBtnTag(audioRoomButtonBean.getButton_list().get(1).getTag());
            }
        }
        commonConfirmBean.setClickDismiss(true);
        commonConfirmBean.setSupportHtml(true);
        commonConfirmDialog = new CommonConfirmDialog(context);
        commonConfirmDialog.bindData(commonConfirmBean);
        commonConfirmDialog.setButtonStyle(resultTag);
        // With shouldDismiss false, both the back key and outside touches are ignored, so the user
        // must pick a button.
        if (!shouldDismiss) {
            commonConfirmDialog.setCancelable(false);
            commonConfirmDialog.setCanceledOnTouchOutside(false);
        }
        // Click and dismiss routing is the same as in showConfirmDialog; the callback's resultTag
        // comes from the dialog, not from the parameter.
        commonConfirmDialog.setCallbackListener(new ResultCallback() {
            @Override
            public void callback(int resultTag, Object response) {
                if (response instanceof String) {
                    ConfigResponseParser.dispatchTag((String) response, context);
                }
                if (resultCallback != null) {
                    resultCallback.callback(resultTag, "", "", response);
                }
            }

            @Override
            public void callback(int i, Object o, Object o1, Object o2) {
            }
        });
        commonConfirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {//监听关闭隐藏
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (resultCallback != null) {
                    resultCallback.callback(-1,null);
                }
            }
        });
        commonConfirmDialog.show();
    }

    /**
     * 显示确认弹窗
     * @param shouldDismiss 是否允许返回键及点击外部关闭
     */
    public void showConfirmPopup(Context context, DialogButton buttonBean, int resultTag, boolean shouldDismiss) {//确认弹窗显示
        // Like showConfirmDialog, but with three differences: the skip check never applies to the
        // key "private_live_confirm_popup", the dialog is kept in commonConfirmDialog, and
        // resultTag sets the button style while shouldDismiss controls cancelling.
        if (buttonBean == null) {//按钮为空
            return;
        }

        if (buttonBean.getUnpopup() != null && !"private_live_confirm_popup".equals(buttonBean.getUnpopup().getKey_unpopup())) {
            if("1".equals(PreferenceManager2.getInstance().getString("common_KEY_SUMMON_ME_TIME_"+buttonBean.getUnpopup().getKey_unpopup()+ AppSession.getInstance().getUserId(), ""))
                    && CollectionUtils.isNotEmpty(buttonBean.getButton()) && resultCallback != null) {//已选择过不再提醒
                // As in showConfirmDialog, the last entry's tag is the default action dispatched
                // when the popup is skipped.
                String leftBtnTag = buttonBean.getButton().get(buttonBean.getButton().size() - 1).getTag();
                ConfigResponseParser.dispatchTag(leftBtnTag, context);
                if (resultCallback != null) {
                    resultCallback.callback(0, "", "", leftBtnTag);
                }
                return;
            }
        }

        CommonConfirmBean commonConfirmBean = CommonUtils.toConfirmBean(buttonBean);
        commonConfirmBean.setClickDismiss(true);
        commonConfirmBean.setSupportHtml(true);
        commonConfirmDialog = new CommonConfirmDialog(context);
        commonConfirmDialog.bindData(commonConfirmBean);
        commonConfirmDialog.setButtonStyle(resultTag);
        if (!shouldDismiss) {
            commonConfirmDialog.setCancelable(false);
            commonConfirmDialog.setCanceledOnTouchOutside(false);
        }
        commonConfirmDialog.setCallbackListener(new ResultCallback() {
            @Override
            public void callback(int resultTag, Object response) {
                if (response instanceof String) {
                    ConfigResponseParser.dispatchTag((String) response, context);
                }
                if (resultCallback != null) {
                    resultCallback.callback(resultTag, "", "", response);
                }
            }

            @Override
            public void callback(int i, Object o, Object o1, Object o2) {
            }
        });
        commonConfirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {//监听关闭隐藏
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (resultCallback != null) {
                    resultCallback.callback(-1,null);
                }
            }
        });
        commonConfirmDialog.show();
    }

    /* 各页面使用的其他方法名 */
    public void setCallback(ResultCallback result) {
        // Every setter alias writes the same single field, so whichever is called last wins for
        // all dialogs.
        setResultCallback(result);
    }

    public void setListener(ResultCallback result) {
        setResultCallback(result);
    }

    /**
     * These aliases return handleDialogButton's result: true when the status is set and not "0",
     * whether or not a popup opened.
     */
    public boolean showDialog(Context context, int resultTag, String callTag, DialogButton dialogButton) {
        return handleDialogButton(context, resultTag, callTag, dialogButton);
    }

    public boolean show(Context context, int resultTag, String callTag, DialogButton dialogButton) {
        return handleDialogButton(context, resultTag, callTag, dialogButton);
    }

    public boolean handle(Context context, int resultTag, String callTag, DialogButton dialogButton) {
        return handleDialogButton(context, resultTag, callTag, dialogButton);
    }

    public boolean handleButton(Context context, int resultTag, String callTag, DialogButton dialogButton) {
        return handleDialogButton(context, resultTag, callTag, dialogButton);
    }

    public boolean showPopup(Context context, int resultTag, String callTag, DialogButton dialogButton) {
        return handleDialogButton(context, resultTag, callTag, dialogButton);
    }

    public boolean showPopupDialog(Context context, int resultTag, String callTag, DialogButton dialogButton) {
        return handleDialogButton(context, resultTag, callTag, dialogButton);
    }

    public boolean showTypedPopup(Context context, int resultTag, String callTag, DialogButton dialogButton) {
        return handleDialogButton(context, resultTag, callTag, dialogButton);
    }

    public boolean showTypedDialog(Context context, int resultTag, String callTag, DialogButton dialogButton) {
        return handleDialogButton(context, resultTag, callTag, dialogButton);
    }

    /**
     * The overloads are chosen by argument list: six arguments build a button dialog, four with a
     * boolean build the confirm popup, and two build the confirm dialog.
     */
    public void showDialog(Context context, int resultTag, String content, String title, String callTag, ArrayList<DialogButton> buttons) {
        showButtonDialog(context, resultTag, content, title, callTag, buttons);
    }

    public void showDialog(Context context, DialogButton buttonBean, int resultTag, boolean shouldDismiss) {
        showConfirmPopup(context, buttonBean, resultTag, shouldDismiss);
    }

    public void showDialog(Context context, DialogButton button) {
        showConfirmDialog(context, button);
    }

    /**
     * Same as showConfirmDialog: button style 1, with no exemption from the skip check.
     */
    public void show(Context context, DialogButton button) {
        showConfirmDialog(context, button);
    }

    public void showPopup(Context context, DialogButton button) {
        showConfirmDialog(context, button);
    }
}
