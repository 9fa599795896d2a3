/*
 * Turns each location fix that comes with nearby points of interest into an EventBus2 event with
 * code "dynamic_EVENT_CODE_003", carrying the whole BDLocation. Fixes that are null or have an
 * empty POI list send nothing.
 */
package com.obdario.dynamic.location;

import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ListUtil;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;

/**
 * poi位置监听器
 */
public class PoiLocationListener extends BDAbstractLocationListener {
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {

        if (bdLocation != null && !ListUtil.isEmpty(bdLocation.getPoiList())) {
            // Only the first POI in the list is looked at.
            Poi poi = bdLocation.getPoiList().get(0);
            String ulocation = poi.getName();
            String location_type = poi.getTags();
            String location_address = poi.getAddr();

            EventBus2.getInstance().sendEvent(new EventMessage<>("dynamic_EVENT_CODE_003", bdLocation));
        }
    }
}
