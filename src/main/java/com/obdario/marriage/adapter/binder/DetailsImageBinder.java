/*
 * Binds a MarriagePicBean to a large image cell and passes clicks, with the bean, to the listener.
 * When the picture's width and height parse as positive and a width was set through setImageWidth,
 * the view gets that width and a height that keeps the picture's aspect ratio. Otherwise it falls
 * back to match-parent width and wrap-content height. The large image URL is then loaded into the
 * view.
 */
package com.obdario.marriage.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoaderManager;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.obdario.common.util.StringUtil2;
import com.obdario.marriage.bean.MarriagePicBean;
import com.obdario.R;

public class DetailsImageBinder extends BaseItemBinder<MarriagePicBean, DetailsImageBinder.ViewHolder> {
    private int imageWidth;     //图片宽度

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final MarriagePicBean bean) {
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        // Both sizes must parse to positive integers, which also keeps the width divisor from
        // being zero, and imageWidth must be nonzero, its value before setImageWidth is called.
        if (StringUtil2.parseIntOrZero(bean.getHeight())>0&&StringUtil2.parseIntOrZero(bean.getWidth())>0&&imageWidth!=0){
            params.width = imageWidth;
            //高
            params.height = (int) (StringUtil2.parseFloat(bean.getHeight())/StringUtil2.parseFloat(bean.getWidth())*imageWidth);
        }else {
            //处理异常
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        holder.imageView.setLayoutParams(params);
        // The listener is set again on each bind so that a recycled holder reports the bean it is
        // showing now.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(view, bean);
                }
            }
        });

        ImageLoaderManager.getInstance().displayWithPlaceholder(holder.imageView.getContext(), bean.getLarge(), holder.imageView, -1);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(2131494267, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 功能描述: 设置图片宽度
     * @param: [imageWidth]
     * @return: void
     */
    public void setImageWidth(int imageWidth) {
        // Only binds after this call use the new width; rows already shown keep their size until
        // they are rebound.
        this.imageWidth = imageWidth;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ViewHolder(@NonNull View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv);
        }
    }
}
