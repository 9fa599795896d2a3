/*
 * Shows the current marriage page named by the "key_marry_id" intent extra. The activity registers
 * itself with a MarryPresenter, asks it for that page, and binds the returned MarryCurrentResult
 * into a title, two header images, a RecyclerView, a right-hand header button and up to two bottom
 * buttons. A button click either opens a tag string as a URL, shows a pop-up dialog, or, for
 * accept and refuse links, sends the link's query string back through the presenter. The presenter
 * answers through showTag or showTagList; each shows a toast, broadcasts an event code and closes
 * the page. The page reloads when "nearby_EVENT_CODE_029" arrives or the base class's
 * onMarryEventCode014 hook fires.
 */
package com.obdario.marry.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.ActivityHelper;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.marry.adapter.MarryAtPresentAdapter;
import com.obdario.marry.bean.MarryAtPresentBean;
import com.obdario.marry.bean.result.MarryCurrentResult;
import com.obdario.marry.contract.CurrentView;
import com.obdario.marry.contract.MarryContract;
import com.obdario.marry.contract.MarryPresenter;
import com.obdario.chat.entity.DialogButton;
import com.obdario.marry.view.BaseMarryActivity;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 当前婚恋页面
 */
@EventBusEnabled
public class MarryAtPresentActivity extends BaseMarryActivity implements CurrentView, View.OnClickListener {

    private RecyclerView presentList;

    private ImageView topBgImage;
    private ImageView topTitleImage;
    private TextView  rightButton;
    private TextView  titleText;
    private ViewGroup buttonLayout;
    private TextView  firstButton;
    private TextView  secondButton;

    /**
     * Assigned only in setPresenter, so every call through this field depends on the presenter
     * having called back before initData's first load.
     */
    private MarryContract presenter;

    /**
     * Read once in initData and reused by every reload, so all reloads fetch the same page.
     */
    private String marryId;

    private MarryAtPresentAdapter presentAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marry_at_present);
        ActivityHelper.StatusBarUtils.setStatusBarColor(this, R.color.bg_color_1f2635,false);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field stays null if setPresenter was never called, hence the guard before destroy.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        // Only "nearby_EVENT_CODE_029" is handled here; every other code is left to the base class
        // call above.
        switch (event.getCode()) {
            case "nearby_EVENT_CODE_029":
                presenter.loadCurrentPage(marryId);
                break;
        }
    }

    private void initView() {
        presentList   = findViewById(R.id.marry_list);
        buttonLayout  = findViewById(R.id.button_view);
        firstButton   = findViewById(R.id.first_button);
        secondButton  = findViewById(R.id.second_button);
        topBgImage    = findViewById(R.id.top_bg_iv);
        topTitleImage = findViewById(R.id.title_iv);
        rightButton   = findViewById(R.id.right_button);
        titleText     = findViewById(R.id.title_tv);

        rightButton.setOnClickListener(this);
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        findViewById(R.id.back_tv).setOnClickListener(this);

        // The adapter starts on an empty list; bindResult later replaces its rows wholesale.
        presentAdapter = new MarryAtPresentAdapter(new ArrayList<>());
        presentAdapter.bindToRecyclerView(presentList);
        presentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Row children are routed by view id: avatar and name open the user's tag, and the
                // type tip opens the row's own tag. A missing userinfo or an empty tag does
                // nothing.
                MarryAtPresentBean presentBean = (MarryAtPresentBean)adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.avatar_iv:
                    case R.id.name_tv:
                        if (presentBean.getUserinfo() != null && StringUtils2.isNotEmpty(presentBean.getUserinfo().getTag())) {
                            ConfigResponseParser.openUrl(presentBean.getUserinfo().getTag(), MarryAtPresentActivity.this);
                        }
                        break;
                    case R.id.type_tips:
                        if (StringUtils2.isNotEmpty(presentBean.getTag())) {
                            ConfigResponseParser.openUrl(presentBean.getTag(), MarryAtPresentActivity.this);
                        }
                        break;
                }
            }
        });
    }

    private void initData() {
        // The presenter object is built only for its side effect, because the field is filled
        // through setPresenter. That callback must have happened before loadCurrentPage below, or
        // the call dereferences null.
        new MarryPresenter(this);
        marryId   = getIntent().getStringExtra("key_marry_id");

        presenter.loadCurrentPage(marryId);
    }

    @Override
    protected void onMarryEventCode014() {
        super.onMarryEventCode014();
        presenter.loadCurrentPage(marryId);
    }

    @Override
    public void setPresenter(MarryContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRequestError(NetResult result) {
        handleErrorAction(result);
    }

    @Override
    public void showCurrentResult(MarryCurrentResult result) {
        // A null result, or one without data, is dropped silently and leaves whatever was last
        // bound on screen.
        if (result != null && result.getData() != null) {
            bindResult(result);
        }
    }

    private void bindResult(MarryCurrentResult result) {
        if (result == null || result.getData() == null) {
            return;
        }
        MarryCurrentResult.DataBean data = result.getData();
        titleText.setText(data.getContent_title());

        // Without a picture block, the header images keep what they showed before.
        if (data.getPicture() != null) {
            ImageLoader.getInstance().displayWithPlaceholder(MarryAtPresentActivity.this,
                                                                   data.getPicture().getTop_bg(), topBgImage, 0);
            ImageLoader.getInstance().displayWithPlaceholder(MarryAtPresentActivity.this,
                                                                   data.getPicture().getTop_title_url(), topTitleImage,
                                                                   0);
        }

        // setNewData replaces the whole list rather than appending, because this page has no
        // paging.
        presentAdapter.setNewData(data.getContent());

        if (ListUtils.isNotEmpty(data.getRight_button())) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(data.getRight_button().getText());
            // The right button keeps its tag on the view; onClick opens it as a URL when that tag
            // is a String.
            rightButton.setTag(data.getRight_button().getTag());
        } else {
            rightButton.setVisibility(View.GONE);
        }

        if (ListUtils.isNotEmpty(data.getButton())) {
            buttonLayout.setVisibility(View.VISIBLE);
            List<MarryCurrentResult.ButtonBean> buttonBeans = data.getButton();
            // A single button goes into the second slot and the first is hidden. With two or more,
            // entries 0 and 1 fill both slots and any further entries are ignored. Each view holds
            // its whole ButtonBean as its tag, so onClick can tell it apart from the right
            // button's string tag.
            if (buttonBeans.size() == 1) {
                firstButton.setVisibility(View.GONE);
                secondButton.setVisibility(View.VISIBLE);
                secondButton.setText(buttonBeans.get(0).getText());
                secondButton.setTag(buttonBeans.get(0));
            } else {
                firstButton.setVisibility(View.VISIBLE);
                secondButton.setVisibility(View.VISIBLE);
                firstButton.setText(buttonBeans.get(0).getText());
                firstButton.setTag(buttonBeans.get(0));
                secondButton.setText(buttonBeans.get(1).getText());
                secondButton.setTag(buttonBeans.get(1));
            }
        } else {
            buttonLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch goes by tag type. A String tag (right button) is opened directly. A ButtonBean
        // tag (bottom buttons) shows its pop dialog if it has one, otherwise its tag goes through
        // handleUrl. The back view has no tag set and is matched by id.
        if (v.getTag() instanceof String) {
            ConfigResponseParser.openUrl((String)v.getTag(), this);
        } else if (v.getTag() instanceof MarryCurrentResult.ButtonBean) {
            MarryCurrentResult.ButtonBean button = (MarryCurrentResult.ButtonBean)v.getTag();
            if (ListUtils.isNotEmpty(button.getPop())) {
                showPopDialog(button.getPop());
            } else if (StringUtils2.isNotEmpty(button.getTag())) {
                handleUrl(button.getTag());
            }
        } else if (v.getId() == R.id.back_tv) {
            finish();
        }
    }

    private void showPopDialog(DialogButton buttons) {
        DialogButtonHandler dialogHandler = new DialogButtonHandler();
        dialogHandler.setCallback(new ResultCallback() {
            @Override
            public void callback(int type, Object o1, Object o2, Object result) {
                if (result instanceof DialogButton) {
                    DialogButton button = (DialogButton)result;
                    if (StringUtils2.isNotEmpty(button.getTag()) && !button.getTag().startsWith("obdario://close")) {
                               handleUrl(button.getTag());
                    }
                }
            }

            @Override
            public void callback(int type, Object result) {
            }
        });
        dialogHandler.handleDialogButton(this, 5, "", buttons);
    }

    private void handleUrl(String url) {
        if (StringUtils2.isEmpty(url)) {
            return;
        }
        if (url.startsWith("obdario://marry_accept")) {
            acceptMarry(url);
        } else if (url.startsWith("obdario://marry_refuse")) {
            refuseMarry(url);
        } else {
            ConfigResponseParser.openUrl(url, this);
        }
    }

    private void acceptMarry(String url) {
        // Only the query part taken by getQueryString is forwarded to the presenter, not the whole
        // link.
        String queryString = ConfigResponseParser.getQueryString(url);

        presenter.loadVipTags(queryString);
    }

    private void refuseMarry(String url) {
        String queryString = ConfigResponseParser.getQueryString(url);

        presenter.loadMarryTags(queryString);
    }

    /**
     * The toast is optional, but the event and finish always run, so the page closes even when
     * data is null. "marry_EVENT_CODE_003" is one of the codes on which MarryHistoryActivity
     * reloads its first page.
     */
    @Override
    public void showTag(CommonTagBean data) {
        if (data != null) {
            ToastUtils.showToast(data.getContent());
        }
        EventBus2.getInstance().sendEvent(new EventMessage<>("marry_EVENT_CODE_003"));
        finish();
    }

    /**
     * This mirrors showTag but posts "marry_EVENT_CODE_004", which MarryHistoryActivity also
     * answers by reloading from offset 0.
     */
    @Override
    public void showTagList(CommonTagBean data) {
        if (data != null) {
            ToastUtils.showToast(data.getContent());
        }
        EventBus2.getInstance().sendEvent(new EventMessage<>("marry_EVENT_CODE_004"));
        finish();
    }
}
