/*
 * Supplies rows for an audience list, where every row is a fresh inflation of the same user-list
 * layout with no data bound to it. Before each row is built, its position goes to the optional
 * ResultCallback with code 101, so the owner can react as each row is drawn. getItem and getItemId
 * return fixed placeholders because rows carry no data item.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.control.tools.AppLogs;

import com.obdario.common.interfaces.ResultCallback;

public class AudienceAdapter extends BaseAdapter {

    public Context context;
    public ResultCallback callback;

    public AudienceAdapter(Context context){
        this.context = context;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // The row count is a fixed 1000 and does not depend on any data.
        return 1000;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 子控件缓存类
     */
    public class AudienceViewHolder {
        public ImageView image;
        public TextView label;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppLogs.log("======position===="+position);
        if(callback!=null){
            // The callback receives the recycled view, which may be null, with the position boxed
            // as an Integer and a trailing 0.
            callback.callback(101,convertView,Integer.valueOf(position),0);
        }
        AudienceViewHolder holder = new AudienceViewHolder();

        return View.inflate(context, R.layout.fragment_live_userlist, null);
    }
}
