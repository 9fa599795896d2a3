/*
 * Bottom-sheet dialog for choosing a label before publishing a post. bindPublishData sets the mode
 * and fills the list and texts. In mode 0, tapping a row reports it to the listener with code 0
 * and closes the dialog, while confirm reports the preselected button with code 1 and leaves the
 * dialog open. In any other mode, rows act as single-choice items marked through their select
 * flag, and confirm reports the first marked row with code 1 and closes, or shows a toast if none
 * is marked. The listener, window, context and content view are inherited from BaseDialog.
 */
package com.obdario.dynamic.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.common.view.decoration.VerticalSpaceDecoration;
import com.obdario.dynamic.adapter.DynamicPublicContentBottomSetAdapter;
import com.obdario.dynamic.bean.DynamicPublishInitResult;

import java.util.ArrayList;
import java.util.List;

public class DynamicPublicContentBottomDialog extends BaseDialog {
    private DynamicPublicContentBottomSetAdapter optionAdapter;
    private DynamicPublishInitResult.ButtonBean selectedButton;
    /**
     * Copy of the mode passed to bindPublishData. The confirm button reads this copy, while row
     * clicks read the adapter's own copy.
     */
    private int selectionType;
    private TextView titleText;
    private TextView confirmButton;
    private RecyclerView optionList;

    public DynamicPublicContentBottomDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        Window window = this.window;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // The dialog sits at the bottom of the screen (80 is Gravity.BOTTOM) and uses a custom
            // window animation.
            this.window.setWindowAnimations(2131952296);
            this.window.setGravity(80);
        }
        this.contentView = LayoutInflater.from(context).inflate(2131493696, (ViewGroup) null);
        initViews();
    }

    private void initViews() {
        optionList = (RecyclerView) this.contentView.findViewById(R.id.rl_set_list);
        // The list starts empty, and rows arrive through bindPublishData.
        optionAdapter = new DynamicPublicContentBottomSetAdapter(new ArrayList());
        optionAdapter.bindToRecyclerView(optionList);
        optionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In mode 0, a tap is the choice itself: it is reported with code 0 and the dialog
                // closes without touching select flags.
                if (DynamicPublicContentBottomDialog.this.optionAdapter.getMode() == 0) {
                    DynamicPublishInitResult.ButtonBean bean = (DynamicPublishInitResult.ButtonBean) adapter.getData().get(position);
                    if (DynamicPublicContentBottomDialog.this.listener != null) {
                        DynamicPublicContentBottomDialog.this.listener.onDialogClick(0, bean);
                    }
                    DynamicPublicContentBottomDialog.this.dismiss();
                    return;
                }
                // Single choice: the clicked row gets "1", every other row gets "0", and then the
                // whole list is redrawn.
                for (int i = 0; i < DynamicPublicContentBottomDialog.this.optionAdapter.getData().size(); i++) {
                    DynamicPublishInitResult.ButtonBean buttonBean = DynamicPublicContentBottomDialog.this.optionAdapter.getData().get(i);
                    if (i == position) {
                        buttonBean.setSelect("1");
                    } else {
                        buttonBean.setSelect("0");
                    }
                }
                DynamicPublicContentBottomDialog.this.optionAdapter.notifyDataSetChanged();
            }
        });
        // Adds a 0.33 dp light-grey divider between rows.
        VerticalSpaceDecoration itemDecoration = new VerticalSpaceDecoration(this.context, Color.parseColor("#E4E4E4"), DensityUtils.dip2px(this.context, 0.33f), false);
        optionList.addItemDecoration(itemDecoration);
        titleText = (TextView) this.contentView.findViewById(R.id.tv_title);
        confirmButton = (TextView) this.contentView.findViewById(R.id.btn_go_publish);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 0 reports the button given at bind time, which may be null, and does not
                // dismiss.
                if (DynamicPublicContentBottomDialog.this.selectionType == 0) {
                    if (DynamicPublicContentBottomDialog.this.listener != null) {
                        DynamicPublicContentBottomDialog.this.listener.onDialogClick(1, DynamicPublicContentBottomDialog.this.selectedButton);
                    }
                } else {
                    DynamicPublishInitResult.ButtonBean bean = null;
                    // Takes the first row flagged "1". After any row click, only one row carries
                    // that flag.
                    if (ListUtils.isNotEmpty(DynamicPublicContentBottomDialog.this.optionAdapter.getData())) {
                        int size = DynamicPublicContentBottomDialog.this.optionAdapter.getData().size();
                        for (int i = 0; i < size; i++) {
                            DynamicPublishInitResult.ButtonBean buttonBean = DynamicPublicContentBottomDialog.this.optionAdapter.getData().get(i);
                            if ("1".equals(buttonBean.getSelect())) {
                                bean = buttonBean;
                                break;
                            }
                        }
                    }
                    if (bean == null) {
                        // Nothing is chosen, so a toast asks the user to choose and the dialog
                        // stays open.
                        ToastUtils.show("请选择标注后发布");
                        return;
                    }
                    if (DynamicPublicContentBottomDialog.this.listener != null) {
                        DynamicPublicContentBottomDialog.this.listener.onDialogClick(1, bean);
                    }
                    DynamicPublicContentBottomDialog.this.dismiss();
                }
            }
        });
    }

    /**
     * The mode goes to both this dialog and the adapter, so row clicks and the confirm button
     * follow the same rules.
     */
    public void bindPublishData(int mode, DynamicPublishInitResult.TagPopupBean tagPopupBean, DynamicPublishInitResult.ButtonBean selectedButton, String confirmText) {
        this.selectionType = mode;
        this.selectedButton = selectedButton;
        this.optionAdapter.setMode(mode);
        if (tagPopupBean != null) {
            if (ListUtils.isNotEmpty(tagPopupBean.getList())) {
                // Works on a copy so the bean's own list is not changed. In mode 1, the current
                // button goes first: list [A, B] with current S becomes [S, A, B]. S counts as
                // chosen on confirm if its flag is already "1".
                List<DynamicPublishInitResult.ButtonBean> items = new ArrayList<>(tagPopupBean.getList());
                if (mode == 1 && selectedButton != null) {
                    items.add(0, selectedButton);
                }
                // A null or empty list leaves the adapter's earlier rows in place.
                optionAdapter.setNewData(items);
            }
            titleText.setText(tagPopupBean.getTitle());
        }
        confirmButton.setText(confirmText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is as wide as the screen and wraps its height (-2 is WRAP_CONTENT).
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), -2));
    }

}
