/*
 * Dialog showing a title, content text, an optional single-row grid of items and up to two
 * buttons, all from a MarryPopupBean. Each button carries the tag from the data. Tapping a button
 * whose tag is a String reports that tag through the inherited listener with type 0 and then
 * dismisses. Views are inflated and found in the constructor, so setTipsData can be called before
 * show().
 */
package com.obdario.marry.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.marry.adapter.MarryLiveExitTipsAdapter;
import com.obdario.marry.bean.MarryPopupBean;

public class MarryLiveExitTipsDialog extends BaseDialog {
    private RecyclerView itemList;
    private TextView     titleView, contentTextView, button1, button2;

    public MarryLiveExitTipsDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        // contentView and listener are inherited from BaseDialog. contentView is inflated here and
        // attached in onCreate.
        contentView = LayoutInflater.from(context).inflate(2131493774, null);
        initViews();
    }

    private void initViews() {
        titleView = contentView.findViewById(2131304136);
        contentTextView = contentView.findViewById(2131304110);
        itemList = contentView.findViewById(2131302539);
        button1 = contentView.findViewById(2131296644);
        button2 = contentView.findViewById(2131297633);

        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A button without a String tag, such as one never given a tag, does nothing and the
        // dialog stays open.
        if (v.getTag() instanceof String) {
            if (listener != null) {
                listener.onResultWithData(0, v.getTag());
            }
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        );
    }

    public void setTipsData(MarryPopupBean dataBean) {
        if (dataBean == null) {
            // Null data closes the dialog instead of showing empty text.
            dismiss();
            return;
        }

        titleView.setText(dataBean.getTitle());
        contentTextView.setText(dataBean.getContent());
        if (ListUtils.isEmpty(dataBean.getItems())) {
            itemList.setVisibility(View.GONE);
        } else {
            itemList.setVisibility(View.VISIBLE);
            // With three or more items the list gets 21dp start and end margins. With one or two
            // items the layout's own margins stay.
            if (dataBean.getItems().size() > 2) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) itemList.getLayoutParams();
                marginLayoutParams.setMarginStart(DensityUtils.dp2px(context, 21));
                marginLayoutParams.setMarginEnd(DensityUtils.dp2px(context, 21));
                itemList.setLayoutParams(marginLayoutParams);
            }

            // The span count equals the item count, so every item sits in one row; for example,
            // three items give three columns.
            itemList.setLayoutManager(new GridLayoutManager(context, dataBean.getItems().size()));
            MarryLiveExitTipsAdapter adapter = new MarryLiveExitTipsAdapter(dataBean.getItems());
            adapter.bindToRecyclerView(itemList);
        }

        // The button count decides visibility: 0 hides both, 1 shows only the first, 2 shows both.
        // A list of three or more matches no branch, so both buttons keep their earlier
        // visibility, text and tags.
        if (ListUtils.isEmpty(dataBean.getButton_list())) {
            button1.setVisibility(View.GONE);
            button2.setVisibility(View.GONE);
        } else if (dataBean.getButton_list().size() == 1) {
            button1.setVisibility(View.VISIBLE);
            button2.setVisibility(View.GONE);

            MarryPopupBean.ButtonBean buttonBean = dataBean.getButton_list().get(0);
            button1.setText(buttonBean.getText());
            button1.setTag(buttonBean.getTag());
        } else if (dataBean.getButton_list().size() == 2) {
            button1.setVisibility(View.VISIBLE);
            button2.setVisibility(View.VISIBLE);

            MarryPopupBean.ButtonBean buttonBean = dataBean.getButton_list().get(0);
            button1.setText(buttonBean.getText());
            button1.setTag(buttonBean.getTag());

            buttonBean = dataBean.getButton_list().get(1);
            button2.setText(buttonBean.getText());
            button2.setTag(buttonBean.getTag());
        }
    }
}
