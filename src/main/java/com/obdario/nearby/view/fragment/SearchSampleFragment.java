/*
 * Lets the user pick nearby-search filters (sex, same city, avatar, age, height, area, education,
 * income) and look up one user by a typed code. initViews and refreshFilterVisibility restore each
 * control from SharePreferenceHelp keys, most of them suffixed with the user id, and show only the
 * rows whose server style flag is "1". Each filter pick writes its value back to preferences, puts
 * a "sex" extra into a RESULT_OK Intent and finishes the host NearBySearchActivity, so one pick
 * ends the screen. The presenter delivers province and city lists through showFilterOptions, and
 * the area picker reads them. The search button runs SimpleUserInfoTask, whose callbacks close the
 * spinner and then open a profile or a dialog.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.CommonDialogManager;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.CommonUrls;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.util.StringParseUtil;
import com.obdario.f0.presenter.NearbySearchPresenter;
import com.obdario.f0.presenter.SearchFilterView;
import com.obdario.f0.presenter.SearchPresenter;
import com.obdario.picker.OptionsPicker;
import com.obdario.network.api.NetworkUtils;
import com.obdario.nearby.asynctask.SimpleUserInfoTask;
import com.obdario.nearby.entity.NearTitleEntity;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.nearby.entity.SearchPositionBean;
import com.obdario.nearby.view.NearBySearchActivity;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as three things at once: the AsyncTaskCallback of the user lookup, the click listener for
 * the picker rows, and the SearchFilterView that the presenter reports area data to.
 */
@EventBusEnabled
public class SearchSampleFragment extends BaseLazyFragment implements AsyncTaskCallback<UserInfo>, View.OnClickListener, SearchFilterView {
    private String param1;
    private String param2;
    /**
     * Only setPresenter assigns this field. onCreate calls start() on it right after constructing
     * NearbySearchPresenter, so it must already be set at that point.
     */
    private SearchPresenter presenter;
    private TextView searchButton, maxAgeText, minAgeText, minHeightText, maxHeightText, educationText, incomeText, maleText, femaleText, allSexText, sameCityText, otherCityText, avatarYesText, avatarNoText;
    private LinearLayout heightRowLayout, educationRowLayout, incomeRowLayout;
    /**
     * Sex code restored in initViews. 1 marks the female option, 2 marks the male option, and
     * anything else marks the all option. The city handlers send the other code of the pair as the
     * "sex" extra: 1 sends 2, 2 sends 1, anything else sends 3.
     */
    private int sexFilter = 0;
    /**
     * 0 marks avatarNoText. Any other value marks avatarYesText.
     */
    private int avatarFilter = 0;
    /**
     * Set in onAttach by casting the context, so the host must be a NearBySearchActivity. onDetach
     * clears it, which is why the task callbacks check it for null.
     */
    private NearBySearchActivity activity;
    SharePreferenceHelp preferenceHelper;
    /**
     * initViews replaces this with the host Intent's "isNear" extra. When that extra is absent the
     * field becomes null, and every "0".equals test then takes its other branch.
     */
    private String fromNear = "0";
    public String userId = "";
    /**
     * Built once in onCreate. Index 0 is the "不限" entry, followed by one entry per age. The
     * pickers index this list directly with their first-column position.
     */
    private List<SearchParameterEntity.OptionsEntity> ageOptions = new ArrayList<>();
    private List<SearchParameterEntity.OptionsEntity> heightOptions = new ArrayList<>();
    /**
     * Range bounds kept as bare numbers without units. minHeight and maxHeight may also hold "不限",
     * which the height picker treats as "no preselection".
     */
    private String minAge, maxAge, minHeight, maxHeight;
    private CustomizecLoadingProgress loadingDialog;
    /**
     * Parallel to cityNames: cityNames.get(i) holds the cities of provinceNames.get(i), and the
     * area picker reads both with the same index. Both stay null until showFilterOptions runs.
     */
    List<String> provinceNames;
    List<List<String>> cityNames;
    private LinearLayout ageLayout, verifyLayout;
    private TextView cityText, provinceText, titleText, hintText;
    private RelativeLayout avatarLayout, ageRowLayout, ageRowTitleLayout, cityLayout, cityTitleRow;
    private LinearLayout cityTitleLayout;
    private EditText searchInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
        // The constructed presenter is not kept here. The presenter field is filled only through
        // setPresenter, and that must have happened before start() is called.
        new NearbySearchPresenter(this);
        presenter.start();
        // The option lists are filled before any view exists, so the age and height pickers opened
        // later from onClick find them populated.
        buildAgeOptions();
        buildHeightOptions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached across view recreation, so initViews and
        // refreshFilterVisibility run only on the first inflation.
        if (null == contentView) {
            contentView = inflater.inflate(R.layout.fragment_search_sample, container, false);
            initViews();
            refreshFilterVisibility();
        } else {
            // A reused view is still attached to its previous parent. Android throws when a view
            // that already has a parent is added again, so it is detached before being returned.
            ViewGroup viewGroup = (ViewGroup) contentView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(contentView);
            }
        }
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requests the province and city lists. They come back through showFilterOptions and are
        // what the area picker shows.
        presenter.loadAreaData();
    }

    /**
     * Unchecked cast: the result type is inferred from the assignment, so a mismatch between the
     * field type and the layout's view fails with ClassCastException at that assignment.
     * contentView must already be inflated.
     */
    private <T extends View> T findView(int layoutId) {
        return (T) contentView.findViewById(layoutId);
    }

    /**
     * Reads the host Intent, so it depends on onAttach having set activity. It runs once per
     * inflated view.
     */
    private void initViews() {
        // userId becomes the suffix of several preference keys here and in the click handlers, so
        // those keys are kept per account.
        preferenceHelper = SharePreferenceHelp.getInstance(ApplicationBase.instance);
        userId = preferenceHelper.getStringValue("userid");
        fromNear = activity.getIntent().getStringExtra("isNear");
        cityLayout = findView(R.id.city_row_layout);
        ageRowLayout = findView(R.id.age_row_layout);
        provinceText = findView(R.id.province_text);
        provinceText.setOnClickListener(this);
        cityText = findView(R.id.city_text);
        cityText.setOnClickListener(this);

        verifyLayout = findView(R.id.verify_row_layout);
        ageLayout = findView(R.id.age_layout);
        titleText = findView(R.id.title_text);
        avatarLayout = findView(R.id.avatar_row_layout);
        ageRowTitleLayout = findView(R.id.age_row_title_layout);
        minAgeText = findView(R.id.min_age_text);
        minAgeText.setOnClickListener(this);
        maxAgeText = findView(R.id.max_age_text);
        maxAgeText.setOnClickListener(this);

        cityTitleLayout = findView(R.id.city_title_layout);
        cityTitleRow = findView(R.id.city_title_row_layout);
        hintText = findView(R.id.city_title_hint_text);
        avatarYesText = findView(R.id.avatar_yes_text);
        avatarNoText = findView(R.id.avatar_no_text);
        avatarYesText.setOnClickListener(optionClickListener);
        avatarNoText.setOnClickListener(optionClickListener);
        maleText = findView(R.id.male_text);
        femaleText = findView(R.id.female_text);
        allSexText = findView(R.id.all_sex_text);
        maleText.setOnClickListener(optionClickListener);
        femaleText.setOnClickListener(optionClickListener);
        allSexText.setOnClickListener(optionClickListener);
        allSexText.setOnClickListener(optionClickListener);
        heightRowLayout = findView(R.id.height_row_layout);
        educationRowLayout = findView(R.id.education_row_layout);
        incomeRowLayout = findView(R.id.income_row_layout);
        educationText = findView(R.id.education_select_text);
        incomeText = findView(R.id.income_select_text);
        educationText.setOnClickListener(this);
        incomeText.setOnClickListener(this);
        minHeightText = findView(R.id.min_height_text);
        maxHeightText = findView(R.id.max_height_text);
        minHeightText.setOnClickListener(this);
        maxHeightText.setOnClickListener(this);
        searchButton = findView(R.id.search_button);
        searchButton.setOnClickListener(optionClickListener);
        sameCityText = findView(R.id.same_city_text);
        sameCityText.setOnClickListener(optionClickListener);
        otherCityText = findView(R.id.other_city_text);
        otherCityText.setOnClickListener(optionClickListener);
        searchInput = findView(R.id.search_input);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The search button is enabled only when the input length lies between the
                // CommonDialogManager type code and 9, both inclusive. With a type code of 5, for
                // example, 4 characters disable it, 5 to 9 enable it, and 10 disable it again. The
                // state changes only after an edit, so before the first keystroke the button keeps
                // its layout state.
                if (SearchSampleFragment.this.searchInput.getText().toString().length() < CommonDialogManager.getInstance().getTypeCode() ||
                        SearchSampleFragment.this.searchInput.getText().toString().length() > 9) {
                    SearchSampleFragment.this.searchButton.setBackgroundResource(R.drawable.shape_bg_request_verify);
                    SearchSampleFragment.this.searchButton.setEnabled(false);

                } else {
                    SearchSampleFragment.this.searchButton.setBackgroundResource(R.drawable.shape_bg_request_verify_enabled);
                    SearchSampleFragment.this.searchButton.setEnabled(true);
                }
            }
        });
        // With "isNear" equal to "0", sex comes from the string key "sex"+userId and defaults to 2
        // when blank. Otherwise it comes from the int key "selectSex_near"+userId with default 0,
        // which marks the all option.
        if ("0".equals(fromNear)) {
            String sex = preferenceHelper.getStringValue("sex" + userId);
            if (StringParseUtil.isBlankOrNullText(sex)) {
                sexFilter = 2;
            } else {
                sexFilter = StringParseUtil.parseIntOrZero(sex);
            }
        } else {
            sexFilter = preferenceHelper.getIntValue("selectSex_near" + userId, 0);
        }
        // Only the matching option is marked here. The others keep their layout state, since
        // deselectOption is called only from the click handlers.
        if (sexFilter == 1) {
            selectOption(femaleText);
        } else if (sexFilter == 2) {
            selectOption(maleText);
        } else {
            selectOption(allSexText);
        }

        // Same-city is marked only when "onecity" is 1. Any other stored value, including a
        // missing one, marks the other-city option.
        if (preferenceHelper.getIntValue("onecity") == 1) {
            selectOption(sameCityText);
        } else {
            selectOption(otherCityText);
        }

        // The two flows keep the avatar filter under separate keys. Both default to 0, which marks
        // avatarNoText below.
        if ("0".equals(fromNear)) {
            avatarFilter = preferenceHelper.getIntValue("avatarstatus", 0);
        } else {
            avatarFilter = preferenceHelper.getIntValue("avatarstatus_near", 0);
        }
        if (avatarFilter == 0) {
            selectOption(avatarNoText);
        } else {
            selectOption(avatarYesText);
        }
        // A saved JSON list of NearTitleEntity is scanned only when it has at least two entries.
        // If any entry is named "city", the city title block, its row and its hint are hidden. A
        // TypeToken is needed because the generic element type would otherwise be erased for Gson.
        String json = PreferenceUtils.getString("nearlist_1114", "");
        if (!StringParseUtil.isBlankOrNullText(json)) {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<NearTitleEntity>>() {
            }.getType();
            ArrayList<NearTitleEntity> titleEntityList = gson.fromJson(json, type);
            if (null != titleEntityList && titleEntityList.size() > 1) {
                for (int i = 0; i < titleEntityList.size(); ++i) {
                    if (null != titleEntityList.get(i) && "city".equals(titleEntityList.get(i).getName())) {
                        cityTitleLayout.setVisibility(View.GONE);
                        hintText.setVisibility(View.GONE);
                        cityTitleRow.setVisibility(View.GONE);
                        break;
                    }
                }
            }
        }
    }

    private void finishActivity() {
        activity.finish();
    }

    /**
     * Selection is shown both as a text color and as the view's selected flag, so drawables keyed
     * on the selected state follow it too.
     */
    private void selectOption(TextView textView) {
        textView.setTextColor(Color.parseColor("#8b4cf6"));
        textView.setSelected(true);
    }

    private void deselectOption(TextView textView) {
        textView.setTextColor(Color.parseColor("#343434"));
        textView.setSelected(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to any other kind of host.
        activity = (NearBySearchActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment does not keep the finished activity. Task callbacks that arrive
        // afterwards return early on null.
        activity = null;
    }

    @Override
    public void setPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 构建年龄选项
     */
    private void buildAgeOptions() {
        // The spec has the form "start|end|unit", and the pipe is escaped because split takes a
        // regex. "18|80|岁" yields one "不限" entry valued 18 plus 63 entries from 18岁 to 80岁, 64 in
        // all, each valued with its bare number.
        String age = "18|80|岁";
        if (StringUtils2.isNotEmpty(age)) {
            SearchParameterEntity.OptionsEntity optionsEntity = new SearchParameterEntity.OptionsEntity();
            optionsEntity.setName("不限");
            optionsEntity.setValue(String.valueOf(18));
            ageOptions.add(optionsEntity);
            String[] arr = age.split("\\|");
            // A spec that does not split into exactly three parts leaves only the "不限" entry in
            // the list.
            if (ListUtils.isArrayNotEmpty(arr) && arr.length == 3) {
                int start = Integer.parseInt(arr[0]);
                int end = Integer.parseInt(arr[1]);
                String unit = arr[2];
                while (start <= end) {
                    optionsEntity = new SearchParameterEntity.OptionsEntity();
                    optionsEntity.setName(start + unit);
                    optionsEntity.setValue(String.valueOf(start));
                    ageOptions.add(optionsEntity);
                    start++;
                }
            }
        }
    }

    /**
     * 构建身高选项
     */
    private void buildHeightOptions() {
        // Same format as the age spec. "150|200|cm" gives a "不限" entry with an empty value plus 51
        // entries from 150cm to 200cm, 52 in all.
        String height = "150|200|cm";
        if (StringUtils2.isNotEmpty(height)) {
            SearchParameterEntity.OptionsEntity optionsEntity = new SearchParameterEntity.OptionsEntity();
            optionsEntity.setName("不限");
            optionsEntity.setValue("");
            heightOptions.add(optionsEntity);
            String[] arr = height.split("\\|");
            if (ListUtils.isArrayNotEmpty(arr) && arr.length == 3) {
                int start = Integer.parseInt(arr[0]);
                int end = Integer.parseInt(arr[1]);
                String unit = arr[2];
                while (start <= end) {
                    optionsEntity = new SearchParameterEntity.OptionsEntity();
                    optionsEntity.setName(start + unit);
                    optionsEntity.setValue(String.valueOf(start));
                    heightOptions.add(optionsEntity);
                    start++;
                }
            }
        }
    }

    /**
     * Shared by the single-choice rows and the search button. Every filter branch stores its
     * choice, sets RESULT_OK with a "sex" extra and finishes the host, so the selection state
     * drawn here is visible only until the activity closes.
     */
    private View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Male stores "2" and sends sex 1, while female below stores "1" and sends 2. In both
            // cases the stored string and the extra are opposite codes of the pair.
            if (v.getId() == R.id.male_text) {
                selectOption(maleText);
                deselectOption(femaleText);
                deselectOption(allSexText);
                preferenceHelper.setStringValue("sex" + userId, "2");
                Intent intent = new Intent();
                intent.putExtra("sex", 1);
                intent.putExtra("avatarstatus", preferenceHelper.getIntValue("avatarstatus"));
                setActivityResult(Activity.RESULT_OK, intent);
                finishActivity();
            } else if (v.getId() == R.id.female_text) {
                preferenceHelper.setStringValue("sex" + userId, "1");
                selectOption(femaleText);
                deselectOption(maleText);
                deselectOption(allSexText);
                Intent intent = new Intent();
                intent.putExtra("sex", 2);
                intent.putExtra("avatarstatus", preferenceHelper.getIntValue("avatarstatus"));
                setActivityResult(Activity.RESULT_OK, intent);
                finishActivity();
            } else if (v.getId() == R.id.all_sex_text) {
                selectOption(allSexText);
                deselectOption(femaleText);
                deselectOption(maleText);
                Intent intent = new Intent();
                intent.putExtra("sex", 3);
                setActivityResult(Activity.RESULT_OK, intent);
                finishActivity();
            } else if (v.getId() == R.id.search_msg_back_button) {
                finishActivity();
            } else if (v.getId() == R.id.search_button) {
                // The lookup starts only when a network is available. Otherwise a one-button
                // notice appears and no loading dialog is created.
                if (NetworkUtils.isNetworkAvailable()) {
                    // A new loading dialog is created for each search, and the task callbacks
                    // dismiss whichever instance the field holds at that moment.
                    loadingDialog = new CustomizecLoadingProgress(activity);
                    loadingDialog.showIconOnly();
                    loadingDialog.showLoading();
                    // The fragment receives the outcome through doAfterAscTaskSuccess or
                    // doAfterAscTaskError. The typed text is the task's only argument.
                    SimpleUserInfoTask task = new SimpleUserInfoTask(SearchSampleFragment.this);
                    task.execute(searchInput.getText().toString());
                } else {
                    CustomObdarioDialogs dialogs = new CustomObdarioDialogs(activity);
                    dialogs.setTitle("温馨提示");
                    dialogs.setCenteredMessage("网络异常，请检查网络");
                    dialogs.setButtonType(DialogType.ok);
                    dialogs.setButtonTexts("知道了", "", "");
                    dialogs.show();
                }
            } else if (v.getId() == R.id.same_city_text) {
                AnalyticsEvents.trackEventById(73);

                // Writes "onecity" together with "selected_onecity" = 1. Both city handlers set
                // that second key to 1.
                preferenceHelper.setIntValue("onecity", 1, "selected_onecity", 1);
                selectOption(sameCityText);
                deselectOption(otherCityText);
                Intent intent = new Intent();
                // The sex extra is derived from sexFilter as loaded in initViews, not from a fresh
                // preference read: 1 sends 2, 2 sends 1, and anything else sends 3.
                if (sexFilter == 1) {
                    intent.putExtra("sex", 2);
                } else if (sexFilter == 2) {
                    intent.putExtra("sex", 1);
                } else {
                    intent.putExtra("sex", 3);
                }
                setActivityResult(Activity.RESULT_OK, intent);
                finishActivity();
            } else if (v.getId() == R.id.other_city_text) {
                preferenceHelper.setIntValue("onecity", 0, "selected_onecity", 1);
                selectOption(otherCityText);
                deselectOption(sameCityText);
                Intent intent = new Intent();
                if (sexFilter == 1) {
                    intent.putExtra("sex", 2);
                } else if (sexFilter == 2) {
                    intent.putExtra("sex", 1);
                } else {
                    intent.putExtra("sex", 3);
                }
                setActivityResult(Activity.RESULT_OK, intent);
                finishActivity();
            } else if (v.getId() == R.id.avatar_no_text) {
                // Writes the plain "avatarstatus" key whichever flow opened the screen, and also
                // sends the chosen value as an extra.
                CommonUtils.markAuthClicked();
                preferenceHelper.setIntValue("avatarstatus", 0);
                selectOption(avatarNoText);
                deselectOption(avatarYesText);
                Intent intent = new Intent();
                // Sends 2 when the stored sex string is "1" and 1 otherwise, so a missing value
                // also sends 1.
                intent.putExtra("sex", "1".equals(preferenceHelper.getStringValue("sex" + userId)) ? 2 : 1);
                intent.putExtra("avatarstatus", 0);
                setActivityResult(Activity.RESULT_OK, intent);
                finishActivity();
            } else if (v.getId() == R.id.avatar_yes_text) {
                CommonUtils.markAuthClicked();
                preferenceHelper.setIntValue("avatarstatus", 1);
                selectOption(avatarYesText);
                deselectOption(avatarNoText);
                Intent intent = new Intent();
                intent.putExtra("sex", "1".equals(preferenceHelper.getStringValue("sex" + userId)) ? 2 : 1);
                intent.putExtra("avatarstatus", 1);
                setActivityResult(Activity.RESULT_OK, intent);
                finishActivity();
            }
        }
    };

    /**
     * 显示下拉选项列表
     *
     * @param minValue      最小值
     * @param maxValue      最大值
     * @param filterOptions 选择类型（5：年龄，4：地区）
     */
    private void showAgePicker(String minValue, String maxValue, final String filterOptions) {
        // Two-column picker. The first column is ageOptions, and the second column for row i is
        // ageOptions from i to the end, so a chosen maximum can never fall below the minimum. The
        // "不限" row's second column holds only a fresh "不限" entry valued 18.
        if ("5".equals(filterOptions)) {
            if (ListUtils.isNotEmpty(ageOptions)) {
                List<List<SearchParameterEntity.OptionsEntity>> options1Items = new ArrayList<>();
                int j = 0;
                for (int i = 0; i < ageOptions.size(); i++) {
                    if (!"不限".equals(ageOptions.get(i).getName())) {
                        List<SearchParameterEntity.OptionsEntity> temp = new ArrayList<>();
                        // Example: row 3 (20岁) gets ageOptions[3..63], 61 entries, and row 63
                        // (80岁) gets only itself.
                        for (j = i; j < ageOptions.size(); j++) {
                            temp.add(ageOptions.get(j));
                        }
                        options1Items.add(temp);
                    } else {
                        List<SearchParameterEntity.OptionsEntity> temp = new ArrayList<>();
                        SearchParameterEntity.OptionsEntity entity = new SearchParameterEntity.OptionsEntity();
                        entity.setName("不限");
                        entity.setValue(String.valueOf(18));
                        temp.add(entity);
                        options1Items.add(temp);
                    }
                }
                OptionsPicker.OptionsPickerBuilder optionsPickerBuilder = new OptionsPicker.OptionsPickerBuilder(getActivity(), new OptionsPicker.OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // options1 indexes ageOptions directly because the first column is that
                        // list. Choosing "不限" forces the range to 18–80 and sets the no-limit flag
                        // that onClick checks on the next tap.
                        if (ageOptions.size() > options1) {
                            if ("不限".equals(ageOptions.get(options1).getName())) {
                                SearchSampleFragment.this.minAge = "18";
                                SearchSampleFragment.this.maxAge = "80";
                                setAgeText(minAgeText, minAge);
                                setAgeText(maxAgeText, maxAge);
                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_age_select_no_limit_" + AppSession.getInstance().getUserId(), "1");
                            } else {
                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_age_select_no_limit_" + AppSession.getInstance().getUserId(), "0");
                                SearchSampleFragment.this.minAge = StringUtil2.nullToEmpty(ageOptions.get(options1).getValue());
                                setAgeText(minAgeText, minAge);
                                // option2 is relative to the chosen row's tail list. With options1
                                // 3 (20岁) and option2 5, maxopt.get(5) is ageOptions[8], so maxAge
                                // becomes "25".
                                if (options1Items.size() > options1) {
                                    List<SearchParameterEntity.OptionsEntity> maxopt = options1Items.get(options1);
                                    if (null != maxopt && maxopt.size() > option2) {
                                        SearchSampleFragment.this.maxAge = StringUtil2.nullToEmpty(maxopt.get(option2).getValue());
                                        setAgeText(maxAgeText, maxAge);
                                    }
                                }
                            }
                        }
                        // Saved as "min|max", for example "20|25", which is the format
                        // refreshFilterVisibility splits on the next open. A null bound becomes an
                        // empty string.
                        String area = StringUtil2.nullToEmpty(minAge) + "|" + StringUtil2.nullToEmpty(maxAge);
                        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_age_selected_" + AppSession.getInstance().getUserId(), area);
                        Intent intent = new Intent();
                        intent.putExtra("sex", "1".equals(preferenceHelper.getStringValue("sex" + userId)) ? 2 : 1);
                        intent.putExtra("age", area);
                        setActivityResult(Activity.RESULT_OK, intent);
                        finishActivity();
                    }
                });
                applyOptionsPickerStyle(optionsPickerBuilder);
                // Preselection finds the first non-"不限" entry whose value equals minValue, then
                // finds maxValue inside that row's tail list. "20" and "25" give positions 3 and
                // 5. A minValue of "不限" matches no value, so both positions stay 0 and the picker
                // opens on "不限".
                int option1 = 0, option2 = 0;
                out:
                for (int i = 0; i < ageOptions.size(); i++) {
                    SearchParameterEntity.OptionsEntity entity = ageOptions.get(i);
                    if (StringUtil2.nullToEmpty(entity.getValue()).equals(minValue) && !"不限".equals(entity.getName())) {
                        option1 = i;
                        if (options1Items.size() > i) {
                            List<SearchParameterEntity.OptionsEntity> optionsEntities = options1Items.get(i);
                            for (int k = 0; k < optionsEntities.size(); k++) {
                                entity = optionsEntities.get(k);
                                if (null != entity && StringUtil2.nullToEmpty(entity.getValue()).equals(maxValue) && !"不限".equals(entity.getName())) {
                                    option2 = k;
                                    break out;
                                }
                            }
                        }
                        // Finding the minimum ends the search even when maxValue is absent from
                        // its row, which leaves the second column at 0.
                        break out;
                    }
                }
                optionsPickerBuilder.setSelectedOptions(option1, option2, 0);
                OptionsPicker mOptionsPicker = optionsPickerBuilder.build();
                // Receives ageOptions together with the per-row lists built above, so the two
                // columns stay aligned by index.
                mOptionsPicker.setPicker(ageOptions, options1Items);
                mOptionsPicker.show();
            }
        } else if ("4".equals(filterOptions)) {
            com.bigkoo.pickerview.a.a_2 mPickerBuilder = new com.bigkoo.pickerview.a.a_2(getActivity(), new com.bigkoo.pickerview.a.b() {
                @Override
                public void a(int options1, int option2, int options3, View v) {
                    // Each index is bounds-checked, so an out-of-range position yields an empty
                    // province or city instead of an exception. The pair is shown at once and
                    // stored as "province|city".
                    String province = provinceNames.size() > options1 ? provinceNames.get(options1) : "";
                    String city = "";
                    if (cityNames.size() > options1) {
                        List<String> citys = cityNames.get(options1);
                        if (ListUtils.isNotEmpty(citys) && citys.size() > option2) {
                            city = citys.get(option2);
                        }
                    }
                    cityText.setText(StringUtil2.nullToEmpty(city));
                    provinceText.setText(StringUtil2.nullToEmpty(province));
                    String area = StringUtil2.nullToEmpty(province) + "|" + StringUtil2.nullToEmpty(city);
                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_area_" + AppSession.getInstance().getUserId(), area);
                    Intent intent = new Intent();
                    intent.putExtra("sex", "1".equals(preferenceHelper.getStringValue("sex" + userId)) ? 2 : 1);
                    intent.putExtra("area", area);
                    setActivityResult(Activity.RESULT_OK, intent);
                    finishActivity();
                }
            });
            applyPickerStyle(mPickerBuilder);
            com.bigkoo.pickerview.a.d mPickerView = mPickerBuilder.J();
            mPickerView.A(provinceNames, cityNames);
            mPickerView.u();
        }
    }

    /**
     * 显示身高下拉选项列表
     *
     * @param minValue 最小值
     * @param maxValue 最大值
     */
    private void showHeightPicker(String minValue, String maxValue) {
        // Built like the age picker: row i of the second column is heightOptions from i to the
        // end, and the "不限" row holds a single "不限" entry with an empty value.
        if (ListUtils.isNotEmpty(heightOptions)) {
            List<List<SearchParameterEntity.OptionsEntity>> options1Items = new ArrayList<>();
            int j = 0;
            for (int i = 0; i < heightOptions.size(); i++) {
                if (!"不限".equals(heightOptions.get(i).getName())) {
                    List<SearchParameterEntity.OptionsEntity> temp = new ArrayList<>();
                    for (j = i; j < heightOptions.size(); j++) {
                        temp.add(heightOptions.get(j));
                    }
                    options1Items.add(temp);
                } else {
                    List<SearchParameterEntity.OptionsEntity> temp = new ArrayList<>();
                    SearchParameterEntity.OptionsEntity entity = new SearchParameterEntity.OptionsEntity();
                    entity.setName("不限");
                    entity.setValue("");
                    temp.add(entity);
                    options1Items.add(temp);
                }
            }
            OptionsPicker.OptionsPickerBuilder optionsPickerBuilder = new OptionsPicker.OptionsPickerBuilder(getActivity(), new OptionsPicker.OnOptionsSelectListener() {

                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // Choosing "不限" sets the range to 150–200 and records the no-limit flag.
                    // onClick later turns exactly that pair back into "不限" before reopening the
                    // picker.
                    if (heightOptions.size() > options1) {
                        if ("不限".equals(heightOptions.get(options1).getName())) {
                            SearchSampleFragment.this.minHeight = "150";
                            SearchSampleFragment.this.maxHeight = "200";
                            setHeightText(minHeightText, minHeight);
                            setHeightText(maxHeightText, maxHeight);
                            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_height_select_no_limit_" + AppSession.getInstance().getUserId(), "1");
                        } else {
                            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_height_select_no_limit_" + AppSession.getInstance().getUserId(), "0");
                            SearchSampleFragment.this.minHeight = StringUtil2.nullToEmpty(heightOptions.get(options1).getValue());
                            setHeightText(minHeightText, minHeight);
                            if (options1Items.size() > options1) {
                                List<SearchParameterEntity.OptionsEntity> maxopt = options1Items.get(options1);
                                if (null != maxopt && maxopt.size() > option2) {
                                    SearchSampleFragment.this.maxHeight = StringUtil2.nullToEmpty(maxopt.get(option2).getValue());
                                    setHeightText(maxHeightText, maxHeight);
                                }
                            }
                        }
                    }
                    // Stored as "min|max". Unlike the age picker, the chosen range is not put in
                    // the result Intent; only the sex extra is.
                    String height = StringUtil2.nullToEmpty(minHeight) + "|" + StringUtil2.nullToEmpty(maxHeight);
                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_height_selected_" + AppSession.getInstance().getUserId(), height);
                    Intent intent = new Intent();
                    intent.putExtra("sex", "1".equals(preferenceHelper.getStringValue("sex" + userId)) ? 2 : 1);
                    setActivityResult(Activity.RESULT_OK, intent);
                    finishActivity();
                }
            });
            applyOptionsPickerStyle(optionsPickerBuilder);
            int option1 = 0, option2 = 0;
            // A "不限" minimum skips the search, and the picker opens on row 0. Otherwise the same
            // two-step match as in the age picker applies: "160" and "170" give positions 11 and
            // 10.
            if (!"不限".equals(minValue)) {
                out:
                for (int i = 0; i < heightOptions.size(); i++) {
                    SearchParameterEntity.OptionsEntity entity = heightOptions.get(i);
                    if (StringUtil2.nullToEmpty(entity.getValue()).equals(minValue) && !"不限".equals(entity.getName())) {
                        option1 = i;
                        if (options1Items.size() > i) {
                            List<SearchParameterEntity.OptionsEntity> optionsEntities = options1Items.get(i);
                            for (int k = 0; k < optionsEntities.size(); k++) {
                                entity = optionsEntities.get(k);
                                if (null != entity && StringUtil2.nullToEmpty(entity.getValue()).equals(maxValue) && !"不限".equals(entity.getName())) {
                                    option2 = k;
                                    break out;
                                }
                            }
                        }
                        break out;
                    }
                }
            }
            optionsPickerBuilder.setSelectedOptions(option1, option2, 0);
            OptionsPicker mOptionsPicker = optionsPickerBuilder.build();
            mOptionsPicker.setPicker(heightOptions, options1Items);
            mOptionsPicker.show();
        }
    }

    /**
     * 显示学历或收入选项列表
     *
     * @param type          1：学历，2：收入
     * @param options       选项列表
     * @param selectedValue 当前选中的名称
     */
    private void showEducationOrIncomePicker(final int type, final List<SearchParameterEntity.OptionsEntity> options, String selectedValue) {
        // Single-column picker over the options from the search configuration. Nothing opens when
        // ListUtils.isNotEmpty rejects the list.
        if (ListUtils.isNotEmpty(options)) {
            OptionsPicker.OptionsPickerBuilder optionsPickerBuilder = new OptionsPicker.OptionsPickerBuilder(getActivity(), new OptionsPicker.OnOptionsSelectListener() {

                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    if (options.size() > options1) {
                        // A "不限" row stores "不限" as both value and name. Any other row stores its
                        // own value and name.
                        String eduAndNameValue = "不限";
                        String eduAndNameName = "不限";
                        SearchParameterEntity.OptionsEntity optionsEntity = options.get(options1);
                        if ("不限".equals(optionsEntity.getName())) {
                            eduAndNameValue = "不限";
                            eduAndNameName = "不限";
                        } else {
                            (type == 1 ? educationText : incomeText).setText(optionsEntity.getName());
                            eduAndNameValue = optionsEntity.getValue();
                            eduAndNameName = optionsEntity.getName();
                        }
                        // Type 1 writes the education keys and type 2 writes the income keys. Any
                        // other type only updates a label and stores nothing.
                        if (type == 1) {
                            educationText.setText(eduAndNameName);
                            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_education_selected_" + AppSession.getInstance().getUserId(), eduAndNameValue);
                            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_education_selected_name_" + AppSession.getInstance().getUserId(), eduAndNameName);
                        } else if (type == 2) {
                            incomeText.setText(eduAndNameName);
                            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_income_selected_" + AppSession.getInstance().getUserId(), eduAndNameValue);
                            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_income_selected_name_" + AppSession.getInstance().getUserId(), eduAndNameName);
                        }
                        Intent intent = new Intent();
                        intent.putExtra("sex", "1".equals(preferenceHelper.getStringValue("sex" + userId)) ? 2 : 1);
                        setActivityResult(Activity.RESULT_OK, intent);
                        finishActivity();
                    }
                }
            });
            applyOptionsPickerStyle(optionsPickerBuilder);
            int option1 = 0, option2 = 0;
            // Preselects by name, comparing against the label text passed in. A "不限" or unknown
            // name leaves row 0 selected.
            out:
            for (int i = 0; i < options.size(); i++) {
                SearchParameterEntity.OptionsEntity entity = options.get(i);
                if (StringUtil2.nullToEmpty(entity.getName()).equals(selectedValue) && !"不限".equals(entity.getName())) {
                    option1 = i;
                    break out;
                }
            }
            optionsPickerBuilder.setSelectedOptions(option1, option2, 0);
            OptionsPicker mOptionsPicker = optionsPickerBuilder.build();
            // This picker has no second or third column.
            mOptionsPicker.setPicker(options, null, null);
            mOptionsPicker.show();
        }
    }

    @Override
    public void onClick(View v) {
        // The soft keyboard is hidden before any picker opens, whichever view was tapped.
        KeyboardUtils.hideKeyboard(ApplicationBase.instance, searchInput);
        if (v.getId() == R.id.min_age_text || v.getId() == R.id.max_age_text) {
            // When the no-limit flag is "1", "不限" is passed as the minimum, so no value matches
            // and the picker opens on its "不限" row. Otherwise the picker opens only when both
            // bounds are set.
            if ("1".equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_age_select_no_limit_" + AppSession.getInstance().getUserId(), "0"))) {
                showAgePicker("不限", maxAge, "5");
            } else if (!(TextUtils.isEmpty(minAge) || TextUtils.isEmpty(maxAge))) {
                showAgePicker(minAge, maxAge, "5");
            }
        } else if (v.getId() == R.id.province_text || v.getId() == R.id.city_text) {
            // The empty bounds are not read on this path; filterOptions "4" routes to the area
            // picker.
            showAgePicker("", "", "4");
        } else if (v.getId() == R.id.min_height_text || v.getId() == R.id.max_height_text) {
            // The full 150–200 range is shown as "不限". Both fields are rewritten before the picker
            // opens, so they still hold "不限" if the picker is dismissed.
            if ("150".equals(minHeight) && "200".equals(maxHeight)) {
                minHeight = "不限";
                maxHeight = "不限";
            }
            showHeightPicker(minHeight, maxHeight);
        } else if (v.getId() == R.id.education_select_text) {
            // Education and income choices come from the search configuration. Without a
            // configuration the tap does nothing.
            if (ApplicationBase.getAfterBean().getSearch_conf() != null) {
                showEducationOrIncomePicker(1, ApplicationBase.getAfterBean().getSearch_conf().getSearch_education_style(), educationText.getText().toString());
            }
        } else if (v.getId() == R.id.income_select_text) {
            if (ApplicationBase.getAfterBean().getSearch_conf() != null) {
                showEducationOrIncomePicker(2, ApplicationBase.getAfterBean().getSearch_conf().getSearch_income_style(), incomeText.getText().toString());
            }
        }
    }

    /**
     * The unit suffix is for display only; the fields keep bare numbers.
     */
    private void setAgeText(TextView textView, String value) {
        textView.setText(value + "岁");
    }

    private void setHeightText(TextView textView, String value) {
        textView.setText(value + "cm");
    }

    /**
     * 设置搜索参数等信息
     */
    private void refreshFilterVisibility() {
        // Each row is shown only when its server style flag is exactly "1". The fields behind a
        // hidden row keep their earlier values.
        if ("1".equals(ApplicationBase.getAfterBean().getSearch_verify_style())) {
            verifyLayout.setVisibility(View.VISIBLE);
        } else {
            verifyLayout.setVisibility(View.GONE);
        }
        if ("1".equals(ApplicationBase.getAfterBean().getSearch_age_style())) {
            ageLayout.setVisibility(View.VISIBLE);
            // The saved range defaults to "18|80". A value that does not split into exactly two
            // parts leaves minAge and maxAge unset, and onClick then ignores age taps unless the
            // no-limit flag is "1".
            String age = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_age_selected_" + AppSession.getInstance().getUserId(), "18|80");
            if (!TextUtils.isEmpty(age)) {
                String[] arr = age.split("\\|");
                if (ListUtils.isArrayNotEmpty(arr) && arr.length == 2) {
                    minAge = StringUtil2.nullToEmpty(arr[0]);
                    setAgeText(minAgeText, minAge);
                    maxAge = StringUtil2.nullToEmpty(arr[1]);
                    setAgeText(maxAgeText, maxAge);
                }
            }
        } else {
            ageLayout.setVisibility(View.GONE);
        }
        if ("1".equals(ApplicationBase.getAfterBean().getSearch_city_style())) {
            cityLayout.setVisibility(View.VISIBLE);
            // A saved area needs at least two parts. When no area is saved, the shared search
            // position JSON supplies the province and city instead.
            String area = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_area_" + AppSession.getInstance().getUserId(), "");
            if (!StringUtil2.isBlank(area)) {
                String[] arr = area.split("\\|");
                if (ListUtils.isArrayNotEmpty(arr) && arr.length >= 2) {
                    String province = arr[0];
                    String city = arr[1];
                    provinceText.setText(StringUtil2.nullToEmpty(province));
                    cityText.setText(StringUtil2.nullToEmpty(city));
                }
            } else {//未选过地区时，取保存的搜索位置
                String searchPositionStr = PreferenceManager2.getInstance().getStringValue("common_key_search_position", "");
                if (!StringUtil2.isBlank(searchPositionStr)) {
                    GsonParser gsonParser = new GsonParser();
                    SearchPositionBean searchPositionBean = gsonParser.parse(searchPositionStr, SearchPositionBean.class);
                    if (searchPositionBean != null) {
                        provinceText.setText(StringUtil2.nullToEmpty(searchPositionBean.getProvince()));
                        cityText.setText(StringUtil2.nullToEmpty(searchPositionBean.getCity()));
                    }
                }
            }
        } else {
            cityLayout.setVisibility(View.GONE);
        }
        if ("1".equals(ApplicationBase.getAfterBean().getSearch_height_style())) {
            heightRowLayout.setVisibility(View.VISIBLE);
            // When no height is saved, only minHeight is set to "不限", which the height picker
            // treats as "no preselection".
            String height = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_height_selected_" + AppSession.getInstance().getUserId());
            if (StringUtils2.isNotEmpty(height)) {
                String[] arr = height.split("\\|");
                if (arr.length == 2) {
                    minHeightText.setText(arr[0] + "cm");
                    maxHeightText.setText(arr[1] + "cm");
                    minHeight = arr[0];
                    maxHeight = arr[1];
                }
            } else {
                minHeight = "不限";
            }
        } else {
            heightRowLayout.setVisibility(View.GONE);
        }
        if ("1".equals(ApplicationBase.getAfterBean().getSearch_education_style())) {
            educationRowLayout.setVisibility(View.VISIBLE);
            // Labels show the saved names, or "不限" when nothing is saved. The matching values are
            // written by showEducationOrIncomePicker.
            String educationName = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_education_selected_name_" + AppSession.getInstance().getUserId(), "不限");
            educationText.setText(educationName);
        } else {
            educationRowLayout.setVisibility(View.GONE);
        }
        if ("1".equals(ApplicationBase.getAfterBean().getSearch_income_style())) {
            incomeRowLayout.setVisibility(View.VISIBLE);
            String incomeName = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("key_search_income_selected_name_" + AppSession.getInstance().getUserId(), "不限");
            incomeText.setText(incomeName);
        } else {
            incomeRowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Needs an attached host. Every caller follows it with finishActivity, so the result reaches
     * whoever started the activity.
     */
    private void setActivityResult(int resultCode, Intent data) {
        activity.setResult(resultCode, data);
    }

    /**
     * 应用地区选择器样式
     */
    private void applyPickerStyle(com.bigkoo.pickerview.a.a_2 builder) {
        builder.Z("确定");
        builder.O("");
        builder.X(14);
        builder.d0(Color.BLACK);
        builder.Y(0xFF9549FF);
        builder.N(Color.BLACK);
        builder.c0(0xFFF3F3F3);
        builder.M(Color.WHITE);
        builder.P(14);
        builder.K(false);
        builder.Q(false, false, false);
        builder.U(true);
        builder.R((ViewGroup) getActivity().getWindow().getDecorView());
        builder.L(false);
    }

    /**
     * 应用选项选择器样式
     */
    private void applyOptionsPickerStyle(OptionsPicker.OptionsPickerBuilder builder) {
        builder.setSubmitText("确定");
        builder.setTitleText("");
        builder.setSubmitTextSize(14);
        builder.setSubmitColor(Color.BLACK);
        builder.setCancelColor(0xFF9549FF);
        builder.setTitleColor(Color.BLACK);
        builder.setBgColor(0xFFF3F3F3);
        builder.setTitleBgColor(Color.WHITE);
        builder.setTextSize(14);
        builder.setCyclic(false);
        builder.setLinkage(false, false, false);
        builder.setCancelable(true);
        builder.setDecorView((ViewGroup) getActivity().getWindow().getDecorView());
        builder.setDividerVisible(false);
    }

    @Override
    @Subscribe
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        // The base class sees every message first. Here only event code "EVENT_CODE_0007" is
        // handled, and only by logging.
        super.onMessageEvent(eventMessage);
        if ("EVENT_CODE_0007".equals(eventMessage.getEventCode())) {
            Logger.debugTagged("SearchSampleFragment", "收");
        }
    }

    @Override
    public void onLazyLoadVisible() {
        Logger.debugTagged("SearchSampleFragment", "onLazyLoadVisible");
    }

    @Override
    public void onLazyLoadInvisible() {
        Logger.debugTagged("SearchSampleFragment", "onLazyLoadInvisible");
        // Keeps the keyboard from staying open and the input from holding focus after the fragment
        // stops being visible.
        ResourceUtil.hideSoftInput(getActivity(), searchInput);
        searchInput.clearFocus();
    }

    @Override
    public void onAscTaskStart(NetResult netResult) {

    }

    @Override
    public void doAfterAscTaskError(NetResult result) {
        // Only closes the loading dialog; no message is shown on failure.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void doAfterAscTaskSuccess(UserInfo entity) {
        // errno 0 opens the found user's profile. 404 shows the server's content text, or an empty
        // message. Any other code shows CommonUrls.notFoundText. Each branch first closes the
        // loading dialog, then stops if the fragment has been detached.
        if (entity instanceof UserInfo) {
            if (entity.getErrno() == 0) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (activity == null) {
                    return;
                }
                UserInfoDetailLauncher.startUserInfoDetail(activity, entity.getUserid());
            } else if (entity.getErrno() == 404) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (activity == null) {
                    return;
                }
                CustomObdarioDialogs dialogs = new CustomObdarioDialogs(activity);
                dialogs.setTitle("温馨提示");
                dialogs.setCenteredMessage(TextUtils.isEmpty(entity.getContent()) ? "" : entity.getContent());
                dialogs.setButtonType(DialogType.ok);
                dialogs.setButtonTexts("知道了", "", "");
                dialogs.show();
            } else {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (activity == null) {
                    return;
                }
                CustomObdarioDialogs dialogs = new CustomObdarioDialogs(activity);
                dialogs.setTitle("温馨提示");
                dialogs.setCenteredMessage(CommonUrls.notFoundText);
                dialogs.setButtonType(DialogType.ok);
                dialogs.setButtonTexts("知道了", "", "");
                dialogs.show();
            }
        }

    }

    @Override
    public void showFilterOptions(List<String> provinces, List<List<String>> citiesByProvince) {
        // The lists are kept by reference and trimmed in place, so the caller's lists change too.
        // List.remove(Object) drops only the first "不限" and the first "海外" province entries.
        provinceNames = provinces;
        cityNames = citiesByProvince;
        if (ListUtils.isNotEmpty(provinceNames)) {
            provinceNames.remove("不限");
            provinceNames.remove("海外");
        }
        if (ListUtils.isNotEmpty(cityNames)) {
            // Only the first city list containing "不限", and then the first containing "海外", is
            // removed. The break also matters because continuing a for-each after removing from
            // the same list would throw ConcurrentModificationException. The area picker reads
            // provinces and cities by the same index, so removals on one side must be matched on
            // the other.
            for (List<String> list : cityNames) {
                if (list.contains("不限")) {
                    cityNames.remove(list);
                    break;
                }
            }
            for (List<String> list : cityNames) {
                if (list.contains("海外")) {
                    cityNames.remove(list);
                    break;
                }
            }
        }
    }

    @Override
    public void showFilterDialog(DialogButton button, List<SearchParameterEntity> list, String content, String title) {

    }
}
