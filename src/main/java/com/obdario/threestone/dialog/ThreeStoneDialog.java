/*
 * Shows a dialog with a top image, a bottom image and a vertical list of strings, with each row
 * drawn by ThreeStoneDialogBinder. The layout is inflated in the constructor, so the image setters
 * and show() can reach its views before onCreate wires the clicks, the cancel behaviour and the
 * list. Callers set the list and image URLs first and then call show(), which loads each non-empty
 * URL into its ImageView before the base dialog appears.
 */
package com.obdario.threestone.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.threestone.adapter.binder.ThreeStoneDialogBinder;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class ThreeStoneDialog extends BaseDialog {


    private View rootView;

    /**
     * The adapter has String rows registered once setupRecyclerView runs, and it keeps whatever
     * list items pointed to at that moment.
     */
    private MultiTypeAdapter adapter     = new MultiTypeAdapter();
    private List<String>     items       = new ArrayList<>();
    private String           topImageUrl;
    private String           bottomImageUrl;

    public ThreeStoneDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);//创建dialog对象，并给相应的style
        this.context = context;

        if (null != window) {
            window.setBackgroundDrawableResource(android.R.color.transparent); //给悬浮窗一个透明背景
        }

        // 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_three_stone, null);

    }

    private void initViews() {
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);

        rootView.findViewById(R.id.iv_close).setOnClickListener(view -> dismiss());

        rootView.findViewById(R.id.iv_bottom).setOnClickListener(view -> {

        });
        // Tapping the top image or the bottom row also closes the dialog.
        rootView.findViewById(R.id.iv_top).setOnClickListener(view -> dismiss());

        rootView.findViewById(R.id.ll_bottom).setOnClickListener(view -> dismiss());
        setupRecyclerView(recyclerView);
    }

    private void initCancelBehavior() {
        setCanceledOnTouchOutside(true);//设置可取消
        setCancelable(true); //设置可取消

    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        adapter.register(String.class, new ThreeStoneDialogBinder());
        // The adapter receives the current list reference here, so a list passed to setItems after
        // onCreate is not the one the adapter shows.
        adapter.setItems(items);

        recyclerView.setAdapter(adapter);
    }

    /**
     * Replaces the list reference; this takes effect only if called before the dialog's onCreate,
     * because setupRecyclerView captures the list there.
     */
    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setBottomImageUrl(String bottomImageUrl) {
        this.bottomImageUrl = bottomImageUrl;
    }

    public void setTopImageUrl(String topImageUrl) {
        this.topImageUrl = topImageUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view width comes from getDialogWidth, and the height wraps the images and
        // the list.
        super.setContentView(rootView, new ViewGroup.LayoutParams(this.getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

        initViews();

        initCancelBehavior();

        adapter.notifyDataSetChanged();

    }

    @Override
    public void show() {

        // Images are loaded again on every show(), and a null or empty URL leaves that ImageView's
        // existing content untouched.
        if (StringUtils2.isNotEmpty(topImageUrl)) {
            ImageLoader.getInstance().displayWithPlaceholder(rootView.getContext(), topImageUrl, (ImageView) rootView.findViewById(R.id.iv_top), -1);
        }


        if (StringUtils2.isNotEmpty(bottomImageUrl)) {
            ImageLoader.getInstance().displayWithPlaceholder(rootView.getContext(), bottomImageUrl, (ImageView) rootView.findViewById(R.id.iv_bottom), -1);

        }

        super.show();
    }
}
