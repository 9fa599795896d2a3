/*
 * Binds a mixed list of followed items in a RecyclerView: each LiveFollowBean carries an item type
 * of 0, 1 or 2 and an object, and the adapter gives each type its own layout. The full bind in
 * convert sends each row to one setter per kind, for a LiveListEntity, an AudioRoomListBean or a
 * PrivateLiveListBean. Rows are recycled, so each setter hides, clears or resets the views it
 * touches on every path. A partial bind with the payload "refresh_live_state" redraws only the
 * status badge of a live row. That partial bind reads the corner-mark visibility left by the last
 * full bind of that row, so a full bind must come first.
 */
package com.obdario.mainlive.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.AudioRoomListBean;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.find.entity.LiveListEntity;
import com.obdario.live.entity.LiveZhouxing;
import com.obdario.mainlive.bean.LiveFollowBean;
import com.obdario.privatelive.model.PrivateLiveListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Multi-type adapter whose rows are chosen by the item type each LiveFollowBean reports; every
 * setter reads the context field mContext from the base adapter for its image loads.
 */
public class LiveFollowAdapter extends BaseMultiItemQuickAdapter<LiveFollowBean, BaseViewHolder> {

    /**
     * Registers one layout per item type: 0 for a live room, 1 for an audio room and 2 for a
     * private room. These numbers must match the item types the beans report and the checks in
     * convert and convertPayloads, or a row gets a layout nothing fills.
     */
    public LiveFollowAdapter(@Nullable List<LiveFollowBean> data) {
        super(data);
        addItemType(0, R.layout.item_live_category_multi);//直播间
        addItemType(1, R.layout.item_audio_list_category);//房间数据
        addItemType(2, R.layout.item_live_private_all);//密聊数据
    }

    /**
     * Both the view type and the runtime class of the wrapped object must match before a setter
     * runs. If a type-0 bean wraps something other than a LiveListEntity, nothing is bound and the
     * recycled row keeps whatever it showed before.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveFollowBean item) {
        if (helper.getItemViewType() == 0 && item.getObject() instanceof LiveListEntity) {
            setLiveCategoryMultiInfo(helper, (LiveListEntity) item.getObject());
        } else if (helper.getItemViewType() == 1 && item.getObject() instanceof AudioRoomListBean) {
            setRoomInfo(helper, (AudioRoomListBean) item.getObject());
        } else if (helper.getItemViewType() == 2 && item.getObject() instanceof PrivateLiveListBean) {
            setPrivateLiveListInfo(helper, (PrivateLiveListBean) item.getObject());
        }
    }

    //私聊
    private void setPrivateLiveListInfo(BaseViewHolder helper, PrivateLiveListBean listBean) {
        //房间封面
        ImageView coverIv = helper.getView(R.id.cover_iv);
        //封面
        ImageLoader.getInstance().displayImage(listBean.getRoom_pic(), coverIv, ImageOptions2.roomCoverOptions);
        //房间名
        helper.setText(R.id.room_name_tv, listBean.getRoom_name());
        // The description row is shown only for a non-empty desc; setGone with true shows it and
        // false hides it, so a recycled row never keeps an older description.
        if (StringUtils2.isNotEmpty(listBean.getDesc())) {
            helper.setGone(R.id.desc_ll, true)
                    .setText(R.id.desc_tv, listBean.getDesc());
            // The icon inside the description row is looked up only when that row is shown; when
            // desc is empty the whole row is hidden and the icon's own visibility is left as it
            // was.
            ImageView desc_iv = helper.getView(R.id.desc_iv);
            // A description with no icon still shows its text, with only the icon hidden.
            if (StringUtils2.isNotEmpty(listBean.getDesc_icon())) {
                desc_iv.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().loadImage(mContext, listBean.getDesc_icon(), desc_iv, 0);
            } else {
                desc_iv.setVisibility(View.GONE);
            }
        } else {
            helper.setGone(R.id.desc_ll, false);
        }

        //标签
        if (StringUtils2.isNotEmpty(listBean.getLabel_name())) {
            // Same show-or-hide pattern as the description: the tag row appears only when a label
            // name is present.
            helper.setGone(R.id.tag_rl, true)
                    .setText(R.id.tag_tv, listBean.getLabel_name());
            RensaVioSVGAImageView tag_sv = helper.getView(R.id.tag_sv);
            // Set on every bind, before any animation is loaded into this view.
            tag_sv.setInterceptDetachedFromWindow(true);
            // The SVGA label wins when both are set; the plain label icon is the fallback, and
            // both are loaded through the same SVGA loader.
            if (StringUtils2.isNotEmpty(listBean.getLabel_icon_svga())) {
                tag_sv.setVisibility(View.VISIBLE);
                SvgaCacheManager.getInstance().loadSvga(mContext, listBean.getLabel_icon_svga(), tag_sv);
            } else if (StringUtils2.isNotEmpty(listBean.getLabel_icon())) {
                tag_sv.setVisibility(View.VISIBLE);
                SvgaCacheManager.getInstance().loadSvga(mContext, listBean.getLabel_icon(), tag_sv);
            } else {
                // Playback is stopped before hiding so a recycled row does not keep running the
                // animation of an earlier item.
                tag_sv.stopPlay();
                tag_sv.setVisibility(View.GONE);
            }
        } else {
            helper.setGone(R.id.tag_rl, false);
        }

        // Runs on both views whichever of them the branches above left shown or hidden.
        ViewHelper.getInstance().applyOverlayStyle(
                helper.getView(R.id.desc_ll),
                helper.getView(R.id.tag_rl)
        );
    }

    //房间信息
    private void setRoomInfo(BaseViewHolder helper, AudioRoomListBean listBean) {
        //房间封面
        ImageView coverIv = helper.getView(R.id.cover_iv);
        // The cover is always requested, even for a null or empty room_pic; what is shown then
        // depends on the loader's options.
        ImageLoader.getInstance().displayImage(listBean.getRoom_pic(), coverIv, ImageOptions2.roomCoverOptions);
        //房间角标
        ImageView corner_icon_iv = helper.getView(R.id.corner_icon_iv);
        // The corner icon is hidden when absent, so a recycled row does not keep an earlier room's
        // badge.
        if (StringUtils2.isNotEmpty(listBean.getCorner_icon())) {
            corner_icon_iv.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().loadImage(mContext, listBean.getCorner_icon(), corner_icon_iv, 0);
        } else {
            corner_icon_iv.setVisibility(View.GONE);
        }
        //房间类型
        ViewGroup type_fl = helper.getView(R.id.type_fl);
        // Visibility of the type block depends only on the type name; the type icon is loaded
        // whenever the name is present, even if the icon URL itself is empty.
        if (StringUtils2.isNotEmpty(listBean.getType_name())) {
            type_fl.setVisibility(View.VISIBLE);
            ImageView type_icon_iv = helper.getView(R.id.type_icon_iv);
            RensaVioImageLoader.getInstance().loadImage(mContext, listBean.getType_icon(), type_icon_iv, 0);
            helper.setText(R.id.type_name_tv, listBean.getType_name());
        } else {
            type_fl.setVisibility(View.GONE);
        }
        //房间动效
        RensaVioSVGAImageView room_gif_sv = helper.getView(R.id.room_gif_sv);
        // Set on every bind, before the animation is started.
        room_gif_sv.setInterceptDetachedFromWindow(true);
        // Every audio room row plays the same fixed animation asset; nothing in the room data
        // changes it.
        SvgaCacheManager.getInstance().playSvgaFromNet(mContext, room_gif_sv, "audioroom/list_voice_dhzi.svga");
        // Description, people count and title are set on every bind with no empty check, so a
        // missing value replaces the old text rather than leaving it.
        helper.setText(R.id.room_desc_tv, listBean.getDesc())
                .setText(R.id.info_tv, listBean.getRoom_people_num())
                .setText(R.id.title_tv, listBean.getRoom_name());
        ViewHelper.getInstance().applyOverlayStyle(type_fl, room_gif_sv);
    }

    //直播
    private void setLiveCategoryMultiInfo(BaseViewHolder helper, LiveListEntity listEntity) {
        // Stretches the bottom block to the full row height and clears its bottom margin and
        // padding on every bind. The cast requires the parent layout to give margin-aware layout
        // params, or the bind throws ClassCastException.
        ViewGroup   live_bottom_rl                  = helper.getView(R.id.live_bottom_rl);
        ViewGroup.MarginLayoutParams live_bottom_rl_param = (ViewGroup.MarginLayoutParams) live_bottom_rl.getLayoutParams();
        live_bottom_rl_param.height = ViewGroup.LayoutParams.MATCH_PARENT;
        live_bottom_rl_param.bottomMargin = 0;
        live_bottom_rl.setLayoutParams(live_bottom_rl_param);
        live_bottom_rl.setPadding(0, 0, 0, 0);

        // The cover, and later the bottom overlay, are also forced to full height so that all
        // three layers span the card.
        ImageView cover_iv                       = helper.getView(R.id.live_cover_iv);
        ViewGroup.LayoutParams cover_iv_param                      = cover_iv.getLayoutParams();
        cover_iv_param.height = ViewGroup.LayoutParams.MATCH_PARENT;
        cover_iv.setLayoutParams(cover_iv_param);
        ImageView live_location_iv                  = helper.getView(R.id.live_location_iv);
        View bottom_v                       = helper.getView(R.id.bottom_v);
        ViewGroup.LayoutParams bottom_v_param                      = bottom_v.getLayoutParams();
        bottom_v_param.height = ViewGroup.LayoutParams.MATCH_PARENT;
        bottom_v.setLayoutParams(bottom_v_param);

        TextView live_usernum_tv                     = helper.getView(R.id.live_usernum_tv);
        LinearLayout zhouxing_ll                     = helper.getView(R.id.zhouxing_ll);
        TextView hottest_text_tv                    = helper.getView(R.id.hottest_text_tv);
        TextView newlive_tv        = helper.getView(R.id.newlive_tv);
        ImageView live_status_image_iv           = helper.getView(R.id.live_status_image_iv);
        TextView live_name_tv                     = helper.getView(R.id.live_name_tv);
        ImageView live_remen_image_iv                      = helper.getView(R.id.live_remen_image_iv);
        RelativeLayout live_info_rl                = helper.getView(R.id.live_info_rl);
        LinearLayout ll_live_android_recommed                   = helper.getView(R.id.ll_live_android_recommed);
        // The status badge is always drawn at 80 percent of its layout size on both axes.
        ll_live_android_recommed.setScaleX(0.8f);
        ll_live_android_recommed.setScaleY(0.8f);
        ImageView list_livebroadcaststatus_image_iv                         = helper.getView(R.id.list_livebroadcaststatus_image_iv);
        TextView list_livebroadcaststatus_text_tv = helper.getView(R.id.list_livebroadcaststatus_text_tv);
        TextView location_distance_text_tv         = helper.getView(R.id.location_distance_text_tv);

        ViewGroup       card_layout                    = helper.getView(R.id.card_layout);
        ImageView       card_m_iv                    = helper.getView(R.id.card_m_iv);
        ImageView       card_w_iv                    = helper.getView(R.id.card_w_iv);

        TextView   corner_tv                    = helper.getView(R.id.corner_tv);
        ViewGroup   corner_mark_fl                    = helper.getView(R.id.corner_mark_fl);
        // Corner mark and lock start hidden on every bind; only the marry_live branch below turns
        // them on. The corner mark's visibility is read again near the end of this method, so this
        // reset must stay before that check.
        corner_mark_fl.setVisibility(View.GONE);
        ImageView lock_iv = helper.getView(R.id.lock_iv);
        lock_iv.setVisibility(View.GONE);

        // Old icons from a recycled row are removed before new ones are added, or the row would
        // grow with each bind.
        zhouxing_ll.removeAllViews();
        if (listEntity.getZhouxing() != null && listEntity.getZhouxing().size() > 0) {
            for (int i = 0; i < listEntity.getZhouxing().size(); i++) {
                LiveZhouxing zhouxing = listEntity.getZhouxing().get(i);
                // Null entries and blank image URLs are skipped, but the loop index still counts
                // them.
                if (zhouxing == null || StringUtil2.isBlank(zhouxing.getImage())) {
                    continue;
                }
                ImageView imageView = new ImageView(mContext);
                // Only index 0 gets 29 dp; every later index gets 25 dp. Because skipped entries
                // still use up an index, a list of [null, a, b] draws both a and b at 25 dp.
                float width = i == 0 ? 29 : 25;
                float height = width;

                zhouxing_ll.addView(imageView, new LinearLayout.LayoutParams(DeviceUiUtils.dipToPx(mContext, width), DeviceUiUtils.dipToPx(mContext, height)));
                RensaVioImageLoader.getInstance().loadImage(imageView.getContext(), zhouxing.getImage(), imageView, R.drawable.default_home_pic_bg);
            }
        }

        //红娘直播
        if (listEntity.getMarry_live() != null && StringUtils2.isNotEmpty(listEntity.getMarry_live().getMarry_id())) {
            LiveListEntity.MarryLiveBean marry_live                        = listEntity.getMarry_live();

            card_layout.setVisibility(View.VISIBLE);
            // The cover shows the scene picture with 6 dp rounded corners instead of the live
            // picture.
            RensaVioImageLoader.getInstance().loadRoundImage(mContext, marry_live.getScene_url(), cover_iv, DensityUtils.dip2px(mContext, 6), 0);
            // Only open_status "1" shows the two avatars clearly; any other value, null included,
            // shows the lock and blurs both avatars with radius 50.
            if ("1".equals(marry_live.getOpen_status())) {
                RensaVioImageLoader.getInstance().loadImage(mContext, marry_live.getLeft_avatar(), card_m_iv, 0);
                RensaVioImageLoader.getInstance().loadImage(mContext, marry_live.getRight_avatar(), card_w_iv, 0);
            } else {
                lock_iv.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().loadBlurImage(mContext, marry_live.getLeft_avatar(), card_m_iv, 50);
                RensaVioImageLoader.getInstance().loadBlurImage(mContext, marry_live.getRight_avatar(), card_w_iv, 50);
            }
            // A non-empty corner mark is the only thing that turns the corner label on, and that
            // later suppresses both status overlays.
            if (StringUtils2.isNotEmpty(marry_live.getCorner_mark())) {
                corner_mark_fl.setVisibility(View.VISIBLE);
                corner_tv.setText(marry_live.getCorner_mark());
            }
        } else {

            //直播封面图
            card_layout.setVisibility(View.GONE);
            // A blank pic falls back to the host avatar as the cover image.
            if (!StringUtil2.isBlank(listEntity.getPic())) {
                ImageLoader.getInstance().displayImage(listEntity.getPic(), cover_iv, ImageOptions2.liveCoverOptions);
            } else {
                ImageLoader.getInstance().displayImage(listEntity.getAvatar(), cover_iv, ImageOptions2.liveCoverOptions);
            }
        }
        // 星光图标
        if (listEntity.getXingguang() != null && StringUtil2.isNotBlank(listEntity.getXingguang().getIcon())) {
            live_remen_image_iv.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().loadImage(live_remen_image_iv.getContext(), listEntity.getXingguang().getIcon(), live_remen_image_iv, R.drawable.default_home_pic_bg);

        } else {
            live_remen_image_iv.setVisibility(View.GONE);
        }
        //设置直播人数
        String usernum = listEntity.getUsernum();
        // A null or empty count becomes an empty string, so a recycled row never shows an old
        // number.
        live_usernum_tv.setText(TextUtils.isEmpty(usernum) ? "" : usernum);

        // 水印图片
        if (!TextUtils.isEmpty(listEntity.getWatermark())) {
            live_location_iv.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(listEntity.getWatermark(), live_location_iv, ImageOptions2.overlayOptions);
        } else {
            live_location_iv.setVisibility(View.GONE);
        }

        //昵称
        live_name_tv.setText(StringUtil2.isBlank(listEntity.getNickname()) ? "" : listEntity.getNickname());

        // The info row is hidden only when the nickname is blank and xingguang is null. A blank
        // nickname with a non-null xingguang keeps the row, even if its icon is hidden.
        if (StringUtil2.isBlank(listEntity.getNickname()) && listEntity.getXingguang() == null) {
            live_info_rl.setVisibility(View.GONE);
        } else {
            live_info_rl.setVisibility(View.VISIBLE);
        }

        //地址
        if (StringUtils2.isNotEmpty(listEntity.getAddress())) {
            location_distance_text_tv.setText(listEntity.getAddress());
        } else {
            location_distance_text_tv.setText("");
        }
        //推荐标签
        if (StringUtil2.isBlank(listEntity.getIs_recommend()) || listEntity.getIs_recommend().equals("0")) {
            hottest_text_tv.setVisibility(View.GONE);
        } else {
            if ("6".equals(listEntity.getRecommend_level())) {
                hottest_text_tv.setVisibility(View.VISIBLE);
                hottest_text_tv.setText("国王推荐");
                hottest_text_tv.setBackgroundResource(R.drawable.icon_guowang_tuijian);
            } else if ("7".equals(listEntity.getRecommend_level())) {
                hottest_text_tv.setVisibility(View.VISIBLE);
                hottest_text_tv.setText("皇帝推荐");
                hottest_text_tv.setBackgroundResource(R.drawable.icon_huangdi_tuijian);
            } else {
                hottest_text_tv.setVisibility(View.GONE);
            }
        }

        // The new-live label is shown only when is_follow is exactly "1".
        if ("1".equals(listEntity.getIs_follow())) {
            newlive_tv.setVisibility(View.VISIBLE);
        } else {
            newlive_tv.setVisibility(View.GONE);
        }

        // A visible corner mark suppresses both the activity picture and the status badge. This
        // reads the state set earlier in this method, so it must stay after the marry_live branch.
        if (corner_mark_fl.getVisibility() == View.VISIBLE) {
            live_status_image_iv.setVisibility(View.GONE);
            ll_live_android_recommed.setVisibility(View.GONE);
        } else {
            // An activity picture takes priority over the status badge; the badge is considered
            // only when activitypic is blank.
            if (StringUtil2.isNotBlank(listEntity.getActivitypic())) {
                live_status_image_iv.setVisibility(View.VISIBLE);
                ll_live_android_recommed.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(listEntity.getActivitypic(), live_status_image_iv, ImageOptions2.overlayOptions);
            } else {
                live_status_image_iv.setVisibility(View.GONE);
                ll_live_android_recommed.setVisibility(View.VISIBLE);
                // The badge stays visible only when status is "connected" and fettle is "pking" or
                // "micing", each with its own icon, text and background. Any other combination
                // hides it.
                if ("connected".equals(listEntity.getStatus())) {
                    if ("pking".equals(listEntity.getFettle())) {//PK中
                        list_livebroadcaststatus_image_iv.setImageResource(R.drawable.pk_zhibo);
                        list_livebroadcaststatus_text_tv.setText("直播PK");
                        ll_live_android_recommed.setBackgroundResource(R.drawable.bg_livepk);
                        ll_live_android_recommed.setVisibility(View.VISIBLE);

                    } else if ("micing".equals(listEntity.getFettle())) {//连麦中
                        list_livebroadcaststatus_image_iv.setImageResource(R.drawable.living_zhibo);
                        list_livebroadcaststatus_text_tv.setText("连麦中");
                        ll_live_android_recommed.setBackgroundResource(R.drawable.bg_living_status);
                        ll_live_android_recommed.setVisibility(View.VISIBLE);
                    } else {
                        ll_live_android_recommed.setVisibility(View.GONE);
                    }
                } else {
                    ll_live_android_recommed.setVisibility(View.GONE);
                }
            }
        }

        // Styling is applied last, after all visibility and images above are set.
        ViewHelper.getInstance().applyCoverStyle(cover_iv);
        ViewHelper.getInstance().applyOverlayStyle(
                bottom_v,
                live_info_rl
        );
    }

    /**
     * Handles partial refreshes that carry a payload; only type-0 rows react, and only to a
     * matching first payload.
     */
    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, LiveFollowBean item, @NonNull List<Object> payloads) {
        // The base handling runs first, before the status badge is redrawn.
        super.convertPayloads(helper, item, payloads);
        switch (helper.getItemViewType()) {
            case 0:
                // Only the first payload is examined, and it must be the exact string
                // "refresh_live_state". Any other payload, or an empty list, leaves the row
                // unchanged.
                if (CollectionUtils.isNotEmpty(payloads) && payloads.get(0) instanceof String && ("refresh_live_state").equals((String) payloads.get(0))) {
                    if (item.getObject() instanceof LiveListEntity) {
                        LiveListEntity listEntity = (LiveListEntity) item.getObject();
                        ImageView       live_status_image_iv           = helper.getView(R.id.live_status_image_iv);
                        LinearLayout ll_live_android_recommed                   = helper.getView(R.id.ll_live_android_recommed);
                        ImageView       list_livebroadcaststatus_image_iv           = helper.getView(R.id.list_livebroadcaststatus_image_iv);
                        TextView        list_livebroadcaststatus_text_tv           = helper.getView(R.id.list_livebroadcaststatus_text_tv);
                        // This repeats the corner-mark check and status path of the full bind.
                        // Keep the two copies in step when changing either
                        // one.
                        ViewGroup       corner_mark_fl           = helper.getView(R.id.corner_mark_fl);
                        // The corner mark is not recomputed here; its visibility comes from the
                        // last full bind of this row, which is why a full bind must have run
                        // first.
                        if (corner_mark_fl.getVisibility() == View.VISIBLE) {
                            live_status_image_iv.setVisibility(View.GONE);
                            ll_live_android_recommed.setVisibility(View.GONE);
                        } else if (StringUtil2.isNotBlank(listEntity.getActivitypic())) {
                            live_status_image_iv.setVisibility(View.VISIBLE);
                            ll_live_android_recommed.setVisibility(View.GONE);
                            ImageLoader.getInstance().displayImage(listEntity.getActivitypic(), live_status_image_iv, ImageOptions2.overlayOptions);
                        } else {
                            live_status_image_iv.setVisibility(View.GONE);
                            ll_live_android_recommed.setVisibility(View.VISIBLE);
                            if ("connected".equals(listEntity.getStatus())) {
                                if ("pking".equals(listEntity.getFettle())) {//PK中
                                    list_livebroadcaststatus_image_iv.setImageResource(R.drawable.pk_zhibo);
                                    list_livebroadcaststatus_text_tv.setText("直播PK");
                                    ll_live_android_recommed.setBackgroundResource(R.drawable.bg_livepk);
                                    ll_live_android_recommed.setVisibility(View.VISIBLE);
                                } else if ("micing".equals(listEntity.getFettle())) {//连麦中
                                    list_livebroadcaststatus_image_iv.setImageResource(R.drawable.living_zhibo);
                                    list_livebroadcaststatus_text_tv.setText("连麦中");
                                    ll_live_android_recommed.setBackgroundResource(R.drawable.bg_living_status);
                                    ll_live_android_recommed.setVisibility(View.VISIBLE);
                                } else {
                                    ll_live_android_recommed.setVisibility(View.GONE);
                                }
                            } else {
                                ll_live_android_recommed.setVisibility(View.GONE);
                            }

                        }
                    }
                }

                break;

            // Audio room and private room rows ignore payloads, so changing them needs a full
            // bind.
            default:
                break;
        }
    }
}
