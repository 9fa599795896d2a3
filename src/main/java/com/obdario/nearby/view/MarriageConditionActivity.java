/*
 * Shows a screen of partner-search conditions (age, height, education, income and a two-level
 * education range), lets the user pick each one, and saves the picks to per-user preferences. The
 * config comes as a MarriageConditionsPopupData in the launching intent, and its show list decides
 * which rows appear and which are required. Tapping a row reaches OnItemClick, which opens a
 * picker. Each picker callback goes through updateItem, which writes a display name and a stored
 * value, mostly "min|max", into the matching row of the items list that the adapter also renders.
 * Confirming runs submitSearchConditions, which checks required rows, persists the values, posts
 * events and then calls dismiss, which either finishes at once or first shrinks the content toward
 * the static iconLocation.
 */
package com.obdario.nearby.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.entity.RecommendList;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.nearby.model.MarriageConditionListData;
import com.obdario.nearby.model.MarriageConditionsPopupData;
import com.obdario.nearby.model.binder.MarriageConditionBinder;
import com.obdario.nearby.view.fragment.SearchSampleFragmentNew;
import com.obdario.picker.OptionsPicker;
import com.obdario.search.picker.SearchOptionPicker;
import com.obdario.f0.util.SearchParamCache;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.activity.NewRecommendAnchorActivity;
import com.obdario.view.dialog2.HeartInfoManager;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import tech.sud.gip.SudGIPWrapper.R;

/**
 * Acts as the row click listener for MarriageConditionBinder, so every row tap comes back to
 * OnItemClick here.
 */
public class MarriageConditionActivity extends BaseObdaRioActivity implements MarriageConditionBinder.OnItemClickListener {

    private TextView titleView;
    private TextView descView;
    private TextView confirmButton;
    private RelativeLayout contentLayout;
    private RelativeLayout backgroundLayout;
    /**
     * Rows shown by the adapter. The same instance is searched by findItemByKey and read on
     * submit, so rows must be changed in place and then followed by a notify call.
     */
    private Items items = new Items();
    private MultiTypeAdapter adapter;
    /**
     * Filled once in onCreate with a no-limit entry followed by "150cm" to "200cm", 52 entries in
     * all. Both the height picker and its callback index into this list.
     */
    private List<String> heightOptions;
    
    /**
     * First-column entries for the education range picker. loadEducationNewPicker sets this from
     * the config before any picker is shown, and onEducationNewPicked reads it by the picked
     * index.
     */
    List<MarriageConditionsPopupData.ConfigSelectData> educationNewOptions;
    /**
     * Second-column lists that match educationNewOptions by index. They are rebuilt each time
     * showEducationNewPicker runs, and onEducationNewPicked reads them by the picked indexes.
     */
    List<List<MarriageConditionsPopupData.ConfigSelectData>> educationNewGroups;

    /**
     * Config rows in server order. They fix both the order of the displayed rows and the order in
     * which required rows are checked on submit.
     */
    private List<MarriageConditionsPopupData.ShowKeyBean> showKeys = new ArrayList<>();

    private MarriageConditionsPopupData popupData;
    SearchSampleFragmentNew.SearchPrefStore searchSampleHelper = new SearchSampleFragmentNew.SearchPrefStore();
    /**
     * Window position of the icon that the content shrinks toward on confirm. It is set in
     * onCreate from the intent and read in dismiss and moveToIcon, and it needs exactly two
     * entries.
     */
    public static int[] iconLocation = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marriage_condition);
        StatusBarUtils.init(this);

        // The activity finishes before initView runs when the config is missing, because initView
        // and bindData dereference popupData.
        popupData = (MarriageConditionsPopupData) getIntent().getSerializableExtra("KEY_MARRIAGE_CONFIG_DATA");
        iconLocation = getIntent().getIntArrayExtra("KEY_NEARBY_SEARCH_ICON_LOCATION");
        if (popupData == null) {
            finish();
            return;
        }
        // heightOptions has to exist before any height picker opens, because the picker callback
        // indexes into it.
        initHeightOptions();

        initView();
        bindData();
        // Closes any open heart-info dialog and clears its stored conditions, so that this screen
        // now owns the condition choice.
        HeartInfoManager.getInstance().dismissHeartInfoDialog();
        HeartInfoManager.getInstance().setMarriageConditions(null);
    }

    /**
     * Called only after a successful submit. With a two-entry iconLocation the background goes
     * transparent and the content animates away, and RESULT_OK plus finish then happen in
     * moveToIcon's end listener. Otherwise the result is set and the activity finishes at once.
     */
    private void dismiss(){
        // 有图标位置时执行缩放动画后关闭
        if (iconLocation != null && iconLocation.length == 2) {
            // 背景透明
            backgroundLayout.setBackgroundColor(Color.TRANSPARENT);
            // 内容缩放至图标位置
            shrinkToIcon();
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Maps a display name to its config value for income or education by matching the name against
     * the matching config map. When the value is empty, the key is another key, or no name
     * matches, the input is returned unchanged. For example, an income name missing from
     * income_map is stored as its own value.
     */
    private String translateOptionValue(String value, String key) {
        if (StringUtils2.isEmpty(value)) {
            return value;
        }
        switch (key) {
            case "income":
                if (popupData != null && ListUtils.isNotEmpty(popupData.getIncome_map())) {
                    for (MarriageConditionsPopupData.ConfigData data : popupData.getIncome_map()) {
                        if (value.equals(data.getName())) {
                            return data.getValue();
                        }
                    }
                }
                break;
            case "education":
                if (popupData != null && ListUtils.isNotEmpty(popupData.getEducation_map())) {
                    for (MarriageConditionsPopupData.ConfigData data : popupData.getEducation_map()) {
                        if (value.equals(data.getName())) {
                            return data.getValue();
                        }
                    }
                }
                break;
        }
        return value;
    }

    /**
     * First stage of the exit animation. It scales the content to half size in 250 ms, waits 150
     * ms, then starts moveToIcon.
     */
    private void shrinkToIcon() {
        // 缩小动画
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX", 0.5f);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY", 0.5f);
        // No pivot is set, so the scale uses the view's default pivot.
        ObjectAnimator shrinkAnimator = ObjectAnimator.ofPropertyValuesHolder(contentLayout, pvhScaleX, pvhScaleY);
        shrinkAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        shrinkAnimator.setDuration(250);
        shrinkAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 缩小完成后延迟一小段时间，然后开始移动到图标位置
                contentLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        moveToIcon();
                    }
                }, 150);
            }
        });
        shrinkAnimator.start();
    }

    /**
     * Second stage. It shrinks the content from half size to 1% while translating it toward
     * iconLocation in 400 ms at constant speed, then sets RESULT_OK and finishes.
     */
    private void moveToIcon() {
        // 进一步缩小
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX", 0.01f);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY", 0.01f);

        // 图标位置
        int iconX = iconLocation[0];
        int iconY = iconLocation[1];

        // 内容布局在窗口中的位置
        int[] contentLocation = new int[2];
        // The translation is measured from where the content sits in the window, so iconLocation
        // must be given in window coordinates too.
        contentLayout.getLocationInWindow(contentLocation);

        // 注意缩放后的尺寸变化
        int translationX = iconX - contentLocation[0] - (contentLayout.getWidth() / 4);
        // A quarter of width and height is taken off for the earlier half-scale shrink. With the
        // icon at x 900, content left at 0 and width 1000, translationX = 900 - 0 - 250 = 650.
        int translationY = iconY - contentLocation[1] - (contentLayout.getHeight() / 4);

        PropertyValuesHolder pvhTransX = PropertyValuesHolder.ofFloat("translationX", translationX);
        PropertyValuesHolder pvhTransY = PropertyValuesHolder.ofFloat("translationY", translationY);

        ObjectAnimator moveAnimator = ObjectAnimator.ofPropertyValuesHolder(contentLayout,
                pvhScaleX, pvhScaleY, pvhTransX, pvhTransY);
        moveAnimator.setInterpolator(new LinearInterpolator());
        moveAnimator.setDuration(400);
        // finish is reached only when this animator ends, so the activity stays open for the whole
        // 250 + 150 + 400 ms sequence.
        moveAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画结束
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        moveAnimator.start();
    }

    /**
     * Opens the recommendation screen when the preference flag is "1", which is also its default,
     * and a recommend list is held. The list is cleared after launch, so the same list opens the
     * screen at most once. It is called both on submit and on close.
     */
    private void showFriendRecommendPopup() {
        if ("1".equals(PreferenceManager2.getInstance().getString("common_KEY_FRIEND_POP_DIALOG", "1"))) {
            RecommendList recommendList = HeartInfoManager.getInstance().getRecommendList();
            if (recommendList != null) {
                startActivity(new Intent(this, NewRecommendAnchorActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("KEY_RECOMMEND_SCENE_SHOW", "cmd")
                        .putExtra("recommend",recommendList));
                HeartInfoManager.getInstance().setRecommendList(null);
            }
        }
    }

    /**
     * Linear scan over the rows that compares getKey with key. It returns null when items is empty
     * or key is empty.
     */
    private MarriageConditionListData findItemByKey(String key) {
        MarriageConditionListData result = null;
        if (items.size() <= 0 || StringUtils2.isEmpty(key)) {
            return result;
        }
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof MarriageConditionListData) {
                result = (MarriageConditionListData) item;
                if (key.equals(result.getKey())) {
                    return result;
                }
            }
        }
        // 未找到时返回最后一个条目
        return result;
    }

    /**
     * Index of value by name in educationNewOptions. It returns -1 only when the options are
     * empty. An empty or unmatched value falls back to 0, so the picker opens on the first entry.
     */
    private int findEducationNewIndex(String value) {
        if (ListUtils.isEmpty(educationNewOptions)) {
            return -1;
        }
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        int index = -1;
        for (int i = 0; i < educationNewOptions.size(); i++) {
            if (value.equals(educationNewOptions.get(i).getName())) {
                index = i;
                break;
            }
        }
        return index >= 0 ? index : 0;
    }

    /**
     * Rebuilt on each call, so calling it twice does not duplicate entries.
     */
    private void initHeightOptions() {
        heightOptions = new ArrayList<>();
        heightOptions.add("不限");
        for (int height = 150; height <= 200; height++) {
            heightOptions.add(height + "cm");
        }
    }

    /**
     * Turns a stored "min|max" value into the row label. Age "20|30" becomes "20岁-30岁", "25|25"
     * becomes "25岁", and "18|80" or a no-limit minimum becomes the no-limit text. Height "160|170"
     * becomes "160cm-170cm". For education and income the part after "|" is the label. Values
     * without "|", and keys other than these, come back unchanged.
     */
    private String formatDisplayValue(String value, String key) {
        if (StringUtils2.isEmpty(value) || "不限".equals(value)) {
            return value;
        }
        String minValue;
        String maxValue;

        String[] parts;
        switch (key) {
            case "age":
                if (value.contains("|")) {
                    parts = value.split("\\|");
                    minValue = "";
                    maxValue = "";
                    // When the value has too few parts, min and max stay empty and equal, so the
                    // label becomes "岁" for age.
                    if (ListUtils.isNotEmpty(parts) && parts.length >= 2) {
                        minValue = parts[0];
                        maxValue = parts[1];
                    }
                    if ("不限".equals(minValue) || ("18".equals(minValue) && "80".equals(maxValue))) {
                        return "不限";
                    }
                    if (StringUtils2.nullToEmpty(minValue).equals(maxValue)) {
                        return minValue + "岁";
                    }
                    return minValue + "岁-" + maxValue + "岁";
                }
                break;
            case "height":
                if (value.contains("|")) {
                    parts = value.split("\\|");
                    minValue = "";
                    maxValue = "";
                    if (ListUtils.isNotEmpty(parts) && parts.length >= 2) {
                        minValue = parts[0] + "cm";
                        maxValue = parts[1] + "cm";
                    }
                    if (StringUtils2.nullToEmpty(minValue).equals(maxValue)) {
                        return minValue;
                    }
                    return minValue + "-" + maxValue;
                }
                break;
            case "education":
                if (value.contains("|")) {
                    parts = value.split("\\|");
                    if (ListUtils.isNotEmpty(parts) && parts.length >= 2) {
                        return parts[1];
                    }
                    return "";
                }
                break;
            case "income":
                if (value.contains("|")) {
                    parts = value.split("\\|");
                    if (ListUtils.isNotEmpty(parts) && parts.length >= 2) {
                        return parts[1];
                    }
                    return "";
                }
                break;
        }
        return value;
    }

    /**
     * Stores the range chosen in the education picker. Picking the last entry of group 0 stores
     * the first entry's name and value alone. Picking the same level in both columns stores the
     * name once with value "v|v". Otherwise the name is "A-B" and the value "vA|vB", which is the
     * "-" form that showEducationNewPicker splits when it reopens.
     */
    private void onEducationNewPicked(int options1, int options2) {
        MarriageConditionsPopupData.ConfigSelectData pscd = educationNewOptions.get(options1);
        MarriageConditionsPopupData.ConfigSelectData cscd = educationNewGroups.get(options1).get(options2);
        // Group 0 is a single item when the first option is the no-limit entry, so options2 0 is
        // then its last index.
        if (educationNewGroups.get(options1).size() - 1 == options2 && options1 == 0) {
            updateItem("education_new", pscd.getName(), pscd.getValue());
        } else if (pscd.getName().equals(cscd.getName())) {
            String value = pscd.getValue() + "|" + pscd.getValue();
            updateItem("education_new", pscd.getName(), value);
        } else {
            String value = pscd.getValue() + "|" + cscd.getValue();
            updateItem("education_new", pscd.getName() + "-" + cscd.getName(), value);
        }
    }

    /**
     * Replaces the built-in row title with the config's key_name when one is given. A null source
     * or target, or an empty name, leaves the row as it is.
     */
    private void applyKeyTitle(MarriageConditionsPopupData.ShowKeyBean source, MarriageConditionListData target) {
        if (source == null) {
            return;
        }
        if (target == null) {
            return;
        }
        if (StringUtils2.isNotEmpty(source.getKey_name())) {
            target.setTitle(source.getKey_name());
        }
    }

    /**
     * Builds the two-column education range picker and preselects the stored choice. It does
     * nothing when there is no window.
     */
    private void showEducationNewPicker(String editContent) {
        if (getWindow() == null) {
            return;
        }
        OptionsPicker.OptionsPickerBuilder optionsPickerBuilder = OptionsPicker.OptionsPickerBuilder.create(MarriageConditionActivity.this, new OptionsPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                onEducationNewPicked(options1, options2);
            }
        }, getWindow());
        int p1Index = findEducationNewIndex(editContent);
        int p2Index = 0;
        int p3Index = 0;

        // 封装数据
        educationNewGroups = new ArrayList<>();
        // A no-limit entry gets only itself as its second column. Any other entry gets itself and
        // every later entry, so the upper bound is never below the lower. For options [none, A, B,
        // C] the groups are [[none], [A, B, C], [B, C], [C]].
        for (int i = 0; i < educationNewOptions.size(); i++) {
            List<MarriageConditionsPopupData.ConfigSelectData> cGroups = new ArrayList<>();
            if ("不限".equals(educationNewOptions.get(i).getName())) {
                cGroups.add(educationNewOptions.get(i));
            } else {
                for (int j = i; j < educationNewOptions.size(); j++) {
                    cGroups.add(educationNewOptions.get(j));
                }
            }
            educationNewGroups.add(cGroups);
        }
        // 设置初始值
        String[] editArray = null;
        String educationIndex = editContent;
        String salaryIndex = "";
        // The stored name "A-B" splits into the first-column name A and the second-column name B.
        // For the example above A gives p1Index 1, and B is found at index 1 of group 1.
        if (educationIndex.contains("-")) {
            editArray = educationIndex.split("-");
            educationIndex = editArray[0];
            salaryIndex = editArray[1];
        }
        p1Index = findEducationNewIndex(educationIndex);
        // The second column defaults to 0 when the stored upper name is not in the group.
        for (int i = 0; i < educationNewGroups.get(p1Index).size(); i++) {
            if (salaryIndex.equals(educationNewGroups.get(p1Index).get(i).getName())) {
                p2Index = i;
                break;
            } else {
                p2Index = 0;
            }
        }

        optionsPickerBuilder.setSelectOptions(p1Index, p2Index, p3Index);
        final OptionsPicker optionsPicker = optionsPickerBuilder.build();
        // The builder and picker are created before this check. loadEducationNewPicker only calls
        // this method with non-empty options.
        if (ListUtils.isEmpty(educationNewOptions)) {
            return;
        }

        optionsPicker.setPicker(educationNewOptions, educationNewGroups, null);
        optionsPicker.show();
    }

    /**
     * Preselects the stored "min|max" age and opens the shared age picker. The callback rebuilds
     * the label in the same form as formatDisplayValue and stores "min|max" under "age".
     */
    private void showAgePicker() {
        MarriageConditionListData data = findItemByKey("age");
        String minAge = "";
        String maxAge = "";
        String dataValue;
        String[] parts;
        if (data != null && StringUtils2.isNotEmpty(data.getValue())) {
            dataValue = data.getValue();
            if (dataValue.contains("|")) {
                parts = dataValue.split("\\|");
                if (ListUtils.isNotEmpty(parts) && parts.length >= 2) {
                    minAge = parts[0];
                    maxAge = parts[1];
                }
            }
        }
        SearchOptionPicker.getInstance().l(this, getWindow(), minAge, maxAge, new SearchOptionPicker.OnOptionSelectListener() {
            @Override
            public void onOptionSelected(Object options, int optionsPickerO1, int optionsPickerO2, int optionsPickerO3, View v) {
                if (SearchOptionPicker.getInstance().getAgeOptions().size() > optionsPickerO1) {
                    String mAge = "";
                    String MAX_AGE = "";
                    // A no-limit first column stores "不限|不限", which submit later turns into
                    // "18|80".
                    if ("不限".equals(SearchOptionPicker.getInstance().getAgeOptions().get(optionsPickerO1).getName())) {
                        mAge = "不限";
                        MAX_AGE = "不限";
                    } else {
                        mAge = StringUtils2.nullToEmpty(SearchOptionPicker.getInstance().getAgeOptions().get(optionsPickerO1).getValue());
                        // The second-column lists arrive as the untyped options argument. They are
                        // read as OptionsEntity lists indexed by first column, then by second
                        // column.
                        if (options instanceof List) {
                            List secondColumns = (List) options;
                            if (secondColumns.size() > optionsPickerO1) {
                                List maxOptions = (List) secondColumns.get(optionsPickerO1);
                                if (maxOptions != null && maxOptions.size() > optionsPickerO2) {
                                    MAX_AGE = StringUtils2.nullToEmpty(((SearchParameterEntity.OptionsEntity) maxOptions.get(optionsPickerO2)).getValue());
                                }
                            }
                        }
                    }

                    String name = "";
                    if (StringUtils2.nullToEmpty(mAge).equals(MAX_AGE)) {
                        if ("不限".equals(mAge)) {
                            name = mAge;
                        } else {
                            name = mAge + "岁";
                        }
                    } else {
                        name = mAge + "岁-" + MAX_AGE + "岁";
                    }

                    String value = mAge + "|" + MAX_AGE;
                    updateItem("age", name, value);
                }
            }
        });
    }

    /**
     * Single-column education picker. The option names live in a list shared through the
     * SearchOptionPicker singleton, and that list is filled from education_map only while it is
     * empty, so an earlier fill is reused.
     */
    private void showEducationPicker() {
        if (popupData == null) {
            return;
        }
        MarriageConditionListData data = findItemByKey("education");
        String value = "";
        if (data != null && StringUtils2.isNotEmpty(data.getName())) {
            value = data.getName();
        }
        if (SearchOptionPicker.getInstance().getSingleOptionList().size() <= 0) {
            if (ListUtils.isNotEmpty(popupData.getEducation_map())) {
                for (MarriageConditionsPopupData.ConfigData configData : popupData.getEducation_map()) {
                    SearchOptionPicker.getInstance().getSingleOptionList().add(configData.getName());
                }
            }
        }
        SearchOptionPicker.getInstance().n(this, getWindow(), value, new SearchOptionPicker.OnOptionSelectListener() {
            @Override
            public void onOptionSelected(Object options, int optionsPickerO1, int optionsPickerO2, int optionsPickerO3, View v) {
                if (SearchOptionPicker.getInstance().getSingleOptionList().size() > optionsPickerO1) {
                    String name = SearchOptionPicker.getInstance().getSingleOptionList().get(optionsPickerO1);
                    // The picked name is stored as the label, and its config value, found by
                    // translateOptionValue, is stored as the value.
                    updateItem("education", name, translateOptionValue(name, "education"));
                }
            }
        });
    }

    /**
     * Preselects the stored height by adding "cm" to both parts of "min|max", because the picker
     * entries carry that suffix.
     */
    private void showHeightPicker() {
        MarriageConditionListData data = findItemByKey("height");
        String minHeight = "";
        String maxHeight = "";
        String dataValue;
        String[] parts;
        if (data != null && StringUtils2.isNotEmpty(data.getValue())) {
            dataValue = data.getValue();
            if (dataValue.contains("|")) {
                parts = dataValue.split("\\|");
                if (ListUtils.isNotEmpty(parts) && parts.length >= 2) {
                    minHeight = parts[0] + "cm";
                    maxHeight = parts[1] + "cm";
                }
            }
        }
        SearchOptionPicker.getInstance().p(this, getWindow(), minHeight, maxHeight, heightOptions, new SearchOptionPicker.OnOptionSelectListener() {
            @Override
            public void onOptionSelected(Object options, int optionsPickerO1, int optionsPickerO2, int optionsPickerO3, View v) {
                String mHeight = "";
                // The first column indexes heightOptions directly, and the second column comes
                // from the untyped options argument as strings.
                if (heightOptions.size() > optionsPickerO1) {
                    mHeight = heightOptions.get(optionsPickerO1);
                }
                String MAX_HEIGHT = "";
                if (options instanceof List) {
                    List secondColumns = (List) options;
                    if (secondColumns.size() > optionsPickerO1) {
                        List maxOptions = (List) secondColumns.get(optionsPickerO1);
                        if (ListUtils.isNotEmpty(maxOptions) && maxOptions.size() > optionsPickerO2) {
                            MAX_HEIGHT = (String) maxOptions.get(optionsPickerO2);
                        }
                    }
                }

                String name = "";
                if (StringUtil2.nullToEmpty(mHeight).equals(MAX_HEIGHT)) {
                    name = mHeight;
                } else {
                    name = mHeight + "-" + MAX_HEIGHT;
                }
                // The suffix is stripped again before storing, so "160cm" and "170cm" store
                // "160|170". Picking no-limit in both columns stores "不限|不限", which submit turns
                // into "150|200".
                String value = mHeight.replace("cm", "") + "|" + MAX_HEIGHT.replace("cm", "");
                updateItem("height", name, value);
            }
        });
    }

    /**
     * Same flow as showEducationPicker, using income_map and the other shared option list.
     */
    private void showIncomePicker() {
        if (popupData == null) {
            return;
        }
        MarriageConditionListData data = findItemByKey("income");
        String value = "";
        if (data != null && StringUtils2.isNotEmpty(data.getName())) {
            value = data.getName();
        }
        if (SearchOptionPicker.getInstance().getOtherSingleOptionList().size() <= 0) {
            if (ListUtils.isNotEmpty(popupData.getIncome_map())) {
                for (MarriageConditionsPopupData.ConfigData configData : popupData.getIncome_map()) {
                    SearchOptionPicker.getInstance().getOtherSingleOptionList().add(configData.getName());
                }
            }
        }
        SearchOptionPicker.getInstance().r(this, getWindow(), value, new SearchOptionPicker.OnOptionSelectListener() {
            @Override
            public void onOptionSelected(Object options, int optionsPickerO1, int optionsPickerO2, int optionsPickerO3, View v) {
                if (SearchOptionPicker.getInstance().getOtherSingleOptionList().size() > optionsPickerO1) {
                    String name = SearchOptionPicker.getInstance().getOtherSingleOptionList().get(optionsPickerO1);
                    updateItem("income", name, translateOptionValue(name, "income"));
                }
            }
        });
    }

    /**
     * Entry point for the education range picker. It does nothing without an education_new_map.
     * Otherwise it loads the options, then opens the picker on the current row's name, which may
     * be empty.
     */
    private void loadEducationNewPicker() {
        if (popupData == null || ListUtils.isEmpty(popupData.getEducation_new_map())) {
            return;
        }
        educationNewOptions = popupData.getEducation_new_map();

        MarriageConditionListData data = findItemByKey("education_new");
        String educationNew = "";
        if (data != null) {
            educationNew = data.getName();
        }
        showEducationNewPicker(educationNew);
    }

    /**
     * Reads every row, enforces required rows, saves the chosen values under keys that end in the
     * user id, posts update events and closes the screen.
     */
    private void submitSearchConditions() {
        // 年龄
        String ageValue = "";
        // 身高
        String heightValue = "";
        // 学历
        String educationValue = "";
        String educationName = "";
        // 年收入
        String incomeValue = "";
        String incomeName = "";
        // 学历
        String educationNewValue = "";
        String educationNewName = "";

        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof MarriageConditionListData) {
                MarriageConditionListData data = (MarriageConditionListData) item;
                // Rows with an empty value are skipped, so an untouched row counts as missing for
                // the required check below.
                if (StringUtils2.isNotEmpty(data.getValue())) {
                    switch (data.getKey()) {
                        case "age":
                            ageValue = data.getValue();
                            break;
                        case "height":
                            heightValue = data.getValue();
                            break;
                        case "education":
                            educationValue = data.getValue();
                            educationName = data.getName();
                            break;
                        case "income":
                            incomeValue = data.getValue();
                            incomeName = data.getName();
                            break;
                        case "education_new":
                            educationNewName = data.getName();
                            educationNewValue = data.getValue();
                            break;
                    }
                }
            }
        }

        // Required rows are checked in show-list order. The first missing one shows its toast,
        // opens its picker and ends the submit without saving anything.
        if (ListUtils.isNotEmpty(showKeys)) {
            for (MarriageConditionsPopupData.ShowKeyBean keyBean : showKeys) {
                if ("1".equals(keyBean.getIs_must())) {
                    if ("age".equals(keyBean.getKey())) {
                        if (StringUtils2.isEmpty(ageValue)) {
                            ToastUtils.show(keyBean.getToast_text());
                            showAgePicker();
                            return;
                        }
                    } else if ("height".equals(keyBean.getKey())) {
                        if (StringUtils2.isEmpty(heightValue)) {
                            ToastUtils.show(keyBean.getToast_text());
                            showHeightPicker();
                            return;
                        }
                    } else if ("education".equals(keyBean.getKey())) {
                        if (StringUtils2.isEmpty(educationValue)) {
                            ToastUtils.show(keyBean.getToast_text());
                            showEducationPicker();
                            return;
                        }
                    } else if ("income".equals(keyBean.getKey())) {
                        if (StringUtils2.isEmpty(incomeValue)) {
                            ToastUtils.show(keyBean.getToast_text());
                            showIncomePicker();
                            return;
                        }
                    } else if ("education_new".equals(keyBean.getKey())) {
                        if (StringUtils2.isEmpty(educationNewValue)) {
                            ToastUtils.show(keyBean.getToast_text());
                            loadEducationNewPicker();
                            return;
                        }
                    }
                }
            }
        }

        // 标记已设置搜索条件
        PreferenceManager2.getInstance().putInt("key_is_search_" + AppSession.getInstance().getUserId(), 1);
        // Stored search prefs are reset before the new values are written, so a condition left
        // empty here falls back to its default and keeps no older value.
        searchSampleHelper.resetToDefaults();
        // 保存年龄
        if (StringUtils2.isNotEmpty(ageValue)) {
            // The no-limit age pair is saved as the full 18 to 80 range rather than as the
            // sentinel text.
            if ("不限|不限".equals(ageValue)) {
                ageValue = "18|80";
            }
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue(
                    "key_search_age_selected_" + AppSession.getInstance().getUserId(), ageValue);
        }
        // 保存身高
        if (StringUtils2.isNotEmpty(heightValue)) {
            // Height saves its no-limit pair as the full 150 to 200 range, the same range that
            // heightOptions spans.
            if ("不限|不限".equals(heightValue)) {
                heightValue = "150|200";
            }
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue(
                    "key_search_height_selected_" + AppSession.getInstance().getUserId(), heightValue);
        }
        // 保存年收入
        if (StringUtils2.isNotEmpty(incomeValue)) {
            // Income and education each save both the config value and the display name under
            // separate keys.
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue(
                    "key_search_income_selected_" + AppSession.getInstance().getUserId(), StringUtils2.nullToEmpty(incomeValue));
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue(
                    "key_search_income_selected_name_" + AppSession.getInstance().getUserId(), StringUtils2.nullToEmpty(incomeName));
        }
        // 保存学历
        if (StringUtils2.isNotEmpty(educationValue)) {
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue(
                    "key_search_education_selected_" + AppSession.getInstance().getUserId(), StringUtils2.nullToEmpty(educationValue));
            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue(
                    "key_search_education_selected_name_" + AppSession.getInstance().getUserId(), StringUtils2.nullToEmpty(educationName));
        }
        // 保存学历
        if (StringUtils2.isNotEmpty(educationNewValue) && ListUtils.isNotEmpty(showKeys)) {
            // The education range is saved only when this popup uses a show list and offers an
            // education_new_map, so the default four-row layout never writes it.
            if (popupData != null && ListUtils.isNotEmpty(popupData.getEducation_new_map())) {
                PreferenceManager2.getInstance().setUserValue(AppSession.getInstance().getUserId(), SearchParamCache.buildSavedValueKey("education_new"), educationNewValue);
            }
        }
        // These three events are posted before dismiss, so they go out before the exit animation
        // starts.
        EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_007"));
        EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_008", "5"));

        EventBus2.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_004", null));
        dismiss();
        // Runs right after dismiss starts, so the recommendation screen can open while the exit
        // animation is still running.
        showFriendRecommendPopup();
    }

    /**
     * Writes the new label and stored value into the row found for key and refreshes the whole
     * list. When items is empty, nothing changes.
     */
    private void updateItem(String key, String name, String value) {
        MarriageConditionListData data = findItemByKey(key);
        if (data != null) {
            data.setName(name);
            data.setValue(value);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The key is ignored so the screen can only be left through confirm or the close button.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    /**
     * Rebuilds the rows from the config. With a show list, only listed known keys appear, in list
     * order, and unknown keys are ignored. Without one, the four basic rows appear and the
     * education range row is left out.
     */
    private void bindData() {
        if (popupData != null) {
            titleView.setText(StringUtils2.nullToEmpty(popupData.getTitle()));
            descView.setText(StringUtils2.nullToEmpty(popupData.getDesc()));
            confirmButton.setText(StringUtils2.nullToEmpty(popupData.getButton_text()));
        }

        items.clear();

        String defaultAge = "";
        if (popupData != null) {
            // Only age can start with a preset. Its label goes through formatDisplayValue, so
            // "18|80" shows as no-limit while the raw value is kept for submit.
            defaultAge = popupData.getDefault_age();
            showKeys.clear();
            showKeys.addAll(popupData.getShow_list());
        }

        MarriageConditionListData ageData = null;
        if (StringUtils2.isNotEmpty(defaultAge)) {
            ageData = new MarriageConditionListData("age", "年龄", formatDisplayValue(defaultAge, "age"), defaultAge);
        } else {
            ageData = new MarriageConditionListData("age", "年龄", "", "");
        }
        MarriageConditionListData heightData = new MarriageConditionListData("height", "身高", "", "");
        MarriageConditionListData educationData = new MarriageConditionListData("education", "学历", "", "");
        MarriageConditionListData incomeData = new MarriageConditionListData("income", "年收入", "", "");
        MarriageConditionListData educationNewData = new MarriageConditionListData("education_new", "学历", "", "");

        if (ListUtils.isNotEmpty(showKeys)) {
            for (MarriageConditionsPopupData.ShowKeyBean keyBean : showKeys) {
                if ("age".equals(keyBean.getKey())) {
                    applyKeyTitle(keyBean, ageData);
                    items.add(ageData);
                } else if ("height".equals(keyBean.getKey())) {
                    applyKeyTitle(keyBean, heightData);
                    items.add(heightData);
                } else if ("education".equals(keyBean.getKey())) {
                    applyKeyTitle(keyBean, educationData);
                    items.add(educationData);
                } else if ("income".equals(keyBean.getKey())) {
                    applyKeyTitle(keyBean, incomeData);
                    items.add(incomeData);
                } else if ("education_new".equals(keyBean.getKey())) {
                    applyKeyTitle(keyBean, educationNewData);
                    items.add(educationNewData);
                }
            }
        } else {
            items.add(ageData);
            items.add(heightData);
            items.add(educationData);
            items.add(incomeData);
        }

        adapter.notifyDataSetChanged();
    }

    private void initView() {
        backgroundLayout = findViewById(R.id.background_layout);
        contentLayout = findViewById(R.id.content_layout);

        titleView = findViewById(R.id.tv_title);
        // The tips text and close button come from another library's R ids, so the layout must
        // define views with those ids.
        descView = findViewById(com.luck.picture.lib.R.id.tv_tips);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        adapter = new MultiTypeAdapter(items);
        MarriageConditionBinder binder = new MarriageConditionBinder();
        binder.setItemClickListener(this);
        adapter.register(MarriageConditionListData.class, binder);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitSearchConditions();
            }
        });
        ImageView ivClose = findViewById(com.luck.picture.lib.R.id.iv_close);
        // A show_close value of "0" hides the close button. Combined with the disabled back key,
        // confirm is then the only way out.
        if ("0".equals(popupData.getShow_close())) {
            ivClose.setVisibility(View.GONE);
        }
        // Closing saves nothing, sets no result and skips the exit animation.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFriendRecommendPopup();
                finish();
            }
        });
    }

    @Override
    public void OnItemClick(MarriageConditionListData item) {
        switch (item.getKey()) {
            case "age":
                showAgePicker();
                break;
            case "height":
                showHeightPicker();
                break;
            case "education":
                showEducationPicker();
                break;
            case "income":
                showIncomePicker();
                break;
            case "education_new":
                loadEducationNewPicker();
                break;
        }
    }
}
