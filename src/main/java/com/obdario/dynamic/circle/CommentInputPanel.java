/*
 * Keeps the blog, positions and users of a pending comment or reply, and shows or hides the input
 * panel together with its soft keyboard. A tap on the trigger view hands code 107, the blog, an
 * index array and a user array to the registered ResultCallback, then hides the panel.
 * setReplyTarget must run before that tap; otherwise the callback gets the previous target, or a
 * null blog and zero indexes if none was ever set.
 */
package com.obdario.dynamic.circle;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.user.model.UserInfo;

public class CommentInputPanel {

    private Context    context;
    private View       panel;
    private EditText   inputField;
    private View       triggerView;

    private ResultCallback  callback;
    private BlogEntity                       blog            = null;
    private UserInfo                       replyUser;
    private UserInfo                       commentUser;
    private int                            selectedIndex;
    private int                            pageIndex;
    /**
     * @param context
     * @param panel
     * @param inputField
     * @param trigger
     *            点击此View，发送评论并隐藏输入面板
     */
    public CommentInputPanel(Context context,View panel,final EditText inputField,View trigger) {
        this.context = context;
        this.panel = panel;
        this.inputField = inputField;
        this.triggerView = trigger;

        triggerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //此处评论\回复
                if(callback != null){
                    // The order is fixed: selectedIndex first, pageIndex second. The user array
                    // below likewise holds replyUser then commentUser, so receivers read both by
                    // position.
                    int index[] = new int[]{selectedIndex,pageIndex};
                    UserInfo user[] = new UserInfo[]{replyUser,commentUser};
                    callback.callback(107, blog,index,user);
                }
                // Hiding runs even when no callback is set, so a tap closes the panel and its
                // keyboard whether or not anyone was notified.
                setPanelVisible(View.GONE);
            }
        });
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * The blog, positions and users that the next tap on the trigger sends.
     */
    public void setReplyTarget(BlogEntity blog, int selectedIndex, int pageIndex, UserInfo replyUser, UserInfo commentUser) {
        this.blog = blog;
        this.selectedIndex = selectedIndex;
        this.pageIndex = pageIndex;
        this.replyUser = replyUser;
        this.commentUser = commentUser;
    }

    public void setPanelVisible(int visibility) {
        // A null panel makes the call a no-op, keyboard included. INVISIBLE changes the panel but
        // leaves the keyboard as it is; only VISIBLE and GONE toggle it.
        if(panel!= null){
            panel.setVisibility(visibility);
            if(visibility == View.VISIBLE){
                inputField.requestFocus();
                DeviceUiUtils.toggleSoftInputDelayed(inputField.getContext(),inputField,true);
            }else if(View.GONE == visibility){
                DeviceUiUtils.toggleSoftInputDelayed(inputField.getContext(),inputField,false);
            }
        }
    }
}
