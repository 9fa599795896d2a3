/*
 * Binds a title row of a profile-info list: it sets the name, shows one of two tip lists in an
 * emoji-capable info view, hides the tips view, and runs or stops a one-shot background twinkle.
 * The FaceGifHelper from the setter is handed to the info view on every bind that shows tips, so
 * it must be set before rows bind. Each bind also reads an AnimatorSet from the background view's
 * tag and cancels it, so a recycled holder doesn't keep animating.
 */
package com.obdario.me.model.binder;

import android.animation.AnimatorSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.luck.picture.lib.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.me.model.bean.BaseInfoTitleBean;
import com.obdario.me.view.view.InfoTextViewEmoji;

import me.drakeet.multitype.ItemViewBinder;

public class BaseInfoTitleBinder extends ItemViewBinder<BaseInfoTitleBean, BaseInfoTitleBinder.ViewHolder> {
    private FaceGifHelper mFaceGifHelper;

    public void setmFaceGifHelper(FaceGifHelper mFaceGifHelper) {
        this.mFaceGifHelper = mFaceGifHelper;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BaseInfoTitleBean item) {
        holder.itemView.getContext();
        // Alpha is reset to zero first, so a recycled view doesn't keep a faded-in background from
        // the item it showed before.
        holder.view_anim_bg.setAlpha(0f);
        holder.tv_name.setText(item.getName());
        // Basic tips win; more tips show only when the basic list is empty, and with both empty
        // the info view is gone.
        if (ListUtils.isNotEmpty(item.getBasicInfoListTips())) {
            holder.info_text.setFaceGifHelper(mFaceGifHelper);
            holder.info_text.setValue(item.getBasicInfoListTips());
            holder.info_text.setVisibility(View.VISIBLE);
        } else if (ListUtils.isNotEmpty(item.getMoreInfoListTips())) {
            holder.info_text.setFaceGifHelper(mFaceGifHelper);
            holder.info_text.setValue(item.getMoreInfoListTips());
            holder.info_text.setVisibility(View.VISIBLE);
        } else {
            holder.info_text.setVisibility(View.GONE);
        }
        holder.tv_tips.setVisibility(View.GONE);
        // The flag is cleared right after starting, so the twinkle plays once; a later rebind of
        // the same item takes the else branch and cancels any animator left in the tag.
        if (item.isBgTwinkle()) {
            CommonUtils.startBgTwinkle(holder.view_anim_bg);
            item.setBgTwinkle(false);
        } else {
            // The tag must hold an AnimatorSet or null, since the cast relies on it.
            AnimatorSet animatorSet_bg_twinkle = (AnimatorSet) holder.view_anim_bg.getTag();
            if (animatorSet_bg_twinkle != null) {
                animatorSet_bg_twinkle.cancel();
                // Clearing the tag means later binds find null and skip the cancel.
                holder.view_anim_bg.setTag(null);
            }
        }
        ViewHelper.getInstance().setupTitleView(holder.itemView);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(2131494096, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        View view_anim_bg;
        TextView tv_name;
        RensaVioEmojiTextView tv_tips;
        InfoTextViewEmoji info_text;
        ViewHolder(View itemView) {
            super(itemView);
            view_anim_bg = itemView.findViewById(R.id.view_anim_bg);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_tips = itemView.findViewById(R.id.tv_tips);
            info_text = itemView.findViewById(R.id.info_text);
        }
    }
}
