/*
 * Shows each MyGift as a row with its image, an "x"-prefixed count and its name, and opens a gift
 * detail screen when the row is tapped. The binder is also the click listener for every row, and
 * reads the tapped gift from the row's tag. Taps only act inside a UserInfoDetailActivity whose
 * userInfo has a non-blank user id. On another user's profile the binder starts GiftDetailActivity
 * directly. On the session user's own profile it first runs GiftSourceTask, and launchGiftDetail
 * picks the outcome from the result. The setters store values that every launch path packs into a
 * "next_data" JSON string, so they must be called before a tap for their values to be sent.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoaderManager;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.CollectionHelper;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.obdario.chat.activity.GiftDetailActivity;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.util.StringParseUtil;
import com.obdario.nearby.asynctask.GiftSourceTask;
import com.obdario.nearby.entity.GiftSourceResult;
import com.obdario.nearby.entity.MyGift;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.R;

import me.drakeet.multitype.ItemViewBinder;

import org.json.JSONException;
import org.json.JSONObject;

public class UserinfoGiftListBinder3 extends ItemViewBinder<MyGift, UserinfoGiftListBinder3.ViewHolder>
        implements View.OnClickListener {
    /**
     * These three strings are read only when next_data is built; a null or empty value leaves its
     * key out of the JSON.
     */
    private String showCurrentBrowse;
    private String currentBrowseText;
    private String sendGiftTag;
    /**
     * When non-null, this is serialized with GsonParser and nested as a string under
     * "send_gift_dialog" in next_data.
     */
    private DialogButton sendGiftDialog;
    @Override
    protected void onBindViewHolder(@NonNull UserinfoGiftListBinder3.ViewHolder holder, @NonNull MyGift item) {
        // The click listener sits on itemLayout, so the item is tagged on that same view; onClick
        // reads it back with v.getTag().
        holder.itemLayout.setTag(item);
        // nullToEmpty hands the image loader an empty string instead of null when the gift has no
        // image.
        ImageLoaderManager.getInstance().displayDefault(holder.itemView.getContext(), StringUtil2.nullToEmpty(item.getImage()), holder.giftImage);
        // A num of "3" shows "x3". The else branch clears the text so a recycled holder does not
        // keep the previous row's count.
        if(!StringParseUtil.isBlankOrNullText(item.getNum())){
            holder.giftCount.setText("x" + item.getNum());
        }else{
            holder.giftCount.setText("");
        }
        // The name is cleared in the same way when it is blank, so recycled rows show no stale
        // name.
        if(!StringParseUtil.isBlankOrNullText(item.getName())){
            holder.giftName.setText(item.getName());
        }else{
            holder.giftName.setText("");
        }
    }
    
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View rootView = inflater.inflate(2131493356, parent, false);
        return new UserinfoGiftListBinder3.ViewHolder(rootView);
    }

    public void setCurrentBrowseText(String currentBrowseText) {
        this.currentBrowseText = currentBrowseText;
    }

    public void setSendGiftDialog(DialogButton sendGiftDialog) {
        this.sendGiftDialog = sendGiftDialog;
    }

    public void setSendGiftTag(String sendGiftTag) {
        this.sendGiftTag = sendGiftTag;
    }

    public void setShowCurrentBrowse(String showCurrentBrowse) {
        this.showCurrentBrowse = showCurrentBrowse;
    }

    @Override
    public void onClick(View v) {
        // Only itemLayout registers this listener (see ViewHolder), so this id check selects taps
        // on a gift row.
        if (v.getId() == 2131300983) {
            // The receiver id comes from the hosting activity's userInfo field, so any other host
            // context makes the tap do nothing.
            if (!(v.getContext() instanceof UserInfoDetailActivity)) {
                return;
            }

            UserInfoDetailActivity userInfoDetailView = (UserInfoDetailActivity) v.getContext();
            MsUserInfoBean userInfo = userInfoDetailView.userInfo;
            if (userInfo == null || StringUtil2.isBlank(userInfo.getUserid())) {
                return;
            }

            // The fast-click check runs after validation, so a rapid second tap is dropped before
            // any request or screen starts.
            if (ClickUtils.isFastClick()) return;

            MyGift myGift = (MyGift) v.getTag();
            Gift gift = Gift.getGift(myGift);
            // On the current user's own profile the gift source is looked up first
            if (StringUtils2.nullToEmpty(userInfoDetailView.userInfo.getUserid()).equals(AppSession.getInstance().getUserId())) {
                // For the session user's own profile the screen is started later from the task
                // callbacks, so this path returns at once.
                requestGiftSource((Context) userInfoDetailView, userInfoDetailView.userInfo.getUserid(), gift);
                return;
            }

            // Another user's profile opens the detail screen directly, without the mark, ask_type,
            // source or from_newchat_giftshop extras.
            Intent intent = new Intent(v.getContext(), GiftDetailActivity.class);
            intent.putExtra("type", 4);
            intent.putExtra("receiver_id", userInfoDetailView.userInfo.getUserid());
            intent.putExtra("gift", gift);

            intent.putExtra("send_gift_tag", sendGiftTag);

            // If a JSONException is thrown, next_data is left off the intent but the screen still
            // starts.
            try {
                JSONObject json = new JSONObject();
                if (sendGiftDialog != null) {
                    json.put("send_gift_dialog", new GsonParser().toJsonString(sendGiftDialog));
                }
                if (StringUtils2.isNotEmpty(currentBrowseText)) {
                    json.put("current_browse_text", currentBrowseText);
                }
                if (StringUtils2.isNotEmpty(showCurrentBrowse)) {
                    json.put("show_current_browse", showCurrentBrowse);
                }
                json.put("lookUserId", userInfoDetailView.userInfo.getUserid());
                intent.putExtra("next_data", json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            intent.putExtra("gift_total", 1);
            userInfoDetailView.startActivity(intent);
        }
    }

    /**
     * The holder is an inner class so it can register the enclosing binder as the click listener
     * shared by all rows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView giftImage;
        TextView giftCount;
        TextView giftName;
        LinearLayout itemLayout;

        ViewHolder(View itemView) {
            super(itemView);
            giftImage = itemView.findViewById(2131299338);
            giftCount = itemView.findViewById(R.id.gift_count);
            giftName = itemView.findViewById(R.id.gift_name);
            itemLayout = itemView.findViewById(2131300983);
            itemLayout.setOnClickListener(UserinfoGiftListBinder3.this);
        }

    }

    /**
     * The mark is the current time in milliseconds as a string. Both callbacks reuse it, so the
     * screen or event that follows carries the same value. A task error passes a null result,
     * which falls back to the plain detail launch.
     */
    private void requestGiftSource(Context context, String receiverId, Gift gift) {
        String mark = String.valueOf(System.currentTimeMillis());
        GiftSourceTask giftSourceTask = new GiftSourceTask(gift.getId(), new AsyncTaskCallback<GiftSourceResult>() {
            @Override
            public void doAfterAscTaskSuccess(GiftSourceResult result) {
                launchGiftDetail(context, receiverId, gift, result, mark);
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                launchGiftDetail(context, receiverId, gift, null, mark);
            }
        });
        giftSourceTask.executeTask(new Void[0]);
    }

    /**
     * The result is null on error, so three outcomes are possible: null opens the detail screen
     * with the mark, skip-page opens it with the source result attached, and anything else posts
     * an event. The context check is needed because the callback can arrive after the activity is
     * gone.
     */
    private void launchGiftDetail(Context context, String receiverId, Gift gift, GiftSourceResult result, String mark) {
        if(DeviceHelper.isContextDestroyed(context)){
            return ;
        }
        // The error or null path adds "mark" and ask_type 1 next to the usual extras.
        if (result == null) {
            Intent intent = new Intent(context, GiftDetailActivity.class);
            intent.putExtra("type", 4);
            intent.putExtra("receiver_id", receiverId);
            intent.putExtra("gift", gift);
            intent.putExtra("mark", mark);
            intent.putExtra("ask_type", 1);
            intent.putExtra("from_newchat_giftshop",true);
            intent.putExtra("send_gift_tag", sendGiftTag);

            try {
                JSONObject json = new JSONObject();
                if (sendGiftDialog != null) {
                    json.put("send_gift_dialog", new GsonParser().toJsonString(sendGiftDialog));
                }
                if (StringUtils2.isNotEmpty(currentBrowseText)) {
                    json.put("current_browse_text", currentBrowseText);
                }
                if (StringUtils2.isNotEmpty(showCurrentBrowse)) {
                    json.put("show_current_browse", showCurrentBrowse);
                }
                json.put("lookUserId", receiverId);
                intent.putExtra("next_data", json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            intent.putExtra("gift_total", 1);
            context.startActivity(intent);
            return ;
        }

        // This path attaches the whole result as "source" and sends no mark.
        if (result.isSkipPage()) {
            Intent intent = new Intent(context, GiftDetailActivity.class);
            intent.putExtra("type", 4);
            intent.putExtra("receiver_id", receiverId);
            intent.putExtra("gift", gift);
            intent.putExtra("from_newchat_giftshop",true);
            intent.putExtra("ask_type", 1);
            intent.putExtra("gift_total", 1);
            intent.putExtra("source", result);
            intent.putExtra("send_gift_tag", sendGiftTag);

            try {
                JSONObject json = new JSONObject();
                if (sendGiftDialog != null) {
                    json.put("send_gift_dialog", new GsonParser().toJsonString(sendGiftDialog));
                }
                if (StringUtils2.isNotEmpty(currentBrowseText)) {
                    json.put("current_browse_text", currentBrowseText);
                }
                if (StringUtils2.isNotEmpty(showCurrentBrowse)) {
                    json.put("show_current_browse", showCurrentBrowse);
                }
                json.put("lookUserId", receiverId);
                intent.putExtra("next_data", json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            context.startActivity(intent);
        } else {
            // With no skip-page flag, an empty list ends here. Otherwise the mark is stored on the
            // result and posted on EventBus2 under this code for a subscriber to handle, and no
            // screen is started from here.
            if (!CollectionHelper.isNotEmpty(result.getList())) return;
            result.setMark(mark);
            EventBus2.getInstance().sendEvent(new EventMessage<GiftSourceResult>("me_EVENT_CODE_023", result));
        }
    }
}
