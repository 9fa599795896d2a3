/*
 * Bottom-anchored dialog that shows a titled list of ranking rules. The constructor styles the
 * window, inflates the layout and wires the close button and list; setData then fills the adapter
 * and title from a MarryLiveRankDataBean. onCreate attaches the inflated view at full screen
 * width. The views exist from the constructor on, so setData may be called before show.
 */
package com.obdario.marry.view.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.marry.adapter.MarryLiveRankTipsAdapter;
import com.obdario.marry.bean.MarryLiveRankDataBean;

import java.util.ArrayList;

public class MarryLiveRankTipsDialog extends BaseDialog {
    private ImageView closeView;
    private TextView titleView;
    private RecyclerView recyclerView;
    private MarryLiveRankTipsAdapter adapter;

    public MarryLiveRankTipsDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setWindowAnimations(R.style.Animations_PopCartDialog);
                window.setGravity(Gravity.BOTTOM);
            }
        }
        // Inflated with a null parent because the dialog has no container yet, so the root's
        // layout params are dropped; onCreate supplies them instead.
        contentView = LayoutInflater.from(context).inflate(R.layout.marry_live_rank_tips_dialog, null);
        initViews();
    }

    private void initViews() {
        titleView = contentView.findViewById(R.id.tv_title);

        closeView = contentView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        recyclerView = contentView.findViewById(R.id.rv_rules);
        // getChildAdapterPosition returns -1 for a view no longer bound to a position, which also
        // takes the zero branch. For example, three rules get top offsets of 0, 14dp and 14dp,
        // which gives two gaps between them.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Top spacing for every item except the first
                if (parent.getChildAdapterPosition(view) > 0) {
                    outRect.top = DensityUtils.dpToPx(context, 14);
                } else {
                    outRect.top = 0;
                }
            }
        });
        adapter = new MarryLiveRankTipsAdapter(new ArrayList<>());
        // Starts with an empty list; setData later replaces it with the real rules through
        // setNewData.
        adapter.bindToRecyclerView(recyclerView);
    }

    public void setData(MarryLiveRankDataBean rankDataBean) {
        // A null bean leaves the previous rules and title in place; both the list and the title
        // are read from the same rule_desc object.
        if (rankDataBean != null) {
            adapter.setNewData(rankDataBean.getRule_desc().getList());
            titleView.setText(rankDataBean.getRule_desc().getTitle());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width is pinned to the screen width and height wraps the rule list, replacing the params
        // lost by the null-parent inflate.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
