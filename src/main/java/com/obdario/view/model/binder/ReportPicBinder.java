/*
 * Binds report picture items into square cells of a RecyclerView grid, each sized to a quarter of
 * the screen width less a margin. Each bean decides three things at bind time: whether the cell
 * shows a fixed add image or loads its picture path, and whether the delete and play icons appear.
 * The delete and picture views share one click listener, which forwards the tapped view and the
 * bean stored in its tag to the base binder's onItemClickListener.
 */
package com.obdario.view.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;

import java.io.Serializable;

public class ReportPicBinder extends BaseItemBinder<ReportPicBinder.ReportPicBean, ReportPicBinder.ViewHolder> implements View.OnClickListener {

    /**
     * Computed once, when the class is first loaded, from the screen width ApplicationBase holds
     * at that moment; for example a width of 1080 and a margin of 90 pixels give (1080 - 90) / 4 =
     * 247 after integer division.
     */
    private static final int itemWidth = (ApplicationBase.screenWidth - DeviceUiUtils.dipToPx(ApplicationBase.instance, 30.0F)) / 4;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ReportPicBean item) {
        // Both tappable views carry the bean so the shared childClickListener can pass it on; a
        // listener tells the two apart by the view it receives.
        holder.deleteButton.setTag(item);
        holder.picView.setTag(item);

        // Add cells show a fixed drawable and never go through the image loader.
        if (item.isAdd()) {
            // 是添加按钮
            holder.picView.setImageResource(2131236159);
        } else {
            RensaVioImageLoader.getInstance().displayDefault(holder.itemView.getContext(),
                    StringUtil2.nullToEmpty(item.getPic()),
                    holder.picView);
        }

        // Both branches set visibility because holders are recycled and would otherwise keep the
        // state of a previously bound bean.
        if (item.isShowDel()) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }
        if (item.isShowPlay()) {
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(2131493492, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Serializable, so beans can be put in a Bundle or Intent extra; a new bean shows its delete
     * button and is neither an add cell nor playable until the setters say otherwise.
     */
    public static class ReportPicBean implements Serializable {

        /**
         * 图片路径
         */
        private String pic;

        /**
         * 是否显示删除按钮
         */
        private boolean showDel = true;

        /**
         * 是否为添加按钮
         */
        private boolean isAdd = false;

        /**
         * 是否显示播放按钮
         */
        private boolean showPlay = false;

        private static final long serialVersionUID = 4430375850093426095L;

        public ReportPicBean(String pic) {
            this.pic = pic;
        }

        public String getPic() {
            return pic;
        }

        public boolean isAdd() {
            return isAdd;
        }

        public boolean isShowDel() {
            return showDel;
        }

        public boolean isShowPlay() {
            return showPlay;
        }

        public void setAdd(boolean add) {
            isAdd = add;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setShowDel(boolean showDel) {
            this.showDel = showDel;
        }

        public void setShowPlay(boolean showPlay) {
            this.showPlay = showPlay;
        }
    }

    /**
     * Shared by every holder of this binder; it does nothing when no item listener is set, and it
     * casts the tag, so the view must have been bound first.
     */
    private View.OnClickListener childClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(view, (ReportPicBean) view.getTag());
            }
        }
    };


    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * 根布局
         */
        ConstraintLayout container;

        /**
         * 删除按钮
         */
        ImageView deleteButton;

        /**
         * 图片
         */
        ImageView picView;

        /**
         * 播放按钮
         */
        ImageView playIcon;


        ViewHolder(View itemView) {
            super(itemView);

            // 设置根布局大小
            container = itemView.findViewById(2131302364);
            // The inflated root already has layout params from the parent, so overwriting width
            // and height makes every cell an itemWidth square whatever the layout file says.
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth;
            container.setLayoutParams(layoutParams);

            deleteButton = itemView.findViewById(2131298819);
            deleteButton.setOnClickListener(childClickListener);

            picView = itemView.findViewById(2131299159);
            picView.setOnClickListener(childClickListener);

            playIcon = itemView.findViewById(2131301886);
        }

    }
}
