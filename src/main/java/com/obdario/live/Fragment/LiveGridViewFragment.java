/*
 * Shows one page of the gift grid, five columns wide, for a list handed in by the host. A tap
 * records the chosen gift's position and page in static `GiftFragment` fields for the current tab,
 * then broadcasts the gift. A long press opens the gift's tag link when it has one. `onCreate`
 * reads `indexfrom` and `pagerSelected` from the arguments. `setGiftFragment` and `setGiftList`
 * must be called before `onCreateView`, because the adapter captures both there.
 */
package com.obdario.live.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;
import com.rensavio.obdario.commonlibrary.view.listener.LongItemClickListener;
import com.luck.picture.lib.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.entity.Gift;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.adapter.GiftAdapter;
import com.obdario.nearby.view.fragment.BaseLazyFragment;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class LiveGridViewFragment extends BaseLazyFragment {

    private View              rootView;
    private GiftFragment      giftFragment;
    private RecyclerView      recyclerView;
    /**
     * Never null: `setGiftList` replaces null with an empty list. `indexOf` in the click handler
     * searches this list.
     */
    private List<Gift>        giftList  = new ArrayList<>();
    private MultiTypeAdapter  adapter;
    private int               indexFrom;
    /**
     * The page number of this grid, written into `GiftFragment` together with the tapped index.
     */
    private int               pagerSelected = 0;
    private GiftAdapter       giftAdapter;


    private void sendGiftBroadcast(Gift mGift) {
        // `indexFrom` 2 chooses the new-chat broadcast action; any other value uses the live
        // action. The extra key and payload are the same in both cases.
        if (indexFrom == 2) {
            Intent mIntent = new Intent(BroadcastActions.liveGiftSelectedUpdateForNewChat);
            mIntent.putExtra("live_selected_gift", mGift);
            ApplicationBase.instance.sendBroadcast(mIntent);
        } else {
            Intent mIntent = new Intent(BroadcastActions.liveGiftSelectedUpdate);
            mIntent.putExtra("live_selected_gift", mGift);
            ApplicationBase.instance.sendBroadcast(mIntent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle must be present, since `getInt` is called on it directly.
        indexFrom = getArguments().getInt("indexfrom");
        pagerSelected = getArguments().getInt("pagerSelected");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_live_grid, container, false);
            recyclerView = rootView.findViewById(2131298031);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
            adapter = new MultiTypeAdapter(giftList);
            giftAdapter = new GiftAdapter(giftFragment, getActivity(), indexFrom, giftList);
            adapter.register(Gift.class, giftAdapter);
            giftAdapter.setPagerSelected(pagerSelected);
            giftAdapter.setOnItemClickListener(new ItemClickListener<Gift>() {
                @Override
                public void OnItemClick(View view, Gift item) {
                    if (view.getId() == R.id.rv_live_gift_layout) {
                        // The index is within this page's list, and `pagerSelected` names the
                        // page. Example: the third gift on page 1 stores index 2 and page 1. A tab
                        // other than 0 or 1 stores nothing but still broadcasts.
                        int index = giftList.indexOf(item);
                        Logger.debugTagged(TAG, "mGiftAdapter_POSITION==" + index);
                        if (GiftFragment.giftTab == 0) {
                            GiftFragment.giftIndexInPage = index;
                            GiftFragment.giftPage = pagerSelected;
                        } else if (GiftFragment.giftTab == 1) {
                            GiftFragment.nobleIndexInPage = index;
                            GiftFragment.noblePage = pagerSelected;
                        }
                        sendGiftBroadcast(item);
                    }
                }
            });
            giftAdapter.setOnLongItemClickListener(new LongItemClickListener<Gift>() {
                @Override
                public void OnLongItemClick(View view, Gift item) {
                    if (view.getId() == R.id.rv_live_gift_layout) {
                        // Long presses on gifts with an empty tag URL do nothing.
                        if (!StringUtils2.isEmpty(item.getTag_url())) {
                            ConfigResponseParser.openTagLink(item.getTag_url(), getContext());
                        }
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        }
        return rootView;
    }

    @Override
    public void onLazyLoadVisible() {
        Logger.debugTagged(TAG, "onLazyLoadVisible");
        // Each time the page becomes visible, only gifts whose func is "2" are rebound, leaving
        // the other cells as they are.
        if (adapter != null && CollectionUtils.isNotEmpty(giftList)) {
            for (int i = 0; i < giftList.size(); i++) {
                if("2".equals(giftList.get(i).getFunc())){
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void onLazyLoadInvisible() {
    }

    public void setGiftFragment(GiftFragment giftFragment) {
        this.giftFragment = giftFragment;
    }


    /**
     * The adapter built in `onCreateView` keeps the list it was given, so a list set after that
     * point does not reach the grid.
     */
    public void setGiftList(List<Gift> giftList) {
        this.giftList = giftList;
        if(giftList==null){
            this.giftList =  new ArrayList<>();
        }
    }
}
