/*
 * Shows an incentive task at the bottom of the screen: a title, icon, duration texts, an optional
 * rule link, an SVGA animation, a horizontal list of rewards and a progress bar drawn beneath
 * them. bindInfo fills the views, replaces the reward list, then posts updateProgress so the fill
 * width is computed after layout, once the track has a measured width. Each reward slot is a
 * quarter of the screen width less 56dp; the track and fill are sized in those units, and the fill
 * is derived from elapsed seconds against each task's duration threshold. Tapping a reward that
 * carries reward_dialog data opens a VideoDatingRewardDialog for it.
 */
package com.obdario.dating.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dating.adapter.VideoDatingHomeRewardAdapter;
import com.obdario.dating.model.result.VideoDatingHomePageResult;

import java.util.ArrayList;

/**
 * Incentive task dialog.
 *
 */
public class VideoDatingIncentiveDialog extends BaseDialog {

    private ImageView iconView;
    private TextView titleView, durationLabelView, durationTextView, bottomTipsView, ruleView;
    private RensaVioSVGAImageView animationView;
    private View progressTrack,progressFill;
    /**
     * Width of one reward slot in pixels. It is set once in initViews and used for the adapter,
     * the track geometry and the progress math.
     */
    private int itemWidth;

    private VideoDatingHomeRewardAdapter rewardAdapter;
    private RecyclerView rewardList;

    public VideoDatingIncentiveDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.BOTTOM);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_video_dating_incentive, null);
        initViews();
    }

    private void initViews() {
        titleView = contentView.findViewById(R.id.tv_incentive_dialog_title);
        iconView = contentView.findViewById(2131302545);
        durationLabelView = contentView.findViewById(R.id.tv_text1);
        durationTextView = contentView.findViewById(R.id.tv_text2);
        bottomTipsView=contentView.findViewById(R.id.tv_bottom);
        ruleView=contentView.findViewById(R.id.tv_rule);
        // The route comes from the tag set in bindInfo; a view with no String tag ignores the tap.
        ruleView.setOnClickListener(v -> {
            if (v.getTag() instanceof String){
                ConfigResponseParser.openUrl((String)v.getTag(),context);
            }
        });

        animationView = contentView.findViewById(R.id.aivia_svga);
        animationView.setLoops(0);
        animationView.setInterceptDetachedFromWindow(true);
        progressTrack=contentView.findViewById(R.id.v_progress_start);
        progressFill = contentView.findViewById(R.id.v_progress);


        rewardList = contentView.findViewById(R.id.rv_incentive_reward);
        rewardList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        rewardAdapter = new VideoDatingHomeRewardAdapter(new ArrayList<>());
        rewardAdapter.bindToRecyclerView(rewardList);
        rewardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The bounds check skips positions that no longer exist in the adapter data.
                if (position<rewardAdapter.getData().size()){
                    VideoDatingHomePageResult.TaskListBean item = rewardAdapter.getData().get(position);
                    if (item!=null&&item.getReward_dialog()!=null){
                        VideoDatingRewardDialog dialog=new VideoDatingRewardDialog(context);
                        dialog.bindReward(item.getReward_dialog());
                        dialog.show();
                    }
                }
            }
        });
        // each reward item takes a quarter of the screen width minus 56dp
        itemWidth = (DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context,56)) / 4;
        rewardAdapter.setRewardWidth(itemWidth);
        ViewGroup.MarginLayoutParams layoutParams=(ViewGroup.MarginLayoutParams)progressTrack.getLayoutParams();
        // For example, a 1080px screen at density 3 gives (1080 − 168) / 4 = 228. The track then
        // starts 114px in and is 684px long, running from the middle of the first slot to the
        // middle of the fourth.
        layoutParams.setMarginStart(itemWidth / 2);
        layoutParams.width = itemWidth * 3;
        progressTrack.setLayoutParams(layoutParams);
    }

    //progress bar width from the elapsed seconds
    private void updateProgress(String time) {
        int width = 0;
        if (ListUtils.isValid(rewardAdapter.getData())) {
            int time_i = StringUtil2.parseIntOrDefault(time, 0);
            int time_start = 0;
            for (VideoDatingHomePageResult.TaskListBean data : rewardAdapter.getData()) {
                int duration = StringUtil2.parseIntOrDefault(data.getDuration(), 0);
                if (duration != 0 && time_i != 0) {
                    if (time_i < duration) {
                        width += (int) (itemWidth * ((double) (time_i - time_start) / (double) (duration - time_start)));
                        break;
                    }
                    width += itemWidth;
                }
                // The threshold advances even for a zero or unparsable duration, so the next
                // task's share is measured from here.
                time_start = duration;
            }
        }
        // This is 0 before layout, which is why bindInfo posts this call.
        int contentWidth = progressTrack.getMeasuredWidth();
        // A non-zero fill is raised to 5% of the track: on a 684px track, a width of 20 becomes
        // 34.
        if (width > 0 && width < (float) contentWidth * 0.05f) {
            width = (int) (contentWidth * 0.05f);//non-zero progress shows at least 5%
        }
        // The animation shows only when the fill is wider than 20dp.
        if (width > DensityUtils.dp2px(ApplicationBase.instance,20)){
            animationView.setVisibility(View.VISIBLE);
        }else{
            animationView.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams layoutParams = progressFill.getLayoutParams();
        layoutParams.width = width;
        progressFill.setLayoutParams(layoutParams);
    }

    /**
     * A null info leaves the dialog unchanged.
     */
    public void bindInfo(VideoDatingHomePageResult.IncentiveInfoBean info) {
        if (info == null) {
            return;
        }
        titleView.setText(info.getTitle());
        RensaVioImageLoader.getInstance().displayWithPlaceholder(iconView.getContext(), info.getTitle_icon(), iconView, 0);
        durationLabelView.setText(info.getDuration_label());
        durationTextView.setText(info.getDuration_text());
        bottomTipsView.setText(info.getBottom_tips());
        if (StringUtils2.isNotEmpty(info.getRule_text())){
            ruleView.setText(info.getRule_text());
            ruleView.setVisibility(View.VISIBLE);
            // This tag is the route opened by the rule view's click listener.
            ruleView.setTag(info.getRule_tag());
        }else{
            ruleView.setVisibility(View.GONE);
        }
        SvgaCacheManager.getInstance().playSvgaFromNet(context,animationView,"chat/spyh_jdt.svga");
        // The new list must be in place before updateProgress runs, because it reads the adapter's
        // data.
        rewardAdapter.setNewData(info.getTask_list());
        // wait for layout so the track's measured width is known
        progressFill.post(() -> updateProgress(info.getDuration_seconds()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen width, with height wrapping the content.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
