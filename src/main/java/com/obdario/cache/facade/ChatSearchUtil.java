/*
 * Static search helpers for chat. Message, recent-message and friend searches delegate to per-user
 * DAOs, each opened with the user id read from the "userid" shared preference. The intimacy search
 * instead reads a cached JSON list stored under "key_intimacy_list" for AppSession's user and
 * filters it in memory. searchMsgBeans and saveSearchMessage also pass the current
 * CommonUtils.isUseHMode() value through to ChatMessageDao. Nothing is kept between calls, and
 * each call fetches its DAO instance again.
 */
package com.obdario.cache.facade;

import android.text.TextUtils;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.accost.cache.AfterConfigStore;
import com.obdario.accost.cache.FriendDao;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.model.bean.IntimacyBean;
import com.obdario.chat.model.bean.SearchItemInfoBean;
import com.obdario.chat.model.bean.SearchMsgBean;
import com.obdario.chat.model.bean.SearchMsgItemInfoBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

public class ChatSearchUtil {

    /**
     * 从消息记录中搜索
     *
     * @param keyword 搜索关键词
     */
    public static List<SearchMsgItemInfoBean> searchMessages(String keyword){
        // The DAO is selected by the signed-in user from preferences, not by any argument.
        String userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(userId);
        List<SearchMsgItemInfoBean> beans = chatMessageDao.searchAllMessages(keyword);
        return beans;
    }

    /**
     * 从消息记录中搜索
     *
     * @param keyword 搜索关键词
     * @param gropupUserID 所属用户ID
     */
    public static List<SearchMsgBean> searchMsgBeans(String keyword, String gropupUserID) {
        String userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(userId);
        // gropupUserID and the current mode flag are handed to the DAO unchanged.
        List<SearchMsgBean> beans = chatMessageDao.searchUserMessages(keyword, gropupUserID, CommonUtils.isUseHMode());
        return beans;
    }
    /**
     * 从消息记录中搜索
     */
    public static int saveSearchMessage(SearchMsgItemInfoBean searchItem, String groupTitle, String groupUserID) {
        String userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(userId);
        // Returns whatever count fillSearchItem reports for searchItem with the given title and
        // user id.
        int count = chatMessageDao.fillSearchItem(searchItem, groupTitle, groupUserID, CommonUtils.isUseHMode());
        return count;
    }
    /**
     * 从最近消息中搜索
     */
    public static List<SearchMsgItemInfoBean> searchUserMessages(String userID) {
        String userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        RecentMessageDao recentMessageDao = RecentMessageDao.getInstance(userId);
        // The argument userID is what is searched. The preference value userId only selects which
        // user's DAO instance is used.
        List<SearchMsgItemInfoBean> result = recentMessageDao.getSearchItemsList(userID);
        return result;
    }
    /**
     * 模糊搜索亲密度好友列表，limit 小于 0 时不限数量
     */
    public static List<SearchItemInfoBean> searchIntimacyList(String key, int limit) {
        // An empty or absent string skips parsing, and an empty list is returned.
        String json = AfterConfigStore.getInstance(AppSession.getInstance().getUserId())
                .getString("key_intimacy_list");
        List<SearchItemInfoBean> searchItemInfoBeans = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            GsonParser parser = new GsonParser();
            IntimacyBean intimacyBean = parser.parse(json, IntimacyBean.class);
            // Entries are used only when the JSON parsed, errno is 0 and the data list is
            // non-empty. Otherwise the empty list is returned.
            if (null != intimacyBean && intimacyBean.getErrno() == 0 && CollectionUtils.isNotEmpty(intimacyBean.getData())) {
                int count = 0;
                for (IntimacyBean.IntimacyDataBean intimacyDataBean : intimacyBean.getData()) {
                    // limit counts matches, not scanned entries. With limit 2, two matches raise
                    // count to 2, so the next entry fails count < limit and the loop breaks. A
                    // negative limit scans everything, and limit 0 returns nothing.
                    if (limit < 0 || count < limit) {
                        // 有备注时只匹配备注，否则匹配昵称
                        if (StringUtils2.isNotEmpty(intimacyDataBean.getRemark())) {
                            // The match is a case-sensitive substring test. An entry that has a
                            // remark is never matched on its nickname: remark "Bob" with nickname
                            // "Alice" is not found by key "Ali".
                            if (intimacyDataBean.getRemark().contains(key)) {
                                SearchItemInfoBean searchItemInfoBean = new SearchItemInfoBean();
                                searchItemInfoBean.setUserid(intimacyDataBean.getUserid());
                                searchItemInfoBean.setNickname(intimacyDataBean.getNickname());
                                searchItemInfoBean.setAvatar(intimacyDataBean.getAvatar());
                                // searchField stores the key itself, not which field of the entry
                                // it was found in.
                                searchItemInfoBean.setSearchField(key);
                                searchItemInfoBean.setRemark(intimacyDataBean.getRemark());
                                searchItemInfoBean.setFromIntimacy(true);
                                searchItemInfoBeans.add(searchItemInfoBean);
                                count++;
                            }
                        } else if (StringUtils2.isNotEmpty(intimacyDataBean.getNickname())) {
                            if (intimacyDataBean.getNickname().contains(key)){
                                SearchItemInfoBean searchItemInfoBean = new SearchItemInfoBean();
                                searchItemInfoBean.setUserid(intimacyDataBean.getUserid());
                                searchItemInfoBean.setNickname(intimacyDataBean.getNickname());
                                searchItemInfoBean.setAvatar(intimacyDataBean.getAvatar());
                                searchItemInfoBean.setSearchField(key);
                                searchItemInfoBean.setRemark(intimacyDataBean.getRemark());
                                searchItemInfoBean.setFromIntimacy(true);
                                searchItemInfoBeans.add(searchItemInfoBean);
                                count++;
                            }
                        }
                    } else {
                        break;
                    }
                }

            }
        }
        return searchItemInfoBeans;
    }

    /**
     * 搜索好友列表
     */
    public static List<SearchItemInfoBean> searchIntimacyFriends(String key, String orderBy, int limit) {
        String userId = SharePreferenceHelp.getInstance(ApplicationBase.instance)
                                           .getStringValue("userid");
        FriendDao dao = FriendDao.getInstance(userId);
        // Matching, ordering and limit are all left to FriendDao.searchFriends, which gets the
        // arguments unchanged.
        List<SearchItemInfoBean> searchItemInfoBeans = dao.searchFriends(key, orderBy, limit);
        return searchItemInfoBeans;
    }
}
