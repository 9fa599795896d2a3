/*
 * Binds the follow button row in chat settings and runs the follow, unfollow and
 * remove-from-blacklist requests it triggers. onBindViewHolder picks one of three button states
 * from the blacklist cache and the bean's isfollowed value. It also stores the item and a
 * blacklist flag as view tags, which onClick reads back to choose a task. Follow and unfollow
 * results arrive in doAfterAscTask. That method updates the bean, the relation cache and the
 * hosting ChatSettingActivity, refreshes the adapter and posts an event. Blacklist removal has its
 * own callback. All three paths share the requesting flag, which blocks further taps until a
 * response arrives.
 */
package com.obdario.chat.model.binder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.luck.picture.lib.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.accost.cache.AccostCache;
import com.obdario.chat.activity.ChatSettingActivity;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.me.model.bean.DelfollowBean;
import com.obdario.more.asynctask.RemoveUserTagTask;
import com.obdario.nearby.asynctask.AddFollowAsyncTask;
import com.obdario.nearby.asynctask.CancelFocusTask;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.model.net.NetState;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.drakeet.multitype.ItemViewBinder;

public class ChatSettingFocusItemBinder extends ItemViewBinder<ChatSettingFocusItemBinder.FocusItem, ChatSettingFocusItemBinder.ViewHolder> implements View.OnClickListener, AscTaskCallback {

    /**
     * Taken from the most recently created ViewHolder. It is used only to reach
     * ChatSettingActivity after a follow change.
     */
    private Context context;
    /**
     * Set on every tap and read later by the async callbacks. Because requesting blocks
     * overlapping taps, it names the user of the request in flight.
     */
    private String userId;
    private UserCacheManager followCache = new UserCacheManager();
    /**
     * Month-day hour:minute with no year, used as the time stored with each relation change in
     * followCache.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * True from the start of a request until its success or error callback runs; onClick returns
     * early while it is set.
     */
    private boolean requesting = false;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_chat_setting_follow, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull FocusItem item) {
        holder.buttonLayout.setOnClickListener(this);
        holder.buttonLayout.setTag(item);
        // Reset first because holders are reused. Only the blacklist branch below sets it to true,
        // and onClick unboxes it, so every bind must set it.
        holder.buttonLayout.setTag(R.id.isBlacklist, false);
        holder.blacklistLabel.setVisibility(View.GONE);
        holder.statusText.setVisibility(View.VISIBLE);
        // Checked against the current session's AccostCache, and it wins over follow state. The
        // button turns grey, the label appears, and the status text becomes INVISIBLE so it still
        // keeps its space.
        if (item.getIntentBean() != null
                && AccostCache.getInstance(AppSession.getInstance().getUserId()).isBlacklisted(StringUtils2.nullToEmpty(item.getIntentBean().getUserid()))) {
            holder.background.setBackgroundResource(R.drawable.shape_button_solid_radius50_e7e7e7);
            holder.buttonLayout.setTag(R.id.isBlacklist, true);
            holder.blacklistLabel.setVisibility(View.VISIBLE);
            holder.statusText.setVisibility(View.INVISIBLE);
        } else {
            holder.blacklistLabel.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.buttonLayout.setTag(R.id.isBlacklist, false);

            // Both "1" and "2" count as followed and show the unfollow label. Any other value,
            // including null, shows the follow label with the filled button.
            if ("1".equals(item.getIntentBean().getIsfollowed()) || "2".equals(item.getIntentBean().getIsfollowed())) {
                //已关注
                holder.statusText.setText("取消关注");
                holder.statusText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_4987CF));
                holder.background.setBackgroundResource(R.drawable.shape_button_solid_radius50_e7e7e7);
            } else {
                // 未关注
                holder.statusText.setText("关注");
                holder.statusText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_ffffff));
                holder.background.setBackgroundResource(R.drawable.shape_common_button_genrent);
            }
        }

        // Applied after the text and color are set for every state.
        ViewHelper.getInstance().applyTextStyle(true, holder.statusText);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rel_btn) {
            if (requesting) {
                return;
            }
            // The flag tag decides the path: a blacklisted user is removed from the blacklist
            // instead of being followed.
            boolean boo = (boolean) view.getTag(R.id.isBlacklist);
            FocusItem item = (FocusItem) view.getTag();
            // Saved in the field because the callbacks run after this method returns.
            userId = item.getIntentBean().getUserid();
            if (boo) {
                removeBlack(view);
            } else {
                // Set before the task starts and cleared in doAfterAscTask for both success and
                // failure.
                requesting = true;
                if ("1".equals(item.getIntentBean().getIsfollowed()) || "2".equals(item.getIntentBean().getIsfollowed())) {
                    // The item is handed to the task, and doAfterAscTask looks for it again
                    // through the response's getObj.
                    new CancelFocusTask(this, item).start(StringUtil2.nullToEmpty(item.getIntentBean().getUserid()));
                } else {
                    new AddFollowAsyncTask(this, item).start(StringUtil2.nullToEmpty(item.getIntentBean().getUserid()));
                }
            }
        }
    }

    private void removeBlack(final View view) {
        if (view == null) {
            return;
        }

        // With no connection, only a toast is shown. requesting stays false, so the user can tap
        // again.
        if (NetState.CheckNetConnection()) {
            requesting = true;
            new RemoveUserTagTask(new AsyncTaskCallback<CommonTagBean>() {
                @Override
                public void doAfterAscTaskSuccess(CommonTagBean bean) {
                    requesting = false;
                    // A null bean or a nonzero errno ends silently; requesting has already been
                    // cleared above.
                    if (bean == null || bean.getErrno() != 0) {
                        return;
                    }
                    followCache.isBlacklisted(userId);
                    DialogUtil.showToast(view.getContext(), "移出成功", Toast.LENGTH_SHORT);

                    // Sends the removed user's id to subscribers. The broadcast then asks for the
                    // chat message count to be refreshed.
                    EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0025", userId));

                    ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatMessageCount));
                }

                @Override
                public void doAfterAscTaskError(NetResult result) {
                    requesting = false;
                }
            }, userId).start();
        } else {
            CommonUtils.showToast("网络异常，请检查网络");
        }
    }

    @Override
    public void doAfterAscTask(BaseBean bean) {

        if (bean instanceof AddFollowBean) {
            // Errno 0 marks success. The new isfollowed value from the response is copied into the
            // bean before notifyDataSetChanged, so the rebind shows the new button state.
            if (bean.getErrno() == 0) {
                //关注成功
                AddFollowBean mAddFollowBean = (AddFollowBean) bean;
                if (mAddFollowBean.getObj() instanceof FocusItem) {
                    ((FocusItem) mAddFollowBean.getObj()).getIntentBean().setIsfollowed(mAddFollowBean.getIsfollowed());
                }

                getAdapter().notifyDataSetChanged();

                // Subscribers receive the user id with true for a follow; the unfollow path sends
                // false.
                EventMessage message = new EventMessage<>("EVENT_CODE_0016", new FocusStatusData(userId, true));
                EventBus2.getInstance().sendEvent(message);

                if (context != null && context instanceof ChatSettingActivity) {
                    //关注或取消关注成功
                    ((ChatSettingActivity) context).updateFollowStatus(mAddFollowBean.getIsfollowed());
                }
            }
            // The server's message is shown as a toast on success and on failure alike.
            if (!TextUtils.isEmpty(bean.getContent())) {
                CommonUtils.showToast(bean.getContent());
            }
            requesting = false;
        } else if (bean instanceof DelfollowBean) {
            if (bean.getErrno() == 0) {
                DelfollowBean mDelfollowBean = (DelfollowBean) bean;
                if (mDelfollowBean.getObj() instanceof FocusItem) {
                    FocusItem item = (FocusItem) mDelfollowBean.getObj();
                    String time;
                    // After an unfollow, "1" becomes "3" and any other non-empty value becomes
                    // "0", for example "2" becomes "0". The cache records the same value with the
                    // current time. An empty value leaves both the bean and the cache untouched.
                    if (!TextUtils.isEmpty(item.getIntentBean().getIsfollowed())) {
                        if (item.getIntentBean().getIsfollowed().equals("1")) {
                            item.getIntentBean().setIsfollowed("3");
                            time = dateFormat.format(new Date());
                            followCache.tryInsertRelation(item.getIntentBean().getUserid(), "3", time);
                        } else {
                            item.getIntentBean().setIsfollowed("0");
                            time = dateFormat.format(new Date());
                            followCache.tryInsertRelation(item.getIntentBean().getUserid(), "0", time);
                        }
                    }

                    if (context != null && context instanceof ChatSettingActivity) {
                        //关注或取消关注成功
                        ((ChatSettingActivity) context).updateFollowStatus(item.getIntentBean().getIsfollowed());
                    }

                    followCache.isFollowed(ApplicationBase.getCurrentUserInfo().getUserid(), String.valueOf(StringUtil2.parseIntOrZero(ApplicationBase.getCurrentUserInfo().getFollowing())));
                }

                // Runs for every success, even when the response carries no FocusItem.
                getAdapter().notifyDataSetChanged();

                EventMessage message = new EventMessage<>("EVENT_CODE_0016", new FocusStatusData(userId, false));
                EventBus2.getInstance().sendEvent(message);

                // Only the unfollow path asks the chat list to refresh.
                ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatList));
            }
            if (!TextUtils.isEmpty(bean.getContent())) {
                CommonUtils.showToast(bean.getContent());
            }
            requesting = false;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout buttonLayout;
        TextView statusText;
        TextView blacklistLabel;
        View background;

        ViewHolder(View view) {
            super(view);
            // Each new holder overwrites the binder-wide context, so the binder keeps the context
            // of the last holder created.
            context = view.getContext();
            buttonLayout = view.findViewById(R.id.rel_btn);
            statusText = view.findViewById(R.id.focus_status);
            blacklistLabel = view.findViewById(R.id.blacklist_label);
            background = view.findViewById(R.id.background);
        }
    }

    /**
     * Gives the adapter a separate class for this binder while wrapping the same IntentBean that
     * AvatarItem uses.
     */
    public static class FocusItem {

        private ChatSettingActivity.IntentBean intentBean;

        public FocusItem(ChatSettingActivity.IntentBean intentBean) {
            this.intentBean = intentBean;
        }

        public ChatSettingActivity.IntentBean getIntentBean() {
            return intentBean;
        }
    }
}
