/*
 * Shows the details of one car item fetched by its ID, lets the user pick one price option from a
 * grid, and sends them on to a payment page or a friend picker for gifting. onCreate reads the
 * intent extras and builds the views, and initView starts the detail request with code 101.
 * onDataLoaded then fills in the texts and images, decides whether the gift layout shows, parses
 * the price list into carList and calls initData, which binds the grid and selects the first
 * entry. selectCar copies the chosen entry into selectedCar, the object that openPayPage and the
 * gift button pass on. A non-empty userName switches the screen to gifting wording and hides the
 * gift button.
 */
package com.obdario.live.car;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.utils.StringUtils;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.OrientationUtil;
import com.rensavio.obdario.commonlibrary.utils.ViewStyleHelper;
import com.google.gson.reflect.TypeToken;
import com.kwad.sdk.R;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.activity.CommonDialogActivity;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.ActivityHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.supergrid.SuperGridView;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil;
import com.obdario.common.callback.DataCallback;
import com.obdario.live.entity.GiveButtonBean;
import com.obdario.live.entity.LiveCar;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.more.view.ChooseRechargeWayActivity;
import com.obdario.live.task.CodedRequestTask;
import com.obdario.view.BaseObdaRioActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that receives EventBus messages and request results through DataCallback; every handler
 * writes into views bound in initView, so all of them assume onCreate has finished.
 */
@EventBusEnabled
public class CarDetailActivity extends BaseObdaRioActivity implements DataCallback {

    /**
     * Comes from the "carid" extra; the detail request needs it, and showGiftLayout compares it
     * with myCarId.
     */
    private String carId;
    /**
     * Starts as the optional "livecar" extra or null; selectCar creates it when needed and
     * overwrites only its price and product fields, so other fields from the extra survive.
     */
    private LiveCar selectedCar;

    private View statusBarView;
    private CommonTitleView titleView;

    private ImageView skewImageView;

    private ImageView carImage;
    private TextView nameText;
    private TextView priceText;
    private TextView marketPriceText;
    private TextView subtitleText;
    private TextView remarkText;

    private TextView giveButton;
    private TextView giftButton;
    private RelativeLayout giftLayout;
    private TextView buyButton;
    private ImageView myCarImage;

    private SuperGridView gridView;
    private CarGridAdapter carAdapter;
    private ArrayList<LiveCar> carList;
    /**
     * Set from the selected entry on each selection.
     */
    private String timeLong;

    private CustomizecLoadingProgress loadingDialog;

    /**
     * Built in onCreate before initView runs, so image loads in the response handler get these
     * options.
     */
    private DisplayImageOptions imageOptions = null;

    /**
     * Filled from the detail response and handed to the purchase success screen.
     */
    private String carName = "";
    private String carPic = "";

    /**
     * Id and picture of the user's current car from "my_index_car"; they stay "" when the response
     * has no such object.
     */
    private String myCarId = "";
    private String myCarPic = "";

    /**
     * From the "KEY_USERNAME" extra; when non-empty, the screen shows gifting wording for that
     * user.
     */
    private String userName;

    /**
     * Sends the detail request with code 101 and the car ID as its only parameter. This activity
     * is passed as the DataCallback, and onDataLoaded handles that code. An empty ID shows a toast
     * instead and sends no request.
     */
    private void loadCarDetail() {
        if (StringUtil2.isNotEmpty(this.carId)) {
            new CodedRequestTask(this, 101).executeTask(new String[]{this.carId});
        } else {
            ToastUtil.showToast("请求错误:座驾ID为空");
        }
    }

    /**
     * Shared by three views: the give and buy buttons both open the payment page, and tapping the
     * gift layout hides it through showGiftLayout(0).
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_give:
                    CarDetailActivity.this.openPayPage();
                    break;

                case R.id.rl_gift_gifts:
                    CarDetailActivity.this.showGiftLayout(0);
                    break;

                case R.id.tv_buy:
                    CarDetailActivity.this.openPayPage();
                    break;
            }
        }
    };

    /**
     * Does nothing while no car is selected, for example before the price list has loaded when no
     * "livecar" extra was given. The source tag "chat" and scene 2 go along with the car to the
     * recharge screen.
     */
    private void openPayPage() {
        if (selectedCar != null) {

            selectedCar.setComefrom("chat");

            Intent intent = new Intent(CarDetailActivity.this, ChooseRechargeWayActivity.class);
            intent.putExtra("formIndex", 1);
            intent.putExtra("carInfo", selectedCar);
            intent.putExtra("KEY_USERNAME", userName);
            intent.putExtra("KEY_SCENE", 2);
            startActivity(intent);
        }
    }

    /**
     * Only flag 1 can show the layout, and only when myCarId is non-empty, not "0", and different
     * from carId. Then it loads myCarPic into myCarImage and returns true. Example: myCarId "5"
     * and carId "7" make the layout visible; myCarId "7" with carId "7" hides it and returns
     * false. Any other flag just hides it.
     */
    private boolean showGiftLayout(int flag) {
        if (flag == 1) {
            if (StringUtil2.isNotEmpty(myCarId) && !"0".equals(myCarId)
                    && StringUtil2.isNotEmpty(carId) && !carId.equals(myCarId)) {
                if (giftLayout != null) {
                    giftLayout.setVisibility(View.VISIBLE);
                }

                if (StringUtil2.isNotEmpty(myCarPic) && myCarImage != null && imageOptions != null) {
                    ImageLoader.getInstance().displayImage(myCarPic, myCarImage, imageOptions);
                }
                return true;
            } else {
                if (giftLayout != null) {
                    giftLayout.setVisibility(View.GONE);
                }
            }
        } else {
            if (giftLayout != null) {
                giftLayout.setVisibility(View.GONE);
            }
        }
        return false;
    }

    /**
     * Needs selectedCar to be non-null. Only these six fields are copied, so fields such as the
     * source tag keep their earlier values.
     */
    private void copyCarFields(LiveCar car) {
        selectedCar.setMarket_price(car.getMarket_price());
        selectedCar.setPay_modes(car.getPay_modes());
        selectedCar.setPric(car.getPric());
        selectedCar.setProduct_pic(car.getProduct_pic());
        selectedCar.setProduct_id(car.getProduct_id());
        selectedCar.setTitle(car.getTitle());
    }

    /**
     * The index must lie within carList, or get throws. When carList is null, car stays null and
     * nothing changes.
     */
    private void selectCar(int index) {
        LiveCar car = null;
        if (carList != null) {
            car = carList.get(index);
        }

        if (car != null) {
            if (selectedCar != null) {
                copyCarFields(car);
            } else {
                selectedCar = new LiveCar();
                copyCarFields(car);
            }

            // The price text is hidden instead of left stale when the entry has no price.
            timeLong = car.getTimelong();

            if (priceText != null) {
                if (StringUtil2.isNotEmpty(car.getPric())) {
                    priceText.setText(car.getPric());
                    priceText.setVisibility(View.VISIBLE);
                } else {
                    priceText.setVisibility(View.GONE);
                }
            }

            if (marketPriceText != null) {
                if (StringUtil2.isNotEmpty(car.getMarket_price())) {
                    marketPriceText.getPaint().setAntiAlias(true);// 抗锯齿
                    // setFlags replaces the paint's whole flag set with strike-through plus
                    // anti-aliasing, so the market price shows crossed out.
                    marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    marketPriceText.setText(car.getMarket_price());
                    marketPriceText.setVisibility(View.VISIBLE);
                } else {
                    marketPriceText.setVisibility(View.GONE);
                }
            }

            // carList is non-null here, because car could only be found through it. Exactly one
            // entry carries "1" after this loop, and the adapter redraws from these marks.
            for (int i = 0; i < carList.size(); i++) {
                LiveCar indexItem = carList.get(i);
                if (indexItem != null) {
                    if (i == index) {
                        indexItem.setIsSelect("1");
                    } else {
                        indexItem.setIsSelect("");
                    }
                }
            }

            if (carAdapter != null) {
                carAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Flag 1 shows the dialog, creating it on first use and reusing it afterwards. Any other value
     * dismisses it if it has been created.
     */
    public void toggleLoading(int flag) {
        if (flag == 1) {
            if (loadingDialog == null) {
                loadingDialog = new CustomizecLoadingProgress(this);
                loadingDialog.showIconOnly();
            }

            loadingDialog.showLoading();
        } else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Does nothing when the list is empty, which leaves the grid without an adapter and
     * selectedCar unchanged. Otherwise it selects entry 0 at once, so a car is chosen before any
     * tap.
     */
    private void initData() {
        if (carList != null && carList.size() > 0) {
            carAdapter = new CarGridAdapter(this, 1, carList, false, null);
            gridView.setAdapter(carAdapter);
            gridView.setOnItemClickListener(new SuperGridView.OnGridItemClickListener() {
                @Override
                public void onItemClick(LinearLayout parent, View view, int position) {
                    selectCar(position);
                }
            });

            selectCar(0);
        }

    }

    /**
     * userName must already be read from the intent, because the title wording depends on it. The
     * left icon closes the screen.
     */
    private void initTitle() {
        titleView = findViewById(R.id.commontitleView);
        titleView.getRel_commontitleView().setBackgroundResource(R.drawable.common_nav_back_cyan);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setTextColor(getResources().getColor(R.color.white));
        if (StringUtils.isNotEmpty(userName)) {
            titleView.getTv_title().setText("赠送对方座驾");
        } else {
            titleView.getTv_title().setText("购买座驾");
        }

        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(tech.sud.gip.SudGIPWrapper.R.drawable.common_selector_return_icon_white);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * All views are bound before loadCarDetail starts the request, because onDataLoaded writes
     * into them. carList starts empty, so a failed price parse leaves initData with nothing to
     * show.
     */
    private void initView() {
        findViewById(R.id.rl_root).setFitsSystemWindows(false);
        statusBarView = findViewById(R.id.status_bar_height);
        ActivityHelper.StatusBarUtils.setBarHeight(statusBarView);
        giveButton = findViewById(R.id.tv_give);
        gridView = findViewById(R.id.sgrid);
        gridView.setNumColumns(4);

        giftButton = findViewById(R.id.btn_gift);
        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag comes from the give_button data in onDataLoaded; until a String tag is
                // set, clicks do nothing.
                if (!(v.getTag() instanceof String)) {
                    return;
                }

                String btnRoute = (String) v.getTag();
                if (selectedCar != null) {
                    // A route with this prefix opens the friend picker with the car marked as
                    // coming from "mall". Any other route goes to
                    // ConfigResponseParser.handleRoute. Both paths need a selected car.
                    if (btnRoute.startsWith("obdario://gift_user_choose")) {

                        selectedCar.setComefrom("mall");

                        Intent intent = new Intent(CarDetailActivity.this, FriendsActivity.class);
                        intent.putExtra("carInfo", selectedCar);
                        intent.putExtra("name", "intimacy");
                        intent.putExtra("fromPage", CarDetailActivity.class.getName());
                        startActivity(intent);
                    } else {
                        ConfigResponseParser.handleRoute(btnRoute, CarDetailActivity.this);
                    }
                }
            }
        });

        skewImageView = findViewById(R.id.iv_ks);

        carImage = findViewById(R.id.iv_car);
        nameText = findViewById(R.id.tv_name);
        priceText = findViewById(R.id.tv_price);
        marketPriceText = findViewById(R.id.tv_market_price);
        subtitleText = findViewById(R.id.tv_subtitle);
        remarkText = findViewById(R.id.tv_remark);

        // A horizontal skew with kx 0.9 shifts each point right by 0.9 times its y, so a point 10
        // px down moves 9 px right.
        Matrix matrix = new Matrix();
        matrix.setSkew(0.9f, 0f);
        skewImageView.setImageMatrix(matrix);

        //赠送，购买按钮
        giftLayout = findViewById(R.id.rl_gift_gifts);
        buyButton = findViewById(R.id.tv_buy);
        myCarImage = findViewById(R.id.iv_my_car);

        giveButton.setOnClickListener(clickListener);
        // Only the gifting case renames the give button; otherwise it keeps the text from the
        // layout.
        if (StringUtils.isNotEmpty(userName)) {
            giveButton.setText("赠送");
        }
        giftLayout.setOnClickListener(clickListener);
        buyButton.setOnClickListener(clickListener);

        carList = new ArrayList<>();

        loadCarDetail();

        View rl_root = findViewById(R.id.rl_root);
        ViewStyleHelper.getInstance().styleImageView(carImage);
        ViewStyleHelper.getInstance().styleTextView(remarkText);

        ViewStyleHelper.getInstance().styleView(rl_root);
    }

    /**
     * Everything runs inside one try, so a JSON error or a failed cast is logged and the rest of
     * the handling for that response is skipped.
     */
    @Override
    public void onDataLoaded(int requestCode, Map<String, Object> dataMap) {
        try {
            if (requestCode == 101) {
                String resultStr = (String) dataMap.get("resultStr");
                if (StringUtil2.isNotEmpty(resultStr)) {
                    JSONObject jsonObject = new JSONObject(resultStr);
                    // A missing errno counts as -1, which is treated as failure. Only 0 means
                    // success.
                    if ((jsonObject.has("errno") ? jsonObject.optInt("errno") : -1) == 0) {
                        if (jsonObject.has("data")) {
                            JSONObject dataObject = jsonObject.optJSONObject("data");
                            if (dataObject != null) {

                                carName = dataObject.optString("carname");
                                if (StringUtil2.isNotEmpty(carName)) {
                                    nameText.setText(carName);
                                }

                                carPic = dataObject.optString("pic");
                                if (StringUtil2.isNotEmpty(carPic)) {
                                    ImageLoader.getInstance().displayImage(carPic, carImage, imageOptions);
                                }

                                String smallTitle = dataObject.optString("smalltitle");
                                if (StringUtil2.isNotEmpty(smallTitle)) {
                                    subtitleText.setText(smallTitle);
                                }

                                String remark = dataObject.optString("remark");
                                if (StringUtil2.isNotEmpty(remark)) {
                                    remarkText.setText(remark);
                                }

                                JSONObject myCarObject = dataObject.optJSONObject("my_index_car");
                                if (myCarObject != null) {
                                    myCarId = myCarObject.optString("id");
                                    myCarPic = myCarObject.optString("pic");
                                }
                                // Runs even when "my_index_car" is absent; myCarId then keeps its
                                // previous value, which is "" at first, and the layout stays
                                // hidden.
                                showGiftLayout(1);

                                JSONArray priceArray = dataObject.optJSONArray("price");
                                if (priceArray != null) {
                                    try {
                                        // If parsing throws, carList keeps its earlier value, so
                                        // initData finds no entries after the first load.
                                        carList = ImageLoaderConfig.gson.fromJson(priceArray.toString(), new TypeToken<ArrayList<LiveCar>>() {
                                        }.getType());
                                    } catch (Exception e) {
                                        // ignore
                                    }
                                }

                                GiveButtonBean giveButtonBean = null;
                                if (dataObject.has("give_button")) {
                                    String giveButtonStr = dataObject.optString("give_button");
                                    if (StringUtils.isNotEmpty(giveButtonStr)) {
                                        giveButtonBean = new GsonParser().parse(giveButtonStr, GiveButtonBean.class);
                                    }
                                }

                                // The gift button shows only for the buying flow and only when the
                                // response has parsable give_button data. Its tag holds the route
                                // that the click listener reads.
                                if (giveButtonBean != null && StringUtils.isEmpty(userName)) {
                                    giftButton.setVisibility(View.VISIBLE);
                                    giftButton.setText(giveButtonBean.getText());
                                    giftButton.setTag(giveButtonBean.getTag());
                                } else {
                                    giftButton.setVisibility(View.GONE);
                                }
                                // Called after carList has been replaced, so the grid binds to the
                                // freshly parsed entries.
                                initData();
                            }
                        }
                    } else {
                        if (jsonObject.has("content")) {
                            ToastUtil.showToast(jsonObject.optString("content"));
                        }
                    }
                }
            } else if (requestCode == 102) {
                // The loading dialog is dismissed first, whatever the result.
                toggleLoading(0);

                String resultStr = (String) dataMap.get("resultStr");
                if (StringUtil2.isNotEmpty(resultStr)) {
                    JSONObject jsonObject = new JSONObject(resultStr);
                    int errno = jsonObject.has("errno") ? jsonObject.optInt("errno") : -1;
                    if (errno == 0) {
                        // The car is cached only when one is selected, but the success screen
                        // opens either way.
                        if (selectedCar != null) {
                            UserCacheManager cacheManager = new UserCacheManager();
                            cacheManager.saveLiveCar(selectedCar);
                        }

                        Intent intent = new Intent(CarDetailActivity.this, CarBuySuccessActivity.class);
                        intent.putExtra("car_name", carName);
                        intent.putExtra("car_pic", carPic);
                        startActivity(intent);
                        // Finishing here means going back from the success screen skips this page.
                        finish();

                    } else {
                        String content = "";
                        if (jsonObject.has("content")) {
                            content = jsonObject.optString("content");
                        }

                        // An empty or missing "content" falls back to a fixed message asking the
                        // user to recharge.
                        if (!StringUtil2.isNotEmpty(content)) {
                            content = "无法购买改座驾，请先充值";
                        }

                        // errno 619 gets a dialog instead of a toast: CommonDialogActivity when
                        // CommonUtils says so, else an AlertDialogActivity with recharge texts and
                        // the server message.
                        if (errno == 619) {
                            if (CommonUtils.shouldShowCommonDialog()) {
                                Intent intent = new Intent(CarDetailActivity.this, CommonDialogActivity.class);
                                // The activity starts from the application context, which Android
                                // allows only with FLAG_ACTIVITY_NEW_TASK.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                ApplicationBase.instance.startActivity(intent);
                            } else {
                                Intent intent = new Intent(this, AlertDialogActivity.class);
                                intent.putExtra("from", "recharge");
                                intent.putExtra("title", "金币余额不足");
                                intent.putExtra("content", content);
                                intent.putExtra("ok_text", "去充值");
                                intent.putExtra("cancel_text", "取消");
                                startActivity(intent);
                            }
                        } else {
                            ToastUtil.showToast(content);
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLogs.f("=====carstore===e==" + e.getMessage());
        }
    }

    /**
     * The order matters: orientation is fixed before super.onCreate, and the extras and image
     * options are set before initTitle and initView, which use userName, and before the request
     * that needs carId.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OrientationUtil.fixOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_detail);

        ActivityHelper.StatusBarUtils.applyStatusBar(this);

        carId = getIntent().getStringExtra("carid");
        selectedCar = (LiveCar) getIntent().getSerializableExtra("livecar");

        userName = getIntent().getStringExtra("KEY_USERNAME");

        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888 and drops alpha. Images
        // are cached in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        initTitle();
        initView();
    }

    /**
     * Delivered on the main thread. The base handler runs first, then one event code closes this
     * screen.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        if ("EVENT_CODE_0198".equals(event.getCode())) {
            finish();
        }
    }

    /**
     * Ignores orientation requests while OrientationUtil.isTranslucentOrFloating returns true for
     * this activity; otherwise the request passes through unchanged.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (OrientationUtil.isTranslucentOrFloating(this)) return;
        super.setRequestedOrientation(requestedOrientation);
    }
}
