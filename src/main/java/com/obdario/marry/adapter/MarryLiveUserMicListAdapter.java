/*
 * Binds a user to a row of the microphone list: a flag icon, role name, description,
 * age-and-gender pill, name and avatar. The flag image depends on whether the row's user id equals
 * currentUserId, which the host sets through the setter. Rows that are already bound pick up a new
 * id only when they are rebound.
 */
package com.obdario.marry.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.common.util.StringUtil2;
import com.obdario.marry.bean.MarryUserInfo;

import java.util.List;

public class MarryLiveUserMicListAdapter extends BaseQuickAdapter<MarryUserInfo, BaseViewHolder> {

    /**
     * Id of the user whose row gets the marked flag. While it is null no row matches, because
     * equals(null) is false.
     */
    private String currentUserId;

    public MarryLiveUserMicListAdapter(@Nullable List<MarryUserInfo> data) {
        super(2131494286, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MarryUserInfo item) {
        TextView tvRole = helper.getView(2131304764);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvAge = helper.getView(2131305363);
        TextView tvDesc = helper.getView(R.id.tv_desc);
        View layoutAge = helper.getView(2131301240);
        ImageView ivAvatar = helper.getView(R.id.avatar);
        ImageView ivFlag = helper.getView(R.id.check_icon);
        ImageView ivSex = helper.getView(R.id.iv_sex);


        // The comparison calls equals on the item's id, so an exact string match is needed.
        if (item.getUserid().equals(currentUserId)) {
            ivFlag.setImageResource(2131237258);
        } else {
            ivFlag.setImageResource(2131237447);
        }

        // An empty role name hides the role tag instead of leaving an empty label.
        if (StringUtils2.isNotEmpty(item.getRolename())) {
            tvRole.setVisibility(View.VISIBLE);
            tvRole.setText(item.getRolename());
        } else {
            tvRole.setVisibility(View.GONE);
        }
        tvDesc.setText(item.getDesc());

        // The pill follows the manager list's rules: "1" and "2" pick gender backgrounds, other
        // values clear them, and a blank age hides the pill.
        if (StringUtil2.isNotBlank(item.getAge())) {
            tvAge.setText(item.getAge());
            tvAge.setVisibility(View.VISIBLE);
            if (StringUtil2.isNotBlank(item.getAge())) {
                if ("1".equals(item.getGender())) {
                    layoutAge.setBackgroundResource(2131237161);
                    ivSex.setBackgroundResource(2131232532);
                } else if ("2".equals(item.getGender())) {
                    layoutAge.setBackgroundResource(2131237166);
                    ivSex.setBackgroundResource(2131232531);
                } else {
                    layoutAge.setBackgroundDrawable(null);
                    ivSex.setBackgroundDrawable(null);
                }
            }
            layoutAge.setVisibility(View.VISIBLE);
        } else {
            layoutAge.setVisibility(View.GONE);
        }
        tvName.setText(item.getShowName());
        RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(ivAvatar.getContext(), item.getAvatar(), ivAvatar, 0);

    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    /**
     * Only stores the id and does not notify the adapter. Call a notify method afterwards to
     * redraw the flags.
     */
    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }
}
