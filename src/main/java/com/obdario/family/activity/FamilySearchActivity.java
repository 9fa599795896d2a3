/*
 * Lets the user type a family id and look it up through FamilyActionTask type 1, then opens
 * FamilyInfoDetailActivity for that id when the server answers errno 0. The search button is
 * enabled only once the text has at least five characters. The typed text is kept in familyId
 * before the request so that onDataLoaded can pass it on. A loading dialog covers the request and
 * is dismissed when any response arrives.
 */
package com.obdario.family.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kwad.sdk.R;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.util.ToastUtil;
import com.obdario.family.asynctask.FamilyActionTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.view.BaseObdaRioActivity;

import java.util.Map;

import org.json.JSONObject;

/**
 * 家族搜索
 */
public class FamilySearchActivity extends BaseObdaRioActivity implements View.OnClickListener, TextWatcher,DataCallback {

    private CommonTitleView titleView;
    private EditText searchEditText;
    private TextView searchButton;
    private CustomizecLoadingProgress loadingDialog;
    /**
     * Set to the typed text when a search is sent and read back in onDataLoaded for the detail
     * intent.
     */
    private String familyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493007);
        initTitle();
        initView();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The dialog is created on first use and reused for later searches.
     */
    public void showLoading() {
        if (loadingDialog == null)
            loadingDialog = new CustomizecLoadingProgress(this);
        loadingDialog.showIconOnly();
        loadingDialog.showLoading();
    }

    /**
     * 初始化标题控件
     */
    private void initTitle() {
        titleView = (CommonTitleView) findViewById(R.id.title_view);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("搜索");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        searchEditText = (EditText) findViewById(2131297556);
        searchEditText.addTextChangedListener(this);
        searchButton = (TextView) findViewById(R.id.search_button);
        searchButton.setOnClickListener(this);
        // The keyboard is shown 200 ms later through a post on the edit text, not directly in
        // onCreate.
        searchEditText.postDelayed(new Runnable() {

            @Override
            public void run() {
                KeyboardUtils.showKeyboard(FamilySearchActivity.this, searchEditText);
            }
        }, 200);
    }

    @Override
    public void onDataLoaded(final int type, Map<String, Object> data) {
        // Dismissed for every response type before the result is examined.
        dismissLoading();
        if(type==1){
            final String result = (String) data.get("resultStr");
            if(StringUtil2.isNotBlank(result)) {
                try {
                    JSONObject json = JsonUtils.parseJsonObject(result, false);
                    // Only replies with an "errno" field are acted on. errno 0 opens the detail
                    // page, and any other value shows the server's "content" text if present.
                    // Parse exceptions are caught and nothing further is shown.
                    if (null != json && json.has("errno")) {
                        int code = json.getInt("errno");
                        if(0 == code){
                            Intent intent = new Intent(this,FamilyInfoDetailActivity.class);
                            intent.putExtra("familyId",familyId);
                            startActivity(intent);
                        }else {
                            if(json.has("content")){
                                String content = json.getString("content");
                                ToastUtil.showToast(content);
                            }
                        }
                    }
                }catch (Exception e){
                }
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Five characters is the threshold. "1234" keeps the button disabled with one background,
        // and "12345" enables it and switches to the other background.
        if(s!=null&&s.length()>=5){
            searchButton.setBackgroundResource(2131235361);
            searchButton.setEnabled(true);
        }else {
            searchButton.setBackgroundResource(2131235360);
            searchButton.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.search_button) {
            // Empty text is ignored. The request sends the text and the literal "search" as its
            // two parameters.
            if(!TextUtils.isEmpty(searchEditText.getText().toString())){
                showLoading();
                familyId=searchEditText.getText().toString();
                new FamilyActionTask(this, 1).executeTask(new String[]{searchEditText.getText().toString(),"search"});
            }
        }
    }
}
