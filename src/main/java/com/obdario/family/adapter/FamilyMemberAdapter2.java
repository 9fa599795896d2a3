/*
 * Binds a list of family members to grid cells, five to a row by screen width, each with a framed
 * avatar, a nickname and one badge. The badge is either a role badge or a starlight badge, chosen
 * by the display mode fixed at construction. When two-click is enabled, a double tap on the avatar
 * goes through PatManager and ends in the itemClick callback with that member. A room id set with
 * setRoomId overrides each member's own room id for that tap. Inflated cells keep their child
 * views in a MemberViewHolder stored as the view tag, so recycled cells are rebound rather than
 * looked up again.
 */
package com.obdario.family.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.history.contract.Callback2;
import com.obdario.R;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.chat.manager.PatManager;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.family.entity.FamilyMember;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 家族成员列表适配器
 */
public class FamilyMemberAdapter2 extends BaseAdapter {
    private Context context;
    /**
     * Rounded corners of 6dp with the default user picture while loading, on failure and for an
     * empty URI; cached in memory and on disk.
     */
    private DisplayImageOptions avatarOptions = null;
    /**
     * Used for the starlight badge; unlike avatarOptions it sets no placeholder images and no
     * rounded displayer.
     */
    private DisplayImageOptions badgeOptions = null;
    
    private List<FamilyMember> members;
    /**
     * Only the value 1 takes the starlight path in getView; every other value, not just 0, takes
     * the role path.
     */
    private int displayMode; // 显示模式：0-角色标签，1-星光等级
    
    /**
     * Fixed for the adapter's lifetime, so every cell either registers the double tap or none
     * does.
     */
    private boolean twoClickEnabled = false;
    /**
     * May be null; the double-tap callback checks it before use.
     */
    private Callback2 itemClick;
    /**
     * Pixel value of 14dp, subtracted from the screen width before it is split into five cell
     * widths.
     */
    private int sideMargin;
    /**
     * Used only when non-empty; otherwise the member's own room id goes to the double-tap
     * registration.
     */
    private String roomId;

    public FamilyMemberAdapter2(Context context, List<FamilyMember> members) {
        this(context, members, 0, false);
    }

    /**
     * Returns null instead of throwing when the list is null or empty or the position is past the
     * end; with three members, position 3 gives null.
     */
    public FamilyMember getItem(int position) {
        return members != null && members.size() > 0 && position < members.size() ? members.get(position) : null;
    }

    public FamilyMemberAdapter2(Context context, List<FamilyMember> members, boolean twoClickEnabled) {
        this(context, members, 0, twoClickEnabled);
    }

    /**
     * Converts the margin and builds both image option sets once, so every bound cell reuses the
     * same objects.
     */
    public FamilyMemberAdapter2(Context context, List<FamilyMember> members, int displayMode, boolean twoClickEnabled) {
        this.context = context;
        this.members = members;
        this.displayMode = displayMode;
        this.twoClickEnabled = twoClickEnabled;
        sideMargin = DeviceUiUtils.dipToPx(context, 14.0f);

        avatarOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(DeviceUiUtils.dipToPx(this.context, 6.0f)))
                .showImageOnLoading(R.drawable.dynamic_userpic_default)
                .showImageOnFail(R.drawable.dynamic_userpic_default)
                .showImageForEmptyUri(R.drawable.dynamic_userpic_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        badgeOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    /**
     * 设置房间ID
     */
    public void setRoomId(String roomId) {
        // Read in getView, so cells already on screen keep the old value until they are rebound.
        this.roomId = roomId;
    }
    
    @Override
    public int getCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the list order rather than the members.
        return position;
    }

    public Callback2 getItemClick() {
        return itemClick;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberViewHolder holder;
        View rowView;
        
        if (convertView == null) {
            holder = new MemberViewHolder();
            rowView = LayoutInflater.from(this.context).inflate(R.layout.family_member_item, null);
            
            holder.avatarFrame = (AvatarFrameLoadView) rowView.findViewById(R.id.avatar_frame);
            holder.nicknameText = (TextView) rowView.findViewById(R.id.tv_member_nickname);
            holder.roleBadge = (ImageView) rowView.findViewById(R.id.roleIcon);
            holder.xingguangBadge = (ImageView) rowView.findViewById(R.id.iv_xingguang);
            holder.itemContainer = (LinearLayout) rowView.findViewById(R.id.ll_member_item);
            
            // 按屏幕宽度一行排五个
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.itemContainer.getLayoutParams();
            // Example: with a 1080 px screen at density 3, sideMargin is 42 px, so the width is
            // (1080 - 42) / 5 = 207 px after integer division. A non-positive screen width keeps
            // the layout's own width.
            if (CommonUtils.getScreenWidth2() > 0) {
                params.width = (CommonUtils.getScreenWidth2() - sideMargin) / 5;
            }
            holder.itemContainer.setLayoutParams(params);
            
            // The holder goes in the tag so the else branch can recover it from a recycled view.
            rowView.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
            rowView = convertView;
        }

        final FamilyMember member = getItem(position);
        if (member != null) {
            FrameLayout frameView = holder.avatarFrame;
            // Stores the pixel size of 15dp on the frame view under the avatar_frame id.
            frameView.setTag(R.id.avatar_frame, Integer.valueOf(DeviceUiUtils.dipToPxByDensityDpi(frameView.getContext(), 15.0f)));
            // The avatar URL goes through nullToEmpty before loading, and the options show the
            // default picture while loading, on failure and for an empty URI.
            ImageLoader.getInstance().displayImage(StringUtil2.nullToEmpty(member.getAvatar()), holder.avatarFrame.getAvatarView(), avatarOptions);
            AvatarFrameManager.getInstance().loadAvatarFrame(member.getAvatar_frame_image(), member.getAvatar_frame_image_anim(), holder.avatarFrame, "member_user");
            
            if (twoClickEnabled) {
                // Registers the avatar as the double-tap target with the member's user id and the
                // chosen room id.
                PatManager.getInstance().setLayoutTwoClick(
                    holder.avatarFrame, 
                    true, 
                    member.getUserid(), 
                    StringUtils2.isNotEmpty(this.roomId) ? this.roomId : member.getRoomid(), 
                    new ResultCallback() {
                        // The four-argument callback is left empty; only the two-argument form
                        // reaches itemClick.
                        @Override
                        public void callback(int code, Object data, Object obj2, Object obj3) {
                        }

                        @Override
                        public void callback(int code, Object data) {                                
                            // itemClick is read when the tap happens, so a callback set after
                            // binding still receives it.
                            if (itemClick != null) {
                                itemClick.onResult(member);
                            }
                        }
                    }
                );
            }
            
            // A null nickname is shown as empty text.
            holder.nicknameText.setText(member.getNickname() == null ? "" : "" + member.getNickname());
            
            // Starlight mode hides the role badge entirely, then shows the starlight badge only
            // when its icon URL is not blank.
            if (displayMode == 1) {
                holder.roleBadge.setVisibility(View.GONE);
                if (StringUtil2.isNotBlank(member.getXingguang_icon())) {
                    holder.xingguangBadge.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(member.getXingguang_icon(), holder.xingguangBadge, badgeOptions);
                } else {
                    // INVISIBLE keeps the badge's space, so cells with and without a badge keep
                    // the same layout.
                    holder.xingguangBadge.setVisibility(View.INVISIBLE);
                }
            } else if (StringUtil2.isNotBlank(member.getRole())) {
                // Maps role "15" to family_level_5, "10" to family_level_4 and "5" to
                // family_level_3; any other role hides the badge but keeps its space. For example,
                // role "10" shows family_level_4.
                if ("15".equals(member.getRole())) {
                    holder.roleBadge.setBackgroundResource(R.drawable.family_level_5);
                    holder.roleBadge.setVisibility(View.VISIBLE);
                } else if ("10".equals(member.getRole())) {
                    holder.roleBadge.setBackgroundResource(R.drawable.family_level_4);
                    holder.roleBadge.setVisibility(View.VISIBLE);
                } else if ("5".equals(member.getRole())) {
                    holder.roleBadge.setBackgroundResource(R.drawable.family_level_3);
                    holder.roleBadge.setVisibility(View.VISIBLE);
                } else {
                    holder.roleBadge.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.roleBadge.setVisibility(View.INVISIBLE);
            }
        }
        
        // Applied on every bind, including when the position has no member.
        ViewHelper.getInstance().applyStyle(holder.itemContainer);
        
        return rowView;
    }

    public void setItemClick(Callback2 callback) {
        itemClick = callback;
    }
    
    /**
     * Caches the five child views of one cell so rebinding skips findViewById.
     */
    class MemberViewHolder {
        AvatarFrameLoadView avatarFrame;
        ImageView xingguangBadge;
        ImageView roleBadge;
        TextView nicknameText;
        LinearLayout itemContainer;
    }
}
