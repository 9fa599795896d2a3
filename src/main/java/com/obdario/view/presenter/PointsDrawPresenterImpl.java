/*
 * Backs both the address screen and the points-draw screen with one presenter; each constructor
 * binds one view and leaves the other null, and every callback checks its view before showing
 * anything. Network results for the address and the points home page are also saved in a per-user
 * JSON cache keyed by user id, which loadLocalAddress and loadLocalPointsHome read back.
 * loadCityList reads a bundled city asset and turns it into three aligned lists for a province,
 * city and area picker, replacing the cities of provinces on a stored no-shipping list with a
 * placeholder.
 */
package com.obdario.view.presenter;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.obdario.common.asynctask.AsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.google.gson.reflect.TypeToken;
import com.obdario.view.asynctask.AddressDataAsyncTask;
import com.obdario.view.asynctask.PointsDrawHomeAsyncTask;
import com.obdario.view.asynctask.PrizeDrawAsyncTask;
import com.obdario.view.asynctask.PrizeDrawRecordTask;
import com.obdario.view.asynctask.SaveAddressAsyncTask;
import com.obdario.view.model.bean.AddressBean;
import com.obdario.view.model.bean.AddressDataBean;
import com.obdario.view.model.bean.CityBean;
import com.obdario.view.model.bean.PointsDrawHomeBean;
import com.obdario.view.model.bean.PrizeDrawPrizeBean;
import com.obdario.view.model.bean.PrizeDrawRecordBean;
import com.obdario.view.model.bean.ProvideBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PointsDrawPresenterImpl implements AddressPresenter {

    /**
     * Only one of these two views is set, by whichever constructor ran; detach clears both.
     */
    private AddressView addressView;
    private PointsDrawView2 pointsDrawView;

    /**
     * Shared parser used both to write and to read the cached JSON, so cached beans round-trip
     * through the same parser.
     */
    private GsonParser jsonHelper = new GsonParser();
    /**
     * Province names for which no cities are offered; starts empty, replaced from preferences when
     * loadCityList runs with isLocal true, and cleared otherwise.
     */
    private List<String> notSendAddresses = new ArrayList<>();

    public PointsDrawPresenterImpl(AddressView addressView) {
        this.addressView = addressView;
        addressView.setPresenter(this);
    }

    public PointsDrawPresenterImpl(PointsDrawView2 view) {
        this.pointsDrawView = view;
        view.setPresenter(this);
    }

    @Override
    public void loadLocalAddress() {
        // Reads the cache written by fetchAddress; the key ends with the current user id, so each
        // user sees only their own saved address.
        String json = AppCacheDao.getInstance().getJsonByKey("KEY_POINTS_ADDRESS__" + AppSession.getInstance().getUserId());
        if (addressView != null){
            // A missing or empty entry still calls showLocalAddress, with null, so an attached
            // screen gets an answer either way.
            if (StringUtils2.isNotEmpty(json)){
                AddressDataBean addressDataBean = jsonHelper.parse(json, AddressDataBean.class);
                addressView.showLocalAddress(addressDataBean);
            }else {
                addressView.showLocalAddress(null);
            }
        }
    }

    @Override
    public void loadPrizeRecords(String user_id, final String activity_id) {
        // Success with null data is dropped without calling the view; activity_id is final so it
        // can be passed back with the records.
        new PrizeDrawRecordTask(new AsyncTaskCallback<PrizeDrawRecordBean>() {
            @Override
            public void doAfterAscTaskSuccess(PrizeDrawRecordBean result) {
                if (pointsDrawView != null){
                    if (result.getData() != null){
                        pointsDrawView.showPrizeRecords(result,activity_id);
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (pointsDrawView != null){
                    pointsDrawView.showRecordsError(result);
                }
            }
        }, user_id, activity_id).execute();
    }

    @Override
    public void loadPrizeDraw(String activity_id, String user_id) {
        // Same pattern as the records load: null data shows nothing, a failure goes to
        // showPrizeError.
        new PrizeDrawAsyncTask(new AsyncTaskCallback<PrizeDrawPrizeBean>() {
            @Override
            public void doAfterAscTaskSuccess(PrizeDrawPrizeBean result) {
                if (pointsDrawView != null){
                    if (result.getData() != null){
                        pointsDrawView.showPrizeDraw(result);
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (pointsDrawView != null){
                    pointsDrawView.showPrizeError(result);
                }
            }
        }, activity_id, user_id).execute();
    }

    @Override
    public void detach() {
        pointsDrawView = null;
        addressView = null;
    }

    @Override
    public void start() {

    }

    @Override
    public void fetchAddress() {
        // Saves each non-null address to the per-user cache before showing it, and only while the
        // address view is attached; a detached presenter neither shows nor caches.
        new AddressDataAsyncTask(new AsyncTaskCallback<AddressDataBean>() {
            @Override
            public void doAfterAscTaskSuccess(AddressDataBean result) {
                if (addressView != null){
                    if (result != null){
                        AppCacheDao.getInstance().saveJson("KEY_POINTS_ADDRESS__" + AppSession.getInstance().getUserId(), jsonHelper.toJsonString(result));
                        addressView.showAddress(result);
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (addressView != null){
                    addressView.showAddressError(result);
                }

            }
        }).execute();
    }

    @Override
    public void loadPointsHome(final String draw_type) {
        // Shows the home data and then caches it under a key that includes the draw type, e.g.
        // user 42 and draw type 1 give KEY_POINTS_HOME__42_1, so each draw type keeps its own
        // copy. Nothing is cached when data is null or the view has detached.
        new PointsDrawHomeAsyncTask(new AsyncTaskCallback<PointsDrawHomeBean>() {
            @Override
            public void doAfterAscTaskSuccess(PointsDrawHomeBean result) {
                if (pointsDrawView != null){
                    if (result.getData() != null){
                        pointsDrawView.showPointsHome(result);
                        // 存一份最新的到本地数据库
                        AppCacheDao.getInstance().saveJson("KEY_POINTS_HOME__" + AppSession.getInstance().getUserId() + "_" + draw_type,jsonHelper.toJsonString(result));
                    }
                }

            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (pointsDrawView != null){
                    pointsDrawView.showError(result);
                }
            }
        },draw_type).execute();

    }

    @Override
    public void submitAddress(String user_id, String name, String phone, String address, String activity_id) {
        new SaveAddressAsyncTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                if (addressView != null){
                    if (result != null){
                        addressView.showSubmitResult(result);
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (addressView != null){
                    addressView.showSubmitError(result);
                }
            }
        }, user_id, name, phone, address, activity_id).execute();
    }

    /**
     * Replaces notSendAddresses with the JSON string list stored under
     * common_key_not_send_address; loadCityList guards against a null list after calling this.
     */
    public void loadNotSendAddresses(){
        String addressJson = PreferenceManager2.getInstance().getString("common_key_not_send_address", "");
        notSendAddresses = new GsonParser().parseType(addressJson, new TypeToken<ArrayList<String>>(){}.getType());
    }

    @Override
    public void loadCityList(final boolean isLocal) {
        // doInBackground reads city_new.json from the app assets and parses it, giving null when
        // the text is empty; onPostExecute then builds the picker lists.
        new AsyncTask<Void, String, AddressBean>() {
            @Override
            protected AddressBean doInBackground(Void... voids) throws JSONException {
                AddressBean addressBean = null;
                String json = DeviceHelper.readAssetText("city_new.json");
                if (!ListUtils.isEmpty(json)) {
                    addressBean = jsonHelper.parse(json, AddressBean.class);
                }
                return addressBean;
            }

            @Override
            protected void onPostExecute(AddressBean result) {
                super.onPostExecute(result);
                // A null bean, as from an empty asset, shows nothing at all.
                if (result != null){
                    try {
                        List<String> options1Items = new ArrayList<>();
                        List<List<String>> options2Items = new ArrayList<>();
                        List<List<List<String>>> options3Items = new ArrayList<>();
                        // isLocal true loads the stored no-shipping provinces; false clears the
                        // list, so every province gets its real cities.
                        if (isLocal){
                            loadNotSendAddresses();
                        }else {
                            if (notSendAddresses == null){
                                notSendAddresses = new ArrayList<>();
                            }
                            notSendAddresses.clear();
                        }

                        // Guards the contains check below against a null list from the stored
                        // preference.
                        if (notSendAddresses == null){
                            notSendAddresses = new ArrayList<>();
                        }

                        if (result.getData() != null) {
                            // Each province adds one entry to all three lists, so index i stays
                            // aligned: e.g. province A with cities X (areas a1, a2) and Y (b1),
                            // then blocked province B, give [A, B], [[X, Y], [暂不支持发货]] and [[[a1,
                            // a2], [b1]], [[""]]]. A null province adds nothing to any list.
                            for (ProvideBean provideBean : result.getData()) {
                                List<String> options2Item = new ArrayList<>();
                                List<List<String>> options3Item = new ArrayList<>();
                                if (provideBean != null){
                                    if (notSendAddresses.contains(provideBean.getProvide())){
                                        options1Items.add(provideBean.getProvide());
                                        // A no-shipping province gets one placeholder city with a
                                        // single empty area, so its second and third lists are not
                                        // empty.
                                        options2Item.add("暂不支持发货");
                                        options2Items.add(options2Item);
                                        List<String> group3 = new ArrayList<>();
                                        group3.add("");
                                        options3Item.add(group3);
                                        options3Items.add(options3Item);
                                    }else {
                                        options1Items.add(provideBean.getProvide());
                                        // A province with null city data gets one empty city with
                                        // one empty area; an empty but non-null city list adds
                                        // empty lists.
                                        if (provideBean.getCityData() != null){
                                            for (CityBean cityBean : provideBean.getCityData()) {
                                                options2Item.add(cityBean.getCity());
                                                options3Item.add(cityBean.getAreaData());
                                            }
                                            options2Items.add(options2Item);
                                            options3Items.add(options3Item);
                                        }else {
                                            options2Item.add("");
                                            options2Items.add(options2Item);
                                            List<String> group3 = new ArrayList<>();
                                            group3.add("");
                                            options3Item.add(group3);
                                            options3Items.add(options3Item);
                                        }
                                    }
                                }
                            }
                        }

                        // Checked here because the view may have detached while the asset was
                        // being read.
                        if (addressView != null){
                            addressView.showCityList(options1Items, options2Items, options3Items);
                        }
                    } catch (Exception e){
                        // Any exception while building the lists is printed and the view gets no
                        // city list.
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    @Override
    public void loadLocalPointsHome(String drawType) {
        // Reads the copy saved by loadPointsHome for this user and draw type; an empty entry calls
        // showLocalPointsHome with null.
        String json = AppCacheDao.getInstance().getJsonByKey("KEY_POINTS_HOME__" + AppSession.getInstance().getUserId()+ "_" + drawType);
        if (pointsDrawView != null){
            if (StringUtils2.isNotEmpty(json)){
                PointsDrawHomeBean pointsDrawHomeBean = jsonHelper.parse(json, PointsDrawHomeBean.class);
                pointsDrawView.showLocalPointsHome(pointsDrawHomeBean);
            }else {
                pointsDrawView.showLocalPointsHome(null);
            }
        }
    }
}
