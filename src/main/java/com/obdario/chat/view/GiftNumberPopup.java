/*
 * Shows gift quantities, each paired with a word, in a 157dp-wide focusable popup and reports row
 * clicks to an optional listener. The mode fixed at construction decides where a cancel row goes
 * (footer for -1, header for 0) and how show positions the window; any other mode gets no cancel
 * row, and show then does nothing. setup builds the rows once, so the listener can be set or
 * swapped at any time afterwards. Clicks do not close the popup; callers must call dismiss.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensavio.android.sdk.utils.log.Logger;
import com.obdario.R;
import com.obdario.chat.adapter.WordLevelAdapter;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 礼物数量列表弹窗
 */
public class GiftNumberPopup implements AdapterView.OnItemClickListener {
    private Context context;
    private PopupWindow popup;

    private int mode = -1;
    private OnItemSelectedListener listener;

    public GiftNumberPopup(Context context) {
        setup(context, -1);
    }

    public GiftNumberPopup(Context context, int mode) {
        setup(context, mode);
    }

    private void setup(Context context, int mode) {
        this.mode = mode;
        this.context = context;
        // The two arrays are paired by index: words needs at least as many entries as numbers or
        // the loop throws, and any extra words are ignored.
        String[] numbers = context.getResources().getStringArray(R.array.gift_number);
        String[] words = context.getResources().getStringArray(R.array.gift_number_word);
        Map<String, String> item;
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        for (int i = 0; i < numbers.length; i++) {
            item = new HashMap<String, String>();
            item.put("number", numbers[i]);
            item.put("word", words[i]);
            data.add(item);
        }
        View root = LayoutInflater.from(context).inflate(R.layout.gift_number_datail, null);
        ListView listView = (ListView) root.findViewById(R.id.list);
        listView.setDivider(context.getResources().getDrawable(R.drawable.divider_style1));
        listView.setFooterDividersEnabled(true);
        listView.setHeaderDividersEnabled(true);
        listView.setBackgroundResource(R.drawable.bg_style1);
        if (mode == -1) {
            TextView tv = new TextView(context);
            tv.setText(R.string.cancel);
            tv.setTextColor(Color.parseColor("#ff7f00"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, (int)(TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 6,  context.getResources().getDisplayMetrics())), 0, (int)(TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 6,  context.getResources().getDisplayMetrics())));
            tv.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
            listView.addFooterView(tv);
        } else if (mode == 0) {
            TextView tv = new TextView(context);
            tv.setText(R.string.cancel);
            tv.setTextColor(this.context.getResources().getColor(R.color.gray));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(new AbsListView.LayoutParams(-1, DeviceUiUtils.dipToPx(this.context, 30f)));
            listView.addHeaderView(tv);
        }
        listView.setAdapter(new WordLevelAdapter(this.context, data));
        listView.setOnItemClickListener(this);

        // 157dp converted to pixels, e.g. 471px at density 3; the height wraps the list.
        int popWinWidth = (int)(TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 157,  context.getResources()
                .getDisplayMetrics()));

        popup = new PopupWindow(root, popWinWidth, -2, true);
        popup.setAnimationStyle(R.style.AnimPopup);
        popup.setBackgroundDrawable(new ColorDrawable());
    }

    public void dismiss() {
        popup.dismiss();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.listener != null) {
            listener.onItemSelected(position, parent.getAdapter().getItem(position));
        }
    }

    public void show(View anchor) {
        // Mode -1 puts the popup's top 300dp above the anchor's on-screen y, centred horizontally;
        // e.g. an anchor at 1500px with density 3 gives 1500 - 900 = 600px.
        if (mode == -1) {
            try {
                final int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                Logger.debugTagged("DefaultGiftNumberListPopWindow", "ANCHOR_HEIGHT==" + location[1]);
                final int ANCHOR_HEIGHT = location[1] - DeviceUiUtils.dipToPx(ApplicationBase.instance, 300f);
                popup.showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, ANCHOR_HEIGHT);
            } catch (Exception e) {
                popup.showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, anchor.getTop());
            }
        } else if (mode == 0) {
            // Mode 0 offsets from the window bottom: grandparent height minus the anchor's top and
            // its parent's top, minus 9px; e.g. 800 - 20 - 600 - 9 = 171px. The anchor's parent
            // and grandparent must both be Views.
            final int ANCHOR_HEIGHT = ((View) anchor.getParent().getParent()).getHeight() - anchor.getTop() - ((View) anchor.getParent()).getTop() - 9;
            int leftMargin = 0;
            final int  ANCHOR_WIDTH = anchor.getWidth() / 2;
            // The x offset is getScreenWidth2 minus half the anchor width, or 0 when that width is
            // not positive.
            if (CommonUtils.getScreenWidth2() > 0) {
                leftMargin = CommonUtils.getScreenWidth2() - ANCHOR_WIDTH;
            }
            popup.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, leftMargin, ANCHOR_HEIGHT);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position, Object selectData);
    }
}
