/*
 * Hosts the live room's menu grid and turns taps into calls on a PrivateContentFragment or into
 * app-wide broadcasts. setMenus must supply the list before the view is first created, because the
 * adapter is built only there, and only when menus and an activity both exist. Two lists are kept:
 * menus, which is shared with the adapter and trimmed while video is off, and allMenus, a full
 * copy used to restore it. Mirror and video state live here and are pushed both into the adapter
 * and out as broadcasts on each toggle.
 */
package com.obdario.privatelive.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.streaming.entity.LiveMenu;
import com.obdario.privatelive.adapter.LiveMenuGridAdapter;
import com.obdario.view.BaseFragment;

import java.util.ArrayList;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * 直播菜单fragment
 */

public class LiveMenuPrivateLiveFragment extends BaseFragment {

    private String sourceTag; //来源标记
    private View rootView;
    private GridView gridView;

    /**
     * This is the same list object the adapter reads. Once set, it is edited in place rather than
     * replaced, so the adapter keeps seeing updates.
     */
    private ArrayList<LiveMenu> menus;
    /**
     * Holds its own full copy of the last supplied menus, used to rebuild menus when the camera is
     * turned back on.
     */
    private ArrayList<LiveMenu> allMenus = new ArrayList<>();
    private LiveMenuGridAdapter menuAdapter;
    private boolean mirrorOn = true;
    private boolean videoOpen = true;

    private PrivateContentFragment contentFragment;

    public LiveMenuPrivateLiveFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is cached across view creations. On a repeat call it is detached from its old
        // parent so it can be attached again, and initMenuGrid is not run a second time.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_live_menu_private_live, container, false);
            initMenuGrid();
        }
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initMenuGrid() {
        gridView = (GridView) rootView.findViewById(R.id.grid_menu);

        // The adapter is created only once setMenus has been called and an activity is attached.
        if (menus != null) {
            if (getActivity() != null) {
                if (menuAdapter == null) {
                    menuAdapter = new LiveMenuGridAdapter(menus, getActivity());
                    gridView.setAdapter(menuAdapter);
                } else {
                    menuAdapter.notifyDataSetChanged();
                }
            }
        }

        if (menuAdapter != null) {
            // Pushes the fragment's video state, which starts true, into the adapter.
            menuAdapter.setCameraOpen(videoOpen);
        }

        gridView.setOnItemClickListener((parent, view, position, id) -> {

            // getItem reads the shared menus list, so positions match what the grid currently
            // shows, including after the video-off trimming.
            LiveMenu menu = menuAdapter.getItem(position);

            if (contentFragment != null) {
                // Keys not listed here are ignored, and taps do nothing until setContentFragment
                // has been called.
                switch (menu.getKey()) {
                    case "share":
                        contentFragment.shareRoom();
                        break;
                    case "changelens":
                        contentFragment.sendRefreshBroadcast();
                        break;
                    case "beauty":
                        contentFragment.showGiftSendLayout();
                        break;
                    case "switch_video":
                        // The gift layer is hidden before the video toggle changes the menu list.
                        contentFragment.hideGiftLayer();
                        toggleVideo();
                        break;
                    case "consume_tips":
                        contentFragment.showConsumeTips();
                        break;
                    case "closemirror":
                        toggleMirror();
                        break;
                    case "setmedal":
                        contentFragment.showMedalDialog();
                        break;

                }
            }
        });
    }

    private void toggleMirror() {
        // Flips mirrorOn. For example, true becomes false, the broadcast carries isMirror=false,
        // and the adapter then relabels the closemirror cell.
        if (mirrorOn) {
            mirrorOn = false;
        } else {
            mirrorOn = true;
        }
        Intent intent = new Intent(BroadcastActions.liveSetMirror);
        intent.putExtra("isMirror", mirrorOn);
        // Sent through the application instance, so any receiver registered for liveSetMirror gets
        // it.
        ApplicationBase.instance.sendBroadcast(intent);

        menuAdapter.setMirrorOn(mirrorOn);
        menuAdapter.notifyDataSetChanged();
    }

    public void toggleVideo() {
        if (videoOpen) {
            videoOpen = false;
        } else {
            videoOpen = true;
        }
        Intent intent = new Intent(BroadcastActions.liveSetVideo);
        intent.putExtra("isOpenVideo", videoOpen);
        ApplicationBase.instance.sendBroadcast(intent);

        // Example: with keys share, changelens, beauty, switch_video and closemirror, turning
        // video off leaves share and switch_video. Turning it back on clears menus and copies all
        // five back from allMenus in their original order. Removing through the iterator avoids a
        // ConcurrentModificationException.
        if (!videoOpen) {
            // 摄像头关闭时隐藏与画面相关的菜单
            Iterator<LiveMenu> iterator = menus.iterator();
            while (iterator.hasNext()) {
                LiveMenu liveMenu = iterator.next();
                if ("changelens".equals(liveMenu.getKey()) || "beauty".equals(liveMenu.getKey()) || "closemirror".equals(liveMenu.getKey())) {
                    iterator.remove();
                }
            }
        } else {
            menus.clear();
            menus.addAll(allMenus);
        }

        // The adapter flag is updated before notifying, so the redraw shows the disabled icon and
        // the replacement label.
        menuAdapter.setCameraOpen(videoOpen);
        menuAdapter.notifyDataSetChanged();
    }

    public void setMenus(ArrayList<LiveMenu> menus) {
        // The first call adopts the caller's list as the shared list. Later calls copy into it so
        // the adapter keeps its reference, and allMenus always receives its own copy.
        if (this.menus == null) {
            this.menus = menus;
        } else {
            this.menus.clear();
            this.menus.addAll(menus);
        }
        allMenus.clear();
        allMenus.addAll(menus);
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;

    }

    public void setContentFragment(PrivateContentFragment contentFragment) {
        this.contentFragment = contentFragment;
    }

    /**
     * Does the same as setMenus and also redraws the grid when the adapter already exists. No keys
     * are filtered here, so the full list is shown whatever videoOpen currently is.
     */
    public void setMenusAndRefresh(ArrayList<LiveMenu> menusList) {
        if (this.menus == null) {
            this.menus = menusList;
        } else {
            this.menus.clear();
            this.menus.addAll(menusList);
        }
        allMenus.clear();
        allMenus.addAll(menusList);

        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }
}
