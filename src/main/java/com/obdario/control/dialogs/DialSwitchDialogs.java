/*
 * Builds preset DialogMenu instances for choosing how to send a message or how to place a call.
 * Each factory fills a list of DialogsMenuItemInfo entries from string resources and attaches the
 * caller's callback. It then adds bottom buttons with icons and makes the help panel visible. The
 * returned dialog is not shown yet, so the caller still has to call show().
 */
package com.obdario.control.dialogs;

import android.content.Context;

import com.obdario.R;
import com.obdario.control.util.Function;

import java.util.ArrayList;

public class DialSwitchDialogs extends DialogMenu {


    public DialSwitchDialogs(Context context) {
        super(context);
    }

    /**
     * Two list entries, ids 1 and 2, each carry a title and a second tip line. The only bottom
     * button is the close-labelled entry with id 11, and it has a close icon.
     */
    public static DialSwitchDialogs CreateSendMessageSwitchDialogs(Context context, IDialogsMenuCallBack callBack) {
        DialSwitchDialogs dial = null;
        ArrayList items = new ArrayList(2);
        items.add(new DialogsMenuItemInfo(1, Function.GetResourcesString(R.string.new_chat_rensavio_sms), Function.GetResourcesString(R.string
                .message_model_sms_tip)));
        items.add(new DialogsMenuItemInfo(2, Function.GetResourcesString(R.string.message_model_phone_sms), Function.GetResourcesString(R.string
                .message_model_phone_sms_tip)));
        dial = new DialSwitchDialogs(context);
        dial.SetListener(callBack);
        dial.SetItems(items);
        com.obdario.control.dialogs.DialogsMenuItemInfo closeItemInfo = new DialogsMenuItemInfo(11, "关闭");
        closeItemInfo.DialIcoResId = R.drawable.control_customize_dialog_view_close;
        dial.SetDialogButtons(closeItemInfo);
        dial.SetHelp(true);
        return dial;
    }



    /**
     * Only DialogType 1 to 3 build a dialog. Entries 3 and 4 are always listed, 1 only for type 1,
     * 6 only when canPhoneCall is true, and 5 only for type 3. For example, type 3 with
     * canPhoneCall true gives ids 3, 4, 6, 5 in that order, filling the initial capacity of 4.
     * Type 1 without phone calls gives 1, 3, 4.
     */
    public static DialSwitchDialogs CreateDialSwitchDialogs(Context context, int DialogType, IDialogsMenuCallBack callBack, boolean IsMobile, boolean
            canPhoneCall) {
        DialSwitchDialogs dial = null;
        ArrayList items = new ArrayList(4);
        DialogsMenuItemInfo menuItem;
        switch (DialogType) {
            case 1:
            case 2:
            case 3:
                DialogsMenuItemInfo item;
                if (DialogType == 1) {
                    item = new DialogsMenuItemInfo(1, Function.GetResourcesString(R.string.call_model_friend));
                    // Only the id 1 entry gets its own text color resource.
                    item.SetOneTextColor(R.color.text_dialoglist_green_while);
                    items.add(item);
                }
                item = new DialogsMenuItemInfo(3, Function.GetResourcesString(R.string.call_model_friend_phone),
                        Function.GetResourcesString(R.string.dial_switch_call_zb));
                items.add(item);
                item = new DialogsMenuItemInfo(4, Function.GetResourcesString(R.string.call_model_callback_phone),
                        Function.GetResourcesString(R.string.dial_switch_call_hb));
                items.add(item);

                if(canPhoneCall) {
                    item = new DialogsMenuItemInfo(6, Function.GetResourcesString(R.string.call_model_system_phone), Function.GetResourcesString(R
                            .string.dial_switch_call_sj));
                    items.add(item);
                }

                // Unlike ids 3, 4 and 6, the id 5 entry has only a title and no tip line.
                if (DialogType == 3) {
                    menuItem = new DialogsMenuItemInfo(5, "自动选择");
                    items.add(menuItem);
                }

                dial = new DialSwitchDialogs(context);
                dial.SetListener(callBack);
                dial.SetItems(items);
                menuItem = new DialogsMenuItemInfo(10, "设置");
                menuItem.DialIcoResId = R.drawable.control_customize_dialog_view_setting;
                // With CanOnClickCancel false, the id 10 button still reports its click through
                // the callback, but the dialog stays open afterwards.
                menuItem.CanOnClickCancel = false;
                DialogsMenuItemInfo closeItemInfo = new DialogsMenuItemInfo(11, "关闭");
                closeItemInfo.DialIcoResId = R.drawable.control_customize_dialog_view_close;
                dial.SetDialogButtons(menuItem, closeItemInfo);
                dial.SetHelp(true);
            // Case 3 falls through to here, so types 1 to 3 return the built dialog. Any other
            // type returns the initial null, so callers must check for null.
            default:
                return dial;
        }
    }

}
