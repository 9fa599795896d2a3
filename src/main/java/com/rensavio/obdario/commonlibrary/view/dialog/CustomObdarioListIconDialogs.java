/*
 * Shows a list of selectable entries in a dialog with a top background image and an optional
 * avatar, and reports the tapped entry to the caller. Callers set the title, items, avatar URL and
 * click listener first. onCreate then sets the content view, runs initViews to bind the views and
 * build the RecyclerView adapter over the shared items list, and runs updateTitle. A tap on any
 * entry dismisses the dialog, whether or not a listener is set, and extraData is left untouched so
 * the caller can read it back while handling the click.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 需要图标和背景的dialog
 */
public class CustomObdarioListIconDialogs extends BaseDialog {

    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    /**
     * This same list instance is handed to the adapter in initViews, so setItems fills it in place
     * instead of replacing it.
     */
    private ArrayList<ListDialogBinder.ListDialogBean> items = new ArrayList<ListDialogBinder.ListDialogBean>();
    private String title;
    private TextView titleView;
    private View contentView;
    private Context dialogContext;
    private View dividerView;
    private ImageView topBgView;
    private ImageView avatarView;

    private BaseItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean> itemClickListener;
    private String avatarUrl;

    public CustomObdarioListIconDialogs(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        dialogContext = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated with a null parent and attached only in onCreate, where the width from
        // getDialogWidth is applied as explicit layout params.
        contentView = LayoutInflater.from(context).inflate(R.layout.common_list_icon_dialog, null);
    }

    public void setDialogTitle(String title) {
        // Only stored here; updateTitle reads it in onCreate, so set it before the dialog is first
        // shown.
        this.title = title;
    }

    private void updateTitle() {
        // A null or empty title hides both the title and its divider; the text is still set, with
        // null turned into an empty string.
        if (StringUtils2.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }
        titleView.setText(ParseUtils.nullToEmpty(title));
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        dividerView = findViewById(R.id.layout_divider);

        recyclerView = findViewById(R.id.recyclerView);
        avatarView = findViewById(R.id.avatar_iv);
        topBgView = findViewById(R.id.top_bg_iv);

        adapter = new MultiTypeAdapter(items);
        BaseItemBinder binder = new ListDialogBinder();
        binder.setOnItemClickListener(new BaseItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View v, ListDialogBinder.ListDialogBean item) {
                // A null item is not forwarded, but the dialog is still dismissed below.
                if (itemClickListener != null && item != null) {
                    itemClickListener.OnItemClick(v, item);
                }
                dismiss();
            }
        });
        // With zero or one entry the top background is forced to 86dp tall, converted to pixels by
        // DensityUtils; with two or more the layout's own height stays. This runs in onCreate, so
        // the count seen is the one set before the first show.
        if (items.size() < 2) {
            ViewGroup.LayoutParams lp = topBgView.getLayoutParams();
            lp.height = DensityUtils.dp2px(topBgView.getContext(), 86);
            topBgView.setLayoutParams(lp);
        }

        // avatarUrl is read here, so setAvatarUrl must be called before the first show.
        if (StringUtils2.isNotEmpty(avatarUrl)) {
            RensaVioImageLoader.getInstance().displayDefault(avatarView.getContext(), avatarUrl, avatarView);
            avatarView.setVisibility(View.VISIBLE);
        } else {
            avatarView.setVisibility(View.GONE);
        }

        adapter.register(ListDialogBinder.ListDialogBean.class, binder);

        recyclerView.setAdapter(adapter);
    }

    public void setItems(List<ListDialogBinder.ListDialogBean> items) {
        this.items.clear();
        // Nothing notifies the adapter here, so call this before the dialog is first shown.
        this.items.addAll(items);
    }

    public void setOnItemClickListener(BaseItemBinder.ItemClickListener<ListDialogBinder.ListDialogBean> listener) {
        itemClickListener = listener;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    protected int getDialogWidth() {
        // For example, with a limited screen width of 1080 px and 60dp equal to 180 px, the dialog
        // is 900 px wide.
        return getLimitedScreenWidth() - dpToPx(60);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, since the findViewById calls there search this content view.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
        updateTitle();
    }

    /**
     * 调用方随弹窗带的数据，点选后再取回
     */
    private Object extraData;

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    public Object getExtraData() {
        return extraData;
    }

    public void setTitleText(String title) {
        setDialogTitle(title);
    }

    public void setList(List<ListDialogBinder.ListDialogBean> items) {
        setItems(items);
    }
}
