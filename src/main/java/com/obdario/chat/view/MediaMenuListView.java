/*
 * Shows a grid of menu entries, each with an icon, a name and a check mark that is visible when
 * the entry's m_IsShow is set. bindMenu creates MenuAdapter once with the caller's list, which the
 * grid and the adapter then share. Later changes go into that same list and are announced by
 * calling bindMenu again. A view built from code also publishes itself through the static instance
 * field while attached.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.chat.entity.MediaMenuInfo;

import java.util.List;

public class MediaMenuListView extends GridView {
    /**
     * Set only by the one-argument constructor, and cleared while such a view is detached from its
     * window. Views inflated from XML do not set it.
     */
    public static MediaMenuListView instance = null;

    private List<MediaMenuInfo> menuList = null;
    public MenuAdapter adapter = null;
    private Context context = null;
    private int itemLayoutId = -1;
    private int clickPosition = -1;
    /**
     * Marks views built by the one-argument constructor, so only those republish themselves as
     * instance.
     */
    private boolean ownsInstance = false;

    public int getItemClickPosition() {
        return clickPosition;
    }

    public MediaMenuListView(Context context) {
        super(context);
        initView(context);
        ownsInstance = true;
        instance = this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ownsInstance) {
            // Re-attaching restores the reference that onDetachedFromWindow cleared.
            instance = this;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared only while it still points here, so detaching an older view leaves a newer one
        // published.
        if (instance == this) {
            instance = null;
        }
        super.onDetachedFromWindow();
    }

    public MediaMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // 0 is a transparent cache colour hint.
        setCacheColorHint(0);
    }

    /**
     * 提供菜单栏信息并绑定，所有对菜单数据的操作必须在其后
     */
    public void bindMenu(List<MediaMenuInfo> menuList) {
        // Later calls ignore the argument and only notify the adapter, so the list from the first
        // call must be the one that changes.
        if (adapter == null) {
            this.menuList = menuList;
            adapter = new MenuAdapter(context);
            adapter.setMenuList(this.menuList);
            setAdapter(adapter);
        } else
            adapter.notifyDataSetChanged();
    }

    /**
     * 菜单是否存在
     */
    public boolean isValidPosition(int index) {
        // Accepts 0 to size − 1, and nothing while no menu is bound. Example: with three entries,
        // 3 and −1 both fail.
        if (menuList != null && index >= 0 && index < menuList.size()) {
            return true;
        }
        return false;
    }

    public MediaMenuInfo getMenuInfo(int index) {
        if (isValidPosition(index)) {
            return menuList.get(index);
        }
        return null;
    }

    @Override
    public int getCount() {
        // Reports the bound list's size, which the adapter also counts since both hold the same
        // list.
        if (menuList != null && menuList.size() > 0)
            return menuList.size();

        return 0;
    }

    /**
     * 菜单的数据适配器
     */
    public class MenuAdapter extends BaseAdapter {
        private List<MediaMenuInfo> menuList;

        private LayoutInflater inflater;

        /**
         * Reassigned for every row in getView; between calls they hold the last row's views.
         */
        private ImageView iconView;
        private TextView nameView;
        private ImageView checkView;

        public MenuAdapter(Context ctx) {
            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void setMenuList(List<MediaMenuInfo> menuList) {
            this.menuList = menuList;
        }

        @Override
        public int getCount() {
            if (menuList != null)
                return menuList.size();

            return 0;
        }

        @Override
        public MediaMenuInfo getItem(int position) {
            if (menuList == null)
                return null;

            // The position is not range-checked here; List.get throws for one outside the list.
            MediaMenuInfo menuInfo = menuList.get(position);

            if (menuInfo != null)
                return menuInfo;

            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MediaMenuInfo menuInfo = getItem(position);
            if (menuInfo == null)
                return convertView;
            // The item layout is resolved on first use and kept in the outer view's field.
            if (itemLayoutId <= 0)
                itemLayoutId = 2131493605;

            // Recycled rows are reused; icon, name and check state are all rewritten below, so no
            // stale values show.
            if (convertView == null)
                convertView = inflater.inflate(itemLayoutId, parent, false);

            iconView = (ImageView) convertView.findViewById(R.id.file_icon);
            iconView.setImageResource(menuInfo.m_resourceID);
            nameView = (TextView) convertView.findViewById(R.id.file_txt);
            nameView.setText(menuInfo.m_MediaName);
            checkView = (ImageView) convertView.findViewById(R.id.file_check);
            checkView.setVisibility(menuInfo.m_IsShow ? View.VISIBLE : View.GONE);

            convertView.setTag(position);

            return convertView;
        }
    }
}
