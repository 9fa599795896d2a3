/*
 * Overlays "HH:mm" send-time labels beside the visible chat list rows while a horizontal offset is
 * applied. setTimeTransferX adds to the offset, forwards it to the list, shows this view and
 * repositions up to ten pooled TextViews over the list's current children. reset clears the
 * offset, tells the list to reset and removes the labels. setListView must be called first,
 * because both public methods dereference the list.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.utils.DateUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;
import java.util.List;

public class ShowTimeView extends RelativeLayout {
    private float offset;

    private List<TextView> timeViews = new ArrayList<TextView>();
    private boolean initialized = false;
    private XListView listView;

    public ShowTimeView(Context context) {
        this(context, null);
    }

    public ShowTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Clipping is turned off so labels placed by margins can draw past this view's padding and
        // bounds.
        setClipChildren(false);
        setClipToPadding(false);
    }

    /**
     * Builds a pool of ten 40x18dp labels, once only. addTimeView indexes the pool by child
     * position, so children beyond the tenth get no label.
     */
    private void initTimeViews() {
        if (initialized) {
            return;
        }
        initialized = true;
        int width = DensityUtils.dp2px(ApplicationBase.instance, 40);
        int height = DensityUtils.dp2px(ApplicationBase.instance, 18);
        for (int i = 0; i < 10; i++) {
            TextView textView = new TextView(getContext());
            ViewGroup.MarginLayoutParams layoutParams = new MarginLayoutParams(width, height);
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setIncludeFontPadding(false);
            textView.setLayoutParams(layoutParams);
            timeViews.add(textView);
        }
    }

    /**
     * Removes every label, then re-adds one for each qualifying child. Screen positions are made
     * relative to the list by subtracting the list's screen origin. The child's click-type tag
     * picks the placement: "1" under the visible avatar or content layout, "2" 20dp above the
     * row's bottom-right, "3" beside the row's image. A missing or zero Long date tag means no
     * label.
     */
    private void layoutTimeViews() {
        if (listView == null) {
            return;
        }
        int count = listView.getChildCount();
        int[] location = new int[2];
        listView.getLocationOnScreen(location);
        removeAllViews();
        // Shrinks as the accumulated offset grows and is floored at 0. Example at density 3: 47dp
        // is 141px, so an offset of 60 gives 81, and an offset of 141 or more gives 0.
        float transX = Math.max(0, DensityUtils.dp2px(ApplicationBase.instance, 47) - offset);
        for (int i = 0; i < count; i++) {
            View item = listView.getChildAt(i);
            if (item == null) {
                continue;
            }
            View layout = item.findViewById(R.id.widget_avatar);
            if (layout == null) {
                layout = item.findViewById(R.id.content_layout);
            }
            if (layout == null) {
                continue;
            }
            Object clickType = layout.getTag(R.id.item_click_type);
            if (!(clickType instanceof String)) {
                continue;
            }
            Object tag = layout.getTag(R.id.item_click_date);
            if ("1".equals(clickType)) {
                if (layout.getVisibility() != VISIBLE) {
                    continue;
                }
                long sendTime = (tag instanceof Long) ? (long) tag : 0l;
                if (sendTime != 0) {
                    int[] avatarLoc = new int[2];
                    layout.getLocationOnScreen(avatarLoc);
                    if (i < timeViews.size()) {
                        addTimeView(i,
                                avatarLoc[1] - location[1] + layout.getHeight(),
                                (int) (avatarLoc[0] + DensityUtils.dp2pxFloat(ApplicationBase.instance, 3.5f) + transX),
                                sendTime);
                    }
                }
            } else if ("2".equals(clickType)) {
                long sendTime = (tag instanceof Long) ? (long) tag : 0l;
                if (sendTime != 0) {
                    int[] avatarLoc = new int[2];
                    item.getLocationOnScreen(avatarLoc);
                    if (i < timeViews.size()) {
                        addTimeView(i,
                                avatarLoc[1] - location[1] + item.getHeight()
                                        - DensityUtils.dp2px(ApplicationBase.instance, 20),
                                (int) (item.getWidth() - DensityUtils.dp2pxFloat(ApplicationBase.instance, 47.5f) + transX),
                                sendTime);
                    }
                }
            } else if ("3".equals(clickType)) {
                long sendTime = (tag instanceof Long) ? (long) tag : 0l;
                if (sendTime != 0) {
                    int[] avatarLoc = new int[2];
                    // Centres the 18dp label on this image: half the image height down, then 9dp
                    // back up.
                    View imageView = item.findViewById(com.kwad.sdk.R.id.image);
                    imageView.getLocationOnScreen(avatarLoc);
                    if (i < timeViews.size()) {
                        addTimeView(i,
                                avatarLoc[1] - location[1] + imageView.getHeight() / 2
                                        - DensityUtils.dp2px(ApplicationBase.instance, 9),
                                (int) (item.getWidth() - DensityUtils.dp2pxFloat(ApplicationBase.instance, 47.5f) + transX),
                                sendTime);
                    }
                }
            }
        }
    }

    /**
     * Reuses the pooled label at that index and places it with top and left margins. The pooled
     * view must have no parent, which holds because layoutTimeViews removes all children first.
     */
    private void addTimeView(int index, int top, int left, long sendTime) {
        TextView view = timeViews.get(index);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.topMargin = top;
        layoutParams.leftMargin = left;
        view.setLayoutParams(layoutParams);
        view.setText(DateUtils2.format(sendTime, "HH:mm"));
        addView(view);
    }

    private void clearViews() {
        removeAllViews();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setListView(XListView listView) {
        this.listView = listView;
    }

    public void reset() {
        if (offset != 0) {
            offset = 0;
        }
        listView.resetTimeTransferX();
        setVisibility(GONE);
        clearViews();
    }

    /**
     * transferX is a delta: it is added to offset here but passed to the list unchanged.
     */
    public void setTimeTransferX(float transferX) {
        initTimeViews();
        offset += transferX;
        listView.setTimeTransferX(transferX);
        setVisibility(VISIBLE);
        layoutTimeViews();
    }
}
