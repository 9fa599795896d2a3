/*
 * Builds a popup list of gift quantities from three parallel string arrays and reports the chosen
 * entry through OnCountSelectListener. init creates the adapter, a header row that stands for a
 * custom amount, source-dependent widths and the PopupWindow in one pass, so the popup is ready
 * once the constructor returns. show and showAboveView place it near the right edge, 60 dp above
 * the bottom of the given parent. If placement throws, both fall back to showing it over the
 * anchor view.
 */
package com.obdario.gift.view.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.gift.adapter.GiftCommonCountPopAdapter;
import com.obdario.gift.model.GiftCountModel;

import java.util.ArrayList;
import java.util.List;

public class TrackedPage {

    /**
     * Created in the constructor, so dismiss and both show methods can use it at any time.
     */
    private PopupWindow popupWindow;
    private Context     context;
    /**
     * Only the value "new_chat" is checked; it switches to the narrower list and to matching x
     * offsets.
     */
    private String      source;
    private OnCountSelectListener listener;

    public TrackedPage(Context context, String source) {
        init(context, source);
    }

    private void init(Context context, String source) {
        this.context = context;
        this.source = source;

        // The loop reads all three arrays by the index of tracked_count, so the other two arrays
        // need at least as many entries.
        String[]    countStr = context.getResources().getStringArray(R.array.tracked_count);
        String[]    countDesc = context.getResources().getStringArray(R.array.tracked_count_desc);
        String[]    countSuffix = context.getResources().getStringArray(R.array.tracked_count_suffix);

        List<GiftCountModel> countModels = new ArrayList<>();
        for (int i = 0; i < countStr.length; i++) {
            GiftCountModel giftCountModel = new GiftCountModel(countStr[i], countDesc[i], countSuffix[i]);
            countModels.add(giftCountModel);
        }
        // The adapter also receives source.
        GiftCommonCountPopAdapter adapter = new GiftCommonCountPopAdapter(countModels, source);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    // The item is looked up by the adapter position and passed as the second
                    // argument.
                    listener.onCountSelected(position, adapter.getItem(position));
                }
            }
        });

        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_gift_common_percent_view, null);
        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
        View headView = LayoutInflater.from(context).inflate(R.layout.dialog_sender_carbaret_object, null);
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The header row reports position 0 with a null object, so callers must test
                    // for null rather than position to recognise the custom choice, since a list
                    // item can also arrive with position 0.
                    listener.onCountSelected(0, null);
                }
            }
        });
        adapter.addHeaderView(headView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));

        ImageView   tVpoint = contentView.findViewById(R.id.tv_point);
        ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tVpoint.getLayoutParams();
        // new_chat gives a 125 dp list and a 7 dp pointer margin; any other source gives 155 dp
        // and 32 dp.
        if ("new_chat".equals(source)) {
            lp.width = DensityUtils.dp2px(this.context, 125);
            params.leftMargin = DensityUtils.dp2px(this.context, 7);
        } else {
            lp.width = DensityUtils.dp2px(this.context, 155);
            params.leftMargin = DensityUtils.dp2px(this.context, 32);
        }

        recyclerView.setLayoutParams(lp);
        tVpoint.setLayoutParams(params);

        // Passing true makes the popup focusable, so it takes input focus while it is open.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.popwindow_animation);
        // A default ColorDrawable has colour 0, so the popup gets a transparent background.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setOnCountSelectListener(OnCountSelectListener listener) {
        this.listener = listener;
    }

    public void showAboveView(View tarView, View parent) {
        try {
            int[]   screen = new int[2];
            tarView.getLocationOnScreen(screen);
            // The x offset is 10 dp larger than the list width for the same source: 165 dp against
            // 155 dp, and 135 dp against 125 dp.
            int x = CommonUtils.getScreenWidth2() - DensityUtils.dp2px(context, 165);
            if ("new_chat".equals(source)) {
                x = CommonUtils.getScreenWidth2() - DensityUtils.dp2px(context, 135);
            }
            // With BOTTOM|LEFT gravity, y is measured up from the bottom of the parent's window,
            // so the popup sits 60 dp above it.
            popupWindow.showAtLocation(parent, Gravity.BOTTOM|Gravity.LEFT, x, DensityUtils.dp2px(context, 60));
        } catch (Exception e) {
            // On any exception the popup is shown centred at the top of the anchor's window,
            // offset by the anchor's top coordinate.
            popupWindow.showAtLocation(tarView, Gravity.TOP|Gravity.CENTER, 0, tarView.getTop());
        }
    }

    public void show(View tarView) {
        try {
            int[]   screen = new int[2];
            tarView.getLocationOnScreen(screen);
            int x = CommonUtils.getScreenWidth2() - DensityUtils.dp2px(context, 165);
            if ("new_chat".equals(source)) {
                x = CommonUtils.getScreenWidth2() - DensityUtils.dp2px(context, 135);
            }
            // The decor view comes from casting context to Activity; if that cast throws, the
            // catch below uses the fallback placement.
            popupWindow.showAtLocation(((Activity)context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.LEFT, x, DensityUtils.dp2px(context, 60));
        } catch (Exception e) {
            popupWindow.showAtLocation(tarView, Gravity.TOP|Gravity.CENTER, 0, tarView.getTop());
        }
    }

    /** 选中数量：data 为 GiftCountModel，为 null 表示“自定义数量” */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        // Wraps the listener as an OnCountSelectListener, which replaces any listener set earlier,
        // because only one is stored.
        setOnCountSelectListener(new OnCountSelectListener() {
            @Override
            public void onCountSelected(int position, Object obj) {
                listener.onItemClick(position, obj);
            }
        });
    }

    /** 显示在父窗口（如礼物面板所在对话框）之上 */
    public void showWithParent(View anchor, View parent) {
        // Identical to showAboveView; the parent view decides which window the popup is attached
        // to.
        showAboveView(anchor, parent);
    }

    /**
     * The first argument is the position from the adapter, or 0 from the header, not a gift
     * quantity.
     */
    public interface OnCountSelectListener {
        void onCountSelected(int count, Object obj);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, Object data);
    }

}
