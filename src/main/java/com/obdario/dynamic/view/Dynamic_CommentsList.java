/*
 * Shows one post's comments, praises or @-replies in a pull-to-refresh list, and lets the user
 * post, reply to and delete comments. onCreate reads the intent extras, builds the views and the
 * list, shows any cached first page and then asks the server for it, and registers a refresh
 * receiver. Pages of 20 come from requestComments, and parseComments fills the shared LinkedList
 * comments and posts a handler message that pushes it into the adapter. isLoading keeps list loads
 * from overlapping and isSending does the same for publishing. Count and comment changes go out as
 * ACTION_DYNAMIC_CHANGED broadcasts.
 */
package com.obdario.dynamic.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.obdario.R;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.CommentsInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import shared.core.common.constants.ActionConstants;
import shared.core.common.net.ServerConfig;
import shared.core.common.net.HttpUtil;
import com.obdario.network.util.NetworkUtil;
import shared.core.util.callback.Callback;
import shared.core.util.tools.KeyboardUtil;
import com.rensavio.android.sdk.utils.StringUtils;
import com.obdario.model.net.json.JsonUtil;
import app.core.common.util.UserProfileOpener;
import com.obdario.control.util.ToastUtil;
import com.obdario.control.init.PreferenceUtil;
import shared.core.dynamic.adapter.CommentsAdapter;
import shared.commonlib.view.dialog.list.ListDialogs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 类描述：动态详情的评论、喜欢、@列表
 */

@Deprecated
public class Dynamic_CommentsList extends BaseActivity {

    /**
     * Read from the "type" extra. Besides the title, it picks the endpoint (1 uses the praises
     * list) and the replyto parameter (2 sends "1", 0 sends "0"). Only type 3 inserts a newly
     * published comment locally, and only type 3 makes showInputLayout show the input row.
     */
    public int               type         = 0;                                                                   // 0：评论列表；1：喜欢列表；2：@列表；
    public String            blogId;                                                                                 // 动态ID
    /**
     * Kept as a string. It starts from the "dy_comments" extra, is replaced by the server "count"
     * on network loads, goes up by one on a local publish and down by one on a delete. A
     * non-numeric value makes that arithmetic fall back instead of throwing.
     */
    public String            commentCount;                                                                                 // 评论数
    public EditText          inputText;                                                                                 // 输入框
    public Button            closeButton;                                                                                  // 关闭按钮
    public TextView          sendButton;                                                                                   // 发送按钮
    /**
     * Page counter for paging. requestComments resets it to 0 for a first-page load, and
     * parseComments increments it after each non-empty network page. The offset sent is pageIndex
     * * 20, so after two pages it is 2 and the offset is 40.
     */
    public int               pageIndex;                                         // 链表下一页
    /**
     * Length of the last parsed "data" array. Entries skipped for an empty id still count.
     */
    public int               loadedCount;                                           // 加载列表时返回的条目数
    /**
     * Set by the TextWatcher to 140 minus the text length, but only when the text is over 140;
     * otherwise it is 0. For example, 150 characters give -10, and the send click then shows the
     * too-long dialog instead of publishing.
     */
    public int               remainingChars                         = 0;                                                                                    // 剩余可输入字数，负数表示超出
    public ListView          listView;                                                                                 // ListView列表控件
    public CommentsAdapter                   adapter;                                                                                 // 适配器
    public PullToRefreshListView                        refreshListView;                                                                                       // 包含ListView的View

    /**
     * Set before a list request starts and cleared in onLoadFinished. The pull listeners, the
     * receiver and the retry tap all skip starting a load while it is set.
     */
    public volatile boolean  isLoading                         = false;                                                                                 // 是否正在加载新一页数据
    public boolean           firstLoadFailed                         = false;                                                                // 是否在第一次加载失败
    public LinkedList<CommentsInfo> comments;                                                                                      // 数据源
    /**
     * Used only to format the "last updated" label of the refresh header as month-day hour:minute.
     */
    public SimpleDateFormat  dateFormat                         = new SimpleDateFormat("MM-dd HH:mm");                                                          // 下拉刷新的时间

    /**
     * Handle of the latest list request, cancelled in onDestroy. Publish and delete requests are
     * not stored here.
     */
    public org.xutils.common.Callback.Cancelable          request                         = null;                                                 // 请求对象
    public boolean           isSending                         = false;                                                               // 是否正在发送评论
    public String            commentContent                         = "";                                                                              // 二次处理后的评论文字内容
    public RefreshLoadProcessBar                        loadProcessBar                         = null;                                             // 加载进度条
    public LinearLayout inputLayout;
    public int position;
    public ScrollView emptyView;
    public String dynamicUserId;                // 动态发布者的userid
    public String replyNickname;                // 回复@用户的昵称

    /**
     * Message 1 hands the shared comments list to the adapter. parseComments sends it after
     * filling the list.
     */
    public Handler           handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // adapter is checked because onDestroy sets it to null, and a queued message can still
            // arrive afterwards.
            if (message.what == 1 && adapter != null) {
                adapter.setData(comments);
            }
        }
    };
    /**
     * Pulling down reloads page 0 and pulling up loads the next page. Each handler sets isLoading
     * itself before calling requestComments and locks the mode to the pulled direction until
     * onLoadFinished restores BOTH.
     */
    public PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // A pull during a running load is ignored, so two requests never race on pageIndex.
            if (!isLoading) {
                isLoading = true;
                refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                refreshListView.setRefreshing(true);
                requestComments(0);
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (!isLoading) {
                isLoading = true;
                refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                refreshListView.setRefreshing(true);
                requestComments(1);
            }
        }
    };
    public CommentReceiver receiver                         = null;
    /**
     * Reaching the last row starts the same next-page load as a pull up, so scrolling to the
     * bottom pages in more comments.
     */
    public PullToRefreshBase.OnLastItemVisibleListener                      lastItemVisibleListener                         = new PullToRefreshBase.OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {
            if (!isLoading) {
                isLoading = true;
                refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                refreshListView.setRefreshing(true);
                requestComments(1);
            }
        }
    };

    /**
     * 接收刷新列表的广播
     */
    public class CommentReceiver extends BroadcastReceiver {

        public CommentReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only ACTION_INDEX_REFRESH is registered in onCreate, and the action is checked again
            // here before the index is read.
            if (ActionConstants.ACTION_INDEX_REFRESH.equals(intent.getAction())) {
                int index = intent.getIntExtra("index", -1);
                // Only refresh indices 2, 3 and 4 reload the first page, and only while no load is
                // in flight. Any other index, or a missing one (-1), is ignored.
                if ((index == 2 || index == 3 || index == 4) && !isLoading) {
                    requestComments(0);
                }
            }
        }
    }

    /**
     * Dispatches command codes from the adapter and from the long-press menu. 0 sets up a reply, 1
     * opens the commenter's profile, 2 opens the replied-to user's profile, 3 shows the comment
     * menu and 4 opens the post. The data must be a CommentsInfo. The four-argument overload does
     * nothing.
     */
    public Callback itemCallback                         = new Callback() {

                                                    @Override
                                                    public void callback(int cmdshowText, Object data) {
                                                        if (cmdshowText == 0) {/** 回复评论 */
                                                            CommentsInfo bean = (CommentsInfo) data;
                                                            if (bean != null) {

                                                                // These fields become the reply target that
                                                                // publishComment sends. blogId is replaced with the
                                                                // comment's own post id, so the reply is posted to
                                                                // that post. The input row is shown if it was
                                                                // hidden.
                                                                replyUserId = bean.userid;
                                                                replyNickname = bean.nickname;
                                                                String nickName = "回复@".concat(bean.getRemarkAndNickName()).concat(":");
                                                                inputText.setHint(nickName);
                                                                KeyboardUtil.showKeyboard(Dynamic_CommentsList.this, inputText);
                                                                blogId = bean.getBlog_id();

                                                                if (inputLayout.getVisibility() == View.GONE) {
                                                                    inputLayout.setVisibility(View.VISIBLE);
                                                                }

                                                            }

                                                        } else if (cmdshowText == 1) {/** 查看用户信息 */
                                                            CommentsInfo bean = (CommentsInfo) data;
                                                            if (bean != null && StringUtils.isNotEmpty(bean.userid)) {
                                                                // The slide animation runs only when the opener
                                                                // reports that it opened a profile.
                                                                if (UserProfileOpener.openUserProfile(Dynamic_CommentsList.this, bean.userid, "blog")) {
                                                                    overridePendingTransition(R.anim.activity_right_to_left, R.anim.fade_out);
                                                                }
                                                            }
                                                        }else if (cmdshowText == 2) {/** 查看被回复用户信息 */
                                                            CommentsInfo bean = (CommentsInfo) data;
                                                            if (bean != null && StringUtils.isNotEmpty(bean.replyto_userid)) {
                                                                if (UserProfileOpener.openUserProfile(Dynamic_CommentsList.this, bean.replyto_userid, "blog")) {
                                                                    overridePendingTransition(R.anim.activity_right_to_left, R.anim.fade_out);
                                                                }
                                                            }
                                                        } else if (cmdshowText == 3) {// 长按评论
                                                            CommentsInfo bean = (CommentsInfo) data;
                                                            if (bean != null) {
                                                                showCommentMenu(bean);
                                                            }

                                                        } else if (cmdshowText == 4) {// 查看原动态
                                                            CommentsInfo bean = (CommentsInfo) data;
                                                            if (bean != null) {
                                                                Intent intent = new Intent(Dynamic_CommentsList.this, Dynamic_Details_Activity.class);
                                                                intent.putExtra("blogid", bean.getBlog_id());
                                                                startActivity(intent);
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void callback(int cmdshowText, Object data, Object extra1, Object extra2) {

                                                    }
                                                };

    /**
     * Handles three views. The left button closes the screen. Send publishes only while
     * remainingChars is not negative and otherwise shows the too-long dialog. The empty layout
     * reloads page 0 unless a load is already running.
     */
    public View.OnClickListener       clickListener                         = new View.OnClickListener() {

                                                                 @Override
                                                                 public void onClick(View v) {
                                                                     switch (v.getId()) {
                                                                         case R.id.leftButton: // 关闭评论窗
                                                                             Dynamic_CommentsList.this.finish();
                                                                             break;
                                                                         case R.id.sendbutton://发送评论
                                                                             if (remainingChars >= 0) {
                                                                                 publishComment();
                                                                             } else {
                                                                                 showTooLongDialog();
                                                                             }
                                                                             break;
                                                                         case R.id.ll_null_layout: // 重新加载
                                                                             if (!isLoading) {
                                                                                 if (refreshListView != null) {
                                                                                     refreshListView.setRefreshing(true);
                                                                                 }
                                                                                 requestComments(0);
                                                                             }
                                                                             break;
                                                                     }

                                                                 }
                                                             };
    public TextView          textLengthView;                     // 文字长度显示

    /**
     * Sets the title for types 0, 1 and 2. Any other type keeps the title from the layout.
     */
    private void initTitle() {
        TextView titleText = (TextView) findViewById(R.id.titleTextView);
        if (type == 0) {
            titleText.setText("所有评论");
        } else if (type == 1) {
            titleText.setText("所有赞");
        } else if (type == 2) {
            titleText.setText("所有@");
        }
    }

    private void initView() {
        initTitle();
        inputLayout = (LinearLayout) findViewById(R.id.layout_input);
        closeButton = (Button) findViewById(R.id.leftButton);
        textLengthView = (TextView) findViewById(R.id.tv_textlength);
        sendButton = (TextView) findViewById(R.id.sendbutton);
        // The send button starts disabled. The TextWatcher enables it once the input holds text
        // and disables it again when the input is emptied.
        sendButton.setClickable(false);
        sendButton.setPressed(false);
        sendButton.setBackgroundResource(R.drawable.btn_text_color_canot_select);
        closeButton.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);
        inputText = (EditText) findViewById(R.id.et_input_text);
        emptyView = (ScrollView) findViewById(R.id.ll_null_layout);
        emptyView.setVisibility(View.GONE);

        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter appears only past 140 characters. For example, 145 characters show
                // -5, while 100 characters hide the counter and leave remainingChars at 0.
                if (s != null && s.length() > 0) {
                    int length = s.length();
                    sendButton.setClickable(true);
                    sendButton.setPressed(true);
                    sendButton.setBackgroundResource(R.drawable.btn_text_bg);

                    if (length > 140) {

                        textLengthView.setVisibility(View.VISIBLE);
                        remainingChars = 140 - length;
                        textLengthView.setText(remainingChars + "");
                    } else {
                        remainingChars = 0;
                        textLengthView.setVisibility(View.GONE);
                    }


                } else {
                    remainingChars = 0;
                    textLengthView.setVisibility(View.GONE);
                    sendButton.setClickable(false);
                    sendButton.setPressed(false);
                    sendButton.setBackgroundResource(R.drawable.btn_text_color_canot_select);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The adapter gets the same comments LinkedList that parseComments and removeComment change in
     * place, so setData after a change shows the new contents. The mode starts as PULL_FROM_START
     * and becomes BOTH after the first load finishes.
     */
    private void initList() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.lv_comments_list);
        listView = refreshListView.getRefreshableView();
        refreshListView.setShowIndicator(false);
        refreshListView.setOnRefreshListener(refreshListener);
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setOnLastItemVisibleListener(lastItemVisibleListener);

        comments = new LinkedList<CommentsInfo>();

        adapter = new CommentsAdapter(this, type, dynamicUserId, comments, itemCallback);
        listView.setAdapter(adapter);
        // 去掉缓存背景色
        listView.setCacheColorHint(0);
        // 去掉滚动阴影
        listView.setFadingEdgeLength(0);
        listView.setBackgroundColor(0x00000000);
        // 去掉分割线
        listView.setDivider(null);
        // Hides the keyboard while the list is dragged. Returning false leaves the touch to the
        // list, so scrolling still works.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // 滑动时隐藏键盘
                        KeyboardUtil.hideKeyboard(Dynamic_CommentsList.this, inputText);
                        break;
                }
                return false;
            }
        });

    }

    /**
     * Target user of a reply, set by reply command 0. It is sent as replyto_userid and cleared
     * after a successful publish.
     */
    public String replyUserId;                    // 回复@用户的userid

    /**
     * 提交评论
     */
    private void publishComment() {
        // Sends the typed comment. A second tap while a send is running is ignored through
        // isSending, and empty input does nothing.
        String content = inputText.getText().toString();
        if (StringUtils.isNotEmpty(content) && !isSending) {
            isSending = true;
            String hint = null;
            String nick;
            if (StringUtils.isNotEmpty(replyNickname)) {
                hint = "@".concat(replyNickname).concat(":");
                nick = "@".concat(replyNickname);
            } else {
                nick = null;
            }
            // && binds tighter than ||, so the input is rejected when it equals either "@nick:" or
            // "@nick". With replyNickname "Ann", the input "@Ann:" alone gives the empty-content
            // toast.
            if (!StringUtils.isEmpty(hint) && hint.equals(content) || !StringUtils.isEmpty(nick) && nick.equals(content)) {
                ToastUtil.showToast(this, "请填写评论内容", 1);
                isSending = false;
                return;
            }
            // The colon form is checked first, and replace removes every occurrence. For example,
            // "@Ann:hi" becomes "hi", and "hi @Ann" becomes "hi ".
            if (StringUtils.isNotEmpty(replyNickname) && content.indexOf("@".concat(replyNickname).concat(":")) > -1) {
                commentContent = content.replace("@".concat(replyNickname).concat(":"), "");
            } else if (StringUtils.isNotEmpty(replyNickname) && content.indexOf("@".concat(replyNickname)) > -1) {
                commentContent = content.replace("@".concat(replyNickname), "");
            } else {
                commentContent = content;
            }

            // Input that was only the mention plus nothing else ends up empty here and is rejected
            // before any request is made.
            if (StringUtils.isEmpty(commentContent)) {
                ToastUtil.showToast(this, "请填写评论内容", 1);
                isSending = false;
                return;
            }
            // Posts blog_id, the cleaned content and replyto_userid together with the common
            // request parameters.
            RequestParams params = new RequestParams("https://blognew." + ServerConfig.getDomain() + "/comment_publish.php");
            HttpUtil.addCommonParams(params);
            params.addBodyParameter("blog_id", blogId);
            params.addBodyParameter("content", commentContent);
            params.addBodyParameter("replyto_userid", replyUserId);
            x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                    // isSending is cleared on cancel, on finish and on success, so the user can
                    // retry after a failed send.
                    isSending = false;
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    HttpUtil.handleError(ex);
                    // Shows failure code 1 for a transport error. Code 2 below is a server error
                    // with no message.
                    getTipDialog(Boolean.TRUE).setAutoDismiss(true);
                    getTipDialog(Boolean.TRUE).setMessage("发送失败(1)").showWithType(3);
                }

                @Override
                public void onFinished() {
                    isSending = false;
                }

                @Override
                public void onSuccess(String result) {
                    isSending = false;
                    if (StringUtils.isNotEmpty(result)) {
                        // A missing errno reads as -1 and counts as a failure. On errno 0 the
                        // local state is updated, the keyboard is hidden and
                        // ACTION_COMMENT_PUBLISHED is broadcast.
                        JSONObject json = JsonUtil.parse(result, false);
                        int errno = JsonUtil.getInt(json, "errno", -1);
                        String content = JsonUtil.getString(json, "content");
                        if (errno == 0) {
                            String commentId = JsonUtil.getString(json, "comment_id"); // 评论ID
                            String dateline = JsonUtil.getString(json, "dateline"); // 时间戳
                            onCommentPublished(commentId, dateline);
                            KeyboardUtil.hideKeyboard(Dynamic_CommentsList.this, inputText);
                            sendBroadcast(new Intent(ActionConstants.ACTION_COMMENT_PUBLISHED));
                        } else {
                            if (StringUtils.isNotEmpty(content)) {
                                getTipDialog(Boolean.TRUE).setAutoDismiss(true);
                                getTipDialog(Boolean.TRUE).setMessage("发送失败:(".concat(content).concat(")")).showWithType(3);
                            } else {
                                getTipDialog(Boolean.TRUE).setAutoDismiss(true);
                                getTipDialog(Boolean.TRUE).setMessage("发送失败(2)").showWithType(3);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 评论发表成功
     *
     * @param commentId 评论ID
     * @param dateline  时间戳
     */
    private void onCommentPublished(String commentId, String dateline) {
        // Clears the input, restores the hint and shows a success tip. Only for type 3, it builds
        // a comment from the current user's profile fields (loaded in readIntent), puts it first
        // in the list and raises the count.
        int num = 0;
        if (inputText != null) {
            inputText.setText("");
            inputText.setHint("请输入评论");
            getTipDialog(Boolean.TRUE).setAutoDismiss(true);
            getTipDialog(Boolean.TRUE).setMessage("回复成功").showWithType(2);
        }

        if (type == 3 && comments != null) {
            CommentsInfo bean = new CommentsInfo();
            bean.id = commentId;                                   //评论的ID
            bean.content = commentContent;       //评论的内容
            bean.userid = userId;                                 //评论的用户userid
            bean.nickname = nickname;                               //评论的用户的昵称
            bean.avatar = avatar;                                 //评论的用户的头像URL
            bean.avatar_verify = avatarVerify;                          //评论的用户的头像认证级别
            bean.replyto_userid = replyUserId;                         //被评论的用户的userid
            bean.replyto_nickname = replyNickname;            //被评论的用户的nickname
            bean.dateline = dateline;                              //评论的服务器的时间戳
            bean.blog_id = blogId;
            comments.add(0, bean);
            try {
                // For example, "5" becomes 6 and "6" is broadcast. A non-numeric count broadcasts
                // "0" and leaves commentCount unchanged.
                num = Integer.valueOf(commentCount) + 1;
                commentCount = String.valueOf(num);
            } catch (Exception e) {
                num = 0;
            }
            broadcastCount(String.valueOf(num));
            // Event tag 2 carries a new comment. removeComment uses tag 3 and broadcastCount uses
            // tag 1.
            broadcastComment(bean, 2);
            adapter.setData(comments);
            commentContent = "";
            showInputLayout(0);
        }
        // The reply target is reset here for every type, so the next comment is a plain one
        // unless a reply is chosen again.
        replyNickname = "";
        replyUserId = "";
    }

    // 当前用户个人信息
    public String userId, nickname, avatar, avatarVerify;

    /**
     * 广播评论数量
     */
    private void broadcastCount(String numStr) {
        // Tag 1 tells receivers that dynamic_nums holds the new comment count as a string.
        Intent intent = new Intent(ActionConstants.ACTION_DYNAMIC_CHANGED);
        intent.putExtra("event_tag", 1);
        intent.putExtra("dynamic_nums", numStr);
        this.sendBroadcast(intent);
    }

    /**
     * 广播评论数据
     */
    private void broadcastComment(CommentsInfo bean, int cmdshowText) {
        // A null bean sends nothing, so deleting a comment that is not in the list produces no tag
        // 3 broadcast.
        if (bean != null) {
            Intent intent = new Intent(ActionConstants.ACTION_DYNAMIC_CHANGED);
            intent.putExtra("event_tag", cmdshowText);
            intent.putExtra("blog_info", bean);
            this.sendBroadcast(intent);
        }
    }

    /**
     * 加载评论数据
     */
    public void loadData() {
        // First shows the cached first page, if any; isNext 0 leaves pageIndex and the count
        // unchanged. Then it requests fresh data only when the network is available, so with no
        // network the cache is all that is shown.
        parseComments(null, null, 0);
        if (NetworkUtil.isNetworkAvailable()) {
            requestComments(0);
        }
    }

    /**
     * 类型为3时显示输入框
     */
    private void showInputLayout(int visibility) {
        // Whatever the argument, this only makes the input row visible, and only for type 3.
        if (type == 3) {
            if (inputLayout != null) {
                inputLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 加载完成更新相关信息
     *
     * @param type 0：加载结束；1：加载出错
     */
    private void onLoadFinished(int type) {
        // Clears isLoading, hides the progress bar, stamps the refresh label, completes the
        // refresh and restores both pull directions. onSuccess, onError and onCancelled call it,
        // and onFinished calls it again. The parameter hides the type field inside this method.
        isLoading = false;
        if (loadProcessBar != null) {
            loadProcessBar.setVisibility(View.GONE);
        }
        updateRefreshTime();
        // Runs only for a first-page load that ended in an error.
        if (pageIndex == 0 && type == 1) {
            showInputLayout(loadedCount == 0 ? 1 : 0);
        }
        if (refreshListView != null) {
            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }


    /**
     * 显示菜单
     */
    private void showCommentMenu(CommentsInfo bean) {
        // Builds the long-press menu. Reply and view are always offered, and delete only in the
        // plain comment list (type 0). The comment travels with the dialog as tag data.
        if (bean == null) {
            return;
        }
        final ArrayList<ListDialogBinder.ListDialogBean> list = new ArrayList<ListDialogBinder.ListDialogBean>(4);
        list.add(new ListDialogBinder.ListDialogBean(0, "回复"));
        list.add(new ListDialogBinder.ListDialogBean(1, "查看"));
        if (type == 0) {// 动态详情的评论列表可删除
            list.add(new ListDialogBinder.ListDialogBean(2, "删除"));
        }
        final CustomObdarioListDialogs menuDialog = new CustomObdarioListDialogs(this);
        menuDialog.setCanceledOnTouchOutside(true);
        menuDialog.setItems(list);
        menuDialog.setTagData(bean);
        menuDialog.setOnItemClickListener(new ListDialogs.ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View v, ListDialogBinder.ListDialogBean listDialogBean) {
                CommentsInfo bean = (CommentsInfo) menuDialog.getTagData();
                switch (listDialogBean.getMenuId()) {
                    // Like command 0 in itemCallback, this sets the reply target and hint and shows
                    // the input row.
                    case 0:// 回复
                        // Reuses command 0 of itemCallback so a reply from the menu sets up the
                        // same state as a reply from the list.
                        itemCallback.callback(0, bean);
                        if (inputLayout.getVisibility() == View.GONE) {
                            inputLayout.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:// 查看
                        Intent intent = new Intent(Dynamic_CommentsList.this, Dynamic_Details_Activity.class);
                        intent.putExtra("blogid", bean.getBlog_id());
                        startActivity(intent);
                        break;
                    case 2:// 删除
                        // The comment leaves the list only after the server confirms the delete.
                        requestDelete(bean.getId());
                        break;
                }
            }
        });
        menuDialog.show();
    }

    /**
     * 删除评论
     */
    private void requestDelete(final String id) {
        // An empty id sends nothing. The request is a GET with comment_id, and on errno 0 the
        // comment is removed locally.
        if (StringUtils.isNotEmpty(id)) {
            RequestParams params = new RequestParams("https://blognew." + ServerConfig.getDomain() + "/comment_delete.php");
            HttpUtil.addCommonParams(params);
            params.addBodyParameter("comment_id", id);
            x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    HttpUtil.handleError(ex);
                }

                @Override
                public void onFinished() {
                }

                @Override
                public void onSuccess(String result) {
                    if (StringUtils.isNotEmpty(result)) {
                        JSONObject json = JsonUtil.parse(result, false);
                        int errno = JsonUtil.getInt(json, "errno", -1);
                        if (errno == 0) {
                            removeComment(id);
                        }
                    }
                }
            });
        }
    }

    /**
     * 删除评论
     */
    private void removeComment(String cId) {
        // Removes the first comment whose id matches and stops there.
        if (comments == null || comments.size() <= 0) {
            return;
        }
        int commentTotal = comments.size();
        CommentsInfo comment = null;
        CommentsInfo removed = null;
        for (int i = 0; i < commentTotal; i++) {
            comment = comments.get(i);
            if (comment != null && comment.getId().equals(cId)) {
                removed = comment;
                try {
                    comments.remove(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        // After a delete the stored total drops by one when the comment was found in the loaded
        // list. For example, "99" becomes "98". It is broadcast only if it changed.
        String count;
        try {
            // The count is clamped at 0. If commentCount is not numeric, the remaining list size
            // is used instead.
            count = String.valueOf(Math.max(Integer.valueOf(commentCount) - (removed != null ? 1 : 0), 0));
        } catch (Exception e) {
            count = String.valueOf(comments.size());
        }
        if (!count.equals(commentCount)) {
            commentCount = count;
            broadcastCount(String.valueOf(count));
        }
        // Tag 3 is sent with the removed comment. When the list becomes empty, the input row stays
        // reachable through showInputLayout.
        broadcastComment(removed, 3);
        if (adapter != null) {
            adapter.setData(comments);
        }
        if (comments.size() == 0) {
            showInputLayout(1);
        }
    }


    /**
     * 格式化时间
     */
    private String formatTime(long timeMillis) {
        // A zero time gives an empty label instead of a formatted date.
        if (0L == timeMillis) {
            return "";
        } else {
            return dateFormat.format(new Date(timeMillis));
        }
    }

    /**
     * Puts the current time on the refresh header. After a pull from the end the refresh completes
     * at once; otherwise it completes after 1200 ms. The delayed task checks refreshListView again
     * because onDestroy can set it to null first.
     */
    private synchronized void updateRefreshTime() {
        if (refreshListView != null) {
            String upDateTime = formatTime(System.currentTimeMillis());
            refreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(upDateTime);
            if (refreshListView.getMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                refreshListView.onRefreshComplete();
            } else {
                refreshListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshListView != null) {
                            refreshListView.onRefreshComplete();
                        }
                    }
                }, 1200);// 延迟1200毫秒后完成刷新
            }
            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);// 可以双向刷新
        }
    }

    /**
     * 请求评论
     *
     * @param refreshType 0：刷新第一页；1：刷新下页
     */
    private void requestComments(final int refreshType) {
        // The pull listeners set isLoading before calling this method. The broadcast receiver and
        // the retry tap call it only while isLoading is clear.
        if (!isLoading) {
            isLoading = true;
        }
        // Type 1 reads the praises list. Every other type reads the comment list.
        String url = "";
        if (type != 1) {
            url = "https://blognew." + ServerConfig.getDomain() + "/comment_list.php";
        } else {//喜欢列表
            url = "https://blognew." + ServerConfig.getDomain() + "/praises_list.php";
        }
        RequestParams params = new RequestParams(url);
        HttpUtil.addCommonParams(params);
        params.addBodyParameter("blog_id", blogId);
        // refreshType 0 resets paging to the first page, and 1 keeps the current pageIndex. For
        // example, with pageIndex 1 the request asks for offset 20, limit 20.
        if (refreshType == 0) {
            this.pageIndex = refreshType;
        }
        params.addBodyParameter("offset", String.valueOf(pageIndex * 20));
        params.addBodyParameter("limit", "20");

        // Type 2 asks for @-replies (replyto 1) and type 0 for plain comments (replyto 0). Other
        // types send no replyto.
        if (type == 2) {
            params.addBodyParameter("replyto", "1");
        } else if (type == 0) {
            params.addBodyParameter("replyto", "0");
        }

        // The result goes into the static PullToRefreshListView.refreshResult: 2 for success, and
        // 1 for cancel, error, empty body, bad JSON or non-zero errno.
        request = x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                PullToRefreshListView.refreshResult = 1;
                onLoadFinished(0);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                PullToRefreshListView.refreshResult = 1;
                onLoadFinished(1);
                HttpUtil.handleError(ex);
            }

            @Override
            public void onFinished() {
                onLoadFinished(0);
            }

            @Override
            public void onSuccess(String result) {
                if (StringUtils.isNotEmpty(result)) {
                    JSONObject json = JsonUtil.parse(result, false);
                    if (json != null) {
                        if (json.optInt("errno") == 0) {
                            PullToRefreshListView.refreshResult = 2;
                            // Only the raw first page is cached, under blogId followed by type
                            // (for example "123" and 0 give "1230"). parseComments reads it back
                            // when it has no data.
                            if (pageIndex == 0) {
                                // 缓存第一页数据
                                PreferenceUtil.putString(blogId + type, result);
                            }
                            parseComments(result, json, 1);// 解析json并刷新界面
                        } else {
                            PullToRefreshListView.refreshResult = 1;
                        }
                    } else {
                        PullToRefreshListView.refreshResult = 1;
                    }
                } else {
                    PullToRefreshListView.refreshResult = 1;
                }
                onLoadFinished(0);
            }
        });
    }

    public CommentsInfo currentComment;           // 单个评论

    /**
     * 解析json
     *
     * @param jsonData   json数据
     * @param jsonObject 已解析的json对象，为空时由jsonData解析
     * @param isNext     1：网络数据；0：缓存数据
     */
    private void parseComments(String jsonData, JSONObject jsonObject, int isNext) {
        // A null jsonData falls back to the cache only for the first page. With neither data nor
        // cache, nothing changes.
        if (StringUtils.isEmpty(jsonData) && pageIndex == 0) {// 如果无网络则获取缓存数据
            jsonData = PreferenceUtil.getString(blogId + type);
        }
        if (StringUtils.isEmpty(jsonData)) {// 如果无网络，缓存也为空则返回
            return;
        }
        // flag is taken before pageIndex is incremented. For example, a first network page has
        // pageIndex 0, so flag is 1, the list is cleared and pageIndex becomes 1; the next page
        // has flag 0 and is appended.
        int flag = pageIndex == 0 ? 1 : 0;// 如果填充,则清空链表
        if (jsonObject == null) {
            jsonObject = JsonUtil.parse(jsonData, false);
        }
        // Only network data updates the count, and a broadcast goes out only when the count
        // changed.
        if (isNext == 1) {// 网络数据时更新“评论”数量
            String count = jsonObject.optString("count");// 获取最新评论数量
            if (StringUtils.isNotEmpty(count) && !count.equals(commentCount)) {
                commentCount = count;
                broadcastCount(String.valueOf(count));// 广播通知更新评论数
            }
        }
        JSONArray arrayJson = jsonObject.optJSONArray("data");

        if (arrayJson != null) {
            loadedCount = arrayJson.length();
            if (loadedCount > 0) {
                // Cached data never advances pageIndex, so the following network load still asks
                // for offset 0.
                if (isNext == 1) {// 下一页可以+1
                    pageIndex++;
                }
                if (flag == 1) {//清空
                    if (comments != null) {
                        try {
                            comments.clear();
                        } catch (Exception e2) {
                        }
                    }
                }
                for (int i = 0; i < loadedCount; i++) {
                    JSONObject commentJson = arrayJson.optJSONObject(i);
                    if (commentJson != null) {
                        currentComment = new CommentsInfo();
                        currentComment.id = commentJson.optString("id");   //评论的ID
                        // Entries without an id are skipped, but they still count in loadedCount.
                        if (StringUtils.isNotEmpty(currentComment.id)) {
                            currentComment.content = commentJson.optString("content");      //评论的内容
                            currentComment.userid = commentJson.optString("userid");    //评论的用户userid
                            currentComment.blog_id = commentJson.optString("blog_id");
                            currentComment.dateline = commentJson.optString("dateline");    //评论的服务器的时间戳
                            currentComment.avatar = commentJson.optString("avatar"); //评论的用户的头像URL
                            currentComment.avatar_verify = commentJson.optString("avatar_verify"); //评论的用户的头像认证级别
                            currentComment.nickname = commentJson.optString("nickname");          //评论的用户的昵称
                            currentComment.vip_level = commentJson.optString("vip_level");            //评论的用户的vip级别
                            currentComment.replyto_userid = commentJson.optString("replyto_userid");  //被评论的用户的userid
                            currentComment.replyto_nickname = commentJson.optString("replyto_nickname"); //被评论的用户的nickname
                            currentComment.dynamicPicUrl = commentJson.optString("picture"); //附带的动态图片
                            comments.add(currentComment);
                        }
                    }
                }
                showInputLayout(0);
                handler.sendEmptyMessage(1);
            } else if (pageIndex == 0) {
                if (isNext == 1) {
                    if (flag == 1) {//清空
                        if (comments != null) {
                            try {
                                comments.clear();
                            } catch (Exception e) {
                            }
                        }
                    }
                    handler.sendEmptyMessage(1);
                }
                showInputLayout(1);
            }
        }
    }

    /**
     * Reads type, the post id, the starting count and the post author's id from the extras. The
     * user id comes from shared preferences. Nickname, avatar and verification stay null when no
     * user info is loaded.
     */
    public void readIntent() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        blogId = intent.getStringExtra("dy_id");
        commentCount = intent.getStringExtra("dy_comments");
        dynamicUserId = intent.getStringExtra("dy_uid");

        userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
        if (ApplicationBase.getUserInfo() != null) {
            nickname = ApplicationBase.getUserInfo().getNickname();
            avatar = ApplicationBase.getUserInfo().getAvatar();
            avatarVerify = ApplicationBase.getUserInfo().getAvatar_verify();
        }
    }

    /**
     * Tells the user the text is over the limit. It offers only an OK button, and its listener
     * takes no action.
     */
    public void showTooLongDialog() {
        CustomObdarioDialogs canDialog = new CustomObdarioDialogs(this);
        canDialog.setContentText("你输入的文字超过了规定的字数,请重新编辑");
        canDialog.setCancelable(true);
        canDialog.setButtonTexts(getString(R.string.dialog_ok), null, null);
        canDialog.setDialogEventListener(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick event, CustomObdarioDialogs sender, Object arg, Object aux) {
                if (DialogEnum.DialogPick.ok.equals(event)) {
                }
            }
        });
        canDialog.show();
    }

    /**
     * Acts only on rl_leftButton, which finishes the screen. Other views are ignored.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.rl_leftButton) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // readIntent must run first because initTitle and the adapter read type and dynamicUserId.
        // initList must come before loadData because parsing fills the comments list and adapter
        // that initList creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments_list);
        readIntent();
        initView();
        initList();
        loadData();

        receiver = new CommentReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ActionConstants.ACTION_INDEX_REFRESH);
        registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        // Sets views and state to null so late callbacks find null. It also cancels the pending
        // list request and unregisters the receiver registered in onCreate.
        super.onDestroy();
        blogId = null;
        inputText = null;
        closeButton = null;
        sendButton = null;
        pageIndex = 0;
        listView = null;
        adapter = null;
        refreshListView = null;
        isLoading = false;
        comments = null;
        commentContent = null;
        loadProcessBar = null;
        if (request != null && !request.isCancelled()) {
            request.cancel();
        }
        request = null;

        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press finishes the activity. Repeated key events go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
