/*
 * Binds a looping row of pairing entries. Each row shows a from-name and a to-name, two avatars
 * and four animated SVGA layers, all taken from the ListBean found by wrapping the adapter
 * position around the backing list. getItemCount reports Integer.MAX_VALUE for any non-empty list
 * so a RecyclerView can scroll without end, and onBindViewHolder maps each position back with a
 * modulo. Row taps go to the Callback2 set by setItemClick, while taps on a name or avatar send
 * that side's click tag to the OnTagClickListener. Both listeners are read at tap time, so they
 * may be set after binding.
 */
package com.obdario.threestone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.history.contract.Callback2;
import com.luck.picture.lib.R;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.threestone.model.ListBean;
import com.obdario.threestone.utils.SingleTextView;

import java.util.List;

/**
 * Endless looping list adapter: the item count is Integer.MAX_VALUE and
 * positions wrap around the backing list.
 */
public class ThreeScrollLooperAdapter extends RecyclerView.Adapter<ThreeScrollLooperAdapter.ViewHolder> {
    /**
     * Receives the whole ListBean of a tapped row; while null, row taps do nothing.
     */
    private Callback2 itemClick;
    private Context context;
    private LayoutInflater inflater;
    private List<ListBean> beans;
    /**
     * Receives the click tag of a tapped name or avatar; while null, those taps do nothing.
     */
    private OnTagClickListener tagClickListener;

    public ThreeScrollLooperAdapter(Context context, List<ListBean> beans) {
        this.context = context;
        this.beans = beans;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Installs a listener that forwards the given tag, checking tagClickListener only when the
     * view is tapped.
     */
    private void setViewClick(View view, String clickTag) {
        view.setOnClickListener(v -> {
            if (null != tagClickListener) tagClickListener.onClick(clickTag);
        });
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Wraps the position into the list, e.g. with three beans position 7 binds beans.get(1);
        // the list must be non-empty here, which getItemCount ensures by reporting zero items
        // otherwise.
        ListBean bean = beans.get(position % beans.size());
        String color = StringUtils2.isNotEmpty(bean.getColor()) ? bean.getColor() : "#ffffff";
        // Starts from white so a malformed color string from the bean falls back to white instead
        // of failing the bind, since Color.parseColor throws on input it cannot parse.
        int parseColor = Color.parseColor("#ffffff");
        try {
            parseColor = Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.fromName.setTextColor(parseColor);
        holder.toName.setTextColor(parseColor);
        holder.fromName.setMaxLength(5);
        holder.toName.setMaxLength(5);
        holder.fromName.setText(bean.getFrom_name());
        holder.toName.setText(bean.getTo_name());
        SvgaCacheManager.getInstance().loadSvgaUrl(holder.bgLeft.getContext(), bean.getBg_left(),holder.bgLeft);
        SvgaCacheManager.getInstance().loadSvgaUrl(holder.bgRight.getContext(), bean.getBg_right(),holder.bgRight);
        SvgaCacheManager.getInstance().loadSvgaUrl(holder.leftImage.getContext(), bean.getLeft(),holder.leftImage);
        SvgaCacheManager.getInstance().loadSvgaUrl(holder.rightImage.getContext(), bean.getRight(),holder.rightImage);
        RensaVioImageLoader.getInstance().displayDefault(context, bean.getFrom_avatar(), holder.fromAvatar);
        RensaVioImageLoader.getInstance().displayDefault(context, bean.getTo_avatar(), holder.toAvatar);
        holder.bgLeft.setInterceptDetachedFromWindow(true);
        holder.bgRight.setInterceptDetachedFromWindow(true);
        holder.leftImage.setInterceptDetachedFromWindow(true);
        holder.rightImage.setInterceptDetachedFromWindow(true);
        holder.itemView.setOnClickListener(view -> {
            if (null != itemClick) itemClick.onResult(bean);
        });
        holder.fromAvatar.setOnClickListener(view -> {
            if (null != tagClickListener) tagClickListener.onClick(bean.getFrom_click_tag());
        });
        // Each listener set here replaces whatever the recycled view held from an earlier bind, so
        // taps report the tags of the bean bound now.
        setViewClick(holder.fromAvatar, bean.getFrom_click_tag());
        setViewClick(holder.fromName, bean.getFrom_click_tag());
        setViewClick(holder.toAvatar, bean.getTo_click_tag());
        setViewClick(holder.toName, bean.getTo_click_tag());
        // Tags the row view "1" when the bean's light flag is exactly "1" and "0" for anything
        // else, including null, so code reading the tag only ever sees these two values.
        if ("1".equals(bean.getLight())) holder.itemView.setTag("1");
        else holder.itemView.setTag("0");
        // Size is 11dp converted to pixels and multiplied by the app-wide text scale, passed as
        // COMPLEX_UNIT_PX so the already-converted value is used as is.
        holder.fromName.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(ApplicationBase.instance, 11) * ViewHelper.getInstance().getTextScale());
        holder.toName.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(ApplicationBase.instance, 11) * ViewHelper.getInstance().getTextScale());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_three_looper_layout, parent, false);
        return new ViewHolder(view);
    }

    public void setTagClickListener(OnTagClickListener clickTag) {
        this.tagClickListener = clickTag;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public RensaVioSVGAImageView bgLeft;
        public RensaVioSVGAImageView bgRight;
        public RensaVioSVGAImageView leftImage;
        public RensaVioSVGAImageView rightImage;
        public SingleTextView fromName;
        public SingleTextView toName;
        private ImageView fromAvatar;
        private ImageView toAvatar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            bgLeft = itemView.findViewById(R.id.bgLeft);
            bgRight = itemView.findViewById(R.id.bgRight);
            leftImage = itemView.findViewById(R.id.leftImage);
            rightImage = itemView.findViewById(R.id.rightImage);
            fromName = itemView.findViewById(R.id.fromName);
            toName = itemView.findViewById(R.id.toName);
            fromAvatar = itemView.findViewById(R.id.fromAvatar);
            toAvatar = itemView.findViewById(R.id.toAvatar);
        }
    }

    public Callback2 getItemClick() {
        return itemClick;
    }

    public void setItemClick(Callback2 itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    public int getItemCount() {
        // Reports zero for a null or empty list, which also keeps the modulo in onBindViewHolder
        // from dividing by zero; otherwise Integer.MAX_VALUE makes the list effectively endless.
        return beans == null || beans.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    /**
     * Receives the from or to click tag of the bean whose name or avatar was tapped.
     */
    public interface OnTagClickListener {
        void onClick(String tag);
    }

}
