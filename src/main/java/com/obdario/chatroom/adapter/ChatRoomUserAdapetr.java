/*
 * Supplies the rows of a chat room member list, each showing avatar and frame, nickname coloured
 * by nobility, age, gender badge, a super-number icon and one level icon chosen by rankType. In
 * check mode rows also show a checkbox, and selection is kept by row position in checkStates (1 or
 * 0) and selectedUserIds (the userid or an empty string). setMembers seeds both maps for new
 * positions, getView and the checkbox listener keep them in step, and setAllChecked rewrites them
 * in bulk. Outside check mode, avatar taps are forwarded to an ItemClickCallback with the row
 * position.
 */
package com.obdario.chatroom.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.entity.CharmGrade;
import com.obdario.live.entity.UserExt;
import com.obdario.live.entity.WealthGrade;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import com.rensavio.android.sdk.image.ImageLoaderHelper;
import com.obdario.common.util.StringUtil2;
import modules.base.widget.list.listener.ItemClickCallback;
import modules.core.common.callback.Callback;
import modules.core.common.image.ImageDisplayer;
import modules.core.common.util.AdConfig;
import com.rensavio.obdario.commonlibrary.utils.DensityUtil;
import com.rensavio.android.sdk.utils.StringUtils;
import modules.core.frame.AvatarFrameManager;
import modules.core.supernumber.level.icon.SuperNumberIconHelper;
import modules.core.ui.avatar.AvatarClickHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChatRoomUserAdapetr extends BaseAdapter {
    public static final String              TAG = "ChatRoomUserAdapetr";
    /**
     * Passed to OnCheckChangeListener: ACTION_DESELECT when a selected row is unticked,
     * ACTION_SELECT when an unselected one is ticked.
     */
    public static final int ACTION_DESELECT     = 1000;
    public static final int ACTION_SELECT       = 1001;
    public Context context;
    public DisplayImageOptions             displayOptions = null;
    public ArrayList<ChatRoomMember> members;
    public String roomId;
    /**
     * When true, avatars are not clickable and checkboxes appear; rows change only when they are
     * next bound.
     */
    public boolean                         checkMode = false;
    // The key of the member group these rows belong to.
    public String key;
    public Map<Integer, Integer> checkStates    = new HashMap<>();
    /**
     * Kept in step with checkStates by position, so callers collecting ids must skip the empty
     * strings stored for unselected rows.
     */
    public Map<Integer, String>  selectedUserIds = new HashMap<>();
    public OnCheckChangeListener           callback;
    public SendBean sendBean;
    public String rankType;
    public ItemClickCallback itemClickListener;

    public ChatRoomUserAdapetr(Context context) {
        this.context = context;
        // The builder keeps the last displayer it is given, so avatars get corners rounded by 7dp
        // converted to pixels.
        displayOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.ms_common_def_header_square).showImageOnFail(R.drawable
                        .ms_common_def_header_square).cacheInMemory(true).cacheOnDisc(true)
                .displayer(new ImageDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(DensityUtil.dip2px(ApplicationBase.appContext, 7.0F)))
                .build();
    }

    @Override
    public int getCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public ChatRoomMember getItem(int index) {
        return members.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (null == view) {
            view = View.inflate(context, R.layout.item_chatroom_users, null);
            holder = new ViewHolder();
            holder.avatarView = (AvatarFrameLoadView) view.findViewById(R.id.iv_chatroom_user_avatar);
            holder.nickname = (TextView) view.findViewById(R.id.tv_chatroom_user_nickname);
            holder.nobleIcon = view.findViewById(R.id.tv_chatroom_user_noble_ico);
            holder.wealthIcon = view.findViewById(R.id.tv_chatroom_user_wealth_ico);
            holder.checkBox = view.findViewById(R.id.iv_chatroom_user_check);
            holder.ageText = view.findViewById(R.id.tv_age);
            holder.checkBox.setOnClickListener(checkClickListener);
            holder.lineView = view.findViewById(R.id.view_line);
            holder.genderLayout = view.findViewById(R.id.ll_sex);
            holder.genderIcon = view.findViewById(R.id.iv_gender);
            holder.superIcon = view.findViewById(R.id.iv_super);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // One listener serves the checkboxes of all rows and reads this tag to find the row, so
        // the tag is set on each bind to report a recycled row's new position.
        holder.checkBox.setTag(position);
        final ChatRoomMember member = members.get(position);
        ImageLoader.getInstance().displayImage(member.avatar, holder.avatarView.getAvatarView(), displayOptions);
        AvatarFrameManager.getInstance().loadAvatarFrame(member.getAvatar_frame_image(),member.getAvatar_frame_image_anim(),holder.avatarView,"member_user");
        if (!checkMode) {
            holder.avatarView.setClickable(true);
            AvatarClickHelper.getInstance().setLayoutTwoClick(holder.avatarView, true, member.userid, roomId, new Callback() {
                @Override
                public void callback(int i, Object o) {
                    if(getItemClick() != null){
                        getItemClick().onItemClick(position);
                    }
                }

                @Override
                public void callback(int i, Object o, Object o1, Object o2) {
                }
            });
        }else{
            holder.avatarView.setClickable(false);
        }
        // Hidden first so a recycled row drops the previous member's icon; the helper then decides
        // whether to show it for this level.
        holder.superIcon.setVisibility(View.GONE);
        SuperNumberIconHelper.getInstance().showLevelIcon(member.getSuper_num_level(), holder.superIcon);
        holder.nickname.setText(member.nickname);
        //显示贵族等级图标
        if (!StringUtils.isEmpty(member.getNobility_level()) && !member.getNobility_level().equals("0")) {
            // Reached only for a nobility level that is non-empty and not "0"; otherwise the icon
            // is hidden and the nickname reset to black.
            AdConfig.setNobilityIcon(context, holder.nobleIcon, member.getNobility_level());
            AdConfig.setNobilityNameColor("#000000",holder.nickname,member.getNobility_level());
        } else {
            holder.nobleIcon.setVisibility(View.GONE);
            holder.nickname.setTextColor(Color.parseColor("#000000"));
        }
        holder.ageText.setText(TextUtils.isEmpty(member.age) ? "" : member.age);
        // Gender "3" or an empty value hides the badge; "1" selects the male style and "2" the
        // female one.
        if (StringUtil2.isNotEmpty(member.gender) && !member.gender.equals("3")) {
            holder.genderLayout.setVisibility(View.VISIBLE);
            if (member.gender.equals("1")) {
                holder.genderLayout.setBackgroundResource(R.drawable.userinfo_man_bg);
                holder.genderIcon.setImageResource(R.drawable.gender_male_icon);
            } else if (member.gender.equals("2")) {
                holder.genderLayout.setBackgroundResource(R.drawable.userinfo_women_bg);
                holder.genderIcon.setImageResource(R.drawable.gender_female_icon);
            }
        } else {
            holder.genderLayout.setVisibility(View.GONE);
        }
        UserExt userExt = member.userExt;
        if (userExt != null) {
            ArrayList propertys = userExt.propertys;
        }
        // Shown only when the rankType branch below finds a level; a rankType other than "1" or
        // "2" leaves it hidden.
        holder.wealthIcon.setVisibility(View.GONE);
        if("1".equals(rankType)){
            if (member.getHonor()!= null && member.getHonor().getLevel() != null && StringUtils.toInt(member.getHonor().getLevel()) > 0) {
                holder.wealthIcon.setVisibility(View.VISIBLE);
                //显示财富等级图标
                WealthGrade levelMessage = new WealthGrade(); //获取财富等级
                ImageLoaderHelper.getInstance().loadImage(context, levelMessage.getWealthUrl(member.getHonor().getLevel()), holder.wealthIcon);
            }
        }else if("2".equals(rankType)){
            AppLogs.g("devuser", "星光等级:" + member.getXingguang_level());
            AppLogs.g("devuser", "星光图表地址:" + member.getXingguang_url());
            // With rankType "2", a star level above 2 wins and uses the member's own icon URL;
            // otherwise a positive honor level shows a charm icon. So star level "2" with honor
            // "5" gives the charm icon, and star level "3" gives the star icon.
            if (member.getXingguang_level() != null && StringUtils.toInt(member.getXingguang_level()) > 2) {
                holder.wealthIcon.setVisibility(View.VISIBLE);
                //显示星光等级图标
                ImageLoaderHelper.getInstance().loadImage(context, member.getXingguang_url(), holder.wealthIcon);
            } else if (member.getHonor() != null && member.getHonor().getLevel() != null && StringUtils.toInt(member.getHonor().getLevel()) > 0) {
                holder.wealthIcon.setVisibility(View.VISIBLE);
                //显示魅力等级图标
                CharmGrade levelMessage = new CharmGrade();
                ImageLoaderHelper.getInstance().loadImage(context, levelMessage.getCharmUrl(member.getHonor().getLevel(), "2"), holder.wealthIcon);
            }
        }

        if (checkMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // Needs an entry seeded by setMembers for this position because the stored Integer is
            // unboxed; the bind also rewrites selectedUserIds to agree with checkStates.
            if (1 == checkStates.get(position)) {
                holder.checkBox.setImageResource(R.drawable.ms_round_xz);
                selectedUserIds.put(position, member.userid);
            } else {
                selectedUserIds.put(position, "");
                holder.checkBox.setImageResource(R.drawable.ms_round_wx);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // Only the last row drops its divider, which also restores it on a recycled former last
        // row.
        if(position == members.size()-1){
            holder.lineView.setVisibility(View.GONE);
        }else{
            holder.lineView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    public Map<Integer, String> getSelectedUserIds() {
        return selectedUserIds;
    }

    public Map<Integer, Integer> getCheckStates() {
        return checkStates;
    }

    /**
     * Changes only keys already in checkStates that are below the member count: with 3 members and
     * keys 0 to 4, keys 3 and 4 keep their values. The list is not notified, so rows show the
     * change only after a redraw.
     */
    public void setAllChecked(boolean isChecked) {
        for (Map.Entry entry : checkStates.entrySet()) {
            if (members.size() > (Integer) entry.getKey()) {
                checkStates.put((Integer) entry.getKey(), isChecked ? 1 : 0);
                selectedUserIds.put((Integer) entry.getKey(), isChecked ? members.get((Integer) entry.getKey()).userid : "");
            }
        }
    }

    public SendBean getSendBean() {
        return sendBean;
    }

    /**
     * The room id is taken from sendBean.init only when both are present; otherwise the current
     * roomId stays.
     */
    public void setSendBean(SendBean sendBean) {
        this.sendBean = sendBean;
        if (sendBean != null) {
            if (sendBean.init != null) {
                roomId = sendBean.init.room_id;
            }
        }
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * selectedUserIds is left as is, so the two maps agree again only once rows are bound or
     * setAllChecked runs.
     */
    public void setCheckStates(Map<Integer, Integer> checkStates) {
        this.checkStates = checkStates;
    }

    public void setCallback(OnCheckChangeListener callback) {
        this.callback = callback;
    }

    public OnCheckChangeListener getCallback() {
        return callback;
    }

    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
    }

    /**
     * The list must not be null. Only positions with no stored state get 0 and an empty id, so
     * earlier selections carry over to a new list by position.
     */
    public void setMembers(ArrayList<ChatRoomMember> members) {
        this.members = members;
        for (int i = 0; i < this.members.size(); i++) {
            if (checkStates.get(i) == null) {
                checkStates.put(i, 0);
                selectedUserIds.put(i, "");
            }
        }
    }

    public void setSelectionCallback(OnCheckChangeListener callback) {
        this.callback = callback;
    }

    /**
     * The listener is told the action before the maps change, so it still sees the old state; both
     * maps and the image are then updated together.
     */
    public View.OnClickListener            checkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_chatroom_user_check:
                    int position = (Integer) view.getTag();
                    ImageView imageView = (ImageView) view;
                    if (1 == checkStates.get(position)) {
                        if (callback != null) {
                            callback.onCheckChanged(ACTION_DESELECT);
                        }
                        checkStates.put(position, 0);
                        selectedUserIds.put(position, "");
                        imageView.setImageResource(R.drawable.ms_round_wx);
                    } else {
                        if (callback != null) {
                            callback.onCheckChanged(ACTION_SELECT);
                        }
                        checkStates.put(position, 1);
                        selectedUserIds.put(position, members.get(position).userid);
                        imageView.setImageResource(R.drawable.ms_round_xz);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public interface OnCheckChangeListener {
        public abstract void onCheckChanged(int action);
    }

    public class ViewHolder {
        public TextView nickname;
        public ImageView nobleIcon;
        public ImageView wealthIcon;
        public ImageView genderIcon;
        public TextView ageText;
        public LinearLayout genderLayout;
        public ImageView checkBox;
        public ImageView superIcon;
        public View lineView;
        private AvatarFrameLoadView avatarView;
    }

    public ItemClickCallback getItemClick() {
        return itemClickListener;
    }

    public void setItemClick(ItemClickCallback itemClick) {
        this.itemClickListener = itemClick;
    }

}
