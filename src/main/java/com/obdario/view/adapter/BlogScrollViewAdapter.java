package com.obdario.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obdario.R;
import com.obdario.common.util.RoundedDisplayer;
import com.obdario.common.util.StringUtil;
import com.obdario.dynamic.entity.BlogBaseEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * 动态水平滑动控件适配器类：每条动态一张封面图。
 * On one's own page the first entry is the blank "post" tile.
 */
public class BlogScrollViewAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<BlogBaseEntity> mDatas;
	/** The list is the viewer's own: position 0 is the blank entry that shows the add tile. */
	private boolean isMine;

	public BlogScrollViewAdapter(Context context, ArrayList<BlogBaseEntity> mDatas, boolean isMine) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		this.mDatas = mDatas;
		this.isMine = isMine;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return (mDatas != null && position < mDatas.size()) ? mDatas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_index_gallery_item, parent, false);
			convertView.findViewById(R.id.user_photot_gridviet_item_statue).setVisibility(View.GONE);
		}
		image = (ImageView) convertView.findViewById(R.id.id_index_gallery_item_image);
		BlogBaseEntity info = (BlogBaseEntity) getItem(position);
		if (info == null || (isMine && position == 0) || StringUtil.stringEmpty(info.getPicture())) {
			ImageLoader.getInstance().cancelDisplayTask(image);
			image.setImageDrawable(null);
			image.setBackgroundResource(R.drawable.add_picture_bg);
		} else {
			image.setBackgroundResource(0);
			ImageLoader.getInstance().displayImage(info.getPicture(), image, new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedDisplayer(8))
					.imageScaleType(ImageScaleType.EXACTLY).build());
		}
		return convertView;
	}
}
