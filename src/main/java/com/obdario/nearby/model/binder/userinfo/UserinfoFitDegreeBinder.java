/*
 * Renders one profile-page row that compares the viewed user with the current user, in one of two
 * layouts chosen per item. When status is "1" and score info is present, a score panel shows the
 * title, both avatars, a score icon and a coloured score text. Otherwise a matching panel shows
 * its own title, the two avatars and a button image. onBindViewHolder stores the bound bean as the
 * container's tag. onClick reads that tag back and hands the bean's tag string to
 * ConfigResponseParser.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;
import com.obdario.user.model.UserFitDegreeBean;

import java.io.Serializable;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One binder instance is shared by every row it binds and acts as their click listener, so per-row
 * data travels only through the view tag, never through binder fields.
 */
public class UserinfoFitDegreeBinder extends ItemViewBinder<UserinfoFitDegreeBinder.UserinfoFitDegreeBean, UserinfoFitDegreeBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserinfoFitDegreeBinder.UserinfoFitDegreeBean item) {
        // Only under page style "5" is the top inset written, and it is used as raw pixels with no
        // dp conversion. Under other styles the padding stays as the layout or an earlier bind
        // left it.
        if ("5".equals(ApplicationBase.getAfterBean().getUserinfo_page_style())) {
            holder.containerView.setPadding(0, item.getMarginTop(), 0, 0);
        }
        // The tag set on the next line must be the bean itself, because onClick checks for a
        // UserinfoFitDegreeBean before reading its tag string.
        holder.containerView.setOnClickListener(this);
        holder.containerView.setTag(item);
        // Both conditions are needed: status "1" with a null info bean falls to the matching
        // layout, since this branch dereferences getInfoBean() several times.
        if ("1".equals(item.status) && item.getInfoBean() != null) {
            holder.titleView.setData(item.getTitle());
            holder.matchingLayout.setVisibility(View.GONE);
            holder.scoreLayout.setVisibility(View.VISIBLE);
            // Each branch sets the visibility of all three layouts, so a recycled holder never
            // shows both panels at once.
            holder.scoreBadgeLayout.setVisibility(View.VISIBLE);
            // When the partner avatar is empty, no load is made and the view's image is cleared.
            loadAvatar(holder.partnerAvatarView, false, item.getUserAvatar());
            // For the self view, the item's avatar argument is ignored and the current user's
            // avatar is loaded instead.
            loadAvatar(holder.selfAvatarView, true, item.getUserAvatar());
            RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.scoreIconView.getContext(), item.getInfoBean().getIcon(), holder.scoreIconView, 0);
            holder.scoreText.setText(item.getInfoBean().getScore());
            // A colour string that Color.parseColor rejects, such as an empty value, throws. The
            // catch absorbs that, so the score text keeps whatever colour it had before.
            try {
                holder.scoreText.setTextColor(Color.parseColor(item.getInfoBean().getText_color()));
            } catch (Exception e) {

            }
        } else {
            // Reached when status is anything other than "1", including null, or when the info
            // bean is null; this path reads no score data.
            holder.matchTitleView.setData(item.getTitle());
            holder.matchTitleView.setShowEnter(false);
            holder.matchingLayout.setVisibility(View.VISIBLE);
            holder.scoreLayout.setVisibility(View.GONE);
            loadAvatar(holder.matchPartnerAvatarView, false, item.getUserAvatar());
            loadAvatar(holder.matchSelfAvatarView, true, item.getUserAvatar());
            holder.scoreBadgeLayout.setVisibility(View.GONE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.matchButtonImageView.getContext(), item.getMatching_button_img(), holder.matchButtonImageView, 0);
        }
        // Chat-setting styling is applied to both title views, whichever one is visible, so the
        // same row looks right in either layout. Nothing here undoes this styling for a later item
        // without the flag.
        if (item.isChatSetting) {
            resetTextStyle(holder.matchTitleView.getTv_title());
            resetTextStyle(holder.titleView.getTv_title());
            setDividerForChatSetting(holder.dividerView);
        }
        // Runs after the chat-setting margins are set, so only the divider's visibility depends on
        // the item; its margins stay as styled.
        holder.dividerView.setVisibility(item.isShowBottomLine() ? View.VISIBLE : View.GONE);
    }

    /**
     * For the other user, an empty avatar clears the view's image. For self, the current user's
     * avatar is always loaded and otherAvatar is unused.
     */
    private void loadAvatar(ImageView imageView, boolean isSelf, String otherAvatar) {
        if (isSelf) {
            RensaVioImageLoader.getInstance().displayDefault(imageView.getContext(), ApplicationBase.getCurrentUserInfo().getAvatar(), imageView);
        } else {
            if (StringUtils2.isNotEmpty(otherAvatar)) {
                RensaVioImageLoader.getInstance().displayDefault(imageView.getContext(), otherAvatar, imageView);
            } else {
                imageView.setImageDrawable(null);
            }
        }
    }

    /**
     * 聊天设置页title样式
     */
    private void resetTextStyle(TextView textView) {
        // Sets a fixed colour from a resource id, normal weight and a 15dp left margin. The cast
        // below requires the title's parent to supply MarginLayoutParams, or it throws
        // ClassCastException.
        textView.setTextColor(textView.getContext().getResources().getColor(2131100180));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // setLayoutParams is called again after the margin changes so the view requests a new
        // layout with the new margin.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
        layoutParams.leftMargin = DensityUtils.dp2px(textView.getContext(), 15);
        textView.setLayoutParams(layoutParams);
    }

    /**
     * 聊天设置页分割线样式
     */
    private void setDividerForChatSetting(View dividerView) {
        // Insets the divider by 15dp on both sides, for example 45px each at density 3. The cast
        // needs MarginLayoutParams from the parent.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dividerView.getLayoutParams();
        layoutParams.leftMargin = DensityUtils.dp2px(dividerView.getContext(), 15);
        layoutParams.rightMargin = DensityUtils.dp2px(dividerView.getContext(), 15);
        dividerView.setLayoutParams(layoutParams);
    }

    @NonNull
    @Override
    protected UserinfoFitDegreeBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflates with attachToRoot false, because RecyclerView attaches the item view itself.
        View itemView = inflater.inflate(2131494398, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Serializable row model filled by callers. status picks the layout, tag is the string handed
     * to ConfigResponseParser on click, and userAvatar is the other user's avatar only. userId and
     * sub_title are stored but never read by this binder.
     */
    public static class UserinfoFitDegreeBean extends UserinfoBase implements Serializable {

        private String status;
        private String tag;
        private String userId;
        private String sub_title;
        private UserFitDegreeBean.InfoBean infoBean;
        private String userAvatar;
        private String matching_button_img;
        /**
         * Defaults to false. Once onBindViewHolder sees it set, it restyles the titles and the
         * divider.
         */
        private boolean isChatSetting = false;

        public boolean isChatSetting() {
            return isChatSetting;
        }

        public void setChatSetting(boolean chatSetting) {
            this.isChatSetting = chatSetting;
        }

        public String getMatching_button_img() {
            return this.matching_button_img;
        }

        public void setMatching_button_img(String matching_button_img) {
            this.matching_button_img = matching_button_img;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String user_id) {
            this.userId = user_id;
        }

        public String getSub_title() {
            return sub_title;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        public UserFitDegreeBean.InfoBean getInfoBean() {
            return infoBean;
        }

        public void setInfoBean(UserFitDegreeBean.InfoBean info) {
            this.infoBean = info;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public void setUserAvatar(String user_avatar) {
            this.userAvatar = user_avatar;
        }
    }

    /**
     * Holds both panels' views. The score branch toggles scoreLayout and scoreBadgeLayout, and the
     * matching branch toggles matchingLayout, each bound to the resource ids below.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private UserinfoItemTitleView3 titleView;
        private UserinfoItemTitleView3 matchTitleView;
        private ViewGroup containerView;
        private View dividerView;

        private ImageView selfAvatarView;
        private ImageView partnerAvatarView;
        private TextView scoreText;
        private ImageView scoreIconView;

        private ImageView matchSelfAvatarView;
        private ImageView matchPartnerAvatarView;
        private ImageView matchButtonImageView;

        private RelativeLayout matchingLayout;
        private RelativeLayout scoreLayout;
        private RelativeLayout scoreBadgeLayout;


        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.titleView);
            matchTitleView = itemView.findViewById(R.id.matchTitleView);
            containerView = itemView.findViewById(R.id.layout_container);
            dividerView = itemView.findViewById(R.id.view_divider);
            scoreBadgeLayout = itemView.findViewById(R.id.rl_badge);
            scoreText = itemView.findViewById(R.id.roundText);

            partnerAvatarView = itemView.findViewById(R.id.user_avatar_iv);
            selfAvatarView = itemView.findViewById(R.id.user_avatar_my_iv);
            scoreIconView = itemView.findViewById(R.id.center_heart_view);

            matchingLayout = itemView.findViewById(R.id.rl_user_echo);
            scoreLayout = itemView.findViewById(R.id.rl_matching);

            matchPartnerAvatarView = itemView.findViewById(R.id.user_avatar_face_iv);
            matchSelfAvatarView = itemView.findViewById(R.id.user_avatar_face_my_iv);
            matchButtonImageView = itemView.findViewById(R.id.logo_iv);

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof UserinfoFitDegreeBean) {
            // Clicks inside the 1000 ms window of ClickUtils.isFastClick are dropped before any
            // navigation, so a double tap dispatches the tag only once.
            if (ClickUtils.isFastClick(1000)) {
                return;
            }
            ConfigResponseParser.handleTag(((UserinfoFitDegreeBean) v.getTag()).getTag(), v.getContext());
        }
    }
}
