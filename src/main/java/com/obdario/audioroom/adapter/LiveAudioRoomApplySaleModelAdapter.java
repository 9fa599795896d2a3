/*
 * Builds a sale-setup screen as a list of sections, each picked by item type. Types 0 and 1 show
 * option grids of 4 and 5 columns. Type 2 shows a 4-column gift grid. Type 3 shows a single
 * return-gift card sized to a quarter of the usable screen width. For each grid section, convert
 * makes a fresh child adapter for the section's list, then calls bindSelectionListener on it, so
 * tapping an option selects it alone. The taps change the shared item beans in place.
 */
package com.obdario.audioroom.adapter;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.LiveAudioRoomApplySaleModelBean;
import com.obdario.audioroom.model.LiveAudioRoomApplySaleModelTypeBean;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;

import java.util.List;

public class LiveAudioRoomApplySaleModelAdapter extends BaseMultiItemQuickAdapter<LiveAudioRoomApplySaleModelBean, BaseViewHolder> {


    public LiveAudioRoomApplySaleModelAdapter(List<LiveAudioRoomApplySaleModelBean> data) {
        super(data);
        // Types 0 and 1 share one layout and differ only in column count and spacing. Types 2 and
        // 3 each have their own layout.
        addItemType(0, R.layout.item_live_audio_room_apply_sale_type_multi_card);
        addItemType(1, R.layout.item_live_audio_room_apply_sale_type_multi_card);
        addItemType(2, R.layout.item_live_audio_room_apply_sale_type_multi_gift);
        addItemType(3, R.layout.item_live_audio_room_apply_sale_type_multi_ok);
    }



    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveAudioRoomApplySaleModelBean item) {

        RecyclerView recyclerView = helper.getView(R.id.rv_sale_type);
        TextView titleDesc = helper.getView(R.id.tv_title_desc);
        TextView title = helper.getView(R.id.tv_title_view);

        title.setText(item.getTitle());
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) title.getLayoutParams();
        // On the first bind, the title's layout top margin is cached in its own tag. The first
        // section then gets 0, and the others get the cached value back. For example, with a
        // cached 16px margin, position 0 gets 0 and position 4 gets 16px, even on a view last used
        // at position 0.
        if (title.getTag(R.id.tv_title_view) == null) title.setTag(R.id.tv_title_view, params.topMargin);
        params.topMargin = helper.getAdapterPosition() == 0 ? 0 : (Integer) title.getTag(R.id.tv_title_view);
        title.setLayoutParams(params);

        if (StringUtils2.isNotEmpty(item.getTitle_desc())) {
            titleDesc.setVisibility(View.VISIBLE);
            titleDesc.setText(item.getTitle_desc());
        } else {
            titleDesc.setVisibility(View.GONE);
        }

        // A recycled holder keeps the decoration from its last bind. Removing it here stops
        // decorations from stacking and adding their offsets together.
        if (recyclerView != null && recyclerView.getItemDecorationCount() != 0)
            recyclerView.removeItemDecorationAt(0);



        if (helper.getItemViewType() == 0) {
            // In 4 columns, positions 0 to 3 form the first row. So "> 3" gives 2dp of top space
            // from the second row on. For example, position 4 gets 2dp and position 3 gets none.
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));

            if (recyclerView.getItemDecorationCount() > 0)
                recyclerView.removeItemDecorationAt(0);
            if (recyclerView.getItemDecorationCount() == 0)
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        int childAdapterPosition = parent.getChildAdapterPosition(view);
                        if (childAdapterPosition > 3) {
                            outRect.top = DensityUtils.dip2px(mContext, 2);
                        } else {
                            outRect.top = 0;
                        }
                    }
                });
            // A new child adapter is built from this section's list on every bind. Selection state
            // therefore lives in the beans, not in the adapter.
            LiveAudioRoomApplySaleModelTypeAdapter adapter = new LiveAudioRoomApplySaleModelTypeAdapter(item.getList());
            adapter.bindToRecyclerView(recyclerView);

        } else if (helper.getItemViewType() == 1) {
            // Same as type 0 but with 5 columns, so the second row starts at position 5 and the
            // test is "> 4".
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));

            if (recyclerView.getItemDecorationCount() > 0)
                recyclerView.removeItemDecorationAt(0);
            if (recyclerView.getItemDecorationCount() == 0)
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        int childAdapterPosition = parent.getChildAdapterPosition(view);
                        if (childAdapterPosition > 4) {
                            outRect.top = DensityUtils.dip2px(mContext, 2);
                        } else {
                            outRect.top = 0;
                        }
                    }
                });
            LiveAudioRoomApplySaleModelTypeAdapter adapter = new LiveAudioRoomApplySaleModelTypeAdapter(item.getList());
            adapter.bindToRecyclerView(recyclerView);
        } else if (helper.getItemViewType() == 2) {
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));

            if (recyclerView.getItemDecorationCount() > 0)
                recyclerView.removeItemDecorationAt(0);
            if (recyclerView.getItemDecorationCount() == 0)
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        int childAdapterPosition = parent.getChildAdapterPosition(view);
                        // Gift cells get 6dp on each side. The first row (positions 0 to 3) gets
                        // 8dp of top space and later rows get 12dp.
                        outRect.left = DensityUtils.dip2px(mContext, 6);
                        outRect.right = DensityUtils.dip2px(mContext, 6);
                        if (childAdapterPosition > 3) {
                            outRect.top = DensityUtils.dip2px(mContext, 12);
                        } else {
                            outRect.top = DensityUtils.dip2px(mContext, 8);
                        }
                    }
                });
            LiveAudioRoomApplySaleModelGiftAdapter adapter = new LiveAudioRoomApplySaleModelGiftAdapter(item.getList());
            adapter.bindToRecyclerView(recyclerView);
        } else if (helper.getItemViewType() == 3) {
            // Subtracts 20dp plus 2 × 30dp (80dp in all) from the screen width, then divides by
            // four. For example, at 1080px and density 3 that is (1080 − 240) / 4 = 210px.
            int itemWidth = (DeviceUiUtils.getScreenWidth() - DensityUtils.dip2px(mContext, 20 + 30 * 2)) / 4;

            ViewGroup msg_gift_info_group = helper.getView(R.id.msg_gift_info_group);
            ViewGroup.LayoutParams layoutParams = msg_gift_info_group.getLayoutParams();
            layoutParams.width = itemWidth;
            msg_gift_info_group.setLayoutParams(layoutParams);

            ViewGroup content_gift_group = helper.getView(R.id.content_gift_group);
            View content_round_view = helper.getView(R.id.content_round_view);
            View bg_view = helper.getView(R.id.bg_view);

            // With no return gift, the card shows its plain "ok" background and the round view.
            // The gift content is made INVISIBLE rather than GONE, so the card keeps its size.
            if (item.getReturn_gift() == null) {
                msg_gift_info_group.setBackgroundResource(R.drawable.audio_room_main_gift_item_ok_bg);
                content_gift_group.setVisibility(View.INVISIBLE);
                content_round_view.setVisibility(View.VISIBLE);
                bg_view.setVisibility(View.GONE);
            } else {
                msg_gift_info_group.setBackgroundResource(R.drawable.audio_room_main_gift_item_bg);
                content_gift_group.setVisibility(View.VISIBLE);
                content_round_view.setVisibility(View.GONE);
                bg_view.setVisibility(View.VISIBLE);

                ImageView content_gift_image = helper.getView(R.id.content_gift_image);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getReturn_gift().getImage(), content_gift_image, 0);
                // A count of zero or less is shown as 1. So the label never reads x0, and the
                // price below is never multiplied by zero.
                long gift_num = StringUtil2.toLong(item.getReturn_gift_num());
                if (gift_num <= 0) gift_num = 1l;

                helper.setText(R.id.content_gift_name, item.getReturn_gift()
                        .getName())
                        .setText(R.id.content_gift_num, "x" + gift_num);

                ImageView recharge_card_iv = helper.getView(R.id.recharge_card_iv);
                if (StringUtils2.isNotEmpty(item.getIcon())) {
                    recharge_card_iv.setVisibility(View.VISIBLE);
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getIcon(), recharge_card_iv, 0);
                } else {
                    recharge_card_iv.setVisibility(View.GONE);
                }

                if (StringUtils2.isNotEmpty(item.getReturn_gift().getPrice())) {
                    // The shown price is unit price × count. For example, price "50" with
                    // return_gift_num "3" shows 150. A missing price hides the field.
                    helper.setText(R.id.content_gift_price, String.valueOf(StringUtil2.toLong(item.getReturn_gift().getPrice()) * gift_num))
                            .setGone(R.id.content_gift_price, true);

                } else {
                    helper.setGone(R.id.content_gift_price, false);
                }

            }


            // Taps on the card and on its overlay are sent to this adapter's item-child click
            // listener, not handled here.
            helper.addOnClickListener(R.id.msg_gift_info_group)
                    .addOnClickListener(R.id.bg_view);

        }


        // Only a grid section has a child adapter. It gets the single-select listener each time it
        // is bound.
        if (recyclerView != null && recyclerView.getAdapter() instanceof BaseQuickAdapter)
            bindSelectionListener((BaseQuickAdapter) recyclerView.getAdapter());
    }

    private void bindSelectionListener(BaseQuickAdapter baseQuickAdapter) {
        // With no data, no listener is attached, because there is nothing to select.
        if (baseQuickAdapter != null && ListUtils.isNotEmpty(baseQuickAdapter.getData())) {
            baseQuickAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    //选中点击的可选项，其余可选项取消选中
                    LiveAudioRoomApplySaleModelTypeBean sub_item = (LiveAudioRoomApplySaleModelTypeBean) adapter.getData().get(position);
                    // The option's toast is shown on every tap, before the checks. So unselectable
                    // or already-selected options still give feedback.
                    ToastUtils.showToast(sub_item.getToast());
                    // Tapping an unselectable option, or the one already selected, changes nothing
                    // and skips the refresh.
                    if ("1".equals(sub_item.getUnselectable())) return;
                    if ("1".equals(sub_item.getSelected())) return;

                    // Keeps one selection at a time while skipping unselectable options. For
                    // example, with A selected and C unselectable, tapping B sets A to "0" and B
                    // to "1", and C keeps its value.
                    for (int itemIndex = 0; itemIndex < adapter.getData().size(); itemIndex++) {
                        if (adapter.getData().get(itemIndex) instanceof LiveAudioRoomApplySaleModelTypeBean) {
                            LiveAudioRoomApplySaleModelTypeBean item = (LiveAudioRoomApplySaleModelTypeBean) adapter.getData().get(itemIndex);
                            if ("1".equals(item.getUnselectable())) continue;  //不可选的，跳过。
                            if (position == itemIndex)
                                item.setSelected("1");
                            else
                                item.setSelected("0");
                        }
                    }

                    // A full refresh redraws every option, since the old and new selected
                    // positions can be anywhere in the list.
                    adapter.notifyDataSetChanged();

                }
            });
        }
    }
}
