/*
 * Shows the current draw issue's title above a RecyclerView of code items laid out by
 * FlowLayoutManager. The adapter is built once over the codeList field, and bindIssue later
 * refills that same list in place and calls notifyDataSetChanged. Tapping a child view of a code
 * item passes that item's tag to ConfigResponseParser.openTag with the tapped view's context.
 * setInviteClick only stores the listener; it reaches the adapter on the next bindIssue.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.me.view.view.FlowLayoutManager;
import com.obdario.view.adapter.LuckyDrawCodeInnerAdapter;
import com.obdario.view.model.bean.LuckyDrawCodeBean;

import java.util.ArrayList;
import java.util.List;

public class LuckyDrawCodeHeadView extends RelativeLayout {
    private View.OnClickListener inviteClickListener;
    private TextView titleView;
    private RecyclerView recyclerView;
    private LuckyDrawCodeInnerAdapter adapter;
    /**
     * Backing list given to the adapter at construction; bindIssue and addLastCode only change it
     * in place (clear/add) and never reassign it.
     */
    private List<LuckyDrawCodeBean.CodeList> codeList;

    public LuckyDrawCodeHeadView(Context context) {
        this(context, null);
    }

    public LuckyDrawCodeHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckyDrawCodeHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        codeList = new ArrayList<>();
        LayoutInflater.from(context).inflate(R.layout.view_lucky_head, this);
        initViews(context);
    }

    private void initViews(Context context){
        titleView = findViewById(R.id.tv_now_issue);
        recyclerView = findViewById(R.id.rv_code_list);
        adapter = new LuckyDrawCodeInnerAdapter(codeList);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Object object = adapter.getData().get(position);
                // Guards against a null entry or an unexpected item type before the cast below.
                if(object == null || !(object instanceof LuckyDrawCodeBean.CodeList)){
                    return;
                }
                LuckyDrawCodeBean.CodeList codeItem = (LuckyDrawCodeBean.CodeList) object;
                ConfigResponseParser.openTag(codeItem.getTag(),view.getContext());
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new FlowLayoutManager());
    }

    /**
     * Appends a marker item with empty fields and the last flag set; it does not notify the
     * adapter, so the caller must, as bindIssue does afterwards.
     */
    public void addLastCode(){
        LuckyDrawCodeBean.CodeList lastCodeItem = new LuckyDrawCodeBean.CodeList("","");
        lastCodeItem.setLast(true);
        codeList.add(lastCodeItem);
    }

    public void bindIssue(LuckyDrawCodeBean.NowIssue issue){
        if(issue == null) return;
        titleView.setText(issue.getText());
        codeList.clear();
        if(ListUtils.isEmpty(issue.getCode_list())){
            // A null or empty code list still yields one placeholder entry whose second field is
            // "-1".
            codeList.add(new LuckyDrawCodeBean.CodeList("","-1"));
        }else{
            codeList.addAll(issue.getCode_list());
        }
        // A non-numeric value parses to 0. The marker is appended when fewer codes exist than this
        // maximum: 2 codes with max 5 adds it, 5 with max 5 does not, and a null list always gets
        // it.
        int max_code_get = StringUtil2.parseIntOrZero(issue.getMax_code_get());
        if(issue.getCode_list() == null || issue.getCode_list().size() < max_code_get){
            addLastCode();
        }
        // The invite listener is handed to the adapter only here, so one set after the last bind
        // takes effect on the next bindIssue.
        if(inviteClickListener != null){
            adapter.setLastClickListener(inviteClickListener);
        }
        adapter.notifyDataSetChanged();
    }

    public void setInviteClick(OnClickListener listener){
        inviteClickListener = listener;
    }
}
