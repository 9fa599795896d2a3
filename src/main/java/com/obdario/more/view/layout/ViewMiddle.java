/*
 * A two-level picker for industry and job: the left list holds ten categories with icons, and the
 * right list holds the jobs of the chosen category. init fills titles, icons and subItems by index
 * 0 to 9, then builds both adapters. Tapping a category refills rightItems in place and refreshes
 * the right adapter. Tapping a job builds showText and reports it to the OnSelectListener.
 * initSelection restores a saved category and job pair.
 */
package com.obdario.more.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.kwad.sdk.R;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 行业两级选择布局控件
 */
public class ViewMiddle extends LinearLayout {

    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Integer> icons = new ArrayList<>();
    /**
     * The same list object is given to rightAdapter, so clearing and refilling it changes the rows
     * shown once the adapter is notified.
     */
    private LinkedList<String> rightItems = new LinkedList<>();
    /**
     * Keyed by left-list position; each value holds that category's jobs.
     */
    private SparseArray<LinkedList<String>> subItems = new SparseArray<>();
    private TrackedPage leftAdapter, rightAdapter;
    private ListView                 leftList, rightList;
    private OnSelectListener         selectListener;
    private int leftIndex  = 0;
    private int rightIndex = 0;
    private String showText = "不限";
    /**
     * Name of the current category, used as the first half of showText.
     */
    private String selectedLeft = "";

    public interface OnSelectListener {
        void onSelect(String text);
    }

    public ViewMiddle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewMiddle(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.view_income, this, true);
        leftList = (ListView) findViewById(R.id.lv_conditions_parent);
        rightList = (ListView) findViewById(R.id.lv_conditions_children);

        leftList.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for ACTION_MOVE consumes drags so the list does not scroll by
                // dragging, while down and up events still reach it as taps.
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });

        rightList.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });

        LinkedList<String> subArray;
        String[] itemsContent;
        // The loop index is both the category's list position and its subItems key, so the branch
        // order fixes the category order. Each job list comes from splitting a comma string, so
        // category 0 gets five jobs.
        for (int i = 0; i < 10; i ++) {
            subArray = new LinkedList<>();
            if (i == 0) {
                titles.add("信息技术");
                icons.add(R.drawable.income_info_technology);
                itemsContent = "互联网,IT,通讯,电信运营,网络游戏".split(",");
                for (String s : itemsContent) {
                    subArray.add(s);
                }
            } else if (i == 1) {
                titles.add("金融保险");
                icons.add(R.drawable.income_finance);
                itemsContent = "投资,股票/基金,保险,银行,信托/担保".split(",");
                for (String s : itemsContent) {
                    subArray.add(s);
                }
            } else if (i == 2) {
                titles.add("商业服务");
                icons.add(R.drawable.income_service);
                itemsContent = "咨询,个体经营,美容美发,旅游,酒店餐饮,休闲娱乐,贸易,汽车,房地产,物业管理,装修/装潢".split(",");
                for (String s : itemsContent) {
                    subArray.add(s);
                }
            } else if (i == 3) {
                titles.add("工程制造");
                icons.add(R.drawable.income_engineering);
                itemsContent = "建筑,土木工程,机械制造,电子,生物医药,食品,服装,能源".split(",");
                for (String s : itemsContent) {
                    subArray.add(s);
                }
            } else if (i == 4) {
                titles.add("交通运输");
                icons.add(R.drawable.income_transportation);
                itemsContent = "航空,铁路,航运/船舶,公共交通,物流运输".split(",");
                for (String s : itemsContent) {
                    subArray.add(s);
                }
            } else if (i == 5) {
                titles.add("文化传媒");
                icons.add(R.drawable.income_culture);
                itemsContent = "媒体出版,设计,文化传播,广告创意,动漫,公关/会展,摄影".split(",");
                for (String s : itemsContent) {
                    subArray.add(s);
                }
            } else if (i == 6) {
                titles.add("娱乐体育");
                icons.add(R.drawable.income_entertainment);
                itemsContent = "影视,运动体育,音乐,模特".split(",");
                for (String s : itemsContent) {
                    subArray.add(s);
                }
            } else if (i == 7) {
                titles.add("公共事业");
                icons.add(R.drawable.income_public);
                itemsContent = "医疗,法律,教育,政府机关,科研,公益".split(",");
                for (String s : itemsContent) {
                    subArray.add(s);
                }
            } else if (i == 8) {
                titles.add("学生");
                icons.add(2131235303);
                itemsContent = "学生".split(",");
                for (String s : itemsContent) {
                    subArray.add(s);
                }
            } else if (i == 9) {
                titles.add("无");
                icons.add(R.drawable.income_none);
                itemsContent = "无".split(",");
                for (String s : itemsContent) {
                    subArray.add(s);
                }
            }

            subItems.put(i, subArray);
        }
        leftAdapter = new TrackedPage(context, titles, R.drawable.lefthight_ss_selector, R.drawable.lefthight_selector, icons, "#000000", 24);
        leftAdapter.setTextSize(15);
        leftAdapter.setTextColor("#888888");
        leftAdapter.setSelectedPosition(leftIndex);
        leftList.setAdapter(leftAdapter);
        leftAdapter.setOnItemClickListener(new TrackedPage.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // rightAdapter is only created further down, but this listener runs only on taps
                // after init has finished, so the adapter exists by then.
                if (position < subItems.size()) {
                    rightItems.clear();
                    rightItems.addAll(subItems.get(position));
                    rightAdapter.notifyDataSetChanged();
                    selectedLeft = titles.get(position);
                }
            }
        });

        // Before any selection the right list shows the jobs of category 0.
        if (leftIndex < subItems.size()) {
            rightItems.addAll(subItems.get(leftIndex));
            // 默认选中的一级分类
            selectedLeft = titles.get(leftIndex);
        }

        rightAdapter = new TrackedPage(context, rightItems, 2131231734, 2131231734, null, "#000000", 32);
        rightAdapter.setTextSize(15);
        rightAdapter.setTextColor("#000000");
        rightAdapter.setSelectedPosition(rightIndex);
        rightList.setAdapter(rightAdapter);
        rightAdapter.setOnItemClickListener(new TrackedPage.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The student and none categories report only the category name. Other categories
                // report "category-job", for example "信息技术-IT".
                if ("学生".equals(selectedLeft) || "无".equals(selectedLeft)) {
                    showText = selectedLeft;
                } else {
                    showText = selectedLeft + "-" + rightItems.get(position);
                }


                if (selectListener != null) {
                    selectListener.onSelect(showText);
                }
            }
        });

        // The initial text becomes the first job of the default category, "互联网", which replaces
        // the "不限" default.
        if (rightIndex < rightItems.size()) {
            showText = rightItems.get(rightIndex);
        }

        // Removes the "不限" marker wherever it appears in the text.
        if (showText.contains("不限")) {
            showText = showText.replace("不限", "");
        }
        restoreSelection();
    }

    public String getShowText() {
        return showText;
    }

    /**
     * Only scrolls each list to its saved index; the highlighted rows come from the adapters'
     * selected positions.
     */
    public void restoreSelection() {
        leftList.setSelection(leftIndex);
        rightList.setSelection(rightIndex);
    }

    public void setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Selects the category named left and, within it, the job named right; a name not in the
     * lists (such as "0") selects the first entry.
     */
    public void initSelection(String left, String right) {
        // The job is searched for only within the chosen category's refreshed list, so a job from
        // another category selects index 0. showText is left unchanged.
        int l = titles.indexOf(left);
        leftIndex = l < 0 ? 0 : l;
        if (leftIndex < subItems.size()) {
            rightItems.clear();
            rightItems.addAll(subItems.get(leftIndex));
            rightAdapter.notifyDataSetChanged();
            selectedLeft = titles.get(leftIndex);
        }
        int r = rightItems.indexOf(right);
        rightIndex = r < 0 ? 0 : r;
        leftAdapter.setSelectedPosition(leftIndex);
        rightAdapter.setSelectedPosition(rightIndex);
        restoreSelection();
    }
}
