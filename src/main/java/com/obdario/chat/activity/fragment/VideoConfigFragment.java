/*
 * Shows a video-call settings panel as a four-column grid of items. setConfigs must run before the
 * view is first created, because the title and the initial camera and mic states are bound only
 * then. Item taps are routed by key to the VideoConfigActionListener for camera toggle, lens
 * switch, mute and beauty. The adapter's on/off display follows the listener's answers. Tapping
 * the background outside the panel removes the fragment.
 */
package com.obdario.chat.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.luck.picture.lib.R;
import com.obdario.chat.adapter.VideoConfigAdapter;
import com.obdario.chat.callback.VideoConfigActionListener;
import com.obdario.chat.model.bean.VideoConfigBean;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 视频通话配置面板
 */
public class VideoConfigFragment extends BaseCommonFragment {

    /**
     * Kept across view recreation, so onCreateView reuses this inflated panel instead of building
     * it again.
     */
    private View rootView;
    //拦截点击的面板区域
    private View touchBlockView;
    //点击关闭面板的遮罩背景
    private View dismissView;
    //展示配置item的容器
    private RecyclerView recyclerView;
    //配置列表
    private List<VideoConfigBean> configs = new ArrayList<>();
    private VideoConfigAdapter configAdapter;
    //配置事件
    private VideoConfigActionListener actionListener;
    //标题
    private TextView titleView;
    private String title;
    //是否显示视频
    private boolean videoOn;
    //是否显示麦克风
    private boolean audioOn = true;

    private void bindTitle() {
        titleView.setText(title);
    }

    private void initViews() {
        titleView = rootView.findViewById(R.id.title_view);
        dismissView = rootView.findViewById(R.id.dismiss_view);
        touchBlockView = rootView.findViewById(R.id.touch_block_view);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        configAdapter = new VideoConfigAdapter(configs);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(configAdapter);
        // Empty click listeners consume taps on the panel and grid so they do not reach the
        // dismiss background.
        touchBlockView.setOnClickListener(v -> {
        });
        recyclerView.setOnClickListener(v -> {
        });
        // Uses commit, which throws if it runs after the fragment state has been saved.
        dismissView.setOnClickListener(v -> getFragmentManager().beginTransaction().remove(this).commit());
        configAdapter.setCameraOn(videoOn);
        configAdapter.setMicOn(audioOn);
        configAdapter.setOnItemClickListener((adapter, view, position) -> {
            VideoConfigBean configBean = configs.get(position);
            if (configBean != null) {
                if ("switch_video".equals(configBean.getKey())) {
                    // The camera flag flips only when onToggleCamera returns true; a refused
                    // toggle leaves the item as it was.
                    if (actionListener != null && actionListener.onToggleCamera()) {
                        videoOn = !videoOn;
                        configAdapter.setCameraOn(videoOn);
                        configAdapter.notifyDataSetChanged();
                    }
                } else if ("changelens".equals(configBean.getKey())) {
                    if (actionListener != null) {
                        actionListener.onSwitchCamera();
                    }
                } else if ("switch_audio".equals(configBean.getKey())) {
                    if (actionListener != null) {
                        // The mic state is taken from onToggleMute's return value instead of being
                        // flipped here.
                        audioOn = actionListener.onToggleMute();
                        configAdapter.setMicOn(audioOn);
                        configAdapter.notifyDataSetChanged();
                    }
                } else if ("beauty".equals(configBean.getKey())) {
                    if (actionListener != null) {
                        actionListener.onBeauty();
                    }
                }
            }
        });
    }

    public void setActionListener(VideoConfigActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a later creation the cached root is detached from its old parent, since a view can
        // have only one parent. initViews and bindTitle ran only at first inflation, so the title
        // and flags bound then stay as they were.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.layout_video_control_panel, container, false);
            initViews();
            bindTitle();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, taps reach no listener until setActionListener is called again, because
        // every listener call is null-checked.
        actionListener = null;
    }

    public void setConfigs(List<VideoConfigBean> configs, String title,  boolean videoOn,  boolean audioOn) {
        // Copies into the existing list because the adapter holds this same list object; no
        // adapter notify happens here.
        this.configs.clear();
        this.configs.addAll(configs);
        this.title = title;
        this.videoOn = videoOn;
        this.audioOn = audioOn;
    }
}
