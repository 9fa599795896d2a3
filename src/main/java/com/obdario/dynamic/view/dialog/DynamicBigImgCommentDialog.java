/*
 * Shows the comments and likes of one blog post in a bottom dialog with two tabs, plus a comment
 * input that switches between the soft keyboard and an emoji panel. onCreateView reads the blog
 * from the arguments and builds the views and input panel in initView, then fills the counts and
 * tabs in initData, where a DynamicPresenter hands itself back through setPresenter. The tab
 * fragments report reply taps, profile taps, close requests and count changes through
 * commentCallback, which sets the reply-target fields and posts delayed work on handler. Two
 * keyboard watchers call onKeyboardChanged, which measures the keyboard height and uses the shared
 * flags keyboardShowing, replyPending, closeScheduled, restoreExpressOnClose and
 * expressAutoClosing to decide whether to keep, reopen or close the input. Sending goes through
 * submitComment to the presenter, and onCommentPublished inserts a local copy through
 * addLocalComment and broadcasts the new count.
 */
package com.obdario.dynamic.view.dialog;

import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.InputMethodUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyBoardChangeWatcher;
import com.rensavio.obdario.commonlibrary.view.comment.CommonCommentLayout;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.google.android.material.tabs.TabLayout;
import com.obdario.R;
import com.obdario.chat.activity.fragment.ExpressPanelFragment.ExpressionSelectListener;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.util.face.FaceSpanBuilder;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.bean.DynamicPraisesResult;
import com.obdario.dynamic.bean.DynamicSetTopResult;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.dynamic.entity.PublishCommentResult;
import com.obdario.dynamic.fragment.CommentListFragment;
import com.obdario.dynamic.fragment.PraiseListFragment;
import com.obdario.dynamic.presenter.DynamicOperateView;
import com.obdario.dynamic.presenter.DynamicPresenter;
import com.obdario.dynamic.presenter.DynamicView;
import com.obdario.dynamic.view.DynamicScrollActivity;
import com.obdario.dynamic.view.LikeAnimationView;
import com.obdario.dynamic.view.RefreshLoadProcessBar;
import com.obdario.live.entity.AccostInfo;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the listener for both keyboard watchers, as the expression panel's selection listener
 * and as the view the presenter reports results to.
 */
public class DynamicBigImgCommentDialog extends DialogFragment implements KeyBoardChangeWatcher.OnKeyboardChangeListener, ExpressionSelectListener, DynamicOperateView {


    private static final String LOG_TAG = DynamicBigImgCommentDialog.class.getName();
    private View rootView;
    private FragmentActivity activity;
    /**
     * Last window height reported by a keyboard watcher; -1 makes sure the first report never
     * matches and is always processed, and onDestroyView resets it for the same reason.
     */
    private int windowHeight = -1;
    /**
     * Last visibility reported by a watcher; together with windowHeight it lets onKeyboardChanged
     * drop a repeated report of the same state.
     */
    private boolean keyboardVisible = false;
    /**
     * Read from the arguments; 0 means onKeyboardChanged measures the navigation bar itself the
     * first time it needs it.
     */
    private int navBarHeight;
    /**
     * Keyboard height in pixels, used to size the emoji container so it takes the keyboard's
     * place; seeded from the saved value and updated on every keyboard report.
     */
    private int keyboardHeight;
    /**
     * Set by resetInputState just before it unchecks the emoji box, so toggleExpressPanel(false)
     * hides the panel with GONE instead of reopening the keyboard.
     */
    private boolean expressAutoClosing = false;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Blocks a second submitComment while a request is in flight; cleared on every early return
     * there and in onCommentPublished.
     */
    private boolean sending = false;
    private CommonCommentLayout commentLayout = null;
    private String draftContent = "";
    private LikeAnimationView likeView;//点赞动画
    private EditText editText=null;
    private BlogEntity blog;
    private RefreshLoadProcessBar loadProgressBar;
    private CheckBox expressCheckBox;
    private String commentHint;
    private TextView sendButton;
    /**
     * 0 while the input is within 140 characters, otherwise negative by the overflow, e.g. 150
     * characters give -10; the send button only submits when it is >= 0.
     */
    private int remainingWords = 0;
    private ImageView closeButton;
    /**
     * Fragment currently attached in the emoji container; switchFragment detaches it before
     * attaching the next one.
     */
    private Fragment currentChildFragment;
    private String blogId;
    private FrameLayout expressContainer;
    private CommentPraisePagerAdapter pagerAdapter;
    /**
     * Stored by setPresenter while the DynamicPresenter is constructed in initData; null until
     * then.
     */
    private DynamicView presenter;
    private String blogUserId;
    /**
     * Counts are kept as strings and parsed to numbers only when the tab titles are rebuilt.
     */
    private String commentCount = "";
    private String praiseCount = "";
    /**
     * True between a keyboard-visible and a keyboard-hidden report; a reply tap opens the keyboard
     * at once when this is set, otherwise after a delay.
     */
    private boolean keyboardShowing = false;
    /**
     * True when a close was posted while the keyboard or emoji panel was visible; the
     * keyboard-hidden report then keeps the panel sized rather than tearing the input down.
     */
    private boolean closeScheduled = false;
    /**
     * Set when a comment is tapped to reply; if the keyboard reports hidden meanwhile,
     * onKeyboardChanged shows it again instead of closing.
     */
    private boolean replyPending = false;
    /**
     * Set when the keyboard appears, or a close starts, while the emoji box is checked, so that
     * unchecking the box does not request the keyboard a second time.
     */
    private boolean restoreExpressOnClose = false;
    /**
     * The reply-target fields below are empty or null for a top-level comment; commentCallback
     * fills them on a reply tap and clearReplyState empties them.
     */
    private String replyToUserId;
    private String replyToNickname;
    private String replyToRemarkName;
    /**
     * Id of the main comment a reply belongs to; empty when replying under a liked item, see
     * commentCallback.
     */
    private String parentCommentId;
    private String targetCommentId;
    /**
     * Hint shown while replying, kept so it can be restored when the keyboard closes with the
     * emoji box still checked.
     */
    private String replyHint = "";
    /**
     * One watcher observes the activity window and the other, created in onStart, the dialog
     * window; both feed onKeyboardChanged, which is why it filters repeated reports.
     */
    private KeyBoardChangeWatcher keyboardHelper;
    private KeyBoardChangeWatcher windowKeyboardHelper;
    private String currentUserId;
    private String currentNickname;
    private String currentAvatar;
    private String currentAvatarVerify;
    /**
     * Entries are appended in initTabs; their order fixes the tab index, comment first and like
     * second.
     */
    private List<RankingListType> tabTypes = new ArrayList<>();
    /**
     * "tab_type_praise" selects the second tab at start, any other value the first.
     */
    private String defaultTabType = ""; // tab_type_comment 评论 ，tab_type_praise 赞


    /**
     * Switches to ADJUST_NOTHING before hiding so the dialog window is not resized while the
     * keyboard leaves.
     */
    public void hideKeyboard() {
        setSoftInputMode2(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        hideSoftInput(activity, editText);
    }

    /**
     * Posted 150 ms after a type 4 event from the tab lists; a reply tap removes it so the tap
     * does not close the input it is opening.
     */
    private final Runnable closeExpressRunnable = new Runnable() {
        @Override
        public void run() {
            closeScheduled = false;
            resetInputState();
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the dialog title bar; the look comes from the common_dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.common_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initData because initData uses editText, tabLayout and
        // viewPager that initView finds; when the blog argument is missing initView dismisses and
        // initData returns at once.
        rootView = inflater.inflate(R.layout.dialog_big_img_comment, container, false);
        activity = getActivity();
        initView(rootView);
        initData();
        return rootView;
    }


    private void initData() {
        // Without a blog there is no id to load, so counts, tabs and the presenter are all
        // skipped.
        if (blog == null) {
            return;
        }
        blogId = blog.getId();
        blogUserId = blog.getUserid();
        praiseCount = blog.getPraises();
        commentCount = blog.getComments();
        // the presenter registers itself through setPresenter
        new DynamicPresenter(this);
        // A saved hint text, when present, replaces the default "please enter a comment" hint.
        String content = PreferenceManager2.getInstance().getString("dynamic_KEY_DISCOVER_DETAILS_COMMENT_HINT");
        commentHint = "请输入评论";
        if (StringUtils2.isNotEmpty(content)) {
            commentHint = content;
        }
        editText.setHint(commentHint);
        // The current user is copied once here; addLocalComment uses these values as the author of
        // the locally inserted comment.
        if (ApplicationBase.getUserInfo() != null) {
            currentUserId = ApplicationBase.getUserInfo().getUserid();
            currentNickname = ApplicationBase.getUserInfo().getNickname();
            currentAvatar = ApplicationBase.getUserInfo().getAvatar();
            currentAvatarVerify = ApplicationBase.getUserInfo().getAvatar_verify();
        }
        if (blog == null) {
            setLoadState(0);
        }
        // initTabs creates the tab custom views whose tagged TextViews the loop below fills with
        // counts.
        initTabs();
        if(tabLayout==null) {
            return;
        }
        // Tabs are matched by the tag set in initTabs rather than by index, so the comment and
        // like counts land on the right title whatever the order.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null || tab.getCustomView() == null) {
                continue;
            }
            TextView textView = tab.getCustomView().findViewById(R.id.rateType);
            if (textView.getTag() instanceof String && "tab_type_comment".equals(textView.getTag())) {
                textView.setText(ResourceUtil.formatString(R.string.format_comment_count, StringUtil2.parseInt(commentCount)));
            } else if (textView.getTag() instanceof String && "tab_type_praise".equals(textView.getTag())) {
                textView.setText(ResourceUtil.formatString(R.string.format_praise_count, StringUtil2.parseInt(praiseCount)));
            }
        }
    }

    /**
     * 0: loading, 1: loaded, 2: failed
     */
    private void setLoadState(int type) {
        // Values other than 0, 1 and 2 change nothing; state 2 keeps the bar visible and only
        // swaps its text to the failure message.
        if (type == 0) {
            if (loadProgressBar != null) {
                loadProgressBar.setVisibility(View.VISIBLE);
            }
        } else if (type == 1) {
            if (loadProgressBar != null) {
                loadProgressBar.setVisibility(View.GONE);
            }
            if (commentLayout != null) {
                commentLayout.setVisibility(View.VISIBLE);
            }
        } else if (type == 2) {
            if (loadProgressBar != null) {
                loadProgressBar.setVisibility(View.VISIBLE);
                loadProgressBar.setShowText(ResourceUtil.getString(R.string.anim_fail));
            }
        }
    }


    private void initTabs() {
        RankingListType rateTypeCommmet = new RankingListType("tab_type_comment", "评论");
        RankingListType rateTypePraise = new RankingListType("tab_type_praise", "赞");
        // Index 1 only for the like tab, which matches the order in which the two types are added
        // below.
        int defaultTabNameIndex = "tab_type_praise".equals(defaultTabType) ? 1 : 0;
        tabTypes.add(rateTypeCommmet);
        tabTypes.add(rateTypePraise);
        tabLayout.setSelectedTabIndicator(R.drawable.bg_tab_indicator);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#CA7FFF"));
        // A transparent ripple removes the touch highlight on tabs.
        tabLayout.setTabRippleColor(ColorStateList.valueOf(getResources().getColor(com.luck.picture.lib.R.color.common_transparent)));
        DeviceHelper.setupTabLayout(tabLayout);
        // Using the child fragment manager ties the tab fragments to this dialog's lifecycle.
        pagerAdapter = new CommentPraisePagerAdapter(activity, getChildFragmentManager());
        pagerAdapter.setTypeList(tabTypes);
        viewPager.setAdapter(pagerAdapter);
        // Passing false for auto-refresh keeps TabLayout from rebuilding its tabs on adapter
        // changes, so the custom views set below survive.
        tabLayout.setupWithViewPager(viewPager, false);
        // Tab i belongs to tabTypes entry i because the adapter was built from that list; each
        // custom view gets the type name as its tag and the dark colour only on the default tab.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            RankingListType type = tabTypes.get(i);
            if (tab != null) {
                tab.setCustomView(R.layout.layout_dynamic_comment_praise_tab);
                if (tab.getCustomView() != null) {
                    TextView textView = tab.getCustomView().findViewById(R.id.rateType);
                    textView.setTag(type.getName());
                    textView.setText(type.getTitle());
                    if (defaultTabNameIndex == i) {
                        textView.setTextColor(ContextCompat.getColor(activity, R.color.color_2B2B2B));
                    } else {
                        textView.setTextColor(ContextCompat.getColor(activity, R.color.color_9ca0af));
                    }
                }
            }
        }
        // Keeps the title colours in step with the selection: dark for the selected tab and grey
        // for the others.
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    TextView textView = tab.getCustomView().findViewById(R.id.rateType);
                    if (textView != null) {
                        textView.setTextColor(ContextCompat.getColor(activity, R.color.color_2B2B2B));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    TextView textView = tab.getCustomView().findViewById(R.id.rateType);
                    if (textView != null) {
                        textView.setTextColor(ContextCompat.getColor(activity, R.color.color_9ca0af));
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Selecting the default page after the listener is attached lets the listener recolour the
        // titles when the second tab is chosen.
        viewPager.setCurrentItem(defaultTabNameIndex);
        tabLayout.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Does nothing before the dialog has a window, e.g. when called before onStart.
     */
    private void setSoftInputMode2(final int mode) {
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        dialog.getWindow().setSoftInputMode(mode);
    }

    /**
     * Focus is requested first because the input method only opens for the focused view; flag 1 is
     * InputMethodManager.SHOW_IMPLICIT.
     */
    public void showSoftInput(Context context, View view) {
        view.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        inputMethodManager.showSoftInput(view, 1);
    }

    /**
     * Skips when the input method is not active, so calling it with the keyboard already closed
     * has no effect.
     */
    public void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null || !inputMethodManager.isActive()) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void initInputLayout(View view) {
        // The comment layout supplies the emoji check box, the send button and the edit text that
        // the rest of the dialog works with.
        commentLayout = view.findViewById(R.id.comment_input_panel);
        commentLayout.initStyle();
        // Each emoji-panel message from the layout is sent as an analytics event under the key
        // "emoji_panel".
        commentLayout.setCommentCallBack(message -> {
            HashMap<String, Object> map = new HashMap<>();
            map.put("emoji_panel", message);
            AnalyticsEvents.trackEventWithMap(AnalyticsEvents.EVENT_COMMENT_EMOJI_PANEL, map);
        });
        expressCheckBox = commentLayout.getExpressCheckBox();
        sendButton = commentLayout.getTextSend();
        sendButton.setVisibility(View.VISIBLE);
        expressCheckBox.setChecked(false);
        // Checking opens the emoji panel and then hides the keyboard, so the panel already fills
        // the keyboard's space; unchecking leaves the choice between reopening the keyboard and
        // closing to toggleExpressPanel.
        expressCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    restoreExpressOnClose = false;
                    toggleExpressPanel(true);
                    hideKeyboard();
                } else {
                    toggleExpressPanel(false);
                }
            }
        });
        editText = commentLayout.getEditText();
        editText.setHintTextColor(ResourceUtil.getColor(R.color.hn_font_light_color));
        // When the field gains focus with the emoji panel open, unchecking the box reopens the
        // keyboard through toggleExpressPanel(false); otherwise the keyboard is opened directly.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (expressCheckBox.isChecked()) {
                        expressCheckBox.setChecked(false);
                    } else {
                        showCommentInput(false);
                    }
                }
            }
        });
        // A tap on a field that already has focus fires no focus change, so clicks repeat the same
        // switch.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expressCheckBox.isChecked()) {
                    expressCheckBox.setChecked(false);
                } else {
                    showCommentInput(false);
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank or whitespace-only text returns early; the send button stays visible in
                // every branch.
                String content = s.toString().trim();
                if (StringUtils2.isEmpty(content)) {
                    sendButton.setVisibility(View.VISIBLE);
                    return;
                }
                // setText here fires onTextChanged again with the replaced text; the cursor is
                // then moved to the end of it.
                boolean hasEmoji = EmojiManager.getInstance().containsEmoji(content);
                if(hasEmoji) {
                    String emojiContent = EmojiManager.getInstance().replaceEmoji(content);
                    editText.setText(emojiContent);
                    editText.setSelection(emojiContent.length());
                } else {
                    DeviceHelper.setLetterSpacing(editText, 0.0F);

                    // The count uses the untrimmed text, so spaces count too: 140 characters give
                    // 0 and 141 give -1.
                    int inputLength = s.length(); // 输入的字的总数
                    if (StringUtils2.isEmpty(s.toString().trim())) {
                        sendButton.setVisibility(View.VISIBLE);
                    } else {
                        if (inputLength > 140) {
                            remainingWords = 140 - inputLength;
                        } else {
                            remainingWords = 0;
                        }
                        sendButton.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a truly empty field is rejected here; the length limit is checked next
                // through remainingWords.
                if (StringUtils2.isEmpty(editText.getText().toString())) {
                    ToastUtils.showToast("请输入评论");
                    return;
                }

                if (remainingWords >= 0) {
                    submitComment();
                } else {
                    showWordLimitDialog();
                }
            }
        });
    }

    /**
     * Shows an OK-only message about the length limit; the typed text is left as it is for the
     * user to shorten.
     */
    protected void showWordLimitDialog() {
        final CustomObdarioDialogs dialog = new CustomObdarioDialogs(activity);
        dialog.setMessage("你输入的文字超过了规定的字数,请重新编辑");
        dialog.setCancelable(true);
        dialog.setButtonText(getString(R.string.DIALOG_OK), null, null);
        dialog.setDialogType(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogEventListener() {

            @Override
            public void EventActivated(DialogEnum.DialogPick dlgpick, CustomObdarioDialogs dialog1,
                                       Object objEventType,
                                       Object objEventData) {
                if (DialogEnum.DialogPick.ok.equals(dlgpick)) {

                }
            }
        });
        dialog.show();
    }

    /**
     * Emoji are encoded before comparing, and sending is set before the checks, so each abort path
     * below has to reset it.
     */
    private void submitComment() {
        String commentStr = editText.getText().toString();
        if (StringUtil2.isNotEmpty(commentStr) && !sending) {
            commentStr = EmojiManager.getInstance().encodeEmoji(commentStr);
            sending = true;
            String replyNickName = null;
            String replyRealNickName = null;
            // Example: replying to "Ann" builds "@Ann:" and "@Ann"; input "@Ann:" alone is
            // rejected as empty, while "@Ann:hi" is sent as "hi".
            if (StringUtil2.isNotEmpty(replyToNickname)) {
                replyNickName = new StringBuilder().append("@").append(replyToNickname).append(":").toString();
                replyRealNickName = new StringBuilder().append("@").append(replyToNickname).toString();
            }
            if ((!StringUtil2.isEmpty(replyNickName) && replyNickName.equals(commentStr))
                    || (!StringUtil2.isEmpty(replyRealNickName) && replyRealNickName.equals(commentStr))) {
                ToastUtil.show("请填写评论内容");
                sending = false;
                return;
            } else {
                // replace removes every occurrence of the prefix, not only the leading one.
                if (StringUtil2.isNotEmpty(replyToNickname) && commentStr.indexOf(new StringBuilder().append("@").append(replyToNickname).append(":").toString()) > -1) {
                    draftContent = commentStr.replace(new StringBuilder().append("@").append(replyToNickname).append(":").toString(), "");
                } else if (StringUtil2.isNotEmpty(replyToNickname) && commentStr.indexOf(new StringBuilder().append("@").append(replyToNickname).toString()) > -1) {
                    draftContent = commentStr.replace(new StringBuilder().append("@").append(replyToNickname).toString(), "");
                } else {
                    draftContent = commentStr;
                }
            }
            if (!StringUtil2.isEmpty(draftContent)) {
                // For a top-level comment the parent, target and reply-user ids are empty or null;
                // the presenter answers through onCommentPublished.
                presenter.onCommentPosted(blogId, parentCommentId, targetCommentId, replyToUserId, draftContent);
            } else {
                ToastUtil.show("请填写评论内容");
                sending = false;
            }
        }
    }

    private void initView(View view) {
        // The blog comes from the "comment" argument and the navigation bar height from
        // "mNavBarHeight"; the arguments bundle must be set.
        blog = (BlogEntity) getArguments().getSerializable("comment");
        navBarHeight = getArguments().getInt("mNavBarHeight");
        if (blog == null) {
            // Returns before any view is found, so all view fields stay null for a dialog with no
            // blog.
            dismiss();
            return;
        }
        likeView = view.findViewById(R.id.likeView);
        blogId = blog.getId();
        initInputLayout(view);
        expressContainer = view.findViewById(R.id.express_fragment);
        closeButton = view.findViewById(com.luck.picture.lib.R.id.iv_close);
        closeButton.setOnClickListener(v -> dismiss());
        // Watches the activity window; the dialog window gets its own watcher in onStart.
        keyboardHelper = new KeyBoardChangeWatcher(activity);
        keyboardHelper.setListener(this);
        keyboardHeight = KeyboardHeightUtils.getKeyboardHeight();
        tabLayout = view.findViewById(com.luck.picture.lib.R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        // Posted so the height is read after layout; the bottom padding keeps the last list items
        // above the input panel, e.g. a 150 px panel plus 25 dp at density 3 gives 225 px.
        commentLayout.post(() -> {
            viewPager.setPadding(0, 0, 0, commentLayout.getHeight() + DensityUtils.dp2px(activity, 25));
        });
    }

    /**
     * Reuses a fragment found under its class name as tag, otherwise creates it and adds it to the
     * emoji container; the current fragment is detached first so only one is attached.
     */
    private void switchFragment(Class<? extends Fragment> fragmentClass) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (this.currentChildFragment != null) {
            transaction.detach(currentChildFragment);
        }
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentClass.getName());
        if (fragment == null) {
            fragment = Fragment.instantiate(activity, fragmentClass.getName());
            transaction.add(R.id.express_fragment, fragment, fragmentClass.getName());
        } else {
            transaction.attach(fragment);
        }
        // Only the emoji fragment receives arguments, with KEY_OPEN_EXPRESS set to false.
        if (EmojiFragment.class == fragmentClass) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("KEY_OPEN_EXPRESS", false);
            fragment.setArguments(bundle);
        }
        transaction.commitAllowingStateLoss();
        // Running the transaction at once means the new fragment is attached when this method
        // returns and currentChildFragment is accurate.
        fragmentManager.executePendingTransactions();
        currentChildFragment = fragment;
    }

    private void toggleExpressPanel(boolean show) {
        // The panel height is the keyboard height plus the layout's emoji height, e.g. 800 + 120 =
        // 920 px, so it covers the space the keyboard used.
        if (show) {
            commentLayout.updateEmojiVisibility(false);
            setSoftInputMode2(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            expressContainer.setVisibility(View.VISIBLE);
            if (this.keyboardHeight > 0) {
                ViewGroup.LayoutParams layoutParams = expressContainer.getLayoutParams();
                layoutParams.height = this.keyboardHeight + commentLayout.getEmojiHeight();
                expressContainer.setLayoutParams(layoutParams);
            }
            switchFragment(EmojiFragment.class);
            // Other components are told through the event bus that the emoji panel opened.
            EventBus2.getInstance().sendEvent(new EventMessage<Object>("EVENT_CODE_0078"));
        } else {
            if (this.keyboardHeight > 0) {
                ViewGroup.LayoutParams layoutParams = expressContainer.getLayoutParams();
                layoutParams.height = this.keyboardHeight + commentLayout.getEmojiHeight();
                expressContainer.setLayoutParams(layoutParams);
            }
            // An automatic close hides the panel completely; otherwise it goes INVISIBLE to keep
            // its space while the keyboard comes up.
            if (expressAutoClosing) {
                expressAutoClosing = false;
                restoreExpressOnClose = false;
                expressContainer.setVisibility(View.GONE);
                setSoftInputMode2(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            } else {
                expressContainer.setVisibility(View.INVISIBLE);
                // The keyboard is requested unless it already appeared and unchecked the box, in
                // which case only the flag is consumed.
                if (!restoreExpressOnClose) {
                    showCommentInput(true);
                } else {
                    restoreExpressOnClose = false;
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null || getActivity() == null) {
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = DensityUtils.dp2px(activity, 518);
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Created only once per view; onDestroyView releases it and sets it back to null.
        if (windowKeyboardHelper == null) {
            windowKeyboardHelper = new KeyBoardChangeWatcher(dialog.getWindow());
            windowKeyboardHelper.setListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Removes the pending close and delayed reply runnables so they cannot touch views of a
        // destroyed layout.
        handler.removeCallbacksAndMessages(null);
        if (keyboardHelper != null) {
            keyboardHelper.release();
            keyboardHelper = null;
        }
        if (windowKeyboardHelper != null) {
            windowKeyboardHelper.release();
            windowKeyboardHelper = null;
        }
        // Resetting the last reported state makes a recreated view process its first keyboard
        // report.
        windowHeight = -1;
        keyboardVisible = false;
        super.onDestroyView();
    }

    private void setLikeAnimation(View view) {
        // The pivot at (0, 60) anchors scaling and rotation near the view's left edge.
        view.setPivotX(0f);
        view.setPivotY(60f);
        // Scale goes 1 -> 1.06 -> 0.96 -> 1 on both axes; the rotation below, 0 -> -10 -> 10 -> 0
        // degrees at 0%, 30%, 70% and 100%, is played in the same set.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 1.f, 1.06f, 0.96f, 1.f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 1.f, 1.06f, 0.96f, 1.f);
        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.setInterpolator(new AccelerateInterpolator());
        scaleSet.play(scaleXAnim).with(scaleYAnim);
        scaleSet.setDuration(225);

        PropertyValuesHolder rotationAnim = PropertyValuesHolder.ofKeyframe("rotation",
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.3f, -10f),
                Keyframe.ofFloat(.7f, 10f),
                Keyframe.ofFloat(1f, 0f));
        ObjectAnimator rotationAnimator = ObjectAnimator.ofPropertyValuesHolder(view, rotationAnim)
                .setDuration(300);

        scaleSet.play(rotationAnimator);
        scaleSet.start();
    }

    /**
     * Views other than ImageView get no animation.
     */
    public void playPraiseAnimation(View view) {
        if(view instanceof ImageView) {
            showLikeAnimation((ImageView) view);
        }
    }

    /**
     * Runs on the UI thread; the bubbles start one view height above the icon's top-left position
     * in the window.
     */
    private void showLikeAnimation(final ImageView imageView) {
        if (imageView != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (imageView == null) {
                        return;
                    }
                    setLikeAnimation(imageView);
                    if (likeView != null && imageView != null) {
                        int[] location = new int[2];
                        imageView.getLocationInWindow(location);
                        likeView.setHeightPercent(0.5f);
                        likeView.playBubbles(location[1] - imageView.getHeight(), location[0],
                                CommonUtils.getScreenWidth() - location[0] - 120);
                    }
                }
            });
        }
    }

    /**
     * The emoji container is sized and made INVISIBLE before the keyboard opens, so space is
     * reserved while the dialog window does not resize.
     */
    public void showCommentInput(boolean fromEmojiPanel) {
        setSoftInputMode2(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        if (commentLayout != null) {
            commentLayout.updateEmojiVisibility(false);
        }
        adjustExpressPanelHeight();
        showSoftInput(activity, editText);
    }


    /**
     * Flags are set before unchecking the box so toggleExpressPanel(false) hides the panel with
     * GONE and does not reopen the keyboard; the reply target survives only while text remains.
     */
    private void resetInputState() {
        Logger.errorTagged(LOG_TAG, "调用一次 closeExpress");
        replyPending = false;
        closeScheduled = false;
        if (expressCheckBox != null && expressCheckBox.isChecked()) {
            restoreExpressOnClose = true;
            expressAutoClosing = true;
            expressCheckBox.setChecked(false);
        }
        hideKeyboard();
        hideExpressPanel();
        if (StringUtils2.isEmpty(editText.getText().toString().trim())) {
            clearReplyState();
        }
    }

    /**
     * INVISIBLE counts as showing because the container still takes up space in the layout.
     */
    private boolean isExpressPanelShowing() {
        return expressContainer != null && expressContainer.getVisibility() != View.GONE;
    }

    /**
     * Left open while the emoji box is checked, because the panel is then in use.
     */
    private void hideExpressPanel() {
        if (expressContainer == null) {
            return;
        }
        if (expressCheckBox != null && expressCheckBox.isChecked()) {
            return;
        }
        expressContainer.setVisibility(View.GONE);
    }

    /**
     * Restores the default hint and empties every reply field, so the next send is a top-level
     * comment.
     */
    private void clearReplyState() {
        if (editText != null) {
            editText.setHint(commentHint);
        }
        replyToNickname = "";
        replyToRemarkName = "";
        replyToUserId = "";
        draftContent = "";
        parentCommentId = "";
        targetCommentId = "";
    }

    /**
     * Height falls back from the stored value to the saved keyboard height and then to 250 dp;
     * unlike toggleExpressPanel it leaves out the emoji height.
     */
    private void adjustExpressPanelHeight() {
        if (expressContainer == null) {
            return;
        }
        if (this.keyboardHeight <= 0) {
            this.keyboardHeight = KeyboardHeightUtils.getKeyboardHeight();
        }
        if (this.keyboardHeight <= 0 && activity != null) {
            this.keyboardHeight = DensityUtils.dp2px(activity, 250);
        }
        if (this.keyboardHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = expressContainer.getLayoutParams();
        layoutParams.height = this.keyboardHeight;
        expressContainer.setLayoutParams(layoutParams);
        expressContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the two tab fragments from the tabTypes entries; both list fragments share
     * commentCallback.
     */
    private class CommentPraisePagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {

        public CommentPraisePagerAdapter(FragmentActivity activity, FragmentManager fm) {
            super(activity, fm);
        }

        @Override
        public Fragment createFragment(final int position, RankingListType typeInfo) {
            final Bundle args = new Bundle();
            // Both list fragments receive the blog id under "dynamic_KEY_COMMENT_ID".
            args.putString("dynamic_KEY_COMMENT_ID", blogId);

            Class<? extends Fragment> fragmentClass = "tab_type_comment".equals(typeInfo.getName()) ? CommentListFragment.class : PraiseListFragment.class;
            // The flag passed is true only for the first page.
            final Fragment fragment = BasePagerFragment.newPagerFragment(context, fragmentClass, args, position == 0);
            if (fragment instanceof CommentListFragment) {
                ((CommentListFragment) fragment).setActionListener(commentCallback);
            } else if (fragment instanceof PraiseListFragment) {
                ((PraiseListFragment) fragment).setActionCallback(commentCallback);
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position, RankingListType typeInfo) {
            return typeInfo.getTitle();
        }
    }

    /**
     * Event codes from the tab lists: 0 reply to a comment, 1 open the commenter's profile, 2 open
     * the replied-to user's profile, 4 request closing the input, 5 new like count, 6 new comment
     * count; other codes are ignored.
     */
    private ResultCallback commentCallback = new ResultCallback() {
        @Override
        public void callback(int type, Object msg) {
            if (type == 0) {
                // Cancelling a pending close and setting replyPending keeps a keyboard-hidden
                // report from clearing the reply that is being set up.
                handler.removeCallbacks(closeExpressRunnable);
                closeScheduled = false;
                replyPending = true;
                CommentsInfo info = (CommentsInfo) msg;
                if (info != null) {
                    blogId = info.blog_id;
                    replyToUserId = info.userid;
                    replyToNickname = info.nickname;
                    replyToRemarkName = info.remark_name;
                    targetCommentId = info.id;
                    // Example: tapping reply "c9" whose comment_id is empty makes "c9" the parent;
                    // if its comment_id is "c1" the parent is "c1" while the target stays "c9".
                    if ("2".equals(info.getCommentOrPraise())) {
                        // 点赞的评论，没有主评论, 只有子评论的，主评论id 要置空
                        parentCommentId = "";
                    } else if (CommonUtils.isEmpty(info.comment_id)) {
                        //自己的评论是主评论
                        parentCommentId = info.id;
                    } else {
                        //自己的评论是子评论
                        parentCommentId = info.comment_id;
                    }
                    replyHint = "回复@" + info.getRemarkAndNickName() + ":";
                    editText.setHint(replyHint);
                    if (commentLayout != null) {
                        commentLayout.setVisibility(View.VISIBLE);
                    }
                    // With the keyboard or panel already up the keyboard can open at once;
                    // otherwise it opens after 300 ms.
                    if (keyboardShowing || isExpressPanelShowing()) {
                        adjustExpressPanelHeight();
                        showSoftInput(activity, editText);
                    } else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showCommentInput(false);
                            }
                        }, 300);
                    }
                }
            } else if (type == 1) {
                CommentsInfo model = (CommentsInfo) msg;
                if (model != null && StringUtil2.isNotEmpty(model.userid)) {
                    // The slide-in transition is applied only when the profile screen was actually
                    // started.
                    if (UserInfoDetailLauncher.startUserInfoDetail(activity, model.userid, "blog")) {
                        activity.overridePendingTransition(com.luck.picture.lib.R.anim.push_down_in, com.dtf.face.verify.R.anim.fade_out);
                    }
                }
            } else if (type == 2) {
                CommentsInfo model = (CommentsInfo) msg;
                if (model != null && StringUtil2.isNotEmpty(model.replyto_userid)) {
                    if (UserInfoDetailLauncher.startUserInfoDetail(activity, model.replyto_userid,
                            "blog")) {
                        activity.overridePendingTransition(com.luck.picture.lib.R.anim.push_down_in,
                                com.dtf.face.verify.R.anim.fade_out);
                    }
                }
            } else if (type == 4) {
                handler.removeCallbacks(closeExpressRunnable);
                // Debounces close requests: each new one replaces the last, and closeScheduled is
                // only true when something was visible to close.
                closeScheduled = isExpressPanelShowing() || keyboardShowing;
                handler.postDelayed(closeExpressRunnable, 150);
            } else if (type == 5) {
                // A non-string or empty count is ignored; otherwise the blog, the local count and
                // the tab titles are updated together.
                if (msg instanceof String) {
                    String numCount = (String) msg;
                    if (StringUtils2.isNotEmpty(numCount)) {
                        if (blog != null) {
                            blog.setPraises(numCount);
                        }
                        praiseCount = numCount;
                        refreshTabTitles();
                    }
                }
            } else if (type == 6) {  //评论数
                if (msg instanceof String) {
                    String numCount = (String) msg;
                    if (StringUtils2.isNotEmpty(numCount)) {
                        if (blog != null) {
                            blog.setComments(numCount);
                        }
                        commentCount = numCount;
                        refreshTabTitles();
                    }
                }
            }

        }

        @Override
        public void callback(int type, Object data1, Object data2, Object data3) {

        }

    };

    /*** 表情面板 */
    @Override
    public void onExpressionSelected(int type, ExpressionImageInfo expessionInfo) {
        // Ids starting with "DE" delete before the cursor; others insert the face text at the
        // cursor.
        if (expessionInfo == null) {
            return;
        }
        if (expessionInfo.faceId.startsWith("DE")) {
            FaceUtil.deleteFace(editText, true, null);
        } else {
            String txt = FaceUtil.getFaceText(expessionInfo.faceId);
            // For type 1 with an id listed in the sticker folder array the face is inserted as an
            // image span built from its resource, otherwise as plain text.
            if (type == 1 && Arrays.asList(getResources().getStringArray(R.array.hn_sticker_extra_folders)).contains(expessionInfo.faceId)) {
                int faceResId = FaceUtil.getFaceResId(expessionInfo.faceId, FaceUtil.FaceType.WXFace);
                SpannableString spannableString = FaceSpanBuilder.build(activity, faceResId, txt);
                editText.getText().insert(editText.getSelectionStart(), spannableString);
            } else {
                editText.getText().insert(editText.getSelectionStart(), txt);
            }
        }
    }

    @Override
    public void onKeyboardChanged(boolean visible, int windowHeight) {
        // Both watchers may report the same change, so a report equal to the last one is dropped.
        if (visible == keyboardVisible && windowHeight == this.windowHeight) {
            return;
        }
        this.keyboardVisible = visible;
        this.windowHeight = windowHeight;
        // Example with a navigation bar: a reported 1000 px with a 120 px bar gives a keyboard
        // height of 880; if the bar is not smaller than the report, the previous height is kept.
        if (windowHeight > 0 && BarHeightUtils.hasNavigationBar(activity)) {
            if (navBarHeight == 0) {
                View contentView = ((ViewGroup) activity.getWindow().findViewById(android.R.id.content)).getChildAt(0);
                navBarHeight = BarHeightUtils.getNavigationBarHeight(contentView);
            }
            if (windowHeight - navBarHeight > 0) {
                keyboardHeight = windowHeight - navBarHeight;
            }
        } else if (windowHeight > 0) {
            keyboardHeight = windowHeight;
        }

        // The height is saved so later dialogs can size the emoji panel before the keyboard is
        // ever shown.
        if (keyboardHeight > 0) {
            KeyboardHeightUtils.saveKeyboardHeight(keyboardHeight);
        }
        // A visible keyboard ends any pending reply or close; a checked emoji box is unchecked
        // with restoreExpressOnClose set so the toggle does not request the keyboard again.
        if (visible) {
            keyboardShowing = true;
            replyPending = false;
            closeScheduled = false;
            setSoftInputMode2(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            commentLayout.setVisibility(View.VISIBLE);
            if (expressCheckBox != null && expressCheckBox.isChecked()) {
                restoreExpressOnClose = true;
                expressCheckBox.setChecked(false);
            }
            adjustExpressPanelHeight();
            commentLayout.updateEmojiVisibility(true);
        } else {
            keyboardShowing = false;
            // While a reply or close is pending the panel stays sized; for a reply the keyboard is
            // requested again, and the method returns before the teardown below.
            if (replyPending || closeScheduled) {
                adjustExpressPanelHeight();
                commentLayout.updateEmojiVisibility(true);
                if (replyPending) {
                    showSoftInput(activity, editText);
                }
                return;
            }
            // A plain keyboard close hides the panel; with blank text the reply hint is kept only
            // if a reply target exists and the emoji box is checked, else the reply state is
            // cleared.
            hideExpressPanel();
            commentLayout.updateEmojiVisibility(false);
            String content = editText.getText().toString();
            if (StringUtils2.isEmpty(content.trim())) {
                if (StringUtil2.isNotEmpty(replyToUserId) && StringUtil2.isNotEmpty(replyHint) && expressCheckBox.isChecked()) {
                    editText.setHint(replyHint);
                } else {
                    clearReplyState();
                }
                // Empties whitespace-only text as well.
                editText.setText("");
            }
        }
    }

    /**
     * Builds the new comment from the server's id and time, the current user and the reply fields,
     * and posts it on the event bus for the lists to show.
     */
    private void addLocalComment(String result, String dateline) {
        CommentsInfo info = new CommentsInfo();
        info.id = result;
        info.content = draftContent;
        info.userid = currentUserId;
        info.nickname = currentNickname;
        info.avatar = currentAvatar;
        info.avatar_verify = currentAvatarVerify;
        info.replyto_userid = replyToUserId;
        info.replyto_nickname = replyToNickname;
        info.replyto_remark_name = replyToRemarkName;
        info.dateline = dateline;
        info.blog_id = blogId;
        info.comment_id = parentCommentId;
        String targetId = StringUtils2.nullToEmpty(targetCommentId);
        // Replying directly to a main comment, where target and parent ids are equal, leaves the
        // reply-to nickname empty.
        if (targetId.equals(parentCommentId)) {
            info.replyto_nickname = "";
        }
        String myUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        String blogUserId = StringUtils2.nullToEmpty(blog.getUserid());
        // The comment is marked "1" when the blog owner is the stored current user id.
        info.setLandlord(blogUserId.equals(myUserId) ? "1" : "");
        info.setType(0);
        EventBus2.getInstance().sendEvent(new EventMessage<Object>("dynamic_EVENT_CODE_005", info));
        if (blog != null) {
            // Example: a blog with comments "12" becomes "13", and the updated blog is broadcast.
            commentCount = String.valueOf(StringUtil2.parseInt(blog.getComments()) + 1);
            blog.setComments(commentCount);
            refreshTabTitles();
            EventBus2.getInstance().sendEvent(new EventMessage<Object>("EVENT_CODE_0020", blog));
        }
        // The host context is cast to DynamicScrollActivity, so this dialog must be shown from
        // that activity.
        if (getContext() != null) {
            ((DynamicScrollActivity) getContext()).updateCommentCount(commentCount);
        }
        // After a send the reply state, the text and the keyboard are all reset for a fresh
        // comment.
        clearReplyState();
        if (editText != null) {
            editText.setText("");
            commentLayout.updateEmojiVisibility(false);
            hideKeyboard();
        }
    }


    @Override
    public void onRequestError(NetResult result) {
    }

    @Override
    public void onAccostSent(AccostInfo accostInfo, String tag, String targetUserId) {

    }

    @Override
    public void onAccostDelivered(AccostInfo accostInfo, String tag, String targetUserId) {
        // Opens the chat through the presenter with the blog owner's id.
        presenter.openAccostChat(activity, accostInfo, blog.getUserid(), targetUserId);
    }

    /**
     * Created with the looper of the thread that constructs the fragment; it runs the delayed
     * close and reply-input runnables.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCommentPublished(PublishCommentResult result) {
        // sending is cleared before the null check so the user can send again even when the result
        // is empty.
        sending = false;
        expressCheckBox.setChecked(false);
        if (result == null) {
            return;
        }
        addLocalComment(result.getComment_id(), result.getDateline());
        if (StringUtil2.isNotEmpty(result.content)) {
            ToastUtils.showToast(result.content);
        }

        // The raw response is parsed and handed on with task type "2" for comments.
        JSONObject tabLayout = JsonUtils.parseJson(result.getOriginalData(), false);
        CommonUtils.handleTaskResult(activity, tabLayout, blog, "2");
    }

    @Override
    public void onPraisesLoaded(DynamicPraisesResult result) {
        if (blog != null) {
            // The like count is raised by one locally, e.g. "7" becomes "8", and the blog is
            // marked as liked before it is broadcast.
            praiseCount = String.valueOf(StringUtil2.parseInt(blog.getPraises()) + 1);
            blog.setPraises(praiseCount);
            blog.setIs_praise("1");
            refreshTabTitles();

            EventBus2.getInstance().sendEvent(new EventMessage<Object>("EVENT_CODE_0020", blog));
            EventBus2.getInstance().sendEvent(new EventMessage<Object>("dynamic_EVENT_CODE_004"));
        }

        if (result != null) {
            // Task results for likes are handed on with type "1".
            JSONObject tabLayout = JsonUtils.parseJson(result.getTag(), false);
            CommonUtils.handleTaskResult(activity, tabLayout, blog, "1");
        }
    }

    public void onEmojiItemClicked(boolean isDelete, RensaVioEmojiData data) {
        Logger.logTagged(LOG_TAG, "onEmojiItemClicked");
        // Delete removes one unit backward at the cursor; a null item is ignored, otherwise its
        // formatted content is inserted at the cursor.
        if (isDelete) {
            InputMethodUtils.deleteBackward(editText);
        } else {
            if (data == null) {
                return;
            }
            editText.getText().insert(editText.getSelectionStart(), StringUtil2.parseEmoji(data.getFormatContent()));
        }
    }

    @Override
    public void onSetTopResult(String tag, DynamicSetTopResult result) {

    }

    @Override
    public void setPresenter(DynamicView presenter) {
        // Called from the DynamicPresenter constructor in initData.
        this.presenter = presenter;
    }

    @Override
    public void onOperationResult(String tag, BaseBean result) {

    }

    @Override
    public void onBlogAdded(BlogEntity blog) {

    }

    @Override
    public void onBlogStatusChanged(String tag, BlogEntity blog, int status) {

    }

    public void refreshTabTitles() {
        // Does nothing before initTabs has found the tab layout; otherwise titles are matched by
        // tag as in initData.
        if(tabLayout==null) {
            return;
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null || tab.getCustomView() == null) {
                continue;
            }
            TextView textView = tab.getCustomView().findViewById(R.id.rateType);
            if (textView.getTag() instanceof String && "tab_type_comment".equals(textView.getTag())) {
                textView.setText(ResourceUtil.formatString(R.string.format_comment_count, StringUtil2.parseInt(commentCount)));
            } else if (textView.getTag() instanceof String && "tab_type_praise".equals(textView.getTag())) {
                textView.setText(ResourceUtil.formatString(R.string.format_praise_count, StringUtil2.parseInt(praiseCount)));
            }
        }
    }


}
