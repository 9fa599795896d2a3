/*
 * Shows one placeholder row when the family list has nothing to display. Binding makes its text
 * post an EventMessage, coded "EVENT_CODE_0123" and carrying FamilyListFrameLayout.SORT_SUM,
 * through EventBus2. The ViewHolder stretches its container so the row reaches the bottom of the
 * screen.
 */
package com.obdario.chatroom.entity.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.obdario.R;

import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;

public class FamilyListForRoomListEmptyBinder extends BaseItemBinder<FamilyListForRoomListEmptyBinder.EmptyItem, FamilyListForRoomListEmptyBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View itemView = layoutInflater.inflate(2131494210, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull EmptyItem data) {
        // The listener is replaced on every bind, and each bind installs the same action.
        viewHolder.emptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0123",FamilyListFrameLayout.SORT_SUM));
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;
        private TextView emptyText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            emptyText = itemView.findViewById(R.id.empty_text);
            container = itemView.findViewById(2131297517);
            // Posting defers the sizing until after layout, so getLocationInWindow and getHeight
            // return real values.
            container.post(new Runnable() {
                @Override
                public void run() {
                    if (null == container.getContext()) {
                        return;
                    }

                    int[] location = new int[2];
                    container.getLocationInWindow(location);
                    ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                    // Fills the rest of the screen below the container's top edge without ever
                    // shrinking it. For example, screen 2000 px with top 600 gives 1400, but a
                    // container already 1500 tall keeps 1500.
                    int height = DensityUtils.getScreenHeight(container.getContext()) - location[1];

                    layoutParams.height = container.getHeight() > height ? container.getHeight() : height;
                    container.setLayoutParams(layoutParams);
                }
            });
        }
    }

    /**
     * Holds no data; it only gives the adapter a type to match this binder to.
     */
    public static class EmptyItem {

    }
}
