/*
 * Binds one SignItemInfoBean into a daily sign-in grid cell and reports taps on it. Each bind
 * resets and then sets styling by viewType, stamp icons by sign_status, an SVGA animation or a
 * static image by img_type, and a day badge by day, because RecyclerView reuses cells from other
 * items. The bean rides on the cell's view tag so the single binder-wide click listener can post
 * it as a "dayly_001" event.
 */
package com.obdario.daily.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.kwad.sdk.R;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.daily.data.SignItemInfoBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One binder instance is the click listener for every cell it binds, so it keeps no per-item
 * state; the clicked item comes from the view tag.
 */
public class DailySignBinder extends ItemViewBinder<SignItemInfoBean,DailySignBinder.ViewHolder> implements View.OnClickListener{
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the holder's view itself.
        View view = layoutInflater.inflate(R.layout.item_sign_success_extra_grid, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull SignItemInfoBean signItemInfoBean) {
        // Defaults are written first so a reused viewType 1 cell loses its special text colour and
        // background before a normal item is drawn.
        viewHolder.nameText.setTextColor(Color.parseColor("#666666"));
        viewHolder.itemView.setBackgroundResource(R.drawable.item_sign_success_normal_bg);
        // viewType为1的item使用特殊背景和尺寸
        if (signItemInfoBean.getViewType() == 1) {
            viewHolder.nameText.setTextColor(Color.parseColor("#9f7b54"));
            viewHolder.itemView.setBackgroundResource(R.drawable.item_sign_success_special_bg);
            // Sizes are written into the existing LayoutParams; each branch sets both width and
            // height, 68dp here and 62dp below, so a reused cell never keeps the other type's
            // size.
            viewHolder.svgaImage.getLayoutParams().width = DensityUtils.dp2px(viewHolder.itemView.getContext(), 68);
            viewHolder.svgaImage.getLayoutParams().height = DensityUtils.dp2px(viewHolder.itemView.getContext(), 68);
            viewHolder.spacer.setVisibility(View.VISIBLE);
        } else {
            viewHolder.spacer.setVisibility(View.GONE);
            viewHolder.svgaImage.getLayoutParams().width = DensityUtils.dp2px(viewHolder.itemView.getContext(), 62);
            viewHolder.svgaImage.getLayoutParams().height = DensityUtils.dp2px(viewHolder.itemView.getContext(), 62);
            viewHolder.itemView.setBackgroundResource(R.drawable.item_sign_success_normal_bg);
        }

        // Only the exact string "0" counts as unsigned; any other value, null included, shows the
        // stamp and done icon. The check mark stays hidden in both branches.
        if ("0".equals(signItemInfoBean.getSign_status())) {
            viewHolder.checkMark.setVisibility(View.GONE);
            viewHolder.signedIcon.setVisibility(View.GONE);
            viewHolder.doneIcon.setVisibility(View.GONE);
            viewHolder.nameText.setVisibility(View.VISIBLE);
            viewHolder.countBadge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkMark.setVisibility(View.GONE);
            viewHolder.signedIcon.setVisibility(View.VISIBLE);
            viewHolder.doneIcon.setVisibility(View.VISIBLE);
            viewHolder.nameText.setVisibility(View.VISIBLE);
            viewHolder.countBadge.setVisibility(View.VISIBLE);
        }
        // An empty number hides the badge whatever the status; the number text then copies that
        // visibility, so an item with status "1" and no number shows the stamps but no count.
        if (StringUtils2.isEmpty(signItemInfoBean.getNumber())) {
            viewHolder.countBadge.setVisibility(View.GONE);
        }
        viewHolder.numberText.setVisibility(viewHolder.countBadge.getVisibility());

        viewHolder.svgaImage.setInterceptDetachedFromWindow(true);
        // Only img_type exactly "svga" goes to SvgaCacheManager; any other value, null included,
        // uses the static image loader with placeholder -1, and the view not used is hidden.
        if ("svga".equals(signItemInfoBean.getImg_type())) {
            SvgaCacheManager.getInstance().loadSvgaUrl(viewHolder.itemView.getContext(), signItemInfoBean.getImg_url(), viewHolder.svgaImage);
            viewHolder.iconImage.setVisibility(View.GONE);
            viewHolder.svgaImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iconImage.setVisibility(View.VISIBLE);
            viewHolder.svgaImage.setVisibility(View.GONE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(viewHolder.itemView.getContext(), signItemInfoBean.getImg_url(), viewHolder.iconImage, -1);
        }

        viewHolder.nameText.setText(signItemInfoBean.getName());
        viewHolder.dayText.setText(String.valueOf(signItemInfoBean.getDay()));
        viewHolder.numberText.setText(String.valueOf(signItemInfoBean.getNumber()));
        // Days "1" to "7" pick their own badge drawable; any other non-empty value leaves whatever
        // drawable the reused view already held, and an empty day clears it with resource 0.
        if (StringUtils2.isNotEmpty(signItemInfoBean.getDay())) {
            switch (signItemInfoBean.getDay()) {
                case "1":
                    viewHolder.dayIcon.setImageResource(R.drawable.bg_sign_day_1);
                    break;
                case "2":
                    viewHolder.dayIcon.setImageResource(R.drawable.bg_sign_day_2);
                    break;
                case "3":
                    viewHolder.dayIcon.setImageResource(R.drawable.bg_sign_day_3);
                    break;
                case "4":
                    viewHolder.dayIcon.setImageResource(R.drawable.bg_sign_day_4);
                    break;
                case "5":
                    viewHolder.dayIcon.setImageResource(R.drawable.bg_sign_day_5);
                    break;
                case "6":
                    viewHolder.dayIcon.setImageResource(R.drawable.bg_sign_day_6);
                    break;
                case "7":
                    viewHolder.dayIcon.setImageResource(R.drawable.bg_sign_day_7);
                    break;
                default:
                    break;
            }
        } else {
            viewHolder.dayIcon.setImageResource(0);
        }

        // The tag must be set before any tap, since onClick casts it back to SignItemInfoBean.
        viewHolder.itemView.setTag(signItemInfoBean);
        viewHolder.itemView.setOnClickListener(this);

        ViewHelper.getInstance().applyItemViews(viewHolder.nameText, viewHolder.countBadge, viewHolder.numberText);
    }

    @Override
    public void onClick(View v) {
        // The listener is set on the item root, so the event is posted only if the inflated root
        // carries the id rl_item_grid.
        if (v.getId() == R.id.rl_item_grid) {
            final SignItemInfoBean bean = (SignItemInfoBean) v.getTag();
            EventBus2.getInstance().sendEvent(new EventMessage<>("dayly_001", bean));
        }
    }

    /**
     * Looks up every child view once at creation so each bind only sets properties on cached
     * references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RensaVioSVGAImageView svgaImage;

        ImageView iconImage;

        ImageView countBadge;

        ImageView dayIcon;

        TextView dayText;

        TextView numberText;

        TextView nameText;

        ImageView checkMark;

        ImageView signedIcon;

        ImageView extraImage;

        Space spacer;

        ImageView doneIcon;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            svgaImage = itemView.findViewById(R.id.icon_svga);
            iconImage = itemView.findViewById(R.id.image);
            countBadge = itemView.findViewById(R.id.number_badge);
            dayIcon = itemView.findViewById(R.id.calendar_pin);
            dayText = itemView.findViewById(R.id.tv_day_label);
            numberText = itemView.findViewById(R.id.tv_reward_number);
            nameText = itemView.findViewById(R.id.tv_reward_name);
            checkMark = itemView.findViewById(R.id.check_icon);
            signedIcon = itemView.findViewById(R.id.stamp_watermark);
            extraImage = itemView.findViewById(R.id.extra_bonus);
            spacer = itemView.findViewById(R.id.space);
            doneIcon = itemView.findViewById(R.id.iv_success);
        }
    }
}
