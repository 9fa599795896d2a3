/*
 * Feeds a horizontal gallery of UserAlbumInfo items. Each row's image loads from its network URL
 * through Universal Image Loader, cached in memory and on disk, drawn with rounded corners and
 * blurred unless the status is "1". An empty URL cancels any pending load and shows an add-picture
 * placeholder. A small badge overlays the image only for statuses "3", "4" and "5".
 */
package com.obdario.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obdario.R;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.RoundedDisplayer;
import com.obdario.common.util.StringUtil;
import com.obdario.model.entity.UserAlbumInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.ArrayList;

/**
 * 水平滑动控件适配器类
 *
 */
public class HorizontalScrollViewAdapter extends BaseAdapter {
    //当前适配器的上下文
	private Context mContext;
	//当前布局转换的布局
	private LayoutInflater mInflater;
	//包装相册信息类的集合
	private ArrayList<UserAlbumInfo> mDatas;

    /* 构造函数，初始化Context，布局转换类，相册信息类的集合 */
	public HorizontalScrollViewAdapter(Context context, ArrayList<UserAlbumInfo> mDatas) {
		// Keeps the caller's list by reference; later changes show up after notifyDataSetChanged.
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		this.mDatas = mDatas;
	}

    /* 获取item项目的数量 */
	@Override
	public int getCount()
    {
		return mDatas.size();
	}

    /* 获得当前角标对应的对象 */
	@Override
	public Object getItem(int position) {
		// Positions at or beyond the list size return null, and getView then leaves the row as it
		// is.
		return (mDatas != null && mDatas.size() > 0 && position < mDatas.size()) ? mDatas.get(position) :  null;
	}

    /* 获得当前项目的id */
	@Override
	public long getItemId(int position) {
		return position;
	}

    /* 获取item项目视图的类 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//获取item的视图对象
		ViewHolder viewHolder = null;
		//如果当前项目视图对象为空
		if (convertView == null)
        {
            // A new row caches its two image views as its tag, so recycled rows skip findViewById.
            viewHolder      = new ViewHolder();
            //装载项目视图
            convertView     = mInflater.inflate(R.layout.activity_index_gallery_item,parent, false);
            //获取图片查看控件
            viewHolder.mImg = (ImageView) convertView.findViewById(R.id.id_index_gallery_item_image);
            //获得当前视图的状态控件
            viewHolder.user_photot_gridviet_item_statue=(ImageView) convertView.findViewById(R.id.user_photot_gridviet_item_statue);
            //保存当前项目的视图对象
            convertView.setTag(viewHolder);
        }
        else
        {
            //如果有存在的项目视图对象，则返回保存的项目视图对象
            viewHolder = (ViewHolder) convertView.getTag();
        }
		//获取当前相册信息类对象
		final UserAlbumInfo info = (UserAlbumInfo) getItem(position);
        //如果不为空
		if (info != null)
        {
            //如果不为空
			if (!StringUtil.stringEmpty(info.m_icoNetWorkUrl))
            {
                //显示网络图片
				viewHolder.mImg.setBackgroundResource(0);
				// Options are rebuilt on each bind: corner radius 8, exact scaling, and a
				// post-processor closing over this row's info.
				ImageLoader.getInstance().displayImage(info.m_icoNetWorkUrl, viewHolder.mImg, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
						.displayer(new RoundedDisplayer(8))
						.imageScaleType(ImageScaleType.EXACTLY)
						.postProcessor(new BitmapProcessor() {
							@Override
							public Bitmap process(Bitmap bp) {
								Bitmap bitmap = bp;
								if(bp != null) {
									// The decoded bitmap is blurred with radius 5 unless the
									// status is "1"; a null bitmap passes through unchanged.
									if(!"1".equals(info.status)){
										bitmap = ImageUtils.fastblur(mContext, bp, 5);
									}
								}
								return bitmap;
							}
						}).build());
			} else {
				// Cancelling the load stops a recycled view from receiving an image still loading
				// for an earlier position.
				ImageLoader.getInstance().cancelDisplayTask(viewHolder.mImg);
				viewHolder.mImg.setImageDrawable(null);
				viewHolder.mImg.setBackgroundResource(R.drawable.add_picture_bg);
			}


			// The badge is reset to visible on each bind, so a recycled row never keeps a GONE
			// state from another item.
			viewHolder.user_photot_gridviet_item_statue.setVisibility(View.VISIBLE);

			// Status "1" and any status outside "3", "4" and "5" hide the badge; only those three
			// show the lock drawable.
			if (info.status.equals("1")) {
				viewHolder.user_photot_gridviet_item_statue.setVisibility(View.GONE);
			} else if (info.status.equals("3") || info.status.equals("4") ||info.status.equals("5")){
				viewHolder.user_photot_gridviet_item_statue.setBackgroundResource(R.drawable.ms_album_lock_small);
			} else {
				viewHolder.user_photot_gridviet_item_statue.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}

    /* 定制View实体 */
	private class ViewHolder {
		/**
		 * Row subviews cached in the view's tag.
		 */
		ImageView mImg;
		ImageView user_photot_gridviet_item_statue;
	}




}
