package com.obdario.family.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.family.adapter.binder.ApplyLimit4FamilyBinder;
import com.obdario.family.adapter.binder.ApplyLimit4FamilyBinder.ApplyLimit4FamilyBean;
import com.obdario.family.asynctask.GetFamilyJoinConfAsyncTask;
import com.obdario.family.asynctask.SetFamilyJoinConfAsyncTask;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 家族加入条件: the family's join limit, opened from the family settings with the "familyId"
 * extra. Two choices: anyone may apply (status "0"), or a custom limit (status "1") on the
 * applicant's wealth (tuhao) and charm levels, where an empty level is no limit ("-1"), and
 * no_check "1" lets applicants who meet it join without review. The stored setting is read with
 * GetFamilyJoinConfAsyncTask and saved with SetFamilyJoinConfAsyncTask; saving closes the page.
 */
public class ApplyLimit4FamilyActivity extends BaseActivity implements View.OnClickListener, ApplyLimit4FamilyBinder.ApplyLimit4FamilyClickListener {

    private CommonTitleView  titleView;
    private RecyclerView     recyclerView;
    private LinearLayout     customLayout;
    private EditText         wealthLevelEdit;
    private EditText         charmLevelEdit;
    private CheckBox         noCheckBox;
    private TextView         saveButton;

    private final Items      items = new Items();
    private MultiTypeAdapter adapter;
    private ApplyLimit4FamilyBean allowBean;
    private ApplyLimit4FamilyBean customBean;
    /** The chosen status: "0" anyone may apply, "1" the custom limit. */
    private String           status = "0";
    private String           familyId = "";
    private boolean          saving = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_limit_for_family);
        familyId = StringUtil2.nullToEmpty(getIntent().getStringExtra("familyId"));
        initTitle();
        initView();
        loadJoinConf();
    }

    private void initTitle() {
        titleView = (CommonTitleView) findViewById(R.id.titleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("家族加入条件");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.ic_back);
        titleView.getIv_left().setOnClickListener(this);
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        customLayout = (LinearLayout) findViewById(R.id.ll_custom_limit);
        wealthLevelEdit = (EditText) findViewById(R.id.et_wealth_level);
        charmLevelEdit = (EditText) findViewById(R.id.et_charm_level);
        noCheckBox = (CheckBox) findViewById(R.id.cb_no_check);
        saveButton = (TextView) findViewById(R.id.tv_save);
        saveButton.setOnClickListener(this);

        allowBean = new ApplyLimit4FamilyBean(true, false, ApplyLimit4FamilyBean.ALLOW_JOIN, "0");
        customBean = new ApplyLimit4FamilyBean(false, true, ApplyLimit4FamilyBean.CUSTOM, "1");
        items.add(allowBean);
        items.add(customBean);

        ApplyLimit4FamilyBinder binder = new ApplyLimit4FamilyBinder();
        binder.setListener(this);
        adapter = new MultiTypeAdapter(items);
        adapter.register(ApplyLimit4FamilyBean.class, binder);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        showCustomLayout();
    }

    /** The stored setting; without an answer the page keeps "anyone may apply". */
    private void loadJoinConf() {
        if (TextUtils.isEmpty(familyId)) {
            return;
        }
        new GetFamilyJoinConfAsyncTask(new AscTaskCallback() {
            @Override
            public void doAfterAscTask(BaseBean baseBean) {
                if (isFinishing() || !(baseBean instanceof GetFamilyJoinConfAsyncTask.GetFamilyJoinConfBean)) {
                    return;
                }
                GetFamilyJoinConfAsyncTask.GetFamilyJoinConfBean confBean = (GetFamilyJoinConfAsyncTask.GetFamilyJoinConfBean) baseBean;
                if (confBean.getErrno() != 0 || confBean.getData() == null) {
                    return;
                }
                bindJoinConf(confBean.getData());
            }
        }).executeTask(familyId);
    }

    private void bindJoinConf(GetFamilyJoinConfAsyncTask.GetFamilyJoinConfBean.GetFamilyJoinConfDataBean data) {
        // The server's own wording of the two choices replaces the built-in titles when given.
        if (StringUtil2.isNotEmpty(data.getAllow())) {
            allowBean.setTitle(data.getAllow());
        }
        if (StringUtil2.isNotEmpty(data.getCustom())) {
            customBean.setTitle(data.getCustom());
        }
        boolean custom = "1".equals(data.getStatus());
        allowBean.setSelected(!custom);
        customBean.setSelected(custom);
        customBean.setWealthValue(StringUtil2.parseInt(StringUtil2.nullToEmpty(data.getTuhao_level()), ApplyLimit4FamilyBean.UNSET));
        customBean.setCharmValue(StringUtil2.parseInt(StringUtil2.nullToEmpty(data.getCharm_level()), ApplyLimit4FamilyBean.UNSET));
        customBean.setNo_check(StringUtil2.nullToEmpty(data.getNo_check()));
        status = custom ? "1" : "0";
        wealthLevelEdit.setText(customBean.getWealthValue() > ApplyLimit4FamilyBean.UNSET ? String.valueOf(customBean.getWealthValue()) : "");
        charmLevelEdit.setText(customBean.getCharmValue() > ApplyLimit4FamilyBean.UNSET ? String.valueOf(customBean.getCharmValue()) : "");
        noCheckBox.setChecked("1".equals(customBean.getNo_check()));
        adapter.notifyDataSetChanged();
        showCustomLayout();
    }

    /** The binder reports the selected choice on every rebind. */
    @Override
    public void onApplyLimit4FamilyClick(ApplyLimit4FamilyBean model) {
        status = model == customBean ? "1" : "0";
        showCustomLayout();
    }

    /** The level inputs show only under the custom choice. */
    private void showCustomLayout() {
        if (customLayout != null) {
            customLayout.setVisibility("1".equals(status) ? View.VISIBLE : View.GONE);
        }
    }

    /** An empty or non-numeric level is no limit, sent as "-1" (the request then leaves it out). */
    private String readLevel(EditText editText) {
        int level = StringUtil2.parseInt(editText.getText().toString().trim(), ApplyLimit4FamilyBean.UNSET);
        return String.valueOf(level < 0 ? ApplyLimit4FamilyBean.UNSET : level);
    }

    private void saveJoinConf() {
        if (saving || TextUtils.isEmpty(familyId)) {
            return;
        }
        String wealthLevel = "-1";
        String charmLevel = "-1";
        String noCheck = "";
        if ("1".equals(status)) {
            wealthLevel = readLevel(wealthLevelEdit);
            charmLevel = readLevel(charmLevelEdit);
            noCheck = noCheckBox.isChecked() ? "1" : "0";
        }
        saving = true;
        // The first extra is the request's type (none here), the second its no_check.
        new SetFamilyJoinConfAsyncTask(new AscTaskCallback() {
            @Override
            public void doAfterAscTask(BaseBean baseBean) {
                saving = false;
                if (baseBean == null) {
                    ToastUtils.showToast("网络异常，请检查网络");
                    return;
                }
                if (baseBean.getErrno() == 0) {
                    ToastUtils.showToast(StringUtil2.isNotEmpty(baseBean.getContent()) ? baseBean.getContent() : "设置成功");
                    finish();
                } else if (StringUtil2.isNotEmpty(baseBean.getContent())) {
                    ToastUtils.showToast(baseBean.getContent());
                }
            }
        }, "", noCheck).executeTask(familyId, status, wealthLevel, charmLevel);
    }

    @Override
    public void onClick(View v) {
        if (v == titleView.getIv_left()) {
            finish();
        } else if (v.getId() == R.id.tv_save) {
            saveJoinConf();
        }
    }
}
