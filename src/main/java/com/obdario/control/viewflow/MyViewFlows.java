package com.obdario.control.viewflow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obdario.chat.entity.MediaMenuInfo;
import com.obdario.chat.view.viewflow.MyViewFlowsType;
import com.obdario.control.gif.MediaMenuItem;
import com.obdario.control.task.TaskCallback;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情与聊天菜单的翻页面板：每页一个网格，每页 setPageNums 项；点中一项时把
 * (类型编号, 该项) 交给 callback / flowCallback；翻页时通知指示器。
 */
public class MyViewFlows extends ViewPager {

    public TaskCallback callback;
    public TaskCallback flowCallback;
    public MyViewFlowsType viewFlowsType = MyViewFlowsType.NONE;

    private int pageNums = 8;
    private List<?> items = new ArrayList<>();
    private boolean menuItems;
    private final List<View> pages = new ArrayList<>();
    private TrackedPage indicator;

    public MyViewFlows(Context context, int sideBuffer) {
        super(context);
        setOffscreenPageLimit(Math.max(1, sideBuffer));
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (indicator != null) {
                    int h = position * getWidth() + positionOffsetPixels;
                    indicator.onPageScrolled(h, 0, h, 0);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (indicator != null && position < pages.size()) {
                    indicator.onSwitched(pages.get(position), position);
                }
            }
        });
    }

    public void setViewFlowsType(MyViewFlowsType type) {
        this.viewFlowsType = type;
    }

    /** Items shown on each page. */
    public void setPageNums(int pageNums) {
        this.pageNums = Math.max(1, pageNums);
    }

    public void setItems_ChatMenu(List<?> items) {
        this.items = items == null ? new ArrayList<>() : items;
        this.menuItems = true;
    }

    public void setItems_Face(List<ExpressionImageInfo> items) {
        this.items = items == null ? new ArrayList<ExpressionImageInfo>() : items;
        this.menuItems = false;
    }

    public void setFlowsIndicator(TrackedPage indicator) {
        this.indicator = indicator;
        indicator.setViewFlows(this);
    }

    /** Number of pages. */
    public int getViewsCount() {
        return pages.size();
    }

    /** Builds the pages with the grids of the chat screen's views. */
    public void setupFlows(MyViewFlowsType type) {
        build(type, true);
    }

    /** Builds the pages with the grids of the older chat views. */
    public void loadItems(MyViewFlowsType type) {
        build(type, false);
    }

    @SuppressWarnings("unchecked")
    private void build(final MyViewFlowsType type, boolean chatViews) {
        viewFlowsType = type;
        pages.clear();
        for (int from = 0; from < items.size(); from += pageNums) {
            List<?> page = new ArrayList<>(items.subList(from, Math.min(items.size(), from + pageNums)));
            GridView grid;
            if (menuItems) {
                if (!page.isEmpty() && page.get(0) instanceof MediaMenuInfo) {
                    com.obdario.chat.view.MediaMenuListView menu = new com.obdario.chat.view.MediaMenuListView(getContext());
                    menu.bindMenu((List<MediaMenuInfo>) page);
                    grid = menu;
                } else {
                    com.obdario.control.MediaMenuListView menu = new com.obdario.control.MediaMenuListView(getContext());
                    menu.setItems((List<MediaMenuItem>) page);
                    grid = menu;
                }
                grid.setNumColumns(4);
            } else if (chatViews) {
                com.obdario.chat.view.FaceListView faces = new com.obdario.chat.view.FaceListView(getContext());
                faces.setData((List<ExpressionImageInfo>) page, type);
                grid = faces;
            } else {
                com.obdario.control.FaceListView faces = new com.obdario.control.FaceListView(getContext());
                faces.setFaces((List<ExpressionImageInfo>) page, type);
                grid = faces;
            }
            if (!menuItems) {
                grid.setNumColumns(type == MyViewFlowsType.BigFace1 || type == MyViewFlowsType.BigFace2 ? 4
                        : type == MyViewFlowsType.WXFace ? 7 : 6);
            }
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Object item = parent.getAdapter().getItem(position);
                    if (item == null) {
                        return;
                    }
                    if (callback != null) {
                        callback.callback(type.getCode(), item);
                    }
                    if (flowCallback != null) {
                        flowCallback.callback(type.getCode(), item);
                    }
                }
            });
            pages.add(grid);
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (indicator != null) {
            indicator.setViewFlows(this);
        }
    }
}
