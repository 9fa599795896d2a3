/*
 * Shows a rules popup that the user cannot cancel; its list, title and header image come from a
 * CpUnfoldScreenRuleBean. The constructor inflates the layout and sets up the list with an empty
 * adapter. setRuleBean stores the bean, and showRules (or showDialog, which only forwards to it)
 * copies the bean into the views before showing. Only the confirm button closes the popup.
 */
package com.obdario.cp.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.adapter.CpUnfoldScreenRuleAdapter;
import com.obdario.cp.bean.CpUnfoldScreenRuleBean;

import java.util.ArrayList;

/**
 * 折叠屏规则dialog
 **/
public class CpUnfoldScreenRuleDialog extends BaseDialog {

    private RecyclerView recyclerView;

    private CpUnfoldScreenRuleAdapter ruleAdapter;

    private TextView titleText;

    private CpUnfoldScreenRuleBean ruleBean;
    /**
     * 顶部背景图片
     */
    private ImageView titleBgImage;

    public CpUnfoldScreenRuleDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);

        this.context = context;

        // With both flags off, back presses and taps outside leave the dialog open, so the user
        // has to use the confirm button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.obdario_dialog_cp_unfold_screen_rule, null);
        initViews();
    }

    private void initViews(){
        recyclerView = contentView.findViewById(R.id.content_rv);
        titleText = contentView.findViewById(R.id.tv_title);
        titleBgImage = contentView.findViewById(R.id.bg_iv);
        // Setting an empty listener makes the root view clickable, so taps on it are consumed here
        // and do not reach the views below.
        contentView.setOnClickListener(v -> {});
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(v -> dismiss());
        // The adapter starts on an empty list; rows only arrive when showRules calls setNewData.
        ruleAdapter = new CpUnfoldScreenRuleAdapter(R.layout.obdario_item_rv_cp_album_timeline,new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row except the first gets an 18dp top gap. With three rules, for example,
                // rows 1 and 2 get gaps and row 0 does not.
                if (parent.getChildLayoutPosition(view) > 0) {
                    outRect.top = DensityUtils.dpToPx(recyclerView.getContext(), 18);
                } else {
                    outRect.top = 0;
                }
            }
        });
        ruleAdapter.bindToRecyclerView(recyclerView);

        View confirmButtonView = contentView.findViewById(R.id.tv_confirm);
        ViewHelper.getInstance().setupView(confirmButtonView);
    }

    public void showRules(){
        // If setRuleBean was not called first, the dialog still shows, with an empty list, a blank
        // title and no header image loaded.
        if (ruleBean != null) {
            ruleAdapter.setNewData(ruleBean.getContent());
            titleText.setText(ruleBean.getTitle());
            ImageLoader.getInstance().displayWithPlaceholder(titleBgImage.getContext(), ruleBean.getTitle_bg(), titleBgImage, 0);
        }
        show();
    }

    public void setRuleBean(CpUnfoldScreenRuleBean ruleBean) {
        this.ruleBean = ruleBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView,new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), resolveHeight(ApplicationBase.screenHeight)));
    }

    /** showRules: binds the rule set with setRuleBean and shows the dialog. */
    public void showDialog() {
        showRules();
    }
}
