package com.obdario.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.find.entity.LiveListEntity;
import com.obdario.find.view.BannerView;
import com.obdario.live.cache.LiveTypeManager;
import com.obdario.live.entity.LiveZhouxing;
import com.obdario.live.task.CheckLiveStatusTask;
import com.obdario.marry.bean.MarrySetLiveBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 *  直播列表展示
 */

public class LiveGridAdapter extends BaseMultiItemQuickAdapter<LiveListEntity,BaseViewHolder> {

    /**
     * Reused by buildLiveListJson to serialize the non-banner items into the list JSON handed to
     * the player screen.
     */
    private GsonParser listSerializer = new GsonParser();

    /**
     * Id of the latest cover tap on a live link. It is package-visible so StatusCheckCallback can
     * compare it with its own id and ignore results from older taps; it stays null until the first
     * such tap.
     */
    String pendingRequestId;

    /**
     * Never changed in the shown code, so it stays true; together with displayMode == 0 it selects
     * the tinted background instead of white in all three bind methods.
     */
    private boolean highlightEnabled = true;
    /**
     * Written only by setDisplayMode and 0 by default, which together with highlightEnabled means
     * tinted backgrounds.
     */
    private int displayMode;

    /**
     * One shared handler for every card's cover image; the bound entity comes back from the view
     * tag that bindLiveItem and bindMarryItem set.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the cover image is given this listener, so this check passes for every click it
            // receives.
            if ((v.getId() == R.id.cover_image)) {
                // Event 79 is recorded before the busy check, so the tap is counted even when it
                // goes no further.
                AnalyticsEvents.trackEventById(79);
                // The entity's own tag field holds the target link, not the view tag that held the
                // entity.
                LiveListEntity entity = (LiveListEntity) v.getTag();
                String deepUrl = entity.getTag();
                // While the audio-intercept check reports busy, the tap does nothing more.
                if (CommonUtils.checkAudioInterceptBusy()) {
                    return;
                }
                if (StringUtils2.isNotEmpty(deepUrl)) {
                    // Live links are checked for status before opening; any other non-empty link
                    // is handed to the URL router unchanged.
                    if (deepUrl.startsWith("obdario://live")) {
                        // A fresh UUID per tap is stored before any asynchronous step starts, so a
                        // slower result from an earlier tap finds a different pendingRequestId and
                        // is dropped.
                        String requestId = UUID.randomUUID().toString();
                        pendingRequestId = requestId;
                        // The room id is the "roomid" query parameter of the link and is passed to
                        // the status task.
                        String roomId = ConfigResponseParser.getUrlParam(deepUrl, "roomid");
                        // The audio-room controller may take over the "join_live" action; when it
                        // returns true it calls back later, and only result code 1 goes on to the
                        // status check.
                        boolean intercept = LiveAudioRoomController.getInstance()
                                .handleActionWithCallback(mContext, "join_live" , new ResultCallback() {
                                    @Override
                                    public void callback(int code, Object msg) {
                                        if (code == 1) {
                                            checkLiveStatus(entity, roomId, requestId);
                                        }
                                    }

                                    @Override
                                    public void callback(int status, Object msg, Object obj, Object obj2) {

                                    }
                                });
                        // When intercepted, the check runs only from the callback above, so it is
                        // never started twice for one tap.
                        if (intercept) {
                            return;
                        }
                        checkLiveStatus(entity, roomId, requestId);
                    } else {
                        ConfigResponseParser.handleUrl(entity.getTag(), mContext);
                    }
                } else {
                    // With no link the room opens straight from the list data, with no status
                    // check and no marry details.
                    openLiveRoom(entity, null, "", "");
                }
            }
        }
    };

    /**
     * Runs the status check for roomId asynchronously; the callback gets requestId and the entity
     * so it can match the latest tap and update that same list item.
     */
    private void checkLiveStatus(final LiveListEntity entity, String roomId, final String requestId) {
        CheckLiveStatusTask checkLiveStatusTask = new CheckLiveStatusTask(new StatusCheckCallback(this, requestId, entity), roomId);
        checkLiveStatusTask.executeTask(new String[0]);
    }

    /**
     * Build live list gson string.
     */
    private String buildLiveListJson() {
        // Keeps every item except type 2 banners, in list order, so the player gets only room
        // entries; an empty adapter yields the JSON of an empty list.
        List<LiveListEntity> list = new ArrayList<>();
        for (LiveListEntity item : getData()) {
            if (item.getItemType() != 2) {
                list.add(item);
            }
        }
        return listSerializer.toJsonString(list);
    }

    /**
     * 构造器
     */
    public LiveGridAdapter(List<LiveListEntity> data) {
        // Registers one layout per item type: 0 for live cards, 1 for marry cards, 2 for banners;
        // convert switches on the same numbers.
        super(data);
        addItemType(0, 2131494249);
        addItemType(1, 2131494256);
        addItemType(2, 2131494257);
    }

    /**
     * Binds a type 0 card. The views are looked up into a new LiveItemHolder on every bind, and
     * each optional part has its visibility set every time so a recycled view shows nothing left
     * over from its previous item.
     */
    private void bindLiveItem(BaseViewHolder baseViewHolder, LiveListEntity entity) {
        LiveItemHolder holder = new LiveItemHolder();
        holder.coverImage = ((ImageView) baseViewHolder.getView(R.id.cover_image));
        holder.watermarkImage = ((ImageView) baseViewHolder.getView(2131299376));
        holder.contentView = baseViewHolder.getView(2131302337);
        holder.userNumText = ((TextView) baseViewHolder.getView(2131304379));
        holder.coverImage.setOnClickListener(itemClickListener);
        holder.zhouxingLayout = ((LinearLayout) baseViewHolder.getView(2131301272));
        holder.recommendText = ((TextView) baseViewHolder.getView(2131298936));
        holder.followText = ((TextView) baseViewHolder.getView(2131297868));
        holder.activityImage = ((ImageView) baseViewHolder.getView(2131299011));
        holder.nicknameText = ((TextView) baseViewHolder.getView(2131304816));
        holder.rootLayout = ((RelativeLayout) baseViewHolder.getView(2131302334));
        holder.xingguangIcon = ((ImageView) baseViewHolder.getView(R.id.xingguang_icon));
        holder.nicknameLayout = ((RelativeLayout) baseViewHolder.getView(R.id.nickname_layout));
        holder.fettleLayout = ((LinearLayout) baseViewHolder.getView(2131301059));
        // The status badge is drawn at 80 percent of its layout size on both card types.
        holder.fettleLayout.setScaleX(0.8f);
        holder.fettleLayout.setScaleY(0.8f);
        holder.fettleIcon = ((ImageView) baseViewHolder.getView(2131299038));
        holder.fettleText = ((TextView) baseViewHolder.getView(2131304817));
        holder.addressText = ((TextView) baseViewHolder.getView(2131304798));
        holder.marryLayout = (ViewGroup) baseViewHolder.getView(2131301413);
        holder.leftAvatar = (ImageView) baseViewHolder.getView(2131300519);
        holder.rightAvatar = (ImageView) baseViewHolder.getView(2131302587);
        holder.cornerMarkText = (TextView) baseViewHolder.getView(R.id.corner_mark_text);
        holder.cornerMarkLayout = (ViewGroup) baseViewHolder.getView(R.id.corner_mark_layout);
        // Hidden first because a recycled view may still show it from an earlier marry item; the
        // marry branch below shows it again only when there is a corner mark.
        holder.cornerMarkLayout.setVisibility(View.GONE);
        holder.lockImage = (ImageView) baseViewHolder.getView(R.id.lock_iv);
        // Reset for the same reason; only a marry room that is not open shows the lock again.
        holder.lockImage.setVisibility(View.GONE);
        holder.rewardLayout = (ViewGroup) baseViewHolder.getView(2131302537);
        holder.airdropSvga = (RensaVioSVGAImageView) baseViewHolder.getView(2131296417);
        holder.redPacketImage = (ImageView) baseViewHolder.getView(2131302191);
        // Two covers fit in a row: screen width minus 37 dp of margins, halved. On a 1080 px
        // screen at density 3, 37 dp is 111 px, giving 969 and an icon width of 484 after integer
        // division.
        int width = CommonUtils.getScreenWidth2() - DeviceUiUtils.dipToPx(mContext, 37F);
        int iconWidth = width / 2;
        Logger.debugTagged(BaseQuickAdapter.TAG, "WIDTH:" + iconWidth);
        // 设置图标宽度
        RelativeLayout.LayoutParams vparams = (RelativeLayout.LayoutParams) holder.coverImage
                .getLayoutParams();
        // Width and height are equal, so every cover is square.
        vparams.width = iconWidth;
        vparams.height = iconWidth;
        holder.coverImage.setLayoutParams(vparams);

        // 设置背景色
        if (highlightEnabled && displayMode == 0) {
            holder.rootLayout.setBackgroundColor(holder.rootLayout.getContext().getResources().getColor(2131100614));
            holder.contentView.setBackgroundColor(holder.contentView.getContext().getResources().getColor(2131100614));
        } else {
            holder.rootLayout.setBackgroundColor(holder.rootLayout.getContext().getResources().getColor(com.kwad.sdk.R.color.white));
            holder.contentView.setBackgroundColor(holder.contentView.getContext().getResources().getColor(com.kwad.sdk.R.color.white));
        }

        // Clears the badges from the previous bind before adding this entity's icons.
        holder.zhouxingLayout.removeAllViews();
        if (entity.getZhouxing() != null && entity.getZhouxing().size() > 0) {
            // The first entry gets a 29 dp square and the others 25 dp. Null entries or entries
            // with no image are skipped but still count in j, so if entry 0 has no image then
            // entry 1 is drawn at 25 dp and no badge is 29 dp.
            for (int j = 0; j < entity.getZhouxing().size(); j++) {
                LiveZhouxing zhouxing = entity.getZhouxing().get(j);
                if (zhouxing != null && !StringUtil2.isEmpty(zhouxing.getImage())) {
                    ImageView imageView = new ImageView(mContext);
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(DeviceUiUtils.dipToPx(mContext, j == 0 ? 29f : 25f),
                                    DeviceUiUtils.dipToPx(mContext, j == 0 ? 29f : 25f));
                    holder.zhouxingLayout.addView(imageView, params);
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(imageView.getContext(), zhouxing.getImage(), imageView, 2131234662);
                }
            }
        }
        // The click listener reads the entity back from this tag, so it must be set on every bind.
        holder.coverImage.setTag(entity);
        // A marry room needs a non-empty marry id; its scene image then replaces the normal cover
        // picture.
        if (entity.getMarry_live() != null && StringUtils2.isNotEmpty(entity.getMarry_live().getMarry_id())) {
            LiveListEntity.MarryLiveBean marryLiveBean = entity.getMarry_live();
            holder.marryLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(marryLiveBean.getScene_url(), holder.coverImage, ImageOptions2.coverOptions);
            // Open status "1" shows both avatars plainly; any other value shows the lock and blurs
            // both avatars with radius 50.
            if ("1".equals(marryLiveBean.getOpen_status())) {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, marryLiveBean.getLeft_avatar(), holder.leftAvatar, 0);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, marryLiveBean.getRight_avatar(), holder.rightAvatar, 0);
            } else {
                holder.lockImage.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayBlurredRadius(mContext, marryLiveBean.getLeft_avatar(), holder.leftAvatar, 50);
                RensaVioImageLoader.getInstance().displayBlurredRadius(mContext, marryLiveBean.getRight_avatar(), holder.rightAvatar, 50);
            }
            // A corner mark shows its layout, and that visible layout later hides the activity
            // image and the status badge on this card.
            if (StringUtils2.isNotEmpty(marryLiveBean.getCorner_mark())) {
                holder.cornerMarkLayout.setVisibility(View.VISIBLE);
                holder.cornerMarkText.setText(marryLiveBean.getCorner_mark());
            }
        } else {
            holder.marryLayout.setVisibility(View.GONE);
            // Uses the room picture when present, otherwise the avatar.
            if (!StringUtil2.isEmpty(entity.getPic()))
                ImageLoader.getInstance().displayImage(entity.getPic(), holder.coverImage, ImageOptions2.coverOptions);
            else
                ImageLoader.getInstance().displayImage(entity.getAvatar(), holder.coverImage, ImageOptions2.coverOptions);
        }

        // The star icon shows only when the xingguang object exists and has a non-empty icon;
        // otherwise it is removed from layout.
        if (entity.getXingguang() != null && StringUtil2.isNotEmpty(entity.getXingguang().getIcon())) {
            holder.xingguangIcon.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.xingguangIcon.getContext(), entity.getXingguang().getIcon(), holder.xingguangIcon, 2131234662);
        } else {
            holder.xingguangIcon.setVisibility(View.GONE);
        }
        // A null or empty user count is shown as blank text.
        holder.userNumText.setText(TextUtils.isEmpty(entity.getUsernum())?"":entity.getUsernum());
        if(!TextUtils.isEmpty(entity.getWatermark())){
            holder.watermarkImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(entity.getWatermark(), holder.watermarkImage, ImageOptions2.overlayOptions);
        }else{
            holder.watermarkImage.setVisibility(View.GONE);
        }
        holder.nicknameText.setText(StringUtil2.isEmpty(entity.getNickname())?"":entity.getNickname());
        // The nickname row stays visible whenever a xingguang object exists, even when its icon is
        // empty and the nickname is blank.
        if (StringUtil2.isEmpty(entity.getNickname()) && entity.getXingguang() == null) {
            holder.nicknameLayout.setVisibility(View.GONE);
        } else {
            holder.nicknameLayout.setVisibility(View.VISIBLE);
        }
        if (StringUtils2.isNotEmpty(entity.getAddress())) {
            holder.addressText.setText(entity.getAddress());
        } else {
            holder.addressText.setText("");
        }
        // The recommend label appears only when is_recommend is non-empty and not "0"; level "6"
        // and level "7" each get their own text and background, and any other level hides it.
        if (StringUtil2.isEmpty(entity.getIs_recommend()) || entity.getIs_recommend().equals(
                "0")) {
            holder.recommendText.setVisibility(View.GONE);
        } else {
            if (entity.getRecommend_level().equals("6")) {
                holder.recommendText.setVisibility(View.VISIBLE);
                holder.recommendText.setText("国王推荐");
                holder.recommendText.setBackgroundResource(2131233706);
            } else if (entity.getRecommend_level().equals("7")) {
                holder.recommendText.setVisibility(View.VISIBLE);
                holder.recommendText.setText("皇帝推荐");
                holder.recommendText.setBackgroundResource(2131233611);
            } else {
                holder.recommendText.setVisibility(View.GONE);
            }
        }

        // The follow label shows only when is_follow is exactly "1".
        if ("1".equals(entity.getIs_follow())) {
            holder.followText.setVisibility(View.VISIBLE);
        } else {
            holder.followText.setVisibility(View.GONE);
        }
        // The corner mark layout can be visible only if the marry branch above set it; in that
        // case the activity image is removed and the badge made INVISIBLE so it keeps its space.
        if (holder.cornerMarkLayout.getVisibility() != View.VISIBLE) {
            // An activity picture takes priority over the status badge and hides it.
            if (StringUtil2.isNotEmpty(entity.getActivitypic())) {
                holder.activityImage.setVisibility(View.VISIBLE);
                holder.fettleLayout.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(entity.getActivitypic(), holder.activityImage, ImageOptions2.overlayOptions);
            } else {
                holder.activityImage.setVisibility(View.GONE);
                holder.fettleLayout.setVisibility(View.VISIBLE);
                // Badge content exists only for connected rooms whose fettle is "pking" or
                // "micing"; any other case makes it INVISIBLE, keeping its space, whereas the
                // marry card and the payload refresh use GONE.
                if ("connected".equals(entity.getStatus())) {
                    if ("pking".equals(entity.getFettle())) {
                        holder.fettleIcon.setImageResource(2131233619);
                        holder.fettleText.setText("直播PK");
                        holder.fettleLayout.setBackgroundResource(2131233670);
                        holder.fettleLayout.setVisibility(View.VISIBLE);
                    } else if ("micing".equals(entity.getFettle())) {
                        holder.fettleIcon.setImageResource(2131233618);
                        holder.fettleText.setText("连麦中");
                        holder.fettleLayout.setBackgroundResource(2131233646);
                        holder.fettleLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.fettleLayout.setVisibility(View.INVISIBLE);
                    }
                } else {
                    holder.fettleLayout.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            holder.activityImage.setVisibility(View.GONE);
            holder.fettleLayout.setVisibility(View.INVISIBLE);
        }

        // Each reward icon needs its flag set to "1" and a non-empty icon URL; the reward
        // container is shown when at least one of them is shown.
        boolean showAirdrop = "1".equals(entity.getShow_air_drop()) && StringUtils2.isNotEmpty(entity.getAirdrop_icon());
        boolean showRedPacket = "1".equals(entity.getShow_red_pack()) && StringUtils2.isNotEmpty(entity.getRed_packet_icon());
        if (showAirdrop) {
            holder.airdropSvga.setVisibility(View.VISIBLE);
            holder.airdropSvga.setInterceptDetachedFromWindow(true);
            SvgaCacheManager.getInstance().loadSvga(mContext, entity.getAirdrop_icon(), holder.airdropSvga);
        } else {
            holder.airdropSvga.setVisibility(View.GONE);
        }
        if (showRedPacket) {
            holder.redPacketImage.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, entity.getRed_packet_icon(), holder.redPacketImage, 0);
        } else {
            holder.redPacketImage.setVisibility(View.GONE);
        }
        if (showAirdrop || showRedPacket) {
            holder.rewardLayout.setVisibility(View.VISIBLE);
        } else {
            holder.rewardLayout.setVisibility(View.GONE);
        }
        // Shared styling is applied last, after all content and visibility are set.
        ViewHelper.getInstance().styleImageView(holder.coverImage);
        ViewHelper.getInstance().styleViews(holder.contentView, holder.nicknameLayout);
    }

    /**
     * Bundle of a type 0 card's views, created fresh inside each bindLiveItem call and not kept
     * afterwards.
     */
    public static class LiveItemHolder {
        ImageView coverImage;
        ImageView watermarkImage;
        View contentView;
        TextView nicknameText;
        TextView addressText;
        RelativeLayout rootLayout;
        ImageView xingguangIcon;
        RelativeLayout nicknameLayout;
        LinearLayout fettleLayout;
        ImageView fettleIcon;
        TextView userNumText;
        TextView fettleText;
        LinearLayout zhouxingLayout;
        TextView recommendText;
        TextView followText;
        ImageView activityImage;
        ViewGroup marryLayout;
        ViewGroup cornerMarkLayout;
        ImageView leftAvatar;
        ImageView rightAvatar;
        ImageView lockImage;
        TextView cornerMarkText;
        ViewGroup rewardLayout;
        RensaVioSVGAImageView airdropSvga;
        ImageView redPacketImage;
    }

    /**
     * Binds a type 1 card in the same way as the live card, but three covers per row, with a
     * gender and age row, no zhouxing icons, no reward or recommend parts, and a status badge
     * removed with GONE.
     */
    private void bindMarryItem(BaseViewHolder baseViewHolder, LiveListEntity entity) {
        LiveGridAdapter.MarryItemHolder holder = new LiveGridAdapter.MarryItemHolder();
        holder.coverImage = ((ImageView) baseViewHolder.getView(R.id.cover_image));
        holder.contentView = baseViewHolder.getView(2131302337);
        holder.coverImage.setOnClickListener(itemClickListener);
        holder.zhouxingLayout = ((LinearLayout) baseViewHolder.getView(2131301272));
        holder.nicknameText = ((TextView) baseViewHolder.getView(2131304816));
        holder.rootLayout = ((RelativeLayout) baseViewHolder.getView(2131302334));
        holder.sexAgeLayout = ((LinearLayout) baseViewHolder.getView(R.id.gender_layout));
        holder.sexIcon = ((ImageView) baseViewHolder.getView(R.id.iv_sex));
        holder.ageText = ((TextView) baseViewHolder.getView(2131305363));
        holder.nicknameLayout = ((RelativeLayout) baseViewHolder.getView(R.id.nickname_layout));
        holder.fettleLayout = ((LinearLayout) baseViewHolder.getView(2131301059));
        holder.fettleLayout.setScaleX(0.8f);
        holder.fettleLayout.setScaleY(0.8f);
        holder.fettleIcon = ((ImageView) baseViewHolder.getView(2131299038));
        holder.fettleText = ((TextView) baseViewHolder.getView(2131304817));
        holder.marryLayout = (ViewGroup) baseViewHolder.getView(2131301413);
        holder.leftAvatar = (ImageView) baseViewHolder.getView(2131300519);
        holder.rightAvatar = (ImageView) baseViewHolder.getView(2131302587);
        holder.lockImage = (ImageView) baseViewHolder.getView(R.id.lock_iv);
        holder.lockImage.setVisibility(View.GONE);
        // Three covers per row: screen width minus 44 dp, divided by 3. On a 1080 px screen at
        // density 3, 44 dp is 132 px, so 948 / 3 gives 316.
        int width = CommonUtils.getScreenWidth2() - DeviceUiUtils.dipToPx(mContext, 44F);
        int iconWidth = width / 3;
        RelativeLayout.LayoutParams vparams =
                (RelativeLayout.LayoutParams) holder.coverImage.getLayoutParams();
        vparams.width = iconWidth;
        vparams.height = iconWidth;
        holder.coverImage.setLayoutParams(vparams);

        if (highlightEnabled && displayMode == 0) {
            holder.rootLayout.setBackgroundColor(holder.rootLayout.getContext().getResources().getColor(2131100614));
            holder.contentView.setBackgroundColor(holder.contentView.getContext().getResources().getColor(2131100614));
        } else {
            holder.rootLayout.setBackgroundColor(holder.rootLayout.getContext().getResources().getColor(com.kwad.sdk.R.color.white));
            holder.contentView.setBackgroundColor(holder.contentView.getContext().getResources().getColor(com.kwad.sdk.R.color.white));
        }

        // Same marry test as the live card, but no corner mark is shown on this card type.
        if (entity.getMarry_live() != null
                && StringUtils2.isNotEmpty(entity.getMarry_live().getMarry_id())) {
            LiveListEntity.MarryLiveBean marryLiveBean = entity.getMarry_live();
            holder.marryLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(marryLiveBean.getScene_url(),holder.coverImage , ImageOptions2.coverOptions);
            if ("1".equals(marryLiveBean.getOpen_status())) {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, marryLiveBean.getLeft_avatar(), holder.leftAvatar, 0);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, marryLiveBean.getRight_avatar(), holder.rightAvatar, 0);
            } else {
                holder.lockImage.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayBlurredRadius(mContext, marryLiveBean.getLeft_avatar(), holder.leftAvatar, 50);
                RensaVioImageLoader.getInstance().displayBlurredRadius(mContext, marryLiveBean.getRight_avatar(), holder.rightAvatar, 50);
            }
        } else {
            holder.marryLayout.setVisibility(View.GONE);
            if (!StringUtil2.isEmpty(entity.getPic())) {
                ImageLoader.getInstance().displayImage(entity.getPic(), holder.coverImage, ImageOptions2.coverOptions);
            }else{
                ImageLoader.getInstance().displayImage(entity.getAvatar(), holder.coverImage, ImageOptions2.coverOptions);
            }
        }
        // This card type never shows the zhouxing row, so it is hidden rather than filled.
        holder.zhouxingLayout.setVisibility(View.GONE);
        holder.coverImage.setTag(entity);
        // Sex "1" picks one background and icon pair; any other value, including null, picks the
        // other.
        if ("1".equals(entity.getSex())) {
            holder.sexAgeLayout.setBackgroundResource(2131237161);
            holder.sexIcon.setBackgroundResource(2131232532);
        } else {
            holder.sexAgeLayout.setBackgroundResource(2131237166);
            holder.sexIcon.setBackgroundResource(2131232531);
        }

        // A null or empty age is shown as blank text.
        holder.ageText.setText(TextUtils.isEmpty(entity.getAge())?"":entity.getAge());
        holder.nicknameText.setText(StringUtil2.isEmpty(entity.getNickname())?"":entity.getNickname());
        //昵称为空且无星光信息时隐藏nicknameLayout,否则显示
        if (StringUtil2.isEmpty(entity.getNickname()) && entity.getXingguang() == null) {
            holder.nicknameLayout.setVisibility(View.GONE);
        } else {
            holder.nicknameLayout.setVisibility(View.VISIBLE);
        }

        // Unlike the live card, no activity picture is considered here and a room without a badge
        // hides it with GONE.
        if ("connected".equals(entity.getStatus())) {
            if ("pking".equals(entity.getFettle())) {
                holder.fettleIcon.setImageResource(2131233619);
                holder.fettleText.setText("直播PK");
                holder.fettleLayout.setBackgroundResource(2131233670);
                holder.fettleLayout.setVisibility(View.VISIBLE);
            } else if ("micing".equals(entity.getFettle())) {
                holder.fettleIcon.setImageResource(2131233618);
                holder.fettleText.setText("连麦中");
                holder.fettleLayout.setBackgroundResource(2131233646);
                holder.fettleLayout.setVisibility(View.VISIBLE);
            } else {
                holder.fettleLayout.setVisibility(View.GONE);
            }
        } else {
            holder.fettleLayout.setVisibility(View.GONE);
        }

        ViewHelper.getInstance().styleImageView(holder.coverImage);
        // Only the root layout is styled here, whereas the live card styles its content view and
        // nickname row.
        ViewHelper.getInstance().styleViews(holder.rootLayout);
    }

    /**
     * Bundle of a type 1 card's views, created fresh inside each bindMarryItem call.
     */
    public static class MarryItemHolder {
        ImageView coverImage;
        View contentView;
        TextView nicknameText;
        RelativeLayout rootLayout;
        RelativeLayout nicknameLayout;
        LinearLayout sexAgeLayout;
        TextView ageText;
        LinearLayout fettleLayout;
        ImageView fettleIcon;
        ImageView sexIcon;
        TextView fettleText;
        LinearLayout zhouxingLayout;
        ViewGroup marryLayout;
        ImageView leftAvatar;
        ImageView rightAvatar;
        ImageView lockImage;
    }


    /**
     * Starts the player activity whose class LiveTypeManager supplies, filling the intent from the
     * entity. It is package-visible so both callbacks can call it; bean, marryId and token are
     * used only for marry rooms.
     */
    final void openLiveRoom(LiveListEntity entity, MarrySetLiveBean bean, String marryId, String token) {
        Intent liveIntent = new Intent(mContext, LiveTypeManager.getInstance().getLivePlayClass());
        liveIntent.putExtra("videoPath", entity.getPlayurl());
        liveIntent.putExtra("roomName", entity.getRoomname());
        liveIntent.putExtra("liveRoomId", entity.getRoomid());
        liveIntent.putExtra("liveAnchorId", entity.getUserid());
        liveIntent.putExtra("liveBgPic", entity.getBgpic());
        liveIntent.putExtra("extCapture", false);
        liveIntent.putExtra("orientation", false);
        // When the manager's flag is set, the list JSON is stored on the manager through setRoomId
        // instead of being put in the intent, which keeps the intent smaller; otherwise it goes in
        // as "liveListGson".
        if (LiveTypeManager.getInstance().isFixLiveIntentBig()) {
            LiveTypeManager.getInstance().setRoomId(buildLiveListJson());
        } else {
            liveIntent.putExtra("liveListGson", buildLiveListJson());
        }
        liveIntent.putExtra("avatar", entity.getAvatar());
        liveIntent.putExtra("nickname", entity.getNickname());
        liveIntent.putExtra("username", entity.getUsername());
        liveIntent.putExtra("fettle", entity.getFettle());
        liveIntent.putExtra("live_model", entity.getLive_model());
        liveIntent.putExtra("pull_method", entity.getPull_method());
        // Marry extras need both a non-empty marryId and a non-null bean, so the direct-open calls
        // with null and empty strings skip them; the room token is added only when it is
        // non-empty.
        if (StringUtils2.isNotEmpty(marryId)
                && bean != null) {
            liveIntent.putExtra("isMarryPlay", true);
            liveIntent.putExtra("marryId", marryId);
            liveIntent.putExtra("marrySetLiveBean", new GsonParser().toJsonString(bean));
            if (StringUtils2.isNotEmpty(token)) {
                liveIntent.putExtra("roomtoken", token);
            }
        }
        // A failure to start the activity, which the report message ties to an oversized intent,
        // is caught and reported as a hint, so the app does not crash and the user stays on the
        // list.
        try {
            mContext.startActivity(liveIntent);
        } catch (Exception e) {
            BuglyHelper.reportHint("直播页面，Intent过大" + e);
        }
    }

    /**
     * Binds a type 2 row: hands the entity's ad list to the banner with no bottom margin and picks
     * the background by the same rule as the cards.
     */
    private void bindBannerItem(BaseViewHolder baseViewHolder, LiveListEntity entity) {
        LiveGridAdapter.BannerHolder holder = new LiveGridAdapter.BannerHolder();
        holder.bannerView = ((BannerView) baseViewHolder.getView(R.id.banner_view));
        holder.rootLayout = ((RelativeLayout) baseViewHolder.getView(2131302334));
        holder.bannerView.updateData(entity.getAd_list());
        holder.bannerView.setMarginBottom(0);

        if (highlightEnabled && displayMode == 0) {
            holder.rootLayout.setBackgroundColor(holder.rootLayout.getContext().getResources().getColor(2131100614));
        } else {
            holder.rootLayout.setBackgroundColor(holder.rootLayout.getContext().getResources().getColor(com.kwad.sdk.R.color.white));
        }

        holder.bannerView.setTag(entity);
    }

    /**
     * Chooses the bind method by item type; an item type other than 0, 1 or 2 binds nothing.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, LiveListEntity entity) {
        switch (entity.getItemType()) {
            case 0:
                bindLiveItem(baseViewHolder, entity);
                break;
            case 1:
                bindMarryItem(baseViewHolder, entity);
                break;
            case 2:
                bindBannerItem(baseViewHolder, entity);
                break;
        }
    }

    /**
     * Partial refresh: after the base class's handling, only type 0 rows whose first payload is
     * the string "refresh_live_state" are redrawn, and only the activity image and status badge
     * change, using the entity StatusCheckCallback has just updated.
     */
    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, LiveListEntity item, @NonNull List<Object> payloads) {
        super.convertPayloads(helper, item, payloads);
        if (helper.getItemViewType() != 0) {
            return;
        }
        if (CollectionUtils.isNotEmpty(payloads)
                && payloads.get(0) instanceof String
                && "refresh_live_state".equals((String) payloads.get(0))) {
            // Same view ids that bindLiveItem uses for activityImage, fettleLayout, fettleIcon and
            // fettleText.
            ImageView icon = helper.getView(2131299011);
            LinearLayout body = helper.getView(2131301059);
            ImageView fettleImg = helper.getView(2131299038);
            TextView fettleText = helper.getView(2131304817);
            // Unlike the full bind, the corner mark is not checked here, so an activity picture is
            // shown whenever present.
            if (StringUtil2.isNotEmpty(item.getActivitypic())) {
                icon.setVisibility(View.VISIBLE);
                body.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(item.getActivitypic(), icon, ImageOptions2.overlayOptions);
            } else {
                icon.setVisibility(View.GONE);
                body.setVisibility(View.VISIBLE);
                if ("connected".equals(item.getStatus())) {
                    if ("pking".equals(item.getFettle())) {
                        fettleImg.setImageResource(2131233619);
                        fettleText.setText("直播PK");
                        body.setBackgroundResource(2131233670);
                        body.setVisibility(View.VISIBLE);
                    } else if ("micing".equals(item.getFettle())) {
                        fettleImg.setImageResource(2131233618);
                        fettleText.setText("连麦中");
                        body.setBackgroundResource(2131233646);
                        body.setVisibility(View.VISIBLE);
                    } else {
                        // Here the badge is removed with GONE, while a full bind of the same card
                        // makes it INVISIBLE.
                        body.setVisibility(View.GONE);
                    }
                } else {
                    body.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Bundle of a banner row's views, created fresh in each bindBannerItem call.
     */
    public static class BannerHolder {
        BannerView bannerView;
        RelativeLayout rootLayout;
    }

    /**
     * Any non-zero value makes backgrounds white; the setter does not notify the adapter, so the
     * change shows on the next bind.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * Gives the status callbacks access to the adapter's context.
     */
    Context getAdapterContext() {
        return mContext;
    }
}
