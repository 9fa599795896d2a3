/*
 * Shows the list of users applying for a mic with a title and an empty view, taking its data from
 * an AudioRoomMicManagerBean.ApplyMic. setApplyData can store data before the view exists.
 * refreshView then applies it both when the view is created and when a caller asks for it. Each
 * refresh also reports the applicant count to LiveAudioRoomController as the seat index.
 */
package com.obdario.audioroom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.obdario.audioroom.adapter.AudioRoomMicApplyAdapter;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.AudioRoomMicManagerBean;
import com.obdario.audioroom.model.CommonAudioRoomEmptyBean;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.R;

import java.util.ArrayList;
import java.util.List;

/**
 *  麦序申请列表
 */
public class LiveAudioRoomMicApplyFragment extends BaseCommonFragment {
    private TextView titleView;
    private View listContainer;
    private RecyclerView recyclerView;
    private AudioRoomMicApplyAdapter micAdapter;
    private AudioRoomMicManagerBean.ApplyMic applyMic;
    private CommonAudioRoomEmptyBean emptyBean;
    /**
     * The adapter holds this same list, so refreshView changes it in place and notifies; assigning
     * a new list would not reach the adapter.
     */
    private List<CommonAudioRoomUserBean> userList = new ArrayList<>();

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The root view is inflated once; on later calls it is detached from its old parent so it
        // can be returned again.
        if (mRootView == null) {
            mRootView = inflater.inflate(2131493888, container, false);
            initViews();
            refreshView();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    public void setApplyData(AudioRoomMicManagerBean.ApplyMic applyMic, CommonAudioRoomEmptyBean emptyBean, boolean isShowView) {
        this.applyMic = applyMic;
        this.emptyBean = emptyBean;
        // Pass true only after onCreateView has run, because refreshView uses the views found
        // there. With false the data is just stored for the next view creation.
        if (isShowView) {
            refreshView();
        }
    }

    private void showEmptyView(String empty_tips,String emptyIcon){
        View emptyView ;
        // The empty view is inflated once and reused; later calls only update its text and image.
        if(micAdapter.getEmptyViewCount()==0){
            emptyView = View.inflate(recyclerView.getContext(), 2131493854,null);
            micAdapter.setEmptyView(emptyView);
        }else {
            emptyView = micAdapter.getEmptyView();
        }

        if (emptyView != null) {
            TextView textView = emptyView.findViewById(R.id.text_view);
            if (StringUtils2.isNotEmpty(empty_tips)) {
                textView.setText(empty_tips);
            }
            ImageView imageView = emptyView.findViewById(2131299113);
            if (StringUtils2.isNotEmpty(emptyIcon)) {
                ImageLoader.getInstance().displayWithPlaceholder(imageView.getContext(), emptyIcon, imageView, 0);
            }
        }
    }
    private void refreshView() {
        if (applyMic == null) {
            return;
        }
        titleView.setText(applyMic.getLeft_title());
        // A null userlist keeps the previous entries, while an empty one clears them.
        if(applyMic.getUserlist()!=null){
            userList.clear();
            userList.addAll(applyMic.getUserlist());
        }
        if (CollectionUtils.isNotEmpty(applyMic.getUserlist())) {
            // The seat index equals the applicant count, e.g. 3 users give 3; a null or empty list
            // gives 0.
            LiveAudioRoomController.getInstance().setSeatIndex(applyMic.getUserlist().size());
        }else {
            LiveAudioRoomController.getInstance().setSeatIndex(0);
        }
        micAdapter.notifyDataSetChanged();
        if(emptyBean!=null){
            showEmptyView(emptyBean.getEmpty_tips(),emptyBean.getEmpty_icon());
        }
        // The container visibility follows userList, which may still hold old entries when
        // userlist was null.
        if(CollectionUtils.isEmpty(userList)){
            listContainer.setVisibility(View.GONE);
        }else {
            listContainer.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        recyclerView = mRootView.findViewById(2131303044);
        titleView = mRootView.findViewById(2131304777);
        listContainer = mRootView.findViewById(2131302969);
        micAdapter = new AudioRoomMicApplyAdapter(userList);
        recyclerView.setAdapter(micAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }
}
