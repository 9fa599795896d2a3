/*
 * Binds MedalEntity items into list cells that show the medal image, its name, a progress bar for
 * unowned medals, a badge image, and two SVGA animations (a frame and an energy effect) for owned
 * medals. onBindViewHolder picks one of two badge layouts based on show_new_anim, and for owned
 * medals it starts the animations through bindFrameAnimation and bindEnergyAnimation. Animation
 * files are looked up by key in SvgaCacheManager and loaded from AppStorage.svgaPath.
 * MedalEnergyCallback and RebindRunnable call back into this binder through recyclerView,
 * getListAdapter and bindEnergyAnimation, which is why those members are package-visible.
 */
package com.obdario.view.adapter.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.obdario.common.model.bean.SvgaListBean;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.more.entity.MedalEntity;
import com.obdario.R;
import com.opensource.svgaplayer.SVGACallback;

import java.text.DecimalFormat;
import java.util.Random;

import me.drakeet.multitype.ItemViewBinder;

public class MedalItemBinder extends ItemViewBinder<MedalEntity, MedalItemBinder.ViewHolder> {

    private String medalType = "";

    private Context context;

    private BaseItemBinder.ItemClickListener onItemClickListener;

    /**
     * Read by MedalEnergyCallback to check layout state and to post deferred rebinds; when it is
     * null, repeats trigger no rebind.
     */
    RecyclerView recyclerView;

    /**
     * The RecyclerView passed here is the one whose layout state the energy callbacks check before
     * rebinding.
     */
    public MedalItemBinder(String type, Context context, RecyclerView recyclerView) {
        super();
        new Random();
        medalType = type;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    /**
     * Makes the frame view visible, then loads the "medal_frame_svga" animation if the cache has
     * an entry for it. Returns true when there is no such entry (the view stays visible but
     * nothing new is loaded) and false after starting the load; the attached callback ignores
     * every event.
     */
    private boolean bindFrameAnimation(@NonNull ViewHolder holder) {
        holder.frameSvgaView.setVisibility(View.VISIBLE);
        SvgaListBean bean = SvgaCacheManager.getInstance().findSvgaBean("medal_frame_svga");
        if (bean == null) {
            return true;
        }
        SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(context, AppStorage.svgaPath + bean.getName(), holder.frameSvgaView, null);
        holder.frameSvgaView.setCallback(new SVGACallback() {

            @Override
            public void onStep(int frame, double percentage) {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onRepeat() {
            }
        });
        return false;
    }

    /**
     * Only owned medals (is_own "1") get the energy animation; for all others the view is set
     * GONE. Type "1" selects the "medal_new_energy" asset and any other type selects
     * "medal_energy". If the cache has no entry, the method returns before attaching the callback
     * or changing visibility. A started entity shows the view; otherwise it is INVISIBLE and still
     * keeps its space.
     */
    final void bindEnergyAnimation(@NonNull ViewHolder holder, @NonNull MedalEntity medalEntity, String type) {
        if (medalEntity.getIs_own().equals("1")) {
            if ("1".equals(type)) {
                SvgaListBean bean = SvgaCacheManager.getInstance().findSvgaBean("medal_new_energy");
                if (bean == null) {
                    return;
                }

                SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(context, AppStorage.svgaPath + bean.getName(), holder.energySvgaView, null);
            } else {
                SvgaListBean bean = SvgaCacheManager.getInstance().findSvgaBean("medal_energy");
                if (bean == null) {
                    return;
                }

                SvgaCacheManager.getInstance().loadSvgaUrlWithCallback(context, AppStorage.svgaPath + bean.getName(), holder.energySvgaView, null);
            }

            // The callback carries this holder and type, so each repeat rebinds with the same
            // asset choice for whichever medal the holder then shows.
            holder.energySvgaView.setCallback(new MedalEnergyCallback(this, holder, type));
            if (medalEntity.isStart()) {
                holder.energySvgaView.setVisibility(View.VISIBLE);
            } else {
                holder.energySvgaView.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.energySvgaView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MedalEntity medalEntity) {
        // Progress starts hidden and reappears only for unowned medals whose islitup is "1".
        holder.progressLayout.setVisibility(View.GONE);
        if (medalEntity != null) {
            // The listener reads onItemClickListener at tap time, so setting it after binding
            // still takes effect.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.OnItemClick(v, medalEntity);
                    }
                }
            });

            // An item with this special name shows the lock view in place of a medal icon and has
            // no progress bar.
            if (!StringUtils2.isEmpty(medalEntity.getName())
                    && medalEntity.getName().equals("取消勋章")) {
                holder.lockView.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.INVISIBLE);
                holder.progressLayout.setVisibility(View.GONE);
            } else {
                holder.lockView.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.VISIBLE);
                // Owned medals show the lit image and all others show the plain one.
                RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.iconView.getContext(),
                        "1".equals(medalEntity.getIs_own()) ? medalEntity.getImage_lighten() : medalEntity.getImage(),
                        holder.iconView, -1);
                if (medalEntity.getIs_own().equals("0") && medalEntity.getIslitup().equals("1")) {
                    holder.progressLayout.setVisibility(View.VISIBLE);
                    // The percentage is read as a whole number and turned into a fraction of a
                    // 49dp bar: for "37" the rate string is "0.37", and on a screen where 49dp is
                    // 98px the width becomes (int)(98 * 0.37) = 36px.
                    double percent = StringUtil2.toInt(medalEntity.getPercentage());
                    String rate = new DecimalFormat("#.##").format(percent / 100.0);
                    double maxWidth = DeviceUiUtils.dp2px(holder.percentView.getContext(), 49.0F);
                    double ratio = StringUtil2.toDouble(rate);
                    int width = (int) (maxWidth * ratio);
                    // a visible but tiny progress bar is widened to 10px
                    int clampedWidth = width >= 1 && width <= 10 ? 10 : width;
                    // For example, at 2% with a 98px maximum the width is 1, so it is raised to
                    // 10; at 0% it stays 0 and the bar is empty.
                    holder.percentView.getLayoutParams().width = clampedWidth;
                } else {
                    holder.progressLayout.setVisibility(View.GONE);
                }
            }

            // In the show_new_anim "1" path, only the special-name item shows the badge, with its
            // own image at 76.6dp. The frame animation is turned off, and owned medals get the
            // energy animation with type "1".
            if ("1".equals(medalEntity.getShow_new_anim())) {
                if ("取消勋章".equals(medalEntity.getName())) {
                    holder.newBadgeView.setVisibility(View.VISIBLE);
                    holder.newBadgeView.setImageResource(2131232481);
                    ViewGroup.LayoutParams layoutParams = holder.newBadgeView.getLayoutParams();
                    layoutParams.width = DensityUtils.dp2px(context, 76.6f);
                    layoutParams.height = DensityUtils.dp2px(context, 76.6f);
                    holder.newBadgeView.setLayoutParams(layoutParams);
                } else {
                    holder.newBadgeView.setVisibility(View.GONE);
                }

                holder.frameSvgaView.setVisibility(View.GONE);
                if ("1".equals(medalEntity.getIs_own())) {
                    holder.energySvgaView.setInterceptDetachedFromWindow(true);
                    bindEnergyAnimation(holder, medalEntity, "1");
                } else {
                    holder.energySvgaView.setVisibility(View.GONE);
                }
            } else {
                // Otherwise every item shows the badge with the other image at 120dp, and owned
                // medals get both the frame animation and the energy animation.
                holder.newBadgeView.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams layoutParams = holder.newBadgeView.getLayoutParams();
                layoutParams.width = DensityUtils.dip2px(context, 120);
                layoutParams.height = DensityUtils.dip2px(context, 120);
                holder.newBadgeView.setLayoutParams(layoutParams);

                holder.newBadgeView.setImageResource(2131232480);
                if ("1".equals(medalEntity.getIs_own())) {
                    holder.frameSvgaView.setInterceptDetachedFromWindow(true);
                    holder.energySvgaView.setInterceptDetachedFromWindow(true);
                    bindFrameAnimation(holder);
                    // An empty type makes bindEnergyAnimation use the "medal_energy" asset.
                    bindEnergyAnimation(holder, medalEntity, "");
                } else {
                    holder.frameSvgaView.setVisibility(View.GONE);
                    holder.energySvgaView.setVisibility(View.GONE);
                }
            }
            holder.nameView.setText(medalEntity.getName());
        }
        // Text styling runs even when the entity is null, in which case the name is left as it
        // was.
        ViewHelper.getInstance().applyTextStyle(holder.nameView);
    }


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        View view = inflater.inflate(2131494845, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Caches all views of one medal cell; MedalEnergyCallback keeps a reference to it so it can
     * rebind later.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView newBadgeView;
        TextView nameView;
        ImageView iconView;
        ImageView lockView;
        LinearLayout progressLayout;
        TextView percentView;
        RensaVioSVGAImageView frameSvgaView;
        RensaVioSVGAImageView energySvgaView;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(2131301479);
            iconView = itemView.findViewById(R.id.image_header);
            newBadgeView = itemView.findViewById(2131297878);
            lockView = itemView.findViewById(R.id.cancel_iv);
            progressLayout = itemView.findViewById(2131301481);
            percentView = itemView.findViewById(2131301480);
            frameSvgaView = itemView.findViewById(2131303516);
            energySvgaView = itemView.findViewById(2131303517);
        }
    }

    /**
     * Used by the click handler attached in onBindViewHolder; passing null turns click reporting
     * off.
     */
    public void setOnItemClickListener(BaseItemBinder.ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** The list's adapter, for the energy animation's callbacks beside this binder. */
    me.drakeet.multitype.MultiTypeAdapter getListAdapter() {
        return getAdapter();
    }
}
