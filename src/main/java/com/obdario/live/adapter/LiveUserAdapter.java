/*
 * Renders live-room user rows whose layout and actions depend on the mode given at construction:
 * ranking list (1), PK invitation (2), PK requests (3) or co-host picking (5). The constructor
 * builds two image option sets and loads the VIP and privilege image maps once. getView recycles a
 * LiveUserViewHolder, hides its optional views, then fills avatar, nickname, badges and
 * mode-specific controls from the LiveUsersEntity at that position. User actions leave the adapter
 * only through the ResultCallback, as integer codes 1, 2, 3, 4, 100 and 101. The mode-5 selection
 * lives in the static selectedUserId, which all instances share.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.SdkImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.kwad.sdk.R;
import com.obdario.common.display.RoundedBitmapDisplayer2;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringParseUtil;
import com.obdario.parser.ResponseParser;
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

public class LiveUserAdapter extends BaseAdapter {
    /**
     * Static, so every mode-5 list compares its rows against the same value. It starts as "1", and
     * within this class it changes only when a mode-5 row with can_pk 1 is clicked.
     */
    public static String selectedUserId = "1";
    private Context context;
    private LinkedList<LiveUsersEntity> users = new LinkedList();
    private DisplayImageOptions imageOptions = null;
    private DisplayImageOptions scaledImageOptions = null;
    private Map<String, VipImage> vipImages = null;
    private Map<String, Map<String, VipImage>> goldVipImages = null;
    private int mode = 0; //1:排行榜， 2:邀请PK， 3:申请/接受PK， 5:选择连麦人
    private ResultCallback listener;
    private WealthGrade wealthGrade;
    /**
     * Userid treated as the room owner. When it equals the logged-in user's id, that viewer gets
     * the accept action on pending PK rows.
     */
    private String currentUserId;
    /**
     * 11 dp in pixels. The top two ranking rows use it as the avatar's top margin, and later
     * ranking rows use 4/11 of it.
     */
    private int avatarMargin;
    /**
     * The select icon and the PK action button share this listener, but it acts only for the PK
     * button, whose tag holds the row's user. For status 0, the owner gets code 1, which matches
     * the "同意" (agree) label. A user looking at their own pending row gets code 2, which matches
     * "取消" (cancel). Any other viewer gets no callback.
     */
    private View.OnClickListener avatarClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (view.getId() == R.id.call_pk_button_tv) {
                LiveUsersEntity user = (LiveUsersEntity) view.getTag();
                if (LiveUserAdapter.this.currentUserId.equals(ApplicationBase.getUserInfo().getUserid()) && user.getStatus() == 0) {
                    if (LiveUserAdapter.this.listener != null) {
                        LiveUserAdapter.this.listener.callback(1, user);
                    }
                } else if (user.getUserid().equals(ApplicationBase.getUserInfo().getUserid()) && user.getStatus() == 0 && LiveUserAdapter.this.listener != null) {
                    LiveUserAdapter.this.listener.callback(2, user);
                }
            }

        }
    };

    /**
     * Adds to the end of the current list; null or empty input changes nothing. No notify call is
     * made here, so rows redraw only after notifyDataSetChanged.
     */
    public void appendItems(List<LiveUsersEntity> items) {
        if (items != null && items.size() > 0) {
            this.users.addAll(items);
        }

    }

    public LiveUsersEntity getItem(int position) {
        return this.users.get(position);
    }

    /**
     * Clears and refills the same list object, so the list passed to the constructor changes too.
     * Null input keeps the current rows.
     */
    public void replaceItems(List<LiveUsersEntity> items) {
        if (items != null) {
            this.users.clear();
            this.users.addAll(items);
        }

    }

    public class LiveUserViewHolder {
        public TextView ageView;
        public ImageView avatarView;
        public ImageView carIcon;
        public TextView giftValueView;
        public View genderBackground;
        public Button inviteButton;
        public ImageView invisibleIcon;
        public RelativeLayout itemLayout;
        public TextView nicknameView;
        public TextView nobilityView;
        public TextView pkActionButton;
        public TextView pkStateView;
        public ImageView rankBadge;
        public TextView rankNumberView;
        public ImageView rankingStatusIcon;
        public TextView roleNameView;
        public ImageView selectIcon;
        public ImageView starIcon;
        public ImageView vipBadge;
        public ImageView wealthBadge;
        public ImageView goldBadge;
        public ImageView visitorIcon;
        public LinearLayout maskLayout;
        public ImageView genderIcon;

        public LiveUserViewHolder() {
        }
    }

    /**
     * Keeps the caller's list object rather than a copy. imageOptions draws avatars through
     * RoundedBitmapDisplayer2. scaledImageOptions decodes at exact size for the car icon and the
     * blurred avatar. vipImages and goldVipImages come from ResponseParser and are checked in
     * getView.
     */
    public LiveUserAdapter(Context context, LinkedList<LiveUsersEntity> users, ResultCallback listener, int mode, String currentUserId) {
        this.context = context;
        this.users = users;
        this.mode = mode;
        this.imageOptions = (new DisplayImageOptions.Builder()).bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.avatars_bg).showImageOnFail(R.drawable.avatars_bg).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer2()).build();
        this.scaledImageOptions = (new DisplayImageOptions.Builder()).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
        ResponseParser response = new ResponseParser();
        this.vipImages = response.parseVipImgMap();
        response.parsePrivImgMap();
        this.listener = listener;
        response.loadMedalIconMap();
        this.wealthGrade = new WealthGrade();
        this.goldVipImages = response.parsePrivImgMap();
        this.currentUserId = currentUserId;
        this.avatarMargin = DeviceUiUtils.dipToPx(context, 11.0F);
    }

    public int getCount() {
        // users is null when the constructor received null, so the count falls back to 0.
        return this.users == null ? 0 : this.users.size();
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        View convertView = view;
        LiveUserViewHolder holder;
        if (view == null) {
            holder = new LiveUserViewHolder();
            // Ranking mode has its own row layout and every other mode shares the second one.
            // carIcon and visitorIcon are null-checked below because findViewById returns null
            // when an inflated layout lacks that id.
            if (this.mode == 1) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_live_rank_list_valley, (ViewGroup) null);
            } else {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_live_rank_list_valley2, (ViewGroup) null);
            }
            holder.maskLayout = convertView.findViewById(R.id.layout_mask);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.item_user_avatar_image_view);
            holder.visitorIcon = convertView.findViewById(R.id.iv_visitor_icon);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.item_selected_user_imageview);
            holder.selectIcon.setOnClickListener(this.avatarClickListener);
            holder.nicknameView = (TextView) convertView.findViewById(R.id.item_user_nickname_text_view);
            holder.genderBackground = convertView.findViewById(R.id.gender_bg);
            holder.ageView = (TextView) convertView.findViewById(R.id.tv_age);
            holder.roleNameView = (TextView) convertView.findViewById(R.id.item_user_role_textview);
            holder.pkStateView = (TextView) convertView.findViewById(R.id.call_pk_status_tv);
            holder.carIcon = (ImageView) convertView.findViewById(R.id.item_car_badge_imageview);
            holder.rankingStatusIcon = (ImageView) convertView.findViewById(R.id.item_ranking_status_imageview);
            holder.rankBadge = (ImageView) convertView.findViewById(R.id.item_ranking_badge_imageview);
            holder.starIcon = (ImageView) convertView.findViewById(R.id.item_user_star_imageview);
            holder.vipBadge = (ImageView) convertView.findViewById(R.id.item_vip_badge_imageview);
            holder.wealthBadge = (ImageView) convertView.findViewById(R.id.item_wealth_badge_imageview);
            holder.goldBadge = (ImageView) convertView.findViewById(R.id.item_gold_badge_imageview);
            holder.nobilityView = (TextView) convertView.findViewById(R.id.item_user_nobility_textview);
            holder.invisibleIcon = (ImageView) convertView.findViewById(R.id.item_invisible_imageview);
            holder.giftValueView = (TextView) convertView.findViewById(R.id.item_user_gift_value_text_view);
            holder.rankNumberView = (TextView) convertView.findViewById(R.id.item_rank_number_text_view);
            holder.inviteButton = (Button) convertView.findViewById(R.id.invite_pk_button);
            holder.pkActionButton = (TextView) convertView.findViewById(R.id.call_pk_button_tv);
            holder.genderIcon = (ImageView) convertView.findViewById(R.id.iv_gender);
            convertView.setTag(holder);
        } else {
            holder = (LiveUserViewHolder) view.getTag();
        }
        // A recycled row keeps the visibility its previous user left. Each optional control is
        // therefore hidden here (8 is GONE) and shown again only by the branch that needs it.
        holder.maskLayout.setVisibility(View.VISIBLE);
        holder.selectIcon.setVisibility(8);
        holder.rankNumberView.setVisibility(8);
        holder.inviteButton.setVisibility(8);
        holder.invisibleIcon.setVisibility(8);
        holder.pkActionButton.setVisibility(8);
        holder.pkStateView.setVisibility(8);
        holder.selectIcon.setVisibility(8);
        final LiveUsersEntity user = this.getItem(position);
        // The avatar's tag records which user the row shows now, and the async image callbacks
        // below compare against it.
        holder.avatarView.setTag(user);
        if (user != null) {
            if (StringParseUtil.isNotEmpty(user.getAvatar())) {
                if (this.mode == 1) {
                    // A ranked user with ranking_invisible "1" is hidden from others. If the
                    // userid in preferences matches, the user sees their real avatar with a star
                    // badge; everyone else sees a blurred copy with a placeholder badge.
                    if (user.getRanking_invisible().equals("1")) {
                        if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(user.getUserid())) {
                            holder.invisibleIcon.setVisibility(View.VISIBLE);
                            holder.invisibleIcon.setImageResource(R.drawable.star_badge4);
                            ImageLoader.getInstance().displayImage(user.getAvatar(), holder.avatarView, this.imageOptions);
                        } else {
                            holder.invisibleIcon.setVisibility(View.VISIBLE);
                            holder.invisibleIcon.setImageResource(R.drawable.def_avatars_for_head);
                            final LiveUserViewHolder holderRef = holder;
                            // loadImage does not bind to a view, so each callback sets the image
                            // itself. Each first checks that the avatar's tag is still this user,
                            // so a result arriving after the row was recycled is dropped. A loaded
                            // bitmap goes through blurBitmap with 70 and then toCircleBitmap.
                            ImageLoader.getInstance().loadImage(user.getAvatar(), this.scaledImageOptions, new ImageLoadingListener() {
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    if (holderRef.avatarView.getTag() == user)
                                    holderRef.avatarView.setImageResource(R.drawable.avatars_bg);
                                }

                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    if (holderRef.avatarView.getTag() == user)
                                    holderRef.avatarView.setImageBitmap(BitmapUtils.toCircleBitmap(BitmapUtils.blurBitmap(ApplicationBase.instance, loadedImage, 70)));
                                }

                                public void onLoadingCancelled(String imageUri, View view) {
                                    if (holderRef.avatarView.getTag() == user)
                                    holderRef.avatarView.setImageResource(R.drawable.avatars_bg);
                                }
                            });
                        }
                    } else {
                        ImageLoader.getInstance().displayImage(user.getAvatar(), holder.avatarView, this.imageOptions);
                    }
                } else {
                    ImageLoader.getInstance().displayImage(user.getAvatar(), holder.avatarView, this.imageOptions);
                }
            } else {
                holder.avatarView.setImageResource(R.drawable.avatars_bg);
            }

            // Ranking rows show a trend icon: "up" and "down" pick their own icons, any other
            // non-empty status shows the flat one, and an empty status hides it. Other modes show
            // the user's car instead, and tapping it reports code 4.
            if (this.mode == 1) {
                if (StringParseUtil.isNotEmpty(user.getRanking_status())) {
                    if ("up".equals(user.getRanking_status())) {
                        holder.rankingStatusIcon.setBackgroundResource(R.drawable.ic_rank_up);
                    } else if ("down".equals(user.getRanking_status())) {
                        holder.rankingStatusIcon.setBackgroundResource(R.drawable.ic_rank_down);
                    } else {
                        holder.rankingStatusIcon.setBackgroundResource(R.drawable.ic_rank_flat);
                    }

                    holder.rankingStatusIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.rankingStatusIcon.setVisibility(8);
                }
            } else if (holder.carIcon != null) {
                if (user.getCar() != null && user.getCar() != null && StringParseUtil.isNotEmpty(user.getCar().getPic())) {
                    ImageLoader.getInstance().displayImage(user.getCar().getPic(), holder.carIcon, this.scaledImageOptions);
                    holder.carIcon.setVisibility(View.VISIBLE);
                    holder.carIcon.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (LiveUserAdapter.this.listener != null) {
                                LiveUserAdapter.this.listener.callback(4, user);
                            }

                        }
                    });
                } else {
                    holder.carIcon.setVisibility(8);
                }
            }
        }

        // The click does nothing unless can_pk is 1. Mode 2 sends no code 100 because its invite
        // button sends 101 instead. In mode 1, a hidden user's row reports 100 only to that user.
        // In mode 5 the click also moves the shared selection to this user, invalidates the list
        // so every checkbox redraws, and reports code 3.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (1 == user.getCan_pk()) {
                    if (LiveUserAdapter.this.listener != null && LiveUserAdapter.this.mode != 2) {
                        if (LiveUserAdapter.this.mode == 1) {
                            if (user.getRanking_invisible().equals("1")) {
                                if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(user.getUserid())) {
                                    LiveUserAdapter.this.listener.callback(100, user, position, 0);
                                }
                            } else {
                                LiveUserAdapter.this.listener.callback(100, user, position, 0);
                            }
                        } else {
                            LiveUserAdapter.this.listener.callback(100, user, position, 0);
                        }
                    }

                    if (LiveUserAdapter.this.mode == 5) {
                        LiveUserAdapter.selectedUserId = user.getUserid();
                        LiveUserAdapter.this.notifyDataSetInvalidated();
                        if (LiveUserAdapter.this.listener != null) {
                            LiveUserAdapter.this.listener.callback(3, user);
                        }
                    }
                }

            }
        });

        // Ranking rows use white text and other modes black. When someone else looks at a hidden
        // ranked user, the row shows "神秘人" (mystery person) in purple and removes the mask layout.
        if (this.mode != 1) {
            holder.nicknameView.setText(user.getNickname());
            holder.nicknameView.setTextColor(Color.BLACK);
        } else if (user.getRanking_invisible().equals("1")) {
            if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(user.getUserid())) {
                holder.nicknameView.setText(user.getNickname());
                holder.nicknameView.setTextColor(Color.WHITE);
            } else {
                holder.maskLayout.setVisibility(8);
                holder.nicknameView.setText("神秘人");
                holder.nicknameView.setTextColor(Color.parseColor("#b785ea"));
            }
        } else {
            holder.nicknameView.setText(user.getNickname());
            holder.nicknameView.setTextColor(Color.WHITE);
        }

        if (TextUtils.isEmpty(user.getAge())) {
            holder.ageView.setText("");
        } else {
            holder.ageView.setText(user.getAge());
        }

        // An empty gender or "3" hides the gender chip; "1" picks the male drawables and "2" the
        // female ones.
        if (StringUtils2.isNotEmpty(user.getGender()) && !user.getGender().equals("3")) {
            holder.genderBackground.setVisibility(View.VISIBLE);
            if (user.getGender().equals("1")) {
                holder.genderBackground.setBackgroundResource(R.drawable.male_icon);
                holder.genderIcon.setImageResource(R.drawable.ic_m);
            } else if (user.getGender().equals("2")) {
                holder.genderBackground.setBackgroundResource(R.drawable.female_icon);
                holder.genderIcon.setImageResource(R.drawable.ic_f);
            }
        } else {
            holder.genderBackground.setVisibility(8);
        }


        // The star icon needs a non-null xingguang whose level is non-empty and not "0".
        if (user.getXingguang() != null && StringParseUtil.isNotEmpty(user.getXingguang().getLevel()) && !"0".equals(user.getXingguang().getLevel())) {
            SdkImageLoader.getInstance().displayDefault(context, user.getXingguang().getIcon(), holder.starIcon);
            holder.starIcon.setVisibility(View.VISIBLE);
        } else {
            holder.starIcon.setVisibility(8);
        }

        if (!StringParseUtil.isEmpty(user.getViplevel()) && !user.getViplevel().equals("0") && this.vipImages != null && this.vipImages.get(user.getViplevel()) != null && !StringParseUtil.isEmpty(this.vipImages.get(user.getViplevel()).getImg_list())) {
            holder.vipBadge.setVisibility(8);
        } else {
            holder.vipBadge.setImageBitmap(null);
            holder.vipBadge.setVisibility(8);
        }

        // The wealth badge needs a non-zero tuhao_honor and a non-empty URL from WealthGrade for
        // that value. Clearing the bitmap in the else branch stops a recycled row from keeping the
        // previous user's badge.
        if (!StringParseUtil.isEmpty(user.getTuhao_honor()) && !user.getTuhao_honor().equals("0")) {
            if (StringParseUtil.isNotEmpty(this.wealthGrade.getWealthUrl(user.getTuhao_honor()))) {
                holder.wealthBadge.setVisibility(View.VISIBLE);
                SdkImageLoader.getInstance().displayDefault(this.context, this.wealthGrade.getWealthUrl(user.getTuhao_honor()), holder.wealthBadge);
            } else {
                holder.wealthBadge.setVisibility(8);
            }
        } else {
            holder.wealthBadge.setImageBitmap(null);
            holder.wealthBadge.setVisibility(8);
        }

        if (!StringParseUtil.isEmpty(user.getGoldlevel()) && !user.getGoldlevel().equals("0") && this.goldVipImages != null) {
            holder.goldBadge.setVisibility(8);
        } else {
            holder.goldBadge.setImageBitmap(null);
            holder.goldBadge.setVisibility(8);
        }

        // nobilityView's background is reloaded from the nobility level on every bind.
        CommonUtils.loadBackgroundImage(this.context, holder.nobilityView, user.getNobility_level());
        // Shows "贡献值: " (contribution value) followed by giftgold, so giftgold "520" reads "贡献值:
        // 520".
        if (StringParseUtil.isNotEmpty(user.getGiftgold())) {
            holder.giftValueView.setText("贡献值: " + user.getGiftgold());
            holder.giftValueView.setVisibility(View.VISIBLE);
        } else {
            holder.giftValueView.setVisibility(8);
        }

        // Outside ranking mode, only positions 0 to 2 can show the new-visitor icon, and only when
        // isvisitant is "1".
        if (this.mode != 1 && holder.visitorIcon != null) {
            if (position < 3) {
                if (StringParseUtil.isNotEmpty(user.getIsvisitant()) && "1".equals(user.getIsvisitant())) {
                    holder.visitorIcon.setBackgroundResource(R.drawable.ic_new_visitor);
                    holder.visitorIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.visitorIcon.setVisibility(8);
                }
            } else {
                holder.visitorIcon.setVisibility(8);
            }
        }

        if (StringParseUtil.isNotEmpty(user.getRolename())) {
            holder.roleNameView.setVisibility(View.VISIBLE);
            holder.roleNameView.setText(user.getRolename());
        } else {
            holder.roleNameView.setVisibility(8);
        }

        // Positions 0 and 1 get the rank1 and rank2 badges and the full margin. Positions 2 to 8
        // show "No." plus position + 1, so position 2 shows "No.3" and position 8 shows "No.9".
        // Position 9 onward shows neither.
        if (this.mode == 1) {
            if (position < 2) {
                holder.rankBadge.setVisibility(View.VISIBLE);
                holder.rankNumberView.setVisibility(8);
                if (position == 0) {
                    holder.rankBadge.setBackgroundResource(R.drawable.rank1_mark_icon);
                } else {
                    holder.rankBadge.setBackgroundResource(R.drawable.rank2_mark_icon);
                }

                android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) holder.avatarView.getLayoutParams();
                layoutParams.topMargin = this.avatarMargin;
                holder.avatarView.setLayoutParams(layoutParams);
            } else {
                holder.rankBadge.setVisibility(8);
                android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) holder.avatarView.getLayoutParams();
                // Integer math on the 11 dp margin: at 3x density avatarMargin is 33 px, so 33 * 4
                // / 11 gives 12 px.
                layoutParams.topMargin = this.avatarMargin * 4 / 11;
                holder.avatarView.setLayoutParams(layoutParams);
                if (position < 9) {
                    holder.rankNumberView.setVisibility(View.VISIBLE);
                    holder.rankNumberView.setText("No." + (position + 1));
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) holder.rankNumberView.getLayoutParams();
                    // A negative top margin of 14 dp, multiplied by ViewHelper's scale, moves the
                    // "No." label up. At 3x density and scale 1 it is -42 px.
                    layoutParams2.topMargin = (int) ((float) (-1 * DensityUtils.dip2px(this.context, 14)) * ViewHelper.getInstance().getScale());
                    holder.rankNumberView.setLayoutParams(layoutParams2);
                } else {
                    holder.rankNumberView.setVisibility(8);
                    holder.rankBadge.setVisibility(8);
                }
            }
        } else if (this.mode == 2) {
            // Shows the invite button, which reports code 101 with the user and position.
            holder.inviteButton.setVisibility(View.VISIBLE);
            holder.inviteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (LiveUserAdapter.this.listener != null) {
                        LiveUserAdapter.this.listener.callback(101, user, position, 0);
                    }

                }
            });
        } else if (this.mode == 3) {
            // can_pk 1 shows the action button, otherwise the status text. With status 0, the
            // label depends on the viewer: the owner sees "同意" (agree), the row's own user sees
            // "取消" (cancel) and others see "申请中" (pending) without a background. Any other status
            // shows "连麦中" (on mic) in green.
            if (1 == user.getCan_pk()) {
                holder.pkActionButton.setVisibility(View.VISIBLE);
            } else {
                holder.pkStateView.setVisibility(View.VISIBLE);
            }
            if (user.getStatus() == 0) {
                if (this.currentUserId.equals(ApplicationBase.getUserInfo().getUserid())) {
                    holder.pkActionButton.setBackgroundResource(R.drawable.bg_btn_blue);
                    holder.pkActionButton.setText("同意");
                    holder.pkActionButton.setTextColor(this.context.getResources().getColor(R.color.text_white));
                } else if (user.getUserid().equals(ApplicationBase.getUserInfo().getUserid())) {
                    holder.pkActionButton.setBackgroundResource(R.drawable.bg_btn_blue);
                    holder.pkActionButton.setText("取消");
                    holder.pkActionButton.setTextColor(this.context.getResources().getColor(R.color.text_white));
                } else {
                    holder.pkActionButton.setBackgroundResource(0);
                    holder.pkActionButton.setText("申请中");
                    holder.pkActionButton.setTextColor(this.context.getResources().getColor(R.color.text_white));
                }
            } else {
                holder.pkActionButton.setBackgroundResource(0);
                holder.pkActionButton.setText("连麦中");
                holder.pkActionButton.setTextColor(this.context.getResources().getColor(R.color.text_green));
            }
            // avatarClickListener reads the user from this tag, so the tag is refreshed on every
            // bind.
            holder.pkActionButton.setTag(user);
            holder.pkActionButton.setOnClickListener(this.avatarClickListener);
        } else if (this.mode == 5) {
            // Selectable users get the checkbox and others get the status text. The checked image
            // marks the row whose userid equals selectedUserId.
            if (1 == user.getCan_pk()) {
                holder.selectIcon.setVisibility(0);
            } else {
                holder.pkStateView.setVisibility(View.VISIBLE);
            }

            if (selectedUserId.equals(user.getUserid())) {
                holder.selectIcon.setImageResource(R.drawable.icon_checkbox2);
            } else {
                holder.selectIcon.setImageResource(R.drawable.icon_not_checkbox2);
            }

            holder.nicknameView.setTextColor(this.context.getResources().getColor(R.color.white));
        }

        // ViewHelper's text and view scaling runs on every bind, so recycled rows are scaled again
        // each time.
        ViewHelper.getInstance().applyTextScale(new View[]{holder.giftValueView, holder.nicknameView});
        ViewHelper.getInstance().applyViewScale(new View[]{holder.itemLayout});
        return convertView;
    }
}
