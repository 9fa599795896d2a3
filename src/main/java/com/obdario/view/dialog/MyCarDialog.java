/*
 * Shows a detail dialog for one car. setCarBean stores the bean and calls refreshCarView, but the
 * views are looked up only in initViews, which runs from onCreate. Before then the refresh returns
 * at once, and initViews renders the stored bean afterwards. An end time of "0" marks the car as
 * expired: the images turn grey and translucent, and the expired markers replace the action texts.
 * Button clicks report code 1 or 2 to the callback and then dismiss.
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

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.view.NoTouchRecyclerView;
import com.obdario.ring.adapter.RingDialogBinder;
import com.obdario.ring.entity.ShowListBean;
import com.obdario.view.model.bean.MyCarBean;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 座驾详情弹窗。
 */
public class MyCarDialog extends BaseDialog implements View.OnClickListener {


    /**
     * Given the showItems list itself through setItems, so refreshCarView refills that same list
     * in place and then notifies the adapter.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    private View topView;
    private View backView;
    private View footerView;
    private View closeButton;
    private TextView expiredTag;
    private TextView endTimeText;
    private TextView confirmText;
    private ImageView carImage;
    private ImageView stateIcon;
    private TextView carNameText;
    private ImageView expiredIcon;
    private ImageView carBackgroundImage;
    private NoTouchRecyclerView showList;
    /**
     * Inflated in the constructor but attached and searched for views only in onCreate.
     */
    private final View rootView;
    //列表数据
    private List<ShowListBean> showItems = new ArrayList<>();
    private MyCarBean carBean;
    private ResultCallback callback;
    private String sourceTag;
    /**
     * Rebuilt on each refresh of an expired car; a refresh of an active car clears the filters
     * instead of reusing it.
     */
    private ColorMatrixColorFilter grayFilter = null;
    public MyCarDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_my_car_detail_layout, null);
    }


    /**
     * 刷新车的视图。
     */
    private void refreshCarView() {
        // carBackgroundImage stays null until initViews has run, so it marks whether the views are
        // bound yet. A bean set earlier is drawn later, when initViews calls this method.
        if (carBackgroundImage == null) {
            return;
        }
        if (carBean != null) {
            // Cleared and refilled in place so the adapter's reference stays valid; a null show
            // list leaves the rows empty.
            showItems.clear();
            if(carBean.getShow_list()!=null)
                showItems.addAll(carBean.getShow_list());
            // Resets the alpha that an earlier expired refresh lowered to 0.4, so a reused dialog
            // does not keep the faded look.
            carImage.setAlpha(1F);
            adapter.notifyDataSetChanged();

            RensaVioImageLoader.getInstance().displayWithPlaceholder(carBackgroundImage.getContext(), carBean.getImage_background_big(), carBackgroundImage, 0);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(carImage.getContext(), carBean.getPic(), carImage, 0);
            // Setting saturation to 0 produces a greyscale matrix that keeps alpha. It is applied
            // to both images, and the car is also faded to 40% opacity.
            if ("0".equals(carBean.getEndtime())) {
                float saturation = 0;
                ColorMatrix colorMatrix = new ColorMatrix();
                //饱和度 0为灰色，1为原色
                colorMatrix.setSaturation(saturation);
                carImage.setAlpha(0.4F);
                //去色 同时保持其Alpha值不变
                grayFilter = new ColorMatrixColorFilter(colorMatrix);
                carBackgroundImage.setColorFilter(grayFilter);
                carImage.setColorFilter(grayFilter);

                expiredIcon.setVisibility(View.VISIBLE);
                expiredTag.setVisibility(View.VISIBLE);
                confirmText.setVisibility(View.GONE);
                endTimeText.setVisibility(View.GONE);
            } else {
                // Filters are cleared explicitly because the same image views may still carry the
                // grey filter from an earlier expired bean.
                carBackgroundImage.setColorFilter(null);
                carImage.setColorFilter(null);

                expiredIcon.setVisibility(View.GONE);
                expiredTag.setVisibility(View.GONE);
                confirmText.setVisibility(View.VISIBLE);
                endTimeText.setVisibility(View.VISIBLE);
            }
            carNameText.setText(carBean.getCarname());
            endTimeText.setOnClickListener(this);
            expiredTag.setOnClickListener(this);
            confirmText.setOnClickListener(this);
            // isshow "1" means the car is currently displayed, so the action text offers to stop
            // it; any other value offers to display it.
            if ("1".equals(carBean.getIsshow())) {
                confirmText.setText("不开了");
            } else {
                confirmText.setText("展示它");
            }
        }
    }

    private void initViews() {
        topView = rootView.findViewById(R.id.v_top_other);
        backView = rootView.findViewById(R.id.layout_bg);
        carBackgroundImage = rootView.findViewById(R.id.iv_car_background_big);
        carImage = rootView.findViewById(R.id.iv_car);
        carNameText = rootView.findViewById(R.id.tv_car_car_name);
        stateIcon = rootView.findViewById(R.id.iv_state);
        footerView = rootView.findViewById(R.id.layout_bottom);

        showList = rootView.findViewById(R.id.nr_show_list);
        expiredTag = rootView.findViewById(R.id.tv_status);

        endTimeText = rootView.findViewById(R.id.tv_loss);
        confirmText = rootView.findViewById(R.id.tv_display);
        closeButton = rootView.findViewById(R.id.close_tv);
        expiredIcon = rootView.findViewById(R.id.tv_timeout);

        backView.setOnClickListener(this);
        topView.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // The binder must be registered for ShowListBean before rows are bound, because the
        // multi-type adapter picks a binder by the item class.
        adapter.setItems(showItems);
        RingDialogBinder ringBinderHelper = new RingDialogBinder();
        adapter.register(ShowListBean.class, ringBinderHelper);
        showList.setAdapter(adapter);
        refreshCarView();
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置数据。
     *
     * @param carBean 数据。
     */
    public void setCarBean(MyCarBean carBean) {
        this.carBean = carBean;
        refreshCarView();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Close only dismisses. The end-time text and the expired tag both report code 1, and the
        // display text reports 2 only when a bean is set. Each of these dismisses afterwards; the
        // background and top views reach only the base handling.
        if (view.getId() == R.id.close_tv) {
            dismiss();
        } else if (view.getId() == R.id.tv_loss) {
            if (callback != null) {
                callback.callback(1, null);
            }
            dismiss();
        } else if (view.getId() == R.id.tv_display) {
            if (carBean != null) {
                if (callback != null) {
                    callback.callback(2, null);
                }
            }
            dismiss();
        }else if (view.getId() == R.id.tv_status) {
            if (callback != null) {
                callback.callback(1, null);
            }
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches the root view with a width derived from the app's stored screen width, then
        // binds the views, which also renders any bean set before show.
        super.setContentView(rootView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
    }
}
