/*
 * Carries blog video and display settings as raw strings, plus one nested guide configuration
 * object, through plain getters and setters. The class implements Serializable, so the nested
 * DynamicVideoAnimaBean is serialized along with it and must itself be serializable at runtime. No
 * field is parsed, validated or given a default, so every value stays null until a setter runs.
 */
package com.obdario.dynamic.bean;

import com.obdario.common.entity.DynamicVideoAnimaBean;

import java.io.Serializable;

public class BlogConfigBean implements Serializable{

    /**
     * expand_type : 0
     * male_bubble : 1
     * female_bubble : 1
     */

    private String expand_type; //视频播放方式（0-直接播放，1-需要点击视频封面再播放，默认不开启静音播放）
    private String male_bubble; // 用户端（男）发布视频后动态详情展示获取收藏气泡信息（0-不展示，1-展示）
    private String female_bubble; // 用户端（女）发布视频后动态详情展示获取收藏气泡信息（0-不展示，1-展示）
    /**
     * Stored as text with no default; callers decide what null means.
     */
    private String detail_video_enable;
    private String detail_video_scroll;
    /**
     * A caller that needs a count must parse this text and handle null or non-numeric input
     * itself.
     */
    private String video_preload_forward; // 视频预加载前后个数
    private String reset_blog_video_comment; // 是否重置动态的视频评论
    private String expand_text; // 展开文字
    private String fold_text; // 收起文字
    /**
     * A duration kept as text; this class fixes no unit.
     */
    private String like_anim_last; // 点赞动画时间
    /**
     * Like the other settings, an unset value stays null.
     */
    private String userinfo_media_mix_scroll;

    /** 收藏气泡引导 */
    private DynamicVideoAnimaBean blog_video_guide_conf;

    public String getExpand_type() {
        return expand_type;
    }

    public void setExpand_type(String expand_type) {
        this.expand_type = expand_type;
    }

    public String getMale_bubble() {
        return male_bubble;
    }

    public void setMale_bubble(String male_bubble) {
        this.male_bubble = male_bubble;
    }

    public String getFemale_bubble() {
        return female_bubble;
    }

    public void setFemale_bubble(String female_bubble) {
        this.female_bubble = female_bubble;
    }

    public String getDetail_video_enable() {
        return detail_video_enable;
    }

    public void setDetail_video_enable(String detail_video_enable) {
        this.detail_video_enable = detail_video_enable;
    }

    public String getDetail_video_scroll() {
        return detail_video_scroll;
    }

    public void setDetail_video_scroll(String detail_video_scroll) {
        this.detail_video_scroll = detail_video_scroll;
    }

    public String getExpand_text() {
        return expand_text;
    }

    public void setExpand_text(String expand_text) {
        this.expand_text = expand_text;
    }

    public String getFold_text() {
        return fold_text;
    }

    public void setFold_text(String fold_text) {
        this.fold_text = fold_text;
    }

    /**
     * Returns the stored reference itself, so changes made through it also show up in this bean.
     */
    public DynamicVideoAnimaBean getBlog_video_guide_conf() {
        return blog_video_guide_conf;
    }

    public void setBlog_video_guide_conf(DynamicVideoAnimaBean blog_video_guide_conf) {
        this.blog_video_guide_conf = blog_video_guide_conf;
    }

    public String getLike_anim_last() {
        return like_anim_last;
    }

    public void setLike_anim_last(String like_anim_last) {
        this.like_anim_last = like_anim_last;
    }

    public String getReset_blog_video_comment() {
        return reset_blog_video_comment;
    }

    public void setReset_blog_video_comment(String reset_blog_video_comment) {
        this.reset_blog_video_comment = reset_blog_video_comment;
    }

    public String getVideo_preload_forward() {
        return video_preload_forward;
    }

    public void setVideo_preload_forward(String video_preload_forward) {
        this.video_preload_forward = video_preload_forward;
    }

    public String getUserinfo_media_mix_scroll() {
        return userinfo_media_mix_scroll;
    }

    public void setUserinfo_media_mix_scroll(String userinfo_media_mix_scroll) {
        this.userinfo_media_mix_scroll = userinfo_media_mix_scroll;
    }
}
