/*
 * Shows a centered intimacy level details dialog: bindData fills the level name, level text,
 * upgrade requirement, award and heart images, a reward grid and the bottom tips from an
 * IntimacyDetailsBean.DialogBean. The grid's column count and side margins follow the number of
 * rewards. The action button stores a tag string. On a press, tags that start with the confirm
 * prefix return the level parameter to the result listener, other string tags open as links, and
 * the dialog then closes.
 */
package com.obdario.chat.view.dialog;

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

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.chat.adapter.IntimacyLevelRewardAdapter;
import com.obdario.chat.model.bean.IntimacyDetailsBean;
import com.obdario.common.router.ConfigResponseParser;

public class IntimacyLevelDetailsDialog extends BaseDialog {
    private TextView buttonView;
    private ImageView awardImage;
    private TextView bottomTipsView;
    private ImageView heartIcon;
    private TextView levelNameView;
    private TextView levelTextView;
    private RecyclerView rewardRecycler;
    private TextView upgradeNeedView;

    public IntimacyLevelDetailsDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            this.window.setBackgroundDrawableResource(android.R.color.transparent);
            this.window.setGravity(Gravity.CENTER);
        }
        contentView = LayoutInflater.from(context).inflate(2131493712, null);
        initViews();
    }

    private void initViews() {
        levelNameView = contentView.findViewById(R.id.levelNameView);
        levelTextView = contentView.findViewById(R.id.levelTextView);
        // The upgrade requirement text uses the layout's descView id, and the award image uses
        // title_iv.
        upgradeNeedView = contentView.findViewById(R.id.descView);
        awardImage = contentView.findViewById(R.id.title_iv);
        rewardRecycler = contentView.findViewById(R.id.rewardRecycler);
        buttonView = contentView.findViewById(R.id.buttonView);
        bottomTipsView = contentView.findViewById(R.id.bottomTipsView);
        heartIcon = contentView.findViewById(R.id.heartIcon);
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((v.getTag() instanceof String)) {
                    String tag = (String) v.getTag();
                    // Confirm tags hand the level back to the caller instead of opening a link
                    if (tag.startsWith("obdario://tag_confirm")) {
                        // The level parameter read from the tag is passed as the result data with
                        // code 0, and no link is opened.
                        String level = ConfigResponseParser.getUrlParam(tag, "level");
                        if (IntimacyLevelDetailsDialog.this.listener != null) {
                            IntimacyLevelDetailsDialog.this.listener.onResult(0, level);
                        }
                    } else {
                        ConfigResponseParser.openLink((String) v.getTag(), v.getContext());
                    }
                }
                // Closes after every press, including presses whose tag is not a string.
                IntimacyLevelDetailsDialog.this.dismiss();
            }
        });
    }

    public void bindData(IntimacyDetailsBean.DialogBean dialogBean) {
        if (dialogBean == null) {
            return;
        }
        levelNameView.setText(dialogBean.getLevel_name());
        levelTextView.setText(dialogBean.getLevel_text());
        upgradeNeedView.setText(dialogBean.getUpgrate_need_txt());
        RensaVioImageLoader.getInstance().loadImage(context, dialogBean.getAward_title(), awardImage, 0);
        RensaVioImageLoader.getInstance().loadImage(context, dialogBean.getHeart_icon(), heartIcon, 0);
        // An empty or null reward list leaves the recycler's layout manager, margins and adapter
        // as they were.
        if (ListUtils.isNotEmpty(dialogBean.getReward_list())) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rewardRecycler.getLayoutParams();
            // One reward uses a single column and keeps the current margins; two use two columns
            // with 50dp side margins; three or more use three columns with 22dp margins, so five
            // rewards fill a row of three and a row of two.
            if (dialogBean.getReward_list().size() == 1) {
                rewardRecycler.setLayoutManager(new GridLayoutManager(context, 1));
            } else if (dialogBean.getReward_list().size() == 2) {
                rewardRecycler.setLayoutManager(new GridLayoutManager(context, 2));
                layoutParams.leftMargin = DensityUtils.dpToPx(context, 50);
                layoutParams.rightMargin = DensityUtils.dpToPx(context, 50);
            } else {
                rewardRecycler.setLayoutManager(new GridLayoutManager(context, 3));
                layoutParams.leftMargin = DensityUtils.dpToPx(context, 22);
                layoutParams.rightMargin = DensityUtils.dpToPx(context, 22);
            }
            // Reassigning the params makes the margin changes take effect.
            rewardRecycler.setLayoutParams(layoutParams);
            // A new adapter is bound on each call, replacing any earlier one.
            new IntimacyLevelRewardAdapter(dialogBean.getReward_list()).bindToRecyclerView(rewardRecycler);
        }
        // The tag set here is what the click handler reads to choose between returning the level
        // and opening a link.
        if (dialogBean.getButton() != null) {
            buttonView.setVisibility(0);
            buttonView.setText(dialogBean.getButton().getText());
            buttonView.setTag(dialogBean.getButton().getTag());
        } else {
            buttonView.setVisibility(8);
        }
        // The tips are set whatever their value, so a null value clears earlier text.
        bottomTipsView.setText(dialogBean.getBottom_tips());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), -2));
    }
}
