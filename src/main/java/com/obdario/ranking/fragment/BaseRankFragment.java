/*
 * Shows a paginated ranking for one room and rank type, both read from the fragment arguments in
 * onCreate; onCreate also creates a presenter, which is passed back through setPresenter.
 * onCreateView builds the view tree once and wires the list, header and refresh listeners.
 * onViewCreated then issues the first request and switches between the paired-user header and the
 * single-user header. Results arrive in showRankUsers, which on a first page moves the top entry
 * into the header, tags the remaining entries, appends them to the list shared with the adapter
 * and advances the paging offset. The presenter must be set before onViewCreated runs.
 */
package com.obdario.ranking.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.android.sdk.utils.StringUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadCallback;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringParseUtil;
import com.obdario.ranking.mvp.RankUserView;
import com.obdario.ranking.mvp.RankingPresenter;
import com.obdario.ranking.mvp.RankingPresenterImpl;
import com.obdario.live.entity.CharmGrade;
import com.obdario.live.entity.WealthGrade;
import com.obdario.ranking.adapter.RankRoomAdapter;
import com.obdario.ranking.entity.RankingUserEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜Fragment
 */

public class BaseRankFragment extends BaseCommonFragment implements RankUserView {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private RankRoomAdapter adapter;
    private LinearLayout genderLayout;
    private SmartRefreshLayout refreshLayout;
    /**
     * The same list instance is handed to the adapter, so showRankUsers changes it in place and
     * then notifies the adapter. The top entry of a first page is never stored here; it goes into
     * topUser instead.
     */
    private List<RankingUserEntity> rankingUsers = new ArrayList<>();
    private RelativeLayout loveBannerLayout;
    private RelativeLayout normalBannerLayout;
    private LinearLayout loveHeaderLayout;
    private ConstraintLayout normalHeaderLayout;
    private TextView fromNameView, toNameText;
    private ImageView fromAvatarView, toAvatarView;
    private ImageView avatarView, charmIcon, wealthIcon, genderIcon;
    private TextView nicknameView, ageView, descView;
    private LinearLayout emptyLayout;
    private LinearLayout contentLayout;
    private LinearLayout mysteryLayout;
    private ImageView mysteryIcon;
    private View headerView;
    private TextView nobilityView;
    private RankingPresenter presenter;
    /**
     * Null until a non-empty first page arrives, and replaced only by the first entry of a later
     * non-empty first page. Every header click handler returns early while it is null.
     */
    private RankingUserEntity topUser;
    private String rankType;
    private String roomId;
    /**
     * Offset sent with each request. When it is 0, the next response is treated as a first page.
     * Each non-empty response adds pageSize to it: a first page of 20 entries puts 1 entry in the
     * header and 19 in the list, and the offset becomes 20.
     */
    private int loadOffset = 0;
    private int pageSize = 20;
    private WealthGrade wealthGrade = new WealthGrade();//富豪等级
    private CharmGrade charmGrade = new CharmGrade();//魅力等级

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, roomId and rankType stay null and are passed to the presenter as they
        // are; a null rankType gets the single-user layout.
        if (getArguments() != null) {
            roomId = getArguments().getString("KEY_ROOM_ID");
            rankType = getArguments().getString("KEY_TYPE");
        }
        // the presenter hands itself back through setPresenter
        new RankingPresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built once and cached. When the fragment's view is created again, the
        // cached tree is reused, so its listeners, adapter and header height adjustment are not
        // applied a second time.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.obdario_live_rank_fragment, container, false);
            recyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
            emptyLayout = (LinearLayout) mRootView.findViewById(R.id.rlt_empty);
            contentLayout = (LinearLayout) mRootView.findViewById(R.id.content_layout);
            refreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.smartRefreshLayout);
            headerView = mRootView.findViewById(R.id.ll_rank_header);
            loveHeaderLayout = mRootView.findViewById(R.id.ll_love_header);
            normalHeaderLayout = mRootView.findViewById(R.id.ll_normal_header);
            normalBannerLayout = mRootView.findViewById(R.id.ll_normal_banner);
            loveBannerLayout = mRootView.findViewById(R.id.ll_love_banner);
            fromNameView = mRootView.findViewById(R.id.tv_from_name);
            toNameText = mRootView.findViewById(R.id.tv_to_name);
            toAvatarView = mRootView.findViewById(R.id.iv_to_avatar);
            fromAvatarView = mRootView.findViewById(R.id.iv_from_avatar);
            mysteryIcon = mRootView.findViewById(R.id.iv_mystery_icon);
            mysteryLayout = mRootView.findViewById(R.id.mystery_layout);
            avatarView = mRootView.findViewById(R.id.iv_avatar);
            nicknameView = mRootView.findViewById(R.id.tv_name);
            genderLayout = mRootView.findViewById(R.id.rank_gender_layout);
            ageView = mRootView.findViewById(R.id.tv_age);
            descView = mRootView.findViewById(R.id.tv_desc);
            charmIcon = mRootView.findViewById(R.id.iv_charm_icon);
            nobilityView = mRootView.findViewById(R.id.tv_nobility);
            wealthIcon = mRootView.findViewById(R.id.iv_wealth_icon);
            genderIcon = mRootView.findViewById(R.id.rank_gender_icon);
            // The header grows by the status bar height. This runs only inside the first-build
            // branch, because running it on every onCreateView would add the height again each
            // time.
            ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
            layoutParams.height +=DeviceUiUtils.getStatusBarHeight();
            headerView.setLayoutParams(layoutParams);
            // The adapter is created only once and always wraps rankingUsers, so both the list and
            // the adapter survive view recreation together.
            if (adapter == null) {
                adapter = new RankRoomAdapter(rankingUsers);
            }
            recyclerView.setAdapter(adapter);
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);

            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter1, View view, int position) {
                    RankingUserEntity rankingUserEntity = (RankingUserEntity) adapter1.getData().get(position);
                    // A non-empty love home tag wins over which avatar was tapped. Only without a
                    // tag does the view id decide between opening the from_userid or the to_userid
                    // profile.
                    if (StringUtils.isNotEmpty(rankingUserEntity.getLove_home_tag())) {
                        ConfigResponseParser.openLoveHomeTag(rankingUserEntity.getLove_home_tag(), view.getContext());
                    } else if (view.getId() == R.id.iv_from_avatar) {
                        UserInfoDetailLauncher.startUserInfoDetail(getActivity(), rankingUserEntity.getFrom_userid());
                    } else if (view.getId() == R.id.iv_to_avatar) {
                        UserInfoDetailLauncher.startUserInfoDetail(getActivity(), rankingUserEntity.getTo_userid());
                    }

                }
            });

            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                    RankingUserEntity rankingUserEntity = (RankingUserEntity) adapter1.getData().get(position);
                    // Rows tagged 1 (love rankings) ignore taps on the whole row; their avatars
                    // are handled by the child-click listener above.
                    if (rankingUserEntity.getItemType() == 1) return;
                    // An invisible entry opens a profile only for the current user's own entry;
                    // for anyone else the tap does nothing.
                    if (RankingUserEntity.INVISIBLE.equals(rankingUserEntity.getRanking_invisible()) && !ApplicationBase.isCurrentUser(rankingUserEntity.getUserid())) {
                        return;
                    }
                    UserInfoDetailLauncher.startUserInfoDetail(getActivity(), rankingUserEntity.getUserid());
                }
            });

            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same invisibility rule as for list rows, applied to the header's top user.
                    if (topUser == null) return;
                    if (RankingUserEntity.INVISIBLE.equals(topUser.getRanking_invisible()) && !ApplicationBase.isCurrentUser(topUser.getUserid())) {
                        return;
                    }
                    UserInfoDetailLauncher.startUserInfoDetail(getActivity(), topUser.getUserid());
                }
            });

            toAvatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (topUser == null) return;
                    // In the love header a tag on the top entry takes priority; otherwise the
                    // receiving user's profile opens. The from-avatar handler below mirrors this
                    // with from_userid.
                    if (StringUtils.isNotEmpty(topUser.getLove_home_tag())) {
                        ConfigResponseParser.openLoveHomeTag(topUser.getLove_home_tag(), v.getContext());
                    } else {
                        UserInfoDetailLauncher.startUserInfoDetail(getActivity(), topUser.getTo_userid());
                    }
                }
            });

            fromAvatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (topUser == null) return;
                    if (StringUtils.isNotEmpty(topUser.getLove_home_tag())) {
                        ConfigResponseParser.openLoveHomeTag(topUser.getLove_home_tag(), v.getContext());
                    } else {
                        UserInfoDetailLauncher.startUserInfoDetail(getActivity(), topUser.getFrom_userid());
                    }
                }
            });

            loveHeaderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the love header does something only when the top entry has a love
                    // home tag; otherwise it is ignored.
                    if (topUser == null) return;
                    if (StringUtils.isNotEmpty(topUser.getLove_home_tag())) {
                        ConfigResponseParser.openLoveHomeTag(topUser.getLove_home_tag(), v.getContext());
                    }
                }
            });

            refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    // Uses the offset already advanced by the last non-empty response, so this
                    // request asks for the page after the rows already shown.
                    presenter.requestRankUsers(roomId, rankType, loadOffset, pageSize);
                }

                @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting the offset to 0 makes showRankUsers treat the response as a first
                // page: it clears the list and re-reads the top user.
                loadOffset = 0;
                presenter.requestRankUsers(roomId, rankType, loadOffset, pageSize);
            }
        });
            ViewHelper.getInstance().applyStatusBarPadding(mRootView.findViewById(R.id.title_bar));

        } else {
            // A view can have only one parent, and adding the cached root under the new container
            // while it is still attached to the old one would throw IllegalStateException, so it
            // is detached first.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    //通过传递过来的type进行切换排行榜UI
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //加载排行榜信息
        presenter.requestRankUsers(roomId, rankType, loadOffset, pageSize);

        // Each of the four headers and banners is given an explicit visibility in both branches,
        // so the outcome does not depend on the layout's default state.
        if (RankingUserEntity.TYPE_LOVE.equals(rankType)) {
            loveHeaderLayout.setVisibility(View.VISIBLE);
            normalHeaderLayout.setVisibility(View.GONE);
            loveBannerLayout.setVisibility(View.VISIBLE);
            normalBannerLayout.setVisibility(View.GONE);
        } else {
            loveHeaderLayout.setVisibility(View.GONE);
            normalHeaderLayout.setVisibility(View.VISIBLE);
            loveBannerLayout.setVisibility(View.GONE);
            normalBannerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPresenter(RankingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRequestError(NetResult netResult) {
        handleErrorAction(netResult);
    }

    @Override
    public void showRankUsers(String rankType, List<RankingUserEntity> users) {
        refreshLayout.x();
        refreshLayout.s();
        // A response is treated as a first page only when the offset is 0 and the list is
        // non-empty. Its first entry goes to the header, and remove(0) changes the caller's list
        // so the loop below starts from the second entry.
        if (loadOffset == 0 && CollectionUtils.isNotEmpty(users)) {
            rankingUsers.clear();
            topUser = users.get(0);
            if (RankingUserEntity.TYPE_LOVE.equals(rankType)) {
                fromNameView.setText(topUser.getFrom_nickname());
                toNameText.setText(topUser.getTo_nickname());
                RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(mContext, topUser.getFrom_avatar(), fromAvatarView, R.drawable.common_def_image_header_circle);
                RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(mContext, topUser.getTo_avatar(), toAvatarView, R.drawable.common_def_image_header_circle);
                descView.setText(topUser.getDesc());
            } else {
                bindTopUser(topUser);
            }
            users.remove(0);
        }
        if (CollectionUtils.isNotEmpty(users)) {
            for (RankingUserEntity user : users) {
                // Each remaining entry is tagged 1 for love rankings and 0 otherwise. The adapter
                // uses this tag to choose the row layout, and the item click listener uses it to
                // ignore whole-row taps.
                if (RankingUserEntity.TYPE_LOVE.equals(rankType)) {
                    user.setItemType(1);
                } else {
                    user.setItemType(0);
                }
            }
            // The offset grows by pageSize, not by the number of entries received. On a first page
            // this makes up for the entry moved into the header.
            loadOffset += pageSize;
            rankingUsers.addAll(users);
            refreshLayout.G(true);
        } else {
            refreshLayout.G(false);
        }
        // The empty state appears only when the list has no rows and no top user was ever set. A
        // first page holding a single entry still shows content, because that entry sits in the
        // header.
        if (!CollectionUtils.isNotEmpty(rankingUsers) && topUser == null) {
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
        // A full refresh is needed because the list may have been cleared and refilled in one
        // call.
        adapter.notifyDataSetChanged();
    }

    /**
     * Fills the single-user header. Gender "1" shows the male style and "2" the female style; "3"
     * or an empty value hides the gender badge. Any other value shows the badge with whatever
     * style it had before.
     */
    private void bindTopUser(RankingUserEntity user) {
        nicknameView.setText(TextUtils.isEmpty(user.getNickname()) ? "" : user.getNickname());
        nicknameView.setTextColor(Color.WHITE);
        if (StringUtils.isNotEmpty(user.getGender()) && !user.getGender().equals("3")) {
            genderLayout.setVisibility(View.VISIBLE);
            if (user.getGender().equals("1")) {
                genderLayout.setBackgroundResource(R.drawable.rank_header_male);
                genderIcon.setImageResource(R.drawable.sex_male_icon);
            } else if (user.getGender().equals("2")) {
                genderLayout.setBackgroundResource(R.drawable.rank_header_female);
                genderIcon.setImageResource(R.drawable.sex_female_icon);
            }
        } else {
            genderLayout.setVisibility(View.GONE);
        }
        // A blank age, or one the parser treats as null text, clears the field so a previous
        // user's age does not remain.
        if (!StringParseUtil.isBlankOrNullText(user.getAge())) {
            ageView.setText(user.getAge());
        } else {
            ageView.setText("");
        }
        CommonUtils.showNobilityLevel(mContext, nobilityView, user.getNobility_level());

        // The charm icon shows only when both the level and the URL resolved from the level and
        // gender are non-empty; otherwise it is hidden.
        if (StringUtils.isNotEmpty(user.getCharm_level())) {
            charmIcon.setVisibility(View.VISIBLE);
            if (StringUtils.isNotEmpty(charmGrade.getCharmUrl(user.getCharm_level(),user.getGender()))) {
                RensaVioImageLoader.getInstance().displayDefault(mContext, charmGrade.getCharmUrl(user.getCharm_level(),user.getGender()), charmIcon);
            } else {
                charmIcon.setVisibility(View.GONE);
            }
        } else {
            charmIcon.setVisibility(View.GONE);
        }
        // A blank level or "0" also clears the bitmap, so no earlier wealth image remains behind
        // the hidden view.
        if (StringParseUtil.isBlankOrNullText(user.getTuhao_level()) || "0".equals(user.getTuhao_level())) {
            wealthIcon.setImageBitmap(null);
            wealthIcon.setVisibility(View.GONE);
        } else {
            if (StringParseUtil.isValidText(wealthGrade.getWealthUrl(user.getTuhao_level()))) {
                wealthIcon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(user.getTuhao_level()), wealthIcon, ImageOptions2.displayOptions);
            } else {
                wealthIcon.setVisibility(View.GONE);
            }
        }
        // Set only when valid, so an invalid desc leaves whatever text the view already had.
        if (StringParseUtil.isValidText(user.getDesc())) {
            descView.setText(user.getDesc());
        }

        // Invisible entry: the current user sees their own avatar and name with the invisible
        // badge. Other viewers see the mystery badge, a circular avatar made from the downloaded
        // bitmap, and a replacement nickname shown in a different colour.
        if (RankingUserEntity.INVISIBLE.equals(user.getRanking_invisible())) {
            if (ApplicationBase.isCurrentUser(user.getUserid())) {
                mysteryIcon.setVisibility(View.VISIBLE);
                mysteryIcon.setImageResource(R.drawable.charm_invisible_icon);
                RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(mContext, user.getAvatar(), avatarView, R.drawable.common_def_image_header_circle);
                nicknameView.setText(user.getNickname());
                nicknameView.setTextColor(Color.WHITE);
            } else {
                mysteryIcon.setVisibility(View.VISIBLE);
                mysteryIcon.setImageResource(R.drawable.mystery_icon);
                RensaVioImageLoader.getInstance().downloadBitmap(user.getAvatar(), new ImageLoadCallback<Bitmap>() {
                    @Override
                    public void onLoadingComplete(String imageUri, @NonNull Bitmap loadedImage, View loader) {
                        // The loaded image is resized with a value of 70 and then cropped to a
                        // circle. If resizing returns null, the avatar keeps its previous image.
                        Bitmap bitmap = BitmapUtils.resizeBitmap(ApplicationBase.instance, loadedImage, 70);
                        if (bitmap != null)
                            avatarView.setImageBitmap(BitmapUtils.toCircleBitmap(bitmap));
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View loader) {
                        avatarView.setImageResource(R.drawable.common_def_image_header_circle);
                    }
                });

                // mysteryLayout is hidden only in the case where another user is viewing an
                // invisible entry.
                mysteryLayout.setVisibility(View.GONE);
                nicknameView.setText("神秘人");
                nicknameView.setTextColor(Color.parseColor("#b785ea"));
            }

        } else {
            // For a visible entry the badge is hidden, mysteryLayout is shown again, and the
            // avatar loads normally with the default placeholder.
            mysteryIcon.setVisibility(View.GONE);
            mysteryLayout.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(mContext, user.getAvatar(), avatarView, R.drawable.common_def_image_header_circle);
        }
    }
}
