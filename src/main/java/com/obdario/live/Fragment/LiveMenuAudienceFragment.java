/*
 * Shows the menu grid for a viewer in a live room and turns each tapped item's key into a call on
 * the attached ContentFragment or into a local toggle. Callers hand in the list, the
 * ContentFragment and the live id through setters, before or after the view exists. onCreateView
 * builds the grid once and reuses the same root view after that. Mirror and microphone state live
 * in two booleans; each is flipped locally, broadcast app-wide through ApplicationBase and pushed
 * into the adapter so the items redraw. The microphone switch goes through CommonTagFlagTask and
 * changes state only when that task succeeds.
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
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.adapter.LiveMenuCompactAdapter;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.streaming.entity.LiveMenu;
import com.obdario.marry.task.CommonTagFlagTask;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.ArrayList;

public class LiveMenuAudienceFragment extends Fragment {

    /**
     * The adapter is built on this very list object, so later updates copy into it rather than
     * replacing the reference.
     */
    private ArrayList<LiveMenu> menus;
    private LiveMenuCompactAdapter menuAdapter;
    private View rootView;
    private GridView gridView;
    /**
     * Both flags start true and are only changed by the toggle methods or setAudioOn.
     */
    private boolean mirrorOn = true;
    private boolean audioOn = true;
    private ContentFragment contentFragment;
    /**
     * While this stays empty, requestSwitchAudio does nothing.
     */
    private String liveId = "";

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    /**
     * The first call adopts the caller's list; later calls with a different list copy its contents
     * into the held one, so an adapter already built on it sees the change; passing the same list
     * again changes nothing.
     */
    public void setMenus(ArrayList<LiveMenu> menus) {
        if (this.menus == null) {
            this.menus = menus;
        } else if (this.menus != menus) {
            this.menus.clear();
            this.menus.addAll(menus);
        }
    }

    public void setContentFragment(ContentFragment contentFragment) {
        this.contentFragment = contentFragment;
    }

    /**
     * Sets the microphone flag directly, with no toast and no broadcast, and redraws only if the
     * adapter exists.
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
        // The root view is kept across view recreations; a reused view is detached from its old
        // parent first, because Android refuses to add a view that already has a parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_menu_compact, container, false);
            initGridView();
        }
        return rootView;
    }

    private void initGridView() {
        gridView = rootView.findViewById(R.id.gridview);
        // The adapter is only created once both the list and the activity exist; if the list is
        // still null here, updateMenus later calls this method again.
        if (menus != null && getActivity() != null) {
            if (menuAdapter == null) {
                menuAdapter = new LiveMenuCompactAdapter(menus, getActivity());
                gridView.setAdapter(menuAdapter);
            } else {
                menuAdapter.notifyDataSetChanged();
            }
            menuAdapter.setAudioEnabled(audioOn);
        }
        // Each key is matched against a fixed set of strings; unknown keys, and any tap while
        // contentFragment is null, do nothing, including the mirror and audio toggles.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LiveMenu menu = menuAdapter.getItem(position);
                if (contentFragment != null) {
                    if ("createpk".equals(menu.getKey())) {
                        contentFragment.handleBackPressed();
                    } else if ("changelens".equals(menu.getKey())) {
                        contentFragment.sendRefreshBroadcast();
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
                    } else if ("connect".equals(menu.getKey())) {
                        contentFragment.showConnectPanel(true);
                    } else if ("screen".equals(menu.getKey())) {
                        contentFragment.resetLiveState(true);
                    } else if ("consume_tips".equals(menu.getKey())) {
                        contentFragment.showConsumeTipsDialog2();
                    } else if ("notice".equals(menu.getKey())) {
                        contentFragment.showMarryNoticeDialog();
                    } else if ("switch_audio".equals(menu.getKey())) {
                        requestSwitchAudio();
                    }
                }
            }
        });
    }

    /**
     * Flips the mirror flag and broadcasts the new value under "isMirror" before updating the
     * adapter, e.g. true becomes false and isMirror=false is sent.
     */
    private void toggleMirror() {
        if (mirrorOn) {
            mirrorOn = false;
        } else {
            mirrorOn = true;
        }
        Intent intent = new Intent(BroadcastActions.liveSetMirror);
        intent.putExtra("isMirror", mirrorOn);
        ApplicationBase.instance.sendBroadcast(intent);
        menuAdapter.onStateChanged(mirrorOn);
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * The flag decides whether a toast is shown and the adapter is redrawn; the liveSetAudio
     * broadcast is sent in both cases. Example: audioOn true becomes false, the toast says the
     * microphone is off, and isOpenAudio=false is broadcast.
     */
    public void toggleAudio(boolean isDispatchBroadcast) {
        if (audioOn) {
            audioOn = false;
        } else {
            audioOn = true;
        }
        if (isDispatchBroadcast) {
            ToastUtils.show(audioOn ? "已开启麦克风" : "已关闭麦克风");
        }
        Intent intent = new Intent(BroadcastActions.liveSetAudio);
        intent.putExtra("isOpenAudio", audioOn);
        ApplicationBase.instance.sendBroadcast(intent);
        if (isDispatchBroadcast) {
            if (menuAdapter != null) {
                menuAdapter.setAudioEnabled(audioOn);
                menuAdapter.notifyDataSetChanged();
            }
        }
    }

    // 打开/关闭麦克风
    public void requestSwitchAudio() {
        if (StringUtils2.isNotEmpty(liveId)) {
            // The static running flag is set before the task starts, so further taps are ignored
            // while it stays set. The request sends "0" when the microphone is currently on and
            // "1" when it is off.
            if (!CommonTagFlagTask.running) {
                CommonTagFlagTask.running = true;
                CommonTagFlagTask task = new CommonTagFlagTask(new AsyncTaskCallback<CommonTagBean>() {
                    @Override
                    public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
                        // Only a successful request flips local state, so the UI never runs ahead
                        // of the server.
                        toggleAudio(true);
                    }

                    @Override
                    public void doAfterAscTaskError(NetResult netResult) {
                        // On failure the server message is shown and audioOn stays unchanged.
                        ToastUtils.show(netResult.getMessage());
                    }
                }, liveId, audioOn ? "0" : "1", "0");
                task.executeTask();
            }
        }
    }

    /**
     * Same list handling as setMenus, then a refresh of the adapter, or building it if the view
     * already exists.
     */
    public void updateMenus(ArrayList<LiveMenu> menus) {
        if (this.menus == null) {
            this.menus = menus;
        } else if (this.menus != menus) {
            this.menus.clear();
            this.menus.addAll(menus);
        }
        // An existing adapter already holds this.menus, so a refresh is enough; if the view exists
        // but no adapter was built because the list was null at creation, initGridView builds it
        // now; with no view yet, onCreateView will do it.
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        } else if (rootView != null) {
            initGridView();
        }
    }
}
