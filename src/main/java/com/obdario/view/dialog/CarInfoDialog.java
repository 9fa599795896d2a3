/*
 * Shows a centered card for one car item: background and cover images, an optional type icon, the
 * name, a non-touch list of show entries and an optional mall button. The constructor inflates and
 * wires the views at once, so bindData can fill them before the dialog is shown. onCreate only
 * attaches the prepared view at a screen-derived width. bindData can run again on the same dialog
 * because each call resets the list, the expired styling and the visibilities.
 */
package com.obdario.view.dialog;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.result.CarInfoResult;
import com.obdario.nearby.view.NoTouchRecyclerView;
import com.obdario.ring.adapter.RingDialogBinder;
import com.obdario.ring.entity.ShowListBean;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class CarInfoDialog extends BaseDialog {

    private View headerView, footerView, closeButton;
    private ImageView backgroundImage, coverImage, typeIcon, expiredBadge, mallButtonIcon;
    private TextView nameText, mallButton;
    private NoTouchRecyclerView showList;
    /**
     * Bound to showItems in initViews. bindData refills that same list and notifies the adapter
     * instead of handing it a new one.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    private List<ShowListBean> showItems = new ArrayList<>();
    /**
     * Holds the zero-saturation filter from the last expired bind; the non-expired path clears the
     * views' filters directly.
     */
    private ColorMatrixColorFilter grayFilter = null;

    public CarInfoDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;

        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }

        LayoutInflater factory = LayoutInflater.from(context);
        contentView = factory.inflate(R.layout.dialog_ring_card, null);
        initViews();
    }

    private void initViews() {
        headerView = contentView.findViewById(R.id.rl_header);
        footerView = contentView.findViewById(R.id.rl_bottom);
        backgroundImage = contentView.findViewById(R.id.iv_bg);
        coverImage = contentView.findViewById(R.id.iv_cover);
        nameText = contentView.findViewById(R.id.tv_name);
        showList = contentView.findViewById(R.id.rv_show);
        closeButton = contentView.findViewById(R.id.iv_close);
        expiredBadge = contentView.findViewById(R.id.iv_expired);
        // Header and footer use this dialog as their listener, but onClick handles neither id, so
        // their clicks reach only the base class handler.
        footerView.setOnClickListener(this);
        headerView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        adapter.setItems(showItems);
        RingDialogBinder ringDialogBinder = new RingDialogBinder();
        adapter.register(ShowListBean.class, ringDialogBinder);
        showList.setAdapter(adapter);
        mallButton = contentView.findViewById(R.id.tv_mall_button);
        mallButtonIcon = contentView.findViewById(R.id.iv_mall_button);
        mallButton.setOnClickListener(this);
        typeIcon = contentView.findViewById(R.id.iv_type_icon);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_close) {
            CarInfoDialog.this.dismiss();
        } else if (v.getId() == R.id.tv_mall_button && v.getTag() instanceof String) {
            ConfigResponseParser.handleTag((String) v.getTag(), context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth),
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void bindData(CarInfoResult.DataBean item) {
        // A null item returns early and leaves the previously bound contents on screen.
        if (item == null) return;
        showItems.clear();
        if (item.getShow_list() != null) showItems.addAll(item.getShow_list());
        // Alpha is reset first because the expired branch lowers it to 0.4. Without this reset, a
        // rebound active item would stay faded.
        coverImage.setAlpha(1f);
        adapter.notifyDataSetChanged();
        ImageLoader.getInstance().displayWithPlaceholder(backgroundImage.getContext(), item.getImage_bg_detail(), backgroundImage, 0);
        ImageLoader.getInstance().displayWithPlaceholder(coverImage.getContext(), item.getImage(), coverImage, 0);
        if (StringUtils2.isNotEmpty(item.getType_icon())) {
            typeIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayWithPlaceholder(typeIcon.getContext(), item.getType_icon(), typeIcon, 0);
        } else {
            typeIcon.setVisibility(View.GONE);
        }
        // an end time of "0" marks the item as expired and greys it out
        if ("0".equals(item.getEndtime())) {
            ColorMatrix cm = new ColorMatrix();
            // Saturation 0 turns both images grey. The cover is also faded to 40% and the expired
            // badge is shown.
            cm.setSaturation(0);
            coverImage.setAlpha(0.4f);
            grayFilter = new ColorMatrixColorFilter(cm);
            backgroundImage.setColorFilter(grayFilter);
            coverImage.setColorFilter(grayFilter);
            expiredBadge.setVisibility(View.VISIBLE);
        } else {
            // Clearing the filters undoes an earlier expired bind on the same dialog.
            backgroundImage.setColorFilter(null);
            coverImage.setColorFilter(null);
            expiredBadge.setVisibility(View.GONE);
        }
        nameText.setText(item.getName());
        // Without a mall button, both the button and its icon are hidden. The text colour is
        // parsed from the item's colour string by ColorUtils2.
        if (item.getMall_button() != null) {
            mallButton.setVisibility(View.VISIBLE);
            mallButtonIcon.setVisibility(View.VISIBLE);
            mallButton.setText(item.getMall_button().getText());
            mallButton.setTextColor(ColorUtils2.parseColor(item.getMall_button().getText_color()));
            mallButton.setTag(item.getMall_button().getTag());
        } else {
            mallButton.setVisibility(View.GONE);
            mallButtonIcon.setVisibility(View.GONE);
        }
    }
}
