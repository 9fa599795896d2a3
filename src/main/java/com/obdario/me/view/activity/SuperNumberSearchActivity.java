/*
 * Shows the search start page for premium numbers. Hot terms are bound from a cached JSON copy
 * first, then requested through the presenter. showHotInit saves each fresh reply back to the same
 * cache key and rebinds it. A search can start from the keyboard action, the search button or a
 * tapped hot term. Each one opens SuperNumSearchResultActivity with the typed text, and an empty
 * search box is refused with a toast.
 */
package com.obdario.me.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.user.ErrorCodeMapper;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.luck.picture.lib.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.me.model.result.SuperNumHotInitResult;
import com.obdario.me.presenter.SuperNumberHotView;
import com.obdario.me.presenter.SuperNumberPresenter;
import com.obdario.me.presenter.SuperNumberView;
import com.obdario.me.view.adapter.SuperNumSearchHotAdapter;

import java.util.ArrayList;

/**
 * 超级靓号搜索-首页
 */
public class SuperNumberSearchActivity extends SuperNumberBaseActivity implements SuperNumberHotView, View.OnClickListener {

    private EditText  searchEdit;
    private ImageView clearButton;
    private TextView  searchButton;
    private RecyclerView resultList;
    private SuperNumberView presenter;
    private SuperNumSearchHotAdapter hotAdapter;
    private GsonParser jsonParser;
    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(com.luck.picture.lib.R.layout.super_number_search_activity_);
        initView();
        initData();
        ViewHelper.getInstance().addStatusBarPadding(this.findViewById(com.luck.picture.lib.R.id.title_layout));
    }

    private void initData(){
        // The presenter field is assigned only through setPresenter. presenter.showLoading below
        // has no null check, so it depends on that call having happened by then.
        new SuperNumberPresenter(this);
        // Created before loadCachedHot, which needs it to parse the cached JSON.
        jsonParser = new GsonParser();
        loadCachedHot();
        presenter.showLoading();
    }

    private void loadCachedHot(){
        String json = AppCacheDao.getInstance().getJsonByKey("KEY_SUPER_NUM_SEARCH");
        // A blank or missing cache entry skips binding; a parsed result without data is ignored
        // too.
        if(StringUtil2.isNotBlank(json)){
            SuperNumHotInitResult result = jsonParser.parse(json,SuperNumHotInitResult.class);
            if(result!=null && result.getData()!=null){
                bindHotData(result);
            }
        }
    }

    private void initView(){
        this.resultList = (RecyclerView) this.findViewById(com.luck.picture.lib.R.id.result_list);
        this.searchEdit = (EditText)this.findViewById(R.id.et_search);
        this.clearButton = (ImageView)this.findViewById(R.id.iv_clear);
        this.searchButton = (TextView)this.findViewById(com.luck.picture.lib.R.id.tv_search);
        this.findViewById(tech.sud.gip.SudGIPWrapper.R.id.iv_left).setOnClickListener(this);
        this.clearButton.setOnClickListener(this);
        searchEdit.requestFocus();
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence charSequence, int start, int count, int after ) {

            }

            @Override
            public void onTextChanged( CharSequence charSequence, int start, int before, int count ) {

            }

            @Override
            public void afterTextChanged( Editable editable ) {
                // The clear button is visible only while the box holds text.
                if(editable.length()>0){
                    clearButton.setVisibility(View.VISIBLE);
                }else{
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction( TextView v, int actionId, KeyEvent event ) {
                // Returns true only for the search action, consuming it; other actions fall
                // through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });
        searchButton.setOnClickListener(this);
        hotAdapter = new SuperNumSearchHotAdapter(com.luck.picture.lib.R.layout.super_number_search_hot_item,new ArrayList<>());
        hotAdapter.bindToRecyclerView(this.resultList);
        hotAdapter.setListener(new ResultCallback() {
            @Override
            public void callback( int code, Object object1 ) {
                // Only code 0 with a list item is handled. A blank term is ignored; otherwise it
                // fills the box, moves the cursor to the end and searches at once.
                if(code ==0 && object1 instanceof SuperNumHotInitResult.ListBean){
                    SuperNumHotInitResult.ListBean item = (SuperNumHotInitResult.ListBean)object1;
                    if(StringUtil2.isNotBlank(item.getValue())){
                        searchEdit.setText(item.getValue());
                        searchEdit.setSelection(searchEdit.getText().length());
                        doSearch();
                    }
                }
            }

            @Override
            public void callback( int code, Object object1, Object object2, Object object3 ) {

            }
        });
    }

    @Override
    public void setPresenter(SuperNumberView presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onRequestError(NetResult error){
        handleErrorAction(error);
    }
    @Override
    protected void handleErrorAction(NetResult error) {
        // Maps the numeric error code, passed as a string, with the server message to display text
        // and toasts it.
        ToastUtils.showText(ErrorCodeMapper.getErrorMessage(SdkConfig.appContext, String.valueOf(error.getCode()),error.getMessage(), true));
    }

    @Override
    public void onClick( View view ) {
        int vid = view.getId();
        if (vid == tech.sud.gip.SudGIPWrapper.R.id.iv_left) {
            finish();
        }else if(vid == R.id.iv_clear){
            searchEdit.setText("");
        }else if(vid == com.luck.picture.lib.R.id.tv_search){
            doSearch();
        }
    }

    private void doSearch(){
        String content = searchEdit.getText().toString();
        // Whitespace-only input counts as blank and shows a "please enter search content" toast.
        // Non-blank text is passed on as typed, without trimming.
        if(StringUtil2.isBlank(content)){
            ToastUtils.showText("请输入搜索内容");
            return;
        }
        Intent intent = new Intent(this, SuperNumSearchResultActivity.class);
        intent.putExtra("me_SUPER_NUM_SEARCH_CONTENT",content);
        this.startActivity(intent);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(presenter!=null){
            presenter.detach();
        }
    }

    @Override
    public void showHotInit(SuperNumHotInitResult data) {
        if(data!=null && data.getData()!=null){
            // Caches the whole reply under the key loadCachedHot reads, so the next visit shows
            // these terms before the network answers.
            AppCacheDao.getInstance().saveJson("KEY_SUPER_NUM_SEARCH",jsonParser.toJsonString(data));
            bindHotData(data);
        }
    }

    private void bindHotData(SuperNumHotInitResult hotInitResult){
        // A null hot-term list leaves the adapter's current terms, such as cached ones, in place.
        if(hotInitResult.getData().getHot_term()!=null){
            hotAdapter.setNewData(hotInitResult.getData().getHot_term());
        }
        searchEdit.setHint(hotInitResult.getData().getDefault_text());
        // Max input length comes from the server; an unparsable or zero value falls back to 9,
        // e.g. "12" gives 12 and null gives 9.
        int maxLength = StringUtil2.parseIntOrZero(hotInitResult.getData().getMax_length());
        if(maxLength == 0){
            maxLength = 9;
        }
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(maxLength);
        // Replaces any existing input filters with this single length filter, so longer input is
        // cut to maxLength.
        searchEdit.setFilters(filters);
    }
}
