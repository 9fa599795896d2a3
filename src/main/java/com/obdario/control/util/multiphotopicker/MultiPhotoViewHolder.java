package com.obdario.control.util.multiphotopicker;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdario.control.tools.AppLogs;

/***
 *
 This class is used as  a ViewHolder when u want to use BaseAdapter
 - save view objects with SparseArray
 */
public class MultiPhotoViewHolder {

    private final SparseArray<View> views;

    private View itemView;
    private int position;

    /***
     * constructor method
     *
     * @param context context
     * @param parent  parent of the item view
     * @param layout  item layout that inflated
     * @param pos     item's position
     */
    private MultiPhotoViewHolder(Context context, ViewGroup parent, int layout, int pos) {
        this.views = new SparseArray<>();
        // Not attached here. The list attaches the row itself, and the parent is used only for
        // layout params.
        itemView = LayoutInflater.from(context).inflate(layout, parent, false);
        // obtain relies on this tag to recover the holder from a recycled view.
        itemView.setTag(this);
    }

    /***
     * get a holder instance form the converView,if convertView is null, then create a new holder.If not, just return
     * when u use BaseAdapter, this method can be called up for easing you to complete convert() of adapter
     *
     * @param context     context
     * @param convertView item's layout that inflated
     * @param parent      parent of the item's view
     * @param layoutId    the layout of item will be inflated
     * @param position    item's position
     * @return return a holder instance
     */
    public static MultiPhotoViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId,
                                              int position) {
        MultiPhotoViewHolder holder;
        if (convertView == null) {
            holder = new MultiPhotoViewHolder(context, parent, layoutId, position);
        } else {
            // The cast assumes convertView was created by this class with the same layout.
            holder = (MultiPhotoViewHolder) convertView.getTag();
            holder.position = position;
        }
        return holder;
    }

    /***
     * get the convertView
     *
     * @return itemView
     */
    public View getItemView() {
        return itemView;
    }

    /*** find a view in the item view, caching it by id
     * @param resId
     * @return
     */
    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
    public <T extends View> T findView(int resId) {
        // Found views are cached by id for the life of the row. An id that resolves to null is
        // looked up again on the next call.
        View view = views.get(resId);
        if (view == null) {
            view = itemView.findViewById(resId);
            views.put(resId, view);
        }
        return (T) view;
    }

    /***
     * load the image at the given path into the image view
     *
     * @param id  the imageview's id that u defined
     * @param url the path of the image
     * @return self
     */
    public MultiPhotoViewHolder loadImage(int id, String url) {
        AppLogs.e("devuser", "实际显示路径:" + url);
        // Every call goes through the same getInstance arguments, so all rows share one loader
        // configuration.
        MultipicImageLoader.getInstance(3, MultipicImageLoader.Type.LIFO)
                .loadImage(url, (ImageView) findView(id));
        return this;
    }

    public MultiPhotoViewHolder setImageResource2(int id, int resId) {
        ((ImageView) findView(id)).setImageResource(resId);
        return this;
    }

}
