/*
 * Base class for the drag-album grid adapters. It keeps a list of DragUserAlbumInfo that
 * subclasses share, and it returns items by position after checking bounds. It sets flags and
 * swaps items by changing that list in place and then calling notifyDataSetChanged. A swap is
 * refused when either item is an add entry (m_IsAdd) or when sortLocked is true. After a
 * successful swap, actionListener receives code 1 and the lower of the two positions.
 */
package com.obdario.view.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.obdario.control.task.TaskCallback;
import com.obdario.model.entity.DragUserAlbumInfo;

import java.util.ArrayList;

/**
 * ---------------------------------------------------<p>
 * 外层拖动相册适配器父类 <p>
 * ---------------------------------------------------<p>
 */
public abstract class DragAlbumBaseAdapter extends BaseAdapter {


    protected Context context;
    protected ArrayList<DragUserAlbumInfo> dataList;

    /**
     * When true, swapItems leaves the list unchanged. DragAlbumImageAdapter also reads this flag
     * to choose how it loads images.
     */
    boolean sortLocked = false;

    public TaskCallback actionListener;

    public DragAlbumBaseAdapter(Context context, ArrayList<DragUserAlbumInfo> mlist, boolean sortLocked) {
        this.context = context;
        this.dataList = mlist;
        this.sortLocked = sortLocked;
    }

    /**
     * 通知
     *
     * @param position 位置
     */
    public void notifyActionAt(int position) {
        if (actionListener != null) {
            // Code 1 is the only code sent here, and only swapItems calls this method.
            actionListener.callback(1, position);
        }
    }

    /**
     * 获取数据源
     */
    public ArrayList<DragUserAlbumInfo> getDataList() {
        return dataList;
    }

    @Override
    public DragUserAlbumInfo getItem(int position) {
        // A null list, a negative position or a position past the end gives null instead of
        // throwing.
        if (dataList != null && position >= 0 && position < dataList.size()) {
            return dataList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        if (dataList != null) {
            return dataList.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * 复位所有
     */
    public final void clearFlags() {
        for (DragUserAlbumInfo info : dataList) {
            info.flag = 0;
        }
        notifyDataSetChanged();
    }

    /**
     * 设定状态
     *
     * @param position 指定项
     * @param flag     状态
     */
    public final void setFlag(int position, int flag) {
        // The item is changed in place, so every view over the list sees the new flag after the
        // refresh.
        getItem(position).flag = flag;
        notifyDataSetChanged();
    }

    /**
     * 交换数据
     *
     * @param posA 交换项
     * @param posB 被交换项
     */
    public final void swapItems(int posA, int posB) {
        DragUserAlbumInfo itemA = getItem(posA);
        DragUserAlbumInfo itemB = getItem(posB);
        // Add tiles never move, and no other tile can take their place.
        if ((itemA != null && itemA.m_IsAdd) || (itemB != null && itemB.m_IsAdd)) {
            return;
        }
        // 排序未锁定
        if (!sortLocked) {
            // Each remove/add pair keeps the size the same, so the second pair's index is still
            // valid. Example: swap(1,3) puts itemB at 1, then puts itemA at 3.
            dataList.remove(posA);
            dataList.add(posA, itemB);

            dataList.remove(posB);
            dataList.add(posB, itemA);
            // The smaller index is always reported, so swap(4,2) reports 2.
            notifyActionAt(posA > posB ? posB : posA);
            notifyDataSetChanged();
        }

    }

}
