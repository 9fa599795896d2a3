/*
 * Abstract base adapter for a drag-to-reorder list of DragUserAlbumInfo, where subclasses supply
 * getView. swap moves an item from one index to another, but only when the drag flag given to the
 * constructor is false. It then reports the lowest affected index through the FastCallBack and
 * refreshes. Each item's flag field is set by setFlag and cleared to 0 for all items by reFlag.
 */
package com.obdario.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdario.common.interfaces.FastCallBack;
import com.obdario.model.entity.DragUserAlbumInfo;

import java.util.ArrayList;

/**
 * 拖动排序的adapter
 *
 */
public abstract class DragAdapter extends BaseAdapter
{
	/* 上下文 */
	protected Context mContext;
	/* 集合 */
	protected ArrayList<DragUserAlbumInfo> mlist;
	/* 更新接口 */
	public FastCallBack m_IUpdataChange;
	/* 是否拖拽标识 */
	boolean isdrag = false;

	/**
	 * 构造函数，Context上下文，集合，拖拽标识
	 * @param context：上下文
	 * @param list：集合
	 * @param iscloudphotoAlbum:拖拽标识
	 */
	public DragAdapter(Context context, ArrayList<DragUserAlbumInfo> list,boolean iscloudphotoAlbum)
	{
		// Keeps the caller's list by reference. A true third argument makes swap do nothing.
		super();
		//初始化上下文
		mContext=context;
		//初始化集合
		mlist = list;
		//初始化拖拽标识
		isdrag=iscloudphotoAlbum;
	}

	/* 获得item数 */
	public int getCount()
	{
		// A null list counts as zero items.
		return mlist != null ? mlist.size() : 0;
	}

    /* 获得集合 */
    public ArrayList<DragUserAlbumInfo> getAlbumInfoList()
    {
        // Returns the adapter's own list, so changes made through it affect the adapter.
        return this.mlist;
    }

	/* 获得item */
	public DragUserAlbumInfo getItem(int srcPosition)
	{
		// An out-of-range index or a null list returns null.
		if (mlist !=null && srcPosition >= 0 && srcPosition < mlist.size())
		{
			return mlist.get(srcPosition);
		}
		return null;
	}

	/* 获得item的id */
	public long getItemId(int position)
	{
		return position;
	}

	/* 获取view的抽象方法 */
	public abstract View getView(int position, View convertView, ViewGroup par);

	/**
	 * 向集合中添加一项
	 *
	 * @param msg
	 */
	public void addMsg(DragUserAlbumInfo msg)
	{
		// Does not notify the view; the caller must refresh.
		mlist.add(msg);
	}

	/* 将flag设置成0 */
	public final void reFlag()
	{
		for (DragUserAlbumInfo msg : mlist)
		{
			msg.flag = 0;
		}
		notifyDataSetChanged();
	}

	/* 更新 */
	public void Updata(int spos)
	{
		// Reports event code 1 with the position; does nothing when no callback is set.
		if (m_IUpdataChange != null)
			m_IUpdataChange.callback(1, spos);
	}

	/* 交换 */
	public final void swap(int srcPosition, int dragPosition)
	{
		DragUserAlbumInfo mmsg = getItem(srcPosition);
		if (!isdrag)
		{
			// This is a remove-then-insert, not an exchange. For [A,B,C,D,E,F] with src 1 and drag
			// 4, it gives [A,C,D,E,B,F], and the callback gets 1.
			mlist.remove(srcPosition);
			mlist.add(dragPosition, mmsg);
			int spos = srcPosition > dragPosition ? dragPosition : srcPosition;
			Updata(spos);
			notifyDataSetChanged();
		}
	}

	/**
	 * 设置拖拽标识
	 * @param position 被拖拽item的position
	 * @param flag 被拖拽item的flag
	 */
	public final void setFlag(int position, int flag)
	{
		DragUserAlbumInfo msg = getItem(position);
		// Refreshes the view at once, so the subclass's getView can render the new flag.
		msg.flag = flag;
		notifyDataSetChanged();
	}
}
