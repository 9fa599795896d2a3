/*
 * Overlay for choosing between two sort options. Tapping an option saves 1 or 2 under the
 * preference key intimacy_sort_type, hides the overlay and notifies the listener. Tapping the
 * surrounding panel only hides it and reports a panel click. Each time the overlay is shown, it
 * re-reads the saved type (default 1) and gives the chosen option a different colour from the
 * other.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.control.init.PreferenceUtils;

public class IntimacySortTypeView extends FrameLayout implements View.OnClickListener {
    private IntimacySortTypeListener listener;
    private RelativeLayout panelLayout;
    private TextView firstSortView;
    private TextView secondSortView;

    public IntimacySortTypeView(@NonNull Context context) {
        this(context, null);
    }

    public IntimacySortTypeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntimacySortTypeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this FrameLayout before bindViews, which looks up the panel
        // and both option views in it.
        LayoutInflater.from(context)
                .inflate(2131494041, this);
        bindViews();
    }

    private void bindViews() {
        panelLayout = findViewById(R.id.layout_intimacy_sort_panel);
        panelLayout.setOnClickListener(this);
        firstSortView = findViewById(R.id.text_intimacy_sort_type_first);
        firstSortView.setOnClickListener(this);
        secondSortView = findViewById(R.id.text_intimacy_sort_type_second);
        secondSortView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_intimacy_sort_panel) {
            setVisibility(GONE);
            // The listener may be null; clicks still hide the overlay, and option clicks still
            // save the choice.
            if (listener != null) {
                listener.OnIntimacyPanelClick();
            }
        } else if (id == R.id.text_intimacy_sort_type_first) {
            // The choice is stored before the listener is called.
            PreferenceUtils.putInt("intimacy_sort_type", 1);
            setVisibility(GONE);
            if (listener != null) {
                listener.OnIntimacySortTypeClick();
            }
        } else if (id == R.id.text_intimacy_sort_type_second) {
            PreferenceUtils.putInt("intimacy_sort_type", 2);
            setVisibility(GONE);
            if (listener != null) {
                listener.OnIntimacySortTypeClick();
            }
        }
    }

    public void setOnIntimacySortTypeClickListener(IntimacySortTypeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only VISIBLE refreshes colours; GONE and INVISIBLE just pass through.
        if (visibility == VISIBLE) {
            int sortType = PreferenceUtils.getInt("intimacy_sort_type", 1);
            // Any saved value other than 1, such as 2, swaps the two colours.
            if (sortType == 1) {
                firstSortView.setTextColor(getResources().getColor(2131100453));
                secondSortView.setTextColor(getResources().getColor(2131100180));
            } else {
                firstSortView.setTextColor(getResources().getColor(2131100180));
                secondSortView.setTextColor(getResources().getColor(2131100453));
            }
        }
    }

    public interface IntimacySortTypeListener {

        void OnIntimacyPanelClick();

        void OnIntimacySortTypeClick();
    }
}
