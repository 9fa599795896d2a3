/*
 * Binds invite-interaction tasks: an icon, a title and a description, set on a rounded rectangle
 * filled with the colour from each item's bg_color string. A new GradientDrawable is built on
 * every bind, so no two rows share a background object.
 */
package com.obdario.cp.adapter;

import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadManager;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.cp.bean.CpInviteInteractBean;

import java.util.List;

public class CpInviteInteractAdapter extends BaseQuickAdapter<CpInviteInteractBean, BaseViewHolder> {
  public CpInviteInteractAdapter(int layoutResId, @Nullable List<CpInviteInteractBean> data) {
    super(layoutResId, data);
  }

  @Override
  protected void convert(@NonNull BaseViewHolder helper, CpInviteInteractBean item) {
    ImageView icon_iv = helper.getView(R.id.icon_iv);
    ImageLoadManager.getInstance().displayWithPlaceholder(mContext, item.getIcon(), icon_iv, 0);
    helper.setText(R.id.title_tv, item.getTitle()).setText(R.id.tv_title_desc, item.getDesc());
    LinearLayout linearLayout = helper.getView(R.id.task_cl);
    GradientDrawable gradientDrawable = new GradientDrawable();
    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
    // The 15dp corner radius is converted to pixels for the screen density before it is used.
    float radius = DensityUtils.dp2px(mContext, 15);
    gradientDrawable.setCornerRadius(radius);
    // The fill is a single solid colour, unlike the two-colour gradient in the super-number cards.
    gradientDrawable.setColor(ColorUtils2.parseColor(item.getBg_color()));
    linearLayout.setBackground(gradientDrawable);
  }
}
