/*
 * Shows a level upgrade dialog with a background image, a vertical list of text lines, a reward
 * grid, a tip and a closing button. The constructor inflates the layout and finds the views, and
 * setUpgradeData stores the data. refreshAndShow writes the data into the views and shows the
 * dialog, with onCreate attaching the layout on the first show.
 */
package com.obdario.cp.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.adapter.CpLevelUpgradeContentAdapter;
import com.obdario.cp.adapter.CpLevelUpgradeGiftAdapter;
import com.obdario.cp.bean.CpLevelRewardListBean;
import com.obdario.cp.bean.CpLevelUpgradeDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 情侣等级升级
 */
public class CpLevelUpgradeDialog extends BaseDialog {

    private View contentView;
    private ImageView bgImage;
    private RecyclerView contentListView;
    private List<String> contentItems = new ArrayList<>();
    private RecyclerView rewardListView;
    private List<CpLevelRewardListBean> rewardItems = new ArrayList<>();
    private TextView buttonView;
    private TextView tipsView;
    private CpLevelUpgradeDataBean upgradeData;

    @SuppressLint("InflateParams")
    public CpLevelUpgradeDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;

        if (this.window != null) {
            this.window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_cp_level_upgrade, null);

        initViews();
    }

    /**
     * Both lists are rebuilt on each call: the text lines always get a new adapter and a vertical
     * LinearLayoutManager, while the reward grid is replaced only when the reward list is
     * non-empty.
     */
    private void bindLists() {
        if (upgradeData == null) return;

        contentItems.clear();
        contentItems.addAll(upgradeData.getContent());
        CpLevelUpgradeContentAdapter adapter = new CpLevelUpgradeContentAdapter(contentItems);
        contentListView.setAdapter(adapter);
        contentListView.setLayoutManager(new LinearLayoutManager(getContext()));

        if (CollectionUtils.isNotEmpty(upgradeData.getReward_list())) {
            rewardItems.clear();
            rewardItems.addAll(upgradeData.getReward_list());
            CpLevelUpgradeGiftAdapter adapter1 = new CpLevelUpgradeGiftAdapter(rewardItems);
            rewardListView.setAdapter(adapter1);
            // The span count equals the reward count, so two rewards make a two-column single row;
            // the non-empty check keeps it from being zero.
            rewardListView.setLayoutManager(new GridLayoutManager(getContext(), upgradeData.getReward_list().size()));
        }
    }

    private void initViews() {
        bgImage = contentView.findViewById(R.id.iv_bg);
        contentListView = contentView.findViewById(R.id.rv_content_list);
        rewardListView = contentView.findViewById(R.id.rv_reward_list);
        buttonView = contentView.findViewById(R.id.tv_button);
        tipsView = contentView.findViewById(R.id.tv_tips);

        View bottomLayout = contentView.findViewById(R.id.layout_bottom);
        // The empty listener makes the bottom area swallow taps instead of letting them reach what
        // lies beneath.
        bottomLayout.setOnClickListener(v -> {
        });
        // The button only closes the dialog; of the button data, only its text is used.
        buttonView.setOnClickListener(v -> {
            dismiss();
        });
        ViewHelper.getInstance().setupButton(buttonView);
    }

    /**
     * 创建对话框, 设置界面显示
     */
    public void refreshAndShow() {
        if (upgradeData != null) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(bgImage.getContext(), upgradeData.getTitle_bg(), bgImage, 0);
            // A null button object leaves the layout's default text.
            if (upgradeData.getButton() != null) {
                buttonView.setText(upgradeData.getButton().getText());
            }

            // nullToEmpty keeps a missing bottom description from reaching setText as null.
            tipsView.setText(StringUtils2.nullToEmpty(upgradeData.getBottom_desc()));

            bindLists();
        }

        // Shown even with no data, leaving the layout's defaults in place.
        show();
    }

    /**
     * Must precede refreshAndShow, which is where the data is read.
     */
    public void setUpgradeData(CpLevelUpgradeDataBean data) {
        this.upgradeData = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), resolveHeight(ApplicationBase.screenHeight)));
    }
}
