/*
 * Feeds a ViewPager one TopMsgFragment per chat message, plus a copy of the last message in front
 * and a copy of the first message at the end. buildFragments creates the whole fragment list up
 * front from the messages and from the sendBean, showIcon and member map set at that moment.
 * getItem only hands out those prebuilt fragments. The setters store values without rebuilding, so
 * they take effect on the next buildFragments call followed by notifyDataSetChanged.
 */
package com.obdario.family.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.family.fragment.TopMsgFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopMsgAdapter extends FragmentStatePagerAdapter {

    private ShowIcon showIcon;
    private HashMap<String, ChatRoomMember> chatRoomMembers;
    private SendBean sendBean;
    /**
     * The caller's list, held by reference and returned by getMessages.
     */
    ArrayList<ChatMessage> messages;
    List<Fragment> fragments;

    public TopMsgAdapter(FragmentManager fm, ArrayList<ChatMessage> chatMessages) {
        super(fm);
        messages = chatMessages;
        fragments = new ArrayList();
        buildFragments();
    }

    public ArrayList<ChatMessage> getMessages() {
        return messages;
    }

    /**
     * For n messages this produces n+2 pages: index 0 holds the last message, 1..n hold messages
     * 0..n-1, and n+1 holds the first. Example with messages A, B, C: pages C, A, B, C, A. An
     * empty list skips the loop and leaves zero pages.
     */
    public void buildFragments() {
        fragments.clear();
        for (int i = 0; messages.size() > 0 && i < messages.size() + 2; i++) {
            if (i == 0) {
                TopMsgFragment topMsgFragment = new TopMsgFragment();
                Bundle bundle = new Bundle();
                if (messages.size() > 0) {
                    bundle.putSerializable("data", messages.get(messages.size() - 1));
                    // The member map reaches the fragment through a setter rather than the bundle,
                    // so the fragment gets the same map object; sendBean and showIcon are stored
                    // as Serializable arguments.
                    topMsgFragment.setChatRoomMembers(chatRoomMembers);
                    bundle.putSerializable("sendBean", sendBean);
                    bundle.putSerializable("showIcon", showIcon);
                }
                topMsgFragment.setArguments(bundle);
                fragments.add(topMsgFragment);
            } else {
                if (i == messages.size() + 1) {
                    TopMsgFragment topMsgFragment = new TopMsgFragment();
                    Bundle bundle = new Bundle();
                    if (messages.size() > 0) {
                        bundle.putSerializable("data", messages.get(0));
                        topMsgFragment.setChatRoomMembers(chatRoomMembers);
                        bundle.putSerializable("sendBean", sendBean);
                        bundle.putSerializable("showIcon", showIcon);
                    }
                    topMsgFragment.setArguments(bundle);
                    fragments.add(topMsgFragment);
                } else {
                    TopMsgFragment topMsgFragment = new TopMsgFragment();
                    Bundle bundle = new Bundle();
                    if (messages.size() > 0) {
                        bundle.putSerializable("data", messages.get(i - 1));
                        topMsgFragment.setChatRoomMembers(chatRoomMembers);
                        bundle.putSerializable("sendBean", sendBean);
                        bundle.putSerializable("showIcon", showIcon);
                    }
                    topMsgFragment.setArguments(bundle);
                    fragments.add(topMsgFragment);
                }
            }
        }
    }
    public void setShowIcon(ShowIcon showIcon) {
        this.showIcon = showIcon;
    }
    public void setChatRoomMembers(HashMap<String, ChatRoomMember> chatRoomMembers) {
        this.chatRoomMembers = chatRoomMembers;
    }

    /**
     * An IllegalStateException thrown by the base class while removing a page is caught and
     * ignored.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            super.destroyItem(container, position, object);
        } catch (IllegalStateException e){}
    }

    public void setSendBean(SendBean sendBean) {
        this.sendBean = sendBean;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every item as changed makes the pager rebuild its pages on
        // notifyDataSetChanged, so a rebuilt fragment list gets picked up.
        return POSITION_NONE;
    }
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
