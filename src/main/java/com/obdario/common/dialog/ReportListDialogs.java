/*
 * Shows a list dialog of report reasons fetched over the network. setReportType stores the type
 * and at once starts a ReportListTask; its success callback turns each returned entry into a
 * ListDialogBean and replaces the contents of the shared items list that the MultiTypeAdapter,
 * built in onCreate, reads. Tapping a row forwards the bean to the caller's listener and closes
 * the dialog. The title and its divider show only when a non-blank title was set before the dialog
 * was first created.
 */
package com.obdario.common.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.ReportListResult;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.recyclerview.CommonDividerItemDecoration;
import com.luck.picture.lib.R;
import com.obdario.common.asynctask.ReportListTask;
import com.obdario.common.util.StringUtil2;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 描述：举报
 */
@SuppressLint("NewApi")
public class ReportListDialogs extends BaseDialog {

    private TextView tvTitle;
    private View viewDivider;
    private RecyclerView recyclerView;
    /**
     * This one list instance is handed to the adapter in initViews and later changed in place by
     * setItems and setItemsSilently, so it must not be reassigned or the adapter would keep
     * showing the old list.
     */
    private ArrayList<ListDialogBinder.ListDialogBean> items = new ArrayList<>();
    private MultiTypeAdapter adapter;
    private BaseItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean> itemClickListener;
    private Context context;
    private View contentView;
    private String reportType;
    private String reportTitle;

    public ReportListDialogs(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.common_list_dialog, null);
    }

    /**
     * 请求举报类型列表
     */
    private void reportList() {
        ReportListTask reportListTask = new ReportListTask(new AsyncTaskCallback<ReportListResult>() {
            @Override
            public void doAfterAscTaskSuccess(ReportListResult reportListResult) {
                // A result that arrives while the dialog is not showing is dropped; a null or
                // empty result, and any error, leave the current items as they are.
                if (isShowing()) {
                    if (reportListResult != null && ListUtils.isNotEmpty(reportListResult.getData())) {
                        List<ListDialogBinder.ListDialogBean> listDialogBeans = new ArrayList<>();
                        for (ReportListResult.ReportListBean reportListBean : reportListResult.getData()) {
                            // The numeric id comes from the type string via parseIntOrZero and the
                            // label from the name, and rows keep the order of the response.
                            ListDialogBinder.ListDialogBean listDialogBean = new ListDialogBinder.ListDialogBean(StringUtil2.parseIntOrZero(reportListBean.getType()), reportListBean.getName());
                            listDialogBeans.add(listDialogBean);
                        }
                        setItems(listDialogBeans);
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {

            }
        }, reportType);
        reportListTask.start();
    }

    /**
     * 绑定数据
     */
    private void updateTitle() {
        // A blank title hides both the title and its divider; otherwise both are shown.
        if (StringUtils2.isBlank(reportTitle)) {
            tvTitle.setVisibility(View.GONE);
            viewDivider.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            viewDivider.setVisibility(View.VISIBLE);
        }
        // The text is set even while hidden, so the view always holds the current title.
        tvTitle.setText(ParseUtils.toNonNullString(reportTitle));
    }

    /**
     * 初始化
     */
    private void initViews() {
        // These lookups go through the dialog, so they only find views after onCreate has
        // installed contentView.
        tvTitle = (TextView) findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);
        viewDivider = findViewById(R.id.layout_divider);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new MultiTypeAdapter(items);
        ListDialogBinder listDialogBinder = new ListDialogBinder();
        listDialogBinder.setOnItemClickListener(new BaseItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean listDialogBean) {
                if (itemClickListener != null && listDialogBean != null) {
                    itemClickListener.OnItemClick(view, listDialogBean);
                }
                // The dialog closes on every row click, even when no listener is set or the bean
                // is null.
                dismiss();
            }
        });
        CommonDividerItemDecoration divider = new CommonDividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        Drawable drawabla = ContextCompat.getDrawable(context, R.drawable.common_divider);
        // If the divider drawable cannot be resolved, no decoration is added and rows have no
        // dividers.
        if(drawabla != null){
            divider.setDrawable(drawabla);
            recyclerView.addItemDecoration(divider);
        }

        adapter.register(ListDialogBinder.ListDialogBean.class, listDialogBinder);
        recyclerView.setAdapter(adapter);
    }

    private int getContentWidth() {
        // Example: at a density of 3, 60 dp is 180 px, so a screen 1080 px wide gives a content
        // width of 900 px.
        return getScreenWidth() - dpToPx(60);
    }

    /**
     * 设置举报类型
     * @param reportType
     */
    public void setReportType(String reportType) {
        // The request starts at once and its result is kept only if the dialog is showing when it
        // arrives, so this should be called around the time the dialog is shown.
        this.reportType = reportType;
        reportList();
    }

    /**
     * 设置举报弹框的标题
     * @param reportTitle
     */
    public void setReportTitle(String reportTitle) {
        // The title is read only in onCreate, so it must be set before the first show to take
        // effect.
        this.reportTitle = reportTitle;
    }

    /**
     * 设置列表数据并刷新
     */
    public void setItems(List<ListDialogBinder.ListDialogBean> items) {
        // Copies the given entries into the adapter's list; before initViews the adapter is null,
        // so the copy is simply kept for the first display.
        this.items.clear();
        this.items.addAll(items);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置列表数据，不刷新
     * @param mItems
     */
    public void setItemsSilently(List<ListDialogBinder.ListDialogBean> mItems) {
        // The adapter is not notified, so this suits data set before the dialog is created;
        // afterwards the list may not redraw until something else refreshes it.
        this.items.clear();
        this.items.addAll(mItems);
    }

    public void setItemClickListener(BaseItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        // initViews must come first because updateTitle uses tvTitle and viewDivider.
        initViews();
        updateTitle();
    }
}
