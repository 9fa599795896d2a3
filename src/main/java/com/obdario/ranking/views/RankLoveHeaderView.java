/*
 * Shows the top three entries of a pair-based ranking as a header, where each slot holds two
 * people, a description and an optional animated ring. A constructor inflates
 * layout_love_ranking_list_header and caches every child view. Callers then pass one RankingUser
 * per slot to setFirstData, setSecondData and setThirdData, and a null entry shows a vacant
 * placeholder. Each setter stores its entry in a per-slot field that the slot's click listeners
 * read when tapped, so a later call changes what an existing listener acts on. If the entry has a
 * love tag, the slot layout passes taps to ConfigResponseParser; otherwise the avatars and
 * nicknames open profiles.
 */
package com.obdario.ranking.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.ranking.entity.RankingUser;
import com.obdario.ring.activity.RingInfoActivity;
import com.opensource.svgaplayer.SVGAImageView;

public class RankLoveHeaderView extends RelativeLayout {

    /**
     * View.inflate with this view as root attaches the layout to this view and returns this view,
     * so rootView is this view itself and the lookups search its own children.
     */
    private View rootView;

    /**
     * Second-place slot views: the "from" views show the entry's from_* fields (getFrom_avatar,
     * getFrom_nickname), and the others show the entry's own avatar and nickname.
     */
    private ImageView secondFromAvatarView;
    private ImageView secondAvatarView;
    private TextView secondFromNicknameView;
    private TextView secondNicknameView;
    private TextView secondDescriptionView;
    /**
     * Ring views are SVGA players that bindRing fills from the entry's ring, or hides when the
     * entry has none.
     */
    private RensaVioSVGAImageView secondRingView;

    private ImageView firstFromAvatarView;
    private ImageView firstAvatarView;
    private TextView firstFromNicknameView;
    private TextView firstNicknameView;
    private TextView firstDescriptionView;
    private RensaVioSVGAImageView firstRingView;

    private ImageView thirdFromAvatarView;
    private ImageView thirdAvatarView;
    private TextView thirdFromNicknameView;
    private TextView thirdNicknameView;
    private TextView thirdDescriptionView;
    private RensaVioSVGAImageView thirdRingView;
    private Context context;
    /**
     * These slot layouts get a click listener only when the entry bound to them has a non-empty
     * love tag.
     */
    private LinearLayout secondLoveLayout;
    private LinearLayout thirdLoveLayout;
    private LinearLayout firstLoveLayout;

    /**
     * Holds the entry currently shown in each slot, or null while the slot is vacant. The
     * listeners built in the setters read these fields at tap time rather than capturing the
     * argument, so they act on whatever entry the slot holds at that moment.
     */
    private RankingUser firstUser;
    private RankingUser secondUser;
    private RankingUser thirdUser;

    /**
     * Each of the three constructors calls initViews right after super, so the view fields are
     * filled before any setter can run.
     */
    public RankLoveHeaderView (Context context) {
        super(context);
        initViews(context);
    }


    /**
     * Callers pass the avatar first and the user id second, and the launcher is called with the id
     * before the avatar.
     */
    private void openUserProfile(String avatar, String userid){
        UserInfoDetailLauncher.startUserInfoDetail(getContext(), userid, avatar);
    }

    /**
     * Keeps the context and looks up every slot view by id. The setters and showEmptySlot
     * dereference these fields without null checks, so each id must exist in the inflated layout.
     */
    private void initViews(Context context) {
        this.context = context;
        rootView = View.inflate(context, R.layout.layout_love_ranking_list_header, this);
        secondFromAvatarView = rootView.findViewById(R.id.tv_from_avatar_second);
        secondAvatarView = rootView.findViewById(R.id.tv_avatar_second);
        secondFromNicknameView = rootView.findViewById(R.id.tv_from_nickname_second);
        secondNicknameView = rootView.findViewById(R.id.tv_nickname_second);
        secondDescriptionView = rootView.findViewById(R.id.tv_description_second);
        secondRingView = rootView.findViewById(R.id.tv_ring_second);
        secondLoveLayout = rootView.findViewById(R.id.ll_love_layout_second);

        firstFromAvatarView = rootView.findViewById(R.id.tv_from_avatar_first);
        firstAvatarView = rootView.findViewById(R.id.tv_avatar_first);
        firstFromNicknameView = rootView.findViewById(R.id.tv_from_nickname_first);
        firstNicknameView = rootView.findViewById(R.id.tv_nickname_first);
        firstDescriptionView = rootView.findViewById(R.id.tv_description_first);
        firstRingView = rootView.findViewById(R.id.tv_ring_first);
        firstLoveLayout = rootView.findViewById(R.id.ll_love_layout_first);

        thirdFromAvatarView = rootView.findViewById(R.id.tv_from_avatar_third);
        thirdAvatarView = rootView.findViewById(R.id.tv_avatar_third);
        thirdFromNicknameView = rootView.findViewById(R.id.tv_from_nickname_third);
        thirdNicknameView = rootView.findViewById(R.id.tv_nickname_third);
        thirdDescriptionView = rootView.findViewById(R.id.tv_description_third);
        thirdRingView = rootView.findViewById(R.id.tv_ring_third);
        thirdLoveLayout = rootView.findViewById(R.id.ll_love_layout_third);

        ViewHelper.getInstance().register(this);
    }

    /**
     * Puts one slot into its vacant state. The placeholder caption goes into the from-nickname
     * view, both avatars get the love_ranking_space drawable, the partner nickname and description
     * are cleared, and the ring is hidden. Listeners left from an earlier entry stay attached, but
     * they do nothing because each setter sets the slot field to null before calling this.
     */
    private void showEmptySlot(TextView fromNicknameView, TextView nicknameView, TextView descriptionView, ImageView fromAvatarView, ImageView avatarView, SVGAImageView ringView) {
        fromNicknameView.setText("虚位以待");
        nicknameView.setText("");
        fromAvatarView.setImageResource(com.obdario.R.drawable.love_ranking_space);
        avatarView.setImageResource(com.obdario.R.drawable.love_ranking_space);
        descriptionView.setText("");
        ringView.setVisibility(View.GONE);
    }

    /**
     * Shows the entry's ring animation or hides the view. A null entry or a null ring both end in
     * GONE. Otherwise the ring's dynamic image is loaded into this view through SvgaCacheManager
     * and the view is made visible.
     */
    private void bindRing(final RankingUser rankingUser, RensaVioSVGAImageView svgaImageView) {
        if (rankingUser == null){
            svgaImageView.setVisibility(View.GONE);
            return;
        }
        if (rankingUser.getRing() == null){
            svgaImageView.setVisibility(View.GONE);
        } else {
            SvgaCacheManager.getInstance().loadSvgaUrl(svgaImageView.getContext(), rankingUser.getRing().getImage_dynamic(), svgaImageView);
            svgaImageView.setVisibility(View.VISIBLE);
            svgaImageView.setInterceptDetachedFromWindow(true);
            // The ring opens the ring screen only when the entry has no love tag. With a love tag,
            // any earlier listener is removed and the view is made non-clickable, so taps on the
            // ring are not consumed by it.
            if (!StringUtils2.isNotEmpty(rankingUser.getLove_tag())){
                svgaImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This listener captures the entry passed in, not the slot field, so it
                        // checks the ring again at tap time in case that entry's ring was cleared
                        // after binding.
                        if (rankingUser.getRing() == null){
                            return;
                        }
                        // Starts RingInfoActivity with the ring's rid, oid, oid_a and oid_b, fixed
                        // string arguments and the tapped view's context.
                        RingInfoActivity.start("3", rankingUser.getRing().getRid(), rankingUser.getRing().getOid(),
                                rankingUser.getRing().getOid_a(), rankingUser.getRing().getOid_b(), v.getContext(), true, "8");
                    }
                });
            } else {
                svgaImageView.setOnClickListener(null);
                svgaImageView.setClickable(false);
            }
        }
    }


    /**
     * Fills the first-place slot. A null entry clears firstUser and shows the vacant state.
     * Otherwise both nicknames, the description, both avatars and the ring are bound, and then
     * click handling is chosen by the love tag.
     */
    public void setFirstData(RankingUser rankingUser) {
        if (rankingUser == null) {
            firstUser = null;
            showEmptySlot(firstFromNicknameView, firstNicknameView, firstDescriptionView, firstFromAvatarView, firstAvatarView, firstRingView);
            return;
        }
        firstUser = rankingUser;
        firstFromNicknameView.setText(rankingUser.getFrom_nickname());
        firstNicknameView.setText(rankingUser.getNickname());
        firstDescriptionView.setText(rankingUser.getDescription());

        RensaVioImageLoader.getInstance().displayUrlDefault(rankingUser.getFrom_avatar(), firstFromAvatarView);
        RensaVioImageLoader.getInstance().displayUrlDefault(rankingUser.getAvatar(), firstAvatarView);
        bindRing(firstUser, firstRingView);
        // firstUser has just been given the non-null argument, so execution always enters this
        // block.
        if (firstUser != null){
            // With a love tag, taps anywhere on the first-place layout hand the tag, the tapped
            // view's context and the entry to ConfigResponseParser.handleLoveTag. The avatar and
            // nickname listeners are not set in this branch.
            if (StringUtils2.isNotEmpty(firstUser.getLove_tag())){
                firstLoveLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (firstUser != null) {
                            ConfigResponseParser.handleLoveTag(firstUser.getLove_tag(), view.getContext(), firstUser);
                        }
                    }
                });
            } else {
                // Without a love tag, the from avatar and from nickname open the from user's
                // profile, and the avatar and nickname open the entry's own user. Each of the four
                // listeners reads firstUser when tapped.
                firstFromAvatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (firstUser != null) {
                            openUserProfile(firstUser.getFrom_avatar(), firstUser.getFrom_userid());
                        }
                    }
                });
                firstAvatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (firstUser != null) {
                            openUserProfile(firstUser.getAvatar(), firstUser.getUserid());
                        }
                    }
                });
                firstFromNicknameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (firstUser != null) {
                            openUserProfile(firstUser.getFrom_avatar(), firstUser.getFrom_userid());
                        }
                    }
                });
                firstNicknameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (firstUser != null) {
                            openUserProfile(firstUser.getAvatar(), firstUser.getUserid());
                        }
                    }
                });
            }
        }
    }

    /**
     * Same binding as setFirstData, applied to the second* views and secondUser.
     */
    public void setSecondData(RankingUser rankingUser) {
        if (rankingUser == null) {
            secondUser = null;
            showEmptySlot(secondFromNicknameView, secondNicknameView, secondDescriptionView, secondFromAvatarView, secondAvatarView, secondRingView);
            return;
        }
        secondUser = rankingUser;
        secondFromNicknameView.setText(rankingUser.getFrom_nickname());
        secondNicknameView.setText(rankingUser.getNickname());
        secondDescriptionView.setText(rankingUser.getDescription());

        RensaVioImageLoader.getInstance().displayUrlDefault(rankingUser.getFrom_avatar(), secondFromAvatarView);
        RensaVioImageLoader.getInstance().displayUrlDefault(rankingUser.getAvatar(), secondAvatarView);
        bindRing(secondUser, secondRingView);
        // secondUser is non-null here because a null argument returned early, so the love tag can
        // be read without a check.
        if (StringUtils2.isNotEmpty(secondUser.getLove_tag())){
            secondLoveLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (secondUser != null) {
                        ConfigResponseParser.handleLoveTag(secondUser.getLove_tag(), view.getContext(), secondUser);
                    }
                }
            });
        } else {
            secondFromAvatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (secondUser != null) {
                        openUserProfile(secondUser.getFrom_avatar(), secondUser.getFrom_userid());
                    }
                }
            });
            secondAvatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (secondUser != null) {
                        openUserProfile(secondUser.getAvatar(), secondUser.getUserid());
                    }
                }
            });
            secondFromNicknameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (secondUser != null) {
                        openUserProfile(secondUser.getFrom_avatar(), secondUser.getFrom_userid());
                    }
                }
            });
            secondNicknameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (secondUser != null) {
                        openUserProfile(secondUser.getAvatar(), secondUser.getUserid());
                    }
                }
            });
        }
    }

    /**
     * Same binding as setFirstData, applied to the third* views and thirdUser.
     */
    public void setThirdData(RankingUser rankingUser) {
        if (rankingUser == null) {
            thirdUser = null;
            showEmptySlot(thirdFromNicknameView, thirdNicknameView, thirdDescriptionView, thirdFromAvatarView, thirdAvatarView, thirdRingView);
            return;
        }
        thirdUser = rankingUser;
        thirdFromNicknameView.setText(rankingUser.getFrom_nickname());
        thirdNicknameView.setText(rankingUser.getNickname());
        thirdDescriptionView.setText(rankingUser.getDescription());

        RensaVioImageLoader.getInstance().displayUrlDefault(rankingUser.getFrom_avatar(), thirdFromAvatarView);
        RensaVioImageLoader.getInstance().displayUrlDefault(rankingUser.getAvatar(), thirdAvatarView);
        bindRing(thirdUser, thirdRingView);
        // thirdUser is non-null here because a null argument returned early.
        if (StringUtils2.isNotEmpty(thirdUser.getLove_tag()))
        {
            thirdLoveLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (thirdUser != null) {
                        ConfigResponseParser.handleLoveTag(thirdUser.getLove_tag(), view.getContext(), thirdUser);
                    }
                }
            });
        }
        else
        {
            thirdFromAvatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (thirdUser != null) {
                        openUserProfile(thirdUser.getFrom_avatar(), thirdUser.getFrom_userid());
                    }
                }
            });
            thirdAvatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (thirdUser != null)
                    {
                        openUserProfile(thirdUser.getAvatar(), thirdUser.getUserid());
                    }
                }
            });
            thirdFromNicknameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (thirdUser != null) {
                        openUserProfile(thirdUser.getFrom_avatar(), thirdUser.getFrom_userid());
                    }
                }
            });
            thirdNicknameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (thirdUser != null) {
                        openUserProfile(thirdUser.getAvatar(), thirdUser.getUserid());
                    }
                }
            });
        }
    }

    /**
     * Constructor used when the view is inflated from XML; it calls initViews just like the
     * one-argument constructor.
     */
    public RankLoveHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RankLoveHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
}
