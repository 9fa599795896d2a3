/*
 * Searches GIF stickers by keyword, page and category in the background. It returns the parsed
 * ChatGifBean tagged with the keyword that was sent, or null when the request fails, is not HTTP
 * 200 or returns a blank body.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

/**
 * 获取Gif表情
 */

public class ChatGifTask extends CallbackAsyncTask<String,Integer,ChatGifBean>{

    private String keyword,pageNo,category;

    public ChatGifTask(AscTaskCallback callback , String keyword , String pageNo,String category){
        super(callback);
        this.keyword = keyword;
        this.pageNo = pageNo;
        this.category = category;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ChatGifBean doInBackground(String... params) {
        if(StringUtils2.isNotEmpty(keyword)){
            // The keyword field itself is replaced by EmojiManager's parsed form, so both the
            // request and the keyword stored on the result use that converted text.
            keyword = EmojiManager.getInstance().parseEmoji(keyword);
        }
        String content = null;
        ApiResponse response = ApiRequests.requestWithDefaults(keyword,pageNo,category);
        if (response.success && response.code == 200) content = response.data;
        if(StringUtil2.isBlank(content)){
            return null;
        }

        ChatGifBean bean = gson.fromJson(content,ChatGifBean.class);
        if(bean != null){
            // nullToEmpty keeps the stored keyword non-null even when none was given.
            bean.setKeyword(StringUtil2.nullToEmpty(keyword));
        }

        return bean;
    }
}
