/*
 * Shows one subzone of number listings, picked by the type extra, as a paged RecyclerView whose
 * header holds title images, a phone or date input row, search-term filters and sort and sale
 * toggles. initData binds any cached response first, then requestList asks the presenter for a
 * page; showSubZoneResult sends the newest response to bindResult, which fills the header and
 * appends items, and then to applyInputState, which builds the input row on the first load and
 * later publishes changed queries over EventBus2. The shared queryParams map goes with every
 * request and is changed by filters, sort, sale, phone entry and the date picker. Most of these
 * changes run resetList, restoreCachedList and requestList in that order, so the delayed loading
 * state, the instant cached list and the fresh request line up. requestId and loadVersion let
 * stale responses and stale loading tasks be ignored.
 */
package com.obdario.me.view.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.me.presenter.SuperNumberView;
import com.obdario.me.presenter.SuperNumberSubZoneView;
import com.obdario.me.presenter.SuperNumberPresenter;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringParseUtil;
import com.obdario.me.model.bean.SuperNumModuleBean;
import com.obdario.me.model.bean.SuperNumTextBean;
import com.obdario.me.model.bean.SuperSearchParamsBean;
import com.obdario.me.model.bean.SuperSearchResultBean;
import com.obdario.me.model.result.SuperNumSubZoneResult;
import com.obdario.me.view.adapter.SuperNumSubzoneAdapter;
import com.obdario.me.view.adapter.SuperNumSubzoneParamsAdapter;
import com.obdario.me.view.state.SuperNumberIconHelper;
import com.obdario.me.view.view.NoTouchEditText;
import com.obdario.user.model.UserInfo;
import com.obdario.view.custom.pickerview.PickerViews;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j_2;
import com.scwang.smartrefresh.layout.b.b;
import com.dorrerel.http.MyCrpty;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives results through the SuperNumberSubZoneView callbacks, handles every header tap in one
 * onClick switch, and takes reload requests from other screens through the EventBus handler
 * onMessageEvent.
 */
@EventBusEnabled
public class SuperNumCommonSubzoneActivity extends SuperNumberBaseActivity implements SuperNumberSubZoneView, View.OnClickListener {
    /**
     * Its tag is the text_input tag from the first response; when that is a non-empty string, taps
     * open it as a link instead of editing the number.
     */
    private RelativeLayout inputContainer;

    /**
     * For type "4", tag "1" marks the editing step, where the next tap submits the number, and a
     * null or other tag means the next tap starts editing. For type "8" its text is the current
     * date and is passed to the picker as the preset.
     */
    private TextView actionButton;

    private TextView plainInputText;

    private TextView tipsText;

    private TextView tipsButton;

    private LinearLayout emptyLayout;

    private LinearLayout saleLayout;

    private LinearLayout bottomLayout;

    private NoTouchEditText phoneInput;

    private SmartRefreshLayout refreshLayout;

    /**
     * Read from the intent. "3" gives a single-column list and any other value a two-column grid;
     * "4" and "8" also drive the phone and date inputs.
     */
    private String subzoneType;

    /**
     * Passed unchanged with every list request.
     */
    private String extraData;

    /**
     * Sum of vertical scroll deltas since the list was last at its top; drives the title fade and
     * is zeroed whenever the list returns to the top.
     */
    private int scrollOffset;

    /**
     * Offset sent with the next request; set back to 0 for a new query and moved 20 past the
     * offset of each non-empty matching page.
     */
    private int pageOffset;

    /**
     * Phone number or date that the input was last set up or published with; applyInputState posts
     * the module event only when the current query value differs from it.
     */
    private String lastValue;

    private LoadingDataView loadingView;

    /**
     * Set once loadCache has bound a cached response; onRequestError then keeps the header visible
     * even if the first request fails.
     */
    private boolean hasCachedData;

    /**
     * Phone number or date carried over from SuperNumberIconHelper when the page opens; on the
     * first load it takes priority over the value in the response.
     */
    private String initialValue;

    /**
     * Id of the latest request; showSubZoneResult fully binds only the response that carries this
     * id.
     */
    private int requestId;

    private View headerView;

    private RelativeLayout headerContainer;

    /**
     * Phone number or date that the unfiltered resultList belongs to; restoreCachedList reuses
     * that list only while the query still holds this value.
     */
    private String selectedValue;

    private TextView saleText;

    private RecyclerView mainList;

    private RecyclerView paramList;

    private SuperNumSubzoneAdapter adapter;

    private SuperNumSubzoneParamsAdapter paramsAdapter;

    /**
     * Assigned only in setPresenter.
     */
    private SuperNumberView presenter;

    private ImageView titleBgImage;

    private ImageView titleIconImage;

    private ImageView titleTextImage;

    private ImageView sortIcon;

    private ImageView saleIcon;

    private TextView subtitleText;

    private View statusBarView;

    private CommonTitleView titleView;

    private LinearLayout titleLayout;

    /**
     * Parses the cached JSON and serializes responses for the cache, so it has to exist before
     * loadCache runs.
     */
    private GsonParser resultConverter;

    /**
     * Query sent with every request. Keys set here are phone_num, date, sort, sale and the
     * search-term keys from the params adapter; several entry points clear the whole map before
     * adding their own key.
     */
    private HashMap<String, String> queryParams = new HashMap();

    /**
     * True until the first non-null response arrives, and again after event 019; while true,
     * applyInputState builds the input row instead of publishing changes.
     */
    private boolean firstLoad = true;

    /**
     * Toast texts for the sort toggle; a refreshed response replaces them with the texts it
     * carries.
     */
    private String sortDescText = "已按价格从高到低排序";

    private String sortAscText = "已按价格从低到高排序";

    /**
     * Default option of each search term at the time resultList was captured, each with its term's
     * key copied onto it.
     */
    private List<SuperSearchParamsBean.ParamsBean> selectedParams = new ArrayList();

    /**
     * Items of the last refreshed, non-empty response, shown again at once by restoreCachedList
     * when every filter is back at its default.
     */
    private List<SuperSearchResultBean> resultList = new ArrayList();

    /**
     * Set by resetList and cleared by a matching response, an Integer error or restoreCachedList;
     * the delayed loading task checks it.
     */
    private boolean loading = false;

    /**
     * Raised by each resetList so that only the most recent delayed loading task can act.
     */
    private int loadVersion = 0;

    /**
     * Binds the response saved under KEY_SUPER_NUM_SUBZONE_ plus the type as a refreshed first
     * page, so the page has content before the network answers. A blank entry, or one that parses
     * to null or without data, leaves the views untouched and hasCachedData false.
     */
    private void loadCache() {
        String json = AppCacheDao.getInstance().getJsonByKey("KEY_SUPER_NUM_SUBZONE_" + this.subzoneType);
        if (StringUtil2.isNotBlank(json)) {
            SuperNumSubZoneResult result = this.resultConverter.parse(json, SuperNumSubZoneResult.class);
            if (result != null && result.getData() != null) {
                bindResult(result, true, 0);
                this.hasCachedData = true;
                this.loadingView.setViewState(1);
            }
        }
    }

    // Each request gets a new id so that responses to older requests can be told apart.
    private void requestList(boolean refresh) {
        this.requestId++;
        // The refresh flag, current pageOffset and the new id travel with the query;
        // showSubZoneResult compares the returned index against requestId.
        this.presenter.showSuperNumberList(this.subzoneType, this.queryParams, this.pageOffset, refresh, "list", this.requestId, this.extraData);
    }

    /**
     * Moves the cursor to the end of the text, makes the field focusable again and opens the
     * keyboard; any exception is only printed, so a failure does not stop the caller.
     */
    private void focusEditText(EditText inputView) {
        try {
            inputView.setSelection(inputView.getText().toString().length());
            inputView.setFocusable(true);
            inputView.setFocusableInTouchMode(true);
            inputView.requestFocus();
            KeyboardUtils.showKeyboard(this, inputView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts the entry only with at least 11 characters; a 10-character entry shows a toast and
     * changes nothing. On success it leaves editing mode, replaces the whole query with phone_num
     * alone, dropping sort, sale and filter values, then runs resetList, restoreCachedList and
     * requestList(true) in that order.
     */
    private void submitPhoneNumber() {
        if (this.phoneInput.getText() == null) {
            return;
        }
        String phone = this.phoneInput.getText().toString();
        if (phone.length() < 11) {
            ToastUtils.showToast("请输入正确手机号码");
            return;
        }
        this.actionButton.setTag(null);
        this.actionButton.setText("更改");
        this.phoneInput.setInterceptTouch(true);
        this.queryParams.clear();
        this.queryParams.put("phone_num", phone);
        resetList();
        restoreCachedList();
        requestList(true);
        hideKeyboard();
    }

    /**
     * Starts a new first-page load: offset back to 0, placeholder heights refitted, loading set
     * and loadVersion raised. The list is not cleared here, so old items stay on screen unless the
     * load is still pending 500 ms later.
     */
    private void resetList() {
        this.pageOffset = 0;
        adjustListHeight();
        this.loading = true;
        final int version = ++this.loadVersion;
        // Show the loading state only if this load is still pending after a short delay.
        this.loadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: two resets 200 ms apart give versions 1 and 2; the first task sees 1
                // against 2 and does nothing, and either task does nothing once loading has been
                // cleared.
                if (SuperNumCommonSubzoneActivity.this.loading && version == SuperNumCommonSubzoneActivity.this.loadVersion) {
                    SuperNumCommonSubzoneActivity.this.loadingView.setViewState(0);
                    SuperNumCommonSubzoneActivity.this.adapter.setNewData(new ArrayList());
                }
            }
        }, 500L);
        this.emptyLayout.setVisibility(8);
        this.refreshLayout.G(false);
    }

    /**
     * Applies one response page. Offset 0 marks a first page: the list is emptied and the empty
     * view, tips, sort and sale controls are set before items are appended. isRefresh also rebinds
     * title images, subtitle, search terms and sort texts and resets both toggles. applyInputState
     * runs last in every case.
     */
    private void bindResult(SuperNumSubZoneResult result, boolean isRefresh, int offset) {
        SuperNumSubZoneResult.DataBean data = result.getData();
        if (offset == 0) {
            this.adapter.setNewData(new ArrayList());
            if (ListUtils.isEmpty(result.getData().getList())) {
                this.emptyLayout.setVisibility(0);
            } else {
                this.emptyLayout.setVisibility(8);
            }
            if (result.getData().getData_tips() != null) {
                this.tipsText.setText(result.getData().getData_tips().getTips_text());
                if (StringUtil2.isNotBlank(result.getData().getData_tips().getBotton_text())) {
                    this.tipsButton.setVisibility(0);
                    this.tipsButton.setText(result.getData().getData_tips().getBotton_text());
                    this.tipsButton.setTag(result.getData().getData_tips().getBotton_tag());
                } else {
                    this.tipsButton.setVisibility(8);
                }
            }
            if ("1".equals(result.getData().getShow_sort())) {
                this.sortIcon.setVisibility(0);
            } else {
                // When the response hides sorting, a sort already in the query is removed and the
                // icon reset, so later requests do not carry a choice the user can no longer see
                // or undo.
                if (this.queryParams.containsKey("sort")) {
                    this.queryParams.remove("sort");
                    this.sortIcon.setTag("0");
                    this.sortIcon.setImageResource(R.drawable.direction_down_gray_icon);
                }
                this.sortIcon.setVisibility(8);
            }
            if (StringUtils2.isNotEmpty(result.getData().getShow_on_sale())) {
                this.saleLayout.setVisibility(0);
                this.saleText.setText(result.getData().getShow_on_sale());
            } else {
                // Same rule for the sale filter when the response offers no sale text.
                if (this.queryParams.containsKey("sale")) {
                    this.queryParams.remove("sale");
                    this.saleIcon.setTag("0");
                    this.saleIcon.setImageResource(R.drawable.navi_gray_icon);
                }
                this.saleLayout.setVisibility(8);
            }
        }
        // Pages with a non-zero offset skip the block above and only append their items.
        if (ListUtils.isNotEmpty(data.getList())) {
            this.adapter.addData(data.getList());
        }
        if (isRefresh) {
            ImageLoader.getInstance().displayWithPlaceholder(this, data.getTitle_bg_url(), this.titleBgImage, 0);
            ImageLoader.getInstance().displayWithPlaceholder(this, data.getTitle_icon_url(), this.titleIconImage, 0);
            ImageLoader.getInstance().displayWithPlaceholder(this, data.getTitle_text_url(), this.titleTextImage, 0);
            if (StringUtil2.isNotBlank(data.getSubtitle_text())) {
                this.subtitleText.setText(Html.fromHtml(data.getSubtitle_text()));
            }
            if (ListUtils.isNotEmpty(result.getData().getSearch_term())) {
                this.paramList.setVisibility(0);
                // Defaults are captured only when the refreshed response has items, so an empty
                // response never replaces the list restoreCachedList falls back to.
                if (ListUtils.isNotEmpty(result.getData().getList())) {
                    // Remember the default option of each search term and the unfiltered list.
                    this.selectedParams.clear();
                    for (SuperSearchParamsBean searchTerm : result.getData().getSearch_term()) {
                        for (SuperSearchParamsBean.ParamsBean option : searchTerm.getOptions()) {
                            if ("1".equals(option.getIs_default())) {
                                // The term's key is copied onto the option because
                                // restoreCachedList matches options to terms by that key.
                                option.setKey(searchTerm.getKey());
                                this.selectedParams.add(option);
                                break;
                            }
                        }
                    }
                    this.resultList.clear();
                    this.resultList.addAll(result.getData().getList());
                    // selectedValue records which phone number (type "4") or date (other types)
                    // this unfiltered list belongs to.
                    if ("4".equals(this.subzoneType)) {
                        if (this.queryParams.containsKey("phone_num")) {
                            this.selectedValue = this.queryParams.get("phone_num");
                        }
                    } else if (this.queryParams.containsKey("date")) {
                        this.selectedValue = this.queryParams.get("date");
                    }
                }
                this.paramsAdapter.setNewData(result.getData().getSearch_term());
            } else {
                this.paramList.setVisibility(8);
            }
            if (result.getData().getSort_asc_text() != null) {
                this.sortAscText = result.getData().getSort_asc_text();
            }
            if (result.getData().getSort_desc_text() != null) {
                this.sortDescText = result.getData().getSort_desc_text();
            }
            this.titleView.getTv_title().setText(data.getTitle());
            // A refreshed response sets both toggles back to tag "0"; the query's sort and sale
            // entries are left as they are.
            this.sortIcon.setTag("0");
            this.sortIcon.setImageResource(R.drawable.direction_down_gray_icon);
            this.saleIcon.setTag("0");
            this.saleIcon.setImageResource(R.drawable.navi_gray_icon);
        }
        applyInputState(result);
    }

    /**
     * Sizes the empty view and loading view to fill the screen below the header: with a
     * ScreenHeight of 2000 px and a 600 px header both get 1400 px. Called from initView before
     * layout, the header height is still 0, so that first call gives the full screen height.
     */
    private void adjustListHeight() {
        if (this.headerContainer != null) {
            int height = ApplicationBase.ScreenHeight - this.headerContainer.getHeight();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.emptyLayout.getLayoutParams();
            params.height = height;
            this.emptyLayout.setLayoutParams(params);
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) this.loadingView.getLayoutParams();
            params2.height = height;
            this.loadingView.setLayoutParams(params2);
        }
    }

    /**
     * On the first load it builds the input row from text_input; on later loads for types "4" and
     * "8" it stores the current phone number or date in SuperNumberIconHelper and publishes
     * changed values. Other types get no input handling after the first load.
     */
    private void applyInputState(SuperNumSubZoneResult result) {
        String title;
        SuperNumSubZoneResult.DataBean data = result.getData();
        if (this.firstLoad) {
            if (data.getText_input() != null) {
                this.inputContainer.setVisibility(0);
                SuperNumSubZoneResult.InputBean text_input = data.getText_input();
                if ("4".equals(this.subzoneType)) {
                    // With a mobile in the response the editable field is shown; without one only
                    // the default_text is shown and no phone_num is added to the query.
                    if (StringUtil2.isNotBlank(data.getMobile())) {
                        this.phoneInput.setVisibility(0);
                        this.plainInputText.setVisibility(8);
                        // A value carried over from SuperNumberIconHelper takes priority over the
                        // number in the response.
                        if (StringUtils2.isNotEmpty(this.initialValue)) {
                            this.lastValue = this.initialValue;
                            text_input.setDefault_text(this.initialValue);
                            this.queryParams.put("phone_num", this.initialValue);
                            this.phoneInput.setText(this.initialValue);
                        } else {
                            // The response's mobile goes through MyCrpty.serverCrptyDecryp before
                            // it is used as field text and query value.
                            String inputValue = MyCrpty.serverCrptyDecryp(data.getMobile(), "REPLACE_WITH_KEY");
                            this.lastValue = inputValue;
                            text_input.setDefault_text(inputValue);
                            this.queryParams.put("phone_num", text_input.getDefault_text());
                            this.phoneInput.setText(text_input.getDefault_text());
                        }
                        // selectedValue is filled only when empty, so a later first load after
                        // event 019 keeps the value the cached list belongs to.
                        if (StringUtils2.isEmpty(this.selectedValue)) {
                            this.selectedValue = this.queryParams.get("phone_num");
                        }
                    } else {
                        this.plainInputText.setVisibility(0);
                        this.phoneInput.setVisibility(8);
                        if (StringUtil2.isNotBlank(text_input.getDefault_text())) {
                            this.plainInputText.setText(Html.fromHtml(text_input.getDefault_text()));
                        }
                    }
                } else if ("8".equals(this.subzoneType)) {
                    this.plainInputText.setVisibility(0);
                    this.phoneInput.setVisibility(8);
                    // For dates the carried-over value also replaces right_text, so the action
                    // button below shows it and lastValue matches it.
                    if (StringUtils2.isNotEmpty(this.initialValue)) {
                        text_input.setRight_text(this.initialValue);
                        this.queryParams.put("date", this.initialValue);
                    } else {
                        this.queryParams.put("date", text_input.getRight_text());
                    }
                    this.lastValue = text_input.getRight_text();
                    if (StringUtil2.isNotBlank(text_input.getDefault_text())) {
                        this.plainInputText.setText(Html.fromHtml(text_input.getDefault_text()));
                    }
                    if (StringUtils2.isEmpty(this.selectedValue)) {
                        this.selectedValue = this.queryParams.get("date");
                    }
                }
                if (StringUtil2.isNotBlank(text_input.getInput_border_color())) {
                    // A border is drawn only when a color is given: a rectangle (shape 0) with 6
                    // dp corners and a 1 dp stroke.
                    GradientDrawable background = new GradientDrawable();
                    background.setShape(0);
                    background.setCornerRadius(DensityUtils.dpToPx(this, 6));
                    background.setStroke(DensityUtils.dpToPx(this, 1), ColorUtils2.parseColor(text_input.getInput_border_color()));
                    this.inputContainer.setBackground(background);
                }
                if (StringUtil2.isNotBlank(text_input.getRight_text_color())) {
                    this.actionButton.setTextColor(ColorUtils2.parseColor(text_input.getRight_text_color()));
                }
                if (StringUtil2.isNotBlank(text_input.getRight_text())) {
                    this.actionButton.setVisibility(0);
                    this.actionButton.setText(Html.fromHtml(text_input.getRight_text()));
                } else {
                    this.actionButton.setVisibility(8);
                }
                // onClick reads this tag to choose between opening a link and editing.
                this.inputContainer.setTag(text_input.getTag());
            } else {
                this.inputContainer.setVisibility(8);
            }
        } else if ("4".equals(this.subzoneType) || "8".equals(this.subzoneType)) {
            // These helper fields are the ones initData reads when the page is next opened, so it
            // reopens with the last query.
            if ("4".equals(this.subzoneType)) {
                title = this.queryParams.get("phone_num");
                SuperNumberIconHelper.getInstance().numberCache = title;
            } else {
                title = this.queryParams.get("date");
                SuperNumberIconHelper.getInstance().lastNumber = title;
            }
            // Publish the first numbers of a changed query to the module page.
            if (!StringUtils2.nullToEmpty(title).equals(this.lastValue) && ListUtils.isNotEmpty(data.getList())) {
                this.lastValue = title;
                SuperNumModuleBean moduleBean = new SuperNumModuleBean();
                moduleBean.setKey(this.subzoneType);
                SuperNumModuleBean.InputBean inputBean = new SuperNumModuleBean.InputBean();
                if ("4".equals(this.subzoneType)) {
                    inputBean.setDefault_text(this.lastValue);
                } else {
                    inputBean.setRight_text(this.lastValue);
                }
                moduleBean.setText_input(inputBean);
                // Up to 9 numbers are published: a 25-item page sends 9, a 4-item page sends 4.
                int max = Math.min(data.getList().size(), 9);
                List<SuperNumTextBean> numberList = new ArrayList<>();
                for (int i = 0; i < max; i++) {
                    SuperSearchResultBean display2 = data.getList().get(i);
                    SuperNumTextBean textBean = new SuperNumTextBean();
                    textBean.setNumber(display2.getNumber());
                    textBean.setId(display2.getId());
                    textBean.setMark_bg(display2.getMark_bg());
                    textBean.setMark_text(display2.getMark_text());
                    textBean.setTag(display2.getTag());
                    textBean.setNumber_color(display2.getNumber_color());
                    numberList.add(textBean);
                }
                moduleBean.setList(numberList);
                EventBus2.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_017", moduleBean));
            }
        }
    }

    /**
     * Opens a date picker preset from input in year/month/day form and reloads the list with the
     * chosen date. Without input it presets 1995, or 1990 when the user's gender equals
     * UserInfo.MAN, on today's month and day. Calendar.get(1), get(2) and get(5) are YEAR, the
     * zero-based MONTH and DAY_OF_MONTH.
     */
    private void showBirthdayPicker(String input) {
        int currentYear = Calendar.getInstance().get(1);
        int currentMonth = Calendar.getInstance().get(2);
        int currentDay = Calendar.getInstance().get(5);
        int selectYear = 1995;
        int selectMonth;
        int selectDay;
        if (StringUtils2.isEmpty(input)) {
            if (UserInfo.MAN.equals(ApplicationBase.getCurrentUserInfo().getGender())) {
                selectYear = 1990;
            }
            selectMonth = currentMonth;
            selectDay = currentDay;
        } else {
            // Input is expected as year/month/day.
            String[] arr = input.split("/");
            // Example: "2001/07/15" presets year 2001, month index 6 and day 15. A part parsed as
            // 0 falls back: year keeps 1995 without the gender rule, month becomes -1 and falls
            // back to this month, day to today; fewer than three parts give 1995 with today's
            // month and day.
            if (ListUtils.isNotEmpty(arr) && arr.length >= 3) {
                int parsedYear = StringParseUtil.parseIntOrZero(arr[0]);
                if (parsedYear > 0) {
                    selectYear = parsedYear;
                }
                selectMonth = StringParseUtil.parseIntOrZero(arr[1]) - 1;
                if (selectMonth < 0) {
                    selectMonth = currentMonth;
                }
                selectDay = StringParseUtil.parseIntOrZero(arr[2]);
                if (selectDay <= 0) {
                    selectDay = currentDay;
                }
            } else {
                selectMonth = currentMonth;
                selectDay = currentDay;
            }
        }
        PickerViews.TimePickerBuilder builder = PickerViews.TimePickerBuilder.create(this, new PickerViews.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Date counts years from 1900 and months from 0, so both are shifted; month and
                // day are zero-padded, so 5 July 2001 becomes "2001/07/05".
                int year = date.getYear() + 1900;
                int monthNum = date.getMonth() + 1;
                String month = monthNum < 10 ? "0" + monthNum : monthNum + "";
                int dayNum = date.getDate();
                String day = dayNum < 10 ? "0" + dayNum : dayNum + "";
                String birthday = year + "/" + month + "/" + day;
                SuperNumCommonSubzoneActivity.this.actionButton.setText(birthday);
                // Clearing the query drops sort, sale and search-term values together with the old
                // date.
                SuperNumCommonSubzoneActivity.this.queryParams.clear();
                SuperNumCommonSubzoneActivity.this.queryParams.put("date", birthday);
                SuperNumCommonSubzoneActivity.this.resetList();
                SuperNumCommonSubzoneActivity.this.restoreCachedList();
                SuperNumCommonSubzoneActivity.this.requestList(true);
            }
        }, getWindow());
        Calendar time = Calendar.getInstance();
        time.set(selectYear, selectMonth, selectDay);
        builder.setDate(time);
        // The selectable range runs from 100 years before to 100 years after today.
        Calendar start = Calendar.getInstance();
        start.set(currentYear - 100, currentMonth, currentDay);
        Calendar end = Calendar.getInstance();
        end.set(currentYear + 100, currentMonth, currentDay);
        builder.setRangeDate(start, end);
        builder.build().show();
    }

    // Shows the first unfiltered list again when all filters are back at their defaults.
    private void restoreCachedList() {
        // Any search term whose chosen value differs from its captured default marks the query as
        // changed.
        boolean paramsUnchanged = true;
        if (ListUtils.isNotEmpty(this.paramsAdapter.getData())) {
            for (SuperSearchParamsBean search_term : this.paramsAdapter.getData()) {
                for (SuperSearchParamsBean.ParamsBean oldParam : this.selectedParams) {
                    if (StringUtils2.nullToEmpty(search_term.getKey()).equals(oldParam.getKey()) && !StringUtils2.nullToEmpty(search_term.getChooseValue()).equals(oldParam.getValue())) {
                        paramsUnchanged = false;
                    }
                }
            }
        }
        // A phone_num or date that differs from selectedValue also counts as a change; an empty
        // selectedValue skips this check.
        for (String key : this.queryParams.keySet()) {
            String value = this.queryParams.get(key);
            if (StringUtils2.isNotEmpty(this.selectedValue) && ("phone_num".equals(key) || "date".equals(key)) && !StringUtils2.nullToEmpty(this.selectedValue).equals(value)) {
                paramsUnchanged = false;
            }
        }
        // Tag "1" on either toggle counts as a change; tag "0", which includes descending sort,
        // counts as the default.
        if ((this.sortIcon.getTag() instanceof String) && "1".equals(this.sortIcon.getTag())) {
            paramsUnchanged = false;
        }
        if ((this.saleIcon.getTag() instanceof String) && "1".equals(this.saleIcon.getTag())) {
            paramsUnchanged = false;
        }
        // Showing the captured list ends the load, so the pending task from resetList will not
        // show the loading state; the request sent right after still replaces the list when it
        // matches.
        if (paramsUnchanged && ListUtils.isNotEmpty(this.resultList)) {
            this.adapter.setNewData(this.resultList);
            this.loading = false;
            this.loadingView.setViewState(1);
            this.emptyLayout.setVisibility(8);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // subzoneType must be read before initView, which picks the layout from it, and initView
        // must run before initData, since loadCache binds into the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supernum_common_subzone);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.setStatusBarColor(this, R.color.home_tab_select, false);
        this.subzoneType = getIntent().getStringExtra("me_SUPER_NUM_SUBZONE_TYPE");
        this.extraData = getIntent().getStringExtra("KEY_DATA");
        initView();
        initData();
        ViewHelper.getInstance().fitStatusBar(this.headerView);
    }

    /**
     * The cache is bound before queryParams is cleared, so any phone_num or date that
     * applyInputState put in the query from the cache is discarded and the query is seeded only
     * from SuperNumberIconHelper.
     */
    private void initData() {
        // The constructed presenter is not kept here; requests use the field assigned through
        // setPresenter.
        new SuperNumberPresenter(this);
        this.resultConverter = new GsonParser();
        loadCache();
        this.pageOffset = 0;
        this.queryParams.clear();
        if ("4".equals(this.subzoneType)) {
            if (StringUtils2.isNotEmpty(SuperNumberIconHelper.getInstance().numberCache)) {
                this.initialValue = SuperNumberIconHelper.getInstance().numberCache;
                this.queryParams.put("phone_num", this.initialValue);
            }
        } else if ("8".equals(this.subzoneType) && StringUtils2.isNotEmpty(SuperNumberIconHelper.getInstance().lastNumber)) {
            this.initialValue = SuperNumberIconHelper.getInstance().lastNumber;
            this.queryParams.put("date", this.initialValue);
        }
        requestList(true);
    }

    /**
     * Type "3" gets a linear list with 15 dp sides, 5 dp above the first item and 13 dp above the
     * rest; every other type gets a two-column grid.
     */
    private void initView() {
        this.statusBarView = findViewById(R.id.statusBarView);
        StatusBarUtils.setBarHeight(this.statusBarView);
        this.titleView = (CommonTitleView) findViewById(R.id.titleView);
        this.loadingView = (LoadingDataView) findViewById(R.id.loadingView);
        this.titleView.getRel_commontitleView().setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        this.titleView.getTv_title().setTextColor(Color.argb(0, 51, 51, 51));
        this.titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        this.mainList = (RecyclerView) findViewById(R.id.pretty_main_list);
        this.refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        this.refreshLayout.g(false);
        this.refreshLayout.G(false);
        this.refreshLayout.J(new b() {
            @Override
            public void Z1(@NonNull j_2 refreshLayout) {
                SuperNumCommonSubzoneActivity.this.requestList(false);
            }
        });
        if ("3".equals(this.subzoneType)) {
            this.mainList.setLayoutManager(new LinearLayoutManager(this));
            final int itemTop = DensityUtils.dpToPx(this, 13);
            final int horizontalMargin = DensityUtils.dpToPx(this, 15);
            final int firstItemTop = DensityUtils.dpToPx(this, 5);
            this.mainList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int position = parent.getChildLayoutPosition(view);
                    // Position 0 is the header view.
                    if (position > 0) {
                        outRect.left = horizontalMargin;
                        outRect.right = horizontalMargin;
                        // Position 1 is the first real item, directly under the header.
                        if (position == 1) {
                            outRect.top = firstItemTop;
                        } else {
                            outRect.top = itemTop;
                        }
                        outRect.bottom = 0;
                        return;
                    }
                    outRect.right = 0;
                    outRect.left = 0;
                    outRect.bottom = 0;
                    outRect.top = 0;
                }
            });
            this.adapter = new SuperNumSubzoneAdapter(R.layout.item_supernum_subzone_list_data, new ArrayList());
        } else {
            this.mainList.setLayoutManager(new GridLayoutManager(this, 2));
            // Example in the grid: positions 1 and 2 form the first row with 6 dp on top; position
            // 3 is odd, so it sits in the left column with 15 dp outside, 6.5 dp toward the middle
            // and 15 dp on top.
            final int innerMargin = DensityUtils.dpToPxFloat(this, 6.5f);
            final int outerMargin = DensityUtils.dpToPx(this, 15);
            final int rowTop = DensityUtils.dpToPx(this, 15);
            final int firstRowTop = DensityUtils.dpToPx(this, 6);
            this.mainList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int position = parent.getChildLayoutPosition(view);
                    // Position 0 is the header view; odd positions form the left column.
                    if (position > 0) {
                        if (position % 2 == 1) {
                            outRect.left = outerMargin;
                            outRect.right = innerMargin;
                        } else {
                            outRect.left = innerMargin;
                            outRect.right = outerMargin;
                        }
                        if (position < 3) {
                            outRect.top = firstRowTop;
                        } else {
                            outRect.top = rowTop;
                        }
                        outRect.bottom = 0;
                        return;
                    }
                    outRect.right = 0;
                    outRect.left = 0;
                    outRect.bottom = 0;
                    outRect.top = 0;
                }
            });
            this.adapter = new SuperNumSubzoneAdapter(R.layout.item_supernum_subzone_part_list_data, new ArrayList());
        }
        // The adapter comes from whichever branch above ran, so both branches must create it.
        this.adapter.setType(this.subzoneType);
        this.adapter.bindToRecyclerView(this.mainList);
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items with a blank tag do nothing when tapped.
                SuperSearchResultBean display = (SuperSearchResultBean) adapter.getData().get(position);
                if (StringUtil2.isNotBlank(display.getTag())) {
                    ConfigResponseParser.openLink(display.getTag(), SuperNumCommonSubzoneActivity.this);
                }
            }
        });
        // The header is added to the adapter below and sits at position 0, which is why both
        // decorations skip that position.
        this.headerView = View.inflate(this, R.layout.layout_supernum_subzone_list_common_header, null);
        this.titleBgImage = (ImageView) this.headerView.findViewById(R.id.titleBgImage);
        this.titleIconImage = (ImageView) this.headerView.findViewById(R.id.titleIconImage);
        this.titleTextImage = (ImageView) this.headerView.findViewById(R.id.titleTextImage);
        this.subtitleText = (TextView) this.headerView.findViewById(R.id.subtitleText);
        this.sortIcon = (ImageView) this.headerView.findViewById(R.id.sortIcon);
        this.emptyLayout = (LinearLayout) this.headerView.findViewById(R.id.empty_layout);
        this.tipsText = (TextView) this.headerView.findViewById(R.id.tipsText);
        this.tipsButton = (TextView) this.headerView.findViewById(R.id.topButton);
        this.tipsButton.setOnClickListener(this);
        this.headerContainer = (RelativeLayout) this.headerView.findViewById(R.id.headerContainer);
        this.saleLayout = (LinearLayout) this.headerView.findViewById(R.id.saleLayout);
        this.saleLayout.setOnClickListener(this);
        this.saleIcon = (ImageView) this.headerView.findViewById(R.id.sale_icon);
        this.saleText = (TextView) this.headerView.findViewById(R.id.sale_text);
        this.paramList = (RecyclerView) this.headerView.findViewById(R.id.paramList);
        this.paramsAdapter = new SuperNumSubzoneParamsAdapter(R.layout.item_supernum_subzone_params, new ArrayList());
        this.paramsAdapter.bindToRecyclerView(this.paramList);
        this.sortIcon.setOnClickListener(this);
        this.inputContainer = (RelativeLayout) this.headerView.findViewById(R.id.input_container);
        this.actionButton = (TextView) this.headerView.findViewById(R.id.actionButton);
        this.bottomLayout = (LinearLayout) this.headerView.findViewById(R.id.bottomLayout);
        this.actionButton.setOnClickListener(this);
        this.inputContainer.setOnClickListener(this);
        this.phoneInput = (NoTouchEditText) this.headerView.findViewById(R.id.phoneInput);
        this.plainInputText = (TextView) this.headerView.findViewById(R.id.plainInputText);
        this.adapter.addHeaderView(this.headerView);
        // The phone field starts with touch interception on; the first action-button tap turns it
        // off and submitPhoneNumber turns it back on.
        this.phoneInput.setInterceptTouch(true);
        this.phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 6 is EditorInfo.IME_ACTION_DONE; other actions return false so their default
                // handling runs.
                if (actionId != 6) {
                    return false;
                }
                SuperNumCommonSubzoneActivity.this.submitPhoneNumber();
                return true;
            }
        });
        if ("4".equals(this.subzoneType)) {
            // For phone entry, touching the list hides the keyboard; returning false lets the list
            // still scroll.
            this.mainList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    SuperNumCommonSubzoneActivity.this.hideKeyboard();
                    return false;
                }
            });
        }
        this.paramsAdapter.setListener(new ResultCallback() {
            @Override
            public void callback(int type, Object key, Object value, Object extra) {
                // Type 0 with String key and value is a filter change: that term's query entry is
                // replaced and the first page reloaded without refresh, so the header stays as it
                // is. Other calls are ignored.
                if (type == 0 && (key instanceof String) && (value instanceof String)) {
                    SuperNumCommonSubzoneActivity.this.queryParams.put((String) key, (String) value);
                    SuperNumCommonSubzoneActivity.this.resetList();
                    SuperNumCommonSubzoneActivity.this.restoreCachedList();
                    SuperNumCommonSubzoneActivity.this.requestList(false);
                }
            }

            @Override
            public void callback(int type, Object key) {
            }
        });
        final int fadeDistance = DensityUtils.dpToPx(this, 30);
        // Fade in the title bar over the first scrolled distance.
        this.mainList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                SuperNumCommonSubzoneActivity superNumCommonSubzoneActivity = SuperNumCommonSubzoneActivity.this;
                superNumCommonSubzoneActivity.scrollOffset = superNumCommonSubzoneActivity.scrollOffset + dy;
                if (SuperNumCommonSubzoneActivity.this.scrollOffset <= 0) {
                    SuperNumCommonSubzoneActivity.this.titleView.getTv_title().setTextColor(Color.argb(0, 51, 51, 51));
                    SuperNumCommonSubzoneActivity.this.titleLayout.setBackgroundColor(Color.argb(0, 255, 255, 255));
                } else if (SuperNumCommonSubzoneActivity.this.scrollOffset < fadeDistance) {
                    // Example: with fadeDistance at 90 px (30 dp at density 3) and scrollOffset
                    // 45, percentage is 0.5 and both title text and bar background get alpha 127.
                    float percentage = ((float) SuperNumCommonSubzoneActivity.this.scrollOffset) / fadeDistance;
                    SuperNumCommonSubzoneActivity.this.titleView.getTv_title().setTextColor(Color.argb((int) (255.0f * percentage), 51, 51, 51));
                    SuperNumCommonSubzoneActivity.this.titleLayout.setBackgroundColor(Color.argb((int) (255.0f * percentage), 255, 255, 255));
                } else {
                    SuperNumCommonSubzoneActivity.this.titleView.getTv_title().setTextColor(Color.argb(255, 51, 51, 51));
                    SuperNumCommonSubzoneActivity.this.titleLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
                }
                // At the very top the bar is cleared and scrollOffset zeroed, so summed deltas
                // cannot drift from the real position.
                if (!SuperNumCommonSubzoneActivity.this.mainList.canScrollVertically(-1)) {
                    SuperNumCommonSubzoneActivity.this.titleLayout.setBackgroundColor(Color.argb(0, 255, 255, 255));
                    SuperNumCommonSubzoneActivity.this.titleView.getTv_title().setTextColor(Color.argb(0, 51, 51, 51));
                    SuperNumCommonSubzoneActivity.this.scrollOffset = 0;
                }
            }
        });
        adjustListHeight();
    }

    @Override
    public void showSubZoneResult(SuperNumSubZoneResult result, boolean isRefresh, int offset, int requestIndex, HashMap<String, String> query) {
        this.refreshLayout.s();
        if (result != null && result.getData() != null) {
            if (isRefresh && offset == 0) {
                AppCacheDao.getInstance().saveJson("KEY_SUPER_NUM_SUBZONE_" + this.subzoneType, this.resultConverter.toJsonString(result));
            }
            // A response to an older request only updates the input state.
            if (requestIndex != this.requestId) {
                // applyInputState still runs for stale responses, so the helper cache and the
                // module event can follow an older query.
                applyInputState(result);
            } else {
                bindResult(result, isRefresh, offset);
                this.loading = false;
                this.loadingView.setViewState(1);
                if (ListUtils.isNotEmpty(result.getData().getList())) {
                    this.pageOffset = offset + 20;
                    this.refreshLayout.G(true);
                } else {
                    this.refreshLayout.G(false);
                }
            }
            this.firstLoad = false;
        }
    }

    /**
     * Uses the inherited hideInputMethod; does nothing before initView has found the field.
     */
    public void hideKeyboard() {
        if (this.phoneInput != null) {
            hideInputMethod(this, this.phoneInput);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.detach();
        }
    }

    @Override
    public void onRequestError(NetResult result) {
        if (result.getData() instanceof Integer) {
            if (this.loading) {
                this.adapter.setNewData(new ArrayList());
            }
            this.loading = false;
            this.loadingView.setViewState(1);
            if (((Integer) result.getData()).intValue() == 0 && ListUtils.isEmpty(this.adapter.getData())) {
                if (this.firstLoad && !this.hasCachedData) {
                    this.headerContainer.setVisibility(8);
                }
                this.emptyLayout.setVisibility(0);
            }
        }
        handleErrorAction(result);
    }

    @Override
    public void setPresenter(SuperNumberView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionButton:
                // Types other than "4" and "8" do nothing on this button.
                if (!"4".equals(this.subzoneType)) {
                    if ("8".equals(this.subzoneType)) {
                        showBirthdayPicker(this.actionButton.getText().toString());
                        return;
                    }
                    return;
                } else if (!(this.inputContainer.getTag() instanceof String) || !StringUtils2.isNotEmpty((String) this.inputContainer.getTag())) {
                    // Without a link tag on the input row the button works in two taps: the first
                    // unlocks the field, shows the confirm label and sets tag "1"; the second
                    // submits.
                    if ((v.getTag() instanceof String) && "1".equals(v.getTag())) {
                        submitPhoneNumber();
                        return;
                    }
                    this.phoneInput.setInterceptTouch(false);
                    this.actionButton.setText("确定");
                    this.actionButton.setTag("1");
                    focusEditText(this.phoneInput);
                    return;
                } else {
                    // With a link tag the link is opened instead; for the set_mobile link a toast
                    // is shown as well.
                    String tag = (String) this.inputContainer.getTag();
                    ConfigResponseParser.openLink(tag, this);
                    if (tag.startsWith("obdario://set_mobile")) {
                        ToastUtils.showToast("您尚未绑定手机号，请先绑定");
                        return;
                    }
                    return;
                }
            case R.id.input_container:
                // For dates the whole row opens the picker, preset with the date shown on the
                // button.
                if ("8".equals(this.subzoneType)) {
                    showBirthdayPicker(this.actionButton.getText().toString());
                    return;
                }
                if (this.inputContainer.getTag() instanceof String) {
                    String tag2 = (String) this.inputContainer.getTag();
                    ConfigResponseParser.openLink(tag2, this);
                    if (tag2.startsWith("obdario://set_mobile")) {
                        ToastUtils.showToast("您尚未绑定手机号，请先绑定");
                        return;
                    }
                    return;
                }
                return;
            case R.id.saleLayout:
                // Toggles sale between "1" and "0"; the other query entries stay and the list
                // reloads from offset 0 without refresh.
                if ((this.saleIcon.getTag() instanceof String) && "1".equals(this.saleIcon.getTag())) {
                    this.queryParams.put("sale", "0");
                    this.saleIcon.setTag("0");
                    this.saleIcon.setImageResource(R.drawable.navi_gray_icon);
                } else {
                    this.queryParams.put("sale", "1");
                    this.saleIcon.setTag("1");
                    this.saleIcon.setImageResource(R.drawable.navi_gray_red_icon);
                }
                this.pageOffset = 0;
                // The cached list is offered only while nothing is shown; otherwise current items
                // stay until the response replaces them.
                if (ListUtils.isEmpty(this.adapter.getData())) {
                    restoreCachedList();
                }
                requestList(false);
                return;
            case R.id.sortIcon:
                // Tag "1" means ascending is active, so a tap switches to descending with tag "0";
                // any other tag switches to ascending. The matching sort text is shown as a toast
                // when not blank.
                if ((this.sortIcon.getTag() instanceof String) && "1".equals(this.sortIcon.getTag())) {
                    this.queryParams.put("sort", "desc");
                    this.sortIcon.setTag("0");
                    this.sortIcon.setImageResource(R.drawable.direction_down_gray_icon);
                    if (StringUtil2.isNotBlank(this.sortDescText)) {
                        ToastUtils.showToast(this.sortDescText);
                    }
                } else {
                    this.queryParams.put("sort", "asc");
                    this.sortIcon.setTag("1");
                    this.sortIcon.setImageResource(R.drawable.direction_down_gray_red_icon);
                    if (StringUtil2.isNotBlank(this.sortAscText)) {
                        ToastUtils.showToast(this.sortAscText);
                    }
                }
                this.pageOffset = 0;
                if (ListUtils.isEmpty(this.adapter.getData())) {
                    restoreCachedList();
                }
                requestList(false);
                return;
            case R.id.topButton:
                if (this.tipsButton.getTag() instanceof String) {
                    String tag3 = (String) this.tipsButton.getTag();
                    // Feedback links call presenter.showNotice with the query's "number" entry,
                    // only when that is not blank; other links open directly.
                    if (tag3.startsWith("obdario://super_num_feedback")) {
                        String str = this.queryParams.get("number");
                        if (StringUtil2.isNotBlank(str)) {
                            this.presenter.showNotice(str);
                            return;
                        }
                        return;
                    }
                    ConfigResponseParser.openLink(tag3, this);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        if ("me_EVENT_CODE_019".equals(event.getCode())) {
            this.pageOffset = 0;
            this.firstLoad = true;
            this.queryParams.clear();
            if (this.mainList != null) {
                this.scrollOffset = 0;
                this.mainList.scrollToPosition(0);
            }
            requestList(true);
        } else if ("me_EVENT_CODE_018".equals(event.getCode())) {
            this.pageOffset = 0;
            if (this.mainList != null) {
                this.scrollOffset = 0;
                this.mainList.scrollToPosition(0);
            }
            requestList(false);
        }
    }
}
