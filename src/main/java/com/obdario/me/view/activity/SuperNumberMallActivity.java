/*
 * Drives a number mall screen: it shows a cached index at once, asks the presenter for fresh data,
 * and fills a header (menu grid and banner), a list of modules and a feedback footer from the
 * result. Data comes back from the presenter through showIndex, showSubZone, showBaseResult and
 * onRequestError, while user actions go out through numberView and ConfigResponseParser.handleTag.
 * Module changes from showSubZone or from bus events are merged into the adapter's existing items
 * by key rather than replacing the list. Keyboard callbacks shift or scroll the module list so the
 * focused input stays above the keyboard.
 */
package com.obdario.me.view.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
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
import com.rensavio.android.sdk.image.AppImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.ActivityHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringParseUtil;
import com.obdario.me.model.bean.SuperNumModuleBean;
import com.obdario.me.model.bean.SuperNumTextBean;
import com.obdario.me.model.bean.SuperNumTypeBean;
import com.obdario.me.model.bean.SuperSearchResultBean;
import com.obdario.me.model.result.SuperNumIndexResult;
import com.obdario.me.model.result.SuperNumSubZoneResult;
import com.obdario.me.presenter.SuperNumberIndexView;
import com.obdario.me.presenter.SuperNumberPresenter;
import com.obdario.me.presenter.SuperNumberView;
import com.obdario.me.view.SuperNumBannerView;
import com.obdario.me.view.adapter.SuperNumModuleAdapter;
import com.obdario.me.view.adapter.SuperNumTypeAdapter;
import com.obdario.me.view.state.SuperNumberIconHelper;
import com.obdario.me.view.view.NoTouchEditText;
import com.obdario.user.model.UserInfo;
import com.obdario.view.custom.pickerview.PickerViews;
import com.obdario.keyboard.SoftKeyboardWatcher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tech.sud.gip.SudGIPWrapper.R;

/**
 * Receives bus messages through onMessageEvent, serves as the view side of SuperNumberPresenter,
 * and is the click listener for the search bar, the submit button and the clear icon.
 */
@EventBusEnabled
public class SuperNumberMallActivity extends SuperNumberBaseActivity implements SuperNumberIndexView, View.OnClickListener {
    /**
     * Presenter handle, assigned only in setPresenter and used for every request, so calls such as
     * showLink need setPresenter to have run first.
     */
    private SuperNumberView numberView;
    /**
     * String extra read once in onCreate and passed to every showLink call, including the reloads
     * from onNewIntent and from bus events.
     */
    private String intentData;
    /**
     * Defaults to false, is refreshed from a new Intent in onNewIntent, and is copied into every
     * Intent sent through startActivity.
     */
    private boolean comeFromMyProps;
    private RecyclerView typeRecycler;
    private RecyclerView moduleRecycler;
    private SuperNumTypeAdapter typeAdapter;
    private SuperNumModuleAdapter moduleAdapter;
    private View statusBarView;
    private View searchView;
    private CommonTitleView titleView;
    private ImageView backgroundImage;
    private SuperNumBannerView bannerView;
    private TextView feedbackTitle;
    private EditText feedbackInput;
    private TextView submitButton;
    private TextView bottomText;
    private ImageView clearImage;
    private RelativeLayout feedbackContainer;
    private TextView searchDefaultText;
    private LoadingDataView loadingView;
    private LinearLayout titleLayout;
    /**
     * Created in initData before loadCachedIndex, which needs it to parse the cached index;
     * showIndex reuses it to serialise results for the cache.
     */
    private GsonParser jsonParser;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openCheckSoftInput = true;
        setContentView(R.layout.activity_super_number_mall_layout);
        ActivityHelper.StatusBarUtils.setStatusBarColor(this, R.color.transparent, false);
        // Read only here, so later Intents never change which link is requested.
        intentData = getIntent().getStringExtra("KEY_DATA");
        comeFromMyProps = getIntent().getBooleanExtra("KEY_MY_PROPS_COME_FROM", false);
        // Views must exist before initData runs, because the cached index may be bound
        // synchronously inside it.
        initTitle();
        initView();
        initData();
        // Styling runs after initView because feedbackContainer and searchView are only assigned
        // there.
        ViewHelper.getInstance().applyFeedbackStyle(feedbackContainer);
        ViewHelper.getInstance().applySearchStyle(searchView);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before setPresenter has run.
        if (numberView != null) {
            numberView.detachView();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> messageEvent) {
        super.onMessageEvent(messageEvent);
        // The base class sees every message first; codes not listed here get no further handling.
        switch (messageEvent.getCode()) {
            case "me_EVENT_CODE_017"://更新一次数据
                Logger.errorTagged(TAG, "更新一次数据");
                // Only a SuperNumModuleBean payload is merged; any other payload type is ignored.
                if (messageEvent.getData() instanceof SuperNumModuleBean) {
                    updateModule((SuperNumModuleBean) messageEvent.getData());
                }
                break;
            case "me_EVENT_CODE_018"://查询接口
                // This code and the next both repeat the request made in initData, reloading the
                // page with the original intentData.
                numberView.showLink(intentData);
                break;
            case "me_EVENT_CODE_019":
                numberView.showLink(intentData);
                break;
            case "EVENT_CODE_0174"://退出页面
                finish();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Only the flag is taken from the new Intent; the request below reuses the intentData
            // stored in onCreate.
            comeFromMyProps = intent.getBooleanExtra("KEY_MY_PROPS_COME_FROM", false);
        }
        numberView.showLink(intentData);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Autoplay resumes only when bindIndexData made the banner visible, which happens only
        // when the index had at least one banner.
        if(bannerView.getVisibility() == View.VISIBLE){
            bannerView.startAutoPlay();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        if (intent != null) {
            // Every launch through this method, such as the search page opened in onClick, carries
            // the same origin flag as this screen.
            intent.putExtra("KEY_MY_PROPS_COME_FROM", comeFromMyProps);
        }
        super.startActivity(intent);
    }


    /****************************** 初始化 start   ******************************/
    /**
     * 初始化
     */
    private void initData() {
        // The new presenter is not stored here; numberView is filled through setPresenter.
        new SuperNumberPresenter(this);
        jsonParser = new GsonParser();
        // Cached data is bound first so the screen has content while showLink fetches fresh data,
        // which arrives in showIndex and overwrites it.
        loadCachedIndex();
        numberView.showLink(intentData);
    }

    /**
     * 首先显示缓存数据
     */
    private void loadCachedIndex() {
        // Reads the JSON that showIndex stored under the same key; a blank entry or a parse result
        // without data leaves the screen untouched.
        String json = AppCacheDao.getInstance().getJsonByKey("KEY_SUPER_NUM_INDEX");
        if (StringUtil2.isNotBlank(json)) {
            SuperNumIndexResult result = jsonParser.parse(json, SuperNumIndexResult.class);
            if (result != null && result.getData() != null) {
                bindIndexData(result);
            }
        }
    }

    private void initTitle() {
        statusBarView = findViewById(R.id.view_statusbar);
        titleView = findViewById(R.id.common_title_view);
        titleView.getRel_commontitleView().setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        titleView.getTv_right().setVisibility(View.VISIBLE);
        titleView.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap acts only after bindIndexData has stored a String tag from
                // right_up_button; before that it does nothing.
                if (titleView.getTv_right().getTag() instanceof String) {
                    ConfigResponseParser.handleTag((String) titleView.getTv_right().getTag(), SuperNumberMallActivity.this);
                }
            }
        });
        ActivityHelper.StatusBarUtils.setBarHeight(statusBarView);
    }

    private void initView() {
        titleLayout = findViewById(com.luck.picture.lib.R.id.title_layout);
        loadingView = findViewById(R.id.loadingView);
        moduleRecycler = findViewById(R.id.recyclerview_module);
        moduleRecycler.setLayoutManager(new LinearLayoutManager(SuperNumberMallActivity.this));
        moduleAdapter = new SuperNumModuleAdapter(R.layout.item_lsn_module, new ArrayList<SuperNumModuleBean>());
        moduleAdapter.bindToRecyclerView(moduleRecycler);
        // Converted from 18 dp to pixels once and captured by the decoration below.
        int bottomSpace = DensityUtils.dp2px(this, 18);
        // Adds this gap below every child of the list, header and footer views included, with no
        // space on the other sides.
        moduleRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = 0;
                outRect.right = 0;
                outRect.top = 0;
                outRect.bottom = bottomSpace;
            }
        });
        // Shown by the adapter while the module list is empty, with its background image hidden.
        View emptyView = View.inflate(this, R.layout.view_supernum_empty, null);
        emptyView.findViewById(R.id.img_bg).setVisibility(View.GONE);
        moduleAdapter.setEmptyView(emptyView);

        // The header holds the banner and the menu grid, so both scroll with the modules; the
        // search text, by contrast, is looked up in the activity layout.
        View headerView = View.inflate(this, R.layout.fragment_super_num_header, null);
        moduleAdapter.addHeaderView(headerView);
        bannerView = headerView.findViewById(R.id.banner);
        searchDefaultText = findViewById(R.id.tv_search_default_text);


        backgroundImage = findViewById(R.id.iv_BG);
        searchView = findViewById(R.id.search_view);
        searchView.setOnClickListener(this);
        typeRecycler = headerView.findViewById(R.id.recyclerview_menu);

        // Menu items are laid out four per row.
        typeRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        typeAdapter = new SuperNumTypeAdapter(R.layout.item_number_mall_type, new ArrayList<SuperNumTypeBean>());
        typeAdapter.bindToRecyclerView(typeRecycler);

        // The footer holds the feedback form; its input, submit button and clear icon are wired up
        // here, and bindIndexData fills their texts later.
        View footerView = View.inflate(this, R.layout.fragment_super_num_footer, null);
        moduleAdapter.addFooterView(footerView);
        feedbackTitle = footerView.findViewById(R.id.tv_title);
        feedbackInput = footerView.findViewById(R.id.et_input);
        submitButton = footerView.findViewById(R.id.btn_submit);
        bottomText = footerView.findViewById(R.id.tv_bottom_text);

        submitButton.setOnClickListener(this);
        clearImage = footerView.findViewById(com.luck.picture.lib.R.id.iv_clear);
        clearImage.setOnClickListener(this);
        feedbackContainer = footerView.findViewById(R.id.rl_feedback_layout);


        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's data list; an item with a blank tag does nothing.
                SuperNumTypeBean typeBean = (SuperNumTypeBean) adapter.getData().get(position);
                if (StringUtil2.isNotBlank(typeBean.getTag())) {
                    ConfigResponseParser.handleTag(typeBean.getTag(), SuperNumberMallActivity.this);
                }
            }
        });

        moduleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap anywhere on a module item behaves the same as its more link.
                SuperNumModuleBean moduleBean = (SuperNumModuleBean) adapter.getData().get(position);
                //点击下标题也跳转
                handleModuleClick(moduleBean);
            }
        });

        moduleAdapter.setListener(new ResultCallback() {
            @Override
            public void callback(int type, Object data) {
                // Type 0 carries a tapped number, which opens its tag if one is set; type 2
                // carries the module's input field, which gets the cursor at the end and the
                // keyboard.
                if (type == 0 && data instanceof SuperNumTextBean) {//点击号码
                    SuperNumTextBean numberBean = (SuperNumTextBean) data;
                    if (StringUtil2.isNotBlank(numberBean.getTag())) {
                        ConfigResponseParser.handleTag(numberBean.getTag(), SuperNumberMallActivity.this);
                    }
                } else if (type == 2 && data instanceof NoTouchEditText) {//点击标题，输入框，直接展示键盘
                    NoTouchEditText editText = (NoTouchEditText) data;
                    //把输入框拉到键盘上面
                    showInputAndSelect(editText);
                }

            }

            @Override
            public void callback(int type, Object data1, Object data2, Object data3) {
                // Type 1 is a match request: data2 is the typed text, sent as phone_num with
                // module key 4, and data1 is the input whose keyboard is then hidden.
                if (type == 1) {//匹配
                    if (data2 instanceof String) {
                        String keyword = (String) data2;
                        HashMap<String, String> params = new HashMap<>();
                        params.put("phone_num", keyword);
                        numberView.showSuperNumberList("4", params, 0, false, "index", 0, "");
                    }
                    if (data1 instanceof NoTouchEditText) {
                        NoTouchEditText editText = (NoTouchEditText) data1;
                        hideInput(editText);
                    }
                }
            }
        });

        moduleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SuperNumModuleBean moduleBean = (SuperNumModuleBean) adapter.getData().get(position);
                // Child clicks are routed by view id: the more link opens the module's tag, and
                // the right side of the input acts according to the module key.
                if (view.getId() == R.id.tv_module_title_more) {
                    //点击更多，跳转模块的更多入口
                    handleModuleClick(moduleBean);
                } else if (view.getId() == R.id.tv_module_input_right) {
                    // For key 8 the right text may hold HTML; it is reduced to plain text and
                    // handed to showBirthdayPicker as the preselected date, for example
                    // 2000/03/07.
                    if ("8".equals(moduleBean.getKey())) {
                        SuperNumModuleBean.InputBean bean = moduleBean.getText_input();
                        if (bean != null && StringUtil2.isNotBlank(bean.getRight_text())) {
                            String reallyText = Html.fromHtml(bean.getRight_text()).toString();
                            showBirthdayPicker(reallyText);
                        }
                        //跳转生日入口
                    } else if ("4".equals(moduleBean.getKey())) {
                        // For key 4 the input's tag is opened; a tag starting with the set_mobile
                        // link also shows a bind-phone toast after the navigation.
                        if (moduleBean.getText_input() != null && StringUtils2.isNotEmpty(moduleBean.getText_input().getTag())) {
                            ConfigResponseParser.handleTag(moduleBean.getText_input().getTag(), SuperNumberMallActivity.this);
                            if (moduleBean.getText_input().getTag().startsWith("obdario://set_mobile")) {
                                ToastUtils.show("您尚未绑定手机号，请先绑定");
                            }
                        }
                        //跳转绑定手机号入口
                    }
                }
            }
        });

        feedbackInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon is visible only while the feedback input holds text.
                if (editable.length() > 0) {
                    clearImage.setVisibility(View.VISIBLE);
                } else {
                    clearImage.setVisibility(View.GONE);
                }
            }
        });

        // The keyboard height comes from the watcher; the focused view decides whether the list is
        // lifted or scrolled.
        SoftKeyboardWatcher.register(this, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(final int height) {
                View view = SuperNumberMallActivity.this.getCurrentFocus();
                if (view instanceof EditText) {
                    // For the footer input, the list gets a bottom margin equal to the keyboard
                    // height, which lifts the whole list above it.
                    if (view.getId() == R.id.et_input) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) moduleRecycler.getLayoutParams();
                        params.bottomMargin = height;
                        moduleRecycler.setLayoutParams(params);
                    } else if (view.getId() == R.id.module_input_text) {
                        try {
                            int[] location = new int[2];
                            view.getLocationInWindow(location);
                            // myTop is the distance from the field's top to the screen bottom;
                            // with a 2000 px screen and the field at 1500, myTop is 500, and an
                            // 800 px keyboard gives a distance of 840, so the list scrolls up by
                            // 340.
                            int myTop = CommonUtils.getScreenHeight() - location[1];
                            int distance = height + 40;
                            if (myTop < distance) {
                                int offset = distance - myTop;
                                moduleRecycler.scrollBy(0, offset);
                            }
                        } catch (Exception e) {

                        }
                    }

                }

            }

            @Override
            public void onKeyboardHidden(final int height) {
                // Clears any margin that the footer case added; the check skips a layout pass when
                // nothing changed.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) moduleRecycler.getLayoutParams();
                if (params.bottomMargin != 0) {
                    params.bottomMargin = 0;
                    moduleRecycler.setLayoutParams(params);
                }
            }
        });

    }

    /**
     * 出生日期  -- 比如电话号码等显示键盘
     *
     * @param editText 输入框
     */
    private void showInputAndSelect(EditText editText) {
        // Exceptions from the selection or from opening the keyboard are printed and swallowed, so
        // a failed focus never breaks the click.
        try {
            editText.setSelection(editText.getText().toString().length());//输入框是否有文字，光标一直在最后面
            showInputMethod(this, editText);//显示键盘
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideInput(EditText editText) {
        // A null field is ignored.
        if (editText != null) {
            hideInputMethod(this, editText);
        }
    }

    /**
     * 跳转模块的更多入口
     */
    private void handleModuleClick(SuperNumModuleBean moduleBean) {
        // An empty tag makes the click a no-op; the set_mobile prefix check runs after handleTag,
        // so the toast comes together with the navigation.
        String tag = moduleBean.getTag();
        if (StringUtils2.isNotEmpty(tag)) {
            ConfigResponseParser.handleTag(tag, SuperNumberMallActivity.this);
            if (tag.startsWith("obdario://set_mobile")) {
                ToastUtils.show("您尚未绑定手机号，请先绑定");
            }
        }
    }

    /**
     * 更新模块信息
     */
    private void updateModule(@Nullable SuperNumModuleBean model) {
        if (model == null) {
            return;
        }
        //刷新适配器对应的pos
        for (int i = 0; i < moduleAdapter.getData().size(); i++) {
            SuperNumModuleBean moduleModel = moduleAdapter.getData().get(i);
            if (StringUtils2.nullToEmpty(model.getKey()).equals(moduleModel.getKey())) {
                //存放数据
                if (model.getList() != null) {
                    moduleModel.setList(model.getList());
                }
                // Only the field that belongs to the key is copied, default_text for 4 and
                // right_text for 8, and only when it is not blank, so a blank value never erases
                // the current text.
                if (moduleModel.getText_input() != null && model.getText_input() != null) {
                    if ("4".equals(model.getKey())) {
                        //如果有默认文案更新默认文案
                        if (StringUtil2.isNotBlank(model.getText_input().getDefault_text())) {
                            moduleModel.getText_input().setDefault_text(model.getText_input().getDefault_text());
                        }
                    } else if ("8".equals(model.getKey())) {
                        //如果有右侧入口更新右侧入口
                        if (StringUtil2.isNotBlank(model.getText_input().getRight_text())) {
                            moduleModel.getText_input().setRight_text(model.getText_input().getRight_text());
                        }
                    }
                }
                try {
                    // Adapter positions count header views, so data index i maps to
                    // getHeaderLayoutCount() + i; with one header, index 2 is position 3. The
                    // payload string goes with the change notice, and any exception is logged.
                    moduleAdapter.notifyItemChanged(moduleAdapter.getHeaderLayoutCount() + i, "refresh_module_data");
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }
            }
        }

    }

    /**
     * 设置 UI
     */
    private void bindIndexData(SuperNumIndexResult result) {
        // Sets the loading view to status 1 and clears the icon helper's cache before binding, so
        // each bind, whether cached or fresh, starts from a cleared cache.
        loadingView.setStatus(1);
        SuperNumberIconHelper.getInstance().clearCache();
        SuperNumIndexResult.DataBean dataBean = result.getData();
        // A null or empty menu list empties the grid and hides it.
        if (ListUtils.isNotEmpty(dataBean.getMenu_list())) {
            typeAdapter.setNewData(dataBean.getMenu_list());
            typeRecycler.setVisibility(View.VISIBLE);
        } else {
            typeAdapter.setNewData(new ArrayList<SuperNumTypeBean>());
            typeRecycler.setVisibility(View.GONE);
        }
        // A null data_list keeps the modules already shown, so a fresh result without modules does
        // not wipe the cached ones.
        if (dataBean.getData_list() != null) {
            moduleAdapter.setNewData(dataBean.getData_list());
        }
        if (dataBean.getRight_up_button() != null) {
            // The tag stored here is what the right-text listener in initTitle passes to
            // handleTag.
            SuperNumIndexResult.RightUpButtonBean buttonBean = dataBean.getRight_up_button();
            titleView.getTv_right().setText(buttonBean.getText());
            titleView.getTv_right().setTag(buttonBean.getTag());
        }
        // The banner is shown and fed only when the list has entries; otherwise it is hidden,
        // which also keeps onResume from starting autoplay.
        if (dataBean.getBanner_list() != null && dataBean.getBanner_list().size() > 0) {
            bannerView.setVisibility(View.VISIBLE);

            bannerView.setData(dataBean.getBanner_list());
        } else {
            bannerView.setVisibility(View.GONE);
        }
        if (dataBean.getBottom_feedback() != null) {
            feedbackTitle.setText(dataBean.getBottom_feedback().getTitle());
            feedbackInput.setHint(dataBean.getBottom_feedback().getDefault_text());
            submitButton.setText(dataBean.getBottom_feedback().getBotton_text());
            bottomText.setText(dataBean.getBottom_feedback().getBottom_text());
            //设置输入长度
            int maxNum = StringUtil2.parseIntOrZero(dataBean.getBottom_feedback().getInput_max());
            if (maxNum == 0) {
                maxNum = 9;
            }
            // Replaces any filters on the field with just this length cap.
            InputFilter[] filters = {new InputFilter.LengthFilter(maxNum)};
            feedbackInput.setFilters(filters);
        }
        // Search text, title and background come from the result even when those values are null.
        searchDefaultText.setText(dataBean.getSearch_default_text());
        titleView.getTv_title().setText(dataBean.getTitle());
        AppImageLoader.getInstance().displayDefault(this, dataBean.getBg_url(), backgroundImage);
    }
    /****************************** 初始化 end   ******************************/

    /****************************** 子类请求回来开始显示列表   ******************************/

    @Override
    public void showSubZone(String key, SuperNumSubZoneResult result, HashMap<String, String> params) {
        // Builds a partial module holding only the key, the input text and the numbers, then lets
        // updateModule merge it into the matching modules already on screen.
        SuperNumModuleBean moduleBean = new SuperNumModuleBean();
        moduleBean.setKey(key);
        SuperNumModuleBean.InputBean inputBean = new SuperNumModuleBean.InputBean();
        // For key 4 the searched phone_num is kept in the icon helper's numberCache and becomes
        // the default text; for key 8 the date is kept in lastNumber and becomes the right text.
        if ("4".equals(key)) {
            String phoneNum = params.get("phone_num");
            SuperNumberIconHelper.getInstance().numberCache = phoneNum;
            inputBean.setDefault_text(phoneNum);
        } else if ("8".equals(key)) {
            String date = params.get("date");
            SuperNumberIconHelper.getInstance().lastNumber = date;
            inputBean.setRight_text(date);
        }
        moduleBean.setText_input(inputBean);
        List<SuperNumTextBean> numberBeans = new ArrayList<>();
        // A null result or list gives an empty number list, which clears the module's numbers when
        // updateModule merges it.
        if (result != null && result.getData() != null) {
            if (result.getData().getList() != null) {
                for (int i = 0; i < result.getData().getList().size(); i++) {
                    SuperSearchResultBean model = result.getData().getList().get(i);
                    // Each search hit is copied field by field into the bean type the module
                    // adapter shows.
                    SuperNumTextBean number = new SuperNumTextBean();
                    number.setNumber(model.getNumber());
                    number.setId(model.getId());
                    number.setMark_bg(model.getMark_bg());
                    number.setMark_text(model.getMark_text());
                    number.setTag(model.getTag());
                    number.setNumber_color(model.getNumber_color());
                    numberBeans.add(number);
                }
            }
        }
        moduleBean.setList(numberBeans);
        updateModule(moduleBean);
    }

    /****************************** 子类请求回来开始显示列表   ******************************/


    /**
     * 点击留言框区域内时不隐藏键盘
     */
    @Override
    protected boolean isShouldHideKeyBord(View view, MotionEvent event) {
        // When the focused view is the footer input, a touch inside the feedback container keeps
        // the keyboard and a touch outside hides it. For a container at (0, 1200) sized 1080 by
        // 400, a touch at y 1300 keeps the keyboard. The comparisons are strict, so the edges
        // count as outside, and other views use the base rule.
        if (view != null && view.getId() == R.id.et_input) {//留言板框不受影响
            if (feedbackContainer != null) {
                int[] location = {0, 0};//获取当前控件在屏幕中的x,y坐标
                feedbackContainer.getLocationInWindow(location);
                int left = location[0];
                int top = location[1];
                int bottom = top + feedbackContainer.getHeight();
                int right = left + feedbackContainer.getWidth();
                if (event.getX() > left && event.getX() < right
                        && event.getY() > top && event.getY() < bottom) {
                    return false;
                } else {
                    return true;
                }
            }

        }
        return super.isShouldHideKeyBord(view, event);
    }

    @Override
    public void setPresenter(SuperNumberView presenter) {
        // The only place numberView is set.
        numberView = presenter;
    }

    @Override
    public void onRequestError(NetResult error) {
        // Errors are handed to the base class handler unchanged.
        handleErrorAction(error);//处理错误
    }

    //留言
    @Override
    public void showBaseResult(BaseBean result) {
        // Shows the server message if there is one, then always clears the feedback input, even
        // when the content is empty.
        if (StringUtils2.isNotEmpty(result.content)) {
            ToastUtils.show(result.content);
        }
        feedbackInput.setText("");
    }


    @Override
    public void showIndex(SuperNumIndexResult result) {
        // An incomplete result is neither cached nor shown, so the last good index stays on
        // screen.
        if (result == null || result.getData() == null) {
            return;
        }
        // Cached before binding so that loadCachedIndex can show this result on the next launch.
        AppCacheDao.getInstance().saveJson("KEY_SUPER_NUM_INDEX", jsonParser.toJsonString(result));
        bindIndexData(result);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_view://搜索
                Intent intent = new Intent(this, SuperNumberSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_submit://留言反馈
                String feedback = feedbackInput.getText().toString();
                // Empty text shows a toast and sends nothing; otherwise the text goes to the
                // presenter through showNotice.
                if (StringUtils2.isEmpty(feedback)) {
                    ToastUtils.show("请输入靓号");
                    return;
                } else {
                    numberView.showNotice(feedback);
                }
                break;
            case com.luck.picture.lib.R.id.iv_clear://清除留言号码
                // Clearing the text also hides this icon through the text watcher.
                feedbackInput.setText("");
                break;
        }
    }

    /**
     * 显示生日选择器
     */
    private void showBirthdayPicker(String timeStr) {
        // Today's date supplies the fallbacks and the centre of the allowed range.
        int mYear = Calendar.getInstance().get(Calendar.YEAR);
        int mMonth = Calendar.getInstance().get(Calendar.MONTH);
        int mDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int year;
        int month;
        int day;
        // Without a given date, the year depends on the user's gender (1990 for UserInfo.MAN,
        // otherwise 1995), and the month and day are today's.
        if (StringUtils2.isEmpty(timeStr)) {
            if (UserInfo.MAN.equals(ApplicationBase.getUserInfo().getGender())) {
                year = 1990;
            } else {
                year = 1995;
            }
            month = mMonth;
            day = mDay;
        } else {
            // Expects year/month/day, so 2000/03/07 gives year 2000, zero-based month 2 and day 7.
            // A year that is not positive falls back to 1995, a month or day below one falls back
            // to today's, and fewer than three parts gives 1995 with today's month and day.
            String[] arrayStr = timeStr.split("/");
            if (ListUtils.isNotEmpty(arrayStr) && arrayStr.length >= 3) {
                int paramsYear = StringParseUtil.toInt(arrayStr[0]);
                year = paramsYear > 0 ? paramsYear : 1995;

                month = StringParseUtil.toInt(arrayStr[1]) - 1;
                if (month < 0) {
                    month = mMonth;
                }

                day = StringParseUtil.toInt(arrayStr[2]);
                if (day <= 0) {
                    day = mDay;
                }
            } else {
                day = mDay;
                month = mMonth;
                year = 1995;
            }
        }
        PickerViews.TimePickerBuilder pv = PickerViews.TimePickerBuilder.create(this, (date, v) -> {
            // Date counts years from 1900 and months from zero, so both are corrected. For
            // example, year 100, month 2 and date 7 become 2000/03/07, with the month and day
            // padded to two digits, and the result is sent as date with module key 8.
            int paramYear = date.getYear() + 1900;
            int paramMonth = date.getMonth() + 1;
            String monthStr = paramMonth < 10 ? "0" + paramMonth : String.valueOf(paramMonth);
            int paramDay = date.getDate();
            String dayStr = paramDay < 10 ? "0" + paramDay : String.valueOf(paramDay);
            String paramStr = paramYear + "/" + monthStr + "/" + dayStr;
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("date", paramStr);
            numberView.showSuperNumberList("8", paramsMap, 0, false, "index", 0, "");
        }, getWindow());

        // The picker opens on the computed date and allows any day from 100 years before to 100
        // years after today.
        Calendar startDate = Calendar.getInstance();
        startDate.set(year, month, day);
        pv.setDate(startDate);

        Calendar startMaxDate = Calendar.getInstance();
        startMaxDate.set(mYear - 100, mMonth, mDay);

        Calendar endMaxDate = Calendar.getInstance();
        endMaxDate.set(mYear + 100, mMonth, mDay);

        pv.setRangDate(startMaxDate, endMaxDate);
        pv.build().show();

    }
}
