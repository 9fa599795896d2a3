/*
 * Binds a kits question-and-answer message into a DualLayoutHolder. It sets the question and title
 * texts, loads an icon from a URL made of a stored prefix plus the entity's icon_title, and builds
 * one TextView per answer inside leftLayout. When isTacitAnswerClick is true, the answers and
 * question are black and the answers respond to taps. Otherwise they get a faded color and no
 * listener. A tap reaches onClick, which passes the tagged message and the answer text to the
 * MapCallback with code 25.
 */
package com.obdario.chat.adapter.message;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.kwad.sdk.R;
import com.obdario.chat.adapter.holder.BaseMessageAdapter;
import com.obdario.chat.adapter.holder.DualLayoutHolder;
import com.obdario.chat.floating.TextWidthHelper;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.KitsInfoEntity;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.control.init.ApplicationBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KitsAnswerMessageAdapter extends BaseMessageAdapter<DualLayoutHolder> implements View.OnClickListener {

    /**
     * Read once in the constructor, so a later change to the preference does not reach this
     * adapter instance.
     */
    private String kitsIconUrlPrefix;

    public KitsAnswerMessageAdapter(MapCallback mapCallback) {
        super(mapCallback);
        kitsIconUrlPrefix = PreferenceManager2.getInstance().getString("common_key_kits_icon_url_prefix");
    }


    @Override
    public void bindViewHolder(DualLayoutHolder holder, ChatMessage message, int extra) {
        if (!ChatMessageUtils.isKitsAnswerMessage(message)) {
            return;
        }
        KitsInfoEntity kitsInfo = ChatMessageUtils.getKitsInfo(message);
        if (ListUtils.isEmpty(kitsInfo)) {
            return;
        }
        holder.leftText.setText(kitsInfo.getQuestion());
        holder.rightText.setText(kitsInfo.getTitle());
        // Answer views are rebuilt on every bind. Clearing first stops a recycled holder from
        // piling up answers from earlier messages.
        holder.leftLayout.removeAllViews();
        List<String> anlist = kitsInfo.getAnlist();
        Context context = holder.leftLayout.getContext();
        String iconTitle = kitsInfo.getIcon_title();
        // This is plain concatenation: prefix "p/" and icon_title "a.png" give "p/a.png".
        String url = new StringBuilder(kitsIconUrlPrefix).append(iconTitle).toString();
        RensaVioImageLoader.getInstance().displayDefault(context, url, holder.iconView);
        if (ListUtils.isNotEmpty(anlist)) {
            for (int i = 0; i < anlist.size(); i++) {
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each answer spans the row width
                // and wraps its height.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                // Only answers after the first get the 10dp top margin, so the gap appears between
                // items and not above the list.
                if (i > 0) {
                    params.topMargin = DensityUtils.dp2px(context, 10);
                }
                TextView textView = new TextView(context);
                textView.setMinHeight(DensityUtils.dp2px(ApplicationBase.instance, 40));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
                int p = DensityUtils.dp2px(ApplicationBase.instance, 5);
                textView.setPadding(p, p, p, p);
                textView.setBackgroundResource(2131236717);
                textView.setText(anlist.get(i));
                // The message travels with each answer view, so onClick can recover it without
                // per-row state in the adapter.
                textView.setTag(message);
                textView.setGravity(Gravity.CENTER);
                holder.leftLayout.addView(textView, params);

                // Each TextView is new, so no stale listener survives. Answers in the
                // non-clickable case simply have no listener.
                if (kitsInfo.isTacitAnswerClick()) {
                    textView.setOnClickListener(this);
                    textView.setTextColor(ContextCompat.getColor(context, R.color.black));
                } else {
                    textView.setTextColor(Color.parseColor("#80000000"));
                }
            }
        }

        // The question text follows the same clickable flag as the answers.
        if (kitsInfo.isTacitAnswerClick()) {
            holder.leftText.setTextColor(ContextCompat.getColor(context, R.color.black));
        } else {
            holder.leftText.setTextColor(Color.parseColor("#80000000"));
        }


        ViewGroup.LayoutParams layoutParams = holder.rightLayout.getLayoutParams();
        // The right layout takes the max content width with an offset of -8dp in pixels.
        layoutParams.width = TextWidthHelper.getInstance().computeMaxContentWidth(DensityUtils.dp2px(holder.rightLayout.getContext(), -8));
        holder.rightLayout.setLayoutParams(layoutParams);
        ViewHelper.getInstance().applyEffect(new View[]{
                holder.iconView,
                holder.iconView,
                holder.rightText
        });

    }

    @Override
    public DualLayoutHolder createViewHolder(View view, boolean isSender) {
        // Sender and receiver rows use separate layout resources.
        return new DualLayoutHolder(view, isSender, isSender ? 2131494166 : 2131494165);
    }

    /**
     * v is one of the answer TextViews created in bindViewHolder, and its tag is the ChatMessage.
     * The map holds the keys "message" and "text".
     */
    @Override
    public void onClick(View v) {
        ChatMessage message = (ChatMessage) v.getTag();
        Map<String, Object> map = new HashMap<>();
        map.put("message", message);
        map.put("text", ((TextView) v).getText().toString());
        callback.onMapResult(25, map);
    }
}
