/*
 * Binds the rows of a chat settings list and handles their taps and checkbox toggles. Each row is
 * a ChatSettingItem whose title string alone decides how it is drawn and what a tap or toggle
 * does, so titles must match the literals here exactly. The binder is the click and check listener
 * for every row, and it gets the row back from the tag set on the view during binding. The "置顶聊天"
 * toggle writes the pin state to RecentMessageDao, to a preference and to RecentMsgManager, and
 * then announces it on two event buses. Other rows open activities, dialogs, or the report and
 * block flows.
 */
package com.obdario.chat.model.binder;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.chat.activity.ChatMessageSearchActivity;
import com.obdario.chat.activity.ChatSettingActivity;
import com.obdario.chat.activity.ChatSettingBackgroundActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.fragment.RecentMsgFragment;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.floating.RecentMsgManager;
import com.obdario.chat.model.bean.TextCountPair;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.nearby.asynctask.BlockUserTask;

import me.drakeet.multitype.ItemViewBinder;

import tech.sud.gip.SudGIPWrapper.R;

/**
 * 聊天设置
 */
public class ChatSettingItemBinder extends ItemViewBinder<ChatSettingItemBinder.ChatSettingItem, ChatSettingItemBinder.ViewHolder> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Rows whose IntentBean is null get no title, tag or listener, only the item style. The
     * separator, checkbox and arrow are hidden first because holders are recycled: a holder that
     * showed the checkbox for "置顶聊天" and is then rebound to "拉黑" must end up with only the arrow.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ChatSettingItem chatSettingItem) {
        if (chatSettingItem.getIntentBean() != null) {
            holder.rlItem.setOnClickListener(this);
            holder.rlItem.setTag(chatSettingItem);
            holder.tvTitle.setText(chatSettingItem.getTitle());
            holder.viewLine.setVisibility(View.GONE);
            holder.cbTop.setVisibility(View.GONE);
            holder.ivArrow.setVisibility(View.GONE);
            //如果是置顶聊天，则展示checkbox，否则展示向右箭头
            if ("置顶聊天".equals(chatSettingItem.getTitle())) {
                holder.cbTop.setVisibility(View.VISIBLE);
                // The listener is detached during setChecked and attached again afterwards, so a
                // change of checked state during binding does not run onCheckedChanged.
                holder.cbTop.setOnCheckedChangeListener(null);
                holder.cbTop.setTag(chatSettingItem);
                // The lookup uses the DAO scoped to the session user and the peer's userid; if
                // there is no RecentMessage, or its flag_top is anything but 1, the box is left
                // unchecked.
                RecentMessage thisRecentMessage = RecentMessageDao.getInstance(AppSession.getInstance().getUserId()).getRecentMessageByUserId(chatSettingItem.getIntentBean().getUserid());
                holder.cbTop.setChecked(thisRecentMessage != null && thisRecentMessage.getFlag_top() == 1);
                holder.cbTop.setOnCheckedChangeListener(this);
            } else if (CommonUtils.getIntimacyName().equals(chatSettingItem.getTitle())) {
                holder.cbTop.setVisibility(View.VISIBLE);
                holder.cbTop.setOnCheckedChangeListener(this);
                holder.cbTop.setTag(chatSettingItem);
                // The box is checked only when an intimacy config exists and its is_intimacy is
                // "1"; a null config shows it unchecked.
                boolean enableIntimaCy = chatSettingItem.getIntentBean().getIntimacyConf() != null && "1".equals(chatSettingItem.getIntentBean().getIntimacyConf().getIs_intimacy());
                holder.cbTop.setChecked(enableIntimaCy);
            } else {
                holder.ivArrow.setVisibility(View.VISIBLE);
            }

            // Only the "举报" row shows the separator line below it.
            if ("举报".equals(chatSettingItem.getTitle())) {
                holder.viewLine.setVisibility(View.VISIBLE);
            }
            //新品条目右侧展示
            if ("1".equals(chatSettingItem.getNewFlag())) {
                holder.tvNew.setVisibility(View.VISIBLE);
            } else {
                holder.tvNew.setVisibility(View.GONE);
            }

        }
        // The style is applied to every row, including rows skipped above because they have no
        // IntentBean.
        ViewHelper.getInstance().applyItemStyle(holder.rlItem);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = inflater.inflate(2131494159, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Looks up the row views once when the holder is created; the single cbTop serves both
     * checkbox rows, and its tag points to whichever item was bound last.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView    tvTitle;
        CheckBox    cbTop;
        ImageView   ivArrow;
        RelativeLayout      rlItem;
        View                viewLine;
        View                tvNew;

        ViewHolder(View itemView) {
            super(itemView);

            viewLine = itemView.findViewById(2131305712);
            cbTop = itemView.findViewById(R.id.checkBox);
            ivArrow = itemView.findViewById(R.id.iv_next);
            tvTitle = itemView.findViewById(R.id.tv_title);
            rlItem = itemView.findViewById(R.id.rl_item);
            tvNew = itemView.findViewById(2131299269);
        }
    }

    /**
     * Row model in which the title drives behaviour. The field viewHolder holds the
     * ChatSettingActivity.IntentBean passed to the constructor and is returned by getIntentBean.
     * newFlag can be set only after construction.
     */
    public static class ChatSettingItem {
        private String newFlag;
        private String title;

        private ChatSettingActivity.IntentBean viewHolder;

        public ChatSettingItem(String s, ChatSettingActivity.IntentBean viewHolder) {
            this.title = s;
            this.viewHolder = viewHolder;
        }

        public ChatSettingActivity.IntentBean getIntentBean() {
            return viewHolder;
        }

        public String getNewFlag() {
            return this.newFlag;
        }

        public String getTitle() {
            return this.title;
        }

        public void setNewFlag(String newFlag) {
            this.newFlag = newFlag;

        }
    }

    /**
     * The view's context is cast to Activity, so the view must live in an Activity. The report is
     * opened with scene "user" for the given userid.
     */
    public void reportUser(View view, String userid) {
        ReportParamsBean reportParamsBean = new ReportParamsBean(((Activity) view.getContext()));
        reportParamsBean.setReportScene("user");
        reportParamsBean.setUserid(userid);
        CommonUtils.startReport(reportParamsBean);
    }

    /**
     * A fast repeated click returns before any dialog is built. Only the ok button with a non-null
     * IntentBean starts BlockUserTask; it gets the peer's userid, an empty second argument and the
     * bean's isfollowed value. Cancel does nothing.
     */
    public void blockUser(View view, final ChatSettingActivity.IntentBean thisIntent) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        CustomObdarioDialogs dialog = new CustomObdarioDialogs(view.getContext());
        dialog.setTitle("确定要拉黑TA吗?");
        dialog.setContent("拉黑后你将不再收到对方的消息和呼叫，且在好友列表互相看不到对方");
        dialog.setCancelable(true);
        dialog.setButtonText("确认", "取消", null);
        dialog.setDialogEvent(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick button, CustomObdarioDialogs dlg, Object data, Object userTag) {
                if (button.equals(DialogEnum.DialogPick.ok) && thisIntent != null) {
                    new BlockUserTask(null, thisIntent.getIsfollowed()).start(new String[]{thisIntent.getUserid(), ""});
                }
            }
        });
        dialog.show();
    }

    /**
     * The item comes from the checkbox tag set in onBindViewHolder. For the pin row this runs only
     * on user toggles, because the listener is detached while the bound state is applied.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ChatSettingItem chatSettingItem = (ChatSettingItem) buttonView.getTag();

        if ("置顶聊天".equals(chatSettingItem.getTitle())) {
            String friendId = chatSettingItem.getIntentBean().getUserid();
            // The local flag is written as 1 or 0 through the DAO for
            // ApplicationBase.getUserInfo()'s userid, while binding reads through AppSession's
            // user id. The two ids must name the same user for the next bind to show this value.
            RecentMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).updateTopById(friendId, isChecked ? 1 : 0);
            PreferenceUtils.putBoolean("chat_msg_top" + friendId, isChecked);
            // The server request uses "1" to pin and "2" to unpin, unlike the local 1 and 0.
            RecentMsgManager.getInstance().requestSetTop(null, friendId, isChecked ? "1" : "2");
            //发送上浮的广播
            TextCountPair pair = new TextCountPair();
            // The pair carries 1 or 0 as its count and the peer id as its text. The same pair goes
            // to RxEventBus under RecentMsgFragment's class name with code 1003, and to EventBus2
            // as "EVENT_CODE_0206".
            pair.setCount(isChecked ? 1 : 0);
            pair.setText(friendId);
            EventMsg eventMsg = new EventMsg(1003, pair);
            com.obdario.common.event.RxEventBus.getInstance().post(RecentMsgFragment.class.getName(), eventMsg);
            EventMessage eventMessage = new EventMessage("EVENT_CODE_0206", pair);
            EventBus2.getInstance().sendEvent(eventMessage);
        } else if (CommonUtils.getIntimacyName().equals(chatSettingItem.getTitle())) {
            // The intimacy toggle only changes the in-memory config on the IntentBean to "1" or
            // "0"; nothing is persisted here, and a null config is ignored.
            if (chatSettingItem.getIntentBean().getIntimacyConf() != null) {
                chatSettingItem.getIntentBean().getIntimacyConf().setIs_intimacy(isChecked ? "1" : "0");
            }
        }
    }

    /**
     * Reacts only to views with id rl_item. A null title becomes "" through nullToEmpty, so the
     * switch never fails on null; any title not listed does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_item) {
            ChatSettingItem chatSettingItem = (ChatSettingItem) view.getTag();
            switch (StringUtil2.nullToEmpty(chatSettingItem.getTitle())) {
                case "查找聊天记录":
                    Intent searchMsgIntent = new Intent(view.getContext(), ChatMessageSearchActivity.class);
                    searchMsgIntent.putExtra("KEY_USERID", chatSettingItem.getIntentBean().getUserid());
                    view.getContext().startActivity(searchMsgIntent);
                    // The flag is cleared and the preference key is set to "1" so the badge stays
                    // off, and notifyDataSetChanged rebinds every row so that tvNew is hidden.
                    chatSettingItem.setNewFlag("");
                    PreferenceManager2.getInstance().putString("chat_KEY_CHAT_SETTING_SEARCH_LOOK", "1");
                    getAdapter().notifyDataSetChanged();
                    break;
                case "设置当前聊天背景":
                    Intent backgroundSettingIntent = new Intent(view.getContext(), ChatSettingBackgroundActivity.class);
                    backgroundSettingIntent.putExtra("KEY_USERID", chatSettingItem.getIntentBean().getUserid());
                    view.getContext().startActivity(backgroundSettingIntent);
                    chatSettingItem.setNewFlag("");
                    PreferenceManager2.getInstance().putString("chat_KEY_CHAT_SETTING_BG_LOOK", "1");
                    getAdapter().notifyDataSetChanged();
                    break;

                case "设置备注名":
                    // Opens the remark dialog with the peer's userid, current remark and nickname,
                    // using the scene "chat_setting".
                    ConfigResponseParser.showRemarkDialog(chatSettingItem.getIntentBean().getUserid(), chatSettingItem.getIntentBean().getRemark(), chatSettingItem.getIntentBean().getNickname(), view.getContext(), "chat_setting");
                    break;
                case "举报":
                    //举报
                    AnalyticsEvents.onEvent(36);
                    reportUser(view, chatSettingItem.getIntentBean().getUserid());
                    break;
                case "拉黑":
                    AnalyticsEvents.onEvent(37);
                    blockUser(view, chatSettingItem.getIntentBean());
                    break;
                case "清空聊天记录":
                    CustomObdarioDialogs dialog = new CustomObdarioDialogs(view.getContext());
                    dialog.setTitle("温馨提示");
                    dialog.setContent("确定删除和" + chatSettingItem.getIntentBean().getNickname() + "的聊天记录吗？");
                    dialog.setCancelable(true);
                    dialog.setButtonText("确定", "取消", null);
                    dialog.setDialogEvent(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                        @Override
                        public void EventActivated(DialogEnum.DialogPick button, CustomObdarioDialogs dlg, Object data, Object userTag) {
                            // On ok, EventMsg code 4 is first posted to NewChatActivity's channel,
                            // and then RecentMsgManager is asked to delete "all" messages between
                            // the session user and the peer. Cancel leaves everything unchanged.
                            if (DialogEnum.DialogPick.ok.equals(button)) {
                                RxEventBus.getInstance().post(NewChatActivity.class.getName(), new EventMsg(4, null));
                                RecentMsgManager.getInstance().deleteMessages(AppSession.getInstance().getUserId(), chatSettingItem.getIntentBean().getUserid(), "all", "");
                            }
                        }
                    });
                    dialog.show();
                    break;
                case "邀请对方认证":
                    // Nothing is done locally for this row; code 5 is posted for NewChatActivity
                    // to act on.
                    RxEventBus.getInstance().post(NewChatActivity.class.getName(), new EventMsg(5, null));
                    break;

            }
        }
    }
}
