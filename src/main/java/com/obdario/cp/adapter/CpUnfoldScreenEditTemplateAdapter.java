/*
 * Shows template images with one optional selected position, and forces every row to the size
 * given by setItemSize. setSelectedPosition stores the choice, rebinds every row and then reports
 * the position to the listener. The selected row makes one view visible and hides another.
 * Unselected rows hide the first view and show the second only when the item's type is "1".
 */
package com.obdario.cp.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.cp.bean.CpHomeOpenWindowBean;
import com.obdario.R;

import java.util.List;

public class CpUnfoldScreenEditTemplateAdapter extends BaseQuickAdapter<CpHomeOpenWindowBean, BaseViewHolder> {

    private ResultCallback listener;

    private int itemWidth;
    private int itemHeight;
    /**
     * -1 means nothing is selected, because no row's adapter position equals it.
     */
    private int selectedPosition = -1;

    public CpUnfoldScreenEditTemplateAdapter(int layoutResId, @Nullable List<CpHomeOpenWindowBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpHomeOpenWindowBean item) {
        ImageView imageView = helper.getView(2131303899);
        RelativeLayout relativeLayout = helper.getView(R.id.item_layout);
        ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
        // Both sizes start at 0, so setItemSize has to be called before rows are bound; otherwise
        // every row is laid out with zero width and height.
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        relativeLayout.setLayoutParams(layoutParams);

        if (helper.getAdapterPosition() == selectedPosition) {
            // setVisible toggles between VISIBLE and INVISIBLE and keeps layout space, while
            // setGone toggles between VISIBLE and GONE.
            helper.setVisible(2131303522, true);
            helper.setGone(2131297370, false);
        } else {
            helper.setVisible(2131303522, false);
            if ("1".equals(item.getType())) {
                helper.setGone(2131297370, true);
            } else {
                helper.setGone(2131297370, false);
            }
        }
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getUrl(), imageView, 0);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // The listener is told after the rebind is requested, with 0 and the new position, even
        // when that position is -1.
        notifyDataSetChanged();
        if (listener != null) {
            listener.callback(0, selectedPosition);
        }
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    public void setItemSize(int itemWidth, int itemHeight) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }
}
