/*
 * Shows a user's vehicles: a list of the car currently shown (equipped) and a two-column grid of
 * the other owned cars. Each onResume sends request 101, and onDataLoaded fills carList from
 * "myshowcar" and myCars from "mycarlist". Equip and unequip taps from either adapter arrive in
 * carCallback as actions 101 and 103 and send request 102. When that request succeeds, cars are
 * moved between the list and the grid locally instead of being reloaded. isSelf, worked out from
 * the intent's user id, decides whether the bottom bar and buy button can appear.
 */
package com.obdario.live.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.R;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.callback.DataCallback;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.ActivityHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.supergrid.SuperGridView;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.live.adapter.LiveCarAdapter;
import com.obdario.live.entity.LiveCar;
import com.obdario.live.task.ConditionalRequestTask;
import com.obdario.view.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 座驾
 */
public class CarBarnActivity extends BaseActivity implements DataCallback {
    private TextView                       titleView;
    private TextView                       buyButton;
    private TextView                       storeButton;
    private TextView                       closeButton;
    private ListView                       carListView;           //车辆列表
    private LiveCarAdapter                 carListAdapter;        //车辆列表适配器
    /**
     * Backs carListAdapter and holds the cars parsed from "myshowcar", or a single entry with id
     * "0" when there are none. Index 0 is treated as the shown car when equipping and unequipping.
     */
    private ArrayList<LiveCar>             carList;               //车辆列表
    private SuperGridView				   carGridView;           //车辆网格
    /**
     * Backs gridAdapter and holds the cars parsed from "mycarlist", which are the owned cars that
     * are not shown.
     */
    public  ArrayList<LiveCar> myCars;
    private CarGridAdapter				   gridAdapter;			 //车辆网格适配器
    private String                         userId;
    private String                         nickname;
    private String 						   selectedCarId = "";
    /**
     * The myCars index of the car being equipped or unequipped. It is set from the adapter
     * callback and read by resetSelectedCar, and it stays -1 until the first such tap.
     */
    private int							   selectedPosition = -1;

    private boolean isSelf = false;

    private LinearLayout bottomBar = null;
    private TextView storeTextView = null;

    /**
     * Set to true when "myshowcar" parses to a non-empty list, or after an equip leaves the grid
     * non-empty. The shown code never resets it to false. resetSelectedCar uses it to choose
     * between swapping the old car into the grid and removing the grid slot.
     */
    private boolean hasMyCars = false;

    private CustomizecLoadingProgress loadingDialog;

    /**
     * Runs after a successful 101 response and needs initView to have built both adapters. An
     * empty list gets an entry with id "0", and the buy button is shown only on the user's own
     * page. A non-empty list hides the buy button. Both views are refreshed in every case.
     */
    private void initData() {
        if (carList != null && carList.size() != 0) {
            //显示车辆
            buyButton.setVisibility(View.GONE);

        } else {
            if (carList == null) {
                carList = new ArrayList<>();
            }

            LiveCar car = new LiveCar();
            car.setId("0");
            carList.add(car);

            if (buyButton != null && isSelf) {

                buyButton.setVisibility(View.VISIBLE);
            }
        }

        carListAdapter.notifyDataSetChanged();
        gridAdapter.notifyDataSetChanged();
    }
    /**
     * The four-argument variant dispatches on action. Action 100 opens the detail page with the
     * car attached, 102 opens it with only the id, 101 equips and 103 unequips. The two-argument
     * variant ignores all calls.
     */
    ResultCallback carCallback = new ResultCallback() {
        @Override
        public void callback(int action, Object obj) {

        }

        @Override
        public void callback(int action, Object carItem, Object position, Object obj3) {
            if(action == 100){
                LiveCar car = (LiveCar) carItem;
                if (car != null) {
                    // 查看座驾
                    selectedCarId = car.getId();
                    Intent intent = new Intent(CarBarnActivity.this, CarDetailActivity.class);
                    intent.putExtra("carid", selectedCarId);
                    intent.putExtra("livecar", car);
                    startActivityWithAnim(intent);

                }
            }else if(action == 101){
                LiveCar car = (LiveCar) carItem;
                if (car != null) {
                    //装备
                    selectedCarId = car.getId();
                    // position must be a non-null Integer index into myCars; selectedPosition is kept
                    // until the 102 response reaches resetSelectedCar.
                    selectedPosition = (Integer) position;
                    // The loading dialog stays up until the 102 response calls showLoading(0).
                    showLoading(1);
                    updateCarShowState(selectedCarId,"1");
                }
            }else if(action == 102){
                LiveCar car = (LiveCar) carItem;
                if (car != null) {
                    //查看详情
                    selectedCarId = car.getId();
                    Intent intent = new Intent(CarBarnActivity.this, CarDetailActivity.class);
                    intent.putExtra("carid", selectedCarId);
                    startActivityWithAnim(intent);
                }
            }else if(action == 103){
                LiveCar car = (LiveCar) carItem;
                if (car != null) {
                    //卸下
                    selectedCarId = car.getId();
                    // The same cast as for equipping, so position must be a non-null Integer here
                    // too.
                    selectedPosition = (Integer) position;
                    showLoading(1);
                    updateCarShowState(selectedCarId,"0");
                }
            }
        }

    };
    /**
     * 获取我的座驾
     */
    private void loadMyCars() {
        // The request code 101 passed here is the one onDataLoaded switches on to parse the car
        // lists.
        new ConditionalRequestTask(this, 101, 0).startRequest(new String[]{userId});

    }
    /**
     * 装备或卸下座驾
     */
    private void updateCarShowState(String caid, String isshow) {
        // isshow is "1" to equip and "0" to unequip. The 102 handler reads isshow back from
        // dataMap to tell which one has finished.
        new ConditionalRequestTask(this, 102, 1).startRequest(new String[]{caid, isshow});
    }

    private void initView() {
        titleView = (TextView) findViewById(R.id.tv_title);
        if (StringUtil2.isNotBlank(nickname)) {
            titleView.setText(nickname + "的座驾");
        } else {
            titleView.setText("座驾");
        }

        // A blank userId counts as the user's own page, and so does one equal to the logged-in
        // user's id. For example, with no "userid" extra, or one equal to the current user's id,
        // the title becomes "我的座驾" and owner controls stay visible.
        if (StringUtil2.isBlank(userId) || (StringUtil2.isNotBlank(userId) && ApplicationBase.getCurrentUserInfo() != null && StringUtil2.isNotBlank(ApplicationBase.getCurrentUserInfo().getUserid()) && userId.equals(ApplicationBase.getCurrentUserInfo().getUserid()))) {
            isSelf = true;
            titleView.setText("我的座驾");
        }


        bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
        storeTextView = (TextView) findViewById(R.id.store_tv);

        closeButton = (TextView) findViewById(R.id.close_tv);
        closeButton.setOnClickListener(clickListener);
        storeButton = (TextView) findViewById(R.id.tv_right);

        // Both branches attach the same listeners, and the only difference is that other users'
        // pages hide the bottom bar.
        if (isSelf){
            storeTextView.setOnClickListener(clickListener);
            storeButton.setOnClickListener(clickListener);
        }else {
            bottomBar.setVisibility(View.GONE);
            storeTextView.setOnClickListener(clickListener);
            storeButton.setOnClickListener(clickListener);
        }


        carListView = (ListView) findViewById(R.id.car_shop_listview);
        // These lists are given to the adapters once. Later code changes them in place with clear,
        // add and addAll, so the adapters keep seeing the same lists.
        carList = new ArrayList<LiveCar>();
        carListAdapter = new LiveCarAdapter(this, carList,isSelf, carCallback);
        carListView.setAdapter(carListAdapter);
        carGridView = (SuperGridView) findViewById(R.id.car_grid_view);
        // The column count 2 is also passed to CarGridAdapter so that its layout matches the grid.
        carGridView.setNumColumns(2);
        myCars = new ArrayList<LiveCar>();
        gridAdapter = new CarGridAdapter(this, 2, myCars,isSelf, carCallback);
        carGridView.setAdapter(gridAdapter);

        buyButton = (TextView) findViewById(R.id.tv_buy);
        buyButton.setOnClickListener(clickListener);

    }

    /**
     * Buy, the title bar's right button and the store text all open CarStoreActivity and close
     * this page. The close button only closes it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.tv_buy://购买
                case R.id.tv_right:
                case R.id.store_tv:
                    Intent storeIntent = new Intent(CarBarnActivity.this, CarStoreActivity.class);
                    startActivityWithAnim(storeIntent);
                    finish();
                    break;
                case R.id.close_tv:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 装备座驾、卸下座驾时重置
     *
     */
    private void resetSelectedCar(){
        if (carList != null && carList.size() >0){

            LiveCar item_buchu = carList.get(0);

            if(item_buchu!=null){
                item_buchu.setIsshow("0");
                if (myCars != null) {
                    if (myCars.size() >0){
                        // Any exception while moving the equipped car is logged, and the grid step
                        // below still runs.
                        try {
                            if (selectedPosition > -1){
                                LiveCar item_zhuangbei_ = myCars.get(selectedPosition);
                                if(item_zhuangbei_!=null){
                                    item_zhuangbei_.setIsshow("1");
                                    carList.clear();
                                    carList.add(item_zhuangbei_);
                                    if (carListAdapter != null){
                                        carListAdapter.notifyDataSetChanged();
                                    }
                                    UserCacheManager cacheManager = new UserCacheManager();
                                    cacheManager.saveLiveCar(item_zhuangbei_);
                                }
                            }
                        } catch (Exception ex) {
                            AppLogs.f("==mReset_Id==2222222="+ex.getMessage());
                        }
                    }
                    // Separately guarded, so an exception in the swap or removal is logged and the
                    // grid is not refreshed.
                    try{
                        if (hasMyCars && !item_buchu.getId().equals("0")){
                            myCars.set(selectedPosition,item_buchu);
                        }else {
                            myCars.remove(selectedPosition);
                            if (myCars.size()>0){
                                hasMyCars = true;
                            }
                        }
                        if (gridAdapter != null){
                            gridAdapter.notifyDataSetChanged();
                        }
                    }catch (Exception e1){
                        AppLogs.f("==mReset_Id==e="+e1.getMessage());
                    }

                }
            }


        }
    }

    /**
     * A count of 1 shows the dialog, creating it once with only its icon. Any other value
     * dismisses it if it exists.
     */
    private void showLoading(int count){
        if (count ==1){
            if (loadingDialog == null){
                loadingDialog = new CustomizecLoadingProgress(CarBarnActivity.this);
                loadingDialog.showIconOnly();
            }
            loadingDialog.showLoading();
        }else {
            if (loadingDialog != null){
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Both request codes read the server reply from "resultStr". A missing "errno" leaves the code
     * at -1, which counts as an error, and on error the "content" text is toasted. Any exception
     * in the body is logged and the views are left as they were.
     */
    @Override
    public void onDataLoaded(int requestCode, Map<String, Object> dataMap) {
        LinkedList<LiveCar> tmpCarList = null;
        LinkedList<LiveCar> fetchedCars = null;
        try {
            switch (requestCode) {
                case 101:

                    String resultStr = (String) dataMap.get("resultStr");
                    if (StringUtil2.isNotBlank(resultStr)) {
                        JSONObject jsonObject = new JSONObject(resultStr);
                        int _code = -1;
                        if (jsonObject.has("errno")) {
                            _code = jsonObject.optInt("errno");
                        }

                        if (_code == 0) {
                            // 成功
                            if (jsonObject.has("data")) {
                                JSONObject recObj = jsonObject.optJSONObject("data");
                                if (recObj != null) {
                                    JSONArray jArray = recObj.optJSONArray("myshowcar");
                                    if (jArray != null) {
                                        try {
                                            // A parse failure is swallowed and leaves tmpCarList
                                            // null, so the code below keeps the current carList.
                                            tmpCarList = ImageLoaderConfig.gson.fromJson(
                                                    jArray.toString(),
                                                    new TypeToken<LinkedList<LiveCar>>() {
                                                    }.getType());
                                        } catch (Exception e) {

                                        }
                                        if (tmpCarList != null && tmpCarList.size() > 0) {
                                            hasMyCars = true;

                                        }
                                        // The list is replaced in place, so an empty "myshowcar"
                                        // array empties it and initData then adds the id "0"
                                        // entry.
                                        if (tmpCarList != null && carList != null) {
                                            carList.clear();
                                            carList.addAll(tmpCarList);
                                        }
                                    }

                                    JSONArray myCarArray = recObj.optJSONArray("mycarlist");
                                    if (myCarArray != null) {
                                        try {
                                            fetchedCars = ImageLoaderConfig.gson.fromJson(
                                                    myCarArray.toString(),
                                                    new TypeToken<LinkedList<LiveCar>>() {
                                                    }.getType());
                                        } catch (Exception e) {

                                        }
                                        // The grid's list is replaced only when "mycarlist"
                                        // parsed, and otherwise keeps its previous cars.
                                        if (fetchedCars != null && myCars != null) {
                                            myCars.clear();
                                            myCars.addAll(fetchedCars);

                                        }
                                    }
                                }
                                // Runs whenever "data" exists, even when it is not an object, so
                                // both views are refreshed after every success.
                                initData();
                            }
                        } else {
                            // 错误
                            if (jsonObject.has("content")) {
                                ToastUtil.showToast(jsonObject.optString("content"));
                            }
                        }
                    }
                    break;
                case 102://装备或卸下
                    // The dialog is dismissed before the reply is checked, so it closes on success
                    // and on error alike.
                    showLoading(0);
                    String isshow = (String) dataMap.get("isshow");
                    resultStr = (String) dataMap.get("resultStr");
                    if (StringUtil2.isNotBlank(resultStr)) {
                        JSONObject jsonObject = new JSONObject(resultStr);
                        int _code = -1;
                        if (jsonObject.has("errno")) {
                            _code = jsonObject.optInt("errno");
                        }

                        if (_code == 0) {
                            // 成功
                            if (isshow.equals("1")){
                                //装备
                                buyButton.setVisibility(View.GONE);
                                resetSelectedCar();
                            }else {
                                // Unequip is the reverse of resetSelectedCar. A shown car at index
                                // 0 whose id is not "0" is marked not shown, saved to the cache
                                // and appended to the grid. The list is then reset to a single id
                                // "0" entry. For example, list [B] and grid [A] become list [id
                                // "0"] and grid [A, B].
                                buyButton.setVisibility(View.VISIBLE);



                                LiveCar item_zhuangbei_2 = carList.get(0);
                                if(item_zhuangbei_2!=null){
                                    if (!item_zhuangbei_2.getId().equals("0")){

                                        item_zhuangbei_2.setIsshow("0");
                                        UserCacheManager cacheManager = new UserCacheManager();
                                        cacheManager.saveLiveCar(item_zhuangbei_2);
                                        myCars.add(item_zhuangbei_2);
                                        gridAdapter.notifyDataSetChanged();
                                    }
                                }

                                carList.clear();
                                LiveCar car = new LiveCar();
                                car.setId("0");
                                carList.add(car);
                                if (carListAdapter != null){
                                    carListAdapter.notifyDataSetChanged();
                                }


                            }
                        } else {
                            // 错误
                            if (jsonObject.has("content")) {
                                ToastUtil.showToast(jsonObject.optString("content"));
                            }
                        }
                    }
                    break;
            }

        } catch (Exception ex) {
            AppLogs.f("=====carstore===e=="+ex.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_shop);
        ActivityHelper.StatusBarUtils.setupStatusBar(this);
        // These must be read before initView, because the title and isSelf come from them.
        userId = this.getIntent().getStringExtra("userid");
        nickname = this.getIntent().getStringExtra("nickname");
        initView();
        ViewHelper.getInstance().bindView(findViewById(R.id.llyt_nonet));
    }

    @Override
    protected void onResume() {
        super.onResume();
        //重新获取我的座驾
        loadMyCars();
    }
}
