/*
 * Lets the user pick nearby-list filters (sex, single city or all cities, avatar present or all)
 * and search by keyword, and reports a chosen filter back to the calling screen. onCreate reads
 * the saved filter values from SharePreferenceHelp and highlights the matching option, using
 * different keys when the isNear extra is "0" than otherwise. Each filter click saves its value,
 * builds a result Intent with a "sex" extra (and sometimes "avatarstatus"), and finishes at once.
 * The search button starts a NearbySearchTask with this activity as callback, and doAfterAscTask
 * then either opens the found user's detail page or shows a dialog.
 */
package com.obdario.nearby.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.utils.AppConfigHelper;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.common.CommonStrings;
import com.obdario.common.dialog.CustomzieHelp;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.dialog.MessageDialog;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.common.util.StringUtil2;
import com.obdario.nearby.asynctask.NearbySearchTask;
import com.obdario.nearby.entity.NearTitleEntity;
import com.obdario.network.util.NetworkUtil;
import com.obdario.service.callback.OnNearbyPageListener;
import com.obdario.service.callback.ResultCallback;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.Map;

/**
 * 附近筛选页
 */
@Deprecated
public class NearbyFilterActivity extends BaseActivity implements ResultCallback,OnNearbyPageListener {
    private TextView maleView;
    private TextView femaleView;
    private TextView allSexView;
    private Button backButton;
    private TextView searchButton;
    private EditText keywordEdit;
    private TextView oneCityView;
    private TextView allCityView;
    private LinearLayout cityLayout;
    private RelativeLayout cityRelativeLayout;
    private TextView cityTitleView;
    private TextView avatarOnView;
    private TextView avatarOffView;

    SharePreferenceHelp _helper;
    /**
     * Read only in onCreate: 1 highlights the female option, 2 the male option, anything else the
     * all-sexes option; the click handler does not update it.
     */
    private int sexSelection = 0;
    /**
     * Either 0 (all avatars highlighted) or nonzero (only users with an avatar highlighted),
     * loaded from a key chosen by isNear.
     */
    private int avatarStatus = 0;

    private String isNear = "0"; // "0" 与其他值读取不同的筛选缓存

    /**
     * 是否正在查询
     */
    private boolean isRequesting;

    /**
     * Preferences for sex are stored per user by appending this id to the key, e.g. "sex" + id.
     */
    public String userId = "";
    /**
     * Created anew for each search and dismissed in every branch of doAfterAscTask that handles a
     * UserInfo result.
     */
    private CustomizecLoadingProgress loadingDialog;

    /**
     * Loads the saved filters, wires every option to the shared click listener, and hides the city
     * rows when the remote config lists a "city" entry.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        createActivity(savedInstanceState, false);
        setContentView(R.layout.activity_nearby_filter);
        this._helper = SharePreferenceHelp.getInstance(ApplicationBase.appContext);
        userId = _helper.getStringValue("userid");
        // isNear must be passed by the caller; the later isNear.equals calls depend on it being
        // present.
        isNear = getIntent().getStringExtra("isNear");
        cityLayout = (LinearLayout) findViewById(R.id.city_layout);
        cityRelativeLayout = (RelativeLayout) findViewById(R.id.cityRelativeLayout);
        cityTitleView = (TextView) findViewById(R.id.tv_city_select);
        avatarOnView = (TextView) findViewById(R.id.tv_avatar_on);
        avatarOffView = (TextView) findViewById(R.id.tv_avatar_off);

        //头像
        avatarOnView.setOnClickListener(itemClickListener);
        avatarOffView.setOnClickListener(itemClickListener);

        // 性别单选按钮
        maleView = (TextView) findViewById(R.id.male_select);
        maleView.setOnClickListener(itemClickListener);

        femaleView = (TextView) findViewById(R.id.female_select);
        femaleView.setOnClickListener(itemClickListener);

        allSexView = (TextView) findViewById(R.id.all_sex_select);
        allSexView.setOnClickListener(itemClickListener);

        backButton = (Button) findViewById(R.id.bounce_back_button);
        backButton.setOnClickListener(itemClickListener);

        searchButton = (TextView) findViewById(R.id.search_button);
        searchButton.setOnClickListener(itemClickListener);

        oneCityView = (TextView) findViewById(R.id.tv_city_one);
        oneCityView.setOnClickListener(itemClickListener);
        allCityView = (TextView) findViewById(R.id.tv_city_all);
        allCityView.setOnClickListener(itemClickListener);

        keywordEdit = (EditText) findViewById(R.id.keyword_edit);
        keywordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The search button is enabled only for a keyword of 1 to 9 characters: "abc" (3)
                // enables it, while an empty field or a 10-character keyword disables it.
                if (keywordEdit.getText().toString().length() >= 1
                        && keywordEdit.getText().toString().length() <= 9) {
                    searchButton.setBackgroundResource(R.drawable.bg_search_btn_enable);
                    searchButton.setEnabled(true);
                } else {
                    searchButton.setBackgroundResource(R.drawable.bg_search_btn_prohibited);
                    searchButton.setEnabled(false);
                }
            }
        });

        // With isNear "0" the sex comes from the string key "sex"+userId and defaults to 2 (male
        // highlighted) when nothing is saved; otherwise it is an int under
        // "selectSex_near"+userId, defaulting to 0 (all).
        if (isNear.equals("0")) {
            String userSex = _helper.getStringValue("sex" + userId);// 已保存的筛选性别
            if (StringUtil2.isEmpty(userSex)) {
                sexSelection = 2;
            } else {
                sexSelection = StringUtil2.parseInt(userSex);
            }
        } else {
            sexSelection = _helper.getIntValue("selectSex_near" + userId, 0);
        }

        if (sexSelection == 1) {
            highlightView(femaleView);
        } else if (sexSelection == 2) {
            highlightView(maleView);
        } else {
            highlightView(allSexView);
        }

        // The city option is shared by both modes: only a stored "onecity" of 1 highlights the
        // single-city option.
        if (_helper.getIntValue("onecity") == 1) {
            highlightView(oneCityView);
        } else {
            highlightView(allCityView);
        }

        if (isNear.equals("0")) {
            avatarStatus = _helper.getIntValue("avatarstatus", 0);
        } else {
            avatarStatus = _helper.getIntValue("avatarstatus_near", 0);
        }

        if (avatarStatus == 0) {
            highlightView(avatarOffView);
        } else {
            highlightView(avatarOnView);
        }

        // The remote config value is a JSON array of NearTitleEntity; an empty value leaves the
        // city options visible and ends onCreate here.
        String nearListJson = AppConfigHelper.getString("nearlist_1114", "");
        if (StringUtil2.isEmpty(nearListJson)) {// 如果缓存为空
            return;
        }
        Gson gson = new Gson();
        ArrayList<NearTitleEntity> nearTitleArray = gson.fromJson(nearListJson,new TypeToken<ArrayList<NearTitleEntity>>() {}.getType());

        // The list must hold at least two entries, so a one-entry list never hides the city rows;
        // the loop stops at the first entry named "city".
        if (nearTitleArray != null && nearTitleArray.size() > 1) {
            for (int i = 0; i < nearTitleArray.size(); i++) {
                NearTitleEntity item = nearTitleArray.get(i);
                if (item != null && "city".equals(item.getName())) {
                    cityLayout.setVisibility(View.GONE);
                    cityTitleView.setVisibility(View.GONE);
                    cityRelativeLayout.setVisibility(View.GONE);
                    return;
                }
            }
        }
    }

    /**
     * 将文本高亮显示
     */
    private void highlightView(TextView tv) {
        // The selected state lets selector drawables react along with the text colour.
        tv.setTextColor(Color.parseColor("#8b4cf6"));
        tv.setSelected(true);
    }

    /**
     * 取消高亮显示
     */
    private void unhighlightView(TextView tv) {
        tv.setTextColor(Color.parseColor("#343434"));
        tv.setSelected(false);
    }

    /**
     * 监听事件
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The stored sex code and the returned "sex" extra differ: male stores "2" but returns
            // 1, female stores "1" but returns 2, which matches how onCreate maps 2 to male and 1
            // to female.
            if (v.getId() == R.id.male_select) {
                highlightView(maleView);
                unhighlightView(femaleView);
                unhighlightView(allSexView);
                _helper.setStringValue("sex" + userId, "2");
                Intent intent = new Intent();
                intent.putExtra("sex", 1);
                // The returned avatar status is always read from the "avatarstatus" key, whatever
                // the isNear mode.
                intent.putExtra("avatarstatus", _helper.getIntValue("avatarstatus"));
                setResult(RESULT_OK, intent);
                finish();
            } else if (v.getId() == R.id.female_select) {
                _helper.setStringValue("sex" + userId, "1");
                highlightView(femaleView);
                unhighlightView(maleView);
                unhighlightView(allSexView);
                Intent intent = new Intent();
                intent.putExtra("sex", 2);
                intent.putExtra("avatarstatus", _helper.getIntValue("avatarstatus"));
                setResult(RESULT_OK, intent);
                finish();
            } else if (v.getId() == R.id.all_sex_select) {
                highlightView(allSexView);
                unhighlightView(femaleView);
                unhighlightView(maleView);
                Intent intent = new Intent();
                // Choosing all sexes returns 3 and, unlike male and female, writes no preference
                // and sends no avatar status.
                intent.putExtra("sex", 3);
                setResult(RESULT_OK, intent);
                finish();
            } else if (v.getId() == R.id.bounce_back_button) {
                finish();
            } else if (v.getId() == R.id.search_button) {    // 查询
                // Without a network a notice dialog is shown and no task or loading dialog is
                // created.
                if (NetworkUtil.isNetworkAvailable()) {
                    if (!isRequesting) {
                        isRequesting = true;
                        loadingDialog = new CustomizecLoadingProgress(NearbyFilterActivity.this);
                        loadingDialog.prepare();
                        loadingDialog.showLoading();
                        // The keyword is passed as the only task argument; the result arrives
                        // later through doAfterAscTask.
                        new NearbySearchTask(NearbyFilterActivity.this).executeTask(new String[]{keywordEdit.getText().toString()});
                    }
                } else {
                    MessageDialog md = new MessageDialog(NearbyFilterActivity.this);
                    md.setTitle("温馨提示");
                    md.setContentText("网络异常，请检查网络");
                    md.setDialogType(CustomzieHelp.DialogType.ok);
                    md.setButtonTexts("知道了", "", "");
                    md.show();
                }
            } else if (v.getId() == R.id.tv_city_one) {
                // Saves the single-city choice, then returns the sex code derived from the
                // sexSelection read at startup.
                AnalyticsEvents.trackEventById(73);
                _helper.setIntValue("onecity", 1, "selected_onecity", 1);
                highlightView(oneCityView);
                unhighlightView(allCityView);
                // 根据当前性别选择回传 sex
                Intent intent = new Intent();
                // Converts the stored code back to the returned code: stored 1 (female) returns 2,
                // stored 2 (male) returns 1, anything else returns 3.
                if (sexSelection == 1) {
                    intent.putExtra("sex", 2);
                } else if (sexSelection == 2) {
                    intent.putExtra("sex", 1);
                } else {
                    intent.putExtra("sex", 3);
                }

                setResult(RESULT_OK, intent);
                finish();
            } else if (v.getId() == R.id.tv_city_all) {
                // Same as the single-city branch but saves 0, so onCreate highlights all cities
                // next time.
                _helper.setIntValue("onecity", 0, "selected_onecity", 1);
                highlightView(allCityView);
                unhighlightView(oneCityView);
                Intent intent = new Intent();
                if (sexSelection == 1) {
                    intent.putExtra("sex", 2);
                } else if (sexSelection == 2) {
                    intent.putExtra("sex", 1);
                } else {
                    intent.putExtra("sex", 3);
                }

                setResult(RESULT_OK, intent);
                finish();
            } else if (v.getId() == R.id.tv_avatar_off) {//头像显示全部
                // This branch and the next always write the "avatarstatus" key, never
                // "avatarstatus_near", even when opened with isNear other than "0".
                _helper.setIntValue("avatarstatus", 0);
                highlightView(avatarOffView);
                unhighlightView(avatarOnView);
                Intent intent = new Intent();
                // Returns 2 only when the saved sex string is "1"; a saved "2" or a missing choice
                // both give 1, so an all-sexes setting is reported as 1 here.
                intent.putExtra("sex", _helper.getStringValue("sex" + userId).equals("1") ? 2 : 1);
                intent.putExtra("avatarstatus", 0);
                setResult(RESULT_OK, intent);
                finish();
            } else if (v.getId() == R.id.tv_avatar_on) {//头像显示有头像
                _helper.setIntValue("avatarstatus", 1);
                highlightView(avatarOnView);
                unhighlightView(avatarOffView);
                Intent intent = new Intent();
                intent.putExtra("sex", _helper.getStringValue("sex" + userId).equals("1") ? 2 : 1);
                intent.putExtra("avatarstatus", 1);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };


    /**
     * Required by ResultCallback; results delivered here are ignored.
     */
    @Override
    public void onResult(int loadType, Map<String, Object> result) {
    }

    /**
     * Handles the NearbySearchTask result; results that are not UserInfo are ignored and leave
     * isRequesting set.
     */
    @Override
    public void doAfterAscTask(BaseBean result) {
        if (result instanceof UserInfo) {
            UserInfo userInfoResult = (UserInfo) result;
            // errno 0 means a user was found: the loading dialog is closed and the detail page
            // opened for the returned user id, while this activity stays open.
            if (userInfoResult.getErrno() == 0) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Intent intent = new Intent(this, UserInfoDetailActivity.class);
                intent.putExtra("userid", userInfoResult.getUserid());
                startActivity(intent);
            } else if (userInfoResult.getErrno() == 404) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                MessageDialog md = new MessageDialog(this);
                md.setTitle("温馨提示");
                md.setContentText(TextUtils.isEmpty(userInfoResult.getContent()) ? "" : userInfoResult.getContent());
                md.setDialogType(CustomzieHelp.DialogType.ok);
                md.setButtonTexts("知道了", "", "");
                md.show();
            } else {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                MessageDialog md = new MessageDialog(this);
                md.setTitle("温馨提示");
                md.setContentText(CommonStrings.requestFailedTip);
                md.setDialogType(CustomzieHelp.DialogType.ok);
                md.setButtonTexts("知道了", "", "");
                md.show();
            }
            // Cleared after every UserInfo result, so the search button can start another task.
            isRequesting = false;
        }
    }
}
