/*
 * Builds a focusable popup listing preset gift quantities, each row pairing a number with a word
 * from two string-array resources, plus a footer row for another number. The constructor fills the
 * list and popup once; show places it relative to the anchor, and row taps go to an optional
 * OnNumberItemClickListener. Closing goes through dismiss or outside touches, reported to the
 * listener given to setOnDismissListener.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.control.tools.AppLogs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 默认礼物数量列表窗口
 */
public class DefaultGiftNumberListPopWindow implements AdapterView.OnItemClickListener {

    private static final String TAG = "DefaultGiftNumberListPopWindow";

    /**
     * Optional; while null, row taps are ignored.
     */
    private OnNumberItemClickListener mOnNumberItemClickListener;

    private PopupWindow mPopupWindow;
    private Context mContext;

    public DefaultGiftNumberListPopWindow(Context context) {
        this.mContext = context;

        // The word array is read at the number array's indexes, so it must be at least as long;
        // any extra words go unused.
        String[] default_option_gift_number_array = this.mContext.getResources().getStringArray(R.array.default_option_gift_number_array);
        String[] default_option_gift_word_array = this.mContext.getResources().getStringArray(R.array.default_option_gift_word_array);
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();

        for (int i = 0; i < default_option_gift_number_array.length; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("number", default_option_gift_number_array[i]);
            map.put("word", default_option_gift_word_array[i]);
            data.add(map);
        }

        View v = LayoutInflater.from(mContext).inflate(R.layout.common_list, null);

        ListView listView = (ListView) v.findViewById(R.id.list);
        listView.setDivider(this.mContext.getResources().getDrawable(R.drawable.shape_default_gift_number_list_divider));
        listView.setFooterDividersEnabled(true);
        listView.setHeaderDividersEnabled(true);
        listView.setBackgroundResource(R.drawable.ms_gift_bj);

        TextView textView = new TextView(this.mContext);
        textView.setText(R.string.other_number);
        textView.setTextColor(Color.parseColor("#ff7f00"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER);

        textView.setPadding(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, this.mContext.getResources().getDisplayMetrics()), 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, this.mContext.getResources().getDisplayMetrics()));
        textView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The footer is added without data, so tapping it reports a position equal to the number
        // of preset rows and a null item.
        listView.addFooterView(textView);

        SimpleAdapter adapter = new SimpleAdapter(this.mContext, data, R.layout.default_gift_number_list_item, new String[]{"number", "word"}, new int[]{R.id.numberTextView, R.id.wordTextView});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // 157dp wide with content height, focusable so it takes key and touch input.
        mPopupWindow = new PopupWindow(v, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 157, this.mContext.getResources().getDisplayMetrics()), LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setAnimationStyle(R.style.DefaultGiftNumberListPopWindow);
        // A non-null background lets touches outside the popup or the back key dismiss it on older
        // platform versions.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
    }

    /**
     * The anchor must sit at least three parents deep. y is the height of the third ancestor minus
     * the anchor's top and its parent's top; with BOTTOM gravity this lifts the popup's bottom
     * edge to the anchor's top when that ancestor reaches the window bottom. For example, height
     * 800, parent top 700 and anchor top 10 give y = 90.
     */
    public void show(View anchor) {
        View grandParentView = (View) anchor.getParent().getParent().getParent();

        int y = grandParentView.getHeight() - anchor.getTop() - ((View) anchor.getParent()).getTop();
        AppLogs.PrintLog(TAG, "y = " + y);

        mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, y);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public void setOnNumberItemClickListener(OnNumberItemClickListener clickedListener) {
        mOnNumberItemClickListener = clickedListener;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mPopupWindow.setOnDismissListener(onDismissListener);
    }

    /**
     * For a preset row the item is its map holding the number and word keys.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.mOnNumberItemClickListener != null) {
            this.mOnNumberItemClickListener.onNumberItemClicked(position, parent.getAdapter().getItem(position));
        }
    }

    /**
     * Receives the tapped position and the item, which is null for the footer row.
     */
    public interface OnNumberItemClickListener {
        public void onNumberItemClicked(int position, Object item);
    }

}
