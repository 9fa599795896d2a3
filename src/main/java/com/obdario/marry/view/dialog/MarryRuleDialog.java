/*
 * Shows a popup with a rule title image, a list of rule lines, an optional bottom note and a
 * confirm button. bindData fills these from the result's data object, and onClick dismisses the
 * dialog on the close icon or the confirm button.
 */
package com.obdario.marry.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.marry.adapter.MarryIntroduceRuleAdapter;
import com.obdario.marry.bean.result.MarryRuleDialogResult;

import java.util.ArrayList;

/**
 * 红娘规则弹窗
 */
public class MarryRuleDialog extends BaseDialog {

    private ImageView titleImage;
    private TextView bottomText;
    private TextView confirmButton;
    private ImageView bottomIcon;
    private RecyclerView ruleList;
    private LinearLayout bottomLayout;
    private MarryIntroduceRuleAdapter ruleAdapter;

    public MarryRuleDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(2131493788, null);

        initViews();
    }

    private void initViews() {
        titleImage = contentView.findViewById(R.id.title_image);
        ruleList = contentView.findViewById(R.id.rv_rule_list);
        bottomIcon = contentView.findViewById(R.id.bottom_icon);
        bottomLayout = contentView.findViewById(R.id.ll_bottom);
        bottomText = contentView.findViewById(R.id.tv_desc);
        confirmButton = contentView.findViewById(R.id.tv_confirm);
        // Adapter bound to the rule list; bindData replaces its data with the rule descriptions.
        ruleAdapter = new MarryIntroduceRuleAdapter(2131493270, new ArrayList<>());
        ruleAdapter.bindToRecyclerView(ruleList);

        confirmButton.setOnClickListener(this);
        // The content area also routes its clicks here, but onClick has no branch for it, so taps
        // on it are consumed without closing the dialog.
        contentView.findViewById(R.id.content_layout).setOnClickListener(this);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_close || i == R.id.tv_confirm) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), resolveHeight(ApplicationBase.screenHeight)));
    }

    public void bindData(MarryRuleDialogResult dialogResult) {
        // A null result or null data leaves the views untouched.
        if (dialogResult == null || dialogResult.getData() == null) {
            return;
        }
        MarryRuleDialogResult.DataBean bean = dialogResult.getData();
        // The title field is loaded as an image into the title view.
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, bean.getTitle(), titleImage, 0);
        confirmButton.setText(bean.getButton_text());
        // An empty bottom tip hides the whole bottom row, icon included.
        if (StringUtils2.isNotEmpty(bean.getBottom_tips())) {
            bottomLayout.setVisibility(View.VISIBLE);
            // A leading "*" turns on the icon, and every "*" in the text is removed, not only the
            // first; for example, "*a*b" is shown as "ab".
            if (bean.getBottom_tips().startsWith("*")) {
                bottomIcon.setVisibility(View.VISIBLE);
                bottomText.setText(bean.getBottom_tips().replace("*", ""));
            } else {
                bottomIcon.setVisibility(View.GONE);
                bottomText.setText(bean.getBottom_tips());
            }
        } else {
            bottomLayout.setVisibility(View.GONE);
        }

        // setNewData replaces the rule list rather than appending to it.
        ruleAdapter.setNewData(bean.getRule_desc());
    }
}
