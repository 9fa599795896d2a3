/*
 * Binds one task entry of CpLevelBean as a row with an icon, a title, reward text and an action
 * button. The button's background and text colour depend on the button status. A click on the row
 * layout opens the scene named by the task's tag, unless the click comes too quickly after an
 * earlier one.
 */
package com.obdario.cp.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.kwad.sdk.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.cp.bean.CpLevelBean;

import org.jetbrains.annotations.NotNull;

public class CpTaskContentBinder extends BaseItemBinder<CpLevelBean.DataBean.TaskBean.ListBeanX.ListBean, CpTaskContentBinder.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        RensaVioEmojiTextView titleView;
        TextView rewardView;
        TextView buttonView;
        TextView subtitleView;
        View itemLayout;

        /**
         * The views are looked up once per holder and reused on every bind.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(2131302870);
            iconView = itemView.findViewById(com.luck.picture.lib.R.id.icon_iv);
            titleView = itemView.findViewById(R.id.content_title_tv);
            rewardView = itemView.findViewById(2131297361);
            buttonView = itemView.findViewById(2131303997);
            subtitleView = itemView.findViewById(2131300745);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NotNull final CpLevelBean.DataBean.TaskBean.ListBeanX.ListBean bean) {
        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.iconView.getContext(), bean.getIcon(), holder.iconView, -1);
        // Null title, reward and button texts show as empty text.
        holder.titleView.setText(StringUtils2.nullToEmpty(bean.getTitle()));
        holder.rewardView.setText(StringUtils2.nullToEmpty(bean.getReward_desc()));
        holder.buttonView.setText(StringUtils2.nullToEmpty(bean.getButton_text()));
        // Only status "1" gets the first background with white text. Any other status, including
        // null, gets the second background and colour. Both branches set both values because
        // holders are reused.
        if ("1".equals(bean.getButton_status())) {
            holder.buttonView.setBackgroundResource(2131231936);
            holder.buttonView.setTextColor(holder.buttonView.getResources().getColor(R.color.white));
        } else {
            holder.buttonView.setBackgroundResource(2131231965);
            holder.buttonView.setTextColor(holder.buttonView.getResources().getColor(2131100108));
        }
        holder.itemLayout.setOnClickListener(v -> {
            // A click that ClickUtils.isFastClick() flags is dropped, so a quick double tap opens
            // the scene once.
            if (ClickUtils.isFastClick()) {
                return;
            }
            // The tag comes from the bean captured at bind time, and the clicked view's context is
            // used to open the scene.
            ConfigResponseParser.openSceneByTag(bean.getTag(), v.getContext());
        });
        // The style is applied to the whole row layout after its texts and colours are set.
        ViewHelper.getInstance().applyTextStyle(holder.itemLayout);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(2131494183, parent, false);
        return new ViewHolder(rootView);
    }
}
