/*
 * Binds marriage-info chat messages into a ProfileViewHolder: title, subtitle with a mention of
 * the partner, picture, partner avatar and an action button, and reports taps to the MapCallback.
 * The subtitle is measured to decide whether "@name" is appended inline as a clickable span, or
 * moved to a separate view under text cut to two lines. Views tagged with a link string open it
 * through ConfigResponseParser. A ChatMarryBean tag reaches onClick as code 33 under "entity", and
 * user taps go out as code 32 under "user_info". Whether the viewer is a participant, meaning the
 * message sender or the marry user, decides which button shows.
 */
package com.obdario.chatroom.adapter.special;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.chat.entity.ChatMarryBean;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chatroom.adapter.message.MessageBinder;
import com.obdario.chatroom.adapter.message.ProfileViewHolder;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.user.model.UserInfo;
import com.obdario.R;

import java.util.HashMap;
import java.util.Map;

public class MarryAdapter extends MessageBinder<ProfileViewHolder> implements View.OnClickListener {

    public MarryAdapter(MapCallback callback) {
        super(callback);
    }

    private void bindSubtitle(TextView content, TextView subTitle, String text, String name, UserInfo userInfo) {
        subTitle.setVisibility(View.GONE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TextPaint paint = content.getPaint();
            Context context = content.getContext();
            // The measuring width is a fixed 241dp minus 145dp. At a density of 3 that is 723 −
            // 435 = 288px, before the content padding is subtracted.
            int allWidth = DensityUtils.dpToPx(context, 241) - DensityUtils.dpToPx(context, 145);
            StaticLayout staticLayout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, allWidth - content.getPaddingLeft() - content.getPaddingRight())
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setLineSpacing(content.getLineSpacingExtra(), content.getLineSpacingMultiplier())
                    .setIncludePad(content.getIncludeFontPadding())
                    .build();
            int lineCount = staticLayout.getLineCount();

            if (lineCount > 2) {
                subTitle.setVisibility(View.VISIBLE);
                // Removing the movement method stops a link handler left by an earlier inline bind
                // from still catching touches on the plain text.
                content.setMovementMethod(null);
                content.setText(text);
                content.setMaxLines(2);
                content.setEllipsize(TextUtils.TruncateAt.END);

                subTitle.setText("@" + name);

            } else {
                // Max lines is reset because the same view may still hold the two-line limit from
                // an earlier bind.
                content.setMaxLines(Integer.MAX_VALUE);

                String expandText = text + "@" + name;
                SpannableString ss = new SpannableString(expandText);

                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (listener != null){
                            Map<String,Object> map = new HashMap<>();
                            map.put("user_info", userInfo);
                            listener.onMapResult(32, map);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint p) {
                        super.updateDrawState(p);
                        p.setColor(Color.parseColor("#2AB2FE"));
                        p.setUnderlineText(false);
                    }
                };
                // The span covers only the appended mention. For example, text "Hi" and name "Bo"
                // give "Hi@Bo", with the span from 2 to 5.
                ss.setSpan(clickableSpan, text.length(), expandText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                content.setText(ss);
                // ClickableSpan gets taps only through a link movement method; the transparent
                // highlight hides the press color on the span.
                content.setMovementMethod(LinkMovementMethod.getInstance());
                content.setHighlightColor(Color.TRANSPARENT);

                subTitle.setVisibility(View.GONE);
            }
        } else {
            // Without StaticLayout.Builder the line count exists only after layout, so the full
            // text is set now and checked in the posted runnable.
            content.setMaxLines(Integer.MAX_VALUE);
            content.setText(text);
            content.post(new Runnable() {
                @Override
                public void run() {
                    // 文本已被更换时不再处理
                    if (content.getText().toString().equals(text)) {

                        int lineCount = content.getLineCount();
                        if (lineCount > 2) {
                            subTitle.setVisibility(View.VISIBLE);
                            subTitle.setText("@" + name);

                            content.setMovementMethod(null);
                            content.setMaxLines(2);
                            content.setText(text);
                            content.setEllipsize(TextUtils.TruncateAt.END);

                        } else {
                            content.setMaxLines(Integer.MAX_VALUE);

                            String expandText = text + "@" + name;
                            SpannableString ss = new SpannableString(expandText);

                            ClickableSpan clickableSpan = new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    if (listener != null){
                                        Map<String,Object> map = new HashMap<>();
                                        map.put("user_info", userInfo);
                                        listener.onMapResult(32, map);
                                    }
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint p) {
                                    super.updateDrawState(p);
                                    p.setColor(Color.parseColor("#2AB2FE"));
                                    p.setUnderlineText(false);
                                }
                            };
                            ss.setSpan(clickableSpan, text.length(), expandText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            content.setText(ss);
                            content.setMovementMethod(LinkMovementMethod.getInstance());
                            content.setHighlightColor(Color.TRANSPARENT);

                            subTitle.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }

        // This check runs right after the branches above. On the posted path the runnable has not
        // run yet, so visibility is still the GONE set at the top, and the listener is set anyway.
        if (subTitle.getVisibility() == View.VISIBLE || Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            // A tap on subTitle reads the UserInfo back from its tag and sends code 32.
            subTitle.setTag(userInfo);
            subTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() instanceof UserInfo){
                        UserInfo tag = (UserInfo) v.getTag();
                        if (listener != null){
                            Map<String,Object> map = new HashMap<>();
                            map.put("user_info", tag);
                            listener.onMapResult(32, map);
                        }
                    }
                }
            });
        }else {
            // Clearing the tag and listener keeps a hidden subTitle from reporting a user from an
            // earlier bind.
            subTitle.setTag(null);
            subTitle.setOnClickListener(null);
        }
    }


    @Override
    public void bind(ProfileViewHolder holder, ChatMessage chatMessage, int position) {
        if (!ChatMessageUtils.isMarryInfoMessage(chatMessage)){
            return;
        }
        ChatMarryBean marryBean = chatMessage.getUserExt().getMarry_info();
        if (marryBean == null){
            return;
        }
        holder.addPriceIcon.setText(marryBean.getTitle());

        UserInfo userInfo = new UserInfo();
        userInfo.setUserid(marryBean.getMarry_user_id());
        userInfo.setNickname(marryBean.getMarry_user_nickname());
        userInfo.setAvatar(marryBean.getMarry_user_avatar());

        bindSubtitle(holder.addPriceCorner, holder.micListReceived, marryBean.getSubtitle(), marryBean.getMarry_user_nickname(), userInfo);

        // 图片
        holder.countdownText.setTag(marryBean.getRing_tag());
        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.countdownText.getContext(), marryBean.getPic(), holder.countdownText, 0);
        // A tap opens the ring_tag link only when the tag is a String; a null tag does nothing.
        holder.countdownText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() instanceof String) {
                    ConfigResponseParser.openLink((String) v.getTag(), v.getContext());
                }
            }
        });

        holder.pendingGifts.setTag(marryBean.getMarry_user_tag());
        holder.pendingGifts.setTag(R.id.id_tag, userInfo);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.pendingGifts.getContext(), marryBean.getMarry_user_avatar(), holder.pendingGifts, 0);
        holder.pendingGifts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() instanceof String) {
                    String tag = (String) v.getTag();
                    if (tag.startsWith("obdario://userinfo")){
                        if (listener != null && v.getTag(R.id.id_tag) instanceof UserInfo){
                            UserInfo tag1 = (UserInfo) v.getTag(R.id.id_tag);

                            Map<String,Object> map = new HashMap<>();
                            map.put("user_info", tag1);

                            listener.onMapResult(32, map);
                        }
                    }else {
                        ConfigResponseParser.openLink(tag, v.getContext());
                    }
                }
            }
        });

        String chatMsgUserExpId = chatMessage.getFromUserid();
        String marryMsgUserExpId = marryBean.getMarry_user_id();
        String appMyUserId = AppSession.getInstance().getUserId();

        // True when the current user is neither the message sender nor the marry user; a null
        // session id becomes "" before comparing. For example, with me "7", sender "5" and marry
        // user "9", outsiders see other_button, which opens its link tag. If "7" matched either
        // id, the participant button would show instead.
        boolean isMarryMsg = !StringUtils2.nullToEmpty(appMyUserId).equals(chatMsgUserExpId) && !StringUtils2.nullToEmpty(appMyUserId).equals(marryMsgUserExpId);
        if (isMarryMsg){
            // Outsiders get no group click, so only participants can reach code 33 from the group.
            holder.countdownGroup.setOnClickListener(null);
            if (StringUtils2.isNotEmpty(marryBean.getOther_button())){
                holder.addPriceDesc.setText(marryBean.getOther_button());
                holder.addPriceDesc.setVisibility(View.VISIBLE);
                holder.addPriceDesc.setTag(marryBean.getOther_button_tag());
                holder.addPriceDesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() instanceof String) {
                            ConfigResponseParser.openLink((String) v.getTag(), v.getContext());
                        }
                    }
                });
            }else {
                holder.addPriceDesc.setVisibility(View.GONE);
            }
        }else {
            // Participants' button and group carry the bean itself as tag, which onClick reports
            // as code 33.
            if (StringUtils2.isNotEmpty(marryBean.getButton())){
                holder.addPriceDesc.setText(marryBean.getButton());
                holder.addPriceDesc.setVisibility(View.VISIBLE);
                holder.addPriceDesc.setTag(marryBean);
                holder.addPriceDesc.setOnClickListener(this);
            }else {
                holder.addPriceDesc.setVisibility(View.GONE);
            }
            holder.countdownGroup.setTag(marryBean);
            holder.countdownGroup.setOnClickListener(this);
        }
    }

    @Override
    public ProfileViewHolder createViewHolder(View itemView, boolean isRight) {
        int holderId;
        if (isRight){
            holderId = 2131494149;
        }else {
            holderId = 2131494148;
        }
        return new ProfileViewHolder(itemView, isRight, holderId);
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() instanceof ChatMarryBean){
            if (listener != null){
                Map<String, Object> map = new HashMap<>();
                map.put("entity", view.getTag());
                listener.onMapResult(33, map);
            }
        }
    }
}
