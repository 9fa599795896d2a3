/*
 * Shows the user's owned cars in a two-column grid, or a tips panel with a button when there are
 * none. On first view creation it fills the grid from the last cached CarMineBean, and each
 * onResume asks the presenter for fresh data. showCarMine stores that response under the same
 * cache key and renders it through showCarData. Tapping a car opens a MyCarDialog whose callback
 * either opens the car detail screen or asks the presenter to flip the car's show flag. The
 * presenter field is set only through setPresenter, so calls to it are guarded against null.
 */
package com.obdario.view.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.car.CarDetailActivity;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.me.model.result.MySuperNumResult;
import com.obdario.view.adapter.PropsMyCarAdapter;
import com.obdario.view.dialog.MyCarDialog;
import com.obdario.view.presenter.CarMineView;
import com.obdario.view.presenter.PropsPresenterImpl;
import com.obdario.view.presenter.RingPresenter;
import com.obdario.view.model.bean.CarMineBean;
import com.obdario.view.model.bean.MyCarBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的座驾
 */
@EventBusEnabled
public class MyCarFragment extends BaseCommonFragment implements CarMineView, View.OnClickListener {

    /**
     * contentView and emptyView are switched as a pair by setEmptyState, so exactly one of them is
     * visible.
     */
    private View contentView, emptyView;
    private TextView tipsText, buttonView;
    private RecyclerView recyclerView;
    private PropsMyCarAdapter adapter;
    /**
     * Kept so onDestroy can dismiss a dialog that is still showing; each item tap replaces it with
     * a new instance.
     */
    private MyCarDialog dialog;

    /**
     * Outer horizontal margin in pixels for grid cells, converted once from 8.7 dp with the
     * application context when the fragment is constructed.
     */
    private int itemSpacing = DensityUtils.dp2px(ApplicationBase.instance, 8.7f);

    /**
     * The same parser writes responses into the cache and reads them back, so both directions use
     * one JSON format.
     */
    private GsonParser jsonParser = new GsonParser();

    /**
     * With tips present, the button is shown only when its text is non-empty, and its tag holds
     * the value that onClick routes through ConfigResponseParser. With null tips the fixed default
     * texts are used and no tag is set, so onClick falls back to opening the car store.
     */
    private void bindTips(MySuperNumResult.DataTipsBean tips) {
        if (tips != null) {
            tipsText.setText(StringUtils2.nullToEmpty(tips.getTips_text()));
            if (StringUtils2.isEmpty(tips.getBotton_text())) {
                buttonView.setVisibility(View.GONE);
            } else {
                buttonView.setText(tips.getBotton_text());
                buttonView.setTag(tips.getBotton_tag());
                buttonView.setOnClickListener(this);
                buttonView.setVisibility(View.VISIBLE);
            }
        } else {
            tipsText.setText("你还没有座驾，去座驾商城看看吧~");
            buttonView.setText("购买座驾");
            buttonView.setOnClickListener(this);
        }
    }


    /**
     * Must run after findView because it uses recyclerView and buttonView; it also creates the
     * adapter that showCarData fills, so loadCache can only run after it.
     */
    private void initRecyclerView() {
        recyclerView.setPadding(0, DensityUtils.dp2px(ApplicationBase.instance, 15.0f), 0, 0);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new PropsMyCarAdapter(R.layout.item_my_car, new ArrayList<MyCarBean>());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores taps once DeviceHelper reports the host activity invalid, so no dialog
                // is created for a dead window.
                if (DeviceHelper.isActivityInvalid(getActivity())) {
                    return;
                }

                // Debounces rapid taps so one car does not open stacked dialogs.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // Declared final so the dialog callback below can read the tapped car after this
                // method has returned.
                final MyCarBean carBean = (MyCarBean) adapter.getData().get(position);
                dialog = new MyCarDialog(getActivity());
                dialog.setSourceTag(carBean.getId());
                dialog.setCarBean(carBean);
                dialog.setCallback(new ResultCallback() {
                    @Override
                    public void callback(int resultCode, Object resultObj) {
                        // Result code 1 opens the detail screen for this car id, code 2 toggles
                        // its show flag, and any other code is ignored.
                        if (resultCode == 1) {
                            Intent intent = new Intent(getActivity(), CarDetailActivity.class);
                            intent.putExtra("carid", carBean.getId());
                            startActivity(intent);
                        } else if (resultCode == 2) {
                            // A car whose end time is the string "0" is skipped; otherwise the
                            // sent value is the opposite of isshow, e.g. "1" sends "0" and any
                            // other value sends "1".
                            if (!"0".equals(carBean.getEndtime())) {
                                presenter.shareRing(carBean.getId(), "1".equals(carBean.getIsshow()) ? "0" : "1");
                            }
                        }
                    }

                    @Override
                    public void callback(int resultCode, Object resultObj, Object resultObject, Object object3) {

                    }
                });
                dialog.show();
            }
        });
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds outer spacing only: even layout positions (left column of the two-span
                // grid) get itemSpacing on the left and odd ones on the right, e.g. position 0
                // gets a left margin and position 3 a right one, so no gap is added between the
                // columns.
                int index = parent.getChildLayoutPosition(view);
                if (index % 2 != 0) {
                    outRect.right = itemSpacing;
                    outRect.left = 0;
                } else {
                    outRect.right = 0;
                    outRect.left = itemSpacing;
                }
            }
        });

        // Styles the tips button once; bindTips later changes only its text, tag, listener and
        // visibility.
        ViewHelper.getInstance().applyButtonStyle(buttonView);
    }

    /**
     * Binds the views that initRecyclerView and the binding methods rely on; the refresh layout is
     * configured here but not kept in a field.
     */
    private void findView(View view) {
        recyclerView = view.findViewById(R.id.rv_car);
        contentView = view.findViewById(R.id.nsv_car);
        emptyView = view.findViewById(R.id.ll_empty_view);
        tipsText = view.findViewById(R.id.tv_tips);
        buttonView = view.findViewById(R.id.tv_btn);
        SmartRefreshLayout refreshLayout = view.findViewById(R.id.srl_car);
        refreshLayout.g(false);
        refreshLayout.G(false);
    }

    /**
     * Renders the last stored response before any network result, so the screen is not blank on
     * open; an empty cache, or a string the parser turns into null, leaves the views as inflated.
     */
    private void loadCache() {
        String propCache = AppCacheDao.getInstance().getJsonByKey("KEY_PROPS_ME_CAR");
        if (StringUtil2.isNotEmpty(propCache)) {
            CarMineBean carMineBean = jsonParser.parse(propCache, CarMineBean.class);
            if (carMineBean != null) {
                showCarData(carMineBean);
            }
        }
    }

    /**
     * A null bean or null data shows the empty state. Tips are bound whenever present, even
     * alongside a non-empty list. An empty list per CollectionUtils also shows the empty state and
     * returns early, so the adapter keeps whatever items it held before.
     */
    private void showCarData(CarMineBean carMineBean) {
        if (carMineBean != null && carMineBean.getData() != null) {
            if (carMineBean.getData().getData_tips() != null) {
                bindTips(carMineBean.getData().getData_tips());
            }

            if (CollectionUtils.isEmpty(carMineBean.getData().getDate_list())) {
                setEmptyState(true);
                return;
            }

            setEmptyState(false);
            adapter.setNewData(carMineBean.getData().getDate_list());
        } else {
            setEmptyState(true);
        }
    }

    private void setEmptyState(boolean isEmpty) {
        if (isEmpty) {
            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stays null until setPresenter runs; requestData and onDestroy check for that.
     */
    private RingPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The constructed presenter is not stored here; this fragment gets its reference only
        // through setPresenter.
        new PropsPresenterImpl(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept in the inherited mRootView and reused when the view is
        // recreated, so findView, initRecyclerView and loadCache run once per fragment instance.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.fragment_props_my_car, container, false);
            findView(mRootView);
            initRecyclerView();
            loadCache();
        } else {
            // A reused root may still be attached to its previous parent; it is detached first
            // because a view can have only one parent.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy so a dialog still showing does not outlive the
        // fragment, then the reference is dropped.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Subscribe
    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Requests data on every resume, including the first, so coming back from the detail or
        // store screen refreshes the list.
        requestData();
    }

    private void requestData() {
        if (presenter != null) {
            presenter.previewRing("");
        }
    }

    @Override
    public void showBaseResult(BaseBean result) {
        // Any base result triggers a full reload of the car list instead of updating only the
        // tapped item.
        requestData();
    }

    /**
     * Errors are ignored, so cached or previously shown data stays on screen.
     */
    @Override
    public void onRequestError(NetResult netResult) {}

    @Override
    public void showCarMine(CarMineBean carMineBean) {
        // Saved before it is displayed, so the next loadCache shows this same response.
        AppCacheDao.getInstance().saveJson("KEY_PROPS_ME_CAR", jsonParser.toJsonString(carMineBean));
        showCarData(carMineBean);
    }

    @Override
    public void setPresenter(RingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        // Only the tips button is handled: a String tag set by bindTips is routed through
        // ConfigResponseParser, and otherwise the car store opens.
        if (v.getId() == R.id.tv_btn) {
            if (v.getTag() instanceof String) {
                ConfigResponseParser.handleTag((String) v.getTag(), getActivity());
            } else {
                startActivity(new Intent(getActivity(), CarStoreActivity.class));
            }
        }
    }
}
