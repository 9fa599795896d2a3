/*
 * Binds family members to a two-level expandable list. Each group is a key from an ordered key
 * list, its children are the members stored under that key in one map, and its header text is
 * looked up under the same key in a second map. A group position N resolves through
 * groupKeys.get(N), so the key list decides group order, while getGroupCount counts map entries.
 * Both kinds of row reuse recycled views through holders kept in the view tag. Member rows set
 * avatar, role marker and nickname on each bind, and the marker style is switched by the static
 * ChatMessageManager.familyMode.
 */
package com.obdario.family.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.R;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.family.entity.FamilyMember;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;
import java.util.Map;

public class FamilyGroupAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Member lists keyed by group key; getChild, getGroup and getChildrenCount read it directly,
     * and getMembersByGroup returns this same map.
     */
    private Map<String, List<FamilyMember>> membersByGroup;
    /**
     * Header text by group key, filled from the constructor's subGroupVals map.
     */
    private Map<String, String> groupTitles;
    private DisplayImageOptions imageOptions = null;
    /**
     * Ordered group keys, filled from the constructor's List parameter; an index into this list is
     * a group position.
     */
    private List<String> groupKeys;

    /**
     * The List argument named groupTitles becomes the key list, and the Map named subGroupVals
     * becomes the header-text map. Image options are built once here: corners rounded to 6dp
     * converted to pixels for this context, one default drawable for loading, failure and empty
     * URI, and memory and disk caching.
     */
    public FamilyGroupAdapter(Context context, Map<String, List<FamilyMember>> membersByGroup, List<String> groupTitles,Map<String, String> subGroupVals ) {
        this.context = context;
        this.membersByGroup = membersByGroup;
        this.groupTitles = subGroupVals;
        this.groupKeys = groupTitles;
        imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(DeviceUiUtils.dipToPx(this.context, 6.0F))).showImageOnLoading(R.drawable.nim_default_user_circle_icon)
                .showImageOnFail(R.drawable.nim_default_user_circle_icon).showImageForEmptyUri(R.drawable.nim_default_user_circle_icon).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
    }

    @Override
    public FamilyMember getChild(int groupPosition, int childPosition) {
        // Two lookups: position to key, then key to list. A key with no list throws here, because
        // the null result is indexed.
        return membersByGroup.get(groupKeys.get(groupPosition)).get(childPosition);
    }

    public Map<String, List<FamilyMember>> getMembersByGroup() {
        return membersByGroup;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions; since hasStableIds returns false, the list does not rely on them
        // across data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        // On first use a row inflates its layout and caches its views in a holder on the tag;
        // recycled rows take the holder back, so every field below must be reset on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_family_member, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            childViewHolder.roleBadge = (ImageView) convertView.findViewById(R.id.role_badge);
            childViewHolder.roleText = (TextView) convertView.findViewById(R.id.role_text);
            childViewHolder.nickname = (TextView) convertView.findViewById(R.id.member_nickname);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        FamilyMember familyMember = getChild(groupPosition, childPosition);
        // A non-blank avatar URL loads through the shared ImageLoader with the rounded options;
        // otherwise a local drawable is chosen from the userid.
        if (StringUtil2.isNotBlank(familyMember.getAvatar())) {
            ImageLoader.getInstance().displayImage(StringUtil2.nullToEmpty(familyMember.getAvatar()), childViewHolder.avatar, imageOptions);
        } else {
            // Userid "-1000", or a userid that splits on commas into more than one part (e.g.
            // "3,7" gives 2 parts), gets the alternate drawable. A single id, or null (turned into
            // ""), gets the default circle icon.
            if ("-1000".equals(familyMember.getUserid()) || (StringUtil2.nullToEmpty(familyMember.getUserid()).split(",") != null && StringUtil2.nullToEmpty(familyMember.getUserid()).split(",").length > 1)) {
                childViewHolder.avatar.setImageResource(R.drawable.nabilitylevel14);
            } else {
                childViewHolder.avatar.setImageResource(R.drawable.nim_default_user_circle_icon);
            }
        }
        // familyMode is static and read fresh on each bind. Mode 2 hides the image badge and shows
        // a text tag only for roles "15" and "10"; any other mode hides the text tag and shows an
        // image badge for roles "15", "10" and "5". Both branches set both views, so a recycled
        // row never keeps the previous member's marker.
        if(ChatMessageManager.familyMode == 2){
            childViewHolder.roleBadge.setVisibility(View.GONE);
            if("15".equals(familyMember.getRole())){
                childViewHolder.roleText.setVisibility(View.VISIBLE);
                childViewHolder.roleText.setText("房主");
                childViewHolder.roleText.setBackgroundResource(R.drawable.bg_nick_tag_owner);
            }else if("10".equals(familyMember.getRole())){
                childViewHolder.roleText.setVisibility(View.VISIBLE);
                childViewHolder.roleText.setText("管理");
                childViewHolder.roleText.setBackgroundResource(R.drawable.bg_nick_tag_manage);
            }else{
                childViewHolder.roleText.setVisibility(View.GONE);
            }
        }else{
            childViewHolder.roleText.setVisibility(View.GONE);
            if ("15".equals(familyMember.getRole())) {
                childViewHolder.roleBadge.setBackgroundResource(R.drawable.lord);
                childViewHolder.roleBadge.setVisibility(View.VISIBLE);
            } else if ("10".equals(familyMember.getRole())) {
                childViewHolder.roleBadge.setBackgroundResource(R.drawable.manager);
                childViewHolder.roleBadge.setVisibility(View.VISIBLE);
            } else if ("5".equals(familyMember.getRole())) {
                childViewHolder.roleBadge.setBackgroundResource(R.drawable.leader);
                childViewHolder.roleBadge.setVisibility(View.VISIBLE);
            } else {
                childViewHolder.roleBadge.setVisibility(View.GONE);
            }
        }
        childViewHolder.nickname.setText(StringUtil2.nullToEmpty(familyMember.getNickname()));

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A key with no list counts as zero children instead of failing.
        return membersByGroup.get(groupKeys.get(groupPosition)) == null ? 0 : membersByGroup.get(groupKeys.get(groupPosition)).size();
    }

    @Override
    public List<FamilyMember> getGroup(int groupPosition) {
        return membersByGroup.get(groupKeys.get(groupPosition));
    }

    @Override
    public int getGroupCount() {
        // Group count is the number of map entries, but views look up keys by position in
        // groupKeys, so the key list must hold at least as many entries as the map.
        return membersByGroup == null ? 0 : membersByGroup.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_family_member_group, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.title = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        
        // Header text is the title mapped to this group's key; a key with no title passes null to
        // setText, which shows empty text.
        groupViewHolder.title.setText(groupTitles.get(groupKeys.get(groupPosition)));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupViewHolder {
        TextView title;

    }

    class ChildViewHolder {
        ImageView avatar;
        ImageView roleBadge;
        TextView roleText;
        TextView nickname;
    }
}
