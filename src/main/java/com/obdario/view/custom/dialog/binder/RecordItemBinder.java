/*
 * Binds one record row (icon, name, time and an optional action button) for a multitype
 * RecyclerView list. onCreateViewHolder inflates the row layout, and ViewHolder caches its four
 * views. onBindViewHolder fills them from a RecordDataItemBean each time a row is shown. A button
 * tap is forwarded with the button's tag to the listener given to setItemClickListener, and
 * tapping or long-pressing the time text copies the bean's copy text. Holders are recycled, so
 * each branch of the bind sets visibility, background and listeners again rather than relying on
 * earlier state.
 */
package com.obdario.view.custom.dialog.binder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.kwad.sdk.R;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.view.model.bean.RecordDataItemBean;

import me.drakeet.multitype.ItemViewBinder;

public class RecordItemBinder extends ItemViewBinder<RecordDataItemBean, RecordItemBinder.ViewHolder> {

    /**
     * Receives button taps together with the button's tag; while it is null, taps do nothing.
     */
    private BaseItemBinder.ItemClickListener itemClickListener;//view监听


    public static class ViewHolder extends RecyclerView.ViewHolder{

        ImageView icon;
        TextView name;
        TextView time;
        TextView button;

        /**
         * Looks the views up once per inflated row, so binding does not search the view tree every
         * time a row is reused.
         */
        ViewHolder( View itemView) {
            super(itemView);
            icon = itemView.findViewById(com.luck.picture.lib.R.id.icon_iv);
            name = itemView.findViewById(R.id.name_tv);
            time = itemView.findViewById(R.id.time_tv);
            button = itemView.findViewById(R.id.button_tv);
        }

    }


    @Override
    protected void onBindViewHolder(@NonNull RecordItemBinder.ViewHolder holder, @NonNull RecordDataItemBean bean) {

        // A row without a button hides it and installs an empty listener, so a recycled holder
        // cannot keep the previous row's click handler.
        if(bean.getButton() == null){
            holder.button.setVisibility(View.GONE);
            holder.button.setOnClickListener((v)->{});
        }else{
            holder.button.setVisibility(View.VISIBLE);
            // With a color, the button becomes a white pill with a 1dp outline and text in that
            // color; the 360dp radius is larger than any button, so both ends come out fully
            // round.
            if(StringUtils2.isNotEmpty(bean.getButton().getColor())){
                // Color.parseColor throws IllegalArgumentException on an unparseable string such
                // as "blue". The catch then builds the same pill in a fixed fallback color.
                try {
                    String color = bean.getButton().getColor();
                    GradientDrawable bgDrawable = new GradientDrawable();
                    bgDrawable.setShape(GradientDrawable.RECTANGLE);//设置为矩形
                    bgDrawable.setColor(holder.button.getContext().getResources().getColor(R.color.white));//设置矩形颜色
                    bgDrawable.setStroke(DeviceUiUtils.dipToPx(holder.button.getContext(), 1.0F) , Color.parseColor(color));//设置边框
                    bgDrawable.setCornerRadius(DeviceUiUtils.dipToPx(holder.button.getContext(), 360.0F));//设置矩形的圆角半径
                    holder.button.setTextColor(Color.parseColor(color));
                    holder.button.setBackground(bgDrawable);
                } catch (Exception e) {
                    GradientDrawable bgDrawable = new GradientDrawable();
                    bgDrawable.setShape(GradientDrawable.RECTANGLE);//设置为矩形
                    bgDrawable.setColor(holder.button.getContext().getResources().getColor(R.color.white));//设置矩形颜色
                    bgDrawable.setStroke(DeviceUiUtils.dipToPx(holder.button.getContext(), 1.0F) , Color.parseColor("#00A0E9"));//设置边框
                    bgDrawable.setCornerRadius(DeviceUiUtils.dipToPx(holder.button.getContext(), 360.0F));//设置矩形的圆角半径
                    holder.button.setTextColor(Color.parseColor("#00A0E9"));
                    holder.button.setBackground(bgDrawable);
                    e.printStackTrace();
                }
            }else {
                holder.button.setBackground(holder.button.getContext().getResources().getDrawable(R.drawable.user_info_item_bg));//外层背景
            }
            holder.button.setText(StringUtils2.toSafeString(bean.getButton().getText()));
            holder.button.setOnClickListener((v)->{
                // The tag is read when the tap happens, from the bean captured by this bind; an
                // empty tag makes the tap a no-op.
                if(itemClickListener != null && StringUtils2.isNotEmpty(bean.getButton().getTag())){
                    itemClickListener.OnItemClick(v,bean.getButton().getTag());
                }
            });
        }

        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.icon.getContext(),bean.getImage(),holder.icon,-1);
        holder.name.setText(bean.getName());
        holder.time.setText(bean.getTime());
        // Tap and long press both copy the text, but only when copy text is present.
        holder.time.setOnClickListener((v)->{
            if(StringUtils2.isNotEmpty(bean.getCopy_text())) DeviceUiUtils.copyTextWithToast(v.getContext(), StringUtil2.nullToEmpty(bean.getCopy_text()));
        });

        holder.time.setOnLongClickListener((v)->{
            if(StringUtils2.isNotEmpty(bean.getCopy_text())) DeviceUiUtils.copyTextWithToast(v.getContext(), StringUtil2.nullToEmpty(bean.getCopy_text()));
            // Returning true consumes the long press, so the click listener above does not also
            // fire and copy a second time.
            return true;
        });

        ViewHelper.getHelper().bindView(holder.itemView);
    }


    @NonNull
    @Override
    protected RecordItemBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the layout params resolve.
        View view = inflater.inflate(R.layout.item_common_record_data, parent, false);
        return new RecordItemBinder.ViewHolder(view);
    }

    /**
     * The click lambdas read this field at tap time, so a listener set after rows are bound still
     * applies to them.
     */
    public void setItemClickListener(BaseItemBinder.ItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
