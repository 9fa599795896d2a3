/*
 * Shows the video dating introduction page: a title icon, a top background, a rule list and an
 * action button. The intent extra "KEY_DATA" is passed as-is to the presenter's loadIntroPage, and
 * the result comes back through showIntroPage, which fills the views. Clicking the button hands
 * its String tag to ConfigResponseParser.handleTag, and the page closes itself on the
 * "EVENT_CODE_0234" event.
 */
package com.obdario.dating.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.luck.picture.lib.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.dating.adapter.DatingIntroduceListAdapter;
import com.obdario.dating.model.result.VideoDatingIntroducePageResult;
import com.obdario.dating.contract.VideoDatingIntroView;
import com.obdario.dating.contract.VideoDatingPresenter;
import com.obdario.dating.contract.VideoDatingPresenterImpl;
import com.obdario.view.BaseObdaRioActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * function:视频相亲-介绍页面
 */
@EventBusEnabled
public class VideoDatingIntroduceActivity extends BaseObdaRioActivity implements VideoDatingIntroView {
    private RecyclerView ruleRecyclerView;
    private DatingIntroduceListAdapter ruleAdapter;
    private VideoDatingPresenter presenter;
    /**
     * Raw intent extra, read before initDatas because loadIntroPage needs it.
     */
    private String pageData;
    private View buttonView;
    private TextView buttonTextView;
    private ImageView topBgView;
    private ImageView titleIconView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493198);
        StatusBarUtils.setStatusBarColor(this, 2131100210, false);
        pageData = getIntent().getStringExtra("KEY_DATA");
        initViews();
        initDatas();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        String code = event.getCode();
        // Only this event code closes the page; other events go only to the base class handler.
        if ("EVENT_CODE_0234".equals(code)) {
            finish();
        }
    }

    @Override
    public void setPresenter(VideoDatingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRequestError(NetResult err) {
        handleErrorAction(err);
    }

    /**
     * Does nothing if the result or its data is null, leaving the views as they were.
     */
    @Override
    public void showIntroPage(VideoDatingIntroducePageResult result) {
        if (result != null && result.getData() != null) {
            VideoDatingIntroducePageResult.DataBean data = result.getData();
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, data.getTitle_icon(), titleIconView, 0);
            if (StringUtils2.isNotEmpty(data.getButton_text())) {
                buttonTextView.setText(data.getButton_text());
                buttonView.setVisibility(View.VISIBLE);
            } else {
                buttonView.setVisibility(View.GONE);
            }
            // The tag is set even when the button is hidden; the click listener ignores anything
            // that is not a String.
            buttonView.setTag(data.getButton_tag());
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, data.getTop_bg(), topBgView,0);
            ruleAdapter.setNewData(data.getRule_list());
        }
    }

    @Override
    protected void initDatas() {
        // The presenter field is assigned only in setPresenter, and loadIntroPage below relies on
        // it being set by then.
        new VideoDatingPresenterImpl(this);
        FaceGifHelper faceGifHelper = new FaceGifHelper(this);
        faceGifHelper.setFaceSize(2131099799);
        faceGifHelper.setAnimated(true);
        faceGifHelper.setEnabled(true);
        ruleAdapter.setFaceHelper(faceGifHelper);
        // The adapter already has its face helper, so the rule list can render animated faces when
        // the data arrives.
        presenter.loadIntroPage(pageData);
    }

    @Override
    protected void initViews() {
        ruleRecyclerView = findViewById(2131297344);
        ruleRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@androidx.annotation.NonNull Rect outRect, @androidx.annotation.NonNull View view, @androidx.annotation.NonNull RecyclerView parent, @androidx.annotation.NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds an 11dp gap above every rule item but the first, so the list starts flush
                // with its top.
                if (parent.getChildAdapterPosition(view) > 0) {
                    outRect.top = DensityUtils.dp2px(VideoDatingIntroduceActivity.this, 11);
                } else {
                    outRect.top = 0;
                }
            }
        });
        ruleAdapter = new DatingIntroduceListAdapter(new ArrayList<>());
        ruleAdapter.bindToRecyclerView(ruleRecyclerView);
        titleIconView = findViewById(2131304120);
        buttonTextView = findViewById(R.id.button_text_tv);
        topBgView = findViewById(R.id.top_bg_iv);
        buttonView = findViewById(R.id.click_layout);
        // Routes the button's tag from showIntroPage to ConfigResponseParser.handleTag; nothing
        // happens before a String tag is set.
        buttonView.setOnClickListener(v -> {
            if (v.getTag() instanceof String) {
                ConfigResponseParser.handleTag((String) v.getTag(), VideoDatingIntroduceActivity.this);
            }
        });
        findViewById(2131297632).setOnClickListener(v -> finish());
    }
}
