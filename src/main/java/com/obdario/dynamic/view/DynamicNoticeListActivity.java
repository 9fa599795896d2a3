/*
 * Shows a paged list of notices about the user's posts, lets the user reply to a notice from an
 * inline comment bar with an emoji panel, and opens the post, a love-history detail or a user
 * profile from list taps. Loading runs as a loop: the activity asks the presenter for a page with
 * offset, pageSize, loadingMore and lastTime, and the presenter answers through onNoticesLoaded,
 * which stores the new cursor and fills the shared notices list behind the adapter. Replies run
 * the same way: setReplyTarget stores the target fields, the send button calls sendComment, and
 * the result comes back to onCommentPublished or onCommentError, which release the sending guard.
 * The keyboard watcher, the checkbox listener and toggleExpressPanel share keyboardHeight and
 * suppressHideEmoji to decide whether the keyboard or the emoji panel fills the space under the
 * bar.
 */
package com.obdario.dynamic.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.InputMethodUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyBoardChangeWatcher;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.comment.CommonCommentLayout;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.util.face.FaceSpanBuilder;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.tools.LocalFileUtils;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ImageSize2;
import com.obdario.dynamic.adapter.NoticeListAdapter;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogNoticeEntity;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.dynamic.entity.PublishCommentResult;
import com.obdario.dynamic.presenter.BlogNoticeView;
import com.obdario.dynamic.presenter.DynamicPresenter;
import com.obdario.dynamic.presenter.DynamicView;
import com.obdario.dynamic.util.DynamicVideoJumpHelper;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.ScreenUtil;
import com.obdario.view.model.bean.StringPair;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 动态消息列表
 */
@EventBusEnabled
public class DynamicNoticeListActivity extends BaseDynamicActivity implements BlogNoticeView,
        KeyBoardChangeWatcher.OnKeyboardChangeListener, ExpressPanelFragment.ExpressionSelectListener, EmojiFragment.PanelActionListener {
    private TextView      textSend;
    private TextView		 headerTextView;

    private View emptyView;

    private TextView pictureButton;
    /**
     * The same list object is handed to the adapter and to the presenter's load calls. It is only
     * changed in place, through clear and addAll.
     */
    private List<BlogNoticeEntity> notices = new ArrayList<>();
    private NoticeListAdapter adapter;
    /**
     * Paging offset sent with each request. It is overwritten by the value the presenter reports,
     * then moved on by pageSize when that page had items, and set back to 0 by a pull refresh or
     * by onNoticeRefresh.
     */
    private int offset = 0;
    private int pageSize = 20;
    /**
     * Time cursor sent with each request. 0 means no cursor; otherwise it comes from the
     * presenter's result or from the last listed notice in onNoticeRefresh.
     */
    private long lastTime;
    private SmartRefreshLayout refreshLayout;
    private LoadingDataView loadingView;
    /**
     * Paging flag sent to the presenter and taken back from its result. While it is true,
     * onNoticesLoaded removes duplicate entries after appending.
     */
    private boolean loadingMore = false;
    private CommonCommentLayout commentLayout;
    private CommonTitleView titleView;
    private CheckBox expressCheckBox;
    private EditText editText;
    private FrameLayout expressContainer;
    private KeyBoardChangeWatcher keyboardHelper;
    /**
     * Keyboard height with any navigation bar taken off. It stays 0 until onKeyboardChanged first
     * gets a positive height, and it sizes the expression container.
     */
    private int keyboardHeight;
    /**
     * Navigation bar height, read once and then cached by onKeyboardChanged.
     */
    private int navigationBarHeight;

    private DynamicView presenter;
    private RecyclerView recyclerView;
    private RecyclerView.OnScrollListener scrollListener;

    private IObdarioModuleSeivice moduleService;
    /**
     * The reply-target fields from here through replyRemarkName are all written by setReplyTarget
     * and read when the comment is sent. classify decides which service gets it: "2" goes to the
     * module service, anything else to the presenter.
     */
    private String commentId;
    private String parentCommentId;
    private String replyUserId;
    private String blogId;
    private String replyNickname;
    private String classify;
    private String replyRemarkName;
    private View headerView;
    /**
     * Over-limit count from the text watcher. It is 0 while the text is within 140 characters and
     * negative past it, for example -10 for 150 characters, and the send button only sends when it
     * is 0 or more.
     */
    private int extraChars = 0;
    /**
     * Guard against sending twice. It is set in sendComment and cleared on each early return
     * there, in both module-service callbacks, in onCommentPublished, and in onCommentError only
     * for the tagged comment error.
     */
    private boolean sending = false;
    private String content = "";
    private BlogNoticeEntity firstNotice;

    /**
     * Wires up the views and listeners, then asks for the first page of notices.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_notice_list);
        // The new presenter is not stored here. The presenter field is only assigned in
        // setPresenter, so the presenter calls later in this method depend on that assignment
        // having happened first.
        new DynamicPresenter(this);
        keyboardHelper = new KeyBoardChangeWatcher(this);
        keyboardHelper.setListener(this);
        titleView = (CommonTitleView) findViewById(R.id.titleBar);
        commentLayout = findViewById(R.id.dynamic_comment);
        commentLayout.refreshEmojis();
        // Each comment reported by the comment layout is sent as an analytics event.
        commentLayout.setCommentCallBack(content -> {
            HashMap map = new HashMap();
            map.put("", content);
            AnalyticsEvents.trackEventWithMap(AnalyticsEvents.COMMENT_EVENT, map);
        });
        editText = commentLayout.getEditText();
        expressCheckBox = commentLayout.getExpressCheckBox();
        expressContainer = (FrameLayout) findViewById(R.id.framelayout_content);

        loadingView = (LoadingDataView) findViewById(R.id.loadingView);
        // The loading view stays up until onNoticesLoaded or onNoticeCleared hides it.
        loadingView.showLoading();
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                DynamicNoticeListActivity.this.finish();
            }
        });
        textSend = commentLayout.getTextSend();
        textSend.setVisibility(View.VISIBLE);
        textSend.setOnClickListener(new View.OnClickListener() {
            @Override  public void onClick(View v) {
                if (StringUtils2.isEmpty(editText.getText().toString())) {
                    ToastUtils.showShort("");
                    return;
                }
                // Text within the limit is sent; longer text opens the warning dialog instead.
                if (extraChars >= 0) {
                    sendComment();
                    if (expressContainer.getVisibility() == View.VISIBLE) {
                        // The flag is raised before unchecking, so the listener's hide path closes
                        // the panel without reopening the keyboard and then clears the flag again.
                        suppressHideEmoji = true;
                        expressCheckBox.setChecked(false);
                    }
                } else {
                    showTooLongDialog();
                }

            }
        });


        // The checkbox is unchecked before the listener is attached, so setting this starting
        // state does not run toggleExpressPanel.
        expressCheckBox.setChecked(false);
        expressCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking shows the panel and hides the keyboard. The flag is cleared first, so
                // the keyboard-hidden callback that follows leaves the comment bar open.
                if (isChecked) {
                    suppressHideEmoji = false;
                    toggleExpressPanel(true);
                    hideKeyboard();

                } else {
                    toggleExpressPanel(false);
                }
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NoticeListAdapter(this, R.layout.item_notice_list, notices, noticeCallback);
        headerView = View.inflate(this, R.layout.layout_refresh_headview, null);
        headerTextView = headerView.findViewById(R.id.textView);
        // The header starts hidden. EVENT_CODE_0015 shows it when the config manager reports new
        // dynamics, and tapping it hides it again and calls p on the refresh layout.
        headerView.setVisibility(View.GONE);
        ViewHelper.getInstance().adjustHeaderView(headerView);
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);

        headerTextView.setOnClickListener(new View.OnClickListener() {
            @Override  public void onClick(View v) {
                headerView.setVisibility(View.GONE);
                refreshLayout.p();
            }
        });

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final List<BlogNoticeEntity> blogNoticeEntities = adapter.getData();
                BlogNoticeEntity entity = blogNoticeEntities.get(position);
                // Type 1 notices open their post: classify "2" goes through openLoveHistory,
                // anything else through presenter.onBlogLoaded. Every other type makes the tapped
                // notice the reply target.
                if (1 == entity.getType()) {
                    if ("2".equals(entity.getClassify())) {
                        String id = entity.blog_id;
                        openLoveHistory(id);
                    } else {
                        presenter.onBlogLoaded(entity.blog_id);
                    }
                } else {
                    setReplyTarget(entity);
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final List<BlogNoticeEntity> blogNoticeEntities = adapter.getData();
                BlogNoticeEntity entity = blogNoticeEntities.get(position);
                // The left image opens the notice author's profile. The right image opens love
                // history for classify "2" and otherwise calls presenter.onDynamicDeleted with the
                // blog id.
                if (view.getId() == R.id.image_left) {
                    UserInfoDetailLauncher.startUserInfoDetail(DynamicNoticeListActivity.this, entity.getUserid());
                } else if (view.getId() == R.id.image_right) {
                    if ("2".equals(entity.getClassify())) {
                        String id = entity.blog_id;
                        openLoveHistory(id);
                    } else {
                        presenter.onDynamicDeleted(entity.blog_id);
                    }
                }
            }
        });

        // Z1 asks for the next page with the current cursor and the existing list. l7 first resets
        // offset, lastTime and loadingMore, then asks again with true as the first argument.
        refreshLayout.M(new com.scwang.smartrefresh.layout.b.e_2() {
            @Override public void Z1(@NonNull j_2 refreshLayout) {
                presenter.onNoticesLoaded(false, offset, pageSize, loadingMore, lastTime, notices);
            }

            @Override public void l7(@NonNull j_2 refreshLayout) {
                offset = 0;
                lastTime = 0;
                loadingMore = false;

                presenter.onNoticesLoaded(true, offset, pageSize, loadingMore, lastTime, notices);
            }
        });

        firstNotice = presenter.getLatestNotice();

        // The first request passes null for the list, where later requests pass notices.
        presenter.onNoticesLoaded(false, offset, pageSize, loadingMore, lastTime, null);

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            @Override  public void onClick(View v) {
                expressCheckBox.setChecked(false);
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // An empty field collapses to one ellipsized line; any text lets it grow without a
                // line limit.
                String text = s.toString();
                if (StringUtils2.isEmpty(text)) {
                    editText.setMaxLines(1);
                    editText.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    editText.setMaxLines(Integer.MAX_VALUE);
                }
            }
            @Override public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String text = s.toString().trim();
                if (StringUtils2.isEmpty(text)) {
                    textSend.setVisibility(View.VISIBLE);
                } else {
                    // Text the emoji manager sees as an image emoji is swapped for its converted
                    // form. The cursor moves to the end, and the method returns so the outdated
                    // sequence is not checked further; setText runs this watcher again with the
                    // new text.
                    if (EmojiManager.getInstance().isImageEmoji(text)) {
                        String tmp = EmojiManager.getInstance().convertToEmoji(text);
                        editText.setText(tmp);
                        editText.setSelection(tmp.length());
                        return;
                    } else {
                        DeviceHelper.applyEmoji(editText, 0.0F);
                        String sendText = s.toString().trim();
                        if (StringUtils2.isEmpty(sendText)) {
                            textSend.setVisibility(View.VISIBLE);
                        } else {
                            // The limit counts the untrimmed length. For example, 141 characters
                            // give extraChars -1, and 140 give 0.
                            int cout = s.length();
                            int limit = 140;
                            if (cout > limit) {
                                extraChars = (limit - cout);
                            } else {
                                extraChars = 0;
                            }
                            textSend.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        if (scrollListener == null) {
            scrollListener = new RecyclerView.OnScrollListener() {

                @Override public void onScrollStateChanged(@NonNull RecyclerView recyclerView,
                        int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            };
        }

        recyclerView.addOnScrollListener(scrollListener);

        // A drag over the list clears the draft and hides the keyboard, the comment bar and the
        // panel. Returning false lets the RecyclerView still handle the scroll.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // 手指滑动时收起输入框
                    case MotionEvent.ACTION_MOVE:
                        editText.setText("");
                        hideKeyboard();
                        commentLayout.setVisibility(View.GONE);
                        expressContainer.setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });

        // The module service is looked up through ARouter by path. openLoveHistory and
        // sendBlogComment check it for null before using it.
        moduleService = (IObdarioModuleSeivice) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation();

    }

    @Override protected void onDestroy() {
        // The keyboard is hidden before super.onDestroy. Afterwards the adapter's face input is
        // released, the scroll listener is removed and the presenter is detached.
        hideKeyboard();
        super.onDestroy();
        if (adapter != null) {
            adapter.releaseFaceInput();
        }
        recyclerView.removeOnScrollListener(scrollListener);
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Inflates the empty view once and gives it to the adapter. It is called after every load or
     * clear, so the view is in place before the adapter is notified.
     */
    private void ensureEmptyView() {
        if (emptyView == null) {
            emptyView = View.inflate(this, R.layout.notice_list_empty_view, null);
            ViewHelper.getInstance().adjustEmptyView(emptyView);
            pictureButton = emptyView.findViewById(R.id.picture_button);
            adapter.setEmptyView(emptyView);
            pictureButton.setOnClickListener(new View.OnClickListener() {
                @Override  public void onClick(View v) {
                    // Opens the gallery for between 1 and 9 images. Request code 188 is the one
                    // onActivityResult checks to start publishing.
                    PictureSelector.create(DynamicNoticeListActivity.this)
                            .openGallery(PictureMimeType.ofImage())

                            .theme(R.style.picture_comm_style)
                            .maxSelectNum(9)
                            .minSelectNum(1)
                            .imageSpanCount(4)
                            .selectionMode(2)

                            .previewImage(true)
                            .previewVideo(true)

                            .isCamera(com.obdario.dynamic.config.DynamicConfigManager.getInstance().isCameraOpened())
                            .isZoomAnim(true)
                            .enableCrop(false)
                            .compress(true)

                            .isDynamic(true)
                            .synOrAsy(true)
                            .glideOverride(160, 160)
                            .selectionMedia(null)
                            .minimumCompressSize(100)
                            .fromActivity(DynamicListActivity.class.getName())
                            .forMultiResult(188, com.obdario.dynamic.config.DynamicConfigManager.getInstance().getVideoConfig());
                }
            });

        }
    }

    /**
     * Callback from the adapter. Type 1 makes the notice the reply target, type 2 opens the
     * profile of the user being replied to when that id is not blank, and other types are ignored.
     */
    private ResultCallback noticeCallback = new ResultCallback() {
        @Override public void callback(int type, Object pars) {
            if (type == 1) {
                BlogNoticeEntity notice = (BlogNoticeEntity) pars;
                setReplyTarget(notice);
            } else if (type == 2) {
                CommentsInfo itemData = (BlogNoticeEntity) pars;
                if (itemData != null && StringUtil2.isNotBlank(itemData.replyto_userid)) {
                    UserInfoDetailLauncher.startUserInfoDetail(DynamicNoticeListActivity.this, itemData.replyto_userid, "blog");
                }
            }
        }

        @Override public void callback(int type, Object first, Object second, Object third) {

        }
    };

    /**
     * Points the comment bar at this notice: it clears the draft, stores the reply fields, sets
     * the hint to the remark-or-nickname followed by a colon, and opens the keyboard with the
     * panel hidden.
     */
    private void setReplyTarget(BlogNoticeEntity notice) {
        editText.setText("");
        replyUserId = notice.userid;
        replyNickname = notice.nickname;
        replyRemarkName = notice.remark_name;
        // The parent is f_comment_id unless CommonUtils.isEmptyOrZero reports it empty or zero. In
        // that case the notice's own comment_id is used.
        if (!CommonUtils.isEmptyOrZero(notice.getF_comment_id())) {
            parentCommentId = notice.getF_comment_id();
        } else {
            parentCommentId = notice.comment_id;
        }
        commentId = notice.comment_id;
        String textHint = "".concat(notice.getRemarkAndNickName()).concat(":");
        editText.setHint(textHint);
        showInput(false);
        blogId = notice.getBlog_id();
        classify = notice.getClassify();
        // The comment bar may have been hidden by a list drag or after a send, so it is shown
        // again here.
        if (commentLayout.getVisibility() == View.GONE) {
            commentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the module service's checkUpdate about this id. On success it routes to the
     * love-history detail with the id under KEY_ID, on error it passes the result to
     * handleErrorAction, and without the service it does nothing.
     */
    private void openLoveHistory(String id) {
        if (moduleService != null) {
            moduleService.checkUpdate(id, new com.rensavio.obdario.commonlibrary.service.callback.ResultCallback() {
                @Override public void onError(NetResult netResult) {
                    handleErrorAction(netResult);
                }

                @Override public void onSuccess(Object o) {
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/love/LoveHistoryDetailActivity").withString("KEY_ID", id).navigation();
                }
            });
            return;

        }

    }

    /**
     * Checks the draft, strips the reply prefix and sends the comment. Nothing happens while a
     * send is still in progress.
     */
    private void sendComment() {
        String contentStr = editText.getText().toString();
        if (StringUtil2.isNotBlank(contentStr) && !sending) {
            contentStr = EmojiManager.getInstance().parseEmoji(contentStr);
            sending = true;
            String nickNameStr = null;
            String replyNickNameStr = null;
            if (StringUtil2.isNotBlank(replyNickname)) {
                nickNameStr = "@" + replyNickname + ":";
                replyNickNameStr = "@" + replyNickname;
            }
            // Text that is only the mention is rejected, for example "@Ann:" or "@Ann" when
            // replying to Ann. The guard is cleared so the user can try again.
            if (!StringUtil2.isBlank(nickNameStr) && nickNameStr.equals(contentStr) || (!StringUtil2.isBlank(replyNickNameStr) && replyNickNameStr.equals(
                    contentStr))) {
                sending = false;
                ToastUtils.showShort("");
                return;
            } else {
                // "@nick:" is checked before "@nick" so the colon goes with it. For example,
                // "@Ann:hi" becomes "hi" rather than ":hi". replace removes every occurrence, not
                // just a leading one.
                if (StringUtil2.isNotBlank(replyNickname) && contentStr.contains("@" + replyNickname + ":")) {
                    content = contentStr.replace("@" + replyNickname + ":", "");
                } else if (StringUtil2.isNotBlank(replyNickname) && contentStr.contains("@" + replyNickname)) {
                    content = contentStr.replace("@" + replyNickname, "");
                } else {
                    content = contentStr;
                }
                // Text that is blank once the mention is gone is rejected too. For example, "@Ann:
                // " leaves only spaces.
                if (StringUtil2.isBlank(content)) {
                    sending = false;
                    ToastUtils.showShort("");
                    return;
                }

                if ("2".equals(classify)) {
                    sendBlogComment();
                } else {
                    presenter.onCommentPosted(blogId, parentCommentId, commentId, replyUserId, content);
                }
            }
        }
    }

    /**
     * Publishes a classify "2" comment through the module service. Both callbacks clear the
     * sending guard; success also clears the draft, hides the keyboard and collapses the bar.
     */
    private void sendBlogComment() {
        if (moduleService != null) {
            moduleService.publishLoveComment(blogId, content, replyUserId, new com.rensavio.obdario.commonlibrary.service.callback.ResultCallback() {
                @Override public void onError(NetResult netResult) {
                    sending = false;
                    handleErrorAction(netResult);
                }

                @Override public void onSuccess(Object o) {
                    sending = false;
                    editText.setText("");
                    hideKeyboard();
                    commentLayout.setVisibility(View.GONE);
                }
            });
            return;
        }
    }

    /**
     * When true, the next hide of the panel skips reopening the keyboard and clears the flag.
     * While the keyboard is up, it also means the next keyboard-hidden callback collapses the
     * comment bar and clears the draft.
     */
    private boolean suppressHideEmoji;

    private void toggleExpressPanel(boolean show) {
        if (show) {
            commentLayout.updateEmojiVisibility(false);
            expressContainer.setVisibility(View.VISIBLE);
            // The container height is the keyboard height plus the emoji row height, so the panel
            // takes the keyboard's place under the bar.
            expressContainer.getLayoutParams().height = keyboardHeight + commentLayout.getEmojiHeight();
            switchFragment(EmojiFragment.class);
            EventBus2.getInstance().sendEvent(new EventMessage<Object>("EVENT_CODE_0078"));
        } else {
            expressContainer.getLayoutParams().height = keyboardHeight;
            // INVISIBLE keeps the container's space for 200 ms before it turns GONE and resize
            // mode is restored. During that time the keyboard opened by showInput(true) can come
            // up while the layout holds its height.
            expressContainer.setVisibility(View.INVISIBLE);
            if (!suppressHideEmoji) {
                commentLayout.updateEmojiVisibility(true);
                showInput(true);
            } else {
                suppressHideEmoji = false;
            }

            expressContainer.postDelayed(new Runnable() {
                @Override public void run() {
                    expressContainer.setVisibility(View.GONE);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
            }, 200);
        }
    }

    private Fragment currentFragment;

    /**
     * Detaches the current fragment and reattaches the one tagged with the class name, or creates
     * and adds it if none exists. Running the pending transactions right away makes the change
     * complete before currentFragment is updated.
     */
    private void switchFragment(Class<? extends Fragment> clazz) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (currentFragment != null) {
            transaction.detach(currentFragment);
        }
        Fragment fragment = fm.findFragmentByTag(clazz.getName());
        if (fragment == null) {
            fragment = Fragment.instantiate(this, clazz.getName());
            transaction.add(R.id.framelayout_content, fragment, clazz.getName());
        } else {
            transaction.attach(fragment);
        }
        // The emoji fragment always gets KEY_OPEN_EXPRESS set to false in its arguments.
        if (EmojiFragment.class == clazz) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("KEY_OPEN_EXPRESS", false);
            fragment.setArguments(bundle);
        }

        transaction.commitAllowingStateLoss();
        fm.executePendingTransactions();
        currentFragment = fragment;
    }

    /**
     * Releases the send guard, clears the draft, closes the input bar and shows the server's
     * message when there is one.
     */
    @Override public void onCommentPublished(PublishCommentResult result) {
        sending = false;
        editText.setText("");
        hideKeyboard();
        commentLayout.setVisibility(View.GONE);
        if (StringUtil2.isBlank(result.content)) {
            ToastUtils.showLong("");
        } else {
            ToastUtils.showLong(result.content);
        }
    }

    /**
     * Handles the cleared case: it shows the list, hides the loader, makes the same refresh-layout
     * calls as the empty-page branch of onNoticesLoaded, and installs the empty view.
     */
    @Override public void onNoticeCleared() {
        refreshLayout.setVisibility(View.VISIBLE);
        loadingView.hideLoading();
        refreshLayout.x();
        refreshLayout.s();
        refreshLayout.G(false);

        ensureEmptyView();
        adapter.notifyDataSetChanged();
    }

    /**
     * Updates keyboardHeight from any positive height. With a navigation bar, that bar's height is
     * taken off, for example 900 - 120 = 780. A height no larger than the bar, or a height of 0,
     * keeps the previous value.
     */
    @Override public void onKeyboardChanged(boolean show, int height) {
        if (height > 0 && BarHeightUtils.hasNavigationBar(this)) {//app虚拟按键的情况下
            if (navigationBarHeight == 0) {
                navigationBarHeight = BarHeightUtils.getNavigationBarHeight(getRootView());
            }
            if (height - navigationBarHeight > 0) {
                keyboardHeight = height - navigationBarHeight;
            }
        } else if (height > 0) {//正常情况下
            keyboardHeight = height;
        }

        // Once the keyboard is up, the flag is raised and the checkbox unchecked. If the panel was
        // checked, the listener's hide path clears the flag again and the bar stays after the
        // keyboard closes. If the panel was not checked, the flag stays set and the bar collapses
        // when the keyboard hides.
        if (show) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            commentLayout.setVisibility(View.VISIBLE);
            suppressHideEmoji = true;
            expressCheckBox.setChecked(false);
            commentLayout.updateEmojiVisibility(true);
            expressContainer.getLayoutParams().height = keyboardHeight + commentLayout.getEmojiHeight();
            expressContainer.setVisibility(View.GONE);
        } else {
            if (suppressHideEmoji) {
                commentLayout.updateEmojiVisibility(false);
                commentLayout.setVisibility(View.GONE);
                editText.setText("");
            }
        }
    }

    /**
     * Backspace sends a delete key to the field. Any other action inserts the emoji's formatted
     * text at the cursor, and a null emoji is ignored.
     */
    @Override public void onPanelAction(boolean isBackspaceAction, RensaVioEmojiData emoji) {
        if (isBackspaceAction) {
            InputMethodUtils.sendDeleteKey(editText);
        } else {
            if (emoji == null) {
                return;
            }
            editText.getText().insert(editText.getSelectionStart(), StringUtil2.nullToEmpty(emoji.getFormatContent()));
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 188 are handled. A first item that is a video starts the
        // publish screen with its path.
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            if (list != null && list.size() > 0) {
                if (PictureMimeType.ofVideo() == list.get(0).getMimeType()) {
                    Intent intentREC = new Intent(DynamicNoticeListActivity.this, Dynamic_PublicActivity.class);
                    intentREC.putExtra("videPath", list.get(0).getPath());
                    startActivity(intentREC);
                } else {
                    UserPhotos userPhotos = new UserPhotos();
                    ArrayList<UserAlbumInfo> userAlbumInfoList = new ArrayList<>();
                    String IMAGE_FILE_NAME;
                    for (int i = 0; i < list.size(); i++) {
                        LocalMedia business = list.get(i);
                        // Each image gets a cache path under giftCachePath. An existing file is
                        // reused; otherwise the image is compressed into that path. Images whose
                        // file still does not exist are left out of the album.
                        IMAGE_FILE_NAME = AppStorage.giftCachePath + "/" + MediaManager.getFileName(business.getPath());
                        boolean isFileExists = LocalFileUtils.isFileExists(IMAGE_FILE_NAME);
                        if (!isFileExists) {
                            isFileExists = MediaManager.compressImage(business.getPath(), IMAGE_FILE_NAME, new ImageSize2(ScreenUtil.screenWidth,
                                    ScreenUtil.screenHeight), 0, 50);
                        }
                        if (isFileExists && !StringUtil2.isBlank(IMAGE_FILE_NAME)) {
                            UserAlbumInfo userAlbumInfo = new DragUserAlbumInfo();
                            userAlbumInfo.m_saveName = IMAGE_FILE_NAME;
                            userAlbumInfoList.add(userAlbumInfo);
                        }
                    }

                    userPhotos.setAlbumInfos((java.util.ArrayList) userAlbumInfoList);
                    Intent intentREC = new Intent(DynamicNoticeListActivity.this, Dynamic_PublicActivity.class);
                    intentREC.putExtra("userPhotos", userPhotos);
                    startActivity(intentREC);
                }
            }
        }
    }

    /**
     * The send guard is only cleared for errors tagged PUSH_COMMENT_TAG, so failures of other
     * requests do not unlock sending. Every error still goes to handleErrorAction.
     */
    @Override public void onCommentError(NetResult netResult) {
        if ("PUSH_COMMENT_TAG".equals(netResult.getData())) {
            sending = false;
        }
        handleErrorAction(netResult);
    }

    /**
     * The window is switched to ADJUST_NOTHING before the keyboard closes, so the layout does not
     * resize as it goes away.
     */
    public void hideKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        hideInputMethod(this, editText);
    }

    /**
     * Takes the cursor from the presenter's result. With clearAll, the list, the header and the
     * config manager's stored notices are cleared before anything is appended.
     */
    @Override public void onNoticesLoaded(List<BlogNoticeEntity> notices, boolean paging,
            int offset, long time, boolean clearAll) {
        refreshLayout.setVisibility(View.VISIBLE);
        this.loadingView.hideLoading();
        this.offset = offset;
        this.lastTime = time;
        this.loadingMore = paging;
        if (clearAll) {
            this.notices.clear();
            headerView.setVisibility(View.GONE);
            com.obdario.dynamic.config.DynamicConfigManager.getInstance().clearNotices();
        }

        refreshLayout.x();
        refreshLayout.s();
        if (ListUtils.isNotEmpty(notices)) {
            this.notices.addAll(notices);

            // While paging, duplicates are removed with a LinkedHashSet, which keeps the first of
            // any entries equal under BlogNoticeEntity's equals and hashCode, in their original
            // order.
            if (loadingMore) {
                LinkedHashSet removeRepeat = new LinkedHashSet(this.notices.size());
                removeRepeat.addAll(this.notices);
                this.notices.clear();
                this.notices.addAll(removeRepeat);
            }

            // The offset only moves on after a page with items. For example, a reported offset of
            // 40 with 20 new items becomes 60, while an empty page leaves 40.
            this.offset += this.pageSize;

            refreshLayout.G(true);
        } else {
            refreshLayout.G(false);
        }

        ensureEmptyView();
        adapter.notifyDataSetChanged();
    }

    @Override public void setPresenter(DynamicView presenter) {
        this.presenter = presenter;
    }

    /**
     * Warns that the draft is over the length limit. The dialog has one button labelled with the
     * cancel string and can be dismissed.
     */
    protected void showTooLongDialog() {
        CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
        dialog.setDialogMessage("你输入的文字超过了规定的字数,请重新编辑");
        dialog.setCancelable(true);
        dialog.setButtonTexts(this.getString(R.string.cancel), null, null);
        dialog.setDialogType(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogEventListener() {
            @Override public void EventActivated(DialogEnum.DialogPick eventType,
                    CustomObdarioDialogs myDialogs, Object addInfo, Object addInfoExt) {
                if (DialogEnum.DialogPick.ok.equals(eventType)) {
                }
            }
        });
        dialog.show();
    }

    /**
     * The video jump helper gets the first chance to open the post. If it does not, the details
     * screen opens with the entity and false as extras.
     */
    @Override public void onBlogLoaded(BlogEntity blog) {
        if (DynamicVideoJumpHelper.jumpToVideoScroll(this, blog, DynamicVideoJumpHelper.Scene.OTHER, null)) {
            return;
        }
        Intent intent = new Intent(DynamicNoticeListActivity.this, Dynamic_Details_Activity.class);
        intent.putExtra("entity", blog);
        intent.putExtra("boolean", false);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override  public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        switch (event.getCode()) {
            // A remark change updates every notice whose author or replied-to user matches the id.
            // The adapter is notified only once, and only if something matched.
            case "EVENT_CODE_0028":  //修改好友备注
                if (event.getData() instanceof StringPair) {
                    StringPair param = (StringPair) event.getData();
                    if (StringUtils2.isNotEmpty(param.getFirst())) {
                        boolean flag = false;
                        if (CollectionUtils.isNotEmpty(notices)) {
                            for (int i = 0; i < notices.size(); i++) {
                                if (param.getFirst().equals(notices.get(i).userid)) {
                                    notices.get(i).setRemark_name(param.getSecond());
                                    flag = true;
                                }
                                if (param.getFirst().equals(notices.get(i).replyto_userid)) {
                                    notices.get(i).setReplyto_remark_name(param.getSecond());
                                    flag = true;
                                }
                            }
                        }
                        if (flag) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case "EVENT_CODE_0015":
                // The header is shown only while the config manager reports a new-dynamic total
                // above 0.
                if (com.obdario.dynamic.config.DynamicConfigManager.getInstance().getNewDynamicTotal() <= 0) {
                    headerView.setVisibility(View.GONE);
                } else {
                    headerView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Re-requests from offset 0 with paging on, so the result is appended and then deduplicated.
     * The cursor is the last notice's time, which must be a decimal number because Long.parseLong
     * reads it; an empty time or an empty list gives 0.
     */
    @Override public void onNoticeRefresh() {
        loadingMore = true;
        offset = 0;
        if (CollectionUtils.isNotEmpty(notices)) {
            String time = notices.get(notices.size() - 1).getTime();
            lastTime = StringUtils2.isEmpty(time) ? 0 : Long.parseLong(time);
        } else {
            lastTime = 0;
        }
        presenter.onNoticesLoaded(false, offset, pageSize, loadingMore, lastTime, notices);
    }

    /**
     * When the panel is not wanted, the container is hidden and resize mode is set before the
     * input method is shown.
     */
    public void showInput(boolean isExpressVisible) {
        if (!isExpressVisible) {
            expressContainer.setVisibility(View.GONE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        showInputMethod(this, editText);
    }

    @Override public void onExpressionSelected(int result, ExpressionImageInfo expression) {
        // A null expression is ignored.
        if (expression == null) {
            return;
        }
        if (expression.faceId.startsWith("")) {
            FaceUtil.deleteFace(editText, true, null);
        } else {
            String emojiStr = FaceUtil.getFaceText(expression.faceId);
            if (result != 1 || !Arrays.asList(getResources().getStringArray(R.array.DynamicWXExpressions)).contains(expression.faceId)) {
                editText.getText().insert(editText.getSelectionStart(), emojiStr);
            } else {
                SpannableString spannableString = FaceSpanBuilder.build(DynamicNoticeListActivity.this, FaceUtil.getFaceRes(expression.faceId, FaceUtil.FaceType.WXFace), emojiStr);
                editText.getText().insert(editText.getSelectionStart(), spannableString);
            }
        }
    }
}
