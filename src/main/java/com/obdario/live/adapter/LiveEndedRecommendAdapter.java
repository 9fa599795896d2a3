/*
 * Fills the list of live rooms recommended after a live ends, binding each LiveRecommend through
 * BaseQuickAdapter's convert. An item without a marry live id shows its cover picture and a fixed
 * live tag. An item with one shows its scene image, an optional corner mark tag and two avatars,
 * which are blurred unless the room's open status is "1".
 */
package com.obdario.live.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.find.entity.LiveListEntity;
import com.obdario.live.entity.LiveRecommend;

import java.util.List;

public class LiveEndedRecommendAdapter extends BaseQuickAdapter<LiveRecommend, BaseViewHolder> {

    public LiveEndedRecommendAdapter(@Nullable List<LiveRecommend> data) {
        // Every row uses the single layout 2131493306.
        super(2131493306, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveRecommend item) {
        ImageView imageView = helper.getView(R.id.imageView);
        ViewGroup rl_tag = helper.getView(R.id.rl_tag);
        TextView tv_tag = helper.getView(R.id.tv_tag);
        ViewGroup rl_marry = helper.getView(R.id.rl_marry);

        // Counts as a plain live when marry_live is null or its marry_id is empty.
        if (item.getMarry_live() == null || !StringUtils2.isNotEmpty(item.getMarry_live().getMarry_id())){
            // 普通直播
            // 隐藏婚恋交友相关内容
            rl_marry.setVisibility(View.GONE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext,
                    item.getPic(),
                    imageView,
                    0);
            // Viewer text is the count followed by 人在看, so a usernum of 12 shows 12人在看.
            helper.setText(R.id.tv_name, item.getNickname()).setText(R.id.tv_live_num, item.getUsernum() + "人在看");
            rl_tag.setVisibility(View.VISIBLE);
            tv_tag.setText("直播中");
        }else {
            // 婚恋交友
            LiveListEntity.MarryLiveBean marry_live = item.getMarry_live();
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext,
                    marry_live.getScene_url(),
                    imageView,
                    0);
            rl_marry.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_name, item.getNickname()).setText(R.id.tv_live_num, item.getUsernum() + "人在看");
            // The tag shows the corner mark only when one is set; otherwise it is hidden, because
            // recycled rows may still show it from another item.
            if (StringUtils2.isNotEmpty(marry_live.getCorner_mark())){
                rl_tag.setVisibility(View.VISIBLE);
                tv_tag.setText(marry_live.getCorner_mark());
            }else {
                rl_tag.setVisibility(View.GONE);
            }
            // 获取头像ImageView
            ImageView leftAvatar = helper.getView(R.id.left_avatar);
            ImageView rightAvatar = helper.getView(R.id.right_avatar);

            // Only status "1" shows the avatars clearly; any other value, null included, loads
            // both with blur radius 50.
            if ("1".equals(marry_live.getOpen_status())) {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext,
                        marry_live.getLeft_avatar(),
                        leftAvatar,
                        0);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext,
                        marry_live.getRight_avatar(),
                        rightAvatar,
                        0);
            } else {
                // 模糊显示头像
                RensaVioImageLoader.getInstance().displayBlurredRadius(mContext,
                        marry_live.getLeft_avatar(),
                        leftAvatar,
                        50);
                RensaVioImageLoader.getInstance().displayBlurredRadius(mContext,
                        marry_live.getRight_avatar(),
                        rightAvatar,
                        50);
            }
        }
    }

}
