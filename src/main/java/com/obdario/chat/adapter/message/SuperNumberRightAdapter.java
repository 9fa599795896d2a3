/*
 * Binds the right-side super-number chat row. It picks show_text over the message body, recolors
 * the substrings listed in text_conf, and puts the button text in the tag view. It then gives the
 * container and divider the maximum content width from TextWidthHelper. A tap on the text or on
 * the row passes the message's tag to ConfigResponseParser.handleTag. A long press reaches this
 * adapter's listener, with the row position stored on the item view.
 */
package com.obdario.chat.adapter.message;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.luck.picture.lib.R;
import com.obdario.chat.adapter.holder.BaseMessageAdapter;
import com.obdario.chat.adapter.holder.EmojiTextHolder;
import com.obdario.chat.floating.TextWidthHelper;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.SuperNumberMessage;
import com.obdario.chat.entity.TextBean;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.router.ConfigResponseParser;

/**
 * 超号右侧消息
 */
public class SuperNumberRightAdapter extends BaseMessageAdapter<EmojiTextHolder> {

    public SuperNumberRightAdapter(MapCallback callback) {
        super(callback);
    }

    @Override
    public void bindViewHolder(EmojiTextHolder holder, ChatMessage chatMessage, int position) {
        final SuperNumberMessage superNumberMessage = chatMessage.getUserExt().getSuper_number();
        String body = chatMessage.getBody();
        // An empty or null show_text keeps the original message body as the text to show and to
        // search.
        if (StringUtils2.isNotEmpty(superNumberMessage.getShow_text())) {
            body = superNumberMessage.getShow_text();
        }
        // Each text_conf entry with both a color and a text recolors only the first occurrence of
        // that text in body. An entry whose text is absent from body is skipped, and later
        // entries are still colored.
        SpannableStringBuilder style = new SpannableStringBuilder(body);
        // With no text_conf entries, no span is added and the text keeps the view's own color.
        if (ListUtils.isNotEmpty(superNumberMessage.getText_conf())) {
            try {
                for (TextBean textBean : superNumberMessage.getText_conf()) {
                    if (StringUtils2.isNotEmpty(textBean.getColor()) && StringUtils2.isNotEmpty(textBean.getText())
                            && body.contains(textBean.getText())) {
                        // Subclassing UnderlineSpan gives a hook into drawing; turning the
                        // underline off leaves only the color change. For example, "Get 5 coins"
                        // with the entry text "5" colors the range 4 to 5.
                        style.setSpan(new UnderlineSpan() {
                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                try {
                                    // A color string that Color.parseColor rejects throws here.
                                    // The catch keeps drawing going, and that range stays in the
                                    // default color.
                                    ds.setColor(Color.parseColor(textBean.getColor()));
                                    ds.setUnderlineText(false);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }, body.indexOf(textBean.getText()), body.indexOf(textBean.getText()) + textBean.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } catch (Exception e) {
                // If anything in the loop throws, the entries after it get no color, but the text
                // below is still set.
                e.printStackTrace();
            }
        }
        holder.contentText.setText(style);
        holder.tagText.setText(StringUtils2.nullToEmpty(superNumberMessage.getButton_text()));

        holder.contentText.setOnClickListener(view -> {//是否为快速点击
            // A tap that ClickUtils marks as too fast is ignored before the tag is handled.
            if (ClickUtils.isFastClick()) {
                return;
            }
            ConfigResponseParser.handleTag(superNumberMessage.getTag(), view.getContext());
        });

        // The row itself runs the same handleTag call as the text, so the whole bubble acts as one
        // tap target.
        holder.itemView.setOnClickListener(view -> {//是否为快速点击
            if (ClickUtils.isFastClick()) {
                return;
            }
            ConfigResponseParser.handleTag(superNumberMessage.getTag(), view.getContext());
        });
        ViewGroup.LayoutParams params;
        params = holder.container.getLayoutParams();
        // A 0 dp margin means the full width from computeMaxContentWidth. The divider is given the
        // same width so it spans the bubble exactly.
        params.width = TextWidthHelper.getInstance().computeMaxContentWidth(DensityUtils.dp2px(holder.container.getContext(), 0));
        holder.container.setLayoutParams(params);

        params = holder.divider.getLayoutParams();
        params.width = TextWidthHelper.getInstance().computeMaxContentWidth(DensityUtils.dp2px(holder.divider.getContext(), 0));
        holder.divider.setLayoutParams(params);
        // Re-tagging on each bind keeps the stored position current for a recycled item view.
        holder.itemView.setTag(position);
        // 长按监听
        holder.itemView.setOnLongClickListener(this);
    }

    @Override
    public EmojiTextHolder createViewHolder(View view, boolean isSelfHolder) {
        return new EmojiTextHolder(view, isSelfHolder, R.layout.adapter_msg_container_right_rmm);
    }

}
