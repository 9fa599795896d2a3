/*
 * Binds invite-friend rank entries into list rows through the multitype ItemViewBinder.
 * onCreateViewHolder inflates the row and the ViewHolder looks up its child views once;
 * onBindViewHolder then fills them for each DataBean. Each row shows either an icon image or a
 * number text, a bordered avatar whose tap hands the bean's tag to ConfigResponseParser, a
 * description, and a divider. The divider check reads the adapter's item list, so the binder must
 * be registered with an adapter before rows are bound.
 */
package com.obdario.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.view.model.bean.InviteFriendRankBean;
import com.obdario.R;

import me.drakeet.multitype.ItemViewBinder;

public class InviteRightBinder extends ItemViewBinder<InviteFriendRankBean.DataBean, InviteRightBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final InviteFriendRankBean.DataBean bean) {
        // Both views start hidden so a recycled row keeps nothing from its previous item; the
        // branch below then shows exactly one of them.
        holder.numView.setVisibility(View.GONE);
        holder.iconView.setVisibility(View.GONE);
        // A non-empty icon string takes priority; otherwise the number text is shown in the icon's
        // place.
        if (StringUtils2.isNotEmpty(bean.getIcon())) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.numView.setVisibility(View.GONE);
            RensaVioImageLoader.getInstance().displayDefault(holder.iconView.getContext(), bean.getIcon(), holder.iconView);
        } else {
            holder.numView.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.GONE);
            holder.numView.setText(bean.getNum());
        }

        // The border colour and a width of 2 are reapplied on every bind, so each recycled avatar
        // gets the same styling.
        holder.avatarView.setBorderColor(holder.avatarView.getContext().getResources().getColor(2131100485));
        holder.avatarView.setBorderWidth(2);
        RensaVioImageLoader.getInstance().displayDefault(holder.avatarView.getContext(), bean.getAvatar(), holder.avatarView);
        // The listener is created on each bind so that it captures the current bean; the tapped
        // view's context is passed along with the tag.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigResponseParser.handleTag(bean.getTag(), v.getContext());
            }
        });
        holder.descView.setText(bean.getDesc());
        // Resetting to visible first stops a row that was last in an earlier list from keeping a
        // hidden divider after it is recycled.
        holder.dividerView.setVisibility(View.VISIBLE);
        // the last item hides its divider
        if (getPosition(holder) == getAdapter().getItems().size() - 1) {
            holder.dividerView.setVisibility(View.INVISIBLE);
        }
        ViewHelper.getInstance().applyViewStyle(holder.shadowView);

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        View view = inflater.inflate(2131495006, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Caches the row's child views, looked up by id once per inflated row, so binding does no
     * lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        CircleBorderImageView avatarView;
        ImageView iconView;
        TextView numView;
        TextView descView;
        TextView dividerView;
        View shadowView;

        ViewHolder(View itemView) {
            super(itemView);
            avatarView = (CircleBorderImageView) itemView.findViewById(2131298115);
            iconView = (ImageView) itemView.findViewById(2131301923);
            numView = (TextView) itemView.findViewById(2131297285);
            descView = (TextView) itemView.findViewById(R.id.description_text);
            dividerView = (TextView) itemView.findViewById(2131300750);
            shadowView = itemView.findViewById(R.id.item_layout);
        }
    }
}
