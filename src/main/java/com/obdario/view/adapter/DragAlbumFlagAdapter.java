/*
 * Draws each album entry as a photo tile with a mask and a flag icon, and item.flag picks their
 * look. Flags 0 to 4 each have a style, and any other value hides the mask. Photos that have a
 * saved name load through MultipicImageLoader; the others show a default drawable. The base class
 * gets sortLocked=false, so swapItems works on this adapter. For a flag 3 tile, a click on the
 * mask sends code 0 and the item to the callback.
 */
package com.obdario.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdario.R;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.task.TaskCallback;
import com.obdario.control.util.multiphotopicker.MultipicImageLoader;
import com.obdario.model.entity.DragUserAlbumInfo;

import java.util.ArrayList;

/**
 * ---------------------------------------------------<p>
 * 个人相册拖动的适配器<p>
 * ---------------------------------------------------<p>
 */
public class DragAlbumFlagAdapter extends DragAlbumBaseAdapter {

    private LayoutInflater inflater;
    // 数据源
    private ArrayList<DragUserAlbumInfo> items;
    /**
     * One Animation object, loaded from a rotate resource, is shared by all rows. Flags 1 and 4
     * start it on their flag icon.
     */
    private Animation flashAnimation = null;
    private TaskCallback callback;

    public DragAlbumFlagAdapter(Context context, ArrayList<DragUserAlbumInfo> mlist, TaskCallback callback){
        // Sorting is never locked here, so swaps are always applied unless an add tile is
        // involved.
        super(context, mlist,false);
        this.inflater = LayoutInflater.from(context);
        if(mlist!= null){
            this.items = mlist;
        }else{
            this.items = new ArrayList<>();
        }
        this.flashAnimation = AnimationUtils.loadAnimation(context,R.anim.public_progress_rotate_anim);
        this.callback = callback;
    }

    /**
     * 通知刷新
     */
    public void refresh() {
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final DragUserAlbumInfo item = getItem(position);
        if (item == null) {
            return null;
        }
        FlagViewHolder viewHolder;
        // 当View为空时新建View
        View rowView = convertView;
        // A new row is inflated only when there is no view to reuse. Its child views are kept in a
        // FlagViewHolder stored as the row's tag.
        if (rowView == null) {
            viewHolder = new FlagViewHolder();
            rowView = inflater.inflate(R.layout.listitem_flag_drag_album, null, false);
            viewHolder.photoView = (ImageView) rowView.findViewById(R.id.img_photo);
            viewHolder.maskLayout = (RelativeLayout) rowView.findViewById(R.id.layout_mask);
            viewHolder.flagView = (ImageView) rowView.findViewById(R.id.img_flag);
            rowView.setTag(viewHolder);
        } else {// 否则重复利用View
            viewHolder = (FlagViewHolder) rowView.getTag();
        }

        // MultipicImageLoader loads a non-blank saved name into the photo view, in LIFO order.
        if(StringUtil2.isNotBlank(item.m_saveName)){
            // 加载图片
            MultipicImageLoader.getInstance(3, MultipicImageLoader.Type.LIFO).loadImage(item.m_saveName, viewHolder.photoView);
        }else {
            // 显示默认位图
            viewHolder.photoView.setImageDrawable(null);
            // The drawable is cleared first so a reused row does not keep the previous item's
            // photo over the default background.
            viewHolder.photoView.setBackgroundResource(R.drawable.drag_album_default);
        }
        // 检查标记的情况
        viewHolder.maskLayout.setVisibility(View.VISIBLE);
        // The mask is reset before the flag branches because rows are reused. Only flag 3 attaches
        // a listener again.
        viewHolder.maskLayout.setOnClickListener(null);
        // setOnClickListener makes the mask clickable even for null; a clickable mask would take
        // the touch, and the grid's long press (the drag) with it.
        viewHolder.maskLayout.setClickable(false);
        // Flag 0 shows no icon and a transparent mask.
        if(item.flag==0){
            viewHolder.flagView.setVisibility(View.GONE);
            viewHolder.maskLayout.setBackgroundColor(ResourceUtil.getAppColor(R.color.transparent));
        }else if(item.flag==1){
            viewHolder.flagView.setBackgroundResource(R.drawable.drag_album_checked);
            viewHolder.flagView.startAnimation(flashAnimation);
            viewHolder.flagView.setVisibility(View.VISIBLE);
            viewHolder.maskLayout.setBackgroundColor(ResourceUtil.getAppColor(R.color.transparent));
        }else if(item.flag==2){
            viewHolder.flagView.setBackgroundResource(R.drawable.drag_album_unchecked);
            viewHolder.flagView.clearAnimation();
            viewHolder.flagView.setVisibility(View.VISIBLE);
            viewHolder.maskLayout.setBackgroundColor(ResourceUtil.getAppColor(R.color.txtHalfBlack));
        }else if(item.flag==3){
            viewHolder.flagView.setBackgroundResource(R.drawable.icon_wait_examine);
            viewHolder.flagView.clearAnimation();
            viewHolder.flagView.setVisibility(View.VISIBLE);
            viewHolder.maskLayout.setBackgroundColor(ResourceUtil.getAppColor(R.color.txtHalfBlack));
            // This listener also makes the mask clickable again, so only flag 3 masks take taps.
            viewHolder.maskLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null){
                        callback.callback(0, item);
                    }
                }
            });
        }else if(item.flag==4){
            // reset() restarts the shared animation from its beginning before it runs on this
            // icon.
            if (flashAnimation != null){
                flashAnimation.reset();
                viewHolder.flagView.startAnimation(flashAnimation);
            }
            viewHolder.flagView.setVisibility(View.VISIBLE);
            viewHolder.maskLayout.setBackgroundColor(ResourceUtil.getAppColor(R.color.transparent));
            viewHolder.maskLayout.setAlpha(80);
        } else{
            // Any flag outside 0 to 4 hides the whole mask layer.
            viewHolder.maskLayout.setVisibility(View.GONE);
        }
        return rowView;
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position, matching the base class.
        return position;
    }

    /**
     * 视图缓存
     */
    private class FlagViewHolder {
        // 每项的图像
        private ImageView photoView;
        // 标记
        private ImageView flagView;
        // 蒙版
        private RelativeLayout maskLayout;
    }

}
