/*
 * Shows family members in collapsible groups. groupKeys gives the group order, and each key looks
 * up a member list in memberMap and a title in groupTitles. A child row shows the avatar, nobility
 * icon and colour, a gender-based level background with a charm or wealth honor icon, a starlight
 * icon, the age, a muted tag and a self tag. The contribution line appears only when familyId
 * matches the current user's family, and sortType picks its wording, so setFamilyId and
 * setSortType should be called before the list is bound. Tapping a row reports the member and its
 * positions to the ResultCallback with code 100.
 */
package com.obdario.family.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.entity.FamilyMember;
import com.obdario.live.entity.CharmGrade;
import com.obdario.live.entity.WealthGrade;
import com.obdario.parser.ResponseParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;
import java.util.Map;

/**
 * 家族成员列表适配器（可折叠分组）
 */
public class FamilyMemberExpandableAdapter extends BaseExpandableListAdapter {
    
    /**
     * Rounded corners of 10dp with the default user picture while loading, on failure and for an
     * empty URI.
     */
    private DisplayImageOptions avatarOptions = null;
    /**
     * Used for the starlight icon; it shows the default user picture on failure and sets no scale
     * type or bitmap config.
     */
    private DisplayImageOptions badgeOptions = null;
    /**
     * Keyed by group key; a key with no list yields zero children in getChildrenCount.
     */
    private Map<String, List<FamilyMember>> memberMap;
    /**
     * Resolves a member's charm honor to an icon URL for female rows.
     */
    private CharmGrade charmGrade;
    /**
     * Resolves a member's tuhao honor to an icon URL for non-female rows.
     */
    private WealthGrade wealthGrade;
    private Context context;
    /**
     * Receives code 100, the member, and the group and child positions when a row is tapped; may
     * be null.
     */
    private ResultCallback clickListener;
    /**
     * Only "sum" selects the total-contribution wording; any other value, including null, selects
     * today's.
     */
    private String sortType;
    /**
     * Index in this list is the group position used by every lookup.
     */
    private List<String> groupKeys;
    /**
     * Compared with the current user's family id to decide whether contribution text is shown.
     */
    private String familyId;
    private String extraKey;
    /**
     * Maps a group key to the text shown in the group header.
     */
    private Map<String, String> groupTitles;
    
    /**
     * Keeps the given map and lists as references, so later changes by the caller are seen on the
     * next bind.
     */
    public FamilyMemberExpandableAdapter(Context context, Map<String, List<FamilyMember>> memberMap, 
            List<String> groupKeys, Map<String, String> groupTitles, ResultCallback listener) {
        this.context = context;
        this.memberMap = memberMap;
        this.groupKeys = groupKeys;
        this.groupTitles = groupTitles;
        clickListener = listener;
        
        avatarOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(DeviceUiUtils.dipToPx(this.context, 10.0f)))
                .showImageOnLoading(R.drawable.dynamic_userpic_default)
                .showImageOnFail(R.drawable.dynamic_userpic_default)
                .showImageForEmptyUri(R.drawable.dynamic_userpic_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        badgeOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.dynamic_userpic_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // Runs the wealth and charm grade parsing before the two grade helpers are created.
        ResponseParser responseParser = new ResponseParser();
        responseParser.parseWealthGrade();
        responseParser.parseCharmGrade();

        wealthGrade = new WealthGrade();
        charmGrade = new CharmGrade();
    }

    /**
     * 获取子项
     */
    @Override
    public FamilyMember getChild(int groupPosition, int childPosition) {
        // Precondition: the group must have a list in memberMap and the child position must be
        // inside it, or the lookup throws.
        String groupKey = groupKeys.get(groupPosition);
        return memberMap.get(groupKey).get(childPosition);
    }
    
    /**
     * 获取分组项
     */
    @Override
    public List<FamilyMember> getGroup(int groupPosition) {
        // Returns null when the group key has no entry in memberMap.
        String groupKey = groupKeys.get(groupPosition);
        return memberMap.get(groupKey);
    }
    
    /**
     * 获取成员Map
     */
    public Map<String, List<FamilyMember>> getMemberMap() {
        // Returns the same map instance the adapter reads from, not a copy.
        return memberMap;
    }
    
    /**
     * 设置家族ID
     */
    public void setFamilyId(String familyId) {
        // Read during getChildView, so rows already on screen keep the old visibility until
        // rebound.
        this.familyId = familyId;
    }

    /**
     * 设置额外键
     */
    public void setExtraKey(String extraKey) {
        this.extraKey = extraKey;
    }

    /**
     * 设置排序类型
     */
    public void setSortType(String sortType) {
        this.sortType = sortType;
    }
    
    /**
     * 获取子项视图
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.expandable_child_family_member_item, null);
            holder = new ChildViewHolder();
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_container);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.img_portrait);
            holder.topLeftIcon = (ImageView) convertView.findViewById(R.id.img_topleft);
            holder.topRightIcon = (ImageView) convertView.findViewById(R.id.img_topright);
            holder.bottomLeftIcon = (ImageView) convertView.findViewById(R.id.img_bottomleft);
            holder.bottomRightIcon = (ImageView) convertView.findViewById(R.id.img_bottomright);
            holder.nobilityIcon = (ImageView) convertView.findViewById(R.id.img_level);
            holder.honorIcon = (ImageView) convertView.findViewById(R.id.img_guild_honor);
            holder.xingguangIcon = (ImageView) convertView.findViewById(R.id.xingguang_level);
            holder.levelContainer = (LinearLayout) convertView.findViewById(R.id.level_container);
            holder.ageText = (TextView) convertView.findViewById(R.id.tv_age);
            holder.nicknameText = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.dedicateText = (TextView) convertView.findViewById(R.id.tv_dedicate);
            holder.forbiddenTag = (TextView) convertView.findViewById(R.id.forbidden_tag);
            holder.selfTag = (TextView) convertView.findViewById(R.id.self_tag);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        
        final FamilyMember member = getChild(groupPosition, childPosition);
        if (member != null) {
            // Only "1" shows the muted tag; any other value, null included, hides it, and the
            // explicit GONE clears a recycled row.
            if ("1".equals(member.getIs_forbidden_words())) {
                holder.forbiddenTag.setVisibility(View.VISIBLE);
            } else {
                holder.forbiddenTag.setVisibility(View.GONE);
            }
            
            // A fresh listener is set on each bind, so a recycled row reports its current member
            // and positions rather than the ones it was first bound to.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.callback(100, member, groupPosition, childPosition);
                    }
                }
            });

            ImageLoader.getInstance().displayImage(StringUtil2.nullToEmpty(member.getAvatar()), holder.avatarView, avatarOptions);
            // All four corner icons are cleared and hidden on each bind, and nothing below shows
            // them again.
            holder.bottomRightIcon.setImageBitmap(null);
            holder.bottomRightIcon.setVisibility(View.GONE);
            holder.topLeftIcon.setImageBitmap(null);
            holder.topLeftIcon.setVisibility(View.GONE);
            holder.topRightIcon.setImageBitmap(null);
            holder.topRightIcon.setVisibility(View.GONE);
            holder.bottomLeftIcon.setImageBitmap(null);
            holder.bottomLeftIcon.setVisibility(View.GONE);
            // The nobility level drives both the level icon and the nickname colour, with black as
            // the colour passed in.
            CommonUtils.loadAvatarImage(this.context, holder.nobilityIcon, member.getNobility_level());
            CommonUtils.setTextColorForValue("#000000", holder.nicknameText, member.getNobility_level());
            
            // Gender "2" uses the female background and charm honor; any other value, null
            // included, uses the male background and wealth honor.
            if ("2".equals(member.getGender())) {
                holder.levelContainer.setBackgroundResource(R.drawable.female_level_bg);
                // The icon is shown only for a non-blank honor other than "0"; an honor of "0"
                // hides it.
                if (StringUtil2.isNotBlank(member.getCharm_honor()) && !"0".equals(member.getCharm_honor())) {
                    ImageLoader.getInstance().displayImage(charmGrade.getCharmUrl(member.getCharm_honor(), "2"), holder.honorIcon, ImageOptions2.levelIconOptions);
                    holder.honorIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.honorIcon.setVisibility(View.GONE);
                }
            } else {
                holder.levelContainer.setBackgroundResource(R.drawable.male_level_bg);
                if (StringUtil2.isNotBlank(member.getTuhao_honor()) && !"0".equals(member.getTuhao_honor())) {
                    // The wealth URL is looked up twice, and the icon is shown only when that URL
                    // is not blank.
                    if (StringUtil2.isNotBlank(wealthGrade.getWealthUrl(member.getTuhao_honor()))) {
                        holder.honorIcon.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(member.getTuhao_honor()), holder.honorIcon, ImageOptions2.levelIconOptions);
                    } else {
                        holder.honorIcon.setVisibility(View.GONE);
                    }
                } else {
                    holder.honorIcon.setVisibility(View.GONE);
                }
            }
            
            // Concatenation with an empty string turns the age into text before it is set.
            holder.ageText.setText(member.getAge() + "");
            // All three checks must pass: for example, level "3" with a blank icon URL hides the
            // icon, and so does level "0".
            if (StringUtil2.isNotBlank(member.getXingguang_level()) && !"0".equals(member.getXingguang_level()) && StringUtil2.isNotBlank(member.getXingguang_icon())) {
                holder.xingguangIcon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(member.getXingguang_icon(), holder.xingguangIcon, badgeOptions);
            } else {
                holder.xingguangIcon.setVisibility(View.GONE);
            }
            
            // nullToEmpty on familyId keeps the equals call from running on null; with familyId
            // null and the user's family id "12", "" does not match and the line is hidden.
            if (ApplicationBase.getCurrentUserInfo().getFamily() != null 
                    && StringUtil2.nullToEmpty(familyId).equals(ApplicationBase.getCurrentUserInfo().getFamily().getId())) {
                holder.dedicateText.setVisibility(View.VISIBLE);
                // The prefixes differ only in wording, total versus today; both show the same
                // getDedicate value.
                if ("sum".equals(sortType)) {
                    holder.dedicateText.setText("总贡献：" + member.getDedicate());
                } else {
                    holder.dedicateText.setText("今日贡献：" + member.getDedicate());
                }
            } else {
                holder.dedicateText.setVisibility(View.GONE);
            }
            
            holder.nicknameText.setText(member.getNickname());
            // The self tag shows only when the logged-in user id equals the member's user id.
            holder.selfTag.setVisibility(ApplicationBase.getCurrentLoginInfo().getUserid().equals(member.getUserid()) ? View.VISIBLE : View.GONE);
        }
        
        return convertView;
    }
    
    /**
     * 获取子项数量
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when the key has no list, so empty groups render no children.
        String groupKey = groupKeys.get(groupPosition);
        return memberMap.get(groupKey) == null ? 0 : memberMap.get(groupKey).size();
    }
    
    /**
     * 获取分组数量
     */
    @Override
    public int getGroupCount() {
        // The count is the number of map entries, so groupKeys must hold at least that many keys
        // for the position lookups in getGroupView and getChild.
        return memberMap == null ? 0 : memberMap.size();
    }
    
    /**
     * 获取分组视图
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.expandable_group_family_member_item, null);
            holder = new GroupViewHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_groupname);
            holder.expandIcon = (ImageView) convertView.findViewById(R.id.iv_geoup_isexpanded);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        
        String groupKey = "";
        // An out-of-range position is caught and leaves groupKey empty, so the title is not set
        // and a recycled header keeps its old text.
        try {
            groupKey = groupKeys.get(groupPosition);
        } catch (Exception e) {
        }
        
        holder.expandIcon.setVisibility(View.GONE);
        if (StringUtil2.isNotBlank(groupKey)) {
            // Looks the key up again and shows its mapped title; a key missing from groupTitles
            // gives null text.
            holder.titleText.setText(groupTitles.get(groupKeys.get(groupPosition)));
        }
        
        return convertView;
    }
    
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within the group, so they repeat across groups, which
        // hasStableIds returning false allows.
        return childPosition;
    }
    
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
    
    @Override
    public boolean hasStableIds() {
        return false;
    }
    
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports as selectable, so the list also handles taps on children alongside
        // the row's own click listener.
        return true;
    }
    
    /**
     * 子项ViewHolder
     */
    class ChildViewHolder {
        RelativeLayout itemLayout;
        ImageView avatarView;
        ImageView topLeftIcon;
        ImageView topRightIcon;
        ImageView bottomLeftIcon;
        ImageView bottomRightIcon;
        ImageView nobilityIcon;
        ImageView honorIcon;
        ImageView xingguangIcon;
        LinearLayout levelContainer;
        TextView ageText;
        TextView nicknameText;
        TextView dedicateText;
        TextView forbiddenTag;
        TextView selfTag;
    }
    
    /**
     * 分组ViewHolder
     */
    class GroupViewHolder {
        TextView titleText;
        ImageView expandIcon;
    }
}
