/*
 * Binds a profile row that shows a relation between two users: a gradient title, a description,
 * both avatars and a relation icon. It also sets a top offset that can be negative. The holder
 * wires its root container to the binder as click listener. onBindViewHolder stores the bean's tag
 * string on that container, and onClick passes it to ConfigResponseParser.handleTag.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.f0.util.GradientTextHelper;

import java.io.Serializable;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A single binder instance listens for clicks on every row, so the row-specific target is carried
 * only by the container's String tag.
 */
public class UserinfoFollowRoomBinder extends ItemViewBinder<UserinfoFollowRoomBinder.UserFollowRoomBean, UserinfoFollowRoomBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserFollowRoomBean item) {
        // Stores the string rather than the bean. onClick ignores any tag that is not a String,
        // including a null tag.
        holder.clickableContainer.setTag(item.getTag());
        holder.descText.setText(item.getDesc());
        // Draws the title as a gradient between two fixed colours, running from purple to blue.
        GradientTextHelper.setGradientText(holder.titleText, item.getTitle(), Color.parseColor("#9C67FF"), Color.parseColor("#4AA4FF"));
        // All three images use placeholder resource 0 and load independently of each other.
        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.toAvatarView.getContext(), item.getTo_avatar(), holder.toAvatarView, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.fromAvatarView.getContext(), item.getFrom_avatar(), holder.fromAvatarView, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.relationIconView.getContext(), item.getRelation_icon(), holder.relationIconView, 0);
        holder.dividerView.setVisibility(item.isShowBottomLine() ? View.VISIBLE : View.GONE);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.marginContainer.getLayoutParams();
        // 负值用外边距上移，否则用内边距
        if (item.getMarginTop() < 0) {
            // Worked case: with marginTop -8 the top margin becomes dp2px(-8), which pulls the
            // block up over the row above, and padding is zeroed. With 12 the margin is reset to 0
            // and the top padding becomes dp2px(12). Each branch clears the other setting so a
            // recycled holder keeps no stale offset.
            layoutParams.topMargin = DensityUtils.dp2px(holder.marginContainer.getContext(), item.getMarginTop());
            holder.marginContainer.setPadding(0, 0, 0, 0);
        }else {
            layoutParams.topMargin = 0;
            holder.marginContainer.setPadding(0, DensityUtils.dp2px(holder.marginContainer.getContext(), item.getMarginTop()), 0, 0);
        }
        // Reassigning the params makes the margin change take effect in the next layout pass.
        holder.marginContainer.setLayoutParams(layoutParams);
        ViewHelper.getInstance().applyStyle(holder.clickableContainer);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(2131494390, parent, false);
        return new ViewHolder(itemView);
    }


    /**
     * Declared as an inner class, not static, so the constructor can register the enclosing binder
     * through UserinfoFollowRoomBinder.this.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ImageView fromAvatarView;
        ImageView toAvatarView;
        ImageView relationIconView;
        TextView descText;
        View dividerView;
        ViewGroup clickableContainer;

        ViewGroup marginContainer;

        ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            fromAvatarView = itemView.findViewById(R.id.iv_user_from);
            toAvatarView = itemView.findViewById(R.id.iv_user_to);
            relationIconView = itemView.findViewById(R.id.iv_relation);
            descText = itemView.findViewById(R.id.tv_desc);
            dividerView = itemView.findViewById(R.id.view_divider);
            clickableContainer = itemView.findViewById(R.id.cl_root);
            // The listener is set once per holder at creation, not on every bind; only the tag
            // changes per item.
            clickableContainer.setOnClickListener(UserinfoFollowRoomBinder.this);
            marginContainer = itemView.findViewById(R.id.ll_margin);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof String) {
            ConfigResponseParser.handleTag((String) v.getTag(), v.getContext());
        }
    }

    /**
     * Serializable model for this row. All five fields are plain strings, and title, bottom line
     * and top margin come from UserinfoBase.
     */
    public static class UserFollowRoomBean extends UserinfoBase implements Serializable {

        private String tag;
        private String desc;
        private String from_avatar;
        private String to_avatar;
        private String relation_icon;

        public String getDesc() {
            return desc;
        }

        public String getFrom_avatar() {
            return from_avatar;
        }

        public String getRelation_icon() {
            return relation_icon;
        }

        public String getTag() {
            return tag;
        }

        public String getTo_avatar() {
            return to_avatar;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setFrom_avatar(String from_avatar) {
            this.from_avatar = from_avatar;
        }

        public void setRelation_icon(String relation_icon) {
            this.relation_icon = relation_icon;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTo_avatar(String to_avatar) {
            this.to_avatar = to_avatar;
        }
    }

}
