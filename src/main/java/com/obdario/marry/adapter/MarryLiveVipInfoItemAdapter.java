/*
 * Binds a VIP privilege entry to an icon and a title. A non-empty icon URL is loaded remotely.
 * With no URL, the title picks one of five bundled drawables, so those known privileges still show
 * an icon.
 */
package com.obdario.marry.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.marry.bean.MarryLiveVipInfoItemBean;

import java.util.List;

public class MarryLiveVipInfoItemAdapter extends BaseQuickAdapter<MarryLiveVipInfoItemBean, BaseViewHolder> {

    public MarryLiveVipInfoItemAdapter(@Nullable List<MarryLiveVipInfoItemBean> data) {
        super(2131494287, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MarryLiveVipInfoItemBean item) {
        ImageView iv_icon = helper.getView(2131299466);
        TextView tv_title = helper.getView(2131305404);

        tv_title.setText(item.getName());
        // A null or empty URL takes the bundled-icon path. A null name is mapped to "" first,
        // because a switch on a null String throws a NullPointerException.
        if (StringUtils2.isEmpty(item.getIcon())) {
            // Matches the exact display name, so a name not listed here clears the icon when the
            // URL is empty.
            switch (item.getName() == null ? "" : item.getName()) {
                case "入座贵宾席":
                    iv_icon.setImageResource(2131233606);
                    break;
                case "入场特效":
                    iv_icon.setImageResource(2131233607);
                    break;
                case "蓝色消息":
                    iv_icon.setImageResource(2131233608);
                    break;
                case "贵宾标识":
                    iv_icon.setImageResource(2131233609);
                    break;
                case "踢人":
                    iv_icon.setImageResource(2131233610);
                    break;
                default:
                    iv_icon.setImageDrawable(null);
                    break;
            }
        } else {
            // When a URL is present it always wins, even for names that have a bundled drawable.
            RensaVioImageLoader.getInstance().displayWithPlaceholder(iv_icon.getContext(), item.getIcon(), iv_icon, 0);
        }
    }
}
