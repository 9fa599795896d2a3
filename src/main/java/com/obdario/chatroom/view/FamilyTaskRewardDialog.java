/*
 * Shows a centered reward popup built from a FamilyTaskRewardBean.DialogBean: a background image,
 * an optional description, a grid of reward items and an optional action button. FamilyTaskDialog
 * calls bind and then show, and calls setFixedHeight first for popups that come back from a reward
 * claim. The action button routes its link, if it has one, and then closes the dialog. A tap on
 * the outside area also closes it.
 */
package com.obdario.chatroom.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.chatroom.adapter.FamilyTaskRewardDialogAdapter;
import com.obdario.chatroom.entity.FamilyTaskRewardBean;
import com.obdario.common.router.ConfigResponseParser;

public class FamilyTaskRewardDialog extends BaseDialog {

    private TextView descText, actionButton;
    private RecyclerView rewardList;
    private ImageView bgImage;
    private ViewGroup contentContainer, outsideArea;

    public FamilyTaskRewardDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.sk_dialog_chatroom_family_quest_reward, null);
        initViews();
    }

    private void initViews() {
        outsideArea = contentView.findViewById(R.id.rl_out_side);
        descText = contentView.findViewById(R.id.tv_desc);
        rewardList = contentView.findViewById(R.id.rv_daily_task);
        actionButton = contentView.findViewById(R.id.btn_upgrade);
        bgImage = contentView.findViewById(R.id.iv_bg);
        contentContainer = contentView.findViewById(R.id.rl_content);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the button's tag when bind stored a String there; the dialog closes in
                // every case.
                if (v.getTag() instanceof String) {
                    ConfigResponseParser.handleScheme((String) v.getTag(), context);
                }
                dismiss();
            }
        });
        outsideArea.setOnClickListener(v -> dismiss());
    }

    /**
     * Does nothing for a null bean. The reward grid uses one column for a single item, and two
     * columns with 13dp side margins for more than one. An empty or missing list leaves the grid
     * untouched. The button's link is kept as its tag for the click listener, and a missing button
     * hides it.
     */
    public void bind(FamilyTaskRewardBean.DialogBean dialogBean) {
        if (dialogBean == null) return;
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, dialogBean.getBg_image(), bgImage, 0);
        if (StringUtils2.isNotEmpty(dialogBean.getDesc())) {
            descText.setVisibility(View.VISIBLE);
            descText.setText(dialogBean.getDesc());
        } else {
            descText.setVisibility(View.GONE);
        }
        if (ListUtils.isNotEmpty(dialogBean.getReward_list())) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rewardList.getLayoutParams();
            if (dialogBean.getReward_list().size() == 1) {
                rewardList.setLayoutManager(new GridLayoutManager(context, 1));
            } else {
                rewardList.setLayoutManager(new GridLayoutManager(context, 2));
                layoutParams.leftMargin = DensityUtils.dp2px(context, 13);
                layoutParams.rightMargin = DensityUtils.dp2px(context, 13);
            }
            rewardList.setLayoutParams(layoutParams);
            FamilyTaskRewardDialogAdapter rewardAdapter = new FamilyTaskRewardDialogAdapter(dialogBean.getReward_list());
            rewardAdapter.bindToRecyclerView(rewardList);
        }
        if (dialogBean.getButton() != null) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(dialogBean.getButton().getText());
            actionButton.setTag(dialogBean.getButton().getTag());
        } else {
            actionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Pins the content area to 290dp. FamilyTaskDialog applies this only to popups shown after
     * claiming a reward.
     */
    public void setFixedHeight() {
        ViewGroup.LayoutParams params = contentContainer.getLayoutParams();
        params.height = DensityUtils.dp2px(context, 290);
        contentContainer.setLayoutParams(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is laid out at full screen width with wrapped height.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
