/*
 * Binds a list of BlogEntity items to an adapter view. Each row inflates short_video_item, and
 * recycled rows are reused through an ItemViewHolder kept in the view's tag. For each row, getView
 * sizes the video frame from the screen width, shows the first picture's large image through
 * ImageLoader or a fallback drawable, and sets the description text.
 */
package com.obdario.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import shared.common.image.config.DisplayOptions;
import com.obdario.control.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SVideoAdapter extends BaseAdapter{
	/**
	 * Callers fill this list directly, and getCount, getItem and getView all read from it.
	 */
	public List<BlogEntity> entities = new ArrayList<BlogEntity>();
	public Context context;
	
	
	public SVideoAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public BlogEntity getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so an item's id changes whenever items before it are
		// added or removed.
		return position;
	}

	@Override
	public int getCount() {
		return entities == null ? 0 : entities.size();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder = null;
		// With no recycled view, the layout is inflated and its child views are looked up once,
		// then cached in the holder stored as the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.short_video_item, null);
			holder = new ItemViewHolder();
			holder.videoLayout 	= (RelativeLayout) convertView.findViewById(R.id.rel_video);
			holder.videoImage 	= (ImageView) convertView.findViewById(R.id.iv_video);
			holder.descText    	= (TextView) convertView.findViewById(com.rensavio.im.R.id.tv_desc);
			convertView.setTag(holder);
		}else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		BlogEntity entity = entities.get(position);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.videoLayout.getLayoutParams();
		// This is integer arithmetic: a screenWidth of 1080 gives a width of 540 and a height of
		// 1080*8/10 = 864.
		layoutParams.width = ApplicationBase.screenWidth/2;
		layoutParams.height = ApplicationBase.screenWidth*8/10;
		holder.videoLayout.setLayoutParams(layoutParams);
		
		List<BlogImageEntity> pictures = entity.getPictures();
		// Only the first picture is shown. Setting the fallback drawable when there are none also
		// replaces any image left on a recycled row.
		if (pictures != null && pictures.size() > 0) {
			String blogimgurl = pictures.get(0).getLarge();
			blogimgurl = StringUtil.isEmpty(blogimgurl) ? "" : blogimgurl;
			ImageLoader.getInstance().displayImage(blogimgurl, holder.videoImage, DisplayOptions.imageOptions);
		}else {
			holder.videoImage.setImageResource(R.drawable.ms_common_def_square_rightangle);
		}
		holder.descText.setText(entity.getDescription());
		return convertView;
	}

	public class ItemViewHolder {
		public RelativeLayout videoLayout;
		public ImageView videoImage;
		public TextView descText;
	}
	
}
