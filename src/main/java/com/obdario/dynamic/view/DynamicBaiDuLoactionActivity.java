/*
 * Lets the user pick a nearby place for a post. A Baidu LocationClient requests an address and a
 * POI list in bd09ll coordinates. When a BDLocation arrives as an event with code
 * "dynamic_EVENT_CODE_003", its city and province are kept and its longitude/latitude go to the
 * presenter. The presenter answers through onSuccess, which refills the list. Tapping an item
 * returns it with RESULT_OK and closes the screen.
 */
package com.obdario.dynamic.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.dynamic.adapter.DynamicPositionSelectAdapter;
import com.obdario.dynamic.entity.DynamicPositionEntity;
import com.obdario.dynamic.location.PoiLocationListener;
import com.obdario.dynamic.presenter.DynamicPositionView;
import com.obdario.dynamic.presenter.DynamicPresenter;
import com.obdario.dynamic.presenter.DynamicView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
@Route(path = "/app/DynamicBaiDuLoactionActivity")
public class DynamicBaiDuLoactionActivity extends BaseDynamicActivity implements DynamicPositionView {

    /**
     * Filled only through setPresenter; onMessageEvent and onDestroy dereference it.
     */
    private DynamicView presenter;
    private RecyclerView locationRecycler;
    private DynamicPositionSelectAdapter positionAdapter;
    public LocationClient locationClient = null;
    private PoiLocationListener locationListener = new PoiLocationListener();
    /**
     * Shared with the adapter, so onSuccess changes this list in place instead of replacing it.
     */
    private List<DynamicPositionEntity> positions = new ArrayList<>();
    private String city;
    private String province;

    /**
     * The listener is registered before any start call, and POI list and address are enabled
     * because the place list and city/province depend on them.
     */
    private void initLocationClient() {
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);

        LocationClientOption option = new LocationClientOption();
        option.setIsNeedLocationPoiList(true);
        option.setIsNeedAddress(true);
        option.setCoorType("bd09ll");
        locationClient.setLocOption(option);
    }

    private void startLocation() {
        locationClient.start();
    }

    private void stopLocation() {
        locationClient.stop();
    }

    @Override
    public void setPresenter(DynamicView presenter) {
        this.presenter = presenter;
    }

    /**
     * 统一错误处理
     */
    @Override
    public void onRequestError(NetResult result) {
        handleErrorAction(result);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.luck.picture.lib.R.layout.dynamic_activity_baidulocation);
        // The constructed presenter is not kept here; the field above comes from setPresenter.
        new DynamicPresenter(this);
        locationRecycler = findViewById(R.id.recyclerView);

        // The callback copies the last received city and province onto the tapped entry, then
        // returns it under "dynamic_KEY_DYNAMIC_POSITION".
        if (positionAdapter == null) {
            positionAdapter = new DynamicPositionSelectAdapter(com.luck.picture.lib.R.layout.item_dynamic_position, positions);
            positionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    DynamicPositionEntity positionEntity = (DynamicPositionEntity) adapter.getData().get(position);
                    positionEntity.setCity(city);
                    positionEntity.setProvince(province);
                    Intent intent = new Intent();
                    intent.putExtra("dynamic_KEY_DYNAMIC_POSITION", positionEntity);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
        locationRecycler.setAdapter(positionAdapter);
        // The adapter is attached before location starts, so returned places have a list to fill.
        initLocationClient();
        startLocation();
    }

    /**
     * View销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLocation();
        presenter.release();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        // Events with another code, or with null data, are ignored; longitude is passed first,
        // then latitude, both as strings.
        if ("dynamic_EVENT_CODE_003".equals(event.getCode())) {
            if (event.getData() != null) {
                BDLocation bdLocation = (BDLocation) event.getData();
                city = bdLocation.getCity();
                province = bdLocation.getProvince();
                presenter.onGiftSent(String.valueOf(bdLocation.getLongitude()), String.valueOf(bdLocation.getLatitude()));
            }
        }
    }

    @Override
    public void onSuccess(List<DynamicPositionEntity> dataList) {
        // Clearing first makes each response replace the previous places instead of appending to
        // them.
        positions.clear();
        positions.addAll(dataList);
        positionAdapter.notifyDataSetChanged();
    }
}
