/*
 * Shows a couple's memorial page for the cp_id passed in the arguments: two framed avatars, a
 * meeting text, two background images and a reorderable list of entries. Cached JSON is bound as
 * soon as the views exist. The first time the fragment becomes visible it asks the presenter for
 * fresh data, and showMemorialFirst caches and binds that answer. Dragging entries and confirming
 * the light dialog send sort or edit maps through the presenter. showBaseResult then closes the
 * dialog and requests the list again. The presenter field is set only through setPresenter, and
 * every request goes through it.
 */
package com.obdario.cp.fragment;

import android.graphics.Rect;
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
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.cp.adapter.CpMemorialFirstAdapter;
import com.obdario.cp.bean.CpMemorialFirstBean;
import com.obdario.cp.bean.result.CpMemorialFirstResult;
import com.obdario.cp.dialog.CpMemorialFirstLightDialog;
import com.obdario.cp.presenter.CpDetailView;
import com.obdario.cp.presenter.CpMemorialFirstView;
import com.obdario.cp.presenter.CpPresenterImpl;
import com.obdario.nearby.view.fragment.BaseLazyFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class CpMemorialFirstFragment extends BaseLazyFragment implements CpMemorialFirstView {

    private RecyclerView recyclerView;
    /**
     * Assigned only in setPresenter. requestList skips its call while this is null, but saveSort
     * and the dialog edit path expect it to be set.
     */
    private CpDetailView presenter;
    /**
     * Stays true until the first onLazyLoadVisible. It makes the initial request happen once and
     * stops refresh from requesting before that.
     */
    private boolean isFirstLoad = true;
    /**
     * Holds the most recently opened dialog so that showBaseResult can dismiss it if it is still
     * showing.
     */
    private CpMemorialFirstLightDialog lightDialog;

    private CpMemorialFirstAdapter adapter;
    /**
     * Set by each onMove during a drag, then read and cleared in clearView. One drag gesture
     * across several rows therefore sends a single sort request.
     */
    private boolean orderChanged;
    /**
     * Read from the cp_id argument in onCreate and null when there are no arguments. It is part of
     * the cache key and of every request map.
     */
    private String cpId;

    private ImageView bg2View;
    private ImageView bg1View;
    private TextView meetingText;
    private AvatarFrameLoadView myAvatarView;
    private AvatarFrameLoadView toAvatarView;
    /**
     * Created in initAdapter. loadCache and showMemorialFirst both use it, so they can only run
     * after initAdapter.
     */
    private GsonParser jsonParser;

    /**
     * Reads the JSON that showMemorialFirst stored under the same cpId-based key. When nothing is
     * stored, nothing is bound and the views keep their layout defaults.
     */
    private void loadCache(){
        String sql = AppCacheDao.getInstance().getJsonByKey("KEY_CP_MEMORIAL_FIRST_" + cpId);
        if (StringUtils2.isNotEmpty(sql)){
            CpMemorialFirstResult result = jsonParser.fromJson(sql, CpMemorialFirstResult.class);
            bindData(result);
        }
    }
    /**
     * Does nothing while no presenter has been set.
     */
    private void requestList(){
        if (presenter!=null){
            presenter.showIgnoreResult(cpId);
        }
    }

    /**
     * Wires item clicks, drag reordering and the first bind from cache. It must run after
     * initViews, because it binds the adapter to recyclerView and loadCache writes into the views
     * found there.
     */
    private void initAdapter() {
        // The created object is not kept here; the presenter field is filled only by setPresenter.
        new CpPresenterImpl(this);
        jsonParser = new GsonParser();
        // Starts empty; bindData later replaces the data through setNewData.
        adapter = new CpMemorialFirstAdapter(R.layout.item_cp_memorial_first_recycle, new ArrayList<CpMemorialFirstBean>());
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks for which isFastClick(200) returns true are ignored.
                if (!ClickUtils.isFastClick(200)){
                    CpMemorialFirstBean item = (CpMemorialFirstBean) adapter.getData().get(position);
                    // Entries whose tag has this prefix open the light dialog in place. Any other
                    // tag, a null one included, is handed to ConfigResponseParser.startByTag.
                    if (StringUtils2.nullToEmpty(item.getTag()).startsWith("obdario://cp_first_detailst")){
                        lightDialog =  new CpMemorialFirstLightDialog(recyclerView.getContext());
                        lightDialog.bindData(item);
                        lightDialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
                            @Override
                            public void onResult(int event) {

                            }

                            @Override
                            public void onResultWithData(int event, Object data) {
                                // Only a CpMemorialFirstBean result sends an edit, carrying the
                                // entry id and its day. status is sent as "1" only when the
                                // entry's status is not already "1"; otherwise the key is left
                                // out.
                                if (data instanceof CpMemorialFirstBean){
                                    CpMemorialFirstBean item = (CpMemorialFirstBean) data;
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("cp_id", cpId);
                                    map.put("method", "edit");
                                    map.put("id", item.getId());
                                    map.put("daytime", item.getDay());
                                    if (!"1".equals(item.getStatus())){
                                        map.put("status", "1");
                                    }
                                    presenter.showExtraMap(map);
                                }
                            }
                        });
                        lightDialog.show();
                    }else {
                        ConfigResponseParser.startByTag(item.getTag(), recyclerView.getContext());
                    }
                }
            }
        });
        // Drag is allowed up and down only. The 0 swipe flags turn swiping off, which is why
        // onSwiped is empty.
        ItemTouchHelper.SimpleCallback itemTouchCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // clearView runs when the dragged row is released. Saving here rather than in
                // onMove sends one sort per gesture and only if the order actually changed.
                if (orderChanged){
                    saveSort();
                }
                orderChanged = false;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return super.isLongPressDragEnabled();
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                // Each onMove swaps just the two positions involved. Moving a row from 0 to 2
                // arrives as a swap of 0 and 1, then of 1 and 2, which keeps the adapter data in
                // the same order as the screen.
                final int fromPosition = viewHolder.getAdapterPosition();
                final int toPosition = target.getAdapterPosition();
                Collections.swap(adapter.getData(), fromPosition, toPosition);
                adapter.notifyItemMoved(fromPosition, toPosition);
                orderChanged = true;
                return true;
            }

            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        loadCache();

    }

    private void initViews() {
        recyclerView = mRootView.findViewById(R.id.recycle);
        myAvatarView = mRootView.findViewById(R.id.user_avatar_iv1);
        toAvatarView = mRootView.findViewById(R.id.user_avatar_iv);
        meetingText = mRootView.findViewById(R.id.meeting_text);
        bg2View = mRootView.findViewById(R.id.bg2);
        bg1View = mRootView.findViewById(R.id.bg1);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item, the last one included, gets a 12dp bottom gap converted to pixels
                // for the screen density.
                outRect.bottom = DensityUtils.dp2px(recyclerView.getContext(), 12);
            }
        });
    }

    /**
     * Binds a result from the cache or the network; a null result or null data leaves the screen
     * unchanged. Each avatar is set only when that side is present, and each background only when
     * its URL is non-empty, so a missing value keeps whatever was shown before.
     */
    private void bindData(CpMemorialFirstResult data2) {
        if (data2 != null && data2.getData() != null) {
            CpMemorialFirstResult.DataBean data = data2.getData();
            if (data.getUserinfo() != null) {
                CpMemorialFirstResult.UserinfoBean userinfo = data.getUserinfo();
                if (userinfo.getMy() != null) {
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(myAvatarView.getContext(), userinfo.getMy().getAvatar(), myAvatarView.getAvatarView(), 0);
                    AvatarFrameManager.getInstance().setAvatarFrame(userinfo.getMy().getAvatar_frame_image(), userinfo.getMy().getAvatar_frame_image_anim(), myAvatarView, "cp");
                }
                if (userinfo.getTo() != null) {
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(toAvatarView.getContext(), userinfo.getTo().getAvatar(), toAvatarView.getAvatarView(), 0);
                    AvatarFrameManager.getInstance().setAvatarFrame(userinfo.getTo().getAvatar_frame_image(), userinfo.getTo().getAvatar_frame_image_anim(), toAvatarView, "cp");
                }
            }
            // A null meeting string becomes empty text, which clears the previous text.
            meetingText.setText(Html.fromHtml(StringUtils2.nullToEmpty(data.getMeeting_str())));
            if (StringUtils2.isNotEmpty(data.getBg1())) {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(bg1View.getContext(), data.getBg1(), bg1View, 0);
            }
            if (StringUtils2.isNotEmpty(data.getBg2())) {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(bg2View.getContext(), data.getBg2(), bg2View, 0);
            }
            // Replaces all entries with the order delivered in the result.
            adapter.setNewData(data.getList());

        }
    }

    /**
     * Sends the current on-screen order as weights keyed by entry id, counting from 1. For
     * example, ids 7, 3, 9 in that order give weights[7]=1, weights[3]=2, weights[9]=3. Two
     * entries sharing an id would keep only the later weight.
     */
    private void saveSort() {
        HashMap<String, String> map = new HashMap<>();
        map.put("cp_id", cpId);
        map.put("method", "sort");
        for (int i = 0; i < adapter.getData().size(); i++) {
            map.put("weights[" + adapter.getData().get(i).getId() + "]", String.valueOf(i + 1));
        }
        presenter.showExtraMap(map);
    }

    @Override
    public void setPresenter(CpDetailView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRequestError(NetResult netResult) {
        handleErrorAction(netResult);
    }

    /**
     * A null result is ignored. Otherwise any open light dialog is closed, a non-empty server
     * message is toasted, and the list is requested again so the screen matches the saved state.
     */
    @Override
    public void showBaseResult(BaseBean data) {
        if (data == null) {
            return;
        }
        if (lightDialog !=null && lightDialog.isShowing()){
            lightDialog.dismiss();
        }
        if (StringUtils2.isNotEmpty(data.getContent())) {
            com.rensavio.android.sdk.common.toast.ToastUtils.showToast(data.getContent());
        }
        requestList();
    }

    @Override
    public void showMemorialFirst(CpMemorialFirstResult data) {
        if (data != null && data.getData() != null) {
            // Only results with data are cached, under the key loadCache reads, and they are
            // cached before binding.
            AppCacheDao.getInstance().saveJson("KEY_CP_MEMORIAL_FIRST_" + cpId, jsonParser.toJson(data));
            bindData(data);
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
        mRootView = inflater.inflate(R.layout.fragment_cp_memorial, container ,false);
        initViews();
        initAdapter();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter!=null){
            presenter.detachView();
        }
    }

    @Override
    public void onLazyLoadVisible() {
        // Requests only the first time the fragment becomes visible. Later updates come from
        // refresh or from showBaseResult.
        if (isFirstLoad) {
            requestList();
            isFirstLoad = false;
        }
    }

    /**
     * Ignored until the first lazy load has run, because that load fetches the data anyway.
     */
    public void refresh() {
        if (!isFirstLoad) {
            requestList();
        }
    }

    @Override
    public void onLazyLoadInvisible() {

    }
}
