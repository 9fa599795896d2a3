/*
 * Fills grid cells from a list of MyGift items, each showing an image, an "xN" count and a name.
 * Images go through the shared ImageLoader. For each one, getView also records the memory-cache
 * key so that destoryBitmap can later evict exactly those bitmaps from the in-memory cache and
 * then forget them.
 */
package com.obdario.nearby.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringUtil;
import com.obdario.nearby.entity.MyGift;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.ArrayList;
import java.util.List;

public class GridViewGiftAdapter extends BaseAdapter {

	private DisplayImageOptions userRoundOptions=null;
	private Context context;
	/**
	 * This holds the cache keys gathered by getView and is emptied by destoryBitmap.
	 */
	private List<String> imagesList = new ArrayList<String>();
	private List<MyGift> data = new ArrayList<MyGift>();

	public GridViewGiftAdapter(Context context, List<MyGift> data) {
		this.context = context;
		// The caller's list is kept by reference, not copied, so later changes to it show up in
		// getCount and getItem.
		this.data = data;
		// The same default picture is used while loading, for an empty URI and on failure. RGB_565
		// stores two bytes per pixel instead of four, which halves the memory used by cached
		// bitmaps.
		this.userRoundOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ms_common_def_header_square)
				.showImageForEmptyUri(R.drawable.ms_common_def_header_square).showImageOnFail(R.drawable.ms_common_def_header_square)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public List<MyGift> getData() {
		return data;
	}

	@Override
	public int getCount() {
		AppLogs.PrintLog("wwz", data.size() + "");
		
		return data.size();
	}

	@Override
	public MyGift getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflated views keep their child views in a ViewHolder tag, so recycled cells skip
		// findViewById.
		if ( convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_my_gift_item, parent, false);
			viewHolder.iv_small_gift = (ImageView) convertView.findViewById(R.id.iv_small_gift);
			viewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			viewHolder.tv_gift_name = (TextView) convertView.findViewById(R.id.tv_gift_name);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MyGift myGift = getItem(position);
		// A null item leaves a recycled cell showing whatever it held before.
		if (myGift != null) {
			if (!StringUtil.stringEmpty(myGift.getImage())) {
				ImageLoader.getInstance().displayImage(myGift.getImage(), viewHolder.iv_small_gift,userRoundOptions);

				final String sImageUri = myGift.getImage();
				 
				// The URI is combined with the size computed for this view to build the key, which
				// should match the key the loader uses for its memory-cache entry.
				ImageViewAware imageAware = new ImageViewAware(viewHolder.iv_small_gift);
				ImageSize maxImageSize = ApplicationBase.ctx.getMaxImageSize( 0, 0 );
			

				// Remember the memory cache key so destoryBitmap() can release it
				ImageSize targetSize = ImageSizeUtils.defineTargetSizeForView(imageAware, maxImageSize);
				String memoryCacheKey = MemoryCacheUtils.generateKey(sImageUri, targetSize);
				
				// Rebinding the same cell produces the same key, so the contains check keeps the
				// list free of duplicates.
				if (!imagesList.contains(memoryCacheKey))
					imagesList.add(memoryCacheKey);
			}else{
				// Cancelling stops an earlier load for this recycled view from filling it in after
				// the default picture is shown.
				ImageLoader.getInstance().cancelDisplayTask(viewHolder.iv_small_gift);
				viewHolder.iv_small_gift.setImageDrawable(null);
				viewHolder.iv_small_gift.setBackgroundResource(R.drawable.ms_common_def_header_square);
			}
			
			if (!StringUtil.stringEmpty(myGift.getNum())) {
				// A num of "3" is shown as "x3".
				viewHolder.tv_count.setText("x"+myGift.getNum());
			}else{
				// Empty values are cleared explicitly because a recycled view keeps its old text.
				viewHolder.tv_count.setText("");
			}
			
			if (!StringUtil.stringEmpty(myGift.getName())) {
				viewHolder.tv_gift_name.setText(myGift.getName());
			}else{
				viewHolder.tv_gift_name.setText("");
			}
		}
		AppLogs.PrintLog("wwz", convertView.toString());
		return convertView;
	}

	public class ViewHolder {
		public ImageView iv_small_gift;
		public TextView tv_count;
		public TextView tv_gift_name;
	}
	
	/**
	 * Only bitmaps still present in the memory cache are removed. The disk cache is left alone,
	 * and the key list is cleared either way.
	 */
	public void destoryBitmap(){
		for (int i = 0; i < imagesList.size(); i++) {
			Bitmap cacheBitmap = ImageLoader.getInstance().getMemoryCache().get(imagesList.get(i));
			if (cacheBitmap != null) {
				ImageLoader.getInstance().getMemoryCache().remove(imagesList.get(i));
			}
		}
		imagesList.clear();
	}
}
