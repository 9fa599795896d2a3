/*
 * Shows one user's list of relationship entries as a three-column grid, with a highlighted top
 * entry, optional label tabs that filter the grid, and a title bar that fades in as the page
 * scrolls. onCreate runs initView, which finds views, builds both adapters and wires listeners,
 * and then initData, which reads the intent extras, adjusts the header layout by page type and by
 * whether the page is the signed-in user's, binds any cached result and asks the presenter for
 * fresh data. The presenter answers through showSaleRelation or showSaleRelationUpdate, and both
 * go into bindResult, which redraws every section from one result and rebuilds allRelations, the
 * list that the label tabs filter. Clicks on entries call presenter.showPkTagInfo, and
 * showRelationDetails opens the details dialog. A relation id passed in the intent is opened
 * automatically once and then cleared.
 */
package com.obdario.audioroom.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.CategoryUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.audioroom.adapter.AudioRoomRelationTopTypeAdapter;
import com.obdario.audioroom.adapter.LiveAudioRoomSaleRelationshipAdapter;
import com.obdario.audioroom.model.AudioRoomButtonList;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.audioroom.model.LiveAudioRoomSaleRelationshipBean;
import com.obdario.audioroom.model.result.AudioRoomRelationDetailsResult;
import com.obdario.audioroom.model.result.AudioRoomSaleRelationshipResult;
import com.obdario.audioroom.presenter.AudioRoomBaseView;
import com.obdario.audioroom.presenter.AudioRoomPresenter;
import com.obdario.audioroom.presenter.AudioRoomRelationView;
import com.obdario.audioroom.view.SaleRelationLevelView;
import com.obdario.audioroom.view.dialog.LiveAudioRoomRelationshipDetailsDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomRelationshipSettingDialog;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.ActivityHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.view.BaseObdaRioActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 语音房间 - 恋人关系列表
 */
@EventBusEnabled
public class LiveAudioRoomSaleRelationshipActivity extends BaseObdaRioActivity implements AudioRoomRelationView,
        View.OnClickListener {

    //房间关系
    private RecyclerView relationGrid;
    /**
     * Grid adapter. Its data is sometimes allRelations itself, when the "-1" tab is chosen through
     * filterRelationsByLabel, and otherwise a separate list.
     */
    private LiveAudioRoomSaleRelationshipAdapter relationAdapter;
    /**
     * Every entry from the last bound result's conceal list, in server order. bindResult clears
     * and refills it, and label tab clicks filter from it.
     */
    private List<LiveAudioRoomSaleRelationshipBean> allRelations = new ArrayList<>();

    //头部相关
    private AudioRoomRelationTopTypeAdapter topTypeAdapter;
    /**
     * Horizontal label tabs. Hidden until a result brings a non-empty label map.
     */
    private RecyclerView topTypeList;
    /**
     * Holds the highlighted top entry for page types other than "1". Its tag keeps that entry's
     * bean for onClick, and its visibility also decides whether the hint tips show.
     */
    private ViewGroup concealTopLayout;
    /**
     * Top header used only when the page type is "1", shown in place of concealTopLayout.
     */
    private ViewGroup topInfoLayout;
    private AvatarFrameLoadView userAvatar;
    private TextView userName;
    private ImageView detailArrow;
    private TextView priceTitle;
    private TextView price;
    private ViewGroup effectiveTimeLayout;
    private TextView effectiveTime;
    /**
     * Shows either an SVGA animation or a static image, depending on the URL suffix.
     */
    private RensaVioSVGAImageView relationshipLine;
    private ImageView relationIcon;
    private ImageView relationIconBackground;
    private SaleRelationLevelView levelView;
    private ViewGroup hintTipsLayout;
    private TextView hintTipsText;
    private AvatarFrameLoadView targetAvatar;
    private TextView targetName;
    private AvatarFrameLoadView topAvatar;
    private ImageView topRelationIcon;
    private TextView topDesc;
    private RensaVioSVGAImageView bottomAnimation;
    private RensaVioSVGAImageView topAnimation;
    private ViewGroup animationLayout;
    /**
     * Right-top button. Its tag holds a URL string that onClick opens.
     */
    private ViewGroup rightTopLayout;
    private ImageView rightTopIcon;
    private TextView rankText;
    private ViewGroup headerLayout;

    //标题相关
    private View titleBackground;
    private TextView titleText;
    /**
     * Bottom button. When it is shown, bindResult also gives the scroll view bottom padding.
     */
    private TextView bottomButton;
    /**
     * Its tag holds the SetInfoBean that onClick passes to the settings dialog.
     */
    private ImageView settingIcon;
    private ImageView titleImage;
    private ImageView ruleIcon;
    private TextView taNameText;
    /**
     * When visible, the header is laid out below it. initData does this for page type "1" and for
     * other users' pages.
     */
    private View placeholderView;
    private ImageView backIcon;

    /**
     * Reads and writes the cached result JSON under the same key in loadCachedResult and
     * showSaleRelationUpdate.
     */
    private GsonParser jsonParser;
    /**
     * Filled only by setPresenter. It must be set before initData reaches requestRelationData, or
     * the first request has no receiver.
     */
    private AudioRoomBaseView presenter;
    /**
     * Taken from the "userid" extra, or the session user when that is empty. It is sent with
     * requests and compared with refresh events.
     */
    private String currentUserId;       //用户ID
    private NestedScrollView scrollView;
    /**
     * Relation id from the intent. It is consumed once: the first network bind that finds it
     * schedules the details request and sets it to "".
     */
    private String relationId;
    /**
     * True only for the signed-in user's own page, and forced false for page type "1". It gates
     * the title fade, the setting icon, the hint tips and the cache.
     */
    private boolean isSelfPage;
    /**
     * "1", "2" or anything else, including null. It picks the request, the header layout and the
     * page tag sent with detail requests.
     */
    private String pageType;
    /**
     * Sent only by the page type "1" request.
     */
    private String relationTypeId;

    /**
     * Reuses the adapter's empty view, inflating it only the first time. With null info, as on the
     * error path, it only makes sure the view exists and leaves the icon, text and button from the
     * last bind as they were.
     */
    private void showEmptyView(AudioRoomSaleRelationshipResult.DefaultInfoBean defaultInfo) {
        View emptyView;
        // A count of 0 means no empty view has been attached yet, so one is inflated, adapted and
        // handed to the adapter.
        if (relationAdapter.getEmptyViewCount() == 0) {
            emptyView = View.inflate(this, R.layout.live_audio_room_empty_normal_layout, null);
            ViewHelper.getInstance().adaptView(emptyView);
            relationAdapter.setEmptyView(emptyView);
        } else {
            emptyView = relationAdapter.getEmptyView();
        }
        ImageView emptyIcon = emptyView.findViewById(R.id.empty_iv);
        TextView emptyText = emptyView.findViewById(R.id.empty_tv);
        TextView emptyButton = emptyView.findViewById(R.id.empty_view_btn);
        // The icon, text and button are only touched when default info is present.
        if (defaultInfo != null) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(LiveAudioRoomSaleRelationshipActivity.this, defaultInfo.getImage(), emptyIcon, 0);
            FaceGifHelper faceHelper = new FaceGifHelper(this);
            faceHelper.setAnimated(true);
            faceHelper.setEnabled(true);
            faceHelper.setFaceSize(R.dimen.face_size_22);
            // The text goes through emoji expansion and the face helper, so emoji codes show as
            // animated faces 22 size units across. Empty text leaves the previous text in place.
            if (StringUtils2.isNotEmpty(defaultInfo.getText())) {
                faceHelper.showFaceSpans(defaultInfo.getText(), emptyText, CategoryUtils.expandEmojiText(defaultInfo.getText()), null, null, true);
            }
            if (defaultInfo.getButton() != null) {
                emptyButton.setVisibility(View.VISIBLE);
                AudioRoomButtonList button = defaultInfo.getButton();
                emptyButton.setText(button.getText());
                // The tag is the URL string that the empty_view_btn case in onClick opens.
                emptyButton.setTag(button.getTag());
                emptyButton.setOnClickListener(this);
            } else {
                emptyButton.setVisibility(View.GONE);
            }
        }

    }


    /**
     * 显示该标签下的关系列表
     *
     * @param typeKey 关系标签key
     */
    private List<LiveAudioRoomSaleRelationshipBean> filterRelationsByLabel(String typeKey) {
        //全部
        if ("-1".equals(typeKey)) {
            // Key "-1" returns the shared allRelations list itself, not a copy. Whoever holds it
            // sees the clear and refill done by a later bindResult.
            return allRelations;
        } else {
            List<LiveAudioRoomSaleRelationshipBean> filterList = new ArrayList<>();
            for (LiveAudioRoomSaleRelationshipBean bean : allRelations) {
                // The comparison is made from the key side, so a bean with a null label never
                // matches. Example: key "2" over labels "2", "3", "2" keeps the first and third
                // beans in order.
                if (StringUtils2.nullToEmpty(typeKey).equals(bean.getRelation_label())) {
                    filterList.add(bean);
                }
            }
            return filterList;
        }
    }

    /**
     * Only page types other than "1" and "2" use the cache. It is bound with isCache true, so no
     * auto-open and no split list loading happen for cached data.
     */
    private void loadCachedResult() {
        if ("1".equals(pageType) || "2".equals(pageType)) {
            return;
        }

        String cacheJson = AppCacheDao.getInstance().getJsonByKey("KEY_AUDIO_ROOM_RELATIONSHIP_INDEX");
        if (StringUtils2.isNotEmpty(cacheJson)) {
            // A null parse result binds nothing, and the page waits for the network answer.
            AudioRoomSaleRelationshipResult result = jsonParser.parse(cacheJson, AudioRoomSaleRelationshipResult.class);
            if (result != null) {
                bindResult(result, true);
            }
        }
    }

    /**
     * Picks the presenter call by page type: "1" sends relationTypeId, while "2" and every other
     * type send currentUserId. The answers come back through the view callbacks. It is called from
     * initData and from the refresh event.
     */
    private void requestRelationData() {
        if ("1".equals(pageType)) {
            presenter.showPkSetting(relationTypeId);
        } else if ("2".equals(pageType)) {
            presenter.showRandomPk(currentUserId);
        } else {
            presenter.showPkInfo(currentUserId);
        }

    }

    /**
     * Redraws the whole page from one result in a fixed order: title, rule icon, right-top button,
     * header, list and tabs, auto-open of relationId, bottom button, and empty view. isCache true
     * skips the auto-open and the split list loading, because cached data is shown before the
     * network answer arrives.
     */
    private void bindResult(AudioRoomSaleRelationshipResult result, boolean isCache) {
        if (result == null) {
            return;
        }

        //标题
        if ("1".equals(pageType)) {
            // Page type "1" shows the other-title text as it is, with no truncation.
            titleText.setText(result.getTitle_other());
        } else {
            // Builds the title from a prefix cut to 6 characters plus "..." and an unchanged
            // suffix. Example: prefix "Alexandra" and suffix " room" give "Alexan... room".
            String newTitle = "";
            if (StringUtils2.isNotEmpty(result.getTitle_before_text())) {
                newTitle = result.getTitle_before_text();
                if (newTitle.length() > 6) {
                    newTitle = newTitle.substring(0, 6) + "...";
                }
            }
            if (StringUtils2.isNotEmpty(result.getTitle_after_text())) {
                newTitle = newTitle + result.getTitle_after_text();
            }
            titleText.setText(newTitle);
        }

        //规则说明
        if (StringUtils2.isNotEmpty(result.getRule_url())) {
            // The tag is the rule URL that onClick opens for iv_rules.
            ruleIcon.setVisibility(View.VISIBLE);
            ruleIcon.setTag(result.getRule_url());
        } else {
            ruleIcon.setVisibility(View.GONE);
        }
        //右上角
        if (result.getRight_top_other() != null) {
            // right_top_other takes precedence over rank_info. Each source sets its own icon size:
            // 17×12 dp here and 16×16 dp below. Because the layout params are reused, the size
            // always follows the source that was drawn last.
            rightTopLayout.setVisibility(View.VISIBLE);
            rightTopLayout.setTag(result.getRight_top_other().getTag());
            rankText.setText(result.getRight_top_other().getName());
            ViewGroup.LayoutParams layoutParams = rightTopIcon.getLayoutParams();
            layoutParams.width = DensityUtils.dp2px(this, 17);
            layoutParams.height = DensityUtils.dp2px(this, 12);
            rightTopIcon.setLayoutParams(layoutParams);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, result.getRight_top_other().getIcon(), rightTopIcon, 0);
        } else {
            if (result.getRank_info() != null) {
                rightTopLayout.setVisibility(View.VISIBLE);
                rightTopLayout.setTag(result.getRank_info().getTag());
                rankText.setText(result.getRank_info().getTitle());

                ViewGroup.LayoutParams layoutParams = rightTopIcon.getLayoutParams();
                layoutParams.width = DensityUtils.dp2px(this, 16);
                layoutParams.height = DensityUtils.dp2px(this, 16);
                rightTopIcon.setLayoutParams(layoutParams);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this, result.getRank_info().getIcon(), rightTopIcon, 0);

            } else {
                rightTopLayout.setVisibility(View.GONE);

            }
        }

        //头部信息
        if ("1".equals(pageType)) {
            // Page type "1" shows the single top-info header and always hides the concealed top
            // layout.
            topInfoLayout.setVisibility(View.VISIBLE);
            concealTopLayout.setVisibility(View.GONE);
            AudioRoomSaleRelationshipResult.TopInfoBean topInfo = result.getTop_info();
            if (topInfo != null) {
                RensaVioImageLoader.getInstance().displayUrl(this, topInfo.getAvatar(), topAvatar.getAvatarView(), 0);
                AvatarFrameManager.getInstance().setAvatarFrame(topInfo.getAvatar_frame_image(), topInfo.getAvatar_frame_image_anim(), topAvatar, "marry_live");
                RensaVioImageLoader.getInstance().displayWithPlaceholder(this, topInfo.getRelation_icon(), topRelationIcon, 0);
                topDesc.setText(topInfo.getDesc());
                topAvatar.setTag(topInfo.getTag());
            }
        } else {
            // Other page types show the concealed top layout, but only when conceal_top exists and
            // has a non-empty relation id. Otherwise it is hidden again further down.
            concealTopLayout.setVisibility(View.VISIBLE);
            topInfoLayout.setVisibility(View.GONE);
            if (result.getConceal_top() != null && !StringUtils2.isEmpty(result.getConceal_top().getRelation_id())) {

                concealTopLayout.setVisibility(View.VISIBLE);
                LiveAudioRoomSaleRelationshipBean conceal = result.getConceal_top();
                //设置顶部数据
                if (StringUtils2.isNotEmpty(conceal.getRelationship_line_icon())) {
                    relationshipLine.setVisibility(View.VISIBLE);
                    // A ".svga" URL goes to the SVGA cache loader. Any other URL stops a running
                    // animation first and is then drawn as a plain image into the same view.
                    if (conceal.getRelationship_line_icon().endsWith(".svga")) {
                        SvgaCacheManager.getInstance().loadSvgaUrl(this, conceal.getRelationship_line_icon(), relationshipLine);
                    } else {
                        relationshipLine.stopAnimation();
                        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, conceal.getRelationship_line_icon(), relationshipLine, 0);
                    }
                } else {
                    relationshipLine.stopAnimation();
                    // INVISIBLE rather than GONE, so the line keeps its space between the two
                    // avatars.
                    relationshipLine.setVisibility(View.INVISIBLE);
                }
                // Whether a relation icon is present decides, together, the icon background, the
                // level view and both animations.
                if (StringUtils2.isNotEmpty(conceal.getRelation_icon())) {
                    relationIcon.setVisibility(View.VISIBLE);
                    relationIconBackground.setVisibility(View.VISIBLE);
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(this, conceal.getRelation_icon(), relationIcon, 0);

                    levelView.setVisibility(View.VISIBLE);
                    levelView.updateLevel(conceal.getRelation_level(), conceal.getRelation_name());

                    animationLayout.setVisibility(View.VISIBLE);
                    loadAnimations(conceal.getTop_animation(), conceal.getBottom_animation());


                } else {
                    relationIcon.setVisibility(View.INVISIBLE);
                    relationIconBackground.setVisibility(View.GONE);
                    levelView.setVisibility(View.GONE);
                    animationLayout.setVisibility(View.GONE);
                    topAnimation.setVisibility(View.GONE);
                    bottomAnimation.setVisibility(View.GONE);
                }

                // onClick reads this tag for the avatar and top-area clicks, so it must be set
                // before those clicks can work.
                concealTopLayout.setTag(conceal);

                //用户信息
                if (conceal.getUserinfo() != null) {
                    CommonAudioRoomUserBean userInfo = conceal.getUserinfo();
                    RensaVioImageLoader.getInstance().displayUrl(this, userInfo.getAvatar(), userAvatar.getAvatarView(), 0);
                    AvatarFrameManager.getInstance().setAvatarFrame(userInfo.getAvatar_frame_image(), userInfo.getAvatar_frame_image_anim(), userAvatar, "marry_live");
                    userAvatar.setTag(userInfo.getTag());
                    userName.setText(userInfo.getNickname());
                }

                //发给TA的信息
                if (conceal.getUserinfo_to() != null) {
                    CommonAudioRoomUserBean userInfo = conceal.getUserinfo_to();
                    targetAvatar.setTag(userInfo.getTag());
                    targetName.setText(userInfo.getNickname());
                    // A target with no user id gets empty frame strings, which clears any frame
                    // left on the reused avatar view by an earlier bind.
                    if (StringUtils2.isEmpty(userInfo.getUserid())) {
                        RensaVioImageLoader.getInstance().displayUrl(this, userInfo.getAvatar(), targetAvatar.getAvatarView(), 0);
                        AvatarFrameManager.getInstance().setAvatarFrame("", "", targetAvatar, "marry_live");

                    } else {
                        RensaVioImageLoader.getInstance().displayUrl(this, userInfo.getAvatar(), targetAvatar.getAvatarView(), 0);
                        AvatarFrameManager.getInstance().setAvatarFrame(userInfo.getAvatar_frame_image(), userInfo.getAvatar_frame_image_anim(), targetAvatar, "marry_live");
                    }

                }
                price.setText(conceal.getPrice());
                //有效期
                if (StringUtils2.isNotEmpty(conceal.getEffective_time())) {
                    effectiveTimeLayout.setVisibility(View.VISIBLE);
                    effectiveTime.setText(conceal.getEffective_time());
                } else {
                    effectiveTimeLayout.setVisibility(View.GONE);
                }
                priceTitle.setText(conceal.getPrice_title());
                //详情箭头
                if ("1".equals(conceal.getDetail_type())) {
                    // detail_type "1" hides the arrow. onClick, however, only opens details for
                    // this entry when detail_type is "1".
                    detailArrow.setVisibility(View.GONE);
                } else {
                    detailArrow.setVisibility(View.VISIBLE);
                }


                //传入的关系ID与置顶关系一致时，自动展示该关系信息
                if (!isCache && StringUtils2.isNotEmpty(relationId) && relationId.equals(result.getConceal_top().getRelation_id())) {
                    // The details request is posted to the current thread's queue, so it runs
                    // after this bind finishes. relationId is cleared right after posting, so a
                    // later bind does not open the details again.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            String toUserId = "";
                            if (conceal.getUserinfo_to() != null && StringUtils2.isNotEmpty(conceal.getUserinfo_to().getUserid())) {
                                toUserId = conceal.getUserinfo_to().getUserid();
                            }

                            String fromUserId = currentUserId;
                            // This local pageType is the tag sent to the presenter and shadows the
                            // field. The field is read through the qualified this: type "2" sends
                            // the entry's own user as sender and the tag "relation_to_top".
                            String pageType = "home_top";
                            if ("2".equals(LiveAudioRoomSaleRelationshipActivity.this.pageType)) {
                                if (conceal.getUserinfo() != null) {
                                    if (StringUtils2.isNotEmpty(conceal.getUserinfo().getUserid())) {
                                        fromUserId = conceal.getUserinfo().getUserid();
                                    }
                                }
                                pageType = "relation_to_top";
                            }

                            presenter.showPkTagInfo(fromUserId, toUserId, conceal.getRelation_type_id(), pageType);

                        }
                    });
                    relationId = "";
                }

            } else {
                concealTopLayout.setVisibility(View.GONE);
            }


            //tips
            if (StringUtils2.isNotEmpty(result.getHint_tips_text()) && concealTopLayout.getVisibility() == View.VISIBLE && isSelfPage) {
                // Needs tips text, a visible concealed top and the user's own page. It reads the
                // visibility set above, so this check must stay after the header block.
                hintTipsLayout.setVisibility(View.VISIBLE);
                hintTipsText.setText(result.getHint_tips_text());
            } else {
                hintTipsLayout.setVisibility(View.GONE);
            }

            // On the user's own page the title image and settings icon come from the result. On
            // other pages the right-top "ta" name link is shown instead.
            if (isSelfPage) {
                if (StringUtils2.isNotEmpty(result.getTitle_image())) {
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(this, result.getTitle_image(), titleImage, 0);
                }
                if (result.getSet_info() == null) {
                    settingIcon.setVisibility(View.GONE);
                } else {
                    settingIcon.setVisibility(View.VISIBLE);
                    settingIcon.setTag(result.getSet_info());
                }
            } else {
                //title 显示
                if (result.getRight_top_ta() != null && StringUtils2.isNotEmpty(result.getRight_top_ta().getName())) {
                    // The tag is a URL opened by the ta_name case in onClick.
                    taNameText.setVisibility(View.VISIBLE);
                    taNameText.setText(result.getRight_top_ta().getName());
                    taNameText.setTag(result.getRight_top_ta().getTag());
                } else {
                    taNameText.setVisibility(View.GONE);
                }
            }
        }

        //更新列表
        allRelations.clear();

        // An empty or missing conceal list leaves allRelations empty, so the grid falls back to
        // the empty view.
        if (ListUtils.isNotEmpty(result.getConceal_list())) {
            allRelations.addAll(result.getConceal_list());
        } else {
            allRelations.addAll(new ArrayList<>());
        }

        // The working copy can be cleared and refilled for the preselected tab without touching
        // allRelations.
        List<LiveAudioRoomSaleRelationshipBean> showList = new ArrayList<>(allRelations);

        //关系标签
        if (ListUtils.isNotEmpty(result.getRelation_label_map())) {
            topTypeList.setVisibility(View.VISIBLE);
            // With up to five labels each tab gets a fifth of the width left after 36 + 24 dp of
            // margins. With more labels it gets 1/4.5 of it. Example: at 1080 px and density 3,
            // (1080 − 108 − 72) / 5 = 180 px, or 200 px with more than five labels, which leaves
            // part of a fifth tab showing.
            if (result.getRelation_label_map().size() <= 5) {
                int itemWidth = (DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 36) - DensityUtils.dp2px(this, 24)) / 5;
                topTypeAdapter.setMinWidth(itemWidth);
            } else {
                int itemWidth = (int) ((DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 36) - DensityUtils.dp2px(this, 24)) / 4.5f);
                topTypeAdapter.setMinWidth(itemWidth);
            }

            // Counts only entries with detail_type "1". Example: label "x" with type "1", label
            // "x" with type "0", and an empty label with type "1" give x = 1 and "-1" = 2.
            Map<String, Integer> relationCountMap = new HashMap<>();
            for (LiveAudioRoomSaleRelationshipBean bean : showList) {
                String label = bean.getRelation_label();
                if (StringUtils2.isNotEmpty(label) && !label.equals("-1")) {
                    if ("1".equals(bean.getDetail_type())) {
                        Integer tempCount = relationCountMap.get(label);
                        if (tempCount == null) {
                            relationCountMap.put(label, 1);
                        } else {
                            relationCountMap.put(label, tempCount + 1);
                        }
                    }

                }
                // The "-1" total counts every type "1" entry, whatever its label, including
                // entries with no label.
                if ("1".equals(bean.getDetail_type())) {
                    //全部
                    Integer allCount = relationCountMap.get("-1");
                    if (allCount == null) {
                        relationCountMap.put("-1", 1);
                    } else {
                        relationCountMap.put("-1", allCount + 1);
                    }
                }
            }
            // Defaults to "-1". If several tabs are marked selected, the last one in the list
            // wins.
            String selectedTypeKey = "-1";
            for (AudioRoomSaleRelationshipResult.RelationTypeBean bean : result.getRelation_label_map()) {
                // A label with no counted entries gets "0", so each tab shows a number.
                bean.setCount(String.valueOf(relationCountMap.containsKey(bean.getKey()) ? relationCountMap.get(bean.getKey()) : 0));
                if ("1".equals(bean.getSelected())) {
                    selectedTypeKey = bean.getKey();
                }
            }
            topTypeAdapter.setNewData(result.getRelation_label_map());
            // A preselected tab other than "-1" narrows the first grid fill to that label.
            if (!"-1".equals(selectedTypeKey)) {
                List<LiveAudioRoomSaleRelationshipBean> newList = filterRelationsByLabel(selectedTypeKey);
                showList.clear();
                showList.addAll(newList);
            }
        } else {
            topTypeList.setVisibility(View.GONE);
        }


        // Any optimize_list value other than "0", including null, allows split loading. Network
        // results with more than 20 entries load in two steps.
        if (!"0".equals(result.getOptimize_list())) {
            // Example: 45 entries put 20 in the grid at once, and the other 25 are appended in a
            // later queued message, so the first screen draws sooner.
            if (!isCache && ListUtils.isNotEmpty(showList) && showList.size() > 20) {
                final List<LiveAudioRoomSaleRelationshipBean> tempList = new ArrayList(showList.subList(0, 20));
                final List<LiveAudioRoomSaleRelationshipBean> tempOverList = new ArrayList<>(showList.subList(20, showList.size()));
                relationAdapter.setNewData(tempList);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        relationAdapter.addData(tempOverList);
                    }
                });

            } else {
                relationAdapter.setNewData(showList);
            }
        } else {
            relationAdapter.setNewData(showList);

        }

        //传入的关系ID在列表中时，自动展示该关系信息
        if (!isCache && StringUtils2.isNotEmpty(relationId) && ListUtils.isNotEmpty(allRelations)) {
            // Finds the first entry whose id equals relationId and schedules its details request
            // once. The loop searches allRelations, not showList, so an entry hidden by a
            // preselected tab still matches.
            for (int i = 0; i < allRelations.size(); i++) {
                LiveAudioRoomSaleRelationshipBean bean = allRelations.get(i);
                if (relationId.equals(bean.getRelation_id())) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            String toUserId = "";
                            if (bean.getUserinfo_to() != null && StringUtils2.isNotEmpty(bean.getUserinfo_to().getUserid())) {
                                toUserId = bean.getUserinfo_to().getUserid();
                            }
                            String fromUserId = currentUserId;
                            // Page tag mapping: the default is "relation_home". Type "1" gives
                            // "relation_single" and type "2" gives "relation_to", and both of
                            // these take the sender from the entry's own user when that user has
                            // an id.
                            String pageType = "relation_home";
                            if ("1".equals(LiveAudioRoomSaleRelationshipActivity.this.pageType)) {
                                if (bean.getUserinfo() != null && StringUtils2.isNotEmpty(bean.getUserinfo().getUserid())) {
                                    fromUserId = bean.getUserinfo().getUserid();
                                }
                                pageType = "relation_single";
                            } else if ("2".equals(LiveAudioRoomSaleRelationshipActivity.this.pageType)) {
                                if (bean.getUserinfo() != null && StringUtils2.isNotEmpty(bean.getUserinfo().getUserid())) {
                                    fromUserId = bean.getUserinfo().getUserid();
                                }
                                pageType = "relation_to";
                            }

                            presenter.showPkTagInfo(fromUserId, toUserId, bean.getRelation_type_id(), pageType);


                        }
                    });

                    // Clearing the id and breaking here means later binds never reopen it, and
                    // only the first match is used.
                    relationId = "";
                    break;
                }
            }

        }


        //底部button
        if (result.getBottom_button() != null) {
            // The 60 dp bottom padding, with clipping turned off, lets the last grid rows scroll
            // up past the area under the bottom button while content still draws in that area.
            bottomButton.setVisibility(View.VISIBLE);
            bottomButton.setText(result.getBottom_button().getText());
            bottomButton.setTag(result.getBottom_button().getTag());
            scrollView.setPadding(0, 0, 0, DensityUtils.dp2px(this, 60));
            scrollView.setClipToPadding(false);


        } else {
            bottomButton.setVisibility(View.GONE);
            // Padding is reset when the button goes away, so padding from an earlier result does
            // not stay.
            scrollView.setPadding(0, 0, 0, 0);

        }

        //空页面默认信息
        showEmptyView(result.getDefault_info());
    }

    /**
     * Each URL is handled on its own. A non-empty URL shows and loads that SVGA view, and an empty
     * one stops the animation and hides the view.
     */
    private void loadAnimations(String topUrl, String bottomUrl) {
        if (StringUtils2.isNotEmpty(topUrl)) {
            topAnimation.setVisibility(View.VISIBLE);
            SvgaCacheManager.getInstance().loadSvgaUrl(this, topUrl, topAnimation);
        } else {
            topAnimation.stopAnimation();
            topAnimation.setVisibility(View.GONE);
        }
        if (StringUtils2.isNotEmpty(bottomUrl)) {
            bottomAnimation.setVisibility(View.VISIBLE);
            SvgaCacheManager.getInstance().loadSvgaUrl(this, bottomUrl, bottomAnimation);
        } else {
            bottomAnimation.stopAnimation();
            bottomAnimation.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after initView, because it changes views and layout params found there. It ends
     * with requestRelationData, so the presenter has to be set by then.
     */
    private void initData() {

        jsonParser = new GsonParser();
        // The created presenter is not kept here. The field is filled only through setPresenter.
        new AudioRoomPresenter(this);
        relationId = getIntent().getStringExtra("relation_id");
        pageType = getIntent().getStringExtra("relation_page_type");
        relationTypeId = getIntent().getStringExtra("relation_type_id");
        currentUserId = getIntent().getStringExtra("userid");
        // With no "userid" extra, the page shows the signed-in user.
        if (StringUtils2.isEmpty(currentUserId)) {
            currentUserId = AppSession.getInstance().getUserId();
        }
        // isSelfPage is computed first and then overridden to false for page type "1".
        isSelfPage = CommonUtils.isCurrentUser(currentUserId);
        // Page type "1" hides the title image and settings, puts the header below the placeholder,
        // and makes the title fully opaque from the start.
        if ("1".equals(pageType)) {
            titleImage.setVisibility(View.GONE);
            placeholderView.setVisibility(View.VISIBLE);
            settingIcon.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.placeholder_view);
            headerLayout.setLayoutParams(layoutParams);
            titleText.setAlpha(1);
            isSelfPage = false;
        } else {
            // For another user's page the title also moves from the centre to the right of the
            // back icon, vertically centred, and is opaque at once, so the scroll fade only
            // changes its background.
            if (!isSelfPage) {
                titleImage.setVisibility(View.GONE);
                placeholderView.setVisibility(View.VISIBLE);
                settingIcon.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, R.id.placeholder_view);
                headerLayout.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams titleTextParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
                titleTextParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                titleTextParams.addRule(RelativeLayout.RIGHT_OF, R.id.iv_left);
                titleTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
                titleText.setLayoutParams(titleTextParams);
                titleText.setAlpha(1);
            } else {
                // The cache is bound before the request goes out, so the user's own page shows
                // stored content while the network answer is pending.
                loadCachedResult();
                placeholderView.setVisibility(View.GONE);

            }
        }
        requestRelationData();

    }

    /**
     * Finds every view, builds the tab and grid adapters with their item spacing, and wires
     * clicks, the scroll-driven title fade and the tab filtering. It must run before initData.
     */
    private void initView() {
        titleBackground = findViewById(R.id.title_bg);
        titleText = findViewById(R.id.title_tv);
        userAvatar = findViewById(R.id.user_avatar);
        userName = findViewById(R.id.user_name);
        userAvatar.setOnClickListener(this);
        priceTitle = findViewById(R.id.price_title_text);
        price = findViewById(R.id.price_text);
        effectiveTime = findViewById(R.id.effective_time);
        relationGrid = findViewById(R.id.relationship_list);
        targetAvatar = findViewById(R.id.target_user_avatar);
        targetName = findViewById(R.id.target_user_name);
        targetAvatar.setOnClickListener(this);
        settingIcon = findViewById(R.id.setting_icon);
        levelView = findViewById(R.id.level_view);
        ruleIcon = findViewById(R.id.iv_rules);
        ruleIcon.setOnClickListener(this);
        relationIcon = findViewById(R.id.relation_icon);
        relationIconBackground = findViewById(R.id.relation_icon_background);
        hintTipsText = findViewById(R.id.hint_details_text);
        hintTipsLayout = findViewById(R.id.hint_details_check_layout);
        concealTopLayout = findViewById(R.id.conceal_top_layout);
        titleImage = findViewById(R.id.title_image);
        effectiveTimeLayout = findViewById(R.id.effective_time_layout);
        taNameText = findViewById(R.id.ta_name);
        taNameText.setOnClickListener(this);
        placeholderView = findViewById(R.id.placeholder_view);
        backIcon = findViewById(R.id.iv_left);
        detailArrow = findViewById(R.id.detail_arrow);
        animationLayout = findViewById(R.id.animation_layout);
        rightTopLayout = findViewById(R.id.right_top_layout);
        rightTopLayout.setOnClickListener(this);
        rightTopIcon = findViewById(R.id.right_top_icon);
        rankText = findViewById(R.id.right_top_name);
        relationshipLine = findViewById(R.id.relationship_line);
        relationshipLine.setInterceptDetachedFromWindow(true);
        bottomAnimation = findViewById(R.id.bottom_animation);
        bottomAnimation.setInterceptDetachedFromWindow(true);
        topAnimation = findViewById(R.id.top_animation);
        topAnimation.setInterceptDetachedFromWindow(true);

        bottomButton = findViewById(R.id.bottom_button);
        bottomButton.setOnClickListener(this);

        topAvatar = findViewById(R.id.target_header_layout);
        topAvatar.setOnClickListener(this);
        topRelationIcon = findViewById(R.id.top_header_relation_icon);
        topDesc = findViewById(R.id.top_header_desc);
        topInfoLayout = findViewById(R.id.top_info_layout);
        headerLayout = findViewById(R.id.header_layout);

        //头部类型
        topTypeList = findViewById(R.id.top_type_grid);
        // The tab adapter starts empty and stays hidden until bindResult gets labels.
        topTypeAdapter = new AudioRoomRelationTopTypeAdapter(new ArrayList<>());
        topTypeAdapter.bindToRecyclerView(topTypeList);
        topTypeList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        topTypeList.setVisibility(View.GONE);
        // Adds a 6 dp gap to the left of every tab except the first, so the row starts flush.
        topTypeList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) > 0) {
                    outRect.left = DensityUtils.dp2px(LiveAudioRoomSaleRelationshipActivity.this, 6);
                } else {
                    outRect.left = 0;
                }

            }
        });
        backIcon.setOnClickListener(this);
        //关系列表
        relationAdapter = new LiveAudioRoomSaleRelationshipAdapter(new ArrayList<>());

        //设置屏幕自适应属性
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The grid item height is scaled up on narrow screens only, meaning below 600 dp wide, and
        // only when the ratio is above 1.
        int screenWidth = metrics.widthPixels;
        if (screenWidth > 0) {
            //屏幕dp宽度
            float screenWidthDp = screenWidth / metrics.density;
            if (screenWidthDp < 600f) {
                // ratio = px width / 1080 × 3 / density. Example: 1080 px at density 3 gives 1.0,
                // which is not applied. 1440 px at density 3.5 (411 dp) gives 1440 / 1080 × 3 /
                // 3.5 ≈ 1.14, which is applied.
                float ratio = screenWidth / 1080f * 3f / metrics.density;
                if (ratio > 1) {
                    relationAdapter.setHeightRatio(ratio);
                }
            }
        }
        // The grid sits inside the NestedScrollView, so its own nested scrolling is off and the
        // outer view does all the scrolling.
        relationGrid.setLayoutManager(new GridLayoutManager(this, 3));
        relationGrid.setNestedScrollingEnabled(false);
        relationGrid.setHasFixedSize(false);
        relationGrid.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Positions 0 to 2 form the first row of the 3-column grid and get no top gap.
                // Later items get 3 dp. Every item gets 3 dp on the left and on the right.
                if (parent.getChildAdapterPosition(view) > 2) {
                    outRect.top = DensityUtils.dp2px(LiveAudioRoomSaleRelationshipActivity.this, 3);
                } else {
                    outRect.top = 0;
                }
                outRect.left = DensityUtils.dp2px(LiveAudioRoomSaleRelationshipActivity.this, 3);
                outRect.right = DensityUtils.dp2px(LiveAudioRoomSaleRelationshipActivity.this, 3);
            }
        });
        relationAdapter.bindToRecyclerView(relationGrid);
        relationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // It reads the adapter's current data, so the position refers to the filtered list
                // that is showing, not to allRelations.
                LiveAudioRoomSaleRelationshipBean bean = (LiveAudioRoomSaleRelationshipBean) adapter.getData().get(position);
                String toUserId = "";
                if (bean.getUserinfo_to() != null && StringUtils2.isNotEmpty(bean.getUserinfo_to().getUserid())) {
                    toUserId = bean.getUserinfo_to().getUserid();
                }
                String fromUserId = currentUserId;
                // Same page tag mapping as the auto-open in bindResult. Both must stay in step so
                // the presenter gets the same tag for the same entry.
                String pageType = "relation_home";
                if ("1".equals(LiveAudioRoomSaleRelationshipActivity.this.pageType)) {
                    if (bean.getUserinfo() != null && StringUtils2.isNotEmpty(bean.getUserinfo().getUserid())) {
                        fromUserId = bean.getUserinfo().getUserid();
                    }
                    pageType = "relation_single";
                } else if ("2".equals(LiveAudioRoomSaleRelationshipActivity.this.pageType)) {
                    if (bean.getUserinfo() != null && StringUtils2.isNotEmpty(bean.getUserinfo().getUserid())) {
                        fromUserId = bean.getUserinfo().getUserid();
                    }
                    pageType = "relation_to";
                }
                presenter.showPkTagInfo(fromUserId, toUserId, bean.getRelation_type_id(), pageType);
            }
        });
        relationAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child views whose tag is a string are treated as URLs and opened. Other tags are
                // ignored.
                if (view.getTag() instanceof String) {
                    ConfigResponseParser.openUrl((String) view.getTag(), LiveAudioRoomSaleRelationshipActivity.this);

                }
            }
        });
        settingIcon.setOnClickListener(this);
        // This area shares the concealed top detail handling with both avatars in onClick.
        findViewById(R.id.conceal_top_click_layout).setOnClickListener(this);

        scrollView = findViewById(R.id.nested_scroll);
        //标题滚动透明
        titleBackground.setAlpha(0);
        titleText.setAlpha(0);
        // 150 dp is the distance over which the title fades. At density 3 that is 450 px.
        int mThreshold = DensityUtils.dp2px(this, 150);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Past the threshold the title is fully opaque, at 0 it is fully clear, and in
                // between alpha = scrollY / threshold. Example: 225 px of 450 gives 0.5.
                if (scrollY > mThreshold) {
                    // 距离大于150，显示正常状态
                    titleBackground.setAlpha(1.0f);
                    // Title text alpha follows the scroll only on the user's own page. Elsewhere
                    // initData has already set it to 1.
                    if (isSelfPage) {
                        titleText.setAlpha(1.0f);
                    }
                } else if (scrollY == 0) {
                    // 距离等于0，显示透明状态
                    titleBackground.setAlpha(0f);
                    if (isSelfPage) {
                        titleText.setAlpha(0f);
                    }
                } else {
                    // 距离在0到150之间，显示半透明状态
                    // 根据滚动距离计算透明度，范围从0到1
                    float ratio = scrollY * 1.0f / mThreshold;
                    titleBackground.setAlpha(ratio);
                    if (isSelfPage) {
                        titleText.setAlpha(ratio);
                    }
                }
            }
        });

        //顶部类型点击事件
        topTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AudioRoomSaleRelationshipResult.RelationTypeBean bean = (AudioRoomSaleRelationshipResult.RelationTypeBean) adapter.getData().get(position);
                // Tapping the tab that is already selected does nothing, which avoids refiltering
                // the same list.
                if ("1".equals(bean.getSelected())) {
                    return;
                }
                // Marks exactly the tapped key as selected and fills the grid with its filtered
                // entries. A tab with a null key compares as empty.
                for (AudioRoomSaleRelationshipResult.RelationTypeBean typeBean : topTypeAdapter.getData()) {
                    if (StringUtils2.nullToEmpty(typeBean.getKey()).equals(bean.getKey())) {
                        typeBean.setSelected("1");
                        List<LiveAudioRoomSaleRelationshipBean> newRelations = filterRelationsByLabel(typeBean.getKey());
                        relationAdapter.setNewData(newRelations);
                    } else {
                        typeBean.setSelected("0");
                    }
                }
                // A full refresh is needed because the selected flag changes on two tabs.
                topTypeAdapter.notifyDataSetChanged();
            }
        });


        ViewHelper.getInstance().adaptView(titleText);
    }

    /**
     * Binds without caching. Only showSaleRelationUpdate saves the result.
     */
    @Override
    public void showSaleRelation(AudioRoomSaleRelationshipResult result) {
        if (result == null) {
            return;
        }
        bindResult(result, false);
    }


    @Override
    public void setPresenter(AudioRoomBaseView presenter) {
        this.presenter = presenter;
    }


    /**
     * Builds a fresh details dialog for each call and shows it at once.
     */
    public void showRelationDetailsDialog(LiveAudioRoomSaleRelationshipBean relationInfo) {
        LiveAudioRoomRelationshipDetailsDialog dialog = new LiveAudioRoomRelationshipDetailsDialog(this);
        dialog.bindRelationship(relationInfo);
        dialog.show();
    }

    /**
     * After the base error handling, the empty view is ensured with null info, so an existing
     * empty view keeps its last content.
     */
    @Override
    public void onRequestError(NetResult error) {
        handleErrorAction(error);
        showEmptyView(null);
    }

    @Override
    public void showRelationDetails(AudioRoomRelationDetailsResult result) {
        // Results without relation info are dropped without a message.
        if (result == null || result.getRelation_info() == null) {
            return;
        }

        showRelationDetailsDialog(result.getRelation_info());
    }

    /**
     * Binds like showSaleRelation and then saves the JSON, but only when the shown user is the
     * signed-in user. The cache therefore never holds another user's page.
     */
    @Override
    public void showSaleRelationUpdate(AudioRoomSaleRelationshipResult result) {
        if (result == null) {
            return;
        }
        bindResult(result, false);
        //只缓存当前用户的
        if (CommonUtils.isCurrentUser(currentUserId)) {
            AppCacheDao.getInstance().saveJson("KEY_AUDIO_ROOM_RELATIONSHIP_INDEX", jsonParser.toJsonString(result));
        }
    }

    /**
     * Clicks fall into three groups: back; the concealed top, which requests details; and views
     * whose tag is a URL string to open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.user_avatar:
            case R.id.target_user_avatar:
            case R.id.conceal_top_click_layout:
                // The concealed top bean comes from the tag that bindResult set. Before any bind,
                // or on page type "1", there is no bean and the click does nothing.
                if (concealTopLayout.getTag() instanceof LiveAudioRoomSaleRelationshipBean) {
                    LiveAudioRoomSaleRelationshipBean bean = (LiveAudioRoomSaleRelationshipBean) concealTopLayout.getTag();
                    // Only entries with detail_type "1" open details from the top area.
                    if (!"1".equals(bean.getDetail_type())) {
                        return;
                    }
                    String toUserId = "";
                    if (bean.getUserinfo_to() != null && StringUtils2.isNotEmpty(bean.getUserinfo_to().getUserid())) {
                        toUserId = bean.getUserinfo_to().getUserid();
                    }
                    String fromUserId = currentUserId;
                    // Uses the same tags as the top auto-open in bindResult: "home_top" by
                    // default, and "relation_to_top" with the entry's own user as sender for page
                    // type "2".
                    String pageType = "home_top";
                    if ("2".equals(LiveAudioRoomSaleRelationshipActivity.this.pageType)) {
                        if (bean.getUserinfo() != null && StringUtils2.isNotEmpty(bean.getUserinfo().getUserid())) {
                            fromUserId = bean.getUserinfo().getUserid();
                        }
                        pageType = "relation_to_top";
                    }
                    presenter.showPkTagInfo(fromUserId, toUserId, bean.getRelation_type_id(), pageType);

                }
                break;
            case R.id.setting_icon:
                if (v.getTag() instanceof AudioRoomSaleRelationshipResult.SetInfoBean) {
                    AudioRoomSaleRelationshipResult.SetInfoBean setInfoBean = (AudioRoomSaleRelationshipResult.SetInfoBean) v.getTag();
                    LiveAudioRoomRelationshipSettingDialog settingDialog = new LiveAudioRoomRelationshipSettingDialog(this);
                    // The settings dialog gets the shown user's id as its room id.
                    settingDialog.setRoomId(currentUserId);
                    settingDialog.bindData(setInfoBean);
                    settingDialog.show();
                }
                break;
            // These views all store a URL string in their tag, set by bindResult, showEmptyView or
            // the top-info header.
            case R.id.iv_rules:
            case R.id.right_top_layout:
            case R.id.target_header_layout:
            case R.id.bottom_button:
            case R.id.empty_view_btn:
            case R.id.ta_name:
                if (v.getTag() instanceof String) {
                    ConfigResponseParser.openUrl((String) v.getTag(), this);
                }
                break;
        }
    }

    /**
     * The layout is set before initView looks up views, and initView runs before initData, which
     * uses those views and then sends the first request.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_audio_room_sale_relationship_details_activity_layout);
        ActivityHelper.StatusBarUtils.setStatusBarColor(this, R.color.white, false);
        ActivityHelper.StatusBarUtils.setBarHeight(findViewById(R.id.top_bar));
        initView();
        initData();
        // Posted so it runs after the first layout pass, when concealTopLayout has a measured
        // height. The grid's minimum height then fills the screen below the header.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                // A height of 0 falls back to 156 dp. Example: screen 2340 px at density 3 on the
                // user's own page gives 2340 − 606 − 468 = 1266 px.
                int concealLayoutHeight = concealTopLayout.getMeasuredHeight();
                if (concealLayoutHeight == 0) {
                    concealLayoutHeight = DensityUtils.dp2px(LiveAudioRoomSaleRelationshipActivity.this, 156);
                }
                int gridHeight = 0;
                if ("1".equals(pageType)) {
                    gridHeight = DensityUtils.getScreenHeight(LiveAudioRoomSaleRelationshipActivity.this) - DensityUtils.dp2px(LiveAudioRoomSaleRelationshipActivity.this, 123) - concealLayoutHeight;
                } else if (isSelfPage) {
                    gridHeight = DensityUtils.getScreenHeight(LiveAudioRoomSaleRelationshipActivity.this) - DensityUtils.dp2px(LiveAudioRoomSaleRelationshipActivity.this, 202) - concealLayoutHeight;
                } else {
                    gridHeight = DensityUtils.getScreenHeight(LiveAudioRoomSaleRelationshipActivity.this) - DensityUtils.dp2px(LiveAudioRoomSaleRelationshipActivity.this, 173) - concealLayoutHeight;
                }
                relationGrid.setMinimumHeight(gridHeight);
            }
        });
        // This event is sent on every creation, after the first request has gone out.
        EventBus2.getInstance().sendEvent(new EventMessage<>("audio_EVENT_CODE_022"));

    }

    /**
     * Releases this activity's SVGA cache entries and detaches the presenter, if one was set, so
     * later answers do not reach a destroyed view.
     */
    @Override
    protected void onDestroy() {
        SvgaCacheManager.getInstance().releaseSvga(this);
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }

    /**
     * Runs on the main thread. Only "audio_EVENT_CODE_016" is handled; all other codes fall
     * through to the base class.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        super.onMessageEvent(eventMessage);
        switch (eventMessage.getEventCode()) {
            case "audio_EVENT_CODE_016":
                if (eventMessage.getEventData() instanceof String) {
                    String userId = (String) eventMessage.getEventData();
                    // Reloads only when the event's string data equals the shown user's id. Data
                    // that is not a string is ignored.
                    if (StringUtils2.nullToEmpty(currentUserId).equals(userId)) {
                        requestRelationData();
                    }
                }
                break;
            default:
                break;
        }
    }
}
