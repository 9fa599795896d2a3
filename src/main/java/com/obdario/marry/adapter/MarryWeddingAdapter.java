/*
 * Binds the invitation list, where each MarryWeddingBean's item type picks one of four row layouts
 * registered in the constructor. convert branches on the holder's view type. Type 0 is the top row
 * with the cancel icon, status text and an optional user card. Type 1 shows a title and a picture,
 * type 2 is an info row that may carry an avatar, a nickname and a coloured status, and type 3
 * shows closing text. The cancel icon depends on state passed in through setCancelButton, not on
 * the row's bean.
 */
package com.obdario.marry.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.marry.bean.MarryUserInfo;
import com.obdario.marry.bean.result.MarryWeddingResult;
import com.obdario.marry.model.MarryWeddingBean;

import java.util.List;

/**
 * 类描述：新婚贺礼界面 邀请函 适配器
 */
public class MarryWeddingAdapter extends BaseMultiItemQuickAdapter<MarryWeddingBean, BaseViewHolder> {

    /**
     * Shared by every type-0 row. It is set through setCancelButton and read only when such a row
     * is bound, so rows bound earlier keep the visibility they got then.
     */
    private MarryWeddingResult.CancelButtonBean cancelButton;

    /**
     * Registers view types 0 to 3 against their layouts. convert has branches for exactly these
     * four values, so a bean that reports any other type gets nothing bound here.
     */
    public MarryWeddingAdapter(@Nullable List<MarryWeddingBean> data) {
        super(data);
        addItemType(0,R.layout.item_marry_wedding_dec);
        addItemType(1,R.layout.item_marry_wedding_title);
        addItemType(2,R.layout.item_marry_wedding_infos);
        addItemType(3,R.layout.view_marry_wedding_end_statement);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MarryWeddingBean item) {
        // Type 0 sets the title. It shows the preview-state text only when invite_status_desc is
        // non-empty and the underline only when is_click is exactly "1". It registers child clicks
        // on four views, which reach the adapter's child-click listener.
        if (helper.getItemViewType() == 0){
            // 声明实体类
            ImageView cancelIv = helper.getView(R.id.cancelIv);
            // Needs both a non-null cancelButton and non-empty text. A null field or blank text
            // hides the icon with GONE, so the icon takes no space.
            if (cancelButton != null && StringUtils2.isNotEmpty(cancelButton.getText())){
                cancelIv.setVisibility(View.VISIBLE);
            }else {
                cancelIv.setVisibility(View.GONE);
            }
            // 设置声明的 标题文字，用户是否看了邀请函
            helper.setText(R.id.tv_hint_tt,item.getTitle())
                    .setGone(R.id.tv_user_preview_state,StringUtils2.isNotEmpty(item.getInvite_status_desc()))
                    .setText(R.id.tv_user_preview_state,item.getInvite_status_desc())
                    .setGone(R.id.iv_underline,"1".equals(item.getIs_click()))
                    .addOnClickListener(R.id.tv_user_preview_state)
                    .addOnClickListener(R.id.iv_underline)
                    .addOnClickListener(R.id.btn_filter)
                    .addOnClickListener(R.id.cancelIv);
            // userinfo  布局是否显示，头像 用户昵称 ,年龄设置
            if (item.getUserinfo() != null){
                // When userinfo is null this block is skipped, so the avatar, nickname and age
                // views keep whatever a recycled view showed before.
                MarryUserInfo userinfo = item.getUserinfo();
                ImageView avatarIv = helper.getView(R.id.avatar_iv);
                ImageLoader.getInstance().displayWithPlaceholder(mContext,userinfo.getAvatar(),avatarIv,0);
                helper.setText(R.id.nick_name_tv,userinfo.getNick_name())
                        .setText(R.id.age_tv,userinfo.getAge());
                LinearLayout ageLl = helper.getView(R.id.age_ll);
                ImageView genderIv = helper.getView(R.id.gender_iv);
                // Only the exact string "1" takes the first drawable pair. Null or any other value
                // falls through to the second pair.
                if ("1".equals(userinfo.getGender())) {//1：男
                    ageLl.setBackgroundResource(R.drawable.icon_man_bg);
                    genderIv.setImageResource(R.drawable.age_male);
                } else {
                    ageLl.setBackgroundResource(R.drawable.icon_woman_bg);
                    genderIv.setImageResource(R.drawable.age_female);
                }
                ViewHelper.getInstance().applyHighlight(ageLl);
            }
        }else if (helper.getItemViewType() == 1){
            // 邀请函的标题
            helper.setText(R.id.txt_title_content, item.getTitle());
            ImageView resultIv = helper.getView(R.id.iv_pic);
            ImageLoader.getInstance().displayWithPlaceholder(mContext,item.getPic_url(),resultIv,0);
        }else if (helper.getItemViewType() == 2){
            // 普通文字
            helper.setText(R.id.tv_hint_tt,item.getTitle())
                    .setGone(R.id.bottom_line,helper.getAdapterPosition() != mData.size() - 1)
                    .setGone(R.id.iv_underline,"1".equals(item.getIs_click()));
            // The default text set here is replaced by the user's nickname when the row has
            // userinfo. The hint is visible only while the text is empty.
            TextView orderNumberTxt = helper.getView(R.id.order_number_txt);
            orderNumberTxt.setText(item.getDefault_text());
            orderNumberTxt.setHint(item.getHint_text());

            if (StringUtils2.isNotEmpty(item.getTitle_desc())){
                helper.setGone(R.id.avatar_iv_desc,true);
                helper.setText(R.id.avatar_iv_desc,item.getTitle_desc());
            }else {
                helper.setGone(R.id.avatar_iv_desc,false);
            }

            if (CollectionUtils.isNotEmpty(item.getUserinfo())){
                helper.setGone(R.id.avatar_iv,true);
                MarryUserInfo userinfo = item.getUserinfo();
                ImageView avatarIv = helper.getView(R.id.avatar_iv);
                ImageLoader.getInstance().displayWithPlaceholder(mContext,userinfo.getAvatar(),avatarIv,0);
                // Caps the nickname width. The product is cast to int, which truncates it, e.g.
                // 168.0 × 1.2 = 201.6 becomes 201 pixels.
                orderNumberTxt.setMaxWidth((int) (DensityUtils.dipToPx(mContext, 56.0f) * ViewHelper.getInstance().getScale()));
                orderNumberTxt.setText(userinfo.getNick_name());
            }else {
                helper.setGone(R.id.avatar_iv,false);
                // Resets the cap, because a recycled view may still carry the narrower width from
                // an avatar row.
                orderNumberTxt.setMaxWidth(Integer.MAX_VALUE);
            }
            // Shows the status text, colour and tag taken from invite_status. The colour call gets
            // "#FF3869" as its fallback argument, and the tag is stored on the view with setTag.
            if (CollectionUtils.isNotEmpty(item.getInvite_status())){
                helper.setGone(R.id.tv_user_preview_state,true)
                        .setText(R.id.tv_user_preview_state,item.getInvite_status().getText())
                        .setTextColor(R.id.tv_user_preview_state, ColorUtils2.parseColorOrDefault(item.getInvite_status().getColor(),"#FF3869"))
                        .setTag(R.id.tv_user_preview_state,item.getInvite_status().getTag());
            }else {
                helper.setGone(R.id.tv_user_preview_state,false);
            }
        }else if (helper.getItemViewType() == 3){
            // 结束语
            helper.setText(R.id.avatar_iv_desc,item.getText());
        }
    }


    /**
     * Only stores the value. Call it before the type-0 row is bound, or refresh the list, for the
     * cancel icon to reflect it.
     */
    public void setCancelButton(MarryWeddingResult.CancelButtonBean cancelButton) {
        this.cancelButton = cancelButton;
    }
}
