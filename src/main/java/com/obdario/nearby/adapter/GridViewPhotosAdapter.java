/*
 * Shows a grid of UserPhoto thumbnails, loaded through ImageLoader with shared rounded options.
 * The list may be null, which counts as empty. resetPohotoUris swaps the list reference without
 * notifying, so the grid shows the new list only after notifyDataSetChanged or a redraw.
 */
package com.obdario.nearby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obdario.R;
import com.obdario.model.constant.UserConstant;
import com.obdario.nearby.entity.UserPhoto;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GridViewPhotosAdapter extends BaseAdapter {

	private Context context;
	List<UserPhoto> pohotoUris = new ArrayList<UserPhoto>();

	public GridViewPhotosAdapter(Context context, List<UserPhoto> pohotoUris) {
		this.context = context;
		this.pohotoUris = pohotoUris;
	}
	
	public List<UserPhoto> getPohotoUris() {
		return pohotoUris;
	}
	
	public void resetPohotoUris(List<UserPhoto> newpohotoUris) {
		pohotoUris = newpohotoUris;
	}

	public int getCount() {
		if(pohotoUris!=null){
			return pohotoUris.size();
		}
		else{
			return 0;
		}
	}

	public UserPhoto getItem(int position) {
		// Returns null for an empty or null list, so getView skips binding.
		return getCount() > 0 ? pohotoUris.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		UserPhoto pohotoUri = getItem(position);
		ViewHolder viewHolder;
		if (pohotoUri != null) {
			if(convertView==null){
				viewHolder = new ViewHolder();
				// Inflating with a null parent means the item layout's own layout parameters are
				// not applied against the grid.
				convertView = LayoutInflater.from(context).inflate(R.layout.grid_view_item_picture, null, false);
				viewHolder.grid_picture_image = (ImageView) convertView.findViewById(R.id.picture_image);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The bitmap is cleared first so a recycled cell does not show the previous photo
			// while the new thumbnail loads.
			viewHolder.grid_picture_image.setImageBitmap(null);
			ImageLoader.getInstance().displayImage(pohotoUri.getThumb(), viewHolder.grid_picture_image,UserConstant.optionsCommenRoundPx);
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView grid_picture_image;
	}
}
