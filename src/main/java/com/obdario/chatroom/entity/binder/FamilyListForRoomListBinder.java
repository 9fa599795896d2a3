/*
 * Binds FamilyInfo records to RecyclerView rows in one of two modes, chosen by whether bindType
 * equals "type_chat_square_binder" (chat-square mode) or not (default mode). onCreateViewHolder
 * inflates a row, and its ViewHolder attaches one shared click listener to the row and to the join
 * button. onBindViewHolder fills texts, images, icons and margins. The payload overload refreshes
 * only the join button. Clicks read the FamilyInfo that binding stored as a view tag. context is
 * taken from each new ViewHolder and later used by the listener and the margin code. roomId and
 * locationCode, set through the setters, decide whether a row click may open the detail screen.
 */
package com.obdario.chatroom.entity.binder;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 家族列表适配器
 */
public class FamilyListForRoomListBinder extends BaseItemBinder<FamilyInfo, FamilyListForRoomListBinder.ViewHolder> {
    /**
     * Overwritten by every ViewHolder constructor and null until the first holder exists; the
     * listener and margin code both read it.
     */
    private Context context;
    private String bindType;
    /**
     * Both start empty, so needLocationPermission returns false until setRoomId supplies a
     * non-empty id.
     */
    private String roomId = "", locationCode = "";

    /**
     * Leaves bindType null, so every comparison with "type_chat_square_binder" fails and the
     * binder runs in default mode.
     */
    public FamilyListForRoomListBinder() {
    }

    /**
     * @param bindType 聊天广场时为 type_chat_square_binder
     */
    public FamilyListForRoomListBinder(String bindType) {
        this.bindType = bindType;
    }

    @Override
    protected @NonNull
    ViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing the parent with false gives the row the parent's layout params while leaving
        // attachment to the RecyclerView.
        View root =
                inflater.inflate(2131494211, parent, false);
        return new ViewHolder(root);
    }

    /**
     * Non-static so the constructor can write the binder's context and reach clickListener, which
     * is already set because holders are only created after the binder is constructed.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView, levelIconView, redPacketIcon;
        RensaVioSVGAImageView airdropView;
        TextView nameText, introduceText, memberCountText, prestigeText, prestigeDescText, joinButton;
        RelativeLayout itemLayout;
        View marginView;
        View moreView;

        ViewHolder(View root) {
            super(root);
            context = root.getContext();
            itemLayout = (RelativeLayout) root.findViewById(2131302286);
            // The row and the join button share one listener, which tells them apart by view id.
            itemLayout.setOnClickListener(clickListener);
            avatarView = (ImageView) root.findViewById(2131298842);
            prestigeText = (TextView) root.findViewById(2131305020);
            prestigeDescText = (TextView) root.findViewById(2131305021);
            introduceText = (TextView) root.findViewById(2131304580);
            nameText = (TextView) root.findViewById(2131304582);
            levelIconView = (ImageView) root.findViewById(2131299002);
            redPacketIcon = (ImageView) root.findViewById(R.id.red_packet_icon);
            airdropView = (RensaVioSVGAImageView) root.findViewById(R.id.iv_air_or_red_pack_icon);
            moreView = root.findViewById(2131305712);
            memberCountText = (TextView) root.findViewById(2131305127);
            joinButton = (TextView) root.findViewById(R.id.chat_room_into_tv);
            joinButton.setOnClickListener(clickListener);
            marginView = root.findViewById(2131301618);
        }
    }

    /**
     * A row click in chat-square mode forwards the family to onItemClickListener. In default mode
     * it opens FamilyInfoDetailActivity with the family id as "familyId", unless
     * needLocationPermission says otherwise. A join-button click always forwards to
     * onItemClickListener.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FamilyInfo familyInfo;
            switch (v.getId()) {
                case 2131302286:
                    // The tag is set in onBindViewHolder; a row whose tag is null is ignored.
                    familyInfo = (FamilyInfo) v.getTag();
                    if (null != familyInfo) {
                        if ("type_chat_square_binder".equals(bindType)) { //家族广场，进入聊天
                            if (onItemClickListener != null) {
                                onItemClickListener.OnItemClick(v, familyInfo);
                            }
                        } else {
                            // When the permission check returns true, the click ends here and no
                            // screen is opened.
                            if (needLocationPermission()) return;
                            Intent intent = new Intent(context, FamilyInfoDetailActivity.class);
                            intent.putExtra("familyId", familyInfo.getId());
                            context.startActivity(intent);
                        }
                    }
                    break;
                case R.id.chat_room_into_tv:
                    // The tag is passed on as it is, with no null check in this branch.
                    familyInfo = (FamilyInfo) v.getTag();
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(v, familyInfo);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns true only when all of these hold: roomId is non-empty, CommonUtils.isPraiseType
     * accepts locationCode, the device runs API 23 or later (runtime permissions), context is set,
     * and ACCESS_COARSE_LOCATION is not granted. For example, with roomId "" the result is false
     * whatever the other values are.
     */
    public boolean needLocationPermission() {
        if (StringUtils2.isEmpty(roomId)) return false;
        if (CommonUtils.isPraiseType(locationCode) && Build.VERSION.SDK_INT >= 23 && null != context && !PermissionUtils.hasPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull FamilyInfo familyInfo) {
        // Both views carry the record so the shared click listener can recover it without knowing
        // the adapter position.
        holder.itemLayout.setTag(familyInfo);
        holder.joinButton.setTag(familyInfo);
        // Concatenating with "" always passes a String, so the value is never read as a resource
        // id by setText.
        holder.prestigeText.setText(familyInfo.getPrestige() + "");
        if (StringUtil2.isNotEmpty(familyInfo.getName()))
            try {
                // Newlines are removed so the name shows on a single line; if that step throws,
                // the raw name is shown instead.
                holder.nameText.setText(familyInfo.getName().replace("\n", "") + "");
            } catch (Exception e) {
                holder.nameText.setText(familyInfo.getName() + "");
            }
        else
            holder.nameText.setText("");
        holder.introduceText.setText(familyInfo.getIntroduce() + "");
        if (!StringUtil2.isEmpty(familyInfo.getLevel_icon()))
            ImageLoader.getInstance().displayImage(familyInfo.getLevel_icon(), holder.levelIconView, ImageOptions2.levelIconOptions);
        else {
            // Cancelling the pending load before clearing stops a recycled row from later
            // receiving the icon of the family it showed before.
            ImageLoader.getInstance().cancelDisplayTask(holder.levelIconView);
            holder.levelIconView.setImageDrawable(null);
        }
        if (!StringUtil2.isEmpty(familyInfo.getLogo()))
            ImageLoader.getInstance().displayImage(familyInfo.getLogo(), holder.avatarView, ImageOptions2.logoOptions);
        else {
            ImageLoader.getInstance().cancelDisplayTask(holder.avatarView);
            holder.avatarView.setImageDrawable(null);
        }
        holder.prestigeDescText.setText(familyInfo.getPrestige_desc());
        // Reset to hidden first; the mode branches below show it again only when their conditions
        // hold.
        if (holder.airdropView != null) {
            holder.airdropView.setVisibility(View.GONE);
        }

        // In chat-square mode the count is compared with getMax_users. For example, with max_users
        // 30, "29" shows "29人" in grey, "30" shows "爆满" in red, and an empty count shows "0人".
        if ("type_chat_square_binder".equals(bindType)) {
            int count = 0;
            if (TextUtils.isEmpty(familyInfo.getMembercount())) {
                holder.memberCountText.setText("0人");
                holder.memberCountText.setTextColor(Color.parseColor("#888888"));
            } else {
                String memberCount = familyInfo.getMembercount();
                count = StringUtil2.parseInt(memberCount);
                if (count < familyInfo.getMax_users()) {
                    holder.memberCountText.setText(memberCount + "人");
                    holder.memberCountText.setTextColor(Color.parseColor("#888888"));
                } else {
                    holder.memberCountText.setText("爆满");
                    holder.memberCountText.setTextColor(Color.parseColor("#f53838"));
                }
            }

            updateJoinButton(holder, familyInfo);
            holder.levelIconView.setVisibility(View.GONE);
            // Chat-square mode reads the int flag getShow_airdrop_icon, while default mode below
            // checks the string getShow_airdrop against "1"; both also need a non-empty SVGA icon.
            if (familyInfo.getShow_airdrop_icon() != 0 && !StringUtils2.isEmpty(familyInfo.getAirdrop_colours_icon())) {
                holder.airdropView.setVisibility(View.VISIBLE);
                holder.airdropView.setInterceptDetachedFromWindow(true);
                SvgaCacheManager.getInstance().loadSvga(holder.airdropView.getContext(), familyInfo.getAirdrop_colours_icon(), holder.airdropView);
            } else {
                holder.airdropView.setVisibility(View.GONE);
            }
        } else {
            holder.memberCountText.setText(!TextUtils.isEmpty(familyInfo.getMembercount()) ? familyInfo.getMembercount()+"人" : "0人");
            updateJoinButton(holder, familyInfo);
            if ("1".equals(familyInfo.getShow_airdrop()) && StringUtils2.isNotEmpty(familyInfo.getAirdrop_colours_icon())) {
                holder.airdropView.setVisibility(View.VISIBLE);
                holder.airdropView.setInterceptDetachedFromWindow(true);
                SvgaCacheManager.getInstance().loadSvga(holder.airdropView.getContext(), familyInfo.getAirdrop_colours_icon(), holder.airdropView);
            } else {
                holder.airdropView.setVisibility(View.GONE);
            }
            // The red-packet icon is only set in default mode; chat-square mode leaves its
            // visibility as it was.
            if ("1".equals(familyInfo.getShow_red_packet())) {
                holder.redPacketIcon.setVisibility(View.VISIBLE);
            } else {
                holder.redPacketIcon.setVisibility(View.GONE);
            }
        }
        // 根据右侧显示的图标调整边距
        int num = 0;

        // Each visible right-side icon adds to the end margin: 22 dp for the airdrop and 16 dp for
        // the red packet. For example, both visible gives 70 + 38 = 108 dp.
        if (holder.airdropView.getVisibility() == View.VISIBLE) {
            num = 22;
        }

        if (holder.redPacketIcon.getVisibility() == View.VISIBLE) {
            num += 16;
        }
        float fontDpi = ViewHelper.getInstance().getFontScale();
        // When the font scale is above 1, the pixel margin is multiplied by it. For example, a
        // scale of 1.2 on 108 dp gives 1.2 × dp2px(108), truncated to int. This branch casts to
        // LinearLayout.LayoutParams, while the other uses the general MarginLayoutParams.
        if (fontDpi > 1) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.marginView.getLayoutParams();
            lp.setMarginEnd((int) (fontDpi * (DensityUtils.dp2px(context, (70 + num)))));
            holder.marginView.setLayoutParams(lp);
        } else {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.marginView.getLayoutParams();
            lp.setMarginEnd(DensityUtils.dp2px(context, (70 + num)));
            holder.marginView.setLayoutParams(lp);
        }


        ViewHelper.getInstance().adjustTextSize(holder.nameText);
        ViewHelper.getInstance().adjustViewSize(holder.itemLayout);

    }

    /**
     * With no payloads, this defers to the superclass's three-argument bind. Otherwise only the
     * first payload is examined: a non-String payload is ignored, "LOADING" refreshes the join
     * button only, and any other string changes nothing.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull FamilyInfo familyInfo, @NonNull List<Object> payloads) {
        if (!CollectionUtils.isNotEmpty(payloads)) {
            super.onBindViewHolder(holder, familyInfo, payloads);
            return;
        }
        if (!(payloads.get(0) instanceof String)) {
            return;
        }

        // nullToEmpty keeps a null payload string out of the switch, where switching on null would
        // throw.
        switch (StringUtil2.nullToEmpty((String) payloads.get(0))) {
            case "LOADING":
                updateJoinButton(holder, familyInfo);
                break;

            default:
                break;
        }
    }

    /**
     * In chat-square mode the button always reads "进入聊天" and is visible. In default mode the text
     * is "+加入" when applyState is 0 and "已申请" otherwise, and the button is hidden when is_join is
     * "0".
     */
    private void updateJoinButton(@NonNull ViewHolder holder, @NonNull FamilyInfo familyInfo) {
        if (familyInfo != null) {
            if ("type_chat_square_binder".equals(bindType)) {
                holder.joinButton.setText("进入聊天");
                holder.joinButton.setVisibility(View.VISIBLE);
            } else {
                holder.joinButton.setText(familyInfo.getApplyState() == 0 ? "+加入" : "已申请");
                if ("0".equals(familyInfo.getIs_join())) {
                    holder.joinButton.setVisibility(View.GONE);
                } else {
                    holder.joinButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Read only when a row is clicked, so it can be set before or after rows are bound.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

}
