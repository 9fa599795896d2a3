/*
 * Shows the broadcaster's menu grid for a live room and sends each tapped key either to
 * ContentFragment or to a toggle for camera, microphone, lens or mirror. It keeps two lists: menus
 * backs the adapter and shrinks while video is off, and allMenus is a full copy used to bring the
 * hidden items back. With a non-empty live id, each toggle first runs a server task; only on
 * success does it change local state, broadcast it through ApplicationBase and redraw the adapter.
 * Each task class's static running flag blocks a repeat request while it is set. With an empty id,
 * lens and mirror act locally at once, while microphone and video requests do nothing.
 */
package com.obdario.live.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.adapter.LiveMenuAdapter;
import com.obdario.live.cache.LivePkManager;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.streaming.entity.LiveMenu;
import com.obdario.marry.task.CommonTagFlagTask;
import com.obdario.marry.task.CommonTagPairTask2;
import com.obdario.marry.task.HashMapCommonTagTask;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class LiveMenuFragment extends Fragment {

    /**
     * The adapter's backing list; toggleVideo removes items from it and restores them in place, so
     * the reference must not be swapped once the adapter exists.
     */
    private ArrayList<LiveMenu> menus;
    private View rootView;
    private GridView gridView;
    private LiveMenuAdapter menuAdapter;
    private boolean mirrorOn = true;
    private boolean audioOn = true;
    private boolean videoOn = true;
    /**
     * Tracks which lens value to request next; it is flipped only after the server accepts the
     * change.
     */
    private boolean changeLensOn = true;
    /**
     * A full snapshot of the last list passed to setMenus, kept so items removed while video is
     * off can be restored in their original order.
     */
    private ArrayList<LiveMenu> allMenus = new ArrayList<>();
    private ContentFragment contentFragment;
    private String liveId = "";

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    /**
     * The backing list follows the same adopt-or-copy rule as the audience menu, and allMenus is
     * refilled from the argument on every call.
     */
    public void setMenus(ArrayList<LiveMenu> menus) {
        if (this.menus == null) {
            this.menus = menus;
        } else if (this.menus != menus) {
            this.menus.clear();
            this.menus.addAll(menus);
        }
        allMenus.clear();
        allMenus.addAll(menus);
    }

    public void setContentFragment(ContentFragment contentFragment) {
        this.contentFragment = contentFragment;
    }

    /**
     * Sets the microphone flag without a toast or a broadcast, and redraws only if the adapter
     * exists.
     */
    public void setAudioOn(boolean isOn) {
        audioOn = isOn;
        if (menuAdapter != null) {
            menuAdapter.setAudioEnabled(audioOn);
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is reused across recreations; a reused view is detached from its old
        // parent before being returned, since a view can have only one parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_menu, container, false);
            initGridView();
        }
        return rootView;
    }

    private void initGridView() {
        gridView = rootView.findViewById(R.id.gridview);
        // The red-dot badge state is read from LivePkManager both when the adapter is first built
        // and when it is reused.
        if (menus != null && getActivity() != null) {
            if (menuAdapter == null) {
                menuAdapter = new LiveMenuAdapter(menus, getActivity());
                menuAdapter.setBadgeVisible(LivePkManager.getInstance().shouldShowRedPacketDot());
                gridView.setAdapter(menuAdapter);
            } else {
                menuAdapter.setBadgeVisible(LivePkManager.getInstance().shouldShowRedPacketDot());
                menuAdapter.notifyDataSetChanged();
            }
        }
        // Current video and audio state is pushed whenever an adapter exists, so a reused adapter
        // shows the latest toggles.
        if (menuAdapter != null) {
            menuAdapter.setVideoEnabled(videoOn);
            menuAdapter.setAudioEnabled(audioOn);
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LiveMenu menu = menuAdapter.getItem(position);
                // Rapid repeat taps are dropped before any action runs.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (contentFragment != null) {
                    if ("createpk".equals(menu.getKey())) {
                        // The badge is cleared, and "live_KEY_LIVE_MORE_RED" is stored as true,
                        // only when handleBackPressed returns true and the badge is currently
                        // showing.
                        if (contentFragment.handleBackPressed()) {
                            if (menuAdapter != null && menuAdapter.isBadgeVisible()) {
                                menuAdapter.setBadgeVisible(false);
                                menuAdapter.notifyDataSetChanged();
                                PreferenceManager2.getInstance().putBoolean("live_KEY_LIVE_MORE_RED", true);
                            }
                        }
                    } else if ("changelens".equals(menu.getKey())) {
                        requestChangeLens();
                    } else if ("bigtext".equals(menu.getKey())) {
                        contentFragment.showBigText();
                    } else if ("liverule".equals(menu.getKey())) {
                        contentFragment.openRuleWebPage();
                    } else if ("beauty".equals(menu.getKey())) {
                        contentFragment.showBeautyPanel();
                    } else if ("setmedal".equals(menu.getKey())) {
                        contentFragment.showMedalDialog();
                    } else if ("closemirror".equals(menu.getKey())) {
                        toggleMirror();
                    } else if ("share".equals(menu.getKey())) {
                        // The gift panel is hidden before the share dialog opens.
                        contentFragment.hideGiftPanel();
                        contentFragment.showShareDialog();
                    } else if ("switch_audio".equals(menu.getKey())) {
                        requestSwitchAudio();
                    } else if ("switch_video".equals(menu.getKey())) {
                        requestSwitchVideo();
                    } else if ("notice".equals(menu.getKey())) {
                        contentFragment.showMarryNoticeDialog();
                    }
                }
            }
        });

        ViewGroup toolBar = rootView.findViewById(R.id.toolbar);
        // The toolbar is adjusted every time the grid is initialised.
        ViewHelper.getInstance().adjustViewGroup(toolBar);
    }

    // 切换摄像头
    private void requestChangeLens() {
        // HashMapCommonTagTask.running is shared with toggleMirror, so a pending mirror request
        // also blocks a lens request, and the other way round. The map sends "0" under
        // "changelens" while changeLensOn is true and "1" otherwise.
        if (StringUtils2.isNotEmpty(liveId)) {
            if (!HashMapCommonTagTask.running) {
                HashMapCommonTagTask.running = true;
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("changelens", changeLensOn ? "0" : "1");
                HashMapCommonTagTask task = new HashMapCommonTagTask(new AsyncTaskCallback<CommonTagBean>() {
                    @Override
                    public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
                        if (changeLensOn) {
                            changeLensOn = false;
                        } else {
                            changeLensOn = true;
                        }
                        // The refresh broadcast is requested only after the flag has flipped on
                        // success.
                        contentFragment.sendRefreshBroadcast();
                    }

                    @Override
                    public void doAfterAscTaskError(NetResult netResult) {
                        ToastUtils.show(netResult.getMessage());
                    }
                }, liveId, hashMap);
                task.executeTask();
            }
        } else {
            // With no live id, the lens switches at once and changeLensOn is left alone.
            contentFragment.sendRefreshBroadcast();
        }
    }

    // 打开/关闭视频
    public void requestSwitchVideo() {
        // Sends "0" when the camera is currently on and "1" when it is off; with an empty id
        // nothing happens.
        if (StringUtils2.isNotEmpty(liveId)) {
            if (!CommonTagPairTask2.running) {
                CommonTagPairTask2.running = true;
                CommonTagPairTask2 task = new CommonTagPairTask2(new AsyncTaskCallback<CommonTagBean>() {
                    @Override
                    public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
                        toggleVideo(true);
                    }

                    @Override
                    public void doAfterAscTaskError(NetResult netResult) {
                        ToastUtils.show(netResult.getMessage());
                    }
                }, liveId, videoOn ? "0" : "1");
                task.executeTask();
            }
        }
    }

    /**
     * Flips videoOn, broadcasts it as "isOpenVideo", then edits menus: turning the camera off
     * drops the lens, beauty and mirror items, and turning it on refills menus from allMenus.
     * Example: [share, changelens, beauty, closemirror, notice] becomes [share, notice], and
     * turning the camera back on restores all five. The list changes in both cases, but the
     * adapter is redrawn only when the flag is true.
     */
    public void toggleVideo(boolean isDispatchBroadcast) {
        if (videoOn) {
            videoOn = false;
        } else {
            videoOn = true;
        }
        if (isDispatchBroadcast) {
            ToastUtils.show(videoOn ? "已开启摄像头" : "已关闭摄像头");
        }
        Intent videoBroadcast = new Intent(BroadcastActions.liveSetVideo);
        videoBroadcast.putExtra("isOpenVideo", videoOn);
        ApplicationBase.instance.sendBroadcast(videoBroadcast);
        if (!videoOn) {
            // 关闭摄像头相关的菜单
            Iterator<LiveMenu> it = menus.iterator();
            // Iterator.remove lets the list shrink during the walk without a
            // ConcurrentModificationException.
            while (it.hasNext()) {
                LiveMenu menu = it.next();
                if ("changelens".equals(menu.getKey()) || "beauty".equals(menu.getKey()) || "closemirror".equals(menu.getKey())) {
                    it.remove();
                }
            }
        } else {
            // 打开摄像头的话把之前隐藏的菜单显示出来
            menus.clear();
            menus.addAll(allMenus);
        }
        if (isDispatchBroadcast) {
            menuAdapter.setVideoEnabled(videoOn);
            menuAdapter.notifyDataSetChanged();
        }
    }

    // 打开/关闭麦克风
    public void requestSwitchAudio() {
        // Works like the audience menu: CommonTagFlagTask's shared running flag blocks repeat
        // requests, it sends "0" while the microphone is on and "1" while it is off, and the flag
        // flips only on success.
        if (StringUtils2.isNotEmpty(liveId)) {
            if (!CommonTagFlagTask.running) {
                CommonTagFlagTask.running = true;
                CommonTagFlagTask task = new CommonTagFlagTask(new AsyncTaskCallback<CommonTagBean>() {
                    @Override
                    public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
                        toggleAudio(true);
                    }

                    @Override
                    public void doAfterAscTaskError(NetResult netResult) {
                        ToastUtils.show(netResult.getMessage());
                    }
                }, liveId, audioOn ? "0" : "1", "0");
                task.executeTask();
            }
        }
    }

    public void toggleAudio(boolean isDispatchBroadcast) {
        if (audioOn) {
            audioOn = false;
        } else {
            audioOn = true;
        }
        // The flag controls the toast and the adapter redraw; the liveSetAudio broadcast is sent
        // either way.
        if (isDispatchBroadcast) {
            ToastUtils.show(audioOn ? "已开启麦克风" : "已关闭麦克风");
        }
        Intent intent = new Intent(BroadcastActions.liveSetAudio);
        intent.putExtra("isOpenAudio", audioOn);
        ApplicationBase.instance.sendBroadcast(intent);
        if (isDispatchBroadcast) {
            menuAdapter.setAudioEnabled(audioOn);
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * With a live id, the mirror change is sent to the server and applied only on success; without
     * an id, it is applied at once. Either way the flag flips, is broadcast as "isMirror" and is
     * pushed into the adapter.
     */
    public void toggleMirror() {
        if (StringUtils2.isNotEmpty(liveId)) {
            if (!HashMapCommonTagTask.running) {
                HashMapCommonTagTask.running = true;
                HashMap<String, String> data = new HashMap<>();
                // For example, mirrorOn true sends "0" under "closemirror", and on success
                // mirrorOn becomes false and isMirror=false is broadcast.
                data.put("closemirror", mirrorOn ? "0" : "1");
                HashMapCommonTagTask task = new HashMapCommonTagTask(new AsyncTaskCallback<CommonTagBean>() {
                    @Override
                    public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
                        if (mirrorOn) {
                            mirrorOn = false;
                        } else {
                            mirrorOn = true;
                        }
                        Intent intent = new Intent(BroadcastActions.liveSetMirror);
                        intent.putExtra("isMirror", mirrorOn);
                        ApplicationBase.instance.sendBroadcast(intent);
                        menuAdapter.setMirrorEnabled(mirrorOn);
                        menuAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void doAfterAscTaskError(NetResult netResult) {
                        // On failure the server message is shown and mirrorOn is left unchanged.
                        ToastUtils.show(netResult.getMessage());
                    }
                }, liveId, data);
                task.executeTask();
            }
        } else {
            if (mirrorOn) {
                mirrorOn = false;
            } else {
                mirrorOn = true;
            }
            Intent intent = new Intent(BroadcastActions.liveSetMirror);
            intent.putExtra("isMirror", mirrorOn);
            ApplicationBase.instance.sendBroadcast(intent);
            menuAdapter.setMirrorEnabled(mirrorOn);
            menuAdapter.notifyDataSetChanged();
        }
    }
}
