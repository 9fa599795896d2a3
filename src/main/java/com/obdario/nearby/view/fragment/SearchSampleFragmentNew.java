/*
 * Drives a search-filter screen: a presenter delivers filter rows and region name lists, and each
 * row is edited through a wheel picker, a free-text dialog or a separate selection activity, with
 * the choices mirrored into an in-memory SearchPrefStore. Confirm or reset first has
 * SearchFilterState snapshot the stored values, then writes the store to per-user
 * SharedPreferences keys and returns a result intent to the host activity that says whether
 * anything changed. Every picker, dialog and activity-result callback reads selectedEntity and
 * clickedPosition, so each one applies to whichever row was tapped last. A separate search box
 * runs SimpleUserInfoTask on the typed text and opens the found user's detail page on success.
 */
package com.obdario.nearby.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.CommonDialogManager;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType;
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
import com.obdario.f0.presenter.NearbySearchPresenter;
import com.obdario.f0.presenter.SearchFilterView;
import com.obdario.f0.presenter.SearchPresenter;
import com.obdario.pickerview.WheelOptionsDialog;
import com.obdario.pickerview.builder.OnWheelOptionsSelectListener;
import com.obdario.pickerview.builder.WheelOptionsBuilder;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.nearby.adapter.NearBySearchParameterAdapter;
import com.obdario.nearby.asynctask.SimpleUserInfoTask;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.nearby.view.NearBySearchActivity;
import com.obdario.network.api.NetworkUtils;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.OccupationActivity;
import com.obdario.view.activity.UniversitySelectActivity;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements SearchFilterView so the presenter can push rows through showFilterDialog and region
 * lists through showFilterOptions. Implements AsyncTaskCallback so SimpleUserInfoTask can report
 * back through doAfterAscTaskSuccess and doAfterAscTaskError.
 */
@EventBusEnabled
public class SearchSampleFragmentNew extends BaseLazyFragment implements SearchFilterView, View.OnClickListener,
        AsyncTaskCallback {

    /**
     * Host activity, set in onAttach and cleared in onDetach; every use below is null-checked, so
     * callbacks that run after detach do nothing visible.
     */
    private NearBySearchActivity activity;
    private TextView          searchButton;
    private EditText          searchInput;
    private RecyclerView      recyclerView;
    private TextView          resetButton;
    private TextView          confirmButton;
    private NearBySearchParameterAdapter  parameterAdapter;
    private SearchPresenter   presenter;
    /**
     * Rows edited on this screen, also handed to the adapter and the presenter; showFilterDialog
     * clears and refills this same list object instead of assigning a new one.
     */
    private List<SearchParameterEntity> parameterList = new ArrayList<>();
    /**
     * Adapter position of the last tapped row, used to refresh just that row after a picker, input
     * dialog or activity result changes it.
     */
    private int               clickedPosition; // 点击条目位置
    /**
     * Row currently being edited; the picker callback, the input dialog and onActivityResult all
     * write into this entity.
     */
    private SearchParameterEntity selectedEntity;
    /**
     * Set by showFilterDialog; when it carries buttons, tapping a level-1 row shows its dialog
     * instead of opening an editor.
     */
    private DialogButton dialogButton;
    /**
     * Second-wheel rows for the range picker, rebuilt on each type "2" picker; row i holds the
     * options a range starting at option i may end on.
     */
    List<List<SearchParameterEntity.OptionsEntity>> optionsGrid;
    /**
     * First-wheel options for single and range pickers, taken from the tapped row; it keeps its
     * last value when a location or hometown picker opens.
     */
    List<SearchParameterEntity.OptionsEntity> currentOptions;
    /**
     * Province-level names from the presenter; showPickerDialog edits this list in place each time
     * it switches between the location and hometown pickers.
     */
    List<String> firstLevelNames;
    /**
     * City lists parallel to firstLevelNames, index for index; every insert or removal in one list
     * is mirrored in the other so a province index selects its own cities.
     */
    List<List<String>> secondLevelNames;
    /**
     * Shown while SimpleUserInfoTask runs and dismissed in its callbacks.
     */
    private              CustomizecLoadingProgress loadingDialog;
    LiveTipsFragmentDialog inputDialog = null;

    private String argument1;
    private String argument2;
    /**
     * Working copy of the saved filter values; pickers write here, and only confirm or reset
     * persists it.
     */
    private SearchPrefStore prefStore = new SearchPrefStore();
    /**
     * Snapshots the stored values just before a write, so hasChanges can tell whether that write
     * altered anything.
     */
    private SearchFilterState filterState = new SearchFilterState();

    /**
     * In-memory mirror of the per-user filter preferences: the constructor loads them, setters
     * change only memory, and saveToPrefs or resetToDefaults write back. Every key appends the
     * current user id except avatarstatus, which is one entry for the whole device.
     */
    public static class SearchPrefStore {

        String ageRange;          // e.g. "18|80"
        String heightRange;       // e.g. "150|200"
        String area;              // location
        int avatarStatus;
        String gender;
        String income;            // value
        String incomeName;        // name
        String education;         // value
        String educationName;     // name
        String constellation;     // value
        String job;               // job value
        String universityId;
        String universityName;
        String hometown;

        /**
         * Reads every field from SharedPreferences, so a new instance always reflects what was
         * last saved; showFilterDialog relies on this to discard unsaved picks. Defaults are
         * "18|80" for age, "150|200" for height, "不限" for most choices, empty for hometown, and
         * CommonUtils values for gender, avatar and area.
         */
        public SearchPrefStore() {
            ageRange = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_age_selected_" + AppSession.getInstance().getUserId(), "18|80");
            heightRange = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_height_selected_" + AppSession.getInstance().getUserId(), "150|200");
            job = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("nearby_KEY_JOB" + AppSession.getInstance().getUserId(), "不限");
            universityId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_university_selected_" + AppSession.getInstance().getUserId(), "不限");
            universityName = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_university_selected_name_" + AppSession.getInstance().getUserId(), "不限");
            constellation = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("nearby_KEY_CONSTELLATION" + AppSession.getInstance().getUserId(), "不限");
            incomeName = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_income_selected_name_" + AppSession.getInstance().getUserId(), "不限");
            income = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_income_selected_" + AppSession.getInstance().getUserId(), "不限");
            education = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_education_selected_" + AppSession.getInstance().getUserId(), "不限");
            educationName = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_education_selected_name_" + AppSession.getInstance().getUserId(), "不限");
            gender = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("sex" + AppSession.getInstance().getUserId(), StringUtil2.orEmpty(CommonUtils.getSearchGender()));
            avatarStatus = SharePreferenceHelp.getInstance(ApplicationBase.instance).getIntValue("avatarstatus", CommonUtils.getAvatarVerifyDefault());
            area = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_area_" + AppSession.getInstance().getUserId(), StringUtil2.orEmpty(CommonUtils.getSearchPositionText()));
            hometown = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_hometown_" + AppSession.getInstance().getUserId(), "");
        }

        public void setUniversityId(String universityId) {
            this.universityId = universityId;
        }

        public void setUniversityName(String universityName) {
            this.universityName = universityName;
        }
        /**
         * Writes each field under the same key the constructor reads, replacing null with empty
         * text through StringUtil2.orEmpty.
         */
        public void saveToPrefs() {
            // gender
            Logger.debugTagged("SearchLevelFragment", "GENDER__" + gender);
            SharePreferenceHelp.getInstance(ApplicationBase.instance)
                    .setStringValue("sex" + AppSession.getInstance().getUserId(), StringUtil2.orEmpty(gender));
            // avatar
            SharePreferenceHelp.getInstance(ApplicationBase.instance)
                    .setIntValue("avatarstatus", avatarStatus);

            SharePreferenceHelp.getInstance(ApplicationBase.instance)
                    .setStringValue("key_search_income_selected_" + AppSession.getInstance().getUserId(), StringUtil2.orEmpty(income));
            // incomeName
            SharePreferenceHelp.getInstance(ApplicationBase.instance)
                    .setStringValue("key_search_income_selected_name_" + AppSession.getInstance().getUserId(), StringUtil2.orEmpty(incomeName));
            // education
            SharePreferenceHelp.getInstance(ApplicationBase.instance)
                    .setStringValue("key_search_education_selected_" + AppSession.getInstance().getUserId(), StringUtil2.orEmpty(education));
            // educationName
            SharePreferenceHelp.getInstance(ApplicationBase.instance)
                    .setStringValue("key_search_education_selected_name_" + AppSession.getInstance().getUserId(), StringUtil2.orEmpty(educationName));
            // constellation
            SharePreferenceHelp.getInstance(ApplicationBase.instance)
                    .setStringValue("nearby_KEY_CONSTELLATION" + AppSession.getInstance().getUserId(), StringUtil2.orEmpty(constellation));
            // age
            SharePreferenceHelp.getInstance(ApplicationBase.instance)
                    .setStringValue("key_search_age_selected_" + AppSession.getInstance().getUserId(), StringUtil2.orEmpty(ageRange));
            // height
            SharePreferenceHelp.getInstance(ApplicationBase.instance)
                    .setStringValue("key_search_height_selected_" + AppSession.getInstance().getUserId(), StringUtil2.orEmpty(heightRange));
            // job
            SharePreferenceHelp.getInstance(ApplicationBase.instance)
                    .setStringValue("nearby_KEY_JOB" + AppSession.getInstance().getUserId(), StringUtil2.orEmpty(job));
            // university
            SharePreferenceHelp.getInstance(ApplicationBase.instance)
                    .setStringValue("key_search_university_selected_" + AppSession.getInstance().getUserId(), StringUtil2.orEmpty(universityId));
            SharePreferenceHelp.getInstance(ApplicationBase.instance)
                    .setStringValue("key_search_university_selected_name_" + AppSession.getInstance().getUserId(), StringUtil2.orEmpty(universityName));
            // area
            String areaValue = StringUtil2.orEmpty(area);
            // When the area equals the current-position text, the key is removed instead of
            // stored, so the next load falls back to whatever getSearchPositionText returns at
            // that time rather than to a copy fixed at save time.
            if (areaValue.equals(CommonUtils.getSearchPositionText())) {
                SharePreferenceHelp.getInstance(ApplicationBase.instance)
                        .remove("key_search_area_" + AppSession.getInstance().getUserId());
            } else {
                SharePreferenceHelp.getInstance(ApplicationBase.instance)
                        .setStringValue("key_search_area_" + AppSession.getInstance().getUserId(), areaValue);
            }

            // hometown
            SharePreferenceHelp.getInstance(ApplicationBase.instance)
                    .setStringValue("key_search_hometown_" + AppSession.getInstance().getUserId(), StringUtil2.orEmpty(hometown));

        }

        /**
         * Sets each field to its default and writes it at once, unlike the setters. The age
         * default comes from a separate key_search_age_limit_ entry in PreferenceManager2 and
         * falls back to "18|80", so it can differ from the constructor's default.
         */
        public void resetToDefaults() {
            ageRange = PreferenceManager2.getInstance().getString("key_search_age_limit_" + AppSession.getInstance().getUserId(), "18|80");
            SharePreferenceHelp.getInstance(ApplicationBase.instance)
                    .setStringValue("key_search_age_selected_" + AppSession.getInstance().getUserId(), ageRange);
            heightRange = "150|200";
            SharePreferenceHelp.getInstance(ApplicationBase.instance)
                    .setStringValue("key_search_height_selected_" + AppSession.getInstance().getUserId(), heightRange);
            // Area returns to the current position in memory while its key is removed, the same
            // rule saveToPrefs applies.
            area = CommonUtils.getSearchPositionText();
            SharePreferenceHelp.getInstance(ApplicationBase.instance)
                    .remove("key_search_area_" + AppSession.getInstance().getUserId());

            // Empty text is the no-hometown value; the hometown picker also produces it when both
            // wheels are "不限".
            hometown = "";
            SharePreferenceHelp.getInstance(ApplicationBase.instance)
                    .setStringValue("key_search_hometown_" + AppSession.getInstance().getUserId(), hometown);

            avatarStatus = CommonUtils.getAvatarVerifyDefault();
            SharePreferenceHelp.getInstance(ApplicationBase.instance)
                    .setIntValue("avatarstatus", avatarStatus);
            gender = CommonUtils.getSearchGender();
            SharePreferenceHelp.getInstance(ApplicationBase.instance)
                    .setStringValue("sex" + AppSession.getInstance().getUserId(), gender);
            income = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.instance)
                    .setStringValue("key_search_income_selected_" + AppSession.getInstance().getUserId(), income);
            incomeName = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.instance)
                    .setStringValue("key_search_income_selected_name_" + AppSession.getInstance().getUserId(), incomeName);
            education = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.instance)
                    .setStringValue("key_search_education_selected_" + AppSession.getInstance().getUserId(), education);
            educationName = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.instance)
                    .setStringValue("key_search_education_selected_name_" + AppSession.getInstance().getUserId(), educationName);
            constellation = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.instance)
                    .setStringValue("nearby_KEY_CONSTELLATION" + AppSession.getInstance().getUserId(), constellation);
            job = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.instance)
                    .setStringValue("nearby_KEY_JOB" + AppSession.getInstance().getUserId(), job);
            universityId = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.instance)
                    .setStringValue("key_search_university_selected_" + AppSession.getInstance().getUserId(), universityId);
            universityName = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.instance)
                    .setStringValue("key_search_university_selected_name_" + AppSession.getInstance().getUserId(), universityName);
        }
        // Getter 方法
        public String getAgeRange() { return ageRange; }
        public String getHeightRange() { return heightRange; }
        public String getArea() { return area; }
        public int getAvatarStatus() { return avatarStatus; }
        public String getGender3() {
            Logger.debugTagged("SearchLevelFragment", "gender---1---" + gender);
            return gender; }
        public String getIncome() { return income; }
        public String getIncomeName() { return incomeName; }
        public String getConstellation() { return constellation; }
        public String getJob() { return job; }
        public String getUniversityId() { return universityId; }
        public String getUniversityName() { return universityName; }

        public String getHometown() {
            return hometown;
        }

        // Setter 方法
        public void setAgeRange(String ageRange) { this.ageRange = ageRange; }
        public void setHeightRange(String heightRange) { this.heightRange = heightRange; }
        public void setArea(String area) { this.area = area; }
        public void setAvatarStatus(int avatarStatus) { this.avatarStatus = avatarStatus; }
        public void setGender(String gender) {
            Logger.debugTagged("SearchLevelFragment", "gender---2---" + this.gender);
            Logger.debugTagged("SearchLevelFragment", "gender---3---" + gender);
            this.gender = gender; }
        public void setIncome(String income) { this.income = income; }
        public void setIncomeName(String incomeName) { this.incomeName = incomeName; }
        public void setEducation(String education) { this.education = education; }
        public void setEducationName(String educationName) { this.educationName = educationName; }
        public void setConstellation(String constellation) { this.constellation = constellation; }
        public void setJob(String job) { this.job = job; }

        public void setHometown(String hometown) {
            this.hometown = hometown;
        }
    }

    /**
     * 保存前记录已保存的筛选偏好，保存后比较，判断筛选条件是否有变化
     */
    public static class SearchFilterState {
        String ageSelected;
        String heightSelected;
        String job;
        String universityId;
        String constellation;
        String income;
        String education;
        String gender;
        int avatarStatus;
        String area;
        String hometown; // value

        HashMap<String, String> autoValues;     // key -> 加载时的值
        HashMap<String, String> selectedValues; // key -> 当前选择的值

        /**
         * Compares each snapshotted field with what is now stored under the same key and stops at
         * the first difference; any field left null is skipped. Confirm and reset call it right
         * after writing, so the comparison is before-write against after-write. Example: a
         * snapshot age of "18|80" against a saved "20|30" sets true on the first check, and no
         * later key is read.
         */
        public boolean hasChanges() {
            boolean hasChanged = false;
            if (ageSelected != null) {
                String orig = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                        .getStringValue("key_search_age_selected_" + AppSession.getInstance().getUserId(), "18|80");
                hasChanged = !ageSelected.equals(orig);
            }
            if (!hasChanged && heightSelected != null) {
                String orig = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                        .getStringValue("key_search_height_selected_" + AppSession.getInstance().getUserId(), "150|200");
                hasChanged = !heightSelected.equals(orig);
            }
            if (!hasChanged && job != null) {
                String orig = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                        .getStringValue("nearby_KEY_JOB" + AppSession.getInstance().getUserId(), "不限");
                hasChanged = !job.equals(orig);
            }
            if (!hasChanged && universityId != null) {
                String orig = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                        .getStringValue("key_search_university_selected_" + AppSession.getInstance().getUserId(), "不限");
                hasChanged = !universityId.equals(orig);
            }
            if (!hasChanged && constellation != null) {
                String orig = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                        .getStringValue("nearby_KEY_CONSTELLATION" + AppSession.getInstance().getUserId(), "不限");
                hasChanged = !constellation.equals(orig);
            }
            if (!hasChanged && income != null) {
                String orig = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                        .getStringValue("key_search_income_selected_" + AppSession.getInstance().getUserId(), "不限");
                hasChanged = !income.equals(orig);
            }
            if (!hasChanged && education != null) {
                String orig = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                        .getStringValue("key_search_education_selected_" + AppSession.getInstance().getUserId(), "不限");
                hasChanged = !education.equals(orig);
            }
            if (!hasChanged && gender != null) {
                String orig = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                        .getStringValue("sex" + AppSession.getInstance().getUserId(), StringUtil2.orEmpty(CommonUtils.getSearchGender()));
                hasChanged = !gender.equals(orig);
            }
            // avatarStatus is an int with no null state, so it is compared whenever the earlier
            // checks found no change.
            if (!hasChanged && avatarStatus != SharePreferenceHelp
                    .getInstance(ApplicationBase.instance).getIntValue("avatarstatus", CommonUtils.getAvatarVerifyDefault())) {
                hasChanged = true;
            }
            if (!hasChanged && area != null) {
                String orig = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                        .getStringValue("key_search_area_" + AppSession.getInstance().getUserId(), StringUtil2.orEmpty(CommonUtils.getSearchPositionText()));
                hasChanged = !area.equals(orig);
            }
            if (!hasChanged && hometown != null) {
                String orig = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                        .getStringValue("key_search_hometown_" + AppSession.getInstance().getUserId(), "");
                hasChanged = !hometown.equals(orig);
            }
            // is_auto 项：加载时的值与当前选择不一致也视为有变化
            if (!hasChanged && ListUtils.isNotEmpty(autoValues) && ListUtils.isNotEmpty(selectedValues)) {
                // Only keys present in both maps with non-empty text on both sides count. For
                // example, an auto value "x" and a selected value "y" under one key give true,
                // while a key absent from selectedValues is ignored.
                for (Map.Entry<String, String> en : autoValues.entrySet()) {
                    String key = en.getKey();
                    String autoValue = en.getValue();
                    String selected = selectedValues.get(key);
                    if (StringUtils2.isNotEmpty(autoValue) && StringUtils2.isNotEmpty(selected) && !autoValue.equals(selected)) {
                        hasChanged = true;
                        break;
                    }
                }
            }

            return hasChanged;
        }

        /**
         * Copies the stored values into the snapshot fields, using the same keys and defaults as
         * SearchPrefStore. It must run before the write that hasChanges is meant to measure, or
         * the two sides would already match.
         */
        public void loadSelected() {
            {
                ageSelected = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                        .getStringValue("key_search_age_selected_" + AppSession.getInstance().getUserId(), "18|80");
                heightSelected = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                        .getStringValue("key_search_height_selected_" + AppSession.getInstance().getUserId(), "150|200");
                job = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                        .getStringValue("nearby_KEY_JOB" + AppSession.getInstance().getUserId(), "不限");
                universityId = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                        .getStringValue("key_search_university_selected_" + AppSession.getInstance().getUserId(), "不限");
                constellation = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                        .getStringValue("nearby_KEY_CONSTELLATION" + AppSession.getInstance().getUserId(), "不限");
                income = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                        .getStringValue("key_search_income_selected_" + AppSession.getInstance().getUserId(), "不限");
                education = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                        .getStringValue("key_search_education_selected_" + AppSession.getInstance().getUserId(), "不限");
                gender = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                        .getStringValue("sex" + AppSession.getInstance().getUserId(), StringUtil2.orEmpty(CommonUtils.getSearchGender()));
                avatarStatus = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                        .getIntValue("avatarstatus", CommonUtils.getAvatarVerifyDefault());
                area = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                        .getStringValue("key_search_area_" + AppSession.getInstance().getUserId(), StringUtil2.orEmpty(CommonUtils.getSearchPositionText()));
                hometown = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                        .getStringValue("key_search_hometown_" + AppSession.getInstance().getUserId(), "");
            }
        }

        /**
         * Values of the is_auto rows as they stand at confirm or reset; paired with autoValues in
         * hasChanges.
         */
        public void setSelectedValues(HashMap<String, String> selected) {
            this.selectedValues = selected;
        }

        /**
         * Values of the is_auto rows as filled in by showFilterDialog.
         */
        public void setAutoValues(HashMap<String, String> autoValues) {
            this.autoValues = autoValues;
        }
    }

    /**
     * True when no dialog button info is set or its button list is empty, meaning rows open their
     * editors normally.
     */
    private boolean isDialogButtonUnset() {
        return dialogButton == null || !ListUtils.isNotEmpty(dialogButton.getButton());
    }

    /**
     * Returns true when the gender row's value equals the user's own gender or its name is "不限".
     * Returns false when the user's gender is empty or no gender row exists. It blocks the shape
     * row at tap time and resets that row when such a gender is picked.
     */
    private boolean isSameGenderSelected() {
        String myGender = ApplicationBase.getCurrentUserInfo().getGender();
        Logger.debugTagged("SearchLevelFragment", "用户自己性别:" + myGender);
        if (StringUtils2.isEmpty(myGender)) {
            return false;
        }
        boolean changed = false;
        for (SearchParameterEntity entity : parameterList) {
            if ("gender".equals(entity.getKey())
                    && (entity.getValue().equals(myGender) || "不限".equals(entity.getName()))) {
                Logger.debugTagged("SearchLevelFragment", "目前选择的性别是是:" + entity.getValue());
                changed = true;
                break;
            }
        }
        Logger.debugTagged("SearchLevelFragment", "目前选择是同性吗:" + changed);
        return changed;
    }

    private void finishActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Returns the position in currentOptions of the option whose name equals strIndex. With no
     * match, index 5 or 6 picks a third of the way down (30 options give 10), any other index
     * picks 0, and an empty option list gives -1. Every caller in this class passes index 0, so an
     * unmatched name starts the wheel at the top.
     */
    private int findWheelIndex(int index, String strIndex, WheelOptionsBuilder pickerBuilder) {
        int selectIndex = -1;
        if (ListUtils.isEmpty(currentOptions)) {
            return selectIndex;
        }
        if (!TextUtils.isEmpty(strIndex)) {
            Logger.debugTagged("SearchLevelFragment", "indexContent:" + strIndex);
            for (int i = 0; i < currentOptions.size(); i++) {
                    Logger.debugTagged("SearchLevelFragment", "NAME:" + currentOptions.get(i).getName());
                if (strIndex.equals(currentOptions.get(i).getName())) {
                    selectIndex = i;
                    break;
                }
            }
            if (selectIndex >= 0 ) {
                return selectIndex;
            }
        }
        // 兜底
        if ( selectIndex < 0) {
            switch (index) {
                case 5 :
                    selectIndex = currentOptions.size()/3;
                    break;
                case 6 :
                    selectIndex = currentOptions.size()/3;
                    break;
            }
        }

        if (selectIndex < 0) {
            selectIndex = 0;
        }
        return selectIndex;
    }

    /**
     * Binds the views and wires the search box, the reset and confirm buttons and the row click
     * handler; onCreateView calls it once per inflated contentView.
     */
    private void initViews() {
        searchButton = (TextView) contentView.findViewById(R.id.scr_near_by_search_tv_search);
        searchButton.setOnClickListener(this);
        searchInput = (EditText) contentView.findViewById(R.id.et_search);
        searchInput. addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The search button is enabled only while the text length lies between
                // CommonDialogManager's getTypeCode() value and 9, both inclusive; a 10-character
                // entry, for instance, always disables it.
                if (searchInput.getText().toString().length() >= CommonDialogManager.getInstance().getTypeCode() && searchInput.getText().toString().length() <= 9) {
                    searchButton.setBackgroundResource(2131235361);
                    searchButton.setEnabled(true);
                } else {
                    searchButton.setBackgroundResource(2131235360);
                    searchButton.setEnabled(false);
                }
            }
        });
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        resetButton = (TextView) contentView.findViewById(R.id.reset_button);
        confirmButton = (TextView) contentView.findViewById(R.id.confirm_button);
        // The adapter is given parameterList itself, and showFilterDialog and the reset handler
        // change that same list object before calling notifyDataSetChanged.
        parameterAdapter = new NearBySearchParameterAdapter(parameterList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(parameterAdapter);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the per-user key_is_search_ flag to 1 if it is not already 1.
                if (1 != PreferenceManager2.getInstance().getInt("key_is_search_" + AppSession.getInstance().getUserId())) {
                    PreferenceManager2.getInstance().putInt("key_is_search_" + AppSession.getInstance().getUserId(), 1);
                }

                // 各选项恢复为默认值，地区恢复为当前位置
                for (SearchParameterEntity parameterEntity : parameterList) {
                    if ("location".equals(parameterEntity.getKey())) {
                        // Position text is split on "|": "ProvinceA|CityB" shows "CityB", while
                        // "ProvinceA|不限" shows "ProvinceA"; text with fewer than two parts leaves
                        // the row unchanged.
                        String dataString = CommonUtils.getSearchPositionText();
                        if (!StringUtil2.isBlank(dataString) ) {
                            String[] nameArr = dataString.split("\\|");
                            if (ListUtils.isNotEmpty(nameArr)) {
                                if (nameArr.length >= 2) {
                                    String locationName = nameArr[0];
                                    if (!"不限".equals(nameArr[1])) {
                                        locationName = nameArr[1];
                                    }
                                    parameterEntity.setName(locationName);
                                    parameterEntity.setValue(dataString);
                                }
                            }
                        }


                    } else {
                        // Every non-location row, the trailing view-type-3 row included, takes its
                        // own default name and value.
                        parameterEntity.setName(parameterEntity.getNameDefault());
                        parameterEntity.setValue(parameterEntity.getValueDefault());
                    }
                }
                // Current values of the is_auto rows become the selected side of the auto
                // comparison in hasChanges.
                HashMap<String, String> map = new HashMap<>();
                for (SearchParameterEntity entity : parameterList) {
                    if ("1".equals(entity.getIs_auto())) {
                        map.put(entity.getKey(), entity.getValue());
                    }
                }
                filterState.setSelectedValues(map);
                // The snapshot is taken before resetToDefaults writes, so hasChanges compares the
                // previously saved values with the defaults.
                filterState.loadSelected();
                // Sends the reset rows to the presenter before the preferences are rewritten.
                submitParams();
                // 使用 PrefStore 恢复默认值
                prefStore.resetToDefaults();
                boolean keySearchDataIsChange = filterState.hasChanges();

                parameterAdapter.notifyDataSetChanged(); // 通知适配器更新UI

                // Result for the host: whether the saved filters changed, that this was a reset,
                // and that the location is not a user choice.
                Intent intent = new Intent();
                intent.putExtra("KEY_SEARCH_DATA_IS_CHANGE", keySearchDataIsChange);
                intent.putExtra("KEY_SEARCH_IS_RESET", true);
                intent.putExtra("KEY_SEARCH_LOCATION_IS_USER", false);
                setActivityResult(Activity.RESULT_OK, intent);
                finishActivity();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm path. Before anything is saved, the in-memory area is compared with the
                // stored one, so originalStr is true only when this visit picked an area that
                // differs from the saved one. The handler then snapshots, submits, saves and
                // reports.
                if (1 != PreferenceManager2.getInstance().getInt("key_is_search_" + AppSession.getInstance().getUserId())) {
                    PreferenceManager2.getInstance().putInt("key_is_search_" + AppSession.getInstance().getUserId(), 1);
                }
                // 比较地区是否为用户原有选择
                boolean originalStr = !StringUtils2.emptyIfNull(prefStore.getArea()).equals(
                        SharePreferenceHelp.getInstance(ApplicationBase.instance)
                                .getStringValue("key_search_area_" + AppSession.getInstance().getUserId(), StringUtil2.orEmpty(CommonUtils.getSearchPositionText()))
                );
                HashMap<String, String> map = new HashMap<>();
                for (SearchParameterEntity entity : parameterList) {
                    if ("1".equals(entity.getIs_auto())) {
                        map.put(entity.getKey(), entity.getValue());
                    }
                }
                filterState.setSelectedValues(map);
                // The snapshot comes before saveToPrefs, so hasChanges sees the values that were
                // stored before this confirm.
                filterState.loadSelected();
                submitParams();
                // 使用 PrefStore 保存到共享偏好
                prefStore.saveToPrefs();
                boolean keySearchDataIsChange = filterState.hasChanges();
                Intent intent = new Intent();
                intent.putExtra("KEY_SEARCH_DATA_IS_CHANGE", keySearchDataIsChange);
                intent.putExtra("KEY_SEARCH_IS_RESET", false);
                // True only when the area picked during this visit differs from what was saved
                // before it.
                intent.putExtra("KEY_SEARCH_LOCATION_IS_USER", originalStr);
                setActivityResult(Activity.RESULT_OK, intent);
                finishActivity();
            }
        });

        // Chooses the editor for a tapped row; every editor reports back into selectedEntity and
        // refreshes the row at clickedPosition.
        parameterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectedEntity = (SearchParameterEntity) adapter.getData().get(position);

                // Level-1 rows show the dialog button info instead of an editor whenever button
                // data is set.
                if (!isDialogButtonUnset() && 1 == selectedEntity.getLevel()) {
                    showButtonInfo();
                    return;
                }

                if ("shape".equals(selectedEntity.getKey())) {  // 选择他人身材
                    Logger.debugTagged("SearchLevelFragment", "选择的" + selectedEntity.getName());
                    // The shape row is refused while the chosen gender is the user's own or "不限".
                    if (isSameGenderSelected()) {
                        ToastUtil.showToast("选择异性方可使用该选项");
                        return;
                    }
                }

                // 记录点击位置
                clickedPosition = position;
                // 职业、院校跳转到选择页
                if ("job".equals(selectedEntity.getKey())) { // 职业
                    // The occupation and school pickers return through onActivityResult, requested
                    // with codes 18004 and 18005.
                    Intent intent = new Intent(getActivity(), OccupationActivity.class);
                    intent.putExtra("edit_text", "");
                    intent.putExtra("KEY_SHOWCUSTOM", 0);
                    startActivityForResult(intent, 18004);
                } else if ("school".equals(selectedEntity.getKey())) { // 院校
                    Intent intent = new Intent(getActivity(), UniversitySelectActivity.class);
                    // The current school name is passed only when one is chosen, so a "不限" row
                    // opens the selector with nothing preset.
                    if (!"不限".equals(selectedEntity.getName())) {
                        intent.putExtra("KEY_UNIVERSITY2", selectedEntity.getName());
                    }
                    intent.putExtra("KEY_UNIVERSITY_SCENE", "2");
                    startActivityForResult(intent, 18005);
                } else {
                        String title = selectedEntity.getName();
                    // Row type selects the editor: "1" single wheel, "2" range wheel, "3" text
                    // input, "4" location and "6" hometown; any other type does nothing.
                    switch (selectedEntity.getType()) {
                        case "1":
                            if (ListUtils.isEmpty(selectedEntity.getOptions())) {
                                return;
                            }
                            setCurrentOptions(selectedEntity.getOptions());
                            try {
                                // Exceptions from building or showing the picker are caught and
                                // dropped, so a bad option list leaves the row unchanged rather
                                // than ending the screen.
                                showPickerDialog(0, title, "1");
                            } catch (Exception e) {
                                // 忽略异常
                            }
                            break;
                        case "2":

                            if (ListUtils.isEmpty(selectedEntity.getOptions())) {
                                return;
                            }
                            setCurrentOptions(selectedEntity.getOptions());
                            try {
                                showPickerDialog(0, title, "2");
                            } catch (Exception e) {
                                // 忽略异常
                            }
                            break;
                        case "3":
                            showInputDialog();
                            break;
                        case "4":
                            // Location and hometown rows pass their "province|city" value instead
                            // of the displayed name, so both wheels can be preselected.
                            String mValue = selectedEntity.getValue();
                            try {
                                showPickerDialog(0, mValue, "4");
                            } catch (Exception e) {
                                // 忽略异常
                            }
                            break;
                        case "6":
                            String hometown = selectedEntity.getValue();
                            try {
                                showPickerDialog(0, hometown, "6");
                            } catch (Exception e) {
                                // 忽略异常
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    private void setCurrentOptions(List<SearchParameterEntity.OptionsEntity> options) {
        currentOptions = options;
    }

    private void setActivityResult(int resultCode, Intent intent) {
        if (activity != null) {
            activity.setResult(resultCode, intent);
        }
    }

    /**
     * Builds a wheel picker for the given type, preselects its wheels from strIndex, wires the
     * selection callback that writes back to selectedEntity and prefStore, then shows the picker.
     * It returns without a dialog when the fragment has no window or the lists the type needs are
     * empty.
     */
    private void showPickerDialog(int index, String strIndex, final String type) {
        if (getActivity() == null || getActivity().getWindow() == null) {
            return;
        }
        // 弹出滚轮前收起软键盘
        KeyboardUtils.hideKeyboard(ApplicationBase.instance,searchInput);

        // 创建滚轮选择器的构建对象
        WheelOptionsBuilder pickerBuilder = WheelOptionsBuilder.create(getActivity(), new OnWheelOptionsSelectListener() {
            // options1 and options2 are the first and second wheel positions; each type decodes
            // them against the same lists it handed to the dialog.
            @Override
            public void onSelected(int options1, int options2, int options3, View v) {
                Logger.debugTagged("SearchLevelFragment", "options1：" + options1);
                if ("1".equals(type)) {
                    // Single wheel: the row takes the chosen option's name and value, then the
                    // matching prefStore field is updated by key; keys not listed here change only
                    // in the row.
                    SearchParameterEntity.OptionsEntity level1 = selectedEntity.getOptions().get(options1);
                    selectedEntity.setName(level1.getName());
                    selectedEntity.setValue(level1.getValue());
                    // 刷新显示
                    parameterAdapter.notifyItemChanged(clickedPosition);
                    // 同步到 PrefStore
                    if ("gender".equals(selectedEntity.getKey())) {
                        prefStore.setGender(level1.getValue());
                        Logger.debugTagged("SearchLevelFragment", "name:" + selectedEntity.getName());
                        // Picking the user's own gender or "不限" resets the shape row to its first
                        // option, keeping the rule enforced at tap time.
                        if (isSameGenderSelected() || "不限".equals(selectedEntity.getName())) {
                            for (int i = 0; i < parameterList.size(); i++) {
                                if ("shape".equals(parameterList.get(i).getKey())) {
                                    parameterList.get(i).setValue(parameterList.get(i).getOptions().get(0).getValue());
                                    parameterList.get(i).setName(parameterList.get(i).getOptions().get(0).getName());
                                    parameterAdapter.notifyItemChanged(i);
                                    break;
                                }
                            }
                        }
                    } else if ("avatar_verify".equals(selectedEntity.getKey())) {
                        prefStore.setAvatarStatus(StringUtil2.toInt(level1.getValue()));
                        CommonUtils.markAuthClicked();
                    } else if ("income".equals(selectedEntity.getKey())) {
                        prefStore.setIncome(level1.getValue());
                        prefStore.setIncomeName(level1.getName());
                    } else if ("education".equals(selectedEntity.getKey())) {
                        prefStore.setEducation(level1.getValue());
                        prefStore.setEducationName(level1.getName());
                    } else if ("constellation".equals(selectedEntity.getKey())) {
                        prefStore.setConstellation(level1.getValue());
                    }
                } else if ("2".equals(type)) {
                    // Range wheel: the left end comes from currentOptions and the right end from
                    // that option's optionsGrid row, so the right end is never earlier in the list
                    // than the left.
                    SearchParameterEntity.OptionsEntity pickRangeLeft = selectedEntity.getOptions().get(options1);
                    SearchParameterEntity.OptionsEntity pickRangeRight = optionsGrid.get(options1).get(options2);
                    // The first left option paired with the last right option is the widest range
                    // and is stored as "不限". With options ["不限", "18", "19"], the first row is
                    // just ["不限"], so that single choice lands here.
                    if (optionsGrid.get(options1).size() - 1 == options2 && options1 == 0) {
                        // For an is_auto row whose first row holds a single option, the row shows
                        // that option's own name instead of "不限".
                        if (options2 == 0 && pickRangeLeft == pickRangeRight && "1".equals(selectedEntity.getIs_auto())) {
                            selectedEntity.setName(pickRangeLeft.getName());
                            selectedEntity.setValue(pickRangeLeft.getValue());
                        } else {
                            // 不限
                            selectedEntity.setName("不限");
                            selectedEntity.setValue("不限");
                        }

                        // On this branch the value ends as "不限" in both cases, and age or height
                        // in prefStore returns to its full default range.
                        selectedEntity.setValue("不限");
                        if ("age".equals(selectedEntity.getKey())) {
                            prefStore.setAgeRange("18|80");
                        } else if ("height".equals(selectedEntity.getKey())) {
                            prefStore.setHeightRange("150|200");
                        }
                    } else if (pickRangeLeft.getName().equals(pickRangeRight.getName())) {
                        selectedEntity.setName(pickRangeLeft.getName());
                        String range = pickRangeLeft.getValue() + "|" + pickRangeLeft.getValue();
                        selectedEntity.setValue(range);
                        if ("age".equals(selectedEntity.getKey())) {
                            prefStore.setAgeRange(range);
                        } else if ("height".equals(selectedEntity.getKey())) {
                            prefStore.setHeightRange(range);
                        }
                    } else {
                        String left = pickRangeLeft.getName();
                        String right = pickRangeRight.getName();
                        if ("age".equals(selectedEntity.getKey())) {
                            String leftValue = pickRangeLeft.getValue();
                            String rightValue = pickRangeRight.getValue();
                            // A "不限" left end stores the full 18 to 80 age range. An explicit 18
                            // to 80 pick shows "不限" but keeps its own values. Otherwise the name
                            // joins the two option names with "-".
                            if ("不限".equals(pickRangeLeft.getValue())) {
                                selectedEntity.setName("不限");
                                rightValue = "80";
                                leftValue = "18";
                            } else if ("18".equals(pickRangeLeft.getValue()) && "80".equals(pickRangeRight.getValue())) {
                                selectedEntity.setName("不限");
                            } else {
                                selectedEntity.setName(left + "-" + right);
                            }
                            // prefStore keeps the possibly substituted ends, while the row value
                            // set below always keeps the raw option values.
                            String range = StringUtil2.orEmpty(leftValue) + "|" + StringUtil2.orEmpty(rightValue);
                            prefStore.setAgeRange(range);
                        } else if ("height".equals(selectedEntity.getKey())) {
                            String leftValue = pickRangeLeft.getValue();
                            String rightValue = pickRangeRight.getValue();
                            // Height follows the age rule with 150 and 200 as the full range.
                            if ("不限".equals(pickRangeLeft.getValue())) {
                                selectedEntity.setName("不限");
                                rightValue = "200";
                                leftValue = "150";
                            } else if ("150".equals(pickRangeLeft.getValue()) && "200".equals(pickRangeRight.getValue())) {
                                selectedEntity.setName("不限");
                            } else {
                                selectedEntity.setName(left + "-" + right);
                            }
                            String range = StringUtil2.orEmpty(leftValue) + "|" + StringUtil2.orEmpty(rightValue);
                            prefStore.setHeightRange(range);
                        } else {
                            selectedEntity.setName(left + "-" + right);
                        }
                        // The row value is the raw "left|right" pair, e.g. "160|175", even when
                        // the name shows "不限".
                        selectedEntity.setValue(pickRangeLeft.getValue() + "|" + pickRangeRight.getValue());
                    }

                    parameterAdapter.notifyItemChanged(clickedPosition);
                } else if ("4".equals(type)) {
                    // Location: the row shows the city, or the province when the city is "不限", and
                    // the value "province|city" goes to prefStore as the area.
                    String provinceName = firstLevelNames.get(options1);
                    String cityName = secondLevelNames.get(options1).get(options2);
                    if ("不限".equals(cityName)) {
                        selectedEntity.setName(StringUtils2.emptyIfNull(provinceName));
                    } else {
                        selectedEntity.setName(StringUtils2.emptyIfNull(cityName));
                    }
                    String value = provinceName + "|" + cityName;
                    selectedEntity.setValue(value);
                    prefStore.setArea(value);
                    parameterAdapter.notifyItemChanged(clickedPosition);
                } else if ("6".equals(type)) { // 家乡
                    String provinceName = firstLevelNames.get(options1);
                    String cityName = secondLevelNames.get(options1).get(options2);
                    if ("不限".equals(cityName)) {
                        selectedEntity.setName(provinceName);
                    } else {
                        selectedEntity.setName(cityName);
                    }



                    String value;
                    // A hometown of "不限|不限" is stored as empty text, the same value
                    // resetToDefaults uses and showFilterDialog treats as no hometown.
                    if ("不限".equals(provinceName) && "不限".equals(cityName)) {
                        value = "";
                    } else {
                        value = provinceName + "|" + cityName;
                    }
                    selectedEntity.setValue(value);
                    prefStore.setHometown(value);
                    parameterAdapter.notifyItemChanged(clickedPosition);
                }
            }
        }, getActivity().getWindow());

        // Default first-wheel index, from matching strIndex against currentOptions; used wherever
        // no type-specific preselection applies.
        int strIndex2 = findWheelIndex(index, strIndex, pickerBuilder);
        // 如果是二级联动，需要构建二级选项
        if ("2".equals(type)) {
            // Builds the second-wheel rows: a "不限" option gets a row of just itself, and any other
            // option at i gets options i through the end. Options ["不限","18","19","20"] give
            // [["不限"],["18","19","20"],["19","20"],["20"]].
            optionsGrid = new ArrayList<>();
            for (int i = 0; i < currentOptions.size(); i++) {
                List<SearchParameterEntity.OptionsEntity> listWheelChild = new ArrayList<>();
                if ("不限".equals(currentOptions.get(i).getName())) {
                    listWheelChild.add(currentOptions.get(i));
                } else {
                    for (int j = i; j < currentOptions.size(); j++) {
                        listWheelChild.add(currentOptions.get(j));
                    }
                }
                optionsGrid.add(listWheelChild);
            }
            String leftName = strIndex;
            String rightName = "";
            // A name such as "160cm-170cm" splits into left and right ends. The unit is appended
            // to the left end when that end lacks it, so that it matches the option names;
            // "160-170cm" with unit "cm" looks up "160cm".
            if (strIndex.contains("-")) {
                String[] split = strIndex.split("-");
                leftName = split[0];
                rightName = split[1];
                Logger.debugTagged("SearchLevelFragment", "LeftName:" + leftName + ",rightName:" + rightName + " 单位:" + selectedEntity.getUnit());
                if (StringUtils2.isNotEmpty(selectedEntity.getUnit())) {
                    if (!leftName.contains(selectedEntity.getUnit())) {
                        leftName = leftName + selectedEntity.getUnit();
                    }
                }
            }
            int bigIndex = findWheelIndex(index, leftName, pickerBuilder);
            Logger.debugTagged("SearchLevelFragment", "二级联动 第一项 最终Index:" + bigIndex);

            int smallIndex;
            Logger.debugTagged("SearchLevelFragment", "listWheelChild size:" + optionsGrid.size());
            Logger.debugTagged("SearchLevelFragment", "listWheel size:" + currentOptions.size());
            smallIndex = 0;

            // bigIndex is at least 0 here because type "2" rows with no options return before the
            // picker opens; the second wheel stays at 0 when rightName is empty or not found in
            // that row.
            for (int i = 0; i < optionsGrid.get(bigIndex).size(); i++) {
                if (rightName.equals(optionsGrid.get(bigIndex).get(i).getName())) {
                    smallIndex = i;
                    break;
                }
            }
            pickerBuilder.setSelectedIndices(bigIndex, smallIndex, 0);
        } else if ("4".equals(type)) {
            // The region lists arrive from the presenter through showFilterOptions and may still
            // be null at this point.
            if (firstLevelNames != null && secondLevelNames != null) {
                pickerBuilder.setLoop(false);

                String leftName = strIndex;
                String rightName = "";
                if (strIndex.contains("|")) {
                    String[] split = strIndex.split("\\|");
                    leftName = split[0];
                    rightName = split[1];
                    Logger.debugTagged("SearchLevelFragment", "LeftName:" + leftName + ",rightName:" + rightName + " 单位:" + selectedEntity.getUnit());
                }
                // The location picker drops the "不限" province together with its city list and
                // appends a "海外" entry with a single "海外" city. Both steps check first, so
                // reopening the picker does not repeat them. The hometown picker undoes these
                // edits on the same shared lists.
                if (firstLevelNames.contains("不限")) {
                    int index2 = firstLevelNames.indexOf("不限");
                    if (index2 > -1) {
                        // 去掉第一级的不限项
                        firstLevelNames.remove(index2);
                        // 对应的第二级也去掉
                        if (secondLevelNames.size() > index2) {
                            secondLevelNames.remove(index2);
                        }
                    }
                }
                if (!firstLevelNames.contains("海外")) {
                    firstLevelNames.add("海外");
                    List<String> overSea = new ArrayList<>();
                    overSea.add("海外");
                    secondLevelNames.add(overSea);
                }
                // An unknown or empty province name falls back to the first province.
                int bigIndex = firstLevelNames.indexOf(leftName);
                if (bigIndex < 0) {
                    bigIndex = 0;
                }
                Logger.debugTagged("SearchLevelFragment", "二级联动 第一项 最终Index:" + bigIndex);

                int smallIndex;
                Logger.debugTagged("SearchLevelFragment", "listWheelChild size:" + firstLevelNames.size());
                Logger.debugTagged("SearchLevelFragment", "listWheel size:" + secondLevelNames.size());
                smallIndex = 0;
                if (ListUtils.isNotEmpty(secondLevelNames)) {
                    for (int i = 0; i < secondLevelNames.get(bigIndex).size(); i++) {
                        if (rightName.equals(secondLevelNames.get(bigIndex).get(i))) {
                            smallIndex = i;
                            break;
                        }
                    }
                }
                pickerBuilder.setSelectedIndices(bigIndex, smallIndex, 0);
            } else {
                pickerBuilder.setSelectedIndices(strIndex2, 0, 0);
            }
        } else if ("6".equals(type)) {
            if (firstLevelNames != null && secondLevelNames != null) {

                // Hometown is the mirror image: a "不限" province with a single "不限" city goes
                // first, and "海外" is removed. Its city list is removed only when that list starts
                // with "海外", which keeps the two lists aligned.
                if (!firstLevelNames.contains("不限")) {
                    // 家乡第一项为不限
                    firstLevelNames.add(0, "不限");
                    List<String> overSea = new ArrayList<>();
                    overSea.add("不限");
                    secondLevelNames.add(0, overSea);
                }
                if (firstLevelNames.contains("海外")) {
                    // 家乡没有海外，这个是工作与生活地区才有的项。
                    int index2 = firstLevelNames.indexOf("海外");
                    firstLevelNames.remove(index2);
                    if (secondLevelNames.size() > index2) {
                        List<String> overSea = secondLevelNames.get(index2);
                        if (ListUtils.isNotEmpty(overSea)) {
                            if ("海外".equals(overSea.get(0))) {
                                secondLevelNames.remove(index2);
                            }
                        }
                    }
                }
                pickerBuilder.setLoop(false);

                String leftName = strIndex;
                String rightName = "";
                if (strIndex.contains("|")) {
                    String[] split = strIndex.split("\\|");
                    leftName = split[0];
                    rightName = split[1];
                    Logger.debugTagged("SearchLevelFragment", "LeftName:" + leftName + ",rightName:" + rightName + " 单位:" + selectedEntity.getUnit());
                }
                // An empty stored hometown matches no province and selects index 0, which is the
                // "不限" entry put first above.
                int bigIndex = firstLevelNames.indexOf(leftName);
                if (bigIndex < 0) {
                    bigIndex = 0;
                }
                Logger.debugTagged("SearchLevelFragment", "二级联动 第一项 最终Index:" + bigIndex);

                int smallIndex;
                Logger.debugTagged("SearchLevelFragment", "listWheelChild size:" + firstLevelNames.size());
                Logger.debugTagged("SearchLevelFragment", "listWheel size:" + secondLevelNames.size());
                smallIndex = 0;
                if (ListUtils.isNotEmpty(secondLevelNames)) {
                    for (int i = 0; i < secondLevelNames.get(bigIndex).size(); i++) {
                        if (rightName.equals(secondLevelNames.get(bigIndex).get(i))) {
                            smallIndex = i;
                            break;
                        }
                    }
                }
                pickerBuilder.setSelectedIndices(bigIndex, smallIndex, 0);
            } else {
                pickerBuilder.setSelectedIndices(strIndex2, 0, 0);
            }
        } else {
            pickerBuilder.setSelectedIndices(strIndex2, 0, 0);
        }

        // 构建选择器
        WheelOptionsDialog optionsPicker = pickerBuilder.build();
        // 设置数据源并显示
        if ("1".equals(type)) {
            int selectIndex = findWheelIndex(index, strIndex, pickerBuilder);
            Logger.debugTagged("SearchLevelFragment", "strIndex:"  + selectIndex + ",indexContent:" + strIndex);
            if (ListUtils.isEmpty(currentOptions)) {
                Logger.debugTagged("SearchLevelFragment", "==== NULL");
                return;
            }
            optionsPicker.setOptions(currentOptions, null, null);
        } else if ("2".equals(type)) {
            if (ListUtils.isEmpty(currentOptions)) {
                Logger.debugTagged("SearchLevelFragment", "==== NULL");
                return;
            }
            if ("height".equals(selectedEntity.getKey())) {
                optionsPicker.setHeightMode(true);
            }
            // The first wheel gets currentOptions and the second wheel the optionsGrid rows built
            // above, which keeps left and right positions aligned with the callback.
            optionsPicker.setLinkedOptions(currentOptions, optionsGrid, null);

        } else if ("4".equals(type)) {
            // Location and hometown need both region lists; an empty one leaves the built dialog
            // unshown.
            if (ListUtils.isEmpty(firstLevelNames) || ListUtils.isEmpty(secondLevelNames)) {
                return;
            }
            optionsPicker.setLinkedOptions(firstLevelNames, secondLevelNames, null);
        } else if ("6".equals(type)) {
            if (ListUtils.isEmpty(firstLevelNames) || ListUtils.isEmpty(secondLevelNames)) {
                return;
            }
            optionsPicker.setLinkedOptions(firstLevelNames, secondLevelNames, null);
        }
        optionsPicker.show();
    }

    /**
     * Free-text editor for type "3" rows, limited to 10 characters. On confirm, the text becomes
     * both the name and the value, while blank text shows "不限" with an empty value; focus then
     * moves to the confirm button. Nothing is shown once the fragment has no activity.
     */
    private void showInputDialog( ) {
        inputDialog = new LiveTipsFragmentDialog();
        inputDialog.setTitleText("请输入您要搜索的" + selectedEntity.getTitle());
        inputDialog.setMode("INPUT");
        inputDialog.setCancelText("取消");
        inputDialog.setConfirmText("确定");
        inputDialog.setTextColor(Color.parseColor("#000000"));
        inputDialog.setMaxLength(10);
        inputDialog.setHint(selectedEntity.getHintString());
        inputDialog.setOnTipsListener(new LiveTipsFragmentDialog.OnTipsListener() {
            @Override
            public void cancel() {

            }

            @Override
            public void onConfirm(String content) {
                if (!StringUtil2.isBlank(content)) {
                    selectedEntity.setName(content);
                    selectedEntity.setValue(content);
                    parameterAdapter.notifyItemChanged(clickedPosition);
                } else {
                    selectedEntity.setName("不限");
                    selectedEntity.setValue("");
                    parameterAdapter.notifyItemChanged(clickedPosition);
                }
                confirmButton.setFocusable(true);
                confirmButton.setFocusableInTouchMode(true);
                confirmButton.requestFocus();
            }
        });
        if (getActivity() == null) {
            return;
        }
        inputDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * Serialises dialogButton to JSON with Gson and hands the text to
     * CommonUtils.showConfirmDialog2.
     */
    private void showButtonInfo() {
        Gson gson = new Gson();
        CommonUtils.showConfirmDialog2(getActivity(), gson.toJson(dialogButton));
    }


    /**
     * The only assignment to presenter in this class; onCreate calls presenter.start() right after
     * constructing NearbySearchPresenter, so the presenter must be set by then.
     */
    @Override
    public void setPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(NetResult result) {
        handleErrorAction(result);
    }

    /**
     * Pushes the live row list to the presenter; confirm and reset call this after taking the
     * snapshot and before writing preferences.
     */
    public void submitParams() {
        presenter.showFilterParams(parameterList);
    }

    /**
     * Removes the first entry of each list, the province names and the city lists alike, before
     * keeping them; each removal is skipped for an empty list. The lists are kept by reference and
     * later edited in place by showPickerDialog.
     */
    @Override
    public void showFilterOptions(List<String> strings, List<List<String>> optionsGrid) {
        if (ListUtils.isNotEmpty(strings)) {
            strings.remove(0);
        }
        if (ListUtils.isNotEmpty(optionsGrid)) {
            optionsGrid.remove(0);
        }
        firstLevelNames = strings;
        secondLevelNames = optionsGrid;
    }

    /**
     * Dismisses the lookup spinner and shows the task's message, or empty text when it has none,
     * in a one-button dialog.
     */
    @Override
    public void doAfterAscTaskError(NetResult result) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // A detached fragment only closes the spinner.
        if (activity == null) {
            return;
        }
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(activity);
        dialogs.setTitle("温馨提示");
        String message = TextUtils.isEmpty(result.getMessage()) ? "" : result.getMessage();
        dialogs.setCenteredMessage(message);
        dialogs.setButtonType(DialogEnum.DialogType.ok);
        dialogs.setButtonTexts("知道了", "", "");
        dialogs.show();
    }

    /**
     * A UserInfo with errno 0 closes the spinner and opens that user's detail page; any other
     * result does nothing here.
     */
    @Override
    public void doAfterAscTaskSuccess(Object data) {
        if (data instanceof UserInfo) {
            UserInfo userInfo = (UserInfo) data;
            if (userInfo.getErrno() == 0) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (activity == null) {
                    return;
                }
                UserInfoDetailLauncher.startUserInfoDetail(activity, userInfo.getUserid());
            }

        }
    }

    /**
     * Receives the rows from the presenter, fills each row's name and value by key from freshly
     * loaded preferences, then replaces parameterList and records the is_auto values. The new
     * SearchPrefStore drops any unsaved picks from an earlier visit.
     */
    @Override
    public void showFilterDialog(DialogButton button, List<SearchParameterEntity> titles, String node, String shunt_node) {
        // 重新读取已保存的筛选偏好
        prefStore = new SearchPrefStore();

        // Hometown is cleared in prefStore and restored only when a hometown row exists, so
        // without that row a later confirm saves an empty hometown.
        String keySearchHometown = prefStore.getHometown();
        prefStore.setHometown("");
        for (SearchParameterEntity entity : titles) {
            String title = StringUtil2.orEmpty(entity.getKey());
            switch (title) {
                case "age":
                    String ageRange = prefStore.getAgeRange();
                    // Age text "min|max" becomes the row name. "18|80" or a "不限" minimum shows
                    // "不限"; equal ends show one value plus the unit, so "20|20" gives "20" and the
                    // unit; "20|30" gives "20", the unit, "-30" and the unit. Only the name is
                    // set, and the value stays as delivered.
                    if (!StringUtil2.isEmpty(ageRange)) {
                        String[] split = ageRange.split("\\|");
                        if (ListUtils.isNotEmpty(split)) {
                            if (split.length == 2) {
                                String minValue = StringUtil2.orEmpty(split[0]);
                                String maxValue = StringUtil2.orEmpty(split[1]);

                                if ("不限".equals(minValue) ) {
                                    entity.setName("不限");
                                } else {
                                    if ("18".equals(minValue) ) {
                                        if ("80".equals(maxValue)) {
                                            entity.setName("不限");
                                            // continue ends this row's handling; nothing follows
                                            // the switch in the loop, so it acts as break does.
                                            continue;
                                        }
                                    }
                                    if (minValue.equals(maxValue)) {
                                        entity.setName(minValue+entity.getUnit());
                                    } else {
                                        entity.setName(minValue + entity.getUnit() + "-" + maxValue + entity.getUnit());
                                    }
                                }
                            }
                        }
                    }

                    break;
                // Avatar, constellation and gender pick the option whose value matches the saved
                // one; with no match, the row keeps its delivered name and value.
                case "avatar_verify":
                    int avatarStatus = prefStore.getAvatarStatus();
                    List<SearchParameterEntity.OptionsEntity> options = entity.getOptions();
                    if (ListUtils.isNotEmpty(options)) {
                        for (SearchParameterEntity.OptionsEntity optionsEntity : options) {
                            if (avatarStatus == StringUtil2.toInt(optionsEntity.getValue())) {
                                entity.setName(optionsEntity.getName());
                                entity.setValue(optionsEntity.getValue());
                                break;
                            }
                        }
                    }

                    break;
                case "constellation":
                    String constellation = prefStore.getConstellation();
                    List<SearchParameterEntity.OptionsEntity> options2 = entity.getOptions();
                    if (ListUtils.isNotEmpty(options2)) {
                        for (SearchParameterEntity.OptionsEntity optionsEntity : options2) {
                            if (StringUtil2.orEmpty(constellation).equals(optionsEntity.getValue())) {
                                entity.setName(optionsEntity.getName());
                                entity.setValue(optionsEntity.getValue());
                                break;
                            }
                        }
                    }
                    break;
                case "education":
                    // Education reads its value and its display name straight from preferences,
                    // under the same keys prefStore uses.
                    String education = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                            .getStringValue("key_search_education_selected_" + AppSession.getInstance().getUserId(), "不限");
                    entity.setName(SharePreferenceHelp.getInstance(ApplicationBase.instance)
                            .getStringValue("key_search_education_selected_name_" + AppSession.getInstance().getUserId(), "不限"));
                    entity.setValue(education);
                    break;
                case "location":
                    // Same "province|city" display rule as the reset button; a value with fewer
                    // than two parts leaves the row unchanged.
                    String locationString = prefStore.getArea();
                    if (!StringUtil2.isBlank(locationString)) {
                        String[] locationArr = locationString.split("\\|");
                        if (ListUtils.isNotEmpty(locationArr) && locationArr.length>= 2) {
                            String locationName = locationArr[0];
                            if (!"不限".equals(locationArr[1])) {
                                locationName = locationArr[1];
                            }
                            entity.setName(locationName );
                            entity.setValue(locationString);
                        }
                    }

                    break;
                case "income":
                    // Income takes its name and value from two separate saved keys, which the type
                    // "1" picker keeps in step.
                    String income = prefStore.getIncome();

                    entity.setName(prefStore.getIncomeName());
                    entity.setValue(income);
                    break;
                case "gender":
                    String gender = prefStore.getGender3();
                    List<SearchParameterEntity.OptionsEntity> options1 = entity.getOptions();
                    if (ListUtils.isNotEmpty(options1)) {
                        for (SearchParameterEntity.OptionsEntity optionsEntity : options1) {
                            if (StringUtil2.orEmpty(gender).equals(optionsEntity.getValue())) {
                                entity.setName(optionsEntity.getName());
                                entity.setValue(optionsEntity.getValue());
                                break;
                            }
                        }
                    }

                    break;
                case "height":
                    // Height follows the age naming rule, with "150|200" shown as "不限".
                    String height = prefStore.getHeightRange();
                    if (StringUtils2.isNotEmpty(height) ) {
                        String[] split = height.split("\\|");
                        if (split.length == 2) {
                            String minValue = StringUtil2.orEmpty(split[0]);
                            String maxValue = StringUtil2.orEmpty(split[1]);
                            if ("不限".equals(minValue)) {
                                entity.setName("不限");
                            } else {
                                if ("150".equals(minValue)) {
                                    if ("200".equals(maxValue)) {
                                        entity.setName("不限");
                                        continue;
                                    }
                                }
                                if (minValue.equals(maxValue)) {
                                    entity.setName(minValue +entity.getUnit());
                                } else {
                                    entity.setName( minValue + entity.getUnit() + "-" + maxValue + entity.getUnit());
                                }
                            }
                        }
                    }
                    break;
                case "hometown":
                    // An empty saved hometown shows "不限" with the value "不限" rather than the empty
                    // text that is stored.
                    prefStore.setHometown(keySearchHometown);
                    String hometown = prefStore.getHometown();
                    if (!StringUtil2.isBlank(hometown)) {
                        String[] mHomeArr = hometown.split("\\|");
                        if (ListUtils.isNotEmpty(mHomeArr) && mHomeArr.length >= 2) {
                            String mHometownName = mHomeArr[0];
                            if (!"不限".equals(mHomeArr[1])) {
                                mHometownName = mHomeArr[1];
                            }
                            entity.setName(mHometownName );
                            entity.setValue(hometown);
                        }
                    } else {
                        entity.setName("不限");
                        entity.setValue("不限");
                    }
                    break;
                case "job":
                    // Job copies the saved text into both name and value; school shows the saved
                    // name and carries the saved university id as its value.
                    String job = prefStore.getJob();
                    entity.setName(StringUtil2.orEmpty(job));
                    entity.setValue(StringUtil2.orEmpty(job));
                    break;
                case "school":
                    entity.setName(StringUtil2.orEmpty(prefStore.getUniversityName()));
                    entity.setValue(StringUtil2.orEmpty(prefStore.getUniversityId()));
                    break;
                default:
                    break;
            }
        }
        // The list object is refilled in place, and a blank view-type-3 row is appended after the
        // delivered rows.
        dialogButton = button;
        this.parameterList.clear();
        this.parameterList.addAll(titles);
        SearchParameterEntity entity = new SearchParameterEntity();
        entity.setViewType(3);
        this.parameterList.add(entity);
        parameterAdapter.notifyDataSetChanged();

        // 记录 is_auto 项加载时的值，供 SearchFilterState 判定
        HashMap<String, String> autoMap = new HashMap<>();
        for (SearchParameterEntity e : titles) {
            if ("1".equals(e.getIs_auto())) {
                autoMap.put(e.getKey(), e.getValue());
            }
        }
        filterState.setAutoValues(autoMap);
    }

    /**
     * Applies a chosen occupation or university to the row tapped before the selection activity
     * opened, and to prefStore.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 18004) {
            // 判断是否有数据返回
            if (data != null) { // 职业
                // An empty job result leaves both the row and prefStore unchanged.
                String occupationData = data.getStringExtra("job");
                if (!TextUtils.isEmpty(occupationData)) {
                    prefStore.setJob(occupationData);
                    selectedEntity.setName(occupationData);
                    selectedEntity.setValue(occupationData);
                    parameterAdapter.notifyItemChanged(clickedPosition);
                }
            }

        } else if (resultCode == 18005) {
            if (data != null) { // 院校
                // A university with a non-blank name sets both name and id in prefStore, and the
                // row shows the name.
                UniversityBean universityBean = (UniversityBean) data.getSerializableExtra("KEY_UNIVERSITY");
                if (universityBean != null && !StringUtil2.isBlank(universityBean.getName())) {
                    prefStore.setUniversityName(universityBean.getName());
                    prefStore.setUniversityId(universityBean.getId());
                    selectedEntity.setName(universityBean.getName());
                    selectedEntity.setValue(universityBean.getName());
                    parameterAdapter.notifyItemChanged(clickedPosition);
                }
            } else {
                // Without result data, the school filter returns to "不限" for both the id and the
                // name.
                prefStore.setUniversityName("不限");
                prefStore.setUniversityId("不限");
                selectedEntity.setName("不限");
                selectedEntity.setValue("不限");
                parameterAdapter.notifyItemChanged(clickedPosition);
            }

        }
    }

    /**
     * The host must be NearBySearchActivity; any other context fails this cast with a
     * ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (NearBySearchActivity) context;
    }

    /**
     * Search button: with a network, it shows an icon-only spinner and runs SimpleUserInfoTask on
     * the typed text, whose callbacks close the spinner; without one, it shows a one-button
     * network notice.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.scr_near_by_search_tv_search) {
            if (NetworkUtils.isNetworkAvailable()) {
                loadingDialog = new CustomizecLoadingProgress(activity);
                loadingDialog.showIconOnly();
                loadingDialog.showLoading();
                SimpleUserInfoTask simpleUserInfoTask = new SimpleUserInfoTask(this);
                simpleUserInfoTask.runTask(new String[]{searchInput.getText().toString()});
            } else {
                CustomObdarioDialogs dialogs = new CustomObdarioDialogs(activity);
                dialogs.setTitle("温馨提示");
                dialogs.setCenteredMessage("网络异常，请检查网络");
                dialogs.setButtonType(DialogEnum.DialogType.ok);
                dialogs.setButtonTexts("知道了", "", "");
                dialogs.show();
            }
        }
    }

    /**
     * Reads the optional "param1" and "param2" arguments, then constructs and starts the
     * presenter.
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
     * Inflates and wires the layout only the first time. Later calls reuse contentView after
     * removing it from its old parent, because an Android view can belong to only one parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(2131494873, container, false);
            initViews();
        } else {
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
     * Drops the host reference and detaches the presenter, so later callbacks find no activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    @Subscribe
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        "EVENT_CODE_0005".equals(event.getCode());
    }

    /**
     * Once the view exists, asks the presenter to show tip "1" and hide its loading state.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.showTip("1");
        presenter.hideLoading();
    }

    @Override
    public void onLazyLoadVisible() {
    }

    @Override
    public void onLazyLoadInvisible() {

    }
}
