/*
 * Shows the memorial-day screen for one cpId. Its header has both partners' avatars with frames,
 * the meeting text and date, and up to three backgrounds plus a ribbon image; below it is a list
 * of memorial days that can be reordered. When the view is created, the last cached result for
 * this cpId is bound at once. A network request runs on first visibility and again on every
 * "cp_EVENT_CODE_019" event, and each response with data is cached and then bound through
 * bindData. A long-press drag reorders the rows, and dropping a moved row sends the new order
 * through presenter.showConfigMap. Row taps and the bottom button hand their tags to
 * ConfigResponseParser.
 */
package com.obdario.cp.fragment;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.cp.adapter.CpMemorialDayAdapter;
import com.obdario.cp.bean.CpMemorialDayBean;
import com.obdario.cp.bean.result.CpMemorialDayResult;
import com.obdario.cp.presenter.CpDetailView;
import com.obdario.cp.presenter.CpMemorialDayView;
import com.obdario.cp.presenter.CpPresenterImpl;
import com.obdario.nearby.view.fragment.BaseLazyFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class CpMemorialDayFragment extends BaseLazyFragment implements CpMemorialDayView, View.OnClickListener {

    /**
     * Read from the "cp_id" argument; it is part of the cache key, the status request and the sort
     * parameters.
     */
    private String                  cpId;
    private boolean                 firstLoad       = true;

    private RecyclerView            recyclerView;
    private ImageView               bgImage1;
    private ImageView               caidaiImage;
    private AvatarFrameLoadView myAvatarView;
    private AvatarFrameLoadView partnerAvatarView;
    private TextView                meetingText;
    private TextView                meetingDateText;
    private ImageView               bgImage2;
    private ImageView               bgImage3;
    private TextView                bottomButton;
    private CpMemorialDayAdapter adapter;

    private GsonParser jsonHelper;
    /**
     * Assigned only through setPresenter; loadData, saveOrder and onDestroyView depend on it.
     */
    private CpDetailView       presenter;
    /**
     * Set by onMove and cleared in clearView, so one drag gesture sends at most one saveOrder
     * however many steps it moved.
     */
    private boolean orderChanged;

    private void initAdapter() {
        // The constructed object is not stored; the presenter field is filled only through
        // setPresenter.
        new CpPresenterImpl(this);
        jsonHelper = new GsonParser();
        adapter = new CpMemorialDayAdapter(R.layout.cp_item_memorial_day, new ArrayList<>());
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CpMemorialDayBean bean = (CpMemorialDayBean) adapter.getData().get(position);
                if (StringUtils2.isNotEmpty(bean.getTag())) {
                    String tag = bean.getTag();
                    // Edit tags get the row's title (URL-encoded), day and notice_status appended.
                    // The leading "&" expects the tag to already carry a query string.
                    if (tag.startsWith("obdario://cp_commemoration_day_edit")) {
                        tag += "&title=" + Uri.encode(bean.getTitle()) + "&day=" + bean.getDay() + "&notice_status="+bean.getNotice_status();
                    }
                    // Tags that are not edit tags are passed on unchanged.
                    ConfigResponseParser.handleTag(tag, recyclerView.getContext());
                }
            }
        });

        // Drag directions are up and down; the swipe directions are 0, so onSwiped is never
        // reached.
        ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback (
                ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // clearView runs when every drag ends, even one that moved nothing, so the flag
                // stops a save when the order is unchanged.
                if (orderChanged) {
                    saveOrder();
                }
                orderChanged = false;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return super.isLongPressDragEnabled();
            }

            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                // ItemTouchHelper calls onMove once for each row crossed, so a drag from 0 to 2
                // becomes swaps (0,1) then (1,2), keeping the backing list in the order shown.
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                Collections.swap(adapter.getData(), fromPosition, toPosition);
                adapter.notifyItemMoved(fromPosition, toPosition);
                orderChanged = true;
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        loadCache();
    }

    private void initViews() {
        recyclerView = mRootView.findViewById(R.id.rv_day);
        // Adds 12dp below every row, the first and last included.
        final RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = DensityUtils.dp2px(recyclerView.getContext(), 12);
            }
        };
        recyclerView.addItemDecoration(decoration);

        bgImage1 = mRootView.findViewById(R.id.iv_bg1);
        caidaiImage = mRootView.findViewById(R.id.iv_caidai);
        myAvatarView = mRootView.findViewById(R.id.user_avatar);
        partnerAvatarView = mRootView.findViewById(R.id.user_avatar_iv);
        meetingText = mRootView.findViewById(R.id.tv_meeting);
        meetingDateText = mRootView.findViewById(R.id.tv_date_meeting);
        bgImage2 = mRootView.findViewById(R.id.iv_bg2);
        bgImage3 = mRootView.findViewById(R.id.iv_bg3);
        bottomButton = mRootView.findViewById(R.id.tv_bottom_text);
        // The fragment is the click listener; onClick only acts when the id is tv_bottom_text.
        bottomButton.setOnClickListener(this);
        ViewHelper.getInstance().applyTextStyle(bottomButton);
        ViewHelper.getInstance().applyDateTextStyle(meetingDateText);
    }

    private void bindData(CpMemorialDayResult result) {
        // A result with no data leaves the whole screen as it was.
        if (result == null || result.getData() == null) {
            return;
        }
        CpMemorialDayResult.DataBean data = result.getData();
        // Each side's avatar and frame load only when that side is present; a missing side keeps
        // its previous image.
        if (data.getUserinfo() != null) {
            CpMemorialDayResult.UserInfoBean userinfo = data.getUserinfo();
            if (userinfo.getMy() != null) {
                RensaVioImageLoader.getInstance().displayImage(myAvatarView.getContext(), userinfo.getMy().getAvatar(), myAvatarView.getAvatarView(), 0);
                AvatarFrameManager.getInstance().loadAvatarFrame(userinfo.getMy().getAvatar_frame_image(), userinfo.getMy().getAvatar_frame_image_anim(), myAvatarView, "cp");
            }
            if (userinfo.getTo() != null) {
                RensaVioImageLoader.getInstance().displayImage(partnerAvatarView.getContext(), userinfo.getTo().getAvatar(), partnerAvatarView.getAvatarView(), 0);
                AvatarFrameManager.getInstance().loadAvatarFrame(userinfo.getTo().getAvatar_frame_image(), userinfo.getTo().getAvatar_frame_image_anim(), partnerAvatarView, "cp");
            }
        }
        // meeting_str is read as HTML, and null becomes empty text.
        meetingText.setText(Html.fromHtml(StringUtils2.nullToEmpty(data.getMeeting_str())));
        meetingDateText.setText(data.getMeeting_date());
        if (data.getList() != null) {
            // A null list keeps the current rows; a non-null list, even an empty one, replaces
            // them.
            adapter.setNewData(data.getList());
        }
        // The tag stored here is what onClick reads; without button text the button is hidden and
        // its old tag is left in place.
        if (StringUtils2.isNotEmpty(data.getBotton_text())) {
            bottomButton.setText(data.getBotton_text());
            bottomButton.setTag(data.getBotton_tag());
            bottomButton.setVisibility(View.VISIBLE);
        } else {
            bottomButton.setVisibility(View.GONE);
        }
        // Each image loads only for a non-empty URL; an empty one keeps whatever the view already
        // shows.
        if (StringUtils2.isNotEmpty(data.getBg1())) {
            RensaVioImageLoader.getInstance().displayImage(bgImage1.getContext(), data.getBg1(), bgImage1, 0);
        }
        if (StringUtils2.isNotEmpty(data.getBg2())) {
            RensaVioImageLoader.getInstance().displayImage(bgImage2.getContext(), data.getBg2(), bgImage2, 0);
        }
        if (StringUtils2.isNotEmpty(data.getBg3())) {
            RensaVioImageLoader.getInstance().displayImage(bgImage3.getContext(), data.getBg3(), bgImage3, 0);
        }
        if (StringUtils2.isNotEmpty(data.getCaidai_url())) {
            RensaVioImageLoader.getInstance().displayImage(caidaiImage.getContext(), data.getCaidai_url(), caidaiImage, 0);
        }
    }

    private void saveOrder() {
        // Sends each row's 1-based position as its weight: rows with ids 7 then 3 give
        // weights[7]=1 and weights[3]=2, plus cp_id and method=sort. A repeated id keeps only its
        // last position.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cp_id", cpId);
        params.put("method", "sort");
        for (int i = 0; i < adapter.getData().size(); i++) {
            String key = "weights[" + adapter.getData().get(i).getId() + "]";
            params.put(key, String.valueOf(i + 1));
        }
        presenter.showConfigMap(params);
    }

    private void loadCache() {
        // One cache key per cpId. The last saved result is drawn before any request returns.
        String json = AppCacheDao.getInstance().getJsonByKey("KEY_CP_MEMORIAL_DAY_" + cpId);
        if (StringUtils2.isNotEmpty(json)) {
            CpMemorialDayResult result = jsonHelper.fromJson(json, CpMemorialDayResult.class);
            bindData(result);
        }
    }

    private void loadData() {
        // Asks for this cpId's data; the result comes back through showMemorialDays.
        presenter.showStatusResult(cpId);
    }

    @Override
    public void setPresenter(CpDetailView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRequestError(NetResult netResult) {
        handleErrorAction(netResult);
    }

    @Override
    public void showMemorialDays(CpMemorialDayResult result) {
        // An empty response is neither cached nor bound, so the last good data stays on screen and
        // in the cache.
        if (result == null || result.getData() == null) {
            return;
        }
        // Caches before binding, so the next loadCache draws this result.
        AppCacheDao.getInstance().saveJson("KEY_CP_MEMORIAL_DAY_" + cpId, jsonHelper.toJson(result));
        bindData(result);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_bottom_text) {
            // 底部文字
            if (view.getTag() instanceof String) {
                ConfigResponseParser.handleTag((String) view.getTag(), view.getContext());
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            cpId = getArguments().getString("cp_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must run first, because initAdapter binds to recyclerView and loadCache calls
        // bindData, which uses the header views.
        mRootView = inflater.inflate(R.layout.cp_memorial_day_fragment, container, false);
        initViews();
        initAdapter();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter's view reference when the view is destroyed.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onLazyLoadVisible() {
        // Only the first visibility loads; later reloads come only from the event below.
        if (firstLoad) {
            loadData();
            firstLoad = false;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        String eventCode = message.getEventCode();
        // Only "cp_EVENT_CODE_019" is handled. It reloads at once without touching firstLoad, so
        // if it arrives before the first visibility, that visibility still loads again.
        switch (eventCode) {
            case "cp_EVENT_CODE_019":
                loadData();
                break;
        }
    }

    @Override
    public void onLazyLoadInvisible() {

    }
}
