/*
 * An adapter that shows album entries in a gallery-style view. getView inflates a layout holding
 * one ImageView sized to the whole screen, and passes the entry's network URL to Universal Image
 * Loader to load. Private helpers build thumbnail and zoomable full-size views from bitmaps scaled
 * to the configured sizes, and record those bitmaps and views in lists that recycleMemory walks.
 * destroy sets a flag that turns the hash-keyed bitmap cache into a no-op. The size setters scale
 * their input through ViewConfig.GetScreenScaleSize and mutate shared Size objects, so they only
 * affect views built after the call.
 */
package com.obdario.view.custom.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdario.R;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.control.util.BitmapOperate;
import com.obdario.control.util.Size;
import com.obdario.control.util.StringUtil;
import com.obdario.model.constant.UserConstant;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.view.ViewConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 相册适配器。
 */
public class MyGalleryAdapter extends BaseAdapter {
	/**
	 * Reassigned on every getView call, so it only refers to the current row during that call.
	 */
	private ViewHolder viewholder;
	private LayoutInflater layoutInflater;
	ArrayList<DragUserAlbumInfo> m_adapterArrayList;
	public int m_showImageType = 0;
	
	public boolean m_showBitImage = false;
	/**
	 * When this is above zero, getShowImageView also gives each thumbnail a background drawable;
	 * the default is 4 before scaling.
	 */
	int m_showSmallImagePaddingSize = ViewConfig.GetScreenScaleSize(4);
	Size m_showSmallImageSize = new Size(ViewConfig.GetScreenScaleSize(94),ViewConfig.GetScreenScaleSize(120));
	int m_showSmallImageDefaultResources = R.drawable.chating_img_down_false_show;
	/**
	 * Set by destroy; CachePut and CacheGet check it before touching the map.
	 */
	boolean m_isDestroy = false;
	/**
	 * Keyed by the file path's hashCode in setShowBigLayout; 10 is only the initial capacity.
	 */
	private HashMap<Integer,Bitmap> m_listBitmapCache = null;
	ImageView.ScaleType m_ThumbnailModel = ImageView.ScaleType.CENTER_CROP;
	/**
	 * Defaults to the full screen and serves both as the full-size view's dimensions and as the
	 * ZoomBitmap target.
	 */
	Size m_showSize = new Size(ViewConfig.screenWidth,ViewConfig.screenHeight);
	
	public FastCallBack m_IAdpterCallBack = null;
	private ArrayList<Bitmap> bitmapList = null;
	private ArrayList<ImageView> viewList = null;
	private Context mContext;
	/**
	 * recycleMemory's loops stop this many entries before the end of each list; with the initial 0
	 * they run up to the list size.
	 */
	private int m_showCount = 0;
	
	public MyGalleryAdapter(Context _context){
		mContext = _context;
		m_isDestroy = false;
		m_listBitmapCache = new HashMap<Integer, Bitmap>(10);
	}
	/**
	 * The flag is set first so cache calls return early while the map is emptied and nulled. An
	 * already empty cache is left in place rather than nulled, but the flag still blocks it.
	 */
	public void destroy()
	{
		m_isDestroy = true;
		if(m_listBitmapCache.size() > 0)
		{
			for (Map.Entry<Integer, Bitmap> im : m_listBitmapCache.entrySet()) {
				BitmapOperate.checkBitmapIsNULL(im.getValue());
			}
			m_listBitmapCache.clear();
			m_listBitmapCache = null;
		}
		recycleMemory(true);
		System.gc();
	}
	void CachePut(int code,Bitmap bit)
	{
		if(!m_isDestroy && m_listBitmapCache != null)
		{
			BitmapOperate.checkBitmapIsNULL(m_listBitmapCache.get(code));
			m_listBitmapCache.put(code, bit);
			m_listBitmapCache.remove(code);
		}
	}
	
	/**
	 * Returns null on a miss, after destroy, or once the map has been nulled.
	 */
	Bitmap CacheGet(int code)
	{
		Bitmap bit =null;
		if(!m_isDestroy && m_listBitmapCache != null)
		{
			bit = m_listBitmapCache.get(code);
		}
		return bit;
	}
	public void setShowSmallImageDefaultResources(int _defulatImage)
	{
		m_showSmallImageDefaultResources = _defulatImage;
	}
	public void setShowSmallImageSize(int _smallImageWidth,int _smallImageHeight)
	{
		// The input is scaled and written into the existing Size object; for example, the default
		// thumbnail is 94 by 120 before scaling.
		m_showSmallImageSize.Width = ViewConfig.GetScreenScaleSize(_smallImageWidth);
		m_showSmallImageSize.Height = ViewConfig.GetScreenScaleSize(_smallImageHeight);
	}
	public void setShowBigImageSize(int _width,int _height)
	{
		m_showSize.Width = ViewConfig.GetScreenScaleSize(_width);
		m_showSize.Height = ViewConfig.GetScreenScaleSize(_height);
	}
	public void setShowSmallImgaeScaleType(ImageView.ScaleType _scaleType)
	{
		m_ThumbnailModel = _scaleType;
	}
	public void setShowSmallImagePadding(int _grap)
	{
		m_showSmallImagePaddingSize = ViewConfig.GetScreenScaleSize(_grap);
	}

	/**
	 * The list is kept by reference, so getCount reflects later changes to it; nothing here
	 * notifies the view to redraw.
	 */
	public void setItems(ArrayList<DragUserAlbumInfo> _adapterArrayList)
	{
		m_adapterArrayList = _adapterArrayList;
	}
	
	@Override
	public int getCount() {
		return m_adapterArrayList == null ? 0 : m_adapterArrayList.size();
	}

	@Override
	public DragUserAlbumInfo getItem(int _position) {
		// A null list or an out-of-range position yields null instead of throwing; for example,
		// with 3 items, position 3 returns null.
		return getCount() > 0 && _position >= 0 && _position < m_adapterArrayList.size()
				? m_adapterArrayList.get(_position) : null;
	}

	@Override
	public long getItemId(int _position) {
		// The position doubles as the id, so ids are not tied to the entries across setItems
		// calls.
		return _position;
	}
	/**
	 * The tag identifies the item. An unusable bitmap falls back to a fixed drawable, and default
	 * images use CENTER_INSIDE so the placeholder is not cropped by the thumbnail scale type.
	 */
	LinearLayout getShowImageView(int _tag,Bitmap _showImage,boolean _isDefaultImage)
	{
		LinearLayout imageLayout = new LinearLayout(mContext);
		imageLayout.setTag(_tag);
		if(m_showSmallImagePaddingSize > 0)
		{
			imageLayout.setBackgroundResource(R.drawable.view_album_itembg);
		}
		imageLayout.setLayoutParams(new AbsListView.LayoutParams(m_showSmallImageSize.Width, m_showSmallImageSize.Height));
		imageLayout.setPadding(m_showSmallImagePaddingSize, m_showSmallImagePaddingSize, m_showSmallImagePaddingSize, m_showSmallImagePaddingSize);
		
		ImageView view = new ImageView(mContext);
		if(!BitmapOperate.checkBitmapIsNULL(_showImage))
		{
			view.setImageBitmap(_showImage);
			putBitmapAndImageView(view, _showImage, false);
		}
		else
		{
			view.setImageResource(R.drawable.chating_img_down_false);
		}
		
		if(_isDefaultImage)
		{
			view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
		else
		{
			view.setScaleType(m_ThumbnailModel);
		}
		imageLayout.addView(view, ViewConfig.g_publicFillLayoutParms);
		return imageLayout;
	}
	
	//获取显示大图片
	MultiTouchImageView getShowTouchImageView(int _tag,Bitmap _showBitmap)
	{
		// The same m_showSize sets both the Gallery layout size and the area MultiTouchImageView
		// is told to display within.
		MultiTouchImageView view = new MultiTouchImageView(mContext);
		view.setTag(_tag);
		view.setLayoutParams(new Gallery.LayoutParams(m_showSize.Width, m_showSize.Height));
		view.setShowScreenSize(m_showSize.Width, m_showSize.Height);
		view.setImageBitmap(_showBitmap);
		putBitmapAndImageView(view, _showBitmap, false);
		return view;
	}
	/**
	 * Does nothing when no callback has been assigned.
	 */
	void adpaterCallBack(int _eventModel,Object _data)
	{
		if(m_IAdpterCallBack != null)
		{
			m_IAdpterCallBack.callback(_eventModel, _data);
		}
	}
	@Override
	public View getView(int _position, View _convertView, ViewGroup parent) {
		DragUserAlbumInfo info = getItem(_position);
		// A new row forces its main container to the full screen size and stores the holder in its
		// tag, so a recycled row only has to read the tag back.
		if(_convertView == null)
		{
			if(layoutInflater == null)
			{
				// The inflater is fetched lazily, once, from the adapter's context.
				layoutInflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			_convertView=layoutInflater.inflate(R.layout.public_view_imagelook_load, null,false);
			_convertView.findViewById(R.id.public_view_imagelook_load_main).setLayoutParams(new LinearLayout.LayoutParams(ViewConfig.screenWidth, ViewConfig.screenHeight));
			viewholder=new ViewHolder();
			viewholder.showImage=(ImageView)_convertView.findViewById(R.id.public_view_imagelook_load_img);
			_convertView.setTag(viewholder);
		}else
		{
			viewholder=(ViewHolder)_convertView.getTag();
		}
		// Loading runs through the shared ImageLoader singleton with the round options from
		// UserConstant.
		if (!StringUtil.stringEmpty(info.m_imageNetWorkUrl))
			ImageLoader.getInstance().displayImage(info.m_imageNetWorkUrl,viewholder.showImage,UserConstant.userRoundOptions);
		return _convertView;
	}
	private class ViewHolder
	{
		public ImageView showImage;
	}

	private void setShowImage(ImageView view, String filePath){
	    if(!StringUtil.StringEmpty(filePath)){
            Bitmap fsmall = BitmapOperate.ZoomBitmap(m_showSize,filePath);
            if(!BitmapOperate.checkBitmapIsNULL(fsmall)){
                view.setImageBitmap(fsmall);
                putBitmapAndImageView(view, fsmall, false);
            }
	    }
	}

	/**
	 * With checkBit false the bitmap is added without validation; with true it is added only if
	 * checkBitmapIsNULL returns false. contains prevents duplicates, and null lists mean nothing
	 * is recorded.
	 */
	private void putBitmapAndImageView(ImageView view, Bitmap bitmap, boolean checkBit){
		//不检查时直接添加
		if(!checkBit && bitmapList != null && !bitmapList.contains(bitmap)){
			bitmapList.add(bitmap);
		}else if(!BitmapOperate.checkBitmapIsNULL(bitmap)) {
			//检查无错误才添加
			if (bitmapList != null && !bitmapList.contains(bitmap)) {
				bitmapList.add(bitmap);
			}
		}
		if(view != null && viewList != null && !viewList.contains(view)){
			viewList.add(view);
		}
	}

	private LinearLayout setShowLayout(Bitmap ftiny, String filePath, int tag){
	    LinearLayout imageLayout = null;
	    if(!StringUtil.StringEmpty(filePath)){
            Bitmap fsmall = BitmapOperate.ZoomBitmap(m_showSize,filePath);
            if(!BitmapOperate.checkBitmapIsNULL(fsmall)) {
                imageLayout = getShowImageView(tag, fsmall, false);
            }
	    }
        return imageLayout;
    }

    /**
     * Looks in the cache by the path's hashCode first. On OutOfMemoryError it runs gc and retries
     * the decode once; any other exception leaves the bitmap null, so the method returns null.
     * Only a non-null result is passed to CachePut.
     */
    private MultiTouchImageView setShowBigLayout(Bitmap ftiny, String filePath, int tag){
        MultiTouchImageView imageLayout = null;
        if(!StringUtil.StringEmpty(filePath)){
            Bitmap fsmall = CacheGet(filePath.hashCode());
            if(fsmall == null){
                try{
                    fsmall = BitmapOperate.ZoomBitmap(m_showSize,filePath);
                }catch (OutOfMemoryError e){
                    System.gc();
                    fsmall = BitmapOperate.ZoomBitmap(m_showSize,filePath);
                }catch (Exception e){}
                if(fsmall != null){
                    CachePut(filePath.hashCode(),fsmall);
                }
            }
            if(!BitmapOperate.checkBitmapIsNULL(fsmall)){
                imageLayout = getShowTouchImageView(tag, fsmall);
            }
        }
        return imageLayout;
    }

    /**
     * Views are reset to a fixed drawable before the bitmaps are recycled, so no tracked view
     * keeps drawing a recycled bitmap.
     */
    private void recycleMemory(boolean isAll){
        if(viewList != null){
            for(int i=0; i<viewList.size() - m_showCount; i++){
                ImageView iv = viewList.get(i);
                if(iv != null){
                    iv.setImageResource(R.drawable.tx_chat_yes);
                }
                viewList.remove(i);
            }
        }
        if(bitmapList != null) {
            for (int i = 0; i < bitmapList.size() - m_showCount; i++) {
                Bitmap bitmap = bitmapList.get(i);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                bitmapList.remove(i);
            }
        }
        // Dropping both lists means later putBitmapAndImageView calls record nothing.
        if(isAll){
            viewList = null;
            bitmapList = null;
        }
    }
}
