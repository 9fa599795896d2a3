/*
 * Shows a contribution ranking as a bottom-anchored dialog with a transparent background. It is
 * built once in the constructor and then filled by bindData with a title, three column headings,
 * the list rows and the empty-state text. The help icon opens a tips dialog built from the same
 * bound data, so bindData should run before the dialog is shown. The dialog's width comes from
 * getDialogWidth when onCreate sets the content view.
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

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.marry.adapter.MarryLiveRankAdapter;
import com.obdario.marry.bean.MarryLiveRankDataBean;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtil;

import java.util.ArrayList;

/**
 *  排行榜
 */
public class MarryLiveRankDialog extends BaseDialog {

    public ImageView closeIv, helpIv;
    public TextView rankTitleTv, rankTv, nickNameTv, contributionTv,emptyTv;
    public RecyclerView rankRecyclerView;
    public MarryLiveRankAdapter rankAdapter;
    public MarryLiveRankDataBean rankData;
    public ViewGroup titleLayout;

    public MarryLiveRankDialog(@NonNull Context context) {
        // context, window and contentView are fields of BaseDialog. contentView must be inflated
        // before initViews, which looks up every child in it.
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.half_ad_animate_dialog);
            window.setGravity(Gravity.BOTTOM);
        }
        // Inflated without a parent, so the root's layout params are ignored. onCreate supplies
        // the width and height instead.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_marry_live_rank, null);
        initViews();
    }

    private void initViews() {
        rankRecyclerView = contentView.findViewById(R.id.rank_rv);
        rankAdapter = new MarryLiveRankAdapter(new ArrayList<>());
        rankRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each row gets 12 dp above and below it, so two neighbouring rows end up 24 dp
                // apart.
                outRect.top = outRect.bottom = DensityUtil.dp2px(context, 12);
            }
        });
        rankAdapter.bindToRecyclerView(rankRecyclerView);
        // The empty view is shown by the adapter when the list has no rows. Its text view is kept
        // so bindData can set the message.
        View emptyView = View.inflate(context, R.layout.layout_marry_live_rank_empty, null);
        emptyTv = emptyView.findViewById(R.id.empty_tv);
        rankAdapter.setEmptyView(emptyView);
        rankTitleTv = contentView.findViewById(R.id.rank_title_tv);
        closeIv = contentView.findViewById(R.id.close_iv);
        helpIv = contentView.findViewById(R.id.help_iv);
        rankTv = contentView.findViewById(R.id.rank_tv);
        nickNameTv = contentView.findViewById(R.id.nick_name_tv);
        contributionTv = contentView.findViewById(R.id.contribution_tv);
        titleLayout = contentView.findViewById(R.id.title_layout);

        closeIv.setOnClickListener(this);
        helpIv.setOnClickListener(this);
        rankAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    /**
     * 数据绑定
     */
    public void bindData(MarryLiveRankDataBean data) {
        // data must not be null, since it is read at once. It is kept for the help dialog.
        rankData = data;
        if (data.getRule_desc() != null) {
            helpIv.setVisibility(View.VISIBLE);
        } else {
            helpIv.setVisibility(View.GONE);
        }
        rankTitleTv.setText(data.getTitle());
        // Headings change only when exactly three titles arrive. Otherwise the previous or
        // layout-default texts stay as they are.
        if (data.getList_title()!=null&&data.getList_title().size() == 3) {
            rankTv.setText(data.getList_title().get(0));
            nickNameTv.setText(data.getList_title().get(1));
            contributionTv.setText(data.getList_title().get(2));
        }
        rankAdapter.setNewData(data.getList());
        emptyTv.setText(data.getEmpty_text());
        // When there are no rows, the column header row is hidden and only the empty view shows.
        if(ListUtils.isEmpty(data.getList())){
            titleLayout.setVisibility(View.GONE);
        }else{
            titleLayout.setVisibility(View.VISIBLE);
        }
        rankAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.close_iv:
                dismiss();
                break;
            case R.id.help_iv://贡献榜规则
                // A new tips dialog is created on each tap and given the whole bound data. It gets
                // null if bindData was never called.
                MarryLiveRankTipsDialog rankTipsDialog = new MarryLiveRankTipsDialog(context);
                rankTipsDialog.setData(rankData);
                rankTipsDialog.show();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied here rather than in the constructor, so the width from getDialogWidth and the
        // wrap-content height take effect when the dialog is first created.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
