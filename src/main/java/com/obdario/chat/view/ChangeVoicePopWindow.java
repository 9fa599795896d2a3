/*
 * Shows a popup at the bottom of the screen with a grid of six voice options. Each option is built
 * from the same index of the logo, title and selected-logo resource arrays. Callers get the grid,
 * the adapter and an item-click hook, and selection is handled by them. After the grid's first
 * layout, a one-time listener measures one item and spreads the leftover width evenly as spacing
 * between columns. The close button dismisses the popup.
 */
package com.obdario.chat.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.obdario.R;
import com.obdario.chat.entity.ChangeVoiceEntity;
import com.obdario.control.tools.AppLogs;

import modules.app.chat.adapter.ChangeVoiceAdapter;
import modules.app.common.compat.VersionUtils;

import java.util.ArrayList;
import java.util.List;

public class ChangeVoicePopWindow implements View.OnClickListener {
    public static final String   TAG  = "ChangeVoicePopWindow";
    public PopupWindow popupWindow;
    public       Context                context;
    public GridView voiceGrid;
    public ChangeVoiceAdapter adapter;

    public final static List<Integer> soundOrder = new ArrayList<>();
    static {
        soundOrder.add(0);
        soundOrder.add(2);
        soundOrder.add(1);
        soundOrder.add(3);
        soundOrder.add(4);
        soundOrder.add(5);
    }

    /**
     * The three resource arrays are parallel, so index i of each describes the same option. The
     * constructor loops over logoResIds' length, so a shorter titleResIds or selectedLogoResIds
     * would throw ArrayIndexOutOfBoundsException.
     */
    public final int[] logoResIds = new int[]{
            R.drawable.change_voice_original_sound_selector,
            R.drawable.change_voice_male_sound_selector,
            R.drawable.change_voice_female_sound_selector,
            R.drawable.change_voice_child_sound_selector,
            R.drawable.change_voice_tomcat_sound_selector,
            R.drawable.change_voice_ktv_sound_selector,
    };

    public final int[] titleResIds = new int[]{
            R.string.original_sound,
            R.string.male_sound,
            R.string.female_sound,
            R.string.child_sound,
            R.string.tomcat_sound,
            R.string.KTV,
    };

    public final int[] selectedLogoResIds = new int[]{
            R.drawable.change_original_icon_solid,
            R.drawable.change_man_icon_solid,
            R.drawable.change_woman_icon_solid,
            R.drawable.change_child_icon_solid,
            R.drawable.change_cat_icon_solid,
            R.drawable.change_ktv_icon_solid,
    };

    public final String[] viewTags = new String[]{"logo", "title", "new"};
    public final int[] itemViewIds = new int[]{R.id.iv_change_voice_logoImageView, R.id.tv_change_voice_titleTextView, R.id.iv_change_voice_newImageView};

    public ChangeVoicePopWindow(Context context) {
        this.context = context;

        View rootView = LayoutInflater.from(context).inflate(R.layout.fragment_change_voice, null);

        ImageView closeButton = rootView.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(this);

        voiceGrid = rootView.findViewById(R.id.gv_change_voice);


        List<ChangeVoiceEntity> data =  new ArrayList<>();
        for (int i = 0; i < logoResIds.length; i++) {
            ChangeVoiceEntity entity = new ChangeVoiceEntity();
            entity.logoResId = logoResIds[i];
            entity.titleResId = titleResIds[i];
            entity.selctedLogoResId = selectedLogoResIds[i];

            data.add(entity);
        }

        adapter = new ChangeVoiceAdapter(this.context,data);

        voiceGrid.setAdapter(adapter);

        ViewTreeObserver viewTreeObserver = voiceGrid.getViewTreeObserver();
        // Runs on layout because voiceGrid.getWidth() is 0 until the grid has been laid out.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                try {
                    // 获取adapter中getView获取的View宽度
                    View itemView = adapter.getView(0, null, voiceGrid);
                    // 需要先测量一下，如若不然，拿到的实际宽度为0
                    int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    itemView.measure(makeMeasureSpec, makeMeasureSpec);
                    int itemViewWidth = itemView.getMeasuredWidth();

                    AppLogs.debug(TAG, "itemViewWidth:" + itemViewWidth);

                    // Worked example: 1000 px of content width with 200 px items in 4 columns
                    // leaves 200 px, and 200 / 3 gives about 66.67, which rounds to 67 px between
                    // columns.
                    int viewSpace = voiceGrid.getWidth() - voiceGrid.getPaddingLeft() - voiceGrid.getPaddingRight();
                    int all = itemViewWidth * voiceGrid.getNumColumns();
                    int residue = viewSpace - all;
                    double horizontalSpacingDouble = residue / ((voiceGrid.getNumColumns() - 1) * 1.0f);
                    // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative
                    // values.
                    int horizontalSpacing = (int) (horizontalSpacingDouble + 0.5);

                    try {
                        AppLogs.debug(TAG, "HorizontalSpacing:" + horizontalSpacing);
                        // 四舍五入后的列间距
                        voiceGrid.setHorizontalSpacing(horizontalSpacing);
                    } catch (Exception e) {
                    }

                    // 获取到宽度和计算出宽度之后，需要移除监听器，不然回无限回调
                } catch (Exception e) {
                }

                // Placed after both catches so the listener is removed even when measuring threw.
                // removeGlobalOnLayoutListener is the older name used before API 16.
                if (VersionUtils.isAtLeastJellyBean()) {
                    voiceGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    voiceGrid.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

            }
        });


        // Passing true makes the popup focusable, and the empty ColorDrawable background lets
        // outside touches and the back key dismiss it on older platform versions.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.BigExpressPopupWindow);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    public void show(View v) {
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    /**
     * The listener gets grid positions 0 to 5, in the order of the resource arrays.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        voiceGrid.setOnItemClickListener(listener);
    }

    public ChangeVoiceAdapter getAdapter() {
        return adapter;
    }

    public GridView getGridView() {
        return voiceGrid;
    }

}
