/*
 * Lists home interaction entries, each with an icon, a name, an optional lock tag and a "NEW"
 * marker. It can also cap how many rows the RecyclerView sees. While limited is true, getItemCount
 * reports at most maxCount rows, and the data list itself stays whole, so setLimited(false) brings
 * the hidden rows back. The types that earn the NEW marker build up through addTypes and are
 * checked on every bind.
 */
package com.obdario.cp.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoadManager;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.cp.bean.CpHomeInteractBean;

import java.util.ArrayList;
import java.util.List;

public class CpHomeInteractAdapter extends BaseQuickAdapter<CpHomeInteractBean, BaseViewHolder> {

    private boolean limited = true;    // 是否限制条数
    private List<String> types = new ArrayList<>();    // 标记展示"NEW"标签的类型集合
    /**
     * Used only while limited is true. setMaxCount does not refresh anything, unlike setLimited,
     * so a new cap applies at the next layout pass.
     */
    private int maxCount = 8;    // 最大条数

    public CpHomeInteractAdapter(int layoutResId, @Nullable List<CpHomeInteractBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpHomeInteractBean item) {
        ImageView imageView = helper.getView(R.id.interact_icon_iv);
        ImageLoadManager.getInstance().displayDefault(mContext, item.getIcon(), imageView);
        helper.setText(R.id.interact_name_tv, item.getName());
        // Non-empty lock text shows the lock tag with that text. Otherwise the tag is hidden,
        // which also clears any state left on a recycled row.
        if (StringUtils2.isNotEmpty(item.getLock_text())) {
            helper.setText(R.id.lock_tag_tv, item.getLock_text());
            helper.setGone(R.id.lock_tag_tv, true);
        } else {
            helper.setGone(R.id.lock_tag_tv, false);
        }
        // The NEW marker shows only when the item's type is found in types, compared with equals
        // through List.contains.
        if (CollectionUtils.isNotEmpty(types) && types.contains(item.getType())) {
            helper.setGone(R.id.new_iv, true);
        } else {
            helper.setGone(R.id.new_iv, false);
        }

        ViewHelper.getInstance().applyStyle(imageView);
    }

    /**
     * Returns the adapter's own list, so changes a caller makes to it affect the next bind.
     */
    public List<String> getTypes() {
        return types;
    }

    public boolean isLimited() {
        return limited;
    }

    public void setLimited(boolean limited) {
        this.limited = limited;
        // Refreshes every row at once, so the new cap or full count is applied right away.
        notifyDataSetChanged();
    }

    public void setMaxCount(int count) {
        this.maxCount = count;
    }

    /**
     * 追加标记展示"NEW"标签的类型
     *
     * @param types
     */
    public void addTypes(List<String> types) {
        // A null argument is swapped for an empty list, so the call adds nothing. Duplicates are
        // kept, which does not matter to contains. No refresh happens here.
        if (types == null) {
            types = new ArrayList<>();
        }
        this.types.addAll(types);
    }

    @Override
    public int getItemCount() {
        // Example: with maxCount 8, a list of 12 items reports 8 while limited and 12 otherwise,
        // and a list of 5 reports 5 either way.
        if (limited) {
            if (super.getItemCount() <= maxCount) {
                return super.getItemCount();
            } else {
                return maxCount;
            }
        } else {
            return super.getItemCount();
        }
    }
}
