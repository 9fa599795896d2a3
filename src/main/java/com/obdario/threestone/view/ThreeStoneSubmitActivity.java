/*
 * Runs a two-name "stone" submission screen: the user picks a knife style from a snapping
 * horizontal list, fills in a left (own) name and a right (other) name, optionally picks the other
 * user from a friend list, and publishes through the presenter. onCreate binds views, paints the
 * screen from the cached init response, sets up background music and then asks the presenter for
 * fresh init data, whose success callback caches and repaints. Submitting validates the names, may
 * first show a tips dialog, then calls publish. A publish success finishes at once or waits for
 * the next onResume. selectedKnife, toUserId, stoneId and isSubmitting are shared across these
 * paths.
 */
package com.obdario.threestone.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyBoardChangeWatcher;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.obdario.R;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.nearby.view.SpeedLinearLayoutValueManager;
import com.obdario.threestone.presenter.ThreeStonePresenter;
import com.obdario.threestone.presenter.ThreeStonePresenterImpl;
import com.obdario.threestone.presenter.ThreeStonePublishView;
import com.obdario.threestone.adapter.binder.ThreeStoneSelectBinder;
import com.obdario.threestone.dialog.ThreeStoneTipsDialog;
import com.obdario.threestone.model.KnifeListBean;
import com.obdario.threestone.model.MusicBean;
import com.obdario.threestone.model.PublishBean;
import com.obdario.threestone.model.ThreeStoneBean;
import com.obdario.threestone.model.ThreeStoneInitBean;
import com.obdario.threestone.model.ThreeStoneTipsBean;
import com.obdario.threestone.utils.MusicHelper;
import com.obdario.threestone.utils.MusicManager;
import com.obdario.threestone.utils.SingleTextView;
import com.obdario.view.BaseObdaRioActivity;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Serves as the presenter's view for both the init and publish callbacks, as the single click
 * listener for names, arrows, submit and cancel controls, and as the keyboard listener that lifts
 * the name input panels.
 */
public class ThreeStoneSubmitActivity extends BaseObdaRioActivity implements ThreeStonePublishView, View.OnClickListener, KeyBoardChangeWatcher.OnKeyboardChangeListener {

    /**
     * Filled only through setPresenter; onCreate calls loadInitData on it right after constructing
     * ThreeStonePresenterImpl, so it must be set by then. It is detached in onDestroy.
     */
    private ThreeStonePresenter     presenter;

    /**
     * Receives knifeList through setItems in initKnifeList, so later clear/addAll on that same
     * list plus notifyDataSetChanged refreshes the rows without setting items again.
     */
    private MultiTypeAdapter        adapter           = new MultiTypeAdapter();
    private List<KnifeListBean>     knifeList         = new ArrayList<>();
    /**
     * Receiver id sent with publish: starts from the intent, is replaced by the friend picker
     * result, and is blanked when the right name is empty and no stone id is present.
     */
    private String                  toUserId;
    private String                  toUserName;
    private String                  toUserAvatar;
    private String                  scene;
    /**
     * Overwritten by the intent extra, which may be null. hasStoneId treats null and empty alike.
     * When an id is present, knife taps are ignored, the tips image stays hidden, the recipient is
     * never cleared and the friend picker is skipped.
     */
    private String                  stoneId           = "";
    private GsonParser              gsonParser        = new GsonParser();
    private RecyclerView            knifeRecyclerView;
    private SpeedLinearLayoutValueManager layoutManager;
    private SingleTextView          rightNameText;
    private SingleTextView          leftNameText;
    private RensaVioSVGAImageView     leftBgSvga;
    private RensaVioSVGAImageView     rightBgSvga;
    private RensaVioSVGAImageView     leftSupportSvga;
    private RensaVioSVGAImageView     rightSupportSvga;
    private RensaVioSVGAImageView     submitSvga;
    private ImageView               stoneImage;
    private View                    leftNameInputContainer;
    private View                    rightNameInputContainer;
    private EditText                leftNameEdit;
    private EditText                rightNameEdit;
    private ImageView               leftAvatarImage;
    private ImageView               rightAvatarImage;
    /**
     * Read from the navigation bar once, on the first keyboard event that needs it, then reused.
     */
    private int                     navigationBarHeight;
    /**
     * Bottom margin that adjustInputMargin gives the visible name input panel while the keyboard
     * is up.
     */
    private int                     keyboardOffset;
    private boolean                 keyboardShown     = false;
    private View                    inputContainer;
    /**
     * Set by the back key and the back button before leaving, so onPause does not send its pause
     * event on the way out.
     */
    boolean     isExiting            = false;
    /**
     * Guards against a second publish: set just before publish is called and reset in both publish
     * callbacks.
     */
    public boolean isSubmitting      = false;
    private ImageView               tipsImage;
    /**
     * True only when this screen created the music helper itself. Only then does it pause, resume
     * and destroy that helper; a borrowed helper is left to its owner.
     */
    private boolean                 ownsMusicHelper   = false;
    private MusicHelper             musicHelper;
    private ImageView               rightImage;
    private ImageView               leftImage;
    /**
     * Records a publish success that arrived while the screen was not resumed; onResume consumes
     * it and finishes then.
     */
    private boolean                 pendingFinish     = false;
    /**
     * Scroll target in the knife list, not the selected index: bindInitData may shift it one step
     * left, and the arrow buttons move it by three.
     */
    private int                     knifePosition     = 0;
    /**
     * Lets the first onResume after creation skip music resume and the pending-finish check.
     */
    private boolean                 resumedBefore     = false;
    private ThreeStoneInitBean      initBean;
    private KnifeListBean           selectedKnife;
    /**
     * Route tag from the publish response, handed to ConfigResponseParser just before finishing
     * when it is non-empty.
     */
    private String                  finishTag         = "";

    private boolean hasStoneId() {
        return StringUtils2.isNotEmpty(stoneId);
    }

    /**
     * Sends the completion event first and handles the finish tag while the activity is still
     * alive. finish() only schedules closing, so anything the tag starts runs from a live context.
     */
    private void finishWithEvent() {
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0150", "1"));
        if (StringUtils2.isNotEmpty(finishTag)) {
            ConfigResponseParser.handleTag(finishTag, ThreeStoneSubmitActivity.this);
        }
        finish();
    }

    /**
     * Any missing extra leaves its field null. bindInitData passes toUserName through nullToEmpty,
     * and hasStoneId treats a null stoneId as absent.
     */
    private void readIntentExtras() {
        toUserId = getIntent().getStringExtra("to_userid");
        toUserName = getIntent().getStringExtra("to_userid_name");
        getIntent().getStringExtra("from_userid");
        scene = getIntent().getStringExtra("scene");
        stoneId = getIntent().getStringExtra("stone_id");
    }

    /**
     * Puts the cursor after the existing text so typing appends, makes the field focusable, then
     * shows the keyboard for it. Any exception is printed and swallowed, leaving the panel open
     * without the keyboard.
     */
    private void focusInput(EditText editText) {
        try {
            editText.setSelection(editText.getText().toString().length());
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            KeyboardUtils.showKeyboard(this, editText);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hides the keyboard from whichever panel is open and re-checks the recipient, since an
     * emptied right name must drop toUserId. Both panels end up gone even when neither was
     * visible.
     */
    private void hideInputPanels() {
        if (leftNameInputContainer.getVisibility() == View.VISIBLE) {
            KeyboardUtils.hideKeyboard(this, leftNameEdit);
            clearToUserIdIfNameEmpty();
        } else if (rightNameInputContainer.getVisibility() == View.VISIBLE) {
            KeyboardUtils.hideKeyboard(this, rightNameEdit);
            clearToUserIdIfNameEmpty();
        }
        leftNameInputContainer.setVisibility(View.GONE);
        rightNameInputContainer.setVisibility(View.GONE);
    }

    /**
     * Paints the screen from the last saved init response before the network answer arrives.
     * fromCache true makes the right name come from the intent rather than the cached server
     * value.
     */
    private void loadInitCache() {
        String cache = AppCacheDao.getInstance().getValue("KEY_THREE_STONE_INIT_CACHE");
        if (StringUtils2.isNotEmpty(cache)) {
            ThreeStoneInitBean bean = gsonParser.fromJson(cache, ThreeStoneInitBean.class);
            if (bean != null) {
                bindInitData(bean, true);
            }
        }
    }

    /**
     * Takes the music from the saved home response. If a saved response exists but has no data or
     * music, the result is null and no music is set. The built-in default entry is parsed only
     * when nothing is saved at all.
     */
    private MusicBean getCachedMusic() {
        String cache = AppCacheDao.getInstance().getValue("KEY_THREE_STONE_HOME_CACHE");
        if (StringUtils2.isNotEmpty(cache)) {
            ThreeStoneBean bean = gsonParser.fromJson(cache, ThreeStoneBean.class);
            if (bean == null || bean.getData() == null || bean.getData().getMusic() == null) {
                return null;
            }
            return bean.getData().getMusic();
        }
        String defaultMusic = "{\"name\":\"bgm_stone2.mp3\",\"path\":\"http:\\/\\/img1.media.example\\/app\\/images\\/stone\\/bgm_stone2.mp3\",\"key\":\"bgm_stone2\"}";
        return gsonParser.fromJson(defaultMusic, MusicBean.class);
    }

    /**
     * Shared by the cache and network paths; the later call overwrites everything the earlier one
     * set, including initBean and the knife list.
     */
    private void bindInitData(ThreeStoneInitBean threeStoneInitBean, boolean fromCache) {
        if (threeStoneInitBean == null || threeStoneInitBean.getData() == null) {
            return;
        }
        this.initBean = threeStoneInitBean;
        if (this.initBean.getData().getKnife_list() != null) {
            this.knifeList.clear();
            this.knifeList.addAll(this.initBean.getData().getKnife_list());
            // Does not stop at the first match, so the last item flagged "1" wins. With no flagged
            // item, knifePosition and selectedKnife keep their earlier values.
            for (int i = 0; i < this.knifeList.size(); i++) {
                if ("1".equals(this.knifeList.get(i).getIs_default())) {
                    this.knifePosition = i;
                    this.selectedKnife = this.knifeList.get(i);
                }
            }
            // Moves the scroll target one item left unless the default is the first or last item.
            // Example: with 5 knives and the default at index 2, the list scrolls to index 1; a
            // default at index 0 or 4 is scrolled to as is.
            if (this.knifePosition != 0 && this.knifePosition != this.knifeList.size() - 1) {
                this.knifePosition--;
            }
            applyKnifeColors();
            knifeRecyclerView.scrollToPosition(this.knifePosition);
        }
        adapter.notifyDataSetChanged();
        ThreeStoneInitBean.DataBean data = this.initBean.getData();
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, data.getBg_aurora(), (ImageView) findViewById(R.id.iv_submit_bg), -1);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, data.getBg_star(), (ImageView) findViewById(R.id.iv_top_star), -1);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, data.getStone_img(), this.stoneImage, -1);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, data.getBg_mountain(), (ImageView) findViewById(R.id.iv_mountain), -1);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, data.getChoice_img(), (ImageView) findViewById(R.id.iv_knife_select), -1);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, data.getChoice_bg(), (ImageView) findViewById(R.id.iv_knife_select_bg), -1);
        SvgaCacheManager.getInstance().playSvga(this, data.getButton(), this.submitSvga);
        // A cached response may belong to another recipient, so the intent's name is used for it.
        // Only a fresh server response supplies right_name.
        if (fromCache) {
            setNameText(this.rightNameText, StringUtils2.nullToEmpty(toUserName));
            this.rightNameEdit.setText(StringUtils2.nullToEmpty(toUserName));
        } else {
            setNameText(this.rightNameText, StringUtils2.nullToEmpty(data.getRight_name()));
            this.rightNameEdit.setText(StringUtils2.nullToEmpty(data.getRight_name()));
        }
        setNameText(this.leftNameText, StringUtils2.nullToEmpty(data.getLeft_name()));
        this.leftNameEdit.setText(StringUtils2.nullToEmpty(data.getLeft_name()));
        RensaVioImageLoader.getInstance().displayDefault(this, data.getLeft_avatar(), this.leftAvatarImage);
        this.rightAvatarImage.setTag(null);
        toUserAvatar = data.getRight_avatar();
        RensaVioImageLoader.getInstance().displayDefault(this, data.getRight_avatar(), this.rightAvatarImage);
        // Both edit fields get the same character limit, parsed from text_len. The on-screen
        // labels are capped separately by setNameText.
        int maxLength = StringUtil2.parseInt(data.getText_len(), 10);
        leftNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        rightNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        this.rightNameText.setHint(StringUtils2.nullToEmpty(data.getRight_name_default()));
        this.leftNameText.setHint(StringUtils2.nullToEmpty(data.getLeft_name_default()));
        this.rightNameEdit.setHint(StringUtils2.nullToEmpty(data.getRight_name_default()));
        this.leftNameEdit.setHint(StringUtils2.nullToEmpty(data.getLeft_name_default()));
        // The tips image shows only when no stone id is present and the preference is still "0";
        // tapping the right name sets it to "1", so the image appears once.
        String tipsImageShown = PreferenceManager2.getInstance().getString("KEY_THREE_STONE_TIPS_IMAGE", "0");
        if (hasStoneId()) {
            this.tipsImage.setVisibility(View.GONE);
        } else if ("0".equals(tipsImageShown)) {
            this.tipsImage.setVisibility(View.VISIBLE);
        } else {
            this.tipsImage.setVisibility(View.GONE);
        }
    }

    /**
     * Every edit is copied into its label through setNameText, so the labels always show the
     * current field text under the same length cap.
     */
    private void bindTextListeners() {
        this.rightNameText.setOnClickListener(this);
        this.leftNameText.setOnClickListener(this);
        this.inputContainer.setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_cancel2).setOnClickListener(this);
        findViewById(R.id.ll_knife_right).setOnClickListener(this);
        findViewById(R.id.ll_knife_left).setOnClickListener(this);
        leftNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setNameText(leftNameText, StringUtils2.nullToEmpty(leftNameEdit.getText().toString()));
            }
        });
        rightNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setNameText(rightNameText, StringUtils2.nullToEmpty(rightNameEdit.getText().toString()));
            }
        });
    }

    /**
     * Reuses a helper already registered with MusicManager and does not own it. Otherwise it
     * clears the manager, creates and registers a new helper, gives it the music and starts its
     * download and its animation state. Either way the right image becomes the helper's view,
     * which onDestroy detaches again.
     */
    private void initMusicHelper() {
        if (MusicManager.getInstance().getMusicHelper() == null) {
            ownsMusicHelper = true;
            MusicManager.getInstance().clear();
            musicHelper = new MusicHelper();
            MusicManager.getInstance().setMusicHelper(musicHelper);
            musicHelper.setmContext(this);
            musicHelper.setPrefix_path(AppStorage.MUSIC_PATH);
            MusicBean cachedSubmitMusic = getCachedMusic();
            if (cachedSubmitMusic != null) {
                musicHelper.setMusicBean(cachedSubmitMusic);
                musicHelper.initDownloadMusic();
                musicHelper.musicAnimation(musicHelper.isMusicStatus());
            } else {
                musicHelper.setMusicBean(null);
            }
        } else {
            musicHelper = MusicManager.getInstance().getMusicHelper();
        }
        musicHelper.setIv_right_submit(rightImage);
    }

    /**
     * Negative 15dp offsets on both sides make neighbouring items overlap by 30dp. PagerSnapHelper
     * then settles scrolling on a single item. The speed value is handed to the custom layout
     * manager.
     */
    private void initKnifeList(RecyclerView recyclerView) {
        layoutManager = new SpeedLinearLayoutValueManager(this, RecyclerView.HORIZONTAL, false);
        layoutManager.setSpeed(50.0f);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setItems(knifeList);
        BaseItemBinder threeStoneSelectBinder = new ThreeStoneSelectBinder();
        // With a stone id the knife is fixed and taps do nothing. Otherwise all flags are reset
        // first, so at most one item carries "1". A clicked object that is not a KnifeListBean
        // leaves every flag "0" while selectedKnife keeps its old value.
        threeStoneSelectBinder.setOnItemClickListener((view, obj) -> {
            if (hasStoneId()) {
                return;
            }
            for (KnifeListBean next : knifeList) {
                next.setIs_default("0");
            }
            if (obj instanceof KnifeListBean) {
                KnifeListBean bean = (KnifeListBean) obj;
                bean.setIs_default("1");
                selectedKnife = bean;
            }
            applyKnifeColors();
            adapter.notifyDataSetChanged();
        });
        adapter.register(KnifeListBean.class, threeStoneSelectBinder);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
                super.getItemOffsets(rect, view, recyclerView, state);
                rect.left = -DeviceUiUtils.dp2px(ThreeStoneSubmitActivity.this, 15.0F);
                rect.right = -DeviceUiUtils.dp2px(ThreeStoneSubmitActivity.this, 15.0F);
            }
        });
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
    }

    /**
     * Returns true when the dialog was shown, telling submitOrder to stop. Returns false, so
     * submitting goes on, when there is no submit_tips, no selected knife, or this user's
     * preference is no longer "0".
     */
    private boolean showSubmitTips() {
        String dialogShown = PreferenceManager2.getInstance().getString("KEY_THREE_STONE_TIPS_DIALOG_" + AppSession.getInstance().getUserId(), "0");
        if (initBean == null || initBean.getData() == null || initBean.getData().getSubmit_tips() == null) {
            return false;
        } else if (this.selectedKnife == null || !"0".equals(dialogShown)) {
            return false;
        } else {
            ThreeStoneTipsBean submit_tips = initBean.getData().getSubmit_tips();
            ThreeStoneTipsDialog threeStoneTipsDialog = new ThreeStoneTipsDialog(this);
            threeStoneTipsDialog.setCallback(new ResultCallback() {
                @Override
                public void callback(int i, Object obj, Object obj2, Object obj3) {

                }

                @Override
                public void callback(int code, Object data) {
                    // Code 1 with a non-empty tag routes that tag. With an empty tag it submits
                    // through submitOrder(false), which skips this check so the dialog is not
                    // opened again. Non-string data only dismisses.
                    if (code == 1) {
                        if (data instanceof String) {
                            String tag = (String) data;
                            if (StringUtils2.isNotEmpty(tag)) {
                                ConfigResponseParser.handleTag(tag, ThreeStoneSubmitActivity.this);
                            } else {
                                ThreeStoneSubmitActivity.this.submitOrder(false);
                            }
                        }
                        threeStoneTipsDialog.dismiss();
                    } else if (code == 2) {
                        if (data instanceof String) {
                            ConfigResponseParser.handleTag((String) data, ThreeStoneSubmitActivity.this);
                        }
                        threeStoneTipsDialog.dismiss();
                    }
                }
            });
            threeStoneTipsDialog.setTipsBean(submit_tips);
            String content = submit_tips.getContent();
            // Fills the placeholders from the selected knife and the typed right name, using empty
            // text for missing values. Example: "Send {knife_name} ({knife_gold}) to {to_name}"
            // with name Fire, gold 99 and right name Ann becomes "Send Fire (99) to Ann".
            if (StringUtils2.isNotEmpty(content)) {
                if (StringUtils2.isNotEmpty(this.selectedKnife.getText())) {
                    content = content.replace("{knife_name}", this.selectedKnife.getText());
                } else {
                    content = content.replace("{knife_name}", "");
                }
                if (StringUtils2.isNotEmpty(this.selectedKnife.getGold())) {
                    content = content.replace("{knife_gold}", this.selectedKnife.getGold());
                } else {
                    content = content.replace("{knife_gold}", "");
                }
                String toName = rightNameEdit.getText().toString();
                if (StringUtils2.isNotEmpty(toName)) {
                    content = content.replace("{to_name}", toName);
                } else {
                    content = content.replace("{to_name}", toName);
                }
                threeStoneTipsDialog.setContent(content);
            }
            threeStoneTipsDialog.show();
            return true;
        }
    }

    /**
     * Starts from the edge item that is fully visible now and jumps three items. Example: backward
     * with first visible 5 goes to 2; first visible 1 is clamped to 0, which also covers the -1
     * returned when no item is fully visible. Forward with last visible 4 in 10 items goes to 7.
     */
    private void scrollKnifeList(boolean backward) {
        if (backward) {
            if (layoutManager != null) {
                this.knifePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            }
            if (this.knifePosition - 3 < 0) {
                this.knifePosition = 0;
                knifeRecyclerView.smoothScrollToPosition(this.knifePosition);
            } else {
                this.knifePosition -= 3;
                knifeRecyclerView.smoothScrollToPosition(this.knifePosition);
            }
        } else {
            if (layoutManager != null) {
                this.knifePosition = layoutManager.findLastCompletelyVisibleItemPosition();
            }
            if (this.knifePosition + 3 > knifeList.size()) {
                this.knifePosition = knifeList.size();
                knifeRecyclerView.smoothScrollToPosition(this.knifePosition);
            } else {
                this.knifePosition += 3;
                knifeRecyclerView.smoothScrollToPosition(this.knifePosition);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing until a knife is selected. An empty color falls back to white, and a string
     * Color.parseColor rejects also leaves white. Name text and hint colors follow the knife, and
     * its four SVGA backgrounds and supports are loaded.
     */
    private void applyKnifeColors() {
        if (this.selectedKnife == null) {
            return;
        }
        String color = StringUtils2.isNotEmpty(this.selectedKnife.getColor()) ? this.selectedKnife.getColor() : "#ffffff";
        int ithreestone_center_knife_text_color = Color.parseColor("#ffffff");
        try {
            ithreestone_center_knife_text_color = Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.leftNameText.setTextColor(ithreestone_center_knife_text_color);
        this.leftNameText.setHintTextColor(ithreestone_center_knife_text_color);
        this.rightNameText.setTextColor(ithreestone_center_knife_text_color);
        this.rightNameText.setHintTextColor(ithreestone_center_knife_text_color);
        SvgaCacheManager.getInstance().loadSvga(this, this.selectedKnife.getBg_left(), this.leftBgSvga, null);
        SvgaCacheManager.getInstance().loadSvga(this, this.selectedKnife.getBg_right(), this.rightBgSvga, null);
        SvgaCacheManager.getInstance().loadSvga(this, this.selectedKnife.getLeft(), this.leftSupportSvga, null);
        SvgaCacheManager.getInstance().loadSvga(this, this.selectedKnife.getRight(), this.rightSupportSvga, null);
    }

    /**
     * Every label update goes through here, so the maximum of 5 is reapplied before each setText.
     */
    private void setNameText(SingleTextView singleTextView, String name) {
        singleTextView.setMaxLength(5);
        singleTextView.setText(name);
    }

    /**
     * An empty right label means the earlier recipient no longer matches, so the id is blanked and
     * publish goes out without one. With a stone id the recipient is fixed and kept.
     */
    private void clearToUserIdIfNameEmpty() {
        if (hasStoneId()) {
            return;
        }
        String name = this.rightNameText.getText().toString();
        if (StringUtils2.isEmpty(name)) {
            this.toUserId = "";
        }
    }

    /**
     * Falls back to the left panel when neither is visible. The cast requires both panels to sit
     * directly in a RelativeLayout.
     */
    private void adjustInputMargin() {
        View view = leftNameInputContainer;
        if (view.getVisibility() == View.VISIBLE) {
            view = leftNameInputContainer;
        } else if (rightNameInputContainer.getVisibility() == View.VISIBLE) {
            view = rightNameInputContainer;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (keyboardShown) {
            layoutParams.bottomMargin = keyboardOffset;
        } else {
            layoutParams.bottomMargin = 0;
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * The response is saved before the null check, so the next launch's loadInitCache sees the
     * latest answer. Binding uses fromCache false, so the server's right name replaces the intent
     * one.
     */
    @Override
    public void onInitSuccess(ThreeStoneInitBean threeStoneInitBean) {
        AppCacheDao.getInstance().saveValue("KEY_THREE_STONE_INIT_CACHE", gsonParser.toJson(threeStoneInitBean));
        if (threeStoneInitBean == null || threeStoneInitBean.getData() == null) {
            return;
        }
        bindInitData(threeStoneInitBean, false);
    }

    @Override
    public void onRequestError(NetResult netResult) {

    }

    /**
     * A 404 is ignored and the cached screen stays. Any other non-null failure goes to the
     * inherited handleErrorAction.
     */
    @Override
    public void onInitFailed(NetResult netResult) {
        if (netResult != null && netResult.getCode() != 404) {
            handleErrorAction(netResult);
        }
    }

    /**
     * Resets the submit guard, forwards the result to chat when send_message is "1", shows the
     * server text and keeps any finish tag. It finishes now only in RESUMED; otherwise
     * pendingFinish defers it to onResume.
     */
    @Override
    public void onPublishSuccess(PublishBean publishBean) {
        this.isSubmitting = false;
        if (!(publishBean == null || publishBean.getData() == null)) {
            if ("1".equals(publishBean.getData().getSend_message())) {
                ChatModuleManager.getInstance().sendMessage(publishBean.getData().getUserid(), publishBean.getData());
            }
            if (StringUtils2.isNotEmpty(publishBean.getContent())) {
                ToastUtils.showToast(publishBean.getContent());
            }
            if (StringUtils2.isNotEmpty(publishBean.getData().getFinish_tag())) {
                finishTag = publishBean.getData().getFinish_tag();
            }
        }
        if (getLifecycle().getCurrentState().equals(Lifecycle.State.RESUMED)) {
            finishWithEvent();
        } else {
            pendingFinish = true;
        }
    }

    /**
     * Re-enables submitting so the user can retry, and shows the server message when there is one.
     */
    @Override
    public void onPublishFailed(NetResult netResult) {
        this.isSubmitting = false;
        if (netResult != null && StringUtils2.isNotEmpty(netResult.getMessage())) {
            ToastUtils.showToast(netResult.getMessage());
        }
    }

    /**
     * Only the friend picker started with request 100 and answering 1001 with data updates the
     * right side. Id, name and avatar all come from the same result, so they stay consistent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == 1001 && requestCode == 100 && intent != null) {
            this.toUserId = intent.getStringExtra("userid");
            this.toUserName = intent.getStringExtra("nickname");
            this.toUserAvatar = intent.getStringExtra("avatar");
            this.rightAvatarImage.setTag(null);
            RensaVioImageLoader.getInstance().displayDefault(this, this.toUserAvatar, this.rightAvatarImage);
            setNameText(this.rightNameText, this.toUserName);
            this.rightNameEdit.setText(this.toUserName);
        }
    }

    /**
     * Set before super so that the onPause triggered by leaving sees it and skips its event.
     */
    @Override
    public void onBackPressed() {
        this.isExiting = true;
        super.onBackPressed();
    }

    /**
     * When a navigation bar exists, the keyboard height includes it, so it is subtracted. Example:
     * keyboard 900 px with a 120 px bar gives a 780 px margin. A zero height or no bar uses the
     * height as given.
     */
    @Override
    public void onKeyboardChanged(boolean isShow, int keyboardHeight) {
        Logger.debugTagged(TAG, "keyboardHeight:" + keyboardHeight + ",isShow:" + isShow);
        if (keyboardHeight > 0 && BarHeightUtils.hasNavigationBar(this)) {
            if (this.navigationBarHeight == 0) {
                this.navigationBarHeight = BarHeightUtils.getNavigationBarHeight(this.inputContainer);
            }
            this.keyboardOffset = keyboardHeight - this.navigationBarHeight;
            Logger.debugTagged(TAG, "onKeyboardChange 显示");
        } else {
            Logger.debugTagged(TAG, "onKeyboardChange 隐藏");
            this.keyboardOffset = keyboardHeight;
        }
        this.keyboardShown = isShow;
        adjustInputMargin();
    }

    /**
     * Checks run in order: pending request, fast repeat tap, names, tips dialog, publish. An empty
     * name blocks only when the server supplied a message for it. Example: an empty left name with
     * no empty_self_name text still publishes. showTips false comes from the dialog's own confirm.
     */
    private void submitOrder(boolean showTips) {
        if (this.isSubmitting) {
            ToastUtils.showToast("请不要重复提交");
            return;
        }
        if (ClickUtils.isFastClick()) {
            return;
        }
        String leftName = leftNameEdit.getText().toString();
        String rightName = rightNameEdit.getText().toString();
        if (StringUtils2.isEmpty(leftName)) {
            if (initBean != null && initBean.getData() != null && StringUtils2.isNotEmpty(initBean.getData().getEmpty_self_name())) {
                ToastUtils.showToast(initBean.getData().getEmpty_self_name());
                return;
            }
        }
        if (StringUtils2.isEmpty(rightName)) {
            if (initBean != null && initBean.getData() != null && StringUtils2.isNotEmpty(initBean.getData().getEmpty_other_name())) {
                ToastUtils.showToast(initBean.getData().getEmpty_other_name());
                return;
            }
        }
        if (showTips && showSubmitTips()) {
            return;
        }
        String knifeType = "";
        if (this.selectedKnife != null) {
            knifeType = this.selectedKnife.getType();
        }
        // Set before the call so a tap during the request is refused with a toast.
        this.isSubmitting = true;
        presenter.publish(this.toUserId, knifeType, leftName, rightName, this.scene, this.stoneId);
    }

    @Override
    public void onClick(View view) {
        // The arrows move three items: the right arrow scrolls forward, the left one backward.
        if (view.getId() == R.id.ll_knife_right) {
            scrollKnifeList(false);
        } else if (view.getId() == R.id.ll_knife_left) {
            scrollKnifeList(true);
        } else if (view.getId() == R.id.tv_left_name) {
            clearToUserIdIfNameEmpty();
            leftNameInputContainer.setVisibility(View.VISIBLE);
            rightNameInputContainer.setVisibility(View.GONE);
            if (keyboardShown) {
                adjustInputMargin();
            }
            focusInput(leftNameEdit);
        } else if (view.getId() == R.id.tv_right_name) {
            // Without a stone id, the first tap retires the tips image for good. An empty right
            // name opens the friend picker instead of the editor, and onActivityResult fills the
            // name. With a stone id the editor always opens.
            if (!hasStoneId()) {
                if (tipsImage.getVisibility() == View.VISIBLE) {
                    PreferenceManager2.getInstance().putString("KEY_THREE_STONE_TIPS_IMAGE", "1");
                    tipsImage.setVisibility(View.GONE);
                }
                String name = rightNameText.getText().toString();
                if (StringUtils2.isEmpty(name)) {
                    hideInputPanels();
                    Intent intent = new Intent(this, FriendsActivity.class);
                    intent.putExtra("fromPage", "select_user_info");
                    intent.putExtra("name", "intimacy");
                    startActivityForResult(intent, 100);
                    return;
                }
            }
            leftNameInputContainer.setVisibility(View.GONE);
            rightNameInputContainer.setVisibility(View.VISIBLE);
            if (keyboardShown) {
                adjustInputMargin();
            }
            focusInput(rightNameEdit);
        } else if (view.getId() == R.id.iv_submit || view.getId() == R.id.btn_confirm_submit2) {
            submitOrder(true);
        } else if (view.getId() == R.id.rl_input_container || view.getId() == R.id.fl_input_mask || view.getId() == R.id.btn_cancel || view.getId() == R.id.btn_cancel2) {
            hideInputPanels();
        }
    }

    /**
     * Order matters: views must exist before loadInitCache paints them and before the keyboard
     * watcher reports. The presenter must be set before loadInitData. The cached screen shows
     * first and the network result repaints it. Text size unit 0 is pixels, so 18sp is converted
     * and multiplied by the view scale.
     */
    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_three_stone_submit);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.setTranslucent(this);
        new ThreeStonePresenterImpl(this);
        StatusBarUtils.setBarHeight(findViewById(R.id.rl_header));
        readIntentExtras();
        initView();
        new KeyBoardChangeWatcher(this).setListener(this);
        loadInitCache();
        initMusicHelper();
        presenter.loadInitData(this.toUserId, this.scene, this.stoneId);
        ViewHelper.getInstance().scaleViews(leftImage, rightImage, tipsImage, rightNameInputContainer, leftNameInputContainer);
        this.leftNameText.setTextSize(0, DensityUtils.sp2px(ApplicationBase.instance, 18) * ViewHelper.getInstance().getScale());
        this.rightNameText.setTextSize(0, DensityUtils.sp2px(ApplicationBase.instance, 18) * ViewHelper.getInstance().getScale());
    }

    /**
     * Finds every view the other methods use, attaches the click listeners and builds the knife
     * list. It must finish before any data is bound. The back button sets isExiting before
     * finishing, just as onBackPressed does.
     */
    private void initView() {
        leftImage = findViewById(tech.sud.gip.SudGIPWrapper.R.id.iv_left);
        knifeRecyclerView = findViewById(R.id.rv_knife_list);
        rightNameText = findViewById(R.id.tv_right_name);
        leftNameText = findViewById(R.id.tv_left_name);
        inputContainer = findViewById(R.id.rl_input_container);
        leftBgSvga = findViewById(R.id.iv_bg_left);
        rightBgSvga = findViewById(R.id.iv_bg_right);
        leftSupportSvga = findViewById(R.id.iv_support_left);
        rightSupportSvga = findViewById(R.id.iv_support_right);
        submitSvga = findViewById(R.id.iv_submit);
        stoneImage = findViewById(R.id.iv_stone);
        leftNameInputContainer = findViewById(R.id.ll_left_name_input_container);
        rightNameInputContainer = findViewById(R.id.ll_right_name_input_container);
        leftNameEdit = findViewById(R.id.tv_edit_left_name);
        rightNameEdit = findViewById(R.id.et_edit_right_name);
        tipsImage = findViewById(R.id.iv_tips);
        rightImage = findViewById(R.id.iv_right);
        leftAvatarImage = findViewById(R.id.iv_img_bg_left);
        rightAvatarImage = findViewById(R.id.iv_img_bg_right);
        this.leftBgSvga.setInterceptDetachedFromWindow(true);
        this.rightBgSvga.setInterceptDetachedFromWindow(true);
        this.leftSupportSvga.setInterceptDetachedFromWindow(true);
        this.rightSupportSvga.setInterceptDetachedFromWindow(true);
        this.submitSvga.setInterceptDetachedFromWindow(true);
        submitSvga.setOnClickListener(this);
        findViewById(R.id.btn_confirm_submit2).setOnClickListener(this);
        findViewById(R.id.fl_input_mask).setOnClickListener(this);
        bindTextListeners();
        findViewById(R.id.submit_back).setOnClickListener(view -> {
            isExiting = true;
            finish();
        });
        initKnifeList(knifeRecyclerView);
    }

    /**
     * Releases the SVGA resources tied to this screen and detaches the presenter so late callbacks
     * do not reach a destroyed view. An owned music helper is destroyed and unregistered from
     * MusicManager.
     */
    @Override
    protected void onDestroy() {
        SvgaCacheManager.getInstance().release(this);
        super.onDestroy();
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0149", "onDestroy_" + ThreeStoneSubmitActivity.class.getName()));
        if (presenter != null) {
            presenter.detach();
        }
        if (ownsMusicHelper) {
            if (musicHelper != null) {
                musicHelper.onDestroy();
            }
            MusicManager.getInstance().clear();
        } else if (musicHelper != null) {
            // A borrowed helper drops this screen's view so it does not outlive the screen.
            musicHelper.setIv_right_submit(null);
        }
    }

    /**
     * The pause event is sent only when the screen is covered, not when it is leaving. Only owned
     * music is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!isExiting) {
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0149", "onPause_" + ThreeStoneSubmitActivity.class.getName()));
        }
        if (ownsMusicHelper && musicHelper != null) {
            musicHelper.pause();
        }
    }

    /**
     * The first resume only broadcasts. Later resumes restore owned music, silencing it when
     * CommonUtils reports music off, and carry out a finish that onPublishSuccess deferred.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0149", "onResume_" + ThreeStoneSubmitActivity.class.getName()));
        if (!resumedBefore) {
            resumedBefore = true;
            return;
        }
        if (ownsMusicHelper && musicHelper != null) {
            if (CommonUtils.isMusicOff("0")) {
                musicHelper.setMusicStatus(false);
                musicHelper.musicAnimation(false);
            } else {
                musicHelper.resume();
            }
        }
        if (pendingFinish) {
            pendingFinish = false;
            finishWithEvent();
        }
    }

    /**
     * Announces each start of this screen with the same lifecycle event code as pause, resume and
     * destroy.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0149", "start_" + ThreeStoneSubmitActivity.class.getName()));
    }

    /**
     * The only place the presenter field is assigned.
     */
    @Override
    public void setPresenter(ThreeStonePresenter threeStonePresenter) {
        this.presenter = threeStonePresenter;
    }
}
