/*
 * Renders a chat message that carries a profile card, filling the card's sections from the card
 * bean on the message's user extension: mutual verification, city, photos, system tips, a score
 * badge, basic info and a voice clip. bindViewHolder drives all of it and calls the private
 * helpers. It drops a card whose user id differs from the current chat partner, shows or hides
 * every section on each bind so reused holders never keep stale content, and sets the card's
 * minimum height from whether any section was shown. Clicks change no state here; each builds a
 * map keyed by "type" and passes it to the inherited callback under code 24, or code 34 for voice.
 */
package com.obdario.chat.adapter.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.data.entity.SignsoundBean;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.common.view.RoundImageView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.CategoryUtils;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.VoiceCacheManager;
import com.obdario.chat.adapter.holder.BaseMessageAdapter;
import com.obdario.chat.adapter.holder.InfoCardViewHolder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.model.bean.ChatInfoCardResultBean;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringParseUtil;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.user.model.UserFitDegreeBean;
import com.obdario.user.model.UserPhotos;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.obdario.common.util.AppTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import tech.sud.gip.SudGIPWrapper.R;

/**
 * 资料卡消息适配器
 */
public class InfoCardAdapter extends BaseMessageAdapter<InfoCardViewHolder> {

    /**
     * May be null; the system-tips view is then made visible but its text is never set in this
     * class.
     */
    private FaceGifHelper emojiHelper;
    /**
     * Shared between the photo click handler and buildAlbumInfo. The handler resets it to 0 and
     * increments it after each entry is built, so the entries get m_ord values 0, 1, 2 and so on.
     */
    private int photoOrder = 0;
    /**
     * Both heights are fixed once in the constructor as dp times the ViewHelper scale, truncated
     * by the int cast. At density 3 and scale 1 they are 300 px and 492 px.
     */
    private int contentMinHeight = 0;
    private int emptyMinHeight = 0;

    public InfoCardAdapter(MapCallback mapCallback, FaceGifHelper emojiHelper) {
        super(mapCallback);
        this.emojiHelper = emojiHelper;
        // Computed only here, so a later change to the ViewHelper scale does not reach an adapter
        // that already exists.
        contentMinHeight = (int) (DensityUtils.dp2px(ApplicationBase.instance, 100) * ViewHelper.getInstance().getScale());
        emptyMinHeight = (int) (DensityUtils.dp2px(ApplicationBase.instance, 164) * ViewHelper.getInstance().getScale());
    }

    @Override
    public InfoCardViewHolder createViewHolder(View view,boolean isMine){
        // The remote flag is read each time a holder is created. Holders created before the flag
        // changes keep their old layout.
        int infoCardItemId = isNewInfoCardEnabled()
                ? R.layout.holder_info_card_item_new
                : R.layout.holder_info_card_item;
        return new InfoCardViewHolder(view, isMine, infoCardItemId);
    }

    @Override
    public void bindViewHolder(InfoCardViewHolder viewHolder, ChatMessage message,int position) {
        // Only type-11 messages are bound. Any other message leaves the holder exactly as its
        // previous bind left it.
        if (!ChatMessageUtils.isType11Message(message)) {
            return;
        }
        // Runs before the card checks, so the date header is hidden and the message's showDate
        // flag is cleared even when the card itself turns out to be empty.
        hideDate(viewHolder, message);

        // getUserExt() is dereferenced without a null check, here and again below, so every
        // type-11 message is expected to carry a user extension.
        ChatInfoCardResultBean.InfoCardBean infoCardBean = message.getUserExt().getInfoCardBean();
        // 资料卡不属于当前聊天对象时不展示
        if (infoCardBean != null
                && StringUtils2.isNotEmpty(infoCardBean.getUserId())
                && StringUtils2.isNotEmpty(NewChatActivity.chatUserId)
                && !NewChatActivity.chatUserId.equals(infoCardBean.getUserId())) {
            // A card for another user is treated as absent and falls into the empty branch below.
            // If either id is empty, the card is kept as it is.
            infoCardBean = null;
        }

        boolean isShowClick;
        // A hidden card still reports the type 0 event while the host is NewChatActivity and its
        // infoCardReported flag is false. A visible card reports it on every bind, so scrolling it
        // back into view sends the event again.
        if (message.getUserExt().isHide_info_card()) {
            viewHolder.cardLayout.setVisibility(View.GONE);
            isShowClick = viewHolder.rootView != null
                    && viewHolder.rootView.getContext() instanceof NewChatActivity
                    && !((NewChatActivity) viewHolder.rootView.getContext()).infoCardReported;
        }else {
            viewHolder.cardLayout.setVisibility(View.VISIBLE);
            isShowClick = true;
        }
        if(isShowClick) {
            Map<String, Object> map = new HashMap<>();
            map.put("position", position);
            map.put("type", 0);
            // Code 24, type 0, with the adapter position. Only this event carries the position.
            callback.onMapResult(24, map);
        }

        // A null card, including one dropped above for a user mismatch, clears every section and
        // uses the taller empty height. The method then returns before any listener or underline
        // is set.
        if (ListUtils.isEmpty(infoCardBean)) {
            resetViews(viewHolder);
            viewHolder.cardLayout.setMinimumHeight(emptyMinHeight);
            return;
        }

        // setFlags replaces every paint flag with the underline alone. Anti-aliasing therefore has
        // to be added back afterwards; reversing these pairs would lose it.
        viewHolder.inviteTextType2.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG); //下划线
        viewHolder.inviteTextType1.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG); //下划线
        viewHolder.inviteTextType2.getPaint().setAntiAlias(true);//抗锯齿
        viewHolder.inviteTextType1.getPaint().setAntiAlias(true);//抗锯齿
        viewHolder.photoInviteText.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG); //下划线
        viewHolder.photoInviteText.getPaint().setAntiAlias(true);//抗锯齿

        // A tap anywhere on the card sends type 3, with nothing else in the map.
        viewHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("type", 3);
                callback.onMapResult(24, map);
            }
        });

        // Set true only by the verify, city, photo and basic-info sections. Tips, score and voice
        // do not count, so a card showing only those keeps the taller empty minimum height.
        boolean hasAdapterView = false;

        /* 互认信息 */
        final ChatInfoCardResultBean.InfoCardBean.VerifyBean verify = infoCardBean.getVerify();
        // All four verify text views are hidden first, so only the types present in this bind
        // become visible. Entries whose type is neither "1" nor "2" are skipped and not counted.
        if (verify!=null && ListUtils.isNotEmpty(verify.getInfo())) {
            hasAdapterView = true;
            viewHolder.verifyLayout.setVisibility(View.VISIBLE);
            viewHolder.verifiedTextType2.setVisibility(View.GONE);
            viewHolder.verifiedTextType1.setVisibility(View.GONE);
            viewHolder.inviteTextType2.setVisibility(View.GONE);
            viewHolder.inviteTextType1.setVisibility(View.GONE);

            // Counts entries of type "1" or "2", not distinct types. Two type "1" entries also
            // reach 2 and clear the title, and the second entry's text overwrites the first.
            int verifyNum = 0;
            for (int d=0;d<verify.getInfo().size();d++) {
                final ChatInfoCardResultBean.InfoCardBean.VerifyBean.InfoBean infoBean = verify.getInfo().get(d);
                if (TextUtils.equals(infoBean.getType(),"1")) {
                    verifyNum++;
                    // Status "1" shows the verified label. Any other status, null included, shows
                    // the underlined invite link instead.
                    if (TextUtils.equals(infoBean.getStatus(),"1")) {
                        viewHolder.verifiedTextType1.setVisibility(View.VISIBLE);
                        viewHolder.verifiedTextType1.setText(infoBean.getText());
                    } else {
                        viewHolder.inviteTextType1.setVisibility(View.VISIBLE);
                        viewHolder.inviteTextType1.setText(infoBean.getText());
                        // The listener captures this entry, so a tap sends its own classify value
                        // with type 1.
                        viewHolder.inviteTextType1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("classify",infoBean.getInvite_type_classify());
                                map.put("type", 1);
                                callback.onMapResult(24, map);
                            }
                        });
                    }
                } else if (TextUtils.equals(infoBean.getType(),"2")) {
                    verifyNum++;
                    if (TextUtils.equals(infoBean.getStatus(),"1")) {
                        viewHolder.verifiedTextType2.setVisibility(View.VISIBLE);
                        viewHolder.verifiedTextType2.setText(infoBean.getText());
                    } else {
                        viewHolder.inviteTextType2.setVisibility(View.VISIBLE);
                        viewHolder.inviteTextType2.setText(infoBean.getText());
                        viewHolder.inviteTextType2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("classify",infoBean.getInvite_type_classify());
                                map.put("type", 1);
                                callback.onMapResult(24, map);
                            }
                        });
                    }
                }
            }
            //当显示两排是不显示第三排
            if (verifyNum == 2) {
                viewHolder.verifyTitleText.setText("");
            } else {
                viewHolder.verifyTitleText.setText(verify.getTitle());
            }
        } else {
            viewHolder.verifyLayout.setVisibility(View.GONE);
        }

        /* 城市信息 */
        ChatInfoCardResultBean.InfoCardBean.CityBean city_info = infoCardBean.getCity_info();
        if (city_info!=null && ListUtils.isNotEmpty(city_info.getInfo())) {
            hasAdapterView = true;
            viewHolder.cityTitleText.setText(city_info.getTitle());
            viewHolder.cityLayout.setVisibility(View.VISIBLE);

            // Entries are joined with no separator, so ["A", "B"] is shown as "AB". The list needs
            // its own separators if they are wanted.
            StringBuilder cityStr = new StringBuilder();
            for (int c=0; c<city_info.getInfo().size(); c++) {
                cityStr.append(city_info.getInfo().get(c));
            }
            viewHolder.cityText.setText(cityStr);
        } else {
            viewHolder.cityLayout.setVisibility(View.GONE);
        }

        /* 相册信息 */
        final ChatInfoCardResultBean.InfoCardBean.PhotoBean photoBean = infoCardBean.getPhoto_info();
        // The photo section is shown whenever a photo bean exists, even with no photos. In that
        // case the invite link replaces the tiles.
        if (photoBean != null) {
            hasAdapterView = true;
            viewHolder.photoLayout.setVisibility(View.VISIBLE);
            // Tiles are added as new views on each bind, so the old ones must be removed first or
            // a reused holder would stack them.
            viewHolder.photoContainer.removeAllViews();

            if (ListUtils.isEmpty(photoBean.getInfo()) || photoBean.getInfo().size() == 0) {
                viewHolder.photoTitleText.setText(photoBean.getTitle());
                viewHolder.photoInviteText.setVisibility(View.VISIBLE);
                viewHolder.inviteAlbumView.setVisibility(View.GONE);

                if (viewHolder.photoScrollView != null) {
                    viewHolder.photoScrollView.setVisibility(View.GONE);
                }
                viewHolder.photoInviteText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("classify",photoBean.getInvite_type_classify());
                        map.put("type", 1);
                        callback.onMapResult(24, map);
                    }
                });
            } else {
                // The title is cleared before calcTextWidth measures it, so the scroll width below
                // is based on the empty title. That width is 0 or padding only, and 0 falls back
                // to 23dp.
                viewHolder.photoTitleText.setText("");
                viewHolder.photoInviteText.setVisibility(View.GONE);
                // The invite-album tile is hidden when classify is "0" and shown for any other
                // value, null included.
                if (TextUtils.equals(photoBean.getInvite_type_classify(), "0")) {
                    viewHolder.inviteAlbumView.setVisibility(View.GONE);
                } else {
                    viewHolder.inviteAlbumView.setVisibility(View.VISIBLE);
                }

                int size = 0;
                // At most four tiles are shown. The click handler below still builds its list from
                // every photo.
                int count = Math.min(photoBean.getInfo().size(), 4);
                int divider = DensityUtils.dp2px(viewHolder.photoContainer.getContext(), 5);
                Context context = viewHolder.photoContainer.getContext();
                if (viewHolder.photoScrollView != null) {
                    int rollingWidth = calcTextWidth(context, viewHolder.photoTitleText);
                    ViewGroup.LayoutParams rollingParams = viewHolder.photoScrollView.getLayoutParams();
                    rollingParams.width = rollingWidth;
                    viewHolder.photoScrollView.setLayoutParams(rollingParams);
                    viewHolder.photoScrollView.setVisibility(View.VISIBLE);
                    // Divides by 3.6 so that about three and a half tiles fit the scroll width.
                    // For example, width 900 px with a 15 px divider gives (900 - 45) / 3.6 =
                    // 237.5, rounded to 238. A result below 1 falls back to 49dp.
                    size = Math.round((rollingWidth - divider * 3) / 3.6f);
                    if (size < 1) {
                        size = DensityUtils.dp2px(context, 49);
                    }
                } else {
                    // Without a scroll view, 87dp of fixed margins are taken from the screen width
                    // and the rest is split into four. On a 1080 px screen at density 3 that is
                    // (1080 - 261) / 4 = 204 px, using integer division.
                    int rollingWidth = CommonUtils.getScreenWidth() - DensityUtils.dp2px(context, 26) - DensityUtils.dp2px(context, 13) - DensityUtils.dp2px(context, 23) - DensityUtils.dp2px(context, 15) - DensityUtils.dp2px(context, 10);
                    size = rollingWidth / 4;
                }
                // The invite-album tile gets the same square size as the photo tiles.
                ViewGroup.LayoutParams params = viewHolder.inviteAlbumView.getLayoutParams();
                params.width = size;
                params.height = size;
                viewHolder.inviteAlbumView.setLayoutParams(params);

                for (int i = 0; i < count; i++) {
                    ChatInfoCardResultBean.InfoCardBean.PhotoInfoBean photoInfoBean = photoBean.getInfo().get(i);
                    Context imageContext = viewHolder.photoContainer.getContext();
                    RoundImageView imageView = new RoundImageView(imageContext);
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                    imageView.setCornerRadius(6);

                    RensaVioImageLoader.getInstance().displayDefault(imageContext,photoInfoBean.getThumb(),imageView);
                    LinearLayout.LayoutParams photoParams = new LinearLayout.LayoutParams(size, size);
                    photoParams.rightMargin = divider;
                    // The loop stops at four photos, so this zero right margin applies to the
                    // fourth tile whenever the list holds four or more.
                    if (viewHolder.photoScrollView == null && i == count - 1
                            && count > 3) {
                        photoParams.rightMargin = 0;
                    }
                    // The tag holds the photo id string. The click handler reads it back to find
                    // the tapped photo's index in the list it builds.
                    imageView.setTag(photoBean.getInfo().get(i).getId());
                    // infoCardBean is reassigned earlier in the method, so it is not effectively
                    // final. The anonymous listener needs this final copy.
                    final ChatInfoCardResultBean.InfoCardBean currentCard = infoCardBean;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ArrayList<DragUserAlbumInfo> dragUserAlbumInfoList = new ArrayList<>();
                            int clickPotition = 0;
                            // Must be reset before any buildAlbumInfo call, because that method
                            // reads the field as the entry's order.
                            photoOrder = 0;
                            // When the card has its own photos list, the viewer list is the first
                            // info photo followed by all of photos. With info [a, b] and photos
                            // [c, d, e] the list is a, c, d, e, with m_ord 0 to 3.
                            if (ListUtils.isNotEmpty(currentCard.getPhotos())){
                                if (ListUtils.isNotEmpty(photoBean.getInfo())) {
                                    DragUserAlbumInfo headerInfo = buildAlbumInfo(photoBean.getInfo().get(0), currentCard.getUserId());
                                    photoOrder++;
                                    dragUserAlbumInfoList.add(headerInfo);
                                }
                                List<ChatInfoCardResultBean.InfoCardBean.PhotoInfoBean> photos = currentCard.getPhotos();
                                for (int x = 0; x < photos.size(); x++) {
                                    ChatInfoCardResultBean.InfoCardBean.PhotoInfoBean photoInfo = photos.get(x);
                                    DragUserAlbumInfo userAlbumInfo = buildAlbumInfo(photoInfo, currentCard.getUserId());
                                    photoOrder++;
                                    dragUserAlbumInfoList.add(userAlbumInfo);
                                }
                            } else {
                                for (int x = 0; x < photoBean.getInfo().size(); x++) {
                                    ChatInfoCardResultBean.InfoCardBean.PhotoInfoBean photoInfo = photoBean.getInfo().get(x);
                                    DragUserAlbumInfo userAlbumInfo = buildAlbumInfo(photoInfo, currentCard.getUserId());
                                    photoOrder++;
                                    dragUserAlbumInfoList.add(userAlbumInfo);
                                }
                            }
                            // The tapped id is compared with each m_id turned back into a string.
                            // If nothing matches, the position stays 0; in the example above,
                            // tapping b opens at a.
                            String clickPhotoId = (String) view.getTag();
                            for (int i = 0; i< dragUserAlbumInfoList.size(); i++) {
                                DragUserAlbumInfo albumInfo = dragUserAlbumInfoList.get(i);
                                if (TextUtils.equals(clickPhotoId, String.valueOf(albumInfo.m_id))) {
                                    clickPotition = i;
                                    break;
                                }
                            }

                            // Type 2 carries the start position and a UserPhotos object that wraps
                            // the full list.
                            Map<String, Object> map = new HashMap<>();
                            map.put("photo_position", clickPotition);
                            map.put("type", 2);
                            UserPhotos userPhotos = new UserPhotos();
                            userPhotos.setAlbumInfos(dragUserAlbumInfoList);
                            map.put("userPhotos", userPhotos);
                            callback.onMapResult(24, map);
                        }
                    });
                    // Scaling is applied to the new tile before it is added with its layout
                    // params.
                    ViewHelper.getInstance().scaleView(imageView);
                    viewHolder.photoContainer.addView(imageView, photoParams);
                }

                // Returns a reused scroll view to the first tile.
                if (viewHolder.photoScrollView != null) {
                    viewHolder.photoScrollView.scrollTo(0, 0);
                }

            }
            // Set whenever a photo bean exists, including the empty branch where this tile is
            // hidden. A tap sends classify with type 1.
            viewHolder.inviteAlbumView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("classify",photoBean.getInvite_type_classify());
                    map.put("type", 1);
                    callback.onMapResult(24, map);
                }
            });
        } else {
            viewHolder.photoLayout.setVisibility(View.GONE);
        }

        /* 系统文案 */
        if (StringUtils2.isNotEmpty(infoCardBean.getSys_tips())) {
            viewHolder.sysTipsText.setVisibility(View.VISIBLE);
            // When the tips style is "2", the left, top, right and bottom drawables of the tips
            // text are removed. No branch here puts them back.
            if ("2".equals(ApplicationBase.getAfterBean().getTips_style())) {
                viewHolder.sysTipsText.setCompoundDrawables(null, null, null, null);
            }
            if (emojiHelper != null) {
                // Emoji codes are expanded first, and the message id is passed with the text to
                // showFaceSpans.
                emojiHelper.showFaceSpans(message.getMsgID(), viewHolder.sysTipsText, CategoryUtils.expandEmojiText(infoCardBean.getSys_tips()), null, null, true);
            }
        } else {
            viewHolder.sysTipsText.setVisibility(View.GONE);
        }

        // Must run before the basic-info block, because that block reads the visibility this call
        // sets on the badge and match views to choose its padding.
        bindScore(viewHolder, infoCardBean, message.getUserExt().getSpouseMatching());

        /* 基本资料 */
        final ChatInfoCardResultBean.InfoCardBean.BasicBean basicBean = infoCardBean.getBasic_info();
        // Reset on every bind so that right padding from an earlier badge does not carry over.
        viewHolder.basicInfoContainer.setPadding(0, 0, 0, 0);
        if (basicBean != null && ListUtils.isNotEmpty(basicBean.getInfo())) {
            hasAdapterView = true;
            viewHolder.basicInfoLayout.setVisibility(View.VISIBLE);

            viewHolder.basicTitleText.setText(basicBean.getTitle());

            viewHolder.basicInfoContainer.removeAllViews();
            // At most three items, joined by " | ". For example, ["a", "b", "c", "d"] is shown as
            // "a | b | c".
            int count = Math.min(basicBean.getInfo().size(), 3);
            Context textContext = viewHolder.basicInfoContainer.getContext();
            // Adds scaled 80dp of right padding while either score view is visible, leaving room
            // on the right of the basic-info text.
            if (viewHolder.heHunLayout.getVisibility() == View.VISIBLE || viewHolder.matchLayout.getVisibility() == View.VISIBLE) {
                viewHolder.basicInfoContainer.setPadding(0, 0, (int) (AppTool.dip2px(viewHolder.basicInfoContainer.getContext(), 80) * ViewHelper.getInstance().getScale()), 0);
            }

            // A new TextView is created on each bind. The removeAllViews call above keeps exactly
            // one in the container.
            TextView infoText = new TextView(textContext);
            infoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            infoText.setTextColor(ContextCompat.getColor(textContext, R.color.common_c_333333));
            infoText.setIncludeFontPadding(false);
            StringBuilder infoBuilder = new StringBuilder();
            for (int i = 0; i < count; i++) {
                if (i < count - 1) {
                    infoBuilder.append(basicBean.getInfo().get(i))
                            .append(" | ");
                } else {
                    infoBuilder.append(basicBean.getInfo().get(i));
                }
            }
            infoText.setText(infoBuilder);
            ViewHelper.getInstance().scaleView(infoText);
            viewHolder.basicInfoContainer.addView(infoText);
        } else {
            viewHolder.basicInfoLayout.setVisibility(View.GONE);
        }

        if (hasAdapterView) {
            viewHolder.cardLayout.setMinimumHeight(contentMinHeight);
        } else {
            viewHolder.cardLayout.setMinimumHeight(emptyMinHeight);
        }
        // Scaling runs last, after every size and visibility has been set for this bind.
        ViewHelper.getInstance().scaleLayout(viewHolder.inviteAlbumView);
        if (viewHolder.photoScrollView != null) {
            ViewHelper.getInstance().scaleView(viewHolder.photoScrollView);
        }
        ViewHelper.getInstance().scaleLayout(viewHolder.cardLayout);
    }

    /**
     * Reads the remote config each call. Only the exact string "1" selects the new layout.
     */
    private static boolean isNewInfoCardEnabled() {
        return "1".equals(ApplicationBase.getAfterBean().getUse_new_info_card());
    }

    /**
     * This reads the photoOrder field as the entry order, so the caller must set it first. The
     * user id fills both userid and m_rensavioName, and null strings become empty.
     */
    private DragUserAlbumInfo buildAlbumInfo(ChatInfoCardResultBean.InfoCardBean.PhotoInfoBean photoInfoBean, String userId) {
        DragUserAlbumInfo albumInfo = new DragUserAlbumInfo();
        albumInfo.userid = userId;
        albumInfo.m_id = StringParseUtil.parseNumber(photoInfoBean.getId());
        albumInfo.m_rensavioName = userId;
        albumInfo.m_icoNetWorkUrl = photoInfoBean.getThumb();
        albumInfo.m_imageNetWorkUrl = photoInfoBean.getLarge();
        albumInfo.m_desc = photoInfoBean.getDescription();
        albumInfo.m_treadCount = StringParseUtil.parseNumber(photoInfoBean.getEgg());
        albumInfo.m_praiseCount = StringParseUtil.parseNumber(photoInfoBean.getPraise());
        albumInfo.m_ord = photoOrder;
        albumInfo.price = StringUtils2.nullToEmpty(photoInfoBean.getPrice());
        albumInfo.is_praise = StringUtils2.nullToEmpty(photoInfoBean.getIs_praise());
        albumInfo.unlock_times = StringUtils2.nullToEmpty(photoInfoBean.getUnlock_times());
        albumInfo.status = StringUtils2.nullToEmpty(photoInfoBean.getStatus());
        albumInfo.share = StringUtils2.nullToEmpty(photoInfoBean.getShare());
        albumInfo.width = StringParseUtil.parseDimension(photoInfoBean.getWidth());
        albumInfo.height = StringParseUtil.parseDimension(photoInfoBean.getHeight());
        return albumInfo;
    }

    /**
     * With no score bean, it reads the cached hehun JSON for the card's user. It shows that badge
     * when show_in_card is "1" and info is present, and otherwise shows the spouse-matching row
     * when the text is non-empty and show_spouse_matching is "1". With a score bean, "hehun" shows
     * the badge, "same_day" or "spouse" shows the match row, and any other type hides both. The
     * voice row is rebuilt afterwards in every case.
     */
    private void bindScore(InfoCardViewHolder viewHolder, ChatInfoCardResultBean.InfoCardBean infoCardBean, String spouseMatching) {
        ChatInfoCardResultBean.InfoCardBean.ScoreBean scoreBean = infoCardBean.getScore();
        if (scoreBean == null) {
            boolean showHeHunScore = false;
            if (StringUtils2.isNotEmpty(infoCardBean.getUserId())) {
                // The cache is read and the JSON parsed on every bind that has no score bean, on
                // the thread that binds.
                UserCacheExtEntity cacheExtEntity = AppCacheDao.getInstance().getUserCacheExt(infoCardBean.getUserId());
                if (cacheExtEntity != null && StringUtils2.isNotEmpty(cacheExtEntity.getHehunInfo())) {
                    UserFitDegreeBean userFitDegreeBean = new GsonParser().parse(cacheExtEntity.getHehunInfo(), UserFitDegreeBean.class);
                    if (userFitDegreeBean != null
                            && "1".equals(userFitDegreeBean.getShow_in_card())
                            && userFitDegreeBean.getInfo() != null) {
                        showHeHunScore = true;
                        bindScoreBadge(viewHolder, userFitDegreeBean.getCard_title(), userFitDegreeBean.getInfo().getCard_score(),
                                userFitDegreeBean.getInfo().getCard_score_tips(), userFitDegreeBean.getInfo().getText_color(),
                                userFitDegreeBean.getCard_bg(), userFitDegreeBean.getTag());
                    }
                }
            }

            if (showHeHunScore) {
                viewHolder.heHunLayout.setVisibility(View.VISIBLE);
                viewHolder.matchLayout.setVisibility(View.GONE);
            } else {
                viewHolder.heHunLayout.setVisibility(View.GONE);
                if (StringUtils2.isNotEmpty(spouseMatching)
                        && TextUtils.equals(infoCardBean.getShow_spouse_matching(), "1")) {
                    viewHolder.matchLayout.setVisibility(View.VISIBLE);
                    // Only the score text is set here. The match title keeps whatever an earlier
                    // bind or the layout gave it.
                    viewHolder.matchScoreText.setText(spouseMatching);
                } else {
                    viewHolder.matchLayout.setVisibility(View.GONE);
                }
            }
        } else if ("hehun".equals(scoreBean.getType())) {
            viewHolder.heHunLayout.setVisibility(View.VISIBLE);
            viewHolder.matchLayout.setVisibility(View.GONE);
            bindScoreBadge(viewHolder, scoreBean.getTitle(), scoreBean.getScore(), scoreBean.getUnit(),
                    scoreBean.getColor(), scoreBean.getBg_img(), scoreBean.getTag());
        } else if ("same_day".equals(scoreBean.getType()) || "spouse".equals(scoreBean.getType())) {
            viewHolder.heHunLayout.setVisibility(View.GONE);
            viewHolder.matchLayout.setVisibility(View.VISIBLE);
            viewHolder.matchTitleText.setText(scoreBean.getTitle());
            viewHolder.matchScoreText.setText(scoreBean.getScore());
        } else {
            viewHolder.heHunLayout.setVisibility(View.GONE);
            viewHolder.matchLayout.setVisibility(View.GONE);
        }

        /* 个人语音 */
        viewHolder.voiceLayout.setVisibility(View.GONE);
        stopVoiceAnimation(viewHolder);
        UserCacheExtEntity mUserCacheExtEntity = VoiceCacheManager.getInstance().getUserCacheExt();
        if (mUserCacheExtEntity != null && mUserCacheExtEntity.getSignsoundBean() != null) {
            SignsoundBean signsoundBean = mUserCacheExtEntity.getSignsoundBean();
            if (StringUtils2.isNotEmpty(signsoundBean.getSignsound_net())) {
                viewHolder.voiceLayout.setVisibility(View.VISIBLE);
                // The duration has "s" appended, so "12" is shown as "12s" and a null time as "s".
                viewHolder.voiceDurationText.setText(StringUtils2.nullToEmpty(signsoundBean.getSignsoundtime()) + "s");
                viewHolder.voiceWaveImage.setVisibility(View.VISIBLE);
                if (signsoundBean.isRunning()) {
                    viewHolder.voiceIcon.setImageResource(R.drawable.icon_chat_person_voice_playing);
                    playVoiceAnimation(viewHolder.voiceSvgaView, viewHolder.voiceIcon, viewHolder.voiceWaveImage);
                } else {
                    viewHolder.voiceIcon.setImageResource(R.drawable.icon_chat_person_voice_normal);
                }
            }
        }
        // The click reads the cache again, so the state at tap time decides the branch, not the
        // state at bind time. Both branches send code 34 with a null map: a running clip sends it
        // before the views are reset, and an idle clip starts the animation first and then sends
        // it.
        viewHolder.voiceLayout.setOnClickListener(v -> {
            if (CommonUtils.checkAudioInterceptBusy()) {
                return;
            }
            UserCacheExtEntity cacheExtEntity = VoiceCacheManager.getInstance().getUserCacheExt();
            if (cacheExtEntity == null || cacheExtEntity.getSignsoundBean() == null) return;
            SignsoundBean mSignsoundBean = cacheExtEntity.getSignsoundBean();
            if (StringUtils2.isNotEmpty(mSignsoundBean.getSignsound_net())) {
                if (mSignsoundBean.isRunning()) {
                    callback.onMapResult(34, null);
                    viewHolder.voiceWaveImage.setVisibility(View.VISIBLE);
                    viewHolder.voiceSvgaView.setVisibility(View.INVISIBLE);
                    viewHolder.voiceIcon.setImageResource(R.drawable.icon_chat_person_voice_normal);
                    stopVoiceAnimation(viewHolder);
                } else {
                    viewHolder.voiceIcon.setImageResource(R.drawable.icon_chat_person_voice_playing);
                    playVoiceAnimation(viewHolder.voiceSvgaView, viewHolder.voiceIcon, viewHolder.voiceWaveImage);
                    callback.onMapResult(34, null);
                }
            }
        });
    }

    /**
     * Title, score and unit share one color string. The background loads with placeholder 0, and a
     * tap sends type 4 with the tag url.
     */
    private void bindScoreBadge(InfoCardViewHolder viewHolder, String title, String score, String unit, String textColor, String bgImg, String tag) {
        setColoredText(viewHolder.heHunTitleText, title, textColor);
        setColoredText(viewHolder.heHunScoreText, score, textColor);
        setColoredText(viewHolder.heHunUnitText, unit, textColor);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(viewHolder.heHunBgImage.getContext(), bgImg, viewHolder.heHunBgImage, 0);

        viewHolder.heHunLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 1000 ms of the last one are ignored.
                if (ClickUtils.isFastClick(1000)) {
                    return;
                }
                if (callback == null) {
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("type", 4);
                map.put("tag_url", tag);
                callback.onMapResult(24, map);
            }
        });
    }

    private void hideDate(InfoCardViewHolder viewHolder, ChatMessage message) {
        // Without a date view, nothing is changed, including the message's showDate flag.
        if (viewHolder.dateText == null) {
            return;
        }
        viewHolder.dateText.setPadding(0, 0, 0, 0);
        viewHolder.dateText.setText("");
        viewHolder.dateText.setVisibility(View.GONE);
        message.setShowDate(false);
    }

    /**
     * Measures the text at its natural width with unspecified specs, falling back to 23dp when
     * that is zero or the view is gone. It returns the screen width minus 49dp and minus that
     * width. On a 1080 px screen at density 3 with the fallback, that is 1080 - 147 - 69 = 864 px.
     * A result below 1 becomes 200dp.
     */
    private int calcTextWidth(Context context, TextView textView) {
        int measuredWidth = 0;
        if (textView != null && textView.getVisibility() != View.GONE) {
            textView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            measuredWidth = textView.getMeasuredWidth();
        }
        if (measuredWidth <= 0) {
            measuredWidth = DensityUtils.dp2px(context, 23);
        }
        int rollingWidth = CommonUtils.getScreenWidth()
                - DensityUtils.dp2px(context, 26)
                - DensityUtils.dp2px(context, 13)
                - DensityUtils.dp2px(context, 10)
                - measuredWidth;
        if (rollingWidth < 1) {
            rollingWidth = DensityUtils.dp2px(context, 200);
        }
        return rollingWidth;
    }

    private void playVoiceAnimation(RensaVioSVGAImageView imageView, ImageView centerImage, ImageView durationImage) {
        // 用于丢弃视图复用后过期的解析回调
        Object bindingToken = new Object();
        // stopVoiceAnimation sets this tag to null, so a completion that arrives after a stop also
        // fails the identity check and is dropped.
        imageView.setTag(R.id.tag_play_delayed_runnable, bindingToken);
        // The shared parser is given the view's context before every use.
        SVGAParser.Companion.shareParser().init(imageView.getContext());
        SVGAParser.Companion.shareParser().o("chat_voice_animation.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity mvgaVideoEntity) {
                if (bindingToken != imageView.getTag(R.id.tag_play_delayed_runnable)) {
                    return;
                }
                // The wave image is hidden only once the animation is ready. Until then it stays
                // visible next to the playing icon.
                durationImage.setVisibility(View.INVISIBLE);
                centerImage.setImageResource(R.drawable.icon_chat_person_voice_playing);
                SVGADrawable drawable = new SVGADrawable(mvgaVideoEntity);
                imageView.setImageDrawable(drawable);
                imageView.startAnimation();
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Hides every section and removes the dynamic photo and basic-info children. The verify
     * sub-views and the listeners are left as they were.
     */
    private void resetViews(InfoCardViewHolder viewHolder) {
        viewHolder.verifyLayout.setVisibility(View.GONE);
        viewHolder.cityLayout.setVisibility(View.GONE);
        viewHolder.photoLayout.setVisibility(View.GONE);
        viewHolder.photoContainer.removeAllViews();
        if (viewHolder.photoScrollView != null) {
            viewHolder.photoScrollView.scrollTo(0, 0);
            viewHolder.photoScrollView.setVisibility(View.GONE);
        }
        viewHolder.basicInfoLayout.setVisibility(View.GONE);
        viewHolder.basicInfoContainer.removeAllViews();
        viewHolder.sysTipsText.setVisibility(View.GONE);
        viewHolder.heHunLayout.setVisibility(View.GONE);
        viewHolder.matchLayout.setVisibility(View.GONE);
        viewHolder.voiceLayout.setVisibility(View.GONE);
        stopVoiceAnimation(viewHolder);
    }

    private void stopVoiceAnimation(InfoCardViewHolder viewHolder) {
        // Clearing the token first makes any parse completion still pending ignore this view.
        viewHolder.voiceSvgaView.setTag(R.id.tag_play_delayed_runnable, null);
        viewHolder.voiceSvgaView.stopAnimation();
        viewHolder.voiceSvgaView.clear();
    }

    /**
     * Empty text hides the view. Otherwise the text is set and shown before the color is parsed,
     * so a null or malformed color only leaves the old color, because the exception is swallowed.
     */
    private void setColoredText(TextView textView, String text, String textColor) {
        try {
            if (StringUtils2.isNotEmpty(text)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
                textView.setTextColor(Color.parseColor(textColor));
            } else {
                textView.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }
}
