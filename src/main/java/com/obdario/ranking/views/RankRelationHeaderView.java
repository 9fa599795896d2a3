/*
 * Shows the top three entries of a relation ranking as a fixed podium header. One layout is
 * inflated once and the views for each place are looked up from it. Callers then fill each place
 * separately through setFirstData, setSecondData and setThirdData. Each setter either binds a
 * RankingUser's two nicknames, description, two avatars and relation icon, or, for null, puts that
 * slot into a placeholder state. A bound slot's container opens relationship details for that pair
 * of users when tapped, and the top divider's margin is scaled to the screen once, at
 * construction.
 */
package com.obdario.ranking.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.ranking.entity.RankingUser;

public class RankRelationHeaderView extends RelativeLayout {

    // 第一名
    private ImageView fromAvatarFirst;
    private ImageView avatarFirst;
    private TextView fromNicknameFirst;
    private TextView nicknameFirst;
    private TextView descriptionFirst;
    private LinearLayout containerFirst;
    private ImageView relationIconFirst;

    // 第二名
    private ImageView fromAvatarSecond;
    private ImageView avatarSecond;
    private TextView fromNicknameSecond;
    private TextView nicknameSecond;
    private TextView descriptionSecond;
    private LinearLayout containerSecond;
    private ImageView relationIconSecond;

    // 第三名
    private ImageView fromAvatarThird;
    private ImageView avatarThird;
    private TextView fromNicknameThird;
    private TextView nicknameThird;
    private TextView descriptionThird;
    private LinearLayout containerThird;
    private ImageView relationIconThird;

    /**
     * The divider's top margin is the only layout value this class changes at runtime, through
     * adjustTopMargin during initView.
     */
    private View topDivider;

    private Context context;
    private View rootView;

    // 各个位置的数据对象
    private RankingUser firstUser;
    /**
     * Like firstUser, holds the entry last bound to this slot, or null after an empty bind.
     */
    private RankingUser secondUser;
    private RankingUser thirdUser;

    /**
     * Every constructor delegates to initView, so the views exist whether the header is built in
     * code or inflated from XML.
     */
    public RankRelationHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public RankRelationHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RankRelationHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with this view as root attaches the layout's children directly under it, so
        // every findViewById below searches that tree.
        rootView = View.inflate(context, R.layout.rank_relation_header_layout, this);

        // 初始化第二名的视图
        fromAvatarSecond = rootView.findViewById(R.id.from_avatar);
        // Second place uses the layout's unsuffixed ids, while first and third use ids ending in
        // _first and _third; all three relation icons are looked up in this block.
        avatarSecond = rootView.findViewById(R.id.avatar);
        fromNicknameSecond = rootView.findViewById(R.id.from_nickname);
        nicknameSecond = rootView.findViewById(R.id.nickname);
        descriptionSecond = rootView.findViewById(R.id.description);
        relationIconFirst = rootView.findViewById(R.id.relation_icon_first);
        relationIconSecond = rootView.findViewById(R.id.relation_icon_second);
        relationIconThird = rootView.findViewById(R.id.relation_icon_third);
        containerSecond = rootView.findViewById(R.id.container_second);
        topDivider = rootView.findViewById(R.id.top_divider);

        // 初始化第一名的视图
        fromAvatarFirst = rootView.findViewById(R.id.from_avatar_first);
        avatarFirst = rootView.findViewById(R.id.avatar_first);
        fromNicknameFirst = rootView.findViewById(R.id.from_nickname_first);
        nicknameFirst = rootView.findViewById(R.id.nickname_first);
        descriptionFirst = rootView.findViewById(R.id.description_first);
        containerFirst = rootView.findViewById(R.id.container_first);

        // 初始化第三名的视图
        fromAvatarThird = rootView.findViewById(R.id.from_avatar_third);
        avatarThird = rootView.findViewById(R.id.avatar_third);
        fromNicknameThird = rootView.findViewById(R.id.from_nickname_third);
        nicknameThird = rootView.findViewById(R.id.nickname_third);
        descriptionThird = rootView.findViewById(R.id.description_third);
        containerThird = rootView.findViewById(R.id.container_third);

        // 设置 topDivider 的顶部间距
        adjustTopMargin(topDivider, 77);

        ViewHelper.getInstance().apply(this);
    }

    /**
     * 设置空状态
     */
    private void setEmptyState(TextView fromNickname, TextView nickname, TextView description,
                               ImageView fromAvatar, ImageView avatar, ImageView relationIcon) {
        // Resets every view of one slot, so nothing from an earlier bind remains: the
        // from-nickname shows a fixed placeholder text, the other nickname and the description are
        // cleared, both avatars fall back to the default drawable, and the relation icon is
        // hidden.
        fromNickname.setText("虚位以待");
        nickname.setText("");
        fromAvatar.setImageResource(R.drawable.defalut_avatar);
        avatar.setImageResource(R.drawable.defalut_avatar);
        description.setText("");
        relationIcon.setVisibility(GONE);
    }

    private void setRelationIcon(RankingUser user, ImageView relationIcon) {
        // Visibility is set on each of the three paths, so a rebound slot never keeps the previous
        // entry's icon. A null user or a null icon URL hides it; otherwise the URL is loaded with
        // placeholder resource 0 and the icon is shown.
        if (user == null) {
            relationIcon.setVisibility(GONE);
            return;
        }
        if (user.getRelation_type_icon() == null) {
            relationIcon.setVisibility(GONE);
        } else {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(
                    relationIcon.getContext(),
                    user.getRelation_type_icon(),
                    relationIcon,
                    0);
            relationIcon.setVisibility(VISIBLE);
        }
    }

    // 根据屏幕分辨率适配 topDivider 的上边距 默认是 77
    private void adjustTopMargin(View view, int baseTopMargin) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float density = metrics.density;
        float widthPixels = metrics.widthPixels;

        // 计算当前设备的分辨率与基准分辨率的比例
        float baseDensity = 3.0f; // 1080p 的基准密度
        // Compares the screen width in pixels with 1080 px at density 3. Example: a 1440 px wide
        // screen at density 3.0 gives (1440/1080)*3/3 ≈ 1.33, and a 1080 px screen at density 2.0
        // gives 1.5.
        float scale = (widthPixels / 1080f) * baseDensity / density;

        // 比例在 (1.0, 2.0] 范围内时才调整 topMargin
        if (scale <= 1F || scale > 2) {
            return; // 超出范围，不调整
        }

        // The cast needs the divider's parent to give it margin layout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // The margin shrinks linearly from the full base at scale 1 to half of it at scale 2, and
        // the fraction is truncated. Example with base 77: scale 1.5 gives 77*0.75 = 57.75, so 57
        // dp; scale 1.33 gives about 64 dp; scale 2 gives 38 dp.
        int topMargin = (int) (baseTopMargin * (1 - (scale - 1F) / 2F)); // 根据比例调整 topMargin
        layoutParams.topMargin = DensityUtils.dp2px(ApplicationBase.instance, topMargin);

        // Setting the params back is what makes the new margin take effect in the next layout.
        view.setLayoutParams(layoutParams);
    }

    public void setFirstData(RankingUser user) {
        // A null user clears the stored entry and the click listener, so a tap on an empty slot
        // does nothing, and then the placeholder is shown.
        if (user == null) {
            this.firstUser = null;
            containerFirst.setOnClickListener(null);
            // 显示空状态
            setEmptyState(fromNicknameFirst, nicknameFirst, descriptionFirst,
                    fromAvatarFirst, avatarFirst, relationIconFirst);
        } else {
            // Text and image loads overwrite whatever the slot showed before, so the same header
            // can be rebound repeatedly as the ranking changes.
            this.firstUser = user;
            fromNicknameFirst.setText(user.getFrom_nickname());
            nicknameFirst.setText(user.getNickname());
            descriptionFirst.setText(user.getDescription());
            RensaVioImageLoader.getInstance().displayUrlDefault(user.getFrom_avatar(), fromAvatarFirst);
            RensaVioImageLoader.getInstance().displayUrlDefault(user.getAvatar(), avatarFirst);
            setRelationIcon(this.firstUser, relationIconFirst);

            // 设置点击事件
            if (this.firstUser != null) {
                // The listener captures this call's user. A tap does nothing unless that entry has
                // a non-empty relation type id; otherwise it passes the from-user id, the user id
                // and the relation type id to the audio room controller's relationship details.
                containerFirst.setOnClickListener(v -> {
                    if (StringUtils2.isNotEmpty(user.getRelation_type_id())) {
                        LiveAudioRoomController.getInstance().showRelationshipDetails(
                                getContext(), user.getFrom_userid(), user.getUserid(), user.getRelation_type_id());
                    }
                });
            }
        }
    }

    public void setSecondData(RankingUser user) {
        // Same empty-state handling as setFirstData, applied to the second slot's views.
        if (user == null) {
            this.secondUser = null;
            containerSecond.setOnClickListener(null);
            // 显示空状态
            setEmptyState(fromNicknameSecond, nicknameSecond, descriptionSecond,
                    fromAvatarSecond, avatarSecond, relationIconSecond);
        } else {
            this.secondUser = user;
            fromNicknameSecond.setText(user.getFrom_nickname());
            nicknameSecond.setText(user.getNickname());
            descriptionSecond.setText(user.getDescription());
            RensaVioImageLoader.getInstance().displayUrlDefault(user.getFrom_avatar(), fromAvatarSecond);
            RensaVioImageLoader.getInstance().displayUrlDefault(user.getAvatar(), avatarSecond);
            setRelationIcon(this.secondUser, relationIconSecond);
            // 设置点击事件
            containerSecond.setOnClickListener(v -> {
                if (StringUtils2.isNotEmpty(user.getRelation_type_id())) {
                    LiveAudioRoomController.getInstance().showRelationshipDetails(
                            getContext(), user.getFrom_userid(), user.getUserid(), user.getRelation_type_id());
                }
            });
        }
    }

    public void setThirdData(RankingUser user) {
        // Same empty-state handling as setFirstData, applied to the third slot's views.
        if (user == null) {
            this.thirdUser = null;
            containerThird.setOnClickListener(null);
            // 显示空状态
            setEmptyState(fromNicknameThird, nicknameThird, descriptionThird,
                    fromAvatarThird, avatarThird, relationIconThird);
        } else {
            this.thirdUser = user;
            fromNicknameThird.setText(user.getFrom_nickname());
            nicknameThird.setText(user.getNickname());
            descriptionThird.setText(user.getDescription());
            RensaVioImageLoader.getInstance().displayUrlDefault(user.getFrom_avatar(), fromAvatarThird);
            RensaVioImageLoader.getInstance().displayUrlDefault(user.getAvatar(), avatarThird);
            setRelationIcon(this.thirdUser, relationIconThird);

            // 设置点击事件
            containerThird.setOnClickListener(v -> {
                if (StringUtils2.isNotEmpty(user.getRelation_type_id())) {
                    LiveAudioRoomController.getInstance().showRelationshipDetails(
                            getContext(), user.getFrom_userid(), user.getUserid(), user.getRelation_type_id());
                }
            });
        }
    }
}
