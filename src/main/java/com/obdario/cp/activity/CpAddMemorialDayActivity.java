/*
 * Lets the user create, edit or delete a titled, dated entry with a reminder flag for the given
 * cp_id. onCreate reads cp_id and an optional bean from the intent and binds the views. initData
 * then builds the presenter and fills the form; an existing id also requests details, whose answer
 * arrives in showMemorialDetails. Save and delete both send a parameter map to
 * presenter.showConfigMap, differing by the "method" value. Success lands in showBaseResult, which
 * posts an event and closes the screen; failures go to onRequestFailed.
 */
package com.obdario.cp.activity;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.luck.picture.lib.R;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.control.util.StringParseUtil;
import com.obdario.cp.bean.CpMemorialDayBean;
import com.obdario.cp.bean.result.CpMemorialDayDetailsResult;
import com.obdario.cp.presenter.CpDetailView;
import com.obdario.cp.presenter.CpMemorialDetailsView;
import com.obdario.cp.presenter.CpPresenterImpl;
import com.obdario.cp.view.CpBaseActivity;
import com.obdario.view.custom.pickerview.PickerViews;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * A single onClick handles every clickable view by switching on its id, so a new clickable view
 * needs both a listener in initView and a case here.
 */
@EventBusEnabled
public class CpAddMemorialDayActivity extends CpBaseActivity implements CpMemorialDetailsView, View.OnClickListener {
    private CommonTitleView titleView;
    private TextView dayText;
    private TextView saveButton;
    private EditText contentEdit;
    private CheckBox noticeCheckBox;
    private TextView countText;
    private ImageView clearButton;
    private RelativeLayout noticeLayout;

    /**
     * Assigned through setPresenter while initData runs, so it is null before that; onDestroy
     * checks for null before detaching.
     */
    private CpDetailView presenter;

    /**
     * Upper bound on title length; the text watcher trims extra characters and the counter shows
     * "n/10".
     */
    private int maxLength = 10;

    private String cpId;
    /**
     * Set only from the intent bean in initData. It decides edit versus add on save, whether the
     * delete action is shown, and whether details are fetched.
     */
    private String memorialId;
    private CpMemorialDayBean memorialBean;

    /**
     * Refreshes the counter, clear button and save button from the current text. It is called
     * after text is set in code, while the text watcher does the same work on user edits.
     */
    private void updateTextCount() {
        int num = 0;
        try {
            num = contentEdit.getText().toString().length();
        } catch (Exception e) {
            e.printStackTrace();
        }
        countText.setText(num + "/" + maxLength);

        if(contentEdit.getText().length()>=1){
            clearButton.setVisibility(View.VISIBLE);
        }else{
            clearButton.setVisibility(View.GONE);
        }
        bntEnClick();
    }

    /**
     * dayString is expected as "year-month-day". Missing or unparsable parts fall back to today,
     * except the year, which falls back to a fixed value. Month is reduced by one because Calendar
     * months are zero-based, so "07" preselects index 6.
     */
    private void showDatePicker(String dayString) {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        if(StringUtils2.isNotEmpty(dayString)){
            String[] dayArray = dayString.split("-");
            // With fewer than three parts, today's date stays preselected.
            if(ListUtils.isNotEmpty(dayArray)&&dayArray.length>=3){
                year = StringParseUtil.parseInt(dayArray[0]);
                if(year<=0){
                    year = 1995;
                }
                month = StringParseUtil.parseInt(dayArray[1])-1;
                if(month<0){
                    month = Calendar.getInstance().get(Calendar.MONTH);
                }
                day = StringParseUtil.parseInt(dayArray[2]);
                if(day<=0){
                    day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                }
            }
        }

        PickerViews.TimePickerBuilder pickerViewBuilder = PickerViews.TimePickerBuilder.create(this,
                new PickerViews.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Date.getYear counts years since 1900 and getMonth is zero-based, hence
                        // the +1900 and +1.
                        int currentYear = date.getYear()+1900; //获取选择器选择的年
                        int currentMonth = date.getMonth() +1; //获取选择器选择的月
                        int currentDay = date.getDate(); //获取选择器选择的日

                        // Zero-padding keeps the text fixed-width, e.g. month 3 and day 5 become
                        // "03" and "05", which the split parsing above reads back correctly.
                        String monthString = currentMonth < 10 ? "0" + currentMonth : String.valueOf(currentMonth);
                        String dayString = currentDay < 10 ? "0"+ currentDay : String.valueOf(currentDay);

                        String date_txt = currentYear + "-" + monthString + "-" + dayString;
                        dayText.setText(date_txt);
                        // A date now exists, so re-evaluate whether save can be enabled.
                        bntEnClick();
                    }
                }, getWindow());

        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        pickerViewBuilder.setDate(calendar);//时间默认选中

        // The selectable range runs from 80 years before today up to today, so future dates cannot
        // be picked.
        Calendar start_time = Calendar.getInstance();
        start_time.set(Calendar.getInstance().get(Calendar.YEAR) - 80, Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        Calendar end_time = Calendar.getInstance();
        end_time.set(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        pickerViewBuilder.setRangeDate(start_time, end_time);//可选日期范围

        pickerViewBuilder.build().show();
    }

    @Override
    public void setPresenter(CpDetailView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRequestFailed(NetResult netResult) {
        // Undoes the showLoading issued on save; showing the error is left to handleErrorAction.
        hideLoading();
        handleErrorAction(netResult);
    }

    /**
     * 按钮是否可点
     * */
    public void bntEnClick(){
        // The trim means a title made only of spaces keeps save disabled. The date is not trimmed
        // because it is only set from the picker or from loaded data.
        if(StringUtils2.isNotEmpty(contentEdit.getText().toString().trim())
                && StringUtils2.isNotEmpty(dayText.getText().toString())){
            saveButton.setEnabled(true);
        }else{
            saveButton.setEnabled(false);
        }
    }

    @Override
    public void showMemorialDetails(CpMemorialDayDetailsResult result) {
        // A null result or null data leaves the form as it is. memorialId is not touched here and
        // stays the value taken from the intent.
        if(null!=result&&null!=result.getData()){
            memorialBean  = result.getData();
            contentEdit.setText(memorialBean.getTitle());
            contentEdit.setSelection(StringUtils2.nullToEmpty(memorialBean.getTitle()).length());
            dayText.setText(memorialBean.getDay());
            // Only "1" counts as enabled; any other value, null included, unchecks the box.
            noticeCheckBox.setChecked("1".equals(memorialBean.getNotice_status()));
            updateTextCount();
        }
    }

    @Override
    public void showBaseResult(BaseBean baseResult) {
        hideLoading();
        if(StringUtils2.isNotEmpty(baseResult.getContent())){
            ToastUtils.show(baseResult.getContent());
        }
        // Broadcasts this event code before closing, for save and delete replies alike.
        EventBus2.getInstance().sendEvent(new EventMessage<>("cp_EVENT_CODE_019"));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dayText:
                hideInputMethod(this, contentEdit);
                showDatePicker(dayText.getText().toString());
                break;
            case R.id.saveButton:
                // Ignores rapid repeated taps so one save is not sent twice.
                if(ClickUtils.isFastClick()){
                    return;
                }
                // Title and date are sent as displayed. The reminder flag is encoded as "1" or
                // "0", the same encoding showMemorialDetails reads back from notice_status.
                HashMap<String, String> submitParams = new HashMap<>();
                submitParams.put("cp_id", cpId);
                submitParams.put("content", contentEdit.getText().toString());
                submitParams.put("daytime", dayText.getText().toString());
                submitParams.put("notice_status", noticeCheckBox.isChecked()?"1":"0");
                // With an id the request edits that entry; without one it creates a new entry and
                // sends no id.
                if(StringUtils2.isNotEmpty(memorialId)){
                    submitParams.put("method","edit");
                    submitParams.put("id",memorialId);
                }else{
                    submitParams.put("method","add");
                }
                showLoading();
                presenter.showConfigMap(submitParams);
                break;
            case R.id.iv_clear:
                contentEdit.setText("");
                clearButton.setVisibility(View.GONE);
                break;
            // Tapping the reminder row toggles the checkbox. Turning it on is immediate, while
            // turning it off goes through a confirmation dialog and happens only inside the dialog
            // callback.
            case R.id.rl_exchange_caller_head_layout:
                if(noticeCheckBox.isChecked()){
                    //是否取消提醒
                    CustomObdarioDialogs tipsDialog = new CustomObdarioDialogs(this);
                    tipsDialog.setTitle("温馨提示");
                    tipsDialog.setPlainMessage("确定取消纪念日提醒吗，取消后将无法收到提醒可能错过纪念日哦~");
                    tipsDialog.setButtonTexts("取消", "确定", null);
                    tipsDialog.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                        @Override
                        public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs dlg, Object handbackData, Object userdata) {
                            if (DialogEnum.DialogPick.cancel.equals(dialogPick)) {
                                noticeCheckBox.setChecked(false);
                            }
                        }
                    });
                    tipsDialog.show();
                }else{
                    noticeCheckBox.setChecked(true);
                }
                break;
            // The title bar's right action is visible only for existing entries (see initData). It
            // asks for confirmation before sending a delete request with this entry's id.
            case tech.sud.gip.SudGIPWrapper.R.id.tv_right:
                CustomObdarioDialogs tipsDialog = new CustomObdarioDialogs(this);
                tipsDialog.setTitle("温馨提示");
                tipsDialog.setPlainMessage("确定要删除此条纪念日吗？");
                tipsDialog.setButtonTexts("取消", "确定删除", null);
                tipsDialog.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                    @Override
                    public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs dlg, Object handbackData, Object userdata) {
                        if (DialogEnum.DialogPick.cancel.equals(dialogPick)) {
                            HashMap<String, String> submitParams = new HashMap<>();
                            submitParams.put("cp_id", cpId);
                            submitParams.put("id", memorialId);
                            submitParams.put("method","delete");
                            // The reply comes back through showBaseResult or onRequestFailed, the
                            // same as for save.
                            presenter.showConfigMap(submitParams);
                        }
                    }
                });
                tipsDialog.show();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cp_activity_memorial_day);
        openCheckSoftInput=true;
        cpId = getIntent().getStringExtra("cp_id");
        // The intent bean is optional; without it the screen starts in add mode.
        memorialBean = (CpMemorialDayBean) getIntent().getSerializableExtra("KEY_CP_MEMORIAL_BEAN");
        // Views must be bound before initData writes into them.
        initView();
        initData();
    }

    private void initView(){
        titleView = findViewById(R.id.titleView);
        titleView.getTv_right().setText("删除");
        titleView.getTv_right().setOnClickListener(this);
        dayText = (TextView) findViewById(R.id.dayText);
        dayText.setOnClickListener(this);
        saveButton = (TextView) findViewById(R.id.saveButton);
        saveButton.setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.contentEdit);
        noticeCheckBox = (CheckBox) findViewById(R.id.noticeCheckBox);
        countText = (TextView) findViewById(R.id.text_count);
        clearButton = findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(this);
        noticeLayout = (RelativeLayout) findViewById(R.id.rl_exchange_caller_head_layout);
        noticeLayout.setOnClickListener(this);

        // Runs on every edit. It toggles the clear button, turns the counter red once the limit is
        // reached, updates the save state and count, and last trims anything past maxLength.
        contentEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                if(editable.length()>=1){
                    clearButton.setVisibility(View.VISIBLE);
                }else{
                    clearButton.setVisibility(View.GONE);
                }
                if(editable.length()>=maxLength){
                    countText.setTextColor(getResources().getColor(R.color.common_c_ed4646));
                }else{
                    countText.setTextColor(getResources().getColor(R.color.common_c_888888));
                }
                bntEnClick();
                if (editable.length() <= 0) {
                    countText.setText("0/" + maxLength);
                } else {
                    try {
                        int num = editable.toString().length();
                        countText.setText(num + "/" + maxLength);
                    } catch (Exception ignore) {
                    }
                }
                // Pasting 13 characters deletes indices 10 to 13, leaving 10. That delete changes
                // the text again, so the watcher runs once more and the counter settles on
                // "10/10".
                int editStart = editable.length();
                if (editStart > maxLength) {
                    editable.delete(maxLength, editStart);
                }
            }
        });
        View statusBar = findViewById(R.id.status_bar);
        ViewHelper.getInstance().adaptStatusBar(statusBar);
    }

    private void initData(){
        // the presenter registers itself through setPresenter
        new CpPresenterImpl(this);
        // Prefills from the intent bean. The reminder defaults to on when there is no bean or the
        // bean carries no status.
        if(null!=memorialBean){
            memorialId = memorialBean.getId();
            contentEdit.setText(memorialBean.getTitle());
            contentEdit.setSelection(StringUtils2.nullToEmpty(memorialBean.getTitle()).length());
            dayText.setText(memorialBean.getDay());
            if(StringUtils2.isNotEmpty(memorialBean.getNotice_status())){
                noticeCheckBox.setChecked("1".equals(memorialBean.getNotice_status()));
            }else{
                noticeCheckBox.setChecked(true);
            }
        }else{
            noticeCheckBox.setChecked(true);
        }
        // Only existing entries fetch fresh details and show the delete action.
        if(StringUtils2.isNotEmpty(memorialId)){
            presenter.showSubmitResult(memorialId);
            titleView.getTv_right().setVisibility(View.VISIBLE);
        }else{
            titleView.getTv_right().setVisibility(View.GONE);
        }
        // The setText calls above already fire the watcher; this call also covers the case with no
        // bean, where the text is never set.
        updateTextCount();
        // Focus goes to the title field when the screen opens.
        contentEdit.requestFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter when the screen ends; the null check covers a presenter that
        // never registered.
        if(null!=presenter){
            presenter.detach();
        }
    }
}
