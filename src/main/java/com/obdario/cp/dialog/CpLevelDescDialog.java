/*
 * Displays a level description dialog with background and title images, level texts, a tip line, a
 * grid of reward items, an action button and an optional close control. The constructor inflates
 * the layout and looks up every view once, and setDescData stores the data. refreshAndShow then
 * copies that data into the views and shows the dialog, whose first showing runs onCreate to
 * attach the inflated layout. The button runs the handler for its string tag, if it has one,
 * before closing.
 */
package com.obdario.cp.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.adapter.CpLevelUpgradeGiftAdapter;
import com.obdario.cp.bean.CpLevelDescDataBean;
import com.obdario.cp.bean.CpLevelRewardListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 情侣等级说明
 */
public class CpLevelDescDialog extends BaseDialog {

    private View contentView;
    private ImageView bgImage;
    private RecyclerView rewardListView;
    private List<CpLevelRewardListBean> rewardItems = new ArrayList<>();
    private FrameLayout closeLayout;
    private TextView buttonView;
    private TextView tipsView;
    private CpLevelDescDataBean descData;

    private ImageView titleBgImage;
    private TextView rewardTitleView;
    private TextView levelView;
    private TextView levelTitleView;
    private TextView levelDescView;

    @SuppressLint("InflateParams")
    public CpLevelDescDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;

        if (this.window != null) {
            this.window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_cp_level_desc, null);

        initViews();
    }

    /**
     * Rebuilds the reward grid from descData; a null bean or a null or empty reward list returns
     * without touching the current adapter and items.
     */
    private void bindRewardList() {
        if (descData == null) return;

        if (CollectionUtils.isNotEmpty(descData.getReward_list())) {
            rewardItems.clear();
            rewardItems.addAll(descData.getReward_list());
            CpLevelUpgradeGiftAdapter adapter = new CpLevelUpgradeGiftAdapter(rewardItems);
            rewardListView.setAdapter(adapter);
            // The span count equals the number of rewards, so all rewards share one row (three
            // rewards give three columns); the non-empty check keeps the count at least one, which
            // GridLayoutManager requires.
            rewardListView.setLayoutManager(new GridLayoutManager(getContext(), descData.getReward_list().size()));
        }
    }

    private void initViews() {
        bgImage = contentView.findViewById(R.id.iv_bg);
        rewardListView = contentView.findViewById(R.id.rv_reward_list);
        buttonView = contentView.findViewById(R.id.tv_button);
        tipsView = contentView.findViewById(R.id.tv_tips);
        titleBgImage = contentView.findViewById(R.id.iv_icon);
        rewardTitleView = contentView.findViewById(R.id.tv_reward_title);
        levelView = contentView.findViewById(R.id.tv_level);
        levelTitleView = contentView.findViewById(R.id.tv_level_title);
        levelDescView = contentView.findViewById(R.id.tv_level_desc);

        View bottomLayout = contentView.findViewById(R.id.layout_bottom);
        // An empty listener still makes the bottom layout clickable, so taps on it are consumed
        // there instead of reaching the views behind it.
        bottomLayout.setOnClickListener(v -> {
        });
        closeLayout = contentView.findViewById(R.id.layout_close);
        buttonView.setOnClickListener(v -> {
            // The tag comes from the button data in refreshAndShow; a missing or non-string tag
            // skips the handler and the dialog just closes.
            if (buttonView.getTag() instanceof String) {
                ConfigResponseParser.handleTag((String) buttonView.getTag(), v.getContext());
            }
            dismiss();
        });
        closeLayout.setOnClickListener(v -> {
            dismiss();
        });
    }

    public void setDescData(CpLevelDescDataBean data) {
        this.descData = data;
    }

    /**
     * 创建对话框, 设置界面显示
     */
    public void refreshAndShow() {
        if (descData != null) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(bgImage.getContext(), descData.getBg(), bgImage, 0);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(titleBgImage.getContext(), descData.getTitle_bg(), titleBgImage, 0);
            if (descData.getButton() != null) {
                buttonView.setText(descData.getButton().getText());
                buttonView.setTag(descData.getButton().getTag());
            }
            // Comparing from the literal avoids a null check: only the value "1" shows the close
            // control, and anything else, including null, hides it.
            if ("1".equals(descData.getShow_close())) {
                closeLayout.setVisibility(View.VISIBLE);
            } else {
                closeLayout.setVisibility(View.GONE);
            }

            tipsView.setText(StringUtils2.nullToEmpty(descData.getBottom_desc()));
            levelView.setText(StringUtils2.nullToEmpty(descData.getLevel()));
            levelTitleView.setText(StringUtils2.nullToEmpty(descData.getLevel_title()));
            // The cast requires the description view's parent in the layout to be a
            // RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) levelDescView.getLayoutParams();
            // A description containing a newline gets a 1dp top margin, otherwise 7dp; dp2px
            // converts these to pixels for the view's display density.
            if (StringUtils2.nullToEmpty(descData.getLevel_desc()).contains("\n")) {
                layoutParams.topMargin = DensityUtils.dp2px(levelDescView.getContext(), 1);
            } else {
                layoutParams.topMargin = DensityUtils.dp2px(levelDescView.getContext(), 7);
            }
            levelDescView.setLayoutParams(layoutParams);
            levelDescView.setText(StringUtils2.nullToEmpty(descData.getLevel_desc()));
            rewardTitleView.setText(StringUtils2.nullToEmpty(descData.getReward_title()));

            bindRewardList();
        }

        // Called even when descData is null, in which case the dialog opens with the layout's
        // default content.
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), resolveHeight(ApplicationBase.screenHeight)));
    }
}
