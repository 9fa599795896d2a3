/*
 * Binds question-style messages into KitsHolder. It parses the entity from the message, sets the
 * title and question, and loads an icon from a URL built as the preference prefix plus the
 * entity's icon title. For the self side it also sets the answer and hint when those views exist.
 * It then sizes the bottom line from TextWidthHelper.
 */
package com.obdario.chat.adapter.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.chat.adapter.holder.BaseMessageAdapter;
import com.obdario.chat.adapter.holder.KitsHolder;
import com.obdario.chat.floating.TextWidthHelper;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.KitsInfoEntity;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.MapCallback;

/**
 * KITS info message binder.
 */
public class KitsInfoAdapter extends BaseMessageAdapter<KitsHolder> {

    /**
     * Read once when the adapter is built. A later change to this preference does not reach an
     * existing adapter.
     */
    private String iconUrlPrefix = PreferenceManager2.getInstance()
            .getString("common_key_kits_icon_url_prefix");

    public KitsInfoAdapter(MapCallback callback) {
        super(callback);
    }

    @Override
    public void bindViewHolder(KitsHolder holder, ChatMessage chatMessage, int position) {
        if (!ChatMessageUtils.isKitsType14Message(chatMessage)) {
            // Returning early here, or at the empty check below, leaves the holder showing
            // whatever it showed before.
            return;
        }
        KitsInfoEntity kitsInfoEntity = ChatMessageUtils.getKitsInfo(chatMessage);
        if (ListUtils.isEmpty(kitsInfoEntity)) {
            return;
        }
        holder.nameText.setText(kitsInfoEntity.getTitle());
        holder.titleText.setText(kitsInfoEntity.getQuestion());
        Context context = holder.iconView.getContext();
        // Example: prefix "p/" and icon title "q.png" give "p/q.png". A null icon title is
        // appended as the text "null".
        String icon = new StringBuilder(iconUrlPrefix).append(kitsInfoEntity.getIcon_title()).toString();
        RensaVioImageLoader.getInstance().displayDefault(context, icon, holder.iconView);
        // Only self-side items carry these two views, and both must be present before either is
        // written.
        if (holder.isSelf && holder.answerText != null && holder.hintText != null) {
            holder.answerText.setText(kitsInfoEntity.getAnswer());
            holder.hintText.setText(kitsInfoEntity.getHint());
        }
        ViewGroup.LayoutParams bottomLineLayoutParams = holder.bottomLine.getLayoutParams();
        // Same sizing as the call invite container: the width comes from TextWidthHelper with -8dp
        // converted to pixels.
        bottomLineLayoutParams.width = TextWidthHelper.getInstance().computeMaxContentWidth(DensityUtils.dp2px(holder.bottomLine.getContext(), -8));
        holder.bottomLine.setLayoutParams(bottomLineLayoutParams);
    }

    @Override
    public KitsHolder createViewHolder(View itemView, boolean isSelf) {
        // Chooses one of two item layout ids by side and hands it to the holder.
        int itemLayout = isSelf ? 2131494119 : 2131494118;
        return new KitsHolder(itemView, isSelf, itemLayout);
    }
}
