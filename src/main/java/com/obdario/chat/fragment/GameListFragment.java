/*
 * Shows game items either as a single wrapping row or as a four-column grid, and routes taps
 * according to a mode string. setItems and setGridMode must come before the view exists, because
 * setupList reads them once when onCreateView runs; mode is read at each tap. In modes "" and "2"
 * a tap is first offered to LiveAudioRoomController, which can defer it through ItemClickCallback;
 * otherwise it goes straight to handleItemClick.
 */
package com.obdario.chat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.luck.picture.lib.R;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.chat.activity.GameListActivity;
import com.obdario.chat.adapter.GameListItemAdapter;
import com.obdario.chat.model.bean.GameListBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;
import java.util.List;

public class GameListFragment extends BaseCommonFragment {

    private RecyclerView recyclerView;
    private String       mode  = "";
    /**
     * Held by the adapter, so setItems refills this same list; setItems does not notify the
     * adapter itself.
     */
    private ArrayList<GameListBean.GameListBeanData.GameListItem> items = new ArrayList<>();
    private boolean      gridMode = false;

    private void setupList() {
        GameListItemAdapter adapter = new GameListItemAdapter(items);

        ViewGroup.MarginLayoutParams mLayoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        // Wrap content in grid mode lets the row shrink to fit its items, while the list layout
        // fills the parent width.
        mLayoutParams.width = gridMode ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        if (gridMode) {
            // Grid mode is a single row with one column per item. An empty list still gets a span
            // count of 1, because GridLayoutManager rejects 0.
            int spanCount = Math.max(1, items.size());
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, DensityUtils.dp2px(ApplicationBase.instance, 23), 0, false, false));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            // Four columns leave three gaps, so the width left after 346dp is split three ways.
            // For example, a 1080px screen at density 3 gives (1080 - 1038) / 3 = 14px.
            int itemMargin = (CommonUtils.getScreenWidth2() - DensityUtils.dp2px(mContext, 346)) / 3;
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, itemMargin, 0, false, false));
        }
        recyclerView.setLayoutParams(mLayoutParams);
        recyclerView.setAdapter(adapter);
        // Turning off change animations keeps notifyItemChanged in handleItemClick from
        // cross-fading the tapped item.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // In modes "" and "2" the controller may take over and run the click later through the callback
            if (("".equals(mode) || "2".equals(mode)) && LiveAudioRoomController.getInstance().handleActionWithCallback(getContext(), "join_game", new ItemClickCallback(this, adapter, position))) {
                return;
            }
            // Reached when the controller returns false, or at once for any mode other than "" and
            // "2".
            handleItemClick(adapter, position);
        });
    }

    /**
     * Package-private so ItemClickCallback can run it after the controller defers a tap. It first
     * records "1" under a key built from the item id and refreshes that position. It then sends an
     * event for mode "" or "2", or for mode "3" reports the user to the room of the hosting
     * GameListActivity while dropping rapid repeat taps. Other modes stop after the refresh.
     */
    final void handleItemClick(GameListItemAdapter adapter, int position) {
        GameListBean.GameListBeanData.GameListItem item = items.get(position);
        PreferenceManager2.getInstance().setString("common_KEY_GAME_NEW_SHOWABLE" + item.getId(), "1");
        adapter.notifyItemChanged(position);
        if ("".equals(mode)) {
            EventBus2.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_019", item.getId()));
        } else if ("2".equals(mode)) {
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0091", item.getId()));
        } else if ("3".equals(mode)) {
            // This throttle sits after the preference write and refresh, so those still happen on
            // a rapid second tap.
            if (ClickUtils.isFastClick()) return;
            if (getActivity() instanceof GameListActivity) {
                LiveAudioRoomController.getInstance().reportRoomUser(item.getId(), ((GameListActivity) getActivity()).roomId);
            }
        }
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setGridMode(boolean gridMode) {
        this.gridMode = gridMode;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRoot = inflater.inflate(R.layout.fragment_game_list, container, false);
        recyclerView = mRoot.findViewById(2131303044);
        setupList();
        return mRoot;
    }

    public void setItems(List<GameListBean.GameListBeanData.GameListItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }
}
