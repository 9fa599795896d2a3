/*
 * Shows one ranking tab in a pager: arguments give the tab and parent type, onCreate builds the
 * presenter, and onViewCreated shows any cached list before asking for a page. Pages return
 * through showRankFamilyUsers, which moves the first three entries into a podium header picked by
 * parentType and leaves the rest in dataList for the adapter. Header, click listeners and empty
 * footer are made once, when initViews first builds the adapter. Refresh restarts at offset zero,
 * load-more goes on from dataOffset, and subclasses supply the adapter and a pause hook.
 */
package com.obdario.ranking.fragment;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.rensavio.obdario.commonlibrary.view.refresh.RensaVioRefreshView;
import com.rensavio.obdario.commonlibrary.view.refresh.ObdaRioRefreshHeader;
import com.rensavio.obdario.commonlibrary.view.refresh.RefreshListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.ranking.activity.RankIndexActivity;
import com.obdario.ranking.bean.RankTypeMessageBean;
import com.obdario.ranking.entity.RankAudioRoomBean;
import com.obdario.ranking.entity.RankFamilyUser;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.ranking.entity.RankingUser;
import com.obdario.ranking.mvp.RankFamilyView;
import com.obdario.ranking.mvp.RankingPresenter;
import com.obdario.ranking.mvp.RankingPresenterImpl;
import com.obdario.ranking.views.RankAudioRoomHeaderView;
import com.obdario.ranking.views.RankEmptyFooterView;
import com.obdario.ranking.views.RankFamilyHeaderView;
import com.obdario.ranking.views.RankLoveHeaderView;
import com.obdario.ranking.views.RankNormalHeaderView;
import com.obdario.ranking.views.RankRelationHeaderView;
import com.obdario.ring.activity.RingInfoActivity;
import com.obdario.view.pager.BasePagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * className：BaseRankSubFragment
 * describe： 排行榜子fragment基类
 */
public abstract class BaseRankSubFragment extends BasePagerFragment implements RankFamilyView {
    /**
     * Ranking sub-type from the KEY_TYPE argument; sent with every request, and a delivered page
     * is only accepted when its type equals this value.
     */
    protected String rankType;
    /**
     * Parent type from KEY_PARENT_TYPE; "love_new", "relation", "family_list" and "audio_room"
     * each get their own header and click handling, and any other value falls back to the normal
     * header.
     */
    protected String parentType;
    protected RankingListType rankingListType;
    protected RensaVioRefreshView refreshView;
    protected RecyclerView recyclerView;
    /**
     * Built once by createAdapter in initViews and kept across view recreation, so headers and
     * footer are not added twice.
     */
    protected BaseQuickAdapter listAdapter;
    protected RankRelationHeaderView relationHeaderView;
    protected RankLoveHeaderView loveHeaderView;
    protected RankNormalHeaderView normalHeaderView;
    protected RankAudioRoomHeaderView audioRoomHeaderView;
    /**
     * Only created for "family_list"; showTopThree and showHeaderData touch it without a null
     * check, so they rely on parentType having picked this branch.
     */
    private RankFamilyHeaderView familyHeaderView;
    /**
     * Hidden footer that showHeaderData makes visible only when there are no entries at all.
     */
    private RankEmptyFooterView emptyFooterView;
    protected RankIndexActivity rankActivity;

    /**
     * Backing list the adapter draws; every change here must be followed by notifyDataSetChanged,
     * and it holds only entries below the top three.
     */
    protected List dataList = new ArrayList();
    /**
     * Offset for the next load-more request; reset to 0 on refresh or reload, and raised by
     * pageSize per non-empty page, not by the count actually received.
     */
    protected int dataOffset;
    protected int pageSize = 20;
    private LoadingDataView loadingDataView;
    protected RankingPresenter presenter;

    /**
     * Set in onViewCreated and never reset here.
     */
    private boolean viewCreated = false;
    /**
     * Last value given by setUserVisibleHint; sendRankMessage returns early while it is false.
     */
    private boolean userVisible = false;
    /**
     * First-place entry of the latest podium; for family lists only its avatar is filled from the
     * family logo, and for audio rooms it is an empty RankingUser.
     */
    protected RankingUser topUser;

    /**
     * Adds the footer hidden; it stays hidden until showHeaderData finds an empty list. Nothing is
     * added if the adapter does not exist yet.
     */
    private void addEmptyFooter(String parentType) {
        if (listAdapter != null) {
            if (emptyFooterView == null) {
                emptyFooterView = new RankEmptyFooterView(getActivity());
            }
            emptyFooterView.setVisibility(View.GONE);
            listAdapter.addFooterView(emptyFooterView);
        }
    }

    /**
     * Called from initViews only while listAdapter is null; the result becomes listAdapter.
     */
    protected abstract BaseQuickAdapter createAdapter();

    /**
     * Adds the podium header for parentType to the adapter, starting INVISIBLE so it takes no
     * visible space until data arrives, and sets the item or child click handling that goes with
     * that list type.
     */
    private void initHeaderView(String parentType) {
        if ("love_new".equals(parentType)) {
            loveHeaderView = new RankLoveHeaderView(getActivity());
            loveHeaderView.setVisibility(View.INVISIBLE);
            listAdapter.addHeaderView(loveHeaderView);
            // For couple entries a non-empty love tag wins over every other target; otherwise
            // avatar or nickname 1 opens the "from" user, avatar or nickname 2 opens the other
            // user, and the ring name opens the ring page.
            listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    RankingUser bean = (RankingUser) adapter.getData().get(position);
                    if (view.getId() == R.id.iv_1_headpic) {
                        if (StringUtils2.isNotEmpty(bean.getLove_tag())) {
                            ConfigResponseParser.handleUserTag(bean.getLove_tag(), view.getContext(), bean);
                        } else {
                            openUserProfile(bean.getFrom_avatar(), bean.getFrom_userid());
                        }
                    } else if (view.getId() == R.id.iv_2_headpic) {
                        if (StringUtils2.isNotEmpty(bean.getLove_tag())) {
                            ConfigResponseParser.handleUserTag(bean.getLove_tag(), view.getContext(), bean);
                        } else {
                            openUserProfile(bean.getAvatar(), bean.getUserid());
                        }
                    } else if (view.getId() == R.id.tv_1_nickname) {
                        if (StringUtils2.isNotEmpty(bean.getLove_tag())) {
                            ConfigResponseParser.handleUserTag(bean.getLove_tag(), view.getContext(), bean);
                        } else {
                            openUserProfile(bean.getFrom_avatar(), bean.getFrom_userid());
                        }
                    } else if (view.getId() == R.id.tv_2_nickname) {
                        if (StringUtils2.isNotEmpty(bean.getLove_tag())) {
                            ConfigResponseParser.handleUserTag(bean.getLove_tag(), view.getContext(), bean);
                        } else {
                            openUserProfile(bean.getAvatar(), bean.getUserid());
                        }
                    } else if (view.getId() == R.id.tv_ringname) {
                        if (StringUtils2.isNotEmpty(bean.getLove_tag())) {
                            ConfigResponseParser.handleUserTag(bean.getLove_tag(), view.getContext(), bean);
                        } else {
                            // Entries without ring data make the ring name tap do nothing.
                            if (bean.getRing() == null) {
                                return;
                            }
                            RingInfoActivity.start("3", bean.getRing().getRid(), bean.getRing().getOid(),
                                    bean.getRing().getOid_a(), bean.getRing().getOid_b(), view.getContext(), true, "8");
                        }
                    } else if (view.getId() == R.id.rootView) {
                        // A tap on the row itself only acts when a love tag is present.
                        if (StringUtils2.isNotEmpty(bean.getLove_tag())) {
                            ConfigResponseParser.handleUserTag(bean.getLove_tag(), view.getContext(), bean);
                        }
                    }
                }
            });
        } else if ("relation".equals(parentType)) {
            relationHeaderView = new RankRelationHeaderView(getActivity());
            relationHeaderView.setVisibility(View.INVISIBLE);
            listAdapter.addHeaderView(relationHeaderView);
            listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    RankingUser bean = (RankingUser) adapter.getData().get(position);
                    // Details need a relation type id; rows without one ignore the tap.
                    if (StringUtils2.isNotEmpty(bean.getRelation_type_id())) {
                        LiveAudioRoomController.getInstance().showRelationshipDetails(getContext(), bean.getFrom_userid(), bean.getUserid(), bean.getRelation_type_id());
                    }
                }
            });
        } else if ("family_list".equals(parentType)) {
            familyHeaderView = new RankFamilyHeaderView(getActivity());
            familyHeaderView.setVisibility(View.INVISIBLE);
            listAdapter.addHeaderView(familyHeaderView);
            listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    RankFamilyUser rankFamilyUser = (RankFamilyUser) adapter.getData().get(position);
                    // Opens the family page through the router, passing the entry's id as
                    // "familyId".
                    ARouter.getInstance().build("/app/FamilyInfoDetailActivity").withString("familyId", rankFamilyUser.getId()).navigation();
                }
            });
        } else if ("audio_room".equals(parentType)) {
            // Without a host activity no header or listeners are set, so audioRoomHeaderView can
            // stay null; later code checks it.
            if (getActivity() != null) {
                audioRoomHeaderView = new RankAudioRoomHeaderView(getActivity());
                audioRoomHeaderView.setVisibility(View.INVISIBLE);
                listAdapter.addHeaderView(audioRoomHeaderView);
                listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        RankAudioRoomBean bean = (RankAudioRoomBean) adapter.getData().get(position);
                        // A room tag pointing at a live audio room shows the entry's popup through
                        // the dialog handler when one is attached; every other non-empty tag goes
                        // to the generic tag handler.
                        if (StringUtils2.isNotEmpty(bean.getTag())) {
                            if (bean.getTag().startsWith("obdario://audio_room_live") && null != bean.getPopup()) {
                                DialogButtonHandler buttonHandler = new DialogButtonHandler();
                                buttonHandler.handleDialogButton(mContext,
                                        5, "", bean.getPopup());
                            } else {
                                ConfigResponseParser.handleTag(bean.getTag(), view.getContext());
                            }
                        }
                    }
                });
                listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        RankAudioRoomBean bean = (RankAudioRoomBean) adapter.getData().get(position);
                        // Same routing as a row tap, but child views use the live tag instead of
                        // the room tag.
                        if (StringUtils2.isNotEmpty(bean.getLive_tag())) {
                            if (bean.getLive_tag().startsWith("obdario://audio_room_live") && null != bean.getPopup()) {
                                DialogButtonHandler buttonHandler = new DialogButtonHandler();
                                buttonHandler.handleDialogButton(mContext,
                                        5, "", bean.getPopup());
                            } else {
                                ConfigResponseParser.handleTag(bean.getLive_tag(), view.getContext());
                            }
                        }
                    }
                });
            }
        } else {
            normalHeaderView = new RankNormalHeaderView(getActivity());
            normalHeaderView.setVisibility(View.INVISIBLE);
            listAdapter.addHeaderView(normalHeaderView);
            listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Lets the subclass stop its content before the profile page opens.
                    pauseRankContent();
                    RankingUser bean = (RankingUser) adapter.getData().get(position);
                    openUserProfile(bean.getAvatar(), bean.getUserid());
                }
            });
        }
    }

    protected abstract void pauseRankContent();

    private void openUserProfile(String otherUserAvatar, String otherUserId) {
        UserInfoDetailLauncher.startUserInfoDetail(getActivity(), otherUserId, "", otherUserAvatar);
    }

    /**
     * Needs mRootView inflated first; called once per inflation from onCreateView. Shows the
     * loading state at once, so the spinner stays up until data or an error arrives.
     */
    private void initViews() {
        refreshView = mRootView.findViewById(R.id.refreshLayout);
        loadingDataView = mRootView.findViewById(R.id.loadingDataView);
        loadingDataView.showLoading();
        refreshView.setRefreshHeader(new ObdaRioRefreshHeader(mContext));
        refreshView.setHeaderTextColor(getResources().getColor(R.color.Cb2));
        refreshView.setEnableRefreshView(true);
        recyclerView = mRootView.findViewById(R.id.recyclerView);
        // The adapter survives view recreation, so header and footer are only built with the first
        // adapter.
        if (listAdapter == null) {
            listAdapter = createAdapter();
            initHeaderView(parentType);
            addEmptyFooter(parentType);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(listAdapter);
        refreshView.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onLoadMore(View view) {
                // Load-more asks for the page that starts at the current dataOffset.
                presenter.requestRankList(parentType, rankType, dataOffset, pageSize);
            }

            @Override
            public void onRefresh(View view) {
                // Resetting the offset makes showRankFamilyUsers clear the list and rebuild the
                // podium when the reply comes back.
                dataOffset = 0;
                presenter.requestRankList(parentType, rankType, 0, pageSize);
            }
        });
        loadingDataView.getReloadAction().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back to the loading state before the retry request goes out.
                loadingDataView.showState(0);
                dataOffset = 0;
                presenter.requestRankList(parentType, rankType, 0, pageSize);
            }
        });
    }

    public void lazyLoad() {
        if (viewCreated) {
            getUserVisibleHint();
        }
    }

    /**
     * Moves the podium entries out of the given list into the header. Empty input shows an empty
     * header; three or fewer entries all go to the header and the list is cleared, so the body
     * shows nothing. With four or more, entries 0 to 2 fill the header and are removed from the
     * list, e.g. 20 entries leave 17. The list passed in is changed in place.
     */
    protected void showTopThree(List dataList) {
        if (CollectionUtils.isEmpty(dataList)) {
            showHeaderData(dataList);
            return;
        }
        if (dataList.size() <= 3) {
            showHeaderData(dataList);
            dataList.clear();
            return;
        }
        if (listAdapter != null) {
            // Four or more entries mean the list is not empty, so the empty footer is hidden.
            emptyFooterView.setVisibility(View.GONE);
            if ("love_new".equals(parentType)) {
                if (loveHeaderView.getVisibility() != View.VISIBLE) {
                    loveHeaderView.setVisibility(View.VISIBLE);
                }
                loveHeaderView.setFirstData((RankingUser) dataList.get(0));
                loveHeaderView.setSecondData((RankingUser) dataList.get(1));
                loveHeaderView.setThirdData((RankingUser) dataList.get(2));
                topUser = (RankingUser) dataList.get(0);
            } else if ("relation".equals(parentType)) {
                if (relationHeaderView.getVisibility() != View.VISIBLE) {
                    relationHeaderView.setVisibility(View.VISIBLE);
                }
                relationHeaderView.setFirstData((RankingUser) dataList.get(0));
                relationHeaderView.setSecondData((RankingUser) dataList.get(1));
                relationHeaderView.setThirdData((RankingUser) dataList.get(2));
                topUser = (RankingUser) dataList.get(0);
            } else if ("family_list".equals(parentType)) {
                if (familyHeaderView.getVisibility() != View.VISIBLE) {
                    familyHeaderView.setVisibility(View.VISIBLE);
                }
                familyHeaderView.setFirstData((RankFamilyUser) dataList.get(0));
                familyHeaderView.setSecondData((RankFamilyUser) dataList.get(1));
                familyHeaderView.setThirdData((RankFamilyUser) dataList.get(2));
                topUser = new RankingUser();
                topUser.setAvatar(((RankFamilyUser) dataList.get(0)).getLogo());
            } else if ("audio_room".equals(parentType)) {
                if (audioRoomHeaderView != null) {
                    if (audioRoomHeaderView.getVisibility() != View.VISIBLE) {
                        audioRoomHeaderView.setVisibility(View.VISIBLE);
                    }
                    audioRoomHeaderView.setFirstData((RankAudioRoomBean) dataList.get(0));
                    audioRoomHeaderView.setSecondData((RankAudioRoomBean) dataList.get(1));
                    audioRoomHeaderView.setThirdData((RankAudioRoomBean) dataList.get(2));
                    // The preference defaults to "1", so the layered background is used unless it
                    // is set to something else.
                    if ("1".equals(PreferenceManager2.getInstance().getString("common_rank_audio_room_bg", "1"))) {
                        //排行榜的背景控制
                        audioRoomHeaderView.post(() -> {
                            if (listAdapter != null && listAdapter.getData().size() > 0) {
                                LayerDrawable layerDrawable = (LayerDrawable) ContextCompat.getDrawable(audioRoomHeaderView.getContext(), R.drawable.bg_mySkin6);
                                if (layerDrawable != null) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        // findIndexByLayerId and setLayerInset need API 23; on
                                        // older releases the drawable is set without the inset.
                                        // The inset moves the layer down by the header height plus
                                        // 15 dp, e.g. a 300 px header at 3x density gives 345 px.
                                        int index = layerDrawable.findIndexByLayerId(R.id.bg_too);
                                        int headHeight = audioRoomHeaderView.getHeight() + DensityUtils.dp2px(audioRoomHeaderView.getContext(), 15);
                                        layerDrawable.setLayerInset(index, 0, headHeight, 0, 0);
                                    }
                                    recyclerView.setBackground(layerDrawable);
                                }
                            } else {
                                // With no rows left, the background becomes fully transparent.
                                recyclerView.setBackgroundColor(0);
                            }
                        });
                    }
                    topUser = new RankingUser();
                }
            } else {
                if (normalHeaderView.getVisibility() != View.VISIBLE) {
                    normalHeaderView.setVisibility(View.VISIBLE);
                }
                normalHeaderView.setFirstData((RankingUser) dataList.get(0));
                normalHeaderView.setSecondData((RankingUser) dataList.get(1));
                normalHeaderView.setThirdData((RankingUser) dataList.get(2));
                topUser = (RankingUser) dataList.get(0);
            }
            // Removing index 0 three times drops the first three entries, since each removal
            // shifts the rest forward.
            dataList.remove(0);
            dataList.remove(0);
            dataList.remove(0);
            sendRankMessage();
        }
    }

    /**
     * Fills a message with topUser and both types, but only while the tab is visible to the user.
     */
    public void sendRankMessage() {
        if (!userVisible) {
            return;
        }
        RankTypeMessageBean msg = new RankTypeMessageBean();
        msg.rankingUser = topUser;
        msg.type = rankType;
        msg.parentType = parentType;

    }

    /**
     * Fills the header slots from a list of at most three entries and clears unused slots with
     * null. A null list counts as empty, which also shows the empty footer; any size above three
     * matches no branch and leaves the header unchanged.
     */
    protected void showHeaderData(List data) {
        if (null == listAdapter) {
            return;
        }
        if (null == data) {
            data = new ArrayList();
        }
        if ("love_new".equals(parentType)) {
            if (loveHeaderView.getVisibility() != View.VISIBLE) {
                loveHeaderView.setVisibility(View.VISIBLE);
            }
            if (data.size() == 0) {
                loveHeaderView.setFirstData(null);
                loveHeaderView.setSecondData(null);
                loveHeaderView.setThirdData(null);
                emptyFooterView.setVisibility(View.VISIBLE);
            } else if (data.size() == 1) {
                loveHeaderView.setFirstData((RankingUser) data.get(0));
                loveHeaderView.setSecondData(null);
                loveHeaderView.setThirdData(null);
                emptyFooterView.setVisibility(View.GONE);
            } else if (data.size() == 2) {
                loveHeaderView.setFirstData((RankingUser) data.get(0));
                loveHeaderView.setSecondData((RankingUser) data.get(1));
                loveHeaderView.setThirdData(null);
                emptyFooterView.setVisibility(View.GONE);
            } else if (data.size() == 3) {
                loveHeaderView.setFirstData((RankingUser) data.get(0));
                loveHeaderView.setSecondData((RankingUser) data.get(1));
                loveHeaderView.setThirdData((RankingUser) data.get(2));
                emptyFooterView.setVisibility(View.GONE);
            }
        } else if ("relation".equals(parentType)) {
            if (relationHeaderView.getVisibility() != View.VISIBLE) {
                relationHeaderView.setVisibility(View.VISIBLE);
            }
            if (data.size() == 0) {
                relationHeaderView.setFirstData(null);
                relationHeaderView.setSecondData(null);
                relationHeaderView.setThirdData(null);
                emptyFooterView.setVisibility(View.VISIBLE);
            } else if (data.size() == 1) {
                relationHeaderView.setFirstData((RankingUser) data.get(0));
                relationHeaderView.setSecondData(null);
                relationHeaderView.setThirdData(null);
                emptyFooterView.setVisibility(View.GONE);
            } else if (data.size() == 2) {
                relationHeaderView.setFirstData((RankingUser) data.get(0));
                relationHeaderView.setSecondData((RankingUser) data.get(1));
                relationHeaderView.setThirdData(null);
                emptyFooterView.setVisibility(View.GONE);
            } else if (data.size() == 3) {
                relationHeaderView.setFirstData((RankingUser) data.get(0));
                relationHeaderView.setSecondData((RankingUser) data.get(1));
                relationHeaderView.setThirdData((RankingUser) data.get(2));
                emptyFooterView.setVisibility(View.GONE);
            }
        } else if ("family_list".equals(parentType)) {
            if (familyHeaderView.getVisibility() != View.VISIBLE) {
                familyHeaderView.setVisibility(View.VISIBLE);
            }
            if (data.size() == 0) {
                familyHeaderView.setFirstData(null);
                familyHeaderView.setSecondData(null);
                familyHeaderView.setThirdData(null);
                emptyFooterView.setVisibility(View.VISIBLE);
            } else if (data.size() == 1) {
                familyHeaderView.setFirstData((RankFamilyUser) data.get(0));
                familyHeaderView.setSecondData(null);
                familyHeaderView.setThirdData(null);
                emptyFooterView.setVisibility(View.GONE);
            } else if (data.size() == 2) {
                familyHeaderView.setFirstData((RankFamilyUser) data.get(0));
                familyHeaderView.setSecondData((RankFamilyUser) data.get(1));
                familyHeaderView.setThirdData(null);
                emptyFooterView.setVisibility(View.GONE);
            } else if (data.size() == 3) {
                familyHeaderView.setFirstData((RankFamilyUser) data.get(0));
                familyHeaderView.setSecondData((RankFamilyUser) data.get(1));
                familyHeaderView.setThirdData((RankFamilyUser) data.get(2));
                emptyFooterView.setVisibility(View.GONE);
            }
        } else if ("audio_room".equals(parentType)) {
            // Guarded because the audio room header is not created when there was no host
            // activity.
            if (audioRoomHeaderView != null) {
                if (audioRoomHeaderView.getVisibility() != View.VISIBLE) {
                    audioRoomHeaderView.setVisibility(View.VISIBLE);
                }
                if (data.size() == 0) {
                    audioRoomHeaderView.setFirstData(null);
                    audioRoomHeaderView.setSecondData(null);
                    audioRoomHeaderView.setThirdData(null);
                    emptyFooterView.setVisibility(View.VISIBLE);
                } else if (data.size() == 1) {
                    audioRoomHeaderView.setFirstData((RankAudioRoomBean) data.get(0));
                    audioRoomHeaderView.setSecondData(null);
                    audioRoomHeaderView.setThirdData(null);
                    emptyFooterView.setVisibility(View.GONE);
                } else if (data.size() == 2) {
                    audioRoomHeaderView.setFirstData((RankAudioRoomBean) data.get(0));
                    audioRoomHeaderView.setSecondData((RankAudioRoomBean) data.get(1));
                    audioRoomHeaderView.setThirdData(null);
                    emptyFooterView.setVisibility(View.GONE);
                } else if (data.size() == 3) {
                    audioRoomHeaderView.setFirstData((RankAudioRoomBean) data.get(0));
                    audioRoomHeaderView.setSecondData((RankAudioRoomBean) data.get(1));
                    audioRoomHeaderView.setThirdData((RankAudioRoomBean) data.get(2));
                    emptyFooterView.setVisibility(View.GONE);
                }
            }
        } else {
            if (normalHeaderView.getVisibility() != View.VISIBLE) {
                normalHeaderView.setVisibility(View.VISIBLE);
            }
            if (data.size() == 0) {
                normalHeaderView.setFirstData(null);
                normalHeaderView.setSecondData(null);
                normalHeaderView.setThirdData(null);
                emptyFooterView.setVisibility(View.VISIBLE);
            } else if (data.size() == 1) {
                normalHeaderView.setFirstData((RankingUser) data.get(0));
                normalHeaderView.setSecondData(null);
                normalHeaderView.setThirdData(null);
                emptyFooterView.setVisibility(View.GONE);
            } else if (data.size() == 2) {
                normalHeaderView.setFirstData((RankingUser) data.get(0));
                normalHeaderView.setSecondData((RankingUser) data.get(1));
                normalHeaderView.setThirdData(null);
                emptyFooterView.setVisibility(View.GONE);
            } else if (data.size() == 3) {
                normalHeaderView.setFirstData((RankingUser) data.get(0));
                normalHeaderView.setSecondData((RankingUser) data.get(1));
                normalHeaderView.setThirdData((RankingUser) data.get(2));
                emptyFooterView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setPresenter(RankingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLoadError(NetResult netResult) {
        // An error keeps any rows already shown; the error state is only shown when there is
        // nothing to display.
        handleErrorAction(netResult);
        refreshView.finishAll();
        loadingDataView.hide();
        if (CollectionUtils.isEmpty(dataList)) {
            loadingDataView.showState(3);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // rankActivity stays null when the fragment is hosted by any other activity.
        if (context instanceof RankIndexActivity) {
            rankActivity = (RankIndexActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the presenter hands itself back through setPresenter
        new RankingPresenterImpl(this);
        // presenter is only non-null here because the constructor above has already called
        // setPresenter.
        presenter.start();
        // Arguments are read after the presenter starts, so the types are still null during start.
        if (getArguments() != null) {
            rankType = getArguments().getString("KEY_TYPE");
            parentType = getArguments().getString("KEY_PARENT_TYPE");
            rankingListType = (RankingListType) getArguments().getSerializable("KEY_RANK");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the root view kept from an earlier creation; it is detached from its old parent
        // first, since Android throws when a view that already has a parent is added again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_obdario_rank, container, false);
            initViews();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        Logger.debugTagged(TAG, "TYPE:" + rankType + ",onCreateView");
        Logger.log(TAG, "生命周期测试", rankType + ":onCreateView");
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the presenter on destroy rather than in onDestroyView, because the view and
        // adapter are kept for reuse.
        presenter.detach();
        Logger.log(TAG, "生命周期测试", rankType + ":onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.log(TAG, "生命周期测试", rankType + ":onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.log(TAG, "生命周期测试", rankType + ":onDetach");
    }

    @Override
    public void onPause() {
        Logger.log(TAG, "生命周期测试", rankType + ":onPause");
        // Content is paused before the base class pause runs.
        pauseRankContent();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debugTagged(TAG, "TYPE:" + rankType + ",onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log(TAG, "生命周期测试", rankType + ":onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.log(TAG, "生命周期测试", rankType + ":onStop");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        Logger.debugTagged(TAG, "TYPE:" + rankType + ",onViewCreated");
        Logger.log(TAG, "生命周期测试", rankType + ":onViewCreated");
        // Cached rows appear at once, then a network request follows. showTopThree removes the
        // podium from the cached list before it is copied into dataList.
        List list = presenter.loadCachedRankList(parentType, rankType);
        if (CollectionUtils.isNotEmpty(list)) {
            dataList.clear();
            dataOffset = 0;
            showTopThree(list);
            dataList.addAll(list);
            listAdapter.notifyDataSetChanged();
            loadingDataView.hide();
        }
        // After a cache hit this starts at offset 0; without one it uses whatever dataOffset
        // already held.
        presenter.requestRankList(parentType, rankType, dataOffset, pageSize);
    }

    @Override
    public void showRankFamilyUsers(String type, List users) {
        // Replies for another rank type are ignored, since several tabs can share a presenter
        // callback type.
        if (StringUtils2.isNotEmpty(rankType) && rankType.equals(type)) {
            refreshView.finishAll();
            // Offset 0 means a first page or refresh: the list is cleared and the podium taken out
            // of users before the rest is appended. A first page of three or fewer entries leaves
            // users empty, which turns load-more off.
            if (dataOffset == 0) {
                dataList.clear();
                showTopThree(users);
            }
            if (CollectionUtils.isNotEmpty(users)) {
                dataList.addAll(users);
                // Example: the first page of 20 gives 3 header entries and 17 rows, and the next
                // load-more asks from offset 20.
                dataOffset += pageSize;
                refreshView.setEnableLoadMoreView(true);
            } else {
                refreshView.setEnableLoadMoreView(false);
            }
            if (CollectionUtils.isNotEmpty(dataList)) {
                loadingDataView.hide();
            } else {
                // No rows left after the podium shows the loading view's state 2 instead of the
                // list.
                loadingDataView.showState(2);
            }
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility can arrive before the arguments are read; an empty rankType is treated like
        // hidden and pauses content.
        super.setUserVisibleHint(isVisibleToUser);
        Logger.debugTagged(TAG, "setUserVisibleHint:" + isVisibleToUser + "，type:" + rankType);
        userVisible = isVisibleToUser;
        if (isVisibleToUser && StringUtils2.isNotEmpty(rankType)) {
            sendRankMessage();
        } else {
            pauseRankContent();
        }
        lazyLoad();
    }

    @Override
    public void loadData(boolean isPrepare, boolean isVisible) {
        // Only logs; it does not start any loading.
        Logger.debugTagged(TAG, "onCreate:" + isPrepare + "VISIBLE:" + isVisible + ",type:" + rankType);
    }
}
