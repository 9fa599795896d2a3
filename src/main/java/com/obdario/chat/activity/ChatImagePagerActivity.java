/*
 * Shows the images of one chat in a swipeable pager, opening at the image of a given message.
 * onCreate reads the peer and message ids from the intent. It then loads every stored message with
 * that peer for the user id kept in shared preferences and turns each image message into a local
 * or network path. The list and start index go to an ImagePagerFragment placed in the content
 * container. Orientation requests pass through a check that can drop them.
 */
package com.obdario.chat.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rensavio.obdario.commonlibrary.utils.OrientationUtil;
import com.luck.picture.lib.R;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.fragment.ImagePagerFragment;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.network.api.ApiRequests;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 显示聊天消息中的图片
 */
public class ChatImagePagerActivity extends FragmentActivity {
    private String              friendId     = "";
    private String              friendName   = "";
    private String        msgId        = "";
    private int                 currentIndex = 0;                       // 本身显示的图片的index。
    private ArrayList<String>   imagePaths;                             // 需要显示的图片位置列表

    private FragmentManager fragmentManager;


    @Override
    protected void onCreate(Bundle paramBundle) {
        OrientationUtil.fixOrientation(this);
        super.onCreate(paramBundle);
        setContentView(R.layout.chat_images_pager_layout);

        friendId = getIntent().getStringExtra("friendId");
        msgId = getIntent().getStringExtra("msgID");

        // Without a stored user id no messages are read, so imagePaths stays null and the fragment
        // gets a null list with index 0. The same happens when the DAO returns null.
        String userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
        if (!StringUtil2.isBlank(userId)) {
            messageDao = ChatMessageDao.getInstance(userId);
            LinkedList<ChatMessage> messages = messageDao.getUserChatMessages(friendId);
            if (messages != null) {
                imagePaths = new ArrayList<String>();
                for (int i = 0; i < messages.size(); i++) {
                    ChatMessage msg = messages.get(i);
                    if (msg.getCommType() == 1) {
                        // A sent message with a local file is shown from that file. Any other
                        // image falls back to the network URL built from its body, and a message
                        // with neither adds no path.
                        if ("send".equals(msg.getMsgSendType())
                                && !StringUtil2.isBlank(msg.getLocalFileName())) {
                            imagePaths.add("file://" + msg.getLocalFileName());
                        } else if (!StringUtil2.isBlank(msg.getBody())) {
                            imagePaths.add(ApiRequests.getMessageUrl(msg.getBody()));
                        }
                        // Taken right after the message's own path is added. With images at
                        // positions 0, 1 and 2 and the third one matching, currentIndex becomes 2.
                        if (!StringUtil2.isBlank(msgId) && msgId.equals(msg.getMsgID())) {
                            currentIndex = imagePaths.size() - 1;
                        }
                    }
                }
            }
        }
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        ImagePagerFragment indexFragment = new ImagePagerFragment();
        indexFragment.setImageUrls(imagePaths);
        indexFragment.setCurrentIndex(currentIndex);
        // The fragment also receives every intent extra as its arguments.
        indexFragment.setArguments(getIntent().getExtras());
        fragmentTransaction.replace(R.id.content, indexFragment);
        // The commit goes through even after state has been saved. executePendingTransactions then
        // attaches the fragment before onCreate returns.
        fragmentTransaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /**
     * Set only when a user id is stored.
     */
    private ChatMessageDao messageDao = null;



    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Returning before super leaves the current orientation as it is.
        if (OrientationUtil.shouldIgnoreOrientation(this)){
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }


}
