/*
 * Comment input bar with an emoji grid: it inflates an edit field, an emoji checkbox, a send label
 * and a seven-column emoji RecyclerView. refreshEmojis, also reached through initStyle, rebuilds
 * the emoji list from a per-user JSON preference via getData, refills the list shared with the
 * adapter and hides the grid. Callers then show or hide the grid through updateEmojiVisibility or
 * setKeyboardVisible. Tapping an emoji inserts its formatted content at the cursor and reports its
 * name, with brackets removed, to the registered EmojiClickListener.
 */
package com.rensavio.obdario.commonlibrary.view.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiServerData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CommonCommentLayout extends LinearLayout {

    private EditText inputText;

    private CheckBox expressCheckBox;

    private TextView sendText;

    private RecyclerView emojiRecycler;
    private CommentEmojiAdapter emojiAdapter;
    /**
     * The same list object is handed to the adapter, so it is refilled in place rather than
     * replaced.
     */
    private List<RensaVioEmojiData> emojiData = new ArrayList<>();


    public CommonCommentLayout(Context context) {
        this(context, null);
    }

    public CommonCommentLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonCommentLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.common_comment_layout, this);
        inputText = findViewById(R.id.et_input_text);
        expressCheckBox = findViewById(R.id.expressCheckBox);
        sendText = findViewById(R.id.textSend);

        emojiRecycler = findViewById(R.id.rv_emoji_comment);
        emojiAdapter = new CommentEmojiAdapter(emojiData);
        emojiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from emojiData, the list the adapter displays, so the position matches the
                // tapped cell.
                RensaVioEmojiData item = emojiData.get(position);
                if (item != null) {
                    // Inserts at the selection start, so the emoji lands at the cursor rather than
                    // at the end of the text.
                    inputText.getText().insert(inputText.getSelectionStart(), StringUtils2.toSpannable(item.getFormatContent()));
                    if (commentCallBack != null && StringUtils2.isNotEmpty(item.getName())) {
                        // Square brackets are stripped before the callback, e.g. a name of [smile]
                        // is reported as smile; an emoji with an empty name still inserts text but
                        // fires no callback.
                        String name = item.getName().replace("[", "");
                        name = name.replace("]", "");
                        commentCallBack.onEmojiClick(name);
                    }
                }
            }
        });
        emojiRecycler.setLayoutManager(new GridLayoutManager(context, 7));
        emojiRecycler.setAdapter(emojiAdapter);

        ViewHelper.getInstance().applyTheme(this);
    }

    public void refreshEmojis() {
        // Clears and refills the list in place and then notifies the adapter, so the adapter and
        // onItemClick keep seeing the same list.
        emojiData.clear();
        emojiData.addAll(CommonCommentLayout.this.getData());
        emojiAdapter.notifyDataSetChanged();
        // The grid always starts hidden after a refresh.
        updateEmojiVisibility(false);
    }

    public void updateEmojiVisibility(boolean visibility) {
        // With no emojis the grid stays gone whatever the caller asks for.
        if (CollectionUtils.isEmpty(emojiData)) {
            emojiRecycler.setVisibility(GONE);
        } else {
            emojiRecycler.setVisibility(visibility ? VISIBLE : GONE);
        }
    }

    public List<RensaVioEmojiData> getData() {
        List<RensaVioEmojiData> datas = new ArrayList<>();
        // The key carries the current user id, so each user has a separate stored config; with
        // nothing stored the empty default skips parsing and an empty list is returned.
        String emojiConfig = PreferenceManager2.getInstance().getString("emoji_server_config", "common_KEY_EMOJI_CONFIG_DATA" + AppSession.getInstance().getUserId(), "");
        if (StringUtils2.isNotEmpty(emojiConfig)) {
            try {
                Object object = new GsonParser().fromJson(emojiConfig, new TypeToken<List<RensaVioEmojiServerData>>() {
                }.getType());
                if (object instanceof List) {
                    List<RensaVioEmojiServerData> list = (List<RensaVioEmojiServerData>) object;
                    List<RensaVioEmojiServerData> result = new ArrayList<>();
                    if (CollectionUtils.isNotEmpty(list)) {
                        for (int i = 0; i < list.size(); i++) {
                            // Only entries whose top converts to a value above zero are kept.
                            if (ParseUtils.toInt(list.get(i).getTop()) > 0) {
                                result.add(list.get(i));
                            }
                        }
                        if (CollectionUtils.isNotEmpty(result)) {
                            Collections.sort(result, new Comparator<RensaVioEmojiServerData>() {
                                @Override
                                public int compare(RensaVioEmojiServerData o1, RensaVioEmojiServerData o2) {
                                    // o2 is read first, so the order is descending by top: tops 3,
                                    // 1, 2 come out as 3, 2, 1.
                                    int m1 = ParseUtils.toInt(o2.getTop());
                                    int m2 = ParseUtils.toInt(o1.getTop());
                                    return m1 - m2;
                                }
                            });
                            for (int i = 0; i < result.size(); i++) {
                                RensaVioEmojiServerData emojiData = result.get(i);
                                RensaVioEmojiData data = new RensaVioEmojiData();
                                // Content is the server id prefixed with "1c", and formatContent
                                // is derived from it by ParseUtils.toCodePointString with 16 as
                                // its second argument; formatContent is what a tap inserts into
                                // the text.
                                data.setContent("1c" + emojiData.getId());
                                data.setName(emojiData.getName());
                                data.setType(1);
                                data.setFormatContent(ParseUtils.toCodePointString(data.getContent(), 16));
                                datas.add(data);
                            }
                        }
                    }
                }

            } catch (Exception e) {
            }
        }
        // Any parse failure is swallowed, so the caller gets only the entries built before the
        // failure, often none.
        return datas;
    }

    public EditText getEditText() {
        return inputText;
    }

    public int getEmojiHeight() {
        // Returns 0 when there are no emojis; otherwise the grid's measured height, or 47dp in
        // pixels when it has not been measured yet.
        if (CollectionUtils.isNotEmpty(emojiData)) {
            int measuredHeight = emojiRecycler.getMeasuredHeight();
            if (measuredHeight == 0) {
                measuredHeight = DensityUtils.dpToPx(getContext(), 47);
            }
            return measuredHeight;
        }
        return 0;
    }

    public CheckBox getExpressCheckBox() {
        return expressCheckBox;
    }

    public TextView getTextSend() {
        return sendText;
    }

    /**
     * Set through setCommentCallBack; while null, emoji taps still insert text but report nothing.
     */
    private EmojiClickListener commentCallBack;

    public void setCommentCallBack(EmojiClickListener commentCallBack) {
        this.commentCallBack = commentCallBack;
    }

    /**
     * Passes the flag straight through, so the grid shows only when this is true and emojis exist.
     */
    public void setKeyboardVisible(boolean visibility) {
        updateEmojiVisibility(visibility);
    }

    public void initStyle() {
        refreshEmojis();
    }
}
