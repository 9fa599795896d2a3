package com.obdario.chat.entity;

import com.obdario.model.entity.QuestionMessageEntity;
import java.io.Serializable;
import java.util.List;

/**
 * 聊天锦囊（kits）内容：服务端下发并存在消息扩展 kits_content 中（Gson 解析）。type：1/2 问答，3 文本，4 图片，12~15 各类卡片。
 */
public class KitsInfoEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private String title;
    private String question;
    private String content;
    private String hint;
    private String answer;
    private String icon_title;
    private List<String> anlist;
    private String image_id;
    private String image_md5;
    private boolean tacitAnswerClick; //默契问答的选项可点击
    private QuestionMessageEntity questionMessageEntity;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }


    public String getQuestion() {
        return question;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHint() {
        return hint;
    }


    public String getAnswer() {
        return answer;
    }

    public String getIcon_title() {
        return icon_title;
    }

    public List<String> getAnlist() {
        return anlist;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getImage_md5() {
        return image_md5;
    }

    public void setImage_md5(String image_md5) {
        this.image_md5 = image_md5;
    }

    public boolean isTacitAnswerClick() {
        return tacitAnswerClick;
    }

    public QuestionMessageEntity getQuestionMessageEntity() {
        return questionMessageEntity;
    }

    public void setQuestionMessageEntity(QuestionMessageEntity questionMessageEntity) {
        this.questionMessageEntity = questionMessageEntity;
    }
}
