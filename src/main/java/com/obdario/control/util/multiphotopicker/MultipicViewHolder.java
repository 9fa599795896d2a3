package com.obdario.control.util.multiphotopicker;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The row holder of MultipicCommonAdapter: inflates the row once, keeps itself in the row's tag,
 * and caches the views found by id.
 */
public class MultipicViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private int position;

    private MultipicViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /** The holder of a recycled row, or a new one (and row) when convertView is null. */
    public static MultipicViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new MultipicViewHolder(context, parent, layoutId, position);
        }
        MultipicViewHolder holder = (MultipicViewHolder) convertView.getTag();
        holder.position = position;
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public MultipicViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    /** Loads the picture at the local path or URL into the image view (the picker's loader). */
    public MultipicViewHolder setImageByUrl(int viewId, String url) {
        MultipicImageLoader.getInstance(3, MultipicImageLoader.Type.LIFO).loadImage(url, (ImageView) getView(viewId));
        return this;
    }
}
