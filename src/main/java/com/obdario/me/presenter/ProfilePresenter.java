/*
 * Serves several profile screens from one presenter. Each constructor fills a single view field
 * and registers itself with that view. Each load or submit method starts one background task, and
 * its callback passes the result on only when the matching view field is non-null. Some tasks call
 * the network; others parse bundled JSON assets off the main thread and publish when they finish.
 * loadAboutMe first shows cached profile data, config and reward info, then fetches fresh data and
 * refreshes the caches. detachView nulls every view, so later callbacks are dropped, but nothing
 * here cancels the tasks.
 */
package com.obdario.me.presenter;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.obdario.common.asynctask.AsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.asynctask.UserExtConfByParamsTask;
import com.obdario.common.entity.UniversityBean;
import com.obdario.common.model.bean.AssetJsonData;
import com.obdario.me.asynctask.AuthenticityTask;
import com.obdario.me.asynctask.GetVerifyinfoAsyncTask;
import com.obdario.me.asynctask.SelfIntroUploadTask;
import com.obdario.me.asynctask.SingsoundConfTask;
import com.obdario.me.asynctask.UserAboutMeTask;
import com.obdario.me.model.bean.CheckNobilityLevelBean;
import com.obdario.me.model.bean.LoveSelectResult;
import com.obdario.me.model.bean.NoblePriceBean;
import com.obdario.me.model.bean.UserAboutMeDataBean;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.me.model.result.AuthenticityResult;
import com.obdario.me.model.result.SingsoundConfResult;
import com.obdario.model.entity.Province;
import com.obdario.more.asynctask.CheckNobilityLevelTask;
import com.obdario.more.asynctask.LoveSelectAsyncTask;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public class ProfilePresenter implements UserAboutMePresenterContract {

    /**
     * Each constructor fills at most one of these view slots and the rest stay null, so a method
     * aimed at another view still runs its task but discards the result.
     */
    private VerifyInfoView verifyView;
    private NobilityLevelView nobilityView;
    private UniversityView universityView;
    private SingsoundConfView singsoundView;
    private AuthenticityView authenticityView;
    private PairListView cityView;
    private UserAboutMeView aboutMeView;
    private LoveSelectView loveSelectView;

    /**
     * Like the other constructors further down, this fills one view slot and hands the view a
     * reference back through setPresenter.
     */
    public ProfilePresenter(NobilityLevelView nobilityLevelView) {
        this.nobilityView = nobilityLevelView;
        nobilityLevelView.setPresenter(this);
    }

    /**
     * Clearing every slot is what lets callbacks from tasks still in flight fall through their
     * null checks instead of touching a view that has gone away.
     */
    @Override
    public void detachView() {
        singsoundView = null;
        authenticityView = null;
        cityView = null;
        universityView = null;
        verifyView = null;
        aboutMeView = null;
        loveSelectView = null;
        nobilityView = null;
    }

    /**
     * Requests verification info in the background and passes the bean, or the failure, to
     * verifyView.
     */
    @Override
    public void showLoading() {
        new GetVerifyinfoAsyncTask(new AsyncTaskCallback<GetVerifyinfoAsyncTask.GetVerifyInfoBean>() {
            @Override
            public void doAfterAscTaskSuccess(GetVerifyinfoAsyncTask.GetVerifyInfoBean result) {
                if (verifyView != null) {
                    verifyView.showVerifyInfo(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (verifyView != null) {
                    verifyView.showError(netResult);
                }
            }
        }).execute();
    }

    @Override
    public void loadData() {

        // Reads the bundled city asset on a background thread and publishes the picker options
        // from onPostExecute.
        new AsyncTask<Void, String, AssetJsonData>(){

            @Override
            protected AssetJsonData doInBackground(Void... voids) throws JSONException {
                // A missing or empty asset text returns null, so onPostExecute skips all work; a
                // Gson parse failure is not caught in this method.
                String text = DeviceHelper.readAssetText("city.json");
                if (ListUtils.isEmpty(text)) {
                    return null;
                }
                return new Gson().fromJson(text, AssetJsonData.class);
            }

            @Override
            protected void onPostExecute(AssetJsonData data) {
                super.onPostExecute(data);
                if (data != null) {
                    try {
                        List<Province> mProvinceList = data.DATA;
                        if (ListUtils.isNotEmpty(mProvinceList)) {
                            // Builds two parallel lists for a two-level picker: entry i of the
                            // first is a province name and entry i of the second is its city list.
                            // For an asset with two provinces, both lists end with three entries,
                            // and index 0 holds the placeholder.
                            List<String> mOptions1Items = new ArrayList<>();
                            ArrayList<List<String>> mOptions2Items = new ArrayList<>();
                            // 首项为“不限”
                            Province province = new Province();
                            // The placeholder uses one literal both as its name and as its only
                            // city, so choosing it gives matching entries at both levels.
                            province.setProvince("\u4e0d\u9650");
                            ArrayList<String> citys = new ArrayList<>();
                            citys.add("\u4e0d\u9650");
                            province.setCityArray(citys);
                            mOptions1Items.add(province.getProvince());
                            mOptions2Items.add(province.getCityArray());
                            if (ListUtils.isNotEmpty(mProvinceList)) {
                                // Keeps the asset's order, shifted by one position for the
                                // placeholder.
                                for (Province provinceBean : mProvinceList) {
                                    mOptions1Items.add(provinceBean.state);
                                    mOptions2Items.add(provinceBean.cities);
                                }
                            }
                            // The view check comes after the lists are built, so a detached
                            // presenter still does the work and then discards it.
                            if (cityView != null){
                                cityView.showCityOptions(mOptions1Items,mOptions2Items);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while building is printed only; the view then receives no
                        // options at all.
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    @Override
    public void loadConf() {
        // Only the data field of the result reaches the view. Failures are ignored, so the view
        // gets no signal on error.
        new SingsoundConfTask(new AsyncTaskCallback<SingsoundConfResult>() {
            @Override
            public void doAfterAscTaskSuccess(SingsoundConfResult result) {
                if (singsoundView != null) {
                    singsoundView.showSingsoundConf(result.data);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {}
        }).execute();
    }

    @Override
    public void loadLoveSelect(int currentPage, final int maxPageIndex) {
        // Both paging values go to the task as given. Failures are ignored here.
        new LoveSelectAsyncTask(new AsyncTaskCallback<LoveSelectResult>(){

            @Override
            public void doAfterAscTaskSuccess(LoveSelectResult result) {
                if (loveSelectView != null) {
                    loveSelectView.showLoveSelectResult(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
            }
        },currentPage,maxPageIndex).execute();
    }

    @Override
    public void checkAuthenticity(String autonym_status, String areas) {

        // Both strings reach the task unchanged. Success and failure both go to authenticityView.
        new AuthenticityTask(autonym_status,areas,new AsyncTaskCallback<AuthenticityResult>(){

            @Override
            public void doAfterAscTaskSuccess(AuthenticityResult result) {
                if (authenticityView != null) {
                    authenticityView.showAuthenticity(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (authenticityView != null) {
                    authenticityView.showError(netResult);
                }
            }
        }).execute();
    }

    @Override
    public void submitAboutMe(String age, ArrayList<UserAboutMeDataBean.DataBean.PicData> list, String content, String label, int gender, int sexual, int age_false_switch, int sign) {
        // The view is told only that the submission succeeded; the returned BaseBean is not passed
        // on.
        new SelfIntroUploadTask(new AsyncTaskCallback<BaseBean>(){

            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                if (aboutMeView != null) {
                    aboutMeView.onAboutMeSubmitted();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (aboutMeView != null) {
                    aboutMeView.showError(netResult);
                }
            }
        },age,list,content,label,gender,sexual,age_false_switch,sign).execute();
    }

    @Override
    public void loadAboutMe() {
        // The parser is final because the network callback below reuses it to serialize config and
        // reward info back into the caches.
        final GsonParser gsonParser = new GsonParser();
        UserAboutMeDataBean.DataBean data;
        // The cached copy is read on the calling thread before any request starts, so the view can
        // render at once.
        String strCache = AppCacheDao.getInstance().getValue("KEY_GET_USER_ABOUT_ME_DATA");
        // The flag is kept per user id and reads false until this method first writes it.
        boolean readAboutMeCache = PreferenceManager2.getInstance().getBoolean("common_KEY_READ_ABOUT_ME_CACHE" + AppSession.getInstance().getUserId(), false);
        if (StringUtils2.isNotEmpty(strCache)) {
            data = gsonParser.parse(strCache, UserAboutMeDataBean.DataBean.class);
            if (data != null) {
                try {
                    if (data.getPic() != null) {
                        // Removing through the iterator lets the list shrink in place without a
                        // concurrent-modification error.
                        Iterator it = data.getPic().iterator();
                        while (it.hasNext()) {
                            UserAboutMeDataBean.DataBean.PicData picData = ((UserAboutMeDataBean.DataBean.PicData) it.next());
                            // A URL that does not start with http is treated as a local file path;
                            // the picture is dropped only if that file no longer exists.
                            if (picData != null && StringUtils2.isNotEmpty(picData.getUrl()) && !picData.getUrl().startsWith("http")) {// 之前是本地未上传的图片
                                if (!new File(picData.getUrl()).exists()) {// 文件删除了
                                    it.remove();
                                }
                            }
                        }
                    }

                    // The same rule applies to the video: a vanished local file clears both the
                    // URL and the local path.
                    if (StringUtils2.isNotEmpty(data.getVideo_url()) && !data.getVideo_url().startsWith("http")) {// 视频未上传成功
                        if (!new File(data.getVideo_url()).exists()) {
                            data.setVideo_url("");
                            data.setVideoLocalPath("");
                        }
                    }
                } catch (Exception e) {
                    // The exception is printed, and the partly pruned data is still shown below.
                    e.printStackTrace();
                }
                // While the per-user flag is still false, cached data without a video URL is shown
                // with an empty picture list instead of its cached pictures.
                if (!readAboutMeCache) {//没有读取到缓存key，
                    if (StringUtils2.isEmpty(data.getVideo_url())) {//隐藏照片
                        data.setPic(new ArrayList<UserAboutMeDataBean.DataBean.PicData>());
                    }
                }
                if (aboutMeView != null) {
                    aboutMeView.showAboutMeData(data);
                }
            }
        } else {
            // Null here means no cached data was shown, which lets the network result be displayed
            // later.
            data = null;
        }
        // The flag is written even when no cache existed, so the picture-hiding step applies only
        // to calls made before it is first stored for this user id.
        if (!readAboutMeCache) {// 只走一次
            PreferenceManager2.getInstance().putBoolean("common_KEY_READ_ABOUT_ME_CACHE" + AppSession.getInstance().getUserId(), true);
        }

        // Cached config is shown at once; the request below replaces it if the server returns one.
        String strCacheConf = AppCacheDao.getInstance().getValue("KEY_GET_USER_ABOUT_ME_CONFIG");
        if (StringUtils2.isNotEmpty(strCacheConf)) {
            UserAboutMeDataBean.ConfBean conf = gsonParser.parse(strCacheConf, UserAboutMeDataBean.ConfBean.class);
            if (conf != null) {
                if (aboutMeView != null) {
                    aboutMeView.showAboutMeConf(conf);
                }
            }
        }
        // Reward info is kept as a JSON array string per user id. An empty stored value skips this
        // step.
        String reward_info = PreferenceManager2.getInstance().getString("me_ABOUT_ME_REWARD_INFO_" + AppSession.getInstance().getUserId());
        if (StringUtils2.isNotEmpty(reward_info)){
            // The TypeToken carries the generic ArrayList<String> type, which a plain class
            // literal cannot express.
            Type listType = new TypeToken<ArrayList<String>>(){}.getType();
            GsonParser gson = new GsonParser();
            List<String> reward_infos = gson.parseType(reward_info, listType);
            if (aboutMeView != null) {
                aboutMeView.showRewardInfo(reward_infos);
            }
        }
        // A local variable captured by the anonymous callback must be effectively final, and data
        // is assigned on several branches, so this copy is what the callback reads.
        final UserAboutMeDataBean.DataBean finalData = data;
        new UserAboutMeTask(new AsyncTaskCallback<UserAboutMeDataBean>() {
            @Override
            public void doAfterAscTaskSuccess(UserAboutMeDataBean result) {
                // Fresh profile data is shown only when no cached data was displayed, either
                // because there was no cache or because it failed to parse. Unlike the config, it
                // is not written back to the cache here.
                if (finalData == null) {//本地没有缓存时才显示接口返回的资料
                    if (result.getData() != null && aboutMeView != null) {
                        aboutMeView.showAboutMeData(result.getData());
                    }
                }
                if (result.getConf() != null) {
                    if (aboutMeView != null) {
                        aboutMeView.showAboutMeConf(result.getConf());
                    }
                    // Writing the config back lets the next call show it before its own request
                    // returns.
                    AppCacheDao.getInstance().putValue("KEY_GET_USER_ABOUT_ME_CONFIG", gsonParser.toJsonString(result.getConf()));
                }
                if (aboutMeView != null) {
                    // Reward info is passed even when null or empty, which clears whatever the
                    // cached copy showed.
                    aboutMeView.showRewardInfo(result.getReward_info());
                }
                // Storing an empty string for an empty list makes the next call skip the cached
                // reward step through its isNotEmpty check.
                if (ListUtils.isNotEmpty(result.getReward_info())){
                    PreferenceManager2.getInstance().putString("me_ABOUT_ME_REWARD_INFO_" + AppSession.getInstance().getUserId(), gsonParser.toJsonString(result.getReward_info()));
                }else {
                    PreferenceManager2.getInstance().putString("me_ABOUT_ME_REWARD_INFO_" + AppSession.getInstance().getUserId(), "");
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (aboutMeView != null) {
                    aboutMeView.showError(netResult);
                }
            }
        }).execute();
    }

    @Override
    public void loadNobility() {
        // Parses the bundled education asset off the main thread into a list of UniversityBean. A
        // null or empty list is dropped without notifying universityView.
        new AsyncTask<Void, String, List<UniversityBean>>(){

            @Override
            protected List<UniversityBean> doInBackground(Void... voids) throws JSONException {
                String text = DeviceHelper.readAssetText("edu.json");
                if (ListUtils.isEmpty(text)) {
                    return null;
                }
                // The TypeToken supplies the generic list type that Gson needs to build
                // UniversityBean elements rather than raw maps.
                return new Gson().fromJson(text, new TypeToken<List<UniversityBean>>(){}.getType());
            }

            @Override
            protected void onPostExecute(List<UniversityBean> data) {
                if (ListUtils.isNotEmpty(data)) {
                    if (universityView != null) {
                        universityView.showUniversities(data);
                    }
                }
            }
        }.execute();

    }

    @Override
    public void loadAuthenticity() {
        // Queries extended user config with two empty strings and the show_your_photo key. The
        // result goes to authenticityView, and failures are ignored.
        new UserExtConfByParamsTask(new AsyncTaskCallback<UserExtConfBean>() {
            @Override
            public void doAfterAscTaskSuccess(UserExtConfBean result) {
                if (authenticityView != null) {
                    authenticityView.showUserExtConf(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
            }
        },"","","show_your_photo").execute();
    }

    /**
     * The remaining constructors follow the same pattern, each filling only its own view slot.
     */
    public ProfilePresenter(SingsoundConfView singsoundView) {
        this.singsoundView = singsoundView;
        singsoundView.setPresenter(this);
    }

    public ProfilePresenter(AuthenticityView authenticityView) {
        this.authenticityView = authenticityView;
        authenticityView.setPresenter(this);
    }

    public ProfilePresenter(PairListView cityView) {
        this.cityView = cityView;
        cityView.setPresenter(this);
    }

    public ProfilePresenter(UniversityView universityView) {
        this.universityView = universityView;
        universityView.setPresenter(this);
    }

    public ProfilePresenter(VerifyInfoView verifyInfoView) {
        this.verifyView = verifyInfoView;
        verifyInfoView.setPresenter(this);
    }

    public ProfilePresenter(UserAboutMeView aboutMeView) {
        this.aboutMeView = aboutMeView;
        aboutMeView.setPresenter(this);
    }

    public ProfilePresenter(LoveSelectView loveSelectView) {
        this.loveSelectView = loveSelectView;
        loveSelectView.setPresenter(this);
    }

    /**
     * Does nothing, so no data loads until a view calls one of the methods above.
     */
    @Override
    public void start() {

    }

    @Override
    public void checkNobilityLevel(NoblePriceBean bean, String nobilityId, String number) {
        // Passes the price bean, id and number to the task unchanged; the result or failure goes
        // to nobilityView.
        new CheckNobilityLevelTask(new AsyncTaskCallback<CheckNobilityLevelBean>() {
            @Override
            public void doAfterAscTaskSuccess(CheckNobilityLevelBean result) {
                if (nobilityView != null) {
                    nobilityView.showNobilityLevel(result);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (nobilityView != null) {
                    nobilityView.showError(netResult);
                }
            }
        },bean,nobilityId,number).execute();
    }

}
