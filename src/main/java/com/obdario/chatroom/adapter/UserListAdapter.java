/*
 * Binds a list of LiveUsersEntity rows to recycled row views in one of several display modes
 * chosen by an int type, and reports row actions through a ResultCallback. The constructor builds
 * two image-loading option sets and the VIP, gold-level and wealth lookups. addUsers and setUsers
 * then change the row list, and the caller must notify the adapter afterwards. getView reuses or
 * inflates a row with its ViewHolder, hides every mode-specific control, then fills the avatar,
 * name and badges plus the controls of the current mode. Clicks become numeric callback codes, and
 * the static selectedUserId keeps the selected row for all instances.
 */
package com.obdario.chatroom.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwad.sdk.R;
import com.obdario.common.display.RoundedBitmapDisplayer2;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringParseUtil;
import com.obdario.parser.ResponseParser;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.WealthGrade;
import com.obdario.more.entity.VipImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Adapter whose rendering branches on listType: 1 adds ranking visuals and hidden-user handling, 2
 * a kick-out button, 3 an apply button with status text, 5 a selection icon, and other values only
 * the shared fields.
 */
public class UserListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Avatar options: RGB_565 bitmaps, memory and disk cache, a rounded displayer, and the same
     * placeholder resource while loading and on failure.
     */
    private DisplayImageOptions avatarOptions = null;
    /**
     * Options for badge, car and star images, and for the raw avatar bitmap that is blurred for
     * hidden ranking users; scaled EXACTLY with no placeholder.
     */
    private DisplayImageOptions thumbOptions  = null;
    /**
     * Replaced by the constructor argument, so rows are read from the caller's list object, and
     * addUsers and setUsers change that same list.
     */
    private LinkedList<LiveUsersEntity> users = new LinkedList<LiveUsersEntity>();

    /**
     * VIP level string to image entry; read only in the viplevel check in getView.
     */
    private Map<String, VipImage>               vipImages       = null;
    /**
     * Map of maps from the parser's privilege image data; getView only checks it for null.
     */
    private Map<String, Map<String, VipImage>>  goldLevelImages = null;

    /**
     * Display mode passed to the constructor. Every branch in getView and in the avatar click
     * handler tests it.
     */
    private int listType = 0;

    private ResultCallback listener;
    private WealthGrade wealthGrade;
    private String currentUserId;

    /**
     * Static, so it is shared by every adapter instance and survives their recreation. Starts as
     * "1", is set on avatar clicks in mode 5 and compared with each row's user id to pick the
     * selected or unselected icon.
     */
    public static String selectedUserId = "1";

    /**
     * Pixel value of 11dp, computed once. Mode 1 uses it in full for the first two rows and as
     * 4/11 of it for the rest.
     */
    private int avatarTopMargin;

    /**
     * type becomes listType. currentUserId is later compared with the logged-in user's id to
     * decide which apply-button actions and labels a row gets.
     */
    public UserListAdapter(Context context, LinkedList<LiveUsersEntity> users, ResultCallback listener, int type, String currentUserId) {
        this.context = context;
        this.users = users;
        this.listType = type;
        avatarOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(2131234659).showImageOnFail(2131234659).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer2()).build();
        thumbOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
        ResponseParser fileParser = new ResponseParser();
        vipImages       = fileParser.parseVipImgMap();
        // The result of this call is discarded. The same parser method is called again below to
        // fill goldLevelImages.
        fileParser.parsePrivImgMap();
        this.listener = listener;
        fileParser.loadMedalIconMap();
        wealthGrade = new WealthGrade();
        goldLevelImages = fileParser.parsePrivImgMap();
        this.currentUserId = currentUserId;
        // Example: if dipToPx returns 22 on a given screen, the full margin is 22px and the
        // reduced margin 22*4/11 = 8px. Integer division rounds down.
        avatarTopMargin = DeviceUiUtils.dipToPx(context, 11.0F);
    }

    /**
     * Appends only a non-null, non-empty list. Nothing here notifies the adapter, so the caller
     * must call notifyDataSetChanged to show the new rows.
     */
    public void addUsers(List<LiveUsersEntity> items) {
        if (items != null && items.size() > 0) {
            users.addAll(items);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return users == null ? 0 : users.size();
    }

    @Override
    public LiveUsersEntity getItem(int position) {
        return users.get(position);
    }

    /**
     * A null argument leaves the current rows unchanged. Otherwise the rows are replaced in place,
     * so the list object the constructor received stays the one in use. The caller must notify the
     * adapter.
     */
    public void setUsers(List<LiveUsersEntity> items) {
        if (items != null) {
            users.clear();
            users.addAll(items);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across setUsers or addUsers.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates the layout, looks up each view once into a ViewHolder and stores the
        // holder as the row's tag. A recycled row gets its holder back from that tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(2131493982, null);
            holder.infoLayout           = (LinearLayout) convertView.findViewById(R.id.left_ll);
            holder.avatarLayout         = (RelativeLayout) convertView.findViewById(R.id.left_rl);
            holder.avatarImage          = (ImageView) convertView.findViewById(R.id.left_usr_iv);
            holder.visitantIcon         = (ImageView) convertView.findViewById(R.id.room_admin_iv);
            holder.selectIcon           = convertView.findViewById(R.id.icon_selected_iv);
            // selectIcon shares the single clickListener, which acts only on the apply button's
            // id, so taps on this icon do nothing there.
            holder.selectIcon.setOnClickListener(clickListener);
            holder.nameText             = (TextView) convertView.findViewById(R.id.left_name);
            holder.genderLayout         = (RelativeLayout) convertView.findViewById(R.id.left_sex_iv);
            holder.ageText              = (TextView) convertView.findViewById(R.id.left_age_tv);
            holder.roleText             = (TextView) convertView.findViewById(R.id.left_status);
            holder.canPkText            = (TextView) convertView.findViewById(R.id.tv_can_pk);
            holder.carIcon              = (ImageView) convertView.findViewById(R.id.left_car_iv);
            holder.rankStatusIcon       = (ImageView) convertView.findViewById(R.id.left_rank_icon);
            holder.crownIcon            = (ImageView) convertView.findViewById(R.id.left_middle_rank_icon);
            holder.starIcon             = (ImageView) convertView.findViewById(R.id.left_sg_img);
            holder.vipIcon              = (ImageView) convertView.findViewById(R.id.live_vip_icon_left);
            holder.wealthIcon           = (ImageView) convertView.findViewById(R.id.left_tuhao_iv);
            holder.goldLevelIcon        = (ImageView) convertView.findViewById(R.id.left_goldLevel_iv);
            holder.nobilityText         = (TextView) convertView.findViewById(R.id.tv_nobility_left);
            holder.invisibleTipIcon     = (ImageView) convertView.findViewById(R.id.left_invisibleTip_iv);
            holder.giftGoldText         =  convertView.findViewById(R.id.gift_gold_left);
            holder.rankingNoText        = (TextView) convertView.findViewById(R.id.ranking_no);
            holder.kickOutButton        = (Button) convertView.findViewById(R.id.btn_kick_out);
            holder.applyButton          = (TextView) convertView.findViewById(R.id.btn_apply_online);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Recycled rows keep the visibility and content of the user they last showed. Hiding every
        // mode-specific control here lets each mode below turn on only its own controls.
        // infoLayout is made visible again because hidden ranking users set it INVISIBLE.
        holder.selectIcon.setVisibility(View.GONE);
        holder.rankingNoText.setVisibility(View.GONE);
        holder.kickOutButton.setVisibility(View.GONE);
        holder.invisibleTipIcon.setVisibility(View.GONE);
        holder.applyButton.setVisibility(View.GONE);
        holder.canPkText.setVisibility(View.GONE);
        holder.selectIcon.setVisibility(View.GONE);
        holder.infoLayout.setVisibility(View.VISIBLE);
        final LiveUsersEntity user = getItem(position);
        final ViewHolder capturedHolder = holder;
        // Tags the avatar view with this row's user. The async blur callbacks compare the tag by
        // identity before drawing, so a bitmap that arrives after the row was recycled for another
        // user is dropped.
        holder.avatarImage.setTag(user);
        if (user != null) {
                if (StringParseUtil.isValidText(user.getAvatar())) {
                    if (listType == 1) {
                        // In mode 1 a ranking_invisible value of "1" hides the user. If the stored
                        // "userid" preference matches the row, it is the logged-in user's own row,
                        // shown with the normal avatar plus a tip icon. Any other hidden user gets
                        // a different tip icon and a blurred avatar.
                        if (user.getRanking_invisible().equals("1")) {
                            if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(user.getUserid())) {
                                holder.invisibleTipIcon.setVisibility(View.VISIBLE);
                                holder.invisibleTipIcon.setImageResource(2131236970);
                                ImageLoader.getInstance().displayImage(user.getAvatar(), holder.avatarImage,
                                        avatarOptions);
                            } else {
                                holder.invisibleTipIcon.setVisibility(View.VISIBLE);
                                holder.invisibleTipIcon.setImageResource(2131235392);
                                // Other users hidden in the ranking get a blurred avatar
                                ImageLoader.getInstance().loadImage(user.getAvatar(), thumbOptions, new ImageLoadingListener() {

                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        if (capturedHolder.avatarImage.getTag() == user) {
                                            capturedHolder.avatarImage.setImageResource(2131234659);
                                        }
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        if (capturedHolder.avatarImage.getTag() == user) {
                                            capturedHolder.avatarImage.setImageBitmap(BitmapUtils.toRoundBitmap(BitmapUtils.blur(ApplicationBase.instance, loadedImage, 70)));
                                        }
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {
                                        if (capturedHolder.avatarImage.getTag() == user) {
                                            capturedHolder.avatarImage.setImageResource(2131234659);
                                        }
                                    }
                                });
                            }
                        } else {
                            ImageLoader.getInstance().displayImage(user.getAvatar(), holder.avatarImage,
                                    avatarOptions);
                        }
                    } else {
                        ImageLoader.getInstance().displayImage(user.getAvatar(), holder.avatarImage,
                                avatarOptions);
                    }
                } else {
                    // A missing avatar URL shows the same default resource that the loaders use as
                    // placeholder.
                    holder.avatarImage.setImageResource(2131234659);
                }
                if (listType == 1) {
                    // Mode 1 shows a trend icon: "up" and "down" each have their own background,
                    // and any other non-empty status gets a third one. An empty status hides the
                    // icon.
                    if (StringParseUtil.isValidText(user.getRanking_status())) {
                        if ("up".equals(user.getRanking_status())) {
                            holder.rankStatusIcon.setBackgroundResource(2131233625);
                        } else if ("down".equals(user.getRanking_status())) {
                            holder.rankStatusIcon.setBackgroundResource(2131233616);
                        } else {
                            holder.rankStatusIcon.setBackgroundResource(2131233622);
                        }
                        holder.rankStatusIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.rankStatusIcon.setVisibility(View.GONE);
                    }
                } else {
                    if (holder.carIcon != null) {
                        // The car icon shows only when the car picture URL is non-empty. Tapping
                        // it reports code 4 with the user.
                        if(user.getCar() !=null && user.getCar()!=null  && StringParseUtil.isValidText(user.getCar().getPic())){
                            ImageLoader.getInstance().displayImage(user.getCar().getPic(), holder.carIcon, thumbOptions);
                            holder.carIcon.setVisibility(View.VISIBLE);
                            holder.carIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (listener != null) {
                                        listener.callback(4, user);
                                    }
                                }
                            });
                        }else{
                            holder.carIcon.setVisibility(View.GONE);
                        }
                    }
                }
        }
        // Avatar taps are ignored unless can_pk is 1. After that, every mode except 2 reports code
        // 100 with the user and position, except that in mode 1 a hidden user's row reports only
        // when it is the logged-in user's own row.
        holder.avatarLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(1 != user.getCan_pk()){
                    return;
                }
                if (listener != null && listType != 2) {
                    if (listType == 1) {
                        if (user.getRanking_invisible().equals("1")) {
                            if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(user.getUserid())) {
                                listener.callback(100, user, position, 0);
                            }
                        } else {
                            listener.callback(100, user, position, 0);
                        }
                    } else {
                        listener.callback(100, user, position, 0);
                    }
                }
                // In mode 5 the tap also records the selection. notifyDataSetInvalidated redraws
                // all rows so the previously selected row loses its selected icon. Code 3 then
                // reports the user.
                if(listType == 5){
                    selectedUserId = user.getUserid();
                    notifyDataSetInvalidated();
                    if(listener != null){
                        listener.callback(3, user);
                    }
                }
            }
        });

        // Mode 1 uses white names, but another user hidden in the ranking gets a fixed placeholder
        // name in purple with the info layout invisible. Other modes use black names, and mode 5
        // later switches them to white.
        if (listType == 1) {
            if (user.getRanking_invisible().equals("1")) {
                if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(user.getUserid())) {
                    holder.nameText.setText(user.getNickname());
                    holder.nameText.setTextColor(Color.WHITE);
                } else {
                    holder.infoLayout.setVisibility(View.INVISIBLE);
                    holder.nameText.setText("神秘人");
                    holder.nameText.setTextColor(Color.parseColor("#b785ea"));

                }
            } else {
                holder.nameText.setText(user.getNickname());
                holder.nameText.setTextColor(Color.WHITE);
            }
        } else {
            holder.nameText.setText(user.getNickname());
            holder.nameText.setTextColor(Color.BLACK);
        }
        holder.ageText.setText(user.getAge());

        // Gender "1" and "2" each set a background and "3" clears it. "0", blank or other values
        // leave whatever background the recycled row had.
        if (StringParseUtil.isValidText(user.getGender()) && !"0".equals(user.getGender())) {
            if (user.getGender().equals("1")) {
                holder.genderLayout.setBackgroundResource(2131235012);
            } else if (user.getGender().equals("2")) {
                holder.genderLayout.setBackgroundResource(2131234845);
            } else if (user.getGender().equals("3")) {
                holder.genderLayout.setBackgroundDrawable(null);
            }
        }
        // The star icon shows only when the xingguang level is non-empty and not "0".
        if (user.getXingguang() != null && StringParseUtil.isValidText(user.getXingguang().getLevel()) && !"0".equals(user.getXingguang().getLevel())) {
            ImageLoader.getInstance().displayImage(user.getXingguang().getIcon(), holder.starIcon, thumbOptions);
            holder.starIcon.setVisibility(View.VISIBLE);
        } else {
            holder.starIcon.setVisibility(View.GONE);
        }
        // Both branches end with the VIP icon hidden. The first also clears its bitmap when the
        // level is empty or "0" or has no image entry.
        if (StringParseUtil.isBlankOrNullText(user.getViplevel()) || user.getViplevel().equals("0") || vipImages == null || vipImages.get(user.getViplevel()) == null || StringParseUtil.isBlankOrNullText(vipImages.get(user.getViplevel()).getImg_list())) {
            holder.vipIcon.setImageBitmap(null);
            holder.vipIcon.setVisibility(View.GONE);
        } else {
            holder.vipIcon.setVisibility(View.GONE);
        }
        if (StringParseUtil.isBlankOrNullText(user.getTuhao_honor()) || user.getTuhao_honor().equals("0")) {
            holder.wealthIcon.setImageBitmap(null);
            holder.wealthIcon.setVisibility(View.GONE);
        } else {
            // A non-zero tuhao_honor shows the wealth icon only when WealthGrade maps it to a
            // non-empty URL. Otherwise the icon is hidden.
            if(StringParseUtil.isValidText(wealthGrade.getWealthUrl(user.getTuhao_honor()))){
                holder.wealthIcon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(user.getTuhao_honor()),holder.wealthIcon, ImageOptions2.commonOptions);
            }else {
                holder.wealthIcon.setVisibility(View.GONE);
            }
        }
        // As with VIP, both branches leave the gold-level icon hidden.
        if (StringParseUtil.isBlankOrNullText(user.getGoldlevel()) || user.getGoldlevel().equals("0") || goldLevelImages == null) {
            holder.goldLevelIcon.setImageBitmap(null);
            holder.goldLevelIcon.setVisibility(View.GONE);
        } else {
            holder.goldLevelIcon.setVisibility(View.GONE);
        }
        // Background and content of the nobility label are delegated to CommonUtils for the row's
        // nobility level.
        CommonUtils.loadBackgroundImage(context, holder.nobilityText, user.getNobility_level());

        if(StringParseUtil.isValidText(user.getGiftgold())){
            holder.giftGoldText.setText(user.getGiftgold());
            holder.giftGoldText.setVisibility(View.VISIBLE);
        } else {
            holder.giftGoldText.setVisibility(View.GONE);
        }
        if (listType != 1) {
            if (holder.visitantIcon != null) {
                // Outside mode 1 the visitant icon can show only on the first three rows
                // (positions 0 to 2), and only when isvisitant is "1".
                if (position < 3) {
                    if (StringParseUtil.isValidText(user.getIsvisitant()) && "1".equals(user.getIsvisitant())) {
                        holder.visitantIcon.setBackgroundResource(2131233704);
                        holder.visitantIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.visitantIcon.setVisibility(View.GONE);
                    }
                } else {
                    holder.visitantIcon.setVisibility(View.GONE);
                }
            }
        }
        if (StringParseUtil.isValidText(user.getRolename())) {
            holder.roleText.setVisibility(View.VISIBLE);
            holder.roleText.setText(user.getRolename());
        } else {
            holder.roleText.setVisibility(View.GONE);
        }

        if (listType == 1) {
            // Mode 1: positions 0 and 1 get their own crown backgrounds and the larger avatar top
            // margin. The cast assumes the avatar's layout parameters are FrameLayout ones.
            if (position < 2) {
                holder.crownIcon.setVisibility(View.VISIBLE);
                holder.rankingNoText.setVisibility(View.GONE);
                if (position == 0) {
                    holder.crownIcon.setBackgroundResource(2131233624);
                } else {
                    holder.crownIcon.setBackgroundResource(2131233623);
                }

                FrameLayout.LayoutParams layoutParams =
                        (FrameLayout.LayoutParams) holder.avatarImage.getLayoutParams();

                layoutParams.topMargin = avatarTopMargin;
                holder.avatarImage.setLayoutParams(layoutParams);
            } else {
                holder.crownIcon.setVisibility(View.GONE);
                FrameLayout.LayoutParams layoutParams =
                        (FrameLayout.LayoutParams) holder.avatarImage.getLayoutParams();
                layoutParams.topMargin = avatarTopMargin*4/11;

                holder.avatarImage.setLayoutParams(layoutParams);

                // Positions 2 to 8 show a text label built as "No." plus position+2. For example,
                // position 2 shows "No.4" and position 8 shows "No.10". Position 9 and later show
                // no label.
                if (position < 9) {
                    holder.rankingNoText.setVisibility(View.VISIBLE);
                    holder.rankingNoText.setText("No." + (position + 2));
                } else {
                    holder.rankingNoText.setVisibility(View.GONE);
                    holder.crownIcon.setVisibility(View.GONE);
                }
            }
        } else if (listType == 2) {
            holder.kickOutButton.setVisibility(View.VISIBLE);
            holder.kickOutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.callback(101, user, position, 0);
                    }
                }
            });
        } else if (listType == 3) {
            // Mode 3 shows the apply button when can_pk is 1 and the can-pk text otherwise. Status
            // 0 then picks one of three labels: one when currentUserId is the logged-in user, one
            // when the row itself is the logged-in user, and a third for anyone else. Any other
            // status shows a fixed label in a different color.
            if(1 == user.getCan_pk()){
                holder.applyButton.setVisibility(View.VISIBLE);
            }else {
                holder.canPkText.setVisibility(View.VISIBLE);
            }
            if (user.getStatus() == 0) {
                if(currentUserId.equals(ApplicationBase.getCurrentLoginInfo().getUserid())){
                    holder.applyButton.setBackgroundResource(2131230935);
                    holder.applyButton.setText("同意");
                    holder.applyButton.setTextColor(context.getResources().getColor(2131100118));
                } else if (user.getUserid().equals(ApplicationBase.getCurrentLoginInfo().getUserid())) {
                    holder.applyButton.setBackgroundResource(2131230935);
                    holder.applyButton.setText("取消");
                    holder.applyButton.setTextColor(context.getResources().getColor(2131100118));
                } else {
                    holder.applyButton.setBackgroundResource(0);
                    holder.applyButton.setText("申请中");
                    holder.applyButton.setTextColor(context.getResources().getColor(2131100118));
                }
            } else {
                holder.applyButton.setBackgroundResource(0);
                holder.applyButton.setText("连麦中");
                holder.applyButton.setTextColor(context.getResources().getColor(2131100115));
            }
            // The shared clickListener reads the user from this tag, so the tag must be set again
            // on each bind.
            holder.applyButton.setTag(user);
            holder.applyButton.setOnClickListener(clickListener);
        }else if(listType == 4){
        }else if(listType == 5){
            // Mode 5 shows the select icon for can_pk users and the can-pk text otherwise. The
            // icon image depends on whether the row matches the static selectedUserId.
            if(1 == user.getCan_pk()){
                holder.selectIcon.setVisibility(View.VISIBLE);
            }else {
                holder.canPkText.setVisibility(View.VISIBLE);
            }
            if(selectedUserId.equals(user.getUserid())){
                holder.selectIcon.setImageResource(2131235148);
            }else {
                holder.selectIcon.setImageResource(2131235147);
            }
            holder.nameText.setTextColor(context.getResources().getColor(R.color.white));
        }
        return convertView;
    }

    /**
     * One listener for every row. For the apply button with status 0 it reports code 1 when
     * currentUserId is the logged-in user, otherwise code 2 when the row is the logged-in user.
     * Every other case does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btn_apply_online) {
                        LiveUsersEntity user = (LiveUsersEntity)view.getTag();

                        if (currentUserId.equals(ApplicationBase.getCurrentLoginInfo().getUserid()) && user.getStatus() == 0) {
                            if (listener != null) {
                                listener.callback(1, user);
                            }
                        }else if(user.getUserid().equals(ApplicationBase.getCurrentLoginInfo().getUserid()) && user.getStatus() == 0){
                            if (listener != null) {
                                listener.callback(2, user);
                            }
                        }
            }
        }
    };

    /**
     * Views found once per inflated row and reused through the row's tag, so getView does not call
     * findViewById on recycled rows.
     */
    public class ViewHolder {
        public LinearLayout infoLayout;
        public RelativeLayout avatarLayout;
        public ImageView avatarImage;
        public ImageView visitantIcon;
        public TextView nameText;
        public TextView roleText;
        public RelativeLayout genderLayout;
        public TextView ageText;
        public ImageView starIcon;
        public ImageView vipIcon;
        public ImageView wealthIcon;
        public ImageView goldLevelIcon;
        public ImageView carIcon;
        public ImageView rankStatusIcon;
        public ImageView crownIcon;
        public TextView giftGoldText;
        public ImageView invisibleTipIcon;
        public TextView rankingNoText;
        public Button kickOutButton;
        public TextView applyButton;
        public ImageView selectIcon;
        public TextView canPkText;
        public TextView nobilityText;
    }
}
