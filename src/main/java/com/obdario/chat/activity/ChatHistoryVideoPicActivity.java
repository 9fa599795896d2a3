/*
 * Shows a peer's picture and video messages as grouped rows under a sticky month header, loading
 * them page by page from newest to older. initData asks the presenter for the first page with time
 * 0. Every reply arrives in showPicVideoHistory, which prepends it to the list, so older pages
 * stack on top. Dragging at the top asks for the page before the oldest message shown. isLoading
 * keeps one request in flight, and hasEnoughMessages stops paging once a page comes back small.
 * Tapping an item opens a video viewer or a one-photo preview, both flagged as history views.
 */
package com.obdario.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.utils.CollectionUtil;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.luck.picture.lib.R;
import com.obdario.chat.adapter.HistoryVideoPicAdapter;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.mvp.ChatHistoryPresenter;
import com.obdario.chat.mvp.ChatHistoryPresenterImpl;
import com.obdario.chat.mvp.ChatPicVideoHistoryView;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.recyclerview.StickyHeadContainer;
import com.obdario.chat.view.recyclerview.StickyItemDecoration;
import com.obdario.common.entity.HistoryVideoPicModel;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.network.api.ApiRequests;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.more.view.PhotosActivity;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.BaseObdaRioActivity;

import java.util.ArrayList;
import java.util.List;

public class ChatHistoryVideoPicActivity extends BaseObdaRioActivity implements ChatPicVideoHistoryView {

    private ChatHistoryPresenter presenter;
    private HistoryVideoPicAdapter adapter;
    private String userId;
    private RecyclerView recyclerView;
    private LoadingDataView loadingView;
    private StickyHeadContainer stickyHeadContainer;
    private LinearLayout emptyLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_history_pic_video_layout);
        userId = getIntent().getStringExtra("KEY_USERID");
        initView();
        initData();
    }

    private void initData() {
        // Constructing the presenter must leave setPresenter already run, since the field is used
        // three lines below.
        new ChatHistoryPresenterImpl(this);
        loadingView.setLoadingState(0);
        // Raised before the first request so a drag during the initial load cannot start a second
        // one.
        isLoading = true;
        presenter.loadPicVideoHistory(userId, 0L);
    }

    private void initView() {
        loadingView = findViewById(R.id.loadingView);
        recyclerView = findViewById(R.id.rv_pic_video);
        emptyLayout = findViewById(R.id.ll_empty);
        stickyHeadContainer = findViewById(R.id.stickyView);
        TextView head = stickyHeadContainer.findViewById(R.id.tv_month);
        // Keeps the sticky header text in step with the group at the given position. A null item
        // leaves the previous month shown.
        stickyHeadContainer.setDataCallback(new StickyHeadContainer.DataCallback() {
            @Override
            public void onDataChange(int position) {
                HistoryVideoPicModel model = adapter.getItem(position);
                if (model != null) {
                    head.setText(model.getMoth());
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        StickyItemDecoration decoration = new StickyItemDecoration(stickyHeadContainer, 0);
        recyclerView.addItemDecoration(decoration);
        adapter = new HistoryVideoPicAdapter(new ArrayList<>());
        adapter.bindToRecyclerView(recyclerView);
        adapter.setItemCallback(new ResultCallback() {
            @Override
            public void callback(int i, Object object) {
                // Only tap events carrying a chat message are handled. Type 10 opens the video
                // viewer and type 1 the photo preview; any other type is ignored.
                if (i == 0 && object instanceof ChatMessage) {
                    ChatMessage m = (ChatMessage) object;
                    // The video viewer is handed a one-element list holding only the tapped
                    // message, plus its database id.
                    ArrayList<ChatMessage> msgList = new ArrayList<>();
                    msgList.add(m);
                    if (m.getCommType() == 10) {
                        Intent intent = new Intent(ChatHistoryVideoPicActivity.this, ChatVideoScrollActivity.class);
                        intent.putExtra("KEY_CHAT_MESSAGE_LIST", msgList);
                        intent.putExtra("KEY_USERID", userId);
                        intent.putExtra("KEY_CHAT_SEARCH_ID", m.getDbLongId());
                        intent.putExtra("KEY_CHAT_HISTORY_LOOK", true);
                        startActivity(intent);
                    } else if (m.getCommType() == 1) {
                        openPhotoPreview(m);
                    }
                }
            }

            @Override
            public void callback(int i, Object object, Object object1, Object object2) {

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Dragging at the top loads the next, older page
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // A request starts only when none is in flight, the last page was large
                    // enough, and the list cannot scroll further up. isLoading is raised before
                    // the call, so later drags wait until showPicVideoHistory clears it.
                    if (!isLoading && hasEnoughMessages && !recyclerView.canScrollVertically(-1)) {
                        isLoading = true;
                        presenter.loadPicVideoHistory(userId, getOldestMessageTime());
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * True from the moment a request is sent until its reply reaches showPicVideoHistory.
     */
    private boolean isLoading = false;
    /**
     * Set from the message count of the last page received; false stops drag paging.
     */
    private boolean hasEnoughMessages = false;

    /**
     * Returns the create time of the first message in the topmost type-1 group that has messages,
     * and this is the paging cursor. Because pages are prepended, that group belongs to the most
     * recently loaded page. Returns 0 when no such group exists.
     */
    private long getOldestMessageTime() {
        for (int i = 0; i < adapter.getData().size(); i++) {
            HistoryVideoPicModel model = adapter.getData().get(i);
            if (model.getItemType() == 1 && CollectionUtil.isNotEmpty(model.getMessageList())) {
                return model.getMessageList().get(0).getCreateTime();
            }
        }
        return 0;
    }

    @Override
    public void onNetworkResult(NetResult netResult) {

    }

    @Override
    public void setPresenter(ChatHistoryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showPicVideoHistory(List<HistoryVideoPicModel> models, long searchFirstTime) {
        // A null page is handled like an empty one.
        if (models == null) {
            models = new ArrayList<>();
        }
        isLoading = false;
        // A time of 0 marks the first page. The list is cleared and, if the page has items, a
        // type-2 tip item is appended after them so it ends up as the last row.
        if (searchFirstTime == 0) {
            adapter.setNewData(new ArrayList<HistoryVideoPicModel>());
            if (models.size() > 0) {
                HistoryVideoPicModel tipModel = new HistoryVideoPicModel();
                tipModel.setItemType(2);
                models.add(tipModel);
            }
        }
        // Inserting at index 0 puts each page above the rows already shown. A first page of 5
        // groups plus the tip gives 6 rows; an older page of 3 then gives 9 rows, with those 3 at
        // the top.
        adapter.addData(0, models);
        // Only an empty first page shows the empty layout and hides the header. An empty later
        // page leaves the existing rows and the header visible.
        if (searchFirstTime == 0 && CollectionUtil.isEmpty(models)) {
            emptyLayout.setVisibility(View.VISIBLE);
            stickyHeadContainer.setVisibility(View.GONE);
        } else {
            stickyHeadContainer.setVisibility(View.VISIBLE);
        }
        int count = 0;
        // On a first page with rows, the scroll to the last row waits 200 ms, and the loading view
        // changes only after that scroll. In every other case the loading view changes at once.
        if (adapter.getData().size() > 0 && searchFirstTime == 0) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        layoutManager.scrollToPosition(adapter.getData().size() - 1);
                        loadingView.setLoadingState(1);
                    }
                }
            }, 200);
        } else {
            loadingView.setLoadingState(1);
        }
        // Counts messages across the type-1 groups of this page only, not the whole list.
        for (HistoryVideoPicModel model2 : models) {
            if (model2.getItemType() == 1 && CollectionUtil.isNotEmpty(model2.getMessageList())) {
                count += model2.getMessageList().size();
            }
        }
        // A page of 100 or more messages keeps paging on; for example, groups of 40, 40 and 25
        // make 105. A page of 99 or fewer, such as 60, marks the end and stops drag loading.
        if (count > 99) {
            hasEnoughMessages = true;
        } else {
            hasEnoughMessages = false;
        }
    }

    /**
     * Builds a one-photo album from the message and opens the photo viewer at page 0. It also
     * passes the message's database id and the peer id.
     */
    private void openPhotoPreview(ChatMessage message) {
        UserPhotos photos = new UserPhotos();
        ArrayList<DragUserAlbumInfo> otherPhotos = new ArrayList<>();
        DragUserAlbumInfo info = new DragUserAlbumInfo();
        // Without a local file, both URLs come from the message body, "1" for the icon URL and "0"
        // for the full image. The owner is the session user for the user's own messages and the
        // peer otherwise.
        if (StringUtils2.isEmpty(message.getLocalFileName())) {
            info.m_icoNetWorkUrl = ApiRequests.getMessageUrl(message.getBody(), "1");
            info.m_imageNetWorkUrl = ApiRequests.getMessageUrl(message.getBody(), "0");
            if (ChatMessageUtils.isSelfMessage(message)) {
                info.userid = AppSession.getInstance().getUserId();
            } else {
                info.userid = userId;
            }
        } else {
            // With a local file, the path gets a "file:/" prefix and is resolved together with the
            // body. The owner is always the session user in this branch.
            String filePath;
            filePath = "file:/" + message.getLocalFileName();
            info.m_icoNetWorkUrl = CommonUtils.resolveImageUrl(filePath, message.getBody(), "1");
            info.m_imageNetWorkUrl = CommonUtils.resolveImageUrl(filePath, message.getBody(), "0");
            info.userid = AppSession.getInstance().getUserId();
        }
        // The album entry's id, counters and order are zeroed and its status is set to "1". State
        // and body are copied from the message.
        info.m_id = 0l;
        info.m_myPraiseCount = 0;
        info.m_myTreadCount = 0;
        info.m_ord = 0;
        info.m_praiseCount = 0;
        info.status = "1";
        info.message_state = message.getState();
        info.message_mid = message.getBody();
        otherPhotos.add(info);

        photos.setAlbumInfos(otherPhotos);
        Intent intent = new Intent(this, PhotosActivity.class);
        intent.putExtra("userPhotos", photos);
        intent.putExtra("userNickname", "");
        intent.putExtra("curretPage", 0);
        intent.putExtra("KEY_CHAT_SEARCH_ID", message.getDbLongId());
        intent.putExtra("KEY_CHAT_SEARCH_UID", userId);
        intent.putExtra("KEY_CHAT_HISTORY_LOOK", true);
        intent.putExtra("KEY_PHOTOS_FROM_INDEX", 4);
        startActivity(intent);
    }
}
