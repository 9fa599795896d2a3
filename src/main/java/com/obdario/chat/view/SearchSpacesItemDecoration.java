/*
 * Spaces a four-column grid. Every item gets a 3dp top gap, and its left and right insets depend
 * on its column (position mod 4), so the outer columns sit flush with the edges. The offsets are
 * computed once from the screen width.
 */
package com.obdario.chat.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.obdario.common.util.ScreenUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;

public class SearchSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int halfSpacing;
    private int spacing = DensityUtils.dp2px(SdkConfig.appContext, 3);
    private int edgeOffset;
    private int innerOffset;

    public SearchSpacesItemDecoration() {
        halfSpacing = spacing / 2;
        // Integer form of W/4 - (W - 3s)/4. Example with W = 1080 and s = 9: 270 - 263 = 7,
        // innerOffset 2 and halfSpacing 4, so the columns get left|right insets of 0|7, 2|4, 4|2
        // and 7|0.
        edgeOffset = ScreenUtils.getScreenWidth(SdkConfig.appContext) / 4 - (ScreenUtils.getScreenWidth(SdkConfig.appContext) - spacing * 3) / 4;
        innerOffset = spacing - edgeOffset;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int index = parent.getChildAdapterPosition(view);
        outRect.top = spacing;
        if (index >= 0) {
            switch (index % 4) {
                case 0: //左侧
                    outRect.left = 0;
                    outRect.right = edgeOffset;
                    break;
                case 1:
                    outRect.left = innerOffset;
                    outRect.right = halfSpacing;
                    break;
                case 2:
                    outRect.left = halfSpacing;
                    outRect.right = innerOffset;
                    break;
                case 3: //右侧
                    outRect.left = edgeOffset;
                    outRect.right = 0;
                    break;
            }
        }
    }
}
