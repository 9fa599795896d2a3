/*
 * Binds each history entry (date, title line and question) and fills the entry's nested
 * RecyclerView with a CpQuestionHistoryAnswersAdapter built over its answer list. Child clicks in
 * that nested list become calls on the listener set by setListener. Each call passes 0, a tag from
 * the clicked answer and the parent entry's question.
 */
package com.obdario.cp.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.cp.bean.CpQuestionAnswersHistoryBean;

import java.util.List;

public class CpQuestionAnswersHistoryAdapter extends BaseQuickAdapter<CpQuestionAnswersHistoryBean, BaseViewHolder> {

    /**
     * Optional; while it is null, answer clicks do nothing. The click handlers read this field at
     * tap time, so a later setListener call also reaches rows that are already bound.
     */
    private ResultCallback listener;

    public CpQuestionAnswersHistoryAdapter(int layoutResId, @Nullable List<CpQuestionAnswersHistoryBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpQuestionAnswersHistoryBean item) {
        //设置日期
        helper.setText(2131304071, item.getDaytime());
        //标题
        helper.setText(2131301913, item.getOrder_num_title());
        helper.setText(2131302039, item.getQuestion());

        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        // A new nested adapter is built on every bind, so a recycled row never keeps the answers
        // of its previous entry.
        CpQuestionHistoryAnswersAdapter cpQuestionHistoryAnswersAdapter = new CpQuestionHistoryAnswersAdapter(2131493262, item.getAnswer_list());
        cpQuestionHistoryAnswersAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked answer is read from the nested adapter's own data at the child
                // position it reports.
                CpQuestionAnswersHistoryBean.AnswerListBean answerListBean = (CpQuestionAnswersHistoryBean.AnswerListBean) adapter.getData().get(position);
                // Both branches send code 0 and the parent question. Only the tag differs: the
                // content area sends the answer tag and the button sends the button tag.
                switch (view.getId()) {
                    case R.id.rl_container: //答案内容
                        if (listener != null) {
                            listener.callback(0, answerListBean.getTag(), item.getQuestion(), null);
                        }
                        break;
                    case R.id.bt_tv: //按钮
                        if (listener != null) {
                            listener.callback(0, answerListBean.getBotton_tag(), item.getQuestion(), null);
                        }
                        break;
                }
            }
        });
        cpQuestionHistoryAnswersAdapter.bindToRecyclerView(recyclerView);
        ViewHelper.getInstance().applyViewStyle(helper.getView(R.id.title_layout));
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }
}
