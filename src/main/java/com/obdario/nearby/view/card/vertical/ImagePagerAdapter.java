/*
 * Supplies a slide pager with pages taken from a caller-owned list of ImageViews, loading the
 * image at the same position in a URL list through the shared Glide image cache. The page count is
 * whatever setCount last stored, not the list sizes, so pages past the URL list get a cleared
 * image. Load results go to the optional SelectionCallback with that page's URL. getItemPosition
 * makes the pager rebuild every page whenever it re-checks positions.
 */
package com.obdario.nearby.view.card.vertical;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.obdario.common.callback.SelectionCallback;
import com.obdario.common.util.GlideImageCache;
import com.obdario.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片分页适配器
 */
public class ImagePagerAdapter extends SlidePagerAdapter
{
	private Context					context;
	private List<ImageView>			imageViews;
	private List<String>			urls;
	/**
	 * Starts at 0, so the pager shows no pages until setCount is called.
	 */
	private int						count;
	private boolean					loadOriginal;				// 是否加载原图
	private String					imageTitle;
	private String					subtitle;
	private SelectionCallback imageListener;


	public ImagePagerAdapter(Context context, ArrayList<ImageView> imageViews, ArrayList<String> urls)
	{
		this.context = context;
		this.imageViews = imageViews;
		this.urls = urls;
	}

	// 销毁position位置的界面
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// Count is set apart from the view list, so a position past its end is skipped instead of
		// indexed.
		if (imageViews.size() > position)
		{
			container.removeView(imageViews.get(position));
		}
	}

	// 获取当前窗体界面数
	@Override
	public int getCount()
	{
		return count;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position)
	{
		// Requires position within the view list; views are reused, so the same ImageView comes
		// back for the same position.
		ImageView iv = imageViews.get(position);
		// 解决ImageView已经被添加到了界面中的问题
		ViewGroup p = (ViewGroup) iv.getParent();
		if (p != null)
		{
			p.removeView(iv);
		}

		container.addView(iv, 0);

		if (position < urls.size())
		{
			final String url = urls.get(position);
			iv.setTag(R.id.card_avatar, url);
			boolean sameToSecond = false;
			// 是否与第二张图片地址相同
			if (urls.size() > 1)
			{
				// At position 1 the URL is compared with itself, so the flag is true there; it is
				// passed straight to the cache loader.
				sameToSecond = url.equals(urls.get(1));
			}

			GlideImageCache.getInstance().loadBitmapWithFlags(iv, url, new ImageLoadingListener2()
			{

				@Override
				public void onLoadingStarted(String imageUri, View view)
				{
				}

				@Override
				public void onLoadingFailed(String imageUri, View view)
				{
					// Failure and cancellation both report onDeselected, success reports
					// onSelected, always with this page's captured URL rather than the loader's
					// imageUri.
					if (imageListener != null)
					{
						imageListener.onDeselected(url);
					}
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
				{
					if (imageListener != null)
					{
						imageListener.onSelected(url);
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view)
				{
					if (imageListener != null)
					{
						imageListener.onDeselected(url);
					}
				}

			}, sameToSecond, loadOriginal);
		}
		else
		{
			// Resource 0 clears any image left from an earlier use of this reused view.
			iv.setImageResource(0);
		}
		return iv;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj)
	{
		return view == obj;
	}

	/**
	 * 获取副标题
	 * 
	 * @return the subtitle
	 */
	public String getSubtitle()
	{
		return subtitle;
	}

	/**
	 * 获取图层
	 * 
	 * @return the imageViews
	 */
	public List<ImageView> getImageViews()
	{
		return imageViews;
	}

	/**
	 * 获取URLS
	 * 
	 * @return the urls
	 */
	public List<String> getUrls()
	{
		return urls;
	}

	/**
	 * 获取图片名称
	 * 
	 * @return the imageTitle
	 */
	public String getImageTitle()
	{
		return imageTitle;
	}

	/**
	 * 设置图层数量
	 * 
	 * @param count
	 */
	public void setCount(int count)
	{
		this.count = count;
	}

	/**
	 * 设置是否加载原图
	 * 
	 * @param loadOriginal
	 */
	public void setLoadOriginal(boolean loadOriginal)
	{
		this.loadOriginal = loadOriginal;
	}

	public void setSubtitle(String subtitle)
	{
		this.subtitle = subtitle;
	}

	/**
	 * 设置图层监听响应
	 * 
	 * @param imageListener
	 */
	public void setImageListener(SelectionCallback imageListener)
	{
		this.imageListener = imageListener;
	}

	/**
	 * 设置图片名称
	 * 
	 * @param imageTitle
	 */
	public void setImageTitle(String imageTitle)
	{
		this.imageTitle = imageTitle;
	}


	// 始终返回 POSITION_NONE (-2)，让页面每次都重新创建
	@Override
	public int getItemPosition(Object object)
	{
		return -2;
	}
}
