/*
 * Shows room backgrounds in a three-column grid and handles taps on them. A tap first clears the
 * item's "new" mark where allowed. An item in use does nothing, a locked item opens a preview, and
 * any other item opens a confirm dialog or passes its bg_id straight to callback. setBgList works
 * both before the view exists, when initView hands the list to the adapter, and after, when the
 * adapter's data is replaced.
 */
package com.obdario.audioroom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.obdario.audioroom.adapter.LiveAudioRoomBgAdapter;
import com.obdario.audioroom.model.AudioRoomBgBean;
import com.obdario.audioroom.view.dialog.LiveAudioRoomBgConfrimDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomBgPreviewDialog;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.view.BaseFragment;

import java.util.List;

public class LiveAudioRoomBgFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private List<AudioRoomBgBean> bgList;
    private LiveAudioRoomBgAdapter adapter;
    /**
     * Receives a chosen background's bg_id as the third argument of the four-argument callback
     * when no confirm dialog is needed.
     */
    ResultCallback callback;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(2131493934, container, false);

        initView();

        return mRootView;
    }

    private void initView() {
        recyclerView = mRootView.findViewById(2131296615);
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
        adapter = new LiveAudioRoomBgAdapter(bgList);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            AudioRoomBgBean audioRoomBgBean = (AudioRoomBgBean) adapter1.getData().get(position);
            // Only for an item that shows a "new" mark and whose click_hide_new is "1": its
            // show_new value is stored under a key ending in its bg_id, and the whole grid is
            // redrawn.
            if (audioRoomBgBean.isNewIsShow() && "1".equals(audioRoomBgBean.getClick_hide_new())) {
                PreferenceManager2.getInstance().put("audio_KEY_AUDIO_ROOM_BG_NEW" + audioRoomBgBean.getBg_id(), audioRoomBgBean.getShow_new());
                this.adapter.notifyDataSetChanged();
            }
            // Tapping the background already in use does nothing beyond the step above.
            if ("1".equals(audioRoomBgBean.getIn_use())) {

            } else if ("1".equals(audioRoomBgBean.getIs_lock())) {
                // 预览背景
                LiveAudioRoomBgPreviewDialog dialog = new LiveAudioRoomBgPreviewDialog(view.getContext());
                dialog.showPreview(audioRoomBgBean.getB_bg(), audioRoomBgBean.getPreview_name(), audioRoomBgBean.getSvga_bg());
                dialog.show();
            } else {
                // A confirm dialog with a BgItemCallback built from this fragment and the bean
                // replaces the direct callback. Without comfirm_popo, the bg_id goes straight to
                // the host.
                if (audioRoomBgBean.getComfirm_popo() != null) {
                    LiveAudioRoomBgConfrimDialog dialog = new LiveAudioRoomBgConfrimDialog(mContext);
                    dialog.bindBackground(audioRoomBgBean);
                    dialog.setDialogListener(new BgItemCallback(this, audioRoomBgBean));
                    dialog.show();
                } else {
                    if (callback != null) {
                        callback.callback(0, null, audioRoomBgBean.getBg_id(), null);
                    }
                }

            }
        });
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void setBgList(List<AudioRoomBgBean> bgList) {
        this.bgList = bgList;
        if (adapter != null) {
            adapter.setNewData(bgList);
        }
    }
}
