/*
 * Binds a list of items to rows of a list-style view, one row layout per item. getView inflates
 * the layout once per new row, looks up the child views whose ids were given, and keeps them in
 * the row's tag so recycled rows skip the lookup. bindView then calls the subclass's setViewValue
 * once for each child found, each time with the same item. The data methods change the internal
 * list without calling notifyDataSetChanged, so callers do that after changing it.
 */
package com.obdario.common.view;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用数据适配器
 *
 * @param <DataType> 数据类型
 */
public abstract class CommonAdapter<DataType> extends BaseAdapter {

    /**
     * Kept for subclasses to use inside setViewValue.
     */
    protected Context mContext;

    private int mResource;

    /**
     * Child ids looked up in each new row; setViewValue receives only the view, so a subclass
     * tells them apart with v.getId().
     */
    private int[] mTo;

    private LayoutInflater mInflater;

    /**
     * Owned by the adapter: setData and addData copy the elements in, so later changes to the
     * caller's list are not seen.
     */
    private List<DataType> mData = new ArrayList<DataType>();

    public CommonAdapter(Context context, int resource, int[] to) {
        mContext = context;
        this.mResource = resource;
        this.mTo = to;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns the live internal list, so changes made through it go straight into the adapter.
     */
    public List<DataType> getData() {
        return mData;
    }

    /**
     * Clears first, so passing null to addAll throws after the old items are already gone.
     */
    public void setData(List<DataType> data){
        mData.clear();
        mData.addAll(data);
    }
    public void addData(List<DataType> data){
        mData.addAll(data);
    }

    public void clearData(){
        mData.clear();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when items are inserted or removed.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        List<View> viewList;
        if (convertView == null) {
            convertView = mInflater.inflate(mResource, parent, false);
            viewList = new ArrayList<View>();
            for (int i = 0; i < mTo.length; i++) {
                // findViewById gives null for an id that is not in the layout; the null is kept in
                // the list and skipped in bindView.
                viewList.add(convertView.findViewById(mTo[i]));
            }
            convertView.setTag(viewList);
        } else {
            // This cast holds only for rows made by this method, whose tag is the view list.
            viewList = (List<View>) convertView.getTag();
        }
        bindView(position, viewList);
        return convertView;
    }

    private void bindView(int position, List<View> viewList) {
        final DataType dataSet = mData.get(position);
        // A null item returns early, so a recycled row keeps showing the values of the item it
        // last held.
        if (dataSet == null) {
            return;
        }

        // With three ids in mTo, setViewValue is called three times for one row, each time with
        // the same item.
        for (int i = 0; i < viewList.size(); i++) {
            View view = viewList.get(i);
            if (view != null) {
                setViewValue(position, view, dataSet);
            }
        }
    }

    protected abstract void setViewValue(int position, View v, DataType dataSet);

    /**
     * 简单处理设置文本视图
     *
     * @param v
     * @param text
     */
    protected final void simpleSetTextView(TextView v, String text) {
        // Both null and "" show as empty text.
        v.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    /**
     * 简单处理Html设置文本视图
     *
     * @param v
     * @param text
     */
    protected final void simpleSetTextViewInHtml(TextView v, String text) {
        v.setText(TextUtils.isEmpty(text) ? "" : Html.fromHtml(text));
    }

    /**
     * 简单处理设置文本视图
     *
     * @param v
     * @param spannable
     */
    protected final void simpleSetTextView(TextView v, Spannable spannable) {
        // Both a null and a zero-length spannable show as empty text.
        v.setText(TextUtils.isEmpty(spannable) ? "" : spannable);
    }
}
