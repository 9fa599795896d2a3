/*
 * Shows a titled list dialog whose rows come from a list of ListDialogBinder.ListDialogBean
 * rendered by a MultiTypeAdapter. The layout is inflated in the constructor, but its views,
 * adapter and divider are set up in onCreate, so items and title given before the first show are
 * picked up then. A row tap goes to the caller's item listener and then closes the dialog. The
 * adapter is built on the same items list this class changes, so updates after showing need a
 * notifyDataSetChanged, which replaceItemByName and updateItem make.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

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
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.rensavio.obdario.commonlibrary.view.recyclerview.CommonDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

@SuppressLint("NewApi")
public class CustomObdarioListDialogs extends BaseDialog {
    private Context context5;
    private View contentView5;
    private String title;
    private View dividerView;
    private TextView titleView;
    /**
     * Shared by reference with the adapter; setItems and the update methods change this list in
     * place instead of replacing it.
     */
    private ArrayList<ListDialogBinder.ListDialogBean> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    /**
     * Read at tap time, so it may be set before or after the dialog is shown.
     */
    private BaseItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean> itemClickListener;

    public CustomObdarioListDialogs(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context5 = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView5 = LayoutInflater.from(context).inflate(R.layout.common_list_dialog, null);
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        dividerView = findViewById(R.id.layout_divider);
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter takes the field's list itself, so later changes to items reach the screen
        // once the adapter is notified.
        adapter = new MultiTypeAdapter(items);
        ListDialogBinder listDialogBinder = new ListDialogBinder();
        listDialogBinder.setOnItemClickListener(new BaseItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean model) {
                // A null model is not forwarded, but the dialog is still dismissed after any row
                // tap.
                if (itemClickListener != null && model != null) {
                    itemClickListener.OnItemClick(view, model);
                }

                dismiss();
            }
        });
        CommonDividerItemDecoration dividerItemDecoration = new CommonDividerItemDecoration(context5, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(context5, R.drawable.common_divider);
        // The divider is added only when its drawable resolves; otherwise rows are drawn without
        // separators.
        if (drawable != null) {
            dividerItemDecoration.setDrawable(drawable);
            recyclerView.addItemDecoration(dividerItemDecoration);
        }
        adapter.register(ListDialogBinder.ListDialogBean.class, listDialogBinder);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 设置item点击监听
     */
    public void setOnItemClickListener(BaseItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 设置列表
     */
    public void setItems(List<ListDialogBinder.ListDialogBean> list) {
        // Contents are replaced in place, so a null list throws after the old items are already
        // cleared.
        items.clear();
        items.addAll(list);
    }

    /** The same as setItems, under the name the story detail's comment menu calls. */
    public void setListData(List<ListDialogBinder.ListDialogBean> list) {
        setItems(list);
    }

    /**
     * 设置标题
     */
    public void setDialogTitle(String title) {
        this.title = title;
    }

    /**
     * 通过名字替换item
     */
    public void replaceItemByName(String name, ListDialogBinder.ListDialogBean newItem) {
        // A null item or empty name does nothing; otherwise every row whose name equals it is
        // replaced, so with two rows named "Edit", both become newItem.
        if (newItem == null || !StringUtils2.isNotEmpty(name)) {
            return;
        }
        try {
            for (int i = 0; i < items.size(); i++) {
                if (name.equals(items.get(i).getName())) {
                    items.set(i, newItem);
                }
            }

            // Before onCreate the adapter is still null; the exception is swallowed, the list
            // change stays, and the adapter picks it up when built.
            adapter.notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the inflated view with the screen width minus 60 dp; initViews must follow, because
        // it finds the views in that content.
        super.setContentView(contentView5, new ViewGroup.LayoutParams(getDialogWidth3(), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
        updateTitle();
    }

    private int getDialogWidth3() {
        return getLimitedScreenWidth() - dpToPx(60);
    }

    public void updateItem(int position, ListDialogBinder.ListDialogBean newItem) {

        if (newItem == null) {
            return;
        }

        try {
            // An index outside the list throws from set, is swallowed, and leaves the list and
            // screen unchanged.
            items.set(position, newItem);
            adapter.notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    private void updateTitle() {
        // An empty title hides both the title and its divider, so the list starts at the top of
        // the dialog.
        if (StringUtils2.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }

        titleView.setText(ParseUtils.formatText(title));
    }

    /**
     * 调用方随弹窗带的数据，点选后再取回
     */
    private Object tagData;
    /**
     * A second caller-owned object, stored and returned unchanged like tagData.
     */
    private Object extraData;

    public void setTagData(Object tagData) {
        this.tagData = tagData;
    }

    public Object getTagData() {
        return tagData;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    public Object getExtraData() {
        return extraData;
    }

    public void setItemClickListener(BaseItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean> listener) {
        setOnItemClickListener(listener);
    }
}
