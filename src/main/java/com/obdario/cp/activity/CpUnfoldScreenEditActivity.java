/*
 * Lets the user build a splash-screen poster for a cp: pick a template from a horizontal list,
 * place a photo in the template's photo area, type a signature and a content line, then render the
 * result to a PNG. onCreate parses the intent's config string, initView binds the views, and
 * initData sizes the board, restores a draft and applies the cached and then the network template
 * data through applyEditResult. The adapter reports a template position through its callback,
 * which shows either a whole-board photo preview (type "1") or, through applyPictureConf, text and
 * photo areas scaled by scelar. Submit is gated by bntEnClick, rendered by captureBoardAndSubmit
 * or composeAndSubmit, saved by saveBitmapToCache, and handed by onPictureReady to
 * CpUnfoldScreenPushActivity in create mode or uploaded and sent to the presenter in edit mode.
 * Back and the left toolbar button go through confirmExit, which may keep the edits as a draft in
 * AppCacheDao.
 */
package com.obdario.cp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.ImageLoadCallback;
import com.rensavio.android.sdk.image.ImageLoaderManager;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.rensavio.obdario.commonlibrary.utils.KeyBoardChangeWatcher;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogPick;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.PictureSelectorHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.LocalFileUtils;
import com.obdario.control.tools.MediaManager;
import com.obdario.cp.adapter.CpUnfoldScreenEditTemplateAdapter;
import com.obdario.cp.bean.CpHomeOpenWindowBean;
import com.obdario.cp.bean.CpUnfoldScreenBean;
import com.obdario.cp.bean.result.CpUnfoldScreenEditResult;
import com.obdario.cp.dialog.CpUnfoldScreenRuleDialog;
import com.obdario.cp.view.CpBaseActivity;
import com.obdario.cp.view.ZoomImageView;
import com.obdario.cp.presenter.CpDetailView;
import com.obdario.cp.presenter.CpPresenterImpl;
import com.obdario.cp.presenter.CpUnfoldScreenEditView;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import theme.support.color.res.ThemeColorCompat;

/**
 * 编辑开屏页
 */
@EventBusEnabled
public class CpUnfoldScreenEditActivity extends CpBaseActivity implements View.OnClickListener, CpUnfoldScreenEditView, KeyBoardChangeWatcher.OnKeyboardChangeListener {

    /**
     * cp_id parameter parsed from the intent config; it is sent with the edit upload and passed on
     * to the push and details screens.
     */
    private String cpId;

    private RelativeLayout rootLayout;

    private TextView titleText, submitButton, replaceButton;


    /**
     * Last keyboard height from onKeyboardChanged, after the navigation-bar adjustment;
     * applyBoardHeight copies it into bottomSpace's layout height.
     */
    private int keyboardHeight;

    /**
     * Guide bubble; applyEditResult and the template click handler show it, and its close button
     * hides it.
     */
    private RelativeLayout tipsLayout;
    private TextView tipsText;
    private ImageView guideCloseView;


    /**
     * boardImage is the template overlay drawn over the photo; picPreview is the whole-board photo
     * used only by type "1" templates.
     */
    private ImageView rightImage, boardImage, picPreview;
    private LinearLayout inputLayout, ruleLayout;
    /**
     * Holds the user's photo under the template overlay; boardImage forwards its touches here so
     * the photo can be moved and zoomed through the overlay.
     */
    private ZoomImageView boardZoomView;
    private RelativeLayout boardLayout;
    /**
     * Texts drawn on the board; applyPictureConf stores each field's input hint and max length in
     * their tags, and onClick reads them back.
     */
    TextView signText, contentText;
    /**
     * Placeholder labels, hidden once a template is placed or their field is tapped.
     */
    TextView signHint, contentHint;
    /**
     * One input box serves both fields; its tag holds R.id.tv_content or R.id.mTvContentName and
     * decides which field afterTextChanged mirrors the text into.
     */
    private EditText inputEdt;
    /**
     * Limit enforced in afterTextChanged; onClick replaces it with the tapped field's max-length
     * tag, so it starts at the signature default of 8.
     */
    private int maxInputLength = 8;

    private RecyclerView template_recycler;
    private CpUnfoldScreenEditTemplateAdapter adapter;


    /**
     * Set through setPresenter; initData uses it right after constructing CpPresenterImpl, so it
     * has to be assigned by then.
     */
    private CpDetailView presenter;

    /**
     * Board height divided by the design height (780dp), set in the first boardLayout post and 0
     * until then; every template coordinate in dp is multiplied by it before it is applied to the
     * board.
     */
    private float scelar;
    /**
     * intentCfg is the raw config string the other parameters are parsed from; the draft values
     * are filled only when the saved draft's unfold_id matches; editType chooses create or edit
     * mode.
     */
    private String intentCfg, draftName, draftContent, draftImagePath, editType;
    /**
     * True once the default guide text has been loaded and until the guide is closed; it lets a
     * template click bring the guide back for templates that are not photo-only.
     */
    private boolean isFirstTip = false;

    /**
     * unfoldId comes from the server data, is sent as "id" and saved in drafts; editId keys the
     * cached response; signName and contentValue keep the current texts so applyPictureConf can
     * redraw them after a template switch.
     */
    private String unfoldId, editId, signName, contentValue;
    private GsonParser gson;

    /**
     * Latest applied response; read by the rule dialog and the crop decision, and passed whole to
     * the push screen.
     */
    private CpUnfoldScreenEditResult editResult;

    /**
     * Snapshots retaken by each applyEditResult; confirmExit compares the current values with them
     * to decide whether to ask about a draft. imagePath is the chosen photo's path and stays empty
     * until one is picked or restored.
     */
    private String initialSignName = "", initialContent = "", initialImagePath = "", imagePath = "";

    /**
     * 设置开屏文案
     */
    private void showContentText(String content) {
        contentText.setText(StringUtils2.nullToEmpty(content));
        // Keeps the raw value, which may be null, so a later template switch redraws exactly what
        // was typed.
        contentValue = content;
    }

    /**
     * 设置签名
     */
    private void showSignText(String name) {
        // The shown text carries a "BY:" prefix that getSignName strips again; an empty or null
        // name clears both the shown text and signName.
        if (StringUtils2.isNotEmpty(name)) {
            signText.setText("BY:" + name);
            signName = name;
        } else {
            signText.setText("");
            signName = "";
        }
    }

    /**
     * Sets up the template list and board geometry, restores a matching draft, then applies cached
     * and requested data; it runs after initView because it uses the views found there.
     */
    private void initData() {
        // The object is not kept here; presenter is read at the end of this method, so it must
        // have reached setPresenter during this construction.
        new CpPresenterImpl(this);
        // Create mode leads on to a next step, edit mode confirms the change directly.
        if (isCreateMode()) {
            titleText.setText("定制开屏");
            submitButton.setText("下一步");
        } else {
            titleText.setText("修改开屏");
            submitButton.setText("确认修改");
        }
        gson = new GsonParser();

        // Fits 4.5 templates across the screen after 80dp of margins; e.g. 1080px wide at density
        // 3: (1080 - 240) / 4.5 gives 186px wide, and 186 * 40 / 31 gives 240px tall.
        int templateWidth = (int) ((CommonUtils.getScreenWidth() - DensityUtils.dp2px(this, 80)) / 4.5f);
        int templateHeight = templateWidth * 40 / 31;
        LinearLayout.LayoutParams templateLl = (LinearLayout.LayoutParams) template_recycler.getLayoutParams();
        templateLl.height = templateHeight;
        template_recycler.setLayoutParams(templateLl);
        // Posted so the board already has its laid-out height; the width is then set to keep the
        // 360:780 design ratio. e.g. at density 3 the design is 1080 x 2340px, so a board 1560px
        // high becomes 720px wide and scelar is 1560 / 2340, about 0.667.
        boardLayout.post(() -> {
            //设计稿尺寸
            int designWidth = DensityUtils.dp2px(CpUnfoldScreenEditActivity.this, 360), designHeight = DensityUtils.dp2px(CpUnfoldScreenEditActivity.this, 780);
            int realHeight = boardLayout.getHeight(), realWidth = designWidth * realHeight / designHeight;
            ViewGroup.LayoutParams parentLp = boardLayout.getLayoutParams();
            parentLp.width = realWidth;
            boardLayout.setLayoutParams(parentLp);
            scelar = realHeight * 1.0f / designHeight;
            // A template chosen before this (its reply came before the first layout's posts) is placed again at this
            // scale, once the board has its new width: else its photo area was sized with scelar 0 and stays empty.
            boardLayout.post(() -> {
                if (adapter.getSelectedPosition() > -1) {
                    adapter.setSelectedPosition(adapter.getSelectedPosition());
                }
            });
        });
        int margin = DensityUtils.dp2px(CpUnfoldScreenEditActivity.this, 16);
        // The first item gets a 16dp gap on its left, and every item a 16dp gap on its right, so
        // neighbours sit 16dp apart.
        template_recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.left = margin;
                } else {
                    outRect.left = 0;
                }
                outRect.right = margin;
            }
        });
        adapter = new CpUnfoldScreenEditTemplateAdapter(R.layout.item_unfold_screen_template, new ArrayList<>());
        adapter.bindToRecyclerView(template_recycler);
        adapter.setItemSize(templateWidth, templateHeight);
        // Tapping the template already selected does nothing. Otherwise, in create mode, the guide
        // is hidden for photo-only templates (type "1") or once the first tip is gone, and shown
        // again for others; guideShown is only set in memory here, never stored.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (position == CpUnfoldScreenEditActivity.this.adapter.getSelectedPosition()) {
                    return;
                }
                CpUnfoldScreenEditActivity.this.adapter.setSelectedPosition(position);
                CpHomeOpenWindowBean windowBeanItem = CpUnfoldScreenEditActivity.this.adapter.getData().get(position);
                if (isCreateMode()) {
                    if ("1".equals(windowBeanItem.getType()) || !isFirstTip) {
                        tipsLayout.setVisibility(View.GONE);
                    } else {
                        tipsLayout.setVisibility(View.VISIBLE);
                        if (!"1".equals(guideShown)) {
                            guideShown = "1";
                        }
                    }
                }
                // Silent re-check, because the new template may hide or show the content field
                // that the check depends on.
                bntEnClick(false);
            }
        });
        // Only code 0 with an Integer position is handled; other codes and the four-argument form
        // are ignored.
        adapter.setListener(new ResultCallback() {
            @Override
            public void callback(int code, Object object) {
                if (code == 0) {
                    if (object instanceof Integer) {
                        int bean = (int) object;
                        signText.post(new Runnable() {
                            @Override
                            public void run() {
                                signHint.setVisibility(View.GONE);
                                contentHint.setVisibility(View.GONE);
                            }
                        });
                        // A position past the end of the list is ignored.
                        if (adapter.getData().size() > bean) {
                            CpHomeOpenWindowBean item = adapter.getData().get(bean);
                            // Photo-only templates hide the texts, overlay and zoom view;
                            // picPreview shows the picked photo or, before one is picked, the
                            // template's edit_url image.
                            if ("1".equals(item.getType())) {
                                contentText.setVisibility(View.GONE);
                                signText.setVisibility(View.GONE);
                                boardZoomView.setVisibility(View.GONE);
                                boardImage.setVisibility(View.GONE);
                                picPreview.setVisibility(View.VISIBLE);
                                if (StringUtils2.isNotEmpty(imagePath)) {
                                    picPreview.setImageURI(Uri.parse(imagePath));
                                } else {
                                    ImageLoaderManager.getInstance().displayWithPlaceholder(CpUnfoldScreenEditActivity.this, item.getEdit_url(), picPreview, 0);
                                }
                                // Posted so the board has its height; with no photo yet the
                                // replace button sits 15dp above the board's middle. Once a photo
                                // is picked replaceButon has moved it to the corner, so it is left
                                // there.
                                replaceButton.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (StringUtils2.isEmpty(imagePath)) {
                                            RelativeLayout.LayoutParams _boardLp = (RelativeLayout.LayoutParams) replaceButton.getLayoutParams();
                                            _boardLp.topMargin = boardLayout.getHeight() / 2 - DensityUtils.dp2px(CpUnfoldScreenEditActivity.this, 15);
                                            replaceButton.setLayoutParams(_boardLp);
                                        }
                                    }
                                });

                            } else {
                                // Other templates show the overlay image over the zoom view and
                                // lay out the text and photo areas from picture_conf.
                                boardImage.setVisibility(View.VISIBLE);
                                boardZoomView.setVisibility(View.VISIBLE);
                                picPreview.setVisibility(View.GONE);
                                applyPictureConf(item.getId(), item.getPicture_conf());
                                ImageLoaderManager.getInstance().displayWithPlaceholder(CpUnfoldScreenEditActivity.this, item.getEdit_url(), boardImage, 0);
                            }
                        }
                    }
                }
            }

            @Override
            public void callback(int resultCode, Object data, Object data2, Object data3) {

            }
        });
        // A draft applies only when its unfold_id equals the intent's unfold_id, a missing value
        // on either side counting as ""; a draft photo whose file no longer exists is dropped. An
        // unparsable draft is logged and leaves the draft fields unset.
        String draft = AppCacheDao.getInstance().getJsonByKey("KEY_CP_UNFOLD_SCREEN_DRAFT");
        try {
            JSONObject jsonObject = new JSONObject(draft);
            String modelId = jsonObject.optString("unfold_id"), argModelId = ConfigResponseParser.getParamPrefixValue(intentCfg, "unfold_id=");
            if (StringUtils2.nullToEmpty(modelId).equals(StringUtils2.nullToEmpty(argModelId))) {
                draftName = jsonObject.optString("name");
                draftContent = jsonObject.optString("content");
                draftImagePath = jsonObject.optString("imagePath");
                File file = new File(draftImagePath);
                if (!file.exists()) {
                    draftImagePath = "";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadEditCache();
        // The cached result is shown first with fromCache true. The network reply then comes back
        // through showEditResult and is applied again with fromCache false.
        presenter.showCancelResult(intentCfg);
    }

    /**
     * Shows the last saved response for this editId at once; with nothing cached the screen waits
     * for the network reply.
     */
    private void loadEditCache() {
        String cache = AppCacheDao.getInstance().getJsonByKey("KEY_UNFOLD_SCREEN_EDIT" + editId);
        if (StringUtil2.isNotBlank(cache)) {
            applyEditResult(gson.fromJson(cache, CpUnfoldScreenEditResult.class), true);
        }
    }

    /**
     * Loads the template list and texts from a response. In a normal start it runs twice, first
     * from cache and then from the network, so each step is repeatable; the initial snapshots are
     * retaken each time and a null response or missing data changes nothing.
     */
    private void applyEditResult(CpUnfoldScreenEditResult result, boolean fromCache) {
        if (result == null || result.getData() == null) {
            return;
        }
        editResult = result;
        CpUnfoldScreenEditResult.DataBean data = result.getData();
        adapter.setNewData(data.getData_list());
        unfoldId = data.getId();
        if (ListUtils.isNotEmpty(adapter.getData())) {
            // The first template flagged selected "1" is preselected; without one, the first
            // template is.
            int index = 0;
            int _len = adapter.getData().size();
            for (int i = 0; i < _len; i++) {
                CpHomeOpenWindowBean item = adapter.getData().get(i);
                if ("1".equals(item.getSelected())) {
                    index = i;
                    break;
                }
            }
            if (isCreateMode() && StringUtils2.isNotEmpty(draftImagePath)) {
                imagePath = draftImagePath;
            }
            adapter.setSelectedPosition(index);
            // Scrolls only to templates past the fourth (index > 3), which the visible 4.5 items
            // may not show, and only for the network reply so the list does not jump twice.
            if (template_recycler.getLayoutManager() != null && index > 3) {
                if (!fromCache) {
                    template_recycler.getLayoutManager().scrollToPosition(index);
                }
            }
            // Tips come only with the network reply: a server tips_msg is always shown; otherwise
            // the default text is shown once per user, marked by guideShown, and isFirstTip lets
            // later template clicks bring it back. For a photo-only selection the text is loaded
            // but stays hidden.
            if (!fromCache) {
                if (StringUtils2.isNotEmpty(data.getTips_msg())) {
                    tipsText.setText(data.getTips_msg());
                    tipsLayout.setVisibility(View.VISIBLE);
                } else if (!"1".equals(guideShown)) {
                    if (StringUtils2.isNotEmpty(data.getDefault_tips_msg())) {
                        tipsText.setText(data.getDefault_tips_msg());
                        isFirstTip = true;
                        if (!"1".equals(adapter.getData().get(index).getType())) {
                            guideShown = "1";
                            tipsLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        // Draft texts take priority over the server's sign_text and content_text.
        if (StringUtils2.isNotEmpty(draftName)) {
            showSignText(draftName);
        } else {
            showSignText(data.getSign_text());
        }
        if (StringUtils2.isNotEmpty(draftContent)) {
            showContentText(draftContent);
        } else {
            showContentText(data.getContent_text());
        }
        // Snapshots are taken after the draft is applied, so leaving without further edits
        // finishes without asking about the restored draft again.
        initialSignName = getSignName();
        initialContent = contentText.getText().toString();
        // A draft photo goes into both the zoom view and the preview, moves the replace button to
        // its corner, and becomes the initial image for confirmExit.
        if (StringUtils2.isNotEmpty(draftImagePath)) {
            imagePath = draftImagePath;
            Uri uri = Uri.fromFile(new File(draftImagePath));
            boardZoomView.setImageURI(uri);
            replaceButon();
            picPreview.setImageURI(uri);
            initialImagePath = draftImagePath;
        }
        // The rule row shows only when the response carries rule_desc.
        if (data.getRule_desc() == null) {
            ruleLayout.setVisibility(View.GONE);
        } else {
            ruleLayout.setVisibility(View.VISIBLE);
        }
        bntEnClick(false);
    }


    /**
     * Finds and wires every view; it must run before initData, which reads most of these fields.
     */
    private void initView() {
        rootLayout = findViewById(R.id.layoutRoot);
        rootLayout.setBackgroundColor(ThemeColorCompat.getColor(this, com.kwad.sdk.R.color.white));
        rightImage = findViewById(tech.sud.gip.SudGIPWrapper.R.id.iv_right);
        rightImage.setImageResource(R.drawable.cp_unfold_screen_edit_rule);
        rightImage.setOnClickListener(this);
        submitButton = findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(this);
        replaceButton = findViewById(R.id.replaceButon);
        replaceButton.setOnClickListener(this);
        boardImage = findViewById(R.id.iv_template);
        picPreview = findViewById(R.id.iv_pic_preview);
        picPreview.setOnClickListener(this);
        ruleLayout = findViewById(R.id.ruleLayout);
        findViewById(com.luck.picture.lib.R.id.layoutLeft).setOnClickListener(this);
        tipsText = findViewById(R.id.tv_guide_tips_content);
        guideCloseView = findViewById(R.id.iv_guide_tips_close);
        guideCloseView.setOnClickListener(this);
        tipsLayout = findViewById(R.id.layoutCPUnfoldScreenEditTips);
        template_recycler = findViewById(R.id.template_recycler);
        titleText = findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);
        bottomSpace = findViewById(R.id.bottomSpace);
        template_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        boardZoomView = findViewById(R.id.cp_bg);
        boardLayout = findViewById(R.id.boardLayout);
        inputLayout = findViewById(R.id.inputLayout);
        signText = findViewById(R.id.mTvContentName);
        signText.setOnClickListener(this);
        inputEdt = findViewById(R.id.edit_layout);
        contentText = findViewById(R.id.tv_content);
        contentText.setOnClickListener(this);
        signHint = findViewById(R.id.mTvContentNameHint);
        contentHint = findViewById(R.id.tv_content_hint);
        signHint.setOnClickListener(this);
        contentHint.setOnClickListener(this);
        // Touches on the template overlay are passed to the zoom view under it so the photo can be
        // dragged and zoomed through the overlay; returning true consumes them.
        boardImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boardZoomView.onTouchEvent(event);
                return true;
            }
        });
        inputEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cuts text beyond maxInputLength, which runs this method again with the shorter
                // text; e.g. limit 8 and 10 characters typed: the characters at 8 and 9 are
                // removed.
                int len = s.length();
                if (len > maxInputLength) {
                    s.delete(maxInputLength, len);
                }
                // Mirrors the text into the field named by the tag and re-checks submit; before
                // any field is tapped the tag is not an Integer and nothing is mirrored.
                if (inputEdt.getTag() instanceof Integer) {
                    int id = (int) inputEdt.getTag();
                    if (id == R.id.tv_content) {
                        showContentText(s.toString());
                    } else if (id == R.id.mTvContentName) {
                        showSignText(s.toString());
                    }
                    bntEnClick(false);
                }


                // An empty box shows one ellipsized hint line; any text lets it grow to as many
                // lines as it needs.
                if (StringUtils2.isEmpty(s.toString())) {
                    inputEdt.setMaxLines(1);
                    inputEdt.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    inputEdt.setMaxLines(Integer.MAX_VALUE);
                }
            }
        });
        // With a view scale above 1 the toolbar icon (18dp) and submit button height (40dp) grow
        // by the same factor, e.g. scale 1.2 gives 21.6dp and 48dp.
        float scale = ViewHelper.getInstance().getScale();
        if (scale > 1.0f) {
            ViewGroup.LayoutParams lp = rightImage.getLayoutParams();// Toolbar右侧图标尺寸
            int ivSize = (int) (DensityUtils.dp2px(CpUnfoldScreenEditActivity.this, 18) * scale);
            lp.width = ivSize;
            lp.height = ivSize;
            rightImage.setLayoutParams(lp);

            ViewGroup.LayoutParams lp2 = submitButton.getLayoutParams();// 确定按钮高度
            int btnHeight = (int) (DensityUtils.dp2px(CpUnfoldScreenEditActivity.this, 40) * scale);
            lp2.height = btnHeight;
            submitButton.setLayoutParams(lp2);

        }
        View leftImage = findViewById(com.luck.picture.lib.R.id.layoutLeft);
        ViewHelper.getInstance().scaleViewSize(titleText, leftImage, tipsLayout, replaceButton, inputEdt);
    }


    /**
     * Makes sure the media image directory exists, then opens the picker; the chosen picture comes
     * back through onActivityResult.
     */
    private void openImageSelector(boolean isCut) {
        LocalFileUtils.createFile(MediaManager.getImagePath());
        PictureSelectorHelper.openUnfoldScreenPicker(this, isCut);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Opens the shared input box for the content. The tag is set before setText so the echo
        // from afterTextChanged goes to the content field, and maxInputLength is set first so
        // copied text is also cut to the limit.
        if (viewId == R.id.tv_content || viewId == R.id.tv_content_hint) {
            if (inputLayout.getVisibility() != View.VISIBLE) {
                inputLayout.setVisibility(View.VISIBLE);
                showInputMethod(this, inputEdt);
            }
            inputEdt.setTag(R.id.tv_content);
            Object tagLenObj = contentText.getTag(R.id.mTvContentName_max_len);
            if (tagLenObj instanceof String) {
                // A missing or non-positive limit means 12; when the tag is not a String the limit
                // left by the previous field stays.
                int len = StringUtil2.parseInt((String) tagLenObj);
                if (len <= 0) {
                    maxInputLength = 12;
                } else {
                    maxInputLength = len;
                }
            }
            Object tagObj = contentText.getTag(R.id.tv_content_hint_tag);
            if (tagObj instanceof String) {
                String hint = (String) tagObj;
                inputEdt.setHint(hint);
            }
            inputEdt.setText(contentText.getText());
            if (StringUtils2.isNotEmpty(inputEdt.getText().toString())) {
                inputEdt.setSelection(inputEdt.getText().toString().length());
            }
            contentHint.setVisibility(View.GONE);
            // Records per user and template that the content was tapped, so applyPictureConf stops
            // posting the content tip.
            PreferenceManager2.f().E("cp_KEY_CP_UNFOLD_SCREEN_EDIT_CONTENT" + ApplicationBase.getCurrentUserInfo().getUserid() + getSelectedTemplate().getId(), "1");
        } else if (viewId == R.id.replaceButon) {
            // Photo-only templates are picked without cropping; others crop only when the response
            // sets show_crop_line to "1".
            if ("1".equals(getSelectedTemplate().getType())) {
                openImageSelector(false);
            } else {
                boolean showCrop = editResult != null && editResult.getData() != null && "1".equals(editResult.getData().getShow_crop_line());
                openImageSelector(showCrop);
            }
        } else if (viewId == R.id.mTvContentName || viewId == R.id.mTvContentNameHint) {
            if (inputLayout.getVisibility() != View.VISIBLE) {
                inputLayout.setVisibility(View.VISIBLE);
                showInputMethod(this, inputEdt);
            }
            inputEdt.setTag(R.id.mTvContentName);
            Object tagLenObj = signText.getTag(R.id.mTvContentName_max_len);
            if (tagLenObj instanceof String) {
                int len = StringUtil2.parseInt((String) tagLenObj);
                if (len <= 0) {
                    maxInputLength = 8;
                } else {
                    maxInputLength = len;
                }
            }
            Object tagObj = signText.getTag(R.id.tv_content_hint_tag);
            if (tagObj instanceof String) {
                String hint = (String) tagObj;
                inputEdt.setHint(hint);
            }
            inputEdt.setText(getSignName());
            if (StringUtils2.isNotEmpty(inputEdt.getText().toString())) {
                inputEdt.setSelection(inputEdt.getText().toString().length());
            }
            signHint.setVisibility(View.GONE);
            // Records per user and template that the signature was tapped, so its tip is no longer
            // posted.
            PreferenceManager2.f().E("cp_KEY_CP_UNFOLD_SCREEN_EDIT_NAME" + ApplicationBase.getCurrentUserInfo().getUserid() + getSelectedTemplate().getId(), "1");
        } else if (viewId == R.id.tv_submit) {
            // Fast repeat taps are dropped; bntEnClick(true) toasts the first missing item and
            // stops the submit.
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (bntEnClick(true)) {
                showLoading();
                CpHomeOpenWindowBean item = adapter.getData().get(adapter.getSelectedPosition());
                // Photo-only templates and templates without picture_conf are submitted as a
                // screenshot of the board; the rest are rebuilt at full size on the template image
                // once it has downloaded.
                if ("1".equals(item.getType()) || item.getPicture_conf() == null) {
                    captureBoardAndSubmit();
                } else {
                    CpHomeOpenWindowBean.PictureConfBean config = item.getPicture_conf();
                    ImageLoaderManager.getInstance().downloadBitmap(item.getEdit_url(), new ImageLoadCallback<Bitmap>() {
                        @Override
                        public void onLoadingComplete(String imageUri, @NonNull Bitmap bitmap, View view) {
                            // The download can end after the screen has closed; the result is then
                            // dropped.
                            if (DeviceHelper.isFinishing(CpUnfoldScreenEditActivity.this)) {
                                return;
                            }
                            composeAndSubmit(bitmap, config);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view) {
                            // An empty path makes onPictureReady hide loading and toast the
                            // failure.
                            onPictureReady("");
                        }
                    });
                }
            }
        } else if (viewId == R.id.iv_pic_preview) {
            // The preview opens the picker only while no photo is chosen; after that the replace
            // button changes it.
            if (StringUtils2.isEmpty(imagePath)) {
                openImageSelector(false);
            }
        } else if (viewId == tech.sud.gip.SudGIPWrapper.R.id.iv_right) {
            // The rule dialog opens only after a response has been applied.
            if (editResult != null && editResult.getData() != null) {
                CpUnfoldScreenRuleDialog dialog = new CpUnfoldScreenRuleDialog(CpUnfoldScreenEditActivity.this);
                dialog.setRuleBean(editResult.getData().getRule_desc());
                dialog.showRules();
            }
        } else if (viewId == R.id.iv_guide_tips_close) {
            // Clearing isFirstTip stops template clicks from reopening the guide; the closed state
            // is stored per user only in create mode.
            tipsLayout.setVisibility(View.GONE);
            isFirstTip = false;
            if (isCreateMode()) {
                PreferenceManager2.f().E("cp_KEY_CP_UNFOLD_SCREEN_GUIDE" + ApplicationBase.getCurrentUserInfo().getUserid(), "1");
            }

        } else if (viewId == com.luck.picture.lib.R.id.layoutLeft) {
            // The left toolbar button leaves the same way as the back key.
            confirmExit();
        }
    }

    /**
     * Edit-mode path: uploads the rendered PNG to OSS under a key built from its path, then sends
     * the remote URL with the texts to presenter.showSettingsMap, whose success comes back in
     * showBaseResult. Loading stays shown until then, or until the upload fails with a toast.
     */
    private void uploadAndSubmit(String localImagePath) {
        String fileId = AliOssHelper.getInstance().buildObjectKey("cp", localImagePath);
        AliOssHelper.getInstance().uploadFile("type_cp", fileId, localImagePath, new AliOssHelper.UploadCallback() {
            @Override
            public void onSuccess(String url, String localFilePath, String remoteFileUrl) {
                HashMap<String, String> params = new HashMap<>();
                params.put("pic", remoteFileUrl);
                params.put("cp_id", cpId);
                // Content and sign go out only when their fields are visible on the current
                // template; an empty signature falls back to the hint's default text.
                if (contentText.getVisibility() == View.VISIBLE) {
                    params.put("content", contentText.getText().toString());
                }
                if (signText.getVisibility() == View.VISIBLE) {
                    params.put("sign", getSignTextOrHint());
                }
                params.put("pic_id", getSelectedTemplate().getId());
                params.put("id", unfoldId);
                presenter.showSettingsMap(params);
            }

            @Override
            public void onFailure(String localFilePath, String errorMessage) {
                ToastUtils.showShort("网络异常，请检查网络");
                hideLoading();
            }
        });
    }

    /**
     * Never returns null: an empty list gives a blank bean, and a negative or out-of-range
     * selection gives the first template.
     */
    private CpHomeOpenWindowBean getSelectedTemplate() {
        if (ListUtils.isEmpty(adapter.getData())) {
            return new CpHomeOpenWindowBean();
        } else {
            if (adapter.getSelectedPosition() < 0) {
                return adapter.getData().get(0);
            } else if (adapter.getData().size() > adapter.getSelectedPosition()) {
                return adapter.getData().get(adapter.getSelectedPosition());
            } else {
                return adapter.getData().get(0);
            }
        }
    }

    /**
     * Shown text minus its first "BY:"; e.g. "BY:Ann" gives "Ann", and empty text gives "".
     */
    private String getSignName() {
        String name = signText.getText().toString();
        if (StringUtils2.isEmpty(name)) {
            name = "";
        }
        return name.replaceFirst("BY:", "");
    }

    /**
     * Like getSignName but falls back to the hint; the hint applyPictureConf sets is "BY:" plus
     * the default text, so that default text is returned.
     */
    private String getSignTextOrHint() {
        String name = signText.getText().toString();
        if (StringUtils2.isEmpty(name)) {
            name = signText.getHint().toString();
        }
        return name.replaceFirst("BY:", "");
    }

    /**
     * A missing edit_type counts as create.
     */
    private boolean isCreateMode() {
        return StringUtils2.isEmpty(editType) || "create".equals(editType);
    }

    /**
     * Also refreshes the button background on every call. Checks run in order: template chosen,
     * content present (non-picture templates that show the content only), photo present. Only the first failure is
     * toasted.
     */
    private boolean bntEnClick(boolean showTips) {
        // -1 means no template has been chosen yet.
        int selectedPosition = adapter.getSelectedPosition();
        if (selectedPosition < 0) {
            if (showTips) {
                ToastUtils.showShort("请选择开屏模板");
            }
            submitButton.setBackgroundResource(R.drawable.icon_a7a7a7_btn);
            return false;
        }
        if (!"1".equals(getSelectedTemplate().getType()) && contentText.getVisibility() == View.VISIBLE) {
            if (StringUtils2.isEmpty(contentText.getText().toString())) {
                if (showTips) {
                    ToastUtils.showShort("请输入开屏文案");
                }
                submitButton.setBackgroundResource(R.drawable.icon_a7a7a7_btn);
                return false;
            }
        }
        // A photo is required for every template type.
        if (StringUtils2.isEmpty(imagePath)) {
            submitButton.setBackgroundResource(R.drawable.icon_a7a7a7_btn);
            if (showTips) {
                ToastUtils.showShort("请上传照片");
            }
            return false;
        }
        submitButton.setBackgroundResource(R.drawable.icon_cp_blue_btn);
        return true;
    }

    @Override
    public void onKeyboardChanged(boolean visible, int keyboardHeightDp) {
        if (visible) {
            if (BarHeightUtils.isNavigationBarShow(this)) {
                int sysCall = CommonUtils.getLocalCallCount(this);
                int heightSys = keyboardHeightDp - sysCall;
                if (heightSys > 0) {
                    keyboardHeight = heightSys;
                } else {
                    keyboardHeight = keyboardHeightDp;
                }
            } else {
                keyboardHeight = keyboardHeightDp;
            }
            applyBoardHeight();
            if (inputLayout.getVisibility() != View.VISIBLE) {
                inputLayout.setVisibility(View.VISIBLE);
            }
        } else {
            inputLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            confirmExit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * "1" once the guide has been shown or closed for this user; read from preferences in onCreate
     * and stored back only when the guide is closed in create mode.
     */
    private String guideShown;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cp_unfold_screen_edit);
        openCheckSoftInput = true;
        Intent intent = getIntent();
        intentCfg = intent.getStringExtra("KEY_INTENT_CFG");
        editType = ConfigResponseParser.getParamPrefixValue(intentCfg, "edit_type=");
        cpId = ConfigResponseParser.getParamPrefixValue(intentCfg, "cp_id=");
        editId = ConfigResponseParser.getParamPrefixValue(intentCfg, "id=");
        // Keyboard show and hide come back through onKeyboardChanged.
        new KeyBoardChangeWatcher(this).setListener(this);
        guideShown = PreferenceManager2.f().q("cp_KEY_CP_UNFOLD_SCREEN_GUIDE" + ApplicationBase.getCurrentUserInfo().getUserid());
        initView();
        initData();
    }


    /**
     * Spacer at the bottom whose height follows the keyboard height.
     */
    private View bottomSpace;

    /**
     * 取消保留此次编辑检测
     */
    private void confirmExit() {
        if (StringUtils2.isNotEmpty(getSignName()) || StringUtils2.isNotEmpty(contentText.getText().toString()) || StringUtils2.isNotEmpty(imagePath)) {
            if (StringUtils2.nullToEmpty(initialSignName).equals(getSignName())
                    && StringUtils2.nullToEmpty(initialContent).equals(contentText.getText().toString())
                    && StringUtils2.nullToEmpty(initialImagePath).equals(imagePath)) {
                finish();
            } else {
                CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
                dialog.setTitle("提示");
                dialog.setDialogContent("保留此次编辑？");
                dialog.setCancelable(true);
                dialog.setButtonTexts("保留", "不保留", null);
                dialog.setDialogTypeAndListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                    @Override
                    public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs customObdarioDialogs, Object result1, Object result2) {
                        if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("unfold_id", unfoldId);
                                jsonObject.put("name", getSignName());
                                jsonObject.put("content", contentText.getText().toString());
                                jsonObject.put("imagePath", imagePath);
                                AppCacheDao.getInstance().saveJson("KEY_CP_UNFOLD_SCREEN_DRAFT", jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            finish();
                        } else if (DialogEnum.DialogPick.cancel.equals(dialogPick)) {
                            AppCacheDao.getInstance().removeByKey("KEY_CP_UNFOLD_SCREEN_DRAFT");
                            PreferenceManager2.f().E("cp_KEY_CP_UNFOLD_SCREEN_SAVE_TIME", "");
                            finish();
                        }
                    }
                });
                dialog.show();
            }
        } else {
            AppCacheDao.getInstance().removeByKey("KEY_CP_UNFOLD_SCREEN_DRAFT");
            PreferenceManager2.f().E("cp_KEY_CP_UNFOLD_SCREEN_SAVE_TIME", "");
            finish();
        }
    }

    /**
     * 应用键盘高度
     */
    private void applyBoardHeight() {
        ViewGroup.LayoutParams lp = bottomSpace.getLayoutParams();
        lp.height = keyboardHeight;
        bottomSpace.setLayoutParams(lp);
    }

    /**
     * Lays out a template's text and photo areas at board scale. The text part is posted to the
     * board's queue; the photo area is set at once from boardLayout's current size. Each dp value
     * is multiplied by scelar, e.g. at density 3 with scelar 0.667, y = 100 becomes a 200px top
     * margin.
     */
    private void applyPictureConf(String unfoldId, CpHomeOpenWindowBean.PictureConfBean pictureConf) {
        boardLayout.post(() -> {
            // Without picture_conf both texts are hidden.
            if (pictureConf == null) {
                signText.setVisibility(View.GONE);
                contentText.setVisibility(View.GONE);
            } else {
                CpHomeOpenWindowBean.ArgumentBean signP = pictureConf.getSign();
                if (signP == null) {
                    signText.setVisibility(View.GONE);
                } else {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) signText.getLayoutParams();
                    // A centred sign spans the board width; otherwise its box is the config width
                    // plus 8dp, scaled like the margins. Its text size is 14dp at design scale.
                    int marginTop = (int) (DensityUtils.dp2px(this, StringUtil2.parseInt(signP.getY())) * scelar);
                    int marginLeft = (int) (DensityUtils.dp2px(this, StringUtil2.parseInt(signP.getX())) * scelar);
                    lp.setMargins(marginLeft, marginTop, 0, 0);
                    if ("1".equals(signP.getCenter())) {
                        signText.setGravity(Gravity.CENTER_HORIZONTAL);
                        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        signText.setGravity(Gravity.START);
                        lp.width = (int) (DensityUtils.dp2px(this, (StringUtil2.parseInt(signP.getWidth()) + 8)) * scelar);
                        lp.height = (int) (DensityUtils.dp2px(this, StringUtil2.parseInt(signP.getHeight())) * scelar);
                    }
                    signText.setLayoutParams(lp);
                    signText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 * scelar);
                    signText.setTextColor(ColorUtils2.parseColor(signP.getText_color()));
                    signText.setHintTextColor(ColorUtils2.parseColor(signP.getText_color()));
                    signText.setHint("BY:" + signP.getDefault_text());
                    // These tags feed onClick with the input hint and the max length.
                    signText.setTag(R.id.tv_content_hint_tag, signP.getEdit_default());
                    signText.setTag(R.id.mTvContentName_max_len, signP.getText_max());
                    int len = StringUtil2.parseInt(signP.getText_max());
                    // A missing or zero text_max means 8; maxEms is three above the limit, and the
                    // shown text adds the three-character "BY:" prefix.
                    if (len == 0) {
                        len = 8;
                    }
                    signText.setMaxEms(len + 3);
                    // Redraws the kept name in the new layout.
                    showSignText(signName);
                    signText.setVisibility(View.VISIBLE);
                    // The sign tip is posted until the user has tapped the sign on this template.
                    if (!"1".equals(PreferenceManager2.f().q("cp_KEY_CP_UNFOLD_SCREEN_EDIT_NAME" + ApplicationBase.getCurrentUserInfo().getUserid() + unfoldId))) {
                        signText.post(new UnfoldTipSecondaryPositioner(this));
                    }

                }
                CpHomeOpenWindowBean.ArgumentBean conetntP = pictureConf.getContent();
                if (conetntP == null) {
                    contentText.setVisibility(View.GONE);
                } else {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentText.getLayoutParams();
                    // Same layout as the sign, with 4dp extra width, a 17dp design text size, a
                    // default limit of 12 and no prefix.
                    int marginTop = (int) (DensityUtils.dp2px(this, StringUtil2.parseInt(conetntP.getY())) * scelar);
                    int marginLeft = (int) (DensityUtils.dp2px(this, StringUtil2.parseInt(conetntP.getX())) * scelar);
                    lp.setMargins(marginLeft, marginTop, 0, 0);
                    if ("1".equals(conetntP.getCenter())) {
                        contentText.setGravity(Gravity.CENTER_HORIZONTAL);
                        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        contentText.setGravity(Gravity.START);
                        lp.width = (int) (DensityUtils.dp2px(this, (StringUtil2.parseInt(conetntP.getWidth()) + 4)) * scelar);
                        lp.height = (int) (DensityUtils.dp2px(this, StringUtil2.parseInt(conetntP.getHeight())) * scelar);
                    }
                    contentText.setLayoutParams(lp);
                    contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17 * scelar);
                    contentText.setTextColor(ColorUtils2.parseColor(conetntP.getText_color()));
                    contentText.setHintTextColor(ColorUtils2.parseColor(conetntP.getText_color()));
                    contentText.setHint(conetntP.getDefault_text());
                    contentText.setTag(R.id.tv_content_hint_tag, conetntP.getEdit_default());
                    contentText.setTag(R.id.mTvContentName_max_len, conetntP.getText_max());
                    int len = StringUtil2.parseInt(conetntP.getText_max());
                    if (len == 0) {
                        len = 12;
                    }
                    contentText.setMaxEms(len);
                    showContentText(contentValue);
                    contentText.setVisibility(View.VISIBLE);
                    // The content tip is posted until the user has tapped the content on this
                    // template.
                    if (!"1".equals(PreferenceManager2.f().q("cp_KEY_CP_UNFOLD_SCREEN_EDIT_CONTENT" + ApplicationBase.getCurrentUserInfo().getUserid() + unfoldId))) {
                        contentText.post(new UnfoldTipPositioner(this));
                    }
                }
            }
        });
        // The photo area takes x and y as its top-left and width and height as its size, so the
        // right and bottom margins are what the board has left. e.g. board 720 x 1560, scelar
        // 0.667, density 3, x 20, y 100, width 300, height 400: left 40, top 200, size 600 x 800,
        // right 80, bottom 560. Without a board config the photo fills the board.
        RelativeLayout.LayoutParams bLp = (RelativeLayout.LayoutParams) boardZoomView.getLayoutParams();
        if (pictureConf == null || pictureConf.getBoard() == null) {
            bLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            bLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            bLp.setMargins(0, 0, 0, 0);
        } else {
            CpHomeOpenWindowBean.ArgumentBean boardParamsP = pictureConf.getBoard();
            int boradWidth = boardLayout.getWidth(), boradHeight = boardLayout.getHeight();
            int marginTop = (int) (DensityUtils.dp2px(this, StringUtil2.parseInt(boardParamsP.getY())) * scelar);
            int marginLeft = (int) (DensityUtils.dp2px(this, StringUtil2.parseInt(boardParamsP.getX())) * scelar);
            int marginRight = (int) (DensityUtils.dp2px(this, StringUtil2.parseInt(boardParamsP.getWidth())) * scelar);
            int marginBottom = (int) (DensityUtils.dp2px(this, StringUtil2.parseInt(boardParamsP.getHeight())) * scelar);
            bLp.setMargins(marginLeft, marginTop, boradWidth - marginLeft - marginRight, boradHeight - marginTop - marginBottom);
        }
        boardZoomView.setLayoutParams(bLp);
        // After the new size is applied the zoom view resets its image, and while no photo is
        // chosen the replace button is centred in the photo area, 15dp above its middle.
        boardZoomView.post(new Runnable() {
            @Override
            public void run() {
                boardZoomView.resetImage();
                if (StringUtils2.isEmpty(imagePath)) {
                    RelativeLayout.LayoutParams _boardLp = (RelativeLayout.LayoutParams) replaceButton.getLayoutParams();
                    _boardLp.topMargin = ((RelativeLayout.LayoutParams) boardZoomView.getLayoutParams()).topMargin + boardZoomView.getHeight() / 2 - DensityUtils.dp2px(CpUnfoldScreenEditActivity.this, 15);
                    replaceButton.setLayoutParams(_boardLp);
                }


            }
        });


    }

    /**
     * 稿纸为图片时合成图片
     *
     * @param boardImage  稿纸图片
     * @param pictureConf 签名、文案和照片区域的配置
     */
    @SuppressLint("CheckResult")
    private void composeAndSubmit(Bitmap boardImage, CpHomeOpenWindowBean.PictureConfBean pictureConf) {
        // Rebuilds the poster off screen at a fixed 1080px width, so the result does not depend on
        // device density. scelar here is 1080 / designWidth(px), and each dp2pxFloat(value *
        // scelar) comes out to value * 3 px. For example, at density 2.75 designWidth is 990px and
        // scelar is about 1.0909, so y = 100 becomes 109.09dp, which is 300px. Text sizes work the
        // same way: 14 * scelar dip is always 42px.
        // The live zoom view is drawn here, on the calling thread, before the work moves to IO.
        Bitmap liveBoard = captureView(boardZoomView);
        // A scale of 0 is replaced only when the capture worked, since screenScelar is used only
        // to scale that capture.
        if (liveBoard != null && this.scelar == 0) {
            this.scelar = 1;
        }
        float screenScelar = this.scelar;
        // Rendering runs on an IO thread; the saved path is delivered to onPictureReady on the
        // main thread.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            // The template bitmap becomes the background of an unattached copy of the board
            // layout.
            View parentView = View.inflate(this, R.layout.layout_cp_unfold_screen_compose, null);
            ImageView rightBg = parentView.findViewById(R.id.iv_right_bg);
            rightBg.setImageBitmap(boardImage);
            TextView _contentText = parentView.findViewById(R.id.tv_content), _signText = parentView.findViewById(R.id.mTvContentName);
            ImageView _boardImage = parentView.findViewById(R.id.cp_bg_top);
            int designWidth = DensityUtils.dp2px(this, 360), designHeight = DensityUtils.dp2px(this, 780);
            float scelar = (1080.0f / designWidth);
            // Texts are laid out as in applyPictureConf but at the fixed output scale, and take
            // the current text of the board's fields.
            if (pictureConf.getSign() == null) {
                _signText.setVisibility(View.GONE);
            } else {
                CpHomeOpenWindowBean.ArgumentBean signP = pictureConf.getSign();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) _signText.getLayoutParams();
                int marginTop = DensityUtils.dp2pxFloat(this, StringUtil2.parseInt(signP.getY()) * scelar);
                int marginLeft = DensityUtils.dp2pxFloat(this, StringUtil2.parseInt(signP.getX()) * scelar);
                lp.setMargins(marginLeft, marginTop, 0, 0);
                if ("1".equals(signP.getCenter())) {
                    _signText.setGravity(Gravity.CENTER_HORIZONTAL);
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    _signText.setGravity(Gravity.START);
                    lp.width = DensityUtils.dp2pxFloat(this, (StringUtil2.parseInt(signP.getWidth()) + 8) * scelar);
                    lp.height = DensityUtils.dp2pxFloat(this, StringUtil2.parseInt(signP.getHeight()) * scelar);
                }
                _signText.setLayoutParams(lp);
                _signText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 * scelar);
                _signText.setTextColor(ColorUtils2.parseColor(signP.getText_color()));
                _signText.setHintTextColor(ColorUtils2.parseColor(signP.getText_color()));
                _signText.setHint("BY:" + signP.getDefault_text());

                int len = StringUtil2.parseInt(signP.getText_max());
                if (len == 0) {
                    len = 8;
                }
                _signText.setMaxEms(len + 3);

                _signText.setText(signText.getText());
                _signText.setVisibility(View.VISIBLE);

            }
            if (pictureConf.getContent() == null) {
                _contentText.setVisibility(View.GONE);
            } else {
                CpHomeOpenWindowBean.ArgumentBean contentP = pictureConf.getContent();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) _contentText.getLayoutParams();
                int marginTop = DensityUtils.dp2pxFloat(this, StringUtil2.parseInt(contentP.getY()) * scelar);
                int marginLeft = DensityUtils.dp2pxFloat(this, StringUtil2.parseInt(contentP.getX()) * scelar);
                lp.setMargins(marginLeft, marginTop, 0, 0);
                if ("1".equals(contentP.getCenter())) {
                    _contentText.setGravity(Gravity.CENTER_HORIZONTAL);
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    _contentText.setGravity(Gravity.START);
                    lp.width = DensityUtils.dp2pxFloat(this, (StringUtil2.parseInt(contentP.getWidth()) + 4) * scelar);
                    lp.height = DensityUtils.dp2pxFloat(this, StringUtil2.parseInt(contentP.getHeight()) * scelar);
                }
                _contentText.setLayoutParams(lp);
                _contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17 * scelar);
                _contentText.setTextColor(ColorUtils2.parseColor(contentP.getText_color()));
                _contentText.setHintTextColor(ColorUtils2.parseColor(contentP.getText_color()));
                _contentText.setHint(contentP.getDefault_text());

                int len = StringUtil2.parseInt(contentP.getText_max());
                if (len == 0) {
                    len = 12;
                }
                _contentText.setMaxEms(len);

                _contentText.setText(contentText.getText());
                _contentText.setVisibility(View.VISIBLE);
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) _boardImage.getLayoutParams();
            if (pictureConf.getBoard() == null) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.setMargins(0, 0, 0, 0);
            } else {
                CpHomeOpenWindowBean.ArgumentBean boardAgr = pictureConf.getBoard();
                int marginTop = DensityUtils.dp2pxFloat(this, StringUtil2.parseInt(boardAgr.getY()) * scelar);
                int marginLeft = DensityUtils.dp2pxFloat(this, StringUtil2.parseInt(boardAgr.getX()) * scelar);
                int marginRight = DensityUtils.dp2pxFloat(this, StringUtil2.parseInt(boardAgr.getWidth()) * scelar);
                int marginBottom = DensityUtils.dp2pxFloat(this, StringUtil2.parseInt(boardAgr.getHeight()) * scelar);
                // Right and bottom margins are taken from the full 1080 x 2340 output (designWidth
                // and designHeight times scelar); e.g. x 20, width 300: left 60px, width 900px,
                // right margin 1080 - 60 - 900 = 120px.
                layoutParams.setMargins(marginLeft, marginTop, (int) (designWidth * scelar) - marginLeft - marginRight, (int) (designHeight * scelar) - marginTop - marginBottom);
            }
            _boardImage.setLayoutParams(layoutParams);
            // The captured zoom view is resized by scelar / screenScelar to the output scale; e.g.
            // density 3 and board scale 0.667 give a factor of 1.5, so a 600px photo area becomes
            // 900px, matching the area above. Without a capture the photo slot stays empty.
            Bitmap boardBit = liveBoard;
            if (boardBit != null) {
                boardBit = scaleBitmap(boardBit, (1.0f / screenScelar) * scelar);
            }
            if (boardBit != null) {
                _boardImage.setImageBitmap(boardBit);
            }


            // The width is exactly 1080px and the height at most 2340px; the view is drawn over
            // white and saved, an empty path meaning failure.
            parentView.measure(View.MeasureSpec.makeMeasureSpec((int) (designWidth * scelar), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((int) (designHeight * scelar), View.MeasureSpec.AT_MOST));
            parentView.layout(0, 0, parentView.getMeasuredWidth(), parentView.getMeasuredHeight());
            Bitmap bitmap = Bitmap.createBitmap(parentView.getWidth(), parentView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            parentView.draw(canvas);
            emitter.onNext(saveBitmapToCache(bitmap));
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                onPictureReady(s);
            }
        });
    }

    /**
     * 截取稿纸图片
     */
    public Bitmap captureView(View view) {
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        if (width > 0 && height > 0) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            if (bitmap == null) {
                return null;
            }
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            view.draw(canvas);
            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * 截取整个开屏区域生成图片
     */
    @SuppressLint("CheckResult")
    private void captureBoardAndSubmit() {
        // Captures the whole board, overlay, photo and texts together.
        Bitmap liveBoard = captureView(boardLayout);
        // scelar stays 0 until the board post in initData runs. Replacing it with 1 avoids
        // dividing by zero in the scaling below.
        if (scelar == 0) {
            scelar = 1;
        }
        float screenScelar = scelar;
        // Scales the screenshot by 1080 / (designWidth * screenScelar); the board is designWidth *
        // scelar wide, so the PNG comes out 1080px wide, e.g. a 720px board at scale 0.667 and
        // density 3 gives a factor of 1.5. A failed capture yields null, an empty path and the
        // failure toast.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            Bitmap boardBit = liveBoard;
            int designWidth = DensityUtils.dp2px(this, 360);
            float scelar1 = 1080.0f / designWidth;
            boardBit = scaleBitmap(boardBit, (1.0f / screenScelar) * scelar1);
            emitter.onNext(saveBitmapToCache(boardBit));
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                onPictureReady(s);
            }
        });
    }

    /**
     * Writes a lossless PNG named after the current time in milliseconds into the app cache
     * directory and returns its absolute path; any failure returns "", which onPictureReady treats
     * as a failed save.
     */
    private String saveBitmapToCache(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        String fileName = System.currentTimeMillis() + ".png";
        File cacheDir = getCacheDir();
        if (cacheDir != null) {
            File f = new File(cacheDir, fileName);
            try (FileOutputStream out = new FileOutputStream(f)) {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    return "";
                }
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
            return f.getAbsolutePath();
        }
        return "";
    }

    /**
     * Create mode hides loading and opens CpUnfoldScreenPushActivity with the image path, the full
     * response, a bean of template id and texts, and cp_id; this screen is not finished here, and
     * onMessageEvent closes it on cp_EVENT_CODE_025. Edit mode uploads the file with loading still
     * shown.
     */
    private void onPictureReady(String path) {
        if (StringUtils2.isNotEmpty(path)) {
            if (isCreateMode()) {
                hideLoading();
                CpHomeOpenWindowBean item = getSelectedTemplate();
                CpUnfoldScreenBean bean = new CpUnfoldScreenBean();
                bean.setTemplate_id(item.getId());
                // Photo-only templates carry no texts; for others only the visible fields are
                // filled.
                if (!"1".equals(item.getType())) {
                    if (contentText.getVisibility() == View.VISIBLE) {
                        bean.setContent(contentText.getText().toString());
                    }
                    if (signText.getVisibility() == View.VISIBLE) {
                        bean.setSign(getSignTextOrHint());
                    }
                }
                Intent intent = new Intent(this, CpUnfoldScreenPushActivity.class);
                intent.putExtra("KEY_CP_UNFOLD_SCREEN_PIC_PATH", path);
                intent.putExtra("KEY_CP_UNFOLD_SCREEN_PUSH_PAGE", editResult);
                intent.putExtra("KEY_CP_UNFOLD_SCREEN_DATA", bean);
                intent.putExtra("cp_id", cpId);
                startActivity(intent);
            } else {
                uploadAndSubmit(path);
            }
        } else {
            hideLoading();
            ToastUtils.showShort("保存失败");
        }
    }

    /**
     * Scales both axes by the same factor with filtering and returns a new bitmap; null gives
     * null.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, float scelar) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scelar, scelar);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * After a photo is chosen, moves the replace button from its centred spot to the board's
     * top-right corner, 8dp in and 24dp tall. CENTER_HORIZONTAL is removed so it does not clash
     * with ALIGN_RIGHT; the posts that centre the button skip it once imagePath is set.
     */
    private void replaceButon() {
        replaceButton.setText("替换照片");
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) replaceButton.getLayoutParams();
        lp.height = DensityUtils.dp2px(this, 24);
        lp.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.boardLayout);
        lp.setMargins(0, 0, 0, 0);
        lp.topMargin = DensityUtils.dp2px(this, 8);
        lp.rightMargin = DensityUtils.dp2px(this, 8);
        replaceButton.setPadding(DensityUtils.dp2px(this, 11), 0, DensityUtils.dp2px(this, 11), 0);
        replaceButton.setLayoutParams(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 188 is handled; an empty result or a missing path leaves the current photo
        // as it was.
        if (requestCode == 188) {
            if (data == null) {
                return;
            }
            // Any exception while reading the result ends handling silently.
            try {
                List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                if (ListUtils.isEmpty(localMedias)) {
                    return;
                }
                LocalMedia localMedia = localMedias.get(0);
                if (localMedia == null) {
                    return;
                }
                // The cropped file is preferred; without a crop the original path is used.
                String url = localMedia.getCutPath();
                if (StringUtils2.isEmpty(url)) {
                    url = localMedia.getPath();
                }
                if (StringUtils2.isEmpty(url)) {
                    return;
                }
                Uri uri = Uri.fromFile(new File(url));
                if (uri == null) {
                    return;
                }
                replaceButon();
                boardZoomView.setImageURI(uri);
                // imagePath is read back from the file URI; the zoom view always gets the photo,
                // the preview only when a photo-only template is selected.
                imagePath = FileUtil.getPathFromUri(this, uri);
                if (adapter.getSelectedPosition() > -1 && "1".equals(getSelectedTemplate().getType())) {
                    picPreview.setImageURI(uri);
                }
                bntEnClick(false);
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void setPresenter(CpDetailView presenter) {
        this.presenter = presenter;
    }


    @Override
    public void showBaseResult(BaseBean baseBean) {
        hideLoading();
        if (StringUtils2.isNotEmpty(baseBean.getContent())) {
            ToastUtils.showShort(baseBean.getContent());
        }
        AppCacheDao.getInstance().removeByKey("KEY_CP_UNFOLD_SCREEN_DRAFT");
        EventBus2.getInstance().sendEvent(new EventMessage<>("cp_EVENT_CODE_015"));
        Intent intent = new Intent(CpUnfoldScreenEditActivity.this, CpUnfoldScreenDetailsActivity.class);
        intent.putExtra("cp_id", cpId);
        startActivity(intent);
        EventBus2.getInstance().sendEvent(new EventMessage<>("cp_EVENT_CODE_025"));
    }

    @Override
    public void showEditResult(CpUnfoldScreenEditResult result) {
        if (result != null && result.getData() != null) {
            AppCacheDao.getInstance().saveJson("KEY_UNFOLD_SCREEN_EDIT" + editId, gson.toJson(result));
            applyEditResult(result, false);
        }
    }

    @Override
    public void onRequestError(NetResult netResult) {
        handleErrorAction(netResult);
    }

    /**
     * 点击位置在签名、文案和当前视图之外时隐藏键盘
     */
    @Override
    protected boolean isShouldHideKeyBord(View v, MotionEvent event) {
        boolean isOut = false;
        if (v != null && signText != null && contentText != null) {
            int[] l = {0, 0};
            signText.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + signText.getHeight();
            int right = left + signText.getWidth();
            boolean isOut1 = !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
            int[] l2 = {0, 0};
            contentText.getLocationInWindow(l2);
            int left2 = l2[0];
            int top2 = l2[1];
            int bottom2 = top2 + contentText.getHeight();
            int right2 = left2 + contentText.getWidth();
            boolean isOut2 = !(event.getX() > left2 && event.getX() < right2 && event.getY() > top2 && event.getY() < bottom2);
            int[] l3 = {0, 0};
            v.getLocationInWindow(l3);
            int left3 = l3[0];
            int top3 = l3[1];
            int bottom3 = top3 + v.getHeight();
            int right3 = left3 + v.getWidth();
            boolean isOut3 = !(event.getX() > left3 && event.getX() < right3 && event.getY() > top3 && event.getY() < bottom3);
            isOut = isOut1 && isOut2 && isOut3;
        }
        return isOut;
    }

    @Override
    protected void onDestroy() {
        // The presenter is released after the base class teardown.
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onMessageEvent(EventMessage<Object> message) {
        super.onMessageEvent(message);
        if ("cp_EVENT_CODE_025".equals(message.getCode())) {
            finish();
        }
    }

}
