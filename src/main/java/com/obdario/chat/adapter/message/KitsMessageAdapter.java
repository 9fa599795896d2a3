/*
 * Renders a kits info card for messages that the utility accepts as kits messages. The parsed
 * entity supplies the title, the content and an icon name. The icon URL is the stored prefix
 * followed by that name. The container is then sized by the shared width helper with a -8 dp
 * offset. A message that fails the type check, or whose entity is empty, leaves the holder
 * unchanged.
 */
package com.obdario.chat.adapter.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.chat.adapter.holder.BaseMessageAdapter;
import com.obdario.chat.adapter.holder.KitsMessageViewHolder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.KitsInfoEntity;
import com.obdario.chat.floating.TextWidthHelper;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.MapCallback;

public class KitsMessageAdapter extends BaseMessageAdapter<KitsMessageViewHolder> {

    private String iconUrlPrefix;

    public KitsMessageAdapter(MapCallback callback) {
        super(callback);

        // Read once at construction, so a later change to the preference reaches only adapters
        // built afterwards.
        iconUrlPrefix = PreferenceManager2.getInstance().getString("common_key_kits_icon_url_prefix");
    }

    @Override
    public void bindViewHolder(KitsMessageViewHolder holder, ChatMessage msgItem, int position) {
        if (!ChatMessageUtils.isKitsType15Message(msgItem)) return;
        KitsInfoEntity entity = ChatMessageUtils.getKitsInfo(msgItem);
        if (ListUtils.isEmpty(entity)) return;

        holder.titleView.setText(StringUtils2.nullToEmpty(entity.getTitle()));
        Context context = holder.titleView.getContext();
        // The prefix and icon name are joined with nothing between them, so any separator must
        // already end the prefix.
        String iconUrl = new StringBuilder(iconUrlPrefix).append(entity.getIcon_title()).toString();
        RensaVioImageLoader.getInstance().displayDefault(context, iconUrl, holder.iconView);
        holder.contentView.setText(StringUtils2.nullToEmpty(entity.getContent()));

        ViewGroup.LayoutParams params = holder.container.getLayoutParams();
        //设置消息气泡的宽度
        params.width = TextWidthHelper.getInstance().computeMaxContentWidth(DensityUtils.dpToPx(holder.container.getContext(), -8));
        holder.container.setLayoutParams(params);
    }

    @Override
    public KitsMessageViewHolder createViewHolder(View itemView, boolean ownType) {
        // Own messages use the first layout resource, others the second.
        int resource = ownType ? 2131494130 : 2131494129;
        return new KitsMessageViewHolder(itemView, ownType, resource);
    }

}
