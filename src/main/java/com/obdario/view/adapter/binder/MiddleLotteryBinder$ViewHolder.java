/*
 * Holds the four text views of one inflated lottery row, each found by id when the holder is
 * built, so a binder can fill them without further lookups.
 */
package com.obdario.view.adapter.binder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class MiddleLotteryBinder$ViewHolder extends RecyclerView.ViewHolder {
    TextView firstText;
    TextView secondText;
    TextView thirdText;
    TextView fourthText;

    MiddleLotteryBinder$ViewHolder(View itemView) {
        super(itemView);
        firstText = (TextView) itemView.findViewById(2131301921);
        secondText = (TextView) itemView.findViewById(2131301919);
        thirdText = (TextView) itemView.findViewById(2131301917);
        fourthText = (TextView) itemView.findViewById(2131301448);
    }
}
