package com.obdario.more.view.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;

import java.util.List;

/**
 * Text list of one level of ViewMiddle's two-level choice: the selected row gets the selected
 * background and text colour, the others the normal ones; an icon (if given) stands left of the
 * text; a tap selects the row and tells the listener.
 */
public class TrackedPage extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final List<String> items;
    private final int selectedBackground;
    private final int normalBackground;
    private final List<Integer> icons;
    private final String selectedTextColor;
    /** Left padding of the rows, in dp. */
    private final int paddingLeftDp;
    private float textSize = 15;
    private String textColor = "#000000";
    private int selectedPosition = -1;
    private OnItemClickListener onItemClickListener;

    public TrackedPage(Context context, List<String> items, int selectedBackground, int normalBackground,
                       List<Integer> icons, String selectedTextColor, int paddingLeftDp) {
        this.context = context;
        this.items = items;
        this.selectedBackground = selectedBackground;
        this.normalBackground = normalBackground;
        this.icons = icons;
        this.selectedTextColor = selectedTextColor;
        this.paddingLeftDp = paddingLeftDp;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            int padding = DensityUtils.dp2px(context, paddingLeftDp);
            int height = DensityUtils.dp2px(context, 48);
            textView.setMinHeight(height);
            textView.setPadding(padding, 0, padding, 0);
        }
        textView.setText(items.get(position));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        boolean selected = position == selectedPosition;
        textView.setTextColor(Color.parseColor(selected ? selectedTextColor : textColor));
        textView.setBackgroundResource(selected ? selectedBackground : normalBackground);
        if (icons != null && position < icons.size()) {
            textView.setCompoundDrawablesWithIntrinsicBounds(icons.get(position), 0, 0, 0);
            textView.setCompoundDrawablePadding(DensityUtils.dp2px(context, 8));
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedPosition(position);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        return textView;
    }
}
