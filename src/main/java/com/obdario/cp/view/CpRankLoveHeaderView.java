/*
 * Fills a three-slot ranking header. As the view ids show, the first entry goes in the middle
 * slot, the second on the left and the third on the right. Each setter stores its user, writes
 * names, description and both avatars, binds the ring animation through bindRing, then wires
 * clicks. With a love tag, the slot layout opens the love home link and the avatars and names lose
 * their clicks. Without one, each avatar and name opens a deep link. A null user resets the slot
 * to a placeholder. The listeners read the stored user at tap time, so a later setter call
 * redirects them.
 */
package com.obdario.cp.view;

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
import com.obdario.cp.bean.CpRankUser;
import com.obdario.ranking.entity.RankingUser;
import com.obdario.ring.activity.RingInfoActivity;
import com.opensource.svgaplayer.SVGAImageView;

public class CpRankLoveHeaderView extends RelativeLayout {

    private Context context;
    private View rootView;
    private ImageView firstFromAvatar;
    private ImageView firstAvatar;
    private TextView firstFromName;
    private TextView firstNickname;
    private TextView firstDescription;
    private RensaVioSVGAImageView firstRingView;
    private LinearLayout firstLoveLayout;

    private ImageView secondFromAvatar;
    private ImageView secondAvatar;
    private TextView secondFromName;
    private TextView secondNickname;
    private TextView secondDescription;
    private RensaVioSVGAImageView secondRingView;
    private LinearLayout secondLoveLayout;

    private ImageView thirdFromAvatar;
    private ImageView thirdAvatar;
    private TextView thirdFromName;
    private TextView thirdNickname;
    private TextView thirdDescription;
    private RensaVioSVGAImageView thirdRingView;
    private LinearLayout thirdLoveLayout;

    /**
     * The user shown in each slot. It is null after a setter received null, which makes that
     * slot's existing listeners do nothing.
     */
    private CpRankUser firstUser;
    private CpRankUser secondUser;
    private CpRankUser thirdUser;

    public CpRankLoveHeaderView(Context context) {
        super(context);
        initViews(context);
    }

    public CpRankLoveHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CpRankLoveHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // View.inflate with this view as root attaches the layout and returns this view, so
        // rootView is the header itself.
        rootView = View.inflate(context, R.layout.view_cp_rank_love_header, this);
        secondFromAvatar = rootView.findViewById(R.id.iv_cp_rank_left_avatar_from);
        secondAvatar = rootView.findViewById(R.id.iv_cp_rank_left_avatar);
        secondFromName = rootView.findViewById(R.id.tv_cp_rank_left_from_name);
        secondNickname = rootView.findViewById(R.id.tv_cp_rank_left_name);
        secondDescription = rootView.findViewById(R.id.tv_cp_rank_left_weather);
        secondRingView = rootView.findViewById(R.id.iv_cp_rank_left_ring);
        secondLoveLayout = rootView.findViewById(R.id.ll_cp_rank_second_individual_principal);

        firstFromAvatar = rootView.findViewById(R.id.iv_cp_rank_middle_avatar_from);
        firstAvatar = rootView.findViewById(R.id.iv_cp_rank_middle_avatar);
        firstFromName = rootView.findViewById(R.id.tv_cp_rank_middle_from_name);
        firstNickname = rootView.findViewById(R.id.tv_cp_rank_middle_name);
        firstDescription = rootView.findViewById(R.id.tv_cp_rank_middle_weather);
        firstRingView = rootView.findViewById(R.id.iv_cp_rank_middle_ring);
        firstLoveLayout = rootView.findViewById(R.id.ll_cp_rank_first_individual_principal);

        thirdFromAvatar = rootView.findViewById(R.id.iv_cp_rank_right_avatar_from);
        thirdAvatar = rootView.findViewById(R.id.iv_cp_rank_right_avatar);
        thirdFromName = rootView.findViewById(R.id.tv_cp_rank_right_from_name);
        thirdNickname = rootView.findViewById(R.id.tv_cp_rank_right_name);
        thirdDescription = rootView.findViewById(R.id.tv_cp_rank_right_weather);
        thirdRingView = rootView.findViewById(R.id.iv_cp_rank_right_ring);
        thirdLoveLayout = rootView.findViewById(R.id.ll_cp_rank_third_individual_principal);

        ViewHelper.getInstance().attach(this);
    }

    /**
     * Listeners left by an earlier user stay attached. The setters null the matching field before
     * calling this, and each listener checks that field, so taps do nothing. The ring is hidden,
     * so its own listener cannot fire.
     */
    private void showEmptySlot(TextView fromName, TextView nickname, TextView description, ImageView fromAvatar, ImageView avatar, SVGAImageView ringView) {
        fromName.setText("虚位以待");
        nickname.setText("");
        fromAvatar.setImageResource(R.drawable.default_photo_big);
        avatar.setImageResource(R.drawable.default_photo_big);
        description.setText("");
        ringView.setVisibility(GONE);
    }

    /**
     * setOnClickListener marks a view clickable even when given null, so clickable is reset
     * afterwards; reversing the two calls would leave the view clickable.
     */
    private void clearClicks(View... views) {
        for (View view : views) {
            view.setOnClickListener(null);
            view.setClickable(false);
        }
    }

    /**
     * Shows the ring only when the user has one, loading the ring's dynamic image through
     * SvgaCacheManager into the given view.
     */
    private void bindRing(RankingUser user, RensaVioSVGAImageView ringView) {
        if (user == null) {
            ringView.setVisibility(GONE);
            return;
        }

        if (user.getRing() == null) {
            ringView.setVisibility(GONE);
        } else {
            SvgaCacheManager.getInstance().loadSvgaUrl(ringView.getContext(), user.getRing().getImage_dynamic(), ringView);
            ringView.setVisibility(VISIBLE);

            ringView.setInterceptDetachedFromWindow(true);

            // The ring opens its info page only when the user has no love tag. With a love tag its
            // clicks are removed, matching the love-tag branch of the setters.
            if (!StringUtils2.isNotEmpty(user.getLove_tag())) {
                // This lambda captures the user passed in, not the slot field, so it keeps
                // pointing at that user until bindRing runs again for this ring.
                ringView.setOnClickListener(v -> {
                    // The ring is read again at tap time rather than captured at binding.
                    if (user.getRing() == null) return;

                    RingInfoActivity.start("3", user.getRing().getRid(),
                            user.getRing().getOid(), user.getRing().getOid_a(), user.getRing().getOid_b(),
                            v.getContext(), true, "8");
                });
            } else {
                clearClicks(ringView);
            }
        }
    }

    /**
     * Middle slot. The steps run in a fixed order: store the field, fill texts and avatars, bind
     * the ring, then set up clicks.
     */
    public void setFirstData(CpRankUser user) {
        if (user == null) {
            firstUser = null;
            showEmptySlot(firstFromName, firstNickname, firstDescription, firstFromAvatar, firstAvatar, firstRingView);
            return;
        }

        firstUser = user;

        firstFromName.setText(firstUser.getFrom_nickname());
        firstNickname.setText(firstUser.getNickname());
        firstDescription.setText(firstUser.getDescription());

        RensaVioImageLoader.getInstance().displayUrlDefault(firstUser.getFrom_avatar(), firstFromAvatar);
        RensaVioImageLoader.getInstance().displayUrlDefault(firstUser.getAvatar(), firstAvatar);

        bindRing(firstUser, firstRingView);

        if (firstUser == null) {
            return;
        }

        // Love-tag case: the four individual avatar and name listeners are removed and only the
        // slot layout reacts, opening the love home link with the whole user.
        if (StringUtils2.isNotEmpty(firstUser.getLove_tag())) {
            clearClicks(firstFromAvatar, firstAvatar, firstFromName, firstNickname);
            firstLoveLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (firstUser != null) {
                        ConfigResponseParser.handleLoveHomeLink(firstUser.getLove_tag(), v.getContext(), firstUser);
                    }
                }
            });
        } else {
            // No love tag: the from avatar and from name open click_tag_from with the from avatar,
            // while the user's own avatar and nickname open click_tag with the user's avatar.
            firstFromAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read again at tap time, so after a null reset this listener
                    // does nothing.
                    if (firstUser != null) {
                        ConfigResponseParser.handleDeepLink(firstUser.getClick_tag_from(), firstUser.getFrom_avatar(), v.getContext());
                    }
                }
            });

            firstAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (firstUser != null) {
                        ConfigResponseParser.handleDeepLink(firstUser.getClick_tag(), firstUser.getAvatar(), v.getContext());
                    }
                }
            });

            firstFromName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (firstUser != null) {
                        ConfigResponseParser.handleDeepLink(firstUser.getClick_tag_from(), firstUser.getFrom_avatar(), v.getContext());
                    }
                }
            });

            firstNickname.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (firstUser != null) {
                        ConfigResponseParser.handleDeepLink(firstUser.getClick_tag(), firstUser.getAvatar(), v.getContext());
                    }
                }
            });
        }
    }

    /**
     * Left slot; same steps and click rules as setFirstData, applied to the second set of views.
     */
    public void setSecondData(CpRankUser user) {
        if (user == null) {
            secondUser = null;
            showEmptySlot(secondFromName, secondNickname, secondDescription, secondFromAvatar, secondAvatar, secondRingView);
            return;
        }

        secondUser = user;

        secondFromName.setText(secondUser.getFrom_nickname());
        secondNickname.setText(secondUser.getNickname());
        secondDescription.setText(secondUser.getDescription());

        RensaVioImageLoader.getInstance().displayUrlDefault(secondUser.getFrom_avatar(), secondFromAvatar);
        RensaVioImageLoader.getInstance().displayUrlDefault(secondUser.getAvatar(), secondAvatar);

        bindRing(secondUser, secondRingView);

        if (StringUtils2.isNotEmpty(secondUser.getLove_tag())) {
            clearClicks(secondFromAvatar, secondAvatar, secondFromName, secondNickname);
            secondLoveLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (secondUser != null) {
                        ConfigResponseParser.handleLoveHomeLink(secondUser.getLove_tag(), v.getContext(), secondUser);
                    }
                }
            });
        } else {
            secondFromAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (secondUser != null) {
                        ConfigResponseParser.handleDeepLink(secondUser.getClick_tag_from(), secondUser.getFrom_avatar(), v.getContext());
                    }
                }
            });

            secondAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (secondUser != null) {
                        ConfigResponseParser.handleDeepLink(secondUser.getClick_tag(), secondUser.getAvatar(), v.getContext());
                    }
                }
            });

            secondFromName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (secondUser != null) {
                        ConfigResponseParser.handleDeepLink(secondUser.getClick_tag_from(), secondUser.getFrom_avatar(), v.getContext());
                    }
                }
            });

            secondNickname.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (secondUser != null) {
                        ConfigResponseParser.handleDeepLink(secondUser.getClick_tag(), secondUser.getAvatar(), v.getContext());
                    }
                }
            });
        }


    }

    /**
     * Right slot; mirrors setFirstData on the third set of views.
     */
    public void setThirdData(CpRankUser user) {
        if (user == null) {
            thirdUser = null;
            showEmptySlot(thirdFromName, thirdNickname, thirdDescription, thirdFromAvatar, thirdAvatar, thirdRingView);
            return;
        }

        thirdUser = user;

        thirdFromName.setText(thirdUser.getFrom_nickname());
        thirdNickname.setText(thirdUser.getNickname());
        thirdDescription.setText(thirdUser.getDescription());

        RensaVioImageLoader.getInstance().displayUrlDefault(thirdUser.getFrom_avatar(), thirdFromAvatar);
        RensaVioImageLoader.getInstance().displayUrlDefault(thirdUser.getAvatar(), thirdAvatar);

        bindRing(thirdUser, thirdRingView);

        if (StringUtils2.isNotEmpty(thirdUser.getLove_tag())) {
            clearClicks(thirdFromAvatar, thirdAvatar, thirdFromName, thirdNickname);
            thirdLoveLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (thirdUser != null) {
                        ConfigResponseParser.handleLoveHomeLink(thirdUser.getLove_tag(), v.getContext(), thirdUser);
                    }
                }
            });
        } else {
            thirdFromAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (thirdUser != null) {
                        ConfigResponseParser.handleDeepLink(thirdUser.getClick_tag_from(), thirdUser.getFrom_avatar(), v.getContext());
                    }
                }
            });

            thirdAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (thirdUser != null) {
                        ConfigResponseParser.handleDeepLink(thirdUser.getClick_tag(), thirdUser.getAvatar(), v.getContext());
                    }
                }
            });

            thirdFromName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (thirdUser != null) {
                        ConfigResponseParser.handleDeepLink(thirdUser.getClick_tag_from(), thirdUser.getFrom_avatar(), v.getContext());
                    }
                }
            });

            thirdNickname.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (thirdUser != null) {
                        ConfigResponseParser.handleDeepLink(thirdUser.getClick_tag(), thirdUser.getAvatar(), v.getContext());
                    }
                }
            });
        }
    }
}
