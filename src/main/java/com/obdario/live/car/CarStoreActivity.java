/*
 * Shows a car store screen with two two-column grids, one for each car category returned by the
 * server. initView prepares empty lists and sends request 101. onDataLoaded parses the JSON and
 * reads up to two categories from data.type. It fills each list from the array under that
 * category's key, tags gift types, and then calls initData. initData pads odd-sized lists with a
 * filler entry and binds a mode-0 CarGridAdapter to each grid, and tapping a real car opens
 * CarDetailActivity. A username extra switches the screen to gift mode, and every Intent passed to
 * startActivity carries the comeFromMyProps flag.
 */
package com.obdario.live.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.OrientationUtil;
import com.google.gson.reflect.TypeToken;
import com.kwad.sdk.R;
import com.obdario.live.task.GetDataTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.util.ActivityHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.supergrid.SuperGridView;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.entity.LiveCar;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 车商城
 */
public class CarStoreActivity extends FragmentActivity implements DataCallback {

    private View statusBarView;
    private CommonTitleView titleView;
    private RelativeLayout firstGridContainer;
    private RelativeLayout secondGridContainer;
    private ImageView firstTopIcon;
    private ImageView firstBottomIcon;
    private ImageView secondTopIcon;
    private ImageView secondBottomIcon;
    private SuperGridView firstCarGrid;
    private SuperGridView secondCarGrid;
    /**
     * Replaced wholesale by the parsed server list in onDataLoaded; initData may then append one
     * filler entry.
     */
    private ArrayList<LiveCar> firstCars;
    private ArrayList<LiveCar> secondCars;
    /**
     * Created in initData, and only when the matching list is non-empty.
     */
    private CarGridAdapter firstAdapter;
    private CarGridAdapter secondAdapter;
    /**
     * Target user from the KEY_USERNAME extra; a non-empty value switches the title to gift mode
     * and is passed on to the detail screen.
     */
    private String username;
    /**
     * Read from the launching intent and attached again to every Intent sent through
     * startActivity.
     */
    private boolean comeFromMyProps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the orientation adjustment is in place before the base
        // activity setup runs.
        OrientationUtil.fixOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_store_layout);

        ActivityHelper.StatusBarUtils.setTranslucent(this);
        // Both extras must be read before initTitle, which branches on username.
        this.username = getIntent().getStringExtra("KEY_USERNAME");
        this.comeFromMyProps = getIntent().getBooleanExtra("KEY_MY_PROPS_COME_FROM", false);
        initTitle();
        initView();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // When OrientationUtil reports that orientation should be skipped, any request made
        // through this method is ignored.
        if(OrientationUtil.shouldSkipOrientation(this)){
            return;
        }
        else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }


    /**
     * Runs after the server response is parsed. Each grid is bound and its container shown only
     * for a non-empty list, so an empty category keeps the container's layout default visibility.
     */
    private void initData() {
        if (firstCars != null) {
            int firstSize = firstCars.size();
            if (firstSize > 0) {
                // An odd count gets one filler entry so the two-column grid fills its last row;
                // for example, 3 cars become 4. The filler has pic "img_null" and no id, so the
                // adapter does not load it and hides its name and price, and the click handler
                // below ignores it.
                if (firstSize % 2 ==1) {
                    LiveCar liveCar = new LiveCar();
                    liveCar.setPic("img_null");
                    firstCars.add(liveCar);
                }
                // Mode-0 store cards with no expiry display and no callback; taps are handled by
                // the grid listener instead.
                firstAdapter = new CarGridAdapter(this,0,firstCars,false,null);
                firstCarGrid.setAdapter(firstAdapter);
                firstCarGrid.setOnItemClickListener(new SuperGridView.OnGridItemClickListener() {
                    @Override
                    public void onItemClick(LinearLayout linearLayout, View view, int position) {
                        LiveCar carInfo = null;
                        if(firstCars != null){
                            carInfo = firstCars.get(position);
                        }
                        // Only entries with an id open the detail screen, which excludes the
                        // padding filler.
                        if (carInfo != null && StringUtil2.isNotEmpty(carInfo.getId())) {
                            Intent intent = new Intent(CarStoreActivity.this, CarDetailActivity.class);
                            intent.putExtra("carid", carInfo.getId());
                            // The detail screen gets the id, the whole LiveCar and the gift
                            // target; the startActivity override adds the props flag.
                            intent.putExtra("livecar", carInfo);
                            intent.putExtra("KEY_USERNAME", username);
                            startActivity(intent);
                        }
                    }
                });
                firstGridContainer.setVisibility(View.VISIBLE);
            }
        }

        if (secondCars != null) {
            int secondSize = secondCars.size();
            if (secondSize > 0) {
                // Same padding rule as for the first list, applied independently; for example, 5
                // cars become 6.
                if (secondSize % 2 ==1) {
                    LiveCar liveCar = new LiveCar();
                    liveCar.setPic("img_null");
                    secondCars.add(liveCar);
                }
                secondAdapter = new CarGridAdapter(this,0,secondCars,false,null);
                secondCarGrid.setAdapter(secondAdapter);
                secondCarGrid.setOnItemClickListener(new SuperGridView.OnGridItemClickListener() {
                    @Override
                    public void onItemClick(LinearLayout linearLayout, View view, int position) {
                        LiveCar carInfo = null;
                        if(secondCars != null){
                            carInfo = secondCars.get(position);
                        }
                        if (carInfo != null && StringUtil2.isNotEmpty(carInfo.getId())) {
                            Intent intent = new Intent(CarStoreActivity.this, CarDetailActivity.class);
                            intent.putExtra("carid", carInfo.getId());
                            intent.putExtra("livecar", carInfo);
                            intent.putExtra("KEY_USERNAME", username);
                            startActivity(intent);
                        }
                    }
                });
                secondGridContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initTitle() {
        titleView = (CommonTitleView) findViewById(R.id.commontitleView);
        titleView.getRel_commontitleView().setBackgroundResource(R.drawable.bg_tab_1);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setTextColor(getResources().getColor(R.color.white));
        // A non-empty username means a gift for that user and gets a different title; an empty one
        // means the plain store.
        if (StringUtils2.isNotEmpty(this.username)) {
            titleView.getTv_title().setText("赠送对方座驾");
        }else {
            titleView.getTv_title().setText("座驾商城");
        }
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.common_selector_return_icon_white);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // In gift mode the 我的座驾 shortcut is hidden, although its text and handler are still set
        // below.
        if (StringUtils2.isNotEmpty(this.username)) {
            titleView.getTv_right().setVisibility(View.GONE);
        }else {
            titleView.getTv_right().setVisibility(View.VISIBLE);
        }
        titleView.getTv_right().setTextColor(getResources().getColor(2131100216));
        titleView.getTv_right().setText("我的座驾");
        titleView.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the current user's car list using the id and nickname from
                // ApplicationBase. The store then closes only when the config's my_car_tag is
                // empty; otherwise it stays open underneath.
                CommonUtils.openCarBarn(CarStoreActivity.this, ApplicationBase.getUserInfo().getUserid(), ApplicationBase.getUserInfo().getNickname());
                if(StringUtils2.isEmpty(ApplicationBase.getCommonConfig().getMy_car_tag())){
                    finish();
                }
            }
        });
    }

    private void initView(){
        statusBarView = findViewById(R.id.statusbarview);
        // The status bar view is coloured and sized to the bar height, matching the translucent
        // status bar set in onCreate.
        statusBarView.setBackgroundColor(getResources().getColor(R.color.car_top_color));
        ActivityHelper.StatusBarUtils.setBarHeight(statusBarView);
        firstGridContainer = (RelativeLayout) findViewById(R.id.rl_first_container);
        secondGridContainer = (RelativeLayout) findViewById(R.id.rl__second_container);
        firstTopIcon = (ImageView) findViewById(R.id.first_top_icon);
        firstBottomIcon = (ImageView) findViewById(R.id.first_line_down);
        secondTopIcon = (ImageView) findViewById(R.id.second_top_icon);
        secondBottomIcon = (ImageView) findViewById(R.id.second_line_down);
        firstCarGrid = (SuperGridView) findViewById(R.id.first_listview);
        secondCarGrid = (SuperGridView) findViewById(R.id.second_listview);
        firstCarGrid.setNumColumns(2);
        secondCarGrid.setNumColumns(2);
        // The lists start empty so they are non-null even if the response never replaces them.
        firstCars = new ArrayList<>();
        secondCars = new ArrayList<>();
        // Must run after the grids and containers are looked up, because the response handler
        // binds them.
        requestCarTypes();
    }

    private void requestCarTypes() {
        // Request id 101 is the only one onDataLoaded handles; this activity is passed to the
        // task.
        new GetDataTask(this, 101).executeTask();
    }

    /**
     * Picks the artwork for the two category headers. When the first category is named 经典座驾, the
     * top icons get the *_top drawables and the bottom icons the *_bottom ones; otherwise the
     * pairs are swapped. Bottom icons change only when a second category name exists, and each
     * view is null-checked.
     */
    private void updateTabIcons(String firstTabName, String secondTabName) {
        if (StringUtil2.isNotEmpty(firstTabName) && "经典座驾".equals(firstTabName)) {
            if (firstTopIcon != null) {
                firstTopIcon.setImageResource(R.drawable.car_first_top);
            }
            if (secondTopIcon != null) {
                secondTopIcon.setImageResource(R.drawable.car_second_top);
            }
            if (StringUtil2.isNotEmpty(secondTabName)) {
                if (firstBottomIcon != null) {
                    firstBottomIcon.setImageResource(R.drawable.car_first_bottom);
                }
            }
            if (StringUtil2.isNotEmpty(secondTabName)) {
                if (secondBottomIcon != null) {
                    secondBottomIcon.setImageResource(R.drawable.car_second_bottom);
                }
            }
        }else {
            if (firstTopIcon != null) {
                firstTopIcon.setImageResource(R.drawable.car_first_bottom);
            }
            if (secondTopIcon != null) {
                secondTopIcon.setImageResource(R.drawable.car_second_bottom);
            }
            if (StringUtil2.isNotEmpty(secondTabName)) {
                if (firstBottomIcon != null) {
                    firstBottomIcon.setImageResource(R.drawable.car_first_top);
                }
            }
            if (StringUtil2.isNotEmpty(secondTabName)) {
                if (secondBottomIcon != null) {
                    secondBottomIcon.setImageResource(R.drawable.car_second_top);
                }
            }
        }
    }

    /**
     * Fills in a default gifttype from the second argument, which callers pass the tab name: 经典座驾
     * gives "ordinary" and any other name gives "luxury". Entries that already have a gifttype
     * keep it, and a null or empty list is left untouched.
     */
    private void markGiftTypes(ArrayList<LiveCar> cars,String tabKey){
        if(cars == null||cars.size() == 0){
            return;
        }
        String gifttype = "";
        if(StringUtil2.isNotEmpty(tabKey) && "经典座驾".equals(tabKey)){
            gifttype = "ordinary";
        }else {
            gifttype = "luxury";
        }
        for (LiveCar car : cars) {
            if(StringUtils2.isEmpty(car.getGifttype())){
                car.setGifttype(gifttype);
            }
        }
    }

    @Override
    public void onDataLoaded(int dataID, Map<String, Object> resultMap) {
        // Only the car type request is handled; other ids are ignored.
        if (dataID == 101) {
            try {
                String resultStr = (String) resultMap.get("resultStr");
                if(StringUtil2.isNotEmpty(resultStr)){
                    JSONObject jsonObject = new JSONObject(resultStr);
                    // A missing errno stays -1 and takes the failure branch, which shows the
                    // server's content message if there is one.
                    int errno = -1;
                    if (jsonObject.has("errno")) {
                        errno = jsonObject.optInt("errno");
                    }
                    if (errno == 0) {
                        if(jsonObject.has("data")){
                            JSONObject dataJsonObject = jsonObject.optJSONObject("data");
                            if(dataJsonObject != null){
                                // data.type lists the categories. Only its first two entries are
                                // read, and an entry counts only if it has a key; their names also
                                // go to updateTabIcons.
                                JSONArray typeArray = dataJsonObject.optJSONArray("type");
                                String firstTabKey = "";
                                String secondTabKey = "";
                                String firstTabName = "";
                                String secondTabName = "";
                                if(typeArray != null){
                                    JSONObject tabObject;
                                    if (typeArray.length()>0) {
                                        tabObject = typeArray.optJSONObject(0);
                                        if (tabObject != null) {
                                            if (tabObject.has("key")) {
                                                firstTabKey = tabObject.optString("key");
                                                firstTabName = tabObject.optString("name");
                                            }
                                        }
                                    }
                                    if (typeArray.length()>1) {
                                        tabObject = typeArray.optJSONObject(1);
                                        if (tabObject != null) {
                                            if (tabObject.has("key")) {
                                                secondTabKey = tabObject.optString("key");
                                                secondTabName = tabObject.optString("name");
                                            }
                                        }
                                    }
                                    // Icons are updated whenever the type array exists, even when
                                    // the names are empty.
                                    updateTabIcons(firstTabName,secondTabName);
                                }
                                // Each category's cars sit in data under that category's key. For
                                // example, type [{key:"a",name:"经典座驾"},{key:"b",...}] puts data.a
                                // into the first grid with gifttype "ordinary" and data.b into the
                                // second with "luxury".
                                if(StringUtil2.isNotEmpty(firstTabKey)){
                                    if(dataJsonObject.has(firstTabKey)){
                                        JSONArray goodsArray = dataJsonObject.optJSONArray(firstTabKey);
                                        if(goodsArray != null){
                                            try {
                                                // Gson builds the list from the array text; a parse
                                                // failure is swallowed, leaving the previous list in
                                                // place.
                                                firstCars = ImageLoaderConfig.gson.fromJson(goodsArray.toString(), new TypeToken<ArrayList<LiveCar>>() {
                                                }.getType());
                                                // Gift types are set before initData pads the list,
                                                // so the filler entry keeps an empty gifttype.
                                                markGiftTypes(firstCars,firstTabName);
                                            } catch (Exception e) {
                                            }
                                        }

                                    }
                                }
                                if(StringUtil2.isNotEmpty(secondTabKey)){
                                    if(dataJsonObject.has(secondTabKey)){
                                        JSONArray goodsArray = dataJsonObject.optJSONArray(secondTabKey);
                                        if(goodsArray != null){
                                            try {
                                                secondCars = ImageLoaderConfig.gson.fromJson(goodsArray.toString(), new TypeToken<ArrayList<LiveCar>>() {
                                                }.getType());
                                                markGiftTypes(secondCars,secondTabName);
                                            } catch (Exception e) {
                                            }
                                        }

                                    }
                                }
                            }
                            // Runs whenever the response has a data key, even if data is not an
                            // object, so the grids bind with whatever lists exist at that point.
                            initData();
                        }
                    } else {
                        if (jsonObject.has("content")) {
                            ToastUtil.showToast(jsonObject.optString("content"));
                        }
                    }
                }
            } catch (Exception e) {
                // Any JSON or cast failure in the response is only logged, and the screen stays as
                // it was at the point of failure.
                AppLogs.logError("=====carstore===e==" + e.getMessage());
            }
        }
    }


    @Override
    public void startActivity(Intent intent) {
        // Adds the props flag to each Intent that passes through this method, so screens started
        // from here can see where the flow began.
        if(intent != null) {
            intent.putExtra("KEY_MY_PROPS_COME_FROM", comeFromMyProps);
        }
        super.startActivity(intent);
    }

}
