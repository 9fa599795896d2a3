/*
 * Lets the user edit nearby-search filters and look up a user by the text typed into the search
 * field. The presenter delivers SearchParameterEntity items through showFilterDialog, which fills
 * their shown names and values from per-user preferences, splits them into a hot list and an other
 * list, and records a baseline map. Tapping an item opens a wheel picker, a text dialog or a
 * selection activity, and applyOptionSelection writes the choice into the entity and into
 * preferenceStore, which holds the edits in memory. Confirm persists the store with saveAll and
 * reset writes defaults; before either, SearchStateChecker snapshots the preferences so it can
 * report the changes to SearchParamCache and the host activity, which then finishes. The search
 * field instead runs SimpleUserInfoTask and opens the found user's detail screen.
 */
package com.obdario.nearby.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.CommonDialogManager;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.luck.picture.lib.R;
import com.obdario.chat.entity.DialogButton;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.entity.UniversityBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.nearby.adapter.SearchItemAdapter;
import com.obdario.nearby.asynctask.SimpleUserInfoTask;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.nearby.view.NearBySearchNewActivity;
import com.obdario.network.api.NetworkUtils;
import com.obdario.picker.OptionsPickerView;
import com.obdario.picker.OnOptionsSelectListener;
import com.obdario.picker.OptionsPicker.OptionsPickerBuilder;
import com.obdario.f0.presenter.NearbySearchPresenter;
import com.obdario.f0.presenter.SearchFilterView;
import com.obdario.f0.presenter.SearchPresenter;
import com.obdario.f0.util.SearchParamCache;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.OccupationActivity;
import com.obdario.view.activity.UniversitySelectActivity;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 搜索界面
 */
@EventBusEnabled
public class SearchFragment extends BaseLazyFragment implements SearchFilterView, View.OnClickListener, AsyncTaskCallback {
    /**
     * Set only through setPresenter. onCreate calls start() on it right after constructing
     * NearbySearchPresenter, so that constructor must already have delivered the presenter here;
     * otherwise start() fails on null.
     */
    private SearchPresenter presenter;

    /**
     * The entity the user last tapped in either list. Picker, input dialog and activity results
     * all write into it, so itemClick must set it before any of those callbacks run.
     */
    private SearchParameterEntity selectedEntity;

    private TextView resetButton;

    private View divider;

    private TextView confirmButton;
    private TextView searchButton;
    private EditText searchEditText;

    private SearchItemAdapter hotAdapter;
    private SearchItemAdapter otherAdapter;

    private RecyclerView hotRecyclerView;
    private RecyclerView otherRecyclerView;


    /**
     * Holds the very entity objects the presenter delivered, so edits made through selectedEntity
     * show up here and in both display lists without any syncing step.
     */
    private List<SearchParameterEntity> allParams = new ArrayList<>(); //所有参数 包括搜索条件等参数

    /**
     * Display lists rebuilt by refreshLists from allParams. The adapters are bound to these exact
     * list instances in initViews, so the lists are cleared and refilled, never reassigned.
     */
    private List<SearchParameterEntity> hotParams = new ArrayList<>();
    private List<SearchParameterEntity> otherParams = new ArrayList<>();

    /**
     * Host activity, cast in onAttach and cleared in onDetach; setHostResult and finishActivity do
     * nothing while it is null.
     */
    private NearBySearchNewActivity activity;

    /**
     * 比较搜索条件是否有变化
     */
    public static class SearchStateChecker {
        /**
         * baselineParams is the is_auto key/value map taken when filters arrive in
         * showFilterDialog; currentParams is the same kind of map rebuilt when reset or confirm is
         * pressed.
         */
        HashMap<String, String> baselineParams;
        HashMap<String, String> currentParams;

        /**
         * Snapshot filled by loadFromPreferences; hasChanges compares each of these fields against
         * whatever the preferences hold at the moment it runs.
         */
        String age;// 年龄
        String height;     //身高
        String job;
        String university; //选择的大学
        String constellation; //星座
        String education;
        String income;
        String gender;
        int avatarStatus;

        String area;      //地区
        String hometown;  //家乡

        public void setCurrentParams(HashMap<String, String> currentParams) {
            this.currentParams = currentParams;
        }

        public void setBaselineParams(HashMap<String, String> baselineParams) {
            this.baselineParams = baselineParams;
        }

        /**
         * Must run before saveAll or reset writes the preferences, because the button handlers
         * rely on this snapshot holding the old values that hasChanges compares with the newly
         * written ones.
         */
        public void loadFromPreferences() {
            // Keys carry the current user id as a suffix so each account keeps its own filters.
            // The defaults match those in SearchPreferenceStore and hasChanges, so an unset key
            // compares equal on both sides.
            age = SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    getStringValue("key_search_age_selected_" + AppSession.getInstance().getUserId(), "18|80");
            height = SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    getStringValue("key_search_height_selected_" + AppSession.getInstance().getUserId(), "150|200");
            job = SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    getStringValue("nearby_KEY_JOB" + AppSession.getInstance().getUserId(), "不限");
            university = SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    getStringValue("key_search_university_selected_" + AppSession.getInstance().getUserId(), "不限");
            constellation = SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    getStringValue("nearby_KEY_CONSTELLATION" + AppSession.getInstance().getUserId(), "不限");
            income = SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    getStringValue("key_search_income_selected_" + AppSession.getInstance().getUserId(), "不限");
            education = SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    getStringValue("key_search_education_selected_" + AppSession.getInstance().getUserId(), "不限");
            gender = SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    getStringValue("sex" + AppSession.getInstance().getUserId(), StringUtil2.nullToEmpty(CommonUtils.getSearchGender()));
            // The avatar key has no user id suffix, so this one setting is shared by every account
            // on the device.
            avatarStatus = SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    getIntValue("avatarstatus", CommonUtils.getAvatarVerifyDefault());
            area = SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    getStringValue("key_search_area_" + AppSession.getInstance().getUserId(), StringUtil2.nullToEmpty(CommonUtils.getSearchPositionText()));
            hometown = SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    getStringValue("key_search_hometown_" + AppSession.getInstance().getUserId(), "");
        }

        /**
         * 与原始数据做比较，返回是否有变化
         *
         * @return
         */
        public boolean hasChanges(boolean isReset) {
            // Each non-null field that differs from the value now stored marks a change and adds a
            // fixed key such as age or location to changeKeys. Example: a snapshot age of 18|80
            // against a stored 20|30 returns true with the key age.
            boolean b = false;
            HashSet<String> changeKeys = new HashSet<>();
            if (null != age) {
                if (!age.equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).
                        getStringValue("key_search_age_selected_" + AppSession.getInstance().getUserId(), "18|80"))) {
                    changeKeys.add("age");
                    b = true;
                }
            }
            if (null != height) {
                if (!height.equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).
                        getStringValue("key_search_height_selected_" + AppSession.getInstance().getUserId(), "150|200"))) {
                    changeKeys.add("height");
                    b = true;
                }
            }
            if (null != job) {
                if (!job.equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).
                        getStringValue("nearby_KEY_JOB" + AppSession.getInstance().getUserId(), "不限"))) {
                    changeKeys.add("job");
                    b = true;
                }
            }
            if (null != university) {
                if (!university.equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).
                        getStringValue("key_search_university_selected_" + AppSession.getInstance().getUserId(), "不限"))) {
                    changeKeys.add("university");
                    b = true;
                }
            }
            if (null != constellation) {
                if (!constellation.equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).
                        getStringValue("nearby_KEY_CONSTELLATION" + AppSession.getInstance().getUserId(), "不限"))) {
                    changeKeys.add("constellation");
                    b = true;
                }
            }
            if (null != income) {
                if (!income.equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).
                        getStringValue("key_search_income_selected_" + AppSession.getInstance().getUserId(), "不限"))) {
                    changeKeys.add("income");
                    b = true;
                }
            }
            if (null != education) {
                if (!education.equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).
                        getStringValue("key_search_education_selected_" + AppSession.getInstance().getUserId(), "不限"))) {
                    changeKeys.add("education");
                    b = true;
                }
            }
            if (null != gender) {
                if (!gender.equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).
                        getStringValue("sex" + AppSession.getInstance().getUserId(),
                                StringUtil2.nullToEmpty(CommonUtils.getSearchGender())))) {
                    changeKeys.add("gender");
                    b = true;
                }
            }
            // avatarStatus is an int, so it is compared without a null check; both sides fall back
            // to the same default when the key is absent.
            if (avatarStatus !=
                    SharePreferenceHelp.getInstance(ApplicationBase.instance).
                            getIntValue("avatarstatus", CommonUtils.getAvatarVerifyDefault())) {

                changeKeys.add("avatar_verify");
                b = true;
            }
            if (null != area) {
                if (!area.equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).
                        getStringValue("key_search_area_" + AppSession.getInstance().getUserId(),
                                StringUtil2.nullToEmpty(CommonUtils.getSearchPositionText())))) {
                    changeKeys.add("location");
                    b = true;
                }
            }
            if (null != hometown) {
                if (!hometown.equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).
                        getStringValue("key_search_hometown_" + AppSession.getInstance().getUserId(), ""))) {
                    changeKeys.add("hometown");
                    b = true;
                }
            }

            // Second pass over the entity maps: a key counts as changed only when both the
            // baseline and the current value are non-empty and unequal, so a key missing or blank
            // in either map is never reported.
            if (ListUtils.isNotEmpty(baselineParams) && ListUtils.isNotEmpty(currentParams)) {
                for (Map.Entry<String, String> entry : baselineParams.entrySet()) {
                    String baselineValue = entry.getValue();
                    String currentValue = currentParams.get(entry.getKey());
                    if (StringUtils2.isNotEmpty(baselineValue) && StringUtils2.isNotEmpty(currentValue)) {
                        if (!baselineValue.equals(currentValue)) {
                            changeKeys.add(entry.getKey());
                            b = true;
                        }
                    }

                }
            }

            // On reset the cached change keys are cleared instead of extended, but the method
            // still returns whether anything differed.
            if (isReset) {
                SearchParamCache.clearSearchChangeData();
            } else {
                if (b) {
                    if (ListUtils.isNotEmpty(changeKeys)) {
                        SearchParamCache.addSearchChangeKeys(changeKeys);
                    }
                }
            }
            return b;
        }
    }

    /**
     * In-memory edits for the open screen. showFilterDialog replaces it with a fresh instance
     * loaded from preferences, and nothing reaches storage until saveAll or reset.
     */
    public SearchPreferenceStore preferenceStore = new SearchPreferenceStore();

    public SearchStateChecker stateChecker = new SearchStateChecker();

    /**
     * Working copy of the per-user search filters: the constructor loads them, setters record
     * picker choices, saveAll writes them all back and reset writes defaults. University, income
     * and education keep both a value and a display name under separate keys.
     */
    public static class SearchPreferenceStore {

        String age;// 年龄
        String height;     //身高
        String job;
        String universityId; //选择的大学
        String universityName; //选择的大学
        String constellation; //星座
        String incomeName;
        String income;
        String educationName;
        String education;
        String gender;
        int avatarStatus;

        String area;      //地区
        String hometown;  //家乡

        /**
         * Reads every filter from preferences at construction, so a new instance reflects whatever
         * was last saved.
         */
        public SearchPreferenceStore() {
            age = SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    getStringValue("key_search_age_selected_" + AppSession.getInstance().getUserId(), "18|80");
            height = SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    getStringValue("key_search_height_selected_" + AppSession.getInstance().getUserId(), "150|200");
            job = SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    getStringValue("nearby_KEY_JOB" + AppSession.getInstance().getUserId(), "不限");
            universityId = SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    getStringValue("key_search_university_selected_" + AppSession.getInstance().getUserId(), "不限");
            universityName = SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    getStringValue("key_search_university_selected_name_" + AppSession.getInstance().getUserId(), "不限");
            constellation = SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    getStringValue("nearby_KEY_CONSTELLATION" + AppSession.getInstance().getUserId(), "不限");
            incomeName = SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    getStringValue("key_search_income_selected_name_" + AppSession.getInstance().getUserId(), "不限");
            income = SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    getStringValue("key_search_income_selected_" + AppSession.getInstance().getUserId(), "不限");
            education = SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    getStringValue("key_search_education_selected_" + AppSession.getInstance().getUserId(), "不限");
            educationName = SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    getStringValue("key_search_education_selected_name_" + AppSession.getInstance().getUserId(), "不限");
            gender = SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    getStringValue("sex" + AppSession.getInstance().getUserId(), StringUtil2.nullToEmpty(CommonUtils.getSearchGender()));
            avatarStatus = SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    getIntValue("avatarstatus", CommonUtils.getAvatarVerifyDefault());
            area = SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    getStringValue("key_search_area_" + AppSession.getInstance().getUserId(), StringUtil2.nullToEmpty(CommonUtils.getSearchPositionText()));
            hometown = SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    getStringValue("key_search_hometown_" + AppSession.getInstance().getUserId(), "");

        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getJob() {
            return job;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public String getUniversityId() {
            return universityId;
        }

        public void setUniversityId(String universityId) {
            this.universityId = universityId;
        }

        public String getUniversityName() {
            return universityName;
        }

        public void setUniversityName(String universityName) {
            this.universityName = universityName;
        }

        public String getConstellation() {
            return constellation;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public String getIncomeName() {
            return incomeName;
        }

        public void setIncomeName(String incomeName) {
            this.incomeName = incomeName;
        }

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public void setEducationName(String educationName) {
            this.educationName = educationName;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        /**
         * Returns the stored gender value, which showFilterDialog matches against the gender
         * options' values rather than their names.
         */
        public String getGender2() {
            Logger.debugTagged("SearchFragment", "gender---1---"+gender);
            return gender;
        }

        public void setGender(String gender) {
            Logger.debugTagged("SearchFragment", "gender---2---"+this.gender);
            Logger.debugTagged("SearchFragment", "gender---3---"+gender);
            this.gender = gender;
        }

        public int getAvatarStatus() {
            return avatarStatus;
        }

        public void setAvatarStatus(int avatarStatus) {
            this.avatarStatus = avatarStatus;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getHometown() {
            return hometown;
        }

        public void setHometown(String hometown) {
            this.hometown = hometown;
        }


        /**
         * Every string goes through nullToEmpty, so a null field is stored as an empty string
         * rather than skipped.
         */
        public void saveAll() {
            /**
             * 保存按钮，把这次的数据赋值保存
             * */
            Logger.debugTagged("SearchFragment", "GENDER__"+gender);
            SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    setStringValue("sex" + AppSession.getInstance().getUserId(), StringUtil2.nullToEmpty(gender));
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setIntValue("avatarstatus", avatarStatus);

            SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    setStringValue("key_search_income_selected_" + AppSession.getInstance().getUserId(), StringUtil2.nullToEmpty(income));
            SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    setStringValue("key_search_income_selected_name_" + AppSession.getInstance().getUserId(), StringUtil2.nullToEmpty(incomeName));
            SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    setStringValue("key_search_education_selected_" + AppSession.getInstance().getUserId(), StringUtil2.nullToEmpty(education));
            SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    setStringValue("key_search_education_selected_name_" + AppSession.getInstance().getUserId(), StringUtil2.nullToEmpty(educationName));
            SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    setStringValue("nearby_KEY_CONSTELLATION" + AppSession.getInstance().getUserId(), StringUtil2.nullToEmpty(constellation));

            SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    setStringValue("key_search_age_selected_" + AppSession.getInstance().getUserId(), StringUtil2.nullToEmpty(age));
            SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    setStringValue("key_search_height_selected_" + AppSession.getInstance().getUserId(), StringUtil2.nullToEmpty(height));
            SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    setStringValue("nearby_KEY_JOB" + AppSession.getInstance().getUserId(), StringUtil2.nullToEmpty(job));
            SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    setStringValue("key_search_university_selected_" + AppSession.getInstance().getUserId(), StringUtil2.nullToEmpty(universityId));
            SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    setStringValue("key_search_university_selected_name_" + AppSession.getInstance().getUserId(), StringUtil2.nullToEmpty(universityName));

            // When the chosen area equals the default position text, the key is removed instead of
            // saved, so later reads fall back to that default and keep following it; any other
            // area, including an empty one, is stored as is.
            String areaTmp = StringUtil2.nullToEmpty(area);
            if (areaTmp.equals(CommonUtils.getSearchPositionText())) {
                SharePreferenceHelp.getInstance(ApplicationBase.instance).
                        remove("key_search_area_" + AppSession.getInstance().getUserId());
            } else {
                SharePreferenceHelp.getInstance(ApplicationBase.instance).
                        setStringValue("key_search_area_" + AppSession.getInstance().getUserId(), areaTmp);
            }

            SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    setStringValue("key_search_hometown_" + AppSession.getInstance().getUserId(), StringUtil2.nullToEmpty(hometown));


        }

        /**
         * Writes defaults into the fields and into preferences at once, so after this call the
         * preferences already hold the reset state that hasChanges(true) compares against.
         */
        public void reset() {
            /**
             * 重置按钮，把sp里的数据都还原
             * */

            age = PreferenceManager2.getInstance().getString("key_search_age_limit_" + AppSession.getInstance().getUserId(), "18|80");
            // The age default comes from a separate per-user age-limit key, falling back to 18|80,
            // while height below is always reset to the fixed 150|200.
            SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    setStringValue("key_search_age_selected_" + AppSession.getInstance().getUserId(), age);

            height = "150|200";
            SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    setStringValue("key_search_height_selected_" + AppSession.getInstance().getUserId(), height);

            // Area is set to the default position text in memory but its key is removed, following
            // the same rule as saveAll.
            area = CommonUtils.getSearchPositionText();
            SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    remove("key_search_area_" + AppSession.getInstance().getUserId());

            hometown = "";
            SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    setStringValue("key_search_hometown_" + AppSession.getInstance().getUserId(), hometown);

            avatarStatus = CommonUtils.getAvatarVerifyDefault();
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setIntValue("avatarstatus", avatarStatus);

            gender = CommonUtils.getSearchGender();
            SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    setStringValue("sex" + AppSession.getInstance().getUserId(), gender);

            income = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    setStringValue("key_search_income_selected_" + AppSession.getInstance().getUserId(), income);
            incomeName = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    setStringValue("key_search_income_selected_name_" + AppSession.getInstance().getUserId(), incomeName);

            education = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    setStringValue("key_search_education_selected_" + AppSession.getInstance().getUserId(), education);
            educationName = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    setStringValue("key_search_education_selected_name_" + AppSession.getInstance().getUserId(), educationName);


            constellation = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    setStringValue("nearby_KEY_CONSTELLATION" + AppSession.getInstance().getUserId(), constellation);
            job = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    setStringValue("nearby_KEY_JOB" + AppSession.getInstance().getUserId(), job);
            universityId = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    setStringValue("key_search_university_selected_" + AppSession.getInstance().getUserId(), universityId);
            universityName = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.instance).
                    setStringValue("key_search_university_selected_name_" + AppSession.getInstance().getUserId(), universityName);
        }
    }

    /**
     * Created afresh by showInputDialog on each tap of a text-input item.
     */
    LiveTipsFragmentDialog tipsDialog = null;
    private String argument1;
    private String argument2;

    /**
     * True when there is no dialog button data or its button list is empty; itemClick diverts
     * level-1 items to the confirm dialog only when this is false.
     */
    private boolean isButtonInvalid() {
        return dialogButton == null || !ListUtils.isNotEmpty(dialogButton.getButton());
    }

    private static final String BASE_TAG = "SearchFragment";
    private DialogButton dialogButton;

    private void finishActivity() {
        if (null != activity) {
            activity.finish();
        }
    }

    /**
     * 检测是否是同性选择
     *
     * @return
     */
    private boolean isSameGenderSelected() {
        // The signed-in user's gender; when empty no comparison is possible and the result is
        // false. Otherwise the first gender entry in allParams counts as same-gender when its
        // value equals the user's gender or its name is 不限.
        String myGender = ApplicationBase.getCurrentUserInfo().getGender();
        Logger.debugTagged(BASE_TAG, "用户自己性别:" + myGender);
        if (StringUtils2.isEmpty(myGender)) return false;
        boolean sameGender = false;
        for (SearchParameterEntity s : allParams) {
            if ("gender".equals(s.getKey())) {
                if (s.getValue().equals(myGender) || "不限".equals(s.getName())) {

                    Logger.debugTagged(BASE_TAG, "目前选择的性别是是:" + s.getValue());

                    sameGender = true;//选择的与自己同性
                    break;
                }
            }
        }

        Logger.debugTagged(BASE_TAG, "目前选择是同性吗:" + sameGender);

        return sameGender;
    }

    /**
     * 查询指定参数在列表中的位置
     *
     * @param type
     * @param indexContent
     * @return
     */
    private int findWheelIndex(int type, String indexContent, OptionsPickerBuilder optionsPickerBuilder) {
        // Returns -1 only when options is empty. With text, the first option whose name equals it
        // wins; otherwise types 5 and 6 start a third of the way down (30 options give index 10)
        // and every other type gets 0. Callers here pass type 0, so a miss yields 0.
        if (ListUtils.isEmpty(options)) return -1;

        int strIndex = -1;//实际对应的index
        int defaultIndex = 0;

        if (!TextUtils.isEmpty(indexContent)) {
            Logger.debugTagged(BASE_TAG, "indexContent:" + indexContent);
            for (int i = 0; i < options.size(); i++) {

                Logger.debugTagged(BASE_TAG, "NAME:" + options.get(i).getName());

                if (indexContent.equals(options.get(i).getName())) {
                    strIndex = i;
                    break;
                }
            }
            if (strIndex >= 0) return strIndex;
        }

        if (strIndex < 0) {

            switch (type) {
                case 5: {
                    strIndex = options.size() / 3;
                }
                break;
                case 6: {
                    strIndex = options.size() / 3;
                }
                break;
            }

        }

        if (strIndex < 0) {
            strIndex = defaultIndex;
        }

        return strIndex;
    }

    /**
     * Binds the cached layout once: search field, the two filter lists and the reset and confirm
     * buttons. It needs contentView inflated first, which onCreateView guarantees.
     */
    private void initViews() {
        contentView.findViewById(R.id.iv_back).setOnClickListener(this);

        contentView.findViewById(R.id.ll_search).setOnClickListener(this);


        searchButton = (TextView) contentView.findViewById(R.id.bt_search);
        searchButton.setOnClickListener(this);

        searchEditText = (EditText) contentView.findViewById(R.id.et_search);
        // Puts a search action on the soft keyboard so the editor action listener below receives
        // IME_ACTION_SEARCH.
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setImeActionLabel(getString(R.string.friend_search_search), EditorInfo.IME_ACTION_SEARCH);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The search button is enabled only while the text length reaches the threshold
                // from getTypeCode; if that returned 5, then 1234 keeps it disabled and 12345
                // enables it.
                if (searchEditText.getText().toString().length() >= CommonDialogManager.getInstance().getTypeCode()) {
                    searchButton.setBackgroundResource(R.drawable.button_second4_selector);
                    searchButton.setEnabled(true);
                } else {
                    searchButton.setBackgroundResource(R.drawable.button_invalid_selector);
                    searchButton.setEnabled(false);
                }
            }
        });

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    KeyboardUtils.showKeyboard(ApplicationBase.instance, v);
                }
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key applies the same length rule: long enough text clicks
                // the search button, shorter text shows a toast. Returning true consumes the
                // action either way.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchEditText.getText().toString().length() >= CommonDialogManager.getInstance().getTypeCode()) {
                        searchButton.performClick();
                    }else {
                        ToastUtils.show("爱聊号不存在");
                    }
                    return true;
                }
                return false;
            }
        });

        hotRecyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);

        resetButton = (TextView) contentView.findViewById(R.id.tv_reset);
        divider = contentView.findViewById(R.id.divider);
        confirmButton = (TextView) contentView.findViewById(R.id.tv_confirm);


        // Each adapter is bound to its list object once; refreshLists mutates these lists in place
        // and then notifies.
        hotAdapter = new SearchItemAdapter(hotParams);

        LinearLayoutManager hotLayoutManager = new LinearLayoutManager(getActivity());
        hotLayoutManager.setOrientation(RecyclerView.VERTICAL);
        hotRecyclerView.setLayoutManager(hotLayoutManager);
        hotRecyclerView.setAdapter(hotAdapter);
        otherRecyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView2);

        // One decoration instance is shared by both lists; its custom drawable is set only on
        // Lollipop and later, where Context.getDrawable exists.
        if (getActivity() != null && !getActivity().isFinishing()) {
            DividerItemDecoration divider1 = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                divider1.setDrawable(getActivity().getDrawable(R.drawable.drawable_timeline_locationline));
            }
            otherRecyclerView.addItemDecoration(divider1);
            hotRecyclerView.addItemDecoration(divider1);
        }

        otherAdapter = new SearchItemAdapter(otherParams);

        LinearLayoutManager otherLayoutManager = new LinearLayoutManager(getActivity());
        otherLayoutManager.setOrientation(RecyclerView.VERTICAL);
        otherRecyclerView.setLayoutManager(otherLayoutManager);
        otherRecyclerView.setAdapter(otherAdapter);

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Marks per user that the search filters have been applied at least once; the
                // confirm button sets the same flag.
                if (1 != PreferenceManager2.getInstance().getInt("key_is_search_" + AppSession.getInstance().getUserId()))
                    PreferenceManager2.getInstance().putInt("key_is_search_" + AppSession.getInstance().getUserId(), 1);
                //这里需要重新update 数据
                for (SearchParameterEntity searchParameterEntity : allParams) {
                    // Location returns to the current position text, shown by its second part
                    // unless that part is 不限: A|B shows B, A|不限 shows A. Text with fewer than two
                    // parts leaves the entry unchanged. Every other entry returns to its own
                    // default name and value.
                    if ("location".equals(searchParameterEntity.getKey())) {
                        String area = CommonUtils.getSearchPositionText();
                        if (!StringUtil2.isBlank(area)) {
                            String[] parts = area.split("\\|");
                            if (ListUtils.isNotEmpty(parts) && parts.length >= 2) {
                                String shownName = parts[0];
                                String secondName = parts[1];
                                if (!"不限".equals(secondName)) {
                                    shownName = secondName;
                                }
                                searchParameterEntity.setName(shownName);
                                searchParameterEntity.setValue(area);
                            }
                        }

                    } else {
                        searchParameterEntity.setName(searchParameterEntity.getNameDefault());
                        searchParameterEntity.setValue(searchParameterEntity.getValueDefault());
                    }
                }

                // Only entries flagged is_auto 1 go into the current map, mirroring the baseline
                // map built in showFilterDialog.
                HashMap<String, String> params = new HashMap<>();
                for (SearchParameterEntity s : allParams) {
                    if ("1".equals(s.getIs_auto())) {
                        params.put(s.getKey(), s.getValue());
                    }
                }
                stateChecker.setCurrentParams(params);
                // Order matters: the snapshot is read before preferenceStore.reset writes
                // defaults, so hasChanges sees old against new; swapping these steps would hide
                // every preference-level change.
                stateChecker.loadFromPreferences();
                submitSearch();

                // reset writes defaults to storage, hasChanges(true) compares and clears the
                // cached change keys, and refreshLists redraws before the result is handed back.
                preferenceStore.reset();
                boolean isChange = stateChecker.hasChanges(true);
                refreshLists();

                // The host learns whether anything changed, that this was a reset, and that the
                // location was not picked by the user.
                Intent intent = new Intent();
                intent.putExtra("KEY_SEARCH_DATA_IS_CHANGE", isChange);
                intent.putExtra("KEY_SEARCH_IS_RESET", true);
                intent.putExtra("KEY_SEARCH_LOCATION_IS_USER", false);
                setHostResult(Activity.RESULT_OK, intent);
                finishActivity();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (1 != PreferenceManager2.getInstance().getInt("key_is_search_" + AppSession.getInstance().getUserId()))
                    PreferenceManager2.getInstance().putInt("key_is_search_" + AppSession.getInstance().getUserId(), 1);

                // Computed before saveAll: true when the area edited in this session differs from
                // the stored one, where an absent key counts as the default position text.
                boolean isLocationIsUser = !StringUtils2.nullToEmpty(preferenceStore.area)
                        .equals(SharePreferenceHelp.getInstance(ApplicationBase.instance)
                                .getStringValue("key_search_area_" + AppSession.getInstance().getUserId(), StringUtil2.nullToEmpty(CommonUtils.getSearchPositionText())));

                HashMap<String, String> params = new HashMap<>();
                for (SearchParameterEntity s : allParams) {
                    if ("1".equals(s.getIs_auto())) {
                        params.put(s.getKey(), s.getValue());
                    }
                }
                stateChecker.setCurrentParams(params);
                // Snapshot the old preferences, hand the entities to the presenter, then saveAll;
                // hasChanges(false) afterwards adds the changed keys to SearchParamCache.
                stateChecker.loadFromPreferences();
                submitSearch();
                preferenceStore.saveAll();
                boolean isChange = stateChecker.hasChanges(false);

                Intent intent = new Intent();
                intent.putExtra("KEY_SEARCH_DATA_IS_CHANGE", isChange);
                intent.putExtra("KEY_SEARCH_IS_RESET", false);
                intent.putExtra("KEY_SEARCH_LOCATION_IS_USER", isLocationIsUser);
                setHostResult(Activity.RESULT_OK, intent);
                finishActivity();
            }
        });


        // Both lists share itemClick, which takes the tapped entity from that adapter's own data,
        // so the position is relative to the tapped list, leading placeholder included.
        hotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                itemClick(adapter, position);
            }
        });

        otherAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                itemClick(adapter, position);
            }
        });


        ViewHelper.getInstance().adjustViews(resetButton, confirmButton, divider);
    }

    /**
     * Notifies the adapter that shows selectedEntity at the position saved by itemClick. The hot
     * list is searched by key first, then the other list, and it stops at the first match; with no
     * selected entity nothing happens.
     */
    public void refreshSelectedItem() {

        if (null != selectedEntity) {
            if (null != allParams) {
                for (SearchParameterEntity s : allParams) {
                    if (null != selectedEntity.getKey() && null != s.getKey()) {
                        if (s.getKey().equals(selectedEntity.getKey())) {

                        }
                    }
                }
            }
        } else {
            return;
        }
        //同步数据
        if (null != hotParams) {
            for (SearchParameterEntity searchParameterEntity : hotParams) {
                if (null != selectedEntity.getKey() && null != searchParameterEntity.getKey()) {
                    if (searchParameterEntity.getKey().equals(selectedEntity.getKey())) {
                        if (null != hotAdapter) {
                            hotAdapter.notifyItemChanged(clickedPosition);
                        }
                        return;
                    }
                }
            }
        }
        if (null != otherParams) {
            for (SearchParameterEntity searchParameterEntity : otherParams) {
                if (null != selectedEntity.getKey() && null != searchParameterEntity.getKey()) {
                    if (searchParameterEntity.getKey().equals(selectedEntity.getKey())) {
                        if (null != otherAdapter) {
                            otherAdapter.notifyItemChanged(clickedPosition);
                        }
                        return;
                    }
                }
            }
        }

    }


    /**
     * 刷新大家都在搜索和其他条件的布局
     */
    public void refreshLists() {

        // Rebuilds both display lists from allParams by the hotOrOther flag: 1 goes to the hot
        // list, 2 to the other list, and any other or empty flag is left out.
        hotParams.clear();
        otherParams.clear();

        // Each list begins with one placeholder entity whose viewType tells the adapter to draw a
        // non-item row: 1 for the hot list and 4 for the other list, placed first in both.
        SearchParameterEntity header1 = new SearchParameterEntity();
        header1.setViewType(1);
        hotParams.add(header1);

        SearchParameterEntity footer2 = new SearchParameterEntity();
        footer2.setViewType(4);
        otherParams.add(footer2);

        for (SearchParameterEntity s : allParams) {
            if (!StringUtils2.isEmpty(s.getHotOrOther())) {
                if ("1".equals(s.getHotOrOther())) {
                    hotParams.add(s);
                }
            }
        }

        // A list holding only its placeholder has no real entries, so it is emptied; for the hot
        // list its RecyclerView is hidden.
        if (hotParams.size() == 0 || hotParams.size() == 1) {
            hotParams.clear();
            if (hotRecyclerView != null)
                hotRecyclerView.setVisibility(View.GONE);
        } else {
            if (hotRecyclerView != null)
                hotRecyclerView.setVisibility(View.VISIBLE);
        }

        for (SearchParameterEntity s : allParams) {
            if (!StringUtils2.isEmpty(s.getHotOrOther())) {
                if ("2".equals(s.getHotOrOther())) {
                    otherParams.add(s);
                }
            }
        }
        // For the other list the same check hides only the tv_all_search view, not the
        // RecyclerView itself.
        if (otherParams.size() == 0 || otherParams.size() == 1) {
            otherParams.clear();

            if (contentView != null)
                contentView.findViewById(R.id.tv_all_search).setVisibility(View.GONE);

        } else {
            if (contentView != null)
                contentView.findViewById(R.id.tv_all_search).setVisibility(View.VISIBLE);
        }


        // filterName and filterValue from showFilterDialog are given to both adapters as header
        // and footer image addresses before the full redraw.
        if (null != hotAdapter) {
            hotAdapter.setHeaderImageUrl(filterName);
            hotAdapter.setFooterImageUrl(filterValue);
            hotAdapter.notifyDataSetChanged();
        }
        if (null != otherAdapter) {
            otherAdapter.setHeaderImageUrl(filterName);
            otherAdapter.setFooterImageUrl(filterValue);
            otherAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Options for the one-level and two-level wheels, set by itemClick just before showPickerWheel
     * runs.
     */
    List<SearchParameterEntity.OptionsEntity> options = null;

    private void setOptions(List<SearchParameterEntity.OptionsEntity> options) {
        this.options = options;
    }

    /**
     * Second-wheel lists built by showPickerWheel for type 2 and read back by
     * applyOptionSelection, so the indices the picker reports refer to this structure.
     */
    List<List<SearchParameterEntity.OptionsEntity>> linkedOptions;

    private void setHostResult(int resultCode, Intent data) {
        if (null != activity)
            activity.setResult(resultCode, data);
    }

    /**
     * @param pickerType
     */
    private void showPickerWheel(int type, String indexContent, final String pickerType) {


        // Builds and shows the picker for pickerType 1 (one wheel of options), 2 (linked start and
        // end wheels built from options), 4 (area) or 6 (hometown, both from firstLevelItems and
        // secondLevelItems). It returns early without an activity or window, or without data for
        // the chosen type.
        if (getActivity() == null)

            return;

        if (getActivity().getWindow() == null) {

            return;

        }

        // The keyboard is hidden first so it does not cover the wheel.
        KeyboardUtils.hideKeyboard(ApplicationBase.instance, searchEditText);

        // The selection callback passes the first two wheel indices on together with this call's
        // pickerType; the third index is not used.
        OptionsPickerBuilder optionsPickerBuilder = OptionsPickerBuilder.create(getActivity(), new OnOptionsSelectListener() {

            @Override

            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                Logger.debugTagged(BASE_TAG, "options1：" + options1);

                Logger.debugTagged(BASE_TAG, "options2：" + options2);

                applyOptionSelection(options1, options2, pickerType);

            }

        }, getActivity().getWindow());

        int strIndex = findWheelIndex(type, indexContent, optionsPickerBuilder);
        int strIndex2 = -1;
        if (pickerType.equals("2")) {
            // For each option i the second wheel lists options i through the end, or only itself
            // when its name is 不限, so the end can never fall below the start. Options 不限, 18, 19,
            // 20 give [不限], [18,19,20], [19,20], [20].
            linkedOptions = new ArrayList<List<SearchParameterEntity.OptionsEntity>>();
            for (int i = 0; i < options.size(); i++) {
                List<SearchParameterEntity.OptionsEntity> listWheelChildIn = new ArrayList<SearchParameterEntity.OptionsEntity>();
                if ("不限".equals(options.get(i).getName())) {
                    listWheelChildIn.add(options.get(i));
                } else {
                    for (int k = i; k < options.size(); k++) {
                        listWheelChildIn.add(options.get(k));
                    }
                }
                linkedOptions.add(listWheelChildIn);
            }

            String leftName = indexContent;
            String rightName = "";
            // A range name such as 160cm-170cm is split on the hyphen; the unit is appended to the
            // left part only if missing, then each part is matched by name. A name without a
            // hyphen leaves rightName empty, so the second wheel starts at its first row.
            if (indexContent.contains("-")) {
                //一级联动
                String[] parts = indexContent.split("-");
                leftName = parts[0];
                rightName = parts[1];
                Logger.debugTagged(BASE_TAG, "LeftName:" + leftName + ",rightName:" + rightName + " 单位:" + selectedEntity.getUnit());
                if (StringUtils2.isNotEmpty(selectedEntity.getUnit())) {
                    if (!leftName.contains(selectedEntity.getUnit())) {
                        leftName = leftName + selectedEntity.getUnit();
                    }
                }
            }
            strIndex = findWheelIndex(type, leftName, optionsPickerBuilder);

            Logger.debugTagged(BASE_TAG, "二级联动 第一项 最终Index:" + strIndex);
            Logger.debugTagged(BASE_TAG, "listWheelChild size:" + linkedOptions.size());
            Logger.debugTagged(BASE_TAG, "listWheel size:" + options.size());
            // strIndex is a position in options and, since both lists have the same length, also
            // the position of the matching sub-list in linkedOptions.
            for (int i = 0; i < linkedOptions.get(strIndex).size(); i++) {
                if (rightName.equals(linkedOptions.get(strIndex).get(i).getName())) {
                    strIndex2 = i;
                    break;
                }
            }
        } else if ("4".equals(pickerType)) {
            // firstLevelItems and secondLevelItems are the lists from showFilterOptions and are
            // edited in place here, so the contains checks keep repeated opens from inserting the
            // same entry twice.
            if (firstLevelItems != null && secondLevelItems != null) {

                optionsPickerBuilder.setCyclic(false);

                //一级联动
                String leftName = indexContent;
                String rightName = "";
                if (indexContent.contains("|")) {
                    String[] parts = indexContent.split("\\|");
                    leftName = parts[0];
                    rightName = parts[1];
                    Logger.debugTagged(BASE_TAG, "LeftName:" + leftName + ",rightName:" + rightName + " 单位:" + selectedEntity.getUnit());
                }

                /**
                 * 增加 不限
                 */
                if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getBooleanValue(
                        "key_search_area_limit_" + AppSession.getInstance().getUserId(), false)) {//不限
                    // A per-user boolean decides whether the area wheel starts with 不限: when set
                    // it is inserted at index 0 with a one-item second level, otherwise an
                    // existing one is removed along with its second level, keeping both lists
                    // aligned by index.
                    if (!firstLevelItems.contains("不限")) {
                        firstLevelItems.add(0, "不限");
                        List<String> dataTemp = new ArrayList<>();
                        dataTemp.add("不限");
                        secondLevelItems.add(0, dataTemp);
                    }
                } else {//没有 不限  把不限去掉
                    if (firstLevelItems.contains("不限")) {
                        int index = firstLevelItems.indexOf("不限");
                        if (index > -1) {
                            firstLevelItems.remove(index);
                            if (secondLevelItems.size() > index)
                                secondLevelItems.remove(index);
                        }
                    }
                }

                /**
                 * 增加 海外  加到最后
                 */
                if (!firstLevelItems.contains("海外")) {
                    // The 海外 entry and its one-item second level are appended last, so both lists
                    // stay aligned.
                    firstLevelItems.add("海外");
                    List<String> dataTemp = new ArrayList<>();
                    dataTemp.add("海外");
                    secondLevelItems.add(dataTemp);
                }


                // A stored value A|B selects first-level A and then B inside it; an unknown A
                // falls back to the first row.
                strIndex = firstLevelItems.indexOf(leftName);
                if (strIndex < 0)
                    strIndex = 0;
                Logger.debugTagged(BASE_TAG, "二级联动 第一项 最终Index:" + strIndex);
                Logger.debugTagged(BASE_TAG, "listWheelChild size:" + firstLevelItems.size());
                Logger.debugTagged(BASE_TAG, "listWheel size:" + secondLevelItems.size());

                if (!ListUtils.isEmpty(secondLevelItems)) {
                    for (int i = 0; i < secondLevelItems.get(strIndex).size(); i++) {
                        if (rightName.equals(secondLevelItems.get(strIndex).get(i))) {
                            strIndex2 = i;
                            break;
                        }
                    }
                }
            }
        } else if ("6".equals(pickerType)) {
            // The hometown wheel always offers 不限 first and drops 海外, mutating the same shared
            // lists in the opposite way to the area picker; the second level is dropped only when
            // its first item is also 海外.
            if (firstLevelItems != null && secondLevelItems != null) {

                /**
                 * 增加 不限
                 */
                if (!firstLevelItems.contains("不限")) {
                    firstLevelItems.add(0, "不限");
                    List<String> dataTemp = new ArrayList<>();
                    dataTemp.add("不限");
                    secondLevelItems.add(0, dataTemp);
                }
                /**
                 * 把 海外 去掉
                 */
                if (firstLevelItems.contains("海外")) {
                    int index = firstLevelItems.indexOf("海外");
                    firstLevelItems.remove(index);
                    if (secondLevelItems.size() > index) {
                        List<String> list = secondLevelItems.get(index);
                        if (ListUtils.isNotEmpty(list)) {
                            if ("海外".equals(list.get(0))) {
                                secondLevelItems.remove(index);
                            }
                        }
                    }
                }

                optionsPickerBuilder.setCyclic(false);
                //一级联动
                String leftName = indexContent;
                String rightName = "";
                if (indexContent.contains("|")) {
                    String[] parts = indexContent.split("\\|");
                    leftName = parts[0];
                    rightName = parts[1];
                    Logger.debugTagged(BASE_TAG, "LeftName:" + leftName + ",rightName:" + rightName + " 单位:" + selectedEntity.getUnit());
                }
                strIndex = firstLevelItems.indexOf(leftName);
                if (strIndex < 0)
                    strIndex = 0;
                Logger.debugTagged(BASE_TAG, "二级联动 第一项 最终Index:" + strIndex);
                Logger.debugTagged(BASE_TAG, "listWheelChild size:" + firstLevelItems.size());
                Logger.debugTagged(BASE_TAG, "listWheel size:" + secondLevelItems.size());


                if (!ListUtils.isEmpty(secondLevelItems)) {
                    for (int i = 0; i < secondLevelItems.get(strIndex).size(); i++) {
                        if (rightName.equals(secondLevelItems.get(strIndex).get(i))) {
                            strIndex2 = i;
                            break;
                        }
                    }
                }
            }
        }

        // An unmatched second wheel starts at its first row; the third wheel index is always 0.
        if (strIndex2 < 0) {
            strIndex2 = 0;
        }
        // The initial rows are set on the builder before build() so the picker opens on them.
        optionsPickerBuilder.setSelectOptions(strIndex, strIndex2, 0);
        OptionsPickerView optionsPickerView = optionsPickerBuilder.build();
        if (pickerType.equals("1")) {
            strIndex = findWheelIndex(type, indexContent, optionsPickerBuilder);
            Logger.debugTagged(BASE_TAG, "strIndex:" + strIndex + ",indexContent:" + indexContent);
            if (ListUtils.isEmpty(options)) {
                Logger.debugTagged(BASE_TAG, "==== NULL");
                return;
            }
            // Type 1 shows a single wheel; the second and third wheel data are null.
            optionsPickerView.setPicker(options, null, null);
        } else if (pickerType.equals("2")) {
            if (ListUtils.isEmpty(options)) {
                Logger.debugTagged(BASE_TAG, "==== NULL");
                return;
            }
            // Only the height picker turns on linkage between its two wheels; age and other type-2
            // items leave it off.
            if ("height".equals(selectedEntity.getKey())) {
                optionsPickerView.setLinkage(true);
            }
            optionsPickerView.setLinkedPicker(options, linkedOptions, null);
        } else if ("4".equals(pickerType)) {
            if (ListUtils.isEmpty(firstLevelItems) || ListUtils.isEmpty(secondLevelItems))
                return;
            optionsPickerView.setLinkedPicker(firstLevelItems, secondLevelItems, null);
        } else if ("6".equals(pickerType)) {
            if (ListUtils.isEmpty(firstLevelItems) || ListUtils.isEmpty(secondLevelItems))
                return;
            optionsPickerView.setLinkedPicker(firstLevelItems, secondLevelItems, null);
        }


        optionsPickerView.show();


    }

    /**
     * Text entry for type-3 items, titled with the entity's title, limited to 10 characters and
     * hinted with the entity's hint string.
     */
    private void showInputDialog() {
        tipsDialog = new LiveTipsFragmentDialog();
        tipsDialog.setTitle("请输入您要搜索的" + selectedEntity.getTitle());
        tipsDialog.setType("INPUT");
        tipsDialog.setCancelText("取消");
        tipsDialog.setConfirmText("确定");

        tipsDialog.setTitleColor(Color.parseColor("#000000"));
        tipsDialog.setMaxLength(10);
        tipsDialog.setHint(selectedEntity.getHintString());

        tipsDialog.setInputListener(new LiveTipsFragmentDialog.OnInputListener() {
            @Override
            public void onConfirm(String s) {

                // Non-blank text becomes both name and value; blank input resets the item to 不限
                // with an empty value.
                if (!StringUtil2.isBlank(s)) {
                    selectedEntity.setName(s);
                    selectedEntity.setValue(s);
                    // The list holding the entry is notified, at the position saved in itemClick.
                    refreshSelectedItem();
                } else {
                    selectedEntity.setName("不限");
                    selectedEntity.setValue("");
                    refreshSelectedItem();
                }

                /**
                 * 让confirmButton获取焦点
                 */
                confirmButton.setFocusable(true);
                // Moving focus to the confirm button takes it away from the search field after the
                // dialog closes.
                confirmButton.setFocusableInTouchMode(true);
                confirmButton.requestFocus();
            }

            @Override
            public void cancel() {

            }
        });

        // The dialog is configured before this check but shown only while the fragment still has
        // an activity.
        if (getActivity() == null) return;
        tipsDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * Adapter position of the last tapped row, saved in itemClick and reused for notifyItemChanged
     * when results come back; it is relative to the list that was tapped.
     */
    private int clickedPosition;

    /**
     * The dialog button data is handed to the confirm dialog as a JSON string produced by Gson.
     */
    private void openDialogButton() {
        Gson gson = new Gson();
        CommonUtils.showConfirmDialog2(getActivity(), gson.toJson(dialogButton));

    }

    /**
     * Routes a tap: level-1 items go to the confirm dialog when button data exists, shape is
     * refused while the chosen gender counts as the user's own, style 1 reapplies the current
     * option, job and school open their own screens, and the rest open a picker or input dialog by
     * type.
     */
    private void itemClick(BaseQuickAdapter adapter, int position) {
        selectedEntity = (SearchParameterEntity) adapter.getData().get(position);
        if (!isButtonInvalid() && 1 == selectedEntity.getLevel()) {
            openDialogButton();
            return;
        }

        if ("shape".equals(selectedEntity.getKey())) {//同性限制

            Logger.debugTagged("SearchFragment", "选择的" + selectedEntity.getName());

            boolean b = isSameGenderSelected();
            if (b) {
                ToastUtil.showToast("选择异性方可使用该选项");
                return;
            }
        }

        // The position is saved only after the two early exits above, so a blocked tap keeps the
        // previous position.
        clickedPosition = position;

        // For style 1, each option whose name equals the shown name is applied again through
        // applyOptionSelection with the entity's type as pickerType; no picker is shown.
        if (!StringUtils2.isEmpty(selectedEntity.getStyle())) {
            if ("1".equals(selectedEntity.getStyle())) {
                for (int i = 0; i < selectedEntity.getOptions().size(); i++) {
                    if (selectedEntity.getName().equals(selectedEntity.getOptions().get(i).getName())) {
                        applyOptionSelection(i, 0, selectedEntity.getType());//直接应用当前选项
                    }
                }
                return;
            }
        }

        // Job and school choices come back through onActivityResult; request codes 18004 and 18005
        // tell them apart.
        if ("job".equals(selectedEntity.getKey())) {///工作跳转单独界面选择
            Intent intent = new Intent(getActivity(), OccupationActivity.class);
            intent.putExtra("edit_text", "");
            intent.putExtra("KEY_SHOWCUSTOM", 0);
            startActivityForResult(intent, 18004);
            return;
        } else if ("school".equals(selectedEntity.getKey())) {
            // The current school name is passed along unless it is 不限, together with scene 2.
            Intent intent = new Intent(getActivity(), UniversitySelectActivity.class);
            if (!"不限".equals(selectedEntity.getName()))
                intent.putExtra("KEY_UNIVERSITY2", selectedEntity.getName());
            intent.putExtra("KEY_UNIVERSITY_SCENE", "2");
            startActivityForResult(intent, 18005);
            return;
        }

        String title = selectedEntity.getName();
        String value = null;
        // A null type becomes an empty string so the switch cannot throw, and unknown types do
        // nothing. Types 1 and 2 pass the shown name to locate the wheel rows, while 4 and 6 pass
        // the stored value such as A|B.
        switch (StringUtils2.nullToEmpty(selectedEntity.getType())) {
            case "1": //一级选择框
                if (ListUtils.isEmpty(selectedEntity.getOptions())) return;
                setOptions(selectedEntity.getOptions());
                // Exceptions while building the picker are caught and dropped, so a bad entry
                // simply shows no picker.
                try {
                    showPickerWheel(0, title, "1");
                } catch (Exception e) {

                }
                break;
            case "2": //二级联动
                if (ListUtils.isEmpty(selectedEntity.getOptions())) return;
                setOptions(selectedEntity.getOptions());
                try {
                    showPickerWheel(0, title, "2");
                } catch (Exception e) {

                }
                break;
            case "3": //输入框
                showInputDialog();
                break;
            case "4": //地区联动
                value = selectedEntity.getValue();
                try {
                    showPickerWheel(0, value, "4");
                } catch (Exception e) {

                }
                break;
            case "6": //家乡 联动
                value = selectedEntity.getValue();
                try {
                    showPickerWheel(0, value, "6");
                } catch (Exception e) {

                }
                break;
        }


    }


    /**
     * @param pickerType 1\2\4\6
     */
    public void applyOptionSelection(int options1, int options2, String pickerType) {
        // Writes the picker result into selectedEntity and, for known keys, into preferenceStore,
        // then refreshes the tapped row. Type 1 reads options, 2 reads options plus linkedOptions,
        // 4 and 6 read firstLevelItems and secondLevelItems, so the lists used to build the picker
        // must still be in place.
        if (pickerType.equals("1")) {
            SearchParameterEntity.OptionsEntity optionsEntity = selectedEntity.getOptions().get(options1);
            selectedEntity.setName(optionsEntity.getName());
            selectedEntity.setValue(optionsEntity.getValue());

            // A gender choice that counts as same-gender or is 不限 resets the first shape entry to
            // its first option and redraws both lists, matching the rule itemClick applies to
            // shape.
            if ("gender".equals(selectedEntity.getKey())) {
                preferenceStore.setGender(optionsEntity.getValue());

                Logger.debugTagged(BASE_TAG, "name:"+selectedEntity.getName());
                if (isSameGenderSelected() || "不限".equals(selectedEntity.getName())) {
                    for (int i = 0; i < allParams.size(); i++) {
                        if ("shape".equals(allParams.get(i).getKey())) {
                            allParams.get(i).setValue(allParams.get(i).getOptions().get(0).getValue());
                            allParams.get(i).setName(allParams.get(i).getOptions().get(0).getName());
                            break;
                        }
                    }
                    hotAdapter.notifyDataSetChanged();
                    otherAdapter.notifyDataSetChanged();
                }
            } else if ("avatar_verify".equals(selectedEntity.getKey())) {

                // The option value is parsed as an int, giving 0 for text that does not parse.
                preferenceStore.setAvatarStatus(StringUtil2.parseIntOrZero(optionsEntity.getValue()));
                CommonUtils.markAuthClicked();
            } else if ("income".equals(selectedEntity.getKey())) {
                preferenceStore.setIncome(optionsEntity.getValue());
                preferenceStore.setIncomeName(optionsEntity.getName());
            } else if ("education".equals(selectedEntity.getKey())) {
                preferenceStore.setEducation(optionsEntity.getValue());
                preferenceStore.setEducationName(optionsEntity.getName());
            } else if ("constellation".equals(selectedEntity.getKey())) {
                preferenceStore.setConstellation(optionsEntity.getValue());
            }
        } else if (pickerType.equals("2")) {

            // startOption comes from the first wheel, endOption from that row's sub-list in
            // linkedOptions.
            SearchParameterEntity.OptionsEntity startOption = selectedEntity.getOptions().get(options1);
            SearchParameterEntity.OptionsEntity endOption = linkedOptions.get(options1).get(options2);

            // Picking the last item under the first row counts as no limit. When that row is a
            // one-item list and the entity is is_auto, the option's own name and value are kept;
            // otherwise 不限 is used. Age and height in the store return to 18|80 and 150|200.
            if ((linkedOptions.get(options1).size() - 1 == options2) && options1 == 0) {//设置不限
                if ((options2 == 0 && (startOption == endOption)) && "1".equals(selectedEntity.getIs_auto())) {
                    selectedEntity.setName(startOption.getName());
                    selectedEntity.setValue(startOption.getValue());
                } else {
                    selectedEntity.setName("不限");
                    selectedEntity.setValue("不限");
                }
                if ("age".equals(selectedEntity.getKey())) {
                    preferenceStore.setAge("18|80");
                } else if ("height".equals(selectedEntity.getKey())) {
                    preferenceStore.setHeight("150|200");
                }
            } else if (startOption.getName().equals(endOption.getName())) {//单项
                // Equal names on both wheels mean a single value, stored as v|v; picking 20 and 20
                // gives 20|20.
                selectedEntity.setName(startOption.getName());
                String value = startOption.getValue() + "|" + startOption.getValue();
                selectedEntity.setValue(value);
                if ("age".equals(selectedEntity.getKey())) {
                    preferenceStore.setAge(value);
                } else if ("height".equals(selectedEntity.getKey())) {
                    preferenceStore.setHeight(value);
                }
            } else {//范围
                // For a range the name is start-end and the value start|end. For age a 不限 start
                // stores 18|80, and the full 18 to 80 range is shown as 不限 while keeping its
                // values; height does the same with 150 and 200.
                String beginName = startOption.getName();

                if ("age".equals(selectedEntity.getKey())) {
                    String left = startOption.getValue();
                    String right = endOption.getValue();

                    if ("不限".equals(startOption.getValue())) {
                        selectedEntity.setName("不限");
                        left = "18";
                        right = "80";
                    } else if ("18".equals(startOption.getValue()) && "80".equals(endOption.getValue())) {
                        selectedEntity.setName("不限");
                    } else {
                        selectedEntity.setName(beginName + "-" + endOption.getName());
                    }
                    String value = StringUtil2.nullToEmpty(left) + "|" + StringUtil2.nullToEmpty(right);
                    preferenceStore.setAge(value);
                } else if ("height".equals(selectedEntity.getKey())) {
                    String left = startOption.getValue();
                    String right = endOption.getValue();

                    if ("不限".equals(startOption.getValue())) {
                        selectedEntity.setName("不限");
                        left = "150";
                        right = "200";
                    } else if ("150".equals(startOption.getValue()) && "200".equals(endOption.getValue())) {
                        selectedEntity.setName("不限");
                    } else {
                        selectedEntity.setName(beginName + "-" + endOption.getName());
                    }
                    String value = StringUtil2.nullToEmpty(left) + "|" + StringUtil2.nullToEmpty(right);
                    preferenceStore.setHeight(value);

                } else {
                    selectedEntity.setName(beginName + "-" + endOption.getName());
                }

                // The entity value always uses the raw option values, so it can differ from the
                // store: a 不限 start gives the entity 不限|x while the store holds 18|80 or 150|200.
                selectedEntity.setValue(startOption.getValue() + "|" + endOption.getValue());
            }
        } else if (pickerType.equals("4")) {

            // Area shows the second-level name unless it is 不限, then the first-level name; the
            // value is always first|second, so A|不限 shows A.
            String firstLevelName = firstLevelItems.get(options1);
            String secondLevelName = secondLevelItems.get(options1).get(options2);
            if ("不限".equals(secondLevelName)) {
                selectedEntity.setName(StringUtils2.nullToEmpty(firstLevelName));
            } else {
                selectedEntity.setName(StringUtils2.nullToEmpty(secondLevelName));
            }
            String valueArea = firstLevelName + "|" + secondLevelName;
            selectedEntity.setValue(valueArea);
            preferenceStore.setArea(valueArea);

        } else if (pickerType.equals("6")) {
            String firstLevelName = firstLevelItems.get(options1);
            String secondLevelName = secondLevelItems.get(options1).get(options2);
            if ("不限".equals(secondLevelName)) {
                selectedEntity.setName(firstLevelName);
            } else {
                selectedEntity.setName(secondLevelName);
            }
            String valueArea = "";
            // Hometown 不限 at both levels is stored as an empty string, which showFilterDialog
            // later shows as 不限.
            if ("不限".equals(firstLevelName) && "不限".equals(secondLevelName)) {
                valueArea = "";
            } else {
                valueArea = firstLevelName + "|" + secondLevelName;
            }
            selectedEntity.setValue(valueArea);
            preferenceStore.setHometown(valueArea);
        }
        refreshSelectedItem();
    }


    /**
     * Once the view exists, the presenter is told to show the empty hint with argument 1 and to
     * hide its loading state.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.showEmptyHint("1");

        presenter.hideLoading();
    }


    @Override
    public void setPresenter(final SearchPresenter presenter) {
        this.presenter = presenter;
    }


    /**
     * Hands every entity, changed or not, to the presenter; both buttons call it before any
     * preferences are written.
     */
    public void submitSearch() {
        presenter.showFilterParams(allParams);
    }

    /**
     * Network errors go to the base handler.
     */
    @Override
    public void onError(NetResult result) {
        handleErrorAction(result);
    }

    /**
     * Area and hometown wheel data from showFilterOptions, shared by pickers 4 and 6 and edited in
     * place by each of them.
     */
    List<String> firstLevelItems;
    List<List<String>> secondLevelItems;

    /**
     * The first element of each list is dropped before storing, so index 0 of the given lists
     * never reaches the wheels; the caller's lists are altered in place.
     */
    @Override
    public void showFilterOptions(List<String> firstLevelItems, List<List<String>> secondLevelItems) {
        if (ListUtils.isNotEmpty(firstLevelItems)) {
            firstLevelItems.remove(0);
        }

        if (ListUtils.isNotEmpty(secondLevelItems)) {
            secondLevelItems.remove(0);
        }

        this.firstLevelItems = firstLevelItems;
        this.secondLevelItems = secondLevelItems;
    }

    private CustomizecLoadingProgress loadingDialog;

    /**
     * Dismisses the loading dialog, then, while a host exists, shows the result message, or empty
     * text when there is none, in an OK dialog.
     */
    @Override
    public void doAfterAscTaskError(NetResult result) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (activity == null) {
            return;
        }
        CustomObdarioDialogs dialog = new CustomObdarioDialogs(activity);
        dialog.setTitle("温馨提示");
        dialog.setCenteredMessage(TextUtils.isEmpty(result.getMessage()) ? "" : result.getMessage());
        dialog.setButtonType(DialogEnum.DialogType.ok);
        dialog.setButtonTexts("知道了", "", "");
        dialog.show();
    }

    /**
     * Only a UserInfo with errno 0 dismisses the loading dialog and opens that user's detail page;
     * any other result leaves the dialog as it is.
     */
    @Override
    public void doAfterAscTaskSuccess(Object entry) {
        if (entry instanceof UserInfo) {
            UserInfo info = (UserInfo) entry;
            if (info.getErrno() == 0) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                if(activity == null){
                    return;
                }

                UserInfoDetailLauncher.startUserInfoDetail(activity, info.getUserid());

            }
        }
    }

    /**
     * Name and value passed in by showFilterDialog and given to the adapters as header and footer
     * image addresses.
     */
    private String filterName = "";
    private String filterValue = "";

    /**
     * Entry point for new filter data: reloads the store from preferences, fills each entity's
     * shown name and value from it by key, replaces allParams, rebuilds the lists and records the
     * is_auto baseline for change detection.
     */
    @Override
    public void showFilterDialog(DialogButton button, List<SearchParameterEntity> list, String name, String value) {
        preferenceStore = new SearchPreferenceStore();
        filterName = name;
        filterValue = value;


        // Hometown is cleared in the store and restored only when the list contains a hometown
        // entry, so a later saveAll writes an empty hometown when the incoming list omits that
        // filter.
        String hometownString = preferenceStore.getHometown();
        preferenceStore.setHometown("");

        for (SearchParameterEntity s : list) {
            switch (StringUtil2.nullToEmpty(s.getKey())) {
                case "hometown": {
                    preferenceStore.setHometown(hometownString);
                    if (!StringUtil2.isBlank(hometownString)) {
                        String[] parts = hometownString.split("\\|");
                        if (ListUtils.isNotEmpty(parts) && parts.length >= 2) {
                            String shownName = parts[0];
                            String secondName = parts[1];
                            if (!"不限".equals(secondName)) {
                                shownName = secondName;
                            }
                            s.setName(shownName);
                            s.setValue(hometownString);
                        }
                    } else {
                        s.setName("不限");
                        s.setValue("不限");
                    }
                }
                break;
                // Gender and constellation are matched by option value; when nothing matches, the
                // entity keeps the name and value it arrived with.
                case "gender": {
                    //性别
                    String gender = preferenceStore.getGender2();
                    if (ListUtils.isNotEmpty(s.getOptions()))
                        for (SearchParameterEntity.OptionsEntity option : s.getOptions()) {
                            if (StringUtil2.nullToEmpty(gender).equals(option.getValue())) {
                                s.setName(option.getName());
                                s.setValue(option.getValue());
                                break;
                            }
                        }
                }
                break;
                // Age stored as left|right is shown as left plus unit, or as a range; with unit x,
                // 20|30 becomes 20x-30x and 25|25 becomes 25x. A 不限 left or exactly 18|80 shows
                // 不限. Only the name is set here.
                case "age": {
                    String age = preferenceStore.getAge();
                    if (!StringUtil2.isEmpty2(age)) {
                        String[] parts = age.split("\\|");
                        if (ListUtils.isNotEmpty(parts) && parts.length == 2) {
                            String left = StringUtil2.nullToEmpty(parts[0]);
                            String right = StringUtil2.nullToEmpty(parts[1]);
                            // && binds tighter than ||, so this reads: 不限 on the left, or 18
                            // together with 80.
                            if ("不限".equals(left) || "18".equals(left) && "80".equals(right)) {
                                s.setName("不限");
                            } else {
                                if (left.equals(right)) {
                                    s.setName(left + s.getUnit());
                                } else {
                                    s.setName(left + s.getUnit() + "-" + right + s.getUnit());
                                }
                            }
                        }
                    }

                }
                break;
                // Height follows the age rules with 150|200 as the no-limit range.
                case "height": {
                    String height = preferenceStore.getHeight();
                    if (StringUtils2.isNotEmpty(height)) {
                        String[] parts = height.split("\\|");
                        if (parts.length == 2) {
                            String left = StringUtil2.nullToEmpty(parts[0]);
                            String right = StringUtil2.nullToEmpty(parts[1]);
                            if ("不限".equals(left) || "150".equals(left) && "200".equals(right)) {
                                s.setName("不限");
                            } else {
                                if (left.equals(right)) {
                                    s.setName(left + s.getUnit());
                                } else {
                                    s.setName(left + s.getUnit() + "-" + right + s.getUnit());
                                }
                            }
                        }
                    }
                }
                break;
                case "job": {
                    String job = preferenceStore.getJob();
                    s.setName(StringUtil2.nullToEmpty(job));
                    s.setValue(StringUtil2.nullToEmpty(job));
                }
                break;
                case "school": {
                    String university = preferenceStore.getUniversityName();
                    String universityId = preferenceStore.getUniversityId();
                    s.setName(StringUtil2.nullToEmpty(university));
                    s.setValue(StringUtil2.nullToEmpty(universityId));
                }
                break;
                // Area uses the same second-part-unless-不限 display rule as the reset button; a
                // value with fewer than two parts leaves the entity untouched.
                case "location": {
                    String area = preferenceStore.getArea();
                    if (!StringUtil2.isBlank(area)) {
                        String[] parts = area.split("\\|");
                        if (ListUtils.isNotEmpty(parts) && parts.length >= 2) {
                            String shownName = parts[0];
                            String secondName = parts[1];
                            if (!"不限".equals(secondName)) {
                                shownName = secondName;
                            }
                            s.setName(shownName);
                            s.setValue(area);
                        }
                    }
                }
                break;
                // Education is read straight from preferences; the store was just loaded from the
                // same keys, so both give the same values here.
                case "education": {
                    //学历
                    String education = SharePreferenceHelp.getInstance(ApplicationBase.instance).
                            getStringValue("key_search_education_selected_" + AppSession.getInstance().getUserId(), "不限");
                    String educationName = SharePreferenceHelp.getInstance(ApplicationBase.instance).
                            getStringValue("key_search_education_selected_name_" + AppSession.getInstance().getUserId(), "不限");
                    s.setName(educationName);
                    s.setValue(education);
                }
                break;
                case "income": {
                    // 收入
                    String sincome = preferenceStore.getIncome();
                    String sincomName = preferenceStore.getIncomeName();
                    s.setName(sincomName);
                    s.setValue(sincome);
                }
                break;
                case "constellation": {
                    //星座
                    String constellation = preferenceStore.getConstellation();
                    if (ListUtils.isNotEmpty(s.getOptions()))
                        for (SearchParameterEntity.OptionsEntity option : s.getOptions()) {
                            if (StringUtil2.nullToEmpty(constellation).equals(option.getValue())) {
                                s.setName(option.getName());
                                s.setValue(option.getValue());
                                break;
                            }
                        }
                }
                break;
                // Avatar status is matched to options by integer value, with unparsable option
                // values counting as 0.
                case "avatar_verify": {
                    //头像认证vip认证
                    int avatarstatus = preferenceStore.getAvatarStatus();
                    if (ListUtils.isNotEmpty(s.getOptions()))
                        for (SearchParameterEntity.OptionsEntity option : s.getOptions()) {
                            if (avatarstatus == StringUtil2.parseIntOrZero(option.getValue())) {
                                s.setName(option.getName());
                                s.setValue(option.getValue());
                                break;
                            }
                        }
                }
                break;
                default:
                    break;
            }

        }

        // allParams is cleared and refilled rather than replaced, so its list instance stays the
        // same.
        this.dialogButton = button;
        this.allParams.clear();
        this.allParams.addAll(list);
        refreshLists();

        // The baseline is taken after names and values were filled from preferences, so later
        // comparisons start from what the screen first showed.
        HashMap<String, String> map = new HashMap<>();
        for (SearchParameterEntity s : list) {
            if ("1".equals(s.getIs_auto())) {
                map.put(s.getKey(), s.getValue());
            }
        }
        stateChecker.setBaselineParams(map);
    }

    /**
     * Only result codes 18004 and 18005 are handled; any other result is ignored. Both update the
     * store and selectedEntity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 18004) {
            if (data != null) {
                String job = data.getStringExtra("job");
                if (!TextUtils.isEmpty(job)) {
                    preferenceStore.setJob(job);
                    selectedEntity.setName(job);
                    selectedEntity.setValue(job);

                    // The hot adapter is notified at the saved position, then refreshSelectedItem
                    // notifies whichever list actually holds the entity.
                    hotAdapter.notifyItemChanged(clickedPosition);
                    refreshSelectedItem();
                }
            }
        } else if (resultCode == 18005) {


            if (data != null) {

                // A university with a non-blank name is stored with its name and id, while the
                // entity value takes the name. No returned data at all resets school to 不限.
                UniversityBean universityBean = (UniversityBean) data.getSerializableExtra("KEY_UNIVERSITY");
                if (null != universityBean && !StringUtil2.isBlank(universityBean.getName())) {
                    preferenceStore.setUniversityName(universityBean.getName());
                    preferenceStore.setUniversityId(universityBean.getId());
                    selectedEntity.setName(universityBean.getName());
                    selectedEntity.setValue(universityBean.getName());
                    hotAdapter.notifyItemChanged(clickedPosition);
                }
            } else {
                preferenceStore.setUniversityName("不限");
                preferenceStore.setUniversityId("不限");
                selectedEntity.setName("不限");
                selectedEntity.setValue("不限");
                hotAdapter.notifyItemChanged(clickedPosition);
            }

            refreshSelectedItem();
        }
    }

    /**
     * The host must be a NearBySearchNewActivity; any other context fails this cast.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (NearBySearchNewActivity) context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back view applies the search-key rule: long enough text triggers the search
            // button, shorter text shows a toast.
            case R.id.iv_back:
                if (searchEditText.getText().toString().length() >= CommonDialogManager.getInstance().getTypeCode()) {
                    searchButton.performClick();
                } else {
                    ToastUtils.show("爱聊号不存在");
                }
                break;
            case R.id.ll_search:
                // Sends EVENT_CODE_0005 on EventBus2, then closes the host.
                EventMessage eventMessage = new EventMessage<Object>("EVENT_CODE_0005", null);
                EventBus2.getInstance().sendEvent(eventMessage);

                finishActivity();

                break;
            case R.id.bt_search: {
                // With a network, a loading dialog is shown and SimpleUserInfoTask runs on the
                // entered text, reporting back through this fragment's doAfterAscTaskSuccess and
                // doAfterAscTaskError; without one an OK dialog reports the network problem.
                if (NetworkUtils.isNetworkAvailable()) {
                    loadingDialog = new CustomizecLoadingProgress(activity);
                    loadingDialog.showIconOnly();
                    loadingDialog.showLoading();
                    SimpleUserInfoTask userInfoTask = new SimpleUserInfoTask(this);
                    userInfoTask.execute(new String[]{searchEditText.getText().toString()});
                } else {
                    CustomObdarioDialogs dialog = new CustomObdarioDialogs(activity);
                    dialog.setTitle("温馨提示");
                    dialog.setCenteredMessage("网络异常，请检查网络");
                    dialog.setButtonType(DialogEnum.DialogType.ok);
                    dialog.setButtonTexts("知道了", "", "");
                    dialog.show();
                }
            }


            break;
        }
    }

    /**
     * Reads the optional param1 and param2 arguments, then creates the presenter and starts it at
     * once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            argument1 = getArguments().getString("param1");
            argument2 = getArguments().getString("param2");
        }
        new NearbySearchPresenter(this);
        presenter.start();
    }

    /**
     * The inflated view and the bindings made by initViews are kept, so initViews runs only on the
     * first inflation and later calls return the same view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.ai_fragment_friends_discover_search_two,
                    container, false);
            initViews();
        } else {
            // 视图已缓存并可能仍挂在旧的父布局上，必须先移除再返回
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Drops the activity reference and detaches the presenter, so later result and finish calls
     * find no host and do nothing.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
        if (presenter != null)
            presenter.detachView();
    }

    @Override
    @Subscribe
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        super.onMessageEvent(eventMessage);
        if ("EVENT_CODE_0005".equals(eventMessage.getEventCode())) {
        }
    }

    @Override
    public void onLazyLoadVisible() {
    }

    @Override
    public void onLazyLoadInvisible() {
    }
}
