package com.obdario.marriage.view;

import com.google.gson.Gson;
import com.misalia.StringUtils2;
import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.data.db.table.entity.AppCacheEntity;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.model.bean.AssetJsonData;
import com.obdario.marriage.bean.ActionBean;
import com.obdario.marriage.bean.CheckActionBean;
import com.obdario.marriage.bean.DartConditionBean;
import com.obdario.marriage.bean.MarriageDetailsBean;
import com.obdario.marriage.bean.MarriageListRequest;
import com.obdario.marriage.bean.MarriagePicBean;
import com.obdario.marriage.bean.MarriageRecordListBean;
import com.obdario.marriage.bean.MarriageRecordSubmitBean;
import com.obdario.marriage.bean.MarriageSquareListBean;
import com.obdario.marriage.bean.MyMarriageListBean;
import com.obdario.marriage.bean.SearchResult;
import com.obdario.marriage.bean.SubmitActionBean;
import com.obdario.marriage.task.ActionTask;
import com.obdario.marriage.task.CheckActionTask;
import com.obdario.marriage.task.MarriageDetailsTask;
import com.obdario.marriage.task.MarriageRecordListTask;
import com.obdario.marriage.task.MarriageRecordSubmitTask;
import com.obdario.marriage.task.MarriageSquareListTask;
import com.obdario.marriage.task.MarriageSubmitTask;
import com.obdario.marriage.task.MyMarriageListTask;
import com.obdario.marriage.task.SearchTask;
import com.obdario.model.entity.Province;
import com.obdario.nearby.entity.SearchParameterEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 征婚 presenter: one instance per screen, built with that screen's view, which it hands itself
 * to through setPresenter. Each MarriageView call runs the marriage task whose request it names
 * and passes the reply to the view it was built with.
 */
public class DartMarriagePresenter implements MarriageView {

    private MarriageSearchView searchView;
    private MarriageDetailsView detailsView;
    private MarriageRecordSubmitView recordSubmitView;
    private MarriageRecordListView recordListView;
    private MarriageSquareView squareView;
    private MyMarriageView myView;

    public DartMarriagePresenter(MarriageSearchView view) {
        this.searchView = view;
        view.setPresenter(this);
    }

    public DartMarriagePresenter(MarriageDetailsView view) {
        this.detailsView = view;
        view.setPresenter(this);
    }

    public DartMarriagePresenter(MarriageRecordSubmitView view) {
        this.recordSubmitView = view;
        view.setPresenter(this);
    }

    public DartMarriagePresenter(MarriageRecordListView view) {
        this.recordListView = view;
        view.setPresenter(this);
    }

    public DartMarriagePresenter(MarriageSquareView view) {
        this.squareView = view;
        view.setPresenter(this);
    }

    public DartMarriagePresenter(MyMarriageView view) {
        this.myView = view;
        view.setPresenter(this);
    }

    /**
     * Views are dropped, so replies that arrive later reach no screen.
     */
    @Override
    public void release() {
        searchView = null;
        detailsView = null;
        recordSubmitView = null;
        recordListView = null;
        squareView = null;
        myView = null;
    }

    /**
     * 搜索条件: the search data of the given scene is cached under KEY_MARRIAGE_SEARCH (which
     * MarriageSearchUtil reads), and its level 0 (condition) rows before its level 1 (senior) rows
     * go to the search screen with the dialog and the two icons.
     */
    @Override
    public void showToast(String scene) {
        new SearchTask(new AsyncTaskCallback<SearchResult>() {
            @Override
            public void doAfterAscTaskSuccess(SearchResult result) {
                if (result == null || result.data == null || searchView == null) {
                    return;
                }
                if (StringUtils2.isNotEmpty(result.jsonData)) {
                    AppCacheDao.getInstance().putString(AppCacheEntity.KEY_MARRIAGE_SEARCH, result.jsonData);
                }
                List<SearchParameterEntity> list = new ArrayList<>();
                if (ListUtils.isNotEmpty(result.data.condition)) {
                    for (SearchParameterEntity entity : result.data.condition) {
                        entity.setLevel(0);
                    }
                    list.addAll(result.data.condition);
                }
                if (ListUtils.isNotEmpty(result.data.senior)) {
                    for (SearchParameterEntity entity : result.data.senior) {
                        entity.setLevel(1);
                    }
                    list.addAll(result.data.senior);
                }
                searchView.showSearchDialog(result.data.dialog, list, result.data.search_basie_icon, result.data.search_advanced_icon);
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (searchView != null) {
                    searchView.showError(result);
                }
            }
        }, StringUtils2.nullToEmpty(scene)).execute();
    }

    /**
     * 地区选项: provinces and their cities from city.json, each list led by "不限".
     */
    @Override
    public void reloadData() {
        new AsyncTask<Void, String, AssetJsonData>() {
            @Override
            protected AssetJsonData doInBackground(Void... voids) throws JSONException {
                String json = DeviceHelper.readAssetText("city.json");
                if (ListUtils.isEmpty(json)) {
                    return null;
                }
                return new Gson().fromJson(json, AssetJsonData.class);
            }

            @Override
            protected void onPostExecute(AssetJsonData data) {
                super.onPostExecute(data);
                if (data == null || ListUtils.isEmpty(data.DATA) || searchView == null) {
                    return;
                }
                List<String> provinces = new ArrayList<>();
                List<List<String>> cities = new ArrayList<>();
                List<String> any = new ArrayList<>();
                any.add("不限");
                provinces.add("不限");
                cities.add(any);
                for (Province province : data.DATA) {
                    provinces.add(province.state);
                    cities.add(province.cities);
                }
                searchView.showSearchOptions(provinces, cities);
            }
        }.execute();
    }

    /**
     * The chosen value of each search row is kept per user where MarriageSearchUtil.getSearchValue
     * reads it.
     */
    @Override
    public void showSearchParameters(List<SearchParameterEntity> parameters) {
        if (parameters == null) {
            return;
        }
        String userId = AppSession.getInstance().getUserId();
        for (SearchParameterEntity entity : parameters) {
            if (StringUtils2.isEmpty(entity.getKey())) {
                continue;
            }
            PreferenceManager2.getInstance().putString(userId, "KEY_MARRIAGE_" + entity.getKey() + "_VALUE", entity.getValue());
        }
    }

    /**
     * 征婚广场列表
     */
    @Override
    public void requestSearch(MarriageListRequest params) {
        final int page = params.getPage();
        new MarriageSquareListTask(new AsyncTaskCallback<MarriageSquareListBean>() {
            @Override
            public void doAfterAscTaskSuccess(MarriageSquareListBean result) {
                if (squareView != null) {
                    squareView.showSquareList(result, page);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (squareView != null) {
                    squareView.showSquareError(result);
                }
            }
        }, params).execute();
    }

    /**
     * 发布征婚 (type "check" only checks, "push" publishes): the arguments go to
     * marriage_publish in order, and come back with the reply.
     */
    @Override
    public void showSearchResult(HashMap<String, String> type, List<MarriagePicBean> hm_list, String searchTips, String age,
                                 String height, String education, String workProfession, List<DartConditionBean> filterInfo,
                                 boolean is_pastdue_sweets) {
        new MarriageSubmitTask(new AsyncTaskCallback<SubmitActionBean>() {
            @Override
            public void doAfterAscTaskSuccess(SubmitActionBean result) {
                if (myView != null) {
                    myView.showMarriageList(result, type, hm_list, searchTips, age, height, education, workProfession,
                            filterInfo, is_pastdue_sweets);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (myView != null) {
                    myView.showActionError(result);
                }
            }
        }, type, hm_list, searchTips, age, height, education, workProfession, filterInfo, is_pastdue_sweets).execute();
    }

    /**
     * 操作前检查 (marriage id, action type, status, scene); the view gets the arguments back.
     */
    @Override
    public void sendInvitation(String mTouserId_str, String evokeType_str, String greetid, String isVip) {
        new CheckActionTask(new AsyncTaskCallback<CheckActionBean>() {
            @Override
            public void doAfterAscTaskSuccess(CheckActionBean result) {
                if (myView != null) {
                    myView.showCheckAction(result, mTouserId_str, evokeType_str, greetid, isVip);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (myView != null) {
                    myView.showCheckError(result);
                }
            }
        }, mTouserId_str, evokeType_str, greetid, isVip).execute();
    }

    /**
     * 我的征婚列表 (scene, page, id of the last row shown).
     */
    @Override
    public void applyAction(String useridstr, int type, String role) {
        new MyMarriageListTask(new AsyncTaskCallback<MyMarriageListBean>() {
            @Override
            public void doAfterAscTaskSuccess(MyMarriageListBean result) {
                if (myView != null) {
                    myView.showMyList(result, type);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (myView != null) {
                    myView.showMyListError(result);
                }
            }
        }, useridstr, type, role).execute();
    }

    /**
     * 留言记录列表 (page, id of the last row shown, scene).
     */
    @Override
    public void showOperationResult(int type, String matchmakerStr, String msg) {
        new MarriageRecordListTask(new AsyncTaskCallback<MarriageRecordListBean>() {
            @Override
            public void doAfterAscTaskSuccess(MarriageRecordListBean result) {
                if (recordListView != null) {
                    recordListView.showRecordList(result, type);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (recordListView != null) {
                    recordListView.showRecordListError(result);
                }
            }
        }, msg, type, matchmakerStr).execute();
    }

    /**
     * 征婚操作 (marriage id, action type, days, status, scene).
     */
    @Override
    public void requestMarriageList(String marriageVoiceid, String voiceDuration, String listType, String certStatus, String recordStatus) {
        new ActionTask(new AsyncTaskCallback<ActionBean>() {
            @Override
            public void doAfterAscTaskSuccess(ActionBean result) {
                if (myView != null) {
                    myView.showActionResult(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (myView != null) {
                    myView.showActionError(result);
                }
            }
        }, marriageVoiceid, voiceDuration, listType, certStatus, recordStatus).execute();
    }

    /**
     * 征婚详情 (marriage id, user id, scene).
     */
    @Override
    public void submitRecord(String marriageVoiceid, String listType, String recordStatus) {
        new MarriageDetailsTask(new AsyncTaskCallback<MarriageDetailsBean>() {
            @Override
            public void doAfterAscTaskSuccess(MarriageDetailsBean result) {
                if (detailsView != null) {
                    detailsView.showDetails(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (detailsView != null) {
                    detailsView.showDetailsError(result);
                }
            }
        }, marriageVoiceid, listType, recordStatus).execute();
    }

    /**
     * 发表留言 (content, marriage id, scene).
     */
    @Override
    public void followUser(String useridstr, String type, String role) {
        new MarriageRecordSubmitTask(new AsyncTaskCallback<MarriageRecordSubmitBean>() {
            @Override
            public void doAfterAscTaskSuccess(MarriageRecordSubmitBean result) {
                if (recordSubmitView != null) {
                    recordSubmitView.showSubmitResult(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (recordSubmitView != null) {
                    recordSubmitView.showSubmitError(result);
                }
            }
        }, useridstr, type, role).execute();
    }

    @Override
    public void deleteRecord(String marriageVoiceid) {
    }
}
