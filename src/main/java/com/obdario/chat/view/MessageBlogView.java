/*
 * Renders a shared blog post inside a chat message as a left or right bubble, and lets the user
 * open or delete it. The adapter is expected to call hideBlogs, then showLeftBlog or
 * showRightBlog, which store the message and its blog in fields that the click handlers read
 * later. A tap fetches the blog detail asynchronously and opens either a video scroll screen or
 * the detail activity. A long press offers a single delete item, which needs an adapter supplied
 * through setNewChatListAdapter to remove the message from storage and from the list.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;
import com.obdario.R;
import com.obdario.chat.adapter.ChatMessageAdapter2;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.asynctask.DynamicDetailTask;
import com.obdario.dynamic.bean.DynamicDetailResult;
import com.obdario.dynamic.util.DynamicVideoJumpHelper;
import com.obdario.dynamic.view.Dynamic_Details_Activity;
import com.obdario.live.entity.UserExt;

import java.util.ArrayList;

public class MessageBlogView extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Both bubbles live in one inflated layout, and only the side chosen by the last show call is
     * made visible.
     */
    private ConstraintLayout leftBlogLayout, rightBlogLayout;
    private TextView leftContentText, rightContentText;
    private ImageView leftBlogImage, rightBlogImage, leftVideoIcon, rightVideoIcon;
    /**
     * Filled by the show methods and read by onClick; it is replaced only when the new message
     * carries a blog, so a message without one leaves the earlier value in place.
     */
    private UserExt.Blog blog;
    /**
     * Supplied by setNewChatListAdapter; while it is null, the delete action in the long-press
     * menu returns without doing anything.
     */
    private ChatMessageAdapter2 chatAdapter;
    /**
     * The message last passed to a show method; it is the item that a delete removes from the DAO
     * and from the adapter's list.
     */
    private ChatMessage message;

    public MessageBlogView(@NonNull Context context) {
        this(context, null);
    }

    public MessageBlogView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageBlogView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as the root attaches the layout directly to this FrameLayout,
        // so bindViews can find the child ids right after.
        LayoutInflater.from(context).inflate(R.layout.chat_message_blog, this);
        bindViews();
    }

    private void bindViews() {
        leftBlogLayout = findViewById(R.id.left_blog_layout);
        // Both bubbles share this view as their click and long-click listener, and the handlers
        // switch on the view id to tell them apart.
        leftBlogLayout.setOnClickListener(this);
        leftBlogLayout.setOnLongClickListener(this);

        rightBlogLayout = findViewById(R.id.right_blog_layout);
        rightBlogLayout.setOnClickListener(this);
        rightBlogLayout.setOnLongClickListener(this);

        leftContentText = findViewById(R.id.left_content);
        rightContentText = findViewById(R.id.right_content);
        leftBlogImage = findViewById(R.id.left_blog_image);
        rightBlogImage = findViewById(R.id.right_blog_image);
        leftVideoIcon = findViewById(R.id.left_video_icon);
        rightVideoIcon = findViewById(R.id.right_video_icon);
    }

    /**
     * Loads the blog detail by id on an async task, so the screen opens only after the network
     * result arrives.
     */
    public void openBlogDetail(String BLOG_ID) {
        DynamicDetailTask dynamicDetailTask = new DynamicDetailTask(new AsyncTaskCallback<DynamicDetailResult>() {
            @Override
            public void doAfterAscTaskSuccess(DynamicDetailResult entity) {
                if (entity != null && entity.getBlogEntity() != null && entity.getBlogEntity() != null) {
                    // The video helper handles the blog first; when it returns true it has already
                    // navigated, and opening the detail activity as well would open a second
                    // screen.
                    if(DynamicVideoJumpHelper.jumpToVideoScroll(getContext(), entity.getBlogEntity(), DynamicVideoJumpHelper.Scene.OTHER, null)){
                        return;
                    }
                    Intent intent = new Intent(getContext(), Dynamic_Details_Activity.class);
                    // The detail activity receives the blog entity under the extra key "entity"
                    // and false under "boolean".
                    intent.putExtra("entity", entity.getBlogEntity());
                    intent.putExtra("boolean", false);
                    getContext().startActivity(intent);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (result != null) {
                    // A 404 result produces no toast, while every other error code shows the
                    // server's message; a null result is ignored.
                    if (result.getCode() == 404) {
                    } else {
                        ToastUtils.show(result.getMessage());
                    }
                }
            }
        }, BLOG_ID);
        // executeTask is called with an empty Void array, so the task gets all its input from the
        // id passed to its constructor.
        dynamicDetailTask.executeTask(new Void[0]);
    }

    /**
     * Hides both bubbles so that a recycled view starts blank before one side is shown again.
     */
    public void hideBlogs() {
        leftBlogLayout.setVisibility(GONE);
        rightBlogLayout.setVisibility(GONE);
    }

    public void showLeftBlog(ChatMessage message) {
        if (message != null) {
            this.message = message;
            // If the message has no user extension or no blog, the bubble keeps its current
            // visibility, and the stored message is still updated.
            if (message.getUserExt() != null && message.getUserExt().getBlog() != null) {
                blog = message.getUserExt().getBlog();
                leftBlogLayout.setVisibility(VISIBLE);
                // Missing image URLs and content become empty strings, and 4 dp converted to
                // pixels is passed to the image loader with the target view.
                ImageLoader.getInstance().displayAnimated(getContext(), StringUtils2.emptyIfNull(blog.getImg()), leftBlogImage,
                        DeviceUiUtils.dipToPx(ApplicationBase.instance, 4.0F));
                leftContentText.setText(StringUtils2.emptyIfNull(blog.getContent()));
                // Only blog type "2" shows the video icon; type "1" and any other value hide it,
                // which matters because a recycled view may still show the icon from a previous
                // item.
                if ("1".equals(blog.getBlogType())) {
                    leftVideoIcon.setVisibility(GONE);
                } else if ("2".equals(blog.getBlogType())) {
                    leftVideoIcon.setVisibility(VISIBLE);
                } else {
                    leftVideoIcon.setVisibility(GONE);
                }
            }
        }
    }


    /**
     * Mirrors showLeftBlog for the right-side bubble, using the right-hand views and the same
     * visibility rules for the video icon.
     */
    public void showRightBlog(ChatMessage message) {
        if (message != null) {
            this.message = message;
            if (message.getUserExt() != null && message.getUserExt().getBlog() != null) {
                blog = message.getUserExt().getBlog();
                rightBlogLayout.setVisibility(VISIBLE);
                ImageLoader.getInstance().displayAnimated(getContext(), StringUtils2.emptyIfNull(blog.getImg()), rightBlogImage,
                        DeviceUiUtils.dipToPx(ApplicationBase.instance, 4.0F));
                rightContentText.setText(StringUtils2.emptyIfNull(blog.getContent()));
                if ("1".equals(blog.getBlogType())) {
                    rightVideoIcon.setVisibility(GONE);
                } else if ("2".equals(blog.getBlogType())) {
                    rightVideoIcon.setVisibility(VISIBLE);
                } else {
                    rightVideoIcon.setVisibility(GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_blog_layout:
            case R.id.right_blog_layout:
                // Nothing happens when no blog has been bound or the blog id is empty, because
                // there is no id to request the detail with.
                if (blog != null && !StringUtils2.isEmpty(blog.getBlogId())) {
                    openBlogDetail(blog.getBlogId());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.left_blog_layout:
            case R.id.right_blog_layout:
                // The menu holds a single entry with menu id 0, labelled "删除", which is the delete
                // action handled below.
                ArrayList<ListDialogBinder.ListDialogBean> listDialogBeans = new ArrayList<>();
                listDialogBeans.add(new ListDialogBinder.ListDialogBean(0, "删除"));

                CustomObdarioListDialogs dialog = new CustomObdarioListDialogs(getContext());
                dialog.setCanceledOnTouchOutside(true);
                dialog.setItems(listDialogBeans);
                dialog.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
                    @Override
                    public void OnItemClick(View view, ListDialogBinder.ListDialogBean item) {
                        // The menu id is turned into a string before the switch, so id 0 matches
                        // case "0".
                        switch ("" + item.getMenuId()) {
                            case "0":
                                if (message == null || chatAdapter == null) {
                                    return;
                                }

                                // The DAO instance is keyed by the current session's user id, so
                                // the row is deleted from that user's store by message id, with a
                                // null id becoming an empty string.
                                ChatMessageDao.getInstance(AppSession.getInstance().getUserId()).deleteByMsgId(StringUtils2.emptyIfNull(message.getMsgID()));
                                // After the database delete, the message is also removed from the
                                // adapter's in-memory list, and notifyDataSetChanged redraws the
                                // whole list.
                                chatAdapter.getMessages().remove(message);
                                chatAdapter.notifyDataSetChanged();
                                break;
                            default:
                                break;
                        }
                    }
                });
                dialog.show();

                break;
            default:
                break;
        }

        // Returning true consumes the long press, so the bubble's click handler does not also fire
        // and open the blog.
        return true;
    }

    /**
     * Must be called before a long-press delete can work, because the delete path needs the
     * adapter's message list.
     */
    public void setNewChatListAdapter(ChatMessageAdapter2 chatAdapter) {
        this.chatAdapter = chatAdapter;
    }
}
