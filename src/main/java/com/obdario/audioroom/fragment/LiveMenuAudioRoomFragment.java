/*
 * Shows the audio room's tool menu as a grid and routes each tap. An entry with a tag opens that
 * link; otherwise its key picks an action on the content fragment or the room controller, or hands
 * the room id to the presenter. The fragment also implements the setting callbacks, whose loaded
 * results open the settings, emoji and background dialogs. Tapping an entry that shows a red dot
 * writes a per-user preference and asks the controller to refresh the toolbar dot. setMenuList
 * must run before onCreateView for the grid to get an adapter, while roomId and contentFragment
 * are read only when a tap happens.
 */
package com.obdario.audioroom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.audioroom.adapter.LiveMenuListAdapter;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.AudioRoomEmojiAnimBean;
import com.obdario.audioroom.model.result.AudioRoomExpressionListResult;
import com.obdario.audioroom.model.result.AudioRoomSettingResult;
import com.obdario.audioroom.model.result.LiveRoomBgListResult;
import com.obdario.audioroom.presenter.AudioRoomCallback;
import com.obdario.audioroom.presenter.AudioRoomPresenterImpl;
import com.obdario.audioroom.presenter.AudioRoomSettingCallback;
import com.obdario.audioroom.view.dialog.LiveAudioRoomBgDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomEmojiAnimDialog;
import com.obdario.audioroom.view.dialog.LiveAudioRoomSettingDialog;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.streaming.entity.LiveMenu;
import com.obdario.view.BaseFragment;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * 语聊房的菜单列表
 */
public class LiveMenuAudioRoomFragment extends BaseFragment implements AudioRoomSettingCallback {

    /**
     * The adapter is built on this list object, so later updates copy into it rather than
     * replacing it.
     */
    private ArrayList<LiveMenu> menuList;
    private String roomId;
    private LiveMenuListAdapter menuAdapter;
    /**
     * 是否显示小红点
     */
    private boolean enabled = true;
    /**
     * Inflated once and kept across onCreateView calls, so the grid and its adapter survive view
     * recreation.
     */
    private View rootView;
    private GridView menuGrid;
    private ContentFragment contentFragment;
    private AudioRoomCallback presenter;


    private void initMenuView() {
        menuGrid = rootView.findViewById(R.id.grid_live_interaction);
        // Without a menu list or an attached activity no adapter is made, so the list has to be
        // set before the view is first created.
        if (menuList != null && getActivity() != null) {
            if (menuAdapter == null) {
                menuAdapter = new LiveMenuListAdapter(menuList, getActivity());
                menuGrid.setAdapter(menuAdapter);
            } else {
                menuAdapter.notifyDataSetChanged();
            }
        }
        if (menuAdapter != null) {
            menuAdapter.setRedDotEnabled(enabled);
        }

        menuGrid.setOnItemClickListener((parent, view, position, id) -> {
            LiveMenu data = menuAdapter.getItem(position);
            // With no content fragment the tap is ignored entirely, including the red-dot clearing
            // below.
            if (contentFragment != null) {

                // A non-empty tag takes priority over the key: the entry opens its link and the
                // gift panel closes.
                if (StringUtils2.isNotEmpty(data.getTag())) {
                    //跳转连接
                    ConfigResponseParser.openLink(data.getTag(), getContext());
                    contentFragment.hideGiftPanel();
                } else {
                    switch (data.getKey()) {
                        // The room setting, expression and room background keys only pass roomId
                        // to the presenter instead of acting here.
                        case "room_setting":
                            presenter.showToast(roomId);
                            break;
                        case "expression":
                            presenter.onRequestFailed(roomId);
                            break;
                        case "setmedal":
                            contentFragment.showMedalDialog();
                            break;
                        case "room_level":
                            contentFragment.hideGiftPanel();
                            LiveAudioRoomController.getInstance().showLevelDialog(getContext(), roomId, "");
                            break;
                        case "room_bg":
                            presenter.onRoomJoinFailed(roomId);
                            break;
                        case "screen":
                            contentFragment.resetLiveState(true);
                            break;
                        case "notice":
                            contentFragment.hideGiftPanel();
                            contentFragment.refreshAll();
                            break;
                        case "share":
                            contentFragment.hideGiftPanel();
                            contentFragment.showShareDialog();
                            break;
                        case "pk":
                            contentFragment.hideGiftPanel();
                            LiveAudioRoomController.getInstance().onPkClick();
                            break;
                        case "consume_tips":
                            contentFragment.showConsumeTipsDialog2();
                            break;
                        case "sale_relationship":
                            contentFragment.hideGiftPanel();
                            LiveAudioRoomController.getInstance().openRelationshipActivity();
                            break;
                        case "invite_friends":
                            contentFragment.hideGiftPanel();
                            LiveAudioRoomController.getInstance().showInviteDialog(getContext(), "-2");
                            break;
                        case "game":
                            contentFragment.hideGiftPanel();
                            LiveAudioRoomController.getInstance().openGameList(getContext(), roomId);
                            break;
                        default:
                            break;
                    }
                }
                //点击后清除红点
                if (view != null) {
                    View rootView = view.findViewById(R.id.id_iv_red);
                    // Only a dot that is currently visible triggers the write, so taps on entries
                    // without a dot change nothing.
                    if (rootView != null && rootView.getVisibility() == View.VISIBLE) {
                        String clickCache = "";
                        int newValue = 1;
                        if (LiveAudioRoomController.getInstance().getJoinData() != null &&
                                ListUtils.isNotEmpty(LiveAudioRoomController.getInstance().getJoinData().getToolbar_show_red_list())) {
                            for (String json : LiveAudioRoomController.getInstance().getJoinData().getToolbar_show_red_list()) {
                                // Red-list entries start with the menu key; the rest is parsed
                                // with 1 as the fallback argument. Example: key "pk" and entry
                                // "pk3" leave "3", so 3 is stored. If no entry matches, newValue
                                // stays 1.
                                if (json.startsWith(data.getKey())) {
                                    newValue = StringUtil2.parseInt(json.replace(data.getKey(), ""), 1);
                                    break;
                                }
                            }
                        }

                        // The preference key joins the current user id with the menu key, so each
                        // user's clicks are stored separately; the adapter and the controller's
                        // toolbar dot are refreshed after the write.
                        clickCache = AppSession.getInstance().getUserId() + "audio_SP_AUDIO_ROOM_TOOL_CLICK_" + data.getKey();
                        PreferenceManager2.getInstance().putString(clickCache, String.valueOf(newValue));
                        menuAdapter.notifyDataSetChanged();
                        LiveAudioRoomController.getInstance().updateToolbarRedDot();
                    }
                }
            }
        });
    }

    public void refreshMenuList(ArrayList<LiveMenu> menuList) {
        // The first list is adopted by reference; later ones are copied into it so an adapter
        // built on it sees the new items, which notifyDataSetChanged then redraws.
        if (this.menuList == null) {
            this.menuList = menuList;
        } else {
            this.menuList.clear();
            this.menuList.addAll(menuList);
        }
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRoomSettingLoaded(AudioRoomSettingResult result) {
        // Nothing is shown for a null result or data, or when the context is already destroyed.
        if (result != null && result.getData() != null) {
            if (!DeviceHelper.isContextDestroyed(getContext())) {
                LiveAudioRoomSettingDialog settingDialog = new LiveAudioRoomSettingDialog(getContext());
                settingDialog.bindSettings(result.getData());
                settingDialog.setRoomId(roomId);
                settingDialog.show();
                if (contentFragment != null) {
                    contentFragment.hideGiftPanel();
                }
            }
        }
    }

    @Override
    public void onNetError(NetResult result) {
        handleErrorAction(result);
    }

    @Override
    public void onExpressionListLoaded(AudioRoomExpressionListResult result) {
        if (result != null && result.getData() != null) {
            if (!DeviceHelper.isContextDestroyed(getContext())) {
                LiveAudioRoomEmojiAnimDialog animDialog = new LiveAudioRoomEmojiAnimDialog(getContext());
                animDialog.bindData(result.getData());
                animDialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
                    @Override
                    public void onResult(int result) {

                    }

                    @Override
                    public void onResultWithData(int result, Object data) {
                        // Only result code 0 carries a chosen emoji; its data is cast to
                        // AudioRoomEmojiAnimBean and sent through the content fragment.
                        if (result == 0) {
                            //选择表情成功后回调
                            if (contentFragment != null)
                                contentFragment.sendEmojiAnim((AudioRoomEmojiAnimBean) data);
                        }
                    }
                });
                animDialog.show();
                contentFragment.hideGiftPanel();
            }
        }
    }

    @Override
    public void onRoomBgListLoaded(LiveRoomBgListResult result) {
        if (result != null && result.getData() != null) {
            if (!DeviceHelper.isContextDestroyed(getContext())) {
                // The dialog needs the LivePlayActivity's support fragment manager; in any other
                // host activity it is skipped, but the gift panel still closes.
                if (getActivity() instanceof LivePlayActivity) {
                    FragmentActivity activity = (LivePlayActivity) getActivity();
                    LiveAudioRoomBgDialog dialog = new LiveAudioRoomBgDialog();
                    dialog.setBgListData(result.getData());
                    dialog.setRoomId(roomId);
                    dialog.show(activity.getSupportFragmentManager(), "LiveAudioRoomBgDialog");
                }
                if (contentFragment != null) {
                    contentFragment.hideGiftPanel();
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused view may still be attached to its previous container, and Android allows a view
        // only one parent, so it is detached before being returned.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // the presenter registers itself through setPresenter
            new AudioRoomPresenterImpl(this);
            // The presenter and the grid are set up only on the first call, so later view
            // recreations reuse both.
            rootView = inflater.inflate(R.layout.live_menu_audio_room, container, false);
            initMenuView();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Releases the presenter received in setPresenter when the fragment is destroyed.
            presenter.detach();
        }
    }

    public void setMenuList(ArrayList<LiveMenu> menuList) {
        // Same list handling as refreshMenuList, but without notifying the adapter.
        if (this.menuList == null) {
            this.menuList = menuList;
        } else {
            this.menuList.clear();
            this.menuList.addAll(menuList);
        }
    }

    @Override
    public void setPresenter(AudioRoomCallback presenter) {
        this.presenter = presenter;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setContentFragment(ContentFragment contentFragment) {
        this.contentFragment = contentFragment;
    }
}
