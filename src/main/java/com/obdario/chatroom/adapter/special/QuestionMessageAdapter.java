/*
 * Renders a question-and-answer message into a NestedListViewHolder. While the entity has no
 * answer content, it shows the question and a nested list of answer options. The option adapter is
 * told whether this qaid is already in the answered list stored as a JSON string array under a
 * preference key. Tapping an option sends callback 22 with the message and option position, but
 * only while that stored list still lacks the qaid. Once answer content exists, the answer text
 * replaces the question and the list is hidden. In both cases the title width is capped
 * afterwards.
 */
package com.obdario.chatroom.adapter.special;

import android.text.TextUtils;
import android.view.View;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.floating.TextWidthHelper;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chatroom.adapter.SincereWordAnswerAdapter;
import com.obdario.chatroom.adapter.message.MessageBinder;
import com.obdario.chatroom.adapter.message.NestedListViewHolder;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.model.entity.QuestionMessageEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionMessageAdapter extends MessageBinder<NestedListViewHolder> {
    /**
     * Draws text with face spans, keyed by message id.
     */
    private FaceGifHelper textRenderer;

    public QuestionMessageAdapter(MapCallback listener, FaceGifHelper textRenderer) {
        super(listener);
        this.textRenderer = textRenderer;
    }

    @Override
    public void bind(NestedListViewHolder holder, ChatMessage message, int position) {
        if (!ChatMessageUtils.isSincerewordsMessage(message)) {
            return;
        }

        QuestionMessageEntity entity = message.getUserExt().getSincerewords();
        if (entity == null) {
            return;
        }

        if (TextUtils.isEmpty(entity.getAnswerContent())) {
            textRenderer.showFaceSpans(message.getMsgID(), holder.nestedTitle, entity.getQuestion().getQcontent(), null, null, true);
            holder.recyclerView.setVisibility(View.VISIBLE);
            // The stored value is parsed as a JSON array of qaid strings. If it is empty or does
            // not contain this qaid, the options stay unanswered.
            String questionAnswer = PreferenceManager2.getInstance().getString("chat_quesition_list");
            // With an empty option list the RecyclerView is still made visible, but no new adapter
            // is set on it.
            if (CollectionUtils.isNotEmpty(entity.getAnswer())) {
                boolean isClick = false;
                if (!TextUtils.isEmpty(questionAnswer)) {
                    List<String> questionS = new GsonParser().parseType(questionAnswer, new TypeToken<ArrayList<String>>() {
                    }.getType());
                    if (questionS != null && questionS.contains(entity.getQaid())) {
                        isClick = true;
                    }
                }
                // A new option adapter is built on every bind from the entity's answer list, with
                // a fixed item layout resource.
                SincereWordAnswerAdapter answerAdapter = new SincereWordAnswerAdapter(2131493380, entity.getAnswer());
                holder.recyclerView.setAdapter(answerAdapter);
                answerAdapter.setClick(isClick);
                answerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The stored list is read again at tap time, so the check reflects the
                        // list as it is at that moment rather than at bind time.
                        String questionAnswerStr = PreferenceManager2.getInstance().getString("chat_quesition_list");
                        boolean isClick = false;
                        if (!TextUtils.isEmpty(questionAnswerStr)) {
                            List<String> questionS = new GsonParser().parseType(questionAnswerStr, new TypeToken<ArrayList<String>>() {
                            }.getType());
                            if (questionS != null && questionS.contains(entity.getQaid())) {
                                isClick = true;
                            }
                        }
                        // A null listener, a blank message id or an already answered question
                        // makes the tap do nothing.
                        if (listener != null && !StringUtil2.isBlank(message.getMsgID()) && !isClick) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("item", message);
                            // This position is the option's index in the inner adapter and hides
                            // the outer bind position.
                            map.put("answer", position);
                            listener.onMapResult(22, map);
                            answerAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        } else {
            textRenderer.showFaceSpans(message.getMsgID(), holder.nestedTitle, entity.getAnswerContent(), null, null, true);
            holder.recyclerView.setVisibility(View.GONE);
        }
        // Runs in both branches, so the title is capped whether it shows the question or the
        // answer.
        holder.nestedTitle.setMaxWidth(TextWidthHelper.getInstance().computeMaxContentWidth(0));
    }

    @Override
    public NestedListViewHolder createViewHolder(View view, boolean isSend) {
        int resourceId = isSend ? 2131494156 : 2131494155;
        return new NestedListViewHolder(view, isSend, resourceId);
    }
}
