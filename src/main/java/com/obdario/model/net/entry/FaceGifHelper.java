/*
 * Shows text with animated GIF faces in TextViews and advances their frames on one background
 * thread. setText parses the content through FaceUtil, decodes each GIF into a looping
 * AnimationDrawable with ExplainFace, and places those drawables as ImageSpans in the view's text.
 * It then registers the item for playback and wakes the worker. start must run before anything
 * animates; the worker cycles every registered item, invalidates its view, merges queued additions
 * and removals, and paces each pass to m_facePlaySpeen. play, pause, stop and resetData steer the
 * worker through the shared m_playModel flag.
 */
package com.obdario.model.net.entry;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.obdario.common.util.TextViewContextListener;
import com.obdario.control.gif.GifOpenHelper;
import com.milenex.util.Thread_Ext;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class FaceGifHelper {
	
	public FaceGifHelper(Context context){
		m_context=context;
	}
	
	Context m_context=null;
	Thread_Ext m_faceGifThread=null;
	Object m_ThreadLock=new Object();
		
		
	
	LinkedHashMap<Long,FaceGiftItemInfo> m_playFaceList=new LinkedHashMap<Long, FaceGiftItemInfo>(10);
	ArrayList<Long> m_deleteList=new ArrayList<Long>(2);
	LinkedHashMap<Long,FaceGiftItemInfo> m_addList=new LinkedHashMap<Long, FaceGiftItemInfo>(5);

	public int m_multiple=1;												
	public int m_facePlaySpeen=240;
	
	int m_playModel=1;
	
	
	/**
	 * Decodes the GIF resource into one frame per image with its own delay; frame 0 comes from
	 * getImage and later frames from getNextImage in order. The result loops, and its bounds are a
	 * gifFaceSize square.
	 */
	public AnimationDrawable ExplainFace(int gifReceId,int gifFaceSize)
	{					
		AnimationDrawable m_faceDrawableLis = new AnimationDrawable();
		
		GifOpenHelper gHelper = new GifOpenHelper();
		gHelper.setGifData(gifReceId);
		gHelper.Decode();
		BitmapDrawable bd=new BitmapDrawable(gHelper.getImage());
		m_faceDrawableLis.addFrame(bd,gHelper.getDelay(0));	
		for (int i = 1; i < gHelper.getFrameCount(); i++) {
			m_faceDrawableLis.addFrame(new BitmapDrawable(gHelper.getNextImage()),gHelper.getDelay(i));
		}
		m_faceDrawableLis.setBounds(0, 0, gifFaceSize, gifFaceSize );
		m_faceDrawableLis.setOneShot(false);
		return m_faceDrawableLis;
	}
	
	
	
	/**
	 * One GIF face inside a text: its decoded drawable, the character range m_start to m_end that
	 * its span covers, and the frame cursor the worker advances.
	 */
	protected static class FaceGifParme
	{
		public int m_faceRecsId=0;
		public String m_faceId;
		public int m_start;
		public int m_end;
		AnimationDrawable m_faceDrawableLis=null;
		protected byte m_drawableFamIndex=0;
		
	}
	

	/**
	 * One text being animated, keyed by m_dataKey; while m_continue is true the worker skips it.
	 */
	protected class FaceGiftItemInfo 
	{	
		long m_dataKey=0;											
		boolean m_continue=false;									
		int m_gifCount=0;										
		TextView m_textView=null;										
		ArrayList<FaceGifParme> m_faceParmes=null;
		SpannableStringBuilder m_textViewSpanableString=null;
		
		public int getGifFaceCount()	
		{
			return m_faceParmes==null?0:m_faceParmes.size();
		}
	}
	
	
	
	public int setText(long dataKey,TextView tv,String content,FaceUtil.MyFaceImageGetter imagegetter,FaceUtil.MyFaceImageGetter imagegifgetter)
	{
		return setText(dataKey,tv,content,imagegetter,imagegifgetter,false);
	}
	
	
	/**
	 * Looks in the playing map first, then the pending map; an unknown key or any exception gives
	 * 0.
	 */
	public int getTextGifCount(long dataKey)
	{
		try
		{
			if(m_playFaceList.containsKey(dataKey))
			{
				return m_playFaceList.get(dataKey).getGifFaceCount();
			}
			if(m_addList.containsKey(dataKey))
			{
				return m_addList.get(dataKey).getGifFaceCount();
			}
		}catch(Exception e)
		{
			
		}
		return 0;
	}
	
	
	
	
	
	/**
	 * Returns 1 when a new animated text is registered, 2 when the key is already playing and is
	 * only rebound to this view, and 0 when the content has no GIF faces and is set as plain
	 * spanned text.
	 */
	public int setText(long dataKey,final TextView tv,String content,final FaceUtil.MyFaceImageGetter imagegetter,final FaceUtil.MyFaceImageGetter imagegifgetter,boolean checkSystemData)
	{
		
		if(!m_playFaceList.containsKey(dataKey))
		{

			FaceGiftItemInfo newItemInfo=new FaceGiftItemInfo();
			
			Spanned spaned=FaceUtil.GetFaceShowString(content, imagegetter, true, newItemInfo,checkSystemData?new TextViewContextListener.MyAppTextTag(m_context):null);
			if(newItemInfo.m_gifCount>0)
			{
				FaceUtil.FormatGifFace(spaned, newItemInfo);
			}
			
			if(newItemInfo.m_faceParmes!=null&&newItemInfo.m_faceParmes.size()>0)
			{
				
				newItemInfo.m_dataKey=dataKey;
				newItemInfo.m_textView=tv;
				tv.setText(spaned);			
				
				// The GIF spans go onto the spannable returned here, which is then set on the view
				// again, so the view shows the context-adapted text with the animated faces in
				// place.
				newItemInfo.m_textViewSpanableString=TextViewContextListener.ContextAdapter(m_context, tv);							
				
				tv.setMovementMethod(LinkMovementMethod.getInstance());
				
				for (FaceGifParme gifParmes :newItemInfo.m_faceParmes) 
				{
					// Every face in this text is sized to the width of the GIF getter's image
					// size, giving a square drawable.
					gifParmes.m_faceDrawableLis=ExplainFace(gifParmes.m_faceRecsId,imagegifgetter.m_imageSize.Width);
					ImageSpan span=new ImageSpan(gifParmes.m_faceDrawableLis, ImageSpan.ALIGN_BOTTOM);					
					newItemInfo.m_textViewSpanableString.setSpan(span, gifParmes.m_start, gifParmes.m_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);										
				}						
				
				tv.setText(newItemInfo.m_textViewSpanableString);
				
				// An empty map means the worker is idle or waiting, so the item goes straight in.
				// Otherwise it is queued in m_addList and merged after the worker's current pass,
				// so the map is not changed while the worker iterates it.
				synchronized (m_playFaceList) {
					if(m_playFaceList.size()<=0)
					{
						m_playFaceList.put(dataKey, newItemInfo);						
					}else{
						synchronized (m_addList) {
							m_addList.put(dataKey, newItemInfo);							
						}
					}
				}
				
				// Wakes the worker if it is blocked in wait because the playing map was empty.
				synchronized (m_ThreadLock) {
					m_ThreadLock.notify();		
				}
				
				return 1;
			}
			tv.setText(spaned);
			TextViewContextListener.ContextListener(m_context, tv);							
			
			
			tv.setMovementMethod(LinkMovementMethod.getInstance());		

		}else{
			tv.setMovementMethod(LinkMovementMethod.getInstance());
			// Rebinding lets a recycled view take over an existing animation without decoding the
			// GIFs again.
			m_playFaceList.get(dataKey).m_textView=tv;
			tv.setText(m_playFaceList.get(dataKey).m_textViewSpanableString);
			m_playFaceList.get(dataKey).m_continue=false;		//恢复
			return 2;
		}		
		return 0;
	}
	
	
	
	/**
	 * Only marks the item as skipped; it stays in the map, and setText with the same key resumes
	 * it.
	 */
	public void stopItem(long dataKey)
	{
		try
		{
			if(m_playFaceList.containsKey(dataKey))
			{
				m_playFaceList.get(dataKey).m_continue=true;
			}
		}catch(Exception e)
		{
		
		}
	}
	
	
		
	/**
	 * The thread runs runExpainGif until stop is called; it must start before any registered text
	 * animates.
	 */
	public void start()
	{
		m_faceGifThread=new Thread_Ext(){
			@Override
			public void run() {
				runExpainGif();
			}			
		};
		m_faceGifThread.ThreadKeepRunning=true;
		m_faceGifThread.setPriority(Thread.MIN_PRIORITY+1);
		m_faceGifThread.start();
	}
	
	
	public void play()
	{
		m_playModel=1;
	}
	
	
	public void pause()
	{
		m_playModel=2;
	}
	
	
	/**
	 * The notify releases a worker blocked in wait so that it can see the stop and leave its loop,
	 * which then clears all three collections.
	 */
	public void stop()
	{
		m_playModel=0;
		if(m_faceGifThread!=null)m_faceGifThread.stopEx();		
		try {
			synchronized (m_ThreadLock) {
				m_ThreadLock.notify();			
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * A value of -1 makes the worker idle like a pause, and it stays idle until play sets the mode
	 * back to 1.
	 */
	public void resetData()
	{
		m_playModel=-1;
		try
		{
			
			synchronized (m_playFaceList) {
				m_playFaceList.clear();				
			}
			synchronized (m_addList) {
				m_addList.clear();
			}
			synchronized (m_deleteList) {
				m_deleteList.clear();
			}
		}catch(Exception e){}
	}
	


	
	/**
	 * Each pass advances every unskipped face by one frame and posts an invalidate for its view.
	 * It then applies the queued additions and removals, and sleeps for the rest of the frame
	 * period.
	 */
	private void runExpainGif()
	{
		while(m_faceGifThread.ThreadKeepRunning)
		{
						
			try
			{
				if(m_playModel==0)
				{
					break;
				}else if(m_playModel==2||m_playModel==-1)		//暂停
				{
					SystemClock.sleep(1000);
					continue;
				}
				
				
				
				
				
				if(m_playFaceList.size()>0)
				{					
					long lastTimer=System.currentTimeMillis();					
					
					try {
						
						for (Map.Entry<Long, FaceGiftItemInfo> gifItem : m_playFaceList.entrySet()) {
							if(gifItem.getValue().m_continue)continue;						// 已停止的项跳过
							for (FaceGifParme gifParmes : gifItem.getValue().m_faceParmes) {
								// The byte cursor wraps to 0 once it reaches the frame count; for
								// a 3-frame face the shown frames go 0, 1, 2, 0.
								gifParmes.m_faceDrawableLis.selectDrawable(gifParmes.m_drawableFamIndex++);
								if(gifParmes.m_drawableFamIndex==gifParmes.m_faceDrawableLis.getNumberOfFrames())gifParmes.m_drawableFamIndex=0;
								// A pause or reset ends the pass at once, leaving the remaining
								// faces and views untouched until the next pass.
								if(m_playModel==2)break;
								if(m_playModel==-1)break;
							}							
							if(m_playModel==2)break;
							if(m_playModel==-1)break;
							gifItem.getValue().m_textView.postInvalidate();
						}
						
					
					} catch (Exception e) {
					}					
										
					// During a reset the queues are not merged; resetData is clearing them.
					if(m_playModel!=-1)
					{
						synchronized (m_addList) {
							if(m_addList.size()>0)m_playFaceList.putAll(m_addList);
							m_addList.clear();
						}
						synchronized (m_deleteList) {
							if(m_deleteList.size()>0)
							{
								for (Long deleteItem : m_deleteList) {
									m_playFaceList.remove(deleteItem);								
								}
							}
							m_deleteList.clear();
						}
					}
					
					// Only the unused part of the period is slept: if a pass takes 40 ms with a
					// period of 240, the thread sleeps 200 ms, and if the pass overruns it does
					// not sleep at all.
					lastTimer=m_facePlaySpeen+lastTimer-System.currentTimeMillis();
					if(lastTimer>0)SystemClock.sleep(lastTimer);					
					continue;
				}
				
				synchronized (m_ThreadLock) {
					// The size is checked again under the lock, so an item added just before this
					// point does not leave the worker waiting.
					if(m_playFaceList.size()<=0)m_ThreadLock.wait();
				}	
				
			}catch(Exception e){
				// Any failure, including an interrupted wait, backs off 300 ms and then retries
				// the loop.
				SystemClock.sleep(300);
			}	
			
		}
		
		synchronized (m_addList) {
			m_addList.clear();
		}
		synchronized (m_deleteList) {
			m_deleteList.clear();
		}
		
		synchronized (m_playFaceList) {
			m_playFaceList.clear();
		}
		
	}
	
	
}
