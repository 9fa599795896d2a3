/*
 * Lists the users in a sale guest queue. Each row shows a number from its position, a name, an
 * avatar, two description lines, and an age and gender badge. A host-set flag chooses which pair
 * of bean fields fills the two description lines, so one layout serves two modes.
 */
package com.obdario.audioroom.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.common.util.StringUtil2;

import java.util.List;

public class AudioRoomSaleGuestQueueAdapter extends BaseQuickAdapter<CommonAudioRoomUserBean, BaseViewHolder> {
    /**
     * False by default, which shows the price and info texts. True switches to the desc and time
     * texts. The setter does not call notifyDataSetChanged, so rows already bound keep their old
     * text until they are rebound.
     */
    private boolean timeDescMode = false;
    
    public AudioRoomSaleGuestQueueAdapter(@Nullable List<CommonAudioRoomUserBean> results) {
        super(2131493229, results);
    }
    
    public void setTimeDescMode(boolean timeDescMode) {
        this.timeDescMode = timeDescMode;
    }
    
    @Override
    protected void convert(@NonNull BaseViewHolder helper, CommonAudioRoomUserBean item) {
        // The shown number is the adapter position plus one, so the first row reads "1". It is
        // computed at bind time, so a row that moves without being rebound keeps its old number.
        helper.setText(2131301913, String.valueOf(helper.getAdapterPosition() + 1)).setText(R.id.tv_name, item.getNickname());
        if (timeDescMode) {
            helper.setText(R.id.tv_desc, item.getDesc()).setText(2131305505, item.getTime_desc());
        } else {
            helper.setText(R.id.tv_desc, item.getPrice_desc()).setText(2131305505, item.getInfo_desc());
        }
        
        ImageView ivUserAvatar = helper.getView(R.id.avatar);
        RensaVioImageLoader.getInstance().displayUrlWithPlaceholder(mContext, item.getAvatar(), ivUserAvatar, 0);
        TextView userAge = helper.getView(2131305363);
        View sexFrame = helper.getView(2131301240);
        ImageView sexImage = helper.getView(R.id.iv_sex);
        // An empty age hides the whole badge frame, gender included. With an age present, the
        // frame is shown and its look follows the gender code.
        if (!StringUtil2.isNotEmpty(item.getAge())) {
            sexFrame.setVisibility(View.GONE);
        } else {
            userAge.setText(item.getAge());
            userAge.setVisibility(View.VISIBLE);
            if (StringUtil2.isNotEmpty(item.getAge())) {
                // Gender "1" and "2" each select a pair of drawables. Any other value clears both
                // backgrounds, so a recycled row does not show the previous user's badge.
                if ("1".equals(item.getGender())) {
                    sexFrame.setBackgroundResource(2131237161);
                    sexImage.setBackgroundResource(2131232532);
                } else if ("2".equals(item.getGender())) {
                    sexFrame.setBackgroundResource(2131237166);
                    sexImage.setBackgroundResource(2131232531);
                } else {
                    sexFrame.setBackgroundDrawable(null);
                    sexImage.setBackgroundDrawable(null);
                }
            }
            sexFrame.setVisibility(View.VISIBLE);
        }
    }
}
