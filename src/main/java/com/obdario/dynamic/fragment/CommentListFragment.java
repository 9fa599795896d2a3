/*
 * Shows the comment list for one blog post in a paged RecyclerView with two levels: top-level
 * comments, and child replies kept inside each item. On first visibility it asks the presenter for
 * offset 0. onPublishCommentResult then fills the adapter, caches the first page in preferences
 * under the blog id so onCreateView can show it at once next time, and moves the offset on by 20
 * for load-more. The CommentView callbacks and the EventBus handler edit items in place and
 * refresh them with notifyItemChanged payloads. User actions and the comment count go to the host
 * through actionListener as numeric action codes, or straight to Dynamic_Details_Activity when
 * that is the host.
 */
package com.obdario.dynamic.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.view.decoration.VerticalSpaceDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.adapter.DynamicCommentAdapter;
import com.obdario.dynamic.bean.DynamicCommentResult;
import com.obdario.dynamic.config.DynamicConfigManager;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.dynamic.entity.DeleteDyCommentResult;
import com.obdario.dynamic.presenter.CommentView;
import com.obdario.dynamic.presenter.DynamicPresenter;
import com.obdario.dynamic.presenter.DynamicView;
import com.obdario.dynamic.view.DynamicScrollActivity;
import com.obdario.dynamic.view.Dynamic_Details_Activity;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.view.model.bean.StringPair;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 评论列表
 *
 */
@EventBusEnabled
public class CommentListFragment extends BaseLazyFragment implements CommentView {

    /**
     * List built in initViews. The touch listener on it reports the first touch of each gesture to
     * the host as action 4.
     */
    private RecyclerView         recyclerView;
    private SmartRefreshLayout   refreshLayout;
    private DynamicCommentAdapter commentAdapter;
    /**
     * Set only through setPresenter. onCreate builds a DynamicPresenter with this fragment but
     * does not keep the instance itself.
     */
    private DynamicView presenter;

    /**
     * Read from the "dynamic_KEY_COMMENT_ID" argument in onCreate. It is sent with every page
     * request and prefixes the preference key of the cached first page.
     */
    private String blogId;
    /**
     * Offset sent with each page request. It stays 0 until a non-empty page arrives, then grows by
     * 20 per non-empty page, so 0 means "replace the list and cache it".
     */
    private int pageOffset = 0;
    /**
     * Makes onLazyLoadVisible request the first page once, not on every return to visibility.
     */
    private boolean firstLoad = true;
    /**
     * Kept so showPlaceholder can later change the icon and tip text of the same empty view the
     * adapter shows.
     */
    private View emptyView;
    /**
     * Host callback. Codes used here: 0 open/reply, 1 comment menu button, 4 first touch of a
     * gesture, 6 new comment count, plus any codes the adapter forwards through
     * innerActionListener.
     */
    private ResultCallback actionListener;
    /**
     * Given to the adapter. Two-argument calls pass straight on to actionListener, and
     * four-argument calls with codes 10001 and 10002 are handled here.
     */
    private ResultCallback innerActionListener;

    /** true: 本次触摸尚未回调 */
    private boolean  touchReady              = true;

    private void loadCachedComments() {
        // Shows the cached first page before any network reply. It needs the adapter, so it must
        // run after initViews, which is why onCreateView calls them in that order.
        if (commentAdapter == null) {
            return;
        }

        // Same key that onPublishCommentResult writes when pageOffset is 0, so only a first page
        // is ever cached under it.
        String json = PreferenceUtils.getString(blogId + "tab_type_comment");
        if (StringUtil2.isNotBlank(json)) {
            DynamicCommentResult dynamicCommentResult = new GsonParser().parse(json, DynamicCommentResult.class);
            if (dynamicCommentResult != null) {
                commentAdapter.setDynamicId(dynamicCommentResult.getComment_praises_default_text());
                if (dynamicCommentResult.getData() != null) {
                    // 缓存的评论总数
                    commentCount = dynamicCommentResult.getCount();
                    commentAdapter.setNewData(dynamicCommentResult.getData());
                }
            }
        }
    }
    public void setActionListener(ResultCallback actionListener) {
        // Must be set before the user interacts. Every action path checks it for null and silently
        // does nothing without it.
        this.actionListener = actionListener;
    }

    private void requestComments() {
        // Sends the blog id and the current offset as a string, e.g. "40" after two non-empty
        // pages. The same call serves first load and load-more, and the offset alone tells them
        // apart.
        presenter.onShareSuccess(blogId, String.valueOf(pageOffset));
    }

    private void initViews() {
        // Wires the list, load-more, item listeners and empty view onto mRootView. It bails out if
        // the root view is not inflated yet, which leaves commentAdapter null and makes
        // loadCachedComments return early too.
        if (mRootView == null) {
            return;
        }

        refreshLayout = mRootView.findViewById(R.id.smartRefreshLayout);
        recyclerView = mRootView.findViewById(R.id.recyclerView);

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Fires callback 4 once per gesture, on its first touch event. The flag comes back
                // only on ACTION_UP or ACTION_CANCEL, so later MOVE events in the same gesture do
                // not fire it again.
                if (touchReady) {
                    touchReady = false;
                    if (actionListener != null) {
                        actionListener.callback(4, null);
                    }
                }

                if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    touchReady = true;
                }

                // Returning false leaves the event unconsumed, so the RecyclerView still scrolls.
                return false;
            }
        });

        refreshLayout.g(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more reuses requestComments; pageOffset already points past the rows shown.
                requestComments();
            }
        });

        if (getContext() != null) {
            // One-pixel divider inset 67 dp on the left and 13 dp on the right. It is skipped when
            // the fragment has no context.
            VerticalSpaceDecoration itemDecoration = new VerticalSpaceDecoration(getContext(), ContextCompat.getColor(getContext(), R.color.white_ededed), 1);
            itemDecoration.setLeftOffset(DensityUtils.dipToPx(getContext(), 67));
            itemDecoration.setRightOffset(DensityUtils.dipToPx(getContext(), 13));
            recyclerView.addItemDecoration(itemDecoration);
        }

        commentAdapter = new DynamicCommentAdapter(R.layout.dynamic_comment_item, new ArrayList<CommentsInfo>());
        // Default tip text stays unless showPlaceholder later gets a non-blank placeholder text
        // from a result.
        emptyView = View.inflate(mContext, R.layout.view_list_empty, null);
        TextView tvTips = emptyView.findViewById(R.id.tv_tips);
        tvTips.setText("首个评论可坐上沙发哟~");
        commentAdapter.setEmptyView(emptyView);
        commentAdapter.bindToRecyclerView(recyclerView);
        commentAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                CommentsInfo commentsInfo = (CommentsInfo) adapter.getData().get(position);
                showCommentMenu(commentsInfo);
                // Returning false here does not consume the long press. The content text child
                // below returns true, so a long press on the text counts as handled there.
                return false;
            }
        });
        commentAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_comment_content) {
                    CommentsInfo commentsInfo = (CommentsInfo) adapter.getData().get(position);
                    showCommentMenu(commentsInfo);
                    return true;
                }
                return false;
            }
        });
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes the adapter data, so these lookups only see top-level comments.
                // Child replies report through innerActionListener instead.
                CommentsInfo commentsInfo = (CommentsInfo) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_comment_content: // 点击评论内容
                    case R.id.iv_userheader: // 点击头像
                        if (actionListener != null) {
                            actionListener.callback(0, commentsInfo);
                        }
                        break;
                    case R.id.tv_comment_menu: // 点击评论按钮
                        if (actionListener != null) {
                            actionListener.callback(1, commentsInfo);
                        }
                        break;

                    case R.id.ll_praise_share: // 点赞
                        // Only a comment whose is_praises is not "1" sends a praise request. The
                        // presenter gets the blog id, comment id, parent comment_id, author id and
                        // the icon view. The icon comes back in onCommentMenuClick for the
                        // animation.
                        if (!"1".equals(commentsInfo.getIs_praises())) {
                            View shareView = view.findViewById(R.id.iv_share_user_praise);
                            presenter.showSharePopup(blogId, commentsInfo.getId(), commentsInfo.comment_id, commentsInfo.userid, shareView);
                        } else {
                            ToastUtil.showToast("你已经赞过了");
                        }
                        break;

                    case R.id.ll_more_comment: // 更多留言
                        // Expands the reply list of this top-level comment. The arrow icon is
                        // swapped for a rotating spinner until the item is rebound with
                        // "UPDATE_CHILD_RV".
                        commentsInfo.setClickMore(true);
                        final ImageView iv = view.findViewById(R.id.iv_right);

                        Animation animation = iv.getAnimation();
                        // An animation still attached means a load for this item is already
                        // running, so repeated taps do nothing.
                        if (animation != null) {
                            return;
                        }

                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)iv.getLayoutParams();
                        // Icon side is 15 dp in pixels times the view scale; e.g. if dipToPx gives
                        // 30 and the scale is 1.2, both sides become 36 px.
                        layoutParams.width = (int) (DensityUtils.dipToPx(iv.getContext(), 15) * ViewHelper.getInstance().getScale());
                        layoutParams.height = (int) (DensityUtils.dipToPx(iv.getContext(), 15) * ViewHelper.getInstance().getScale());
                        iv.setLayoutParams(layoutParams);
                        iv.setImageResource(R.mipmap.mx_ic_loading_white_32dp);
                        iv.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading_rotate));
                        // Replies fetched earlier are only re-shown. The 250 ms delay lets the
                        // spinner show before the item rebinds.
                        if (ListUtils.isNotEmpty(commentsInfo.getNextPageList())) { // 已加载过下一页数据 只做展示
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    commentAdapter.notifyItemChanged(position, "UPDATE_CHILD_RV");
                                }
                            }, 250);

                        } else { // 未加载过下一页数据
                            // The next page is asked for from the last reply now shown. The
                            // presenter call gets that reply's id and then the parent's id. If the
                            // child adapter is missing or empty, no request is made.
                            if (commentsInfo.getChildCommentAdapter() != null && commentsInfo.getChildCommentAdapter().getData().size() > 0) {
                                String comment_id = commentsInfo.getChildCommentAdapter().getData().get(commentsInfo.getChildCommentAdapter().getData().size() - 1).id;
                                String id = commentsInfo.id;
                                presenter.onReportResult(comment_id, id);
                            }
                        }

                        break;
                }
            }
        });

        innerActionListener = new ResultCallback() {

            @Override
            public void callback(int actionType, Object object) {
                if (actionListener != null) {
                    actionListener.callback(actionType, object);
                }
            }

            @Override
            public void callback(int actionType, Object object, Object object1, Object object2) {
                // 10001 is a praise tap inside a child reply and follows the same "already
                // praised" check as the top-level praise button. 10002 opens the long-press menu
                // for that reply.
                if (actionType == 10001) {
                    if (object instanceof CommentsInfo && object1 instanceof View) {
                        CommentsInfo commentsInfo = (CommentsInfo)object;
                        View shareView = (View)object1;
                        if (!"1".equals(commentsInfo.getIs_praises())) {
                            presenter.showSharePopup(blogId, commentsInfo.getId(), commentsInfo.comment_id, commentsInfo.userid, shareView);
                        } else {
                            ToastUtil.showToast("你已经赞过了");
                        }
                    }
                } else if (actionType == 10002) {
                    if (object instanceof CommentsInfo) {
                        CommentsInfo info = (CommentsInfo) object;
                        showCommentMenu(info);
                    }

                }
            }
        };

        commentAdapter.setCommentListener(innerActionListener);
    }

    private void notifyCommentCount() {
        // Dynamic_Details_Activity receives the count directly and refreshes its counters. Any
        // other host gets it through action 6, and then only if a listener is set.
        if (getActivity() instanceof Dynamic_Details_Activity) {
            Dynamic_Details_Activity activity = (Dynamic_Details_Activity) getActivity();
            activity.updateCommentCount(commentCount);
            activity.refreshCounters();
        } else if (actionListener != null) {
            actionListener.callback(6, commentCount); // 回传评论数
        }
    }

    private void scrollToTop() {

        // Scrolls only when the first visible item is already position 0. A user who has scrolled
        // down the list stays where they are.
        if (recyclerView == null) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null && layoutManager.findFirstVisibleItemPosition() == 0) {
            layoutManager.scrollToPosition(0);
        }
    }

    private void showPlaceholder(View emptyView, DynamicCommentResult result) {
        // The icon appears only when the config flag allows it and the result has a non-blank
        // image URL. The text is replaced only when non-blank. Otherwise the view keeps what it
        // had.
        ImageView iconView = emptyView.findViewById(R.id.iv_small_icon);
        TextView tvTips = emptyView.findViewById(R.id.tv_tips);

        if (DynamicConfigManager.getInstance().isBigPictureVerticalAllowed() && StringUtil2.isNotBlank(result.getPlacholder_image())) { // 有图
            iconView.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), result.getPlacholder_image(), iconView, R.mipmap.mx_ic_default_empty_032);
        }

        if (StringUtil2.isNotBlank(result.getPlacholder_text())) { // 提示
            tvTips.setText(result.getPlacholder_text());
        }
    }

    private void showCommentMenu(final CommentsInfo commentsInfo) {
        // Builds the long-press menu for one comment, top-level or child. Reply and copy are
        // always listed. Delete appears when the signed-in user wrote the comment or owns the
        // blog. Report appears whenever the comment has an author id. E.g. user "7" on a comment
        // by "9" under a blog owned by "7" sees all four items.
        if (commentsInfo == null || getContext() == null) {
            return;
        }
        ArrayList<ListDialogBinder.ListDialogBean> dialogBeans = new ArrayList<>(4);
        // 0、回复 1.复制 2.删除 3.举报
        dialogBeans.add(new ListDialogBinder.ListDialogBean(0, "回复"));
        dialogBeans.add(new ListDialogBinder.ListDialogBean(1, "复制"));
        SharePreferenceHelp shareP = SharePreferenceHelp.getInstance(ApplicationBase.instance);
        String userid = shareP.getStringValue("userid");
        String currentBlogUserId = commentsInfo.getBlog_userid(); // 当前blog的主人的userid

        if (StringUtil2.isNotBlank(userid) && StringUtil2.isNotBlank(commentsInfo.userid) && (commentsInfo.userid.equals(userid) || userid.equals(currentBlogUserId))) { // 自己的评论或自己的动态 显示删除按钮
            dialogBeans.add(new ListDialogBinder.ListDialogBean(2, "删除"));
        }
        if (StringUtils2.isNotEmpty(commentsInfo.userid)) { // 显示举报功能
            dialogBeans.add(new ListDialogBinder.ListDialogBean(3, "举报"));
        }

        final CustomObdarioListDialogs dialog = new CustomObdarioListDialogs(getContext());
        dialog.setCanceledOnTouchOutside(true);
        dialog.setItems(dialogBeans);
        // The comment rides on the dialog as its payload and is read back in the click handler
        // rather than captured.
        dialog.setPayload(commentsInfo);
        dialog.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {

            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean item) {
                CommentsInfo commentsInfo = (CommentsInfo) dialog.getPayload();

                final int menuId = item.getMenuId();

                switch (menuId) {
                    case 0: // 回复
                        if (actionListener != null) {
                            actionListener.callback(0, commentsInfo);
                        }
                        break;
                    case 1: // 复制
                        // Copy is skipped for empty content. Emoji codes in the text are converted
                        // by parseEmoji before it goes to the clipboard.
                        if (commentsInfo != null && !TextUtils.isEmpty(commentsInfo.getContent())) {
                            // 复制文本
                            String ss = commentsInfo.getContent();
                            ss = EmojiManager.getInstance().parseEmoji(ss);// 转换Emoji表情
                            DeviceUiUtils.copyTextWithToast(getContext(), ss);
                        }
                        break;
                    case 2: // 删除
                        // A comment_id that is empty or zero marks a top-level comment, so an
                        // empty parent id is sent with the comment id in that case.
                        String tempblogid = !CommonUtils.isEmptyOrZero(commentsInfo.comment_id) ? commentsInfo.comment_id : "";
                        presenter.onCommentAdded(commentsInfo.getId(), tempblogid);
                        break;
                    case 3: // 举报
                        // Report needs both the comment author and the blog id. The blog id is
                        // parsed to a long and a null comment id becomes an empty string.
                        if (TextUtils.isEmpty(commentsInfo.getUserid()) || TextUtils.isEmpty(blogId)) {
                            return;
                        }
                        ReportParamsBean reportParamsBean = new ReportParamsBean(getActivity());
                        reportParamsBean.setUserid(commentsInfo.getUserid());
                        reportParamsBean.setReportScene("blog_comment");
                        reportParamsBean.setBlogId(StringUtil2.parseLongOrZero(blogId));
                        reportParamsBean.setCommentId(StringUtils2.nullToEmpty(commentsInfo.getId()));
                        CommonUtils.showReportDialog(reportParamsBean);
                        break;
                }
            }
        });

        dialog.show();
    }

    @Override
    public void setPresenter(DynamicView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCommentError(NetResult error) {
        // Shared error handling runs first. Only an error whose data is a CommentsInfo is treated
        // as a failed "more replies" load.
        handleErrorAction(error);

        // 处理更多评论失败
        if (error.getData() instanceof CommentsInfo) {
            CommentsInfo info = (CommentsInfo) error.getData();
            String commentId = info.comment_id;
            if (!ListUtils.isNotEmpty(commentAdapter.getData())) {
                return;
            }

            for (int i = 0; i < commentAdapter.getData().size(); i++) {
                CommentsInfo tempinfo = commentAdapter.getData().get(i);
                // The error data's comment_id names the parent. Setting next_page back to "1" and
                // rebinding with "UPDATE_CHILD_RV" lets the user tap for more again.
                if (StringUtils2.nullToEmpty(commentId).equals(tempinfo.getId())) { // 匹配父级评论
                    tempinfo.setNext_page("1");
                    commentAdapter.notifyItemChanged(i, "UPDATE_CHILD_RV"); // 顶层RecyclerView更新
                    break;
                }
            }
        }
    }

    @Override
    public void onCommentResult(String id, DynamicCommentResult commentsResult) {
        // Appends a page of replies to the top-level comment whose id equals the given id. The
        // list is created on first use, so later pages accumulate. next_page from the result tells
        // the item whether more remain.
        if (commentsResult == null) {
            return;
        }

        for (int i = 0; i < commentAdapter.getData().size(); i++) {
            CommentsInfo commentsInfo = commentAdapter.getData().get(i);

            if (StringUtils2.nullToEmpty(id).equals(commentsInfo.getId())) { // 匹配父级评论
                if (commentsInfo.getNextPageList() == null) {
                    commentsInfo.setNextPageList(new ArrayList<CommentsInfo>());
                }
                commentsInfo.getNextPageList().addAll(commentsResult.getData());
                commentsInfo.setNext_page(commentsResult.getNext_page()); // 是否还有更多评论

                commentAdapter.notifyItemChanged(i, "UPDATE_CHILD_RV"); // 顶层RecyclerView更新
                break; // 退出循环
            }
        }
    }

    /** 点赞成功 */
    @Override
    public void onCommentMenuClick(String commentsId, String parentId, View shareView) {
        // 顶层评论
        if (CommonUtils.isEmptyOrZero(parentId)) {
            // Praise result for a top-level comment, chosen when parentId is empty or zero. It
            // marks the item as praised, adds one to its count ("3" becomes "4"), rebinds only the
            // praise part, and plays the host activity's praise animation on the icon view.
            for (int i = 0; i < commentAdapter.getData().size(); i++) {
                CommentsInfo commentsInfo = commentAdapter.getData().get(i);

                if (StringUtils2.nullToEmpty(commentsId).equals(commentsInfo.getId())) { // 匹配点赞的评论
                    commentsInfo.setIs_praises("1"); // 是否已点赞 1:是 0:否
                    commentsInfo.setPraises(String.valueOf(StringUtil2.parseIntOrZero(commentsInfo.getPraises()) + 1));

                    commentAdapter.notifyItemChanged(i, "UPDATE_PRAISE"); // 仅更新点赞

                    if (getActivity() instanceof Dynamic_Details_Activity) {
                        ((Dynamic_Details_Activity)getActivity()).playPraiseAnimation(shareView);
                    } else if (getActivity() instanceof DynamicScrollActivity) {
                        ((DynamicScrollActivity)getActivity()).playPraiseAnimation(shareView);
                    }
                    break;
                }
            }
        } else { // 二级评论
            // Praise result for a reply. It finds the parent by parentId, then the reply in
            // child_list. setPosition runs before notifyItemChanged so the child index is already
            // on the adapter when the "UPDATE_CHILD_PRAISE" payload is bound.
            for (int i = 0; i < commentAdapter.getData().size(); i++) {
                CommentsInfo commentsInfo = commentAdapter.getData().get(i);

                if (StringUtils2.nullToEmpty(parentId).equals(commentsInfo.getId())) { // 匹配顶层评论
                    if (commentsInfo.child_list != null) {
                        for (int j = 0; j < commentsInfo.child_list.size(); j++) {
                            CommentsInfo tempInfo = commentsInfo.child_list.get(j);

                            if (StringUtils2.nullToEmpty(commentsId).equals(tempInfo.getId())) {
                                tempInfo.setIs_praises("1"); // 是否已点赞 1:是 0:否
                                tempInfo.setPraises(String.valueOf(StringUtil2.parseIntOrZero(tempInfo.getPraises()) + 1));
                                commentAdapter.setPosition(j);
                                commentAdapter.notifyItemChanged(i, "UPDATE_CHILD_PRAISE"); // 仅处理点赞逻辑
                                if (getActivity() instanceof Dynamic_Details_Activity) {
                                    ((Dynamic_Details_Activity)getActivity()).playPraiseAnimation(shareView);
                                } else if (getActivity() instanceof DynamicScrollActivity) {
                                    ((DynamicScrollActivity)getActivity()).playPraiseAnimation(shareView);
                                }
                                break;
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onDeleteCommentResult(DeleteDyCommentResult result, String commentId, String parentId) {
        // With an empty list nothing is removed and the returned count is ignored as well.
        if (!ListUtils.isNotEmpty(commentAdapter.getData())) {
            return;
        }

        // 是否是顶层评论
        if (CommonUtils.isEmptyOrZero(parentId)) { // 顶层评论
            // Top-level deletes drop the row itself. Reply deletes below only set the child index
            // on the adapter and rebind the parent row with "DELETE_CHILD_COMMENT".
            int pos = -1;
            for (int i = 0; i < commentAdapter.getData().size(); i++) {
                CommentsInfo commentsInfo = commentAdapter.getData().get(i);
                if (StringUtils2.nullToEmpty(commentId).equals(commentsInfo.getId())) { // 当前的评论
                    pos = i;
                    break;
                }
            }

            if (pos > -1) {
                commentAdapter.remove(pos);
            }
        } else { // 二级评论
            for (int i = 0; i < commentAdapter.getData().size(); i++) {
                CommentsInfo commentsInfo = commentAdapter.getData().get(i);
                if (StringUtils2.nullToEmpty(parentId).equals(commentsInfo.getId()) && ListUtils.isNotEmpty(commentsInfo.child_list)) { // 当前的评论
                    int pos = -1;
                    for (int j = 0; j < commentsInfo.child_list.size(); j++) {
                        CommentsInfo tempInfo = commentsInfo.child_list.get(j);
                        if (StringUtils2.nullToEmpty(commentId).equals(tempInfo.getId())) { // 当前的评论
                            pos = j;
                            break;
                        }
                    }

                    if (pos > -1) {
                        commentAdapter.setPosition(pos);
                        commentAdapter.notifyItemChanged(i, "DELETE_CHILD_COMMENT"); // 删除二级评论
                    }

                    break;
                }
            }
        }

        // The server count replaces the local one only when present, then goes to the host.
        if (result != null && StringUtil2.isNotBlank(result.getCount())) {
            commentCount = result.getCount();
            notifyCommentCount();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new presenter instance is not stored here; the presenter field is filled only when
        // setPresenter is called.
        new DynamicPresenter(this);
        if (getArguments() != null) {
            blogId = getArguments().getString("dynamic_KEY_COMMENT_ID");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The list is built and cached comments shown at view creation, while the first network
        // request waits for onLazyLoadVisible.
        mRootView = inflater.inflate(R.layout.fragment_dynamic_details, container, false);
        initViews();
        loadCachedComments();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        // Releases the adapter and presenter with the view. The fields are not cleared, so a new
        // view rebuilds the adapter in initViews.
        super.onDestroyView();
        if (commentAdapter != null) {
            commentAdapter.release();
        }

        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onLazyLoadVisible() {
        // The flag is cleared only after the request is sent, so only the first visibility
        // fetches; later pages come only from load-more.
        if (firstLoad) {
            requestComments();
            firstLoad = false;
        }
    }

    @Override
    public void onLazyLoadInvisible() {

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        // Runs on the main thread per the subscription, so adapter changes here are made on the UI
        // thread.
        super.onMessageEvent(event);
        switch (event.getCode()) {
            case "EVENT_CODE_0028": // 更改备注名，刷新列表
                // Remark-name change: the pair's first value is a user id and the second the new
                // name. It is applied to authors and reply targets in top-level comments and one
                // level of child_list. The list is redrawn only if something matched.
                if (event.getData() instanceof StringPair) {
                    StringPair stringPair = (StringPair) event.getData();
                    if (StringUtils2.isNotEmpty(stringPair.getFirst())) {
                        boolean flag = false;
                        if(ListUtils.isNotEmpty(commentAdapter.getData())){
                            for(int i = 0; i <commentAdapter.getData().size(); i++){
                                final CommentsInfo commentsInfo = commentAdapter.getData().get(i);

                                if(stringPair.getFirst().equals(commentsInfo.userid)) {
                                    commentsInfo.setRemark_name(stringPair.getSecond());
                                    flag = true;
                                }

                                if(stringPair.getFirst().equals(commentsInfo.replyto_userid)) {
                                    commentsInfo.setReplyto_remark_name(stringPair.getSecond());
                                    flag = true;
                                }
                                if(ListUtils.isNotEmpty(commentsInfo.child_list)) {
                                    for (int k = 0; k < commentsInfo.child_list.size(); k++) {
                                        CommentsInfo commentChildInfo = commentsInfo.child_list.get(k);
                                        if(stringPair.getFirst().equals(commentChildInfo.userid)) {
                                            commentChildInfo.setRemark_name(stringPair.getSecond());
                                            flag = true;
                                        }
                                        if(stringPair.getFirst().equals(commentChildInfo.replyto_userid)) {
                                            commentChildInfo.setReplyto_remark_name(stringPair.getSecond());
                                            flag = true;
                                        }
                                    }
                                }

                            }
                        }
                        if(flag)
                            commentAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case "dynamic_EVENT_CODE_005":

                // A newly posted comment. A blank or "0" comment_id makes it top-level; if the
                // list was empty it gets the sofa flag "1" and it is inserted at the top.
                if (event.getData() instanceof CommentsInfo) { // 新发表的评论
                    CommentsInfo commentsInfo = (CommentsInfo) event.getData();

                    if (StringUtil2.isBlank(commentsInfo.comment_id) || "0".equals(commentsInfo.comment_id)) { // 一级评论
                        if (commentAdapter.getData().size() == 0) { // 第一条评论
                            commentsInfo.setSofa("1"); // 坐沙发
                        }

                        commentAdapter.addData(0, commentsInfo); // 添加新评论
                        scrollToTop(); // 滚动到顶部

                    } else { // 二级评论
                        // For a reply, comment_id is the parent's id. It is added to the front of
                        // the parent's child adapter when one exists, otherwise the whole list
                        // rebinds. If no parent matches, nothing is inserted.
                        String comment_id = commentsInfo.comment_id; // 二级评论共用父级ID
                        int pos = -1;
                        for (int i = 0; i < commentAdapter.getData().size(); i++) {
                            CommentsInfo tempInfo = commentAdapter.getData().get(i);

                            if (comment_id.equals(tempInfo.getId())) { // 匹配父级评论位置
                                pos = i;
                                break;
                            }
                        }

                        if (pos != -1) {
                            BaseQuickAdapter adapter = commentAdapter.getData().get(pos).getChildCommentAdapter();
                            if (adapter != null) {
                                adapter.addData(0, commentsInfo);
                            } else {
                                commentAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    // The local count rises by one for every posted comment handled here, e.g. "5"
                    // becomes "6". It is not pushed to the host until the next count update.
                    commentCount = String.valueOf(StringUtil2.parseIntOrZero(commentCount) + 1);

                }

                break;
        }
    }

    private String commentCount;

    @Override
    public void onPublishCommentResult(DynamicCommentResult result) {
        // Handles one page of top-level comments. The refresh layout call runs before the null
        // check, so it still happens when the result is null.
        refreshLayout.s();
        if (result == null) {
            return;
        }

        // 显示空页面提示
        showPlaceholder(emptyView, result);

        // The praise default text from each result goes to the adapter through setDynamicId, the
        // same as for cached data.
        commentAdapter.setDynamicId(result.getComment_praises_default_text());

        // Only the first page (offset 0) is cached, so the cache always holds the latest first
        // page.
        if (pageOffset == 0) {
            PreferenceUtils.putString(blogId + "tab_type_comment", new GsonParser().toJsonString(result));
        }

        if (ListUtils.isNotEmpty(result.getData())) {
            // A positive offset appends. Offset 0 replaces the list and scrolls to the top, e.g.
            // the first reply fills rows 0–19 and the next one appends from row 20.
            if (pageOffset > 0) {
                commentAdapter.addData(result.getData());
            } else {
                commentAdapter.setNewData(result.getData());
                scrollToTop();
            }
            // The offset grows only on a non-empty page, so an empty reply leaves it unchanged and
            // the next load-more asks for the same offset.
            pageOffset += 20;
            refreshLayout.G(true);
        } else {
            refreshLayout.G(false);
        }

        // 通知评论数
        commentCount = result.getCount();
        notifyCommentCount();
    }

}
