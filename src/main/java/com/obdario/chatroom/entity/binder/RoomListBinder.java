/*
 * Binds each ChatRoomEntity into one room row of a RecyclerView. The row shows the avatar, an
 * extra icon, the name, the member count, an optional notice in a TextSwitcher, a bottom divider
 * and an airdrop icon. The shared click listener reads the room back from the row's tag. It either
 * shows the room's popup dialog or runs a CheckJoinRoomTask, which on success starts
 * ChatRoomChatActivity with the room details. The context field is set when each ViewHolder is
 * constructed, so holders must exist before binding or clicks use it. When displayMode is 1, the
 * row for currentRoomId reads a notice saved as JSON in preferences and animates it in if its id
 * changed.
 */
package com.obdario.chatroom.entity.binder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.NetResult;
import com.obdario.control.util.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.R;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.activity.ChatRoomListActivity;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.chatroom.entity.CheckJoinRoomBean;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.remote.CheckJoinRoomTask;

import me.drakeet.multitype.ItemViewBinder;

public class RoomListBinder extends ItemViewBinder<ChatRoomEntity, RoomListBinder.ViewHolder> {

    /**
     * Overwritten by every ViewHolder constructor with that row's context. It is used for colors,
     * dialogs and starting the chat activity.
     */
    private Context                context;
    /**
     * Parses the notice JSON read from preferences in onBindViewHolder.
     */
    private Gson                   gson          = new Gson();
    /**
     * Set through setCurrentRoomId and compared with each item's room id in onBindViewHolder and
     * showNotice to decide which row may load and animate a refreshed notice.
     */
    private String                 currentRoomId = "";
    /**
     * Only the value 1 turns on preference-backed notices; with the default of -1, rows show only
     * the notice carried by the item.
     */
    private int                    displayMode   = -1;
    /**
     * One instance is shared by every row's container. The clicked room comes from the tag that
     * onBindViewHolder sets on the container.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.container) {
                final ChatRoomEntity      room = (ChatRoomEntity) v.getTag();
                // A popup with a non-empty status takes precedence, so no join check runs for that
                // tap.
                if (room.getPopup() != null && !TextUtils.isEmpty(room.getPopup().getStatus())) {
                    DialogButtonHandler handler = new DialogButtonHandler();
                    handler.showDialog(context, 1, "", room.getPopup());
                    // Making the dialog non-cancelable means the back key or an outside touch
                    // cannot dismiss it; the user has to use its buttons.
                    if (handler.customDialog != null) {
                        handler.customDialog.setCancelable(false);
                    }
                } else {
                    // Asks whether the user may join this room id, then reacts in one of the two
                    // callbacks below.
                    CheckJoinRoomTask task = new CheckJoinRoomTask(new AsyncTaskCallback<CheckJoinRoomBean>() {
                        @Override
                        public void doAfterAscTaskSuccess(CheckJoinRoomBean result) {
                            // 用户有权限进入房间
                            if (null != result && result.getErrno() == 0 && room.getUsers() != null) {
                                // Entry also needs a users object, because enterChatRoom reads the
                                // member count from it.
                                enterChatRoom(room);
                            }
                        }

                        @Override
                        public void doAfterAscTaskError(NetResult result) {
                            // For an error carrying a CheckJoinRoomBean, a nested payload with a
                            // status becomes a dialog. A missing payload falls back to a toast. A
                            // payload with an empty status shows nothing.
                            if (result != null && result.getData() instanceof CheckJoinRoomBean) {

                                CheckJoinRoomBean data = (CheckJoinRoomBean) result.getData();
                                if (data.getData() != null) {
                                    if (data.getData() != null && !TextUtils.isEmpty(data.getData().getStatus())) {
                                        DialogButtonHandler handler = new DialogButtonHandler();
                                        handler.showDialog(context, 1, "", data.getData());
                                        if (handler.customDialog != null) {
                                            handler.customDialog.setCancelable(false);
                                        }
                                    }
                                } else {
                                    ToastUtil.showToast(result.getMessage());
                                }
                            } else {
                                // For any other error the message is toasted; a null result shows
                                // nothing at all.
                                if (result != null) {
                                    ToastUtil.showToast(result.getMessage());
                                }
                            }
                        }
                    }, room.getRoom_id());
                    task.executeTask();
                }
            }
        }
    };

    /**
     * Only acts when the context is the list activity, because it also forwards that activity's
     * share entity; from any other context the tap does nothing. Tips must be set on the room,
     * since their fields are read directly.
     */
    private void enterChatRoom(ChatRoomEntity room) {
        if (this.context instanceof ChatRoomListActivity) {
            ChatRoomListActivity activity = (ChatRoomListActivity) this.context;
            Intent        intent   = new Intent(this.context, ChatRoomChatActivity.class);
            intent.putExtra("pic_background", room.getBackgroud());
            intent.putExtra("chatroom_name", room.getName());
            intent.putExtra("tips_time", room.getTips().getTime());
            intent.putExtra("tips_title", room.getTips().getTitle());
            intent.putExtra("tips_description", room.getTips().getDescription());
            // The type extra is added only for hall rooms; for other rooms it is absent.
            if ("hall".equals(room.getType())) intent.putExtra("type", 1);
            // A share entity pending in the list activity is passed along as "body" so the chat
            // screen receives it.
            if (activity.getShareEntity() != null){
                intent.putExtra("body",activity.getShareEntity());
            }
            intent.putExtra("room_id", room.getRoom_id());
            intent.putExtra("key", room.getGroup_key());
            intent.putExtra("role", room.getRole());
            intent.putExtra("count", room.getUsers().getCount());
            intent.putExtra("inputmode", room.getInputmode());
            intent.putExtra("male_min_honor", room.getMale_min_honor());
            intent.putExtra("female_min_honor", room.getFemale_min_honor());
            this.context.startActivity(intent);
        }
    }

    /**
     * Same room and same notice id, or a different room: writes the currently shown child at 12sp
     * with no animation.
     * Same room with a new id: TextSwitcher.setText animates to the other child.
     */
    private void showNotice(ViewHolder holder, ChatRoomEntity.RoomNotices notice, String roomId, String noticeId) {
        // Made visible again because binds without a notice set it to GONE, and rows are recycled.
        holder.noticeSwitcher.setVisibility(View.VISIBLE);
        if (this.currentRoomId.equals(roomId)) {
            if (notice.getId().equals(noticeId)) { // 通知未变化，直接显示
                // Writing to the current child in place bypasses the in and out animations.
                TextView tv = (TextView) holder.noticeSwitcher.getCurrentView();
                // Resets the size to 12sp, overriding the 14sp that NoticeTextFactory gives new
                // children.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                if (!StringUtil2.isBlank(notice.getHtmltext())) {
                    tv.setText(Html.fromHtml(notice.getHtmltext()));
                } else {
                    tv.setText(notice.getText());
                }

            } else { // 通知有变化，切换显示
                if (!StringUtil2.isBlank(notice.getHtmltext())) {
                    holder.noticeSwitcher.setText(Html.fromHtml(notice.getHtmltext()));
                } else {
                    holder.noticeSwitcher.setText(notice.getText());
                }
            }
        } else {
            // A room other than the current one never animates; its notice is written straight
            // into the visible child.
            TextView tv = (TextView) holder.noticeSwitcher.getCurrentView();
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            if (!StringUtil2.isBlank(notice.getHtmltext())) {
                tv.setText(Html.fromHtml(notice.getHtmltext()));
            } else {
                tv.setText(notice.getText());
            }
        }

        // Colors are applied to both children so that whichever one shows next matches. A
        // plain-text notice uses its own color string, which must parse, for example "#ff5500". An
        // HTML notice uses a fixed gray base color.
        for (int i = 0; i < holder.noticeSwitcher.getChildCount(); i++) {
            TextView child = (TextView) holder.noticeSwitcher.getChildAt(i);
            if (StringUtil2.isBlank(notice.getHtmltext())) {
                child.setTextColor(Color.parseColor(notice.getColor()));
            } else {
                child.setTextColor(Color.parseColor("#888888"));
            }
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ChatRoomEntity item) {
        // itemClickListener reads this tag to know which room was tapped.
        holder.container.setTag(item);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item.getAvatar(), holder.avatarView, ImageOptions2.obtion2);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item.getAppend_ico(), holder.appendIconView, ImageOptions2.obtion2);
        holder.nameView.setText(item.getName());
        if (item.getUsers() != null) {
            // Count and max are numeric strings. For example, count "50" with max "50" shows the
            // full-room label in the users' color, while "12" with max "50" shows "12人" in gray.
            if (Integer.parseInt(item.getUsers().getCount()) >= Integer.parseInt(item.getUsers().getMax())) {
                holder.countView.setText("爆满");
                holder.countView.setTextColor(Color.parseColor(item.getUsers().getColor()));
            } else {
                holder.countView.setText(item.getUsers().getCount() + "人");
                holder.countView.setTextColor(context.getResources().getColor(R.color.text_color_8b8b8b));
            }
        }

        if (this.displayMode == 1) {
            String noticeJson = "";
            // Only the current room looks up a saved notice; for every other row noticeJson stays
            // empty.
            if (this.currentRoomId.equals(item.getRoom_id())) {
                // The preference key is the prefix followed by the room id, so each room has its
                // own saved notice.
                noticeJson = PreferenceUtils.getString("roomlist_notice_roomid_" + item.getRoom_id(), "");
            }
            if (!"".equals(noticeJson)) {
                ChatRoomEntity.RoomNotices newNotice = gson.fromJson(noticeJson, new TypeToken<ChatRoomEntity.RoomNotices>() {
                }.getType());
                // Passes the old notice id so a changed notice animates in. setNotice then stores
                // it, so the next bind finds the same id and shows it directly. A room without a
                // notice passes no id.
                this.showNotice(holder, newNotice, item.getRoom_id(), item.getNotice() == null ? null : item.getNotice().getId());
                item.setNotice(newNotice);
            } else {
                // With no saved notice, the item's own notice is shown; a missing notice or blank
                // text hides the switcher.
                if (item.getNotice() != null && !StringUtil2.isBlank(item.getNotice().getText())) {
                    this.showNotice(holder, item.getNotice(), item.getRoom_id(), item.getNotice().getId());
                } else {
                    holder.noticeSwitcher.setVisibility(View.GONE);
                }

            }
        } else {
            // In other modes, preferences are never read and only the item's own notice is used.
            if (item.getNotice() != null && !StringUtil2.isBlank(item.getNotice().getText())) {
                this.showNotice(holder, item.getNotice(), item.getRoom_id(), item.getNotice().getId());
            } else {
                holder.noticeSwitcher.setVisibility(View.GONE);
            }

        }
        if (item.isShowBottomLine()) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
        }
        // Shown only when the flag is exactly "1"; any other value or null hides the icon.
        if ("1".equals(item.getShow_airdrop_icon()))
            holder.airdropIcon.setVisibility(View.VISIBLE);
        else holder.airdropIcon.setVisibility(View.GONE);
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attach set to false because the RecyclerView adds the row itself.
        View root = inflater.inflate(R.layout.item_roomlist_room, parent, false);
        return new ViewHolder(root);
    }

    /**
     * Supplies both children of the TextSwitcher as 14sp gray TextViews; showNotice later changes
     * their size, text and color.
     */
    class NoticeTextFactory implements ViewSwitcher.ViewFactory {

        @Override
        public View makeView() {
            TextView tv = new TextView(context);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(context.getResources().getColor(R.color.text_color_8b8b8b));
            return tv;
        }
    }
    /**
     * Looks up the row's views once, and wires in the shared click listener, the notice factory
     * and the animations.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout container;
        private View           bottomLine;
        private ImageView      avatarView, appendIconView;
        private TextView       nameView, countView;
        private TextSwitcher   noticeSwitcher;
        private ImageView airdropIcon;

        ViewHolder(View view){
            super(view);
            // Records this row's context in the binder field that binding and click handling read.
            context = view.getContext();
            bottomLine = view.findViewById(R.id.bottom_line);
            container = (RelativeLayout) view.findViewById(R.id.container);
            container.setOnClickListener(itemClickListener);
            avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
            appendIconView = view.findViewById(R.id.iv_appendicon);
            nameView = (TextView) view.findViewById(R.id.tv_chatroom_name);
            countView = (TextView) view.findViewById(R.id.tv_chatroom_count);
            noticeSwitcher = (TextSwitcher) view.findViewById(R.id.ts_notice);
            airdropIcon = view.findViewById(R.id.iv_airdrop);
            // The factory has to be set before showNotice calls getCurrentView or setText, because
            // it creates the two children those calls use.
            noticeSwitcher.setFactory(new NoticeTextFactory());

            // These animations play whenever showNotice switches the notice through setText.
            Animation in = AnimationUtils.loadAnimation(view.getContext(), R.anim.anim_in_notice);
            Animation out = AnimationUtils.loadAnimation(view.getContext(), R.anim.anim_out_notice);
            noticeSwitcher.setInAnimation(in);
            noticeSwitcher.setOutAnimation(out);
        }


    }

    /**
     * Read on each bind, so a change applies to rows bound after this call.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * Decides which row reads its saved notice from preferences and may animate a changed notice.
     */
    public void setCurrentRoomId(String currentRoomId) {
        this.currentRoomId = currentRoomId;
    }
}
