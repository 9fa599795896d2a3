/*
 * Shows one pinned family chat message as a small card: avatar with frame, nickname, time, badges
 * and the message text with emoji faces. onCreate reads the message, a SendBean and a ShowIcon
 * from the arguments and builds the image options and lookup tables. onCreateView then binds the
 * views, hides every badge and runs bindMessage. bindMessage turns badges on from the sender's
 * "key_value" property strings, then applies the ShowIcon flags and the global message list
 * config. setSendBean can later swap the config and rebind. Each change in the text's line count
 * is broadcast so a listener elsewhere can resize the pinned area.
 */
package com.obdario.family.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.AvatarCommonFrameView;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.ImageViewHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.parser.ResponseParser;
import com.obdario.f0.util.CountdownTimer;
import com.obdario.f0.util.LevelBackground;
import com.obdario.live.entity.CharmGrade;
import com.obdario.live.entity.WealthGrade;
import com.obdario.me.view.state.SuperNumberIconHelper;
import com.obdario.more.entity.VipImage;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 家族 置顶消息
 */
public class TopMsgFragment extends Fragment implements View.OnClickListener {
    /**
     * Message being shown, read from the "data" argument; bindMessage reads it directly as well as
     * through its msg parameter, so both must be the same object.
     */
    private ChatMessage chatMessage     = null;
    private DisplayImageOptions imageOptions = null;
    private ImageView    avatarIcon;
    private TextView     nameText;
    /**
     * Room members keyed by the part of the sender id after its last underscore; set from outside
     * and read only on the next bindMessage.
     */
    private HashMap<String, ChatRoomMember> chatRoomMembers;
    private RensaVioEmojiTextView contentText;
    private TextView     roleText;
    private TextView     timeText;
    private RelativeLayout vipLayout;
    private ImageView    nobilityIcon;
    private TextView     levelText;
    private ImageView    roleIcon;
    private ImageView    wealthIcon2;
    private ImageView    wealthIcon3;
    private ImageView    nameplateIcon;
    private ImageView    charmIcon;
    private ImageView    goldIcon;
    private ImageView    purpleIcon;
    private ImageView    redIcon;
    private TextView     levelTagText;
    private LinearLayout genderLayout;
    private ImageView genderIcon;
    private TextView ageText;
    private ImageView wealthIcon1;
    private ImageView carIcon;
    private ImageView carIconView;
    private ImageView frameIcon;
    private AvatarCommonFrameView avatarFrameView;

    private FaceGifHelper   faceHelper;
    private DisplayImageOptions frameImageOptions = null;
    /**
     * Filled in onCreate from ResponseParser and keyed by the text after "vip_" in a property.
     */
    private Map<String, VipImage> vipImages = null;
    /**
     * Medal icon URLs keyed by the text after "star_"; an empty or null map hides the nameplate
     * icon.
     */
    private Map<String, String> starImages = null;
    private WealthGrade wealthGrade;
    private CharmGrade  charmGrade;
    private FaceUtil.FaceConfig defaultFaceUtil;
    private FaceUtil.FaceConfig faceUtilGif;
    /**
     * Last line count that was broadcast; starts at 0, so the first draw with any text always
     * triggers a broadcast.
     */
    private int lineCount;
    /**
     * Kept so a rebind can remove the old pre-draw listener before adding a new one.
     */
    private ViewTreeObserver.OnPreDrawListener lineCountListener;
    /**
     * Supplies the gender-based icon switches and the family icon URL template; may come from the
     * arguments or from setSendBean.
     */
    private SendBean sendBean;
    /**
     * Per-badge switches; a 0 flag hides its badge after all property-driven binding is done.
     */
    private ShowIcon showIcon;

    /**
     * True between onCreateView and onDestroy, so setSendBean rebinds only while the views exist.
     */
    private boolean viewCreated = false;

    /**
     * 全文弹窗
     * @param content
     */
    private void showFullTextDialog(String content) {
        // With no host activity there is no context for the dialog, so nothing is shown.
        if (getActivity() == null) {
            return;
        }

        final Dialog dialog = new Dialog(getActivity(), R.style.comm_dialog);
        // Touching outside the dialog cancels it, and so does the delete icon below; there is no
        // other button.
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_normal_layout, null, false);
        ImageView deleteIcon = view.findViewById(com.yalantis.ucrop.R.id.iv_delete);
        TextView contentView = view.findViewById(R.id.tv_dialog_content);
        TextView titleView = view.findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);
        titleView.setText("全文");
        // A blank content leaves the layout's default text in place.
        if (StringUtil2.isNotBlank(content)) {
            contentView.setText(content);
        }
        deleteIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                if (dialog != null) {
                    dialog.cancel();
                }
                return;
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Lazily creates one GIF face config and reuses it, so each call changes the same shared
     * object.
     */
    private FaceUtil.FaceConfig getGifFaceUtil(FaceUtil.FaceType type) {
        if (faceUtilGif == null) {
            faceUtilGif = new FaceUtil.FaceConfig(false);
        }
        faceUtilGif.setFaceType(type, true);
        if (type == FaceUtil.FaceType.DefaultGifFace) {
            // Only DefaultGifFace gets the 27 by 27 size; other types keep whatever size the
            // config already had.
            faceUtilGif.setSize(27, 27);
        }
        return faceUtilGif;
    }

    private void bindMessage(TextView textLevelTag, LinearLayout genderBg, ImageView genderIcon, TextView textAge, ImageView roleIcon, ImageView wealthIcon2, ImageView wealthIcon3, ImageView charmIcon,
                             ImageView goldIcon, ImageView purpleIcon, ImageView nameplateIcon, ImageView redIcon, RelativeLayout layoutVip, ImageView nobilityIcon, TextView text_noble_level,
                             ImageView wealthIcon1, ImageView carIcon, ImageView frameIcon, ChatMessage msg) {
        // Fragment no longer attached: skip binding, because resources and contexts below need the
        // activity.
        if (getActivity() == null) {
            return;
        }
        if (msg != null) {
            // Badges are driven only by the sender's property strings such as "role_15" or
            // "age_23"; with no properties every badge keeps the hidden state set by hideAllIcons.
            if (msg.getUserExt() != null && msg.getUserExt().propertys != null && msg.getUserExt().propertys.size() > 0) {
                ArrayList<String> propertys = msg.getUserExt().propertys;
                String gender = "";
                // Gender is worked out once before the loop, "gender_1" giving MAN and "gender_2"
                // giving WOMAN, otherwise an empty string, because the wealth and charm checks
                // need it whatever order the properties come in.
                if (propertys.contains("gender_1")) {
                    gender = UserInfo.MAN;
                } else if (propertys.contains("gender_2")) {
                    gender = UserInfo.WOMAN;
                }
                // Each property is tested against every prefix with contains, not startsWith, so
                // one string can match more than one branch.
                for (int i = 0; i < propertys.size(); i++) {
                    String property = propertys.get(i);
                    if (property.contains("role_")) {
                        // Takes the text after the first underscore, for example "role_15" gives
                        // "15", which setRoleBadge maps to a badge for the current family mode.
                        String temp = property.substring(property.indexOf("_") + 1);
                        setRoleBadge(roleIcon, roleText, temp);
                    }
                    // The wealth icon shows only when CommonUtils allows type "1" for this
                    // SendBean and gender, and when WealthGrade yields a non-blank URL for the
                    // whole property string.
                    if (property.contains("wealth_") && CommonUtils.isShowIconEnabled(sendBean,gender,"1")) {
                        if (StringUtil2.isNotBlank(wealthGrade.getWealthUrl(property))) {
                            wealthIcon2.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(property), wealthIcon2, ImageOptions2.levelIconOptions);
                        }
                    }

                    if (property.contains("charm_") && CommonUtils.isShowIconEnabled(sendBean,gender,"2")) {
                        wealthIcon3.setVisibility(View.VISIBLE);
                        // The loop variable itself is stripped here, so for "charm_5" the later
                        // prefix checks in this pass see "5" instead of the original string.
                        property = property.replace("charm_", "");
                        ImageLoader.getInstance().displayImage(charmGrade.getCharmUrl(property, "2"), wealthIcon3, ImageOptions2.levelIconOptions);
                    }
                    if (property.contains("gold_")) {
                        String temp = property.substring(property.indexOf("_") + 1);
                        if (StringUtil2.isNotBlank(temp)) {
                            charmIcon.setVisibility(View.GONE);
                        } else {
                            charmIcon.setVisibility(View.GONE);
                        }
                    }
                    if (property.contains("purple_")) {
                        String temp = property.substring(property.indexOf("_") + 1);
                        if (StringUtil2.isNotBlank(temp)) {
                            goldIcon.setVisibility(View.GONE);
                        } else {
                            goldIcon.setVisibility(View.GONE);
                        }
                    }
                    if (property.contains("red_")) {
                        String temp = property.substring(property.indexOf("_") + 1);
                        if (StringUtil2.isNotBlank(temp)) {
                            purpleIcon.setVisibility(View.GONE);
                        } else {
                            purpleIcon.setVisibility(View.GONE);
                        }
                    }
                    if (property.contains("star_")) {
                        // Nameplate medal: "star_3" looks up "3" in starImages; an empty map, a
                        // blank suffix or a missing URL all hide the icon.
                        if (starImages != null && starImages.size() > 0) {
                            String temp = property.substring(property.indexOf("_") + 1);
                            if (StringUtil2.isNotBlank(temp)) {
                                String imgUrl = starImages.get(temp);
                                if (StringUtil2.isNotBlank(imgUrl)) {
                                    ImageLoader.getInstance().displayImage(StringUtil2.isBlank(imgUrl) ? "" : imgUrl, nameplateIcon, frameImageOptions);
                                    nameplateIcon.setVisibility(View.VISIBLE);
                                } else {
                                    nameplateIcon.setVisibility(View.GONE);
                                }
                            } else {
                                nameplateIcon.setVisibility(View.GONE);
                            }
                        } else {
                            nameplateIcon.setVisibility(View.GONE);
                        }

                    }
                    if (property.contains("gender_")) {
                        // "gender_1" gives the boy icon on a purple background; any other suffix,
                        // including an empty one, gives the girl icon on an orange background.
                        genderBg.setVisibility(View.VISIBLE);
                        String temp = property.substring(property.indexOf("_") + 1);
                        if (StringUtil2.isNotBlank(temp) && "1".equals(temp)) {
                            genderIcon.setImageResource(R.drawable.icon_gender_boy_white);
                            genderBg.setBackgroundResource(R.drawable.inv_man_purple);
                        } else {
                            genderIcon.setImageResource(R.drawable.icon_girl_white);
                            genderBg.setBackgroundResource(R.drawable.inv_woman_orange);
                        }
                    }
                    if (property.contains("age_")) {
                        String temp = property.substring(property.indexOf("_") + 1);
                        // The age text is the raw suffix, so "age_23" shows "23" with no parsing.
                        textAge.setText(temp);
                    }
                    if (property.contains("vip_")) {
                        String temp = property.substring(property.indexOf("_") + 1);
                        if (redIcon != null && vipImages.get(temp) != null && StringUtil2.isNotBlank(vipImages.get(temp).getImg_list())) {
                            redIcon.setVisibility(View.GONE);
                        } else {
                            redIcon.setVisibility(View.GONE);
                        }
                    } else {
                        redIcon.setVisibility(View.GONE);
                    }
                    if (property.contains("nobleLevel_")) {
                        String temp = property.substring(property.indexOf("_") + 1);
                        // The noble level suffix, for example "3" from "nobleLevel_3", is passed
                        // to CommonUtils to set the level tag's background.
                        CommonUtils.loadBackgroundImage(getContext(), textLevelTag, temp);

                    }

                    if (property.contains("superNumLevel_")) {
                        String superNumLevel = property.substring(property.indexOf("_") + 1);
                        // The super number suffix decides which icon the SuperNumberIconHelper
                        // singleton puts into wealthIcon1.
                        SuperNumberIconHelper.getInstance().showIcon(superNumLevel, wealthIcon1);
                    }
                }

                // In family mode 1 the noble layout is reused to show the family: the level sets
                // the text background and the family name replaces the text.
                if (ChatMessageManager.familyMode == 1) {
                    try {
                        if (msg.getUserExt() != null
                                && msg.getUserExt().family != null
                                && !StringUtil2.isBlank(msg.getUserExt().family.getLevel())) {
                            layoutVip.setVisibility(View.VISIBLE);
                            String level = msg.getUserExt().family.getLevel();
                            LevelBackground.setLevelBackground(StringUtil2.parseIntOrZero(level), text_noble_level);
                            if (!StringUtil2.isBlank(msg.getUserExt().family.getName())) {
                                text_noble_level.setText(msg.getUserExt().family.getName());
                            }
                            if (sendBean != null && sendBean.init != null && !StringUtil2.isBlank(sendBean.init.family_icon)) {
                                // The family icon URL comes from a template by replacing "{n}"
                                // with the raw level string, so level "4" puts "4" where "{n}"
                                // was; without a template the icon is hidden.
                                String familyUrl = sendBean.init.family_icon.replace("{n}", level);
                                ImageLoader.getInstance().displayImage(familyUrl, nobilityIcon, frameImageOptions);
                                nobilityIcon.setVisibility(View.VISIBLE);
                            } else {
                                nobilityIcon.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }

            String message = msg.getBody();
            // Splits the body into text, static faces and GIF faces, keyed by message id; a null
            // or blank body is passed as an empty string.
            faceHelper.showFaceSpans(msg.getMsgID(), contentText, StringUtil2.isBlank(message) ? "" : message, getDefaultFaceUtil(FaceUtil.FaceType.DefaultFace), getGifFaceUtil(FaceUtil.FaceType.DefaultGifFace), true);

            //消息内容
            contentText.setMovementMethod(LinkMovementMethod.getInstance());

            // Rebinding after setSendBean would otherwise stack one more listener on the same view
            // each time.
            if (lineCountListener != null) {
                contentText.getViewTreeObserver().removeOnPreDrawListener(lineCountListener);
            }
            lineCountListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Runs before every frame, but broadcasts only when the line count differs
                    // from the last one sent; returning true lets the frame draw.
                    int lineCount = contentText.getLineCount();
                    if (TopMsgFragment.this.lineCount != lineCount) {
                        TopMsgFragment.this.lineCount = lineCount;
                        broadcastLineCount(lineCount);
                    }
                    return true;
                }
            };
            contentText.getViewTreeObserver().addOnPreDrawListener(lineCountListener);

            // The member lookup key is the text after the last underscore of the sender id, so a
            // sender id "room_12_3456" looks up "3456".
            String mUserId = chatMessage.getFromUserid();
            mUserId = mUserId.substring(mUserId.lastIndexOf("_") + 1);
            // A known room member supplies avatar, frame and ring icon; otherwise the values come
            // from the message's own user extension.
            if (chatRoomMembers != null && chatRoomMembers.get(mUserId) != null) {
                String avatar = chatRoomMembers.get(mUserId).avatar;
                ImageLoader.getInstance().displayImage(avatar, avatarFrameView.getAvatarView(), imageOptions);
                avatarFrameView.setTag(mUserId);
                avatarFrameView.setOnClickListener(this);

                // The "room_msg" tag passed with the frame images is the same in all branches.
                AvatarFrameManager.getInstance().setAvatarFrame(chatRoomMembers.get(mUserId).getAvatar_frame_image(),chatRoomMembers.get(mUserId).getAvatar_frame_image_anim(),avatarFrameView, "room_msg");
                if (StringUtils2.isNotEmpty(chatRoomMembers.get(mUserId).getRing_icon())){
                    carIcon.setVisibility(View.VISIBLE);
                    RensaVioImageLoader.getInstance().loadImage(carIcon.getContext(), chatRoomMembers.get(mUserId).getRing_icon(), carIcon, 0);
                }
            } else {
                // Without a member entry the avatar is clickable only when both an avatar URL and
                // a user id are present.
                if (chatMessage.getUserExt() != null && StringUtils2.isNotEmpty(chatMessage.getUserExt().avatar) && StringUtils2.isNotEmpty(mUserId)) {
                    ImageLoader.getInstance().displayImage(chatMessage.getUserExt().avatar, avatarFrameView.getAvatarView(), imageOptions);
                    avatarFrameView.setTag(mUserId);
                    avatarFrameView.setOnClickListener(this);
                }
                if (chatMessage.getUserExt() != null ) {
                    AvatarFrameManager.getInstance().setAvatarFrame(chatMessage.getUserExt().getAvatar_frame_image(), chatMessage.getUserExt().getAvatar_frame_image_anim(), avatarFrameView, "room_msg");
                }else {
                    // With no user extension the frame is set from empty strings instead of being
                    // left from an earlier bind.
                    AvatarFrameManager.getInstance().setAvatarFrame("","",avatarFrameView, "room_msg");
                }
                if (msg.getUserExt() != null) {
                    if (StringUtils2.isNotEmpty(msg.getUserExt().getRing_icon())) {
                        carIcon.setVisibility(View.VISIBLE);
                        RensaVioImageLoader.getInstance().loadImage(carIcon.getContext(), msg.getUserExt().getRing_icon(), carIcon, 0);
                    }
                }
            }
            //获取座驾
            updateCarIcon(msg);

            // Runs last so the signed-in user's own frame and ring icon override whatever the
            // member map or message supplied.
            if (ApplicationBase.getCurrentUser().getUserid().equals(mUserId)) {
                AvatarFrameManager.getInstance().setAvatarFrame(ApplicationBase.getCurrentUser().getAvatar_frame_image(), ApplicationBase.getCurrentUser().getAvatar_frame_image_anim(), avatarFrameView, "room_msg");
                if (StringUtils2.isNotEmpty(ApplicationBase.getCurrentUser().getList_ring_icon())) {
                    carIcon.setVisibility(View.VISIBLE);
                    RensaVioImageLoader.getInstance().loadImage(carIcon.getContext(), ApplicationBase.getCurrentUser().getList_ring_icon(), carIcon, 0);
                }
            }

            String nickName = chatMessage.getShowName();
            try {
                if (StringUtil2.isNotBlank(nickName)) {
                    // Newlines are removed so the nickname stays on one line; if that throws, the
                    // raw name is set instead.
                    nameText.setText(nickName.replace("\n", ""));
                }
            } catch (Exception e) {
                nameText.setText(nickName);
            }

            if (chatMessage.getUserExt() != null && !StringUtil2.isBlank(chatMessage.getUserExt().ts)) {
                // ts holds seconds; multiplying by 1000 gives milliseconds, so "60" becomes 60000
                // ms, shown as "HH:mm".
                String date = CountdownTimer.formatDate(Long.parseLong(chatMessage.getUserExt().ts) * 1000L, "HH:mm");
                timeText.setText(date);

            } else {
                timeText.setText("");
            }

            // These switches run after the property loop and the family block, so a 0 here hides a
            // badge that a property had just shown.
            if (showIcon != null) {
                if (showIcon.getFamily() == 0) {
                    layoutVip.setVisibility(View.GONE);
                }
                if (showIcon.getMingren() == 0) {
                    nameplateIcon.setVisibility(View.GONE);
                }
                if (showIcon.getNobility() == 0) {
                    textLevelTag.setVisibility(View.GONE);
                }
                if (showIcon.getSuper_num() == 0) {
                    wealthIcon1.setVisibility(View.GONE);
                }
            }

            //根据字段展示铃铛标示
            if (ApplicationBase.getMsgListConfig() != null && ApplicationBase.getMsgListConfig().getShow_icon() != null
                    && "0".equals(ApplicationBase.getMsgListConfig().getShow_icon().getFamily_ring_icon())) {
                // A family_ring_icon of "0" hides the ring icon even when the steps above made it
                // visible.
                carIcon.setVisibility(View.GONE);
            }

            //根据字段展示座驾
            if (ApplicationBase.getMsgListConfig() != null && ApplicationBase.getMsgListConfig().getShow_icon() != null &&
                    "1".equals(ApplicationBase.getMsgListConfig().getShow_icon().getFamily_car_icon())) {
            } else {
                // Anything other than "1" for family_car_icon hides the car view, matching the
                // rule in updateCarIcon.
                ImageViewHelper.hide(carIconView);
            }
            //有名片时显示名片
            if (msg.getUserExt() != null && StringUtils2.isNotEmpty(msg.getUserExt().getUser_nameplate_icon())) {
                // The nameplate card icon is shown only when a URL is present; otherwise it stays
                // hidden from hideAllIcons.
                frameIcon.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().loadImage(frameIcon.getContext(), msg.getUserExt().getUser_nameplate_icon(), frameIcon, 0);
            }

            // Margins depend on final visibility, so this must come after every step that shows or
            // hides the car, ring or frame icons.
            adjustIconMargins();
        }
    }

    /**
     * Spaces the car view and frame icon against the ring icon: a visible car view gets 2dp when
     * the ring icon is hidden and 0 when it is shown.
     */
    private void adjustIconMargins() {
        boolean carIconVisible = (carIcon != null && carIcon.getVisibility() == View.VISIBLE);
        boolean carIconViewVisible = (carIconView != null && carIconView.getVisibility() == View.VISIBLE);
        if (carIconViewVisible) {
            int leftMargin = 0;
            if (!carIconVisible) {
                leftMargin = DensityUtils.dp2px(carIconView.getContext(), 2);
            }
            setLeftMargin(carIconView, leftMargin);
        }
        if (frameIcon != null && frameIcon.getVisibility() == View.VISIBLE) {
            int leftMargin = 0;
            // The frame icon gets 0 only when the ring icon is visible and the car view is hidden;
            // in every other case it gets 3dp.
            if (!carIconVisible || carIconViewVisible) {
                leftMargin = DensityUtils.dp2px(frameIcon.getContext(), 3);
            }
            setLeftMargin(frameIcon, leftMargin);
        }
    }

    // 设置角色标签
    private void setRoleBadge(ImageView roleIcon, TextView roleText, String roleId) {
        // Mode 0 shows only the archon image for role "15"; mode 2 uses the role text: "15" shows
        // the owner label, "10" the manager label and "1" hides it. Other roles and modes change
        // nothing.
        if (ChatMessageManager.familyMode == 0) {
            //族长
            if ("15".equals(roleId)) {
                if (roleIcon != null) {
                    roleIcon.setVisibility(View.VISIBLE);
                    roleIcon.setBackgroundResource(R.drawable.icon_family_role_archon);
                }
            }
        } else if (ChatMessageManager.familyMode == 2) {
            if ("15".equals(roleId)) {
                roleText.setVisibility(View.VISIBLE);
                roleText.setText("房主");
                roleText.setBackgroundResource(R.drawable.shap_family_archon);
            } else if ("10".equals(roleId)) {
                roleText.setVisibility(View.VISIBLE);
                roleText.setText("管理");
                roleText.setBackgroundResource(R.drawable.shap_family_manager);
            } else if ("1".equals(roleId)) {
                roleText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resets every badge to GONE so that a bind or rebind shows only what the current properties
     * and switches turn on.
     */
    private void hideAllIcons() {
        roleIcon.setVisibility(View.GONE);
        wealthIcon2.setVisibility(View.GONE);
        wealthIcon3.setVisibility(View.GONE);
        charmIcon.setVisibility(View.GONE);
        goldIcon.setVisibility(View.GONE);
        purpleIcon.setVisibility(View.GONE);
        nameplateIcon.setVisibility(View.GONE);
        redIcon.setVisibility(View.GONE);
        vipLayout.setVisibility(View.GONE);
        roleText.setVisibility(View.GONE);
        genderLayout.setVisibility(View.GONE);
        levelTagText.setVisibility(View.GONE);
        wealthIcon1.setVisibility(View.GONE);
        carIcon.setVisibility(View.GONE);
        // carIconView is the only view here checked for null; the rest are assumed to be in the
        // layout.
        if (carIconView != null) {
            carIconView.setVisibility(View.GONE);
        }
        frameIcon.setVisibility(View.GONE);
    }

    private void broadcastLineCount(int lineCount) {
        // Sends an app-wide broadcast carrying the new line count under the "lines" extra.
        Intent intent = new Intent(BroadcastActions.stopVoiceChatRoomTopMsg);
        intent.putExtra("lines", lineCount);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    private void setLeftMargin(ImageView imageView, int leftMargin) {
        // The cast assumes the parent gives margin-capable layout params; with no params the
        // margin is left unchanged.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.leftMargin = leftMargin;
        // Both the left margin and the start margin are set so the value also applies in layouts
        // that use start and end margins.
        layoutParams.setMarginStart(leftMargin);
        // Setting the params again makes the view request a new layout with the new margin.
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Like getGifFaceUtil, this reuses one lazily created config; only DefaultFace is resized, to
     * 10dp square, converted with the activity's density.
     */
    private FaceUtil.FaceConfig getDefaultFaceUtil(FaceUtil.FaceType type) {
        if (defaultFaceUtil == null) {
            defaultFaceUtil = new FaceUtil.FaceConfig(false, true);
        }
        defaultFaceUtil.setFaceType(type, true);
        if (type == FaceUtil.FaceType.DefaultFace) {
            defaultFaceUtil.setSize(DeviceUiUtils.dip2px(getActivity(), 10.0F), DeviceUiUtils.dip2px(getActivity(), 10.0F));
        }
        return defaultFaceUtil;
    }

    private void updateCarIcon(ChatMessage msg) {
        if (carIconView == null) {
            return;
        }
        if (ApplicationBase.getMsgListConfig() != null && ApplicationBase.getMsgListConfig().getShow_icon() != null &&
                "1".equals(ApplicationBase.getMsgListConfig().getShow_icon().getFamily_car_icon())) {
            // The car icon comes from the message's user extension only, and only when the config
            // sets family_car_icon to "1".
            String carUrl = msg.getUserExt() == null ? null : msg.getUserExt().getCar_new_icon();
            if (StringUtils2.isNotEmpty(carUrl)) {
                ImageViewHelper.showImage(carIconView, carUrl);
            } else {
                ImageViewHelper.hide(carIconView);
            }
        } else {
            ImageViewHelper.hide(carIconView);
        }
    }

    @Override
    public void onClick(View v) {
        // The avatar branch opens the user info panel on the static current chat room activity,
        // passing the full sender id, not the shortened id in the tag.
        switch (v.getId()) {
            case R.id.avatar_icon:
            case R.id.iv_header_icon:
                String userId = (String) v.getTag();
                // The tag is set only in bindMessage, so an avatar that was never bound has a null
                // tag and the click does nothing.
                if (!StringUtil2.isBlank(userId)) {
                    if (ChatRoomChatActivity.currentActivity != null && chatMessage != null) {
                        ChatRoomChatActivity.currentActivity.showUserInfo(chatMessage.getFromUserid(), chatMessage.getShowName(), chatMessage.getUserExt() != null ? chatMessage.getUserExt().avatar : "");
                    }
                }
                break;
            case R.id.tv_content:
                // The view's tag is taken as the full text shown in the dialog.
                String msg = (String) v.getTag();
                showFullTextDialog(msg);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Avatar options round corners by 3dp and show a placeholder while loading or on failure;
        // these options and the face helper are built only when an activity is attached.
        if (getActivity() != null) {
            imageOptions = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new RoundedBitmapDisplayer(DeviceUiUtils.dp2px(getActivity(), 3.0F)))
                    .showImageOnLoading(R.drawable.photo)
                    .showImageOnFail(R.drawable.photo)
                    .cacheInMemory(true).cacheOnDisc(true)
                    .imageScaleType(ImageScaleType.EXACTLY).build();
            faceHelper = new FaceGifHelper(getActivity());
            faceHelper.setFaceSize(com.kwad.sdk.R.color.white);
            // Starts the face helper's worker; onDestroy stops it.
            faceHelper.startThread();
        }
        frameImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.icon_medal_default)
                .showImageOnFail(R.drawable.icon_medal_default)
                .cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        wealthGrade = new WealthGrade();
        charmGrade = new CharmGrade();
        ResponseParser parser = new ResponseParser();
        // Lookup tables are loaded once per fragment instance; the privilege map is parsed but not
        // kept.
        vipImages = parser.parseVipImgMap();
        parser.parsePrivImgMap();
        starImages = parser.loadMedalIconMap();

        // Argument keys "data", "sendBean" and "showIcon" carry serialized objects; a missing key
        // leaves the field null.
        if (getArguments() != null) {
            chatMessage = (ChatMessage) getArguments().getSerializable("data");
            sendBean = (SendBean) getArguments().getSerializable("sendBean");
            showIcon = (ShowIcon) getArguments().getSerializable("showIcon");

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_family_chat_msg, container, false);
        avatarIcon = view.findViewById(R.id.avatar_icon);
        nameText = view.findViewById(R.id.tv_nickname);
        contentText = view.findViewById(R.id.tv_content);
        roleText = view.findViewById(R.id.tv_role_icon);
        timeText = view.findViewById(R.id.tv_time);
        vipLayout = view.findViewById(R.id.layout_noble);
        nobilityIcon = view.findViewById(R.id.iv_nobility_icon);
        levelText = view.findViewById(R.id.tv_noble);
        roleIcon = view.findViewById(R.id.iv_role_icon);
        wealthIcon2 = view.findViewById(R.id.iv_wealth_icon2);
        wealthIcon3 = view.findViewById(R.id.iv_wealth_icon3);
        nameplateIcon = view.findViewById(R.id.iv_nameplate_icon);
        charmIcon = view.findViewById(R.id.iv_charm_icon);
        goldIcon = view.findViewById(R.id.iv_gold_icon);
        purpleIcon = view.findViewById(R.id.iv_purple_icon);
        redIcon = view.findViewById(R.id.iv_red_icon);
        levelTagText = view.findViewById(R.id.tv_level);
        avatarIcon = view.findViewById(R.id.avatar_icon);
        genderLayout = view.findViewById(R.id.layout_gender);
        genderIcon = view.findViewById(R.id.iv_gender_icon);
        ageText = view.findViewById(R.id.tv_age);
        wealthIcon1 = view.findViewById(R.id.iv_wealth_icon);
        carIcon = view.findViewById(R.id.iv_car_icon);
        carIconView = view.findViewById(R.id.iv_car_icon_view);
        frameIcon = view.findViewById(R.id.iv_frame_icon);
        avatarFrameView = view.findViewById(R.id.iv_header_icon);
        // Set before binding so that a later setSendBean knows the views exist and can rebind.
        viewCreated = true;
        // Hiding first matters because bindMessage turns badges on but mostly doesn't turn them
        // off.
        hideAllIcons();
        bindMessage(levelTagText, genderLayout, genderIcon, ageText, roleIcon, wealthIcon2, wealthIcon3, charmIcon, goldIcon, purpleIcon, nameplateIcon, redIcon, vipLayout, nobilityIcon, levelText, wealthIcon1, carIcon, frameIcon, chatMessage);
        // The shared text style is applied after binding, on top of the face-span text.
        ViewHelper.getInstance().applyTextStyle(contentText);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper may be null if onCreate ran without an activity.
        if (faceHelper != null) {
            faceHelper.stopThread();
        }
        // Later setSendBean calls still store the new values but no longer touch the views.
        viewCreated = false;
    }

    public void setSendBean(SendBean sendBean) {
        // A null bean or one without init is ignored, keeping the previous SendBean and ShowIcon.
        if (sendBean!=null && sendBean.init !=null) {
            this.sendBean = sendBean;
            // ShowIcon is replaced by the one inside the bean, overriding any value from the
            // arguments.
            showIcon = sendBean.init.show_icon;
            if (viewCreated) {
                // Same hide-then-bind order as in onCreateView, so icons from the old config are
                // cleared before the new one is applied.
                hideAllIcons();
                bindMessage(levelTagText, genderLayout, genderIcon, ageText, roleIcon, wealthIcon2, wealthIcon3, charmIcon, goldIcon, purpleIcon, nameplateIcon, redIcon, vipLayout, nobilityIcon, levelText, wealthIcon1, carIcon, frameIcon, chatMessage);
            }
        }
    }

    public void setChatRoomMembers(HashMap<String, ChatRoomMember> map) {
        // Stores the reference only; no rebind happens, so the map is read on the next
        // bindMessage.
        chatRoomMembers = map;
    }
}
