/*
 * Shows a shared location taken from the intent's "KEY_DATA" extra: its name and address go into
 * text views, and its coordinates, parsed from strings, place a marker and zoom the map to level
 * 16. A locate icon pans the map back to the same point without changing the zoom. The MapView's
 * pause, resume and destroy calls are forwarded from the activity's lifecycle methods. A
 * coordinate that does not parse is only logged, leaving the map without a marker.
 */
package com.obdario.common.activity.kt

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.rensavio.android.sdk.utils.log.Logger
import com.rensavio.obdario.commonlibrary.utils.ViewHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.model.LatLng
import com.obdario.R.id
import com.obdario.chat.entity.PositionInfo
import com.obdario.common.view.CommonTitleView
import com.obdario.view.BaseObdaRioActivity

/**
 * Registers this activity under a router path so it can be opened by path as well as by class.
 */
@Route(path = "/app/LocationDetailActivity")
class LocationDetailActivity : BaseObdaRioActivity() {
    /** Position.  */
    private var positionInfo: PositionInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131493055)
        findViewById<CommonTitleView>(id.titleLocationDetails).tv_title.setVisibility(View.VISIBLE)
        findViewById<CommonTitleView>(id.titleLocationDetails).tv_title.setText(getString(2131886987))
        findViewById<CommonTitleView>(id.titleLocationDetails).iv_left.setVisibility(View.VISIBLE)
        findViewById<CommonTitleView>(id.titleLocationDetails).iv_left.setImageResource(2131236227)
        // The title bar's left icon acts as the back button.
        findViewById<CommonTitleView>(id.titleLocationDetails).iv_left.setOnClickListener(View.OnClickListener { onBackPressed() })
        findViewById<MapView>(id.mapLocationDetails).showZoomControls(false)
        findViewById<MapView>(id.mapLocationDetails).showScaleControl(false)
        // The cast is to a nullable type, so a missing extra gives null.
        positionInfo = intent.getSerializableExtra("KEY_DATA") as PositionInfo?
        if (positionInfo != null) {
            // The null check just above covers the !! uses in this block.
            findViewById<TextView>(id.nameLocationDetails).text = positionInfo!!.name
            findViewById<TextView>(id.addressLocationDetails).text = positionInfo!!.address
            try {
                // Text such as "39.9" becomes 39.9; non-numeric text throws NumberFormatException,
                // which is caught below.
                val latitude = java.lang.Double.parseDouble(positionInfo!!.latitude)
                val longitude = java.lang.Double.parseDouble(positionInfo!!.longitude)
                val ll = LatLng(latitude, longitude)
                val optionMarker = MarkerOptions().icon(BitmapDescriptorFactory.fromResource(2131232843)).position(ll);
                findViewById<MapView>(id.mapLocationDetails).getMap().addOverlay(optionMarker);
                // Centers on the marker at zoom level 16, animated.
                findViewById<MapView>(id.mapLocationDetails).getMap().animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(ll, 16f))
            } catch (e: NumberFormatException) {
                // Name and address are already shown at this point; only the marker and the
                // centering are skipped.
                Logger.debug("位置详情，经纬度错误")
            }
        }
        // The locate icon re-centers the map through animateToPosition.
        findViewById<ImageView>(id.locationIcon).setOnClickListener(View.OnClickListener { animateToPosition() })
        ViewHelper.getInstance().setIconStyle(findViewById<ImageView>(id.locationIcon))
        ViewHelper.getInstance().setBackgroundStyle(findViewById<LinearLayout>(id.bgLocationDetails))
    }

    override fun onPause() {
        super.onPause()
        // MapView must be told about pause, resume and destroy, so each lifecycle callback
        // forwards to it.
        findViewById<MapView>(id.mapLocationDetails).onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(id.mapLocationDetails).onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<MapView>(id.mapLocationDetails).onDestroy()
    }

    /**
     * Put the map center on the location.
     */
    private fun animateToPosition() {
        try {
            if (positionInfo != null) {
                // Parses the coordinates again instead of caching them from onCreate, so bad
                // values fail here as well.
                val lat = java.lang.Double.parseDouble(positionInfo!!.latitude)
                val lng = java.lang.Double.parseDouble(positionInfo!!.longitude)
                val ll = LatLng(lat, lng)
                // newLatLng keeps the zoom the user has chosen, unlike onCreate, which forces
                // level 16.
                findViewById<MapView>(id.mapLocationDetails).getMap().animateMapStatus(MapStatusUpdateFactory.newLatLng(ll))
            }
        } catch (e: NumberFormatException) {
            // A parse failure here only logs; the map stays where it is.
            Logger.debug("位置详情，经纬度错误")
        }

    }
}
