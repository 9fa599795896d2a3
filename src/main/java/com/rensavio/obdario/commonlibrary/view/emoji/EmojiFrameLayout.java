/*
 * Shows a grid of emoji in a seven-column RecyclerView, with full-width title rows. The
 * constructor inflates the layout and then calls initViews, which sizes the side spacer views from
 * the screen width, sets up the grid and adapter, and attaches a touch listener that pops up a
 * preview of the emoji under the finger. setData rebuilds the shared items list that the adapter,
 * the span lookup and the preview callback all read, then refreshes the adapter.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.category.RensaVioEmojiRecentData;
import com.rensavio.obdario.commonlibrary.view.recyclerview.MovePreviewCallback;
import com.rensavio.obdario.commonlibrary.view.recyclerview.SimpleMovePreviewListener;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 黄脸表情
 */

public class EmojiFrameLayout extends FrameLayout {

    private Context context;
    private RecyclerView recyclerView;

    private Items items = new Items();
    private MultiTypeAdapter adapter;
    /**
     * Placeholder only: initViews overwrites it with the scaled dimension resource, and it
     * overwrites itemWidth from the screen width.
     */
    private int emojiSize = 29;
    private double itemWidth = emojiSize + 20;

    private View leftView;
    private View rightView;

    private EmojiPreviewPopup previewPopup;

    public EmojiFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public EmojiFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.emoji_view, this);
        this.context = context;
        previewPopup = new EmojiPreviewPopup(this.context);
        initViews();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_emoji);
        leftView = findViewById(R.id.viewLeft);
        rightView = findViewById(R.id.viewRight);

        int margin = (int)context.getResources().getDimension(R.dimen.common_emoji_left_right_margin_16);
        emojiSize = (int)context.getResources().getDimension(R.dimen.common_emoji_size);
        // The emoji size is scaled by the same factor ViewHelper applies elsewhere, so the spacing
        // sum below uses the size actually drawn.
        emojiSize = (int)(emojiSize* ViewHelper.getInstance().getScale());

        //屏幕宽度分成7份，头尾间距根据屏幕宽度动态变化
        itemWidth = DensityUtils.getScreenWidth(context)/7d;
        // diff is the empty space on each side of an emoji inside its cell. For example, with a
        // 1080 px screen the cell is 154.29 px wide, and an 87 px emoji leaves 33.64 px per side.
        double diff = (itemWidth-emojiSize)/2d;
        int diffSize = context.getResources().getDimensionPixelSize(R.dimen.common_emoji_diff);

        if(diff != margin){
            ViewGroup.LayoutParams params = leftView.getLayoutParams();
            // The spacers make up the gap between the wanted edge margin and the cell's own
            // padding. Continuing the example with margin 48 and diffSize 10, the result is 48 -
            // 33.64 - 5 = 9.36, so each spacer becomes 9 px. Math.abs keeps the width non-negative
            // when the cell padding already exceeds the margin.
            double diffLeftRight = margin-diff-diffSize/2d;
            params.width = Math.abs((int)diffLeftRight);

            ViewGroup.LayoutParams paramsRight = rightView.getLayoutParams();
            paramsRight.width = Math.abs((int)diffLeftRight);
        }


        GridLayoutManager manager = new GridLayoutManager(getContext(),7);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every entry in items must be an RensaVioEmojiData, or this cast throws. Titles
                // (type 0) fill the whole row; every other type takes one cell.
                RensaVioEmojiData data = (RensaVioEmojiData) items.get(position);
                if (data.getViewType() == 1) {
                    return 1;
                } else if(data.getViewType()==0){
                    return 7;
                } else {
                    return 1;
                }
            }
        });
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new MultiTypeAdapter(items);
        // The linker's return value indexes the binders in the order given to to(): type 0 uses
        // EmojiTitleViewBinder, and anything else uses EmojiBinder.
        adapter.register(RensaVioEmojiData.class).to(new EmojiTitleViewBinder(),new EmojiBinder())
                .withLinker(new Linker<RensaVioEmojiData>() {
                    @Override
                    public int index(int position, @NonNull RensaVioEmojiData RensaVioEmojiData) {
                        if (RensaVioEmojiData.getViewType() == 0) {
                            return 0;
                        }
                        return 1;
                    }
                });
        //添加触摸事件
        recyclerView.addOnItemTouchListener(new SimpleMovePreviewListener(recyclerView,new MovePreviewCallback() {
            @Override
            public void onPreview(View view, int position) {
                // The touch listener can report a position past the end of the list, so such
                // positions are ignored.
                if(adapter.getItems().size() <= position){
                    return;
                }
                RensaVioEmojiData data = (RensaVioEmojiData) adapter.getItems().get(position);
                // Only entries with a name get a preview, which skips title rows built in setData
                // because they carry only a title.
                if (data != null && !StringUtils2.isEmpty(data.getName())) {
                    previewPopup.setEmojiData(data);
                    // Dismissing first lets the popup reappear at the new anchor when the finger
                    // slides from one emoji to another.
                    if(previewPopup.isShowing()){
                        previewPopup.dismiss();
                    }
                    // showAsDropDown anchors at the view's bottom-left. xoff centres the popup
                    // horizontally over the cell, and moving it up by its own height plus 4dp
                    // leaves its bottom 4dp above the cell's bottom edge.
                    int xoff = (previewPopup.getWidth() - view.getWidth()) / 2;
                    int yoff = previewPopup.getHeight() + DensityUtils.dp2px(getContext(), 4);
                    previewPopup.showAsDropDown(view, -xoff, -yoff);
                }
            }

            @Override
            public void onPreviewEnd() {
                previewPopup.dismiss();
            }
        }));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 展示数据
     * @param currentEmotionType
     * @param currentEmotions
     * @param recents
     * @param isChatEmojiLoacde
     */
    public void setData(int currentEmotionType, List<RensaVioEmojiData> currentEmotions, List<RensaVioEmojiData> recents, boolean isChatEmojiLoacde) {
        items.clear();
        // Only type 1 gets section titles and the recent row. Any other type shows currentEmotions
        // alone.
        if(1 == currentEmotionType){
            // The recent section appears only when there are recent emoji and the caller reports
            // them loaded. The save below runs for type 1 even when the section is hidden.
            if(CollectionUtils.isNotEmpty(recents) && isChatEmojiLoacde) {
                RensaVioEmojiData titleData = new RensaVioEmojiData();
                titleData.setViewType(0);
                titleData.setTitle("最近使用");
                items.add(titleData);
                items.addAll(recents);
            }

            //保存表情
            RensaVioEmojiRecentData recentData = new RensaVioEmojiRecentData();
            recentData.data = recents;
            EmojiManager.getInstance().saveRecentEmojis(recentData);

            RensaVioEmojiData allData = new RensaVioEmojiData();
            allData.setViewType(0);
            allData.setTitle("所有表情");

            items.add(allData);
        }

        items.addAll(currentEmotions);

        if(null!=adapter) {
            adapter.notifyDataSetChanged();
        }
    }

}
