/*
 * Sets the gaps around cells of the four-column emoji grid used by ShanmengView. Every item gets
 * spaceSize (3dp) on top; the first two adapter positions, the header rows, get nothing else,
 * while later items get left and right insets by column so the outer edges stay flush and each
 * inner gap totals spaceSize.
 */
package com.obdario.common.view.shanmeng;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.obdario.common.util.ScreenUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;

/**
 * 四列网格的间距，前两项为整行的头部
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int spaceSize;
    private int halfSpace;
    private int sideSpace;
    private int centerSpace;

    public SpacesItemDecoration() {
        spaceSize = DensityUtils.dp2px(SdkConfig.AppContext, 3);
        // Rounds down for odd sizes, e.g. 7 gives 3, so column 2's left inset of spaceSize −
        // halfSpace (4) makes up the rest.
        halfSpace = spaceSize / 2;

        int itemSize = ScreenUtils.getScreenWidth(SdkConfig.AppContext) / 4;
        int screenWidth = ScreenUtils.getScreenWidth(SdkConfig.AppContext);
        // Each column's left+right insets add up to within one pixel of the same total, so cells stay
        // (nearly) equal width, and adjacent insets sum to spaceSize. Example: width 1080, spaceSize 6
        // gives side 5, center 1, half 3, and gaps 5+1, 3+3, 1+5.
        sideSpace = (spaceSize * 3 + 2) / 4;
        centerSpace = spaceSize - sideSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Subtracting 2 skips the two header entries; RecyclerView.NO_POSITION (−1) also turns
        // negative, so such views get only the top gap.
        int position = parent.getChildAdapterPosition(view) - 2;
        outRect.top = spaceSize;
        if (position >= 0) {
            // The column index assumes every entry after the headers takes exactly one cell.
            int remainder = position % 4;
            if (remainder == 0) {
                outRect.left = 0;
                outRect.right = sideSpace;
            } else if (remainder == 1) {
                outRect.left = centerSpace;
                outRect.right = halfSpace;
            } else if (remainder == 2) {
                outRect.left = spaceSize - halfSpace;
                outRect.right = centerSpace;
            } else if (remainder == 3) {
                outRect.left = sideSpace;
                outRect.right = 0;
            }
        }
    }
}
