/*
 * Serves two screens from one class. A constructor binds either a MarriageInfoView or a
 * DivorceCertificateView, and each operation reports only to the view field it belongs to, so
 * calls whose view was not bound finish silently. Marriage info is submitted through a
 * five-argument request task, area choices are built from the bundled city.json asset on a
 * background thread, and the divorce certificate is fetched by a task. detachView clears both
 * fields, which drops any result that arrives later.
 */
package com.obdario.view.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.obdario.common.asynctask.AsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.history.api.data.DivorceCertificateBean;
import com.google.gson.Gson;
import com.obdario.common.model.bean.AssetJsonData;
import com.obdario.model.entity.Province;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import app.async.api.DivorceCertificateTask;
import app.async.api.FiveParamRequestTask;

/**
 * 婚姻信息实现
 */
public class MarriageInfoPresenterImpl implements MarriageInfoPresenter {

    private MarriageInfoView infoView;
    private GsonParser jsonHelper = new GsonParser();

    /**
     * Stays null when the MarriageInfoView constructor is used, just as infoView stays null with
     * the other constructor.
     */
    private DivorceCertificateView divorceView;

    /**
     * 构造
     */
    public MarriageInfoPresenterImpl(MarriageInfoView view) {
        this.infoView = view;
        this.infoView.setPresenter(this);
    }

    /**
     * 构造
     */
    public MarriageInfoPresenterImpl(DivorceCertificateView view) {
        this.divorceView = view;
        this.divorceView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void detachView() {
        infoView = null;
        divorceView = null;
    }

    /**
     * Through the interface's default submitIntroduce, a call with certId, phone, name, area and
     * detail reaches the task as certId, name, phone, area and detail.
     */
    @Override
    public void submitMarriageInfo(String area, String salary, String car, String houseStatus, String houseLoan) {
        // 任务参数顺序：第二、三个参数与接口顺序互换
        new FiveParamRequestTask(area, car, salary, houseStatus, houseLoan, new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                if (infoView != null) {
                    infoView.showSubmitResult(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (infoView != null) {
                    infoView.showSubmitError(netResult);
                }
            }
        }).execute();
    }

    @Override
    public void loadAreaData() {
        new AsyncTask<Void, String, AssetJsonData>(){

            @Override
            protected AssetJsonData doInBackground(Void... voids) throws JSONException {
                // Reading and parsing run off the main thread. When ListUtils reports the asset
                // text empty, the null return makes onPostExecute stop early, so no area list is
                // shown.
                String regionJson = DeviceHelper.readAssetText("city.json");
                if (ListUtils.isEmpty(regionJson)) {
                    return null;
                }
                return new Gson().fromJson(regionJson,AssetJsonData.class);
            }

            @Override
            protected void onPostExecute(AssetJsonData assetJsonData) {
                super.onPostExecute(assetJsonData);
                if (assetJsonData == null) {
                    return;
                }
                try {
                    List<Province> list = assetJsonData.DATA;

                    // If DATA is empty the view receives nothing.
                    if (ListUtils.isNotEmpty(list)) {
                        ArrayList<String> parentName = new ArrayList<>();
                        ArrayList<List<String>> childName = new ArrayList<>();

                        // A 不限 entry whose only city is 不限 is added first, so index 0 of both
                        // lists is that entry and real provinces start at index 1.
                        Province sProvinceBaseAdapter = new Province();
                        sProvinceBaseAdapter.setProvince("不限");
                        ArrayList<String> city = new ArrayList<>();
                        city.add("不限");
                        sProvinceBaseAdapter.setCityArray(city);
                        parentName.add(sProvinceBaseAdapter.getProvince());
                        childName.add(sProvinceBaseAdapter.getCityArray());

                        if (ListUtils.isNotEmpty(list)) {
                            // parentName and childName grow in step, so childName.get(i) holds the
                            // cities of parentName.get(i). With two provinces in DATA, both lists
                            // end with three entries.
                            for (Province province : list) {
                                parentName.add(province.state);
                                childName.add(province.cities);
                            }
                        }

                        if (infoView != null) {
                            infoView.showAreaList(parentName, childName);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    @Override
    public void loadDivorceCertificate(String pass) {
        new DivorceCertificateTask(pass, new AsyncTaskCallback<DivorceCertificateBean>() {
            @Override
            public void doAfterAscTaskSuccess(DivorceCertificateBean result) {
                if (divorceView != null) {
                    divorceView.showDivorceCertificate(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (divorceView != null) {
                    divorceView.showDivorceCertificateError(netResult);
                }
            }
        }).execute();
    }
}
