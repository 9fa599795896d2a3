/*
 * Binds a profile row of tag chips. The title shows an optional nickname or ID, the chips are laid
 * out by TagsLayout through TagAdapter, and an optional invite chip can follow them. The binder is
 * the click listener for the root layout, the expand view, the tags layout and the info text, and
 * its long-click copies the user ID. Its fields expanded and hideTipsLayout belong to the one
 * binder, so they carry across every row it binds. The ViewHolder owns the tagItems list that
 * TagAdapter reads by reference, so each bind refills that list in place before calling refresh.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.TagsLayout;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;
import com.obdario.user.model.UserBaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class UserinfoTagBinder extends ItemViewBinder<UserinfoTagBinder.UserinfoTagBean, UserinfoTagBinder.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Set to true only in onClick. From then on every row is bound with 0 passed to setShowLine
     * instead of the bean's showLines.
     */
    private boolean expanded;
    /**
     * Starts true, so the tips stay INVISIBLE until the posted measurement below decides. The
     * result of that measurement carries over to the next bind.
     */
    private boolean hideTipsLayout = true;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserinfoTagBean item) {
        // The root layout's tag lets onClick, reached through the numeric-id case, recover the
        // bean.
        holder.rootLayout.setTag(item);
        if("5".equals(ApplicationBase.getAfterBean().getUserinfo_page_style())){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams ) holder.titleView.getLayoutParams();
            layoutParams.setMargins(0,item.getMarginTop(),0,0);
            holder.titleView.setLayoutParams(layoutParams);
        }
        // Clipping and value color are reset on every bind, because the self branch may have
        // turned clipping off on a reused holder.
        holder.titleView.getRl_title_parent().setClipChildren(true);
        holder.titleView.getRl_title_parent().setClipToPadding(true);
        holder.titleView.getTv_title_value().setTextColor(ContextCompat.getColor(holder.titleView.getContext(), R.color.common_c_666666));
        // Name takes precedence over ID, which takes precedence over a plain title. Example:
        // nickName "Amy" gives "(Amy)" with no long-click. With showID and id "123", the value is
        // "(ID:123)" and a long press copies "123" via onLongClick.
        if (item.isShowName()) {
            if (item.isRed()) {
                holder.titleView.getTv_title_value().setTextColor(Color.RED);
            }
            holder.titleView.setTitleAndValue(item.getTitle(), "(" + item.getNickName() + ")");
            holder.titleView.setTitleValueLongClick(null, item);
        } else if (item.isShowID()) {
            holder.titleView.setTitleAndValue(item.getTitle(), "(ID:" + item.getId() + ")");
            holder.titleView.setTitleValueLongClick(this, item);
        } else {
            holder.titleView.setData(item.getTitle());
        }
        holder.titleView.setShowEnter(item.isSelf());
        // Cleared and refilled in place rather than replaced, because TagAdapter holds this same
        // list instance.
        holder.tagItems.clear();
        List<TagItem> newTagItems = new ArrayList<>();
        // newTags, which can carry icons, are used first. The plain string tags are read only when
        // newTags is null or empty, and they never have icons.
        if (CollectionUtils.isNotEmpty(item.getNewTags())) {
            for (UserBaseBean newTag : item.getNewTags()) {
                TagItem tagItem = new TagItem();
                tagItem.title = newTag.getTitle();
                tagItem.icon = newTag.getIcon();
                newTagItems.add(tagItem);
            }
        } else if (CollectionUtils.isNotEmpty(item.getTags())) {
            for (String tag : item.getTags()) {
                TagItem tagItem = new TagItem();
                tagItem.title = tag;
                newTagItems.add(tagItem);
            }
        }
        // The invite chip is always appended last, when invite_text is non-empty. Its invite_tag
        // is later passed to ConfigResponseParser.handleTag on tap.
        if (StringUtils2.isNotEmpty(item.invite_text)) {
            TagItem tagItem = new TagItem();
            tagItem.inviteText = item.invite_text;
            tagItem.inviteTag = item.invite_tag;
            newTagItems.add(tagItem);
        }
        holder.tagItems.addAll(newTagItems);
        // The adapter needs the current bean so getView can attach the ID-copy long-click to a
        // chip containing the ID.
        if (holder.tagsAdapter != null) {
            holder.tagsAdapter.tagBean = item;
        }
        // Refresh runs only after the items and the bean are in place, so the chips are built from
        // this bind's data.
        holder.tagsLayout.refresh();
        holder.tagsLayout.setShowLine(expanded? 0 : item.getShowLines());

        if (item.isShowBottomLine()) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }else {
            holder.bottomLine.setVisibility(View.GONE);
        }

        // For other users, tapping the tags area expands all rows. For the user's own profile, no
        // expand listener is set and reward tips may appear instead.
        if(!item.isSelf()) {
            holder.tagsLayout.setOnClickListener(this);
        } else {
            holder.tagsLayout.setOnClickListener(null);
            if (holder.rootLayout.getContext() instanceof UserInfoDetailActivity) {
                UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) holder.rootLayout.getContext();
                if (userInfoDetailActivity.userInfo!=null&&!StringUtil2.isBlank(userInfoDetailActivity.userInfo.getUserid())) {
                    if (userInfoDetailActivity.userInfo.getReward_info_list() != null){
                        holder.titleView.getInfo_text().setTag(item);
                        holder.titleView.getInfo_text().setOnClickListener(this);
                        // basic_info is preferred over more_info, in the same order onClick uses
                        // to open "基本资料" or "更多资料".
                        if (ListUtils.isNotEmpty(userInfoDetailActivity.userInfo.getReward_info_list().getBasic_info())){
                            holder.titleView.getRl_title_parent().setClipChildren(false);
                            holder.titleView.getRl_title_parent().setClipToPadding(false);
                            holder.titleView.setTips(userInfoDetailActivity.userInfo.getReward_info_list().getBasic_info());
                            // The tips stay hidden until the posted overlap check measures them,
                            // unless the last measurement cleared hideTipsLayout.
                            if (hideTipsLayout)holder.titleView.getLl_layout().setVisibility(View.INVISIBLE);
                        }else if (ListUtils.isNotEmpty(userInfoDetailActivity.userInfo.getReward_info_list().getMore_info())){
                            holder.titleView.getRl_title_parent().setClipChildren(false);
                            holder.titleView.getRl_title_parent().setClipToPadding(false);
                            holder.titleView.setTips(userInfoDetailActivity.userInfo.getReward_info_list().getMore_info());
                            if (hideTipsLayout)holder.titleView.getLl_layout().setVisibility(View.INVISIBLE);
                        }else{
                            holder.titleView.setTips(null);
                        }
                        if (holder.titleView.getLl_layout().getVisibility() != View.GONE){
                            // hide the tips when they would overlap the title value
                            holder.titleView.getLl_layout().post(() -> {
                                int[] location = new int[2];
                                int[] location2 = new int[2];
                                holder.titleView.getLl_layout().getLocationInWindow(location);
                                holder.titleView.getTv_title_value().getLocationInWindow(location2);
                                int width = holder.titleView.getTv_title_value().getWidth();
                                if (location2[0] + width > location[0]) {
                                    hideTipsLayout = true;
                                    holder.titleView.getLl_layout().setVisibility(View.INVISIBLE);
                                } else {
                                    hideTipsLayout = false;
                                    holder.titleView.getLl_layout().setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }else{
                        holder.titleView.setTips(null);
                    }
                }else{
                    holder.titleView.setTips(null);
                }
            }
        }

    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The binder is passed as the listener that the holder puts on the root layout and the
        // expand view.
        View root = inflater.inflate(R.layout.listitem_userinfo_tag3, parent, false);
        return new ViewHolder(root, this);
    }

    /**
     * Taps on the root or the info text act only when the viewed profile is the current user's.
     * They open a reward section when one has entries, otherwise the section named by the bean's
     * title. Taps on expand or the tags area expand all rows.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            // This is the same numeric id the ViewHolder uses to find rootLayout.
            case 2131302413:
            case R.id.info_text:
                if (v.getContext() instanceof UserInfoDetailActivity) {
                    UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) v.getContext();
                    if (userInfoDetailActivity.userInfo!=null&&!StringUtil2.isBlank(userInfoDetailActivity.userInfo.getUserid())) {
                        Object o = v.getTag();
                        if (o instanceof UserinfoTagBean) {
                            UserinfoTagBean tagBean = (UserinfoTagBean) o;
                            if (CommonUtils.isCurrentUser(userInfoDetailActivity.userInfo.getUserid())) {
                                if (userInfoDetailActivity.userInfo.getReward_info_list() != null) {
                                    if (ListUtils.isNotEmpty(userInfoDetailActivity.userInfo.getReward_info_list().getBasic_info())) {
                                        userInfoDetailActivity.rightBtnClick("基本资料");
                                    }else if (ListUtils.isNotEmpty(userInfoDetailActivity.userInfo.getReward_info_list().getMore_info())) {
                                        userInfoDetailActivity.rightBtnClick("更多资料");
                                    }else{
                                        userInfoDetailActivity.rightBtnClick(tagBean.getTitle());
                                    }
                                }else{
                                    userInfoDetailActivity.rightBtnClick(tagBean.getTitle());
                                }
                            }

                        }
                    }
                }
                break;
            case R.id.expand_more_layout:
            case R.id.tags_layout:
                expanded = true;
                // Every row is rebound, because expanded is shared by all rows of this binder.
                getAdapter().notifyDataSetChanged();
                break;

        }
    }

    @Override
    public boolean onLongClick(View v) {
        Object o = v.getTag();
        if (o instanceof UserinfoTagBean) {
            UserinfoTagBean item = (UserinfoTagBean) o;
            // A null id is copied as an empty string.
            DeviceUiUtils.copyTextWithToast(ApplicationBase.instance, StringUtil2.nullToEmpty(item.getId()));
        }
        // Returning false leaves the long-click unconsumed.
        return false;
    }

    /**
     * Row data: display flags, the ID or nickname shown beside the title, the tag sources, an
     * optional invite chip, and showLines, the line limit passed to TagsLayout while the row is
     * collapsed.
     */
    public static class UserinfoTagBean extends UserinfoBase implements Serializable {
        private boolean isRed;
        private boolean showID;
        private boolean showName;
        private boolean isSelf;
        private String id;
        private String nickName;
        /**
         * onBindViewHolder reads this field directly, not through the getter.
         */
        private String invite_text;
        private String invite_tag;
        private int showLines;
        private List<String> tags;
        private List<UserBaseBean> newTags;

        public String getId() {
            return id;
        }

        public String getInvite_tag() {
            return invite_tag;
        }

        public String getInvite_text() {
            return invite_text;
        }

        public List<UserBaseBean> getNewTags() {
            return newTags;
        }

        public String getNickName() {
            return nickName;
        }

        public int getShowLines() {
            return showLines;
        }

        public List<String> getTags() {
            return tags;
        }

        public boolean isRed() {
            return isRed;
        }

        public boolean isSelf() {
            return isSelf;
        }

        public boolean isShowID() {
            return showID;
        }

        public boolean isShowName() {
            return showName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInvite_tag(String invite_tag) {
            this.invite_tag = invite_tag;
        }

        public void setInvite_text(String invite_text) {
            this.invite_text = invite_text;
        }

        public void setNewTags(List<UserBaseBean> newTags) {
            this.newTags = newTags;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setRed(boolean red) {
            isRed = red;
        }

        public void setSelf(boolean self) {
            isSelf = self;
        }

        public void setShowID(boolean showID) {
            this.showID = showID;
        }

        public void setShowLines(int showLines) {
            this.showLines = showLines;
        }

        public void setShowName(boolean showName) {
            this.showName = showName;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }
    }

    /**
     * A chip is either a regular tag, with a title and an optional icon URL, or an invite chip
     * with inviteText and inviteTag. getView checks inviteText first.
     */
    private static class TagItem {
        private String title;
        private String icon;
        private String inviteText;
        private String inviteTag;

        public String getIcon() {
            return icon;
        }
    }

    /**
     * Reads the holder's tagItems list by reference, so its count always follows the last bind.
     */
    public static class TagAdapter implements TagsLayout.Adapter<TagItem> {
        private Context context;
        private List<TagItem> items;
        private UserinfoTagBean tagBean;

        public TagAdapter(Context context, List<TagItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public View getView(int positon, TagItem item, View sourceView) {
            // A fresh view is inflated on every call, and sourceView is not reused.
            View convertView = LayoutInflater.from(context).inflate(R.layout.listitem_tag3, null);
            TextView titleView = (TextView) convertView.findViewById(R.id.title_tv);
            ImageView iconView = (ImageView) convertView.findViewById(R.id.icon_iv);
            // An invite chip shows inviteText in #BE4CFF. Any other chip shows its title in
            // #666666.
            if (StringUtils2.isNotEmpty(item.inviteText)) {
                titleView.setTextColor(Color.parseColor("#BE4CFF"));
                titleView.setText(item.inviteText);
            } else {
                titleView.setTextColor(Color.parseColor("#666666"));
                titleView.setText(item.title);
            }
            // The icon is shown only for a non-empty URL, with placeholder resource 0.
            if (StringUtils2.isNotEmpty(item.icon)) {
                iconView.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(iconView.getContext(), item.getIcon(), iconView, 0);
            } else {
                iconView.setVisibility(View.GONE);
            }
            // The tag holds inviteTag so the click listener can pass it to handleTag; without an
            // inviteTag the chip gets no click listener.
            convertView.setTag(item.inviteTag);
            if (!StringUtils2.isNotEmpty(item.inviteTag)) {
                convertView.setOnClickListener(null);
            } else {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() instanceof String) {
                            String tag = (String) v.getTag();
                            ConfigResponseParser.handleTag(tag, v.getContext());
                        }
                    }
                });
            }

            // When the bean's ID appears inside the chip title, the tag is overwritten with the ID
            // and a long press copies it. Example: id "8842" and title "ID 8842" give the tag
            // "8842".
            if (tagBean != null && StringUtils2.isNotEmpty(tagBean.getId()) && StringUtils2.nullToEmpty(item.title).contains(tagBean.getId())) {
                convertView.setTag(tagBean.getId());
                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (v.getTag() instanceof String) {
                            String id = (String) v.getTag();
                            DeviceUiUtils.copyTextWithToast(ApplicationBase.instance, StringUtil2.nullToEmpty(id));
                        }
                        return false;
                    }
                });
            } else {
                convertView.setTag(item.inviteTag);
                convertView.setOnLongClickListener(null);
            }
            ViewHelper.getInstance()
                    .applyStyle(convertView);
            return convertView;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }
    }

    /**
     * Wires the adapter and the expand view once, when the holder is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootLayout;
        private View bottomLine;
        private UserinfoItemTitleView3 titleView;
        private TagsLayout tagsLayout;
        private List<TagItem> tagItems;
        public TagAdapter tagsAdapter;

        public ViewHolder(@NonNull View itemView, View.OnClickListener onClickListener) {
            super(itemView);
            // The root is found by numeric id, and taps on it go to the binder's onClick.
            rootLayout = itemView.findViewById(2131302413);
            rootLayout.setOnClickListener(onClickListener);
            titleView = itemView.findViewById(R.id.uiv_custom_view);
            tagsLayout = itemView.findViewById(R.id.tags_layout);
            tagItems = new ArrayList<>();
            // The adapter shares tagItems, so onBindViewHolder only needs to refill that list.
            tagsAdapter = new TagAdapter(itemView.getContext(), tagItems);
            tagsLayout.setAdapter(tagsAdapter);
            // Taps on the expand view reach onClick through its expand_more_layout id.
            View expandView = createExpandView(itemView.getContext());
            expandView.setOnClickListener(onClickListener);
            tagsLayout.setExpandView(expandView);
            bottomLine = itemView.findViewById(R.id.ll_line_view);
        }

        /**
         * Builds the "展开" label followed by the enter icon, 14dp high. Padding is 10dp on the
         * left, 14dp on the right and 4dp top and bottom. The id expand_more_layout is set here so
         * onClick can recognise the view.
         */
        private View createExpandView(Context context) {
            LinearLayout expandLayout = new LinearLayout(context);
            expandLayout.setId(R.id.expand_more_layout);
            expandLayout.setOrientation(LinearLayout.HORIZONTAL);
            expandLayout.setGravity(Gravity.CENTER_VERTICAL);
            int paddingHorizontal = DeviceUiUtils.dipToPx(context, 10);
            int paddingVertical = DeviceUiUtils.dipToPx(context, 4);
            expandLayout.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal + DeviceUiUtils.dipToPx(context, 4), paddingVertical);
            TextView titleView = new TextView(context);
            titleView.setTextSize(14);
            titleView.setTextColor(Color.parseColor("#888888"));
            titleView.setText("展开");
            expandLayout.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView iconView = new ImageView(context);
            iconView.setImageResource(R.drawable.icon_enter);
            int iconHeight = DeviceUiUtils.dipToPx(context, 14);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, iconHeight);
            iconParams.leftMargin = DeviceUiUtils.dipToPx(context, 2);
            iconParams.topMargin = DeviceUiUtils.dipToPx(context, 1);
            expandLayout.addView(iconView, iconParams);
            return expandLayout;
        }
    }
}
