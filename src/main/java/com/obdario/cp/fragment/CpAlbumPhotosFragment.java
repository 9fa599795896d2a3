/*
 * Shows the couple album's photos in a four-column grid, with a footer the user can tap. Photos
 * come from the host CpAlbumActivity's photosBean and are copied into photoList, which the adapter
 * holds by reference, so loadPhotos refills that list and then notifies. loadPhotos runs when the
 * view is first built and again on event cp_EVENT_CODE_018. Tapping a photo opens PhotosActivity
 * on the whole list; tapping the footer asks the host activity to open its photo picker.
 */
package com.obdario.cp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.activity.CpAlbumActivity;
import com.obdario.cp.adapter.CpAlbumPhotosAdapter;
import com.obdario.cp.bean.CpAlbumPhotosBean;
import com.obdario.cp.bean.CpAlbumPhotosInfo;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.more.view.PhotosActivity;
import com.obdario.user.model.UserPhotos;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  相册照片Fragment
 **/
@EventBusEnabled
public class CpAlbumPhotosFragment extends BaseCommonFragment {

    private RecyclerView recyclerView;

    private View footerView;

    private CpAlbumPhotosAdapter photosAdapter;

    /**
     * The adapter's constructor receives this list, so it must be cleared and refilled in place,
     * never replaced.
     */
    private List<CpAlbumPhotosInfo> photoList = new ArrayList<>();

    /**
     * The footer view is built once and reused. Removing all footers before adding it keeps
     * repeated reloads from stacking copies.
     */
    private void updateFooter() {
        photosAdapter.setFooterViewAsFlow(true);
        if (footerView == null) {
            footerView = View.inflate(getContext(), R.layout.base_footer_view, null);
            footerView.findViewById(R.id.footer_tv_more_).setVisibility(View.VISIBLE);
            footerView.setOnClickListener(v -> onFooterClick());

            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.bottomMargin = DensityUtils.dpToPx(ApplicationBase.instance, 90);
            footerView.setLayoutParams(params);
        }
        photosAdapter.removeAllFooterView();
        photosAdapter.addFooterView(footerView);
    }

    private void onFooterClick() {
        if(getContext() instanceof CpAlbumActivity){
            ((CpAlbumActivity)getContext()).openPhotoPicker();
        }
    }

    private void loadPhotos() {
        // Does nothing when the host is not CpAlbumActivity or the activity has no photosBean yet.
        // A bean with an empty list clears the grid but still shows the footer.
        if(getContext() instanceof CpAlbumActivity){
            CpAlbumPhotosBean photosBean = ((CpAlbumActivity)getContext()).photosBean;
            if(photosBean != null){
                photoList.clear();
                if(ListUtils.isNotEmpty(photosBean.getList())){
                    photoList.addAll(photosBean.getList());
                }
                updateFooter();
                photosAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initView(View rootView) {
        recyclerView = rootView.findViewById(2131303073);
        photosAdapter = new CpAlbumPhotosAdapter(photoList);
        // Every photo is turned into a viewer entry, with both URLs set to pic_url and status "1".
        // Because the whole list is converted, pos points at the same photo in the viewer. The
        // list also goes along as JSON under KEY_CP_ALBUM_PHOTOS.
        photosAdapter.setOnItemClickListener((adapter, view, pos) -> {
            if (photoList == null) {
                return;
            }

            UserPhotos userPhotos = new UserPhotos();
            ArrayList<DragUserAlbumInfo> albumInfoArrayList = new ArrayList<>();
            for (CpAlbumPhotosInfo photoInfo : photoList) {
                DragUserAlbumInfo info = new DragUserAlbumInfo();
                info.m_icoNetWorkUrl = photoInfo.getPic_url();
                info.m_imageNetWorkUrl = photoInfo.getPic_url();
                info.userid = photoInfo.getUserid();
                info.status = "1";
                albumInfoArrayList.add(info);
            }
            userPhotos.setAlbumInfos(albumInfoArrayList);
            Intent intent = new Intent(getContext(), PhotosActivity.class);
            intent.putExtra("userPhotos", userPhotos);
            intent.putExtra("curretPage", pos);
            intent.putExtra("KEY_CP_ALBUM_PHOTOS", new GsonParser().toJsonString(photoList));
            intent.putExtra("KEY_PHOTOS_FROM_INDEX", 9);
            startActivity(intent);
        });
        photosAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CpAlbumPhotosInfo info = (CpAlbumPhotosInfo) adapter.getData().get(position);
                // Only a like button on an already-liked photo reacts. Types 2 and 4 show a toast
                // saying you already sent this photo a heart; every other type shows a toast
                // saying the other person sent your photo a heart. Unliked photos show nothing
                // here.
                if(view.getId() == R.id.iv_like && "1".equals(info.getIs_like())){
                    if("2".equals(info.getType()) || "4".equals(info.getType())){
                        ToastUtils.show("您已对此照片比心");
                    }else{
                        ToastUtils.show("对方已对您的照片比心");
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(mContext,4));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtils.dpToPx(ApplicationBase.instance,2), true,false));
        recyclerView.setAdapter(photosAdapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation, so initView and the first loadPhotos run
        // only once. Later calls detach the kept view from its old parent, because a view that
        // still has a parent cannot be added to a new one.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.obdario_common_new_smart_recycler_view, container, false);
            initView(mRootView);
            loadPhotos();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }

        return mRootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        if("cp_EVENT_CODE_018".equals(event.getCode())){
            loadPhotos();
        }
    }
}
