/*
 * Binds the tabs of the emoji function bar: it highlights the tab whose function id equals
 * selectedFunction, shows a red dot when needed, sizes the icon, and loads the tab's icon URL with
 * a per-function placeholder drawable. setSelectedFunction changes the highlight and rebinds every
 * row, so callers need not refresh the adapter themselves.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class EmojiFunctionAdapter extends BaseQuickAdapter<EmojiFunctionBean, BaseViewHolder> {

    private int selectedFunction = 0;

    public EmojiFunctionAdapter(@LayoutRes int layoutResId, @Nullable List<EmojiFunctionBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, EmojiFunctionBean item) {
        ImageView imageView = helper.getView(R.id.function_iv);
        ImageView red_icon = helper.getView(R.id.red_icon);
        RelativeLayout function_layout = helper.getView(R.id.function_layout);
        // The background is set or cleared on every bind, because recycled views would otherwise
        // keep the previous tab's highlight.
        if(selectedFunction == item.getEmoji_function()){
            function_layout.setBackgroundResource(R.drawable.common_shape_emoji_bg);
        }else {
            function_layout.setBackgroundResource(0);
        }
        red_icon.setVisibility(View.GONE);
        // The dot shows only when the item asks for one ("1") and DeviceHelper does not yet report
        // this emoji type as saved. In every other case it stays hidden.
        if ("1".equals(item.getShow_red())) {
            //需要检查是否显示小红点
            if(DeviceHelper.isChatEmojiSaved(item.getEmoji_type())){
                red_icon.setVisibility(View.GONE);
            }else {
                red_icon.setVisibility(View.VISIBLE);
            }
        }else {
            red_icon.setVisibility(View.GONE);
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Functions 6 and 8 get a 27dp icon and all others 25dp, both multiplied by the ViewHelper
        // scale. For example, at density 3 and scale 1.2, 25dp becomes 75 px and then 90 px.
        if(6 == item.getEmoji_function() || 8 == item.getEmoji_function()){
            lp.width = (int) (DensityUtils.dp2px(mContext, 27) * ViewHelper.getInstance().getScale());
            lp.height = (int) (DensityUtils.dp2px(mContext, 27) * ViewHelper.getInstance().getScale());
        }else{
            lp.width = (int) (DensityUtils.dp2px(mContext, 25) * ViewHelper.getInstance().getScale());
            lp.height = (int) (DensityUtils.dp2px(mContext, 25) * ViewHelper.getInstance().getScale());
        }
        imageView.setLayoutParams(lp);

        // Function ids without a case, such as 8, keep defaultRes at 0 and are passed to the image
        // loader as the placeholder.
        int defaultRes = 0;
        switch (item.getEmoji_function()){
            case 0:
                defaultRes = R.drawable.common_expression_icon_n;
                break;
            case 1:
                defaultRes = R.drawable.common_chat_collection_icon_n;
                break;
            case 2:
                defaultRes = R.drawable.expression_game_icon_n;
                break;
            case 3:
                defaultRes = R.drawable.expression_gif_icon_n;
                break;
            case 4:
                defaultRes = R.drawable.cat_emoticon_icon_n;
                break;
            case 5:
                defaultRes = R.drawable.cat_emoticon_icon_n;
                break;
            case 6:
                defaultRes = R.drawable.cat_3d_emoticon_icon_n;
                break;
            case 7:
                defaultRes = R.drawable.common_search_icon_n;
                break;
            default:
                break;
        }
        RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getEmoji_icon(),imageView, defaultRes);
        ViewHelper.getInstance().adjustImageView(imageView);
        ViewHelper.getInstance().adjustItemView(helper.itemView);
    }

    public int getSelectedFunction() {
        return selectedFunction;
    }

    /**
     * Rebinds every row so the old and new tabs both redraw their backgrounds.
     */
    public void setSelectedFunction(int selectedFunction) {
        this.selectedFunction = selectedFunction;
        notifyDataSetChanged();
    }

}
