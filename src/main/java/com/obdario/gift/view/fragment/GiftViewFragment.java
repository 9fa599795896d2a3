/*
 * Shows one page of gifts in a five-column grid inside the gift pager. onCreate reads the source
 * tag and page position from the arguments, and setGifts supplies the gift list. A tap records the
 * tapped item index and page in static fields of GiftCommonFragment for the current tab, then
 * broadcasts the chosen gift. A long tap opens the gift's tag URL. The root view is built once and
 * reused when the view is recreated.
 */
package com.obdario.gift.view.fragment;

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
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.luck.picture.lib.R;
import com.obdario.chat.entity.Gift;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.init.ApplicationBase;
import com.obdario.gift.adapter.GiftCommonItemAdapter;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.nearby.view.fragment.BaseLazyFragment;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class GiftViewFragment extends BaseLazyFragment {
    /**
     * setGifts must run before the view is first created, because MultiTypeAdapter keeps this
     * exact list instance from that point on.
     */
    private List<Gift> gifts = new ArrayList<>();
    private int selectedPosition = 0;   //本页在ViewPager中的位置

    private View rootView;
    private String from;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private GiftCommonItemAdapter itemAdapter;

    /**
     * A "new_chat" source gets its own broadcast action; any other source, including null, gets
     * the common action.
     */
    private void sendSelectedGift(Gift gift) {
        Intent intent;
        if ("new_chat".equals(from)) {
            intent = new Intent(BroadcastActions.liveGiftSelectedUpdateForNewChat);

        } else intent = new Intent(BroadcastActions.liveGiftSelectedUpdate);
        intent.putExtra("live_selected_gift", gift);
        // Sent through the application context, so any receiver registered in the app for that
        // action gets the gift.
        ApplicationBase.instance.sendBroadcast(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, from stays null and the page position stays 0.
        if (getArguments() != null) {
            from = getArguments().getString("indexfrom");
            selectedPosition = getArguments().getInt("pagerSelected");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached root view may still hang from the previous container; it is detached first,
        // because adding a view that already has a parent throws IllegalStateException.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_gift_list, container, false);

            recyclerView = rootView.findViewById(R.id.recyclerview);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            // The column count 5 matches the span count given to the spacing decoration below.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
            GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(5, DensityUtils.dp2px(mContext, 2), DensityUtils.dp2px(mContext, 8), false, false);
            recyclerView.addItemDecoration(itemDecoration);

            adapter = new MultiTypeAdapter(gifts);
            itemAdapter = new GiftCommonItemAdapter(getActivity());
            adapter.register(Gift.class, itemAdapter);
            // Tells the item adapter which pager page its items belong to.
            itemAdapter.setPageIndex(selectedPosition);
            itemAdapter.setOnItemClickListener(new BaseItemBinder.ItemClickListener<Gift>() {
                @Override
                public void OnItemClick(View v, Gift item) {
                    if (v.getId() == R.id.layoutGiftItem) {
                        // This is the index within this page's list, not the whole gift set; it is
                        // -1 if the item is not found.
                        int currentClickIndex = gifts.indexOf(item);
                        // The static tab index picks which pair of static fields is written. For
                        // example, a tap on the third item of page 2 in tab 1 sets tab1ItemIndex
                        // to 2 and pageIndexTab1 to 2.
                        int tab = GiftCommonFragment.currentTabIndex;
                        if (tab == 0) {
                            // Tapping the gift whose id matches playingGiftId does nothing: no
                            // state change and no broadcast.
                            String playingGiftId = GiftCommonItemAdapter.playingGiftId;
                            if (playingGiftId != null && playingGiftId.equals(item.getId())) {
                                return;
                            }
                            GiftCommonFragment.tab0ItemIndex = currentClickIndex;
                            GiftCommonFragment.lastPageIndex = selectedPosition;
                        } else if (tab == 1) {
                            String playingGiftId = GiftCommonItemAdapter.playingGiftId;
                            if (playingGiftId != null && playingGiftId.equals(item.getId())) {
                                return;
                            }
                            GiftCommonFragment.tab1ItemIndex = currentClickIndex;
                            GiftCommonFragment.pageIndexTab1 = selectedPosition;
                        } else if (tab == 2) {
                            String playingGiftId = GiftCommonItemAdapter.playingGiftId;
                            if (playingGiftId != null && playingGiftId.equals(item.getId())) {
                                return;
                            }
                            GiftCommonFragment.tab2ItemIndex = currentClickIndex;
                            // For tab 2, the page position is stored in defaultGiftNumber.
                            GiftCommonFragment.defaultGiftNumber = selectedPosition;
                        } else if (tab == 3) {
                            String playingGiftId = GiftCommonItemAdapter.playingGiftId;
                            if (playingGiftId != null && playingGiftId.equals(item.getId())) {
                                return;
                            }
                            GiftCommonFragment.tab3ItemIndex = currentClickIndex;
                            GiftCommonFragment.pageIndexTab3 = selectedPosition;
                        }

                        // A tab outside 0 to 3 skips the bookkeeping but still broadcasts the
                        // gift.
                        sendSelectedGift(item);
                    }
                }
            });
            itemAdapter.setOnLongItemClickListener(new BaseItemBinder.ItemLongClickListener<Gift>() {
                @Override
                public void OnLongItemClick(View v, Gift item) {
                    if (v.getId() == R.id.layoutGiftItem) {
                        // Only a gift with a non-empty tag URL opens anything on a long tap.
                        if (!StringUtils2.isEmpty(item.getTag_url())) {
                            ConfigResponseParser.openTagUrl(item.getTag_url(), getContext());
                        }
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Animations stop when the view goes away, but rootView is kept so the next onCreateView
        // can reuse it.
        clearAdapter();
    }

    @Override
    public void onLazyLoadVisible() {
        Logger.debug(TAG, "onLazyLoadVisible");

        // On becoming visible, only gifts whose func is "2" are rebound. This refreshes those rows
        // without redrawing the whole grid.
        if (adapter != null && CollectionUtils.isNotEmpty(gifts)) {
            for (int i = 0; i < gifts.size(); i++) {
                if ("2".equals(gifts.get(i).getFunc())) {
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void onLazyLoadInvisible() {

    }

    /**
     * Does nothing before the view has been created, since itemAdapter is still null then.
     */
    public void clearAdapter() {
        if (itemAdapter != null) {
            itemAdapter.cancelAnimations();
        }
    }

    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
        // Null is replaced with an empty list, so the adapter and the visibility loop never see
        // null.
        if (gifts == null) {
            this.gifts = new ArrayList<>();
        }
    }


}
