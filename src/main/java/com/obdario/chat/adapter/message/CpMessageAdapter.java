package com.obdario.chat.adapter.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.AppImageLoader;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.R;
import com.obdario.chat.adapter.holder.BaseMessageAdapter;
import com.obdario.chat.adapter.holder.CpMessageViewHolder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.CpMessage;
import com.obdario.chat.floating.TextWidthHelper;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;

public class CpMessageAdapter extends BaseMessageAdapter<CpMessageViewHolder> {

    public CpMessageAdapter(MapCallback mapCallback) {
        super(mapCallback);
    }

    /**
     * Called from the card's click listener with the message captured at bind time. A null
     * message, user ext or cp_info makes it a no-op.
     */
    private void handleCpClick(Context context, ChatMessage data, boolean isSent) {
        if (data == null
                || data.getUserExt() == null
                || data.getUserExt().getCp_info() == null) {
            return;
        }

        CpMessage cpMessage = data.getUserExt().getCp_info();
        String toUserId;
        // toUserId is the other party: the recipient when the current user sent the message,
        // otherwise the sender. Only the status 3 and status 6 links use it.
        if (AppSession.getInstance().getUserId().equals(data.getFromUserid())) {
            toUserId = data.getToUserid();
        } else {
            toUserId = data.getFromUserid();
        }

        // A pending invite past its expire time is treated as expired
        if ("0".equals(cpMessage.getStatus())) {
            // Checked again at click time because time may have passed since binding. expire_time
            // is in seconds and is scaled to milliseconds; for example "100" becomes 100000, which
            // is before the current time, so the status becomes "5".
            long invite_remaining_time = StringUtil2.parseLongOrZero(cpMessage.getExpire_time()) * 1000;
            if (invite_remaining_time < System.currentTimeMillis()) {
                cpMessage.setStatus("5");
            }
        }

        if ("invite".equals(cpMessage.getType()) || StringUtils2.isEmpty(cpMessage.getType())) {
            // For a pending invite the sender opens the inviting page and the recipient opens the
            // to-invite page, both keyed by invite_id.
            if ("0".equals(cpMessage.getStatus())) {
                if (isSent) {
                    ConfigResponseParser.openLink("obdario://cp_inviting?invite_id=" + cpMessage.getInvite_id(), context);
                } else {
                    ConfigResponseParser.openLink("obdario://cp_to_invite?invite_id=" + cpMessage.getInvite_id(), context);
                }
            } else if ("1".equals(cpMessage.getStatus())) {
                ConfigResponseParser.openLink("obdario://cp_home?cp_id=" + cpMessage.getCp_id(), context);
            } else if ("2".equals(cpMessage.getStatus())) {
                if (isSent) {
                    ToastUtils.showToast("此邀请已失败，可重新发起邀请");
                } else {
                    ToastUtils.showToast("您已拒绝此邀请");
                }
            } else if ("3".equals(cpMessage.getStatus())) {
                // For a cancelled invite the sender goes to the CP entrance with invite_id, a
                // chat_card source and the other party's id; the recipient only gets a toast.
                if (isSent) {
                    ConfigResponseParser.openLink("obdario://cp_entrance?invite_id=" + cpMessage.getInvite_id()
                            + "&comefrom=chat_card" + "&userid=" + toUserId, context);
                } else {
                    ToastUtils.showToast("对方已取消此邀请");
                }
            } else if ("4".equals(cpMessage.getStatus())) {
                if (isSent) {
                    ToastUtils.showToast("此邀请已失效，可重新发起邀请");
                } else {
                    ToastUtils.showToast("此邀请已失效");
                }
            } else if ("5".equals(cpMessage.getStatus())) {
                if (isSent) {
                    ToastUtils.showToast("此邀请已过期，可重新发起邀请");
                } else {
                    ToastUtils.showToast("此邀请已过期");
                }
            } else if ("6".equals(cpMessage.getStatus())) {
                // A dissolved CP opens the history list for the other party and also shows a
                // toast.
                ConfigResponseParser.openLink("obdario://cp_history_list?mode=2&comefrom=card&userid=" + toUserId, context);

                ToastUtils.showToast("CP关系已解除");
            }
        } else {
            // For non-invite types, clock reminders open the entrance by cp_id. Any other type
            // opens its own tag, but only when the tag is non-empty.
            if ("cp_clock_remind".equals(cpMessage.getType())) {
                ConfigResponseParser.openLink("obdario://cp_entrance?cp_id=" + cpMessage.getCp_id(), context);
            } else if (StringUtils2.isNotEmpty(cpMessage.getTag())) {
                ConfigResponseParser.openLink(cpMessage.getTag(), context);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindViewHolder(CpMessageViewHolder holder, ChatMessage data, int pos) {
        if (!ChatMessageUtils.isCpInfoMessage(data)) {
            return;
        }

        // Both views are hidden first, so a status outside "0" to "6" ends with neither of them
        // shown.
        holder.primaryButton.setVisibility(View.GONE);
        holder.statusText.setVisibility(View.GONE);
        boolean isSent = ChatMessageUtils.isSentMessage(data);
        CpMessage cpMessage = data.getUserExt().getCp_info();

        holder.bodyText.setText(data.getBody());
        holder.subtitleText.setText(StringUtils2.safeString(cpMessage.getSubtitle()));

        AppImageLoader.getInstance().displayWithPlaceholder(holder.picView.getContext(), cpMessage.getPic(),
                holder.picView, 0);

        // The width comes from TextWidthHelper with 0 passed and is reset on each bind.
        ViewGroup.LayoutParams layoutParams = holder.rootView.getLayoutParams();
        layoutParams.width = TextWidthHelper.getInstance().computeMaxContentWidth(0);
        holder.rootView.setLayoutParams(layoutParams);

        holder.rootView.setTag(pos);
        holder.rootView.setOnLongClickListener(this);
        // The lambda captures data and isSent from this bind, and handleCpClick reads the
        // CpMessage status again when the tap happens.
        holder.rootView.setOnClickListener(v -> handleCpClick(v.getContext(), data, isSent));

        // Done before the labels are chosen, so an expired pending invite is drawn with the status
        // "5" label. The change is made on this CpMessage object only.
        if ("0".equals(cpMessage.getStatus())) {
            long invite_remaining_time = StringUtil2.parseLongOrZero(cpMessage.getExpire_time()) * 1000;
            if (invite_remaining_time < System.currentTimeMillis()) {
                cpMessage.setStatus("5");
            }
        }

        if ("invite".equals(cpMessage.getType()) || StringUtils2.isEmpty(cpMessage.getType())) {
            if ("0".equals(cpMessage.getStatus())) {
                // The sender sees the server-given button text; the recipient sees a fixed label.
                if (isSent) {
                    holder.primaryButton.setText(cpMessage.getButton());
                } else {
                    holder.primaryButton.setText("查看邀请");
                }

                holder.statusText.setVisibility(View.GONE);
                holder.primaryButton.setVisibility(View.VISIBLE);
            } else if ("1".equals(cpMessage.getStatus())) {
                holder.primaryButton.setText("进入CP空间");
                holder.statusText.setVisibility(View.GONE);
                holder.primaryButton.setVisibility(View.VISIBLE);
            } else if ("2".equals(cpMessage.getStatus())) {
                if (isSent) {
                    holder.statusText.setText("对方已拒绝");
                } else {
                    holder.statusText.setText("已拒绝");
                }

                holder.statusText.setVisibility(View.VISIBLE);
                holder.primaryButton.setVisibility(View.GONE);
            } else if ("3".equals(cpMessage.getStatus())) {
                // Status "3" is the only case where both the status text and the button show, and
                // only for the sender.
                if (isSent) {
                    holder.statusText.setText("已取消邀请");
                    holder.primaryButton.setText("再次邀请");

                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.primaryButton.setVisibility(View.VISIBLE);
                } else {
                    holder.statusText.setText("对方已取消");
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.primaryButton.setVisibility(View.GONE);
                }
            } else if ("4".equals(cpMessage.getStatus())) {
                holder.statusText.setText("邀请已失效");
                holder.statusText.setVisibility(View.VISIBLE);
                holder.primaryButton.setVisibility(View.GONE);
            } else if ("5".equals(cpMessage.getStatus())) {
                holder.statusText.setText("邀请已过期");
                holder.statusText.setVisibility(View.VISIBLE);
                holder.primaryButton.setVisibility(View.GONE);
            } else if ("6".equals(cpMessage.getStatus())) {
                holder.statusText.setText("CP关系已解除");
                holder.statusText.setVisibility(View.VISIBLE);
                holder.primaryButton.setVisibility(View.GONE);
            }
        } else {
            // Non-invite cards always show the button with the server text and hide the status
            // line.
            holder.statusText.setVisibility(View.GONE);
            holder.primaryButton.setVisibility(View.VISIBLE);
            holder.primaryButton.setText(cpMessage.getButton());
        }
    }

    @Override
    public CpMessageViewHolder createViewHolder(View view, boolean isSent) {
        // isSent selects the right-aligned layout, otherwise the left-aligned one.
        int layoutResId = isSent ? R.layout.st_layout_right_chat_cp_card : R.layout.st_layout_left_chat_cp_card;
        return new CpMessageViewHolder(view, isSent, layoutResId);
    }

}
