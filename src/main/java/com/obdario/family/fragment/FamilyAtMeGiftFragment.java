/*
 * Shows the gifts received in one room, backed by a local cache. On view creation it builds the
 * list and adapter, shows any cached page and asks the presenter for the first page. Replies
 * arrive in onGiftReceived, which either replaces or appends to the list depending on the offset.
 * Pull-down resets the offset and reloads, load-more requests the next page, and an event can push
 * one new gift to the top. When the view is destroyed, the presenter is detached and up to one
 * page is written back to the cache under a key built from the room id.
 */
package com.obdario.family.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.refresh.RensaVioRefreshView;
import com.rensavio.obdario.commonlibrary.view.refresh.RefreshListener;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chat.activity.GiftDetailActivity;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.adapter.GiftReceiveListAdapter;
import com.obdario.family.data.bean.GiftReceiveBean;
import com.obdario.family.contract.FamilyPresenter;
import com.obdario.family.contract.FamilyView;
import com.obdario.family.contract.GiftReceiveView;
import com.obdario.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class FamilyAtMeGiftFragment extends BaseFragment implements GiftReceiveView {

    /**
     * Assigned only through setPresenter; requestGiftList and loadCache dereference it, so it must
     * be set before the view is created.
     */
    private FamilyView presenter;

    private RecyclerView recyclerView;

    private GiftReceiveListAdapter adapter;

    /**
     * Part of the cache key and of every request; set through setRoomId.
     */
    private String roomId;
    /**
     * Null until initData runs; the cache code and onGiftReceived work on this list, which
     * initViews hands to the adapter.
     */
    private List<GiftReceiveBean.DataBean> giftList = null;
    /**
     * Offset of the next page; 0 means the next reply replaces the list, and each reply adds
     * limit, giving 0, 20, 40.
     */
    private int offset = 0;
    private int limit = 20;
    private RensaVioRefreshView refreshView;

    private void requestGiftList() {
        this.presenter.receiveGift(this.roomId, String.valueOf(this.offset), String.valueOf(this.limit));
    }

    // Caches at most one page of the list for the next opening
    private void saveCache() {
        if (ListUtils.isNotEmpty(this.giftList)) {
            // With 45 items only the first 20 are written; with 12, all of them are.
            AppCacheDao.getInstance().saveJson("KEY_RECEIVE_GIFT_LIST_" + this.roomId, this.giftList.size() > this.limit ? new GsonParser().toJsonString(this.giftList.subList(0, this.limit)) : new GsonParser().toJsonString(this.giftList));
            return;
        }
        // An empty list writes an empty string, which loadCache treats as having no cache.
        AppCacheDao.getInstance().saveJson("KEY_RECEIVE_GIFT_LIST_" + this.roomId, "");
    }

    private void initData() {
        this.giftList = new ArrayList();
        this.offset = 0;
        // The constructed presenter is not kept here; the field is set only through setPresenter.
        new FamilyPresenter(this);
    }

    private void loadCache() {
        // Cached items are shown before the network request, which still starts at offset 0, so
        // its reply replaces them.
        String jsonByKey = AppCacheDao.getInstance().getJsonByKey("KEY_RECEIVE_GIFT_LIST_" + this.roomId);
        if (StringUtils2.isNotEmpty(jsonByKey)) {
            List list = (List) new GsonParser().parseType(jsonByKey, new TypeToken<List<GiftReceiveBean.DataBean>>() {
            }.getType());
            if (ListUtils.isNotEmpty(list)) {
                this.giftList.clear();
                this.giftList.addAll(list);
                this.adapter.notifyDataSetChanged();
            }
        }
        this.presenter.receiveGift(this.roomId, String.valueOf(this.offset), String.valueOf(this.limit));
    }

    private void initViews() {
        // giftList must already exist at this point, so initData has to run first.
        this.recyclerView = (RecyclerView) this.mRootView.findViewById(R.id.recycle_gift_list);
        this.adapter = new GiftReceiveListAdapter(this.giftList);
        this.adapter.setGiftClickListener(dataBean -> {
            Intent intent = new Intent(this.mContext, GiftDetailActivity.class);
            intent.putExtra("to_nickname", ApplicationBase.getCurrentUserInfo().getNickname());
            intent.putExtra("to_avatar", ApplicationBase.getCurrentUserInfo().getAvatar());
            Gift gift = dataBean.getGift();
            String jsonString = new GsonParser().toJsonString(gift);
            // The JSON round trip yields a separate Gift, so blanking the blind-box and type
            // fields below changes only what goes to the detail screen, not the item in the list;
            // if parsing fails, nothing opens.
            Gift giftCopy = new GsonParser().parse(jsonString, Gift.class);
            if (giftCopy == null) {
                return;
            }
            giftCopy.setBlind_box_id("");
            giftCopy.setBlind_box_image("");
            giftCopy.setBlind_box_price("");
            giftCopy.setGift_type("");
            intent.putExtra("gift", giftCopy);
            // Type 2 when the row's user is the logged-in user, otherwise 3.
            if (AppSession.getInstance().getUserId().equals(dataBean.getUserid())) {
                intent.putExtra("type", 2);
            } else {
                intent.putExtra("type", 3);
            }
            intent.putExtra("fromChatroom", true);
            intent.putExtra("giftScene", "chat_room");
            intent.putExtra("from_type", ChatMessageManager.familyMode);
            intent.putExtra("sendMe", true);
            intent.putExtra("room_id", this.roomId);
            intent.putExtra("receiver_id", dataBean.getUserid());
            intent.putExtra("gift_total", StringUtil2.parseIntOrZero(dataBean.getGift_num()));
            intent.putExtra("KEY_PLAY_NORMAL_ANIM", true);
            this.mContext.startActivity(intent);
        });
        this.adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            // Repeated fast taps are dropped; the position indexes giftList directly.
            if (ClickUtils.isFastClick()) {
                return;
            }
            GiftReceiveBean.DataBean dataBean = this.giftList.get(i);
            if (dataBean == null) {
                return;
            }
            UserInfoDetailLauncher.startUserInfoDetail(getActivity(), dataBean.getUserid(), "room");
        });
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.adapter.setEmptyView(R.layout.layout_empty_view_refresh, this.recyclerView);
        this.recyclerView.setAdapter(this.adapter);
        this.refreshView = (RensaVioRefreshView) this.mRootView.findViewById(R.id.refresh_view);
        this.refreshView.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onLoadMore(View view) {
                FamilyAtMeGiftFragment.this.requestGiftList();
            }

            @Override
            public void onRefresh(View view) {
                // Resetting the offset makes onGiftReceived clear the list before adding the
                // reply.
                FamilyAtMeGiftFragment.this.offset = 0;
                FamilyAtMeGiftFragment.this.requestGiftList();
            }
        });
    }

    @Override
    public void onRequestError(NetResult netResult) {
        // refreshView is null until initViews runs, hence the check before stopping its
        // indicators.
        handleErrorAction(netResult);
        RensaVioRefreshView rensaVioRefreshView = this.refreshView;
        if (rensaVioRefreshView == null) {
            return;
        }
        rensaVioRefreshView.finishAll();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        this.mRootView = layoutInflater.inflate(R.layout.fragment_others, viewGroup, false);
        // Order matters: initData creates the list, initViews builds the adapter over it, and
        // loadCache needs both plus the presenter.
        initData();
        initViews();
        loadCache();
        return this.mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BasePresenter basePresenter = this.presenter;
        if (basePresenter != null) {
            basePresenter.detachView();
        }
        RensaVioRefreshView rensaVioRefreshView = this.refreshView;
        if (rensaVioRefreshView != null) {
            rensaVioRefreshView.releaseListeners();
        }
        // Runs after the presenter is detached, so the cache holds the list as it stands when the
        // view goes away.
        saveCache();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        super.onMessageEvent(eventMessage);
        // Only a GiftReceiveBean.DataBean payload under EVENT_CODE_0096 is accepted; it is
        // inserted at index 0 without changing the offset.
        if ("EVENT_CODE_0096".equals(eventMessage.getCode()) && this.giftList != null && this.adapter != null && (eventMessage.getData() instanceof GiftReceiveBean.DataBean)) {
            GiftReceiveBean.DataBean dataBean = (GiftReceiveBean.DataBean) eventMessage.getData();
            this.giftList.add(0, dataBean);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGiftReceived(GiftReceiveBean giftReceiveBean) {
        // A null reply or null data returns before the refresh indicators are finished.
        if (giftReceiveBean == null || giftReceiveBean.getData() == null) {
            return;
        }
        boolean isFirstPage = false;
        // After a pull-down the offset is 0, so a 20-item reply replaces the list, the offset
        // becomes 20 and the view scrolls to the top; a later load-more asks for offset 20 and
        // appends.
        if (this.offset == 0) {
            this.giftList.clear();
            isFirstPage = true;
        }
        this.giftList.addAll(giftReceiveBean.getData());
        this.offset += this.limit;
        this.adapter.notifyDataSetChanged();
        this.refreshView.finishAll();
        if (!isFirstPage || this.giftList.size() <= 0) {
            return;
        }
        this.recyclerView.scrollToPosition(0);
    }

    @Override
    public void setPresenter(FamilyView presenter) {
        this.presenter = presenter;
    }

    /**
     * Must be called before the view is created, since loadCache and the cache key read it.
     */
    public void setRoomId(String str) {
        this.roomId = str;
    }
}
