/*
 * Binds two kinds of room ranking rows: type 0 is a single user with age, gender, nobility, charm
 * and wealth badges, and type 1 is a from-user and to-user pair. Both kinds use the same rank
 * marks by adapter position: image badges for positions 0 and 1, "No." text for positions 2 to 8,
 * and nothing after that, with a top margin derived from one shared value. For type 0 users whose
 * ranking_invisible flag is "1", other viewers see a blurred avatar and a placeholder name, while
 * the user's own row stays readable. An item tag on the avatar guards the asynchronous image
 * callback against recycled views.
 */
package com.obdario.ranking.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadCallback;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringParseUtil;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.live.entity.CharmGrade;
import com.obdario.live.entity.WealthGrade;
import com.obdario.ranking.entity.RankingUserEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RankRoomAdapter extends BaseMultiItemQuickAdapter<RankingUserEntity, BaseViewHolder> {

    /**
     * 11dp turned into pixels once, when the class loads, using the SDK's application context;
     * every row reuses this value.
     */
    private static int topMarginBase = DeviceUiUtils.dipToPx(SdkConfig.appContext, 11.0F);

    /**
     * Created once in the constructor and reused by every bind to turn levels into badge URLs.
     */
    private WealthGrade wealthGrade;
    private CharmGrade charmGrade;

    public RankRoomAdapter(List<RankingUserEntity> items) {
        super(items);
        wealthGrade = new WealthGrade();
        charmGrade = new CharmGrade();
        // getItemType on each entity picks the layout: 0 for a single-user row, 1 for a pair row.
        // Any other value is bound by no case in convert.
        addItemType(0, R.layout.item_ranking_list_room);
        addItemType(1, R.layout.item_ranking_list_chat_room);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RankingUserEntity item) {
        int position = helper.getAdapterPosition();
        // Each case looks up views only from its own layout, so an item must report the type whose
        // layout holds those view ids.
        switch (item.getItemType()) {
            case 0:
                ImageView avatarImageView = helper.getView(R.id.avatarView);
                ImageView charmImageView = helper.getView(R.id.heartRatingImageView);
                ImageView mAvatarImg = helper.getView(R.id.heartImageView);

                ImageView mRankingImg = helper.getView(R.id.ranking_img);
                TextView mRankingValueTv = helper.getView(R.id.rankingNumberTv);
                TextView mDescTv = helper.getView(R.id.desc_value_tv);

                TextView tvNickName = helper.getView(R.id.nicknameTextView);
                TextView tvAge = helper.getView(R.id.textViewAge);

                LinearLayout linearLayoutGender = helper.getView(R.id.genderLayout);
                ImageView imageViewGender = helper.getView(R.id.imageView1);

                // 贵族头像
                TextView tvBoxName = helper.getView(R.id.tvBoxName);

                // Positions 0 and 1 show an image badge instead of a number and keep the full top
                // margin.
                if (position < 2) {
                    mRankingImg.setVisibility(View.VISIBLE);
                    mRankingValueTv.setVisibility(View.GONE);
                    if (position == 0) {
                        mRankingImg.setBackgroundResource(R.drawable.icon_room_ranking_first);
                    } else {
                        mRankingImg.setBackgroundResource(R.drawable.icon_room_ranking_second);
                    }
                    // The cast needs the avatar's parent in the layout to be a FrameLayout.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) avatarImageView.getLayoutParams();
                    params.topMargin = topMarginBase;
                    avatarImageView.setLayoutParams(params);
                } else {
                    mRankingImg.setVisibility(View.GONE);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) avatarImageView.getLayoutParams();
                    // Lower rows use 4/11 of the base margin with integer division; for example,
                    // 33 px gives 132 / 11 = 12 px.
                    params.topMargin = (topMarginBase * 4) / 11;
                    avatarImageView.setLayoutParams(params);

                    // Rank 1 sits in the fragment's header, so the rows start at rank 2.
                    // Positions 2 to 8 show "No.4" to "No.10". From position 9 on, no rank mark is
                    // shown.
                    if (position < 9) {
                        mRankingValueTv.setVisibility(View.VISIBLE);
                        mRankingValueTv.setText("No." + (position + 2));
                    } else {
                        mRankingValueTv.setVisibility(View.GONE);
                        mRankingImg.setVisibility(View.GONE);
                    }
                }
                // An empty age clears the text, so a recycled row does not keep the last user's
                // age.
                if (StringParseUtil.isEmpty(item.getAge())) {
                    tvAge.setText("");
                } else {
                    tvAge.setText(item.getAge());
                }
                // An empty gender or "3" hides the badge; "1" and "2" pick the man or woman style,
                // and any other value shows the layout without setting its background or icon
                // here.
                if (StringUtils2.isNotEmpty(item.getGender()) && !item.getGender().equals("3")) {
                    linearLayoutGender.setVisibility(View.VISIBLE);
                    if (item.getGender().equals("1")) {
                        linearLayoutGender.setBackgroundResource(R.drawable.bg_r20_40c5ff);
                        imageViewGender.setImageResource(R.drawable.icon_def_man);
                    } else if (item.getGender().equals("2")) {
                        linearLayoutGender.setBackgroundResource(R.drawable.bg_r20_ff40b2);
                        imageViewGender.setImageResource(R.drawable.icon_def_woman);
                    }
                } else {
                    linearLayoutGender.setVisibility(View.GONE);
                }

                // The nobility background is applied on every bind, whatever the level.
                CommonUtils.loadBackgroundImage(mContext, tvBoxName, item.getNobility_level());

                if (StringUtils2.isNotEmpty(item.getCharm_level())) {
                    charmImageView.setVisibility(View.VISIBLE);
                    // The URL depends on both charm level and gender, and an empty result hides
                    // the icon even when a level is present.
                    if (StringUtils2.isNotEmpty(charmGrade.getCharmUrl(item.getCharm_level(), item.getGender()))) {
                        RensaVioImageLoader.getInstance().displayDefault(mContext, charmGrade.getCharmUrl(item.getCharm_level(), item.getGender()), charmImageView);
                    } else {
                        charmImageView.setVisibility(View.GONE);
                    }
                } else {
                    charmImageView.setVisibility(View.GONE);
                }
                // An empty or "0" wealth level clears and hides the image, so a recycled row does
                // not show an old badge.
                if (StringParseUtil.isEmpty(item.getTuhao_level()) || "0".equals(item.getTuhao_level())) {
                    mAvatarImg.setImageBitmap(null);
                    mAvatarImg.setVisibility(View.GONE);

                } else {
                    if (StringParseUtil.isNotEmpty(wealthGrade.getWealthUrl(item.getTuhao_level()))) {
                        mAvatarImg.setVisibility(View.VISIBLE);
                        // This badge loads through the Universal Image Loader with shared display
                        // options, not the SDK loader used for the other images.
                        ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(item.getTuhao_level()), mAvatarImg, ImageOptions2.displayOptions);
                    } else {
                        mAvatarImg.setVisibility(View.GONE);
                    }
                }
                //简介
                if (StringParseUtil.isNotEmpty(item.getDesc())) {
                    mDescTv.setText(item.getDesc());
                } else {
                    mDescTv.setText("");
                }

                LinearLayout mParentLy = helper.getView(R.id.parentLayout);
                ImageView invisibleImg = helper.getView(R.id.invisibleView);
                // Visibility is reset before the invisibility check so that a row reused after a
                // hidden user starts out visible.
                mParentLy.setVisibility(View.VISIBLE);
                invisibleImg.setVisibility(View.GONE);
                // Tags the avatar with the item it now shows; the download callback below compares
                // this tag to detect a view rebound to another item.
                avatarImageView.setTag(R.id.avatarView, item);
                if ("1".equals(item.getRanking_invisible())) {
                    // When the current user is the hidden user, the row still shows their own
                    // avatar and name, with the self badge.
                    if (ApplicationBase.isCurrentUser(item.getUserid())) {
                        invisibleImg.setVisibility(View.VISIBLE);
                        invisibleImg.setImageResource(R.drawable.icon_room_ranking_invisible_self);
                        RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(mContext, item.getAvatar(), avatarImageView, R.drawable.common_def_image_header_circle);
                        tvNickName.setText(item.getNickname());
                        tvNickName.setTextColor(Color.WHITE);
                    } else {
                        invisibleImg.setVisibility(View.VISIBLE);
                        invisibleImg.setImageResource(R.drawable.icon_random_user);

                        // Shows the default header image at once, while the real avatar is
                        // downloaded in the background to be blurred.
                        avatarImageView.setImageResource(R.drawable.common_def_image_header_circle);
                        RensaVioImageLoader.getInstance().downloadBitmap(item.getAvatar(), new ImageLoadCallback<Bitmap>() {
                            @Override
                            public void onLoadingComplete(String imageUrl, @NonNull Bitmap loadedImage, View view) {
                                // Reference comparison: if the view has been rebound to another
                                // item since the download started, the result is dropped.
                                if (avatarImageView.getTag(R.id.avatarView) != item) {
                                    return;
                                }
                                // The bitmap is blurred with a value of 70, then made round; a
                                // null blur result leaves the default image in place.
                                Bitmap newBit = BitmapUtils.blur(ApplicationBase.instance, loadedImage, 70);
                                if (newBit != null) {
                                    avatarImageView.setImageBitmap(BitmapUtils.toRoundBitmap(newBit));
                                }
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view) {
                                if (avatarImageView.getTag(R.id.avatarView) != item) {
                                    return;
                                }
                                avatarImageView.setImageResource(R.drawable.common_def_image_header_circle);
                            }
                        });
                        // INVISIBLE rather than GONE keeps the space of the parent layout while
                        // hiding its content.
                        mParentLy.setVisibility(View.INVISIBLE);
                        tvNickName.setText("神秘人");
                        tvNickName.setTextColor(Color.parseColor("#b785ea"));
                    }
                } else {
                    // Visible users load their avatar with a placeholder, and a null or empty
                    // nickname becomes an empty string.
                    RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(mContext, item.getAvatar(), avatarImageView, R.drawable.common_def_image_header_circle);
                    tvNickName.setText(TextUtils.isEmpty(item.getNickname()) ? "" : item.getNickname());
                    tvNickName.setTextColor(Color.WHITE);
                }

                ViewHelper.getInstance().adjustView(helper.itemView);
                break;
            case 1:
                // The pair layout reuses the ids ranking_img, rankingNumberTv, desc_value_tv and
                // nicknameTextView, here for the heart badge and the from-user's name.
                ImageView fromAvatarImg = helper.getView(R.id.fromAvatarImg);
                ImageView toAvatarImg = helper.getView(R.id.toAvatarImg);
                ImageView heartImg = helper.getView(R.id.ranking_img);
                TextView mDescTv2 = helper.getView(R.id.desc_value_tv);
                TextView mRankingValueTv2 = helper.getView(R.id.rankingNumberTv);
                TextView fromNicknameTxt = helper.getView(R.id.nicknameTextView);
                TextView toNicknameTxt = helper.getView(R.id.toNicknameTxt);

                RelativeLayout mRankingLy = helper.getView(R.id.layout_chat_room_ranking);
                //头像
                RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(mContext, item.getFrom_avatar(), fromAvatarImg, R.drawable.common_def_image_header_circle);
                RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(mContext, item.getTo_avatar(), toAvatarImg, R.drawable.common_def_image_header_circle);
                //昵称
                fromNicknameTxt.setText(item.getFrom_nickname());
                toNicknameTxt.setText(item.getTo_nickname());
                //点击事件
                helper.addOnClickListener(R.id.fromAvatarImg);
                // Both avatars and both nicknames are child click targets, so the listener can
                // tell which side of the pair was tapped.
                helper.addOnClickListener(R.id.toAvatarImg).addOnClickListener(R.id.nicknameTextView).addOnClickListener(R.id.toNicknameTxt);
                if (position < 2) {
                    heartImg.setVisibility(View.VISIBLE);
                    mRankingValueTv2.setVisibility(View.GONE);
                    if (position == 0) {
                        heartImg.setBackgroundResource(R.drawable.bg_ranking_1);
                    } else {
                        heartImg.setBackgroundResource(R.drawable.bg_ranking_2);
                    }
                    // The margin is set on the ranking layout, whose parent must be a LinearLayout
                    // for this cast to succeed.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRankingLy.getLayoutParams();
                    params.topMargin = topMarginBase;
                    mRankingLy.setLayoutParams(params);
                } else {
                    heartImg.setVisibility(View.GONE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRankingLy.getLayoutParams();
                    params.topMargin = (topMarginBase * 4) / 11;
                    mRankingLy.setLayoutParams(params);
                    // Same numbering as type 0: position 2 shows "No.4" and position 8 shows
                    // "No.10".
                    if (position < 9) {
                        mRankingValueTv2.setVisibility(View.VISIBLE);
                        mRankingValueTv2.setText("No." + (position + 2));
                    } else {
                        mRankingValueTv2.setVisibility(View.GONE);
                        heartImg.setVisibility(View.GONE);
                    }
                }

                //简介
                if (StringParseUtil.isNotEmpty(item.getDesc())) {
                    mDescTv2.setText(item.getDesc());
                } else {
                    mDescTv2.setText("");
                }

                ViewHelper.getInstance().adjustView(helper.itemView);
                break;
            // Items of any other type are left unbound.
            default:
                break;
        }
    }
}
