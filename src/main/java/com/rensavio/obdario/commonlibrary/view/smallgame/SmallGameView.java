/*
 * A FrameLayout that inflates a grid layout and shows a fixed set of small-game icons, five per
 * row. initViews builds a SmallGameAdapter over the view's own gameList and adds spacing
 * decoration. Item clicks go to the hosting Context when it implements
 * EmojiFragment.SmallGameClickListener.
 */
package com.rensavio.obdario.commonlibrary.view.smallgame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class SmallGameView extends FrameLayout{

    private Context context;
    private RecyclerView recyclerView;
    private SmallGameAdapter adapter;
    private List<SmallGameInfo> gameList=new ArrayList<>();

    private int spanCount=5;

    public SmallGameView(@NonNull Context context) {
        this(context, null);
    }

    public SmallGameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallGameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before initViews, because findViewById there looks up the
        // recyclerView inside this inflated layout.
        LayoutInflater.from(getContext()).inflate(R.layout.common_small_game_view, this);
        this.context=context;
        initViews();
    }

    /**
     * 初始化View
     */
    private void initViews() {

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        adapter = new SmallGameAdapter(R.layout.common_item_small_game, gameList);
        recyclerView.setLayoutManager(new GridLayoutManager(context,spanCount));
        // Two fixed entries, each a drawable id and a string, go into the list the adapter was
        // built on.
        gameList.add(new SmallGameInfo(R.drawable.expression_finger_icon,"2"));
        gameList.add(new SmallGameInfo(R.drawable.expression_dice_icon,"1"));

        recyclerView.setAdapter(adapter);

        // The horizontal gap is the screen width minus five icon widths and both side margins,
        // divided by 3 and truncated. For example, a 1080px screen with 120px icons and 48px
        // margins gives (1080 - 600 - 96) / 3 = 128.
        int space_e_w = (int) ((DensityUtils.getScreenWidth(SdkConfig.AppContext)- (context.getResources().getDimensionPixelSize(R.dimen.common_express_size)*spanCount) -  (context.getResources().getDimension(R.dimen.common_emoji_left_right_margin_16) *2))/3);
        int space_e_h = context.getResources().getDimensionPixelSize(R.dimen.common_express_size_divider_v);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount,space_e_w,false,false));

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked item is read from the adapter's data by position. If the host
                // Context lacks the listener interface, the click does nothing; otherwise the host
                // receives code 2 and the item.
                SmallGameInfo data= (SmallGameInfo) adapter.getData().get(position);

                if(view.getContext() instanceof EmojiFragment.SmallGameClickListener){
                    ((EmojiFragment.SmallGameClickListener) view.getContext()).onSmallGameClick(2,data);
                }

            }
        });

    }

}
