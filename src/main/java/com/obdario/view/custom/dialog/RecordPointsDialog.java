/*
 * Shows prize-draw records as a list in a dialog, with a title image and text, an empty-state
 * message and button, and paging through a refresh layout. Callers pass texts through
 * setRecordBean and the first page through setPrizeRecord before showing it. onCreate binds the
 * views and registers RecordItemBinder for RecordDataItemBean, then refreshViews fills in the
 * texts and shows either the empty state at 227 dp or the list at 270 dp. Later pages come back
 * through setPrizeRecord, which appends to the shared items, and finishRefresh ends the load.
 * Results go out through ResultCallback: code 1 carries a chosen string or the button tag, and
 * code 3 carries the next page number.
 */
package com.obdario.view.custom.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.custom.dialog.binder.RecordItemBinder;
import com.obdario.view.model.bean.PrizeDrawRecordBean;
import com.obdario.view.model.bean.RecordBean;
import com.obdario.view.model.bean.RecordDataItemBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 中奖记录弹窗
 */
public class RecordPointsDialog extends BaseDialog {
    private RecyclerView recyclerView;    // 内容列表
    private TextView emptyText;    // 空文本
    private TextView buttonView;    // 按钮
    private ConstraintLayout dialogLayout;    // 弹窗整体布局
    /**
     * The adapter is given this same list in initViews, so mutating it and then calling
     * notifyDataSetChanged is how rows change.
     */
    private Items items = new Items();
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    private ResultCallback listener;
    private SmartRefreshLayout refreshLayout;
    /**
     * page is the last page number the caller set through setPage; pageIndex is never changed here
     * and acts as a fixed offset of 1 when the next page is requested.
     */
    private String page = "1";
    private int pageIndex = 1;
    private PrizeDrawRecordBean prizeRecord;
    private RecordBean recordBean;
    private ImageView titleImage;
    private TextView titleText;
    private View closeButton;
    private View contentView;

    @SuppressLint("InflateParams")
    public RecordPointsDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(2131493806, null);
    }

    /**
     * When recordBean is null, the texts and image keep whatever the layout supplies, and null
     * fields from the bean become empty strings.
     */
    private void refreshViews() {
        if (recordBean != null) {
            buttonView.setText(StringUtils2.nullToEmpty(recordBean.getButton_text()));
            buttonView.setTag(StringUtils2.nullToEmpty(recordBean.getButton_tag()));
            titleText.setText(StringUtils2.nullToEmpty(recordBean.getTitle_text()));
            RensaVioImageLoader.getInstance().displayWithPlaceholder(titleImage.getContext(), recordBean.getTitle_img(), titleImage, -1);

            emptyText.setText(StringUtils2.nullToEmpty(recordBean.getEmpty_text()));
        }
        // A null bean, null data, a null list or an empty list all count as empty and get the same
        // compact layout.
        if (prizeRecord == null
                || prizeRecord.getData() == null
                || prizeRecord.getData().getList() == null
                || prizeRecord.getData().getList().size() == 0) {
            buttonView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            refreshLayout.G(false);
            ViewGroup.LayoutParams layoutParams = dialogLayout.getLayoutParams();
            layoutParams.height = DeviceUiUtils.dipToPx(context, 227.0F);
            dialogLayout.setLayoutParams(layoutParams);
        } else {
            buttonView.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = dialogLayout.getLayoutParams();
            layoutParams.height = DeviceUiUtils.dipToPx(context, 270.0F);
            dialogLayout.setLayoutParams(layoutParams);
            // Before onCreate, setPrizeRecord only stores the bean because recyclerView is still
            // null, so this clear-and-add is what first fills the list without duplicating rows.
            items.clear();
            items.addAll(prizeRecord.getData().getList());
            adapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(2131302180);
        dialogLayout  = findViewById(R.id.content_ll);
        refreshLayout = findViewById(R.id.refresh_layout);
        emptyText = findViewById(2131304079);
        buttonView = findViewById(R.id.button_view);
        titleImage = findViewById(R.id.iv_title);
        titleText = findViewById(2131304136);
        closeButton = findViewById(R.id.close_ll);

        RecordItemBinder binder = new RecordItemBinder();
        // Only String payloads are forwarded, with code 1, but the dialog dismisses on every item
        // click, even when no listener is set.
        binder.setItemClickListener((v, t) -> {
            if (listener != null && t instanceof String) {
                listener.callback(1, t);
            }
            dismiss();
        });
        adapter.register(RecordDataItemBean.class, binder);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        // 不支持刷新
        refreshLayout.g(false);
        refreshLayout.G(true);
        refreshLayout.J(layout -> {
            if (listener != null) {
                // The next page is computed as page parsed through StringUtil2.toInt with 1 as its
                // fallback, plus pageIndex; for example, page "1" sends "2" and page "3" sends
                // "4", so the caller must advance page through setPage.
                listener.callback(3, StringUtil2.toInt(page, 1) + pageIndex + "");
            }
        });

        // contentView is the inflated root, so a tap anywhere on it that no child consumes closes
        // the dialog.
        contentView.setOnClickListener(v -> dismiss());
        // The tag was set in refreshViews to the bean's button_tag, and this button dismisses only
        // when a listener exists to receive it.
        buttonView.setOnClickListener(v -> {
            if (listener != null) {
                listener.callback(1, buttonView.getTag());
                dismiss();
            }
        });
        closeButton.setOnClickListener(v -> dismiss());

    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    /**
     * 设置页码
     */
    public void setPage(String page) {
        this.page = page;
    }

    /**
     * 刷新
     */
    public void finishRefresh() {
        // Nothing happens before onCreate, while refreshLayout is still null, and the emptiness
        // check tests the stored prizeRecord rather than the items shown.
        if (refreshLayout != null) {
            refreshLayout.s();
            if (prizeRecord == null
                    || prizeRecord.getData() == null
                    || prizeRecord.getData().getList() == null
                    || prizeRecord.getData().getList().size() == 0) {
                refreshLayout.G(false);
            }
        }
    }

    /**
     * The stored bean is replaced, but its list is appended to items, so rows build up across
     * pages, and once views exist the bean must carry non-null data and a non-null list.
     */
    public void setPrizeRecord(PrizeDrawRecordBean prizeRecord) {
        this.prizeRecord = prizeRecord;
        if (recyclerView != null) {
            items.addAll(prizeRecord.getData().getList());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before initViews binds the views, and refreshViews needs both
        // the bound views and the adapter registration that initViews makes.
        super.setContentView(contentView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth),resolveHeight(ApplicationBase.screenHeight)));
        initViews();
        refreshViews();
    }

    public void setRecordBean(RecordBean recordBean) {
        this.recordBean = recordBean;
    }

    public String getPage() {
        return page;
    }
}
