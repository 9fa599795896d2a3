/*
 * Draws album entries as grid tiles in one of two modes, picked by sortLocked. When unlocked,
 * RensaVioImageLoader shows the network icon with 8dp corners, and a status icon appears for
 * statuses "3", "4" and "5". When locked, Universal Image Loader caches the image, blurs it for
 * statuses "3", "4" and "5", and shows a badge unless the status is "1". An add entry then
 * replaces the photo with the add drawable and removes the frame background. A divider is shown on
 * every tile in the last row of a four-column layout.
 */
package com.obdario.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.obdario.R;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.RoundedDisplayer;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.ArrayList;

public class DragAlbumImageAdapter extends DragAlbumBaseAdapter {

    private LayoutInflater inflater;
    // 数据源
    private ArrayList<DragUserAlbumInfo> items;

    public boolean overlayEnabled = false;

    public DragAlbumImageAdapter(Context context, ArrayList<DragUserAlbumInfo> mlist,boolean sortLocked) {
        super(context, mlist,sortLocked);
        inflater = LayoutInflater.from(context);
        // items is used for the divider math. When no list is given it is an empty list, so its
        // size is 0.
        if(mlist!= null){
            this.items = mlist;
        }else{
            this.items = new ArrayList<>();
        }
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
        // 当View为空时新建View
        View rowView = convertView;
        ImageViewHolder viewHolder = null;
        if (rowView == null) {
            viewHolder = new ImageViewHolder();
            rowView = inflater.inflate(R.layout.listitem_image_drag_album, null, false);
            viewHolder.photoView = (ImageView) rowView.findViewById(R.id.dragImg);
            viewHolder.badgeView = (ImageView) rowView.findViewById(R.id.dragBadge);
            viewHolder.statusView = (ImageView) rowView.findViewById(R.id.dragStatus);
            viewHolder.frameLayout = (RelativeLayout) rowView.findViewById(R.id.gridAlbum);
            // The frame's original background is saved once at inflate time. An add tile clears it
            // on a reused view, and later non-add items restore it from here.
            viewHolder.frameBackground = viewHolder.frameLayout.getBackground();
            viewHolder.divider = rowView.findViewById(R.id.view_top_divider);
            rowView.setTag(viewHolder);
        } else {// 否则重复利用View
            viewHolder = (ImageViewHolder) rowView.getTag();
        }
        // Unlocked, images go through RensaVioImageLoader with 8dp corners and status icons. Locked,
        // ImageLoader draws them with a status-dependent blur and a badge.
        if (!sortLocked) {
            if (!TextUtils.isEmpty(item.m_icoNetWorkUrl)) {
                // The corner size is 8dp, converted to pixels with the application context.
                RensaVioImageLoader.getInstance().displayAnimated(context, item.m_icoNetWorkUrl, viewHolder.photoView, DeviceUiUtils.dipToPx(ApplicationBase.instance, 8.0F));
                // This removes any not-found or add background left on a reused view.
                viewHolder.photoView.setBackgroundResource(0);
            } else {
                RensaVioImageLoader.getInstance().displayResource(context, R.drawable.drag_album_not_found, viewHolder.photoView);
                viewHolder.photoView.setBackgroundResource(R.drawable.drag_album_not_found);
            }
            // The icon is made visible first; only status "1" hides it again. status must not be
            // null, because equals is called on it.
            viewHolder.statusView.setVisibility(View.VISIBLE);
            if (item.status.equals("1")) {//已通过
                viewHolder.statusView.setVisibility(View.GONE);
            } else if (item.status.equals("3")) {//未通过
                viewHolder.statusView.setBackgroundResource(R.drawable.drag_album_verify_return);
            } else if (item.status.equals("4") || item.status.equals("5")) {//审核中
                viewHolder.statusView.setBackgroundResource(R.drawable.drag_album_verify);
            }
        } else {
            viewHolder.statusView.setVisibility(View.GONE);
            if (item.m_icoNetWorkUrl != null) {
                // A new options object is built on each bind: memory and disk caching,
                // RoundedDisplayer(8) corners and exact scaling. The postProcessor changes the
                // decoded bitmap before it is shown.
                ImageLoader.getInstance().displayImage(item.m_icoNetWorkUrl,
                        viewHolder.photoView,
                        new DisplayImageOptions.Builder()
                                .cacheInMemory(true)
                                .cacheOnDisk(true)
                                .displayer(new RoundedDisplayer(8))
                                .imageScaleType(ImageScaleType.EXACTLY)
                                .postProcessor(new BitmapProcessor() {
                                    @Override
                                    public Bitmap process(Bitmap bitmap) {
                                        if (bitmap != null) {
                                            // Statuses "3", "4" and "5" are passed through
                                            // BitmapUtils.blurBitmap with 30. Any other status
                                            // returns the bitmap unchanged.
                                            if (item.status.equals("3") || item.status.equals("4") || item.status.equals("5")) {
                                                return BitmapUtils.blurBitmap(context, bitmap,30);
                                            } else {
                                                return bitmap;
                                            }
                                        } else {
                                            return null;
                                        }
                                    }
                                }).build());
                // The badge is hidden only for status "1", which the code comments mark as
                // approved.
                if (item.status.equals("1")) {//已通过
					viewHolder.badgeView.setVisibility(View.GONE);
                } else {
					viewHolder.badgeView.setVisibility(View.VISIBLE);
                }
            } else {
                // Any pending load into this reused view is cancelled, so a late result for an
                // earlier item cannot replace the not-found image.
                ImageLoader.getInstance().cancelDisplayTask(viewHolder.photoView);
                viewHolder.photoView.setImageDrawable(null);
                viewHolder.photoView.setBackgroundResource(R.drawable.drag_album_not_found);
            }
            viewHolder.statusView.setVisibility(View.GONE);
        }

        // This check runs after both loading branches, so an add tile always ends with the add
        // drawable, whatever was loaded above.
        if(item.m_IsAdd){
            RensaVioImageLoader.getInstance().displayResource(context,R.drawable.drag_album_add,viewHolder.photoView);
            viewHolder.photoView.setBackgroundResource(R.drawable.drag_album_add);
            // Add tiles have no frame background. The branch below restores the saved one for
            // normal tiles.
            viewHolder.frameLayout.setBackgroundDrawable(null);
        } else {
            viewHolder.frameLayout.setBackgroundDrawable(viewHolder.frameBackground);
        }

        // 最后一行显示分隔线
        if(items.size()%4 != 0){
            if(items.size()/4 * 4 <= position){
                viewHolder.divider.setVisibility(View.VISIBLE);
            }else{
                viewHolder.divider.setVisibility(View.GONE);
            }
        }else{
            if((items.size()/4 -1) * 4 <= position){
                viewHolder.divider.setVisibility(View.VISIBLE);
            }else{
                viewHolder.divider.setVisibility(View.GONE);
            }
        }
        return rowView;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items are swapped.
        return position;
    }


    /**
     * 视图缓存
     */
    private class ImageViewHolder {
        // 每项的图像
        private ImageView photoView;
        // 提示标记
        private ImageView badgeView;
        // 审核状态标记
        private ImageView statusView;

        private RelativeLayout frameLayout;

        /**
         * This is the frame's background as inflated, kept so it can be restored.
         */
        private Drawable frameBackground;

        /**
         * The top divider, made visible only on last-row tiles.
         */
        private View divider;

    }
}
